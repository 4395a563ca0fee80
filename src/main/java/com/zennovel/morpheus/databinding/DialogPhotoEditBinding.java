/*
 * Binds the dialog_photo_edit layout, a RelativeLayout root holding an image view plus done and
 * retake buttons. inflate produces the root and passes it to bind, which resolves the three
 * children by ID and returns a binding whose bgView and getRoot are the same root object.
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

public final class DialogPhotoEditBinding implements ViewBinding {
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

  private DialogPhotoEditBinding(@NonNull RelativeLayout rootView,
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
  public static DialogPhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root, not the parent. With
    // attachToParent true, the root is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_photo_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoEditBinding bind(@NonNull View rootView) {
    // The cast comes before the lookups: a root of another type fails with ClassCastException
    // before any ID is checked.
    RelativeLayout bgView = (RelativeLayout) rootView;

    int id;
    // id is set before each search so that, after a break, it names the first missing view. With
    // image_view absent, the exception message carries image_view's resource name.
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

      return new DialogPhotoEditBinding((RelativeLayout) rootView, bgView, doneButton, imageView,
          retakeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
