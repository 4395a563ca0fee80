/*
 * Turns the fragment_asset_transaction_get_serial layout into typed references: a BarcodeView from
 * the journeyapps barcode scanner library, a message TextView, an ImageButton and three Buttons.
 * inflate builds the tree from the layout resource and calls bind, which resolves the six ids one
 * after another and builds the holder only if all are present. Since the constructor is private,
 * inflate and bind are the only ways to get an instance, and its fields never change afterwards.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.BarcodeView;
import com.zennovel.morpheus.R;

public final class FragmentAssetTransactionGetSerialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarcodeView assetCodeScanView;

  @NonNull
  public final TextView assetGetSerialMessage;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageButton lightButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button scanButton;

  private FragmentAssetTransactionGetSerialBinding(@NonNull LinearLayout rootView,
      @NonNull BarcodeView assetCodeScanView, @NonNull TextView assetGetSerialMessage,
      @NonNull Button backButton, @NonNull ImageButton lightButton, @NonNull Button nextButton,
      @NonNull Button scanButton) {
    this.rootView = rootView;
    this.assetCodeScanView = assetCodeScanView;
    this.assetGetSerialMessage = assetGetSerialMessage;
    this.backButton = backButton;
    this.lightButton = lightButton;
    this.nextButton = nextButton;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionGetSerialBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTransactionGetSerialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is kept apart from any attaching, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_asset_transaction_get_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionGetSerialBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Six lookups run in fixed order; a layout missing both light_button and scan_button leaves
    // the block at light_button, the fourth check, and the last two are never searched.
    missingId: {
      id = R.id.asset_code_scan_view;
      // findChildViewById is generic in its return type, so a view of the wrong class under this
      // id fails with ClassCastException at this assignment rather than returning null.
      BarcodeView assetCodeScanView = ViewBindings.findChildViewById(rootView, id);
      if (assetCodeScanView == null) {
        break missingId;
      }

      id = R.id.asset_get_serial_message;
      TextView assetGetSerialMessage = ViewBindings.findChildViewById(rootView, id);
      if (assetGetSerialMessage == null) {
        break missingId;
      }

      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.light_button;
      ImageButton lightButton = ViewBindings.findChildViewById(rootView, id);
      if (lightButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.scan_button;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views.
      return new FragmentAssetTransactionGetSerialBinding((LinearLayout) rootView,
          assetCodeScanView, assetGetSerialMessage, backButton, lightButton, nextButton,
          scanButton);
    }
    // Yields e.g. "com.zennovel.morpheus:id/scan_button" when only the scan button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
