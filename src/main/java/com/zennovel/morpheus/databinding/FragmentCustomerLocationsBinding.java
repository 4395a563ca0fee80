/*
 * Binds the customer locations layout, whose root is a `LinearLayout`: `inflate` loads the layout
 * and passes the root to `bind`. `bind` finds the add-location `ImageButton`, the location
 * `Spinner` and the locations `RecyclerView` and keeps them in final fields, with `bgView` being
 * the root itself. Lookups run in that order, and the first one that returns null ends `bind` with
 * a `NullPointerException` naming the ID.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentCustomerLocationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addLocationButton;

  @NonNull
  public final LinearLayout bgView;

  @NonNull
  public final Spinner locationSelector;

  @NonNull
  public final RecyclerView locationsList;

  private FragmentCustomerLocationsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addLocationButton, @NonNull LinearLayout bgView,
      @NonNull Spinner locationSelector, @NonNull RecyclerView locationsList) {
    this.rootView = rootView;
    this.addLocationButton = addLocationButton;
    this.bgView = bgView;
    this.locationSelector = locationSelector;
    this.locationsList = locationsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as `inflate(inflater, null, false)`: with no parent, the root gets no layout parameters
    // from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_customer_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerLocationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_location_button;
      ImageButton addLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (addLocationButton == null) {
        break missingId;
      }

      // The root doubles as `bgView`, so no lookup or null check is needed. If the root is not a
      // `LinearLayout`, the cast throws `ClassCastException` here, before `location_selector` is
      // looked up.
      LinearLayout bgView = (LinearLayout) rootView;

      id = R.id.location_selector;
      Spinner locationSelector = ViewBindings.findChildViewById(rootView, id);
      if (locationSelector == null) {
        break missingId;
      }

      id = R.id.locations_list;
      RecyclerView locationsList = ViewBindings.findChildViewById(rootView, id);
      if (locationsList == null) {
        break missingId;
      }

      return new FragmentCustomerLocationsBinding((LinearLayout) rootView, addLocationButton,
          bgView, locationSelector, locationsList);
    }
    // For example, if `locations_list` is absent, `id` still holds `R.id.locations_list` and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
