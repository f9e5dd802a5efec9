/*
 * Holds typed references to the views of the dialog_time_to_execute layout, a LinearLayout holding
 * a close image, two text views and a confirm text. inflate builds the tree and passes it to bind.
 * bind checks each child by ID in a fixed order and returns the binding only when all four are
 * found. Otherwise it throws, naming the first absent ID.
 */
package com.lormetro.yaokongqi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormetro.yaokongqi.R;

public final class DialogTimeToExecuteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contentCloseBtn;

  @NonNull
  public final TextView contentTxtWn;

  @NonNull
  public final TextView contentTxtWsn;

  @NonNull
  public final TextView tvSure;

  private DialogTimeToExecuteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contentCloseBtn, @NonNull TextView contentTxtWn,
      @NonNull TextView contentTxtWsn, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.contentCloseBtn = contentCloseBtn;
    this.contentTxtWn = contentTxtWn;
    this.contentTxtWsn = contentTxtWsn;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeToExecuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeToExecuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done afterwards by addView. A null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.dialog_time_to_execute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeToExecuteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block keeps every failure on one path: a break leaves id set to the lookup that
    // came back null.
    missingId: {
      id = R.id.content_close_btn;
      ImageView contentCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (contentCloseBtn == null) {
        break missingId;
      }

      // The two text views are looked up separately, so a layout lacking either one fails at its
      // own ID.
      id = R.id.content_txt_wn;
      TextView contentTxtWn = ViewBindings.findChildViewById(rootView, id);
      if (contentTxtWn == null) {
        break missingId;
      }

      id = R.id.content_txt_wsn;
      TextView contentTxtWsn = ViewBindings.findChildViewById(rootView, id);
      if (contentTxtWsn == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException before any binding
      // is returned.
      return new DialogTimeToExecuteBinding((LinearLayout) rootView, contentCloseBtn, contentTxtWn,
          contentTxtWsn, tvSure);
    }
    // The numeric ID is turned into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
