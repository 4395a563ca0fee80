/*
 * Wraps a RelativeLayout row with a single contact name text view; inflating or binding finds that
 * view by id and throws naming it if it is absent.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemBroadcastGroupcontactListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contactName;

  private ItemBroadcastGroupcontactListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contactName) {
    this.rootView = rootView;
    this.contactName = contactName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBroadcastGroupcontactListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBroadcastGroupcontactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the row; attaching is done by addView below when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_broadcast_groupcontact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBroadcastGroupcontactListBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // No bgView here, so the root is not cast until the constructor call; a non-RelativeLayout
      // root that does contain contact_name throws ClassCastException only there.
      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      return new ItemBroadcastGroupcontactListBinding((RelativeLayout) rootView, contactName);
    }
    // Only one lookup exists, so the reported name is always that of contact_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
