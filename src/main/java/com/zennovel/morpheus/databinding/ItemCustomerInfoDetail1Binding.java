/*
 * Holds the title and value text views of a customer detail row, rooted at a LinearLayout. inflate
 * creates the layout, and bind finds detail_title and then detail_value, failing with a
 * NullPointerException that names the first ID it could not find.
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

/**
 * Returned by getRoot; bind casts the given view to LinearLayout, so any other root type fails
 * with ClassCastException.
 */
public final class ItemCustomerInfoDetail1Binding implements ViewBinding {
    @NonNull

    private final LinearLayout rootView;
    @NonNull

    public final TextView detailTitle;
    @NonNull

    public final TextView detailValue;

    private ItemCustomerInfoDetail1Binding(@NonNull LinearLayout rootView,
            @NonNull TextView detailTitle, @NonNull TextView detailValue) {
        this.rootView = rootView;
        this.detailTitle = detailTitle;
        this.detailValue = detailValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomerInfoDetail1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerInfoDetail1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps root the layout's own view rather than parent, so bind
        // searches the right tree; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_customer_info_detail_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerInfoDetail1Binding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // If detail_title is found but detail_value is not, id already holds R.id.detail_value
        // when the break runs, so the message names detail_value rather than the title.
        missingId: {
            id = R.id.detail_title;
            TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailTitle == null) {
                break missingId;
            }

            id = R.id.detail_value;
            TextView detailValue = ViewBindings.findChildViewById(rootView, id);
            if (detailValue == null) {
                break missingId;
            }

            return new ItemCustomerInfoDetail1Binding((LinearLayout) rootView, detailTitle,
                    detailValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
