/*
 * Wraps the inflated activity_customer_order_collect layout so callers reach its LinearLayout root
 * through getRoot. Both inflate overloads end in bind, which is the only path to the private
 * constructor. bind checks for null and casts, with no child lookups.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;

/**
 * Binds the customer order collect screen, which exposes only its root and has no child views
 * to look up.
 */
public final class ActivityCustomerOrderCollectBinding implements ViewBinding {
  /**
   * Set once by the constructor and handed out unchanged by getRoot, so every call returns the
   * same view.
   */
  @NonNull
  private final LinearLayout rootView;

  private ActivityCustomerOrderCollectBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerOrderCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerOrderCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is always returned and the cast in bind stays valid.
    View root = inflater.inflate(R.layout.activity_customer_order_collect, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerOrderCollectBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only guard before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    return new ActivityCustomerOrderCollectBinding((LinearLayout) rootView);
  }
}
