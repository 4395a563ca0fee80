/*
 * Wraps a one-button layout, keeping the edit button and its LinearLayout root in final fields.
 * inflate builds the layout, and bind checks that edit_button exists before it builds the holder,
 * throwing otherwise.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerInfoButtonBinding implements ViewBinding {
    @NonNull

    private final LinearLayout rootView;
    @NonNull

    public final Button editButton;

    private ItemCustomerInfoButtonBinding(@NonNull LinearLayout rootView,
            @NonNull Button editButton) {
        this.rootView = rootView;
        this.editButton = editButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into layout params, so a caller
     * that adds the root later must supply its own.
     */
    @NonNull
    public static ItemCustomerInfoButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerInfoButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand after inflating with false keeps the returned root the layout's own
        // LinearLayout, which bind then casts. A true attachToParent with a null parent makes
        // addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_customer_info_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerInfoButtonBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Only one lookup runs here, so when the block is left early id can only hold
        // R.id.edit_button, and the message names that view.
        missingId: {
            id = R.id.edit_button;
            Button editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            return new ItemCustomerInfoButtonBinding((LinearLayout) rootView, editButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
