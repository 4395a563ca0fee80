/*
 * Holds typed references to the views of the R.layout.item_order_checkout_order_details layout, so
 * callers reach each one without repeated id lookups. Either inflate overload builds the view tree
 * and passes it to bind, which looks up twenty-nine child ids in a fixed order and, once all are
 * found, hands them to the private constructor. bind can also be called directly on a view
 * inflated elsewhere. Every field is final and set once, so a binding stays tied to the one view
 * tree it was built from, and bind throws rather than return a partial binding.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the top-level view
 * through getRoot.
 */
public final class ItemOrderCheckoutOrderDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is ConstraintLayout because bind casts
   * the view it receives to that class before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orderDetailsBar;

  @NonNull
  public final Button orderDetailsCarrier;

  @NonNull
  public final TextView orderDetailsCarrierHeader;

  @NonNull
  public final EditText orderDetailsComments;

  @NonNull
  public final TextView orderDetailsCommentsHeader;

  @NonNull
  public final ConstraintLayout orderDetailsContainer;

  @NonNull
  public final Button orderDetailsCurrency;

  @NonNull
  public final TextView orderDetailsCurrencyHeader;

  @NonNull
  public final Button orderDetailsExpected;

  @NonNull
  public final TextView orderDetailsExpectedHeader;

  @NonNull
  public final Button orderDetailsPaymentTerm;

  @NonNull
  public final TextView orderDetailsPaymentTermHeader;

  @NonNull
  public final EditText orderDetailsPurchaseOrder;

  @NonNull
  public final TextView orderDetailsPurchaseOrderHeader;

  @NonNull
  public final Button orderDetailsTaxClass;

  @NonNull
  public final TextView orderDetailsTaxClassHeader;

  @NonNull
  public final TextView orderLocationHeader;

  /**
   * Declared as a plain View, so only View methods are available on it without a further cast, and
   * bind accepts any widget type for this id.
   */
  @NonNull
  public final View shippingChevronDivide;

  @NonNull
  public final TextView shippingLocationAddress1;

  @NonNull
  public final TextView shippingLocationAddress2;

  @NonNull
  public final TextView shippingLocationChevron;

  @NonNull
  public final TextView shippingLocationCity;

  @NonNull
  public final ConstraintLayout shippingLocationContainer;

  @NonNull
  public final TextView shippingLocationDescription;

  @NonNull
  public final ConstraintLayout shippingLocationDetailsContainer;

  @NonNull
  public final TextView shippingLocationMessage;

  @NonNull
  public final TextView shippingLocationZip;

  @NonNull
  public final ImageButton shippingMapButton;

  @NonNull
  public final TextView shippingMapDistance;

  /**
   * Private, so bind is the only way to obtain an instance and every argument has already passed
   * its null check. The constructor only stores the references and does no checking of its own.
   */
  private ItemOrderCheckoutOrderDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderDetailsBar, @NonNull Button orderDetailsCarrier,
      @NonNull TextView orderDetailsCarrierHeader, @NonNull EditText orderDetailsComments,
      @NonNull TextView orderDetailsCommentsHeader, @NonNull ConstraintLayout orderDetailsContainer,
      @NonNull Button orderDetailsCurrency, @NonNull TextView orderDetailsCurrencyHeader,
      @NonNull Button orderDetailsExpected, @NonNull TextView orderDetailsExpectedHeader,
      @NonNull Button orderDetailsPaymentTerm, @NonNull TextView orderDetailsPaymentTermHeader,
      @NonNull EditText orderDetailsPurchaseOrder,
      @NonNull TextView orderDetailsPurchaseOrderHeader, @NonNull Button orderDetailsTaxClass,
      @NonNull TextView orderDetailsTaxClassHeader, @NonNull TextView orderLocationHeader,
      @NonNull View shippingChevronDivide, @NonNull TextView shippingLocationAddress1,
      @NonNull TextView shippingLocationAddress2, @NonNull TextView shippingLocationChevron,
      @NonNull TextView shippingLocationCity, @NonNull ConstraintLayout shippingLocationContainer,
      @NonNull TextView shippingLocationDescription,
      @NonNull ConstraintLayout shippingLocationDetailsContainer,
      @NonNull TextView shippingLocationMessage, @NonNull TextView shippingLocationZip,
      @NonNull ImageButton shippingMapButton, @NonNull TextView shippingMapDistance) {
    this.rootView = rootView;
    this.orderDetailsBar = orderDetailsBar;
    this.orderDetailsCarrier = orderDetailsCarrier;
    this.orderDetailsCarrierHeader = orderDetailsCarrierHeader;
    this.orderDetailsComments = orderDetailsComments;
    this.orderDetailsCommentsHeader = orderDetailsCommentsHeader;
    this.orderDetailsContainer = orderDetailsContainer;
    this.orderDetailsCurrency = orderDetailsCurrency;
    this.orderDetailsCurrencyHeader = orderDetailsCurrencyHeader;
    this.orderDetailsExpected = orderDetailsExpected;
    this.orderDetailsExpectedHeader = orderDetailsExpectedHeader;
    this.orderDetailsPaymentTerm = orderDetailsPaymentTerm;
    this.orderDetailsPaymentTermHeader = orderDetailsPaymentTermHeader;
    this.orderDetailsPurchaseOrder = orderDetailsPurchaseOrder;
    this.orderDetailsPurchaseOrderHeader = orderDetailsPurchaseOrderHeader;
    this.orderDetailsTaxClass = orderDetailsTaxClass;
    this.orderDetailsTaxClassHeader = orderDetailsTaxClassHeader;
    this.orderLocationHeader = orderLocationHeader;
    this.shippingChevronDivide = shippingChevronDivide;
    this.shippingLocationAddress1 = shippingLocationAddress1;
    this.shippingLocationAddress2 = shippingLocationAddress2;
    this.shippingLocationChevron = shippingLocationChevron;
    this.shippingLocationCity = shippingLocationCity;
    this.shippingLocationContainer = shippingLocationContainer;
    this.shippingLocationDescription = shippingLocationDescription;
    this.shippingLocationDetailsContainer = shippingLocationDetailsContainer;
    this.shippingLocationMessage = shippingLocationMessage;
    this.shippingLocationZip = shippingLocationZip;
    this.shippingMapButton = shippingMapButton;
    this.shippingMapDistance = shippingMapDistance;
  }

  /**
   * Returns the very view that was passed to bind, which contains every view held in the public
   * fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the returned root has no parent and its layout
   * parameters are not resolved against any container.
   */
  @NonNull
  public static ItemOrderCheckoutOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderCheckoutOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout parameters can be built for
    // it. Attachment is always done by hand below, so the binding is created from the root whether
    // or not it was added.
    View root = inflater.inflate(R.layout.item_order_checkout_order_details, parent, false);
    // When attachToParent is true, parent must be non-null, because the next call dereferences it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderCheckoutOrderDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id of the
    // lookup that failed, which the error message then names.
    int id;
    // Any break leaves this block, skips the return at its end and falls through to the throw
    // below. The lookups run in a fixed order, and the first one that returns null ends the
    // search.
    missingId: {
      id = R.id.order_details_bar;
      // findChildViewById is generic, so assigning its result to TextView inserts a cast. If this
      // id belongs to a view of another type, the cast raises a ClassCastException instead of the
      // missing-view error.
      TextView orderDetailsBar = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsBar == null) {
        break missingId;
      }

      id = R.id.order_details_carrier;
      Button orderDetailsCarrier = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsCarrier == null) {
        break missingId;
      }

      id = R.id.order_details_carrier_header;
      TextView orderDetailsCarrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsCarrierHeader == null) {
        break missingId;
      }

      id = R.id.order_details_comments;
      EditText orderDetailsComments = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsComments == null) {
        break missingId;
      }

      id = R.id.order_details_comments_header;
      TextView orderDetailsCommentsHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsCommentsHeader == null) {
        break missingId;
      }

      id = R.id.order_details_container;
      ConstraintLayout orderDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsContainer == null) {
        break missingId;
      }

      id = R.id.order_details_currency;
      Button orderDetailsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsCurrency == null) {
        break missingId;
      }

      id = R.id.order_details_currency_header;
      TextView orderDetailsCurrencyHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsCurrencyHeader == null) {
        break missingId;
      }

      id = R.id.order_details_expected;
      Button orderDetailsExpected = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsExpected == null) {
        break missingId;
      }

      id = R.id.order_details_expected_header;
      TextView orderDetailsExpectedHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsExpectedHeader == null) {
        break missingId;
      }

      id = R.id.order_details_payment_term;
      Button orderDetailsPaymentTerm = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsPaymentTerm == null) {
        break missingId;
      }

      id = R.id.order_details_payment_term_header;
      TextView orderDetailsPaymentTermHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsPaymentTermHeader == null) {
        break missingId;
      }

      id = R.id.order_details_purchase_order;
      EditText orderDetailsPurchaseOrder = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsPurchaseOrder == null) {
        break missingId;
      }

      id = R.id.order_details_purchase_order_header;
      TextView orderDetailsPurchaseOrderHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsPurchaseOrderHeader == null) {
        break missingId;
      }

      id = R.id.order_details_tax_class;
      Button orderDetailsTaxClass = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTaxClass == null) {
        break missingId;
      }

      id = R.id.order_details_tax_class_header;
      TextView orderDetailsTaxClassHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTaxClassHeader == null) {
        break missingId;
      }

      id = R.id.order_location_header;
      TextView orderLocationHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderLocationHeader == null) {
        break missingId;
      }

      id = R.id.shipping_chevron_divide;
      // The target type is plain View, so any widget carrying this id is accepted here.
      View shippingChevronDivide = ViewBindings.findChildViewById(rootView, id);
      if (shippingChevronDivide == null) {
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

      id = R.id.shipping_location_chevron;
      TextView shippingLocationChevron = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationChevron == null) {
        break missingId;
      }

      id = R.id.shipping_location_city;
      TextView shippingLocationCity = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationCity == null) {
        break missingId;
      }

      id = R.id.shipping_location_container;
      ConstraintLayout shippingLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationContainer == null) {
        break missingId;
      }

      id = R.id.shipping_location_description;
      TextView shippingLocationDescription = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationDescription == null) {
        break missingId;
      }

      id = R.id.shipping_location_details_container;
      ConstraintLayout shippingLocationDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (shippingLocationDetailsContainer == null) {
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
      ImageButton shippingMapButton = ViewBindings.findChildViewById(rootView, id);
      if (shippingMapButton == null) {
        break missingId;
      }

      id = R.id.shipping_map_distance;
      TextView shippingMapDistance = ViewBindings.findChildViewById(rootView, id);
      if (shippingMapDistance == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups found a view. The cast of rootView can still
      // fail with a ClassCastException if the bound view is not a ConstraintLayout.
      return new ItemOrderCheckoutOrderDetailsBinding((ConstraintLayout) rootView, orderDetailsBar,
          orderDetailsCarrier, orderDetailsCarrierHeader, orderDetailsComments,
          orderDetailsCommentsHeader, orderDetailsContainer, orderDetailsCurrency,
          orderDetailsCurrencyHeader, orderDetailsExpected, orderDetailsExpectedHeader,
          orderDetailsPaymentTerm, orderDetailsPaymentTermHeader, orderDetailsPurchaseOrder,
          orderDetailsPurchaseOrderHeader, orderDetailsTaxClass, orderDetailsTaxClassHeader,
          orderLocationHeader, shippingChevronDivide, shippingLocationAddress1,
          shippingLocationAddress2, shippingLocationChevron, shippingLocationCity,
          shippingLocationContainer, shippingLocationDescription,
          shippingLocationDetailsContainer, shippingLocationMessage, shippingLocationZip,
          shippingMapButton, shippingMapDistance);
    }
    // The id is turned back into its full resource name, in package:type/entry form. For example,
    // if only the R.id.shipping_location_zip lookup returned null, id still holds that value and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, so callers that want to recover must catch that type. Only
    // the first missing id is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
