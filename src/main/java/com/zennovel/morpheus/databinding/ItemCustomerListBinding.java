/*
 * Holds typed references to one customer list row: four TextViews, an ImageView and the
 * LinearLayout root. The inflate overloads build the row from item_customer_list and pass it to
 * bind. bind finds every required child under the root in a fixed order and throws as soon as one
 * is missing. Callers keep the returned object and read its final fields instead of searching the
 * view tree again.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerCode;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView newCustomer;

  @NonNull
  public final TextView newCustomerIncomplete;

  @NonNull
  public final ImageView radioButton;

  /**
   * This is not a separate child. bind casts the root itself, so viewBg and getRoot return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout viewBg;

  private ItemCustomerListBinding(@NonNull LinearLayout rootView, @NonNull TextView customerCode,
      @NonNull TextView customerName, @NonNull TextView newCustomer,
      @NonNull TextView newCustomerIncomplete, @NonNull ImageView radioButton,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.customerCode = customerCode;
    this.customerName = customerName;
    this.newCustomer = newCustomer;
    this.newCustomerIncomplete = newCustomerIncomplete;
    this.radioButton = radioButton;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated detached and receives no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps the parent's layout parameters while leaving
    // attachment to the caller. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_customer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first writes its id into id. A break out of this block therefore leaves id
    // naming the first view that was not found, and the later lookups are skipped.
    missingId: {
      id = R.id.customer_code;
      TextView customerCode = ViewBindings.findChildViewById(rootView, id);
      if (customerCode == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.new_customer;
      TextView newCustomer = ViewBindings.findChildViewById(rootView, id);
      if (newCustomer == null) {
        break missingId;
      }

      id = R.id.new_customer_incomplete;
      TextView newCustomerIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (newCustomerIncomplete == null) {
        break missingId;
      }

      id = R.id.radio_button;
      ImageView radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, but only after all five
      // children were found.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new ItemCustomerListBinding((LinearLayout) rootView, customerCode, customerName,
          newCustomer, newCustomerIncomplete, radioButton, viewBg);
    }
    // Example: if customer_name is absent, the block breaks while id holds R.id.customer_name. The
    // message becomes "Missing required view with ID: " followed by that id's full name, of the
    // form package:id/customer_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
