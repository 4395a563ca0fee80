/*
 * Binds a date question row layout: the RelativeLayout root, also exposed as bgView, plus a date
 * button, a title text, a photo image button and a status view. inflate builds the view tree and
 * passes its root to bind. bind casts the root, then checks the four children in order. It returns
 * a binding with every field set, or throws a NullPointerException naming the first missing id.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAuditQuestionDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final Button dateButton;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final AppCompatImageButton photoButton;

  /**
   * Held as a plain View, so any widget under the question_status id is accepted.
   */
  @NonNull
  public final View questionStatus;

  private ItemAuditQuestionDateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull Button dateButton, @NonNull TextView itemTitle,
      @NonNull AppCompatImageButton photoButton, @NonNull View questionStatus) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.dateButton = dateButton;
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
  public static ItemAuditQuestionDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The explicit addView that follows needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_audit_question_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionDateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException ahead of any missing-child report.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.date_button;
      // The date button is checked first, so a layout lacking both it and the title reports
      // date_button.
      Button dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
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
      // Assigned to View, so this check fails only when the id is absent, never because of the
      // widget's type.
      View questionStatus = ViewBindings.findChildViewById(rootView, id);
      if (questionStatus == null) {
        break missingId;
      }

      return new ItemAuditQuestionDateBinding((RelativeLayout) rootView, bgView, dateButton,
          itemTitle, photoButton, questionStatus);
    }
    // Example: when date_button, item_title and photo_button are found but question_status is not,
    // id holds R.id.question_status, and that resource's name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
