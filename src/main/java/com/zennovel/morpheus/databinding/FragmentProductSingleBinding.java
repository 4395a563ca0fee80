/*
 * Binds the 15 named views of the single-product layout to typed final fields. They include an
 * image ViewPager with a TabLayout, a Spinner and a MaxHeightRecyclerView. The inflate overloads
 * inflate R.layout.fragment_product_single and pass the root to bind. bind looks each view up by
 * id in a fixed order and throws on the first one that is absent, naming it by resource name. No
 * field besides the private rootView refers to the root, which is cast to FrameLayout only when
 * the binding is constructed.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.MaxHeightRecyclerView;

public final class FragmentProductSingleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout orderControlContainer;

  @NonNull
  public final MaxHeightRecyclerView orderUomRecycler;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final ScrollView productDescriptionScrollview;

  @NonNull
  public final RelativeLayout productImageContainer;

  @NonNull
  public final TabLayout productImageIndicator;

  @NonNull
  public final ViewPager productImageSlider;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productShowingLabel;

  @NonNull
  public final TextView productSku;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final Spinner productVariantSpinner;

  /**
   * Declared as plain View, so whatever class the layout uses under swipe_catcher is accepted
   * without a cast failure.
   */
  @NonNull
  public final View swipeCatcher;

  @NonNull
  public final LinearLayout uomOrderHeader;

  @NonNull
  public final LinearLayout viewBg;

  /**
   * Private and reached only from bind after all 15 lookups have found their views. It only stores
   * the references.
   */
  private FragmentProductSingleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout orderControlContainer, @NonNull MaxHeightRecyclerView orderUomRecycler,
      @NonNull TextView productDescription, @NonNull ScrollView productDescriptionScrollview,
      @NonNull RelativeLayout productImageContainer, @NonNull TabLayout productImageIndicator,
      @NonNull ViewPager productImageSlider, @NonNull TextView productPrice,
      @NonNull TextView productShowingLabel, @NonNull TextView productSku,
      @NonNull TextView productTitle, @NonNull Spinner productVariantSpinner,
      @NonNull View swipeCatcher, @NonNull LinearLayout uomOrderHeader,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.orderControlContainer = orderControlContainer;
    this.orderUomRecycler = orderUomRecycler;
    this.productDescription = productDescription;
    this.productDescriptionScrollview = productDescriptionScrollview;
    this.productImageContainer = productImageContainer;
    this.productImageIndicator = productImageIndicator;
    this.productImageSlider = productImageSlider;
    this.productPrice = productPrice;
    this.productShowingLabel = productShowingLabel;
    this.productSku = productSku;
    this.productTitle = productTitle;
    this.productVariantSpinner = productVariantSpinner;
    this.swipeCatcher = swipeCatcher;
    this.uomOrderHeader = uomOrderHeader;
    this.viewBg = viewBg;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated without a container, so its layout attributes get no parent to resolve
   * against, and it is returned detached.
   */
  @NonNull
  public static FragmentProductSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater. Attaching happens through addView, and
   * only when attachToParent is true, so parent must be non-null in that case.
   */
  @NonNull
  public static FragmentProductSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached when bind runs, so a missing view still leaves it inside parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * The FrameLayout cast here happens only at the return, after every lookup. A root of another
   * class whose children are all present therefore fails late, with a ClassCastException.
   */
  @NonNull
  public static FragmentProductSingleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A null result breaks out of this block with id holding the failing view's id. A full pass
    // returns from inside, so code after the block runs only on failure.
    missingId: {
      id = R.id.order_control_container;
      LinearLayout orderControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderControlContainer == null) {
        break missingId;
      }

      id = R.id.order_uom_recycler;
      MaxHeightRecyclerView orderUomRecycler = ViewBindings.findChildViewById(rootView, id);
      if (orderUomRecycler == null) {
        break missingId;
      }

      id = R.id.product_description;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_description_scrollview;
      ScrollView productDescriptionScrollview = ViewBindings.findChildViewById(rootView, id);
      if (productDescriptionScrollview == null) {
        break missingId;
      }

      id = R.id.product_image_container;
      RelativeLayout productImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (productImageContainer == null) {
        break missingId;
      }

      id = R.id.product_image_indicator;
      // The generic lookup takes the TabLayout type from this variable. A view of another class
      // under this id raises a ClassCastException here instead of the missing-view message.
      TabLayout productImageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (productImageIndicator == null) {
        break missingId;
      }

      id = R.id.product_image_slider;
      // Typed as androidx ViewPager, so the layout must use that class or a subclass under
      // product_image_slider.
      ViewPager productImageSlider = ViewBindings.findChildViewById(rootView, id);
      if (productImageSlider == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_showing_label;
      TextView productShowingLabel = ViewBindings.findChildViewById(rootView, id);
      if (productShowingLabel == null) {
        break missingId;
      }

      id = R.id.product_sku;
      TextView productSku = ViewBindings.findChildViewById(rootView, id);
      if (productSku == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.product_variant_spinner;
      Spinner productVariantSpinner = ViewBindings.findChildViewById(rootView, id);
      if (productVariantSpinner == null) {
        break missingId;
      }

      id = R.id.swipe_catcher;
      View swipeCatcher = ViewBindings.findChildViewById(rootView, id);
      if (swipeCatcher == null) {
        break missingId;
      }

      id = R.id.uom_order_header;
      LinearLayout uomOrderHeader = ViewBindings.findChildViewById(rootView, id);
      if (uomOrderHeader == null) {
        break missingId;
      }

      id = R.id.view_bg;
      LinearLayout viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new FragmentProductSingleBinding((FrameLayout) rootView, orderControlContainer,
          orderUomRecycler, productDescription, productDescriptionScrollview,
          productImageContainer, productImageIndicator, productImageSlider, productPrice,
          productShowingLabel, productSku, productTitle, productVariantSpinner, swipeCatcher,
          uomOrderHeader, viewBg);
    }
    // Example: if product_sku is the first absent view, the earlier lookups pass and id stays at
    // R.id.product_sku. The message then ends with the resource name whose entry is product_sku.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never yield a binding with missing
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
