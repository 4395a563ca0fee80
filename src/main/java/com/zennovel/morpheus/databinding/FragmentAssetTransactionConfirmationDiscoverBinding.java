/*
 * Binds fragment_asset_transaction_confirmation_discover, a LinearLayout holding four TextViews,
 * to final fields. The inflate overloads build the tree and hand it to bind. bind finds each
 * TextView beneath the root and builds the binding only when all four exist. Otherwise it throws
 * NullPointerException naming the first ID not found.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentAssetTransactionConfirmationDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmHeader;

  @NonNull
  public final TextView discoverAssetCustomer;

  @NonNull
  public final TextView discoverAssetSerialText;

  @NonNull
  public final TextView discoverAssetType;

  /**
   * Private, so every instance comes through bind, with four non-null TextViews and a LinearLayout
   * root.
   */
  private FragmentAssetTransactionConfirmationDiscoverBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmHeader, @NonNull TextView discoverAssetCustomer,
      @NonNull TextView discoverAssetSerialText, @NonNull TextView discoverAssetType) {
    this.rootView = rootView;
    this.confirmHeader = confirmHeader;
    this.discoverAssetCustomer = discoverAssetCustomer;
    this.discoverAssetSerialText = discoverAssetSerialText;
    this.discoverAssetType = discoverAssetType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationDiscoverBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; attachment happens through parent.addView before bind runs. When
   * attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static FragmentAssetTransactionConfirmationDiscoverBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asset_transaction_confirmation_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationDiscoverBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out and is reported by ID.
    int id;
    // IDs are tried in the order confirm_header, discover_asset_customer,
    // discover_asset_serial_text, discover_asset_type. With the last two both absent, for example,
    // the error names discover_asset_serial_text.
    missingId: {
      id = R.id.confirm_header;
      TextView confirmHeader = ViewBindings.findChildViewById(rootView, id);
      if (confirmHeader == null) {
        break missingId;
      }

      id = R.id.discover_asset_customer;
      // Each lookup is typed by its declaration. A child with this ID that is not a TextView
      // throws ClassCastException here instead of reaching the missing-ID path.
      TextView discoverAssetCustomer = ViewBindings.findChildViewById(rootView, id);
      if (discoverAssetCustomer == null) {
        break missingId;
      }

      id = R.id.discover_asset_serial_text;
      TextView discoverAssetSerialText = ViewBindings.findChildViewById(rootView, id);
      if (discoverAssetSerialText == null) {
        break missingId;
      }

      id = R.id.discover_asset_type;
      TextView discoverAssetType = ViewBindings.findChildViewById(rootView, id);
      if (discoverAssetType == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. A root that is not a LinearLayout still fails
      // this cast.
      return new FragmentAssetTransactionConfirmationDiscoverBinding((LinearLayout) rootView,
          confirmHeader, discoverAssetCustomer, discoverAssetSerialText, discoverAssetType);
    }
    // id holds the ID of the lookup that broke out of the block; getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
