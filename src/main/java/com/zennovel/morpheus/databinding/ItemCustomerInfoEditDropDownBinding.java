/*
 * Binds a drop-down editing row, a title and a Spinner, under a LinearLayout root. inflate creates
 * the layout, and bind finds detail_title and then edit_dropdown, building the holder only if both
 * exist and otherwise throwing with the first missing ID's name.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerInfoEditDropDownBinding implements ViewBinding {
    @NonNull

    private final LinearLayout rootView;
    @NonNull

    public final TextView detailTitle;
    /**
     * This holder sets no adapter or selection on the Spinner, so its items appear only once a
     * caller gives it an adapter.
     */
    @NonNull

    public final Spinner editDropdown;

    private ItemCustomerInfoEditDropDownBinding(@NonNull LinearLayout rootView,
            @NonNull TextView detailTitle, @NonNull Spinner editDropdown) {
        this.rootView = rootView;
        this.detailTitle = detailTitle;
        this.editDropdown = editDropdown;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomerInfoEditDropDownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerInfoEditDropDownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the returned view the row's own LinearLayout for bind; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_customer_info_edit_drop_down, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerInfoEditDropDownBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // The title is checked first, so a layout missing both views reports detail_title and
        // never reaches the edit_dropdown lookup.
        missingId: {
            id = R.id.detail_title;
            TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailTitle == null) {
                break missingId;
            }

            id = R.id.edit_dropdown;
            Spinner editDropdown = ViewBindings.findChildViewById(rootView, id);
            if (editDropdown == null) {
                break missingId;
            }

            return new ItemCustomerInfoEditDropDownBinding((LinearLayout) rootView, detailTitle,
                    editDropdown);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
