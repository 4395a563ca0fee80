/*
 * Holds typed references to a customer selection row: code and name TextViews under a LinearLayout
 * root, which is exposed both through getRoot and as viewBg. Both inflate overloads inflate
 * item_customer_select_list and hand the view to bind. bind checks the two children in order and
 * throws when one is missing.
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

public final class ItemCustomerSelectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerCode;

  @NonNull
  public final TextView customerName;

  /**
   * This is the root view itself, not a child, so viewBg and getRoot share one LinearLayout.
   */
  @NonNull
  public final LinearLayout viewBg;

  private ItemCustomerSelectListBinding(@NonNull LinearLayout rootView,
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
  public static ItemCustomerSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards gives the same result as letting the
    // inflater attach. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_customer_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerSelectListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks out of this block, and id then holds the id of the view that was not
    // found.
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

      // The cast happens after both lookups succeed. A root of another type therefore fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new ItemCustomerSelectListBinding((LinearLayout) rootView, customerCode, customerName,
          viewBg);
    }
    // Example: if customer_name is missing, the exception text is "Missing required view with ID:
    // " plus the full resource name of customer_name, in the form package:id/customer_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
