/*
 * Builds the view binding for the task review modal layout. The inflate overloads turn the layout
 * into a fresh view tree and always pass its root to bind. bind looks up each required child by id
 * in a fixed order and either constructs the binding or throws, naming the first id it could not
 * find. The result exposes every child as a final field and the LinearLayout root through getRoot,
 * so callers read views without calling findViewById. Instances share no state; each call wraps
 * exactly the tree it was given.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Holds the views of R.layout.activity_merchandiser_task_review_modal; all public views are
 * non-null once bind returns.
 */
public final class ActivityMerchandiserTaskReviewModalBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, typed as LinearLayout so callers get the concrete
   * root type without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button doneButton;

  /**
   * Declared as a plain View, so a view of any class at spacer_view passes the lookup.
   */
  @NonNull
  public final View spacerView;

  @NonNull
  public final TextView taskBehaviour;

  @NonNull
  public final TextView taskCreated;

  @NonNull
  public final TextView taskCustomer;

  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final ImageView taskImage;

  @NonNull
  public final TextView taskTitle;

  @NonNull
  public final TextView taskType;

  @NonNull
  public final TextView taskWorkflowHeader;

  /**
   * Only located here; its adapter and layout manager must be set by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView taskWorkflowList;

  /**
   * Private, so bind is the only way to construct an instance, and every argument has already
   * passed its null check.
   */
  private ActivityMerchandiserTaskReviewModalBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button doneButton, @NonNull View spacerView,
      @NonNull TextView taskBehaviour, @NonNull TextView taskCreated,
      @NonNull TextView taskCustomer, @NonNull TextView taskDescription,
      @NonNull ImageView taskImage, @NonNull TextView taskTitle, @NonNull TextView taskType,
      @NonNull TextView taskWorkflowHeader, @NonNull RecyclerView taskWorkflowList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.spacerView = spacerView;
    this.taskBehaviour = taskBehaviour;
    this.taskCreated = taskCreated;
    this.taskCustomer = taskCustomer;
    this.taskDescription = taskDescription;
    this.taskImage = taskImage;
    this.taskTitle = taskTitle;
    this.taskType = taskType;
    this.taskWorkflowHeader = taskWorkflowHeader;
    this.taskWorkflowList = taskWorkflowList;
  }

  /**
   * Returns the same view that was passed to bind, so adding it to a window or a parent places the
   * whole bound tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerchandiserTaskReviewModalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes in the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchandiserTaskReviewModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is always returned and the cast in bind stays valid.
    View root = inflater.inflate(R.layout.activity_merchandiser_task_review_modal, parent, false);
    // The view is attached only after inflation, so the returned root is the inflated layout
    // itself and never the parent.
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerchandiserTaskReviewModalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup so the error names the first missing view.
    missingId: {
      id = R.id.cancel_button;
      // findChildViewById is generic, so a view of another class found at this id fails with
      // ClassCastException at the assignment, not with the missing-view error below.
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.spacer_view;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.task_behaviour;
      TextView taskBehaviour = ViewBindings.findChildViewById(rootView, id);
      if (taskBehaviour == null) {
        break missingId;
      }

      id = R.id.task_created;
      TextView taskCreated = ViewBindings.findChildViewById(rootView, id);
      if (taskCreated == null) {
        break missingId;
      }

      id = R.id.task_customer;
      TextView taskCustomer = ViewBindings.findChildViewById(rootView, id);
      if (taskCustomer == null) {
        break missingId;
      }

      id = R.id.task_description;
      TextView taskDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDescription == null) {
        break missingId;
      }

      id = R.id.task_image;
      ImageView taskImage = ViewBindings.findChildViewById(rootView, id);
      if (taskImage == null) {
        break missingId;
      }

      id = R.id.task_title;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.task_type;
      TextView taskType = ViewBindings.findChildViewById(rootView, id);
      if (taskType == null) {
        break missingId;
      }

      id = R.id.task_workflow_header;
      TextView taskWorkflowHeader = ViewBindings.findChildViewById(rootView, id);
      if (taskWorkflowHeader == null) {
        break missingId;
      }

      id = R.id.task_workflow_list;
      RecyclerView taskWorkflowList = ViewBindings.findChildViewById(rootView, id);
      if (taskWorkflowList == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityMerchandiserTaskReviewModalBinding((LinearLayout) rootView, cancelButton,
          doneButton, spacerView, taskBehaviour, taskCreated, taskCustomer, taskDescription,
          taskImage, taskTitle, taskType, taskWorkflowHeader, taskWorkflowList);
    }
    // Reached only from one of the break statements above; getResourceName turns the numeric
    // id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads like "Missing required view with ID: <package>:id/task_image", because
    // getResourceName returns the package, type and entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
