/*
 * Binds the activity_vouchers layout: a CoordinatorLayout root with a status TextView, a toolbar
 * and a RecyclerView, resolved once into final fields. inflate builds the tree and defers to bind.
 * bind looks the three ids up in order and throws for the first missing one, so a returned binding
 * always has all three views.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ActivityVouchersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only the list view itself; its adapter and layout manager are not set by this class and must
   * be supplied by the caller before any items appear.
   */
  @NonNull
  public final RecyclerView voucherList;

  private ActivityVouchersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView statusMessage, @NonNull Toolbar toolbar,
      @NonNull RecyclerView voucherList) {
    this.rootView = rootView;
    this.statusMessage = statusMessage;
    this.toolbar = toolbar;
    this.voucherList = voucherList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVouchersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vouchers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVouchersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.status_message;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.voucher_list;
      RecyclerView voucherList = ViewBindings.findChildViewById(rootView, id);
      if (voucherList == null) {
        break missingId;
      }

      // Reached only when status_message, toolbar and voucher_list were all found. The root cast
      // requires a CoordinatorLayout top-level element.
      return new ActivityVouchersBinding((CoordinatorLayout) rootView, statusMessage, toolbar,
          voucherList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown here even though no null was dereferenced. Callers catching
    // it get the resource name in the message, for example one ending in ':id/voucher_list'.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
