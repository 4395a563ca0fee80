/*
 * Robolectric tests drive CustomerDetailsActivity through its details, contacts and locations
 * pages, then check both what the screen shows and which rows the content provider holds
 * afterwards. Each test logs in through TestApp, and most seed customers with
 * MorpheusSync.updateCustomers. The activity is then opened directly from an intent, or reached by
 * clicking through CustomerListActivity or DailyCallsActivity and building it from the intent they
 * started. Screen helpers type into labelled rows, read shown values and answer dialogs, while
 * column and count query the provider to confirm what was queued, flagged or deleted. Controllers
 * made by open are kept in the static opened list and torn down after every test.
 */
package com.zennovel.morpheus.activities.customers;

import static com.zennovel.morpheus.activities.customers.Screen.answer;
import static com.zennovel.morpheus.activities.customers.Screen.ok;
import static com.zennovel.morpheus.activities.customers.Screen.shown;
import static com.zennovel.morpheus.activities.customers.Screen.shows;
import static com.zennovel.morpheus.activities.customers.Screen.type;
import static com.zennovel.morpheus.activities.customers.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.fragments.dialog.DialogDatePickerFragment;
import com.zennovel.morpheus.utility.data_types.ParcelLongPair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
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

/**
 * D3 create a customer offline; E5 add a new customer from the call list and request a call for it;
 * E1 cancel edits and new customers; E2 contacts; E6 synced changes reach an open screen.
 */
@RunWith(RobolectricTestRunner.class)

public class CustomerDetailsActivityTest {

    /** Activities opened by {@link #open}, destroyed after each test so their change receivers go. */
    static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * Runs after every test in pause, stop, destroy order; clearing the static list afterwards
     * stops the next test from destroying the same controllers again. Activities built directly
     * with Robolectric.buildActivity, as in the first two tests, are never added here.
     */
    @org.junit.After
    public void closeOpened() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /** Logs in and stores the customers as a sync does. */
    static void logInWith(Long... customerIDs) throws Exception {
        // The varargs become a mutable ArrayList of Long for updateCustomers; with no IDs the call
        // still runs, just with an empty list.
        UserClass user = TestApp.logIn();
        new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user)
                .updateCustomers(new ArrayList<>(Arrays.asList(customerIDs)), false, null);
    }

    /** CustomerDetailsActivity as CustomerSingleActivity and the call tasks start it, once its page is shown. */
    static CustomerDetailsActivity open(long customerID, int page) {
        // The page extra picks the starting tab, e.g. CUSTOMER_DETAILS_CONTACTS makes the contacts
        // list the first page shown, which the contacts and sync tests rely on before any tab
        // switch.
        Intent intent = new Intent(TestApp.app(), CustomerDetailsActivity.class);
        intent.putExtra(CustomerDetailsActivity.EXTRA_CUSTOMER_ID, customerID);
        intent.putExtra(CustomerDetailsActivity.EXTRA_DEFAULT_PAGE, page);
        return open(intent);
    }

    static CustomerDetailsActivity open(Intent intent) {
        // setup() runs create, start, post-create, resume and visible in order; the controller is
        // recorded before the wait so closeOpened can still destroy it if the wait fails.
        ActivityController<CustomerDetailsActivity> c = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup();
        opened.add(c);
        CustomerDetailsActivity a = c.get();
        // A visible navigation_view is taken as the sign that the page is ready, so callers can
        // look up rows of the chosen page as soon as this returns.
        waitFor(() -> a.findViewById(R.id.navigation_view).getVisibility() == View.VISIBLE);
        return a;
    }

    static void tab(CustomerDetailsActivity a, int item) {
        // Selecting the item switches pages as a tap on the bottom bar would; callers still wait
        // for a view of the new page where they need one.
        a.<BottomNavigationView>findViewById(R.id.navigation_view).setSelectedItemId(item);
    }

    static Button right(CustomerDetailsActivity a) {
        // The tests rely on this one button changing role with the mode: its text reads Edit when
        // viewing, Save when editing, and Save & Request when started from the call list.
        return a.findViewById(R.id.bar_right_button);
    }

    /** Rewrites a stored row through its model, as the sync stores what it downloads. */
    static <T> void store(Uri query, java.util.function.Function<Cursor, T> read, java.util.function.Consumer<T> change,
                          java.util.function.Function<T, ContentValues> values, Uri row) {
        // The record is read from the first row of query but written to row, so the two URIs must
        // name the same record for the change to land where the test expects.
        T record;
        try (Cursor c = TestApp.app().getContentResolver().query(query, null, null, null, null)) {
            // Fails the test at once when query returns no rows, instead of handing an
            // unpositioned cursor to read.
            assertTrue(c.moveToFirst());
            record = read.apply(c);
        }
        // The change is applied after the try block, so the cursor is already closed when the
        // update runs.
        change.accept(record);
        // Exactly one updated row is required, e.g. syncedChangesReloadTheOpenPage reads customer
        // 103's contacts but writes to the row built from 1103, so any mismatch between the two
        // URIs fails here.
        assertEquals(1, TestApp.app().getContentResolver().update(row, values.apply(record), null, null));
    }

    /** The values of a column in the rows of a query. */
    static List<String> column(Uri uri, String column) {
        // Returns an empty list when the query finds nothing or gives a null cursor. Every value
        // is read with getString, so numeric columns come back as text; that is why contact_edited
        // is compared with "1" and _id with "103".
        List<String> values = new ArrayList<>();
        try (Cursor c = TestApp.app().getContentResolver().query(uri, null, null, null, null)) {
            while (c != null && c.moveToNext()) values.add(c.getString(c.getColumnIndexOrThrow(column)));
        }
        return values;
    }

    /**
     * Each ID becomes a pair whose second value is null, e.g. kept(1203, 1204) yields (1203, null)
     * and (1204, null).
     */
    static ArrayList<ParcelLongPair> kept(long... ids) {
        ArrayList<ParcelLongPair> pairs = new ArrayList<>();
        for (long id : ids) pairs.add(new ParcelLongPair(id, null));
        return pairs;
    }

    /** What MorpheusSync sends after storing customers (records that kept their IDs). */
    static void broadcastChanges(ArrayList<ParcelLongPair> customers, ArrayList<ParcelLongPair> contacts, ArrayList<ParcelLongPair> locations) {
        // The action and extra keys are written out as literals here, so they must match what the
        // activity's receiver listens for and reads. Sending through LocalBroadcastManager means
        // only receivers registered with it in this process get the intent.
        Intent intent = new Intent("broadcast_customer_changed");
        intent.putParcelableArrayListExtra("changes_customers", customers);
        intent.putParcelableArrayListExtra("changes_customer_contacts", contacts);
        intent.putParcelableArrayListExtra("changes_customer_locations", locations);
        LocalBroadcastManager.getInstance(TestApp.app()).sendBroadcast(intent);
    }

    /**
     * Walks every row from buildCustomerForSubmit(true) and returns the _id of the first whose
     * customer_name equals name, or null when none matches, so a save that never reached that
     * query shows up as null.
     */
    static Long newCustomerNamed(String name) {
        ContentResolver cr = TestApp.app().getContentResolver();
        try (Cursor c = cr.query(MorpheusContract.CustomerEntry.buildCustomerForSubmit(true), null, null, null, null)) {
            while (c.moveToNext()) {
                if (name.equals(c.getString(c.getColumnIndexOrThrow("customer_name")))) return c.getLong(c.getColumnIndexOrThrow("_id"));
            }
        }
        return null;
    }

    /**
     * A null cursor counts as zero rows, so 0 covers both an empty result and a query that
     * returned no cursor.
     */
    static int count(android.net.Uri uri) {
        try (Cursor c = TestApp.app().getContentResolver().query(uri, null, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void newCustomerIsSavedOnlyWithANameANamedContactAndADescribedLocation() {
        // No customers are seeded; the details screen is reached the way a user reaches it, from
        // the list's new-customer button and its dialog.
        TestApp.logIn();
        Screen.frameByFrame();
        ActivityController<CustomerListActivity> list = Robolectric.buildActivity(CustomerListActivity.class).setup();
        list.get().findViewById(R.id.new_customer_button).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);   // "New"
        // The list only starts the activity here; building it from the captured intent gives the
        // details screen exactly the extras the list put on it.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), intent.getComponent().getClassName());

        // Built directly rather than through open, so it never goes into opened and closeOpened
        // does not destroy it.
        CustomerDetailsActivity a = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
        Button right = a.findViewById(R.id.bar_right_button);
        waitFor(() -> a.findViewById(R.id.details_list) != null);
        assertEquals("opens in editing", "Save", right.getText().toString());

        // Each Save press is expected to stop at the first missing piece, in this order: name, a
        // contact, the contact's name, a location, the location's description. ok() returns the
        // dialog's message, so reordering the activity's checks breaks these assertions.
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
        // Save finishes the activity only after every check above passes.
        waitFor(a::isFinishing);

        // The saved customer is found by name among the buildCustomerForSubmit(true) rows, and its
        // new contact and new location are then counted under that same id.
        Long id = newCustomerNamed("Fresh Foods");
        assertTrue("complete new customer in the outbox", id != null);
        assertEquals(1, count(MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(id, true)));
        assertEquals(1, count(MorpheusContract.CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(id, true)));
    }

    @Test
    public void newCustomerFromTheCallListIsUploadedAndRequestedIntoTodaysCalls() {
        TestApp.logIn();
        Screen.frameByFrame();
        // DailyCallsActivity starts the details screen for a result, so the request is captured
        // with getNextStartedActivityForResult and the result is handed back by hand further down.
        com.zennovel.morpheus.activities.daily_calls.DailyCallsActivity calls =
                Robolectric.buildActivity(com.zennovel.morpheus.activities.daily_calls.DailyCallsActivity.class).setup().get();
        waitFor(() -> calls.findViewById(R.id.toolbar_view_add) != null);
        calls.findViewById(R.id.toolbar_view_add).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the captured request, which is needed again
        // when the result is delivered.
        waitFor(() -> (started[0] = shadowOf(calls).getNextStartedActivityForResult()) != null);

        CustomerDetailsActivity a = Robolectric.buildActivity(CustomerDetailsActivity.class, started[0].intent).setup().get();
        Button right = a.findViewById(R.id.bar_right_button);
        waitFor(() -> a.findViewById(R.id.details_list) != null);
        assertEquals("Save & Request", right.getText().toString());
        // The time suffix keeps the name distinct from any other stored customer_name, so the
        // final scan can only match this customer.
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

        // The details screen must end with RESULT_OK and EXTRA_SUCCESS set; receiveResult then
        // passes that same code and intent to DailyCallsActivity, whose dialog message confirms
        // the request.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra(CustomerDetailsActivity.EXTRA_SUCCESS, false));
        shadowOf(calls).receiveResult(started[0].intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("The new customer was added to your calls.", Screen.message(Screen.dialog()));
        // stored |= keeps the flag true once any row matches; this scan reads
        // CustomerEntry.CONTENT_URI, not the submit query that newCustomerNamed uses.
        boolean stored = false;
        try (Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.CustomerEntry.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) stored |= name.equals(c.getString(c.getColumnIndexOrThrow("customer_name")));
        }
        assertTrue("the server's customer stored locally after the request", stored);
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void cancelledEditsGiveBackTheStoredDetails() throws Exception {
        logInWith(103L);
        Screen.frameByFrame();
        CustomerDetailsActivity a = open(103, CustomerDetailsActivity.CUSTOMER_DETAILS);
        shows(a, R.id.details_list, "Trading Hours", "06:00-23:00");
        // The refit date is kept as the shown text, so the check after Cancel compares against
        // exactly what was displayed, whatever the date format.
        String refit = shown(a, R.id.details_list, "Last Refit");
        assertTrue("the stored refit date is shown", refit != null && !refit.isEmpty());

        right(a).performClick();   // Edit
        type(a, R.id.details_list, "Trading Hours", "Closed");
        Screen.row(a, R.id.details_list, "Last Refit").findViewById(R.id.edit_date_button).performClick();
        DialogDatePickerFragment[] picker = new DialogDatePickerFragment[1];
        waitFor(() -> (picker[0] = (DialogDatePickerFragment) a.getSupportFragmentManager()
                .findFragmentByTag(DialogDatePickerFragment.FRAGMENT_TAG)) != null && picker[0].getView() != null);
        // The date is set on the picker's DatePicker before Done is pressed; the expected text
        // uses the activity's DateFormat.getDateFormat so it matches the format the screen uses.
        picker[0].getView().<DatePicker>findViewById(R.id.date_picker).updateDate(2024, Calendar.MARCH, 5);
        picker[0].getView().findViewById(R.id.done_button).performClick();
        // Calendar.getInstance keeps the current time of day, which does not matter because only
        // the date part is formatted.
        Calendar picked = Calendar.getInstance();
        picked.set(2024, Calendar.MARCH, 5);
        shows(a, R.id.details_list, "Last Refit", android.text.format.DateFormat.getDateFormat(a).format(picked.getTime()));

        // Cancel while editing must ask for confirmation; the positive answer discards both the
        // typed hours and the picked date.
        a.findViewById(R.id.bar_left_button).performClick();   // Cancel
        assertEquals("Are you sure you want to discard your changes?", answer(DialogInterface.BUTTON_POSITIVE));
        // Waiting for the button to read Edit shows the screen has left editing mode before the
        // restored values are checked.
        waitFor(() -> "Edit".contentEquals(right(a).getText()));
        shows(a, R.id.details_list, "Trading Hours", "06:00-23:00");
        shows(a, R.id.details_list, "Last Refit", refit);
        // An empty _id column from buildCustomerForSubmit(false) shows the discarded edit left
        // nothing queued for upload.
        assertTrue("nothing queued", column(MorpheusContract.CustomerEntry.buildCustomerForSubmit(false), "_id").isEmpty());
        // isFinishing is checked straight after the call, without waitFor, so the finish must
        // happen within onBackPressed itself.
        a.onBackPressed();
        assertTrue("Back after a discard closes without asking again", a.isFinishing());
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void cancellingAPartlySavedNewCustomerDeletesIt() {
        TestApp.logIn();
        Screen.frameByFrame();
        ActivityController<CustomerListActivity> list = Robolectric.buildActivity(CustomerListActivity.class).setup();
        list.get().findViewById(R.id.new_customer_button).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);   // "New"
        // Opened through open, so this activity is destroyed after the test even though it
        // finishes on its own.
        CustomerDetailsActivity a = open(shadowOf(list.get()).getNextStartedActivity());
        type(a, R.id.details_list, "Name", "Half Built");
        tab(a, R.id.navigation_contacts);
        waitFor(() -> a.findViewById(R.id.add_contact_button) != null);
        a.findViewById(R.id.add_contact_button).performClick();
        type(a, R.id.contacts_list, "First Name", "Nina");
        tab(a, R.id.navigation_locations);
        type(a, R.id.locations_list, "Description", "Kiosk");
        // Back with unsaved changes offers to save; the positive answer stores the partial
        // customer and finishes the activity.
        a.onBackPressed();
        assertEquals("Do you want to save your changes to this customer?", answer(DialogInterface.BUTTON_POSITIVE));
        waitFor(a::isFinishing);

        // The list opens the incomplete customer for editing again.
        CustomerListActivity again = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        // Clicking the incomplete customer in a fresh list starts the details screen with that
        // customer's id, which the counts below use.
        Screen.item(again, R.id.customer_list_recycler, R.id.customer_name, "Half Built").performClick();
        Intent edit = shadowOf(again).getNextStartedActivity();
        // 0 is only the fallback when the extra is missing; the counts would then look under
        // customer id 0 and fail.
        long id = edit.getLongExtra(CustomerDetailsActivity.EXTRA_CUSTOMER_ID, 0);
        assertEquals(1, count(MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(id, true)));
        assertEquals(1, count(MorpheusContract.CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(id, true)));

        CustomerDetailsActivity b = open(edit);
        shows(b, R.id.details_list, "Name", "Half Built");
        // For a new customer Cancel asks a different question than for an edit. Once confirmed, it
        // removes the customer together with its new contact and new location, which the three
        // zero counts check.
        b.findViewById(R.id.bar_left_button).performClick();
        assertEquals("Are you sure you want to discard this new customer?", answer(DialogInterface.BUTTON_POSITIVE));
        assertTrue(b.isFinishing());
        assertEquals(0, count(MorpheusContract.CustomerEntry.buildNewCustomerUri(id)));
        assertEquals(0, count(MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(id, true)));
        assertEquals(0, count(MorpheusContract.CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(id, true)));
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void contactsAreEditedAddedAndDeleted() throws Exception {
        logInWith(103L);
        Screen.frameByFrame();
        // Opening straight on the contacts page means the E-mail row is available without a tab
        // switch.
        CustomerDetailsActivity a = open(103, CustomerDetailsActivity.CUSTOMER_DETAILS_CONTACTS);
        shows(a, R.id.contacts_list, "E-mail", "bea@mainstreet.test");
        right(a).performClick();   // Edit
        type(a, R.id.contacts_list, "E-mail", "bea.buyer@mainstreet.test");
        a.findViewById(R.id.add_contact_button).performClick();
        // The empty E-mail row confirms that a blank contact was added before the next typed value
        // goes in.
        shows(a, R.id.contacts_list, "E-mail", "");
        type(a, R.id.contacts_list, "First Name", "Carl");
        right(a).performClick();   // Save
        waitFor(a::isFinishing);

        // The stored contact keeps its row under buildCustomerContactForCustomerUri with the new
        // address and contact_edited set. The added contact appears only under
        // buildCustomerNewContactForCustomerUri, and the customer's own _id enters the submit
        // queue.
        assertEquals(Arrays.asList("bea.buyer@mainstreet.test"),
                column(MorpheusContract.CustomerContactEntry.buildCustomerContactForCustomerUri(103), "contact_email"));
        assertEquals(Arrays.asList("1"), column(MorpheusContract.CustomerContactEntry.buildCustomerContactForCustomerUri(103), "contact_edited"));
        assertEquals(Arrays.asList("Carl"), column(MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(103, false), "contact_first_name"));
        assertEquals("queued for upload", Arrays.asList("103"), column(MorpheusContract.CustomerEntry.buildCustomerForSubmit(false), "_id"));

        // Both are listed again; deleting flags the stored contact and removes the new one.
        CustomerDetailsActivity b = open(103, CustomerDetailsActivity.CUSTOMER_DETAILS_CONTACTS);
        shows(b, R.id.contacts_list, "First Name", "Bea");
        right(b).performClick();   // Edit
        // The first Delete hits the stored contact, which is then listed under the deleted URI
        // rather than removed. The second hits the new contact, which is removed outright, so both
        // the new and the stored contact queries end at zero.
        Screen.pressRowButton(b, R.id.contacts_list, "Delete");
        assertEquals("Are you sure you want to delete this contact?", answer(DialogInterface.BUTTON_POSITIVE));
        shows(b, R.id.contacts_list, "First Name", "Carl");
        assertEquals(Arrays.asList("Bea"), column(MorpheusContract.CustomerContactEntry.buildCustomerContactDeletedForCustomerUri(103), "contact_first_name"));
        Screen.pressRowButton(b, R.id.contacts_list, "Delete");
        assertEquals("Are you sure you want to delete this contact?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, count(MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(103, false)));
        assertEquals(0, count(MorpheusContract.CustomerContactEntry.buildCustomerContactForCustomerUri(103)));
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void syncedChangesReloadTheOpenPage() throws Exception {
        logInWith(103L);
        Screen.frameByFrame();
        CustomerDetailsActivity a = open(103, CustomerDetailsActivity.CUSTOMER_DETAILS_CONTACTS);
        shows(a, R.id.contacts_list, "E-mail", "bea@mainstreet.test");
        // The change is written through the content resolver and then announced with the broadcast
        // MorpheusSync sends; shows then expects the open page to show the new e-mail.
        store(MorpheusContract.CustomerContactEntry.buildCustomerContactForCustomerUri(103), CustomerContactClass::new,
                contact -> contact.contactEmail = "bea@market.test", contact -> contact.getContentValues(103L, false),
                MorpheusContract.CustomerContactEntry.buildCustomerContactUri(1103));
        // The same three lists go out each time, naming customer 103, contact 1103 and locations
        // 1203 and 1204, whichever of those records actually changed.
        broadcastChanges(kept(103), kept(1103), kept(1203, 1204));
        shows(a, R.id.contacts_list, "E-mail", "bea@market.test");

        // The tab is switched before each change, so the reload is checked on each of the three
        // pages in turn.
        tab(a, R.id.navigation_locations);
        shows(a, R.id.locations_list, "Description", "Store");
        store(MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri(103), CustomerLocationClass::new,
                location -> location.locationDescription = "Main Store", location -> location.getContentValues(103L, false),
                MorpheusContract.CustomerLocationEntry.buildCustomerLocationUri(1203));
        broadcastChanges(kept(103), kept(1103), kept(1203, 1204));
        shows(a, R.id.locations_list, "Description", "Main Store");

        tab(a, R.id.navigation_details);
        shows(a, R.id.details_list, "Phone", "+44 20 7000 0103");
        // For the customer itself the query and the updated row use the same URI, and
        // CustomerClass::getContentValues takes no customer ID, unlike the contact and location
        // models.
        store(MorpheusContract.CustomerEntry.buildCustomerUri(103), CustomerClass::new,
                customer -> customer.customerPhone = "+44 20 7000 9999", CustomerClass::getContentValues,
                MorpheusContract.CustomerEntry.buildCustomerUri(103));
        broadcastChanges(kept(103), kept(1103), kept(1203, 1204));
        shows(a, R.id.details_list, "Phone", "+44 20 7000 9999");
    }
}
