/*
 * A started service that records every location fix while it runs. onStartCommand creates one
 * receiver, on the first start only, whose callback passes each fix to recordLocation.
 * recordLocation is static and package-visible so that JobLocationService stores its fixes the
 * same way: as a tracking row in the local user location table, followed by a local broadcast. The
 * receiver is torn down in onDestroy, or the service stops itself when location permission is
 * missing.
 */
package com.zennovel.morpheus.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.utility.LocationUtility;

import java.util.Date;

/**
 * Keeps the user's location current while the app runs: every fix from the GPS and network
 * providers becomes the user's last location (through the receiver) and a tracking row for upload,
 * and listeners are told through broadcast_user_location_changed.
 */
public class LocationService extends Service {

    /**
     * Created on the first start command and released in onDestroy, so there is at most one
     * receiver per service instance.
     */
    private LocationUtility.LocationReceiver mLocationReceiver = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later startService calls reach here too; the guard stops them from creating a second
        // receiver and doubling the rows.
        if (mLocationReceiver == null) {
            // A fix at least as often as a check-in location stays valid.
            mLocationReceiver = LocationUtility.LocationReceiver.newInstance(UserLocationClass.LOCATION_EXPIRE_CHECK, 0, true, this, new LocationUtility.LocationReceiver.Callback() {
                @Override
                public void onNewLocation(Location newLocation, LocationUtility.GPS_SIGNAL mGPSSignal) {
                    recordLocation(LocationService.this, newLocation);
                }

                @Override
                public void onEnabled() {
                }

                @Override
                public void onDisabled() {
                }

                @Override
                public void onNoPermission() {
                    // Without permission no fixes can come, so the service ends, and onDestroy
                    // releases the receiver.
                    stopSelf();
                }
            });
        }
        // START_STICKY has the system recreate the service after it is killed; the intent may then
        // be null, which is harmless here because it is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mLocationReceiver != null) {
            mLocationReceiver.destroy();
            mLocationReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service only supports being started, not bound.
        return null;
    }

    /**
     * Stores a tracking row for the logged-in user (sent by the next upload) and announces the new
     * location.
     */
    static void recordLocation(Context context, Location location) {
        // Null when nobody is logged in; the fix is then dropped with no row and no broadcast.
        Long userID = PreferencesClass.Companion.getCurrentUserID(context);
        if (userID == null) return;

        // The row's time comes from the fix itself rather than the current time, so a delayed fix
        // keeps its true timestamp.
        UserLocationClass userLocation = new UserLocationClass(userID, location, new Date(location.getTime()),
                PreferencesClass.Companion.getCurrentCustomerID(context), null, UserLocationClass.LocationEvent.LOCATION_EVENT_TRACKING);
        // The insert goes through the content resolver, so content observers on this URI see the
        // new row.
        context.getContentResolver().insert(MorpheusContract.UserLocationEntry.CONTENT_URI, userLocation.getContentValues());

        // The broadcast carries no extras; receivers must read the new location from storage.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("broadcast_user_location_changed"));
    }
}
