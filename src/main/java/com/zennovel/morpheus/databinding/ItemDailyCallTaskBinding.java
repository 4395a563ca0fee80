/*
 * Holds typed references to a daily call task row: a LinearLayout root that doubles as bgView, two
 * TextViews for action and title, and an ImageView icon. The inflate overloads inflate
 * item_daily_call_task and pass the view to bind. bind casts the root and then finds the three
 * children in order, throwing with the name of the first one missing.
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

public final class ItemDailyCallTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the cast root here instead of
   * looking up a child.
   */
  @NonNull
  public final LinearLayout bgView;

  @NonNull
  public final TextView taskAction;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView taskTitle;

  private ItemDailyCallTaskBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bgView,
      @NonNull TextView taskAction, @NonNull ImageView taskIcon, @NonNull TextView taskTitle) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.taskAction = taskAction;
    this.taskIcon = taskIcon;
    this.taskTitle = taskTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyCallTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyCallTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. If attachToParent is true, parent.addView below adds
    // it, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_daily_call_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyCallTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this labelled block. id keeps the id that failed, for the
    // error message below.
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before child checks.
      LinearLayout bgView = (LinearLayout) rootView;

      id = R.id.task_action;
      TextView taskAction = ViewBindings.findChildViewById(rootView, id);
      if (taskAction == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      // task_title is checked last. If task_action and task_title are both missing, only
      // task_action is reported.
      id = R.id.task_title;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      return new ItemDailyCallTaskBinding((LinearLayout) rootView, bgView, taskAction, taskIcon,
          taskTitle);
    }
    // Example: if task_icon is missing, id holds R.id.task_icon. The message reads "Missing
    // required view with ID: " plus its package:id/task_icon name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
