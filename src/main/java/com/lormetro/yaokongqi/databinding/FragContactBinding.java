/*
 * Binds the frag_contact layout, which has a ConstraintLayout root, an action bar and three
 * TitleView entries named bill, complain and opinion. inflate builds the view tree and delegates
 * to bind, and bind looks up the four children in declaration order. It builds an instance only
 * when all four are present; otherwise it throws before any object exists.
 */
package com.lormetro.yaokongqi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.wslib.widget.TitleView;
import com.weltetra.wslib.widget.WActionBar;
import com.lormetro.yaokongqi.R;

public final class FragContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final TitleView bill;

  @NonNull
  public final TitleView complain;

  @NonNull
  public final TitleView opinion;

  private FragContactBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull TitleView bill, @NonNull TitleView complain, @NonNull TitleView opinion) {
    this.rootView = rootView;
    this.action = action;
    this.bill = bill;
    this.complain = complain;
    this.opinion = opinion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragContactBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form gives the root no parent, so its layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the view is added by hand below, which
    // requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.frag_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run action, bill, complain, opinion; the first null ends the block with id still set
    // to that view's id, so later views are not searched.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bill;
      TitleView bill = ViewBindings.findChildViewById(rootView, id);
      if (bill == null) {
        break missingId;
      }

      id = R.id.complain;
      TitleView complain = ViewBindings.findChildViewById(rootView, id);
      if (complain == null) {
        break missingId;
      }

      id = R.id.opinion;
      TitleView opinion = ViewBindings.findChildViewById(rootView, id);
      if (opinion == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException if the bound tree has a
      // different root type.
      return new FragContactBinding((ConstraintLayout) rootView, action, bill, complain, opinion);
    }
    // Only a missing view reaches here; the resource name makes the exception message identify
    // which id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
