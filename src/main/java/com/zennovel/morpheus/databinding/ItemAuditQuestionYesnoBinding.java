/*
 * Binds a yes/no question row: a RelativeLayout holding a radio group, two radio buttons, a title,
 * a photo button and a status view. Inflating or binding an existing view both end in bind, which
 * resolves each of the six children by id and returns a holder only when none is missing. The
 * radio group and its buttons are separate references, each found from the row's root, so callers
 * can read or set a button directly without going through the group. Nothing in the holder changes
 * after construction.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAuditQuestionYesnoBinding implements ViewBinding {
  /**
   * Backs getRoot; the same object is exposed again as bgView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final RadioGroup buttonGroup;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final AppCompatImageButton photoButton;

  @NonNull
  public final View questionStatus;

  /**
   * Looked up from the row root, not from buttonGroup, so the binding only requires the id
   * somewhere under the row.
   */
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  private ItemAuditQuestionYesnoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull RadioGroup buttonGroup,
      @NonNull TextView itemTitle, @NonNull AppCompatImageButton photoButton,
      @NonNull View questionStatus, @NonNull RadioButton radioButton1,
      @NonNull RadioButton radioButton2) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.buttonGroup = buttonGroup;
    this.itemTitle = itemTitle;
    this.photoButton = photoButton;
    this.questionStatus = questionStatus;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionYesnoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved, so the row has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionYesnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the row itself; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_audit_question_yesno, parent, false);
    // A true flag with a null parent throws from addView, and the row joins the parent before bind
    // can reject it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionYesnoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // bgView needs no lookup because it is the root; the cast throws ClassCastException for a
      // root that is not a RelativeLayout.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.button_group;
      // The order is fixed: button_group, item_title, photo_button, question_status, then the two
      // buttons; the first null ends the search, so a row missing both buttons reports only
      // radio_button_1.
      RadioGroup buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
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

      id = R.id.radio_button_1;
      // Each button is checked on its own, so a group with only one of the two ids still fails to
      // bind.
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radio_button_2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      return new ItemAuditQuestionYesnoBinding((RelativeLayout) rootView, bgView, buttonGroup,
          itemTitle, photoButton, questionStatus, radioButton1, radioButton2);
    }
    // id is whatever lookup failed last, and the message carries its full resource name such as
    // package:id/radio_button_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
