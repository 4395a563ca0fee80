/*
 * Binds the customer list layout, whose root is a `FrameLayout`: `inflate` loads the layout and
 * `bind` finds six required children and fixes them in final fields. The children are two buttons,
 * their container, the list, the list's container and a loading text. The binding holds no state
 * beyond these view references. `bind` checks the children in a fixed order and fails on the first
 * one missing, so an incomplete layout never yields an object.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentCustomerListBinding implements ViewBinding {
  /**
   * Typed `FrameLayout` so that `getRoot` returns the concrete root type and callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * Containers are found by ID like any leaf view, so a nested layout that lacks its ID fails
   * `bind` just as a missing button would.
   */
  @NonNull
  public final LinearLayout controlButtonContainer;

  @NonNull
  public final RecyclerView customerList;

  @NonNull
  public final LinearLayout customerListContainer;

  @NonNull
  public final TextView customersLoadingText;

  @NonNull
  public final Button selectButton;

  private FragmentCustomerListBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelButton, @NonNull LinearLayout controlButtonContainer,
      @NonNull RecyclerView customerList, @NonNull LinearLayout customerListContainer,
      @NonNull TextView customersLoadingText, @NonNull Button selectButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.controlButtonContainer = controlButtonContainer;
    this.customerList = customerList;
    this.customerListContainer = customerListContainer;
    this.customersLoadingText = customersLoadingText;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the root is attached by `addView` below
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_customer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerListBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is reassigned before each `findChildViewById`
    // call, so after a break it names exactly the view that came back null.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.control_button_container;
      LinearLayout controlButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonContainer == null) {
        break missingId;
      }

      id = R.id.customer_list;
      RecyclerView customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.customer_list_container;
      LinearLayout customerListContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerListContainer == null) {
        break missingId;
      }

      id = R.id.customers_loading_text;
      TextView customersLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (customersLoadingText == null) {
        break missingId;
      }

      id = R.id.select_button;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // The root is cast to `FrameLayout` here, so a root of another type throws
      // `ClassCastException` only after all six lookups have succeeded.
      return new FragmentCustomerListBinding((FrameLayout) rootView, cancelButton,
          controlButtonContainer, customerList, customerListContainer, customersLoadingText,
          selectButton);
    }
    // For example, if `customer_list_container` is absent, `id` holds
    // `R.id.customer_list_container`, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
