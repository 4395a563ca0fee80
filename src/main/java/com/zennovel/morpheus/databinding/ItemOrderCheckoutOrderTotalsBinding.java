/*
 * Holds typed references to the views of the order totals checkout layout, so callers can reach
 * them without repeated tree searches. Either inflate overload creates the layout and hands its
 * root to bind. bind looks up each required child by resource id and stops at the first one
 * absent, throwing NullPointerException. When all are found, it passes them with the root to the
 * private constructor. The resulting object keeps those references in final fields for its
 * lifetime, and getRoot returns the top ConstraintLayout to be placed on screen.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemOrderCheckoutOrderTotalsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six amount fields (adjustment, shipping, subtotal, tax, total, vouchers) are typed
   * EditText so their text can be edited in place, while every header and indicator field is a
   * plain TextView.
   */
  @NonNull
  public final EditText orderTotalsAdjustment;

  @NonNull
  public final TextView orderTotalsHeaderAdjustment;

  @NonNull
  public final TextView orderTotalsHeaderShipping;

  @NonNull
  public final TextView orderTotalsHeaderSubtotal;

  @NonNull
  public final TextView orderTotalsHeaderTax;

  @NonNull
  public final TextView orderTotalsHeaderTotal;

  @NonNull
  public final TextView orderTotalsHeaderVouchers;

  @NonNull
  public final TextView orderTotalsIndicatorAdjustment;

  @NonNull
  public final TextView orderTotalsIndicatorShipping;

  @NonNull
  public final TextView orderTotalsIndicatorSubtotal;

  @NonNull
  public final TextView orderTotalsIndicatorTax;

  @NonNull
  public final TextView orderTotalsIndicatorTotal;

  @NonNull
  public final TextView orderTotalsIndicatorVouchers;

  @NonNull
  public final EditText orderTotalsShipping;

  @NonNull
  public final EditText orderTotalsSubtotal;

  @NonNull
  public final EditText orderTotalsTax;

  @NonNull
  public final EditText orderTotalsTotal;

  @NonNull
  public final EditText orderTotalsVouchers;

  @NonNull
  public final TextView totalsBar;

  /**
   * Nested ConstraintLayout found by id beneath the root, unlike rootView, which is the top view
   * passed to bind.
   */
  @NonNull
  public final ConstraintLayout totalsContainer;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores references and does no lookups.
   */
  private ItemOrderCheckoutOrderTotalsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText orderTotalsAdjustment, @NonNull TextView orderTotalsHeaderAdjustment,
      @NonNull TextView orderTotalsHeaderShipping, @NonNull TextView orderTotalsHeaderSubtotal,
      @NonNull TextView orderTotalsHeaderTax, @NonNull TextView orderTotalsHeaderTotal,
      @NonNull TextView orderTotalsHeaderVouchers,
      @NonNull TextView orderTotalsIndicatorAdjustment,
      @NonNull TextView orderTotalsIndicatorShipping,
      @NonNull TextView orderTotalsIndicatorSubtotal, @NonNull TextView orderTotalsIndicatorTax,
      @NonNull TextView orderTotalsIndicatorTotal,
      @NonNull TextView orderTotalsIndicatorVouchers, @NonNull EditText orderTotalsShipping,
      @NonNull EditText orderTotalsSubtotal, @NonNull EditText orderTotalsTax,
      @NonNull EditText orderTotalsTotal, @NonNull EditText orderTotalsVouchers,
      @NonNull TextView totalsBar, @NonNull ConstraintLayout totalsContainer) {
    // Only references are stored; the views stay part of the layout tree under rootView.
    this.rootView = rootView;
    this.orderTotalsAdjustment = orderTotalsAdjustment;
    this.orderTotalsHeaderAdjustment = orderTotalsHeaderAdjustment;
    this.orderTotalsHeaderShipping = orderTotalsHeaderShipping;
    this.orderTotalsHeaderSubtotal = orderTotalsHeaderSubtotal;
    this.orderTotalsHeaderTax = orderTotalsHeaderTax;
    this.orderTotalsHeaderTotal = orderTotalsHeaderTotal;
    this.orderTotalsHeaderVouchers = orderTotalsHeaderVouchers;
    this.orderTotalsIndicatorAdjustment = orderTotalsIndicatorAdjustment;
    this.orderTotalsIndicatorShipping = orderTotalsIndicatorShipping;
    this.orderTotalsIndicatorSubtotal = orderTotalsIndicatorSubtotal;
    this.orderTotalsIndicatorTax = orderTotalsIndicatorTax;
    this.orderTotalsIndicatorTotal = orderTotalsIndicatorTotal;
    this.orderTotalsIndicatorVouchers = orderTotalsIndicatorVouchers;
    this.orderTotalsShipping = orderTotalsShipping;
    this.orderTotalsSubtotal = orderTotalsSubtotal;
    this.orderTotalsTax = orderTotalsTax;
    this.orderTotalsTotal = orderTotalsTotal;
    this.orderTotalsVouchers = orderTotalsVouchers;
    this.totalsBar = totalsBar;
    this.totalsContainer = totalsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ItemOrderCheckoutOrderTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout parameters are not generated
    // from any container and the caller must add the view somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCheckoutOrderTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params suited to parent
    // without adding the view; attaching separately below means bind always receives the layout's
    // own root rather than parent.
    View root = inflater.inflate(R.layout.item_order_checkout_order_totals, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind gets the inflated layout root, so lookups search only this layout and not the rest of
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemOrderCheckoutOrderTotalsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the absent view, and only
    // the first missing view in this fixed order is reported. For example, if
    // order_totals_header_tax is absent, the first four lookups succeed, the fifth breaks, and the
    // message names that id.
    missingId: {
      id = R.id.order_totals_adjustment;
      // findChildViewById returns null instead of throwing when no descendant carries the id; the
      // check below turns that into a break.
      EditText orderTotalsAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsAdjustment == null) {
        break missingId;
      }

      id = R.id.order_totals_header_adjustment;
      TextView orderTotalsHeaderAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsHeaderAdjustment == null) {
        break missingId;
      }

      id = R.id.order_totals_header_shipping;
      TextView orderTotalsHeaderShipping = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsHeaderShipping == null) {
        break missingId;
      }

      id = R.id.order_totals_header_subtotal;
      TextView orderTotalsHeaderSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsHeaderSubtotal == null) {
        break missingId;
      }

      id = R.id.order_totals_header_tax;
      TextView orderTotalsHeaderTax = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsHeaderTax == null) {
        break missingId;
      }

      id = R.id.order_totals_header_total;
      TextView orderTotalsHeaderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsHeaderTotal == null) {
        break missingId;
      }

      id = R.id.order_totals_header_vouchers;
      TextView orderTotalsHeaderVouchers = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsHeaderVouchers == null) {
        break missingId;
      }

      id = R.id.order_totals_indicator_adjustment;
      TextView orderTotalsIndicatorAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsIndicatorAdjustment == null) {
        break missingId;
      }

      id = R.id.order_totals_indicator_shipping;
      TextView orderTotalsIndicatorShipping = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsIndicatorShipping == null) {
        break missingId;
      }

      id = R.id.order_totals_indicator_subtotal;
      TextView orderTotalsIndicatorSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsIndicatorSubtotal == null) {
        break missingId;
      }

      id = R.id.order_totals_indicator_tax;
      TextView orderTotalsIndicatorTax = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsIndicatorTax == null) {
        break missingId;
      }

      id = R.id.order_totals_indicator_total;
      TextView orderTotalsIndicatorTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsIndicatorTotal == null) {
        break missingId;
      }

      id = R.id.order_totals_indicator_vouchers;
      TextView orderTotalsIndicatorVouchers = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsIndicatorVouchers == null) {
        break missingId;
      }

      id = R.id.order_totals_shipping;
      EditText orderTotalsShipping = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsShipping == null) {
        break missingId;
      }

      id = R.id.order_totals_subtotal;
      EditText orderTotalsSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsSubtotal == null) {
        break missingId;
      }

      id = R.id.order_totals_tax;
      EditText orderTotalsTax = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsTax == null) {
        break missingId;
      }

      id = R.id.order_totals_total;
      EditText orderTotalsTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsTotal == null) {
        break missingId;
      }

      id = R.id.order_totals_vouchers;
      EditText orderTotalsVouchers = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsVouchers == null) {
        break missingId;
      }

      id = R.id.totals_bar;
      TextView totalsBar = ViewBindings.findChildViewById(rootView, id);
      if (totalsBar == null) {
        break missingId;
      }

      // The container is checked like any child, so a layout lacking it fails here even after all
      // value fields were found.
      id = R.id.totals_container;
      ConstraintLayout totalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalsContainer == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast throws ClassCastException if the
      // view passed in is not a ConstraintLayout.
      return new ItemOrderCheckoutOrderTotalsBinding((ConstraintLayout) rootView,
          orderTotalsAdjustment, orderTotalsHeaderAdjustment, orderTotalsHeaderShipping,
          orderTotalsHeaderSubtotal, orderTotalsHeaderTax, orderTotalsHeaderTotal,
          orderTotalsHeaderVouchers, orderTotalsIndicatorAdjustment, orderTotalsIndicatorShipping,
          orderTotalsIndicatorSubtotal, orderTotalsIndicatorTax, orderTotalsIndicatorTotal,
          orderTotalsIndicatorVouchers, orderTotalsShipping, orderTotalsSubtotal, orderTotalsTax,
          orderTotalsTotal, orderTotalsVouchers, totalsBar, totalsContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a partially filled binding, which keeps
    // every public field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
