/*
 * Gives typed, final fields for the twelve views below the root of the activity_customer_list
 * layout, so callers reach them without findViewById. These include a RecyclerView, a
 * ClearableEditText, paging buttons and a page display. inflate builds the tree from the layout
 * and passes its root to bind. bind looks up each id in the order the fields are declared, then
 * either builds the binding or throws a NullPointerException naming the first id it could not
 * find. Every field is found by id below the root, so none of them is the root object, and a
 * binding is fixed once built.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.ClearableEditText;

/**
 * Holds the views of R.layout.activity_customer_list; every field is non-null after bind.
 */
public final class ActivityCustomerListBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it, and it is a different object
   * from the container field, which bind finds below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView customerListRecycler;

  @NonNull
  public final TextView customersLoadingText;

  /**
   * Typed as ClearableEditText, so the view with the filter_bar_search id must be that class or a
   * subclass; any other EditText makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ClearableEditText filterBarSearch;

  @NonNull
  public final LinearLayout filterView;

  @NonNull
  public final Button filterViewSearchClearButton;

  @NonNull
  public final Button filterViewSearchDoneButton;

  @NonNull
  public final Button newCustomerButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView pageDisplay;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only through bind, once all twelve lookups have returned non-null views, so the
   * non-null annotations on the fields hold.
   */
  private ActivityCustomerListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RecyclerView customerListRecycler,
      @NonNull TextView customersLoadingText, @NonNull ClearableEditText filterBarSearch,
      @NonNull LinearLayout filterView, @NonNull Button filterViewSearchClearButton,
      @NonNull Button filterViewSearchDoneButton, @NonNull Button newCustomerButton,
      @NonNull Button nextButton, @NonNull TextView pageDisplay, @NonNull Button previousButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.customerListRecycler = customerListRecycler;
    this.customersLoadingText = customersLoadingText;
    this.filterBarSearch = filterBarSearch;
    this.filterView = filterView;
    this.filterViewSearchClearButton = filterViewSearchClearButton;
    this.filterViewSearchDoneButton = filterViewSearchDoneButton;
    this.newCustomerButton = newCustomerButton;
    this.nextButton = nextButton;
    this.pageDisplay = pageDisplay;
    this.previousButton = previousButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped because there is no parent to
    // build LayoutParams from; the caller gets the bare root back through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is always returned and the cast in bind stays valid.
    View root = inflater.inflate(R.layout.activity_customer_list, parent, false);
    // A non-null parent is passed to the inflater above even when attachToParent is false, so the
    // root still gets LayoutParams matching the parent's type.
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup so the error names the first missing view.
    missingId: {
      // Lookups go through findChildViewById, which searches under rootView but does not match
      // rootView itself, so a root carrying one of these ids would still count as missing.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.new_customer_button;
      Button newCustomerButton = ViewBindings.findChildViewById(rootView, id);
      if (newCustomerButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      // toolbar is checked last, so the error names it only when all eleven earlier ids were
      // found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityCustomerListBinding((LinearLayout) rootView, container,
          customerListRecycler, customersLoadingText, filterBarSearch, filterView,
          filterViewSearchClearButton, filterViewSearchDoneButton, newCustomerButton, nextButton,
          pageDisplay, previousButton, toolbar);
    }
    // Reached only from one of the break statements above; getResourceName turns the numeric
    // id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout missing the page_display id produces "Missing required view with ID:
    // com.zennovel.morpheus:id/page_display", and the binding is never built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
