/*
 * Turns the fragment_asset_transaction_confirmation_update layout into a holder of typed view
 * references. Both inflate overloads build the view tree and pass its root to bind, which looks up
 * a RecyclerView and two TextViews by id and then calls the private constructor. All fields are
 * final and set once, and the constructor is reached only through bind, so a holder exists only
 * when every required view was found. A layout lacking any of them makes bind throw a
 * NullPointerException instead.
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

public final class FragmentAssetTransactionConfirmationUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView assetListRecycler;

  @NonNull
  public final TextView confirmHeader;

  @NonNull
  public final TextView updateAssetChanges;

  private FragmentAssetTransactionConfirmationUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView assetListRecycler, @NonNull TextView confirmHeader,
      @NonNull TextView updateAssetChanges) {
    this.rootView = rootView;
    this.assetListRecycler = assetListRecycler;
    this.confirmHeader = confirmHeader;
    this.updateAssetChanges = updateAssetChanges;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationUpdateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params from its XML layout
    // attributes, so the caller adds it to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationUpdateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false so inflate returns the new root itself, not the parent.
    View root = inflater.inflate(R.layout.fragment_asset_transaction_confirmation_update, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationUpdateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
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

      id = R.id.update_asset_changes;
      TextView updateAssetChanges = ViewBindings.findChildViewById(rootView, id);
      if (updateAssetChanges == null) {
        break missingId;
      }

      return new FragmentAssetTransactionConfirmationUpdateBinding((LinearLayout) rootView,
          assetListRecycler, confirmHeader, updateAssetChanges);
    }
    // Only the first missing id in check order is named, for example
    // "com.zennovel.morpheus:id/confirm_header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
