/*
 * Wraps the item_voucher_list layout, exposing a root ConstraintLayout, three TextViews and one
 * plain View as typed final fields. inflate creates the tree and delegates to bind. bind looks up
 * the four children in field order and builds the binding only when all are found. Otherwise it
 * throws a NullPointerException whose message names the first missing ID.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * 
 * Subclass of ViewBinding with findViewById.
 */
public final class ItemVoucherListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView voucherCustomer;

  @NonNull
  public final TextView voucherName;

  /**
   * Declared as plain View rather than a text or image widget. Any view type carrying
   * voucher_status satisfies the lookup, and callers only get View methods on it.
   */
  @NonNull
  public final View voucherStatus;

  @NonNull
  public final TextView voucherValue;

  private ItemVoucherListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView voucherCustomer, @NonNull TextView voucherName, @NonNull View voucherStatus,
      @NonNull TextView voucherValue) {
    this.rootView = rootView;
    this.voucherCustomer = voucherCustomer;
    this.voucherName = voucherName;
    this.voucherStatus = voucherStatus;
    this.voucherValue = voucherValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, returning an unattached root with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When attachToParent is true, the root is added through
    // addView, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_voucher_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so on a break it holds the missing view's ID. For
    // example, if voucher_customer and voucher_name resolve but voucher_status does not, the
    // message names voucher_status and voucher_value is never looked up.
    missingId: {
      id = R.id.voucher_customer;
      TextView voucherCustomer = ViewBindings.findChildViewById(rootView, id);
      if (voucherCustomer == null) {
        break missingId;
      }

      id = R.id.voucher_name;
      TextView voucherName = ViewBindings.findChildViewById(rootView, id);
      if (voucherName == null) {
        break missingId;
      }

      id = R.id.voucher_status;
      View voucherStatus = ViewBindings.findChildViewById(rootView, id);
      if (voucherStatus == null) {
        break missingId;
      }

      id = R.id.voucher_value;
      TextView voucherValue = ViewBindings.findChildViewById(rootView, id);
      if (voucherValue == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed. It casts the root to ConstraintLayout, which
      // throws ClassCastException for any other root type.
      return new ItemVoucherListBinding((ConstraintLayout) rootView, voucherCustomer, voucherName,
          voucherStatus, voucherValue);
    }
    // Reached only by a break. The numeric ID is turned into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
