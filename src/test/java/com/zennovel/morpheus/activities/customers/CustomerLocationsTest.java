/*
 * Robolectric tests for the locations tab of CustomerDetailsActivity, driven through the static
 * helpers of CustomerDetailsActivityTest and Screen. Each test logs in as a seeded user and opens
 * customer 103 on the locations tab. It then presses the bar buttons, types into titled rows and
 * answers confirmation dialogs. Finally it compares the error badge and the visible rows with
 * columns read back from the content provider. Screen.frameByFrame must run before a details
 * screen opens, so that layout passes advance as the paused choreographer clock moves on.
 */
package com.zennovel.morpheus.activities.customers;

import static com.zennovel.morpheus.activities.customers.CustomerDetailsActivityTest.column;
import static com.zennovel.morpheus.activities.customers.CustomerDetailsActivityTest.logInWith;
import static com.zennovel.morpheus.activities.customers.CustomerDetailsActivityTest.open;
import static com.zennovel.morpheus.activities.customers.CustomerDetailsActivityTest.right;
import static com.zennovel.morpheus.activities.customers.Screen.answer;
import static com.zennovel.morpheus.activities.customers.Screen.shows;
import static com.zennovel.morpheus.activities.customers.Screen.type;
import static com.zennovel.morpheus.activities.customers.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import com.google.android.gms.maps.model.LatLng;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.GetLocationActivity;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerLocationEntry;
import com.zennovel.morpheus.testing.TestApp;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** E3 a customer's locations: add, pin on the map, revert, delete, and the badge for unpinned ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CustomerLocationsTest {

    @After
    public void closeOpened() {
        // closeOpened is an instance method of CustomerDetailsActivityTest, so a fresh instance is
        // made just to call it. It tears down whatever that class recorded in its shared opened
        // list, including the list controller added in the last test.
        new CustomerDetailsActivityTest().closeOpened();
    }

    /**
     * Returns a View visibility constant. The tests expect View.GONE while every location has
     * coordinates and View.VISIBLE while any location lacks them.
     */
    private static int badge(CustomerDetailsActivity a) {
        return a.mLocationErrorBadge.getVisibility();
    }

    /**
     * Positions follow the spinner's adapter order. After one location is added, index 2 shows
     * "Depot"; before the delete, index 1 shows "Head Office".
     */
    private static void select(CustomerDetailsActivity a, int position) {
        a.<Spinner>findViewById(R.id.location_selector).setSelection(position);
    }

    @Test
    public void anAddedLocationIsFlaggedUntilPinnedOnTheMap() throws Exception {
        logInWith(103L);
        Screen.frameByFrame();
        CustomerDetailsActivity a = open(103, CustomerDetailsActivity.CUSTOMER_DETAILS_LOCATIONS);
        shows(a, R.id.locations_list, "Description", "Store");
        assertEquals("every location has coordinates", View.GONE, badge(a));
        // The same right bar button acts as Edit while viewing and as Save while editing, so the
        // same call is used for both.
        right(a).performClick();   // Edit
        a.findViewById(R.id.add_location_button).performClick();
        // A freshly added location becomes the shown row, with an empty description.
        shows(a, R.id.locations_list, "Description", "");
        type(a, R.id.locations_list, "Description", "Depot");
        right(a).performClick();   // Save
        // Saving finishes the activity, so waiting for isFinishing ensures the write has happened
        // before the badge and the database are checked.
        waitFor(a::isFinishing);
        assertEquals(View.VISIBLE, badge(a));
        // The new-location query for customer 103 must hold exactly one row, whose description is
        // the text typed above.
        assertEquals(Collections.singletonList("Depot"),
                column(CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(103, false), "customer_location_description"));

        // A second activity reloads from the database, so its badge reflects the stored location
        // without coordinates rather than the first screen's edit state.
        CustomerDetailsActivity b = open(103, CustomerDetailsActivity.CUSTOMER_DETAILS_LOCATIONS);
        shows(b, R.id.locations_list, "Description", "Store");
        assertEquals("the loaded customer has an unpinned location", View.VISIBLE, badge(b));
        select(b, 2);
        shows(b, R.id.locations_list, "Description", "Depot");
        right(b).performClick();   // Edit
        Screen.row(b, R.id.locations_list, "Coordinate").findViewById(R.id.edit_coordinate_button).performClick();
        // The one-element array lets the lambda store the started request, because a local
        // captured by a lambda must be effectively final.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(b).getNextStartedActivityForResult()) != null);
        assertEquals(GetLocationActivity.class.getName(), started[0].intent.getComponent().getClassName());

        // The location permissions are granted before GetLocationActivity is set up. Its first
        // screen is then a dialog whose message begins "Your location cannot be found.", which OK
        // dismisses.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<GetLocationActivity> map = Robolectric.buildActivity(GetLocationActivity.class, started[0].intent).setup();
        GetLocationActivity pick = map.get();
        String shownMessage = Screen.message(Screen.dialog());
        assertTrue(shownMessage, shownMessage.startsWith("Your location cannot be found."));
        Screen.ok();
        pick.onMapClick(new LatLng(51.377, -0.099));   // the user's tap on the map
        pick.findViewById(R.id.done_button).performClick();
        assertTrue(pick.isFinishing());
        // Robolectric does not pass results between activities by itself. receiveResult hands
        // pick's result code and intent to b's onActivityResult, matched by the request intent b
        // started with.
        shadowOf(b).receiveResult(started[0].intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        map.pause().stop().destroy();
        // The coordinate row shows latitude and longitude joined by a comma with no space.
        shows(b, R.id.locations_list, "Coordinate", "51.377,-0.099");

        right(b).performClick();   // Save
        waitFor(b::isFinishing);
        assertEquals(View.GONE, badge(b));
        // After the save, the latitude column of the same query holds the picked latitude as the
        // text "51.377".
        assertEquals(Collections.singletonList("51.377"),
                column(CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(103, false), "customer_location_latitude"));
    }

    @Test
    public void thePhonesFixBeforeTheMapIsReadyStillLetsAPointBePicked() throws Exception {
        // This test needs no customer, so the app is only started rather than logged in.
        TestApp.start();
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Built without extras, the map screen is exercised on its own, outside any customer flow.
        ActivityController<GetLocationActivity> map = Robolectric.buildActivity(GetLocationActivity.class).setup();
        GetLocationActivity pick = map.get();
        // Dismisses the dialog the map screen shows right after setup, before the phone fix is
        // fed.
        Screen.ok();
        // without Google Play services the map is never ready here; the phone's fix comes anyway
        TestApp.feedLocation(51.377, -0.099);
        // The container click asks the screen to zoom to the user's position; it must not block
        // the later pick.
        pick.findViewById(R.id.gps_signal_container).performClick();   // zoom to the user
        pick.onMapClick(new LatLng(51.378, -0.098));
        pick.findViewById(R.id.done_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The result carries the tapped point, not the fed fix, under EXTRA_NEW_LOCATION.
        assertEquals(new LatLng(51.378, -0.098), shadowOf(pick).getResultIntent().getParcelableExtra(GetLocationActivity.EXTRA_NEW_LOCATION));
        map.pause().stop().destroy();
    }

    @Test
    public void locationsAreRevertedAndDeleted() throws Exception {
        logInWith(103L);
        Screen.frameByFrame();
        CustomerDetailsActivity a = open(103, CustomerDetailsActivity.CUSTOMER_DETAILS_LOCATIONS);
        shows(a, R.id.locations_list, "Description", "Store");
        right(a).performClick();   // Edit
        a.findViewById(R.id.add_location_button).performClick();
        shows(a, R.id.locations_list, "Description", "");
        type(a, R.id.locations_list, "Description", "Depot");
        // Cancel with pending edits asks for confirmation. BUTTON_POSITIVE discards the changes.
        a.findViewById(R.id.bar_left_button).performClick();   // Cancel
        assertEquals("Are you sure you want to discard your changes?", answer(DialogInterface.BUTTON_POSITIVE));
        // The selector drops back to the customer's two stored locations once the unsaved one is
        // discarded.
        waitFor(() -> a.<Spinner>findViewById(R.id.location_selector).getCount() == 2);
        shows(a, R.id.locations_list, "Description", "Store");
        // Discarding must leave no row behind in the new-location query.
        assertEquals(0, column(CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(103, false), "_id").size());

        right(a).performClick();   // Edit
        select(a, 1);
        shows(a, R.id.locations_list, "Description", "Head Office");
        // The Delete row's button acts on the location currently selected, here "Head Office".
        Screen.pressRowButton(a, R.id.locations_list, "Delete");
        assertEquals("Are you sure you want to delete this location?", answer(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> a.<Spinner>findViewById(R.id.location_selector).getCount() == 1);
        // The deleted location moves to the deleted-for-customer query, while the live query keeps
        // only "Store".
        assertEquals(Arrays.asList("Head Office"), column(CustomerLocationEntry.buildLocationDeletedForCustomerUri(103), "customer_location_description"));
        assertEquals(Arrays.asList("Store"), column(CustomerLocationEntry.buildCustomerLocationForCustomerUri(103), "customer_location_description"));
    }

    @Test
    public void deletingALocationOfANewCustomerKeepsTheCustomer() {
        TestApp.logIn();
        Screen.frameByFrame();
        ActivityController<CustomerListActivity> list = Robolectric.buildActivity(CustomerListActivity.class).setup();
        // Registering the list controller in the shared opened list lets the @After hook close it
        // too.
        CustomerDetailsActivityTest.opened.add(list);
        list.get().findViewById(R.id.new_customer_button).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);   // "New"
        // The details screen is opened with the intent the list screen started, so it starts as a
        // new, unsaved customer.
        CustomerDetailsActivity a = open(shadowOf(list.get()).getNextStartedActivity());
        type(a, R.id.details_list, "Name", "Two Sites");
        CustomerDetailsActivityTest.tab(a, R.id.navigation_locations);
        // A new customer's locations tab already has one editable location, which is named before
        // a second one is added.
        type(a, R.id.locations_list, "Description", "Kiosk");
        a.findViewById(R.id.add_location_button).performClick();
        // After Add, the selector holds two entries and the typing below goes into the new one.
        waitFor(() -> a.<Spinner>findViewById(R.id.location_selector).getCount() == 2);
        type(a, R.id.locations_list, "Description", "Yard");
        Screen.pressRowButton(a, R.id.locations_list, "Delete");
        assertEquals("Are you sure you want to delete this location?", answer(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> a.<Spinner>findViewById(R.id.location_selector).getCount() == 1);
        // Deleting one of a new customer's two locations must neither finish the screen nor drop
        // the first location.
        assertFalse("the new customer stays open for editing", a.isFinishing());
        shows(a, R.id.locations_list, "Description", "Kiosk");
    }
}
