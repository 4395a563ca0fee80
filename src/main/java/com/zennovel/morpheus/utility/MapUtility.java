/*
 * Builds map bounding boxes: a square box around one centre and radius, and the union of such
 * boxes for a list of centres.
 */
package com.zennovel.morpheus.utility;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

import java.util.List;

public class MapUtility {
    public static LatLngBounds toBounds(LatLng center, double radius) {
        // Offsetting along the diagonals needs radius times sqrt(2) to reach the corners of a
        // square whose edges lie radius from the centre. For 1000 m the corners are about 1414 m
        // away, at headings 225 (south-west) and 45 (north-east).
        radius = radius * Math.sqrt(2);
        LatLng sw = SphericalUtil.computeOffset(center, radius, 225);
        LatLng ne = SphericalUtil.computeOffset(center, radius, 45);
        return new LatLngBounds(sw, ne);
    }

    public static LatLngBounds toBounds(List<LatLng> center, double radius) {
        // Including each box's two corners is enough for the builder to cover that box. An empty
        // list leaves the builder with no points, and build then throws IllegalStateException.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : center) {
            LatLngBounds bounds = toBounds(point, radius);
            builder.include(bounds.northeast);
            builder.include(bounds.southwest);
        }

        return builder.build();
    }
}
