/*
 * Creates or wraps the item_asset_confirmation_recall layout and keeps typed references to twelve
 * of its child views: eight TextViews, three LinearLayout rows and one ImageView. The inflate
 * overloads build the tree, optionally add it to a parent, and pass the root to bind. bind looks
 * up each child by id inside the root and constructs the binding only when all are found.
 * Otherwise it throws a NullPointerException naming the first missing id. After construction,
 * every field is final and refers to a view inside the same root.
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

public final class ItemAssetConfirmationRecallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recallAssetComment;

  /**
   * Unlike the cant-place and pending bindings, this layout exposes the customer text with no
   * customer container row, so there is no row field to show or hide around it.
   */
  @NonNull
  public final TextView recallAssetCustomerText;

  @NonNull
  public final TextView recallAssetImageWarning;

  @NonNull
  public final LinearLayout recallAssetQuantityContainer;

  @NonNull
  public final TextView recallAssetQuantityText;

  @NonNull
  public final TextView recallAssetRecallStatusText;

  @NonNull
  public final LinearLayout recallAssetSerialContainer;

  @NonNull
  public final TextView recallAssetSerialText;

  @NonNull
  public final TextView recallAssetType;

  @NonNull
  public final TextView recallSerialOverrideReason;

  @NonNull
  public final LinearLayout recallSerialOverrideReasonContainer;

  /**
   * Found with R.id.transaction_image, the id constant also used by the place and cant-place
   * bindings; the search covers only this binding's root.
   */
  @NonNull
  public final ImageView transactionImage;

  /**
   * Private; bind is the only source of instances, and it passes only non-null views.
   */
  private ItemAssetConfirmationRecallBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recallAssetComment, @NonNull TextView recallAssetCustomerText,
      @NonNull TextView recallAssetImageWarning,
      @NonNull LinearLayout recallAssetQuantityContainer,
      @NonNull TextView recallAssetQuantityText,
      @NonNull TextView recallAssetRecallStatusText,
      @NonNull LinearLayout recallAssetSerialContainer, @NonNull TextView recallAssetSerialText,
      @NonNull TextView recallAssetType, @NonNull TextView recallSerialOverrideReason,
      @NonNull LinearLayout recallSerialOverrideReasonContainer,
      @NonNull ImageView transactionImage) {
    this.rootView = rootView;
    this.recallAssetComment = recallAssetComment;
    this.recallAssetCustomerText = recallAssetCustomerText;
    this.recallAssetImageWarning = recallAssetImageWarning;
    this.recallAssetQuantityContainer = recallAssetQuantityContainer;
    this.recallAssetQuantityText = recallAssetQuantityText;
    this.recallAssetRecallStatusText = recallAssetRecallStatusText;
    this.recallAssetSerialContainer = recallAssetSerialContainer;
    this.recallAssetSerialText = recallAssetSerialText;
    this.recallAssetType = recallAssetType;
    this.recallSerialOverrideReason = recallSerialOverrideReason;
    this.recallSerialOverrideReasonContainer = recallSerialOverrideReasonContainer;
    this.transactionImage = transactionImage;
  }

  /**
   * Returns the root as a LinearLayout, the type bind cast it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is returned detached and without parent layout
   * params.
   */
  @NonNull
  public static ItemAssetConfirmationRecallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView, so callers that attach must supply
   * a parent.
   */
  @NonNull
  public static ItemAssetConfirmationRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false here, so inflate returns the layout root itself rather than the
    // parent; attaching is done manually below.
    View root = inflater.inflate(R.layout.item_asset_confirmation_recall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing all twelve ids; otherwise bind throws a
   * NullPointerException for the first missing id, or a ClassCastException at the cast.
   */
  @NonNull
  public static ItemAssetConfirmationRecallBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The break skips the return and leaves id set to the lookup that failed. For example, if
    // every view up to recall_asset_serial_text is found but recall_asset_type is not, the message
    // names recall_asset_type, and the later lookups never run.
    missingId: {
      id = R.id.recall_asset_comment;
      TextView recallAssetComment = ViewBindings.findChildViewById(rootView, id);
      if (recallAssetComment == null) {
        break missingId;
      }

      id = R.id.recall_asset_customer_text;
      TextView recallAssetCustomerText = ViewBindings.findChildViewById(rootView, id);
      if (recallAssetCustomerText == null) {
        break missingId;
      }

      id = R.id.recall_asset_image_warning;
      TextView recallAssetImageWarning = ViewBindings.findChildViewById(rootView, id);
      if (recallAssetImageWarning == null) {
        break missingId;
      }

      id = R.id.recall_asset_quantity_container;
      LinearLayout recallAssetQuantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (recallAssetQuantityContainer == null) {
        break missingId;
      }

      id = R.id.recall_asset_quantity_text;
      TextView recallAssetQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (recallAssetQuantityText == null) {
        break missingId;
      }

      id = R.id.recall_asset_recall_status_text;
      TextView recallAssetRecallStatusText = ViewBindings.findChildViewById(rootView, id);
      if (recallAssetRecallStatusText == null) {
        break missingId;
      }

      id = R.id.recall_asset_serial_container;
      LinearLayout recallAssetSerialContainer = ViewBindings.findChildViewById(rootView, id);
      if (recallAssetSerialContainer == null) {
        break missingId;
      }

      id = R.id.recall_asset_serial_text;
      TextView recallAssetSerialText = ViewBindings.findChildViewById(rootView, id);
      if (recallAssetSerialText == null) {
        break missingId;
      }

      id = R.id.recall_asset_type;
      TextView recallAssetType = ViewBindings.findChildViewById(rootView, id);
      if (recallAssetType == null) {
        break missingId;
      }

      id = R.id.recall_serial_override_reason;
      TextView recallSerialOverrideReason = ViewBindings.findChildViewById(rootView, id);
      if (recallSerialOverrideReason == null) {
        break missingId;
      }

      id = R.id.recall_serial_override_reason_container;
      LinearLayout recallSerialOverrideReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (recallSerialOverrideReasonContainer == null) {
        break missingId;
      }

      id = R.id.transaction_image;
      ImageView transactionImage = ViewBindings.findChildViewById(rootView, id);
      if (transactionImage == null) {
        break missingId;
      }

      // Only reachable when all twelve lookups succeeded; the cast assumes the root is a
      // LinearLayout.
      return new ItemAssetConfirmationRecallBinding((LinearLayout) rootView, recallAssetComment,
          recallAssetCustomerText, recallAssetImageWarning, recallAssetQuantityContainer,
          recallAssetQuantityText, recallAssetRecallStatusText, recallAssetSerialContainer,
          recallAssetSerialText, recallAssetType, recallSerialOverrideReason,
          recallSerialOverrideReasonContainer, transactionImage);
    }
    // Maps the failing id to its package:type/name form so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
