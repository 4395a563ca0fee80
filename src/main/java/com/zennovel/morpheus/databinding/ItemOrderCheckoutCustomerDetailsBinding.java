/*
 * Gives typed access to the fifteen views of the item_order_checkout_customer_details layout,
 * whose root is a ConstraintLayout. Callers get an instance by inflating the layout through one of
 * the two inflate methods or by passing an existing view to bind; both paths end in bind. bind
 * looks up every child ID in field declaration order and stops at the first one it cannot find,
 * throwing a NullPointerException that carries that ID's resource name. Once constructed, all
 * fifteen public fields refer to views and never change, because they are final.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Final and built only through the private constructor, so a partially filled binding cannot
 * exist.
 */
public final class ItemOrderCheckoutCustomerDetailsBinding implements ViewBinding {
    /**
     * Kept private; getRoot returns it with its ConstraintLayout type, so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as a plain View, so only base View methods are available on it without a cast.
     */
    @NonNull
    public final View billingChevronDivide;

    @NonNull
    public final TextView billingLocationAddress1;

    @NonNull
    public final TextView billingLocationAddress2;

    @NonNull
    public final TextView billingLocationChevron;

    @NonNull
    public final TextView billingLocationCity;

    @NonNull
    public final ConstraintLayout billingLocationContainer;

    @NonNull
    public final TextView billingLocationDescription;

    @NonNull
    public final ConstraintLayout billingLocationDetailsContainer;

    @NonNull
    public final TextView billingLocationHeader;

    @NonNull
    public final TextView billingLocationMessage;

    @NonNull
    public final TextView billingLocationZip;

    /**
     * An ImageButton, the only button type among the fields; no listener is set on it within this
     * class.
     */
    @NonNull
    public final ImageButton billingMapButton;

    @NonNull
    public final TextView billingMapDistance;

    @NonNull
    public final TextView customerDetailsBar;

    @NonNull
    public final ConstraintLayout customerDetailsContainer;

    /**
     * Parameters arrive in the same order in which bind looks the views up, and each is stored
     * unchanged.
     */
    private ItemOrderCheckoutCustomerDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull View billingChevronDivide, @NonNull TextView billingLocationAddress1,
            @NonNull TextView billingLocationAddress2, @NonNull TextView billingLocationChevron,
            @NonNull TextView billingLocationCity, @NonNull ConstraintLayout billingLocationContainer,
            @NonNull TextView billingLocationDescription,
            @NonNull ConstraintLayout billingLocationDetailsContainer,
            @NonNull TextView billingLocationHeader, @NonNull TextView billingLocationMessage,
            @NonNull TextView billingLocationZip, @NonNull ImageButton billingMapButton,
            @NonNull TextView billingMapDistance, @NonNull TextView customerDetailsBar,
            @NonNull ConstraintLayout customerDetailsContainer) {
        this.rootView = rootView;
        this.billingChevronDivide = billingChevronDivide;
        this.billingLocationAddress1 = billingLocationAddress1;
        this.billingLocationAddress2 = billingLocationAddress2;
        this.billingLocationChevron = billingLocationChevron;
        this.billingLocationCity = billingLocationCity;
        this.billingLocationContainer = billingLocationContainer;
        this.billingLocationDescription = billingLocationDescription;
        this.billingLocationDetailsContainer = billingLocationDetailsContainer;
        this.billingLocationHeader = billingLocationHeader;
        this.billingLocationMessage = billingLocationMessage;
        this.billingLocationZip = billingLocationZip;
        this.billingMapButton = billingMapButton;
        this.billingMapDistance = billingMapDistance;
        this.customerDetailsBar = customerDetailsBar;
        this.customerDetailsContainer = customerDetailsContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so root layout attributes that need a parent's layout params are
     * not applied and the view is attached nowhere.
     */
    @NonNull
    public static ItemOrderCheckoutCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOrderCheckoutCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while keeping attachToRoot false lets the parent generate layout
        // params for the root, yet returns the root itself so bind can search it.
        View root = inflater.inflate(R.layout.item_order_checkout_customer_details, parent, false);
        // A true attachToParent with a null parent fails at addView, so callers that attach must
        // pass a container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOrderCheckoutCustomerDetailsBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so when the block is left early it still names the view that
        // was not found.
        int id;
        missingId: {
            // findChildViewById returns null when no descendant of rootView carries the ID.
            id = R.id.billing_chevron_divide;
            View billingChevronDivide = ViewBindings.findChildViewById(rootView, id);
            // A null result breaks out of the labeled block at once; for example, a missing
            // billing_location_city leaves the container, the description and every later ID
            // unchecked.
            if (billingChevronDivide == null) {
                break missingId;
            }

            id = R.id.billing_location_address1;
            TextView billingLocationAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationAddress1 == null) {
                break missingId;
            }

            id = R.id.billing_location_address2;
            TextView billingLocationAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationAddress2 == null) {
                break missingId;
            }

            id = R.id.billing_location_chevron;
            TextView billingLocationChevron = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationChevron == null) {
                break missingId;
            }

            id = R.id.billing_location_city;
            TextView billingLocationCity = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationCity == null) {
                break missingId;
            }

            id = R.id.billing_location_container;
            ConstraintLayout billingLocationContainer = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationContainer == null) {
                break missingId;
            }

            id = R.id.billing_location_description;
            TextView billingLocationDescription = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationDescription == null) {
                break missingId;
            }

            id = R.id.billing_location_details_container;
            ConstraintLayout billingLocationDetailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationDetailsContainer == null) {
                break missingId;
            }

            id = R.id.billing_location_header;
            TextView billingLocationHeader = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationHeader == null) {
                break missingId;
            }

            id = R.id.billing_location_message;
            TextView billingLocationMessage = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationMessage == null) {
                break missingId;
            }

            id = R.id.billing_location_zip;
            TextView billingLocationZip = ViewBindings.findChildViewById(rootView, id);
            if (billingLocationZip == null) {
                break missingId;
            }

            id = R.id.billing_map_button;
            ImageButton billingMapButton = ViewBindings.findChildViewById(rootView, id);
            if (billingMapButton == null) {
                break missingId;
            }

            id = R.id.billing_map_distance;
            TextView billingMapDistance = ViewBindings.findChildViewById(rootView, id);
            if (billingMapDistance == null) {
                break missingId;
            }

            id = R.id.customer_details_bar;
            TextView customerDetailsBar = ViewBindings.findChildViewById(rootView, id);
            if (customerDetailsBar == null) {
                break missingId;
            }

            id = R.id.customer_details_container;
            ConstraintLayout customerDetailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (customerDetailsContainer == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ItemOrderCheckoutCustomerDetailsBinding((ConstraintLayout) rootView, billingChevronDivide,
                    billingLocationAddress1, billingLocationAddress2, billingLocationChevron, billingLocationCity,
                    billingLocationContainer, billingLocationDescription, billingLocationDetailsContainer,
                    billingLocationHeader, billingLocationMessage, billingLocationZip, billingMapButton,
                    billingMapDistance, customerDetailsBar, customerDetailsContainer);
        }
        // Resolves the stored integer ID to its full package:type/entry resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
