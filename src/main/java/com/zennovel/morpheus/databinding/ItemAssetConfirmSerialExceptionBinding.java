/*
 * Wraps a layout whose root is itself a TextView, so binding needs no child lookup: the root is
 * cast once and stored both as the root and as customSpinnerItemTextView.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;

public final class ItemAssetConfirmSerialExceptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView customSpinnerItemTextView;

  private ItemAssetConfirmSerialExceptionBinding(@NonNull TextView rootView,
      @NonNull TextView customSpinnerItemTextView) {
    this.rootView = rootView;
    this.customSpinnerItemTextView = customSpinnerItemTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetConfirmSerialExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetConfirmSerialExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_asset_confirm_serial_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetConfirmSerialExceptionBinding bind(@NonNull View rootView) {
    // This explicit null check fails fast with the parameter name as the message. It takes the
    // place of the per-view lookup failures in larger bindings.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the inflated root is not a TextView. Both fields
    // then point at this one view.
    TextView customSpinnerItemTextView = (TextView) rootView;

    return new ItemAssetConfirmSerialExceptionBinding((TextView) rootView,
        customSpinnerItemTextView);
  }
}
