/*
 * Binds fragment_asset_transaction_confirmation_transfer to final fields: a LinearLayout root with
 * a RecyclerView and a header TextView. inflate produces the tree and hands it to bind. bind
 * returns a binding only when both children exist beneath the root and otherwise throws, naming
 * the absent ID.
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

public final class FragmentAssetTransactionConfirmationTransferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView assetListRecycler;

  @NonNull
  public final TextView confirmHeader;

  /**
   * Private; bind is the only caller, and it supplies references already checked for null.
   */
  private FragmentAssetTransactionConfirmationTransferBinding(@NonNull LinearLayout rootView,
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
  public static FragmentAssetTransactionConfirmationTransferBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and is added to parent afterwards if attachToParent is true. A
   * null parent is therefore valid only with attachToParent false.
   */
  @NonNull
  public static FragmentAssetTransactionConfirmationTransferBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asset_transaction_confirmation_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationTransferBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out and is reported by ID.
    int id;
    // asset_list_recycler is searched first. Its absence ends the block at once with id naming it,
    // so confirm_header is not searched.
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

      // Casts the root to LinearLayout; a different root type throws ClassCastException even
      // though both lookups passed.
      return new FragmentAssetTransactionConfirmationTransferBinding((LinearLayout) rootView,
          assetListRecycler, confirmHeader);
    }
    // Looks up the resource name of the ID held when the block broke out, so the message names the
    // missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
