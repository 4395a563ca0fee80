/*
 * Binds the checkout voucher item layout. inflate builds the layout, and bind resolves its icon
 * button and two text views by id, throwing NullPointerException on the first one absent. The
 * binding stores those references once, so callers can update them without searching the tree
 * again.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemOrderCheckoutVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton iconButton;

  @NonNull
  public final TextView voucherName;

  @NonNull
  public final TextView voucherTotal;

  private ItemOrderCheckoutVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton iconButton, @NonNull TextView voucherName,
      @NonNull TextView voucherTotal) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.voucherName = voucherName;
    this.voucherTotal = voucherTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderCheckoutVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCheckoutVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout params suited to parent, while bind
    // still receives the item's own root.
    View root = inflater.inflate(R.layout.item_order_checkout_voucher, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCheckoutVoucherBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // id is set before each lookup, so on a break it names the missing view; for example,
    // voucher_name is reported when icon_button was found but the name view was not.
    missingId: {
      id = R.id.icon_button;
      ImageButton iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.voucher_name;
      TextView voucherName = ViewBindings.findChildViewById(rootView, id);
      if (voucherName == null) {
        break missingId;
      }

      id = R.id.voucher_total;
      TextView voucherTotal = ViewBindings.findChildViewById(rootView, id);
      if (voucherTotal == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the passed root is not a ConstraintLayout.
      return new ItemOrderCheckoutVoucherBinding((ConstraintLayout) rootView, iconButton,
          voucherName, voucherTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
