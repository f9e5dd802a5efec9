/*
 * Wraps the act_agentweb layout: it inflates the layout or takes an already inflated root, looks
 * up the actionBar and webContent children by ID, and holds typed, non-null references to them
 * along with the root. Callers use one of the inflate overloads or bind, then read the public
 * fields or getRoot. bind is the one place that checks the views exist, so a returned binding
 * always has every field set.
 */
package com.weltetra.wslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.R;
import com.weltetra.wslib.widget.WActionBar;

public final class ActAgentwebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WActionBar actionBar;

  @NonNull
  public final FrameLayout webContent;

  private ActAgentwebBinding(@NonNull LinearLayout rootView, @NonNull WActionBar actionBar,
      @NonNull FrameLayout webContent) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAgentwebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAgentwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can create layout params for the root; attaching is
    // done separately below, and when attachToParent is true the parent must not be null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.act_agentweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAgentwebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionBar;
      WActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.webContent;
      FrameLayout webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      return new ActAgentwebBinding((LinearLayout) rootView, actionBar, webContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
