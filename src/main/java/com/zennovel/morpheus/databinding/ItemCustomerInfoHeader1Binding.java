/*
 * Wraps a header row with a single text view, detail_value, under a LinearLayout root. inflate
 * builds the row, and bind fails with a NullPointerException naming detail_value if that view is
 * absent.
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

public final class ItemCustomerInfoHeader1Binding implements ViewBinding {
    @NonNull

    private final LinearLayout rootView;
    /**
     * Other row layouts here use the same ID name detail_value; each lookup runs only under the
     * root passed to bind, so rows of different layouts do not pick up each other's views.
     */
    @NonNull

    public final TextView detailValue;

    private ItemCustomerInfoHeader1Binding(@NonNull LinearLayout rootView,
            @NonNull TextView detailValue) {
        this.rootView = rootView;
        this.detailValue = detailValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomerInfoHeader1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerInfoHeader1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the returned view the header's own LinearLayout, which bind casts; a true
        // attachToParent requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_customer_info_header_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerInfoHeader1Binding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        missingId: {
            id = R.id.detail_value;
            TextView detailValue = ViewBindings.findChildViewById(rootView, id);
            if (detailValue == null) {
                break missingId;
            }

            return new ItemCustomerInfoHeader1Binding((LinearLayout) rootView, detailValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
