/*
 * Holds typed references to the views of the activity_splash layout, including a TextView for a
 * number, under a RelativeLayout root. inflate builds the view tree and passes it to bind. bind
 * finds each required child by ID in turn and returns a binding only if every one exists.
 * Otherwise it throws a NullPointerException that names the first ID it could not find.
 */
package com.lormetro.yaokongqi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormetro.yaokongqi.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final LinearLayout progressBarContainer;

  @NonNull
  public final ProgressBar progressBarLoading;

  /**
   * splashContainer is the root itself, not a child, so it is the same object as getRoot().
   */
  @NonNull
  public final RelativeLayout splashContainer;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout flContent,
      @NonNull TextView numberTv, @NonNull LinearLayout progressBarContainer,
      @NonNull ProgressBar progressBarLoading, @NonNull RelativeLayout splashContainer) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.numberTv = numberTv;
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
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the parent only provides layout params. The view is
    // added below when attachToParent is true, and a null parent then fails.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this labeled block leaves id set to the lookup that failed, so one shared
    // exception path reports it.
    missingId: {
      id = R.id.fl_content;
      LinearLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // The lookup order only decides which ID is named when several are absent. Here number_tv is
      // checked after fl_content and before the progress views.
      id = R.id.number_tv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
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

      // Casting the root works only when the layout's root is a RelativeLayout; any other type
      // throws ClassCastException.
      RelativeLayout splashContainer = (RelativeLayout) rootView;

      return new ActivitySplashBinding((RelativeLayout) rootView, flContent, numberTv,
          progressBarContainer, progressBarLoading, splashContainer);
    }
    // The numeric ID is turned into its resource name so the message shows a readable identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
