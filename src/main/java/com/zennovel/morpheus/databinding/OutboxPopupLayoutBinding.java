/*
 * Wraps the outbox popup layout, a LinearLayout root holding a loading container, a RecyclerView
 * list, a title TextView and a sync ImageButton. inflate builds the tree and passes it to bind,
 * which fills the fields in a fixed order. The popup field is not looked up at all: it is the root
 * itself cast to LinearLayout. As a result popup and getRoot return the same object. Any missing
 * child ends bind with a NullPointerException naming that child's id.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class OutboxPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final RecyclerView outboxList;

  @NonNull
  public final TextView outboxTitle;

  /**
   * Always refers to the same LinearLayout as rootView, because bind assigns the cast root to
   * both.
   */
  @NonNull
  public final LinearLayout popup;

  @NonNull
  public final ImageButton syncButton;

  private OutboxPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadingContainer, @NonNull RecyclerView outboxList,
      @NonNull TextView outboxTitle, @NonNull LinearLayout popup, @NonNull ImageButton syncButton) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.outboxList = outboxList;
    this.outboxTitle = outboxTitle;
    this.popup = popup;
    this.syncButton = syncButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutboxPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutboxPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, with the parent used for LayoutParams. When attachToParent is
    // true, addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.outbox_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutboxPopupLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run as loading_container, outbox_list, outbox_title, sync_button. If only
      // outbox_title and sync_button are absent, the error names outbox_title.
      id = R.id.loading_container;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.outbox_list;
      RecyclerView outboxList = ViewBindings.findChildViewById(rootView, id);
      if (outboxList == null) {
        break missingId;
      }

      id = R.id.outbox_title;
      TextView outboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (outboxTitle == null) {
        break missingId;
      }

      // The root stands in for popup with no id check, so popup can never be reported missing.
      // This cast runs before the sync_button lookup, so a non-LinearLayout root fails with
      // ClassCastException even when sync_button is also absent.
      LinearLayout popup = (LinearLayout) rootView;

      id = R.id.sync_button;
      ImageButton syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      return new OutboxPopupLayoutBinding((LinearLayout) rootView, loadingContainer, outboxList,
          outboxTitle, popup, syncButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
