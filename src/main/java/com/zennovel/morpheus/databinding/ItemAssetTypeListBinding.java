/*
 * Wraps one inflated row layout so callers reach its count text, image, name text and background
 * container through typed fields instead of repeated view lookups. Both inflate overloads build
 * the view tree and pass its root to bind. bind checks that every required child exists, then
 * builds the instance. bind can also be called on its own with a row view inflated elsewhere, such
 * as one a list hands back for reuse.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAssetTypeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assetTypeCount;

  @NonNull
  public final ImageView assetTypeImage;

  @NonNull
  public final TextView assetTypeName;

  @NonNull
  public final LinearLayout cellBg;

  private ItemAssetTypeListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assetTypeCount, @NonNull ImageView assetTypeImage,
      @NonNull TextView assetTypeName, @NonNull LinearLayout cellBg) {
    this.rootView = rootView;
    this.assetTypeCount = assetTypeCount;
    this.assetTypeImage = assetTypeImage;
    this.assetTypeName = assetTypeName;
    this.cellBg = cellBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent supply layout parameters without attaching the
    // view yet. Attaching then happens on the next line, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_asset_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetTypeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.asset_type_count;
      // The search runs under the given root; a null result means the layout has no view with this
      // id.
      TextView assetTypeCount = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeCount == null) {
        break missingId;
      }

      id = R.id.asset_type_image;
      ImageView assetTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeImage == null) {
        break missingId;
      }

      id = R.id.asset_type_name;
      TextView assetTypeName = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeName == null) {
        break missingId;
      }

      // The root also serves as the background cell, so this cast throws ClassCastException when
      // the layout's root is not a LinearLayout.
      LinearLayout cellBg = (LinearLayout) rootView;

      return new ItemAssetTypeListBinding((LinearLayout) rootView, assetTypeCount, assetTypeImage,
          assetTypeName, cellBg);
    }
    // Example: if the count and the image are found but the name is not, id still holds
    // R.id.asset_type_name, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
