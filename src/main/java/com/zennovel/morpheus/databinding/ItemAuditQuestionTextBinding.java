/*
 * Gives typed access to a RelativeLayout row holding an editable input field, a title, a photo
 * button and a status view. The two inflate overloads load the layout and pass it to bind, which
 * resolves each child by id and either returns a complete holder or throws naming the first absent
 * view. The row and its children are fixed when the holder is built and cannot be swapped
 * afterwards.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAuditQuestionTextBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same instance is also the public bgView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final AppCompatImageButton photoButton;

  @NonNull
  public final View questionStatus;

  private ItemAuditQuestionTextBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull EditText inputText, @NonNull TextView itemTitle,
      @NonNull AppCompatImageButton photoButton, @NonNull View questionStatus) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.inputText = inputText;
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
  public static ItemAuditQuestionTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached and without parent layout params; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the row and lets the parent's
    // layout params be used; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_audit_question_text, parent, false);
    // A null parent is only valid when attachToParent is false, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionTextBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // No lookup for bgView: it is the root cast to RelativeLayout, so a differently typed root
      // throws ClassCastException at this point.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.input_text;
      // input_text is tried first; if it and item_title are both absent, the error names
      // input_text and the other lookups never run.
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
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

      return new ItemAuditQuestionTextBinding((RelativeLayout) rootView, bgView, inputText,
          itemTitle, photoButton, questionStatus);
    }
    // id holds whichever lookup broke out, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
