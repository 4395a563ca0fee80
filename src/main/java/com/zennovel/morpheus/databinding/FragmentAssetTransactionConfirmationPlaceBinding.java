/*
 * Binds fragment_asset_transaction_confirmation_place to final fields: its LinearLayout root, a
 * RecyclerView, a header TextView and two further TextViews for customer and location text.
 * inflate builds the tree and passes it to bind. bind looks up the four children in a fixed order
 * and creates the binding only when every one is present. Otherwise it throws, naming the first
 * missing ID.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentAssetTransactionConfirmationPlaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView assetListRecycler;

  @NonNull
  public final TextView confirmHeader;

  @NonNull
  public final TextView placeAssetCustomer;

  @NonNull
  public final TextView placeAssetLocationText;

  /**
   * Private; bind is the only caller and passes four views already checked for null.
   */
  private FragmentAssetTransactionConfirmationPlaceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView assetListRecycler, @NonNull TextView confirmHeader,
      @NonNull TextView placeAssetCustomer, @NonNull TextView placeAssetLocationText) {
    this.rootView = rootView;
    this.assetListRecycler = assetListRecycler;
    this.confirmHeader = confirmHeader;
    this.placeAssetCustomer = placeAssetCustomer;
    this.placeAssetLocationText = placeAssetLocationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationPlaceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. When attachToParent is true, the root is added with
   * parent.addView, which requires a non-null parent, and it is bound afterwards.
   */
  @NonNull
  public static FragmentAssetTransactionConfirmationPlaceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asset_transaction_confirmation_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationPlaceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out and is reported by ID.
    int id;
    // Order is asset_list_recycler, confirm_header, place_asset_customer,
    // place_asset_location_text. If only the last two are absent, the message names
    // place_asset_customer, since the block stops at the first failure.
    missingId: {
      id = R.id.asset_list_recycler;
      RecyclerView assetListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (assetListRecycler == null) {
        break missingId;
      }

      id = R.id.confirm_header;
      TextView confirmHeader = ViewBindings.findChildViewById(rootView, id);
      if (confirmHeader == null) {
        break missingId;
      }

      id = R.id.place_asset_customer;
      // The typed assignment casts the found view. A place_asset_customer that is not a TextView
      // throws ClassCastException rather than the missing-ID exception.
      TextView placeAssetCustomer = ViewBindings.findChildViewById(rootView, id);
      if (placeAssetCustomer == null) {
        break missingId;
      }

      id = R.id.place_asset_location_text;
      TextView placeAssetLocationText = ViewBindings.findChildViewById(rootView, id);
      if (placeAssetLocationText == null) {
        break missingId;
      }

      // Reached only with all four children found; the root must still be a LinearLayout for this
      // cast to pass.
      return new FragmentAssetTransactionConfirmationPlaceBinding((LinearLayout) rootView,
          assetListRecycler, confirmHeader, placeAssetCustomer, placeAssetLocationText);
    }
    // Maps the last tried ID to its resource name, so the exception reads with the layout's ID
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
