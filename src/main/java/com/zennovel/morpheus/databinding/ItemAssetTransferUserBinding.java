/*
 * Binds a list row showing a user name, with the LinearLayout root exposed both through getRoot
 * and as viewBg. Both inflate overloads inflate the row layout and pass its root to bind, which
 * looks up user_name and either builds the holder or throws naming the missing id.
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

public final class ItemAssetTransferUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout viewBg;

  private ItemAssetTransferUserBinding(@NonNull LinearLayout rootView, @NonNull TextView userName,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.userName = userName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetTransferUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetTransferUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the inflater returns the row; attaching is a separate addView
    // that needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_asset_transfer_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetTransferUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.user_name;
      // A null result means the layout has no user_name child, and the break leads to the
      // exception below.
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Taken from the root itself, so viewBg and getRoot are one view; a root of another type
      // fails this cast with ClassCastException.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new ItemAssetTransferUserBinding((LinearLayout) rootView, userName, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
