/*
 * View binding for the view_vod_progress layout, whose root is a FrameLayout: inflate creates the
 * tree, and bind looks up the progress bar, the seek bar and the time text by id, in that order.
 * Any absent child stops the lookups and throws, so a returned binding always holds all three
 * views.
 */
package com.weltetra.wslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.R;

/**
 * Typed handle for the views of R.layout.view_vod_progress: progress, seekBar, time.
 */
public final class ViewVodProgressBinding implements ViewBinding {
  /**
   * bind casts the given root to FrameLayout, so binding a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView time;

  private ViewVodProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progress,
      @NonNull SeekBar seekBar,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.progress = progress;
    this.seekBar = seekBar;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVodProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVodProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the view is added to parent afterwards,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_vod_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVodProgressBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the exception can name the view not found; for example, a
    // layout lacking seekBar gives a message ending in package:id/seekBar.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ViewVodProgressBinding((FrameLayout) rootView, progress, seekBar, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
