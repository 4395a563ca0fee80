/*
 * Wraps the fragment_dialog_call_report layout and holds typed references to 23 of its descendant
 * views plus the root ConstraintLayout, so callers read views through fields instead of repeated
 * id lookups. Either inflate overload builds the view tree without attaching it during inflation,
 * adds it to a parent afterwards if asked, and then hands the root to bind. bind looks up every
 * required id in a fixed order and calls the private constructor only if all of them are found.
 * The first absent id stops the lookups and is reported in a NullPointerException. All fields are
 * final, and the class holds no other state.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentDialogCallReportBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callCheckoutException;

  @NonNull
  public final TextView callCustomer;

  @NonNull
  public final TextView callDateTime;

  @NonNull
  public final TextView callDuration;

  @NonNull
  public final LinearLayout callReportLoadingWindow;

  @NonNull
  public final RecyclerView callReportRecyclerView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView completedText;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ConstraintLayout gpsSignalContainer;

  @NonNull
  public final ImageView gpsSignalIcon;

  @NonNull
  public final ImageView gpsStatusIcon;

  @NonNull
  public final TextView headerBar;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView lowerIndicator;

  @NonNull
  public final Button motivationCancelButton;

  @NonNull
  public final ConstraintLayout motivationCapture;

  @NonNull
  public final ConstraintLayout motivationCaptureWindow;

  @NonNull
  public final Button motivationDoneButton;

  @NonNull
  public final TextView motivationHeaderBar;

  @NonNull
  public final EditText motivationTextBox;

  @NonNull
  public final TextView motivationTextMessage;

  @NonNull
  public final ConstraintLayout shiftInfoContainer;

  /**
   * Private, so the only way to get an instance is through bind, directly or via inflate, and
   * every argument has already been checked as non-null.
   */
  private FragmentDialogCallReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callCheckoutException, @NonNull TextView callCustomer,
      @NonNull TextView callDateTime, @NonNull TextView callDuration,
      @NonNull LinearLayout callReportLoadingWindow, @NonNull RecyclerView callReportRecyclerView,
      @NonNull Button cancelButton, @NonNull TextView completedText, @NonNull Button doneButton,
      @NonNull ConstraintLayout gpsSignalContainer, @NonNull ImageView gpsSignalIcon,
      @NonNull ImageView gpsStatusIcon, @NonNull TextView headerBar, @NonNull TextView loadingText,
      @NonNull TextView lowerIndicator, @NonNull Button motivationCancelButton,
      @NonNull ConstraintLayout motivationCapture,
      @NonNull ConstraintLayout motivationCaptureWindow, @NonNull Button motivationDoneButton,
      @NonNull TextView motivationHeaderBar, @NonNull EditText motivationTextBox,
      @NonNull TextView motivationTextMessage, @NonNull ConstraintLayout shiftInfoContainer) {
    this.rootView = rootView;
    this.callCheckoutException = callCheckoutException;
    this.callCustomer = callCustomer;
    this.callDateTime = callDateTime;
    this.callDuration = callDuration;
    this.callReportLoadingWindow = callReportLoadingWindow;
    this.callReportRecyclerView = callReportRecyclerView;
    this.cancelButton = cancelButton;
    this.completedText = completedText;
    this.doneButton = doneButton;
    this.gpsSignalContainer = gpsSignalContainer;
    this.gpsSignalIcon = gpsSignalIcon;
    this.gpsStatusIcon = gpsStatusIcon;
    this.headerBar = headerBar;
    this.loadingText = loadingText;
    this.lowerIndicator = lowerIndicator;
    this.motivationCancelButton = motivationCancelButton;
    this.motivationCapture = motivationCapture;
    this.motivationCaptureWindow = motivationCaptureWindow;
    this.motivationDoneButton = motivationDoneButton;
    this.motivationHeaderBar = motivationHeaderBar;
    this.motivationTextBox = motivationTextBox;
    this.motivationTextMessage = motivationTextMessage;
    this.shiftInfoContainer = shiftInfoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent during inflation and
   * is not attached anywhere.
   */
  @NonNull
  public static FragmentDialogCallReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogCallReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false so that inflate returns the new root rather than the
    // parent, which bind needs. The parent is used here only to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_dialog_call_report, parent, false);
    // Passing true requires a non-null parent; with a null parent, addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing id still throws even when the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Binds an already-inflated tree. The root must be a ConstraintLayout, or the cast at
   * construction throws ClassCastException, and that happens only after all 23 lookups succeed.
   */
  @NonNull
  public static FragmentDialogCallReportBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Labelled block: each failed lookup breaks out to the error path below, skipping the
    // remaining lookups and the constructor.
    missingId: {
      // The lookups run in alphabetical order of the id names, and that order decides which
      // missing id gets reported.
      id = R.id.call_checkout_exception;
      // findChildViewById searches the views under rootView, and its generic result is cast to the
      // declared type. A view with this id but of another class therefore fails with
      // ClassCastException instead of reaching the null check.
      TextView callCheckoutException = ViewBindings.findChildViewById(rootView, id);
      if (callCheckoutException == null) {
        break missingId;
      }

      id = R.id.call_customer;
      TextView callCustomer = ViewBindings.findChildViewById(rootView, id);
      // Example: if call_checkout_exception is found but call_customer is absent, id now equals
      // R.id.call_customer and the block exits here. The exception then names call_customer even
      // if later ids are also absent.
      if (callCustomer == null) {
        break missingId;
      }

      id = R.id.call_date_time;
      TextView callDateTime = ViewBindings.findChildViewById(rootView, id);
      if (callDateTime == null) {
        break missingId;
      }

      id = R.id.call_duration;
      TextView callDuration = ViewBindings.findChildViewById(rootView, id);
      if (callDuration == null) {
        break missingId;
      }

      id = R.id.call_report_loading_window;
      LinearLayout callReportLoadingWindow = ViewBindings.findChildViewById(rootView, id);
      if (callReportLoadingWindow == null) {
        break missingId;
      }

      id = R.id.call_report_recycler_view;
      RecyclerView callReportRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (callReportRecyclerView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.completed_text;
      TextView completedText = ViewBindings.findChildViewById(rootView, id);
      if (completedText == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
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

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.lower_indicator;
      TextView lowerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lowerIndicator == null) {
        break missingId;
      }

      id = R.id.motivation_cancel_button;
      Button motivationCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (motivationCancelButton == null) {
        break missingId;
      }

      id = R.id.motivation_capture;
      ConstraintLayout motivationCapture = ViewBindings.findChildViewById(rootView, id);
      if (motivationCapture == null) {
        break missingId;
      }

      id = R.id.motivation_capture_window;
      ConstraintLayout motivationCaptureWindow = ViewBindings.findChildViewById(rootView, id);
      if (motivationCaptureWindow == null) {
        break missingId;
      }

      id = R.id.motivation_done_button;
      Button motivationDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (motivationDoneButton == null) {
        break missingId;
      }

      id = R.id.motivation_header_bar;
      TextView motivationHeaderBar = ViewBindings.findChildViewById(rootView, id);
      if (motivationHeaderBar == null) {
        break missingId;
      }

      id = R.id.motivation_text_box;
      EditText motivationTextBox = ViewBindings.findChildViewById(rootView, id);
      if (motivationTextBox == null) {
        break missingId;
      }

      id = R.id.motivation_text_message;
      TextView motivationTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (motivationTextMessage == null) {
        break missingId;
      }

      id = R.id.shift_info_container;
      ConstraintLayout shiftInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (shiftInfoContainer == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null; the root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentDialogCallReportBinding((ConstraintLayout) rootView, callCheckoutException,
          callCustomer, callDateTime, callDuration, callReportLoadingWindow, callReportRecyclerView,
          cancelButton, completedText, doneButton, gpsSignalContainer, gpsSignalIcon, gpsStatusIcon,
          headerBar, loadingText, lowerIndicator, motivationCancelButton, motivationCapture,
          motivationCaptureWindow, motivationDoneButton, motivationHeaderBar, motivationTextBox,
          motivationTextMessage, shiftInfoContainer);
    }
    // Reachable only through a break, so id always holds the failing lookup. getResourceName turns
    // it into its package:id/name form and throws Resources.NotFoundException if these resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name in the message points at the exact view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
