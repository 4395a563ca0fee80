/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout: an image button
 * and an AppCompat image button, a title and an answer text view. The inflate overloads build the
 * view tree from the layout resource and hand its root to bind. bind looks up the four children by
 * id and is the only way to reach the private constructor, so every field of a binding is filled.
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

public final class ItemAuditQuestionReportPhotoBinding implements ViewBinding {
  /**
   * The root passed to bind; bgView refers to this same RelativeLayout.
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
  public final TextView reviewAnswerText;

  @NonNull
  public final AppCompatImageButton reviewPhotoButton;

  /**
   * Private, so only bind can create an instance, and only after all four lookups succeeded.
   */
  private ItemAuditQuestionReportPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull ImageButton insightButton,
      @NonNull TextView itemTitle, @NonNull TextView reviewAnswerText,
      @NonNull AppCompatImageButton reviewPhotoButton) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.insightButton = insightButton;
    this.itemTitle = itemTitle;
    this.reviewAnswerText = reviewAnswerText;
    this.reviewPhotoButton = reviewPhotoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionReportPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionReportPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below when asked.
    View root = inflater.inflate(R.layout.item_audit_question_report_photo, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionReportPhotoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a RelativeLayout; bgView is the root itself,
      // not a child found by id.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.insight_button;
      // The search covers the root's descendants only and casts the match, so a view under
      // insight_button that is not an ImageButton throws ClassCastException.
      ImageButton insightButton = ViewBindings.findChildViewById(rootView, id);
      if (insightButton == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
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

      return new ItemAuditQuestionReportPhotoBinding(((RelativeLayout) rootView), bgView,
          insightButton, itemTitle, reviewAnswerText, reviewPhotoButton);
    }
    // id is the first one whose lookup returned null, for example review_answer_text when that
    // view is absent and the two earlier ones are present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
