/*
 * Creates or wraps the item_asset_confirmation_cant_place layout and keeps typed references to
 * thirteen of its child views: four LinearLayout rows, eight TextViews and one ImageView. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds each required child
 * by id, casts the root to LinearLayout and hands everything to the private constructor. If any
 * child is absent, bind stops at the first missing id and throws a NullPointerException that names
 * it, so a caller gets either a binding with every field set or no binding at all.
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

public final class ItemAssetConfirmationCantPlaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cpAssetComment;

  @NonNull
  public final LinearLayout cpAssetCustomerContainer;

  @NonNull
  public final TextView cpAssetCustomerText;

  @NonNull
  public final TextView cpAssetImageWarning;

  @NonNull
  public final LinearLayout cpAssetQuantityContainer;

  @NonNull
  public final TextView cpAssetQuantityText;

  @NonNull
  public final TextView cpAssetRecallStatusText;

  @NonNull
  public final LinearLayout cpAssetSerialContainer;

  @NonNull
  public final TextView cpAssetSerialText;

  @NonNull
  public final TextView cpAssetType;

  @NonNull
  public final TextView cpSerialOverrideReason;

  @NonNull
  public final LinearLayout cpSerialOverrideReasonContainer;

  /**
   * Looked up with R.id.transaction_image, the same id constant the place and recall bindings use;
   * each lookup searches only inside its own rootView, so the layouts do not interfere with each
   * other.
   */
  @NonNull
  public final ImageView transactionImage;

  /**
   * Private, so instances come only through bind, which has already checked every view for null;
   * the fields are final and never reassigned afterwards.
   */
  private ItemAssetConfirmationCantPlaceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cpAssetComment, @NonNull LinearLayout cpAssetCustomerContainer,
      @NonNull TextView cpAssetCustomerText, @NonNull TextView cpAssetImageWarning,
      @NonNull LinearLayout cpAssetQuantityContainer, @NonNull TextView cpAssetQuantityText,
      @NonNull TextView cpAssetRecallStatusText, @NonNull LinearLayout cpAssetSerialContainer,
      @NonNull TextView cpAssetSerialText, @NonNull TextView cpAssetType,
      @NonNull TextView cpSerialOverrideReason,
      @NonNull LinearLayout cpSerialOverrideReasonContainer, @NonNull ImageView transactionImage) {
    this.rootView = rootView;
    this.cpAssetComment = cpAssetComment;
    this.cpAssetCustomerContainer = cpAssetCustomerContainer;
    this.cpAssetCustomerText = cpAssetCustomerText;
    this.cpAssetImageWarning = cpAssetImageWarning;
    this.cpAssetQuantityContainer = cpAssetQuantityContainer;
    this.cpAssetQuantityText = cpAssetQuantityText;
    this.cpAssetRecallStatusText = cpAssetRecallStatusText;
    this.cpAssetSerialContainer = cpAssetSerialContainer;
    this.cpAssetSerialText = cpAssetSerialText;
    this.cpAssetType = cpAssetType;
    this.cpSerialOverrideReason = cpSerialOverrideReason;
    this.cpSerialOverrideReasonContainer = cpSerialOverrideReasonContainer;
    this.transactionImage = transactionImage;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout; this is the same object that bind
   * received and cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the root's
   * layout width and height attributes are not applied until something adds it to a parent.
   */
  @NonNull
  public static ItemAssetConfirmationCantPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still passed to the inflater so it can build matching layout params for the
   * root. Attaching is done here with addView rather than by the inflater, so the view handed to
   * bind is the layout root and not the parent.
   */
  @NonNull
  public static ItemAssetConfirmationCantPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_asset_confirmation_cant_place, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout; the final cast throws
   * ClassCastException for any other root type.
   */
  @NonNull
  public static ItemAssetConfirmationCantPlaceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break leaves the block with id still holding the failed lookup, and control skips the
    // return. For example, if the comment and customer container lookups succeed but
    // cp_asset_customer_text is not found, id equals R.id.cp_asset_customer_text when the error
    // path runs.
    missingId: {
      id = R.id.cp_asset_comment;
      TextView cpAssetComment = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetComment == null) {
        break missingId;
      }

      id = R.id.cp_asset_customer_container;
      LinearLayout cpAssetCustomerContainer = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetCustomerContainer == null) {
        break missingId;
      }

      id = R.id.cp_asset_customer_text;
      TextView cpAssetCustomerText = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetCustomerText == null) {
        break missingId;
      }

      id = R.id.cp_asset_image_warning;
      TextView cpAssetImageWarning = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetImageWarning == null) {
        break missingId;
      }

      id = R.id.cp_asset_quantity_container;
      LinearLayout cpAssetQuantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetQuantityContainer == null) {
        break missingId;
      }

      id = R.id.cp_asset_quantity_text;
      TextView cpAssetQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetQuantityText == null) {
        break missingId;
      }

      id = R.id.cp_asset_recall_status_text;
      TextView cpAssetRecallStatusText = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetRecallStatusText == null) {
        break missingId;
      }

      id = R.id.cp_asset_serial_container;
      LinearLayout cpAssetSerialContainer = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetSerialContainer == null) {
        break missingId;
      }

      id = R.id.cp_asset_serial_text;
      TextView cpAssetSerialText = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetSerialText == null) {
        break missingId;
      }

      id = R.id.cp_asset_type;
      TextView cpAssetType = ViewBindings.findChildViewById(rootView, id);
      if (cpAssetType == null) {
        break missingId;
      }

      id = R.id.cp_serial_override_reason;
      TextView cpSerialOverrideReason = ViewBindings.findChildViewById(rootView, id);
      if (cpSerialOverrideReason == null) {
        break missingId;
      }

      id = R.id.cp_serial_override_reason_container;
      LinearLayout cpSerialOverrideReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cpSerialOverrideReasonContainer == null) {
        break missingId;
      }

      id = R.id.transaction_image;
      ImageView transactionImage = ViewBindings.findChildViewById(rootView, id);
      if (transactionImage == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups have succeeded; returning here skips the exception
      // below.
      return new ItemAssetConfirmationCantPlaceBinding((LinearLayout) rootView, cpAssetComment,
          cpAssetCustomerContainer, cpAssetCustomerText, cpAssetImageWarning,
          cpAssetQuantityContainer, cpAssetQuantityText, cpAssetRecallStatusText,
          cpAssetSerialContainer, cpAssetSerialText, cpAssetType, cpSerialOverrideReason,
          cpSerialOverrideReasonContainer, transactionImage);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
