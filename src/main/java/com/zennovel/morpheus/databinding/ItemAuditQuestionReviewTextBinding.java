/*
 * Holds typed references to one RelativeLayout row and five of its descendants: an insight button,
 * a title, a photo button, a status view and an answer text. Both inflate overloads load the
 * layout and then hand it to bind, and a caller that already has the view can call bind directly.
 * bind looks up every child by id and builds the holder only when all are present. Every reference
 * is final, so a holder stays tied to the same views for its whole life.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAuditQuestionReviewTextBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which is what the ViewBinding interface exposes;
   * bind also publishes the same object as bgView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final ImageButton insightButton;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final AppCompatImageButton photoButton;

  @NonNull
  public final View questionStatus;

  @NonNull
  public final TextView reviewAnswerText;

  private ItemAuditQuestionReviewTextBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull ImageButton insightButton,
      @NonNull TextView itemTitle, @NonNull AppCompatImageButton photoButton,
      @NonNull View questionStatus, @NonNull TextView reviewAnswerText) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.insightButton = insightButton;
    this.itemTitle = itemTitle;
    this.photoButton = photoButton;
    this.questionStatus = questionStatus;
    this.reviewAnswerText = reviewAnswerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionReviewTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionReviewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the row itself rather than the
    // parent; the parent is still passed so its layout params are applied to the row.
    View root = inflater.inflate(R.layout.item_audit_question_review_text, parent, false);
    // Passing true with a null parent makes addView throw; the row is added before bind runs, so
    // it stays in the parent even if bind then fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionReviewTextBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // bgView is the root itself, cast rather than looked up; a root of any other type fails here
      // with ClassCastException before any child is checked.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.insight_button;
      // Lookups run in this fixed order and stop at the first null, so with item_title and
      // photo_button both absent only item_title is reported.
      ImageButton insightButton = ViewBindings.findChildViewById(rootView, id);
      if (insightButton == null) {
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

      id = R.id.review_answer_text;
      TextView reviewAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (reviewAnswerText == null) {
        break missingId;
      }

      return new ItemAuditQuestionReviewTextBinding((RelativeLayout) rootView, bgView,
          insightButton, itemTitle, photoButton, questionStatus, reviewAnswerText);
    }
    // Reached only by a break, with id still set to the lookup that failed; getResourceName turns
    // it into a full name of the form package:id/photo_button for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
