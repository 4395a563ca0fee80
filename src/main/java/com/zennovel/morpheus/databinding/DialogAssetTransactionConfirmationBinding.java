/*
 * Binds the dialog_asset_transaction_confirmation layout: a RelativeLayout root holding a button
 * and a MaxHeightRecyclerView. The inflate overloads inflate the layout and forward its root to
 * bind. bind resolves done_button and then transaction_result_list. Construction happens only when
 * both are present; otherwise bind throws a NullPointerException naming the first id it could not
 * find.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.MaxHeightRecyclerView;

public final class DialogAssetTransactionConfirmationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button doneButton;

  /**
   * Typed as the project's MaxHeightRecyclerView, so the view under transaction_result_list has to
   * be of that class.
   */
  @NonNull
  public final MaxHeightRecyclerView transactionResultList;

  private DialogAssetTransactionConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button doneButton, @NonNull MaxHeightRecyclerView transactionResultList) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.transactionResultList = transactionResultList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssetTransactionConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssetTransactionConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_asset_transaction_confirmation, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssetTransactionConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.done_button;
      // Checked before the list, so a layout missing both reports done_button.
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.transaction_result_list;
      // The generic lookup's result is assigned to MaxHeightRecyclerView. A view of another class
      // under this id would make the assignment throw a ClassCastException.
      MaxHeightRecyclerView transactionResultList = ViewBindings.findChildViewById(rootView, id);
      if (transactionResultList == null) {
        break missingId;
      }

      // Reached only with both views found; the root must be a RelativeLayout to pass this cast.
      return new DialogAssetTransactionConfirmationBinding((RelativeLayout) rootView, doneButton,
          transactionResultList);
    }
    // Converts the failed id into its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
