/*
 * Holds typed references to the views of the frag_bill_search layout under a ConstraintLayout
 * root: an action bar, an image, a top BLLinearLayout and two SuperTextViews. inflate builds the
 * tree and delegates to bind. bind looks up the five children in a fixed order and returns a
 * binding only when every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first missing ID.
 */
package com.lormetro.yaokongqi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.widget.WActionBar;
import com.coorchice.library.SuperTextView;
import com.noober.background.view.BLLinearLayout;
import com.lormetro.yaokongqi.R;

public final class FragBillSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ImageView contentIv;

  @NonNull
  public final BLLinearLayout llTop;

  @NonNull
  public final SuperTextView textWx;

  @NonNull
  public final SuperTextView textZfb;

  private FragBillSearchBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ImageView contentIv, @NonNull BLLinearLayout llTop, @NonNull SuperTextView textWx,
      @NonNull SuperTextView textZfb) {
    this.rootView = rootView;
    this.action = action;
    this.contentIv = contentIv;
    this.llTop = llTop;
    this.textWx = textWx;
    this.textZfb = textZfb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragBillSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragBillSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is left to the addView below, so parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_bill_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragBillSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks here with id holding the failed ID, so the remaining lookups are
    // skipped.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.content_iv;
      ImageView contentIv = ViewBindings.findChildViewById(rootView, id);
      if (contentIv == null) {
        break missingId;
      }

      id = R.id.ll_top;
      BLLinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      // Each of the two SuperTextViews has its own ID and check, so a layout with only one of them
      // still fails.
      id = R.id.text_wx;
      SuperTextView textWx = ViewBindings.findChildViewById(rootView, id);
      if (textWx == null) {
        break missingId;
      }

      id = R.id.text_zfb;
      SuperTextView textZfb = ViewBindings.findChildViewById(rootView, id);
      if (textZfb == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout and throws ClassCastException for another root type.
      return new FragBillSearchBinding((ConstraintLayout) rootView, action, contentIv, llTop,
          textWx, textZfb);
    }
    // The failed ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
