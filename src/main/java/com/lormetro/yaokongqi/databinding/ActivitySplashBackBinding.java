/*
 * Holds typed references to the views of the activity_splash_back layout, whose root is a
 * RelativeLayout. inflate builds the view tree and hands it to bind. bind looks up each required
 * child by ID in a fixed order and returns a binding only when all of them are found. Otherwise it
 * throws, naming the first ID that could not be found.
 */
package com.lormetro.yaokongqi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormetro.yaokongqi.R;

public final class ActivitySplashBackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final LinearLayout progressBarContainer;

  @NonNull
  public final ProgressBar progressBarLoading;

  /**
   * This is the root itself, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout splashContainer;

  private ActivitySplashBackBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout flContent, @NonNull LinearLayout progressBarContainer,
      @NonNull ProgressBar progressBarLoading, @NonNull RelativeLayout splashContainer) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.progressBarContainer = progressBarContainer;
    this.progressBarLoading = progressBarLoading;
    this.splashContainer = splashContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false means the parent only supplies layout params. The view is added
    // below only on request, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, so a single throw path can report it.
    missingId: {
      id = R.id.fl_content;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when nothing matches.
      LinearLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.progressBarContainer;
      LinearLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      // This is a cast, not a lookup. A root that is not a RelativeLayout fails with
      // ClassCastException instead of the missing-ID error.
      RelativeLayout splashContainer = (RelativeLayout) rootView;

      return new ActivitySplashBackBinding((RelativeLayout) rootView, flContent,
          progressBarContainer, progressBarLoading, splashContainer);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
