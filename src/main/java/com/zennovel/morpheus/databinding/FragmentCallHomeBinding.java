/*
 * Binds the views of the fragment_call_home layout to typed fields, so fragment code can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind fetches all twenty-six child views by resource ID in a fixed order and only then
 * calls the private constructor. Because construction happens only after every lookup succeeds, a
 * returned binding never holds a null field; the first absent ID instead ends bind with a
 * NullPointerException naming that ID. The root must be a RelativeLayout, since bind casts it just
 * before construction.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Implements ViewBinding so code that only knows that interface can still ask for the root; every
 * view field is public final and set once in the constructor.
 */
public final class FragmentCallHomeBinding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and exposed only through getRoot; it is the same
   * object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView callActionButtonTitle;

  @NonNull
  public final Button callButton;

  @NonNull
  public final ImageButton callMailButton;

  @NonNull
  public final Button callMapButton;

  @NonNull
  public final TextView callMapDistance;

  @NonNull
  public final ImageView callMapImage;

  @NonNull
  public final ImageButton callPhoneButton;

  /**
   * Typed as TextView rather than Button; because Button extends TextView, the layout may declare
   * either one under call_time_button and bind still succeeds.
   */
  @NonNull
  public final TextView callTimeButton;

  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final TextView customerAddress;

  @NonNull
  public final TextView customerContactCell;

  @NonNull
  public final TextView customerContactEmail;

  @NonNull
  public final TextView customerContactFax;

  @NonNull
  public final TextView customerContactName;

  @NonNull
  public final TextView customerContactPhone;

  @NonNull
  public final ScrollView customerContainer;

  @NonNull
  public final TextView customerDetailsName;

  @NonNull
  public final TextView customerLastVisited;

  @NonNull
  public final ProgressBar customerLoadingActivity;

  @NonNull
  public final ConstraintLayout customerVoucherContainer;

  @NonNull
  public final TextView customerVoucherHeader;

  @NonNull
  public final TextView customerVoucherIndicator;

  @NonNull
  public final ImageView gpsSignalIcon;

  @NonNull
  public final ImageView gpsStatusIcon;

  @NonNull
  public final TextView taskListLoading;

  @NonNull
  public final RecyclerView taskListView;

  /**
   * Private, so bind is the only way to get an instance; it stores each argument as given without
   * checks, relying on bind having already rejected every null.
   */
  private FragmentCallHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView callActionButtonTitle, @NonNull Button callButton,
      @NonNull ImageButton callMailButton, @NonNull Button callMapButton,
      @NonNull TextView callMapDistance, @NonNull ImageView callMapImage,
      @NonNull ImageButton callPhoneButton, @NonNull TextView callTimeButton,
      @NonNull LinearLayout contactContainer, @NonNull TextView customerAddress,
      @NonNull TextView customerContactCell, @NonNull TextView customerContactEmail,
      @NonNull TextView customerContactFax, @NonNull TextView customerContactName,
      @NonNull TextView customerContactPhone, @NonNull ScrollView customerContainer,
      @NonNull TextView customerDetailsName, @NonNull TextView customerLastVisited,
      @NonNull ProgressBar customerLoadingActivity,
      @NonNull ConstraintLayout customerVoucherContainer,
      @NonNull TextView customerVoucherHeader, @NonNull TextView customerVoucherIndicator,
      @NonNull ImageView gpsSignalIcon, @NonNull ImageView gpsStatusIcon,
      @NonNull TextView taskListLoading, @NonNull RecyclerView taskListView) {
    this.rootView = rootView;
    this.callActionButtonTitle = callActionButtonTitle;
    this.callButton = callButton;
    this.callMailButton = callMailButton;
    this.callMapButton = callMapButton;
    this.callMapDistance = callMapDistance;
    this.callMapImage = callMapImage;
    this.callPhoneButton = callPhoneButton;
    this.callTimeButton = callTimeButton;
    this.contactContainer = contactContainer;
    this.customerAddress = customerAddress;
    this.customerContactCell = customerContactCell;
    this.customerContactEmail = customerContactEmail;
    this.customerContactFax = customerContactFax;
    this.customerContactName = customerContactName;
    this.customerContactPhone = customerContactPhone;
    this.customerContainer = customerContainer;
    this.customerDetailsName = customerDetailsName;
    this.customerLastVisited = customerLastVisited;
    this.customerLoadingActivity = customerLoadingActivity;
    this.customerVoucherContainer = customerVoucherContainer;
    this.customerVoucherHeader = customerVoucherHeader;
    this.customerVoucherIndicator = customerVoucherIndicator;
    this.gpsSignalIcon = gpsSignalIcon;
    this.gpsStatusIcon = gpsStatusIcon;
    this.taskListLoading = taskListLoading;
    this.taskListView = taskListView;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers get the concrete
   * root without a cast, and it returns the same object on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout parameters from, so the layout_
   * attributes on the root tag are ignored; use the three-argument form when those matter.
   */
  @NonNull
  public static FragmentCallHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attachToRoot is always false here, and attachment, when requested, is done by addView below.
    View root = inflater.inflate(R.layout.fragment_call_home, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly; the
    // one-argument inflate passes false, so it never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required ID, not only one produced by inflate; the
   * lookups search beneath rootView, and a root of another class fails the RelativeLayout cast at
   * the end.
   */
  @NonNull
  public static FragmentCallHomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      // Each step stores the ID in id before its lookup, so on a break the message names exactly
      // the view that failed; lookups stop at the first failure, so with both
      // call_action_button_title and call_button absent only call_action_button_title is reported.
      id = R.id.call_action_button_title;
      // findChildViewById is generic, so the type here comes from an unchecked cast: a view that
      // exists with the wrong class causes a ClassCastException on this assignment rather than a
      // null.
      TextView callActionButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (callActionButtonTitle == null) {
        break missingId;
      }

      id = R.id.call_button;
      Button callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.call_mail_button;
      ImageButton callMailButton = ViewBindings.findChildViewById(rootView, id);
      if (callMailButton == null) {
        break missingId;
      }

      id = R.id.call_map_button;
      Button callMapButton = ViewBindings.findChildViewById(rootView, id);
      if (callMapButton == null) {
        break missingId;
      }

      id = R.id.call_map_distance;
      TextView callMapDistance = ViewBindings.findChildViewById(rootView, id);
      if (callMapDistance == null) {
        break missingId;
      }

      id = R.id.call_map_image;
      ImageView callMapImage = ViewBindings.findChildViewById(rootView, id);
      if (callMapImage == null) {
        break missingId;
      }

      id = R.id.call_phone_button;
      ImageButton callPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (callPhoneButton == null) {
        break missingId;
      }

      id = R.id.call_time_button;
      TextView callTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (callTimeButton == null) {
        break missingId;
      }

      id = R.id.contact_container;
      LinearLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.customer_address;
      TextView customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      id = R.id.customer_contact_cell;
      TextView customerContactCell = ViewBindings.findChildViewById(rootView, id);
      if (customerContactCell == null) {
        break missingId;
      }

      id = R.id.customer_contact_email;
      TextView customerContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (customerContactEmail == null) {
        break missingId;
      }

      id = R.id.customer_contact_fax;
      TextView customerContactFax = ViewBindings.findChildViewById(rootView, id);
      if (customerContactFax == null) {
        break missingId;
      }

      id = R.id.customer_contact_name;
      TextView customerContactName = ViewBindings.findChildViewById(rootView, id);
      if (customerContactName == null) {
        break missingId;
      }

      id = R.id.customer_contact_phone;
      TextView customerContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (customerContactPhone == null) {
        break missingId;
      }

      id = R.id.customer_container;
      ScrollView customerContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerContainer == null) {
        break missingId;
      }

      id = R.id.customer_details_name;
      TextView customerDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (customerDetailsName == null) {
        break missingId;
      }

      id = R.id.customer_last_visited;
      TextView customerLastVisited = ViewBindings.findChildViewById(rootView, id);
      if (customerLastVisited == null) {
        break missingId;
      }

      id = R.id.customer_loading_activity;
      ProgressBar customerLoadingActivity = ViewBindings.findChildViewById(rootView, id);
      if (customerLoadingActivity == null) {
        break missingId;
      }

      id = R.id.customer_voucher_container;
      ConstraintLayout customerVoucherContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerVoucherContainer == null) {
        break missingId;
      }

      id = R.id.customer_voucher_header;
      TextView customerVoucherHeader = ViewBindings.findChildViewById(rootView, id);
      if (customerVoucherHeader == null) {
        break missingId;
      }

      id = R.id.customer_voucher_indicator;
      TextView customerVoucherIndicator = ViewBindings.findChildViewById(rootView, id);
      if (customerVoucherIndicator == null) {
        break missingId;
      }

      id = R.id.gps_signal_icon;
      ImageView gpsSignalIcon = ViewBindings.findChildViewById(rootView, id);
      if (gpsSignalIcon == null) {
        break missingId;
      }

      id = R.id.gps_status_icon;
      ImageView gpsStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatusIcon == null) {
        break missingId;
      }

      id = R.id.task_list_loading;
      TextView taskListLoading = ViewBindings.findChildViewById(rootView, id);
      if (taskListLoading == null) {
        break missingId;
      }

      id = R.id.task_list_view;
      // Last lookup; getting past this check means all twenty-six children were found.
      RecyclerView taskListView = ViewBindings.findChildViewById(rootView, id);
      if (taskListView == null) {
        break missingId;
      }

      // The root cast happens only here, after every child lookup, so a root of the wrong type
      // that is also missing a child reports the missing child first.
      return new FragmentCallHomeBinding((RelativeLayout) rootView, callActionButtonTitle,
          callButton, callMailButton, callMapButton, callMapDistance, callMapImage, callPhoneButton,
          callTimeButton, contactContainer, customerAddress, customerContactCell,
          customerContactEmail, customerContactFax, customerContactName, customerContactPhone,
          customerContainer, customerDetailsName, customerLastVisited, customerLoadingActivity,
          customerVoucherContainer, customerVoucherHeader, customerVoucherIndicator, gpsSignalIcon,
          gpsStatusIcon, taskListLoading, taskListView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the message reads like ...:id/call_map_image rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException even though nothing null is
    // dereferenced, so callers that catch by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
