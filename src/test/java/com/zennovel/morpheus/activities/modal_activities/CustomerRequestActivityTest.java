/*
 * Robolectric tests of CustomerRequestActivity reached from two screens: the customer list's
 * new-customer flow and the daily calls toolbar. request() runs the common path of search, select
 * one row, press request, and returns the finishing activity so its result can be read from the
 * shadow. stored() checks the local customer table by ID before and after, to show what the
 * request wrote.
 */
package com.zennovel.morpheus.activities.modal_activities;

import static com.zennovel.morpheus.activities.customers.Screen.item;
import static com.zennovel.morpheus.activities.customers.Screen.message;
import static com.zennovel.morpheus.testing.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.customers.CustomerListActivity;
import com.zennovel.morpheus.activities.customers.Screen;
import com.zennovel.morpheus.activities.daily_calls.DailyCallsActivity;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** D4 collect an existing server customer; E4 request customers into today's calls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CustomerRequestActivityTest {

    private static boolean stored(long customerID) {
        try (Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.CustomerEntry.buildCustomerUri(customerID), null, null, null, null)) {
            // A null cursor or one with no first row both count as not stored; try-with-resources
            // closes the cursor.
            return c != null && c.moveToFirst();
        }
    }

    /** Searches the server, selects the named customer and requests it; returns the finished screen. */
    private static CustomerRequestActivity request(Intent intent, String search, String name) {
        CustomerRequestActivity r = Robolectric.buildActivity(CustomerRequestActivity.class, intent).setup().get();
        TextView page = r.findViewById(R.id.page_display);
        // Non-empty page text means the first page of results has loaded, so the search field is
        // ready.
        waitFor(() -> page.getText().length() > 0);
        ((EditText) r.findViewById(R.id.customer_search_text)).setText(search);
        r.findViewById(R.id.search_button).performClick();
        // The exact "1–1 of 1" text (with an en dash) requires the search to narrow the results to
        // a single customer.
        waitFor(() -> page.getText().toString().equals("1–1 of 1"));
        item(r, R.id.customer_list, R.id.customer_name, name).performClick();
        assertEquals("1 selected", ((TextView) r.findViewById(R.id.selected_display)).getText().toString());
        r.findViewById(R.id.request_button).performClick();
        // Finishing after the request means the activity has set its result.
        waitFor(r::isFinishing);
        return r;
    }

    @Test
    public void collectsAnExistingServerCustomerFromTheCustomerList() {
        TestApp.logIn();
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        list.findViewById(R.id.new_customer_button).performClick();
        Screen.answer(DialogInterface.BUTTON_POSITIVE);   // "Existing": after the server check
        Intent[] started = new Intent[1];
        // The lambda cannot assign a local variable, so the one-element array carries out the
        // intent the shadow pops; waiting ends once an intent was started.
        waitFor(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        // The default of true means a missing extra fails this check too, so the extra must be
        // present and false.
        assertFalse(started[0].getBooleanExtra(CustomerRequestActivity.PARAMETER_REQUEST_TO_DAILY_CALLS, true));
        assertFalse(stored(104));

        CustomerRequestActivity r = request(started[0], "valley", "Valley Hardware");
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        // The -1 defaults tell a missing extra apart from a count of zero.
        assertEquals(1, shadowOf(r).getResultIntent().getIntExtra(CustomerRequestActivity.EXTRA_SUCCESS, -1));
        assertEquals(0, shadowOf(r).getResultIntent().getIntExtra(CustomerRequestActivity.EXTRA_FAILS, -1));
        assertTrue("collected into the local customers", stored(104));
    }

    @Test
    public void requestsACustomerIntoTodaysCallsAndReportsTheCounts() {
        TestApp.logIn();
        DailyCallsActivity calls = Robolectric.buildActivity(DailyCallsActivity.class).setup().get();
        waitFor(() -> calls.findViewById(R.id.toolbar_view_request) != null);
        calls.findViewById(R.id.toolbar_view_request).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(calls).getNextStartedActivityForResult()) != null);

        CustomerRequestActivity r = request(started[0].intent, "central superstore", "Central Superstore");
        // Robolectric does not return results by itself; feeding the request's result code and
        // intent back makes DailyCallsActivity handle it and show the counts dialog.
        shadowOf(calls).receiveResult(started[0].intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals("Customers added to your calls: 1. Customers that could not be added: 0.", message(Screen.dialog()));
        assertTrue(stored(105));
        // Filtering daily calls by the customer column for 105 finds calls for the requested
        // customer only.
        try (Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.DailyCallEntry.CONTENT_URI, null,
                MorpheusContract.DailyCallEntry.COLUMN_CALL_CUSTOMER + " = ?", new String[] {"105"}, null)) {
            assertTrue("a call for the requested customer", c.getCount() > 0);
        }
    }
}
