/*
 * Gives typed, final references to the views of the fragment_order_checkout layout: cancel, place
 * and save buttons and a RecyclerView, under a ConstraintLayout root. bind looks up the four child
 * views by id and reuses the root as scrollContainer. If any of those ids is absent, it throws
 * with the first one instead of returning a partial binding.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentOrderCheckoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button orderCheckoutCancel;

  @NonNull
  public final Button orderCheckoutPlace;

  @NonNull
  public final RecyclerView orderCheckoutRecycler;

  @NonNull
  public final Button orderCheckoutSave;

  /**
   * Refers to the same object as rootView, and bind never searches for it.
   */
  @NonNull
  public final ConstraintLayout scrollContainer;

  private FragmentOrderCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button orderCheckoutCancel, @NonNull Button orderCheckoutPlace,
      @NonNull RecyclerView orderCheckoutRecycler, @NonNull Button orderCheckoutSave,
      @NonNull ConstraintLayout scrollContainer) {
    this.rootView = rootView;
    this.orderCheckoutCancel = orderCheckoutCancel;
    this.orderCheckoutPlace = orderCheckoutPlace;
    this.orderCheckoutRecycler = orderCheckoutRecycler;
    this.orderCheckoutSave = orderCheckoutSave;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the call returns the new root, not the parent. The addView call then
    // attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderCheckoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.order_checkout_cancel;
      Button orderCheckoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (orderCheckoutCancel == null) {
        break missingId;
      }

      id = R.id.order_checkout_place;
      Button orderCheckoutPlace = ViewBindings.findChildViewById(rootView, id);
      if (orderCheckoutPlace == null) {
        break missingId;
      }

      id = R.id.order_checkout_recycler;
      RecyclerView orderCheckoutRecycler = ViewBindings.findChildViewById(rootView, id);
      if (orderCheckoutRecycler == null) {
        break missingId;
      }

      id = R.id.order_checkout_save;
      Button orderCheckoutSave = ViewBindings.findChildViewById(rootView, id);
      if (orderCheckoutSave == null) {
        break missingId;
      }

      // The root is reused instead of found by id, because findChildViewById searches only below
      // the root. This cast, like the one below, needs the root to be a ConstraintLayout.
      ConstraintLayout scrollContainer = (ConstraintLayout) rootView;

      return new FragmentOrderCheckoutBinding((ConstraintLayout) rootView, orderCheckoutCancel,
          orderCheckoutPlace, orderCheckoutRecycler, orderCheckoutSave, scrollContainer);
    }
    // Example: if order_checkout_cancel exists but order_checkout_place does not, id holds
    // R.id.order_checkout_place, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
