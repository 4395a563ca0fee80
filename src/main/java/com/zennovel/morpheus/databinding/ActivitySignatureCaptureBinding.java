/*
 * Binds the activity_signature_capture layout: a LinearLayout root with cancel, clear and OK
 * buttons, an EditText, a TextView and two nested LinearLayouts, all resolved once and kept in
 * final fields. inflate delegates to bind, which checks the seven ids in declaration order. bind
 * either constructs the binding or throws for the first id absent from the tree. Because the
 * constructor is private, bind is the only path to an instance, so every field is non-null once
 * one exists.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ActivitySignatureCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final EditText nameText;

  @NonNull
  public final Button okButton;

  @NonNull
  public final LinearLayout signatureSavingWindow;

  @NonNull
  public final LinearLayout signatureWindow;

  private ActivitySignatureCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button clearButton, @NonNull TextView loadingText,
      @NonNull EditText nameText, @NonNull Button okButton,
      @NonNull LinearLayout signatureSavingWindow, @NonNull LinearLayout signatureWindow) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearButton = clearButton;
    this.loadingText = loadingText;
    this.nameText = nameText;
    this.okButton = okButton;
    this.signatureSavingWindow = signatureSavingWindow;
    this.signatureWindow = signatureWindow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: with no parent, the root's layout_ attributes from XML are
    // not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_signature_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureCaptureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each null lookup jump straight to the error path below. Reaching the
    // return means all seven views were found.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clear_button;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.name_text;
      EditText nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.signature_saving_window;
      LinearLayout signatureSavingWindow = ViewBindings.findChildViewById(rootView, id);
      if (signatureSavingWindow == null) {
        break missingId;
      }

      id = R.id.signature_window;
      LinearLayout signatureWindow = ViewBindings.findChildViewById(rootView, id);
      if (signatureWindow == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a LinearLayout; binding any other root
      // type throws ClassCastException.
      return new ActivitySignatureCaptureBinding((LinearLayout) rootView, cancelButton, clearButton,
          loadingText, nameText, okButton, signatureSavingWindow, signatureWindow);
    }
    // getResourceName yields the full 'package:id/name' form, so an absent ok_button produces a
    // message ending in ':id/ok_button'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
