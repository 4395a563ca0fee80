/*
 * Turns the fragment_asset_transaction_select_transfer layout, whose root is a ConstraintLayout,
 * into typed references to a back Button, a top-bar TextView and two transfer Buttons. inflate
 * builds the tree and calls bind, which finds the four views by id beneath the root and passes
 * them with the cast root to the private constructor. A missing id ends bind with a
 * NullPointerException, so no holder with null fields is ever returned.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentAssetTransactionSelectTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView topBarText;

  @NonNull
  public final Button transferCustomerButton;

  @NonNull
  public final Button transferUserButton;

  private FragmentAssetTransactionSelectTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull TextView topBarText,
      @NonNull Button transferCustomerButton, @NonNull Button transferUserButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.topBarText = topBarText;
    this.transferCustomerButton = transferCustomerButton;
    this.transferUserButton = transferUserButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionSelectTransferBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTransactionSelectTransferBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that the inflater returns this layout's root, which
    // bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_asset_transaction_select_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionSelectTransferBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.top_bar_text;
      TextView topBarText = ViewBindings.findChildViewById(rootView, id);
      if (topBarText == null) {
        break missingId;
      }

      id = R.id.transfer_customer_button;
      Button transferCustomerButton = ViewBindings.findChildViewById(rootView, id);
      if (transferCustomerButton == null) {
        break missingId;
      }

      id = R.id.transfer_user_button;
      Button transferUserButton = ViewBindings.findChildViewById(rootView, id);
      if (transferUserButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind gets a root that is not a ConstraintLayout,
      // even if all four child ids are present.
      return new FragmentAssetTransactionSelectTransferBinding((ConstraintLayout) rootView,
          backButton, topBarText, transferCustomerButton, transferUserButton);
    }
    // Example message: "Missing required view with ID:
    // com.zennovel.morpheus:id/transfer_user_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
