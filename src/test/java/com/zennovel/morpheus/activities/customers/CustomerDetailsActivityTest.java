package com.zennovel.morpheus.activities.customers;

import static com.zennovel.morpheus.activities.customers.Screen.answer;
import static com.zennovel.morpheus.activities.customers.Screen.ok;
import static com.zennovel.morpheus.activities.customers.Screen.type;
import static com.zennovel.morpheus.activities.customers.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** D3 create a customer offline; E5 add a new customer from the call list and request a call for it. */
@RunWith(RobolectricTestRunner.class)

public class CustomerDetailsActivityTest {

    static Long newCustomerNamed(String name) {
        ContentResolver cr = TestApp.app().getContentResolver();
        try (Cursor c = cr.query(MorpheusContract.CustomerEntry.buildCustomerForSubmit(true), null, null, null, null)) {
            while (c.moveToNext()) {
                if (name.equals(c.getString(c.getColumnIndexOrThrow("customer_name")))) return c.getLong(c.getColumnIndexOrThrow("_id"));
            }
        }
        return null;
    }

    static int count(android.net.Uri uri) {
        try (Cursor c = TestApp.app().getContentResolver().query(uri, null, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void newCustomerIsSavedOnlyWithANameANamedContactAndADescribedLocation() {
        TestApp.logIn();
        Screen.frameByFrame();
        ActivityController<CustomerListActivity> list = Robolectric.buildActivity(CustomerListActivity.class).setup();
        list.get().findViewById(R.id.new_customer_button).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);   // "New"
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), intent.getComponent().getClassName());

        CustomerDetailsActivity a = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
        Button right = a.findViewById(R.id.bar_right_button);
        waitFor(() -> a.findViewById(R.id.details_list) != null);
        assertEquals("opens in editing", "Save", right.getText().toString());

        right.performClick();
        assertEquals("Please enter a name for the new customer.", ok());
        type(a, R.id.details_list, "Name", "Fresh Foods");
        right.performClick();
        assertEquals("Please add at least one contact.", ok());
        waitFor(() -> a.findViewById(R.id.add_contact_button) != null);
        a.findViewById(R.id.add_contact_button).performClick();
        right.performClick();
        assertEquals("Please enter a first name or last name for contact 1.", ok());
        type(a, R.id.contacts_list, "First Name", "Nora");
        right.performClick();
        assertEquals("Please add at least one location.", ok());
        waitFor(() -> a.findViewById(R.id.location_selector) != null);
        right.performClick();   // the locations tab added an empty location
        assertEquals("Please enter a description or address for location 1.", ok());
        type(a, R.id.locations_list, "Description", "Front Shop");
        right.performClick();
        waitFor(a::isFinishing);

        Long id = newCustomerNamed("Fresh Foods");
        assertTrue("complete new customer in the outbox", id != null);
        assertEquals(1, count(MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(id, true)));
        assertEquals(1, count(MorpheusContract.CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(id, true)));
    }

    @Test
    public void newCustomerFromTheCallListIsUploadedAndRequestedIntoTodaysCalls() {
        TestApp.logIn();
        Screen.frameByFrame();
        com.zennovel.morpheus.activities.daily_calls.DailyCallsActivity calls =
                Robolectric.buildActivity(com.zennovel.morpheus.activities.daily_calls.DailyCallsActivity.class).setup().get();
        waitFor(() -> calls.findViewById(R.id.toolbar_view_add) != null);
        calls.findViewById(R.id.toolbar_view_add).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(calls).getNextStartedActivityForResult()) != null);

        CustomerDetailsActivity a = Robolectric.buildActivity(CustomerDetailsActivity.class, started[0].intent).setup().get();
        Button right = a.findViewById(R.id.bar_right_button);
        waitFor(() -> a.findViewById(R.id.details_list) != null);
        assertEquals("Save & Request", right.getText().toString());
        String name = "Corner Bakery " + System.currentTimeMillis();
        type(a, R.id.details_list, "Name", name);
        a.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.navigation_view).setSelectedItemId(R.id.navigation_contacts);
        waitFor(() -> a.findViewById(R.id.add_contact_button) != null);
        a.findViewById(R.id.add_contact_button).performClick();
        type(a, R.id.contacts_list, "First Name", "Bart");
        a.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.navigation_view).setSelectedItemId(R.id.navigation_locations);
        waitFor(() -> a.findViewById(R.id.location_selector) != null);
        type(a, R.id.locations_list, "Description", "Bakery");
        right.performClick();
        waitFor(a::isFinishing);

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra(CustomerDetailsActivity.EXTRA_SUCCESS, false));
        shadowOf(calls).receiveResult(started[0].intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("The new customer was added to your calls.", Screen.message(Screen.dialog()));
        boolean stored = false;
        try (Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.CustomerEntry.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) stored |= name.equals(c.getString(c.getColumnIndexOrThrow("customer_name")));
        }
        assertTrue("the server's customer stored locally after the request", stored);
    }
}
