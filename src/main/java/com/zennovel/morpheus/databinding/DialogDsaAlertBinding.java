/*
 * Binds the dialog_dsa_alert layout: a header and a message text, a SwitchMaterial toggle, and
 * negative and positive buttons, plus the root again as dialogBackground. inflate creates the view
 * tree and hands its root to bind. bind checks the five child ids in turn and builds the binding
 * only when all of them resolve; otherwise it throws, naming the first absent id.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zennovel.morpheus.R;

public final class DialogDsaAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final RelativeLayout dialogBackground;

  /**
   * SwitchMaterial comes from the Material Components library, which must therefore be on the
   * classpath for this binding to load.
   */
  @NonNull
  public final SwitchMaterial dialogDsaSwitch;

  @NonNull
  public final TextView dialogHeader;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final Button dialogNegativeButton;

  @NonNull
  public final Button dialogPositiveButton;

  private DialogDsaAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogBackground, @NonNull SwitchMaterial dialogDsaSwitch,
      @NonNull TextView dialogHeader, @NonNull TextView dialogMessage,
      @NonNull Button dialogNegativeButton, @NonNull Button dialogPositiveButton) {
    this.rootView = rootView;
    this.dialogBackground = dialogBackground;
    this.dialogDsaSwitch = dialogDsaSwitch;
    this.dialogHeader = dialogHeader;
    this.dialogMessage = dialogMessage;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogPositiveButton = dialogPositiveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDsaAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, no attaching, and no parent-derived
    // layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDsaAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_dsa_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDsaAlertBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a wrong root type fails here with
      // ClassCastException before any id is checked.
      RelativeLayout dialogBackground = (RelativeLayout) rootView;

      id = R.id.dialog_dsa_switch;
      SwitchMaterial dialogDsaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dialogDsaSwitch == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      TextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_negative_button;
      Button dialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativeButton == null) {
        break missingId;
      }

      // dialog_positive_button is checked last; if it and an earlier view are both missing, the
      // earlier one is reported.
      id = R.id.dialog_positive_button;
      Button dialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositiveButton == null) {
        break missingId;
      }

      return new DialogDsaAlertBinding((RelativeLayout) rootView, dialogBackground, dialogDsaSwitch,
          dialogHeader, dialogMessage, dialogNegativeButton, dialogPositiveButton);
    }
    // The id left from the failed step becomes its full resource name, so a missing dialog_header
    // gives a name ending in id/dialog_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
