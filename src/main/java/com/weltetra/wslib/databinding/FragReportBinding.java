/*
 * View binding for the frag_report layout: inflate builds the view tree, and bind resolves seven
 * required children by id in declaration order, stopping at the first one not found. The result
 * exposes the action bar, the two text inputs, the reason label, the two lists and the submit
 * button as typed final fields, and keeps the root for getRoot.
 */
package com.weltetra.wslib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.R;
import com.coorchice.library.SuperTextView;
import com.noober.background.view.BLEditText;
import com.weltetra.wslib.widget.WActionBar;

/**
 * Typed handle for the views of R.layout.frag_report: action, input, phone, reason, recycler, recyclerView, submit.
 */
public final class FragReportBinding implements ViewBinding {
  /**
   * The layout's outer view; bind casts the root it receives to LinearLayout, so a root of another
   * type throws ClassCastException even when every child is found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final BLEditText input;

  @NonNull
  public final BLEditText phone;

  @NonNull
  public final TextView reason;

  /**
   * recycler and recyclerView are separate RecyclerViews bound from different ids, so the layout
   * must contain both.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SuperTextView submit;

  private FragReportBinding(@NonNull LinearLayout rootView,
      @NonNull WActionBar action,
      @NonNull BLEditText input,
      @NonNull BLEditText phone,
      @NonNull TextView reason,
      @NonNull RecyclerView recycler,
      @NonNull RecyclerView recyclerView,
      @NonNull SuperTextView submit) {
    this.rootView = rootView;
    this.action = action;
    this.input = input;
    this.phone = phone;
    this.reason = reason;
    this.recycler = recycler;
    this.recyclerView = recyclerView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: the view is created without container layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to inflate; the view is added by hand after inflation, which
    // is why a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.frag_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragReportBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so leaving this block by a break leaves id naming
    // exactly the view that was not found.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.input;
      BLEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.phone;
      BLEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit;
      SuperTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new FragReportBinding((LinearLayout) rootView, action, input, phone, reason, recycler, recyclerView, submit);
    }
    // Example: if input exists but phone does not, the block breaks with id set to the phone id,
    // and the message ends in that view's resource name, package:id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
