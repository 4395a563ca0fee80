/*
 * Binds the views of the product-list layout to typed final fields so callers reach them without
 * repeated id lookups. Either inflate overload inflates R.layout.fragment_product_list and hands
 * the root to bind. bind resolves 23 child views by id in a fixed order, stops at the first one
 * that is absent, and throws with that view's resource name. The root must be a FrameLayout, and
 * it serves both as the binding root and as bgView. The private constructor is reached only after
 * every lookup has found its view, so callers never get a binding with a null view field.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.ClearableEditText;
import com.zennovel.morpheus.utility.ui.MaxHeightRecyclerView;

public final class FragmentProductListBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. bind passes this same object again as bgView, so both
   * fields refer to one FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bgView;

  @NonNull
  public final TextView cartBadge;

  @NonNull
  public final ImageButton cartButton;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final ImageButton filterBarScan;

  @NonNull
  public final ImageButton filterBarScanAdd;

  @NonNull
  public final ClearableEditText filterBarSearch;

  @NonNull
  public final LinearLayout filterView;

  @NonNull
  public final LinearLayout filterViewCategoryControl;

  @NonNull
  public final MaxHeightRecyclerView filterViewCategoryList;

  @NonNull
  public final Button filterViewCategoryListClearButton;

  @NonNull
  public final Button filterViewCategoryListDoneButton;

  @NonNull
  public final LinearLayout filterViewCategorySelect;

  @NonNull
  public final Button filterViewCategorySelectButton;

  @NonNull
  public final LinearLayout filterViewScanControl;

  @NonNull
  public final Button filterViewScanListButton;

  @NonNull
  public final LinearLayout filterViewSearch;

  @NonNull
  public final MaxHeightRecyclerView filterViewUpcList;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout orderCheckoutLoading;

  @NonNull
  public final TextView pageDisplay;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final TextView productsLoadingText;

  /**
   * Private and called only from bind once every lookup has succeeded, so no binding can be built
   * with absent views. It just stores the references it is given.
   */
  private FragmentProductListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bgView,
      @NonNull TextView cartBadge, @NonNull ImageButton cartButton,
      @NonNull RelativeLayout contentContainer, @NonNull ImageButton filterBarScan,
      @NonNull ImageButton filterBarScanAdd, @NonNull ClearableEditText filterBarSearch,
      @NonNull LinearLayout filterView, @NonNull LinearLayout filterViewCategoryControl,
      @NonNull MaxHeightRecyclerView filterViewCategoryList,
      @NonNull Button filterViewCategoryListClearButton,
      @NonNull Button filterViewCategoryListDoneButton,
      @NonNull LinearLayout filterViewCategorySelect, @NonNull Button filterViewCategorySelectButton,
      @NonNull LinearLayout filterViewScanControl, @NonNull Button filterViewScanListButton,
      @NonNull LinearLayout filterViewSearch,
      @NonNull MaxHeightRecyclerView filterViewUpcList, @NonNull Button nextButton,
      @NonNull LinearLayout orderCheckoutLoading, @NonNull TextView pageDisplay,
      @NonNull Button previousButton, @NonNull RecyclerView productsList,
      @NonNull TextView productsLoadingText) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.cartBadge = cartBadge;
    this.cartButton = cartButton;
    this.contentContainer = contentContainer;
    this.filterBarScan = filterBarScan;
    this.filterBarScanAdd = filterBarScanAdd;
    this.filterBarSearch = filterBarSearch;
    this.filterView = filterView;
    this.filterViewCategoryControl = filterViewCategoryControl;
    this.filterViewCategoryList = filterViewCategoryList;
    this.filterViewCategoryListClearButton = filterViewCategoryListClearButton;
    this.filterViewCategoryListDoneButton = filterViewCategoryListDoneButton;
    this.filterViewCategorySelect = filterViewCategorySelect;
    this.filterViewCategorySelectButton = filterViewCategorySelectButton;
    this.filterViewScanControl = filterViewScanControl;
    this.filterViewScanListButton = filterViewScanListButton;
    this.filterViewSearch = filterViewSearch;
    this.filterViewUpcList = filterViewUpcList;
    this.nextButton = nextButton;
    this.orderCheckoutLoading = orderCheckoutLoading;
    this.pageDisplay = pageDisplay;
    this.previousButton = previousButton;
    this.productsList = productsList;
    this.productsLoadingText = productsLoadingText;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, the class bind casts the root to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout attributes against.
   * The returned root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater only so the root gets matching layout params. Attaching is
   * done afterwards by addView, and only when attachToParent is true. That case needs a non-null
   * parent, or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout with a missing view still leaves its root attached
    // to parent before the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any already inflated tree. The FrameLayout cast below runs before any lookup, so a
   * root of another class fails with a ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A null lookup leaves this labeled block by break, and id still holds the failing view's id.
    // Only a pass in which every view is found returns from inside, so reaching the code after the
    // block always means a view was missing.
    missingId: {
      FrameLayout bgView = (FrameLayout) rootView;

      id = R.id.cart_badge;
      // findChildViewById is generic and takes its result type from this variable. A view of a
      // different class under this id therefore raises a ClassCastException at the assignment, not
      // the missing-view error.
      TextView cartBadge = ViewBindings.findChildViewById(rootView, id);
      if (cartBadge == null) {
        break missingId;
      }

      id = R.id.cart_button;
      ImageButton cartButton = ViewBindings.findChildViewById(rootView, id);
      if (cartButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.filter_bar_scan;
      ImageButton filterBarScan = ViewBindings.findChildViewById(rootView, id);
      if (filterBarScan == null) {
        break missingId;
      }

      id = R.id.filter_bar_scan_add;
      ImageButton filterBarScanAdd = ViewBindings.findChildViewById(rootView, id);
      if (filterBarScanAdd == null) {
        break missingId;
      }

      id = R.id.filter_bar_search;
      ClearableEditText filterBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (filterBarSearch == null) {
        break missingId;
      }

      id = R.id.filter_view;
      LinearLayout filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.filter_view_category_control;
      LinearLayout filterViewCategoryControl = ViewBindings.findChildViewById(rootView, id);
      if (filterViewCategoryControl == null) {
        break missingId;
      }

      id = R.id.filter_view_category_list;
      MaxHeightRecyclerView filterViewCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (filterViewCategoryList == null) {
        break missingId;
      }

      id = R.id.filter_view_category_list_clear_button;
      Button filterViewCategoryListClearButton = ViewBindings.findChildViewById(rootView, id);
      if (filterViewCategoryListClearButton == null) {
        break missingId;
      }

      id = R.id.filter_view_category_list_done_button;
      Button filterViewCategoryListDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (filterViewCategoryListDoneButton == null) {
        break missingId;
      }

      id = R.id.filter_view_category_select;
      LinearLayout filterViewCategorySelect = ViewBindings.findChildViewById(rootView, id);
      if (filterViewCategorySelect == null) {
        break missingId;
      }

      id = R.id.filter_view_category_select_button;
      Button filterViewCategorySelectButton = ViewBindings.findChildViewById(rootView, id);
      if (filterViewCategorySelectButton == null) {
        break missingId;
      }

      id = R.id.filter_view_scan_control;
      LinearLayout filterViewScanControl = ViewBindings.findChildViewById(rootView, id);
      if (filterViewScanControl == null) {
        break missingId;
      }

      id = R.id.filter_view_scan_list_button;
      Button filterViewScanListButton = ViewBindings.findChildViewById(rootView, id);
      if (filterViewScanListButton == null) {
        break missingId;
      }

      id = R.id.filter_view_search;
      LinearLayout filterViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (filterViewSearch == null) {
        break missingId;
      }

      id = R.id.filter_view_upc_list;
      MaxHeightRecyclerView filterViewUpcList = ViewBindings.findChildViewById(rootView, id);
      if (filterViewUpcList == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.order_checkout_loading;
      LinearLayout orderCheckoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (orderCheckoutLoading == null) {
        break missingId;
      }

      id = R.id.page_display;
      TextView pageDisplay = ViewBindings.findChildViewById(rootView, id);
      if (pageDisplay == null) {
        break missingId;
      }

      id = R.id.previous_button;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      // Typed as the plain RecyclerView, unlike the two MaxHeightRecyclerView lists, so any
      // RecyclerView subclass under products_list is accepted.
      id = R.id.products_list;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.products_loading_text;
      TextView productsLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (productsLoadingText == null) {
        break missingId;
      }

      // The root is cast again for the root field. It is the same object already stored as bgView.
      return new FragmentProductListBinding((FrameLayout) rootView, bgView, cartBadge, cartButton,
          contentContainer, filterBarScan, filterBarScanAdd, filterBarSearch, filterView,
          filterViewCategoryControl, filterViewCategoryList, filterViewCategoryListClearButton,
          filterViewCategoryListDoneButton, filterViewCategorySelect,
          filterViewCategorySelectButton, filterViewScanControl, filterViewScanListButton,
          filterViewSearch, filterViewUpcList, nextButton, orderCheckoutLoading, pageDisplay,
          previousButton, productsList, productsLoadingText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // example, if cart_badge is found but cart_button is not, id is left at R.id.cart_button and
    // the message ends in id/cart_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null means bind and both inflate overloads
    // never hand back a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
