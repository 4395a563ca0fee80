/*
 * Holds typed references to one customer location row: five TextViews for description, two address
 * lines, city and zip, and a LinearLayout root that doubles as bgView. Inflation goes through
 * item_customer_location_list and ends in bind. bind casts the root first and then looks up the
 * five text views in order. A missing view stops the lookups and is reported by its resource name.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerLocationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root itself rather than a child, so changing its background changes the whole row.
   */
  @NonNull
  public final LinearLayout bgView;

  @NonNull
  public final TextView locationAddress1;

  @NonNull
  public final TextView locationAddress2;

  @NonNull
  public final TextView locationCity;

  @NonNull
  public final TextView locationDescription;

  @NonNull
  public final TextView locationZip;

  private ItemCustomerLocationListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bgView, @NonNull TextView locationAddress1,
      @NonNull TextView locationAddress2, @NonNull TextView locationCity,
      @NonNull TextView locationDescription, @NonNull TextView locationZip) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.locationAddress1 = locationAddress1;
    this.locationAddress2 = locationAddress2;
    this.locationCity = locationCity;
    this.locationDescription = locationDescription;
    this.locationZip = locationZip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerLocationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerLocationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but never attached by the inflater. The explicit
    // addView below is the only attach step, and it dereferences parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_customer_location_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerLocationListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets any failed lookup jump to the shared error path below, with id
    // holding the id that was being searched.
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type throws ClassCastException
      // before missing children can be reported.
      LinearLayout bgView = (LinearLayout) rootView;

      id = R.id.location_address1;
      TextView locationAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress1 == null) {
        break missingId;
      }

      id = R.id.location_address2;
      TextView locationAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress2 == null) {
        break missingId;
      }

      id = R.id.location_city;
      TextView locationCity = ViewBindings.findChildViewById(rootView, id);
      if (locationCity == null) {
        break missingId;
      }

      id = R.id.location_description;
      TextView locationDescription = ViewBindings.findChildViewById(rootView, id);
      if (locationDescription == null) {
        break missingId;
      }

      // location_zip is checked last. If earlier views are also missing, only the first one in
      // this order appears in the error.
      id = R.id.location_zip;
      TextView locationZip = ViewBindings.findChildViewById(rootView, id);
      if (locationZip == null) {
        break missingId;
      }

      return new ItemCustomerLocationListBinding((LinearLayout) rootView, bgView,
          locationAddress1, locationAddress2, locationCity, locationDescription, locationZip);
    }
    // Example: if location_city is missing but both address lines exist, id still holds
    // R.id.location_city. The thrown message ends with the full resource name of location_city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
