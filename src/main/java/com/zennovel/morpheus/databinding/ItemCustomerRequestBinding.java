/*
 * Holds typed references to a customer request row: code and name TextViews inside a LinearLayout
 * root that also serves as viewBg. The inflate overloads inflate item_customer_request and
 * delegate to bind. bind requires both text views to exist under the root and fails with the name
 * of the first one that is absent.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerCode;

  @NonNull
  public final TextView customerName;

  /**
   * viewBg is the same object as rootView, because bind assigns the cast root to it rather than
   * looking up a child.
   */
  @NonNull
  public final LinearLayout viewBg;

  private ItemCustomerRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerCode, @NonNull TextView customerName,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.customerCode = customerCode;
    this.customerName = customerName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that parent only contributes layout parameters. Attaching
    // happens on the next lines, which need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_customer_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // customer_code is searched before customer_name. When both are missing, the exception names
    // customer_code.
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

      // A root that is not a LinearLayout throws ClassCastException here, after both text views
      // were found.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new ItemCustomerRequestBinding((LinearLayout) rootView, customerCode, customerName,
          viewBg);
    }
    // id still holds the id of the lookup that broke out. getResourceName turns it into a readable
    // package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
