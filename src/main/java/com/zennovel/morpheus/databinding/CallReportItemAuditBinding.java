/*
 * Binds one call_report_item_audit row: a LinearLayout root holding six TextViews and two
 * ImageViews. inflate produces the row, optionally under a parent, and bind resolves the eight ids
 * in declaration order. The first id missing from the tree is the one named in the thrown
 * NullPointerException. A successful bind fills the final fields through the private constructor;
 * callers then read them directly, and the binding keeps no other state.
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

public final class CallReportItemAuditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView auditsCompleted;

  @NonNull
  public final TextView auditsIncomplete;

  @NonNull
  public final TextView auditsNonCompulsory;

  @NonNull
  public final TextView auditsReview;

  @NonNull
  public final TextView auditsReviewed;

  @NonNull
  public final TextView auditsScore;

  @NonNull
  public final ImageView completeStatus;

  @NonNull
  public final ImageView taskIcon;

  /**
   * Six parameters share the type TextView, so swapping two of them in the call from bind would
   * still compile and show values in the wrong views. Keep the argument order in step with this
   * list.
   */
  private CallReportItemAuditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView auditsCompleted, @NonNull TextView auditsIncomplete,
      @NonNull TextView auditsNonCompulsory, @NonNull TextView auditsReview,
      @NonNull TextView auditsReviewed, @NonNull TextView auditsScore,
      @NonNull ImageView completeStatus, @NonNull ImageView taskIcon) {
    this.rootView = rootView;
    this.auditsCompleted = auditsCompleted;
    this.auditsIncomplete = auditsIncomplete;
    this.auditsNonCompulsory = auditsNonCompulsory;
    this.auditsReview = auditsReview;
    this.auditsReviewed = auditsReviewed;
    this.auditsScore = auditsScore;
    this.completeStatus = completeStatus;
    this.taskIcon = taskIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallReportItemAuditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallReportItemAuditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by inflate, so the returned root stays the
    // row itself. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.call_report_item_audit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallReportItemAuditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eight lookups run in order. If audits_score and task_icon are both missing, only
    // audits_score is reported because it is checked first.
    missingId: {
      id = R.id.audits_completed;
      TextView auditsCompleted = ViewBindings.findChildViewById(rootView, id);
      if (auditsCompleted == null) {
        break missingId;
      }

      id = R.id.audits_incomplete;
      TextView auditsIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (auditsIncomplete == null) {
        break missingId;
      }

      id = R.id.audits_non_compulsory;
      TextView auditsNonCompulsory = ViewBindings.findChildViewById(rootView, id);
      if (auditsNonCompulsory == null) {
        break missingId;
      }

      id = R.id.audits_review;
      TextView auditsReview = ViewBindings.findChildViewById(rootView, id);
      if (auditsReview == null) {
        break missingId;
      }

      id = R.id.audits_reviewed;
      TextView auditsReviewed = ViewBindings.findChildViewById(rootView, id);
      if (auditsReviewed == null) {
        break missingId;
      }

      id = R.id.audits_score;
      TextView auditsScore = ViewBindings.findChildViewById(rootView, id);
      if (auditsScore == null) {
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

      // The root cast throws ClassCastException if the layout's top-level element is not a
      // LinearLayout.
      return new CallReportItemAuditBinding((LinearLayout) rootView, auditsCompleted,
          auditsIncomplete, auditsNonCompulsory, auditsReview, auditsReviewed, auditsScore,
          completeStatus, taskIcon);
    }
    // Reached only through a break, so id holds the failed lookup. For example, the message ends
    // in ':id/audits_non_compulsory' when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
