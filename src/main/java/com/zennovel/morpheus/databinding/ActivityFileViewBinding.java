/*
 * Binds the activity_file_view layout, whose RelativeLayout root holds a header TextView, a
 * TouchImageView and a button bar with next and previous buttons. Callers get an instance from
 * bind, either directly on an existing tree or through inflate, which inflates first and then
 * calls bind. bind finds the five views in a fixed order and stops at the first that is absent,
 * throwing a NullPointerException that names its id. A finished binding therefore always holds all
 * five views plus the root.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.TouchImageView;

public final class ActivityFileViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found and held in its own right, apart from nextButton and previousButton, which are looked up
   * separately from the root rather than through this bar.
   */
  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TouchImageView imageView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  private ActivityFileViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonBar, @NonNull TextView headerText,
      @NonNull TouchImageView imageView, @NonNull Button nextButton,
      @NonNull Button previousButton) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.headerText = headerText;
    this.imageView = imageView;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; adding to it happens in
    // the next step and only on request.
    View root = inflater.inflate(R.layout.activity_file_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go button_bar, header_text, image_view, next_button, previous_button, and the first
    // miss decides which id the error reports.
    missingId: {
      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.image_view;
      // The result is assigned to TouchImageView, so the view under image_view must be that class
      // or a subclass, or this line throws ClassCastException instead of the missing-view error.
      TouchImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so a tree with another root type fails
      // here even after every child was found.
      return new ActivityFileViewBinding((RelativeLayout) rootView, buttonBar, headerText, imageView,
          nextButton, previousButton);
    }
    // id still holds the lookup that found nothing, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
