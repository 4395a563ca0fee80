/*
 * Binds the fragment_merchandiser_map layout, a RelativeLayout root containing a MapView and a
 * TextView, as two final fields. The inflate overloads create the root without attaching it, add
 * it to the parent on request, and then call bind. bind looks up map_view and then
 * merchandiser_no_location, and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zennovel.morpheus.R;

public final class FragmentMerchandiserMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nothing in this class forwards lifecycle calls to the MapView; whoever holds the binding has
   * to do that.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView merchandiserNoLocation;

  private FragmentMerchandiserMapBinding(@NonNull RelativeLayout rootView,
      @NonNull MapView mapView, @NonNull TextView merchandiserNoLocation) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.merchandiserNoLocation = merchandiserNoLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchandiserMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchandiserMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument stays false so that inflate returns the root itself; attachment, if
    // requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_merchandiser_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMerchandiserMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // Checked only after map_view was found, so if both views are absent the message names
      // map_view.
      id = R.id.merchandiser_no_location;
      TextView merchandiserNoLocation = ViewBindings.findChildViewById(rootView, id);
      if (merchandiserNoLocation == null) {
        break missingId;
      }

      // Reached only when both views exist; the cast throws ClassCastException if the root is not
      // a RelativeLayout.
      return new FragmentMerchandiserMapBinding((RelativeLayout) rootView, mapView,
          merchandiserNoLocation);
    }
    // id holds whichever of the two lookups failed, and getResourceName renders it in
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
