/*
 * Wraps the merchandiser marker info layout: inflate builds the view tree from the layout
 * resource, and bind resolves six child views by id into final fields. Both inflate overloads end
 * in bind. bind is the only caller of the private constructor, so an instance exists only when
 * every view was found. Lookups run in a fixed order, and the first absent view aborts with an
 * exception naming its resource.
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

public final class MerchandiserMarkerInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView customerStarted;

  @NonNull
  public final TextView merchandiserName;

  @NonNull
  public final LinearLayout taskContainer;

  @NonNull
  public final TextView taskDuration;

  @NonNull
  public final TextView taskName;

  private MerchandiserMarkerInfoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView customerName, @NonNull TextView customerStarted,
      @NonNull TextView merchandiserName, @NonNull LinearLayout taskContainer,
      @NonNull TextView taskDuration, @NonNull TextView taskName) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.customerStarted = customerStarted;
    this.merchandiserName = merchandiserName;
    this.taskContainer = taskContainer;
    this.taskDuration = taskDuration;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchandiserMarkerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchandiserMarkerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; parent only supplies LayoutParams for the root.
    // Attaching is left to the addView below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.merchandiser_marker_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchandiserMarkerInfoBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id always holds the id currently being checked. If customer_name and customer_started are
      // found but merchandiser_name is not, the break leaves with id equal to
      // R.id.merchandiser_name.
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

      id = R.id.task_container;
      LinearLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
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

      // The cast needs the root to be a FrameLayout; any other type fails with ClassCastException
      // even after all six lookups succeed.
      return new MerchandiserMarkerInfoBinding((FrameLayout) rootView, customerName,
          customerStarted, merchandiserName, taskContainer, taskDuration, taskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
