/*
 * Tests the daily call screen. CallsFixture logs in and syncs the day's calls, then each test
 * opens DailyCallActivity for one customer's call and taps its call home, task circle and dialogs.
 * Outcomes are read back from the content provider. These cover whether the call row's started and
 * completed columns are set, the location exceptions recorded with entry and exit events, task
 * tracking rows and the unsubmitted-calls outbox. Location is fed through TestApp, and active
 * check-in is enforced where distance from the customer matters. The last test skips the screen,
 * starts and completes a call through provider URIs, runs an upload sync and checks the server
 * state held by the sync adapter test.
 */
package com.zennovel.morpheus.activities.daily_calls;

import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.GROCER;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.MARKET;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.callFor;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.enforceActiveCheckin;
import static com.zennovel.morpheus.testing.TestApp.feedLocation;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.grantLocationPermission;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.logInAndSyncToday;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.nextStarted;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.openCall;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.pressDialogButton;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.rowWithText;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.tapTask;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import com.zennovel.morpheus.data.db.MorpheusContentProvider;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapterTest;
import com.zennovel.morpheus.utility.AppUtility;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.assets.AssetsActivity;
import com.zennovel.morpheus.activities.customers.CustomerDetailsActivity;
import com.zennovel.morpheus.activities.library.LibraryActivity;
import com.zennovel.morpheus.activities.merchandisers.MerchandisersActivity;
import com.zennovel.morpheus.activities.modal_activities.MapViewActivity;
import com.zennovel.morpheus.activities.sales_orders.OrdersActivity;
import com.zennovel.morpheus.activities.sales_orders.ProductsActivity;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass.TrackingTypes;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.fragments.customer.CustomerCommentsFragment;
import com.zennovel.morpheus.fragments.daily_calls.CallAuditListFragment;
import com.zennovel.morpheus.testing.TestApp;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** F3 open a call, F4 contact the customer, F5 check in, F6 run its tasks, F7 report and check out. */
@RunWith(RobolectricTestRunner.class)
public class DailyCallActivityTest {

    private static CustomerClass customer(long id) {
        // Loads the customer through CustomerClass; the tests use its name, locations and contacts
        // as the values the screen should show.
        return CustomerClass.loadCustomerWithID(id, true, TestApp.app());
    }

    private static String text(DailyCallActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Queries the call's row and asserts that it exists. The returned cursor sits on that row, and
     * the caller closes it, as started and completed do with try-with-resources.
     */
    private static Cursor call(long callID) {
        Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.DailyCallEntry.buildDailyCallUri(callID), null, null, null, null);
        assertTrue(c.moveToFirst());
        return c;
    }

    private static boolean started(long callID) {
        try (Cursor c = call(callID)) {
            // A call counts as started once its call_started column is not null; completed checks
            // call_completed the same way.
            return !c.isNull(c.getColumnIndexOrThrow("call_started"));
        }
    }

    private static boolean completed(long callID) {
        try (Cursor c = call(callID)) {
            return !c.isNull(c.getColumnIndexOrThrow("call_completed"));
        }
    }

    /** The motivation of the exception recorded with the call's location event, or null when none. */
    private static String exceptionReason(long callID, String event) {
        // Finds the location recorded for this call and event, asserting that one exists. It then
        // returns the motivation of the first exception linked to that location, or null when
        // there is none.
        try (Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.UserLocationEntry.CONTENT_URI, null,
                "location_call = ? AND location_event = ?", new String[] {Long.toString(callID), event}, null)) {
            assertTrue("no " + event + " location for the call", c.moveToFirst());
            long locationID = c.getLong(c.getColumnIndexOrThrow("_id"));
            try (Cursor e = TestApp.app().getContentResolver().query(
                    MorpheusContract.UserLocationExceptionEntry.buildExceptionsForLocation(locationID), null, null, null, null)) {
                return e != null && e.moveToFirst() ? e.getString(e.getColumnIndexOrThrow("motivation")) : null;
            }
        }
    }

    private static CustomerContactClass firstContact(long customerID) {
        // Asserts that the customer has at least one contact and builds the first row returned.
        try (Cursor c = TestApp.app().getContentResolver().query(
                MorpheusContract.CustomerContactEntry.buildCustomerContactForCustomerUri(customerID), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            return new CustomerContactClass(c);
        }
    }

    private static LatLng door(long customerID) {
        // The customer's first location serves as the door, and the distance tests offset from it.
        return customer(customerID).customerLocations.get(0).locationCoordinate;
    }

    @Test
    public void callHomeShowsTheCustomerCardAndTheTasksOnAnArc() throws Exception {
        logInAndSyncToday(1);
        ActivityController<DailyCallActivity> c = openCall(GROCER);
        DailyCallActivity activity = c.get();
        CustomerClass grocer = customer(GROCER);

        assertEquals(grocer.customerName, text(activity, R.id.customer_details_name));
        CustomerLocationClass billing = null;
        // Picks the last location flagged as default billing, or the first location when none is
        // flagged. The shown address must start with that location's first line followed by a
        // newline.
        for (CustomerLocationClass l : grocer.customerLocations) if (billing == null || Boolean.TRUE.equals(l.locationDefaultBilling)) billing = l;
        assertTrue(text(activity, R.id.customer_address).startsWith(billing.locationAddress1 + "\n"));
        CustomerContactClass contact = firstContact(GROCER);
        assertEquals(contact.contactFirstName + " " + contact.contactLastName, text(activity, R.id.customer_contact_name));
        // Before check-in the action button offers Start and the call timer is hidden.
        assertEquals(activity.getString(R.string.daily_call_start_button), text(activity, R.id.call_action_button_title));
        assertEquals(View.GONE, activity.findViewById(R.id.call_time_button).getVisibility());

        // customer info, the audits, comments: the middle task sits at the top of the arc, its neighbours either side
        RecyclerView circle = activity.findViewById(R.id.task_list_view);
        assertEquals(5, circle.getAdapter().getItemCount());
        // The three task rows are looked up by title among the five adapter items.
        View info = rowWithText(circle, activity.getString(R.string.daily_call_task_title_customer_info));
        View audit = rowWithText(circle, activity.getString(R.string.daily_call_task_title_audit));
        View comments = rowWithText(circle, activity.getString(R.string.daily_call_task_title_comments));
        // The audit row sits higher than its neighbours, which share a top and lie to its left and
        // right.
        assertTrue(audit.getTop() < info.getTop());
        assertEquals(info.getTop(), comments.getTop());
        assertTrue(info.getLeft() < audit.getLeft() && audit.getLeft() < comments.getLeft());
        // The neighbours' centres must be equally far from the circle's centre, within one pixel.
        // With a width of 1000 the centre is 500, so an info centre at 300 needs a comments centre
        // near 700.
        int centre = circle.getWidth() / 2;
        assertEquals(centre - (info.getLeft() + info.getWidth() / 2), (comments.getLeft() + comments.getWidth() / 2) - centre, 1);
        // the compulsory audit is still to do
        assertEquals(View.VISIBLE, audit.findViewById(R.id.task_action).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void contactButtonsCallMailMapAndShowTheContacts() throws Exception {
        logInAndSyncToday(1);
        ActivityController<DailyCallActivity> c = openCall(GROCER);
        DailyCallActivity activity = c.get();
        CustomerClass grocer = customer(GROCER);
        CustomerContactClass contact = firstContact(GROCER);

        // phone: the CALL_PHONE permission is asked for first, and the call placed once granted
        activity.findViewById(R.id.call_phone_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // The next started intent is the permission request, which shows that no call intent has
        // been sent yet.
        assertEquals("no call before the permission", "android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(activity).getAction());
        // The grant is made on the shadow application and then reported to the activity, and the
        // activity then places the call.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        TestApp.waitFor(() -> true);
        Intent phone = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, phone.getAction());
        // The dialled number is the contact's phone with surrounding spaces trimmed.
        assertEquals("tel:" + contact.contactPhone.trim(), phone.getData().toString());

        activity.findViewById(R.id.call_mail_button).performClick();
        // Mail goes through a chooser wrapping a SENDTO intent whose mailto address is the
        // contact's email.
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(contact.contactEmail, mail.getData().getSchemeSpecificPart());

        activity.findViewById(R.id.call_map_button).performClick();
        // The map button opens MapViewActivity, titled with the customer's name.
        Intent map = nextStarted(activity);
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(grocer.customerName, map.getStringExtra("map_title"));

        activity.findViewById(R.id.contact_container).performClick();
        // Tapping the contact card opens the customer details on its contacts page.
        Intent contacts = nextStarted(activity);
        assertEquals(CustomerDetailsActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(GROCER, contacts.getLongExtra("customer_details_activity.customer_id", -1));
        assertEquals(CustomerDetailsActivity.CUSTOMER_DETAILS_CONTACTS, contacts.getIntExtra("customer_details_activity.default_page", -1));
        c.pause().stop().destroy();
    }

    @Test
    public void activeCheckInAwayFromTheCustomerRecordsTheReasonAndStartsTheCall() throws Exception {
        logInAndSyncToday(1);
        // With active check-in enforced and location permission granted, tapping the call button
        // checks the fed position against the customer's locations.
        enforceActiveCheckin();
        grantLocationPermission();
        long grocerCall = callFor(GROCER);
        ActivityController<DailyCallActivity> c = openCall(GROCER);
        DailyCallActivity activity = c.get();
        LatLng door = door(GROCER);
        // At about 111 kilometres per degree of latitude, 0.018 degrees is close to 2000 metres.
        // The message must therefore give a distance from 1900 to 2099 m.
        feedLocation(door.latitude + 0.018, door.longitude);   // two kilometres north

        activity.findViewById(R.id.call_button).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogActiveCheckinFragment") != null);
        View checkin = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogActiveCheckinFragment")).requireView();
        assertEquals(activity.getString(R.string.active_checkin_exception_user_header),
                ((TextView) checkin.findViewById(R.id.checkin_location_error_header)).getText().toString());
        String distance = ((TextView) checkin.findViewById(R.id.checkin_location_error_message)).getText().toString();
        assertTrue(distance, distance.matches("You are (19|20)[0-9]{2} m from the closest customer location."));

        ((EditText) checkin.findViewById(R.id.location_motivation_reason_text_box)).setText("Road closed, parked round the corner");
        // The check-in dialog's action only leads to a confirmation; the call starts once the
        // confirmation's positive button is pressed.
        checkin.findViewById(R.id.action_button).performClick();
        assertFalse("asks to confirm first", started(grocerCall));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertTrue(started(grocerCall));
        // The motivation is stored as an exception on the call's store_entry location, and the
        // customer becomes the current customer.
        assertEquals("Road closed, parked round the corner", exceptionReason(grocerCall, "store_entry"));
        assertEquals(Long.valueOf(GROCER), PreferencesClass.Companion.getCurrentCustomerID(TestApp.app()));
        // A started call changes the action to Done and shows the timer.
        assertEquals(activity.getString(R.string.daily_call_done_button), text(activity, R.id.call_action_button_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_time_button).getVisibility());
        String before = text(activity, R.id.call_time_button);
        // Sleeping a real second and then advancing the main looper by a second lets the timer
        // tick, so its text must have changed.
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNotEquals("the timer runs", before, text(activity, R.id.call_time_button));
        c.pause().stop().destroy();
    }

    @Test
    public void theCheckInDialogOpenWhenTheCallIsRecreatedClosesAndCheckInOpensItAgain() throws Exception {
        logInAndSyncToday(1);
        enforceActiveCheckin();
        ActivityController<DailyCallActivity> c = openCall(GROCER);
        c.get().findViewById(R.id.call_button).performClick();
        // The check-in dialog is not restored after recreation; tapping the call button on the new
        // activity must open it again.
        TestApp.waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag("DialogActiveCheckinFragment") != null);
        DailyCallActivity activity = c.recreate().get();   // e.g. the phone turned
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogActiveCheckinFragment") == null);
        activity.findViewById(R.id.call_button).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogActiveCheckinFragment") != null);
        c.pause().stop().destroy();
    }

    @Test
    public void everyTaskOnTheCircleOpensItsScreenAndLogsItsVisit() throws Exception {
        logInAndSyncToday(1, 3, 5, 6, 8);
        // A wider sync gives the circle the tasks listed in the assertion below, and price lists
        // are synced as well.
        new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), UserClass.getCurrentUser(TestApp.app())).updatePriceLists();
        long grocerCall = callFor(GROCER);
        ActivityController<DailyCallActivity> c = openCall(GROCER);
        DailyCallActivity activity = c.get();
        assertEquals("info, audit, view orders, order, assets, tasks, library, comments", 15,
                ((RecyclerView) activity.findViewById(R.id.task_list_view)).getAdapter().getItemCount());

        // before the call is started the audit asks to check in; "Not Now" opens it all the same
        tapTask(activity, activity.getString(R.string.daily_call_task_title_audit));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(started(grocerCall));
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CallAuditListFragment);
        // Popping the audit screen returns to the call home so the next task can be tapped.
        activity.getSupportFragmentManager().popBackStackImmediate();

        tapTask(activity, activity.getString(R.string.daily_call_task_title_customer_info));
        // Each task either starts an activity, read here as the next started intent, or replaces
        // the container. Those that log a visit must leave a tracking row of their type for the
        // call.
        Intent info = nextStarted(activity);
        assertEquals(CustomerDetailsActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(GROCER, info.getLongExtra(CustomerDetailsActivity.EXTRA_CUSTOMER_ID, -1));
        // A positive task instance id shows the screen was opened as part of a task.
        assertTrue(info.getLongExtra(CustomerDetailsActivity.EXTRA_TASK_INSTANCE_ID, -1) > 0);
        assertTrue(tracked(grocerCall, TrackingTypes.CustomerInfoView));

        tapTask(activity, activity.getString(R.string.daily_call_task_title_view_orders));
        Intent orders = nextStarted(activity);
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(GROCER, orders.getLongExtra("orders_activity.customer_id", -1));
        assertTrue(orders.getLongExtra("orders_activity.task_instance_id", -1) > 0);

        tapTask(activity, activity.getString(R.string.daily_call_task_title_sales_orders));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);   // the order too asks to check in first
        Intent order = nextStarted(activity);
        assertEquals(ProductsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(GROCER, order.getLongExtra("products_activity.customer_id", -1));
        assertTrue(order.getLongExtra("products_activity.task_instance_id", -1) > 0);
        // An order placed from a call is not a free-stock order, so the flag extra must be absent.
        assertFalse(order.hasExtra("products_activity.free_stock_order"));

        tapTask(activity, activity.getString(R.string.daily_call_task_title_assets));
        Intent assets = nextStarted(activity);
        assertEquals(AssetsActivity.class.getName(), assets.getComponent().getClassName());
        assertEquals(GROCER, assets.getLongExtra(AssetsActivity.EXTRA_CUSTOMER_ID, -1));
        assertTrue(tracked(grocerCall, TrackingTypes.CustomerAssetsView));

        tapTask(activity, activity.getString(R.string.daily_call_task_title_tasks));
        Intent tasks = nextStarted(activity);
        assertEquals(MerchandisersActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(GROCER, tasks.getLongExtra(MerchandisersActivity.EXTRA_CUSTOMER_ID, -1));
        // The tasks entry opens MerchandisersActivity in its tasks function.
        assertEquals(MerchandisersActivity.FUNCTION_TYPE_TASKS, tasks.getIntExtra(MerchandisersActivity.EXTRA_FUNCTION, -1));

        tapTask(activity, activity.getString(R.string.daily_call_task_title_prep_info));
        Intent library = nextStarted(activity);
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
        assertEquals(GROCER, library.getLongExtra(LibraryActivity.EXTRA_CUSTOMER_ID, -1));
        assertTrue(tracked(grocerCall, TrackingTypes.LibraryView));

        tapTask(activity, activity.getString(R.string.daily_call_task_title_comments));
        // Comments, like the audit, asks for check-in first and then shows in the container.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CustomerCommentsFragment);
        assertTrue(tracked(grocerCall, TrackingTypes.CommentsView));
        c.pause().stop().destroy();
    }

    @Test
    public void aTaskScreenOpenWhenTheCallIsRecreatedGivesWayToTheCallHomeAndBackLeaves() throws Exception {
        logInAndSyncToday(1);
        ActivityController<DailyCallActivity> c = openCall(GROCER);
        tapTask(c.get(), c.get().getString(R.string.daily_call_task_title_audit));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        TestApp.waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof CallAuditListFragment);
        // After recreation the call home is shown instead of the audit screen. Back must then
        // finish the activity rather than reveal a second call home.
        DailyCallActivity activity = c.recreate().get();   // e.g. the phone turned
        TestApp.waitFor(() -> activity.findViewById(R.id.customer_container).getVisibility() == View.VISIBLE);
        assertEquals(customer(GROCER).customerName, text(activity, R.id.customer_details_name));
        activity.onBackPressed();
        assertTrue("Back leaves the call, no second call home", activity.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void callReportChecksTasksAndLocationThenChecksOutIntoTheOutbox() throws Exception {
        logInAndSyncToday(1);
        enforceActiveCheckin();
        grantLocationPermission();

        // at the market's door the call starts after a plain confirmation
        long marketCall = callFor(MARKET);
        ActivityController<DailyCallActivity> c = openCall(MARKET);
        DailyCallActivity activity = c.get();
        LatLng door = door(MARKET);
        // Fed at the door itself, the check-in needs only a confirmation and records no exception.
        feedLocation(door.latitude, door.longitude);
        activity.findViewById(R.id.call_button).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(started(marketCall));
        assertNull("no exception at the door", exceptionReason(marketCall, "store_entry"));

        // the report: both tasks (customer info visited at the door, comments) done, so Done is offered
        activity.findViewById(R.id.call_button).performClick();
        TestApp.waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("DialogCallReportFragment");
            return f != null && f.getView() != null && f.requireView().findViewById(R.id.call_report_loading_window).getVisibility() == View.GONE;
        });
        View report = activity.getSupportFragmentManager().findFragmentByTag("DialogCallReportFragment").requireView();
        assertEquals(customer(MARKET).customerName, ((TextView) report.findViewById(R.id.call_customer)).getText().toString());
        assertEquals(View.VISIBLE, report.findViewById(R.id.done_button).getVisibility());
        String done = ((TextView) report.findViewById(R.id.completed_text)).getText().toString();
        // The backreference needs both numbers to be equal, so "2 of 2 completed" passes and "1 of
        // 2 completed" fails.
        assertTrue(done, done.matches("(\\d+) of \\1 completed"));

        // walked away before checking out: a reason is asked for and recorded with the exit
        feedLocation(door.latitude + 0.018, door.longitude);
        // Moving away makes the report show the checkout exception, and Done then asks for a
        // motivation before anything is completed.
        assertEquals(View.VISIBLE, report.findViewById(R.id.call_checkout_exception).getVisibility());
        report.findViewById(R.id.done_button).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.motivation_capture).getVisibility());
        assertFalse(completed(marketCall));
        ((EditText) report.findViewById(R.id.motivation_text_box)).setText("Called away to the depot");
        report.findViewById(R.id.motivation_done_button).performClick();
        // The motivation leads to a confirmation, and its positive button completes the call.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertTrue(completed(marketCall));
        assertTrue(activity.isFinishing());
        // Checking out clears the current customer, records the motivation on the store_exit
        // location and finishes the activity.
        assertNull(PreferencesClass.Companion.getCurrentCustomerID(TestApp.app()));
        assertEquals("Called away to the depot", exceptionReason(marketCall, "store_exit"));
        boolean queued = false;
        // Scans the unsubmitted calls for this call's id; the loop ORs each comparison, so a
        // single match is enough.
        try (Cursor outbox = TestApp.app().getContentResolver().query(MorpheusContract.DailyCallEntry.buildUnsubmittedCallsUri(), null, null, null, null)) {
            while (outbox.moveToNext()) queued |= outbox.getLong(outbox.getColumnIndexOrThrow("_id")) == marketCall;
        }
        assertTrue("the completed call waits in the outbox", queued);
        c.pause().stop().destroy();
    }

    @Test
    public void uploadSyncSendsTheCheckedOutVisitAndMarksTheCallSubmitted() throws Exception {
        logInAndSyncToday(1);
        long marketCall = callFor(MARKET);
        // Truncates now to whole seconds and goes back 90 minutes. For example, 1,000,123,456 ms
        // becomes 1,000,123,000 and then 994,723,000, so start / 1000 is an exact number of
        // seconds.
        long start = System.currentTimeMillis() / 1000 * 1000 - 5_400_000;   // whole seconds, tells this run's visit
        ContentResolver cr = TestApp.app().getContentResolver();
        // Starts and completes the call directly through provider URIs, 30 minutes apart, which
        // puts it in the outbox without using the screen.
        cr.update(MorpheusContract.DailyCallEntry.buildStartCallUri(marketCall, new Date(start)), null, null, null);
        cr.update(MorpheusContract.DailyCallEntry.buildCompleteCallUri(marketCall, new Date(start + 1_800_000)), null, null, null);
        int outbox = MorpheusContentProvider.getSubmissionCount(TestApp.app());
        assertTrue(unsubmitted(marketCall));

        AppUtility.requestUploadSync(TestApp.app());
        // The upload request is queued with the content resolver. The sync is run here with the
        // extras recorded for the test account and the content authority.
        MorpheusSyncAdapterTest.performSync(ShadowContentResolver.getStatus(MorpheusSyncAdapterTest.account(),
                TestApp.app().getString(R.string.content_authority)).syncExtras);

        JSONObject visit = null;
        JSONArray visits = MorpheusSyncAdapterTest.stubState().getJSONArray("visits");
        for (int i = 0; i < visits.length(); i++) {
            JSONObject v = visits.getJSONObject(i);
            // Picks the visit for the market whose start time, in seconds, equals this run's
            // start.
            if (v.optLong("customer_id") == MARKET && v.optLong("start_time") == start / 1000) visit = v;
        }
        assertNotNull("the stand-in holds the visit", visit);
        // The completion 1,800,000 ms after the start appears as an end time 1800 seconds after
        // it.
        assertEquals(start / 1000 + 1800, visit.getLong("end_time"));
        assertFalse("submitted", unsubmitted(marketCall));
        // The submitted call leaves the outbox, so the submission count drops by exactly one.
        assertEquals(outbox - 1, (int) MorpheusContentProvider.getSubmissionCount(TestApp.app()));
    }

    /**
     * Returns true when the call's id is among the unsubmitted calls. It returns at the first
     * match, and the cursor is closed either way.
     */
    private static boolean unsubmitted(long callID) {
        try (Cursor outbox = TestApp.app().getContentResolver().query(MorpheusContract.DailyCallEntry.buildUnsubmittedCallsUri(), null, null, null, null)) {
            while (outbox.moveToNext()) {
                if (outbox.getLong(outbox.getColumnIndexOrThrow("_id")) == callID) return true;
            }
        }
        return false;
    }
}
