/*
 * Gets device positions in two styles. One-shot queries go through the fused location client and
 * report back through LocationCallback. Long-lived receivers register listeners when built through
 * newInstance and keep pushing fixes into their own Callback until destroy is called. Each path
 * checks location permission before asking the platform and reports a missing permission through
 * the callback instead of throwing. The GPS and platform receivers can also store each fix as the
 * current user's location and tag it with a GPS_SIGNAL level derived from its accuracy.
 */
package com.zennovel.morpheus.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.CancellationToken;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;

public class LocationUtility {
    /**
     * The permission outcome is delivered before getLastLocation or getCurrentLocation returns,
     * while the other two arrive later from the task's listeners; a request ends in at most one of
     * these calls.
     */
    public interface LocationCallback {
        void onNewLocationAvailable(Location location);
        void onNoLocationAvailable();
        void onNoLocationPermission();
    }

    public static void getLastLocation(Context context, LocationCallback locationCallback) {
        // Google Fused Location Client
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Location counts as allowed when either fine or coarse permission is granted; the request
        // stops here only when both are missing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission to access location not granted!
            locationCallback.onNoLocationPermission();
        } else {
            // The cached last fix can be null when none has been recorded yet, so a null success
            // is reported as no location, the same as a failed task.
            fusedLocationClient
            .getLastLocation()
            .addOnSuccessListener(location -> {
                if (location != null) {
                    locationCallback.onNewLocationAvailable(location);
                } else {
                    locationCallback.onNoLocationAvailable();
                }
            })
            .addOnFailureListener(
                e -> locationCallback.onNoLocationAvailable());
        }


    }

    public static void getCurrentLocation(Context context, CancellationToken cancellationToken, LocationCallback locationCallback) {
        // Google Fused Location Client
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Uses the same either-permission rule as getLastLocation.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission to access location not granted!
            locationCallback.onNoLocationPermission();
        } else {
            // Asks for a fresh fix at high accuracy, and the token lets the caller abandon the
            // request; a null result or a failure is reported as no location.
            fusedLocationClient
            .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationToken)
            .addOnSuccessListener(location -> {
                if (location != null) {
                    locationCallback.onNewLocationAvailable(location);
                } else {
                    locationCallback.onNoLocationAvailable();
                }
            })
            .addOnFailureListener(
                e -> locationCallback.onNoLocationAvailable());
        }


    }

    public static int getKMBetweenLocations(LatLng from, LatLng to) {
        // distanceBetween writes the distance in metres into results[0] and, since the array has
        // room, the initial bearing into results[1]. The result is the distance rounded to the
        // nearest kilometre: 1499 m gives 1, and 1500 m gives 2.
        float[] results = new float[2];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return Math.round(results[0] / 1000f);
    }

    /**
     * Levels run from NONE up to 4, with 4 standing for the most precise fix.
     */
    public enum GPS_SIGNAL { GPS_SIGNAL_NONE, GPS_SIGNAL_1, GPS_SIGNAL_2, GPS_SIGNAL_3, GPS_SIGNAL_4 }
    public static GPS_SIGNAL getSignalStrengthFromLocation(@NonNull Location location) {
        float accuracy = location.getAccuracy();

        // getAccuracy is the estimated horizontal error radius in metres, so smaller is better.
        // The bounds are strict: 3.9 gives GPS_SIGNAL_4, exactly 4.0 gives GPS_SIGNAL_3, and 50 or
        // more gives NONE. A location without an accuracy reports 0.0 and lands in GPS_SIGNAL_4.
        if (accuracy < 4.0f) {
            return GPS_SIGNAL.GPS_SIGNAL_4;
        } else if (accuracy < 10.0f) {
            return GPS_SIGNAL.GPS_SIGNAL_3;
        } else if (accuracy < 25.0f) {
            return GPS_SIGNAL.GPS_SIGNAL_2;
        } else if (accuracy < 50.0f) {
            return GPS_SIGNAL.GPS_SIGNAL_1;
        } else {
            return GPS_SIGNAL.GPS_SIGNAL_NONE;
        }
    }

    /**
     * Receives fixes from the GPS provider only. The listener is registered in the constructor, so
     * building one through newInstance starts updates, and destroy must be called to stop them.
     */
    public static class GPSLocationReceiver {
        /**
         * Non-static so it can read the outer receiver's flag, context and callback; it reads them
         * only when the platform calls it, after the constructor has assigned them.
         */
        private class LocationListener implements android.location.LocationListener
        {
            LocationListener(String provider)
            {
                Log.e(LOG_TAG, "LocationListener " + provider);
            }

            @Override
            public void onLocationChanged(Location location)
            {
                // The fix is stored before the callback sees it; with a null callback the fix is
                // still stored when storing is enabled.
                if (mUpdateUserLocation)
                    UserClass.updateLocationForCurrentUser(location, mContext);

                if (mCallback != null)
                    mCallback.onNewLocation(location, LocationUtility.getSignalStrengthFromLocation(location));
            }

            @Override
            public void onProviderDisabled(String provider)
            {
                if (mCallback != null)
                    mCallback.onDisabled();
            }

            @Override
            public void onProviderEnabled(String provider)
            {
                if (mCallback != null)
                    mCallback.onEnabled();
            }

            /**
             * Status changes are ignored; only new fixes and provider on/off events reach the
             * callback.
             */
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }
        }

        /**
         * Stays null when the constructor returns early for a missing permission, which makes
         * destroy skip removal.
         */
        private LocationManager mLocationManager = null;

        private final boolean mUpdateUserLocation;

        private final Context mContext;
        private final Callback mCallback;

        /**
         * A single instance, so the same object passed to requestLocationUpdates can be handed to
         * removeUpdates in destroy.
         */
        private final LocationListener mLocationListener = new LocationListener("gps");

        private static final String LOG_TAG = LocationReceiver.class.getSimpleName();

        public interface Callback
        {
            void onNewLocation(Location newLocation, GPS_SIGNAL mGPSSignal);
            void onEnabled();
            void onDisabled();
            void onNoPermission();
        }

        private GPSLocationReceiver(int intervalInSeconds, float displacementInMeter, boolean updateUserLocationEnabled, Context context, Callback callback)
        {
            mContext = context;
            mCallback = callback;
            mUpdateUserLocation = updateUserLocationEnabled;
            // The early return happens only on Android M or later, when fine permission is missing
            // and a callback exists to be told. With a null callback, registration is still tried,
            // and a SecurityException from it is logged and swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED && mCallback != null) {
                mCallback.onNoPermission();
                return;
            }
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            try {
                // The interval is given in seconds but the manager takes milliseconds; multiplying
                // by 1000L does this in long arithmetic, so 30 becomes 30000. Updates also wait
                // until the device has moved at least the given displacement in metres.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        intervalInSeconds * 1000L, displacementInMeter, mLocationListener);
            } catch (SecurityException ex) {
                Log.i(LOG_TAG, "LocDiag:fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.d(LOG_TAG, "LocDiag:network provider does not exist, " + ex.getMessage());
            }
        }

        public static GPSLocationReceiver newInstance(int intervalInSeconds,
                                                      float displacementInMeter, boolean updateUserLocationEnabled, Context context, Callback callback)
        {
            return new GPSLocationReceiver(intervalInSeconds, displacementInMeter, updateUserLocationEnabled, context,
                    callback);
        }

        /**
         * Removes the listener only if the manager was obtained; any exception from removal is
         * logged and ignored, so a repeated call does not throw.
         */
        public void destroy()
        {
            if (mLocationManager != null) {
                try {
                    mLocationManager.removeUpdates(mLocationListener);
                } catch (Exception e) {
                    Log.i(LOG_TAG, "fail to remove location listeners, ignore", e);
                }
            }
        }
    }

    /**
     * Same flow as GPSLocationReceiver, but one listener subscribes to the network provider and
     * another to the GPS provider, so fixes from both arrive interleaved through the same
     * callback.
     */
    public static class LocationReceiver {
        private class LocationListener implements android.location.LocationListener
        {
            LocationListener(String provider)
            {
                Log.e(LOG_TAG, "LocationListener " + provider);
            }

            @Override
            public void onLocationChanged(Location location)
            {
                if (mUpdateUserLocation)
                    UserClass.updateLocationForCurrentUser(location, mContext);

                if (mCallback != null)
                    mCallback.onNewLocation(location, LocationUtility.getSignalStrengthFromLocation(location));
            }

            @Override
            public void onProviderDisabled(String provider)
            {
                if (mCallback != null)
                    mCallback.onDisabled();
            }

            @Override
            public void onProviderEnabled(String provider)
            {
                if (mCallback != null)
                    mCallback.onEnabled();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }
        }

        private LocationManager mLocationManager = null;

        private final boolean mUpdateUserLocation;

        private final Context mContext;
        private final Callback mCallback;

        /**
         * Index 0 is registered with GPS and index 1 with network; destroy removes both by
         * iterating this array.
         */
        private final LocationListener[] mLocationListeners = new LocationListener[]{
                new LocationListener("gps"),
                new LocationListener("network")
        };

        private static final String LOG_TAG = "LocationReceiver";

        public interface Callback
        {
            void onNewLocation(Location newLocation, GPS_SIGNAL mGPSSignal);
            void onEnabled();
            void onDisabled();
            void onNoPermission();
        }

        private LocationReceiver(int intervalInSeconds, float displacementInMeter, boolean updateUserLocationEnabled, Context context, Callback callback)
        {
            mContext = context;
            mCallback = callback;
            mUpdateUserLocation = updateUserLocationEnabled;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED && mCallback != null) {
                mCallback.onNoPermission();
                return;
            }
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            // Use network if you don't need an accurate position, but GPS gives better accuracy
            try {
                // Each provider is requested in its own try block, so a missing network provider
                // does not stop the GPS registration below, and the reverse holds too.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        intervalInSeconds * 1000L,
                        displacementInMeter, mLocationListeners[1]);
            } catch (SecurityException ex) {
                Log.i(LOG_TAG, "LocDiag:fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.d(LOG_TAG, "LocDiag:network provider does not exist, " + ex.getMessage());
            }
            try {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        intervalInSeconds * 1000L, displacementInMeter, mLocationListeners[0]);
            } catch (SecurityException ex) {
                Log.i(LOG_TAG, "LocDiag:fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.d(LOG_TAG, "LocDiag:gps provider does not exist " + ex.getMessage());
            }
        }

        public static LocationReceiver newInstance(int intervalInSeconds,
                                                   float displacementInMeter, boolean updateUserLocationEnabled, Context context, Callback callback)
        {
            return new LocationReceiver(intervalInSeconds, displacementInMeter, updateUserLocationEnabled, context,
                    callback);
        }

        public void destroy()
        {
            if (mLocationManager != null) {
                // Each removal has its own try, so a failure on one listener still lets the other
                // be removed.
                for (LocationListener mLocationListener : mLocationListeners) {
                    try {
                        mLocationManager.removeUpdates(mLocationListener);
                    } catch (Exception e) {
                        Log.i(LOG_TAG, "fail to remove location listeners, ignore", e);
                    }
                }
            }
        }
    }

    /**
     * Requests continuous fused-provider updates on the constructing thread's looper; unlike the
     * other receivers, it takes no interval or displacement arguments.
     */
    public static class FusedLocationReceiver {
        private final Callback mCallback;

        /**
         * Left null when the constructor returns for a missing permission.
         */
        FusedLocationProviderClient mFusedLocationClient;
        LocationRequest mLocationRequest;
        com.google.android.gms.location.LocationCallback mLocationCallback;

        public interface Callback
        {
            void onNewLocation(Location newLocation, GPS_SIGNAL mGPSSignal);
            void onEnabled();
            void onDisabled();
            void onNoPermission();
        }

        private FusedLocationReceiver(Context context, Callback callback)
        {
            mCallback = callback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED && mCallback != null) {
                mCallback.onNoPermission();
                return;
            }

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            // Asks for a fix every second and no faster, at high accuracy, and lets the first
            // delivery wait until an accurate fix is available.
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setWaitForAccurateLocation(true);


            mLocationCallback = new com.google.android.gms.location.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    locationResult.getLocations();
                }

                @Override
                public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
                    super.onLocationAvailability(locationAvailability);
                }
            };

            // Fine permission is checked again because the first check is skipped below Android M
            // or with a null callback. Updates are requested only when the current thread has a
            // looper, since results are delivered on it.
            if ((ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) && (Looper.myLooper() != null)) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        }

        /**
         * Stops the updates; nothing was requested when the permission was missing.
         */
        public void destroy()
        {
            // The client is also set when the looper check failed; in that case this removes a
            // callback that was never registered.
            if (mFusedLocationClient != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
        }
    }
}
