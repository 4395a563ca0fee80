/*
 * Gives callers typed references to the views of the item_product_list layout, so they need no
 * repeated findViewById calls. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated view straight to bind. bind looks
 * up each required child by id in a fixed order and builds the binding only when every lookup
 * succeeds. The first absent id aborts with a NullPointerException that names that resource. The
 * root must be a FrameLayout, and it is exposed twice, as getRoot() and as bgView.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.MinHeightImageView;

/**
 * The constructor is private, so an instance can only come from bind, and every public field of a
 * built binding therefore holds a view that was actually found.
 */
public final class ItemProductListBinding implements ViewBinding {
  /**
   * The top-level view of the layout, returned by getRoot; bind stores this same object in bgView.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backgroundImageView;

  /**
   * Not a child lookup: bind assigns the root itself here, so bgView and getRoot() are one view.
   */
  @NonNull
  public final FrameLayout bgView;

  @NonNull
  public final TextView defaultUomLabel;

  @NonNull
  public final ImageView orderLoadingIndicator;

  @NonNull
  public final Button orderQuickAdd;

  @NonNull
  public final TextView productCurrency;

  @NonNull
  public final TextView productDefaultMaxOq;

  @NonNull
  public final TextView productDefaultMinOq;

  @NonNull
  public final TextView productDefaultOi;

  @NonNull
  public final TextView productDescription;

  /**
   * Declared as the app's own MinHeightImageView type, so the product_image view in the layout
   * must be that class or a subclass of it.
   */
  @NonNull
  public final MinHeightImageView productImage;

  @NonNull
  public final FrameLayout productImageContainer;

  @NonNull
  public final ImageButton productInfoButton;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final LinearLayout productPriceContainer;

  @NonNull
  public final TextView productSku;

  @NonNull
  public final LinearLayout productSkuContainer;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView productUomCountLabel;

  @NonNull
  public final RelativeLayout quantityContainer;

  @NonNull
  public final TextView variantChevron;

  /**
   * Only stores the references and performs no checks, because bind has already rejected every
   * null before calling it.
   */
  private ItemProductListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backgroundImageView, @NonNull FrameLayout bgView,
      @NonNull TextView defaultUomLabel, @NonNull ImageView orderLoadingIndicator,
      @NonNull Button orderQuickAdd, @NonNull TextView productCurrency,
      @NonNull TextView productDefaultMaxOq, @NonNull TextView productDefaultMinOq,
      @NonNull TextView productDefaultOi, @NonNull TextView productDescription,
      @NonNull MinHeightImageView productImage, @NonNull FrameLayout productImageContainer,
      @NonNull ImageButton productInfoButton, @NonNull TextView productPrice,
      @NonNull LinearLayout productPriceContainer, @NonNull TextView productSku,
      @NonNull LinearLayout productSkuContainer, @NonNull TextView productTitle,
      @NonNull TextView productUomCountLabel, @NonNull RelativeLayout quantityContainer,
      @NonNull TextView variantChevron) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.bgView = bgView;
    this.defaultUomLabel = defaultUomLabel;
    this.orderLoadingIndicator = orderLoadingIndicator;
    this.orderQuickAdd = orderQuickAdd;
    this.productCurrency = productCurrency;
    this.productDefaultMaxOq = productDefaultMaxOq;
    this.productDefaultMinOq = productDefaultMinOq;
    this.productDefaultOi = productDefaultOi;
    this.productDescription = productDescription;
    this.productImage = productImage;
    this.productImageContainer = productImageContainer;
    this.productInfoButton = productInfoButton;
    this.productPrice = productPrice;
    this.productPriceContainer = productPriceContainer;
    this.productSku = productSku;
    this.productSkuContainer = productSkuContainer;
    this.productTitle = productTitle;
    this.productUomCountLabel = productUomCountLabel;
    this.quantityContainer = quantityContainer;
    this.variantChevron = variantChevron;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, which matches the cast that bind applies
   * to the root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so the root's own
   * layout_* attributes are dropped until it is added somewhere.
   */
  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent while attaching is handled separately lets the inflater create LayoutParams
   * of the parent's type for the root.
   */
  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so that inflate returns the layout root itself rather than the parent,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.item_product_list, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so on this path the returned root is already a child of
    // parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere. The lookups run in the order listed, so on failure
   * the error names the first missing view. For example, if both default_uom_label and
   * product_price are absent, the message names default_uom_label.
   */
  @NonNull
  public static ItemProductListBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // Each break skips the return at the end of the block and falls through to the error path,
    // with id still set to the lookup that failed.
    missingId: {
      id = R.id.background_image_view;
      LinearLayout backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      // The cast runs only after the first lookup. A hierarchy without background_image_view
      // therefore fails with the missing-view error even if its root is not a FrameLayout.
      // Otherwise, a root of another type throws ClassCastException here.
      FrameLayout bgView = (FrameLayout) rootView;

      id = R.id.default_uom_label;
      TextView defaultUomLabel = ViewBindings.findChildViewById(rootView, id);
      if (defaultUomLabel == null) {
        break missingId;
      }

      id = R.id.order_loading_indicator;
      ImageView orderLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (orderLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.order_quick_add;
      Button orderQuickAdd = ViewBindings.findChildViewById(rootView, id);
      if (orderQuickAdd == null) {
        break missingId;
      }

      id = R.id.product_currency;
      TextView productCurrency = ViewBindings.findChildViewById(rootView, id);
      if (productCurrency == null) {
        break missingId;
      }

      id = R.id.product_default_max_oq;
      TextView productDefaultMaxOq = ViewBindings.findChildViewById(rootView, id);
      if (productDefaultMaxOq == null) {
        break missingId;
      }

      id = R.id.product_default_min_oq;
      TextView productDefaultMinOq = ViewBindings.findChildViewById(rootView, id);
      if (productDefaultMinOq == null) {
        break missingId;
      }

      id = R.id.product_default_oi;
      TextView productDefaultOi = ViewBindings.findChildViewById(rootView, id);
      if (productDefaultOi == null) {
        break missingId;
      }

      id = R.id.product_description;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_image;
      // The lookup is generic, and its result is cast unchecked when assigned. A product_image
      // view of another class therefore throws ClassCastException rather than being reported as
      // missing.
      MinHeightImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_image_container;
      FrameLayout productImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (productImageContainer == null) {
        break missingId;
      }

      id = R.id.product_info_button;
      ImageButton productInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (productInfoButton == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_price_container;
      LinearLayout productPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (productPriceContainer == null) {
        break missingId;
      }

      id = R.id.product_sku;
      TextView productSku = ViewBindings.findChildViewById(rootView, id);
      if (productSku == null) {
        break missingId;
      }

      id = R.id.product_sku_container;
      LinearLayout productSkuContainer = ViewBindings.findChildViewById(rootView, id);
      if (productSkuContainer == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.product_uom_count_label;
      TextView productUomCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (productUomCountLabel == null) {
        break missingId;
      }

      id = R.id.quantity_container;
      RelativeLayout quantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityContainer == null) {
        break missingId;
      }

      id = R.id.variant_chevron;
      TextView variantChevron = ViewBindings.findChildViewById(rootView, id);
      if (variantChevron == null) {
        break missingId;
      }

      // Reached only when all the lookups above succeeded. The root is cast again for the
      // constructor, but it is the same object as bgView.
      return new ItemProductListBinding((FrameLayout) rootView, backgroundImageView, bgView,
          defaultUomLabel, orderLoadingIndicator, orderQuickAdd, productCurrency,
          productDefaultMaxOq, productDefaultMinOq, productDefaultOi, productDescription,
          productImage, productImageContainer, productInfoButton, productPrice, productPriceContainer,
          productSku, productSkuContainer, productTitle, productUomCountLabel, quantityContainer,
          variantChevron);
    }
    // getResourceName converts the failed numeric id into its qualified resource name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller handling missing views must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
