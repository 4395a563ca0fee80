/*
 * Holds typed references to the views of the activity_customer_single layout, so callers can reach
 * them without their own id lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated tree straight to bind.
 * bind looks up twenty-six child views by id in a fixed order. Only when every lookup succeeds
 * does it pass them, with the root, to the private constructor. The first id that finds nothing
 * aborts the bind with a NullPointerException naming that id. The fields of a finished binding are
 * final and set once, and getRoot returns the CoordinatorLayout at the top of the tree.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zennovel.morpheus.R;

public final class ActivityCustomerSingleBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out only through getRoot; bind casts the
   * view it is given to CoordinatorLayout before storing it here.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public view field below is final and assigned once by the constructor; bind calls the
   * constructor only after each lookup returned non-null, so none of them is null on a constructed
   * instance.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final TextView customerActionButtonTitle;

  @NonNull
  public final TextView customerAddress;

  @NonNull
  public final Button customerButton;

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
  public final ImageButton customerMailButton;

  @NonNull
  public final Button customerMapButton;

  @NonNull
  public final TextView customerMapDistance;

  @NonNull
  public final ImageView customerMapImage;

  @NonNull
  public final ImageButton customerPhoneButton;

  @NonNull
  public final TextView customerTimeButton;

  @NonNull
  public final ConstraintLayout customerVoucherContainer;

  @NonNull
  public final TextView customerVoucherHeader;

  @NonNull
  public final TextView customerVoucherIndicator;

  @NonNull
  public final TextView taskListLoading;

  @NonNull
  public final RecyclerView taskListView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which ensures every argument was found in the tree
   * under rootView; the constructor itself checks nothing.
   */
  private ActivityCustomerSingleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout contactContainer,
      @NonNull TextView customerActionButtonTitle, @NonNull TextView customerAddress,
      @NonNull Button customerButton, @NonNull TextView customerContactCell,
      @NonNull TextView customerContactEmail, @NonNull TextView customerContactFax,
      @NonNull TextView customerContactName, @NonNull TextView customerContactPhone,
      @NonNull ScrollView customerContainer, @NonNull TextView customerDetailsName,
      @NonNull TextView customerLastVisited, @NonNull ProgressBar customerLoadingActivity,
      @NonNull ImageButton customerMailButton, @NonNull Button customerMapButton,
      @NonNull TextView customerMapDistance, @NonNull ImageView customerMapImage,
      @NonNull ImageButton customerPhoneButton, @NonNull TextView customerTimeButton,
      @NonNull ConstraintLayout customerVoucherContainer,
      @NonNull TextView customerVoucherHeader, @NonNull TextView customerVoucherIndicator,
      @NonNull TextView taskListLoading, @NonNull RecyclerView taskListView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.contactContainer = contactContainer;
    this.customerActionButtonTitle = customerActionButtonTitle;
    this.customerAddress = customerAddress;
    this.customerButton = customerButton;
    this.customerContactCell = customerContactCell;
    this.customerContactEmail = customerContactEmail;
    this.customerContactFax = customerContactFax;
    this.customerContactName = customerContactName;
    this.customerContactPhone = customerContactPhone;
    this.customerContainer = customerContainer;
    this.customerDetailsName = customerDetailsName;
    this.customerLastVisited = customerLastVisited;
    this.customerLoadingActivity = customerLoadingActivity;
    this.customerMailButton = customerMailButton;
    this.customerMapButton = customerMapButton;
    this.customerMapDistance = customerMapDistance;
    this.customerMapImage = customerMapImage;
    this.customerPhoneButton = customerPhoneButton;
    this.customerTimeButton = customerTimeButton;
    this.customerVoucherContainer = customerVoucherContainer;
    this.customerVoucherHeader = customerVoucherHeader;
    this.customerVoucherIndicator = customerVoucherIndicator;
    this.taskListLoading = taskListLoading;
    this.taskListView = taskListView;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the root's own type
   * without a cast, and returns the same view on every call.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityCustomerSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since the attach step calls
   * parent.addView without a check and would throw a NullPointerException.
   */
  @NonNull
  public static ActivityCustomerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while still returning the root itself rather than parent, and bind needs the root as
    // its starting point.
    View root = inflater.inflate(R.layout.activity_customer_single, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation means the returned binding wraps the new root whether or
      // not it was added.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout, whether by inflate or elsewhere; each
   * lookup goes through ViewBindings.findChildViewById, which searches the descendants of rootView
   * and gives null when none carries the id.
   */
  @NonNull
  public static ActivityCustomerSingleBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is declared outside the labeled block so that
    // after a break it still names the view that was not found.
    int id;
    // Labeled block used as an early exit: a failed lookup breaks out to the error path below,
    // skipping the remaining lookups and the constructor, and the block can only end in a break or
    // the return.
    missingId: {
      // Lookups run in this order, so when several views are missing the error names only the
      // first; with both appbar and toolbar absent, for example, the message names appbar.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.contact_container;
      LinearLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.customer_action_button_title;
      TextView customerActionButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (customerActionButtonTitle == null) {
        break missingId;
      }

      id = R.id.customer_address;
      TextView customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      id = R.id.customer_button;
      Button customerButton = ViewBindings.findChildViewById(rootView, id);
      if (customerButton == null) {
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

      // The lookup only checks that some descendant has the id, and its generic result is assigned
      // to the declared type, so a view of another class under customer_container fails here with
      // a ClassCastException rather than the missing-view error.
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

      id = R.id.customer_mail_button;
      ImageButton customerMailButton = ViewBindings.findChildViewById(rootView, id);
      if (customerMailButton == null) {
        break missingId;
      }

      id = R.id.customer_map_button;
      Button customerMapButton = ViewBindings.findChildViewById(rootView, id);
      if (customerMapButton == null) {
        break missingId;
      }

      id = R.id.customer_map_distance;
      TextView customerMapDistance = ViewBindings.findChildViewById(rootView, id);
      if (customerMapDistance == null) {
        break missingId;
      }

      id = R.id.customer_map_image;
      ImageView customerMapImage = ViewBindings.findChildViewById(rootView, id);
      if (customerMapImage == null) {
        break missingId;
      }

      id = R.id.customer_phone_button;
      ImageButton customerPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (customerPhoneButton == null) {
        break missingId;
      }

      id = R.id.customer_time_button;
      TextView customerTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (customerTimeButton == null) {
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

      id = R.id.task_list_loading;
      TextView taskListLoading = ViewBindings.findChildViewById(rootView, id);
      if (taskListLoading == null) {
        break missingId;
      }

      id = R.id.task_list_view;
      RecyclerView taskListView = ViewBindings.findChildViewById(rootView, id);
      if (taskListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Last required view; getting past this check means all twenty-six lookups succeeded.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout without a check, so a tree whose root is some other
      // view type throws ClassCastException even when every child was found.
      return new ActivityCustomerSingleBinding((CoordinatorLayout) rootView, appbar,
          contactContainer, customerActionButtonTitle, customerAddress, customerButton,
          customerContactCell, customerContactEmail, customerContactFax, customerContactName,
          customerContactPhone, customerContainer, customerDetailsName, customerLastVisited,
          customerLoadingActivity, customerMailButton, customerMapButton, customerMapDistance,
          customerMapImage, customerPhoneButton, customerTimeButton, customerVoucherContainer,
          customerVoucherHeader, customerVoucherIndicator, taskListLoading, taskListView, toolbar);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName gives
    // the full package:type/entry name, so a missing customer_map_image yields a name ending in
    // id/customer_map_image.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, so a caller never
    // receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
