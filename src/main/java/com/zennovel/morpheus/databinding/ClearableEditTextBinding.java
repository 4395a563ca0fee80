/*
 * Provides typed references to the clearable_edit_text layout: a RelativeLayout root holding a
 * button and an edit text. inflate creates the view tree and passes it to bind, which also works
 * on views inflated elsewhere. bind requires clearable_button_clear and clearable_edit, checked in
 * that order. Any missing child makes bind throw a NullPointerException naming it rather than
 * return a binding.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ClearableEditTextBinding implements ViewBinding {
  /**
   * Root handed back by getRoot. It is cast to RelativeLayout only once both children are found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button clearableButtonClear;

  @NonNull
  public final EditText clearableEdit;

  private ClearableEditTextBinding(@NonNull RelativeLayout rootView,
      @NonNull Button clearableButtonClear, @NonNull EditText clearableEdit) {
    this.rootView = rootView;
    this.clearableButtonClear = clearableButtonClear;
    this.clearableEdit = clearableEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearableEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClearableEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so what gets bound is always the inflated
    // layout root.
    View root = inflater.inflate(R.layout.clearable_edit_text, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent whenever attachToParent is true; a null parent throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearableEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.clearable_button_clear;
      // Looked up before the edit text, so if both are missing only clearable_button_clear is
      // named.
      Button clearableButtonClear = ViewBindings.findChildViewById(rootView, id);
      if (clearableButtonClear == null) {
        break missingId;
      }

      id = R.id.clearable_edit;
      EditText clearableEdit = ViewBindings.findChildViewById(rootView, id);
      if (clearableEdit == null) {
        break missingId;
      }

      // Reached only with both views present, so neither field can be null.
      return new ClearableEditTextBinding((RelativeLayout) rootView, clearableButtonClear,
          clearableEdit);
    }
    // id holds the identifier whose lookup returned null, resolved here to its qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
