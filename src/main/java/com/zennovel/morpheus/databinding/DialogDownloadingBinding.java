/*
 * Wraps the dialog_downloading layout and exposes its cancel button, progress bar, header text and
 * message text as final fields set once in the private constructor. Instances come only from bind,
 * reached directly or through inflate. inflate inflates the layout, optionally adds it to a parent
 * and then binds it, and bind throws rather than return a partly filled binding.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class DialogDownloadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textMessage;

  /**
   * The constructor is private, so bind is the only place that creates instances, and it passes
   * only views it has checked for null.
   */
  private DialogDownloadingBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull ProgressBar progressBar, @NonNull TextView textHeader,
      @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.progressBar = progressBar;
    this.textHeader = textHeader;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_downloading, parent, false);
    // Adding the view here rather than through the inflater's attach flag keeps root equal to the
    // layout root, which bind then casts; with attach set, the inflater would return the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here instead of the missing-view error.
      return new DialogDownloadingBinding((RelativeLayout) rootView, cancelButton, progressBar,
          textHeader, textMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown for any missing child, with the full resource name of the
    // first absent id appended to the text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
