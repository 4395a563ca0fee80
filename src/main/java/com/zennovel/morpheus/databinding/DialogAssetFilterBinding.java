/*
 * Gives typed access to the dialog_asset_filter layout: a RelativeLayout root holding a
 * RecyclerView and two buttons. Both inflate overloads feed the inflated root into bind, which can
 * also take a view inflated by other code. bind finds asset_type_list, clear_button and
 * done_button in that order. It returns a binding only when all three exist and otherwise throws a
 * NullPointerException naming the first missing one.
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

public final class DialogAssetFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView assetTypeList;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button doneButton;

  private DialogAssetFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView assetTypeList, @NonNull Button clearButton,
      @NonNull Button doneButton) {
    this.rootView = rootView;
    this.assetTypeList = assetTypeList;
    this.clearButton = clearButton;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssetFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssetFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off so that bind receives the layout root. The parent supplies layout
    // params only.
    View root = inflater.inflate(R.layout.dialog_asset_filter, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException on this
      // line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssetFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.asset_type_list;
      // The list is looked up first. If it and done_button are both absent, the message names
      // asset_type_list.
      RecyclerView assetTypeList = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeList == null) {
        break missingId;
      }

      id = R.id.clear_button;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // Every lookup succeeded; the root is cast to RelativeLayout only at this point.
      return new DialogAssetFilterBinding((RelativeLayout) rootView, assetTypeList, clearButton,
          doneButton);
    }
    // id holds the identifier of the failed lookup, and its resource name goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
