/*
 * Wraps the frag_info_collect layout, a LinearLayout with an action bar and three TitleView
 * children named devices, use and user. Callers get an instance from inflate or bind. bind looks
 * up all four by ID and stops at the first null. It then reports that child's resource name in the
 * exception instead of returning a partly filled binding.
 */
package com.weltetra.wslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.R;
import com.weltetra.wslib.widget.TitleView;
import com.weltetra.wslib.widget.WActionBar;

public final class FragInfoCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final TitleView devices;

  @NonNull
  public final TitleView use;

  @NonNull
  public final TitleView user;

  private FragInfoCollectBinding(@NonNull LinearLayout rootView, @NonNull WActionBar action,
      @NonNull TitleView devices, @NonNull TitleView use, @NonNull TitleView user) {
    this.rootView = rootView;
    this.action = action;
    this.devices = devices;
    this.use = use;
    this.user = user;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragInfoCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the result is a detached root that
    // the caller must add to a hierarchy or set as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragInfoCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_info_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragInfoCollectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled break lets every failed lookup jump to one shared error path below, skipping the
    // constructor call at the end of the block.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.devices;
      TitleView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.use;
      TitleView use = ViewBindings.findChildViewById(rootView, id);
      if (use == null) {
        break missingId;
      }

      id = R.id.user;
      TitleView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      return new FragInfoCollectBinding((LinearLayout) rootView, action, devices, use, user);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
