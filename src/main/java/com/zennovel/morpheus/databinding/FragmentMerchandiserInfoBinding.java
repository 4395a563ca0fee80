/*
 * Wraps the fragment_merchandiser_info layout, a RelativeLayout root with buttons, text views and
 * a Google Maps MapView, as ten typed final fields. inflate builds the tree without attaching it,
 * adds it to the parent only when asked, and then calls bind. bind finds the ten ids in
 * alphabetical order and either constructs the binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zennovel.morpheus.R;

public final class FragmentMerchandiserInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button chatButton;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView customerStarted;

  @NonNull
  public final Button doneButton;

  /**
   * Only referenced here; this class calls none of the MapView lifecycle methods such as onCreate
   * or onResume, and the Maps SDK needs those forwarded for the map to work.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView merchandiserName;

  @NonNull
  public final TextView noLocationIndicator;

  @NonNull
  public final Button taskButton;

  @NonNull
  public final TextView taskDuration;

  @NonNull
  public final TextView taskName;

  private FragmentMerchandiserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button chatButton, @NonNull TextView customerName, @NonNull TextView customerStarted,
      @NonNull Button doneButton, @NonNull MapView mapView, @NonNull TextView merchandiserName,
      @NonNull TextView noLocationIndicator, @NonNull Button taskButton,
      @NonNull TextView taskDuration, @NonNull TextView taskName) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.customerName = customerName;
    this.customerStarted = customerStarted;
    this.doneButton = doneButton;
    this.mapView = mapView;
    this.merchandiserName = merchandiserName;
    this.noLocationIndicator = noLocationIndicator;
    this.taskButton = taskButton;
    this.taskDuration = taskDuration;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchandiserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchandiserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument stays false so that the inflater returns the new root; the parent is
    // used only for its layout params at this point.
    View root = inflater.inflate(R.layout.fragment_merchandiser_info, parent, false);
    // Passing true requires a non-null parent, otherwise addView is invoked on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a RelativeLayout root. Every lookup runs before the cast in the constructor call, so a
   * wrong root type throws ClassCastException only after all ten ids are found.
   */
  @NonNull
  public static FragmentMerchandiserInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chat_button;
      Button chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_started;
      TextView customerStarted = ViewBindings.findChildViewById(rootView, id);
      if (customerStarted == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.map_view;
      // Because of the lookup's generic cast, a map_view id on a view that is not a MapView throws
      // ClassCastException instead of reaching the null check.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.merchandiser_name;
      TextView merchandiserName = ViewBindings.findChildViewById(rootView, id);
      if (merchandiserName == null) {
        break missingId;
      }

      id = R.id.no_location_indicator;
      TextView noLocationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (noLocationIndicator == null) {
        break missingId;
      }

      id = R.id.task_button;
      Button taskButton = ViewBindings.findChildViewById(rootView, id);
      if (taskButton == null) {
        break missingId;
      }

      id = R.id.task_duration;
      TextView taskDuration = ViewBindings.findChildViewById(rootView, id);
      if (taskDuration == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      return new FragmentMerchandiserInfoBinding((RelativeLayout) rootView, chatButton,
          customerName, customerStarted, doneButton, mapView, merchandiserName, noLocationIndicator,
          taskButton, taskDuration, taskName);
    }
    // id still holds the failing lookup. Example: it is R.id.done_button when the first three ids
    // were found, and getResourceName renders it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
