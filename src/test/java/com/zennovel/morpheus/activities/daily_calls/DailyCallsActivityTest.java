/*
 * Covers the day's call list and its map. It checks the open and completed counts and filters,
 * distances from the user's last fix, what tapping an open or finished call does, the pins and
 * camera bounds handed to the map screen, and live distance updates from the location service.
 * Each test syncs a day of calls, sometimes stores a fix or completes a call through the content
 * provider, and then opens the list through openList, which returns only once rows are loaded.
 * pins() reads the map markers back out of the intent extras so they can be compared with the
 * customers' stored locations.
 */
package com.zennovel.morpheus.activities.daily_calls;

import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.GROCER;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.MARKET;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.PHARMACY;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.callFor;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.logInAndSyncToday;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.nextStarted;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.MapViewActivity;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.services.LocationService;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.MapUtility;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** F1 today's call list and F2 the map of its calls. */
@RunWith(RobolectricTestRunner.class)
public class DailyCallsActivityTest {

    private static CustomerClass customer(long id) {
        return CustomerClass.loadCustomerWithID(id, true, TestApp.app());
    }

    /**
     * Counts the current user's calls dated today as the provider returns them. The tab labels and
     * row counts are checked against this total.
     */
    private static int todaysCallCount() {
        long userID = PreferencesClass.Companion.getCurrentUserID(TestApp.app());
        try (Cursor c = TestApp.app().getContentResolver().query(
                MorpheusContract.DailyCallEntry.buildDailyCallsForUserOnDateUri(userID, new Date()), null, null, null, null)) {
            return c.getCount();
        }
    }

    private static ActivityController<DailyCallsActivity> openList() {
        ActivityController<DailyCallsActivity> c = Robolectric.buildActivity(DailyCallsActivity.class).setup();
        // the loading text starts hidden, so the loaded calls are what tells the list is ready
        TestApp.waitFor(() -> c.get().findViewById(R.id.call_list_loading).getVisibility() == View.GONE
                && ((RecyclerView) c.get().findViewById(R.id.call_list_view)).getAdapter().getItemCount() > 0);
        return c;
    }

    @Test
    public void listsOpenAndCompletedCallsWithDistancesAndOpensOnlyOpenOnes() throws Exception {
        logInAndSyncToday(1);
        // standing at the grocer's door; the market was visited earlier today
        LatLng grocerDoor = customer(GROCER).customerLocations.get(0).locationCoordinate;
        // Stores a fix at the grocer's door as the user's location before the list opens, so the
        // grocer row should read 0 km.
        Location fix = new Location("gps");
        fix.setLatitude(grocerDoor.latitude);
        fix.setLongitude(grocerDoor.longitude);
        fix.setTime(System.currentTimeMillis());
        UserClass.updateLocationForCurrentUser(fix, TestApp.app());
        long marketCall = callFor(MARKET);
        // The market call is started an hour ago (3,600,000 ms) and completed now, which leaves it
        // as the day's only completed call.
        TestApp.app().getContentResolver().update(MorpheusContract.DailyCallEntry.buildStartCallUri(marketCall, new Date(System.currentTimeMillis() - 3_600_000)), null, null, null);
        TestApp.app().getContentResolver().update(MorpheusContract.DailyCallEntry.buildCompleteCallUri(marketCall, new Date()), null, null, null);

        ActivityController<DailyCallsActivity> c = openList();
        DailyCallsActivity activity = c.get();
        int calls = todaysCallCount();
        // Every call but the market is open, so with five calls today the tabs read Open (4) and
        // Completed (1).
        assertEquals("Open (" + (calls - 1) + ")", ((TextView) activity.findViewById(R.id.calls_open_button)).getText().toString());
        assertEquals("Completed (1)", ((TextView) activity.findViewById(R.id.calls_completed_button)).getText().toString());
        assertEquals(activity.getString(R.string.daily_calls_view_title), activity.getSupportActionBar().getTitle());

        RecyclerView list = activity.findViewById(R.id.call_list_view);
        assertEquals("open calls, divider, completed call", calls + 1, list.getAdapter().getItemCount());
        View grocer = rowWithText(list, customer(GROCER).customerName);
        View pharmacy = rowWithText(list, customer(PHARMACY).customerName);
        View market = rowWithText(list, customer(MARKET).customerName);
        // At the stored fix's exact position the grocer reads 0 km, which shows distances come
        // from the user's last saved location.
        assertEquals("0 km", ((TextView) grocer.findViewById(R.id.distance_label)).getText().toString());
        String pharmacyDistance = ((TextView) pharmacy.findViewById(R.id.distance_label)).getText().toString();
        // The pharmacy is elsewhere, so its label must be a whole number of kilometres from 1 up,
        // with no leading zero.
        assertTrue(pharmacyDistance, pharmacyDistance.matches("[1-9][0-9]* km"));
        assertEquals(View.VISIBLE, market.findViewById(R.id.call_time).getVisibility());

        // a completed call only tells that it is done
        market.findViewById(R.id.bg_view).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull(CallsFixture.findText(done.getWindow().getDecorView(), activity.getString(R.string.daily_calls_call_complete_header)));
        // A null next started activity proves the completed call did not open the call screen.
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        done.dismiss();

        // an open call opens the call screen with both ids
        rowWithText(list, customer(GROCER).customerName).findViewById(R.id.bg_view).performClick();
        Intent open = nextStarted(activity);
        assertEquals(DailyCallActivity.class.getName(), open.getComponent().getClassName());
        // The call id must be the grocer's own call from the database, passed alongside the
        // customer id.
        assertEquals(callFor(GROCER), open.getLongExtra("daily_call_activity.daily_call_id", -1));
        assertEquals(GROCER, open.getLongExtra("daily_call_activity.customer_id", -1));

        // the filters: completed only, then both again
        activity.findViewById(R.id.calls_completed_button).performClick();
        // With only completed calls shown, the list holds the divider and the market row. Tapping
        // Completed again clears the filter and the full list returns. Tapping Open then shows the
        // open calls alone, without a divider.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(rowWithText(list, customer(GROCER).customerName));
        activity.findViewById(R.id.calls_completed_button).performClick();
        assertEquals(calls + 1, list.getAdapter().getItemCount());
        activity.findViewById(R.id.calls_open_button).performClick();
        assertEquals(calls - 1, list.getAdapter().getItemCount());
        c.pause().stop().destroy();
    }

    @Test
    public void mapHasAPinPerCallCustomerInsideItsBoundsAndCloses() throws Exception {
        logInAndSyncToday(1);
        ActivityController<DailyCallsActivity> c = openList();
        DailyCallsActivity activity = c.get();

        activity.findViewById(R.id.toolbar_view_map).performClick();
        Intent all = nextStarted(activity);
        assertEquals(MapViewActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(activity.getString(R.string.daily_calls_map_header), all.getStringExtra("map_title"));
        // Each customer's pin must sit on its first location and be keyed by the customer's name
        // as its title.
        Map<String, LatLng> pins = pins(all);
        for (long id : new long[] {GROCER, PHARMACY, MARKET}) {
            CustomerClass customer = customer(id);
            assertEquals(customer.customerLocations.get(0).locationCoordinate, pins.get(customer.customerName));
        }
        // the camera is fitted to a kilometre around every pin
        LatLngBounds bounds = MapUtility.toBounds(new ArrayList<>(pins.values()), 1000.0);
        for (LatLng pin : pins.values()) {
            assertTrue(bounds.contains(new LatLng(pin.latitude + 0.008, pin.longitude + 0.012)));
            assertTrue(bounds.contains(new LatLng(pin.latitude - 0.008, pin.longitude - 0.012)));
        }

        // a row's map button shows that customer alone
        RecyclerView list = activity.findViewById(R.id.call_list_view);
        String pharmacyName = customer(PHARMACY).customerName;
        rowWithText(list, pharmacyName).findViewById(R.id.map_button).performClick();
        Intent one = nextStarted(activity);
        assertEquals(pharmacyName, one.getStringExtra("map_title"));
        assertEquals(1, pins(one).size());

        // without Google Play services the map never loads here; the screen opens and closes
        ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class, one).setup();
        assertEquals(pharmacyName, map.get().getSupportActionBar().getTitle());
        map.get().findViewById(R.id.done_button).performClick();
        assertTrue(map.get().isFinishing());
        map.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void aNewFixFromTheLocationServiceUpdatesTheDistancesOnTheList() throws Exception {
        logInAndSyncToday(1);
        CallsFixture.grantLocationPermission();
        // the list opens while the user stands at the pharmacy
        LatLng pharmacyDoor = customer(PHARMACY).customerLocations.get(0).locationCoordinate;
        Location fix = new Location("gps");
        fix.setLatitude(pharmacyDoor.latitude);
        fix.setLongitude(pharmacyDoor.longitude);
        fix.setTime(System.currentTimeMillis());
        UserClass.updateLocationForCurrentUser(fix, TestApp.app());
        // The location service is created and started before the list opens, so it is running to
        // pass on fixes while the list is shown.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        ActivityController<DailyCallsActivity> c = openList();
        RecyclerView list = c.get().findViewById(R.id.call_list_view);
        String grocer = customer(GROCER).customerName;
        TextView distance = rowWithText(list, grocer).findViewById(R.id.distance_label);
        // Opened while the user stands at the pharmacy, the list shows the grocer at least 1 km
        // away.
        assertTrue(distance.getText().toString(), distance.getText().toString().matches("[1-9][0-9]* km"));

        // the service's next fix is at the grocer's door: the list is told and redraws the distance
        LatLng grocerDoor = customer(GROCER).customerLocations.get(0).locationCoordinate;
        TestApp.feedLocation(grocerDoor.latitude, grocerDoor.longitude);
        // Measures and lays out the list again at its current size, so rows changed by the new fix
        // are rebound before being read.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        TextView updated = null;
        // The rows are searched afresh rather than reusing the earlier distance view, because the
        // grocer's row may be a different child after the relayout. If several children match, the
        // last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (CallsFixture.findText(list.getChildAt(i), grocer) != null) updated = list.getChildAt(i).findViewById(R.id.distance_label);
        }
        assertEquals("0 km", updated.getText().toString());
        service.destroy();
        c.pause().stop().destroy();
    }

    private static Map<String, LatLng> pins(Intent intent) {
        ArrayList<MapViewActivity.MapPin> list = intent.getParcelableArrayListExtra("map_locations");
        Map<String, LatLng> pins = new HashMap<>();
        for (MapViewActivity.MapPin pin : list) {
            // Each pin is written to a fresh parcel, rewound to position 0 and read back as a
            // string and then a LatLng, which assumes MapPin writes its title before its
            // coordinate. Recycling returns the parcel to the pool. A repeated title overwrites
            // the earlier pin in the map.
            Parcel p = Parcel.obtain();
            pin.writeToParcel(p, 0);
            p.setDataPosition(0);
            pins.put(p.readString(), p.readParcelable(LatLng.class.getClassLoader()));
            p.recycle();
        }
        return pins;
    }
}
