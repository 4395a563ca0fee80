/*
 * Gives typed, final references to the views of the fragment_order_list layout under a FrameLayout
 * root: an orders RecyclerView with its loading text, a page display, and previous and next
 * buttons. Both inflate overloads go through bind, which needs all five views below the root. It
 * throws and names the first absent id, so a returned binding has no null field.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentOrderListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RecyclerView ordersList;

  @NonNull
  public final TextView ordersLoadingText;

  @NonNull
  public final TextView pageDisplay;

  @NonNull
  public final Button previousButton;

  /**
   * Called only from bind, after all five lookups have succeeded.
   */
  private FragmentOrderListBinding(@NonNull FrameLayout rootView, @NonNull Button nextButton,
      @NonNull RecyclerView ordersList, @NonNull TextView ordersLoadingText,
      @NonNull TextView pageDisplay, @NonNull Button previousButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.ordersList = ordersList;
    this.ordersLoadingText = ordersLoadingText;
    this.pageDisplay = pageDisplay;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the call returns the new root instead of the parent. The addView
    // call attaches it afterwards and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // next_button and previous_button share ids with the task-list layout. Lookups stay within
      // this root, so the other layout's views are never matched.
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.orders_list;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      id = R.id.orders_loading_text;
      TextView ordersLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (ordersLoadingText == null) {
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

      // The cast requires the layout root to be a FrameLayout, and otherwise ClassCastException is
      // thrown here.
      return new FragmentOrderListBinding((FrameLayout) rootView, nextButton, ordersList,
          ordersLoadingText, pageDisplay, previousButton);
    }
    // Example: if every view exists except page_display, id stays at R.id.page_display, and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
