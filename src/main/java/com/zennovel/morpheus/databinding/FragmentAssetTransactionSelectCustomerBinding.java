/*
 * Turns the fragment_asset_transaction_select_customer layout into typed references to its list,
 * loading text, filter bar, search controls and navigation buttons, plus viewBg, which is the root
 * itself. Both inflate overloads produce the view tree and send its root to bind. bind resolves
 * twelve ids beneath the root in a fixed order, each under the type its field declares, and calls
 * the private constructor only after all twelve are found. The resulting holder is immutable; a
 * layout lacking any of the ids yields a NullPointerException and no holder.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class FragmentAssetTransactionSelectCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView customerListRecycler;

  @NonNull
  public final TextView customersLoadingText;

  @NonNull
  public final ClearableEditText filterBarSearch;

  @NonNull
  public final LinearLayout filterView;

  @NonNull
  public final Button filterViewSearchClearButton;

  @NonNull
  public final Button filterViewSearchDoneButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RelativeLayout searchButton;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView searchTextCount;

  @NonNull
  public final LinearLayout viewBg;

  private FragmentAssetTransactionSelectCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull RelativeLayout container,
      @NonNull RecyclerView customerListRecycler, @NonNull TextView customersLoadingText,
      @NonNull ClearableEditText filterBarSearch, @NonNull LinearLayout filterView,
      @NonNull Button filterViewSearchClearButton, @NonNull Button filterViewSearchDoneButton,
      @NonNull Button nextButton, @NonNull RelativeLayout searchButton,
      @NonNull ImageView searchIcon, @NonNull TextView searchTextCount,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.customerListRecycler = customerListRecycler;
    this.customersLoadingText = customersLoadingText;
    this.filterBarSearch = filterBarSearch;
    this.filterView = filterView;
    this.filterViewSearchClearButton = filterViewSearchClearButton;
    this.filterViewSearchDoneButton = filterViewSearchDoneButton;
    this.nextButton = nextButton;
    this.searchButton = searchButton;
    this.searchIcon = searchIcon;
    this.searchTextCount = searchTextCount;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionSelectCustomerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the returned root is detached and has no
    // layout params from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTransactionSelectCustomerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; passing attachToParent straight to the inflater
    // would make it return the parent, which bind would then treat as this layout's root.
    View root = inflater.inflate(R.layout.fragment_asset_transaction_select_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionSelectCustomerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Twelve lookups in fixed order; with filter_view and search_icon both missing, the block is
    // left at filter_view, the sixth check, and the later six are never run.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.customer_list_recycler;
      RecyclerView customerListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (customerListRecycler == null) {
        break missingId;
      }

      id = R.id.customers_loading_text;
      TextView customersLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (customersLoadingText == null) {
        break missingId;
      }

      id = R.id.filter_bar_search;
      // A view found under this id but of another class fails the implicit cast at this assignment
      // with ClassCastException, not with the missing-view error.
      ClearableEditText filterBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (filterBarSearch == null) {
        break missingId;
      }

      id = R.id.filter_view;
      LinearLayout filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.filter_view_search_clear_button;
      Button filterViewSearchClearButton = ViewBindings.findChildViewById(rootView, id);
      if (filterViewSearchClearButton == null) {
        break missingId;
      }

      id = R.id.filter_view_search_done_button;
      Button filterViewSearchDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (filterViewSearchDoneButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      RelativeLayout searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_text_count;
      TextView searchTextCount = ViewBindings.findChildViewById(rootView, id);
      if (searchTextCount == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root itself is used directly for
      // viewBg; it cannot be missing and is not counted among the twelve checks.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new FragmentAssetTransactionSelectCustomerBinding((LinearLayout) rootView, backButton,
          container, customerListRecycler, customersLoadingText, filterBarSearch, filterView,
          filterViewSearchClearButton, filterViewSearchDoneButton, nextButton, searchButton,
          searchIcon, searchTextCount, viewBg);
    }
    // With only search_text_count absent, all eleven earlier lookups pass, and the message ends in
    // com.zennovel.morpheus:id/search_text_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
