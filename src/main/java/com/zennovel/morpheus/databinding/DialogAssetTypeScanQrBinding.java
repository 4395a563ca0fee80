/*
 * Wraps the dialog_asset_type_scan_qr layout: a RelativeLayout root holding a barcode scanner view
 * from the journeyapps library, a cancel button and an image button. Both inflate overloads end in
 * bind, which also works on views inflated elsewhere. bind resolves asset_code_scan_view,
 * cancel_button and light_button in that order. It returns a populated binding only when all three
 * are present and otherwise throws a NullPointerException naming the first missing id.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.BarcodeView;
import com.zennovel.morpheus.R;

public final class DialogAssetTypeScanQrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as the journeyapps BarcodeView, so the view under asset_code_scan_view must be of
   * that class or the assignment in bind fails.
   */
  @NonNull
  public final BarcodeView assetCodeScanView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageButton lightButton;

  private DialogAssetTypeScanQrBinding(@NonNull RelativeLayout rootView,
      @NonNull BarcodeView assetCodeScanView, @NonNull Button cancelButton,
      @NonNull ImageButton lightButton) {
    this.rootView = rootView;
    this.assetCodeScanView = assetCodeScanView;
    this.cancelButton = cancelButton;
    this.lightButton = lightButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssetTypeScanQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssetTypeScanQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not handed to the inflater, which keeps the returned view equal to the layout
    // root.
    View root = inflater.inflate(R.layout.dialog_asset_type_scan_qr, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssetTypeScanQrBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.asset_code_scan_view;
      // The scanner view is looked up first, so it is the id reported when it and any later view
      // are both missing.
      BarcodeView assetCodeScanView = ViewBindings.findChildViewById(rootView, id);
      if (assetCodeScanView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.light_button;
      ImageButton lightButton = ViewBindings.findChildViewById(rootView, id);
      if (lightButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root is cast to RelativeLayout here.
      return new DialogAssetTypeScanQrBinding((RelativeLayout) rootView, assetCodeScanView,
          cancelButton, lightButton);
    }
    // id still holds the identifier whose view was not found; its resource name becomes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
