/*
 * Holds typed references to the six views of the frag_about layout under a ConstraintLayout root:
 * an action bar, a rounded icon and four text views. inflate builds the view tree and passes it to
 * bind. bind checks each ID in order and returns a binding only when every view is present. The
 * first missing ID stops the lookups and is reported in a NullPointerException.
 */
package com.lormetro.yaokongqi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.widget.WActionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lormetro.yaokongqi.R;

public final class FragAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final TextView contactInformationTV;

  /**
   * This is a plain TextView; nothing in this binding renders markup into it.
   */
  @NonNull
  public final TextView html;

  @NonNull
  public final RoundedImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView version;

  private FragAboutBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull TextView contactInformationTV, @NonNull TextView html,
      @NonNull RoundedImageView icon, @NonNull TextView name, @NonNull TextView version) {
    this.rootView = rootView;
    this.action = action;
    this.contactInformationTV = contactInformationTV;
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
    // Inflating with attach false gives the root its layout params from the parent without adding
    // it. It is added below only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from this labeled block carries the failed ID in id to the single throw below, so
    // later lookups are skipped.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.contactInformationTV;
      TextView contactInformationTV = ViewBindings.findChildViewById(rootView, id);
      if (contactInformationTV == null) {
        break missingId;
      }

      id = R.id.html;
      TextView html = ViewBindings.findChildViewById(rootView, id);
      if (html == null) {
        break missingId;
      }

      id = R.id.icon;
      // The assignment needs the found view to be a RoundedImageView; a view of another class with
      // this ID would not pass.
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

      // The root is cast to ConstraintLayout, so a layout with any other root type throws
      // ClassCastException here.
      return new FragAboutBinding((ConstraintLayout) rootView, action, contactInformationTV, html,
          icon, name, version);
    }
    // The integer ID becomes its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
