/*
 * Binds a yes/no editing row: a title, a RadioGroup and two radio buttons, under a LinearLayout
 * root. inflate creates the layout, and bind resolves the four views in order, constructing the
 * holder only when all exist. The group and the buttons are kept as separate fields, so callers
 * can read the group's checked ID or check either button directly.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemCustomerInfoEditBoolBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up by its own ID like the buttons; bind does not check that the buttons sit inside
     * this group, which is set by the layout alone.
     */
    @NonNull
    public final RadioGroup buttonGroup;

    @NonNull
    public final TextView detailTitle;

    @NonNull
    public final RadioButton radioNoButton;

    @NonNull
    public final RadioButton radioYesButton;

    private ItemCustomerInfoEditBoolBinding(@NonNull LinearLayout rootView,
            @NonNull RadioGroup buttonGroup, @NonNull TextView detailTitle,
            @NonNull RadioButton radioNoButton, @NonNull RadioButton radioYesButton) {
        this.rootView = rootView;
        this.buttonGroup = buttonGroup;
        this.detailTitle = detailTitle;
        this.radioNoButton = radioNoButton;
        this.radioYesButton = radioYesButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomerInfoEditBoolBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerInfoEditBoolBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout's own root instead of parent, so bind can cast it to
        // LinearLayout; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_customer_info_edit_bool, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerInfoEditBoolBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Lookup order is group, title, no, yes. For example, a layout lacking both radio buttons
        // reports radio_no_button, since that check runs first and breaks out.
        missingId: {
            id = R.id.button_group;
            RadioGroup buttonGroup = ViewBindings.findChildViewById(rootView, id);
            if (buttonGroup == null) {
                break missingId;
            }

            id = R.id.detail_title;
            TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailTitle == null) {
                break missingId;
            }

            id = R.id.radio_no_button;
            RadioButton radioNoButton = ViewBindings.findChildViewById(rootView, id);
            if (radioNoButton == null) {
                break missingId;
            }

            id = R.id.radio_yes_button;
            RadioButton radioYesButton = ViewBindings.findChildViewById(rootView, id);
            if (radioYesButton == null) {
                break missingId;
            }

            return new ItemCustomerInfoEditBoolBinding((LinearLayout) rootView, buttonGroup,
                    detailTitle, radioNoButton, radioYesButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
