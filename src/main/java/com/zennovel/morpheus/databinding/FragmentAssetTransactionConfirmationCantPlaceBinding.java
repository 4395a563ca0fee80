/*
 * Binds fragment_asset_transaction_confirmation_cant_place to final fields: a LinearLayout root
 * holding a RecyclerView and a header TextView. inflate builds the tree and passes it to bind.
 * bind succeeds only when both children are present and otherwise throws, naming the absent ID.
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

public final class FragmentAssetTransactionConfirmationCantPlaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView assetListRecycler;

  @NonNull
  public final TextView confirmHeader;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private FragmentAssetTransactionConfirmationCantPlaceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView assetListRecycler, @NonNull TextView confirmHeader) {
    this.rootView = rootView;
    this.assetListRecycler = assetListRecycler;
    this.confirmHeader = confirmHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationCantPlaceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation. The root joins it through addView
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentAssetTransactionConfirmationCantPlaceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asset_transaction_confirmation_cant_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationCantPlaceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out and is reported by ID.
    int id;
    // If asset_list_recycler is absent, the block exits with id still holding it. confirm_header
    // is then never looked up, and the message names the recycler.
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

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // have passed.
      return new FragmentAssetTransactionConfirmationCantPlaceBinding((LinearLayout) rootView,
          assetListRecycler, confirmHeader);
    }
    // Converts the failing numeric ID to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
