/*
 * Gives typed, final references to the views of the fragment_merchandiser_task_list layout under a
 * RelativeLayout root. These are an add-task image button, previous and next buttons with a
 * selected display, open and completed buttons, an info text, and a task RecyclerView with its
 * container and loading text. Inflating goes through bind, which requires all ten views to be
 * found by id below the root. The first absent id stops the search and is named in the thrown
 * exception, so every field of a returned binding is set.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentMerchandiserTaskListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addTaskButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final TextView selectedDisplay;

  @NonNull
  public final LinearLayout taskListContainer;

  @NonNull
  public final TextView taskListLoading;

  @NonNull
  public final RecyclerView taskListRecycler;

  @NonNull
  public final Button tasksCompletedButton;

  @NonNull
  public final TextView tasksInfoView;

  @NonNull
  public final Button tasksOpenButton;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private FragmentMerchandiserTaskListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addTaskButton, @NonNull Button nextButton, @NonNull Button previousButton,
      @NonNull TextView selectedDisplay, @NonNull LinearLayout taskListContainer,
      @NonNull TextView taskListLoading, @NonNull RecyclerView taskListRecycler,
      @NonNull Button tasksCompletedButton, @NonNull TextView tasksInfoView,
      @NonNull Button tasksOpenButton) {
    this.rootView = rootView;
    this.addTaskButton = addTaskButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.selectedDisplay = selectedDisplay;
    this.taskListContainer = taskListContainer;
    this.taskListLoading = taskListLoading;
    this.taskListRecycler = taskListRecycler;
    this.tasksCompletedButton = tasksCompletedButton;
    this.tasksInfoView = tasksInfoView;
    this.tasksOpenButton = tasksOpenButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchandiserTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchandiserTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, since LayoutInflater returns the parent rather than the
    // new root when it attaches. The parent still supplies layout params. If attachToParent is
    // true and parent is null, the call reaches parent.addView and throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_merchandiser_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMerchandiserTaskListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_task_button;
      // ImageButton is not a subclass of Button. This view must be an ImageButton, or a subclass
      // of it, in the layout, or the assignment throws ClassCastException.
      ImageButton addTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (addTaskButton == null) {
        break missingId;
      }

      // next_button and previous_button are also looked up by FragmentOrderListBinding. Each
      // search stays within its own root, so the shared ids do not clash.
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

      id = R.id.selected_display;
      TextView selectedDisplay = ViewBindings.findChildViewById(rootView, id);
      if (selectedDisplay == null) {
        break missingId;
      }

      id = R.id.task_list_container;
      LinearLayout taskListContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskListContainer == null) {
        break missingId;
      }

      id = R.id.task_list_loading;
      TextView taskListLoading = ViewBindings.findChildViewById(rootView, id);
      if (taskListLoading == null) {
        break missingId;
      }

      id = R.id.task_list_recycler;
      RecyclerView taskListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (taskListRecycler == null) {
        break missingId;
      }

      id = R.id.tasks_completed_button;
      Button tasksCompletedButton = ViewBindings.findChildViewById(rootView, id);
      if (tasksCompletedButton == null) {
        break missingId;
      }

      id = R.id.tasks_info_view;
      TextView tasksInfoView = ViewBindings.findChildViewById(rootView, id);
      if (tasksInfoView == null) {
        break missingId;
      }

      id = R.id.tasks_open_button;
      Button tasksOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (tasksOpenButton == null) {
        break missingId;
      }

      // All ten views were found. The root must be a RelativeLayout for this cast to succeed.
      return new FragmentMerchandiserTaskListBinding((RelativeLayout) rootView, addTaskButton,
          nextButton, previousButton, selectedDisplay, taskListContainer, taskListLoading,
          taskListRecycler, tasksCompletedButton, tasksInfoView, tasksOpenButton);
    }
    // Example: with all views present except tasks_open_button, the last lookup leaves id at
    // R.id.tasks_open_button, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
