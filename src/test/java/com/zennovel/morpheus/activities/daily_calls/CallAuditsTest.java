/*
 * Robolectric tests that drive the grocer call's audit task from start to finish. Each test logs
 * in, syncs today's calls and opens the call. It reaches the audit list from the task circle, then
 * searches, comments on and opens audits, and completes one in AuditActivity. It then shows the
 * report, signs it and submits it. Stored state is always read back through the content resolver
 * instead of from the screen. While another activity runs, the call activity is kept paused and
 * stopped, then restarted, so its list reloads the way it does when the rep returns.
 */
package com.zennovel.morpheus.activities.daily_calls;

import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.GROCER;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.auditInstanceFor;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.findTextContaining;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.logInAndSyncToday;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.openAudit;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.openCall;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.pressDialogButton;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.rowWithText;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.scrollToRow;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.tapTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.SignatureActivity;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureInstanceClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.fragments.daily_calls.CallAuditListFragment;
import com.zennovel.morpheus.fragments.daily_calls.CallAuditReportFragment;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.ui.ClearableEditText;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** F8 the audit list of the grocer's audit task and F10 its report with scores and signatures. */
@RunWith(RobolectricTestRunner.class)
public class CallAuditsTest {
    /** Seed audits on the grocer's call: 1 (compulsory, a "Representative" signature) and 2; the task wants a "Customer" signature. */
    private static final String STORE_STANDARDS = "Store Standards";
    private static final String PROMOTION_CHECK = "Promotion Check";

    /**
     * The container holds either the audit list or the report fragment, so checks use instanceof
     * on this result to tell which screen is up.
     */
    private static Fragment shown(DailyCallActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Resolves the id inside whichever fragment is current, so the same id can mean a list widget
     * or a report widget. requireView throws while that fragment has no view, which is why waits
     * test getView() != null first.
     */
    private static View listView(DailyCallActivity activity, int id) {
        return shown(activity).requireView().findViewById(id);
    }

    /** The call's audit task opened from the circle ("Not Now" to checking in), its list loaded. */
    private static void openAuditList(DailyCallActivity activity) {
        tapTask(activity, activity.getString(R.string.daily_call_task_title_audit));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // All three conditions are needed. The list fragment must be current and its view must
        // exist, or listView would throw. The loading indicator must be gone before rows can be
        // searched.
        TestApp.waitFor(() -> shown(activity) instanceof CallAuditListFragment && shown(activity).getView() != null
                && listView(activity, R.id.audit_list_loading).getVisibility() == View.GONE);
    }

    /** Signs (with a name) on the signature screen that was asked for and returns its result. */
    private static Intent signed(Intent request, String name) {
        // setup takes the activity through create, start and resume with the requester's intent,
        // so its extras (title, type, request_name) reach the signature screen.
        ActivityController<SignatureActivity> s = Robolectric.buildActivity(SignatureActivity.class, request).setup();
        // The drawing pad is the first child of the signature window container.
        View pad = ((ViewGroup) s.get().findViewById(R.id.signature_window)).getChildAt(0);
        // A down at (10,10) and an up at (90,50) 10 ms later, both sharing downTime t, give the
        // pad a stroke, so it does not stay blank.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 90, 50, 0));
        ((EditText) s.get().findViewById(R.id.name_text)).setText(name);
        // OK finishes the screen with a result. The wait ends once isFinishing is true, and the
        // result intent is handed back for the caller to feed through receiveResult.
        s.get().findViewById(R.id.ok_button).performClick();
        TestApp.waitFor(() -> s.get().isFinishing());
        return shadowOf(s.get()).getResultIntent();
    }

    /** Answers Store Standards' required questions rightly and signs it, as the rep does in AuditActivity. */
    private static void completeStoreStandards(Intent auditIntent) {
        ActivityController<AuditActivity> c = openAudit(auditIntent);
        AuditActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.audit_list);
        // radio_button_1 is taken as the "yes" answer. The click is skipped when a synced previous
        // answer has already checked it.
        RadioButton yes = scrollToRow(list, "Is the shelf fully stocked?").findViewById(R.id.radio_button_1);
        if (!yes.isChecked()) yes.performClick();
        // The shelf-position question opens an ItemPickerFragment dialog. Choosing the "Eye level"
        // row in its item list answers it.
        scrollToRow(list, "Which shelf position does Cola hold?").findViewById(R.id.select_button).performClick();
        TestApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ItemPickerFragment") != null);
        rowWithText(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ItemPickerFragment")).requireView()
                .findViewById(R.id.item_list), "Eye level").performClick();
        TestApp.waitFor(() -> true);
        // The representative's signature request must ask for a name before it is signed and
        // returned as RESULT_OK.
        rowWithText(a.findViewById(R.id.signature_list), "Representative").findViewById(R.id.task_signature_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertTrue(request.intent.getBooleanExtra("request_name", false));
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, signed(request.intent, "Rita Rep"));
        TestApp.waitFor(() -> true);
        // The test expects Done to finish AuditActivity once both required answers and the
        // Representative signature are in place.
        a.findViewById(R.id.audit_done_button).performClick();
        assertTrue(a.isFinishing());
        // The audit activity is torn down before the call activity is restarted, so only the call
        // screen is live afterwards.
        c.pause().stop().destroy();
    }

    /** Leaves the call screen for another activity and comes back, as the list sees it. */
    private static void awayAndBack(ActivityController<DailyCallActivity> c, Runnable away) {
        // Pause and stop come before the other activity runs, and restart and resume come after
        // it, so the call screen's return callbacks see the audit's new state.
        c.pause().stop();
        away.run();
        c.restart().resume();
        TestApp.waitFor(() -> true);
    }

    /**
     * Re-queries every task instance of the grocer's call on each use, so the fields reflect the
     * latest writes. A missing id throws AssertionError instead of returning null.
     */
    private static DailyCallTaskInstanceClass stored(long instance) {
        try (Cursor t = TestApp.app().getContentResolver().query(
                MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceForCallUri(CallsFixture.callFor(GROCER)), null, null, null, null)) {
            while (t.moveToNext()) {
                if (t.getLong(t.getColumnIndexOrThrow("_id")) == instance) return new DailyCallTaskInstanceClass(t);
            }
        }
        throw new AssertionError("no task instance " + instance);
    }

    /**
     * Counts the signature rows stored for the task instance, which is how the test sees
     * signatures being dropped.
     */
    private static int taskSignatures(long instance) {
        try (Cursor s = TestApp.app().getContentResolver().query(
                MorpheusContract.TaskInstanceSignatureEntry.buildTaskSignaturesForTaskInstanceUri(instance), null, null, null, null)) {
            return s.getCount();
        }
    }

    /**
     * Checks the list's buttons, search, comment and open steps, and the date stamps each step
     * writes to the task instance.
     */
    @Test
    public void auditListSearchesCommentsOpensAuditsAndReportsOnceDone() throws Exception {
        logInAndSyncToday(1);
        long instance = auditInstanceFor(GROCER);
        ActivityController<DailyCallActivity> c = openCall(GROCER);
        DailyCallActivity activity = c.get();
        openAuditList(activity);
        RecyclerView audits = (RecyclerView) listView(activity, R.id.audit_list_view);
        assertNotNull(rowWithText(audits, STORE_STANDARDS));
        assertNotNull(rowWithText(audits, PROMOTION_CHECK));
        // the compulsory audit is not done: only Back is offered
        assertEquals(View.GONE, listView(activity, R.id.done_button).getVisibility());
        assertEquals(View.VISIBLE, listView(activity, R.id.back_button).getVisibility());
        assertEquals(View.GONE, listView(activity, R.id.report_button).getVisibility());

        ((ClearableEditText) listView(activity, R.id.search_text)).setText("Promotion");
        listView(activity, R.id.search_button).performClick();
        TestApp.waitFor(() -> listView(activity, R.id.audit_list_loading).getVisibility() == View.GONE);
        assertNull(rowWithText(audits, STORE_STANDARDS));
        assertNotNull(rowWithText(audits, PROMOTION_CHECK));
        ((ClearableEditText) listView(activity, R.id.search_text)).setText("");
        listView(activity, R.id.search_button).performClick();
        TestApp.waitFor(() -> listView(activity, R.id.audit_list_loading).getVisibility() == View.GONE);

        listView(activity, R.id.comment_button).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AuditCommentFragment") != null);
        View comment = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AuditCommentFragment")).requireView();
        ((EditText) comment.findViewById(R.id.comment_text)).setText("Cooler door broken");
        comment.findViewById(R.id.comment_done).performClick();
        TestApp.waitFor(() -> true);
        // The comment is written to the task instance. Adding it leaves the start date unset,
        // because only opening an audit stamps that date.
        assertEquals("Cooler door broken", stored(instance).instanceComment);
        assertNull("not started yet", stored(instance).instanceStartDate);

        // The first open of an audit starts AuditActivity with the task instance and audit 1. The
        // review flag is absent because the audit is not yet complete.
        rowWithText(audits, STORE_STANDARDS).performClick();
        Intent open = CallsFixture.nextStarted(activity);
        assertEquals(AuditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(instance, open.getLongExtra("audit_activity.task_instance_id", -1));
        assertEquals(1L, open.getLongExtra("audit_activity.task_instance_audit_id", -1));
        assertFalse(open.hasExtra("audit_activity.audit_review"));
        assertNotNull("stamped started", stored(instance).instanceStartDate);

        awayAndBack(c, () -> completeStoreStandards(open));
        // The Report button appears once the compulsory audit is done. Done stays hidden until the
        // task's Customer signature is taken.
        TestApp.waitFor(() -> listView(activity, R.id.report_button).getVisibility() == View.VISIBLE);
        assertEquals("the customer has not signed yet", View.GONE, listView(activity, R.id.done_button).getVisibility());

        listView(activity, R.id.report_button).performClick();
        TestApp.waitFor(() -> shown(activity) instanceof CallAuditReportFragment);
        assertNotNull("stamped reported", stored(instance).instanceReportDate);
        c.pause().stop().destroy();
    }

    /**
     * Covers the report score, the Customer signature, dropping signatures after edited answers,
     * and final submission.
     */
    @Test
    public void reportShowsTheScoreTakesSignaturesAndDropsThemWhenAnswersChange() throws Exception {
        logInAndSyncToday(1);
        long instance = auditInstanceFor(GROCER);
        ActivityController<DailyCallActivity> c = openCall(GROCER);
        DailyCallActivity activity = c.get();
        openAuditList(activity);
        rowWithText((RecyclerView) listView(activity, R.id.audit_list_view), STORE_STANDARDS).performClick();
        Intent open = CallsFixture.nextStarted(activity);
        awayAndBack(c, () -> completeStoreStandards(open));
        TestApp.waitFor(() -> listView(activity, R.id.report_button).getVisibility() == View.VISIBLE);
        listView(activity, R.id.report_button).performClick();
        TestApp.waitFor(() -> shown(activity) instanceof CallAuditReportFragment && shown(activity).getView() != null
                && listView(activity, R.id.audit_list_loading).getVisibility() == View.GONE);
        // With both required questions answered as expected, the score reads "100%".
        assertEquals("100%", ((TextView) listView(activity, R.id.report_score_text)).getText().toString());

        // Done needs the customer's signature first
        listView(activity, R.id.done_button).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findTextContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.audit_report_error_task_requires_review)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        RecyclerView signatures = (RecyclerView) listView(activity, R.id.signature_list);
        // The Customer row asks SignatureActivity for a signature with that title and the audit
        // signature type.
        rowWithText(signatures, "Customer").findViewById(R.id.task_signature_button).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignatureActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals("Customer", ask.intent.getStringExtra("signature_title"));
        assertEquals(SignatureActivity.SIGNATURE_TYPE_AUDIT, ask.intent.getIntExtra("signature_type", 0));
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, signed(ask.intent, "Olive Owner"));
        TestApp.waitFor(() -> true);
        File signature;
        // The signature row stores the signer's name, and its file exists on disk. The file is
        // kept so its deletion can be checked later.
        try (Cursor s = TestApp.app().getContentResolver().query(
                MorpheusContract.TaskInstanceSignatureEntry.buildTaskSignaturesForTaskInstanceUri(instance), null, null, null, null)) {
            assertTrue(s.moveToFirst());
            SignatureInstanceClass stored = new SignatureInstanceClass(s);
            assertEquals("Olive Owner", stored.signatureName);
            signature = stored.getSignatureFile(TestApp.app());
            assertTrue(signature.exists());
        }

        // reviewing the audit and changing an answer drops the signatures taken on the old answers
        rowWithText((RecyclerView) listView(activity, R.id.audit_list_view), STORE_STANDARDS).performClick();
        ShadowActivity.IntentForResult review = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuditActivity.class.getName(), review.intent.getComponent().getClassName());
        assertTrue(review.intent.getBooleanExtra("audit_activity.audit_review", false));
        // answers_edited false leaves the signature in place. answers_edited true removes both the
        // row and its file, then reloads the report.
        shadowOf(activity).receiveResult(review.intent, Activity.RESULT_OK, new Intent().putExtra("answers_edited", false));
        TestApp.waitFor(() -> true);
        assertEquals("unchanged answers keep them", 1, taskSignatures(instance));
        shadowOf(activity).receiveResult(review.intent, Activity.RESULT_OK, new Intent().putExtra("answers_edited", true));
        TestApp.waitFor(() -> listView(activity, R.id.audit_list_loading).getVisibility() == View.GONE);
        assertEquals(0, taskSignatures(instance));
        assertFalse(signature.exists());

        // signed again, the task is submitted complete
        rowWithText((RecyclerView) listView(activity, R.id.signature_list), "Customer").findViewById(R.id.task_signature_button).performClick();
        ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, signed(again.intent, "Olive Owner"));
        TestApp.waitFor(() -> true);
        listView(activity, R.id.done_button).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNotNull("stamped complete", stored(instance).instanceCompleteDate);
        c.pause().stop().destroy();
    }
}
