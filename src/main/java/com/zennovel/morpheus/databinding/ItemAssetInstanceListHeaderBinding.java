/*
 * Binds the header row of an asset list, whose RelativeLayout root doubles as bgView and holds a
 * single headerTitle text view. Both inflate overloads inflate the header layout and hand its root
 * to bind, which looks up the title and either builds the holder or throws, naming the missing id.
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

public final class ItemAssetInstanceListHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final TextView headerTitle;

  private ItemAssetInstanceListHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetInstanceListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetInstanceListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached but against parent, so the root gets parent-specific layout params;
    // attaching, when asked for, happens next, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_asset_instance_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetInstanceListHeaderBinding bind(@NonNull View rootView) {
    // Cast before the lookup block, so a root of the wrong type fails with ClassCastException
    // before the title is checked; bgView and rootView end up as the same object.
    RelativeLayout bgView = (RelativeLayout) rootView;

    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.header_title;
      // The only required child; if it is absent, id still holds R.id.header_title and the
      // exception below names it.
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new ItemAssetInstanceListHeaderBinding((RelativeLayout) rootView, bgView, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
