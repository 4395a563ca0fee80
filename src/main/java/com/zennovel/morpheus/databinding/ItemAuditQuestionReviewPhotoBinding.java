/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout: an image button,
 * a title, a status view, an answer text view and an AppCompat photo button. The inflate overloads
 * create the view tree from the layout resource and forward its root to bind. bind looks up the
 * five children by id in a fixed order and is the only caller of the private constructor, so a
 * binding always holds all five. The references are stored as found and never refreshed.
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

public final class ItemAuditQuestionReviewPhotoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bgView shares this same RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final ImageButton insightButton;

  @NonNull
  public final TextView itemTitle;

  /**
   * Typed as plain View, so any view class under question_status passes bind.
   */
  @NonNull
  public final View questionStatus;

  @NonNull
  public final TextView reviewAnswerText;

  @NonNull
  public final AppCompatImageButton reviewPhotoButton;

  /**
   * Private; reached only from bind after every lookup returned a view.
   */
  private ItemAuditQuestionReviewPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull ImageButton insightButton,
      @NonNull TextView itemTitle, @NonNull View questionStatus,
      @NonNull TextView reviewAnswerText, @NonNull AppCompatImageButton reviewPhotoButton) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.insightButton = insightButton;
    this.itemTitle = itemTitle;
    this.questionStatus = questionStatus;
    this.reviewAnswerText = reviewAnswerText;
    this.reviewPhotoButton = reviewPhotoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionReviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionReviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params here; attaching is done by the explicit addView.
    View root = inflater.inflate(R.layout.item_audit_question_review_photo, parent, false);
    // A true attachToParent with a null parent fails, because addView is called on the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionReviewPhotoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // ClassCastException follows if the root is not a RelativeLayout; bgView is the root, not a
      // looked-up child.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.insight_button;
      // Lookups search the root's descendants and cast each match to its declared type, so a view
      // of the wrong class under an id throws ClassCastException.
      ImageButton insightButton = ViewBindings.findChildViewById(rootView, id);
      if (insightButton == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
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

      id = R.id.review_photo_button;
      AppCompatImageButton reviewPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewPhotoButton == null) {
        break missingId;
      }

      return new ItemAuditQuestionReviewPhotoBinding(((RelativeLayout) rootView), bgView,
          insightButton, itemTitle, questionStatus, reviewAnswerText, reviewPhotoButton);
    }
    // id is the first that came back null; if question_status and review_photo_button are both
    // missing, only question_status is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
