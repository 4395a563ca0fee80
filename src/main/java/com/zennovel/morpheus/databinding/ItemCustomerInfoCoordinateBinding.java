/*
 * Keeps references to a customer location row: an error text, a frame container and a Google Maps
 * MapView, all under a LinearLayout root. inflate builds the layout, and bind resolves the three
 * views in order, building the holder only if each is found. MapView expects its owner to forward
 * lifecycle calls such as onCreate and onResume. Nothing here makes those calls, so that duty
 * falls on the code that uses mapView.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zennovel.morpheus.R;

public final class ItemCustomerInfoCoordinateBinding implements ViewBinding {
    @NonNull

    private final LinearLayout rootView;
    @NonNull

    public final TextView detailErrorMessage;
    @NonNull

    public final FrameLayout mapContainer;
    /**
     * Found by its own ID like the other views; whether it sits inside mapContainer is decided by
     * the layout and is not checked here.
     */
    @NonNull

    public final MapView mapView;

    private ItemCustomerInfoCoordinateBinding(@NonNull LinearLayout rootView,
            @NonNull TextView detailErrorMessage, @NonNull FrameLayout mapContainer,
            @NonNull MapView mapView) {
        this.rootView = rootView;
        this.detailErrorMessage = detailErrorMessage;
        this.mapContainer = mapContainer;
        this.mapView = mapView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomerInfoCoordinateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomerInfoCoordinateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and then adding by hand keeps root as the layout's own view for bind;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_customer_info_coordinate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomerInfoCoordinateBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Order is error text, container, map. For example, a layout without map_view passes the
        // first two checks, leaves id at R.id.map_view, and the throw names map_view.
        missingId: {
            id = R.id.detail_error_message;
            TextView detailErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (detailErrorMessage == null) {
                break missingId;
            }

            id = R.id.map_container;
            FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.map_view;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            return new ItemCustomerInfoCoordinateBinding((LinearLayout) rootView,
                    detailErrorMessage, mapContainer, mapView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
