/*
 * Binds the serial-confirmation layout to typed fields. Both inflate overloads build the tree from
 * fragment_asset_transaction_confirm_serial and pass it to bind. bind looks up fourteen required
 * children under a LinearLayout root and gives them to the private constructor. An instance exists
 * only when every child was found; otherwise bind throws and names the first absent ID. The fields
 * are final references into that one tree, so they point at the same views for as long as the
 * binding is kept.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.BarcodeView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.PinEditText;

public final class FragmentAssetTransactionConfirmSerialBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Scanner view from the journeyapps barcode library. Like every public field here, it is
   * non-null once the constructor runs, because bind never builds an instance when a lookup
   * returns null.
   */
  @NonNull
  public final BarcodeView assetCodeScanView;

  @NonNull
  public final TextView assetGetSerialMessage;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button cantScanButton;

  @NonNull
  public final ImageView exceptionImage;

  @NonNull
  public final ImageButton exceptionImageButton;

  @NonNull
  public final Spinner exceptionReasonSelector;

  @NonNull
  public final ImageButton lightButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final LinearLayout scanBypassContainer;

  @NonNull
  public final LinearLayout scanContainer;

  @NonNull
  public final PinEditText serialOverrideInput;

  @NonNull
  public final ImageView serialOverrideStatus;

  /**
   * Private, so instances come only from bind; it stores the references as given and relies on
   * bind having already checked each one.
   */
  private FragmentAssetTransactionConfirmSerialBinding(@NonNull LinearLayout rootView,
      @NonNull BarcodeView assetCodeScanView, @NonNull TextView assetGetSerialMessage,
      @NonNull Button backButton, @NonNull Button cantScanButton,
      @NonNull ImageView exceptionImage, @NonNull ImageButton exceptionImageButton,
      @NonNull Spinner exceptionReasonSelector, @NonNull ImageButton lightButton,
      @NonNull Button nextButton, @NonNull Button scanButton,
      @NonNull LinearLayout scanBypassContainer, @NonNull LinearLayout scanContainer,
      @NonNull PinEditText serialOverrideInput, @NonNull ImageView serialOverrideStatus) {
    this.rootView = rootView;
    this.assetCodeScanView = assetCodeScanView;
    this.assetGetSerialMessage = assetGetSerialMessage;
    this.backButton = backButton;
    this.cantScanButton = cantScanButton;
    this.exceptionImage = exceptionImage;
    this.exceptionImageButton = exceptionImageButton;
    this.exceptionReasonSelector = exceptionReasonSelector;
    this.lightButton = lightButton;
    this.nextButton = nextButton;
    this.scanButton = scanButton;
    this.scanBypassContainer = scanBypassContainer;
    this.scanContainer = scanContainer;
    this.serialOverrideInput = serialOverrideInput;
    this.serialOverrideStatus = serialOverrideStatus;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout parameters from a container
   * until a caller adds it to one.
   */
  @NonNull
  public static FragmentAssetTransactionConfirmSerialBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand instead. The parent
   * therefore only shapes layout parameters during inflation. When attachToParent is true, parent
   * must be non-null because parent.addView is called on it.
   */
  @NonNull
  public static FragmentAssetTransactionConfirmSerialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asset_transaction_confirm_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but the root must be a LinearLayout, or the cast at the end throws
   * ClassCastException after all fourteen lookups pass.
   */
  @NonNull
  public static FragmentAssetTransactionConfirmSerialBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out and is reported by ID.
    int id;
    // Each failed lookup jumps past the constructor call to the error path below, with id still
    // holding the ID that failed.
    missingId: {
      id = R.id.asset_code_scan_view;
      // findChildViewById searches beneath rootView and returns its generic type. If the found
      // child is not a BarcodeView, ClassCastException is thrown at this assignment rather than
      // taking the missing-ID path.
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

      id = R.id.cant_scan_button;
      Button cantScanButton = ViewBindings.findChildViewById(rootView, id);
      if (cantScanButton == null) {
        break missingId;
      }

      id = R.id.exception_image;
      ImageView exceptionImage = ViewBindings.findChildViewById(rootView, id);
      if (exceptionImage == null) {
        break missingId;
      }

      id = R.id.exception_image_button;
      ImageButton exceptionImageButton = ViewBindings.findChildViewById(rootView, id);
      if (exceptionImageButton == null) {
        break missingId;
      }

      id = R.id.exception_reason_selector;
      Spinner exceptionReasonSelector = ViewBindings.findChildViewById(rootView, id);
      if (exceptionReasonSelector == null) {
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

      id = R.id.scan_bypass_container;
      LinearLayout scanBypassContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanBypassContainer == null) {
        break missingId;
      }

      id = R.id.scan_container;
      LinearLayout scanContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanContainer == null) {
        break missingId;
      }

      id = R.id.serial_override_input;
      // Same typed lookup for the custom PinEditText, so the layout element must be that class or
      // a subclass of it.
      PinEditText serialOverrideInput = ViewBindings.findChildViewById(rootView, id);
      if (serialOverrideInput == null) {
        break missingId;
      }

      // This is the last of a fixed sequence. When several children are absent, only the earliest
      // is reported; for example, asset_code_scan_view is named before back_button.
      id = R.id.serial_override_status;
      ImageView serialOverrideStatus = ViewBindings.findChildViewById(rootView, id);
      if (serialOverrideStatus == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new FragmentAssetTransactionConfirmSerialBinding((LinearLayout) rootView,
          assetCodeScanView, assetGetSerialMessage, backButton, cantScanButton, exceptionImage,
          exceptionImageButton, exceptionReasonSelector, lightButton, nextButton, scanButton,
          scanBypassContainer, scanContainer, serialOverrideInput, serialOverrideStatus);
    }
    // getResourceName turns the numeric ID into its full resource name. For example, with only
    // serial_override_status absent, id ends as R.id.serial_override_status and the message ends
    // in id/serial_override_status.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so callers never receive a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
