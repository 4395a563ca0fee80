/*
 * Wraps a RelativeLayout row that carries an input field, a title, a photo button, a status view,
 * and two text indicators marked for currency and percentage. Callers get a holder either by
 * inflating the layout or by passing an existing view to bind; the inflate paths always finish in
 * bind. bind checks six descendants in turn and builds the holder only when every one is found, so
 * all public fields are non-null once an instance exists. Which indicator is shown is not decided
 * here; the holder only supplies both views.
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

public final class ItemAuditQuestionTextShortBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bgView points at this same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final TextView currencyIndicator;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView percentageIndicator;

  @NonNull
  public final AppCompatImageButton photoButton;

  @NonNull
  public final View questionStatus;

  private ItemAuditQuestionTextShortBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull TextView currencyIndicator,
      @NonNull EditText inputText, @NonNull TextView itemTitle,
      @NonNull TextView percentageIndicator, @NonNull AppCompatImageButton photoButton,
      @NonNull View questionStatus) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.currencyIndicator = currencyIndicator;
    this.inputText = inputText;
    this.itemTitle = itemTitle;
    this.percentageIndicator = percentageIndicator;
    this.photoButton = photoButton;
    this.questionStatus = questionStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionTextShortBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent layout params; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionTextShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here because attachToRoot is false, so the inflater
    // returns the row and not the parent.
    View root = inflater.inflate(R.layout.item_audit_question_text_short, parent, false);
    // Attaching happens before binding: a row with a missing child is already in the parent when
    // bind throws, and a null parent with true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionTextShortBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The root doubles as bgView, so its type is checked by this cast; anything other than a
      // RelativeLayout throws ClassCastException before the lookups.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.currency_indicator;
      // Six lookups run in declaration order, starting with currency_indicator; only the first
      // missing one is reported, so a row lacking both indicators names currency_indicator alone.
      TextView currencyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (currencyIndicator == null) {
        break missingId;
      }

      id = R.id.input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.percentage_indicator;
      // Both indicators are required, so a layout that leaves out percentage_indicator fails to
      // bind even when its other five views are present.
      TextView percentageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (percentageIndicator == null) {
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

      return new ItemAuditQuestionTextShortBinding((RelativeLayout) rootView, bgView,
          currencyIndicator, inputText, itemTitle, percentageIndicator, photoButton, questionStatus);
    }
    // Only reachable after a break; id names the view that was not found, in the form
    // package:id/input_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
