/*
 * Runs MorpheusSyncAdapter the way the sync framework would, using the extras the app itself
 * requests, and checks the resulting database rows, sync dates, broadcasts and notifications.
 * Requested syncs are read back from ShadowContentResolver's status for the app's account and
 * authority, then passed to performSync. performSync runs onPerformSync on a separate thread and
 * waits for it to end. The tests cover the periodic sync the home screen sets up, the rule for
 * when a full sync is due, the first full sync after login, and an upload sync whose results are
 * confirmed by reading the server's state. Several helpers are public static for use by other
 * tests.
 */
package com.zennovel.morpheus.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.MainActivity;
import com.zennovel.morpheus.data.async_loaders.sales.orders.OrderSaver;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContentProvider;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.DateUtility;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** C1-C3: the periodic, daily (full) and upload syncs as the sync framework runs them. */
@RunWith(RobolectricTestRunner.class)
public class MorpheusSyncAdapterTest {

    private static Context app() {
        return TestApp.app();
    }

    /**
     * Other tests use this to look up sync status under the same account that the app registers.
     */
    public static Account account() {
        return MorpheusSyncAdapter.getSyncAccount(app());
    }

    private static String authority() {
        // Sync settings and requests are recorded under this authority together with the account.
        return app().getString(R.string.content_authority);
    }

    /** Runs the adapter on its own thread with the extras the app requested, as the framework does. */
    public static void performSync(Bundle extras) {
        MorpheusSyncAdapter adapter = new MorpheusSyncAdapter(app(), true);
        // A null provider client and a fresh SyncResult are passed. The outcome is judged by the
        // sync's effects, not by the result object.
        Thread t = new Thread(() -> adapter.onPerformSync(account(), extras, authority(), null, new SyncResult()));
        t.start();
        // Polls until the thread has ended, so all of the sync's writes are done when performSync
        // returns.
        TestApp.waitFor(() -> !t.isAlive());
    }

    public static int count(Uri uri) {
        Cursor c = app().getContentResolver().query(uri, null, null, null, null);
        // A null cursor counts as zero rows.
        int n = c == null ? 0 : c.getCount();
        if (c != null) c.close();
        return n;
    }

    private static Date syncDate(int key) {
        // Reads the current user afresh on each call, so it sees dates the sync has written since.
        return UserClass.getCurrentUser(app()).getSyncDateForKey(key);
    }

    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> true);
        return c;
    }

    @Test
    public void periodicSyncFromTheHomeScreenRefreshesAndEscalatesToTheFullSyncWhenDue() {
        TestApp.logIn();
        TestApp.grantLicences(6);
        ActivityController<MainActivity> main = startMain();

        // Starting the home screen must make the account syncable and set it to sync
        // automatically, with one periodic sync every 300 seconds.
        assertEquals(1, ContentResolver.getIsSyncable(account(), authority()));
        assertTrue(ContentResolver.getSyncAutomatically(account(), authority()));
        List<PeriodicSync> periodic = ContentResolver.getPeriodicSyncs(account(), authority());
        assertEquals(1, periodic.size());
        assertEquals(300, periodic.get(0).period);
        // These are the extras the framework would pass on each period, so the test reuses them to
        // run the sync.
        Bundle extras = periodic.get(0).extras;
        assertTrue(extras.getBoolean("morpheus_periodic_download_sync"));

        // a full sync ran today: the periodic sync only refreshes the user's assets
        UserClass.updateLastSyncDate(UserClass.getCurrentUser(app()), UserClass.USER_SYNC_FULL, new Date(), app().getContentResolver());
        Date full = syncDate(UserClass.USER_SYNC_FULL);
        performSync(extras);
        assertNotNull(syncDate(UserClass.USER_SYNC_USER_ASSETS));
        assertTrue(count(MorpheusContract.AssetInstanceEntry.CONTENT_URI) > 0);
        // The unchanged full-sync date and the empty customer table show that no second full sync
        // ran on the same day.
        assertEquals(full, syncDate(UserClass.USER_SYNC_FULL));
        assertEquals(0, count(MorpheusContract.CustomerEntry.CONTENT_URI));

        // no full sync yet: the same periodic sync runs the full sync after its refresh
        UserClass user = UserClass.getCurrentUser(app());
        // Clearing only the full-sync date and writing the user back makes a full sync look as if
        // it never ran.
        user.resetSyncDates(new ArrayList<>(Collections.singletonList(UserClass.USER_SYNC_FULL)));
        user.writeUserToContext(app());
        performSync(extras);
        assertNotNull(syncDate(UserClass.USER_SYNC_FULL));
        // Customers now present show that the escalated full sync ran within the same performSync
        // call.
        assertTrue(count(MorpheusContract.CustomerEntry.CONTENT_URI) > 0);
        main.pause().stop().destroy();
    }

    /** Makes the local time of day the given hour (UTC minutes kept) by choosing the default time zone. */
    private static void localHour(int hour) {
        // Wraps the hour difference into -12..11. For example, wanting 1 while UTC is at hour 22
        // gives floorMod(1 - 22 + 12, 24) - 12 = 15 - 12 = 3, so the zone is GMT+03:00, and 22 + 3
        // wraps to 1.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /**
     * A null date clears the full-sync date. Any other date is recorded as the last full sync
     * through updateLastSyncDate.
     */
    private static void lastFullSync(Date date) {
        UserClass user = UserClass.getCurrentUser(app());
        if (date == null) {
            user.resetSyncDates(new ArrayList<>(Collections.singletonList(UserClass.USER_SYNC_FULL)));
            user.writeUserToContext(app());
        } else {
            UserClass.updateLastSyncDate(user, UserClass.USER_SYNC_FULL, date, app().getContentResolver());
        }
    }

    @Test
    public void fullSyncIsDueAfterFiveInTheMorningWhenNoneRanToday() {
        TestApp.logIn();
        TimeZone saved = TimeZone.getDefault();
        try {
            localHour(12);
            // One hour before today's local midnight, that is 23:00 yesterday.
            Date yesterdayEvening = new Date(DateUtility.startOfDay(new Date()).getTime() - 3_600_000L);
            lastFullSync(yesterdayEvening);
            // At noon, a full sync that last ran yesterday is due, one from today is not, and one
            // that never ran is due.
            assertTrue(MorpheusSyncAdapter.fullSyncRequired(app()));
            lastFullSync(new Date());
            assertFalse(MorpheusSyncAdapter.fullSyncRequired(app()));
            lastFullSync(null);
            assertTrue(MorpheusSyncAdapter.fullSyncRequired(app()));

            // before 05:00 the nightly alarm's window is still open
            localHour(1);
            // At 01:00 a sync from yesterday is not yet due because the early-morning window is
            // still ahead, but a user who never synced is due at once.
            lastFullSync(new Date(DateUtility.startOfDay(new Date()).getTime() - 3_600_000L));
            assertFalse(MorpheusSyncAdapter.fullSyncRequired(app()));
            lastFullSync(null);
            assertTrue("never synced", MorpheusSyncAdapter.fullSyncRequired(app()));

            PreferencesClass.Companion.setCurrentUserID(null, app());
            // With no current user no sync is due, whatever the stored dates.
            assertFalse("nobody logged in", MorpheusSyncAdapter.fullSyncRequired(app()));
        } finally {
            // The class has no @After, so the finally block is what restores the zone, even when
            // an assertion fails.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void firstLoginAsksForTheFullSyncWhichFillsTheDatabaseAndNotifies() {
        TestApp.logIn();
        TestApp.grantLicences(1, 2);
        ActivityController<MainActivity> main = startMain();

        // The first-sync notice shown by the home screen is the latest AlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app().getString(R.string.sync_adapter_note_first_sync_header), shadowOf(dialog).getTitle().toString());
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account(), authority());
        Bundle extras = status.syncExtras;
        // The home screen has already requested a daily sync, and its extras are reused to run it.
        assertTrue(extras.getBoolean(MorpheusSyncAdapter.MORPHEUS_DAILY_SYNC));

        List<Intent> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter(MorpheusSyncAdapter.BROADCAST_SYNC_MESSAGE);
        filter.addAction(MorpheusSyncAdapter.BROADCAST_SYNC_PROGRESS);
        filter.addAction(MorpheusSyncAdapter.BROADCAST_SYNC_COMPLETE);
        // Registered before the sync so that every message, progress and completion broadcast is
        // captured in the order it was sent.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        performSync(extras);

        assertTrue(count(MorpheusContract.CustomerEntry.CONTENT_URI) > 0);
        assertNotNull(syncDate(UserClass.USER_SYNC_FULL));
        // the sync refreshes the user first; the stand-in grants no licence, so the calls (1) and
        // products (2) steps are skipped despite the test's grant
        assertFalse(UserClass.getCurrentUser(app()).checkLicenseForKey(1));
        assertEquals(0, count(MorpheusContract.DailyCallEntry.CONTENT_URI));
        assertEquals(0, count(MorpheusContract.ProductEntry.CONTENT_URI));

        // the home screen's banner follows these: the full sync's header first, completion last
        assertEquals(MorpheusSyncAdapter.BROADCAST_SYNC_MESSAGE, broadcasts.get(0).getAction());
        assertEquals(app().getString(R.string.sync_engine_full_header),
                broadcasts.get(0).getStringExtra(MorpheusSyncAdapter.SYNC_BROADCAST_EXTRA_HEADER));
        assertEquals(MorpheusSyncAdapter.BROADCAST_SYNC_COMPLETE, broadcasts.get(broadcasts.size() - 1).getAction());

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The sync has created its notification channel. Afterwards the status notification is
        // cancelled, while the completion notice remains because the user asked for this sync.
        assertNotNull(nm.getNotificationChannel("morpheus_sync_01"));
        assertNull("status notification gone", shadowOf(nm).getNotification(17));
        assertNotNull("the user asked for it: completion notice", shadowOf(nm).getNotification(12));
        assertEquals(app().getString(R.string.sync_adapter_full_requested_header),
                shadowOf(shadowOf(nm).getNotification(12)).getContentTitle().toString());
        // The user-requested flag is cleared once the sync has run.
        assertFalse(PreferencesClass.Companion.getUserRequestedFullSync(app()));

        // the toolbar's refresh asks for the same daily sync again
        int requests = status.syncRequests;
        shadowOf(main.get()).clickMenuItem(R.id.actionRefresh);
        assertTrue(ShadowContentResolver.getStatus(account(), authority()).syncRequests > requests);
        assertTrue(ShadowContentResolver.getStatus(account(), authority()).syncExtras.getBoolean(MorpheusSyncAdapter.MORPHEUS_DAILY_SYNC));
        main.pause().stop().destroy();
    }

    public static JSONObject stubState() throws Exception {
        // Reads the server's current state as one JSON document. The upload test searches its
        // arrays for what was sent.
        try (InputStream in = new URL("https://localhost/_stub/state").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static JSONObject findIn(JSONArray rows, String key, Object value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            // Both sides are compared as strings, so a numeric value matches whether the row holds
            // it as a number or as text. A missing key reads as "null". The first matching row is
            // returned, or null if none matches.
            if (String.valueOf(value).equals(String.valueOf(rows.getJSONObject(i).opt(key)))) return rows.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void uploadSendsThePendingCustomerAndOrderAndEmptiesTheOutbox() throws Exception {
        TestApp.logIn();
        // A nanoTime stamp makes the customer name, order hash and PO unique, so rows left on the
        // server by earlier runs cannot be mistaken for this upload.
        String stamp = Long.toString(System.nanoTime());
        AtomicBoolean customerSaved = new AtomicBoolean();
        CustomerClass customer = new CustomerClass();
        customer.customerNew = true;
        customer.customerComplete = true;
        customer.customerName = "Upload Shop " + stamp;
        // Either saved callback counts, whether or not the customer was given a new id.
        new CustomerClass.CustomerSaver().saveCustomer(customer, app(), new CustomerClass.CustomerSaver.Callback() {
            @Override public void onSaved() { customerSaved.set(true); }
            @Override public void onSavedWithNewID(Long newID) { customerSaved.set(true); }
            @Override public void onFailed() { }
        });

        AtomicBoolean orderSaved = new AtomicBoolean();
        OrderClass order = new OrderClass();
        order.setOrderNew(true);
        order.setOrderStatus(OrderClass.OrderStatus.ORDER_STATUS_UNSUBMITTED);
        order.setOrderCustomerID(101L);
        order.setOrderHash("sync2-" + stamp);
        order.setOrderPO("PO-" + stamp);
        order.setOrderTermID(1L);
        order.setOrderCarrierID(1L);
        order.setOrderTaxClassID(1L);
        OrderClass.OrderItemClass item = new OrderClass.OrderItemClass();
        item.setItemNew(true);
        item.setItemProductItemID(2011L);
        item.setItemUOMID(20111L);
        item.setItemQuantity(6.0);
        item.setItemPrice(1.2);
        // The line total is quantity times price: 6 × 1.2 = 7.2.
        item.setItemTotal(7.2);
        order.setOrderItems(new ArrayList<>(Collections.singletonList(item)));
        // The saver's callback reports success in its second argument.
        new OrderSaver().saveOrder(order, app(), (o, success, deleted) -> orderSaved.set(success));
        // Both saves finish asynchronously, so the wait needs both flags set.
        TestApp.waitFor(() -> customerSaved.get() && orderSaved.get());
        // One customer and one order make two pending submissions.
        assertEquals(2, (int) MorpheusContentProvider.getSubmissionCount(app()));

        // requestUploadSync records a request whose extras carry the upload flag. Running those
        // same extras is what the framework would do next.
        AppUtility.requestUploadSync(app());
        Bundle extras = ShadowContentResolver.getStatus(account(), authority()).syncExtras;
        assertTrue(extras.getBoolean(MorpheusSyncAdapter.MORPHEUS_UPLOAD_SYNC));
        performSync(extras);

        // An empty outbox shows that both submissions were sent and cleared.
        assertEquals(0, (int) MorpheusContentProvider.getSubmissionCount(app()));
        JSONObject state = stubState();
        JSONObject sentCustomer = findIn(state.getJSONArray("customers"), "name", customer.customerName);
        assertNotNull(sentCustomer);
        JSONObject sentOrder = findIn(state.getJSONArray("orders"), "PO", "PO-" + stamp);
        assertNotNull(sentOrder);
        // The order reaches the server still carrying the customer id 101 set above.
        assertEquals(101, sentOrder.getInt("customer_id"));
        // the new customer comes back under the server's id
        assertEquals(1, count(MorpheusContract.CustomerEntry.buildCustomerUri(sentCustomer.getLong("id"))));
    }
}
