/*
 * Binds the item_merchandiser_task_list layout, a LinearLayout with completion and selection icons
 * and texts for title, description, pending, created and completed. inflate builds the layout and
 * passes its root to bind. bind resolves the seven children in order, exposes the root as viewBg,
 * and throws with the name of the first id it cannot find.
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

public final class ItemMerchandiserTaskListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView taskCompleteIcon;

  @NonNull
  public final TextView taskCompletedText;

  @NonNull
  public final TextView taskCreatedText;

  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final TextView taskPending;

  @NonNull
  public final ImageView taskSelectedIcon;

  @NonNull
  public final TextView taskTitle;

  /**
   * The same object as rootView, so changing its background or state affects the whole task row.
   */
  @NonNull
  public final LinearLayout viewBg;

  private ItemMerchandiserTaskListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView taskCompleteIcon, @NonNull TextView taskCompletedText,
      @NonNull TextView taskCreatedText, @NonNull TextView taskDescription,
      @NonNull TextView taskPending, @NonNull ImageView taskSelectedIcon,
      @NonNull TextView taskTitle, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.taskCompleteIcon = taskCompleteIcon;
    this.taskCompletedText = taskCompletedText;
    this.taskCreatedText = taskCreatedText;
    this.taskDescription = taskDescription;
    this.taskPending = taskPending;
    this.taskSelectedIcon = taskSelectedIcon;
    this.taskTitle = taskTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMerchandiserTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; the root is added to parent only when attachToParent is
   * true, which then requires a non-null parent.
   */
  @NonNull
  public static ItemMerchandiserTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_merchandiser_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchandiserTaskListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its search, so the exception reports the first missing view in the
    // order shown; with task_pending absent, the first four lookups succeed and the message names
    // task_pending.
    missingId: {
      id = R.id.task_complete_icon;
      ImageView taskCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskCompleteIcon == null) {
        break missingId;
      }

      id = R.id.task_completed_text;
      TextView taskCompletedText = ViewBindings.findChildViewById(rootView, id);
      if (taskCompletedText == null) {
        break missingId;
      }

      id = R.id.task_created_text;
      TextView taskCreatedText = ViewBindings.findChildViewById(rootView, id);
      if (taskCreatedText == null) {
        break missingId;
      }

      id = R.id.task_description;
      TextView taskDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDescription == null) {
        break missingId;
      }

      id = R.id.task_pending;
      TextView taskPending = ViewBindings.findChildViewById(rootView, id);
      if (taskPending == null) {
        break missingId;
      }

      id = R.id.task_selected_icon;
      ImageView taskSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskSelectedIcon == null) {
        break missingId;
      }

      id = R.id.task_title;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a missing child is reported
      // before a root of the wrong type would throw ClassCastException here.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new ItemMerchandiserTaskListBinding((LinearLayout) rootView, taskCompleteIcon,
          taskCompletedText, taskCreatedText, taskDescription, taskPending, taskSelectedIcon,
          taskTitle, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
