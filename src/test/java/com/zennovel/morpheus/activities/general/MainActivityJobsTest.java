/*
 * Robolectric tests that drive MainActivity, the home screen, through its launch and home jobs.
 * They cover the redirect to login, the dashboard tiles, the drawer, the outbox, inbox and chat
 * badges, the sync banner, logout, the low-storage warning and database import. Each test prepares
 * rows through the app's content provider or TestApp, starts the activity, and reads views or the
 * intents it started. startMain records every controller so the @After method can destroy the
 * activities and their broadcast receivers. The helpers bind adapter rows, lay rows out to click
 * them, and step the main looper a frame at a time.
 */
package com.zennovel.morpheus.activities.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.chat.ChatActivity;
import com.zennovel.morpheus.activities.customers.CustomerDetailsActivity;
import com.zennovel.morpheus.activities.daily_calls.DailyCallsActivity;
import com.zennovel.morpheus.activities.merchandisers.MerchandisersActivity;
import com.zennovel.morpheus.activities.modal_activities.LoginActivity;
import com.zennovel.morpheus.activities.modal_activities.SupportActivity;
import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.data.db.MorpheusContract.ChatContactEntry;
import com.zennovel.morpheus.data.data_models.chat_models.ChatMessage;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerContactEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerLocationEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.DailyCallEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserShiftEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserShiftExceptionEntry;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapter;
import com.zennovel.morpheus.data.sync.MorpheusSyncService;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.DateUtility;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start and home jobs of MainActivity (jobs.md A1, A4, B1-B8). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    /**
     * Controllers started through startMain, kept so closeHomeScreens can destroy them after each
     * test. Activities built directly with Robolectric.buildActivity are not added here, so each
     * such test destroys its own.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /**
     * setup() runs the full create, start and resume lifecycle. TestApp.waitFor is given a
     * condition that already holds, as a settling step before the activity is handed to the test.
     */
    private MainActivity startMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        TestApp.waitFor(() -> true);
        return c.get();
    }

    /** Nothing of a home screen outlives its test: its popup and its receivers go with it. */
    @After
    public void closeHomeScreens() {
        // The application shadow reports the latest popup from any activity. It is dismissed
        // before its anchoring home screen is destroyed.
        PopupWindow popup = shadowOf(TestApp.app()).getLatestPopupWindow();
        if (popup != null) popup.dismiss();
        for (ActivityController<MainActivity> c : started) {
            // An activity may already have finished and been destroyed during the test. It is
            // skipped so its lifecycle is not driven a second time.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /**
     * Pops started intents until it finds one with an explicit component and returns that class
     * name, or null when the queue runs dry. Intents without a component are consumed and dropped,
     * so a later call never sees them.
     */
    private static String nextActivity(MainActivity main) {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) return next.getComponent().getClassName();   // not the permission request
        }
        return null;
    }

    /** Texts of every row of a RecyclerView's adapter, read from the given TextView id of each row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> rowTexts(RecyclerView list, int textId) {
        // Each position is bound into a freshly created, unattached holder instead of reading
        // laid-out children, so rows outside the visible area are included too. Raw types are
        // needed because the adapter's holder type is not known here.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The laid-out row at the adapter position. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and a forced measure and layout at 1080 by 1920 make the row's holder exist.
        // If the position is still not laid out, findViewHolderForAdapterPosition returns null and
        // the chained itemView call throws NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the menu item's action view, the clickable container that also holds the txtCount
     * badge read by the badge tests.
     */
    private static View toolbarAction(MainActivity main, int itemId) {
        Toolbar toolbar = main.findViewById(R.id.component_toolbar);
        return toolbar.getMenu().findItem(itemId).getActionView();
    }

    /**
     * All inserts go through the test application's resolver, the same provider whose changes the
     * home screen observes.
     */
    private static ContentResolver cr() {
        return TestApp.app().getContentResolver();
    }

    @Test
    public void launchOpensLoginUntilSomeoneIsLoggedInThenGreetsTheUser() {
        // With no logged-in user, the first launch immediately starts LoginActivity. That
        // controller is built directly, so it is torn down by hand before the logged-in launch.
        TestApp.start();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextActivity(c.get()));
        c.pause().stop().destroy();

        TestApp.logIn();
        MainActivity main = startMain();
        assertNull("a logged-in user stays on the home screen", nextActivity(main));
        // The greeting is built from the user that TestApp.logIn stores.
        assertEquals("Welcome Rita", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void dashboardShowsTheCallsTileWithTodaysOpenCallsOnlyWithTheCallsLicence() {
        // Without any licence the dashboard shows exactly these four tiles and no calls tile.
        UserClass user = TestApp.logIn();
        RecyclerView dash = startMain().findViewById(R.id.home_item_list);
        assertEquals(List.of("Customers", "Products", "Orders", "Library"), rowTexts(dash, R.id.home_item_text));

        // Start of today in epoch seconds. Rows: 900 is due today and open, 901 is due today but
        // completed at today+3600, 902 is due yesterday (today-86400), and 903 is due today and
        // open. Only 900 and 903 are open today, giving the expected count "2".
        long today = DateUtility.startOfDay(new Date()).getTime() / 1000L;
        for (int i = 0; i < 3; i++) {
            ContentValues cv = new ContentValues();
            cv.put(DailyCallEntry.COLUMN_CALL_ROW_ID, 900 + i);
            cv.put(DailyCallEntry.COLUMN_CALL_OVERRIDE, false);
            cv.put(DailyCallEntry.COLUMN_CALL_REQUESTED, false);
            cv.put(DailyCallEntry.COLUMN_CALL_USER, user.userID);
            cv.put(DailyCallEntry.COLUMN_CALL_CUSTOMER, 100 + i);
            cv.put(DailyCallEntry.COLUMN_CALL_DATE, i == 2 ? today - 86400 : today);
            if (i == 1) cv.put(DailyCallEntry.COLUMN_CALL_COMPLETED, today + 3600);
            cr().insert(DailyCallEntry.CONTENT_URI, cv);
        }
        ContentValues cv = new ContentValues();
        cv.put(DailyCallEntry.COLUMN_CALL_ROW_ID, 903);
        cv.put(DailyCallEntry.COLUMN_CALL_OVERRIDE, false);
        cv.put(DailyCallEntry.COLUMN_CALL_REQUESTED, false);
        cv.put(DailyCallEntry.COLUMN_CALL_USER, user.userID);
        cv.put(DailyCallEntry.COLUMN_CALL_CUSTOMER, 104);
        cv.put(DailyCallEntry.COLUMN_CALL_DATE, today);
        cr().insert(DailyCallEntry.CONTENT_URI, cv);

        // Once licence 1 is granted, a new home screen has five tiles with "Daily Calls" first.
        // The tile and its count may appear only after loading, hence the waits.
        TestApp.grantLicences(1);
        MainActivity main = startMain();
        RecyclerView licensed = main.findViewById(R.id.home_item_list);
        TestApp.waitFor(() -> licensed.getAdapter().getItemCount() == 5);
        TestApp.waitFor(() -> rowTexts(licensed, R.id.home_item_action_count).get(0).equals("2"));
        assertEquals("Daily Calls", rowTexts(licensed, R.id.home_item_text).get(0));

        // The tile row itself is the click target, so it must be laid out with row().
        row(licensed, 0).performClick();
        assertEquals(DailyCallsActivity.class.getName(), nextActivity(main));
    }

    @Test
    public void drawerOffersSupportAndLogoutAndTheModulesTheUserIsLicensedFor() {
        // With no licences the drawer holds only Support and Logout, and the click target is the
        // row's item_bg view.
        TestApp.logIn();
        MainActivity main = startMain();
        RecyclerView drawer = main.findViewById(R.id.drawer_item_list);
        assertEquals(List.of("Support", "Logout"), rowTexts(drawer, R.id.item_title));
        row(drawer, 0).findViewById(R.id.item_bg).performClick();
        assertEquals(SupportActivity.class.getName(), nextActivity(main));

        // The new licences only show in a fresh home screen, so a second activity is started after
        // the user-changed broadcast.
        TestApp.grantLicences(1, 2, 3, 6, 7, 8);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("broadcast_user_changed"));
        TestApp.waitFor(() -> true);
        // the user row is re-read on resume
        main = startMain();
        drawer = main.findViewById(R.id.drawer_item_list);
        assertEquals(List.of("Call List", "Sales", "Assets", "Merchandisers", "Chat", "Library", "Support", "Logout"),
                rowTexts(drawer, R.id.item_title));

        // Expanding Sales inserts its sub-items (Orders, Products, Sales History, Customers) right
        // after it, which pushes Assets to position 6.
        row(drawer, 1).findViewById(R.id.item_bg).performClick();   // Sales opens its sub-menu
        TestApp.waitFor(() -> true);
        List<String> open = rowTexts(drawer, R.id.item_title);
        assertEquals(List.of("Call List", "Sales", "Orders", "Products", "Sales History", "Customers", "Assets"), open.subList(0, 7));

        // Positions are looked up by title because expanded sub-menus shift every later row.
        // Expanding Merchandisers reveals the Shifts entry.
        int merchandisers = rowTexts(drawer, R.id.item_title).indexOf("Merchandisers");
        row(drawer, merchandisers).findViewById(R.id.item_bg).performClick();
        TestApp.waitFor(() -> true);
        int shifts = rowTexts(drawer, R.id.item_title).indexOf("Shifts");
        row(drawer, shifts).findViewById(R.id.item_bg).performClick();
        // Same skip of component-less intents as nextActivity, but the intent is kept to read its
        // extra. If no explicit intent is queued, started becomes null and the loop throws.
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started.getComponent() == null) started = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchandisersActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MerchandisersActivity.FUNCTION_TYPE_SHIFTS, started.getIntExtra(MerchandisersActivity.EXTRA_FUNCTION, 0));
    }

    /**
     * Inserts customer id with code "C"+id, one contact named Ann and one location "Main shop", so
     * the customer's details screen and the edited flag have a full record to work on.
     */
    private static void insertCustomerWithContactAndLocation(long id, String name) {
        ContentValues cv = new ContentValues();
        cv.put(CustomerEntry._ID, id);
        cv.put(CustomerEntry.COLUMN_CUSTOMER_CODE, "C" + id);
        cv.put(CustomerEntry.COLUMN_CUSTOMER_NAME, name);
        cr().insert(CustomerEntry.CONTENT_URI, cv);
        cv = new ContentValues();
        cv.put(CustomerContactEntry.COLUMN_CONTACT_CUSTOMER_ID, id);
        cv.put(CustomerContactEntry.COLUMN_CONTACT_FIRST_NAME, "Ann");
        cr().insert(CustomerContactEntry.CONTENT_URI, cv);
        cv = new ContentValues();
        cv.put(CustomerLocationEntry.COLUMN_CUSTOMER_LOCATION_CUSTOMER_ID, id);
        cv.put(CustomerLocationEntry.COLUMN_CUSTOMER_LOCATION_DESCRIPTION, "Main shop");
        cr().insert(CustomerLocationEntry.CONTENT_URI, cv);
    }

    /** Runs the main looper a frame at a time (the customer screen asks for a layout on every layout). */
    private static void frames(java.util.function.BooleanSupplier condition) {
        // The limit is 30 seconds of wall-clock time. The condition is checked before each step,
        // and every step advances the simulated main-looper clock by one 16 ms frame.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
        }
    }

    @Test
    public void savedCustomerEditShowsInTheOutboxWhoseButtonRequestsAnUploadSync() {
        TestApp.logIn();
        insertCustomerWithContactAndLocation(5, "Corner Shop");
        MainActivity main = startMain();
        View outbox = toolbarAction(main, R.id.actionOutbox);
        TextView badge = outbox.findViewById(R.id.txtCount);
        assertEquals(View.GONE, badge.getVisibility());

        // the customer screen saves an edit and tells the home screen through its local broadcast
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        // The extra is passed as a long (5L), matching the id given to the inserted customer.
        Intent edit = new Intent(main, CustomerDetailsActivity.class)
                .putExtra(CustomerDetailsActivity.EXTRA_CUSTOMER_ID, 5L);
        ActivityController<CustomerDetailsActivity> dc = Robolectric.buildActivity(CustomerDetailsActivity.class, edit).setup();
        CustomerDetailsActivity details = dc.get();
        android.widget.Button right = details.findViewById(R.id.bar_right_button);
        // The right bar button reads "Edit" once details load. The first click turns it into
        // "Save" and shows the Phone row's editor. The second click saves the new number, which
        // the home screen counts in its outbox badge as "1".
        frames(() -> details.findViewById(R.id.details_list) != null && "Edit".contentEquals(right.getText()));
        right.performClick();
        frames(() -> "Save".contentEquals(right.getText()) && phoneEdit(details) != null);
        phoneEdit(details).setText("020 7946 0000");
        right.performClick();
        frames(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // The details screen is destroyed before the outbox is used, so only the home screen
        // remains.
        dc.pause().stop().destroy();
        frames(() -> outbox.isShown() && outbox.getWidth() > 0);   // the badge's group is shown and laid out

        outbox.performClick();
        // The outbox popup lists one row per unsent item. Here that is the single customer-edit
        // row, formatted with the customer's name.
        PopupWindow popup = shadowOf(TestApp.app()).getLatestPopupWindow();
        RecyclerView items = popup.getContentView().findViewById(R.id.outbox_list);
        frames(() -> items.getAdapter() != null);
        assertEquals(List.of(main.getString(R.string.outbox_item_customer_edit, "Corner Shop")),
                rowTexts(items, R.id.item_title));

        // The sync button requests a sync. ShadowContentResolver records the request per account
        // and authority, and its extras must carry the upload flag set to true.
        popup.getContentView().findViewById(R.id.sync_button).performClick();
        Account account = MorpheusSyncAdapter.getSyncAccount(main);
        Bundle extras = ShadowContentResolver.getStatus(account, main.getString(R.string.content_authority)).syncExtras;
        assertTrue(extras.getBoolean(MorpheusSyncAdapter.MORPHEUS_UPLOAD_SYNC));
        // the home screen stays registered for the (process-wide) local broadcasts of later tests
        popup.dismiss();
    }

    /**
     * Searches only the currently laid-out children, not the adapter, and returns null until the
     * Phone row is on screen. That is why frames() polls for it.
     */
    private static EditText phoneEdit(CustomerDetailsActivity details) {
        RecyclerView list = details.findViewById(R.id.details_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.detail_title);
            if (title != null && "Phone:".contentEquals(title.getText())) return list.getChildAt(i).findViewById(R.id.edit_text);
        }
        return null;
    }

    @Test
    public void inboxCountsUnresolvedShiftsAndOpensTheShiftsScreen() throws Exception {
        TestApp.logIn();
        // Epoch seconds. Each exception expected the entry at now-7200 and recorded it at
        // now-3600, a late entry of 3600 seconds.
        long now = System.currentTimeMillis() / 1000L;
        String exception = "\"event\":\"store_entry\",\"exception_type\":\"time_exception_late\",\"expected_latitude\":null,"
                + "\"expected_longitude\":null,\"actual_latitude\":null,\"actual_longitude\":null,\"expected_time\":" + (now - 7200)
                + ",\"actual_time\":" + (now - 3600) + ",\"explanation\":\"Traffic\"";
        // Three shifts share the same exception body and differ only by id, customer and
        // is_resolvable (1, 1, 0).
        JSONArray payload = new JSONArray("["
                + "{\"call_id\":801,\"id\":1,\"user_id\":2,\"user_name\":\"Sam Seller\",\"customer_id\":104,\"customer_name\":\"Shop A\",\"is_resolvable\":1," + exception + "},"
                + "{\"call_id\":802,\"id\":2,\"user_id\":2,\"user_name\":\"Sam Seller\",\"customer_id\":105,\"customer_name\":\"Shop B\",\"is_resolvable\":1," + exception + "},"
                + "{\"call_id\":803,\"id\":3,\"user_id\":2,\"user_name\":\"Sam Seller\",\"customer_id\":106,\"customer_name\":\"Shop C\",\"is_resolvable\":0," + exception + "}]");
        List<MerchandiserShiftClass> shifts = MerchandiserShiftClass.parseShifts(payload);
        // Shift 1 stays unresolved and unviewed, shift 2 is resolved and shift 3 is viewed and not
        // resolvable. Only shift 1 should be counted, which gives the badge value "1".
        shifts.get(1).shiftResolution = MerchandiserShiftClass.ExceptionResolution.FULLY_AUTHORISED;   // resolved: not in the inbox
        shifts.get(2).shiftViewed = true;                                                          // seen and not resolvable
        for (MerchandiserShiftClass s : shifts) {
            cr().insert(MerchandiserShiftEntry.CONTENT_URI, s.getContentValues());
            // Each shift's first exception is stored against that shift's id, so the inbox query
            // can join the two tables.
            cr().insert(MerchandiserShiftExceptionEntry.CONTENT_URI, s.shiftExceptions.get(0).getContentValues(s.shiftID));
        }
        MainActivity main = startMain();
        View inbox = toolbarAction(main, R.id.actionInbox);
        TextView badge = inbox.findViewById(R.id.txtCount);
        TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        inbox.performClick();
        PopupWindow popup = shadowOf(TestApp.app()).getLatestPopupWindow();
        // The inbox popup reuses the outbox layout and its outbox_list id.
        RecyclerView items = popup.getContentView().findViewById(R.id.outbox_list);
        TestApp.waitFor(() -> items.getAdapter() != null);
        assertEquals(1, items.getAdapter().getItemCount());
        row(items, 0).performClick();
        // Skips component-less intents as above, then checks that the row opens the merchandisers
        // screen in its shifts function.
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started.getComponent() == null) started = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchandisersActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MerchandisersActivity.FUNCTION_TYPE_SHIFTS, started.getIntExtra(MerchandisersActivity.EXTRA_FUNCTION, 0));
    }

    @Test
    public void chatBadgeCountsUnreadReceivedMessagesAndFollowsTheChatBroadcasts() {
        TestApp.logIn();
        MainActivity main = startMain();
        View chats = toolbarAction(main, R.id.actionChats);
        TextView badge = chats.findViewById(R.id.txtCount);
        assertEquals(View.GONE, badge.getVisibility());

        // The contact row is inserted before getConnection, so the connection is built for a known
        // JID.
        ChatContact contact = new ChatContact();
        contact.contactJID = "manager@localhost";
        contact.contactName = "Mia";
        cr().insert(ChatContactEntry.CONTENT_URI, contact.getContentValues());
        ChatConnection connection = ChatConnection.getConnection(contact.contactJID, main);
        // Two RECEIVED messages and one SENT message are saved. Only unread received messages
        // count, so the badge must read "2", not "3".
        ChatMessage.saveMessage(connection, new ChatMessage("hi", ChatMessage.MessageType.RECEIVED, new Date()), main);
        ChatMessage.saveMessage(connection, new ChatMessage("there", ChatMessage.MessageType.RECEIVED, new Date()), main);
        ChatMessage.saveMessage(connection, new ChatMessage("mine", ChatMessage.MessageType.SENT, new Date()), main);
        // The package is set so the broadcast reaches only this app's receivers. The action string
        // must match the one the home screen registers for.
        main.sendBroadcast(new Intent("com.morpheus.morpheus.chat_new_message").setPackage(main.getPackageName()));
        TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        chats.performClick();
        assertEquals(ChatActivity.class.getName(), nextActivity(main));
    }

    @Test
    public void syncBannerFollowsTheSyncBroadcastsAndHidesItselfAfterTenSeconds() {
        TestApp.logIn();
        MainActivity main = startMain();
        View banner = main.findViewById(R.id.sync_message_view);
        assertEquals(View.GONE, banner.getVisibility());

        // The message broadcast fills the header and message, and the progress broadcast shows the
        // bar at 40. idle() delivers both queued broadcasts before the views are read.
        main.sendBroadcast(new Intent(MorpheusSyncAdapter.BROADCAST_SYNC_MESSAGE).setPackage(main.getPackageName())
                .putExtra(MorpheusSyncAdapter.SYNC_BROADCAST_EXTRA_HEADER, "Daily sync")
                .putExtra(MorpheusSyncAdapter.SYNC_BROADCAST_EXTRA_MESSAGE, "Customers"));
        main.sendBroadcast(new Intent(MorpheusSyncAdapter.BROADCAST_SYNC_PROGRESS).setPackage(main.getPackageName())
                .putExtra(MorpheusSyncAdapter.SYNC_BROADCAST_EXTRA_PROGRESS_SHOWING, true)
                .putExtra(MorpheusSyncAdapter.SYNC_BROADCAST_EXTRA_PROGRESS, 40));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Daily sync", ((TextView) main.findViewById(R.id.sync_header)).getText().toString());
        assertEquals("Customers", ((TextView) main.findViewById(R.id.sync_message)).getText().toString());
        ProgressBar progress = main.findViewById(R.id.sync_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());

        // The complete broadcast hides the whole banner at once.
        main.sendBroadcast(new Intent(MorpheusSyncAdapter.BROADCAST_SYNC_COMPLETE).setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // A message without a header shows the banner again. Advancing the main looper by ten
        // seconds then runs the delayed hide.
        main.sendBroadcast(new Intent(MorpheusSyncAdapter.BROADCAST_SYNC_MESSAGE).setPackage(main.getPackageName())
                .putExtra(MorpheusSyncAdapter.SYNC_BROADCAST_EXTRA_MESSAGE, "Products"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void logoutAsksFirstWarnsOfUnsentItemsAndReturnsToLogin() {
        TestApp.logIn();
        MainActivity main = startMain();
        RecyclerView drawer = main.findViewById(R.id.drawer_item_list);
        // The row view is found once and clicked twice. This relies on the drawer not being laid
        // out again between the clicks.
        View logout = row(drawer, rowTexts(drawer, R.id.item_title).indexOf("Logout")).findViewById(R.id.item_bg);

        // With no unsent items, the first click asks for confirmation with the plain logout
        // message, and the negative button leaves the current user in place.
        logout.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // This confirmation is an android.app.AlertDialog, while the refusal during a sync is an
        // androidx AlertDialog. Each cast must match the dialog actually shown.
        assertTrue(((android.app.AlertDialog) ask).findViewById(android.R.id.message) != null);
        assertEquals(main.getString(R.string.login_logout_dialog_message),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((android.app.AlertDialog) ask).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertNotNull("cancel keeps the user", PreferencesClass.Companion.getCurrentUserID(main));

        // A customer marked edited counts as an unsent item, so the next logout shows the
        // with-submit warning instead.
        insertCustomerWithContactAndLocation(5, "Corner Shop");
        ContentValues cv = new ContentValues();
        cv.put(CustomerEntry.COLUMN_CUSTOMER_EDITED, true);
        cr().update(CustomerEntry.buildCustomerUri(5), cv, null, null);
        logout.performClick();
        android.app.AlertDialog warn = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.login_logout_with_submit_dialog_message),
                ((TextView) warn.findViewById(android.R.id.message)).getText().toString());
        // Discards one intent already queued, so the nextActivity call below reads the start
        // caused by confirming the logout.
        shadowOf(main).getNextStartedActivity();
        warn.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> true);
        // Confirming clears the stored current user id and opens LoginActivity.
        assertNull(PreferencesClass.Companion.getCurrentUserID(main));
        assertEquals(LoginActivity.class.getName(), nextActivity(main));
    }

    @Test
    public void logoutIsRefusedWhileASyncRuns() throws Exception {
        TestApp.logIn();
        MainActivity main = startMain();
        // The sync service is created so MorpheusSyncService's running state exists.
        Robolectric.buildService(MorpheusSyncService.class).create();   // as the sync framework binds it
        Account account = MorpheusSyncAdapter.getSyncAccount(main);
        String authority = main.getString(R.string.content_authority);
        // These extras belong to the sync requested at first login, and are reused below to run
        // that same sync.
        Bundle extras = ShadowContentResolver.getStatus(account, authority).syncExtras;   // the first-login full sync

        // the sync, on its own thread as the framework runs it, is held at its first write to the provider
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // onPerformSync runs on a separate thread, so the main thread stays free to drive the
        // drawer and dialogs while the sync is held.
        MorpheusSyncAdapter adapter = new MorpheusSyncAdapter(TestApp.app(), true);
        Thread sync = new Thread(() -> adapter.onPerformSync(account, extras, authority, null, new SyncResult()));
        // With no Handler, onChange is called on the notifying thread. The first notification from
        // the sync thread counts down held and then blocks that thread for up to 30 s on release,
        // freezing the sync mid-run. Notifications from other threads, and later ones, return at
        // once.
        ContentObserver hold = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                if (Thread.currentThread() != sync || held.getCount() == 0) return;
                held.countDown();
                try {
                    release.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        // Registered on the authority root with descendants, so any write the sync makes under the
        // authority triggers it.
        cr().registerContentObserver(Uri.parse("content://" + authority), true, hold);
        sync.start();
        try {
            // The sync is now held inside its first write, so the service must report it as
            // running.
            TestApp.waitFor(() -> held.getCount() == 0);
            assertTrue(MorpheusSyncService.morpheusSyncRunning());

            RecyclerView drawer = main.findViewById(R.id.drawer_item_list);
            // Logout during a sync shows the sync refusal message. Its positive button only
            // dismisses the dialog, so the user stays logged in.
            row(drawer, rowTexts(drawer, R.id.item_title).indexOf("Logout")).findViewById(R.id.item_bg).performClick();
            Dialog refused = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.login_logout_with_sync_dialog_message),
                    ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
            ((androidx.appcompat.app.AlertDialog) refused).getButton(Dialog.BUTTON_POSITIVE).performClick();
            TestApp.waitFor(() -> !refused.isShowing());
            assertNotNull("still logged in", PreferencesClass.Companion.getCurrentUserID(main));
        } finally {
            // The observer is removed before the release, so no later write can block the sync
            // again. Releasing in finally lets the thread finish even when an assertion fails.
            cr().unregisterContentObserver(hold);
            release.countDown();
            TestApp.waitFor(() -> !sync.isAlive());
        }
        // After onPerformSync returns, the service no longer reports a running sync.
        assertFalse(MorpheusSyncService.morpheusSyncRunning());
    }

    @Test
    public void lowStorageIsWarnedOnceUntilSpaceComesBack() {
        TestApp.logIn();
        File files = TestApp.app().getFilesDir();
        // Registers 1000 blocks in total with 10 free and 10 available for the files directory. At
        // this ratio the first resume warns and sets the user's lastLowStorage flag.
        org.robolectric.shadows.ShadowStatFs.registerStats(files, 1000, 10, 10);   // 1% free
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> true);
        android.app.AlertDialog warn = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(warn);
        assertEquals(c.get().getString(R.string.sync_adapter_space_check_body),
                ((TextView) warn.findViewById(android.R.id.message)).getText().toString());
        assertTrue(UserClass.getCurrentUser(c.get()).userSettings.lastLowStorage);
        warn.dismiss();

        // Clearing the dialog record means any dialog seen after the next resume is new. With the
        // flag already set, no second warning with the storage text may be showing.
        ShadowDialog.reset();
        c.pause().resume();
        TestApp.waitFor(() -> true);
        android.app.AlertDialog again = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("warned only once", again == null || !again.isShowing()
                || !c.get().getString(R.string.sync_adapter_space_check_body).equals(
                        ((TextView) again.findViewById(android.R.id.message)).getText().toString()));

        // With 500 of 1000 blocks free (50%), the next resume clears the flag so a later shortage
        // warns again.
        org.robolectric.shadows.ShadowStatFs.registerStats(files, 1000, 500, 500);
        c.pause().resume();
        assertFalse(UserClass.getCurrentUser(c.get()).userSettings.lastLowStorage);
    }

    /** Logs in and returns a copy of the database file, as a backup to import. */
    private static File copyOfDatabase() throws Exception {
        // Logging in first means the copied file holds TestApp's user and domain. The temporary
        // file is removed when the JVM exits.
        TestApp.logIn();
        File copy = File.createTempFile("morpheus-import", ".db");
        copy.deleteOnExit();
        Files.copy(AppUtility.getDBFile(TestApp.app()).toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    @Test
    public void databaseFileIsImportedOnlyWhenNobodyIsLoggedIn() throws Exception {
        File copy = copyOfDatabase();
        // A VIEW intent with a file URI and the octet-stream type makes MainActivity treat its
        // data as a database to import.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(copy), "application/octet-stream");

        // logged in: refused
        PreferencesClass.Companion.setLastDomain("kept.example", TestApp.app());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, view).setup();
        assertEquals("Log out before importing database.", ShadowToast.getTextOfLatestToast());
        assertEquals("kept.example", PreferencesClass.Companion.getLastDomain(TestApp.app()));
        c.pause().stop().destroy();

        // nobody logged in: the file replaces the database, with its user
        PreferencesClass.Companion.setCurrentUserID(null, TestApp.app());
        c = Robolectric.buildActivity(MainActivity.class, view).setup();
        assertEquals(TestApp.REP, UserClass.getCurrentUser(TestApp.app()).userUsername);
        assertEquals(TestApp.DOMAIN, PreferencesClass.Companion.getLastDomain(TestApp.app()));
        c.pause().stop().destroy();
    }

    @Test
    public void anImportedVersion36DatabaseIsUpgradedAndKeepsTheCurrentVersion() throws Exception {
        File copy = copyOfDatabase();
        // A backup from version 36, before the voucher tables.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("DROP TABLE order_voucher_table");
        old.execSQL("DROP TABLE customer_voucher_redeemed_table");
        old.execSQL("DROP TABLE customer_voucher_table");
        old.setVersion(36);
        old.close();

        PreferencesClass.Companion.setCurrentUserID(null, TestApp.app());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(copy), "application/octet-stream");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, view).setup();
        assertEquals(TestApp.REP, UserClass.getCurrentUser(TestApp.app()).userUsername);
        c.pause().stop().destroy();

        // The next start opens the file at the current version, so it runs no upgrade step again.
        SQLiteDatabase imported = SQLiteDatabase.openDatabase(AppUtility.getDBFile(TestApp.app()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(AppUtility.getDBVersion(TestApp.app()), Integer.toString(imported.getVersion()));
        imported.close();
    }
}
