/*
 * Wraps the dialog_alert layout, rooted in a BLConstraintLayout, and exposes its title, message,
 * scroll view and the cancel and confirm text buttons as final fields. Instances come only from
 * bind, called directly or through the two inflate overloads. bind verifies all five children
 * before constructing, and getRoot hands back the root with its concrete type rather than plain
 * View.
 */
package com.weltetra.wslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.R;
import com.coorchice.library.SuperTextView;
import com.noober.background.view.BLConstraintLayout;

public final class DialogAlertBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final SuperTextView cancel;

  @NonNull
  public final SuperTextView confirm;

  @NonNull
  public final TextView message;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  private DialogAlertBinding(@NonNull BLConstraintLayout rootView, @NonNull SuperTextView cancel,
      @NonNull SuperTextView confirm, @NonNull TextView message, @NonNull ScrollView scrollView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.message = message;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      SuperTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      SuperTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the bound root is a BLConstraintLayout; binding a view of another type
      // that still contains all five IDs fails here with a ClassCastException rather than the
      // missing-view error.
      return new DialogAlertBinding((BLConstraintLayout) rootView, cancel, confirm, message,
          scrollView, title);
    }
    // getResourceName turns the numeric ID into a full resource name in package:type/entry form,
    // so a missing scroll view yields a message ending in id/scroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
