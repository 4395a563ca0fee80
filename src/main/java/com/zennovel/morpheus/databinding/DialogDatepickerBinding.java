/*
 * Holds typed references to the views of the dialog_datepicker layout: a RelativeLayout root, its
 * date picker and its done button. Callers can inflate the layout through either inflate method or
 * pass an already inflated root to bind. Both paths end in bind, which resolves every view once
 * and fails fast if any is absent.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class DialogDatepickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bgView is the root layout itself, so this field and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final Button doneButton;

  private DialogDatepickerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bgView,
      @NonNull DatePicker datePicker, @NonNull Button doneButton) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.datePicker = datePicker;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, but the parent is still passed so it can supply layout
    // params. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatepickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      // This cast throws ClassCastException if the given root is not a RelativeLayout.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      return new DialogDatepickerBinding((RelativeLayout) rootView, bgView, datePicker, doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
