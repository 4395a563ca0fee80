/*
 * Binds a text editing row, a title and an EditText, under a LinearLayout root. inflate builds the
 * layout, and bind finds detail_title and then edit_text, creating the holder only if both exist
 * and otherwise throwing a NullPointerException naming the first absent ID.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerInfoEditTextBinding implements ViewBinding {
    @NonNull

    private final LinearLayout rootView;
    @NonNull

    public final TextView detailTitle;
    /**
     * No filter or listener is attached here, so text read from this field is whatever the layout
     * and the user put in it.
     */
    @NonNull

    public final EditText editText;

    private ItemCustomerInfoEditTextBinding(@NonNull LinearLayout rootView,
            @NonNull TextView detailTitle, @NonNull EditText editText) {
        this.rootView = rootView;
        this.detailTitle = detailTitle;
        this.editText = editText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomerInfoEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerInfoEditTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps root the row itself rather than parent, so bind can cast it;
        // a true attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_customer_info_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerInfoEditTextBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // If edit_text is missing, id is R.id.edit_text when the break runs, so the message names
        // edit_text even though detail_title was found.
        missingId: {
            id = R.id.detail_title;
            TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailTitle == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            return new ItemCustomerInfoEditTextBinding((LinearLayout) rootView, detailTitle,
                    editText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
