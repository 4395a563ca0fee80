/*
 * Binds the selectable row layout: an image under asset_qr_default, the type image, the name text,
 * and the root LinearLayout, which is also kept as cellBg. The inflate overloads create the view
 * tree and hand its root to bind. bind checks the children in a fixed order and either returns a
 * fully populated binding or throws. Callers holding a row view they inflated themselves can skip
 * inflate and call bind directly.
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

public final class ItemAssetTypeSelectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView assetQrDefault;

  @NonNull
  public final ImageView assetTypeImage;

  @NonNull
  public final TextView assetTypeName;

  @NonNull
  public final LinearLayout cellBg;

  private ItemAssetTypeSelectListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView assetQrDefault, @NonNull ImageView assetTypeImage,
      @NonNull TextView assetTypeName, @NonNull LinearLayout cellBg) {
    this.rootView = rootView;
    this.assetQrDefault = assetQrDefault;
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
  public static ItemAssetTypeSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetTypeSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent but not attached to it. It is only added when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_asset_type_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetTypeSelectListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.asset_qr_default;
      // The lookup order fixes which id gets reported. If several children are missing, only the
      // first one in this order appears in the exception.
      ImageView assetQrDefault = ViewBindings.findChildViewById(rootView, id);
      if (assetQrDefault == null) {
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

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here rather than the NullPointerException below.
      LinearLayout cellBg = (LinearLayout) rootView;

      return new ItemAssetTypeSelectListBinding((LinearLayout) rootView, assetQrDefault,
          assetTypeImage, assetTypeName, cellBg);
    }
    // getResourceName turns the numeric id into a readable resource name. For example, a layout
    // lacking asset_type_image reports that name, and asset_type_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
