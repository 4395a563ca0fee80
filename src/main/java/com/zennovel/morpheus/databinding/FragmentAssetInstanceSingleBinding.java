/*
 * Wraps the fragment_asset_instance_single layout so callers reach each of its views through a
 * typed, non-null field instead of looking it up by id. The one-argument inflate calls the
 * three-argument inflate, which inflates the layout and passes the new root to bind. bind resolves
 * every required view and is the only caller of the private constructor. Each inflate call builds
 * a new view tree and a new binding, and bind can also wrap a tree the caller already holds.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zennovel.morpheus.R;

/**
 * Every field is final and set once, and only bind creates an instance, after it has checked that
 * each looked-up view exists, so none of the public fields is ever null.
 */
public final class FragmentAssetInstanceSingleBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the given view to FrameLayout, so binding a tree with any other
   * root type fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionBarUpper;

  @NonNull
  public final Button addQuantityButton;

  @NonNull
  public final Button assetCantPlaceButton;

  @NonNull
  public final TextView assetCustomer;

  @NonNull
  public final Button assetDeclineButton;

  @NonNull
  public final ImageView assetImage;

  /**
   * The map view is only located here; nothing in this class forwards lifecycle calls to it, so
   * the code that owns the binding has to do that.
   */
  @NonNull
  public final MapView assetLocationMapview;

  @NonNull
  public final TextView assetManufacturersSerial;

  @NonNull
  public final TextView assetModified;

  @NonNull
  public final TextView assetPendingUser;

  @NonNull
  public final Button assetPlaceButton;

  @NonNull
  public final Button assetPlaceButtonUpper;

  @NonNull
  public final TextView assetQuantity;

  @NonNull
  public final Button assetRecallButton;

  @NonNull
  public final TextView assetRecallStatus;

  @NonNull
  public final TextView assetSerial;

  @NonNull
  public final TextView assetStatus;

  @NonNull
  public final Button assetTransferButton;

  @NonNull
  public final Button assetTransferButtonUpper;

  @NonNull
  public final TextView assetTypeTitle;

  @NonNull
  public final Button assetUpdateButton;

  /**
   * Not found by id: bind stores the root view itself here, so bgView and getRoot() return the
   * same object.
   */
  @NonNull
  public final FrameLayout bgView;

  @NonNull
  public final LinearLayout quantityEditContainer;

  @NonNull
  public final TextView quantityEditText;

  @NonNull
  public final Button subtractQuantityButton;

  /**
   * Private, so an instance can only come from bind, directly or through inflate, which passes
   * only views it has already found.
   */
  private FragmentAssetInstanceSingleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actionBarUpper, @NonNull Button addQuantityButton,
      @NonNull Button assetCantPlaceButton, @NonNull TextView assetCustomer,
      @NonNull Button assetDeclineButton, @NonNull ImageView assetImage,
      @NonNull MapView assetLocationMapview, @NonNull TextView assetManufacturersSerial,
      @NonNull TextView assetModified, @NonNull TextView assetPendingUser,
      @NonNull Button assetPlaceButton, @NonNull Button assetPlaceButtonUpper,
      @NonNull TextView assetQuantity, @NonNull Button assetRecallButton,
      @NonNull TextView assetRecallStatus, @NonNull TextView assetSerial,
      @NonNull TextView assetStatus, @NonNull Button assetTransferButton,
      @NonNull Button assetTransferButtonUpper, @NonNull TextView assetTypeTitle,
      @NonNull Button assetUpdateButton, @NonNull FrameLayout bgView,
      @NonNull LinearLayout quantityEditContainer, @NonNull TextView quantityEditText,
      @NonNull Button subtractQuantityButton) {
    this.rootView = rootView;
    this.actionBarUpper = actionBarUpper;
    this.addQuantityButton = addQuantityButton;
    this.assetCantPlaceButton = assetCantPlaceButton;
    this.assetCustomer = assetCustomer;
    this.assetDeclineButton = assetDeclineButton;
    this.assetImage = assetImage;
    this.assetLocationMapview = assetLocationMapview;
    this.assetManufacturersSerial = assetManufacturersSerial;
    this.assetModified = assetModified;
    this.assetPendingUser = assetPendingUser;
    this.assetPlaceButton = assetPlaceButton;
    this.assetPlaceButtonUpper = assetPlaceButtonUpper;
    this.assetQuantity = assetQuantity;
    this.assetRecallButton = assetRecallButton;
    this.assetRecallStatus = assetRecallStatus;
    this.assetSerial = assetSerial;
    this.assetStatus = assetStatus;
    this.assetTransferButton = assetTransferButton;
    this.assetTransferButtonUpper = assetTransferButtonUpper;
    this.assetTypeTitle = assetTypeTitle;
    this.assetUpdateButton = assetUpdateButton;
    this.bgView = bgView;
    this.quantityEditContainer = quantityEditContainer;
    this.quantityEditText = quantityEditText;
    this.subtractQuantityButton = subtractQuantityButton;
  }

  /**
   * Returns the root that was passed to bind, the same object held in bgView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout parameters are not resolved against any container,
   * and the caller must add the returned root to a view hierarchy itself.
   */
  @NonNull
  public static FragmentAssetInstanceSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentAssetInstanceSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than parent; passing parent still lets the root's layout parameters be built for that
    // container.
    View root = inflater.inflate(R.layout.fragment_asset_instance_single, parent, false);
    // Attaching is done by hand after inflation, so the same new root is bound whether or not it
    // was added; with false the caller adds it later.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout and succeeds only if every required id is
   * present within it. The lookups run in field-name order, and that order decides which id is
   * reported when several are missing: with asset_customer and asset_serial both absent, the
   * message names asset_customer.
   */
  @NonNull
  public static FragmentAssetInstanceSingleBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out to the error below with its id.
    int id;
    // Each failed lookup uses break to skip all the remaining ones. The block's last statement
    // returns, so control reaches the code after the block only through a break, and id then holds
    // the id that failed.
    missingId: {
      // id is assigned before each lookup so that at any break it still names the view that was
      // not found.
      id = R.id.action_bar_upper;
      LinearLayout actionBarUpper = ViewBindings.findChildViewById(rootView, id);
      if (actionBarUpper == null) {
        break missingId;
      }

      id = R.id.add_quantity_button;
      Button addQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (addQuantityButton == null) {
        break missingId;
      }

      id = R.id.asset_cant_place_button;
      Button assetCantPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (assetCantPlaceButton == null) {
        break missingId;
      }

      id = R.id.asset_customer;
      TextView assetCustomer = ViewBindings.findChildViewById(rootView, id);
      if (assetCustomer == null) {
        break missingId;
      }

      id = R.id.asset_decline_button;
      Button assetDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (assetDeclineButton == null) {
        break missingId;
      }

      id = R.id.asset_image;
      ImageView assetImage = ViewBindings.findChildViewById(rootView, id);
      if (assetImage == null) {
        break missingId;
      }

      id = R.id.asset_location_mapview;
      MapView assetLocationMapview = ViewBindings.findChildViewById(rootView, id);
      if (assetLocationMapview == null) {
        break missingId;
      }

      id = R.id.asset_manufacturers_serial;
      TextView assetManufacturersSerial = ViewBindings.findChildViewById(rootView, id);
      if (assetManufacturersSerial == null) {
        break missingId;
      }

      id = R.id.asset_modified;
      TextView assetModified = ViewBindings.findChildViewById(rootView, id);
      if (assetModified == null) {
        break missingId;
      }

      id = R.id.asset_pending_user;
      TextView assetPendingUser = ViewBindings.findChildViewById(rootView, id);
      if (assetPendingUser == null) {
        break missingId;
      }

      id = R.id.asset_place_button;
      Button assetPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (assetPlaceButton == null) {
        break missingId;
      }

      id = R.id.asset_place_button_upper;
      Button assetPlaceButtonUpper = ViewBindings.findChildViewById(rootView, id);
      if (assetPlaceButtonUpper == null) {
        break missingId;
      }

      id = R.id.asset_quantity;
      TextView assetQuantity = ViewBindings.findChildViewById(rootView, id);
      if (assetQuantity == null) {
        break missingId;
      }

      id = R.id.asset_recall_button;
      Button assetRecallButton = ViewBindings.findChildViewById(rootView, id);
      if (assetRecallButton == null) {
        break missingId;
      }

      id = R.id.asset_recall_status;
      TextView assetRecallStatus = ViewBindings.findChildViewById(rootView, id);
      if (assetRecallStatus == null) {
        break missingId;
      }

      id = R.id.asset_serial;
      TextView assetSerial = ViewBindings.findChildViewById(rootView, id);
      if (assetSerial == null) {
        break missingId;
      }

      id = R.id.asset_status;
      TextView assetStatus = ViewBindings.findChildViewById(rootView, id);
      if (assetStatus == null) {
        break missingId;
      }

      id = R.id.asset_transfer_button;
      Button assetTransferButton = ViewBindings.findChildViewById(rootView, id);
      if (assetTransferButton == null) {
        break missingId;
      }

      id = R.id.asset_transfer_button_upper;
      Button assetTransferButtonUpper = ViewBindings.findChildViewById(rootView, id);
      if (assetTransferButtonUpper == null) {
        break missingId;
      }

      id = R.id.asset_type_title;
      TextView assetTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeTitle == null) {
        break missingId;
      }

      id = R.id.asset_update_button;
      Button assetUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (assetUpdateButton == null) {
        break missingId;
      }

      // The root itself, so it needs no null check; this cast also fails at once if the root is
      // not a FrameLayout, before the last three lookups run.
      FrameLayout bgView = (FrameLayout) rootView;

      id = R.id.quantity_edit_container;
      LinearLayout quantityEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityEditContainer == null) {
        break missingId;
      }

      id = R.id.quantity_edit_text;
      TextView quantityEditText = ViewBindings.findChildViewById(rootView, id);
      if (quantityEditText == null) {
        break missingId;
      }

      id = R.id.subtract_quantity_button;
      Button subtractQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (subtractQuantityButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the same root goes in both as rootView and as
      // bgView.
      return new FragmentAssetInstanceSingleBinding((FrameLayout) rootView, actionBarUpper,
          addQuantityButton, assetCantPlaceButton, assetCustomer, assetDeclineButton, assetImage,
          assetLocationMapview, assetManufacturersSerial, assetModified, assetPendingUser,
          assetPlaceButton, assetPlaceButtonUpper, assetQuantity, assetRecallButton,
          assetRecallStatus, assetSerial, assetStatus, assetTransferButton,
          assetTransferButtonUpper, assetTypeTitle, assetUpdateButton, bgView,
          quantityEditContainer, quantityEditText, subtractQuantityButton);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the error
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers of bind and
    // inflate are not forced to catch it, and a mismatched layout fails at bind time rather than
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
