/*
 * Binds the item_order_checkout_free_stock layout, which pairs a RecyclerView audit list with a
 * loading panel made of a ConstraintLayout, a message text and a ProgressBar. Either inflate
 * overload creates the view tree and defers to bind. bind fetches the six required children in
 * declaration order and, at the first absent one, throws a NullPointerException carrying its
 * resource name. Every field is final and non-null once bind returns, so callers can read them
 * without null checks.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemOrderCheckoutFreeStockBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView freeStockAuditList;

    @NonNull
    public final TextView freeStockBar;

    @NonNull
    public final ConstraintLayout freeStockContainer;

    /**
     * A second ConstraintLayout besides freeStockContainer; the two are told apart only by ID.
     */
    @NonNull
    public final ConstraintLayout freeStockLoading;

    @NonNull
    public final TextView freeStockLoadingMessage;

    /**
     * Bound from the ID progressBar, which is camel-cased, unlike the underscore IDs used for the
     * other views here.
     */
    @NonNull
    public final ProgressBar progressBar;

    private ItemOrderCheckoutFreeStockBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView freeStockAuditList, @NonNull TextView freeStockBar,
            @NonNull ConstraintLayout freeStockContainer, @NonNull ConstraintLayout freeStockLoading,
            @NonNull TextView freeStockLoadingMessage, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.freeStockAuditList = freeStockAuditList;
        this.freeStockBar = freeStockBar;
        this.freeStockContainer = freeStockContainer;
        this.freeStockLoading = freeStockLoading;
        this.freeStockLoadingMessage = freeStockLoadingMessage;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOrderCheckoutFreeStockBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither given container layout params nor
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOrderCheckoutFreeStockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; when attaching is requested, it is done below by
        // addView on a parent that must not be null.
        View root = inflater.inflate(R.layout.item_order_checkout_free_stock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOrderCheckoutFreeStockBinding bind(@NonNull View rootView) {
        // Set before each lookup, so a break leaves it naming the view not found. For example, if
        // only progressBar is absent, the first five lookups succeed and the message names
        // progressBar.
        int id;
        missingId: {
            id = R.id.free_stock_audit_list;
            RecyclerView freeStockAuditList = ViewBindings.findChildViewById(rootView, id);
            if (freeStockAuditList == null) {
                break missingId;
            }

            id = R.id.free_stock_bar;
            TextView freeStockBar = ViewBindings.findChildViewById(rootView, id);
            if (freeStockBar == null) {
                break missingId;
            }

            id = R.id.free_stock_container;
            ConstraintLayout freeStockContainer = ViewBindings.findChildViewById(rootView, id);
            if (freeStockContainer == null) {
                break missingId;
            }

            id = R.id.free_stock_loading;
            ConstraintLayout freeStockLoading = ViewBindings.findChildViewById(rootView, id);
            if (freeStockLoading == null) {
                break missingId;
            }

            id = R.id.free_stock_loading_message;
            TextView freeStockLoadingMessage = ViewBindings.findChildViewById(rootView, id);
            if (freeStockLoadingMessage == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout, throwing ClassCastException for any other root
            // type.
            return new ItemOrderCheckoutFreeStockBinding((ConstraintLayout) rootView, freeStockAuditList,
                    freeStockBar, freeStockContainer, freeStockLoading, freeStockLoadingMessage, progressBar);
        }
        // getResourceName gives the package:type/entry form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
