/*
 * Binds one call_report_item_assets row: a LinearLayout root with three TextViews and two
 * ImageViews. The inflate overload that takes a parent gives the row layout parameters that fit
 * its container. bind then resolves the five ids in order and throws for the first one absent.
 * complete_status and task_icon are also looked up by the other call report item bindings; each
 * binding searches only its own root, so the shared ids do not clash.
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

public final class CallReportItemAssetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assetsPlaced;

  @NonNull
  public final TextView assetsReviewed;

  @NonNull
  public final TextView assetsUnplaced;

  @NonNull
  public final ImageView completeStatus;

  @NonNull
  public final ImageView taskIcon;

  /**
   * Private so that bind, after confirming all five views exist, is the only way to build an
   * instance.
   */
  private CallReportItemAssetsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assetsPlaced, @NonNull TextView assetsReviewed,
      @NonNull TextView assetsUnplaced, @NonNull ImageView completeStatus,
      @NonNull ImageView taskIcon) {
    this.rootView = rootView;
    this.assetsPlaced = assetsPlaced;
    this.assetsReviewed = assetsReviewed;
    this.assetsUnplaced = assetsUnplaced;
    this.completeStatus = completeStatus;
    this.taskIcon = taskIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallReportItemAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallReportItemAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent such as a RecyclerView is passed with attach set to false, the row takes that
    // parent's layout parameters. The row is not added here, because list containers add rows
    // themselves.
    View root = inflater.inflate(R.layout.call_report_item_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallReportItemAssetsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.assets_placed;
      TextView assetsPlaced = ViewBindings.findChildViewById(rootView, id);
      if (assetsPlaced == null) {
        break missingId;
      }

      id = R.id.assets_reviewed;
      TextView assetsReviewed = ViewBindings.findChildViewById(rootView, id);
      if (assetsReviewed == null) {
        break missingId;
      }

      id = R.id.assets_unplaced;
      TextView assetsUnplaced = ViewBindings.findChildViewById(rootView, id);
      if (assetsUnplaced == null) {
        break missingId;
      }

      // complete_status is a shared id; the lookup finds the first match under this root only.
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

      return new CallReportItemAssetsBinding((LinearLayout) rootView, assetsPlaced, assetsReviewed,
          assetsUnplaced, completeStatus, taskIcon);
    }
    // For example, a row layout lacking task_icon ends here with id = R.id.task_icon, giving a
    // message that ends in ':id/task_icon'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
