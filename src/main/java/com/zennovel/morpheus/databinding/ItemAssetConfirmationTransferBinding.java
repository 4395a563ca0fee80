/*
 * Holds typed references to the views of the item_asset_confirmation_transfer layout, so a caller
 * can fill one transfer confirmation row without looking up ids itself. A caller either inflates
 * the layout through one of the inflate overloads or passes an existing view to bind. Both paths
 * end in bind, which looks up ten child views by id and stops at the first one that is absent.
 * Only when all ten are found does it call the private constructor, which keeps the root
 * LinearLayout and each child in a final field that cannot be reassigned afterwards.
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
 * Class to inflate a transfer confirmation line
 *
 */
public final class ItemAssetConfirmationTransferBinding implements ViewBinding {
  /**
   * The top view of the layout, which bind casts to LinearLayout; a layout with a different root
   * type fails with a ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView transactionImage;

  @NonNull
  public final TextView transferAssetComment;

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
  public final TextView transferAssetUserText;

  @NonNull
  public final TextView transferSerialOverrideReason;

  @NonNull
  public final LinearLayout transferSerialOverrideReasonContainer;

  /**
   * The constructor is private, so each instance comes from bind, which has already checked that
   * every argument is non-null; the constructor only stores the references.
   */
  private ItemAssetConfirmationTransferBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView transactionImage, @NonNull TextView transferAssetComment,
      @NonNull LinearLayout transferAssetQuantityContainer,
      @NonNull TextView transferAssetQuantityText,
      @NonNull LinearLayout transferAssetSerialContainer,
      @NonNull TextView transferAssetSerialText, @NonNull TextView transferAssetType,
      @NonNull TextView transferAssetUserText, @NonNull TextView transferSerialOverrideReason,
      @NonNull LinearLayout transferSerialOverrideReasonContainer) {
    this.rootView = rootView;
    this.transactionImage = transactionImage;
    this.transferAssetComment = transferAssetComment;
    this.transferAssetQuantityContainer = transferAssetQuantityContainer;
    this.transferAssetQuantityText = transferAssetQuantityText;
    this.transferAssetSerialContainer = transferAssetSerialContainer;
    this.transferAssetSerialText = transferAssetSerialText;
    this.transferAssetType = transferAssetType;
    this.transferAssetUserText = transferAssetUserText;
    this.transferSerialOverrideReason = transferSerialOverrideReason;
    this.transferSerialOverrideReasonContainer = transferSerialOverrideReasonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that bind received, so changes made through it act on the view that
    // is on screen.
    return rootView;
  }

  @NonNull
  public static ItemAssetConfirmationTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the layout_
    // attributes on the root may not apply until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetConfirmationTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build matching layout params
    // but leaves adding the view to the next step, so the call returns the inflated root rather
    // than the parent and the view is added at most once.
    View root = inflater.inflate(R.layout.item_asset_confirmation_transfer, parent, false);
    if (attachToParent) {
      // The view is added as the last child of parent, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetConfirmationTransferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so when a search returns null the break leaves id
    // naming exactly that view; views are checked in field order and only the first missing one is
    // reported.
    missingId: {
      id = R.id.transaction_image;
      // Searches beneath rootView for this id; a view with this id but of another type fails here
      // with a ClassCastException instead of leaving the block through the break.
      ImageView transactionImage = ViewBindings.findChildViewById(rootView, id);
      if (transactionImage == null) {
        break missingId;
      }

      id = R.id.transfer_asset_comment;
      TextView transferAssetComment = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetComment == null) {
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

      id = R.id.transfer_asset_user_text;
      TextView transferAssetUserText = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetUserText == null) {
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

      // Reached only after all ten lookups returned views, so every field of the new binding is
      // non-null.
      return new ItemAssetConfirmationTransferBinding((LinearLayout) rootView, transactionImage,
          transferAssetComment, transferAssetQuantityContainer, transferAssetQuantityText,
          transferAssetSerialContainer, transferAssetSerialText, transferAssetType,
          transferAssetUserText, transferSerialOverrideReason, transferSerialOverrideReasonContainer);
    }
    // Turns the id left by the failed lookup into a readable name: if transfer_asset_serial_text
    // is absent, id still holds R.id.transfer_asset_serial_text, and the message ends with the
    // package, then :id/transfer_asset_serial_text.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required view fails when the row is bound, not later when one of the
    // fields is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
