/*
 * Wraps the fragment_merchandiser_add_task layout, whose root is a LinearLayout, and exposes 14
 * typed view fields for a form of spinners, text fields, buttons and a check box. The inflate
 * overloads create the tree with attachment deferred, add it to a parent if asked, and pass the
 * root to bind. bind treats the root itself as bgView and looks up the 13 other ids in
 * alphabetical order. The first absent id ends the lookups and is reported in a
 * NullPointerException; otherwise the private constructor stores every reference in a final field.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.DisabledClickButton;

public final class FragmentMerchandiserAddTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, not a child view; bind assigns both from the one root.
   */
  @NonNull
  public final LinearLayout bgView;

  @NonNull
  public final Spinner taskBehaviour;

  @NonNull
  public final DisabledClickButton taskCreateButton;

  @NonNull
  public final TextView taskCustomerName;

  @NonNull
  public final EditText taskDescription;

  @NonNull
  public final Button taskErrorBehaviour;

  @NonNull
  public final Button taskErrorDescription;

  @NonNull
  public final Button taskErrorTitle;

  @NonNull
  public final Button taskErrorType;

  @NonNull
  public final ImageButton taskImageButton;

  @NonNull
  public final TextView taskImageTick;

  @NonNull
  public final CheckBox taskRequestPhoto;

  @NonNull
  public final EditText taskTitle;

  @NonNull
  public final Spinner taskType;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentMerchandiserAddTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bgView, @NonNull Spinner taskBehaviour,
      @NonNull DisabledClickButton taskCreateButton, @NonNull TextView taskCustomerName,
      @NonNull EditText taskDescription, @NonNull Button taskErrorBehaviour,
      @NonNull Button taskErrorDescription, @NonNull Button taskErrorTitle,
      @NonNull Button taskErrorType, @NonNull ImageButton taskImageButton,
      @NonNull TextView taskImageTick, @NonNull CheckBox taskRequestPhoto,
      @NonNull EditText taskTitle, @NonNull Spinner taskType) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.taskBehaviour = taskBehaviour;
    this.taskCreateButton = taskCreateButton;
    this.taskCustomerName = taskCustomerName;
    this.taskDescription = taskDescription;
    this.taskErrorBehaviour = taskErrorBehaviour;
    this.taskErrorDescription = taskErrorDescription;
    this.taskErrorTitle = taskErrorTitle;
    this.taskErrorType = taskErrorType;
    this.taskImageButton = taskImageButton;
    this.taskImageTick = taskImageTick;
    this.taskRequestPhoto = taskRequestPhoto;
    this.taskTitle = taskTitle;
    this.taskType = taskType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchandiserAddTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchandiserAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument stays false so that inflate returns the inflated root rather than the
    // parent, which bind requires.
    View root = inflater.inflate(R.layout.fragment_merchandiser_add_task, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root; the cast on the first line of the block throws
   * ClassCastException before any lookup runs.
   */
  @NonNull
  public static FragmentMerchandiserAddTaskBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error path can name whichever one was missing.
    int id;
    missingId: {
      // The root doubles as bgView, so it has no lookup or null check and can never be the id
      // reported as missing.
      LinearLayout bgView = (LinearLayout) rootView;
      id = R.id.task_behaviour;
      Spinner taskBehaviour = ViewBindings.findChildViewById(rootView, id);
      if (taskBehaviour == null) {
        break missingId;
      }

      id = R.id.task_create_button;
      // DisabledClickButton comes from the project's utility.ui package. The view with this id
      // must be that class or a subclass, or the generic cast in the lookup throws
      // ClassCastException.
      DisabledClickButton taskCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (taskCreateButton == null) {
        break missingId;
      }

      id = R.id.task_customer_name;
      TextView taskCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (taskCustomerName == null) {
        break missingId;
      }

      id = R.id.task_description;
      EditText taskDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDescription == null) {
        break missingId;
      }

      id = R.id.task_error_behaviour;
      Button taskErrorBehaviour = ViewBindings.findChildViewById(rootView, id);
      if (taskErrorBehaviour == null) {
        break missingId;
      }

      id = R.id.task_error_description;
      Button taskErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskErrorDescription == null) {
        break missingId;
      }

      id = R.id.task_error_title;
      Button taskErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskErrorTitle == null) {
        break missingId;
      }

      id = R.id.task_error_type;
      Button taskErrorType = ViewBindings.findChildViewById(rootView, id);
      if (taskErrorType == null) {
        break missingId;
      }

      id = R.id.task_image_button;
      ImageButton taskImageButton = ViewBindings.findChildViewById(rootView, id);
      if (taskImageButton == null) {
        break missingId;
      }

      id = R.id.task_image_tick;
      TextView taskImageTick = ViewBindings.findChildViewById(rootView, id);
      if (taskImageTick == null) {
        break missingId;
      }

      id = R.id.task_request_photo;
      CheckBox taskRequestPhoto = ViewBindings.findChildViewById(rootView, id);
      if (taskRequestPhoto == null) {
        break missingId;
      }

      id = R.id.task_title;
      EditText taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.task_type;
      Spinner taskType = ViewBindings.findChildViewById(rootView, id);
      if (taskType == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as bgView, so both fields refer to the
      // same LinearLayout.
      return new FragmentMerchandiserAddTaskBinding((LinearLayout) rootView, bgView, taskBehaviour,
          taskCreateButton, taskCustomerName, taskDescription, taskErrorBehaviour,
          taskErrorDescription, taskErrorTitle, taskErrorType, taskImageButton, taskImageTick,
          taskRequestPhoto, taskTitle, taskType);
    }
    // Reachable only through a break, so id is always set here. Example: if task_behaviour is
    // found and task_create_button is not, the message names task_create_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
