/*
 * Drives the location flow end to end under Robolectric: after a login, the home screen asks for
 * fine location, and granting it must start LocationService. The started service is then fed
 * simulated GPS fixes through the shared location manager shadow. Each fix must update the stored
 * user's last location, add one user-location row with event track and send one local broadcast.
 * After the service is destroyed a further fix must add no row. A manual upload sync must then
 * empty the table and leave the fix in the backend's recorded user_locations. The helpers fix,
 * locationManager and locationEvents are also used by ScheduledJobsTest.
 */
package com.zennovel.morpheus.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zennovel.morpheus.activities.general.MainActivity;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapterTest;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.AppUtility;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLocationManager;

/** L1: the home screen asks for the location permission and starts LocationService, whose fixes are kept and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Builds a GPS fix at the given point with an 8 m accuracy, stamped with the current
     * wall-clock time and the current elapsed-realtime clock, so both of its timestamps are the
     * present moment.
     */
    static Location fix(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(8f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    static ShadowLocationManager locationManager() {
        // Location and the GPS provider are switched on every time before a fix is simulated;
        // calling this twice only sets the same flags again.
        ShadowLocationManager slm = shadowOf((LocationManager) TestApp.app().getSystemService(Context.LOCATION_SERVICE));
        slm.setLocationEnabled(true);
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return slm;
    }

    /** Events of the user_location rows waiting for upload. */
    static List<String> locationEvents() {
        List<String> events = new ArrayList<>();
        // Reads every row of the user-location table with no projection or filter and keeps each
        // location_event in cursor order, so callers compare whole lists such as [track] or
        // [device_power_up, track].
        Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.UserLocationEntry.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) events.add(c.getString(c.getColumnIndexOrThrow("location_event")));
        c.close();
        return events;
    }

    @Test
    public void homeScreenStartsTrackingWhoseFixesAreKeptAnnouncedAndUploaded() throws Exception {
        TestApp.logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The home screen asks during setup; the recorded request supplies the code and
        // permissions that are handed back below as granted.
        ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is made on the application first, and services started during setup are
        // cleared, so the next started service can only be the one the permission result starts.
        shadowOf(TestApp.app()).clearStartedServices();
        main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(TestApp.app()).getNextStartedService();
        assertNotNull("the grant starts the service", started);
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        // Counts local broadcasts with the location-changed action; it is registered before the
        // service is created so the first announcement cannot be missed.
        AtomicInteger announced = new AtomicInteger();
        LocalBroadcastManager.getInstance(TestApp.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.incrementAndGet();
            }
        }, new IntentFilter("broadcast_user_location_changed"));
        // The service is created from the very intent the grant started, then given one start
        // command (flags 0, start id 1).
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        ShadowLocationManager slm = locationManager();
        // The offset is below 0.01 degrees: nanoTime % 100000 is at most 99999, and dividing by
        // 1e7 gives at most 0.0099999, so a remainder of 12345 yields 51.5012345.
        double latitude = 51.5 + (System.nanoTime() % 100_000) / 1e7;   // tells this run's row at the stand-in
        slm.simulateLocation(fix(latitude, -0.1278));
        TestApp.waitFor(() -> announced.get() == 1);

        UserClass user = UserClass.getCurrentUser(TestApp.app());
        // The last location stored on the user must be the simulated fix, to within 1e-6 degrees.
        assertEquals(latitude, user.userLastLocation.getLocation().latitude, 1e-6);
        assertEquals(List.of("track"), locationEvents());

        // once stopped, fixes are no longer recorded
        service.destroy();
        // Destroying the service must stop fixes from being recorded: the second fix is simulated,
        // the main looper runs once, and the row count must still be one.
        slm.simulateLocation(fix(51.6, -0.2));
        TestApp.waitFor(() -> true);
        assertEquals(1, locationEvents().size());

        // the upload sync sends the tracked location and clears it
        AppUtility.requestUploadSync(TestApp.app());
        // The upload is run by hand: the extras recorded with the requested sync are handed to the
        // adapter's sync, which must send the row and delete it locally.
        MorpheusSyncAdapterTest.performSync(ShadowContentResolver.getStatus(MorpheusSyncAdapterTest.account(),
                TestApp.app().getString(com.zennovel.morpheus.R.string.content_authority)).syncExtras);
        assertEquals(0, locationEvents().size());
        JSONArray sent = MorpheusSyncAdapterTest.stubState().getJSONArray("user_locations");
        boolean found = false;
        for (int i = 0; i < sent.length(); i++) {
            JSONObject row = sent.getJSONObject(i);
            // A row matches when its event is track, its latitude is this run's value within 1e-9
            // and its longitude is -0.1278 within 1e-6 (adding 0.1278 brings it to zero); rows
            // from earlier runs already in the backend's list do not match.
            found |= "track".equals(row.optString("event")) && Math.abs(row.optDouble("latitude") - latitude) < 1e-9
                    && Math.abs(row.optDouble("longitude") + 0.1278) < 1e-6;
        }
        assertEquals("stand-in holds the fix", true, found);
        main.pause().stop().destroy();
    }
}
