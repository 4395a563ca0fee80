/*
 * Wraps a date editing row, a title text and a button, in final fields under a LinearLayout root.
 * inflate creates the layout, and bind checks detail_title and then edit_date_button before
 * building the holder, throwing with the name of the first one it cannot find.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerInfoEditDateBinding implements ViewBinding {
    @NonNull

    private final LinearLayout rootView;
    @NonNull

    public final TextView detailTitle;
    /**
     * A plain Button, not a date picker; what happens on click is left to the code that uses this
     * holder.
     */
    @NonNull

    public final Button editDateButton;

    private ItemCustomerInfoEditDateBinding(@NonNull LinearLayout rootView,
            @NonNull TextView detailTitle, @NonNull Button editDateButton) {
        this.rootView = rootView;
        this.detailTitle = detailTitle;
        this.editDateButton = editDateButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomerInfoEditDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerInfoEditDateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps root the row itself rather than parent, so bind finds its
        // views under it; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_customer_info_edit_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerInfoEditDateBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // With detail_title present and edit_date_button absent, id is R.id.edit_date_button at
        // the break, so the exception names the button.
        missingId: {
            id = R.id.detail_title;
            TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailTitle == null) {
                break missingId;
            }

            id = R.id.edit_date_button;
            Button editDateButton = ViewBindings.findChildViewById(rootView, id);
            if (editDateButton == null) {
                break missingId;
            }

            return new ItemCustomerInfoEditDateBinding((LinearLayout) rootView, detailTitle,
                    editDateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
