/*
 * Wraps the frag_about layout, rooted in a ConstraintLayout, with typed references to its action
 * bar, its html, name and version texts, and a RoundedImageView icon. Every entry point follows
 * the same flow: inflate builds the tree, and bind checks action, html, icon, name and version in
 * that order. Only a fully resolved set reaches the private constructor.
 */
package com.weltetra.wslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.R;
import com.weltetra.wslib.widget.WActionBar;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FragAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final TextView html;

  @NonNull
  public final RoundedImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView version;

  /**
   * Private so that bind is the only way to construct one, which is what lets every field be
   * declared non-null.
   */
  private FragAboutBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull TextView html, @NonNull RoundedImageView icon, @NonNull TextView name,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.action = action;
    this.html = html;
    this.icon = icon;
    this.name = name;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here while leaving attaching to the explicit addView call means the root
    // gets layout params from that parent's type even when it is not attached.
    View root = inflater.inflate(R.layout.frag_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.html;
      TextView html = ViewBindings.findChildViewById(rootView, id);
      if (html == null) {
        break missingId;
      }

      id = R.id.icon;
      RoundedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views; the root is cast to
      // ConstraintLayout, so binding a root of another type throws a ClassCastException.
      return new FragAboutBinding((ConstraintLayout) rootView, action, html, icon, name, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
