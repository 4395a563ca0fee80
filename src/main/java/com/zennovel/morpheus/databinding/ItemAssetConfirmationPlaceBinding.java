/*
 * Creates or wraps the item_asset_confirmation_place layout and keeps typed references to ten of
 * its child views: six TextViews, three LinearLayout rows and one ImageView. Both inflate
 * overloads produce a root view and pass it to bind. bind finds each child by id, casts the root
 * and calls the private constructor. The first id not found ends bind with a NullPointerException
 * naming that id, so a returned binding always has every field filled.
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

public final class ItemAssetConfirmationPlaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView placeAssetComment;

  /**
   * Like the other text fields, this view is looked up without condition, so the layout must
   * contain it even when there is no error to show.
   */
  @NonNull
  public final TextView placeAssetImageError;

  @NonNull
  public final LinearLayout placeAssetQuantityContainer;

  @NonNull
  public final TextView placeAssetQuantityText;

  @NonNull
  public final LinearLayout placeAssetSerialContainer;

  @NonNull
  public final TextView placeAssetSerialText;

  @NonNull
  public final TextView placeAssetType;

  @NonNull
  public final TextView placeSerialOverrideReason;

  @NonNull
  public final LinearLayout placeSerialOverrideReasonContainer;

  /**
   * Uses R.id.transaction_image, the same id constant as the cant-place and recall bindings; the
   * lookup is scoped to this layout's root, so it finds this layout's image.
   */
  @NonNull
  public final ImageView transactionImage;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private ItemAssetConfirmationPlaceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView placeAssetComment, @NonNull TextView placeAssetImageError,
      @NonNull LinearLayout placeAssetQuantityContainer,
      @NonNull TextView placeAssetQuantityText,
      @NonNull LinearLayout placeAssetSerialContainer, @NonNull TextView placeAssetSerialText,
      @NonNull TextView placeAssetType, @NonNull TextView placeSerialOverrideReason,
      @NonNull LinearLayout placeSerialOverrideReasonContainer,
      @NonNull ImageView transactionImage) {
    this.rootView = rootView;
    this.placeAssetComment = placeAssetComment;
    this.placeAssetImageError = placeAssetImageError;
    this.placeAssetQuantityContainer = placeAssetQuantityContainer;
    this.placeAssetQuantityText = placeAssetQuantityText;
    this.placeAssetSerialContainer = placeAssetSerialContainer;
    this.placeAssetSerialText = placeAssetSerialText;
    this.placeAssetType = placeAssetType;
    this.placeSerialOverrideReason = placeSerialOverrideReason;
    this.placeSerialOverrideReasonContainer = placeSerialOverrideReasonContainer;
    this.transactionImage = transactionImage;
  }

  /**
   * Covariant override of ViewBinding.getRoot; it returns the LinearLayout that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so the root is neither given parent layout params nor attached.
   */
  @NonNull
  public static ItemAssetConfirmationPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only to build layout params; attachment is left to addView below,
   * which keeps the inflated root, not the parent, as the value passed to bind.
   */
  @NonNull
  public static ItemAssetConfirmationPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_asset_confirmation_place, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding all ten ids; a different root type fails at the cast
   * after every lookup has succeeded.
   */
  @NonNull
  public static ItemAssetConfirmationPlaceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id set to that lookup. For example, if
    // place_asset_serial_container is absent, the five lookups before it have already succeeded
    // and the message names place_asset_serial_container.
    missingId: {
      id = R.id.place_asset_comment;
      TextView placeAssetComment = ViewBindings.findChildViewById(rootView, id);
      if (placeAssetComment == null) {
        break missingId;
      }

      id = R.id.place_asset_image_error;
      TextView placeAssetImageError = ViewBindings.findChildViewById(rootView, id);
      if (placeAssetImageError == null) {
        break missingId;
      }

      id = R.id.place_asset_quantity_container;
      LinearLayout placeAssetQuantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeAssetQuantityContainer == null) {
        break missingId;
      }

      id = R.id.place_asset_quantity_text;
      TextView placeAssetQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (placeAssetQuantityText == null) {
        break missingId;
      }

      id = R.id.place_asset_serial_container;
      LinearLayout placeAssetSerialContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeAssetSerialContainer == null) {
        break missingId;
      }

      id = R.id.place_asset_serial_text;
      TextView placeAssetSerialText = ViewBindings.findChildViewById(rootView, id);
      if (placeAssetSerialText == null) {
        break missingId;
      }

      id = R.id.place_asset_type;
      TextView placeAssetType = ViewBindings.findChildViewById(rootView, id);
      if (placeAssetType == null) {
        break missingId;
      }

      id = R.id.place_serial_override_reason;
      TextView placeSerialOverrideReason = ViewBindings.findChildViewById(rootView, id);
      if (placeSerialOverrideReason == null) {
        break missingId;
      }

      id = R.id.place_serial_override_reason_container;
      LinearLayout placeSerialOverrideReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeSerialOverrideReasonContainer == null) {
        break missingId;
      }

      id = R.id.transaction_image;
      ImageView transactionImage = ViewBindings.findChildViewById(rootView, id);
      if (transactionImage == null) {
        break missingId;
      }

      // Runs only when none of the ten lookups broke out of the block.
      return new ItemAssetConfirmationPlaceBinding((LinearLayout) rootView, placeAssetComment,
          placeAssetImageError, placeAssetQuantityContainer, placeAssetQuantityText,
          placeAssetSerialContainer, placeAssetSerialText, placeAssetType, placeSerialOverrideReason,
          placeSerialOverrideReasonContainer, transactionImage);
    }
    // Converts the id that failed into its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
