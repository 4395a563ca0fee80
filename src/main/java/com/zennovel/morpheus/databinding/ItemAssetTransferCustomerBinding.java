/*
 * Binds a list row showing a customer name, whose LinearLayout root is exposed both through
 * getRoot and as viewBg. Each inflate overload inflates the row layout and delegates to bind,
 * which requires the customer_name child and otherwise throws an exception naming that id's
 * resource.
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

public final class ItemAssetTransferCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final LinearLayout viewBg;

  private ItemAssetTransferCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerName, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetTransferCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetTransferCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes the inflater return the row view, not parent, while still applying parent's
    // layout params to it.
    View root = inflater.inflate(R.layout.item_asset_transfer_customer, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetTransferCustomerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      // Needs no lookup or null check, because it is the root cast to LinearLayout; the cast runs
      // only after customer_name was found.
      LinearLayout viewBg = (LinearLayout) rootView;

      // The same root object is passed twice, once as rootView and once as viewBg.
      return new ItemAssetTransferCustomerBinding((LinearLayout) rootView, customerName, viewBg);
    }
    // Reached only through the break, with id still set to R.id.customer_name; getResourceName
    // makes the message show that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
