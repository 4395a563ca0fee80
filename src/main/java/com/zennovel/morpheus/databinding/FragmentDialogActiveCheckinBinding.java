/*
 * Binds the active check-in dialog layout, a `ConstraintLayout` root with fourteen required
 * children. These are action, cancel and permission buttons, two location error texts, two GPS
 * icons with a container, two headers, the customer name, and a location motivation container with
 * a reason header and text box. `inflate` loads the layout and passes the root to `bind`, which
 * looks each child up in a fixed order and builds the binding only when all are found. The binding
 * stores view references only; callers read and change the views through its public final fields,
 * and `getRoot` returns the `ConstraintLayout`.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentDialogActiveCheckinBinding implements ViewBinding {
  /**
   * Kept private and read through `getRoot`, whose `ConstraintLayout` return type narrows the
   * `View` declared by `ViewBinding`.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView checkinLocationErrorHeader;

  @NonNull
  public final TextView checkinLocationErrorMessage;

  @NonNull
  public final TextView customerName;

  /**
   * A nested `ConstraintLayout` found by ID. The two GPS icons are looked up separately, so
   * finding this container does not by itself mean the icons are present.
   */
  @NonNull
  public final ConstraintLayout gpsSignalContainer;

  @NonNull
  public final ImageView gpsSignalIcon;

  @NonNull
  public final ImageView gpsStatusIcon;

  @NonNull
  public final TextView headerBar;

  @NonNull
  public final TextView locationHeader;

  /**
   * Looked up on its own, like the reason header and text box; all three must exist for `bind` to
   * succeed.
   */
  @NonNull
  public final ConstraintLayout locationMotivationContainer;

  @NonNull
  public final TextView locationMotivationReasonHeader;

  /**
   * An `EditText`, so callers read the typed reason through this field; it is bound like the rest
   * whatever its visibility.
   */
  @NonNull
  public final EditText locationMotivationReasonTextBox;

  @NonNull
  public final Button requestPermissionButton;

  /**
   * Private; only `bind` calls it, after all fourteen lookups returned views, so every field is
   * non-null from construction on.
   */
  private FragmentDialogActiveCheckinBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull Button cancelButton,
      @NonNull TextView checkinLocationErrorHeader, @NonNull TextView checkinLocationErrorMessage,
      @NonNull TextView customerName, @NonNull ConstraintLayout gpsSignalContainer,
      @NonNull ImageView gpsSignalIcon, @NonNull ImageView gpsStatusIcon,
      @NonNull TextView headerBar, @NonNull TextView locationHeader,
      @NonNull ConstraintLayout locationMotivationContainer,
      @NonNull TextView locationMotivationReasonHeader,
      @NonNull EditText locationMotivationReasonTextBox,
      @NonNull Button requestPermissionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cancelButton = cancelButton;
    this.checkinLocationErrorHeader = checkinLocationErrorHeader;
    this.checkinLocationErrorMessage = checkinLocationErrorMessage;
    this.customerName = customerName;
    this.gpsSignalContainer = gpsSignalContainer;
    this.gpsSignalIcon = gpsSignalIcon;
    this.gpsStatusIcon = gpsStatusIcon;
    this.headerBar = headerBar;
    this.locationHeader = locationHeader;
    this.locationMotivationContainer = locationMotivationContainer;
    this.locationMotivationReasonHeader = locationMotivationReasonHeader;
    this.locationMotivationReasonTextBox = locationMotivationReasonTextBox;
    this.requestPermissionButton = requestPermissionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogActiveCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogActiveCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. Attachment happens through
    // `addView` below, and `attachToParent` true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_dialog_active_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogActiveCheckinBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets `id` first and breaks on null, so with fourteen checks the error reports
    // the earliest missing view in this order. For example, if both `gps_signal_icon` and
    // `header_bar` are absent, only `gps_signal_icon` is named.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkin_location_error_header;
      TextView checkinLocationErrorHeader = ViewBindings.findChildViewById(rootView, id);
      if (checkinLocationErrorHeader == null) {
        break missingId;
      }

      id = R.id.checkin_location_error_message;
      TextView checkinLocationErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (checkinLocationErrorMessage == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.gps_signal_container;
      ConstraintLayout gpsSignalContainer = ViewBindings.findChildViewById(rootView, id);
      if (gpsSignalContainer == null) {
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

      id = R.id.header_bar;
      TextView headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.location_header;
      TextView locationHeader = ViewBindings.findChildViewById(rootView, id);
      if (locationHeader == null) {
        break missingId;
      }

      id = R.id.location_motivation_container;
      ConstraintLayout locationMotivationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationMotivationContainer == null) {
        break missingId;
      }

      id = R.id.location_motivation_reason_header;
      TextView locationMotivationReasonHeader = ViewBindings.findChildViewById(rootView, id);
      if (locationMotivationReasonHeader == null) {
        break missingId;
      }

      id = R.id.location_motivation_reason_text_box;
      EditText locationMotivationReasonTextBox = ViewBindings.findChildViewById(rootView, id);
      if (locationMotivationReasonTextBox == null) {
        break missingId;
      }

      id = R.id.request_permission_button;
      Button requestPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionButton == null) {
        break missingId;
      }

      // The cast to `ConstraintLayout` comes last, so a root of another type throws
      // `ClassCastException` only after every child lookup has succeeded.
      return new FragmentDialogActiveCheckinBinding((ConstraintLayout) rootView, actionButton,
          cancelButton, checkinLocationErrorHeader, checkinLocationErrorMessage, customerName,
          gpsSignalContainer, gpsSignalIcon, gpsStatusIcon, headerBar, locationHeader,
          locationMotivationContainer, locationMotivationReasonHeader,
          locationMotivationReasonTextBox, requestPermissionButton);
    }
    // Turns the failed ID into its package:type/name form so the exception message identifies
    // which required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
