/*
 * Binds the order list item layout: inflate creates it, and bind resolves five children by id,
 * throwing NullPointerException naming the first one absent. The root LinearLayout doubles as
 * bgView. statusView is kept as a plain View, so a view of any type carrying that id is accepted.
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

public final class ItemOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, assigned in bind without a lookup.
   */
  @NonNull
  public final LinearLayout bgView;

  @NonNull
  public final TextView orderCreated;

  @NonNull
  public final TextView orderCustomer;

  @NonNull
  public final TextView orderPo;

  @NonNull
  public final TextView orderTotal;

  /**
   * Typed as View, so bind places no subclass requirement on the view found under status_view.
   */
  @NonNull
  public final View statusView;

  private ItemOrderListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bgView,
      @NonNull TextView orderCreated, @NonNull TextView orderCustomer, @NonNull TextView orderPo,
      @NonNull TextView orderTotal, @NonNull View statusView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.orderCreated = orderCreated;
    this.orderCustomer = orderCustomer;
    this.orderPo = orderPo;
    this.orderTotal = orderTotal;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is done below so bind sees the item's own root.
    View root = inflater.inflate(R.layout.item_order_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing children are checked.
      LinearLayout bgView = (LinearLayout) rootView;

      // id is set before each lookup, so a break leaves it naming the absent view.
      id = R.id.order_created;
      TextView orderCreated = ViewBindings.findChildViewById(rootView, id);
      if (orderCreated == null) {
        break missingId;
      }

      id = R.id.order_customer;
      TextView orderCustomer = ViewBindings.findChildViewById(rootView, id);
      if (orderCustomer == null) {
        break missingId;
      }

      id = R.id.order_po;
      TextView orderPo = ViewBindings.findChildViewById(rootView, id);
      if (orderPo == null) {
        break missingId;
      }

      id = R.id.order_total;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
        break missingId;
      }

      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new ItemOrderListBinding((LinearLayout) rootView, bgView, orderCreated, orderCustomer,
          orderPo, orderTotal, statusView);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
