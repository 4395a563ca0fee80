/*
 * Binds a photo question row layout: the RelativeLayout root, also exposed as bgView, plus a code
 * text, a title text, a photo image button and a status view. The inflate overloads create the
 * view tree and call bind. bind casts the root, then looks up the four children in a fixed order.
 * bind can be called alone on an existing view, and it either returns a populated binding or
 * throws naming the first missing id.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAuditQuestionPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final TextView codeView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final AppCompatImageButton photoButton;

  /**
   * A plain View, so whatever widget carries the question_status id fills this field.
   */
  @NonNull
  public final View questionStatus;

  private ItemAuditQuestionPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull TextView codeView, @NonNull TextView itemTitle,
      @NonNull AppCompatImageButton photoButton, @NonNull View questionStatus) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.codeView = codeView;
    this.itemTitle = itemTitle;
    this.photoButton = photoButton;
    this.questionStatus = questionStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent, but the view is attached only by the explicit
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_audit_question_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Casting first means a root that is not a RelativeLayout throws ClassCastException before
      // any child is looked up.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.code_view;
      // code_view is checked first, so a layout missing both it and item_title reports code_view.
      TextView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.photo_button;
      AppCompatImageButton photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.question_status;
      View questionStatus = ViewBindings.findChildViewById(rootView, id);
      if (questionStatus == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so every field of the new binding is
      // non-null.
      return new ItemAuditQuestionPhotoBinding((RelativeLayout) rootView, bgView, codeView,
          itemTitle, photoButton, questionStatus);
    }
    // Example: if code_view and item_title exist but photo_button does not, id is
    // R.id.photo_button at the break, and question_status is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
