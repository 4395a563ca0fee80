/*
 * Binds a recall list item made of a FrameLayout root and one label text view. inflate builds the
 * item layout and passes its root to bind, which looks up the label, throws with the label's
 * resource name if it is missing, and otherwise wraps the root and the label.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAssetRecallListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView assetRecallItemLabel;

  private ItemAssetRecallListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView assetRecallItemLabel) {
    this.rootView = rootView;
    this.assetRecallItemLabel = assetRecallItemLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetRecallListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetRecallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching, done only on request, calls addView on
    // parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_asset_recall_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetRecallListBinding bind(@NonNull View rootView) {
    // Set just before the lookup so that, after the break, it names the missing view for the error
    // message.
    int id;
    missingId: {
      id = R.id.asset_recall_item_label;
      TextView assetRecallItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (assetRecallItemLabel == null) {
        break missingId;
      }

      // The root is cast only here, after the label check, so a missing label is reported before
      // any mismatch in the root's type.
      return new ItemAssetRecallListBinding((FrameLayout) rootView, assetRecallItemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
