/*
 * Binds the item_asset_customer_location_list row, which shows one location's description, two
 * address lines, city and zip. Inflating and binding follow the usual path: the layout is inflated
 * without attaching, optionally added to the parent, then passed to bind. Here the root doubles as
 * the bgView field, so only the five text views are looked up by id, and a missing one aborts the
 * bind with its resource name.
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

/**
 * Unlike the other rows, this one exposes its root both through getRoot and as the public bgView
 * field.
 */
public final class ItemAssetCustomerLocationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, so changing bgView, for example its background, changes
   * the root.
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

  /**
   * The constructor receives the root twice, once as rootView and once as bgView; both point to
   * the same LinearLayout.
   */
  private ItemAssetCustomerLocationListBinding(@NonNull LinearLayout rootView,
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
  public static ItemAssetCustomerLocationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetCustomerLocationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, since attachToRoot is false; attaching, if
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.item_asset_customer_location_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetCustomerLocationListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root is cast before any lookup, so a layout whose top view is not a LinearLayout fails
      // with a ClassCastException before any id is checked.
      LinearLayout bgView = (LinearLayout) rootView;

      id = R.id.location_address1;
      // Each text view is searched for beneath the root; id is set first so that a failure can
      // report which view is missing.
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

      id = R.id.location_zip;
      TextView locationZip = ViewBindings.findChildViewById(rootView, id);
      if (locationZip == null) {
        break missingId;
      }

      // Reached only when all five text lookups found a view.
      return new ItemAssetCustomerLocationListBinding((LinearLayout) rootView, bgView,
          locationAddress1, locationAddress2, locationCity, locationDescription, locationZip);
    }
    // For example, a layout without location_zip passes the first four checks, and the message
    // names location_zip by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
