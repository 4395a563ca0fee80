/*
 * Gives callers typed references to the views of the item_product_list_variant layout. Either
 * inflate method inflates the layout and hands the root to bind, and bind can also wrap a view
 * inflated elsewhere. bind looks up every required child by id in a fixed order and builds the
 * binding only if all are present. Otherwise it throws a NullPointerException naming the first id
 * it could not find. The root must be a FrameLayout and is reachable both through getRoot() and
 * the bgView field.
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

/**
 * The private constructor means instances come only from bind, so each public view field refers to
 * a view that was found.
 */
public final class ItemProductListVariantBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot; bind stores the same object in bgView.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backgroundImageView;

  /**
   * Filled by bind with the root itself rather than a child, so it is the same view as getRoot().
   */
  @NonNull
  public final FrameLayout bgView;

  @NonNull
  public final TextView defaultUomLabel;

  @NonNull
  public final TextView variantCurrency;

  @NonNull
  public final TextView variantDefaultMaxOq;

  @NonNull
  public final TextView variantDefaultMinOq;

  @NonNull
  public final TextView variantDefaultOi;

  /**
   * The field type is ImageView, so the lookup also accepts any subclass of it in the layout; a
   * view outside that hierarchy fails the cast.
   */
  @NonNull
  public final ImageView variantImage;

  @NonNull
  public final ImageButton variantInfoButton;

  @NonNull
  public final ImageView variantOrderLoadingIndicator;

  @NonNull
  public final TextView variantPrice;

  @NonNull
  public final LinearLayout variantPriceContainer;

  @NonNull
  public final RelativeLayout variantQuantityContainer;

  @NonNull
  public final Button variantQuickAdd;

  @NonNull
  public final TextView variantSku;

  @NonNull
  public final TextView variantTitle;

  @NonNull
  public final TextView variantUomCountLabel;

  /**
   * Performs no checks of its own; bind has already ensured every argument is non-null.
   */
  private ItemProductListVariantBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backgroundImageView, @NonNull FrameLayout bgView,
      @NonNull TextView defaultUomLabel, @NonNull TextView variantCurrency,
      @NonNull TextView variantDefaultMaxOq, @NonNull TextView variantDefaultMinOq,
      @NonNull TextView variantDefaultOi, @NonNull ImageView variantImage,
      @NonNull ImageButton variantInfoButton, @NonNull ImageView variantOrderLoadingIndicator,
      @NonNull TextView variantPrice, @NonNull LinearLayout variantPriceContainer,
      @NonNull RelativeLayout variantQuantityContainer, @NonNull Button variantQuickAdd,
      @NonNull TextView variantSku, @NonNull TextView variantTitle,
      @NonNull TextView variantUomCountLabel) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.bgView = bgView;
    this.defaultUomLabel = defaultUomLabel;
    this.variantCurrency = variantCurrency;
    this.variantDefaultMaxOq = variantDefaultMaxOq;
    this.variantDefaultMinOq = variantDefaultMinOq;
    this.variantDefaultOi = variantDefaultOi;
    this.variantImage = variantImage;
    this.variantInfoButton = variantInfoButton;
    this.variantOrderLoadingIndicator = variantOrderLoadingIndicator;
    this.variantPrice = variantPrice;
    this.variantPriceContainer = variantPriceContainer;
    this.variantQuantityContainer = variantQuantityContainer;
    this.variantQuickAdd = variantQuickAdd;
    this.variantSku = variantSku;
    this.variantTitle = variantTitle;
    this.variantUomCountLabel = variantUomCountLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_* attributes are not turned into LayoutParams until it is
   * added to a container.
   */
  @NonNull
  public static ItemProductListVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Even when attachToParent is false, the parent still lets the inflater create LayoutParams
   * matching the parent's type.
   */
  @NonNull
  public static ItemProductListVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not the parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.item_product_list_variant, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order written, so the error always names the earliest missing id. For
   * example, with variant_price and variant_sku both absent, the message names variant_price.
   */
  @NonNull
  public static ItemProductListVariantBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // Any break skips the return and reaches the error path, with id holding the failed lookup.
    missingId: {
      id = R.id.background_image_view;
      LinearLayout backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a missing background_image_view is reported even
      // when the root is not a FrameLayout. Otherwise, a root of another type throws
      // ClassCastException at this line.
      FrameLayout bgView = (FrameLayout) rootView;

      id = R.id.default_uom_label;
      TextView defaultUomLabel = ViewBindings.findChildViewById(rootView, id);
      if (defaultUomLabel == null) {
        break missingId;
      }

      id = R.id.variant_currency;
      TextView variantCurrency = ViewBindings.findChildViewById(rootView, id);
      if (variantCurrency == null) {
        break missingId;
      }

      id = R.id.variant_default_max_oq;
      TextView variantDefaultMaxOq = ViewBindings.findChildViewById(rootView, id);
      if (variantDefaultMaxOq == null) {
        break missingId;
      }

      id = R.id.variant_default_min_oq;
      TextView variantDefaultMinOq = ViewBindings.findChildViewById(rootView, id);
      if (variantDefaultMinOq == null) {
        break missingId;
      }

      id = R.id.variant_default_oi;
      TextView variantDefaultOi = ViewBindings.findChildViewById(rootView, id);
      if (variantDefaultOi == null) {
        break missingId;
      }

      id = R.id.variant_image;
      ImageView variantImage = ViewBindings.findChildViewById(rootView, id);
      if (variantImage == null) {
        break missingId;
      }

      id = R.id.variant_info_button;
      ImageButton variantInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (variantInfoButton == null) {
        break missingId;
      }

      id = R.id.variant_order_loading_indicator;
      // The generic lookup's result is cast unchecked on assignment, so a view with this id but
      // the wrong class raises ClassCastException rather than the missing-view error.
      ImageView variantOrderLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (variantOrderLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.variant_price;
      TextView variantPrice = ViewBindings.findChildViewById(rootView, id);
      if (variantPrice == null) {
        break missingId;
      }

      id = R.id.variant_price_container;
      LinearLayout variantPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (variantPriceContainer == null) {
        break missingId;
      }

      id = R.id.variant_quantity_container;
      RelativeLayout variantQuantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (variantQuantityContainer == null) {
        break missingId;
      }

      id = R.id.variant_quick_add;
      Button variantQuickAdd = ViewBindings.findChildViewById(rootView, id);
      if (variantQuickAdd == null) {
        break missingId;
      }

      id = R.id.variant_sku;
      TextView variantSku = ViewBindings.findChildViewById(rootView, id);
      if (variantSku == null) {
        break missingId;
      }

      id = R.id.variant_title;
      TextView variantTitle = ViewBindings.findChildViewById(rootView, id);
      if (variantTitle == null) {
        break missingId;
      }

      id = R.id.variant_uom_count_label;
      TextView variantUomCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (variantUomCountLabel == null) {
        break missingId;
      }

      // Only reached after all lookups succeeded; the root passed first is the same object already
      // stored as bgView.
      return new ItemProductListVariantBinding((FrameLayout) rootView, backgroundImageView, bgView,
          defaultUomLabel, variantCurrency, variantDefaultMaxOq, variantDefaultMinOq,
          variantDefaultOi, variantImage, variantInfoButton, variantOrderLoadingIndicator,
          variantPrice, variantPriceContainer, variantQuantityContainer, variantQuickAdd,
          variantSku, variantTitle, variantUomCountLabel);
    }
    // Converts the numeric id of the failed lookup into its qualified resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so any caller handling missing views has to catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
