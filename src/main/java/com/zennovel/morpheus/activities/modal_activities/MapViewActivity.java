/*
 * Shows a list of titled map pins passed in the launching Intent and fits the camera around them.
 * The activity forwards its lifecycle calls to the embedded MapView and connects a Play services
 * location client between onStart and onStop. Drawing waits until the map is both ready and
 * loaded: onMapReady keeps the map and registers the load callback, and onMapLoaded calls
 * updateMap. MapPin is the Parcelable carried in the Intent extra.
 */
package com.zennovel.morpheus.activities.modal_activities;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.databinding.ActivityMapViewBinding;
import com.zennovel.morpheus.utility.MapUtility;

import java.util.ArrayList;

public class MapViewActivity extends AllDeviceActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    /**
     * Intent extra keys: a Parcelable ArrayList of MapPin and an optional toolbar title.
     */
    public static final String MAP_VIEW_EXTRA_LOCATIONS = "map_locations";
    public static final String MAP_VIEW_EXTRA_TITLE = "map_title";
    private static final String LOG_TAG = "MapViewActivity";
    private GoogleApiClient mGoogleApiClient;
    private boolean mapReady = false;
    private GoogleMap mMap;
    private ArrayList<MapPin> mLocations = null;
    private ActivityMapViewBinding mapViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mapViewBinding = ActivityMapViewBinding.inflate(getLayoutInflater());
        setContentView(mapViewBinding.getRoot());
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        Bundle map_view_saved = null;
        // The map view is given the nested bundle saved under "mapViewSaveState", or null on a
        // fresh start.
        if (savedInstanceState != null)
            map_view_saved = savedInstanceState.getBundle("mapViewSaveState");
        mapViewBinding.mapView.onCreate(map_view_saved);
        mapViewBinding.mapView.getMapAsync(this);
        setSupportActionBar(mapViewBinding.toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            // The activity's own title is the default, replaced by the title extra when present.
            ab.setTitle(getTitle());
            if (getIntent().hasExtra(MAP_VIEW_EXTRA_TITLE)) {
                ab.setTitle(getIntent().getStringExtra(MAP_VIEW_EXTRA_TITLE));
            }
        }
        if (getIntent().hasExtra(MAP_VIEW_EXTRA_LOCATIONS))
            mLocations = getIntent().getParcelableArrayListExtra(MAP_VIEW_EXTRA_LOCATIONS);

        mapViewBinding.doneButton.setOnClickListener(view -> finish());
        Log.v(LOG_TAG, "Got " + (mLocations != null ? mLocations.size() : "null") + " Locations");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation acts as back; the item is still passed to the superclass afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapViewBinding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The MapView is paused and destroyed before the superclass calls, in the reverse of the
        // order used when resuming.
        mapViewBinding.mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapViewBinding.mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.v(LOG_TAG, "API Connected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v(LOG_TAG, "API Connection Suspended");

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(LOG_TAG, "Connection Failed " + connectionResult.getErrorMessage());

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.v(LOG_TAG, "Map Ready");
        mapReady = true;
        mMap = googleMap;
        // The map is kept, and markers are added only once the map has loaded, through
        // onMapLoaded.
        googleMap.setOnMapLoadedCallback(this);
    }

    @Override
    public void onMapLoaded() {
        Log.v(LOG_TAG, "Map Loaded");
        updateMap();
    }

    private void updateMap() {
        Log.v(LOG_TAG, "Update Map");
        // Existing markers are removed first, so each call redraws the whole pin list.
        mMap.clear();
        if (mLocations != null && mLocations.size() > 0) {
            ArrayList<LatLng> latLngArrayList = new ArrayList<>();
            for (MapPin m : mLocations) {
                mMap.addMarker(m.getMarkerOptions());
                latLngArrayList.add(m.pinLocation);
            }
            // The bounds cover every pin's location; the 1000.0 argument is passed as is to
            // MapUtility.toBounds.
            LatLngBounds bounds = MapUtility.toBounds(latLngArrayList, 1000.0);
            // Padding is 12% of screen width; on a 1080-pixel-wide screen 1080 * 0.12 = 129.6,
            // cast down to 129 pixels.
            int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.12);
            // Width and height are given explicitly as the screen size, so the bounds are fitted
            // to the full display.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, padding);
            mMap.animateCamera(cameraUpdate);
        }
    }

    public static class MapPin implements Parcelable {

        final String pinTitle;
        final LatLng pinLocation;

        public MapPin(String pinTitle, LatLng pinLocation) {
            this.pinTitle = pinTitle;
            this.pinLocation = pinLocation;
        }

        /**
         * Reads fields in the same order writeToParcel writes them: title, then location.
         */
        MapPin(Parcel in) {
            pinTitle = in.readString();
            pinLocation = in.readParcelable(LatLng.class.getClassLoader());
        }

        public static final Creator<MapPin> CREATOR = new Creator<MapPin>() {
            @Override
            public MapPin createFromParcel(Parcel in) {
                return new MapPin(in);
            }

            @Override
            public MapPin[] newArray(int size) {
                return new MapPin[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(pinTitle);
            parcel.writeParcelable(pinLocation, i);
        }

        MarkerOptions getMarkerOptions() {
            return new MarkerOptions().position(pinLocation).title(pinTitle);
        }

    }

}
