/*
 * Binds a question row layout: the RelativeLayout root, also exposed as bgView, plus a title text,
 * a photo image button, a status view and a select button. The inflate overloads inflate the
 * layout and delegate to bind. bind casts the root first, then looks up the four children in a
 * fixed order. It returns a complete binding or throws naming the first missing id, and can be
 * used alone on a view that already exists.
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

public final class ItemAuditQuestionChoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final AppCompatImageButton photoButton;

  /**
   * Typed as a plain View, so any widget carrying the question_status id satisfies the lookup.
   */
  @NonNull
  public final View questionStatus;

  @NonNull
  public final Button selectButton;

  private ItemAuditQuestionChoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull TextView itemTitle,
      @NonNull AppCompatImageButton photoButton, @NonNull View questionStatus,
      @NonNull Button selectButton) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.itemTitle = itemTitle;
    this.photoButton = photoButton;
    this.questionStatus = questionStatus;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout parameters. Attaching happens explicitly and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_audit_question_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root cast runs before every lookup. A root that is not a RelativeLayout throws
      // ClassCastException before any missing child could be reported.
      RelativeLayout bgView = (RelativeLayout) rootView;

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
      // Because the target is View, this step fails only when no view with the id exists, never
      // because of its type.
      View questionStatus = ViewBindings.findChildViewById(rootView, id);
      if (questionStatus == null) {
        break missingId;
      }

      id = R.id.select_button;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so no field of the new binding is null.
      return new ItemAuditQuestionChoiceBinding((RelativeLayout) rootView, bgView, itemTitle,
          photoButton, questionStatus, selectButton);
    }
    // Example: with the title and the photo button present but question_status missing, the
    // message names question_status, and select_button is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
