/*
 * Gives typed handles on the call_report_item_sales_order layout: a LinearLayout root with two
 * image views and one text view. Inflation through either inflate overload ends in bind, which
 * also serves views inflated by other code. bind resolves complete_status, orders_created and
 * task_icon in that order. It either returns a fully populated binding or throws a
 * NullPointerException naming the first missing id.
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

public final class CallReportItemSalesOrderBinding implements ViewBinding {
  /**
   * Returned as the binding's root. bind requires it to be a LinearLayout and casts it only after
   * the three lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView completeStatus;

  @NonNull
  public final TextView ordersCreated;

  @NonNull
  public final ImageView taskIcon;

  private CallReportItemSalesOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView completeStatus, @NonNull TextView ordersCreated,
      @NonNull ImageView taskIcon) {
    this.rootView = rootView;
    this.completeStatus = completeStatus;
    this.ordersCreated = ordersCreated;
    this.taskIcon = taskIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallReportItemSalesOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallReportItemSalesOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the root is what is bound, and parent serves only for layout
    // params.
    View root = inflater.inflate(R.layout.call_report_item_sales_order, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallReportItemSalesOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.complete_status;
      // A missing complete_status is reported even if the other two are missing as well, because
      // the search stops at the first null.
      ImageView completeStatus = ViewBindings.findChildViewById(rootView, id);
      if (completeStatus == null) {
        break missingId;
      }

      id = R.id.orders_created;
      TextView ordersCreated = ViewBindings.findChildViewById(rootView, id);
      if (ordersCreated == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      // Constructed only when all three lookups found their views.
      return new CallReportItemSalesOrderBinding((LinearLayout) rootView, completeStatus,
          ordersCreated, taskIcon);
    }
    // Translates the failing id into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
