/*
 * Binds the eight child views of R.layout.item_order_checkout_order_items, including a
 * RecyclerView, to final typed fields of one object. Both inflate overloads build the tree and
 * delegate to bind, which checks each id in turn and only then calls the private constructor. The
 * first id that cannot be found aborts binding with an exception that names it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemOrderCheckoutOrderItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field is the view bind found for the matching R.id, cast to its declared type. None can
   * be null, because construction happens only after every lookup succeeds.
   */
  @NonNull
  public final ImageButton orderItemsAddButton;

  @NonNull
  public final TextView orderSummaryBar;

  @NonNull
  public final ConstraintLayout orderSummaryContainer;

  @NonNull
  public final View orderSummaryHeaderDivide;

  @NonNull
  public final TextView orderSummaryHeaderProduct;

  @NonNull
  public final TextView orderSummaryHeaderQty;

  @NonNull
  public final TextView orderSummaryHeaderTotal;

  /**
   * Gives direct access to the list view; nothing here sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView orderSummaryList;

  /**
   * Only bind calls this, after all eight null checks pass, and it stores the references
   * unchanged.
   */
  private ItemOrderCheckoutOrderItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton orderItemsAddButton, @NonNull TextView orderSummaryBar,
      @NonNull ConstraintLayout orderSummaryContainer, @NonNull View orderSummaryHeaderDivide,
      @NonNull TextView orderSummaryHeaderProduct, @NonNull TextView orderSummaryHeaderQty,
      @NonNull TextView orderSummaryHeaderTotal, @NonNull RecyclerView orderSummaryList) {
    this.rootView = rootView;
    this.orderItemsAddButton = orderItemsAddButton;
    this.orderSummaryBar = orderSummaryBar;
    this.orderSummaryContainer = orderSummaryContainer;
    this.orderSummaryHeaderDivide = orderSummaryHeaderDivide;
    this.orderSummaryHeaderProduct = orderSummaryHeaderProduct;
    this.orderSummaryHeaderQty = orderSummaryHeaderQty;
    this.orderSummaryHeaderTotal = orderSummaryHeaderTotal;
    this.orderSummaryList = orderSummaryList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderCheckoutOrderItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCheckoutOrderItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters but is never attached by the inflater;
    // attachment happens in the next step.
    View root = inflater.inflate(R.layout.item_order_checkout_order_items, parent, false);
    // A true attachToParent with a null parent fails on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCheckoutOrderItemsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was absent.
    int id;
    missingId: {
      id = R.id.order_items_add_button;
      ImageButton orderItemsAddButton = ViewBindings.findChildViewById(rootView, id);
      if (orderItemsAddButton == null) {
        break missingId;
      }

      id = R.id.order_summary_bar;
      TextView orderSummaryBar = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryBar == null) {
        break missingId;
      }

      id = R.id.order_summary_container;
      ConstraintLayout orderSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryContainer == null) {
        break missingId;
      }

      id = R.id.order_summary_header_divide;
      View orderSummaryHeaderDivide = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryHeaderDivide == null) {
        break missingId;
      }

      id = R.id.order_summary_header_product;
      TextView orderSummaryHeaderProduct = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryHeaderProduct == null) {
        break missingId;
      }

      id = R.id.order_summary_header_qty;
      TextView orderSummaryHeaderQty = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryHeaderQty == null) {
        break missingId;
      }

      id = R.id.order_summary_header_total;
      TextView orderSummaryHeaderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryHeaderTotal == null) {
        break missingId;
      }

      id = R.id.order_summary_list;
      // Assigning the generic lookup result to RecyclerView casts it, so a view of another type
      // under this id raises a ClassCastException.
      RecyclerView orderSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryList == null) {
        break missingId;
      }

      // The root cast can still fail if the bound view is not a ConstraintLayout, even after every
      // child was found.
      return new ItemOrderCheckoutOrderItemsBinding((ConstraintLayout) rootView, orderItemsAddButton,
          orderSummaryBar, orderSummaryContainer, orderSummaryHeaderDivide,
          orderSummaryHeaderProduct, orderSummaryHeaderQty, orderSummaryHeaderTotal, orderSummaryList);
    }
    // Because the checks stop at the first null, the message names only that one id, not every id
    // that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
