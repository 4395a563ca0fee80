/*
 * Binds the dialog_diagnostics layout to four typed view fields: a cancel button, two progress
 * bars and a progress message text. Both inflate overloads funnel into bind. bind looks up each
 * view by id in a fixed order and stops at the first one not found, so a constructed binding
 * always has every field set.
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

public final class DialogDiagnosticsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar progressActivity;

  /**
   * progressBar and progressActivity are both ProgressBar views and differ only by the ids they
   * are found under, progress_bar and progress_activity.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressMessage;

  private DialogDiagnosticsBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull ProgressBar progressActivity, @NonNull ProgressBar progressBar,
      @NonNull TextView progressMessage) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.progressActivity = progressActivity;
    this.progressBar = progressBar;
    this.progressMessage = progressMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the returned root is detached and the caller must add
    // it somewhere, for example as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiagnosticsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      // Lookups run in field order, so if several views are absent the error names only the first;
      // if every view is absent, that is cancel_button.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.progress_activity;
      ProgressBar progressActivity = ViewBindings.findChildViewById(rootView, id);
      if (progressActivity == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      return new DialogDiagnosticsBinding((RelativeLayout) rootView, cancelButton, progressActivity,
          progressBar, progressMessage);
    }
    // getResourceName gives the full resource name, so a missing progress_message yields a message
    // ending in id/progress_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
