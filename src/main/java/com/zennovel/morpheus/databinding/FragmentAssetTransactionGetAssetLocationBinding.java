/*
 * Turns the fragment_asset_transaction_get_asset_location layout into typed references to three
 * buttons and a RecyclerView. inflate builds the tree and defers to bind, which checks each id in
 * turn and only then calls the private constructor, so every field of a returned holder is
 * non-null. bind also works on a tree inflated by other code, as long as its root is a
 * LinearLayout holding all four ids.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentAssetTransactionGetAssetLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addCustomerLocationButton;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RecyclerView customerLocationRecycler;

  @NonNull
  public final Button nextButton;

  private FragmentAssetTransactionGetAssetLocationBinding(@NonNull LinearLayout rootView,
      @NonNull Button addCustomerLocationButton, @NonNull Button backButton,
      @NonNull RecyclerView customerLocationRecycler, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.addCustomerLocationButton = addCustomerLocationButton;
    this.backButton = backButton;
    this.customerLocationRecycler = customerLocationRecycler;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionGetAssetLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTransactionGetAssetLocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand keeps the return value the
    // inflated root in both cases, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_asset_transaction_get_asset_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionGetAssetLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are checked in the order the fields are declared; if both back_button and next_button
    // are absent, id still holds back_button when the block is left, so only that one is reported.
    missingId: {
      id = R.id.add_customer_location_button;
      Button addCustomerLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (addCustomerLocationButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.customer_location_recycler;
      RecyclerView customerLocationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (customerLocationRecycler == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type fails here with
      // ClassCastException even when all four children exist.
      return new FragmentAssetTransactionGetAssetLocationBinding((LinearLayout) rootView,
          addCustomerLocationButton, backButton, customerLocationRecycler, nextButton);
    }
    // The resource name has the form package:id/entry, e.g.
    // "com.zennovel.morpheus:id/next_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
