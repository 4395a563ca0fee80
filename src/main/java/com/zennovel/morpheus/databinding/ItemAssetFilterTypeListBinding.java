/*
 * Binds the item_asset_filter_type_list layout, whose root view is itself a single Button. bind
 * checks the view for null, casts it, and stores the same Button as both the root and
 * assetFilterButton, so no child lookup can fail.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;

/**
 * Filter type
 *
 */
public final class ItemAssetFilterTypeListBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button assetFilterButton;

  private ItemAssetFilterTypeListBinding(@NonNull Button rootView,
      @NonNull Button assetFilterButton) {
    // Both fields refer to the same Button, so a click listener set through assetFilterButton is
    // set on the root returned by getRoot.
    this.rootView = rootView;
    this.assetFilterButton = assetFilterButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetFilterTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetFilterTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the Button rather than the parent,
    // which the cast in bind depends on.
    View root = inflater.inflate(R.layout.item_asset_filter_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetFilterTypeListBinding bind(@NonNull View rootView) {
    // A null view gets a NullPointerException with the message "rootView" here, before the cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the button; a layout with a different root type fails at this cast with a
    // ClassCastException.
    Button assetFilterButton = (Button) rootView;

    return new ItemAssetFilterTypeListBinding((Button) rootView, assetFilterButton);
  }
}
