/*
 * Binds the popupwindow_item_splash layout: a RelativeLayout root with four TextViews (titleTv,
 * contentTv, hintTv and noTv) and a nested RelativeLayout, okRl. inflate creates the tree and
 * delegates to bind. bind resolves the five children in a fixed order that differs from the visual
 * order, with titleTv looked up last. It returns an immutable holder, or throws
 * NullPointerException naming the first child it could not find.
 */
package com.lormetro.yaokongqi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormetro.yaokongqi.R;

public final class PopupwindowItemSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView hintTv;

  @NonNull
  public final TextView noTv;

  /**
   * Unlike the other bound views, okRl is a RelativeLayout container rather than a TextView, so it
   * offers no text methods.
   */
  @NonNull
  public final RelativeLayout okRl;

  @NonNull
  public final TextView titleTv;

  private PopupwindowItemSplashBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contentTv, @NonNull TextView hintTv, @NonNull TextView noTv,
      @NonNull RelativeLayout okRl, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.hintTv = hintTv;
    this.noTv = noTv;
    this.okRl = okRl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowItemSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowItemSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; when attachToParent is true, addView attaches
    // the view and parent must be non-null.
    View root = inflater.inflate(R.layout.popupwindow_item_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowItemSplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go contentTv, hintTv, noTv, okRl, titleTv. If both noTv and titleTv were missing,
    // the exception would name noTv, because the first null breaks out before titleTv is searched.
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.hintTv;
      TextView hintTv = ViewBindings.findChildViewById(rootView, id);
      if (hintTv == null) {
        break missingId;
      }

      id = R.id.noTv;
      TextView noTv = ViewBindings.findChildViewById(rootView, id);
      if (noTv == null) {
        break missingId;
      }

      id = R.id.okRl;
      RelativeLayout okRl = ViewBindings.findChildViewById(rootView, id);
      if (okRl == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Both the root cast and okRl depend on the layout using RelativeLayout for those views; a
      // different root type throws ClassCastException here.
      return new PopupwindowItemSplashBinding((RelativeLayout) rootView, contentTv, hintTv, noTv,
          okRl, titleTv);
    }
    // Reached only after a break; the message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
