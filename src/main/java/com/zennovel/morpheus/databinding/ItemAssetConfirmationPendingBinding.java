/*
 * Creates or wraps the item_asset_confirmation_pending layout and keeps typed references to nine
 * of its child views: six TextViews and three LinearLayout rows, with no image view. inflate
 * builds the tree and calls bind. bind finds each child by id inside the root and builds the
 * binding only when all nine are present. Otherwise it throws a NullPointerException naming the
 * first missing id, so a partly filled binding is never returned.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAssetConfirmationPendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView transferAssetComment;

  @NonNull
  public final TextView transferAssetCustomer;

  @NonNull
  public final LinearLayout transferAssetCustomerContainer;

  /**
   * The row containers and the text views inside them are exposed as separate fields; this class
   * never changes the visibility or content of either.
   */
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
  public final TextView transferAssetUser;

  /**
   * Private; instances come only from bind, after every argument has been checked for null.
   */
  private ItemAssetConfirmationPendingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView transferAssetComment, @NonNull TextView transferAssetCustomer,
      @NonNull LinearLayout transferAssetCustomerContainer,
      @NonNull LinearLayout transferAssetQuantityContainer,
      @NonNull TextView transferAssetQuantityText,
      @NonNull LinearLayout transferAssetSerialContainer, @NonNull TextView transferAssetSerialText,
      @NonNull TextView transferAssetType, @NonNull TextView transferAssetUser) {
    this.rootView = rootView;
    this.transferAssetComment = transferAssetComment;
    this.transferAssetCustomer = transferAssetCustomer;
    this.transferAssetCustomerContainer = transferAssetCustomerContainer;
    this.transferAssetQuantityContainer = transferAssetQuantityContainer;
    this.transferAssetQuantityText = transferAssetQuantityText;
    this.transferAssetSerialContainer = transferAssetSerialContainer;
    this.transferAssetSerialText = transferAssetSerialText;
    this.transferAssetType = transferAssetType;
    this.transferAssetUser = transferAssetUser;
  }

  /**
   * Returns the root that bind cast to LinearLayout, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetConfirmationPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container, and it stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetConfirmationPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent is used only to build the root's layout
    // params, and attaching, if asked for, happens below.
    View root = inflater.inflate(R.layout.item_asset_confirmation_pending, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing all nine ids; otherwise bind ends in a
   * NullPointerException for a missing id or a ClassCastException at the cast.
   */
  @NonNull
  public static ItemAssetConfirmationPendingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, so the error reports only the first absent view. For example,
    // if transfer_asset_type and transfer_asset_user are both missing, only transfer_asset_type is
    // named.
    missingId: {
      id = R.id.transfer_asset_comment;
      TextView transferAssetComment = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetComment == null) {
        break missingId;
      }

      id = R.id.transfer_asset_customer;
      TextView transferAssetCustomer = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetCustomer == null) {
        break missingId;
      }

      id = R.id.transfer_asset_customer_container;
      LinearLayout transferAssetCustomerContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetCustomerContainer == null) {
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

      id = R.id.transfer_asset_user;
      TextView transferAssetUser = ViewBindings.findChildViewById(rootView, id);
      if (transferAssetUser == null) {
        break missingId;
      }

      // Reached only when every lookup has produced a view; returning here bypasses the error
      // path.
      return new ItemAssetConfirmationPendingBinding((LinearLayout) rootView, transferAssetComment,
          transferAssetCustomer, transferAssetCustomerContainer, transferAssetQuantityContainer,
          transferAssetQuantityText, transferAssetSerialContainer, transferAssetSerialText,
          transferAssetType, transferAssetUser);
    }
    // id still holds the lookup that broke out of the block; its resource name makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
