/*
 * Shared steps for the daily-call tests. They log in with licences and sync today's data, find
 * local rows (the call, its audit task instance) through the content resolver, and start the call
 * and audit activities, waiting until each has loaded. They also find and press views, list rows
 * and dialog buttons. Row lookups scroll a RecyclerView one position at a time and force a
 * measure-and-layout pass, so the row's view exists before its children are searched. findText,
 * findTextContaining and rowWithText return null so tests can assert absence; the other lookups
 * throw AssertionError naming what is missing.
 */
package com.zennovel.morpheus.activities.daily_calls;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AlertDialog;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserPermissionClass;
import org.robolectric.shadows.ShadowDialog;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.testing.TestApp;
import java.util.ArrayList;
import java.util.Date;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the daily-call tests: today's call cycle from the stand-in, fixes, views. */
final class CallsFixture {
    /** Seed customers on the rep's call cycle (stubs/backend/seed.json call_cycle_rows). */
    static final long GROCER = 101;      // audits 1 and 2, a "Customer" task signature
    static final long PHARMACY = 102;    // audit 1
    static final long MARKET = 103;      // no audits

    /**
     * Holds only static helpers and is never instantiated.
     */
    private CallsFixture() { }

    /**
     * Logs in, grants the licences and downloads today's calls, their audits, previous answers and
     * customers through the sync engine's daily-call steps (the full sync would first replace the
     * user with the stand-in's licence-less one).
     */
    static void logInAndSyncToday(int... licences) throws Exception {
        // The order matters. The user that grantLicences returns is the one the sync runs as.
        // Audits come from the collected calls. Previous answers are fetched only when audits came
        // back, and customers are updated last.
        TestApp.logIn();
        UserClass user = TestApp.grantLicences(licences);
        MorpheusSync sync = new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user);
        MorpheusSync.DailyCallCollection calls = sync.collectDailyCalls(null);
        ArrayList<Long> audits = sync.collectDailyCallAudits(calls.auditList, calls.auditAssignments, false);
        if (!audits.isEmpty()) sync.collectAuditPreviousAnswers(audits, calls.auditAssignments);
        sync.updateCustomers(calls.customerList, false, null);
    }

    /** Today's local call row for the customer. */
    static long callFor(long customerID) {
        // Scans today's calls for the current user and matches call_customer. Without a match it
        // throws instead of returning an id.
        long userID = PreferencesClass.Companion.getCurrentUserID(TestApp.app());
        try (Cursor c = TestApp.app().getContentResolver().query(
                MorpheusContract.DailyCallEntry.buildDailyCallsForUserOnDateUri(userID, new Date()), null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                if (c.getLong(c.getColumnIndexOrThrow("call_customer")) == customerID) {
                    return c.getLong(c.getColumnIndexOrThrow("_id"));
                }
            }
        }
        throw new AssertionError("no call today for customer " + customerID);
    }

    /** DailyCallActivity as CallListFragment starts it. */
    static ActivityController<DailyCallActivity> openCall(long customerID) {
        // Carries the same two extras the call list passes. The wait below holds until both the
        // customer panel and the task circle are visible.
        Intent intent = new Intent(TestApp.app(), DailyCallActivity.class)
                .putExtra("daily_call_activity.daily_call_id", callFor(customerID))
                .putExtra("daily_call_activity.customer_id", customerID);
        ActivityController<DailyCallActivity> c = Robolectric.buildActivity(DailyCallActivity.class, intent).setup();
        TestApp.waitFor(() -> c.get().findViewById(com.zennovel.morpheus.R.id.customer_container).getVisibility() == View.VISIBLE
                && c.get().findViewById(com.zennovel.morpheus.R.id.task_list_view).getVisibility() == View.VISIBLE);
        return c;
    }

    static void grantLocationPermission() {
        // Grants both fine and coarse location to the application.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The visible view showing exactly this text, or null. */
    static View findText(View v, String text) {
        // A view that is not VISIBLE (gone or invisible) is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals needs an exact match, so "Promotion" does not find "Promotion Check". The
        // search is depth-first and returns the first hit.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The row (direct child of the list) that shows the text. */
    /** The row showing the text, scrolled into view (other tests may have added calls above it). */
    static View rowWithText(RecyclerView list, String text) {
        // Scrolls to each adapter position and lays out, then checks every attached child. The
        // result is the direct child row, not the TextView, and a row near the target can be found
        // before its own position is reached. Returns null when no row shows the text. The list
        // must already have an adapter.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Measures at the list's current size with EXACTLY and lays out at its current bounds, so a
     * pending scroll is applied now instead of on a later frame.
     */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    static Intent nextStarted(Activity activity) {
        // Looks at intents started from the activity first, then at those started from the
        // application context.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) next = shadowOf(TestApp.app()).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return next;
    }

    /** The company enforces active check-in (the stand-in's company does not): the bypass permission is withdrawn. */
    static void enforceActiveCheckin() {
        // Marks the active-check-in bypass permission as not granted on the current user, then
        // writes the user back with an insert on the user table.
        UserClass user = UserClass.getCurrentUser(TestApp.app());
        for (UserPermissionClass p : user.userPermissions) {
            if (p.permission == UserPermissionClass.UserPermission.PERMISSION_BYPASS_ACTIVE_CHECKIN) p.permissionGranted = false;
        }
        TestApp.app().getContentResolver().insert(MorpheusContract.UserEntry.CONTENT_URI, user.getContentValues());
    }

    /** Presses a button of the newest alert dialog. */
    static void pressDialogButton(int which) {
        // Waits until the newest dialog is a showing appcompat AlertDialog, because getButton is
        // only reached through that type.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        TestApp.waitFor(() -> true);
    }

    /** Taps the task with this title on the call's circle, turning the circle to it first. */
    static void tapTask(Activity activity, String title) {
        // The circle's adapter is set asynchronously, so this wait keeps getAdapter from being
        // null below.
        TestApp.waitFor(() -> ((RecyclerView) activity.findViewById(com.zennovel.morpheus.R.id.task_list_view)).getAdapter() != null);
        RecyclerView circle = activity.findViewById(com.zennovel.morpheus.R.id.task_list_view);
        // Moves two positions at a time, scrolling and then searching the laid-out rows. The first
        // matching row is clicked. Throws if no step finds the title.
        for (int position = 0; position < circle.getAdapter().getItemCount(); position += 2) {
            circle.scrollToPosition(position);
            View row = rowWithText(circle, title);
            if (row != null) {
                row.performClick();
                TestApp.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no task " + title);
    }

    /** Whether any task instance of the call has logged this tracking event. */
    static boolean tracked(long callID, DailyCallTaskTrackingClass.TrackingTypes type) {
        // True as soon as any task instance of the call reports the event. A call with no
        // instances gives false.
        try (Cursor c = TestApp.app().getContentResolver().query(
                MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceForCallUri(callID), null, null, null, null)) {
            while (c.moveToNext()) {
                if (new DailyCallTaskInstanceClass(c).hasTrackingEvent(type, TestApp.app())) return true;
            }
        }
        return false;
    }

    /** The audit task instance of today's call at the customer. */
    static long auditInstanceFor(long customerID) {
        // For each task instance of today's call at the customer, this loads its task. It returns
        // the first instance whose behaviour is audit.
        try (Cursor c = TestApp.app().getContentResolver().query(
                MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceForCallUri(callFor(customerID)), null, null, null, null)) {
            while (c.moveToNext()) {
                long instanceID = c.getLong(c.getColumnIndexOrThrow("_id"));
                try (Cursor t = TestApp.app().getContentResolver().query(
                        MorpheusContract.DailyCallTaskEntry.buildDailyCallTaskForInstanceUri(instanceID), null, null, null, null)) {
                    if (t.moveToFirst() && new DailyCallTaskClass(t).taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT) {
                        return instanceID;
                    }
                }
            }
        }
        throw new AssertionError("no audit task for customer " + customerID);
    }

    /** AuditActivity as the audit list or the report starts it, loaded. */
    static ActivityController<AuditActivity> openAudit(Intent intent) {
        ActivityController<AuditActivity> c = Robolectric.buildActivity(AuditActivity.class, intent).setup();
        // Loading is treated as finished once the audit's loading text is gone.
        TestApp.waitFor(() -> c.get().findViewById(com.zennovel.morpheus.R.id.audit_loading_text).getVisibility() == View.GONE);
        return c;
    }

    /** The visible view whose text contains the fragment, or null. */
    static View findTextContaining(View v, String fragment) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Substring match on the text's string form, unlike findText's exact match.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(fragment)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findTextContaining(g.getChildAt(i), fragment);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The row of a list showing the text, scrolled into view. */
    static View scrollToRow(RecyclerView list, String text) {
        // Same scan as rowWithText, but with a substring match, and it throws instead of returning
        // null when nothing matches.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findTextContaining(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    /**
     * Needs an exact, visible text match anywhere under root.
     */
    static void assertShown(View root, String text) {
        assertTrue("not shown: " + text, findText(root, text) != null);
    }
}
