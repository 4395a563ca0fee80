/*
 * Binds the activity_foreground_sync layout: a cancel Button, header and message TextViews and a
 * ProgressBar under a FrameLayout root. inflate builds the tree and hands it to bind. bind looks
 * up the four views in order and constructs the binding only when all are present; otherwise it
 * throws a NullPointerException naming the first missing id. Every field of a returned binding is
 * final and non-null.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ActivityForegroundSyncBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView syncHeader;

  @NonNull
  public final TextView syncMessage;

  @NonNull
  public final ProgressBar syncProgress;

  private ActivityForegroundSyncBinding(@NonNull FrameLayout rootView, @NonNull Button cancelButton,
      @NonNull TextView syncHeader, @NonNull TextView syncMessage,
      @NonNull ProgressBar syncProgress) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.syncHeader = syncHeader;
    this.syncMessage = syncMessage;
    this.syncProgress = syncProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForegroundSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForegroundSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the FrameLayout root, not the parent; a
    // null parent is only allowed while attachToParent is false.
    View root = inflater.inflate(R.layout.activity_foreground_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForegroundSyncBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that comes back null breaks here to the error path, skipping the rest; with id
    // set to the failed view, the message names the first view missing in the order cancel_button,
    // sync_header, sync_message, sync_progress.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.sync_header;
      TextView syncHeader = ViewBindings.findChildViewById(rootView, id);
      if (syncHeader == null) {
        break missingId;
      }

      id = R.id.sync_message;
      TextView syncMessage = ViewBindings.findChildViewById(rootView, id);
      if (syncMessage == null) {
        break missingId;
      }

      id = R.id.sync_progress;
      ProgressBar syncProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncProgress == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout requires the bound tree's root to be one; otherwise
      // ClassCastException.
      return new ActivityForegroundSyncBinding((FrameLayout) rootView, cancelButton, syncHeader,
          syncMessage, syncProgress);
    }
    // Converts the failed id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
