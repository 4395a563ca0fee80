/*
 * Binds one call_report_item_comment row: a LinearLayout root with two TextViews and two
 * ImageViews. The ImageViews use the complete_status and task_icon ids that the other call report
 * item rows also use. inflate creates the row, and bind resolves the four ids in order, throwing
 * for the first one missing. Otherwise the private constructor stores the views in final fields.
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

public final class CallReportItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentsCreated;

  @NonNull
  public final TextView commentsReviewed;

  @NonNull
  public final ImageView completeStatus;

  @NonNull
  public final ImageView taskIcon;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private CallReportItemCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentsCreated, @NonNull TextView commentsReviewed,
      @NonNull ImageView completeStatus, @NonNull ImageView taskIcon) {
    this.rootView = rootView;
    this.commentsCreated = commentsCreated;
    this.commentsReviewed = commentsReviewed;
    this.completeStatus = completeStatus;
    this.taskIcon = taskIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallReportItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not applied, so inside a list prefer the
    // overload that takes the parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallReportItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_report_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallReportItemCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out here; reaching the constructor call means all four views were
    // found under this root.
    missingId: {
      id = R.id.comments_created;
      TextView commentsCreated = ViewBindings.findChildViewById(rootView, id);
      if (commentsCreated == null) {
        break missingId;
      }

      id = R.id.comments_reviewed;
      TextView commentsReviewed = ViewBindings.findChildViewById(rootView, id);
      if (commentsReviewed == null) {
        break missingId;
      }

      id = R.id.complete_status;
      ImageView completeStatus = ViewBindings.findChildViewById(rootView, id);
      if (completeStatus == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      return new CallReportItemCommentBinding((LinearLayout) rootView, commentsCreated,
          commentsReviewed, completeStatus, taskIcon);
    }
    // getResourceName turns the failed id into 'package:id/name' text. For example, the message
    // ends in ':id/comments_reviewed' if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
