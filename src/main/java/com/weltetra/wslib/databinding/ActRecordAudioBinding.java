/*
 * Wraps the act_record_audio layout, whose root is a ConstraintLayout, and gives typed access to
 * its action bar, point text, start image, time text and wave animation views. inflate produces
 * the view tree and hands it to bind. bind finds each child by ID in a fixed order and only then
 * calls the private constructor, so every public field of a returned binding is non-null.
 */
package com.weltetra.wslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.R;
import com.weltetra.wslib.widget.WActionBar;
import com.weltetra.wslib.widget.WaveAnimationView;
import com.coorchice.library.SuperTextView;
import com.noober.background.view.BLImageView;

public final class ActRecordAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final SuperTextView point;

  @NonNull
  public final BLImageView start;

  @NonNull
  public final TextView time;

  @NonNull
  public final WaveAnimationView wave;

  private ActRecordAudioBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull SuperTextView point, @NonNull BLImageView start, @NonNull TextView time,
      @NonNull WaveAnimationView wave) {
    this.rootView = rootView;
    this.action = action;
    this.point = point;
    this.start = start;
    this.time = time;
    this.wave = wave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's own layout attributes get no parent-derived layout
    // params and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActRecordAudioBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the failure path: each step stores the ID it is about to look up in id
    // before searching, so when a lookup returns null the break leaves id naming exactly the
    // missing view; for example, if point and wave are both absent, the search stops at point and
    // only that ID is reported.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.point;
      SuperTextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.start;
      BLImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.wave;
      WaveAnimationView wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      return new ActRecordAudioBinding((ConstraintLayout) rootView, action, point, start, time,
          wave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
