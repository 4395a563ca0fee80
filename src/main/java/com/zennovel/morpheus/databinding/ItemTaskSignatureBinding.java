/*
 * Wraps the item_task_signature layout, giving access to a root LinearLayout, an
 * AppCompatImageButton and a TextView. The inflate overloads create the tree and pass it to bind.
 * bind checks both children in order and returns the binding only when both exist; otherwise it
 * throws naming the first one missing.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * 
 * Subclass of ViewBinding with findViewById.
 */
public final class ItemTaskSignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatImageButton, so the view found under task_signature_button must be that
   * class or a subclass, or the assignment in bind throws.
   */
  @NonNull
  public final AppCompatImageButton taskSignatureButton;

  @NonNull
  public final TextView taskSignatureName;

  private ItemTaskSignatureBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton taskSignatureButton, @NonNull TextView taskSignatureName) {
    this.rootView = rootView;
    this.taskSignatureButton = taskSignatureButton;
    this.taskSignatureName = taskSignatureName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching happens below through addView, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_task_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskSignatureBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if the button is missing the message names
    // task_signature_button and the name view is never searched. If only the name is missing, the
    // message names task_signature_name.
    missingId: {
      id = R.id.task_signature_button;
      AppCompatImageButton taskSignatureButton = ViewBindings.findChildViewById(rootView, id);
      if (taskSignatureButton == null) {
        break missingId;
      }

      id = R.id.task_signature_name;
      TextView taskSignatureName = ViewBindings.findChildViewById(rootView, id);
      if (taskSignatureName == null) {
        break missingId;
      }

      return new ItemTaskSignatureBinding((LinearLayout) rootView, taskSignatureButton,
          taskSignatureName);
    }
    // Converts the failing ID to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
