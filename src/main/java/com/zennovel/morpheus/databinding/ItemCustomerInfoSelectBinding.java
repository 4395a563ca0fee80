/*
 * Holds a layout whose root view is itself a TextView and exposes that view as both getRoot and
 * customSpinnerItemTextView. Both inflate overloads end in bind, which rejects null and casts the
 * root without searching for children.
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

public final class ItemCustomerInfoSelectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView customSpinnerItemTextView;

  private ItemCustomerInfoSelectBinding(@NonNull TextView rootView,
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
  public static ItemCustomerInfoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerInfoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout parameters without
    // adding the view. The view is then added by hand, so passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_customer_info_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerInfoSelectBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is rootView, before any
    // cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and the field are the same object. A root that is not a TextView throws
    // ClassCastException here.
    TextView customSpinnerItemTextView = (TextView) rootView;

    return new ItemCustomerInfoSelectBinding((TextView) rootView, customSpinnerItemTextView);
  }
}
