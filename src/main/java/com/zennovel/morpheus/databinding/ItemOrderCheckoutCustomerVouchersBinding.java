/*
 * Provides typed fields for the item_order_checkout_customer_vouchers layout: a bar text, a
 * ConstraintLayout container and a RecyclerView list, all under a ConstraintLayout root. The
 * inflate overloads produce the root view and pass it to bind. bind resolves the three child IDs
 * in order and throws a NullPointerException naming the first one missing.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemOrderCheckoutCustomerVouchersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView customerVoucherBar;

    @NonNull
    public final ConstraintLayout customerVoucherContainer;

    /**
     * Only the view is held; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView customerVoucherList;

    private ItemOrderCheckoutCustomerVouchersBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView customerVoucherBar,
            @NonNull ConstraintLayout customerVoucherContainer,
            @NonNull RecyclerView customerVoucherList) {
        this.rootView = rootView;
        this.customerVoucherBar = customerVoucherBar;
        this.customerVoucherContainer = customerVoucherContainer;
        this.customerVoucherList = customerVoucherList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOrderCheckoutCustomerVouchersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOrderCheckoutCustomerVouchersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so the parent provides layout params while
        // the returned root stays the item itself. Attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.item_order_checkout_customer_vouchers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOrderCheckoutCustomerVouchersBinding bind(@NonNull View rootView) {
        // Carries the last ID tried, so the failure message can name it.
        int id;
        missingId: {
            id = R.id.customer_voucher_bar;
            TextView customerVoucherBar = ViewBindings.findChildViewById(rootView, id);
            if (customerVoucherBar == null) {
                break missingId;
            }

            id = R.id.customer_voucher_container;
            ConstraintLayout customerVoucherContainer = ViewBindings.findChildViewById(rootView, id);
            if (customerVoucherContainer == null) {
                break missingId;
            }

            // The list is checked last, so it is reported missing only if the bar and the
            // container were both found.
            id = R.id.customer_voucher_list;
            RecyclerView customerVoucherList = ViewBindings.findChildViewById(rootView, id);
            if (customerVoucherList == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new ItemOrderCheckoutCustomerVouchersBinding((ConstraintLayout) rootView, customerVoucherBar,
                    customerVoucherContainer, customerVoucherList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
