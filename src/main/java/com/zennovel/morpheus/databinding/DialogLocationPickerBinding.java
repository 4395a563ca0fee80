/*
 * Binds the dialog_location_picker layout: cancel and select buttons, a RecyclerView for
 * locations, and the RelativeLayout root, exposed both as bgView and through getRoot(). Views are
 * resolved only in bind, in one pass after inflation. Each lookup records its id before searching,
 * so a failure at any step leaves the right id for the exception message.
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

public final class DialogLocationPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RecyclerView locationRecyclerView;

  @NonNull
  public final Button selectButton;

  private DialogLocationPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull Button cancelButton,
      @NonNull RecyclerView locationRecyclerView, @NonNull Button selectButton) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.cancelButton = cancelButton;
    this.locationRecyclerView = locationRecyclerView;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut never attaches, so the root comes back detached and is what getRoot() on the
    // returned binding gives.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it is passed so the inflater can build matching layout params for
    // the root even though attaching is deferred.
    View root = inflater.inflate(R.layout.dialog_location_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Checks run in the order cancel_button, location_recycler_view, select_button, and the
      // first null ends the block.
      id = R.id.location_recycler_view;
      RecyclerView locationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationRecyclerView == null) {
        break missingId;
      }

      id = R.id.select_button;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      return new DialogLocationPickerBinding((RelativeLayout) rootView, bgView, cancelButton,
          locationRecyclerView, selectButton);
    }
    // The label and this local share the name missingId: the label names the block, while the
    // local holds the resolved resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
