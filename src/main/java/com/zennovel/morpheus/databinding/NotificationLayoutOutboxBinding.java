/*
 * Wraps the outbox notification layout, a RelativeLayout root holding a bell ImageView and a count
 * TextView resolved by id. inflate builds the tree from the outbox layout resource and passes it
 * to bind. bind returns a binding with both views or throws NullPointerException naming the first
 * one not found. The ids looked up are the same as in the inbox binding; only the inflated
 * resource differs.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class NotificationLayoutOutboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hotlistBell;

  @NonNull
  public final TextView txtCount;

  private NotificationLayoutOutboxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView hotlistBell, @NonNull TextView txtCount) {
    this.rootView = rootView;
    this.hotlistBell = hotlistBell;
    this.txtCount = txtCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLayoutOutboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLayoutOutboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root here; the parent gives it LayoutParams, and addView
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_layout_outbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLayoutOutboxBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error: a missing hotlist_bell is reported even if txtCount is also
      // missing.
      id = R.id.hotlist_bell;
      ImageView hotlistBell = ViewBindings.findChildViewById(rootView, id);
      if (hotlistBell == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout happens last, so a wrong root type surfaces as
      // ClassCastException only after both children are found.
      return new NotificationLayoutOutboxBinding((RelativeLayout) rootView, hotlistBell, txtCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
