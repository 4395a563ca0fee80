/*
 * Robolectric tests that drive MerchandisersActivity as the logged-in manager in its merchandisers
 * function. The helpers build the activity with a lifecycle callback that records every fragment
 * it starts. They also report which fragment fills R.id.container, and treat the screen as loaded
 * once the loading dialog is gone and the list has an adapter. The first test backdates the stored
 * sync date to force a download, then checks that the map menu and a new screen reuse the stored
 * rows and that the refresh timer downloads again. The second test follows a list row to the info
 * fragment, chat, add-task and back to the list.
 */
package com.zennovel.morpheus.activities.merchandisers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import org.robolectric.shadows.ShadowDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.chat.ChatActivity;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.xmpp.MorpheusChatConnectionService;
import com.zennovel.morpheus.fragments.dialog.DialogMerchandisersLoadingFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserAddTaskFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserInfoFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserListFragment;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.DateUtility;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import androidx.fragment.app.FragmentManager;
import com.zennovel.morpheus.data.xmpp.ChatFixture;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** G1 live positions and G2 a merchandiser's info, as the manager sees them (drawer 14). */
@RunWith(RobolectricTestRunner.class)
public class MerchandisersLiveViewTest {
    static final String MANAGER = "manager@localhost.test";
    static final String MANAGER_PASSWORD = "Manager?3>";

    /**
     * The callback must be registered before setup(), because the loading dialog starts and is
     * removed during the first lifecycle passes and would otherwise never be seen; false limits it
     * to the activity's own fragment manager, not child fragments.
     */
    private static ActivityController<MerchandisersActivity> open(List<Fragment> started) {
        Intent intent = new Intent(TestApp.app(), MerchandisersActivity.class)
                .putExtra(MerchandisersActivity.EXTRA_FUNCTION, MerchandisersActivity.FUNCTION_TYPE_MERCHANDISERS);
        ActivityController<MerchandisersActivity> c = Robolectric.buildActivity(MerchandisersActivity.class, intent);
        c.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                started.add(f);
            }
        }, false);
        return c.setup();
    }

    private static ActivityController<MerchandisersActivity> open() {
        return open(new ArrayList<>());
    }

    private static Fragment shown(MerchandisersActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView list(MerchandisersActivity a) {
        return a.findViewById(R.id.merchandiser_list);
    }

    /**
     * All three conditions are needed: the list can exist with an adapter while the dialog is
     * still up. Callers that need a rebuilt list also compare adapter identity, since an old
     * adapter already satisfies this.
     */
    private static boolean loaded(MerchandisersActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag(DialogMerchandisersLoadingFragment.FRAGMENT_TAG) == null
                && list(a) != null && list(a).getAdapter() != null;
    }

    /** The last download of the live positions as if made longer ago than SYNC_THRESHOLD. */
    private static void makeStale() {
        // The date is moved back by SYNC_THRESHOLD plus 60 seconds, in milliseconds; with a
        // threshold of 300 it would be set 360 s before now, so any threshold check sees it as
        // expired.
        UserClass.updateLastSyncDate(UserClass.getCurrentUser(TestApp.app()), UserClass.USER_SYNC_MERCHANDISERS,
                new Date(System.currentTimeMillis() - 1000L * (MerchandiserClass.SYNC_THRESHOLD + 60)), TestApp.app().getContentResolver());
    }

    /**
     * The user is read again on every call, so comparing with an earlier Date shows whether a
     * download rewrote the sync date.
     */
    private static Date lastSync() {
        return UserClass.getCurrentUser(TestApp.app()).getSyncDateForKey(UserClass.USER_SYNC_MERCHANDISERS);
    }

    @Test
    public void livePositionsDownloadShowTheListAndRefreshOnTheTimer() {
        TestApp.logIn(MANAGER, MANAGER_PASSWORD);
        TestApp.grantLicences(8);
        // Backdating before the activity opens makes its first load download instead of reading
        // the local table.
        makeStale();

        List<Fragment> started = new ArrayList<>();
        ActivityController<MerchandisersActivity> c = open(started);
        MerchandisersActivity a = c.get();
        TestApp.waitFor(() -> loaded(a));
        // The dialog is already gone by now, so only the recorded start list can show it appeared.
        assertTrue("loading dialog while liveView ran",
                started.stream().anyMatch(f -> f instanceof DialogMerchandisersLoadingFragment));
        // no Google Play services here: the list stands in for the map
        assertTrue(shown(a) instanceof MerchandiserListFragment);
        assertTrue("rep and rep2, not the manager", list(a).getAdapter().getItemCount() >= 2);
        Date synced = lastSync();
        // Fewer elapsed seconds than the threshold means the sync date was written during this
        // open.
        assertTrue("downloaded", DateUtility.getSecondsElapsed(synced) < MerchandiserClass.SYNC_THRESHOLD);
        Cursor stored = a.getContentResolver().query(MorpheusContract.MerchandiserEntry.CONTENT_URI, null, null, null, null);
        // Equal counts tie the shown list to the rows stored by the download.
        assertEquals(list(a).getAdapter().getItemCount(), stored.getCount());
        stored.close();

        // the menu's map entry asks for the map again; without Play services the list is rebuilt
        // from the local table (the download is still fresh)
        RecyclerView.Adapter<?> before = list(a).getAdapter();
        shadowOf(a).clickMenuItem(R.id.merchandiser_map);
        // Waiting for a different adapter instance proves the list was rebuilt; loaded() alone is
        // already true.
        TestApp.waitFor(() -> loaded(a) && list(a).getAdapter() != before);
        assertTrue(shown(a) instanceof MerchandiserListFragment);
        // An unchanged sync date shows the rebuild made no download.
        assertEquals(synced, lastSync());

        // the refresh timer fires just past SYNC_THRESHOLD; by then the download is stale again
        makeStale();
        RecyclerView.Adapter<?> beforeTimer = list(a).getAdapter();
        // Advancing the main looper's clock runs delayed callbacks due within that span without
        // real waiting; the extra 6 seconds take the clock beyond the threshold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(MerchandiserClass.SYNC_THRESHOLD + 6));
        TestApp.waitFor(() -> loaded(a) && list(a).getAdapter() != beforeTimer);
        assertTrue("downloaded again", DateUtility.getSecondsElapsed(lastSync()) < MerchandiserClass.SYNC_THRESHOLD);
        // The first activity is torn down so that only the second screen's behaviour is measured
        // below.
        c.pause().stop().destroy();

        // within the threshold a new screen reads the stored positions without downloading
        Date resynced = lastSync();
        ActivityController<MerchandisersActivity> c2 = open();
        TestApp.waitFor(() -> loaded(c2.get()));
        assertTrue(list(c2.get()).getAdapter().getItemCount() >= 2);
        // The same date as before the second open shows it read stored positions only.
        assertEquals(resynced, lastSync());
        c2.pause().stop().destroy();
    }

    @Test
    public void merchandiserInfoLeadsToANewTaskOrAChat() throws Exception {
        MerchandiserDevice.enterStore(104, 5001, null);   // rep2 is at Valley Hardware now
        TestApp.logIn(MANAGER, MANAGER_PASSWORD);
        TestApp.grantLicences(7, 8);
        // the chat service (a new process has no connection yet) loads the manager's roster, rep2
        // among it, from the XMPP stand-in
        ChatFixture.useHostResolver();
        // The field is static, so set(null, null) clears it without an instance; this keeps a
        // connection from an earlier test in the same JVM from carrying into this one.
        Field connection = MorpheusChatConnectionService.class.getDeclaredField("mConnection");
        connection.setAccessible(true);
        connection.set(null, null);
        ServiceController<MorpheusChatConnectionService> chat = ChatFixture.startService();

        ActivityController<MerchandisersActivity> c = open();
        MerchandisersActivity a = c.get();
        TestApp.waitFor(() -> loaded(a));
        RecyclerView rv = list(a);
        // Robolectric creates no child rows until the RecyclerView is measured and laid out; the
        // 1000x2000 bounds leave room for the rows so getChildCount is not zero.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        android.view.View row = null;
        // The loop keeps the last row whose name matches; row stays null if none does, which the
        // next assertion reports.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.merchandiser_name);
            if (MerchandiserDevice.NAME.contentEquals(name.getText())) row = rv.getChildAt(i);
        }
        assertNotNull("rep2 listed", row);
        row.performClick();
        // Idling runs the fragment transaction the click posted before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof MerchandiserInfoFragment);
        assertEquals(MerchandiserDevice.NAME, ((TextView) a.findViewById(R.id.merchandiser_name)).getText().toString());
        assertEquals("Valley Hardware", ((TextView) a.findViewById(R.id.customer_name)).getText().toString());

        // chat: ChatActivity with the merchandiser's JID
        assertTrue(a.findViewById(R.id.chat_button).isEnabled());
        a.findViewById(R.id.chat_button).performClick();
        // The shadow records the intent rather than launching ChatActivity, so the extras can be
        // read straight from it.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MerchandiserDevice.JID, started.getStringExtra(ChatActivity.EXTRA_CHAT_JID));

        // task: the add-task screen for the customer the merchandiser is at
        assertTrue(a.findViewById(R.id.task_button).isEnabled());
        a.findViewById(R.id.task_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof MerchandiserAddTaskFragment);
        assertEquals("Valley Hardware", ((TextView) a.findViewById(R.id.task_customer_name)).getText().toString());

        // back asks before leaving the task screen (its spinners count as a change), then done
        // leaves the info window for the list
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the leave confirmation that the back press raised.
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        // Confirming pops the task screen, returning to the info fragment checked next.
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof MerchandiserInfoFragment);
        a.findViewById(R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof MerchandiserListFragment);
        // Done only swaps fragments; the activity itself must stay open.
        assertFalse(a.isFinishing());
        c.pause().stop().destroy();
        // The chat service is stopped so it does not outlive this test.
        ChatFixture.stopService(chat);
    }
}
