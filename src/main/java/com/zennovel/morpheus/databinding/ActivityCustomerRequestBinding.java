/*
 * Inflates or wraps the customer request screen and exposes its thirteen required child views,
 * plus the root, as typed fields. inflate delegates to bind, which looks up each child under the
 * root in a fixed order, stops at the first one that is absent and throws with that view's
 * resource name. Only after every lookup succeeds does bind cast the root to FrameLayout and call
 * the private constructor, so a returned binding never holds a null field.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * View binding for activity_customer_request. The root carries the view_bg id, so viewBg is the
 * root itself.
 */
public final class ActivityCustomerRequestBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; viewBg refers to the same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RecyclerView customerList;

  @NonNull
  public final LinearLayout customerLoadingView;

  @NonNull
  public final EditText customerSearchText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final LinearLayout navigationBar;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView pageDisplay;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final Button requestButton;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final TextView selectedDisplay;

  /**
   * Same object as the root: the root element carries the view_bg id.
   */
  @NonNull
  public final FrameLayout viewBg;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * passed the null checks there; the argument order must match the call at the end of bind.
   */
  private ActivityCustomerRequestBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelButton, @NonNull RecyclerView customerList,
      @NonNull LinearLayout customerLoadingView, @NonNull EditText customerSearchText,
      @NonNull TextView loadingText, @NonNull LinearLayout loadingView,
      @NonNull LinearLayout navigationBar, @NonNull Button nextButton,
      @NonNull TextView pageDisplay, @NonNull Button previousButton, @NonNull Button requestButton,
      @NonNull Button searchButton, @NonNull TextView selectedDisplay, @NonNull FrameLayout viewBg) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.customerList = customerList;
    this.customerLoadingView = customerLoadingView;
    this.customerSearchText = customerSearchText;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
    this.navigationBar = navigationBar;
    this.nextButton = nextButton;
    this.pageDisplay = pageDisplay;
    this.previousButton = previousButton;
    this.requestButton = requestButton;
    this.searchButton = searchButton;
    this.selectedDisplay = selectedDisplay;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is a detached root that the caller still has
    // to place in a window or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is always returned and the cast in bind stays valid.
    View root = inflater.inflate(R.layout.activity_customer_request, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view whose subtree holds these ids, not only on one made by
   * inflate. The ids are searched beneath rootView, which is why viewBg, carried by the root
   * itself, is taken by casting rather than by lookup.
   */
  @NonNull
  public static ActivityCustomerRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup so the error names the first missing view.
    missingId: {
      // Lookups run in field order, so when several views are absent only the first is reported:
      // if both cancel_button and customer_list are missing, id still holds cancel_button when the
      // break fires, and the message names it.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The RecyclerView is found like any other child; no adapter or layout manager is set here,
      // so the caller must supply them before it shows items.
      id = R.id.customer_list;
      RecyclerView customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.customer_loading_view;
      LinearLayout customerLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (customerLoadingView == null) {
        break missingId;
      }

      // Typed as EditText; if the layout declares a different class under this id, the assignment
      // from the generic lookup fails with ClassCastException rather than with the missing-view
      // error.
      id = R.id.customer_search_text;
      EditText customerSearchText = ViewBindings.findChildViewById(rootView, id);
      if (customerSearchText == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      LinearLayout navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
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

      id = R.id.request_button;
      Button requestButton = ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.selected_display;
      TextView selectedDisplay = ViewBindings.findChildViewById(rootView, id);
      if (selectedDisplay == null) {
        break missingId;
      }

      // Cast, not looked up; the root carries the view_bg id.
      FrameLayout viewBg = (FrameLayout) rootView;

      // The cast assumes the layout root is a FrameLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityCustomerRequestBinding((FrameLayout) rootView, cancelButton, customerList,
          customerLoadingView, customerSearchText, loadingText, loadingView, navigationBar,
          nextButton, pageDisplay, previousButton, requestButton, searchButton, selectedDisplay,
          viewBg);
    }
    // Reached only from one of the break statements above; getResourceName turns the numeric
    // id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A plain NullPointerException is thrown rather than a custom type, so callers that catch
    // layout mismatches must catch it; the message is the prefix followed by a name in
    // package:id/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
