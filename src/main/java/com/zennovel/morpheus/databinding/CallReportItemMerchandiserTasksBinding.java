/*
 * Wraps the call_report_item_merchandiser_tasks layout: a LinearLayout root holding two image
 * views and two text views. Callers inflate through either overload, which forwards to bind, or
 * call bind on a view inflated elsewhere. bind checks each required child in turn and leaves the
 * labeled block at the first one it cannot find. It then reports that child's resource name
 * instead of returning a partly filled binding.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class CallReportItemMerchandiserTasksBinding implements ViewBinding {
  /**
   * Backing field for getRoot, obtained by casting the bound view to LinearLayout after all
   * children are found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView completeStatus;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView tasksCreated;

  @NonNull
  public final TextView tasksRequired;

  private CallReportItemMerchandiserTasksBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView completeStatus, @NonNull ImageView taskIcon,
      @NonNull TextView tasksCreated, @NonNull TextView tasksRequired) {
    this.rootView = rootView;
    this.completeStatus = completeStatus;
    this.taskIcon = taskIcon;
    this.tasksCreated = tasksCreated;
    this.tasksRequired = tasksRequired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallReportItemMerchandiserTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root is detached when this returns.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallReportItemMerchandiserTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent at this point. Adding the root to the parent happens
    // separately, under the caller's flag.
    View root = inflater.inflate(R.layout.call_report_item_merchandiser_tasks, parent, false);
    if (attachToParent) {
      // Relies on parent being non-null whenever attachToParent is true; otherwise this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallReportItemMerchandiserTasksBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.complete_status;
      // Lookups go complete_status, task_icon, tasks_created, tasks_required. If only
      // tasks_created and tasks_required were missing, the error would name tasks_created.
      ImageView completeStatus = ViewBindings.findChildViewById(rootView, id);
      if (completeStatus == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.tasks_created;
      TextView tasksCreated = ViewBindings.findChildViewById(rootView, id);
      if (tasksCreated == null) {
        break missingId;
      }

      id = R.id.tasks_required;
      TextView tasksRequired = ViewBindings.findChildViewById(rootView, id);
      if (tasksRequired == null) {
        break missingId;
      }

      // All four views are non-null here, and the root is cast to LinearLayout last.
      return new CallReportItemMerchandiserTasksBinding((LinearLayout) rootView, completeStatus,
          taskIcon, tasksCreated, tasksRequired);
    }
    // Reached only via a break, so id is the identifier whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
