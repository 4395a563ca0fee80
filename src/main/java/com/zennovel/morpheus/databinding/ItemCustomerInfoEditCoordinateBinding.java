/*
 * Holds a coordinate editing row: a title, a value text and an image button, all under a
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind finds the three
 * views in order and builds the holder only if each exists; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerInfoEditCoordinateBinding implements ViewBinding {
    @NonNull

    private final LinearLayout rootView;
    @NonNull

    public final TextView detailTitle;
    @NonNull

    public final TextView detailValue;
    /**
     * An ImageButton, so it shows an image rather than text; no click handler is set here, so that
     * is left to the code that uses the holder.
     */
    @NonNull

    public final ImageButton editCoordinateButton;

    private ItemCustomerInfoEditCoordinateBinding(@NonNull LinearLayout rootView,
            @NonNull TextView detailTitle, @NonNull TextView detailValue,
            @NonNull ImageButton editCoordinateButton) {
        this.rootView = rootView;
        this.detailTitle = detailTitle;
        this.detailValue = detailValue;
        this.editCoordinateButton = editCoordinateButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, layout_ attributes on the row's root are not applied as layout params until
     * a caller adds the view with its own params.
     */
    @NonNull
    public static ItemCustomerInfoEditCoordinateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerInfoEditCoordinateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the returned view the row's root, which bind casts to LinearLayout;
        // attaching afterwards with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_customer_info_edit_coordinate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerInfoEditCoordinateBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Checks run title, value, button. For example, if only edit_coordinate_button is absent,
        // the first two pass and the message names edit_coordinate_button.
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

            id = R.id.edit_coordinate_button;
            ImageButton editCoordinateButton = ViewBindings.findChildViewById(rootView, id);
            if (editCoordinateButton == null) {
                break missingId;
            }

            return new ItemCustomerInfoEditCoordinateBinding((LinearLayout) rootView, detailTitle,
                    detailValue, editCoordinateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
