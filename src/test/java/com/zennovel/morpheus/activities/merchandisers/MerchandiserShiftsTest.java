/*
 * Checks the manager's shift-exception screen through a full round trip. A merchandiser device
 * first reports a late store entry, then the manager's app syncs and the shift list is opened. The
 * merchandiser's rows are selected and authorised, and an upload sync must deliver that resolution
 * to the server. Rows are identified by store name, and the unresolved count is read from the
 * loader before and after. Shifts left by other tests therefore do not change the expected
 * numbers.
 */
package com.zennovel.morpheus.activities.merchandisers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.chat.ChatActivity;
import com.zennovel.morpheus.data.async_loaders.merchandisers.MerchandiserShiftLoader;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.testing.TestApp;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** G5 shift exceptions (drawer 15): the manager authorises a merchandiser's worked time. */
@RunWith(RobolectricTestRunner.class)
public class MerchandiserShiftsTest {
    private static final String STORE = "Central Superstore";   // customer 105, only this test's shifts

    /**
     * Each function constant opens the same activity on a different screen.
     */
    private static ActivityController<MerchandisersActivity> open(int function) {
        Intent intent = new Intent(TestApp.app(), MerchandisersActivity.class)
                .putExtra(MerchandisersActivity.EXTRA_FUNCTION, function);
        return Robolectric.buildActivity(MerchandisersActivity.class, intent).setup();
    }

    private static List<View> myShiftRows(RecyclerView rv) {
        // The list is laid out 20000 pixels tall so every row is bound. Only rows whose customer
        // text contains the store are kept, leaving other customers' shifts aside.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView customer = rv.getChildAt(i).findViewById(R.id.customer_text);
            if (customer != null && customer.getText().toString().contains(STORE)) rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private static AlertDialog dialog() {
        // Returns the most recent dialog and fails if it is not showing, so a click that opened no
        // dialog is caught here.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void authorisingWorkedTimeResolvesTheShiftAndTheInboxDrops() throws Exception {
        // The call ID comes from the clock, so repeated runs against the same server add a new
        // shift instead of reusing an old one. For example, 1700000123 seconds gives 700000 + 123
        // = 700123, and the result always falls in 700000..799999.
        long callId = 700000 + (System.currentTimeMillis() / 1000L) % 100000;
        // The entry is reported before syncing so that the sync brings back the new shift
        // exception.
        MerchandiserDevice.enterStore(105, callId, "time_exception_late");
        MerchandiserTasksTest.logInAndSync();
        // the live view stores the merchandisers, whose chat JIDs the shift rows use
        ActivityController<MerchandisersActivity> live = open(MerchandisersActivity.FUNCTION_TYPE_MERCHANDISERS);
        TestApp.waitFor(() -> ((RecyclerView) live.get().findViewById(R.id.merchandiser_list)).getAdapter() != null);
        // The live view is closed once its adapter exists, by which point the merchandisers are
        // stored.
        live.pause().stop().destroy();

        ActivityController<MerchandisersActivity> c = open(MerchandisersActivity.FUNCTION_TYPE_SHIFTS);
        MerchandisersActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.shift_list);
        TestApp.waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null);
        // the list marks the shifts viewed: unresolvable ones leave the inbox, resolvable ones stay
        int inbox = MerchandiserShiftLoader.Companion.getUnresolvedShiftCount(TestApp.app());
        List<View> mine = myShiftRows(rv);
        assertFalse("the merchandiser's late entry", mine.isEmpty());
        // The count is read after the list has loaded, so it already reflects the viewed marks,
        // and it must cover at least this store's rows.
        assertTrue(inbox >= mine.size());
        // With nothing selected, the action buttons are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.button_container).getVisibility());

        // chat with the merchandiser from the row
        mine.get(0).findViewById(R.id.chat_button).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The row's chat button uses the JID stored from the live view.
        assertEquals(MerchandiserDevice.JID, chat.getStringExtra(ChatActivity.EXTRA_CHAT_JID));

        // Every row for the store is ticked, so n equals the number of selected shifts, and the
        // dialog's plural text is built from it.
        for (View row : myShiftRows(rv)) {
            row.findViewById(R.id.checkbox).performClick();
        }
        int n = mine.size();
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_container).getVisibility());

        // refusing, then cancelling the confirmation, changes nothing
        a.findViewById(R.id.button_dont_authorise).performClick();
        AlertDialog refuse = dialog();
        // The refusal dialog's message is the plural string for n, so it states how many shifts
        // would change.
        assertEquals(a.getResources().getQuantityString(R.plurals.merchandiser_shift_resolution_dialog_message_dont_auth, n, n),
                ((TextView) refuse.findViewById(android.R.id.message)).getText().toString());
        refuse.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling leaves the unresolved count unchanged.
        assertEquals(inbox, MerchandiserShiftLoader.Companion.getUnresolvedShiftCount(TestApp.app()));

        // authorise the worked time
        a.findViewById(R.id.button_authorise).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait needs both the loading view gone and the store's rows vanished, since resolved
        // shifts leave the list.
        TestApp.waitFor(() -> a.findViewById(R.id.loading_view).getVisibility() == View.GONE && myShiftRows(rv).isEmpty());
        // Each authorised shift leaves the unresolved count, which therefore drops by exactly n.
        assertEquals(inbox - n, MerchandiserShiftLoader.Companion.getUnresolvedShiftCount(TestApp.app()));
        Cursor queued = a.getContentResolver().query(MorpheusContract.MerchandiserShiftEntry.buildShiftsForSubmitUri(), null, null, null, null);
        boolean found = false;
        while (queued.moveToNext()) {
            MerchandiserShiftClass shift = new MerchandiserShiftClass(queued);
            // A queued shift's ID equals the call ID the device reported, which is how this test's
            // shift is found among those queued for submission.
            if (shift.shiftID.longValue() == callId) {
                found = true;
                assertEquals(MerchandiserShiftClass.ExceptionResolution.WORKED_TIME_AUTHORISED, shift.shiftResolution);
            }
        }
        queued.close();
        assertTrue(found);
        c.pause().stop().destroy();

        // the upload sync hands the resolution to the server (user/reviewException)
        MorpheusSync.performUploadSync(TestApp.app(), MerchandiserTasksTest.QUIET);
        String state;
        // The server's recorded state is read back as JSON. The test passes only if it lists a
        // worked-time resolution for this call.
        try (InputStream in = new URL("https://localhost/_stub/state").openStream()) {
            state = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONArray resolutions = new JSONObject(state).getJSONArray("shift_resolutions");
        boolean sent = false;
        for (int i = 0; i < resolutions.length(); i++) {
            JSONObject r = resolutions.getJSONObject(i);
            sent |= r.getLong("call_id") == callId && "worked_time_authorised".equals(r.getString("resolution"));
        }
        assertTrue(sent);
    }
}
