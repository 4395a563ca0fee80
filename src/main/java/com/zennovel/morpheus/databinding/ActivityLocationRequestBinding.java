/*
 * Inflates or wraps the location request screen and exposes its buttons, GPS indicator views and
 * map views as non-null fields. inflate always ends in bind, which looks up the eight children
 * below the root in field order and stops at the first absent id to report it. Otherwise bind
 * casts the root to LinearLayout for the private constructor. The MapView is only found here;
 * nothing in this class drives its lifecycle.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zennovel.morpheus.R;

/**
 * Holds the views of R.layout.activity_location_request; all public views are non-null.
 */
public final class ActivityLocationRequestBinding implements ViewBinding {
  /**
   * No public field refers to the root, so getRoot is the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout gpsSignalContainer;

  @NonNull
  public final ImageView gpsSignalIcon;

  @NonNull
  public final ImageView gpsStatusIcon;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout noMapsContainer;

  /**
   * Reached only through bind after every child has been found, so the stored references are never
   * null; the parameter order is the order of the lookups.
   */
  private ActivityLocationRequestBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button doneButton,
      @NonNull LinearLayout gpsSignalContainer, @NonNull ImageView gpsSignalIcon,
      @NonNull ImageView gpsStatusIcon, @NonNull FrameLayout mapContainer, @NonNull MapView mapView,
      @NonNull LinearLayout noMapsContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.gpsSignalContainer = gpsSignalContainer;
    this.gpsSignalIcon = gpsSignalIcon;
    this.gpsStatusIcon = gpsStatusIcon;
    this.mapContainer = mapContainer;
    this.mapView = mapView;
    this.noMapsContainer = noMapsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the returned root is detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is always returned and the cast in bind stays valid.
    View root = inflater.inflate(R.layout.activity_location_request, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from any source, such as a view inflated elsewhere; lookups search beneath it,
   * so ids placed on rootView itself are not found.
   */
  @NonNull
  public static ActivityLocationRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup so the error names the first missing view.
    missingId: {
      // Order decides the reported id: with done_button and map_view both absent, the block breaks
      // at done_button first and the message names that one.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.gps_signal_container;
      LinearLayout gpsSignalContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // MapView comes from the Google Play services maps library; a layout without it, or with
      // another view type under map_view, fails here before no_maps_container is checked.
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.no_maps_container;
      LinearLayout noMapsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noMapsContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityLocationRequestBinding((LinearLayout) rootView, cancelButton, doneButton,
          gpsSignalContainer, gpsSignalIcon, gpsStatusIcon, mapContainer, mapView, noMapsContainer);
    }
    // Reached only from one of the break statements above; getResourceName turns the numeric
    // id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The prefix plus the getResourceName output gives a message ending in package:id/entry form,
    // for example one ending in id/gps_status_icon when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
