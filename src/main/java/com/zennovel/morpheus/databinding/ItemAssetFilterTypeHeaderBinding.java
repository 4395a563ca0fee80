/*
 * Binds the item_asset_filter_type_header layout, whose root view is itself the header TextView.
 * bind needs no id lookups: it checks the view for null and stores it twice, as the root and as
 * assetFilterHeader.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;

/**
 * Header
 *
 */
public final class ItemAssetFilterTypeHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView assetFilterHeader;

  private ItemAssetFilterTypeHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView assetFilterHeader) {
    // Both fields hold the same TextView, so text set through assetFilterHeader appears on the
    // root returned by getRoot.
    this.rootView = rootView;
    this.assetFilterHeader = assetFilterHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetFilterTypeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetFilterTypeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, the returned view is the TextView itself, which bind
    // requires.
    View root = inflater.inflate(R.layout.item_asset_filter_type_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetFilterTypeHeaderBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced when the code runs, so this check makes a null
    // argument fail at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null view that is not a TextView fails at this cast with a ClassCastException.
    TextView assetFilterHeader = (TextView) rootView;

    return new ItemAssetFilterTypeHeaderBinding((TextView) rootView, assetFilterHeader);
  }
}
