/*
 * Lets the user tap a point on a map around their current position and returns it to the caller as
 * a LatLng under EXTRA_NEW_LOCATION. onCreate checks that Play services are available. If they
 * are, startMap builds a GoogleApiClient and drives the MapView by hand. If not, a dialog offers
 * an update or explains the error. Fixes from a LocationReceiver update the GPS icons and draw an
 * accuracy circle, and the first fix zooms to the user. Map taps replace the single selected pin
 * through onMapClick and updateMap. A non-null mGoogleApiClient marks that MapView lifecycle calls
 * must be forwarded.
 */
package com.zennovel.morpheus.activities.modal_activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.databinding.ActivityLocationRequestBinding;
import com.zennovel.morpheus.utility.LocationUtility;
import com.zennovel.morpheus.utility.LogUtility;
import com.zennovel.morpheus.utility.MapUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;

/**
 * Allows the user to select a location from a map of their current surroundings
 * May have been started expecting a result
 */

public class GetLocationActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnMapClickListener,
        LocationUtility.LocationReceiver.Callback {
    /** Standard form for {@link AppCompatActivity#onActivityResult(int, int, Intent)} */
    public static final String EXTRA_NEW_LOCATION = "new_location";

    private static final String LOG_TAG = "GetLocationActivity";

    /**
     * Contract for code that receives a selected LatLng.
     */
    public interface GetLocationCallback {
        void onReceivedLocation(LatLng location);
    }

    /**
     * A titled map point that is Parcelable, so it can travel in Intents and Bundles.
     */
    public static class MapPin implements Parcelable {
        final String pinTitle;
        final LatLng pinLocation;

        public MapPin(String title, LatLng location) {
            pinTitle = title;
            pinLocation = location;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor: title first, then the LatLng.
            dest.writeString(pinTitle);
            dest.writeParcelable(pinLocation, flags);
        }

        MapPin(Parcel in) {
            pinTitle = in.readString();
            // LatLng's class loader is needed so the nested Parcelable can be recreated.
            pinLocation = in.readParcelable(LatLng.class.getClassLoader());
        }

        /**
         * Required by the Parcelable framework to rebuild MapPin instances and arrays from a
         * Parcel.
         */
        public static final Creator<MapPin> CREATOR = new Creator<MapPin>() {
            public MapPin createFromParcel(Parcel in) {
                return new MapPin(in);
            }

            public MapPin[] newArray(int size) {
                return new MapPin[size];
            }
        };

        /**
         * Builds fresh options on each call. updateMap uses them to re-add the pin after removing
         * the old marker.
         */
        MarkerOptions getMarkerOptions() {
            return new MarkerOptions()
                    .position(pinLocation)
                    .title(pinTitle);
        }
    }

    // Play Store listing for Google Play services
    private static final String GMS_UPDATE_ID = "com.google.android.gms";
    private static final String GMS_UPDATE_URL = "https://play.google.com/store/apps/details?id=com.google.android.gms";

    // View binding
    ActivityLocationRequestBinding mBinding;

    // Location and maps
    private GoogleMap mMap;
    /**
     * Created only in startMap, which runs only on the SUCCESS branch. Null means the MapView was
     * never created, so lifecycle forwarding is skipped.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set in onMapReady. Until then mMap is null, so updateMap, zoomToUserLocation and circle
     * drawing leave the map alone.
     */
    private boolean mapReady = false;
    /**
     * The point the user tapped. It is null until the first tap, and Done returns RESULT_CANCELED
     * while it is null.
     */
    private MapPin mLocation = null;
    /**
     * Handle to the accuracy circle for the latest fix, removed before the next circle is drawn.
     */
    private Circle mOldUserCircle = null;
    /**
     * Marker for mLocation. updateMap removes it and adds a new one each time, so only one pin is
     * shown.
     */
    private Marker mOldMarker = null;
    /**
     * The most recent fix. It is null before the first one, and onNewLocation uses that to decide
     * whether to zoom.
     */
    private Location mLastUserLocation;
    /**
     * Created in onCreate, then destroyed and set to null in onDestroy.
     */
    private LocationUtility.LocationReceiver mLocationReceiver;

    // Are maps available on this device
    private Boolean mServicesAvailable = true;

    /**
     * Our cancellation token for cancelling all requests on this page
     */
    private final CancellationToken mCancelToken = new CancellationToken() {
        // Always reports that no cancellation has been requested.
        @Override
        public boolean isCancellationRequested() {
            return false;
        }

        @NonNull
        @Override
        public CancellationToken onCanceledRequested(@NonNull OnTokenCanceledListener onTokenCanceledListener) {
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Update Layout
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBinding = ActivityLocationRequestBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Returns a ConnectionResult code. SUCCESS starts the map, SERVICE_VERSION_UPDATE_REQUIRED
        // offers an update, and any other code shows an error dialog.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        switch (status) {
            case ConnectionResult.SUCCESS:
                mServicesAvailable = true;
                startMap(savedInstanceState);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                mServicesAvailable = true;

                DialogInterface.OnClickListener clickListener = (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            // Closes this activity with RESULT_CANCELED, then opens the store page
                            // for Play services.
                            onCancelClicked();
                            try {
                                // Builds the store URI from GMS_UPDATE_ID. If no app handles it,
                                // the ActivityNotFoundException falls through to the web URL.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ GMS_UPDATE_ID)));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GMS_UPDATE_URL)));
                            }
                            break;
                        // Only dismisses the dialog. The activity stays open, and startMap was
                        // never called on this path.
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setTitle(getString(R.string.location_gms_update_required_header))
                        .setMessage(getString(R.string.location_gms_update_required_message))
                        .setPositiveButton(getString(R.string.location_gms_update_required_positive), clickListener)
                        .setNegativeButton(getString(R.string.location_gms_update_required_negative), clickListener)
                        .show();
                break;
            default:
                mServicesAvailable = true;

                DialogInterface.OnClickListener clickListener2 = (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            break;
                    }
                };

                // Holds the resolved message text, which becomes the format argument of
                // location_gms_unavailable_message.
                String messageID = "";
                switch(status) {
                    case ConnectionResult.SERVICE_MISSING:
                        messageID = getString(R.string.location_gms_unavailable_error_missing);
                        break;
                    case ConnectionResult.SERVICE_DISABLED:
                        messageID = getString(R.string.location_gms_unavailable_error_disabled);
                        break;
                    case ConnectionResult.SERVICE_INVALID:
                        messageID = getString(R.string.location_gms_unavailable_error_invalid);
                        break;
                    case ConnectionResult.SERVICE_UPDATING:
                        messageID = getString(R.string.location_gms_unavailable_error_updating);
                        break;
                    // Any code not listed above gets the generic unknown-error text.
                    default:
                        messageID = getString(R.string.location_gms_unavailable_error_unknown);
                        break;
                }

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2
                        .setTitle(getString(R.string.location_gms_unavailable_header))
                        .setMessage(getString(R.string.location_gms_unavailable_message, messageID))
                        .setPositiveButton(getString(R.string.location_gms_unavailable_positive), clickListener2)
                        .show();
                break;
        }

        // Shows either the map container or the no-maps container from mServicesAvailable.
        // onResume repeats this.
        updateMapLayout();

        // Passes this activity as both context and callback, so updates arrive in onNewLocation,
        // onEnabled, onDisabled and onNoPermission.
        mLocationReceiver = LocationUtility.LocationReceiver.newInstance(20, 0.5f, true, this, this);

        // Tapping the GPS indicator recentres the camera on the latest fix.
        mBinding.gpsSignalContainer.setOnClickListener(clicked -> zoomToUserLocation());
        mBinding.cancelButton.setOnClickListener(clicked -> onCancelClicked());
        mBinding.doneButton.setOnClickListener(clicked -> onDoneClicked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards onResume only when startMap ran, because MapView.onCreate was called only
        // there.
        if (mGoogleApiClient != null) {
            mBinding.mapView.onResume();
        }
        updateMapLayout();
        // Redraws the pin and refreshes the Done label without moving the camera.
        updateMap(false);
    }

    @Override
    protected void onPause() {
        // Forwards to the MapView before super.onPause, the reverse of the order used in onResume.
        if (mGoogleApiClient != null) {
            mBinding.mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mGoogleApiClient is created in startMap from onCreate, only when services are available.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a connected client. The client is reconnected in onStart.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationReceiver != null) {
            // Releases the receiver's resources. Setting the field to null keeps later code from
            // using a destroyed receiver.
            mLocationReceiver.destroy();
            mLocationReceiver = null;
        }
        if (mGoogleApiClient != null) {
            // Forwards onDestroy only to a MapView that was created.
            mBinding.mapView.onDestroy();
        }
    }

    @Override
    public void onMapLoaded() {
        // Runs after the tiles have rendered. It is the only caller that passes true, so it is
        // where the camera first fits the pin and the fix.
        updateMap(true);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.v(LOG_TAG, "Map Ready");

        // mapReady must be set before updateMap, which otherwise returns without touching the map.
        mapReady = true;
        mMap = googleMap;
        // Registered here because mMap only exists from this point. Loads and taps then reach
        // onMapLoaded and onMapClick.
        mMap.setOnMapLoadedCallback(this);
        mMap.setOnMapClickListener(this);

        updateMap(false);
    }

    /**
     * Drives MapView lifecycle by hand: onCreate with any saved state; onResume and onPause follow
     * the activity; getMapAsync later calls onMapReady.
     */
    private void startMap(Bundle savedInstanceState) {
        // The client is connected in onStart and disconnected in onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Restore the map view's saved state
        Bundle bundle = null;
        if (savedInstanceState != null) {
            // Reads the nested bundle stored under "mapViewSaveState". It stays null on a fresh
            // launch.
            bundle = savedInstanceState.getBundle("mapViewSaveState");
        }
        // MapView.onCreate must come before getMapAsync and before the onResume calls forwarded
        // later.
        mBinding.mapView.onCreate(bundle);

        // Asynchronous callback
        mBinding.mapView.getMapAsync(this);
    }

    /**
     * Update the map view with a list of points. This could be GPS location, any request locations.
     * @param animate should we animate this re zoom
     */
    private void updateMap(Boolean animate) {
        // Before the map is ready, only the Done label is set, to its cancel text.
        if (mapReady) {
            ArrayList<LatLng> pinLatLng = new ArrayList<>();

            // Clear old stuff so we don't keep filling up the map with ghost markers
            if (mOldMarker != null) {
                mOldMarker.remove();
                mOldMarker = null;
            }

            if (mLocation != null) {
                // Re-adds the selected pin and adds its point to the bounds.
                mOldMarker = mMap.addMarker(mLocation.getMarkerOptions());
                pinLatLng.add(mLocation.pinLocation);
            }

            ///////////////////////
            // GPS Location
            ///////////////////////
            if (mLastUserLocation != null) {
                // The fix adds a point to the bounds but no marker. onNewLocation draws its
                // circle.
                LatLng userLocation = new LatLng(mLastUserLocation.getLatitude(), mLastUserLocation.getLongitude());
                pinLatLng.add(userLocation);
            }

            if (pinLatLng.size() > 0) {
                // With both a pin and a fix, the bounds enclose both points. With one of them,
                // toBounds receives a one-element list and the 1000.0 argument. The bounds are
                // fitted to the full display width and height with zero padding.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                        MapUtility.toBounds(pinLatLng, 1000.0),
                        getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels,
                        0);
                // The camera moves only when animate is true. onMapLoaded passes true and every
                // other caller passes false.
                if (animate) {
                    mMap.animateCamera(cu);
                }
                // The label shows the done text whenever at least one point, pin or fix, is on the
                // map.
                mBinding.doneButton.setText(getString(R.string.location_request_done));
            } else {
                mBinding.doneButton.setText(getString(R.string.location_request_cancel));
            }
        } else {
            mBinding.doneButton.setText(getString(R.string.location_request_cancel));
        }
    }

    private void zoomToUserLocation() {
        ArrayList<LatLng> pinLatLng = new ArrayList<>();

        // Does nothing until the first fix arrives and the map is ready; uses a tighter 500.0
        // margin than updateMap.
        if (mLastUserLocation != null) {
            LatLng userLocation = new LatLng(mLastUserLocation.getLatitude(), mLastUserLocation.getLongitude());
            pinLatLng.add(userLocation);
        }

        // Does nothing until both a fix exists and the map is ready. It uses 500.0 instead of
        // updateMap's 1000.0.
        if (pinLatLng.size() > 0 && mapReady) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                    MapUtility.toBounds(pinLatLng, 500.0),
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels,
                    0);
            mMap.animateCamera(cu);
        }
    }

    private void updateMapLayout() {
        // The two containers are always shown one at a time.
        mBinding.mapContainer.setVisibility(mServicesAvailable ? View.VISIBLE : View.GONE);
        mBinding.noMapsContainer.setVisibility(mServicesAvailable ? View.GONE : View.VISIBLE);
    }

    private void updateGPSIndicators(LocationUtility.GPS_SIGNAL signal) {
        // Skips UI work if the binding is not yet inflated.
        if (mBinding == null) return;

        // Signal levels 1 to 4 get their own icon. Any other value falls through to the level-0
        // icon.
        switch (signal) {
            case GPS_SIGNAL_4:
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_signal_4));
                break;
            case GPS_SIGNAL_3:
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_signal_3));
                break;
            case GPS_SIGNAL_2:
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_signal_2));
                break;
            case GPS_SIGNAL_1:
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_signal_1));
                break;
            default:
                mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_signal_0));
        }

        // Any signal update marks the status icon as fixed.
        mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_fixed_black_24dp));
    }

    public void onCancelClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onDoneClicked() {
        if (mLocation != null) {
            Intent intent = new Intent();
            // LatLng is Parcelable, so the caller reads it back with getParcelableExtra using
            // EXTRA_NEW_LOCATION.
            intent.putExtra(EXTRA_NEW_LOCATION, mLocation.pinLocation);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each tap replaces the previous selection. updateMap removes the old marker before adding
        // the new one.
        mLocation =  new MapPin("Selected Location", latLng);
        updateMap(false);
    }

    @Override
    public void onEnabled() {
        // Location is enabled but no fix has arrived yet, so the icons show not-fixed and zero
        // signal.
        mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_not_fixed_black_24dp));
        mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_signal_0));
    }

    @Override
    public void onDisabled() {
        mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_off_black_24dp));
        mBinding.gpsSignalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_signal_0));
    }

    @Override
    public void onNewLocation(@NonNull Location location, @NonNull LocationUtility.GPS_SIGNAL signal) {
        updateGPSIndicators(signal);

        if (mOldUserCircle != null) {
            mOldUserCircle.remove();
        }

        // Computed before mLastUserLocation is overwritten, so it is true only for the first fix.
        boolean zoom = mLastUserLocation == null;

        CircleOptions circleOptions = new CircleOptions();
        circleOptions
                .center(new LatLng(location.getLatitude(), location.getLongitude()))
                .radius(location.getAccuracy())
                .fillColor(ImageUtility.getColor(this, R.color.morpheusBlueTranslucent))
                .strokeColor(ImageUtility.getColor(this, R.color.morpheusBlue))
                .strokeWidth(2);
        // The circle is drawn only once the map is ready.
        if (mapReady) {
            // If the map is not ready, no circle is added and mOldUserCircle keeps its previous
            // value.
            mOldUserCircle = mMap.addCircle(circleOptions);
        }

        mLastUserLocation = location;

        if (zoom) {
            // Called after the fix is stored because zoomToUserLocation reads mLastUserLocation.
            // It does nothing if the map is not ready yet.
            zoomToUserLocation();
        }

        LogUtility.devToast(this, "LocDiag: Got Location " + location.toString(), Toast.LENGTH_LONG);
    }

    @Override
    public void onNoPermission() {
        // Shows the off icon and a dialog. Dismissing the dialog leaves the activity open, so a
        // point can still be picked on the map.
        mBinding.gpsStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gps_off_black_24dp));
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.location_no_permission_header))
                .setMessage(getString(R.string.location_no_permission_message))
                .setPositiveButton(getString(R.string.location_no_permission_positive), (dialog, which) -> dialog.dismiss())
                .show();
    }
}
