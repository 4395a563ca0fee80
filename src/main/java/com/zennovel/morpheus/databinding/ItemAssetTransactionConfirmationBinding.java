/*
 * Holds the views of one row in a transaction confirmation list: an asset image inside its
 * container, plus asset and transaction text views. Either inflate overload inflates the row
 * layout detached and passes its root to bind. bind checks eleven children in a fixed order and
 * builds the holder, or throws naming the first missing id. The root must be a LinearLayout and is
 * stored twice, as rootView and as cellBg.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Every field is final and non-null once built, so code holding a binding can use any view without
 * null checks.
 */
public final class ItemAssetTransactionConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView assetImage;

  @NonNull
  public final TextView assetManufacturersSerial;

  @NonNull
  public final TextView assetTypeText;

  /**
   * Same object as the root; bind assigns it by casting rootView instead of looking up an id.
   */
  @NonNull
  public final LinearLayout cellBg;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView transactionComment;

  @NonNull
  public final TextView transactionCustomer;

  @NonNull
  public final TextView transactionError;

  @NonNull
  public final TextView transactionPendingUser;

  @NonNull
  public final TextView transactionQuantitySerial;

  @NonNull
  public final TextView transactionRecallStatus;

  @NonNull
  public final TextView transactionStatusText;

  /**
   * Private, so the only way to get an instance is through bind, after each argument has been
   * found.
   */
  private ItemAssetTransactionConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView assetImage, @NonNull TextView assetManufacturersSerial,
      @NonNull TextView assetTypeText, @NonNull LinearLayout cellBg,
      @NonNull FrameLayout imageContainer, @NonNull TextView transactionComment,
      @NonNull TextView transactionCustomer, @NonNull TextView transactionError,
      @NonNull TextView transactionPendingUser, @NonNull TextView transactionQuantitySerial,
      @NonNull TextView transactionRecallStatus, @NonNull TextView transactionStatusText) {
    this.rootView = rootView;
    this.assetImage = assetImage;
    this.assetManufacturersSerial = assetManufacturersSerial;
    this.assetTypeText = assetTypeText;
    this.cellBg = cellBg;
    this.imageContainer = imageContainer;
    this.transactionComment = transactionComment;
    this.transactionCustomer = transactionCustomer;
    this.transactionError = transactionError;
    this.transactionPendingUser = transactionPendingUser;
    this.transactionQuantitySerial = transactionQuantitySerial;
    this.transactionRecallStatus = transactionRecallStatus;
    this.transactionStatusText = transactionStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetTransactionConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetTransactionConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the row itself rather than parent, which bind
    // needs; parent still shapes the row's layout params.
    View root = inflater.inflate(R.layout.item_asset_transaction_confirmation, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetTransactionConfirmationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If transaction_error is missing, the six lookups before it succeed, the break leaves id at
    // R.id.transaction_error, and the thrown message ends with that resource's full name.
    missingId: {
      id = R.id.asset_image;
      ImageView assetImage = ViewBindings.findChildViewById(rootView, id);
      if (assetImage == null) {
        break missingId;
      }

      id = R.id.asset_manufacturers_serial;
      TextView assetManufacturersSerial = ViewBindings.findChildViewById(rootView, id);
      if (assetManufacturersSerial == null) {
        break missingId;
      }

      id = R.id.asset_type_text;
      TextView assetTypeText = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeText == null) {
        break missingId;
      }

      // This cast sits between the asset_type_text and image_container lookups, so a missing
      // asset_image, asset_manufacturers_serial or asset_type_text is reported before a wrong root
      // type causes a ClassCastException.
      LinearLayout cellBg = (LinearLayout) rootView;

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.transaction_comment;
      TextView transactionComment = ViewBindings.findChildViewById(rootView, id);
      if (transactionComment == null) {
        break missingId;
      }

      id = R.id.transaction_customer;
      TextView transactionCustomer = ViewBindings.findChildViewById(rootView, id);
      if (transactionCustomer == null) {
        break missingId;
      }

      id = R.id.transaction_error;
      TextView transactionError = ViewBindings.findChildViewById(rootView, id);
      if (transactionError == null) {
        break missingId;
      }

      id = R.id.transaction_pending_user;
      TextView transactionPendingUser = ViewBindings.findChildViewById(rootView, id);
      if (transactionPendingUser == null) {
        break missingId;
      }

      id = R.id.transaction_quantity_serial;
      TextView transactionQuantitySerial = ViewBindings.findChildViewById(rootView, id);
      if (transactionQuantitySerial == null) {
        break missingId;
      }

      id = R.id.transaction_recall_status;
      TextView transactionRecallStatus = ViewBindings.findChildViewById(rootView, id);
      if (transactionRecallStatus == null) {
        break missingId;
      }

      id = R.id.transaction_status_text;
      TextView transactionStatusText = ViewBindings.findChildViewById(rootView, id);
      if (transactionStatusText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned views; the first and fifth arguments are
      // the same root object.
      return new ItemAssetTransactionConfirmationBinding((LinearLayout) rootView, assetImage,
          assetManufacturersSerial, assetTypeText, cellBg, imageContainer, transactionComment,
          transactionCustomer, transactionError, transactionPendingUser, transactionQuantitySerial,
          transactionRecallStatus, transactionStatusText);
    }
    // getResourceName gives the id's full package:type/entry name, and it is called only when a
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
