/*
 * Binds the item_asset_confirmation_transfer_customer layout, the customer variant of the transfer
 * confirmation row, to typed fields. It has ten child views, including a customer text view where
 * the plain transfer row has a user text view. Both inflate overloads inflate the layout without
 * attaching it, add it to the parent if asked, and hand the root to bind. bind resolves every
 * child by id in a fixed order and either returns a fully populated binding or throws, naming the
 * first id that could not be found.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Class to inflate a transfer-to-customer confirmation line
 *
 */
public final class ItemAssetConfirmationTransferCustomerBinding implements ViewBinding {
  /**
   * The root LinearLayout of the layout; getRoot hands back exactly this object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView transactionImage;

  @NonNull
  public final TextView transferAssetComment;

  @NonNull
  public final TextView transferAssetCustomerText;

  @NonNull
  public final LinearLayout transferAssetQuantityContainer;

  @NonNull
  public final TextView transferAssetQuantityText;

  @NonNull
  public final LinearLayout transferAssetSerialContainer;

  @NonNull
  public final TextView transferAssetSerialText;

  @NonNull
  public final TextView transferAssetType;

  @NonNull
  public final TextView transferSerialOverrideReason;

  @NonNull
  public final LinearLayout transferSerialOverrideReasonContainer;

  /**
   * The constructor is reachable only from bind, which passes it references it has already checked
   * against null; it stores them as they are.
   */
  private ItemAssetConfirmationTransferCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView transactionImage, @NonNull TextView transferAssetComment,
      @NonNull TextView transferAssetCustomerText,
      @NonNull LinearLayout transferAssetQuantityContainer,
      @NonNull TextView transferAssetQuantityText,
      @NonNull LinearLayout transferAssetSerialContainer,
      @NonNull TextView transferAssetSerialText, @NonNull TextView transferAssetType,
      @NonNull TextView transferSerialOverrideReason,
      @NonNull LinearLayout transferSerialOverrideReasonContainer) {
    this.rootView = rootView;
    this.transactionImage = transactionImage;
    this.transferAssetComment = transferAssetComment;
    this.transferAssetCustomerText = transferAssetCustomerText;
    this.transferAssetQuantityContainer = transferAssetQuantityContainer;
    this.transferAssetQuantityText = transferAssetQuantityText;
    this.transferAssetSerialContainer = transferAssetSerialContainer;
    this.transferAssetSerialText = transferAssetSerialText;
    this.transferAssetType = transferAssetType;
    this.transferSerialOverrideReason = transferSerialOverrideReason;
    this.transferSerialOverrideReasonContainer = transferSerialOverrideReasonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout rather than View because bind casts the root to that type before
    // constructing the binding.
    return rootView;
  }

  @NonNull
  public static ItemAssetConfirmationTransferCustomerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for an unattached view with no parent; the caller must add the returned root to a
    // container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetConfirmationTransferCustomerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToRoot to false here makes the inflater return the layout's own root, which
    // bind needs, while parent still lets the inflater generate the right kind of layout params.
    View root = inflater.inflate(R.layout.item_asset_confirmation_transfer_customer, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, because the view is added to it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetConfirmationTransferCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Exiting this block through any break skips the return and reaches the lookup of the resource
    // name below, with id still holding the id that failed.
    missingId: {
      id = R.id.transaction_image;
      // A null result means no descendant of rootView has this id; a match of the wrong widget
      // type fails at this assignment with a ClassCastException.
      ImageView transactionImage = ViewBindings.findChildViewById(rootView, id);
      if (transactionImage == null) {
        break missingId;
      }

      id = R.id.transfer_asset_comment;
      TextView transferAssetComment = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetComment == null) {
        break missingId;
      }

      // This is the one lookup that differs from the plain transfer row; it checks for the
      // customer text view where that row checks for the user text view.
      id = R.id.transfer_asset_customer_text;
      TextView transferAssetCustomerText = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetCustomerText == null) {
        break missingId;
      }

      id = R.id.transfer_asset_quantity_container;
      LinearLayout transferAssetQuantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetQuantityContainer == null) {
        break missingId;
      }

      id = R.id.transfer_asset_quantity_text;
      TextView transferAssetQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetQuantityText == null) {
        break missingId;
      }

      id = R.id.transfer_asset_serial_container;
      LinearLayout transferAssetSerialContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetSerialContainer == null) {
        break missingId;
      }

      id = R.id.transfer_asset_serial_text;
      TextView transferAssetSerialText = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetSerialText == null) {
        break missingId;
      }

      id = R.id.transfer_asset_type;
      TextView transferAssetType = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetType == null) {
        break missingId;
      }

      id = R.id.transfer_serial_override_reason;
      TextView transferSerialOverrideReason = ViewBindings.findChildViewById(rootView, id);
      if (transferSerialOverrideReason == null) {
        break missingId;
      }

      id = R.id.transfer_serial_override_reason_container;
      LinearLayout transferSerialOverrideReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferSerialOverrideReasonContainer == null) {
        break missingId;
      }

      // Reached only if none of the ten lookups broke out; the root cast can still throw a
      // ClassCastException if the layout's top view is not a LinearLayout.
      return new ItemAssetConfirmationTransferCustomerBinding((LinearLayout) rootView,
          transactionImage, transferAssetComment, transferAssetCustomerText,
          transferAssetQuantityContainer, transferAssetQuantityText, transferAssetSerialContainer,
          transferAssetSerialText, transferAssetType, transferSerialOverrideReason,
          transferSerialOverrideReasonContainer);
    }
    // Resolves the failing id to a name of the form package:id/entry, so the exception names the
    // view that is missing rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without transfer_serial_override_reason_container passes the first
    // nine checks and then throws here, naming that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
