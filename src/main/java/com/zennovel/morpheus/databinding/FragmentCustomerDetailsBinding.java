/*
 * Binds the customer details layout, a `LinearLayout` root holding one required `RecyclerView`:
 * `inflate` loads the layout and `bind` wraps the root and the list. `bgView` is the root itself,
 * so the list is the only view that can be missing.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentCustomerDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bgView;

  @NonNull
  public final RecyclerView detailsList;

  private FragmentCustomerDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bgView, @NonNull RecyclerView detailsList) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.detailsList = detailsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_customer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a `LinearLayout` fails with
      // `ClassCastException` before the ID check. `id` is first assigned below and every break
      // follows that assignment, so the error path always has an ID to name.
      LinearLayout bgView = (LinearLayout) rootView;

      id = R.id.details_list;
      RecyclerView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      return new FragmentCustomerDetailsBinding((LinearLayout) rootView, bgView, detailsList);
    }
    // With a single lookup, the only name this can report is that of `details_list`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
