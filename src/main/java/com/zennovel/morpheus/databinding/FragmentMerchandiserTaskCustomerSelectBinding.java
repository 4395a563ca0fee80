/*
 * Gives typed, final references to the views of the fragment_merchandiser_task_customer_select
 * layout under a LinearLayout root. These are back and next buttons, a customer RecyclerView with
 * its loading text, a search field of the app's ClearableEditText type, and search and filter
 * controls. Both inflate overloads produce the view tree and pass it to bind, which finds twelve
 * views by id below the root and takes the thirteenth, viewBg, as the root itself. Any absent id
 * makes bind throw with that id's name instead of returning a binding.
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

public final class FragmentMerchandiserTaskCustomerSelectBinding implements ViewBinding {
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

  /**
   * Same object as rootView, because bind assigns the root to it instead of looking it up.
   */
  @NonNull
  public final LinearLayout viewBg;

  /**
   * Only bind calls this, once all twelve lookups have succeeded, so no argument is null.
   */
  private FragmentMerchandiserTaskCustomerSelectBinding(@NonNull LinearLayout rootView,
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
  public static FragmentMerchandiserTaskCustomerSelectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchandiserTaskCustomerSelectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because LayoutInflater would otherwise return the parent instead of
    // the new root. The addView call below attaches it, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_merchandiser_task_customer_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMerchandiserTaskCustomerSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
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
      // ClearableEditText comes from the app's own UI package. If the view with this id is of
      // another type, the assignment throws ClassCastException rather than yielding null.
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

      // viewBg is not searched for, because findChildViewById only looks below the root. The root
      // is cast and reused instead, and this cast fails if the layout root is not a LinearLayout.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new FragmentMerchandiserTaskCustomerSelectBinding((LinearLayout) rootView, backButton,
          container, customerListRecycler, customersLoadingText, filterBarSearch, filterView,
          filterViewSearchClearButton, filterViewSearchDoneButton, nextButton, searchButton,
          searchIcon, searchTextCount, viewBg);
    }
    // Example: if the first eleven views exist but search_text_count does not, id still equals
    // R.id.search_text_count, and the message ends with a resource name of the form
    // package:id/search_text_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
