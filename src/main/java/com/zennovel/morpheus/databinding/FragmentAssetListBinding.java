/*
 * Wraps the fragment_asset_list layout so callers get its buttons, bars, filter controls, list and
 * scanned-type panel as typed, non-null fields. inflate creates the layout and hands the root to
 * bind, which looks up each required view and only then calls the private constructor. If any view
 * is absent, no binding is made and a NullPointerException names the missing id. Each inflate call
 * returns a binding over a newly built tree; bind alone wraps a tree that already exists.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennovel.morpheus.R;

/**
 * Every field is final and filled once by the private constructor, and bind checks each looked-up
 * view before construction, so a caller can use any public field without a null check.
 */
public final class FragmentAssetListBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the supplied view to FrameLayout, so a tree with a different
   * root type fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionCantPlaceButton;

  @NonNull
  public final Button actionDeclineButton;

  @NonNull
  public final Button actionPlaceButton;

  /**
   * Both this button and actionPlaceButton are required; bind fails if either one is missing from
   * the layout.
   */
  @NonNull
  public final Button actionPlaceButtonUpper;

  @NonNull
  public final Button actionRecallButton;

  @NonNull
  public final Button actionTransferButton;

  @NonNull
  public final Button actionTransferButtonUpper;

  @NonNull
  public final Button actionUpdateButton;

  @NonNull
  public final LinearLayout actionsBar;

  @NonNull
  public final LinearLayout actionsBarUpper;

  @NonNull
  public final ImageButton assetFilterClear;

  @NonNull
  public final TextView assetFilterLabel;

  @NonNull
  public final Button assetFilterSelector;

  /**
   * The list is only located here; this class sets no adapter or layout manager on it, so it shows
   * nothing until the caller supplies them.
   */
  @NonNull
  public final RecyclerView assetInstancesList;

  @NonNull
  public final ImageButton assetTypeScanButton;

  @NonNull
  public final TextView assetsMessage;

  /**
   * Holds the root view itself, not a child found by id, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final FrameLayout bgView;

  @NonNull
  public final Button clearSelectionButton;

  /**
   * Looked up like any other child; its type comes from the Material components library, so the
   * layout must declare that class for this id.
   */
  @NonNull
  public final FloatingActionButton discoverFab;

  @NonNull
  public final Button scannedCloseButton;

  @NonNull
  public final TextView scannedHeader;

  @NonNull
  public final LinearLayout scannedTypeContainer;

  @NonNull
  public final ImageView scannedTypeImage;

  @NonNull
  public final TextView scannedTypeName;

  @NonNull
  public final TextView scannedTypeSerial;

  /**
   * Private, so instances come only from bind, which passes in nothing but views it has already
   * found.
   */
  private FragmentAssetListBinding(@NonNull FrameLayout rootView,
      @NonNull Button actionCantPlaceButton, @NonNull Button actionDeclineButton,
      @NonNull Button actionPlaceButton, @NonNull Button actionPlaceButtonUpper,
      @NonNull Button actionRecallButton, @NonNull Button actionTransferButton,
      @NonNull Button actionTransferButtonUpper, @NonNull Button actionUpdateButton,
      @NonNull LinearLayout actionsBar, @NonNull LinearLayout actionsBarUpper,
      @NonNull ImageButton assetFilterClear, @NonNull TextView assetFilterLabel,
      @NonNull Button assetFilterSelector, @NonNull RecyclerView assetInstancesList,
      @NonNull ImageButton assetTypeScanButton, @NonNull TextView assetsMessage,
      @NonNull FrameLayout bgView, @NonNull Button clearSelectionButton,
      @NonNull FloatingActionButton discoverFab, @NonNull Button scannedCloseButton,
      @NonNull TextView scannedHeader, @NonNull LinearLayout scannedTypeContainer,
      @NonNull ImageView scannedTypeImage, @NonNull TextView scannedTypeName,
      @NonNull TextView scannedTypeSerial) {
    this.rootView = rootView;
    this.actionCantPlaceButton = actionCantPlaceButton;
    this.actionDeclineButton = actionDeclineButton;
    this.actionPlaceButton = actionPlaceButton;
    this.actionPlaceButtonUpper = actionPlaceButtonUpper;
    this.actionRecallButton = actionRecallButton;
    this.actionTransferButton = actionTransferButton;
    this.actionTransferButtonUpper = actionTransferButtonUpper;
    this.actionUpdateButton = actionUpdateButton;
    this.actionsBar = actionsBar;
    this.actionsBarUpper = actionsBarUpper;
    this.assetFilterClear = assetFilterClear;
    this.assetFilterLabel = assetFilterLabel;
    this.assetFilterSelector = assetFilterSelector;
    this.assetInstancesList = assetInstancesList;
    this.assetTypeScanButton = assetTypeScanButton;
    this.assetsMessage = assetsMessage;
    this.bgView = bgView;
    this.clearSelectionButton = clearSelectionButton;
    this.discoverFab = discoverFab;
    this.scannedCloseButton = scannedCloseButton;
    this.scannedHeader = scannedHeader;
    this.scannedTypeContainer = scannedTypeContainer;
    this.scannedTypeImage = scannedTypeImage;
    this.scannedTypeName = scannedTypeName;
    this.scannedTypeSerial = scannedTypeSerial;
  }

  /**
   * Returns the root given to bind, identical to bgView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root keeps no container-specific layout parameters and the
   * caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentAssetListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: a non-null parent is needed when attachToParent is true, since addView is called
   * on parent without a check.
   */
  @NonNull
  public static FragmentAssetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root rather than parent, while parent
    // still supplies the type of layout parameters built for that root.
    View root = inflater.inflate(R.layout.fragment_asset_list, parent, false);
    // The root is added by hand only on request, so the same newly inflated root is bound either
    // way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only when every required id exists within rootView. Lookups run in field-name order,
   * which decides the reported id when several are missing: if action_place_button and
   * discover_fab are both absent, the error names action_place_button.
   */
  @NonNull
  public static FragmentAssetListBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out to the error below with its id.
    int id;
    // A failed lookup breaks out of this block, skipping every later lookup; the block ends in a
    // return, so the code after it runs only after a break.
    missingId: {
      // id is updated before each lookup so that, after a break, it identifies the view that was
      // not found.
      id = R.id.action_cant_place_button;
      Button actionCantPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (actionCantPlaceButton == null) {
        break missingId;
      }

      id = R.id.action_decline_button;
      Button actionDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (actionDeclineButton == null) {
        break missingId;
      }

      id = R.id.action_place_button;
      Button actionPlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (actionPlaceButton == null) {
        break missingId;
      }

      id = R.id.action_place_button_upper;
      Button actionPlaceButtonUpper = ViewBindings.findChildViewById(rootView, id);
      if (actionPlaceButtonUpper == null) {
        break missingId;
      }

      id = R.id.action_recall_button;
      Button actionRecallButton = ViewBindings.findChildViewById(rootView, id);
      if (actionRecallButton == null) {
        break missingId;
      }

      id = R.id.action_transfer_button;
      Button actionTransferButton = ViewBindings.findChildViewById(rootView, id);
      if (actionTransferButton == null) {
        break missingId;
      }

      id = R.id.action_transfer_button_upper;
      Button actionTransferButtonUpper = ViewBindings.findChildViewById(rootView, id);
      if (actionTransferButtonUpper == null) {
        break missingId;
      }

      id = R.id.action_update_button;
      Button actionUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (actionUpdateButton == null) {
        break missingId;
      }

      id = R.id.actions_bar;
      LinearLayout actionsBar = ViewBindings.findChildViewById(rootView, id);
      if (actionsBar == null) {
        break missingId;
      }

      id = R.id.actions_bar_upper;
      LinearLayout actionsBarUpper = ViewBindings.findChildViewById(rootView, id);
      if (actionsBarUpper == null) {
        break missingId;
      }

      id = R.id.asset_filter_clear;
      ImageButton assetFilterClear = ViewBindings.findChildViewById(rootView, id);
      if (assetFilterClear == null) {
        break missingId;
      }

      id = R.id.asset_filter_label;
      TextView assetFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (assetFilterLabel == null) {
        break missingId;
      }

      id = R.id.asset_filter_selector;
      Button assetFilterSelector = ViewBindings.findChildViewById(rootView, id);
      if (assetFilterSelector == null) {
        break missingId;
      }

      id = R.id.asset_instances_list;
      RecyclerView assetInstancesList = ViewBindings.findChildViewById(rootView, id);
      if (assetInstancesList == null) {
        break missingId;
      }

      id = R.id.asset_type_scan_button;
      ImageButton assetTypeScanButton = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeScanButton == null) {
        break missingId;
      }

      id = R.id.assets_message;
      TextView assetsMessage = ViewBindings.findChildViewById(rootView, id);
      if (assetsMessage == null) {
        break missingId;
      }

      // The root itself needs no lookup or null check; the cast fails immediately for a
      // non-FrameLayout root, before the eight remaining lookups run.
      FrameLayout bgView = (FrameLayout) rootView;

      id = R.id.clear_selection_button;
      Button clearSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSelectionButton == null) {
        break missingId;
      }

      id = R.id.discover_fab;
      FloatingActionButton discoverFab = ViewBindings.findChildViewById(rootView, id);
      if (discoverFab == null) {
        break missingId;
      }

      id = R.id.scanned_close_button;
      Button scannedCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (scannedCloseButton == null) {
        break missingId;
      }

      id = R.id.scanned_header;
      TextView scannedHeader = ViewBindings.findChildViewById(rootView, id);
      if (scannedHeader == null) {
        break missingId;
      }

      id = R.id.scanned_type_container;
      LinearLayout scannedTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (scannedTypeContainer == null) {
        break missingId;
      }

      id = R.id.scanned_type_image;
      ImageView scannedTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (scannedTypeImage == null) {
        break missingId;
      }

      id = R.id.scanned_type_name;
      TextView scannedTypeName = ViewBindings.findChildViewById(rootView, id);
      if (scannedTypeName == null) {
        break missingId;
      }

      id = R.id.scanned_type_serial;
      TextView scannedTypeSerial = ViewBindings.findChildViewById(rootView, id);
      if (scannedTypeSerial == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; the root is passed twice, as rootView and as
      // bgView.
      return new FragmentAssetListBinding((FrameLayout) rootView, actionCantPlaceButton,
          actionDeclineButton, actionPlaceButton, actionPlaceButtonUpper, actionRecallButton,
          actionTransferButton, actionTransferButtonUpper, actionUpdateButton, actionsBar,
          actionsBarUpper, assetFilterClear, assetFilterLabel, assetFilterSelector,
          assetInstancesList, assetTypeScanButton, assetsMessage, bgView, clearSelectionButton,
          discoverFab, scannedCloseButton, scannedHeader, scannedTypeContainer, scannedTypeImage,
          scannedTypeName, scannedTypeSerial);
    }
    // Converts the failing id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked, so inflate and bind callers need no catch; a layout without one of these
    // ids fails here instead of at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
