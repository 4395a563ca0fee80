/*
 * Gives callers typed references to the views of the item_product_list_uom layout. Both inflate
 * methods end in bind, which can also be called directly on a view that is already inflated. bind
 * resolves each required child by id in a fixed order and builds the binding only when all of them
 * exist; the first missing one produces a NullPointerException naming that id. The root must be a
 * FrameLayout and is exposed both by getRoot() and as bgView.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Only bind can create instances, because the constructor is private, so every public view field
 * is non-null once a binding exists.
 */
public final class ItemProductListUomBinding implements ViewBinding {
  /**
   * The inflated top-level view returned by getRoot; bind stores the same object in bgView.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backgroundImageView;

  @NonNull
  public final ImageView barcodeIcon;

  /**
   * bind fills this with the root itself, not with a looked-up child.
   */
  @NonNull
  public final FrameLayout bgView;

  @NonNull
  public final LinearLayout orderContainer;

  @NonNull
  public final Button orderMinus;

  @NonNull
  public final Button orderPlus;

  /**
   * The field type is EditText, so the order_quantity view in the layout must be an EditText or a
   * subclass of it.
   */
  @NonNull
  public final EditText orderQuantity;

  @NonNull
  public final Button orderQuantityButton;

  @NonNull
  public final TextView uomCurrency;

  @NonNull
  public final TextView uomDefaultMaxOq;

  @NonNull
  public final TextView uomDefaultMinOq;

  @NonNull
  public final TextView uomDefaultOi;

  @NonNull
  public final TextView uomPrice;

  @NonNull
  public final LinearLayout uomPriceContainer;

  @NonNull
  public final TextView uomTitle;

  @NonNull
  public final TextView uomUpc;

  @NonNull
  public final LinearLayout upcContainer;

  /**
   * Plain assignment with no checks; bind guarantees that no argument is null.
   */
  private ItemProductListUomBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backgroundImageView, @NonNull ImageView barcodeIcon,
      @NonNull FrameLayout bgView, @NonNull LinearLayout orderContainer, @NonNull Button orderMinus,
      @NonNull Button orderPlus, @NonNull EditText orderQuantity,
      @NonNull Button orderQuantityButton, @NonNull TextView uomCurrency,
      @NonNull TextView uomDefaultMaxOq, @NonNull TextView uomDefaultMinOq,
      @NonNull TextView uomDefaultOi, @NonNull TextView uomPrice,
      @NonNull LinearLayout uomPriceContainer, @NonNull TextView uomTitle, @NonNull TextView uomUpc,
      @NonNull LinearLayout upcContainer) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.barcodeIcon = barcodeIcon;
    this.bgView = bgView;
    this.orderContainer = orderContainer;
    this.orderMinus = orderMinus;
    this.orderPlus = orderPlus;
    this.orderQuantity = orderQuantity;
    this.orderQuantityButton = orderQuantityButton;
    this.uomCurrency = uomCurrency;
    this.uomDefaultMaxOq = uomDefaultMaxOq;
    this.uomDefaultMinOq = uomDefaultMinOq;
    this.uomDefaultOi = uomDefaultOi;
    this.uomPrice = uomPrice;
    this.uomPriceContainer = uomPriceContainer;
    this.uomTitle = uomTitle;
    this.uomUpc = uomUpc;
    this.upcContainer = upcContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_* attributes do not become LayoutParams until the view is
   * added to a container.
   */
  @NonNull
  public static ItemProductListUomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for LayoutParams even when attachToParent is false.
   */
  @NonNull
  public static ItemProductListUomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root itself, which bind requires, instead of the
    // parent.
    View root = inflater.inflate(R.layout.item_product_list_uom, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id is reported. If order_plus and uom_title are both missing,
   * the error names order_plus, because it is checked first.
   */
  @NonNull
  public static ItemProductListUomBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // A break leaves the block without reaching the return, landing on the error path with id
    // still holding the failed lookup.
    missingId: {
      id = R.id.background_image_view;
      LinearLayout backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.barcode_icon;
      ImageView barcodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (barcodeIcon == null) {
        break missingId;
      }

      // The root is cast only after background_image_view and barcode_icon are found. A missing
      // one of those is reported first, even when the root is not a FrameLayout; otherwise a root
      // of another type throws ClassCastException here.
      FrameLayout bgView = (FrameLayout) rootView;

      id = R.id.order_container;
      LinearLayout orderContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderContainer == null) {
        break missingId;
      }

      id = R.id.order_minus;
      Button orderMinus = ViewBindings.findChildViewById(rootView, id);
      if (orderMinus == null) {
        break missingId;
      }

      id = R.id.order_plus;
      Button orderPlus = ViewBindings.findChildViewById(rootView, id);
      if (orderPlus == null) {
        break missingId;
      }

      id = R.id.order_quantity;
      // The generic lookup's result is cast unchecked on assignment, so a view of the wrong class
      // throws ClassCastException instead of counting as missing.
      EditText orderQuantity = ViewBindings.findChildViewById(rootView, id);
      if (orderQuantity == null) {
        break missingId;
      }

      id = R.id.order_quantity_button;
      Button orderQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (orderQuantityButton == null) {
        break missingId;
      }

      id = R.id.uom_currency;
      TextView uomCurrency = ViewBindings.findChildViewById(rootView, id);
      if (uomCurrency == null) {
        break missingId;
      }

      id = R.id.uom_default_max_oq;
      TextView uomDefaultMaxOq = ViewBindings.findChildViewById(rootView, id);
      if (uomDefaultMaxOq == null) {
        break missingId;
      }

      id = R.id.uom_default_min_oq;
      TextView uomDefaultMinOq = ViewBindings.findChildViewById(rootView, id);
      if (uomDefaultMinOq == null) {
        break missingId;
      }

      id = R.id.uom_default_oi;
      TextView uomDefaultOi = ViewBindings.findChildViewById(rootView, id);
      if (uomDefaultOi == null) {
        break missingId;
      }

      id = R.id.uom_price;
      TextView uomPrice = ViewBindings.findChildViewById(rootView, id);
      if (uomPrice == null) {
        break missingId;
      }

      id = R.id.uom_price_container;
      LinearLayout uomPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (uomPriceContainer == null) {
        break missingId;
      }

      id = R.id.uom_title;
      TextView uomTitle = ViewBindings.findChildViewById(rootView, id);
      if (uomTitle == null) {
        break missingId;
      }

      id = R.id.uom_upc;
      TextView uomUpc = ViewBindings.findChildViewById(rootView, id);
      if (uomUpc == null) {
        break missingId;
      }

      id = R.id.upc_container;
      LinearLayout upcContainer = ViewBindings.findChildViewById(rootView, id);
      if (upcContainer == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; the root passed here is the same object as bgView.
      return new ItemProductListUomBinding((FrameLayout) rootView, backgroundImageView, barcodeIcon,
          bgView, orderContainer, orderMinus, orderPlus, orderQuantity, orderQuantityButton,
          uomCurrency, uomDefaultMaxOq, uomDefaultMinOq, uomDefaultOi, uomPrice, uomPriceContainer,
          uomTitle, uomUpc, upcContainer);
    }
    // Turns the numeric id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers detecting a missing view must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
