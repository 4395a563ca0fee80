/*
 * Binds the dialog_photo_file_edit layout: a RelativeLayout root with an image view, a done button
 * and a retake button. Both inflate overloads end in bind, the single place that looks up the
 * three children and checks that they exist. The returned object exposes the root both through
 * getRoot and as bgView.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class DialogPhotoFileEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button retakeButton;

  private DialogPhotoFileEditBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull Button doneButton, @NonNull ImageView imageView,
      @NonNull Button retakeButton) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.doneButton = doneButton;
    this.imageView = imageView;
    this.retakeButton = retakeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoFileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoFileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent out of the return value: the inflater gives back the layout's
    // own root and uses parent only for layout parameters. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.dialog_photo_file_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoFileEditBinding bind(@NonNull View rootView) {
    RelativeLayout bgView = (RelativeLayout) rootView;

    int id;
    // Lookups run in the order done_button, image_view, retake_button and stop at the first null.
    // id then still holds that view's ID, so when two views are missing only the earlier one is
    // reported.
    missingId: {
      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.retake_button;
      Button retakeButton = ViewBindings.findChildViewById(rootView, id);
      if (retakeButton == null) {
        break missingId;
      }

      return new DialogPhotoFileEditBinding((RelativeLayout) rootView, bgView, doneButton, imageView,
          retakeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
