/*
 * Binds the item_merchandiser_list layout, a LinearLayout row with customer name and start texts,
 * a merchandiser name, a status pane, a task container and task duration and name texts. inflate
 * builds the layout and hands the root to bind. bind looks up all seven children in order and
 * throws with the first missing id's resource name, so a returned binding has every view set.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemMerchandiserListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView customerStarted;

  @NonNull
  public final TextView merchandiserName;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View statusPane;

  /**
   * Typed as FrameLayout, so the view with this id must be a FrameLayout or one of its subclasses.
   */
  @NonNull
  public final FrameLayout taskContainer;

  @NonNull
  public final TextView taskDuration;

  @NonNull
  public final TextView taskName;

  private ItemMerchandiserListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerName, @NonNull TextView customerStarted,
      @NonNull TextView merchandiserName, @NonNull View statusPane,
      @NonNull FrameLayout taskContainer, @NonNull TextView taskDuration,
      @NonNull TextView taskName) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.customerStarted = customerStarted;
    this.merchandiserName = merchandiserName;
    this.statusPane = statusPane;
    this.taskContainer = taskContainer;
    this.taskDuration = taskDuration;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMerchandiserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation; the root is attached by addView
   * only when attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static ItemMerchandiserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_merchandiser_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchandiserListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A found view whose class does not match its declared local type fails with
    // ClassCastException at the assignment; only a view that cannot be found reaches the break.
    missingId: {
      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_started;
      TextView customerStarted = ViewBindings.findChildViewById(rootView, id);
      if (customerStarted == null) {
        break missingId;
      }

      id = R.id.merchandiser_name;
      TextView merchandiserName = ViewBindings.findChildViewById(rootView, id);
      if (merchandiserName == null) {
        break missingId;
      }

      id = R.id.status_pane;
      View statusPane = ViewBindings.findChildViewById(rootView, id);
      if (statusPane == null) {
        break missingId;
      }

      // If status_pane was found but task_container is missing, id is R.id.task_container at the
      // break, and that name appears in the message.
      id = R.id.task_container;
      FrameLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      id = R.id.task_duration;
      TextView taskDuration = ViewBindings.findChildViewById(rootView, id);
      if (taskDuration == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemMerchandiserListBinding((LinearLayout) rootView, customerName, customerStarted,
          merchandiserName, statusPane, taskContainer, taskDuration, taskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
