/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout: an image button,
 * a title, an AppCompat photo button and an answer text view. The inflate overloads build the view
 * tree from the layout resource and pass its root to bind. bind finds the four children by id, and
 * only it can reach the private constructor, so each field of a binding is present.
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

public final class ItemAuditQuestionReportTextBinding implements ViewBinding {
  /**
   * The root given to bind, returned by getRoot; bgView points at this same object.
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
  public final TextView reviewAnswerText;

  /**
   * Private, so instances come only from bind once all four lookups have succeeded.
   */
  private ItemAuditQuestionReportTextBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull ImageButton insightButton,
      @NonNull TextView itemTitle, @NonNull AppCompatImageButton photoButton,
      @NonNull TextView reviewAnswerText) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.insightButton = insightButton;
    this.itemTitle = itemTitle;
    this.photoButton = photoButton;
    this.reviewAnswerText = reviewAnswerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionReportTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionReportTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false gives the root the parent's layout params without
    // attaching it.
    View root = inflater.inflate(R.layout.item_audit_question_report_text, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionReportTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // ClassCastException is thrown here for a root that is not a RelativeLayout; bgView is the
      // root itself.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.insight_button;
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
      // The match is cast to AppCompatImageButton, so a plain ImageButton under photo_button
      // throws ClassCastException.
      AppCompatImageButton photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.review_answer_text;
      TextView reviewAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (reviewAnswerText == null) {
        break missingId;
      }

      return new ItemAuditQuestionReportTextBinding(((RelativeLayout) rootView), bgView,
          insightButton, itemTitle, photoButton, reviewAnswerText);
    }
    // id is the first id that had no view; for example, if only photo_button is absent, the
    // message names photo_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
