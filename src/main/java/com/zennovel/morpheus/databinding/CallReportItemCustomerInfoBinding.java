/*
 * Gives typed access to the views of the call_report_item_customer_info layout: a LinearLayout
 * root holding two image views and three text views. Both inflate overloads end in bind, and bind
 * also accepts a view the caller has already inflated. bind looks up each child by id in a fixed
 * order and builds the binding only when all five are present. Otherwise it throws an exception
 * naming the first absent id.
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

public final class CallReportItemCustomerInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout only after every lookup
   * succeeds, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView completeStatus;

  @NonNull
  public final TextView customerMessage;

  @NonNull
  public final TextView locationErrorMessage;

  @NonNull
  public final TextView locationMessage;

  @NonNull
  public final ImageView taskIcon;

  private CallReportItemCustomerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView completeStatus, @NonNull TextView customerMessage,
      @NonNull TextView locationErrorMessage, @NonNull TextView locationMessage,
      @NonNull ImageView taskIcon) {
    this.rootView = rootView;
    this.completeStatus = completeStatus;
    this.customerMessage = customerMessage;
    this.locationErrorMessage = locationErrorMessage;
    this.locationMessage = locationMessage;
    this.taskIcon = taskIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallReportItemCustomerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root is created detached and the caller must add
    // it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallReportItemCustomerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root. Attachment
    // is forced off and done by hand below, so the returned view is the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.call_report_item_customer_info, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null; a null parent
      // throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallReportItemCustomerInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.complete_status;
      // Lookups stop at the first null. If complete_status and task_icon were both missing, only
      // complete_status would be reported.
      ImageView completeStatus = ViewBindings.findChildViewById(rootView, id);
      if (completeStatus == null) {
        break missingId;
      }

      id = R.id.customer_message;
      TextView customerMessage = ViewBindings.findChildViewById(rootView, id);
      if (customerMessage == null) {
        break missingId;
      }

      id = R.id.location_error_message;
      TextView locationErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (locationErrorMessage == null) {
        break missingId;
      }

      id = R.id.location_message;
      TextView locationMessage = ViewBindings.findChildViewById(rootView, id);
      if (locationMessage == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null, so the binding never holds a null
      // view field.
      return new CallReportItemCustomerInfoBinding((LinearLayout) rootView, completeStatus,
          customerMessage, locationErrorMessage, locationMessage, taskIcon);
    }
    // id still holds the identifier of the lookup that failed, and getResourceName turns it into
    // its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
