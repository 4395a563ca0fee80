/*
 * Binds the fragment_merchandiser_list layout, a RelativeLayout root holding one RecyclerView
 * exposed as merchandiserList. inflate passes the root, unattached or explicitly added to the
 * parent, to bind, which throws a NullPointerException naming merchandiser_list if that view is
 * absent.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentMerchandiserListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView merchandiserList;

  private FragmentMerchandiserListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView merchandiserList) {
    this.rootView = rootView;
    this.merchandiserList = merchandiserList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMerchandiserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMerchandiserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_merchandiser_list, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMerchandiserListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.merchandiser_list;
      // With a single lookup, this is the only id the error path can ever report.
      RecyclerView merchandiserList = ViewBindings.findChildViewById(rootView, id);
      if (merchandiserList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentMerchandiserListBinding((RelativeLayout) rootView, merchandiserList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
