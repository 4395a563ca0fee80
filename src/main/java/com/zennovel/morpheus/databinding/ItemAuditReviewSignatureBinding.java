/*
 * Holds a RelativeLayout row with a title and a signature button, reachable as typed fields.
 * Inflating the layout or passing an existing view both go through bind, which finds the two
 * children by id and returns a holder only when both exist, otherwise throwing with the missing
 * id's name.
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

public final class ItemAuditReviewSignatureBinding implements ViewBinding {
  /**
   * Returned by getRoot and also published as bgView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final AppCompatImageButton reviewSignatureButton;

  private ItemAuditReviewSignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull TextView itemTitle,
      @NonNull AppCompatImageButton reviewSignatureButton) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.itemTitle = itemTitle;
    this.reviewSignatureButton = reviewSignatureButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditReviewSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no container layout params, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditReviewSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row itself because attachToRoot is false; attaching, when asked for, is a
    // separate addView.
    View root = inflater.inflate(R.layout.item_audit_review_signature, parent, false);
    // Requires a non-null parent when true, and the row is attached even if the following bind
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditReviewSignatureBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The root is reused as bgView; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.item_title;
      // item_title is checked before review_signature_button, so when both are absent the error
      // names item_title.
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.review_signature_button;
      AppCompatImageButton reviewSignatureButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewSignatureButton == null) {
        break missingId;
      }

      return new ItemAuditReviewSignatureBinding((RelativeLayout) rootView, bgView, itemTitle,
          reviewSignatureButton);
    }
    // Builds the message from the id that broke out, as a name like
    // package:id/review_signature_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
