/*
 * Binds the dialog_itempicker layout to a done button and a RecyclerView item list, and also
 * stores the RelativeLayout root as bgView. inflate builds the view tree and always passes its
 * root to bind, which looks up the two children by id and throws on the first one not found.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class DialogItempickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final RecyclerView itemList;

  private DialogItempickerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull Button doneButton, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.doneButton = doneButton;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItempickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItempickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_itempicker, parent, false);
    // attachToParent true with a null parent fails with NullPointerException at addView, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItempickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.done_button;
      // findChildViewById returns null when no descendant has the id. Its generic result is
      // assigned without a type check, so a view of another type throws ClassCastException here.
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // Both casts of rootView refer to the same object already stored as bgView.
      return new DialogItempickerBinding((RelativeLayout) rootView, bgView, doneButton, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
