/*
 * View binding for the item_collect_details layout: inflate builds the row, and bind resolves its
 * info text and its item title view by id, throwing at the first one not found. The object holds
 * the LinearLayout root and the two children as final fields.
 */
package com.weltetra.wslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.R;
import com.weltetra.wslib.widget.TitleView;

/**
 * Typed handle for the views of R.layout.item_collect_details: info, item.
 */
public final class ItemCollectDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final TitleView item;

  private ItemCollectDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView info,
      @NonNull TitleView item) {
    this.rootView = rootView;
    this.info = info;
    this.item = item;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached even when attachToParent is true and is then added with
    // addView, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_collect_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id records each lookup before it runs, so after a break it names the view not found: with
    // info present and item absent, the message ends in package:id/item.
    missingId: {
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.item;
      TitleView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      return new ItemCollectDetailsBinding((LinearLayout) rootView, info, item);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
