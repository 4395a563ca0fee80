/*
 * Gives typed access to every widget in the fragment_order_single layout, so callers can reach
 * them without doing their own id lookups. Both inflate overloads inflate that layout and pass its
 * root to bind. bind looks up each child by id in a fixed order and, once all are found, passes
 * them to the private constructor, which stores each one in a final field. The first id that
 * resolves to no view stops the lookups and raises a NullPointerException naming that id's
 * resource. getRoot returns the layout's root LinearLayout, which the host displays or attaches.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Holds one final reference per bound widget plus the root. The only way to get an instance is
 * through bind, which rejects every null before calling the private constructor, so every field of
 * a returned instance is set and non-null and never changes afterwards.
 */
public final class FragmentOrderSingleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is cast from the View handed to bind, so whatever
   * is passed there must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The billing_location_* text fields and the billing_map_* widgets below are each found by their
   * own id, so moving them within the layout does not affect the binding as long as the ids and
   * view classes stay the same.
   */
  @NonNull
  public final TextView billingLocationAddress1;

  @NonNull
  public final TextView billingLocationAddress2;

  @NonNull
  public final TextView billingLocationCity;

  @NonNull
  public final TextView billingLocationDescription;

  @NonNull
  public final LinearLayout billingLocationDetails;

  @NonNull
  public final TextView billingLocationMessage;

  @NonNull
  public final TextView billingLocationZip;

  /**
   * Only a plain reference to the button; nothing in this class sets a click listener on it or on
   * any other widget, so the host must wire up behaviour after binding.
   */
  @NonNull
  public final Button billingMapButton;

  @NonNull
  public final TextView billingMapDistance;

  @NonNull
  public final ImageView billingMapImage;

  @NonNull
  public final LinearLayout customerDetailsBar;

  @NonNull
  public final LinearLayout customerDetailsContainer;

  @NonNull
  public final LinearLayout orderDetailsBar;

  @NonNull
  public final TextView orderDetailsCarrier;

  @NonNull
  public final TextView orderDetailsComments;

  @NonNull
  public final LinearLayout orderDetailsContainer;

  @NonNull
  public final TextView orderDetailsCurrency;

  @NonNull
  public final TextView orderDetailsExpected;

  @NonNull
  public final TextView orderDetailsPaymentTerm;

  @NonNull
  public final TextView orderDetailsPurchaseOrder;

  @NonNull
  public final TextView orderDetailsTaxClass;

  @NonNull
  public final LinearLayout orderSummaryBar;

  @NonNull
  public final LinearLayout orderSummaryContainer;

  /**
   * Bound as a bare RecyclerView. This class sets no adapter or layout manager on it, so the
   * caller must attach both before any rows can appear.
   */
  @NonNull
  public final RecyclerView orderSummaryList;

  @NonNull
  public final TextView orderTotalsAdjustment;

  /**
   * A LinearLayout rather than a text field, looked up separately from totalsContainer. Each is
   * resolved by its own id regardless of how the two are nested in the layout.
   */
  @NonNull
  public final LinearLayout orderTotalsContainerVouchers;

  /**
   * The orderTotalsIndicator* fields and the plain orderTotals* value fields come from distinct
   * ids. An indicator and a value with the same suffix are still separate views that must each
   * exist in the layout.
   */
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
  public final TextView orderTotalsShipping;

  @NonNull
  public final TextView orderTotalsSubtotal;

  @NonNull
  public final TextView orderTotalsTax;

  @NonNull
  public final TextView orderTotalsTotal;

  @NonNull
  public final TextView orderTotalsVouchers;

  @NonNull
  public final Button orderViewBack;

  /**
   * Found as a descendant of the root, not as the root itself. The root is the LinearLayout held
   * in rootView.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView shippingLocationAddress1;

  @NonNull
  public final TextView shippingLocationAddress2;

  @NonNull
  public final TextView shippingLocationCity;

  /**
   * A FrameLayout with no billing-side counterpart among these fields. Of the two location blocks,
   * only the shipping one exposes a container of this kind.
   */
  @NonNull
  public final FrameLayout shippingLocationClick;

  @NonNull
  public final TextView shippingLocationDescription;

  @NonNull
  public final LinearLayout shippingLocationDetails;

  @NonNull
  public final TextView shippingLocationMessage;

  @NonNull
  public final TextView shippingLocationZip;

  @NonNull
  public final Button shippingMapButton;

  @NonNull
  public final TextView shippingMapDistance;

  @NonNull
  public final ImageView shippingMapImage;

  @NonNull
  public final LinearLayout totalsBar;

  @NonNull
  public final LinearLayout totalsContainer;

  /**
   * Private so that bind is the only caller. The parameters follow the field declaration order,
   * and most of them share the TextView type. Swapping two arguments here or in the call inside
   * bind would still compile but would silently bind the wrong widget, so the two lists must be
   * kept in step.
   */
  private FragmentOrderSingleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView billingLocationAddress1, @NonNull TextView billingLocationAddress2,
      @NonNull TextView billingLocationCity, @NonNull TextView billingLocationDescription,
      @NonNull LinearLayout billingLocationDetails, @NonNull TextView billingLocationMessage,
      @NonNull TextView billingLocationZip, @NonNull Button billingMapButton,
      @NonNull TextView billingMapDistance, @NonNull ImageView billingMapImage,
      @NonNull LinearLayout customerDetailsBar, @NonNull LinearLayout customerDetailsContainer,
      @NonNull LinearLayout orderDetailsBar, @NonNull TextView orderDetailsCarrier,
      @NonNull TextView orderDetailsComments, @NonNull LinearLayout orderDetailsContainer,
      @NonNull TextView orderDetailsCurrency, @NonNull TextView orderDetailsExpected,
      @NonNull TextView orderDetailsPaymentTerm, @NonNull TextView orderDetailsPurchaseOrder,
      @NonNull TextView orderDetailsTaxClass, @NonNull LinearLayout orderSummaryBar,
      @NonNull LinearLayout orderSummaryContainer, @NonNull RecyclerView orderSummaryList,
      @NonNull TextView orderTotalsAdjustment,
      @NonNull LinearLayout orderTotalsContainerVouchers,
      @NonNull TextView orderTotalsIndicatorAdjustment,
      @NonNull TextView orderTotalsIndicatorShipping,
      @NonNull TextView orderTotalsIndicatorSubtotal,
      @NonNull TextView orderTotalsIndicatorTax,
      @NonNull TextView orderTotalsIndicatorTotal,
      @NonNull TextView orderTotalsIndicatorVouchers, @NonNull TextView orderTotalsShipping,
      @NonNull TextView orderTotalsSubtotal, @NonNull TextView orderTotalsTax,
      @NonNull TextView orderTotalsTotal, @NonNull TextView orderTotalsVouchers,
      @NonNull Button orderViewBack, @NonNull ScrollView scrollContainer,
      @NonNull TextView shippingLocationAddress1, @NonNull TextView shippingLocationAddress2,
      @NonNull TextView shippingLocationCity, @NonNull FrameLayout shippingLocationClick,
      @NonNull TextView shippingLocationDescription,
      @NonNull LinearLayout shippingLocationDetails, @NonNull TextView shippingLocationMessage,
      @NonNull TextView shippingLocationZip, @NonNull Button shippingMapButton,
      @NonNull TextView shippingMapDistance, @NonNull ImageView shippingMapImage,
      @NonNull LinearLayout totalsBar, @NonNull LinearLayout totalsContainer) {
    // Plain assignments with no null checks, because bind has already rejected a null for every
    // view before reaching the constructor.
    this.rootView = rootView;
    this.billingLocationAddress1 = billingLocationAddress1;
    this.billingLocationAddress2 = billingLocationAddress2;
    this.billingLocationCity = billingLocationCity;
    this.billingLocationDescription = billingLocationDescription;
    this.billingLocationDetails = billingLocationDetails;
    this.billingLocationMessage = billingLocationMessage;
    this.billingLocationZip = billingLocationZip;
    this.billingMapButton = billingMapButton;
    this.billingMapDistance = billingMapDistance;
    this.billingMapImage = billingMapImage;
    this.customerDetailsBar = customerDetailsBar;
    this.customerDetailsContainer = customerDetailsContainer;
    this.orderDetailsBar = orderDetailsBar;
    this.orderDetailsCarrier = orderDetailsCarrier;
    this.orderDetailsComments = orderDetailsComments;
    this.orderDetailsContainer = orderDetailsContainer;
    this.orderDetailsCurrency = orderDetailsCurrency;
    this.orderDetailsExpected = orderDetailsExpected;
    this.orderDetailsPaymentTerm = orderDetailsPaymentTerm;
    this.orderDetailsPurchaseOrder = orderDetailsPurchaseOrder;
    this.orderDetailsTaxClass = orderDetailsTaxClass;
    this.orderSummaryBar = orderSummaryBar;
    this.orderSummaryContainer = orderSummaryContainer;
    this.orderSummaryList = orderSummaryList;
    this.orderTotalsAdjustment = orderTotalsAdjustment;
    this.orderTotalsContainerVouchers = orderTotalsContainerVouchers;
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
    this.orderViewBack = orderViewBack;
    this.scrollContainer = scrollContainer;
    this.shippingLocationAddress1 = shippingLocationAddress1;
    this.shippingLocationAddress2 = shippingLocationAddress2;
    this.shippingLocationCity = shippingLocationCity;
    this.shippingLocationClick = shippingLocationClick;
    this.shippingLocationDescription = shippingLocationDescription;
    this.shippingLocationDetails = shippingLocationDetails;
    this.shippingLocationMessage = shippingLocationMessage;
    this.shippingLocationZip = shippingLocationZip;
    this.shippingMapButton = shippingMapButton;
    this.shippingMapDistance = shippingMapDistance;
    this.shippingMapImage = shippingMapImage;
    this.totalsBar = totalsBar;
    this.totalsContainer = totalsContainer;
  }

  /**
   * Satisfies the ViewBinding contract with the return type narrowed to LinearLayout, so callers
   * get the concrete root type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater does not turn
   * the root element's layout_* attributes into LayoutParams, so use the three-argument form when
   * a container is known.
   */
  @NonNull
  public static FragmentOrderSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is always passed to the inflater with attachment off, and attaching is done by hand
   * afterwards. With attachToParent true and a null parent, the call fails with a
   * NullPointerException at addView.
   */
  @NonNull
  public static FragmentOrderSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams that fit that parent type. The
    // hard-coded false makes inflate return the layout's own root rather than the parent, which is
    // the view bind expects.
    View root = inflater.inflate(R.layout.fragment_order_single, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation and before binding, so bind walks the same tree whether
      // or not the root was attached.
      parent.addView(root);
    }
    // Any missing view surfaces here as an exception from bind, after the root may already have
    // been added to parent.
    return bind(root);
  }

  /**
   * Resolves 52 child ids one at a time and fails on the first one absent. A root that is not a
   * LinearLayout fails with a ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  public static FragmentOrderSingleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labelled block keeps the success path and the error path apart: the return exits from
    // inside the block, and every break lands on the error code below it. The lookup locals are
    // scoped to the block, so after a break only id survives. For example, if
    // billing_location_address1 is found but billing_location_address2 is not, id still holds
    // billing_location_address2 when the break runs, and the thrown message names that resource.
    missingId: {
      id = R.id.billing_location_address1;
      // findChildViewById is generic, so the declared type of the local decides the cast. A view
      // that has this id but is not a TextView fails with a ClassCastException instead of taking
      // the null path.
      TextView billingLocationAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (billingLocationAddress1 == null) {
        break missingId;
      }

      id = R.id.billing_location_address2;
      TextView billingLocationAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (billingLocationAddress2 == null) {
        break missingId;
      }

      id = R.id.billing_location_city;
      TextView billingLocationCity = ViewBindings.findChildViewById(rootView, id);
      if (billingLocationCity == null) {
        break missingId;
      }

      id = R.id.billing_location_description;
      TextView billingLocationDescription = ViewBindings.findChildViewById(rootView, id);
      if (billingLocationDescription == null) {
        break missingId;
      }

      id = R.id.billing_location_details;
      // Declared as a LinearLayout here to match the field, so changing this element to another
      // container type in the layout would break binding at this line.
      LinearLayout billingLocationDetails = ViewBindings.findChildViewById(rootView, id);
      if (billingLocationDetails == null) {
        break missingId;
      }

      id = R.id.billing_location_message;
      TextView billingLocationMessage = ViewBindings.findChildViewById(rootView, id);
      if (billingLocationMessage == null) {
        break missingId;
      }

      id = R.id.billing_location_zip;
      TextView billingLocationZip = ViewBindings.findChildViewById(rootView, id);
      if (billingLocationZip == null) {
        break missingId;
      }

      id = R.id.billing_map_button;
      Button billingMapButton = ViewBindings.findChildViewById(rootView, id);
      if (billingMapButton == null) {
        break missingId;
      }

      id = R.id.billing_map_distance;
      TextView billingMapDistance = ViewBindings.findChildViewById(rootView, id);
      if (billingMapDistance == null) {
        break missingId;
      }

      id = R.id.billing_map_image;
      ImageView billingMapImage = ViewBindings.findChildViewById(rootView, id);
      if (billingMapImage == null) {
        break missingId;
      }

      id = R.id.customer_details_bar;
      LinearLayout customerDetailsBar = ViewBindings.findChildViewById(rootView, id);
      if (customerDetailsBar == null) {
        break missingId;
      }

      id = R.id.customer_details_container;
      LinearLayout customerDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerDetailsContainer == null) {
        break missingId;
      }

      id = R.id.order_details_bar;
      LinearLayout orderDetailsBar = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsBar == null) {
        break missingId;
      }

      id = R.id.order_details_carrier;
      TextView orderDetailsCarrier = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsCarrier == null) {
        break missingId;
      }

      id = R.id.order_details_comments;
      TextView orderDetailsComments = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsComments == null) {
        break missingId;
      }

      id = R.id.order_details_container;
      LinearLayout orderDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsContainer == null) {
        break missingId;
      }

      id = R.id.order_details_currency;
      TextView orderDetailsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsCurrency == null) {
        break missingId;
      }

      id = R.id.order_details_expected;
      TextView orderDetailsExpected = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsExpected == null) {
        break missingId;
      }

      id = R.id.order_details_payment_term;
      TextView orderDetailsPaymentTerm = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsPaymentTerm == null) {
        break missingId;
      }

      id = R.id.order_details_purchase_order;
      TextView orderDetailsPurchaseOrder = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsPurchaseOrder == null) {
        break missingId;
      }

      id = R.id.order_details_tax_class;
      TextView orderDetailsTaxClass = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTaxClass == null) {
        break missingId;
      }

      id = R.id.order_summary_bar;
      LinearLayout orderSummaryBar = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryBar == null) {
        break missingId;
      }

      id = R.id.order_summary_container;
      LinearLayout orderSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryContainer == null) {
        break missingId;
      }

      id = R.id.order_summary_list;
      // Only existence and type are checked here; an empty RecyclerView with no adapter passes
      // just as well.
      RecyclerView orderSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryList == null) {
        break missingId;
      }

      id = R.id.order_totals_adjustment;
      TextView orderTotalsAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsAdjustment == null) {
        break missingId;
      }

      id = R.id.order_totals_container_vouchers;
      LinearLayout orderTotalsContainerVouchers = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsContainerVouchers == null) {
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
      TextView orderTotalsShipping = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsShipping == null) {
        break missingId;
      }

      id = R.id.order_totals_subtotal;
      TextView orderTotalsSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsSubtotal == null) {
        break missingId;
      }

      id = R.id.order_totals_tax;
      TextView orderTotalsTax = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsTax == null) {
        break missingId;
      }

      id = R.id.order_totals_total;
      TextView orderTotalsTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsTotal == null) {
        break missingId;
      }

      id = R.id.order_totals_vouchers;
      TextView orderTotalsVouchers = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalsVouchers == null) {
        break missingId;
      }

      id = R.id.order_view_back;
      Button orderViewBack = ViewBindings.findChildViewById(rootView, id);
      if (orderViewBack == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      // The type is checked on assignment like every other lookup, so this element must still be a
      // ScrollView in the layout.
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.shipping_location_address1;
      TextView shippingLocationAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationAddress1 == null) {
        break missingId;
      }

      id = R.id.shipping_location_address2;
      TextView shippingLocationAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationAddress2 == null) {
        break missingId;
      }

      id = R.id.shipping_location_city;
      TextView shippingLocationCity = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationCity == null) {
        break missingId;
      }

      id = R.id.shipping_location_click;
      // Resolved like the other ids; the binding does not make it clickable or attach any handler
      // to it.
      FrameLayout shippingLocationClick = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationClick == null) {
        break missingId;
      }

      id = R.id.shipping_location_description;
      TextView shippingLocationDescription = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationDescription == null) {
        break missingId;
      }

      id = R.id.shipping_location_details;
      LinearLayout shippingLocationDetails = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationDetails == null) {
        break missingId;
      }

      id = R.id.shipping_location_message;
      TextView shippingLocationMessage = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationMessage == null) {
        break missingId;
      }

      id = R.id.shipping_location_zip;
      TextView shippingLocationZip = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationZip == null) {
        break missingId;
      }

      id = R.id.shipping_map_button;
      Button shippingMapButton = ViewBindings.findChildViewById(rootView, id);
      if (shippingMapButton == null) {
        break missingId;
      }

      id = R.id.shipping_map_distance;
      TextView shippingMapDistance = ViewBindings.findChildViewById(rootView, id);
      if (shippingMapDistance == null) {
        break missingId;
      }

      id = R.id.shipping_map_image;
      ImageView shippingMapImage = ViewBindings.findChildViewById(rootView, id);
      if (shippingMapImage == null) {
        break missingId;
      }

      id = R.id.totals_bar;
      LinearLayout totalsBar = ViewBindings.findChildViewById(rootView, id);
      if (totalsBar == null) {
        break missingId;
      }

      id = R.id.totals_container;
      // Last of the lookups. Only when this one succeeds does control reach the constructor call.
      LinearLayout totalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalsContainer == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all 52 children were found. The argument
      // order must match the constructor's parameter list exactly, because a mismatch between two
      // TextViews would not be caught at compile time.
      return new FragmentOrderSingleBinding((LinearLayout) rootView, billingLocationAddress1,
          billingLocationAddress2, billingLocationCity, billingLocationDescription,
          billingLocationDetails, billingLocationMessage, billingLocationZip, billingMapButton,
          billingMapDistance, billingMapImage, customerDetailsBar, customerDetailsContainer,
          orderDetailsBar, orderDetailsCarrier, orderDetailsComments, orderDetailsContainer,
          orderDetailsCurrency, orderDetailsExpected, orderDetailsPaymentTerm,
          orderDetailsPurchaseOrder, orderDetailsTaxClass, orderSummaryBar, orderSummaryContainer,
          orderSummaryList, orderTotalsAdjustment, orderTotalsContainerVouchers,
          orderTotalsIndicatorAdjustment, orderTotalsIndicatorShipping,
          orderTotalsIndicatorSubtotal, orderTotalsIndicatorTax, orderTotalsIndicatorTotal,
          orderTotalsIndicatorVouchers, orderTotalsShipping, orderTotalsSubtotal, orderTotalsTax,
          orderTotalsTotal, orderTotalsVouchers, orderViewBack, scrollContainer,
          shippingLocationAddress1, shippingLocationAddress2, shippingLocationCity,
          shippingLocationClick, shippingLocationDescription, shippingLocationDetails,
          shippingLocationMessage, shippingLocationZip, shippingMapButton, shippingMapDistance,
          shippingMapImage, totalsBar, totalsContainer);
    }
    // Reached only through a break, with id holding the first failing lookup. getResourceName
    // returns the package:type/entry form, such as a name ending in id/totals_container, which
    // tells the maintainer which element is missing or was renamed.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name, thrown instead of returning a partly
    // filled binding, so callers never receive an instance with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
