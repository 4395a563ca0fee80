/*
 * Maps the item_asset_confirmation_update layout, the update confirmation row, onto eleven typed
 * child fields plus its root LinearLayout. The row includes a manufacturer serial container and
 * text, an image info text and a customer text, next to the serial, type, comment and override
 * reason views. Views come either from inflating the layout through the inflate overloads or from
 * an existing view passed to bind. bind is the single place where ids are resolved: it checks the
 * eleven children one by one, throws on the first id it cannot find, and otherwise builds the
 * binding through the private constructor.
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
 * Class to inflate an update confirmation line
 *
 */
public final class ItemAssetConfirmationUpdateBinding implements ViewBinding {
  /**
   * The top view of the layout, stored after bind's cast to LinearLayout; it is the view a caller
   * adds to or removes from a list.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView transactionImage;

  @NonNull
  public final TextView updateAssetComment;

  @NonNull
  public final TextView updateAssetCustomerText;

  @NonNull
  public final TextView updateAssetImageInfo;

  @NonNull
  public final LinearLayout updateAssetManufacturerSerialContainer;

  @NonNull
  public final TextView updateAssetManufacturerSerialText;

  @NonNull
  public final LinearLayout updateAssetSerialContainer;

  @NonNull
  public final TextView updateAssetSerialText;

  @NonNull
  public final TextView updateAssetType;

  @NonNull
  public final TextView updateSerialOverrideReason;

  @NonNull
  public final LinearLayout updateSerialOverrideReasonContainer;

  /**
   * The constructor is private so that no instance exists with unchecked references; bind passes
   * it all eleven children after each passed its null check.
   */
  private ItemAssetConfirmationUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView transactionImage, @NonNull TextView updateAssetComment,
      @NonNull TextView updateAssetCustomerText, @NonNull TextView updateAssetImageInfo,
      @NonNull LinearLayout updateAssetManufacturerSerialContainer,
      @NonNull TextView updateAssetManufacturerSerialText,
      @NonNull LinearLayout updateAssetSerialContainer, @NonNull TextView updateAssetSerialText,
      @NonNull TextView updateAssetType, @NonNull TextView updateSerialOverrideReason,
      @NonNull LinearLayout updateSerialOverrideReasonContainer) {
    this.rootView = rootView;
    this.transactionImage = transactionImage;
    this.updateAssetComment = updateAssetComment;
    this.updateAssetCustomerText = updateAssetCustomerText;
    this.updateAssetImageInfo = updateAssetImageInfo;
    this.updateAssetManufacturerSerialContainer = updateAssetManufacturerSerialContainer;
    this.updateAssetManufacturerSerialText = updateAssetManufacturerSerialText;
    this.updateAssetSerialContainer = updateAssetSerialContainer;
    this.updateAssetSerialText = updateAssetSerialText;
    this.updateAssetType = updateAssetType;
    this.updateSerialOverrideReason = updateSerialOverrideReason;
    this.updateSerialOverrideReasonContainer = updateSerialOverrideReasonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root rather than looking it up again, so repeated calls return the same
    // object.
    return rootView;
  }

  @NonNull
  public static ItemAssetConfirmationUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the result is a detached row whose layout_
    // attributes have no parent to be resolved against yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetConfirmationUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent says, so that the returned view is
    // the layout root and the manual addView below controls the attaching.
    View root = inflater.inflate(R.layout.item_asset_confirmation_update, parent, false);
    if (attachToParent) {
      // Adding the view here rather than in the inflater adds it once as the last child; a null
      // parent together with attachToParent set to true cannot be added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetConfirmationUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in the same order as the fields; the first null result jumps past the return
    // to the error path, so later ids are never checked.
    missingId: {
      id = R.id.transaction_image;
      // The search covers the views beneath rootView; a null result triggers the break, while a
      // view of the wrong type throws a ClassCastException at this assignment.
      ImageView transactionImage = ViewBindings.findChildViewById(rootView, id);
      if (transactionImage == null) {
        break missingId;
      }

      id = R.id.update_asset_comment;
      TextView updateAssetComment = ViewBindings.findChildViewById(rootView, id);
      if (updateAssetComment == null) {
        break missingId;
      }

      id = R.id.update_asset_customer_text;
      TextView updateAssetCustomerText = ViewBindings.findChildViewById(rootView, id);
      if (updateAssetCustomerText == null) {
        break missingId;
      }

      id = R.id.update_asset_image_info;
      TextView updateAssetImageInfo = ViewBindings.findChildViewById(rootView, id);
      if (updateAssetImageInfo == null) {
        break missingId;
      }

      // The manufacturer serial views are required like every other view here: without them bind
      // throws instead of returning a partial binding.
      id = R.id.update_asset_manufacturer_serial_container;
      LinearLayout updateAssetManufacturerSerialContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateAssetManufacturerSerialContainer == null) {
        break missingId;
      }

      id = R.id.update_asset_manufacturer_serial_text;
      TextView updateAssetManufacturerSerialText = ViewBindings.findChildViewById(rootView, id);
      if (updateAssetManufacturerSerialText == null) {
        break missingId;
      }

      id = R.id.update_asset_serial_container;
      LinearLayout updateAssetSerialContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateAssetSerialContainer == null) {
        break missingId;
      }

      id = R.id.update_asset_serial_text;
      TextView updateAssetSerialText = ViewBindings.findChildViewById(rootView, id);
      if (updateAssetSerialText == null) {
        break missingId;
      }

      id = R.id.update_asset_type;
      TextView updateAssetType = ViewBindings.findChildViewById(rootView, id);
      if (updateAssetType == null) {
        break missingId;
      }

      id = R.id.update_serial_override_reason;
      TextView updateSerialOverrideReason = ViewBindings.findChildViewById(rootView, id);
      if (updateSerialOverrideReason == null) {
        break missingId;
      }

      id = R.id.update_serial_override_reason_container;
      LinearLayout updateSerialOverrideReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateSerialOverrideReasonContainer == null) {
        break missingId;
      }

      // Only reached when all eleven references are non-null; the root is cast here, after the
      // child checks.
      return new ItemAssetConfirmationUpdateBinding((LinearLayout) rootView, transactionImage,
          updateAssetComment, updateAssetCustomerText, updateAssetImageInfo,
          updateAssetManufacturerSerialContainer, updateAssetManufacturerSerialText,
          updateAssetSerialContainer, updateAssetSerialText, updateAssetType,
          updateSerialOverrideReason, updateSerialOverrideReasonContainer);
    }
    // The id variable still holds the value set just before the failed search; for example, a
    // missing update_asset_image_info makes the message end with :id/update_asset_image_info.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception stops the binding at creation, so no caller ever sees an instance with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
