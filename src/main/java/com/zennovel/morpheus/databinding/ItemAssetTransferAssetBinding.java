/*
 * Binds a list row that shows one asset name in a text view, with the LinearLayout root also
 * exposed as viewBg. Both inflate overloads inflate the row layout and pass its root to bind,
 * which finds the name view and builds the holder, or throws naming the missing id.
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

public final class ItemAssetTransferAssetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assetName;

  @NonNull
  public final LinearLayout viewBg;

  private ItemAssetTransferAssetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assetName, @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.assetName = assetName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetTransferAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetTransferAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the row itself; the
    // optional addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_asset_transfer_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetTransferAssetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.asset_name;
      // If asset_name is absent, id stays R.id.asset_name and the code after the block reports
      // that name.
      TextView assetName = ViewBindings.findChildViewById(rootView, id);
      if (assetName == null) {
        break missingId;
      }

      // Assigned from the root rather than searched for, so viewBg and getRoot return the same
      // view; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new ItemAssetTransferAssetBinding((LinearLayout) rootView, assetName, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
