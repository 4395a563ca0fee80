/*
 * Robolectric tests for AuditActivity and AuditClass, built on the seeded Store Standards audit.
 * CallsFixture logs in, syncs today's calls, finds the task instance for a store and opens the
 * audit. Rows are reached by scrolling to their question text, and results are checked in the
 * score label, the AuditAnswerEntry rows read back through the content provider, and the
 * task-to-audit link. Device questions start activities for a result: the tests capture each
 * request through the activity's shadow, play the camera, scanner or signature side, and feed the
 * result back with receiveResult. The scoring test works directly on a loaded AuditClass, clearing
 * every answer first so earlier data cannot shift its totals.
 */
package com.zennovel.morpheus.activities.daily_calls;

import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.GROCER;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.PHARMACY;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.auditInstanceFor;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.findTextContaining;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.logInAndSyncToday;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.openAudit;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.scrollToRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.SignatureActivity;
import com.zennovel.morpheus.data.async_loaders.daily_calls.AuditLoader;
import com.zennovel.morpheus.data.data_models.audit_models.AuditAnswerClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionGroupClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.testing.TestApp;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** F9 answering an audit, and the audit scoring and required-question rules (AuditClass). */
@RunWith(RobolectricTestRunner.class)
public class AuditActivityTest {
    /** Seed audit 1 "Store Standards" (stubs/backend/seed.json). */
    private static final long STORE_STANDARDS = 1;
    /**
     * scrollToRow finds rows by their exact text, so these strings must match the seeded questions
     * word for word.
     */
    private static final String SHELF = "Is the shelf fully stocked?";          // yes/no, compulsory, weight 2, correct Yes
    private static final String POSITION = "Which shelf position does Cola hold?"; // choice, compulsory, weight 1, correct Eye level
    private static final String FACINGS = "How many facings of Cola?";          // numeric
    private static final String PHOTO = "Photo of the display";                 // photo
    private static final String BARCODE = "Scan the cooler barcode";            // barcode
    private static final String SIGN_OFF = "Store manager sign-off";            // signature

    /**
     * The review extra is added only when review is true; otherwise the intent has just the
     * instance and audit IDs.
     */
    private static Intent auditIntent(long instance, boolean review) {
        Intent intent = new Intent(TestApp.app(), AuditActivity.class)
                .putExtra("audit_activity.task_instance_id", instance)
                .putExtra("audit_activity.task_instance_audit_id", STORE_STANDARDS);
        return review ? intent.putExtra("audit_activity.audit_review", true) : intent;
    }

    private static String score(AuditActivity a) {
        return ((TextView) a.findViewById(R.id.audit_score_label)).getText().toString();
    }

    /**
     * Reads the stored answer for one question on one task instance, or returns null when no row
     * exists. try-with-resources closes the cursor.
     */
    private static AuditAnswerClass answer(long questionID, long instance) {
        try (Cursor c = TestApp.app().getContentResolver().query(
                MorpheusContract.AuditAnswerEntry.buildAnswerForQuestionOnTaskInstance(questionID, instance), null, null, null, null)) {
            return c.moveToFirst() ? new AuditAnswerClass(c) : null;
        }
    }

    /** Taps the question's device button and returns the activity it asked for. */
    private static ShadowActivity.IntentForResult request(AuditActivity a, String question) {
        // Photo, barcode and signature rows all expose their action on photo_button.
        scrollToRow(a.findViewById(R.id.audit_list), question).findViewById(R.id.photo_button).performClick();
        // One looper step lets the click start its activity before the shadow is asked for it.
        TestApp.waitFor(() -> true);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("nothing asked for " + question, request);
        return request;
    }

    private static void reply(AuditActivity a, ShadowActivity.IntentForResult request, Intent data) {
        // Replies always use RESULT_OK; only the data intent differs between devices.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
        TestApp.waitFor(() -> true);
    }

    /** Signs on the signature screen the audit started and hands its result back. */
    private static Intent signed(Intent request) {
        // The signature screen is set up with the audit's own request intent, so it receives the
        // signature type the audit asked for.
        ActivityController<SignatureActivity> s = Robolectric.buildActivity(SignatureActivity.class, request).setup();
        View pad = ((ViewGroup) s.get().findViewById(R.id.signature_window)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down at (10, 10) and an up at (90, 50) 10 ms later draw one stroke, giving the pad
        // something for OK to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 90, 50, 0));
        s.get().findViewById(R.id.ok_button).performClick();
        // The result intent is read only once the screen is finishing.
        TestApp.waitFor(() -> s.get().isFinishing());
        return shadowOf(s.get()).getResultIntent();
    }

    @Test
    public void answeringAQuestionRecoloursItsStatusBar() throws Exception {
        logInAndSyncToday(1);
        ActivityController<AuditActivity> c = openAudit(auditIntent(auditInstanceFor(PHARMACY), false));
        AuditActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.audit_list);
        View shelf = scrollToRow(list, SHELF);
        // Clicking a checked radio button clears it, as the later test also relies on. This
        // removes any seeded answer, so the Yes tap below is a fresh answer.
        for (int id : new int[] {R.id.radio_button_1, R.id.radio_button_2}) {
            if (((RadioButton) shelf.findViewById(id)).isChecked()) shelf.findViewById(id).performClick();
        }
        // The row is looked up again after each click instead of reusing shelf, so each step acts
        // on whatever view the list currently binds to that question.
        scrollToRow(list, SHELF).findViewById(R.id.radio_button_1).performClick();
        View status = scrollToRow(list, SHELF).findViewById(R.id.question_status);
        // radio_button_1 is the correct Yes, so the status bar must take the correct colour.
        assertEquals(a.getColor(R.color.audit_question_status_correct), ((ColorDrawable) status.getBackground()).getColor());
        c.pause().stop().destroy();
    }

    @Test
    public void eachQuestionTypeIsAnsweredScoredAndRequiredBeforeDone() throws Exception {
        logInAndSyncToday(1);
        long instance = auditInstanceFor(PHARMACY);
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CAMERA);
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the package manager resolve the
        // camera intent, so the audit can start it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(TestApp.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ActivityController<AuditActivity> c = openAudit(auditIntent(instance, false));
        AuditActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.audit_list);
        // whatever an earlier visit left, the compulsory shelf question starts unanswered
        View shelf = scrollToRow(list, SHELF);
        for (int id : new int[] {R.id.radio_button_1, R.id.radio_button_2}) {
            if (((RadioButton) shelf.findViewById(id)).isChecked()) shelf.findViewById(id).performClick();
        }

        // Done with a compulsory question unanswered must show the incomplete dialog, keep the
        // activity open and show the incomplete label.
        a.findViewById(R.id.audit_done_button).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(findTextContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.audit_activity_incomplete_header)));
        assertFalse("a required question blocks completion", a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.audit_incomplete_label).getVisibility());
        // The dialog is dismissed so that it cannot be taken for the latest dialog later.
        ShadowDialog.getLatestDialog().dismiss();

        // yes/no "No" (wrong) and the choice picked from the list (right): 1 of 3
        scrollToRow(list, SHELF).findViewById(R.id.radio_button_2).performClick();
        scrollToRow(list, POSITION).findViewById(R.id.select_button).performClick();
        TestApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ItemPickerFragment") != null);
        RecyclerView options = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ItemPickerFragment")).requireView().findViewById(R.id.item_list);
        CallsFixture.rowWithText(options, "Eye level").performClick();
        TestApp.waitFor(() -> true);
        // The shelf question is wrong (weight 2) and the position question is right (weight 1), so
        // the score is 1 of 3, shown as 33%.
        assertEquals("Score: 33%", score(a));
        scrollToRow(list, SHELF).findViewById(R.id.radio_button_1).performClick();
        // With Yes the shelf weight counts too, giving 3 of 3 = 100%, and the incomplete label
        // hides.
        assertEquals("Score: 100%", score(a));
        assertEquals(View.GONE, a.findViewById(R.id.audit_incomplete_label).getVisibility());

        // numeric, typed
        ((EditText) scrollToRow(list, FACINGS).findViewById(R.id.input_text)).setText("4");
        // The typed value is stored for question 113 at once, without pressing Done.
        assertEquals("4", answer(113, instance).answerEntry);

        // photo: the camera writes into the file it was given
        ShadowActivity.IntentForResult shot = request(a, PHOTO);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(70, 130, 180));
        // the shared uri names a file under the app's files directory (res/xml file paths)
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(TestApp.app().getPackageName() + ".fileprovider", output.getAuthority());
        // The code strips the leading "/files/" from the URI path and writes a JPEG to that file
        // under getFilesDir, where the audit expects the camera to have written it.
        try (OutputStream os = new FileOutputStream(new File(TestApp.app().getFilesDir(), output.getPath().substring("/files/".length())))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // An empty intent is enough because the photo is already in the file.
        reply(a, shot, new Intent());
        // The answer row for question 121 must now point at a photo file that exists.
        assertTrue("the processed photo is kept", answer(121, instance).photoExists(TestApp.app()));

        // barcode: the scanner's result
        ShadowActivity.IntentForResult scan = request(a, BARCODE);
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // Replies with the scanner's extras, SCAN_RESULT and SCAN_RESULT_FORMAT; the code is
        // stored as the answer entry and shown on the row.
        reply(a, scan, new Intent().putExtra("SCAN_RESULT", "5012345678900").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        assertEquals("5012345678900", answer(125, instance).answerEntry);
        assertEquals("5012345678900", ((TextView) scrollToRow(list, BARCODE).findViewById(R.id.code_view)).getText().toString());

        // signature question: the signature screen's file
        ShadowActivity.IntentForResult sign = request(a, SIGN_OFF);
        assertEquals(SignatureActivity.class.getName(), sign.intent.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra would fail the check against
        // SIGNATURE_TYPE_AUDIT.
        assertEquals(SignatureActivity.SIGNATURE_TYPE_AUDIT, sign.intent.getIntExtra("signature_type", 0));
        reply(a, sign, signed(sign.intent));
        assertTrue(answer(128, instance).signatureExists(TestApp.app()));

        // With every required answer given, Done finishes at once with RESULT_OK and
        // answers_edited true. The audit_completed column of the link row becomes non-null.
        a.findViewById(R.id.audit_done_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("answers_edited", false));
        try (Cursor link = TestApp.app().getContentResolver().query(
                MorpheusContract.TaskToAuditEntry.buildTaskToAuditForAuditAndInstance(STORE_STANDARDS, instance), null, null, null, null)) {
            assertTrue(link.moveToFirst());
            assertFalse("stamped complete", link.isNull(link.getColumnIndexOrThrow("audit_completed")));
        }
        c.pause().stop().destroy();

        // review: read only until Edit, and Done only closes
        ActivityController<AuditActivity> r = openAudit(auditIntent(instance, true));
        AuditActivity review = r.get();
        assertEquals(View.VISIBLE, review.findViewById(R.id.audit_edit_button).getVisibility());
        View reviewed = scrollToRow(review.findViewById(R.id.audit_list), SHELF);
        // In review the shelf row has no radio buttons and shows the stored Yes as text.
        assertNull("no answer buttons in review", reviewed.findViewById(R.id.radio_button_1));
        assertNotNull(findTextContaining(reviewed, review.getString(R.string.audit_report_item_yes)));
        review.findViewById(R.id.audit_edit_button).performClick();
        assertNotNull(scrollToRow(review.findViewById(R.id.audit_list), SHELF).findViewById(R.id.radio_button_1));
        review.findViewById(R.id.audit_done_button).performClick();
        assertTrue(review.isFinishing());
        // The default passed is true, so reading false proves the extra was explicitly set to
        // false when nothing was edited.
        assertFalse(shadowOf(review).getResultIntent().getBooleanExtra("answers_edited", true));
        r.pause().stop().destroy();
    }

    @Test
    public void scoringCountsVisibleCompulsoryWeightsAndRequiredQuestionsGateCompletion() throws Exception {
        logInAndSyncToday(1);
        // Loads the audit through the loader's Kotlin companion object; only the audit half of the
        // returned pair is used.
        Pair<AuditClass, Long> loaded = AuditLoader.Companion.loadAudit(STORE_STANDARDS, auditInstanceFor(PHARMACY), null, false, TestApp.app());
        AuditClass audit = loaded.first;
        AuditQuestionClass shelf = null, position = null, facings = null;
        for (AuditQuestionGroupClass g : audit.auditGroups) {
            for (AuditQuestionClass q : g.groupQuestions) {
                // Every answer is cleared so that the totals below depend only on the answers set
                // in this test.
                q.questionAnswer = null;
                if (q.questionID == 111) shelf = q;
                if (q.questionID == 112) position = q;
                if (q.questionID == 113) facings = q;
            }
        }
        assertFalse("required questions unanswered", audit.auditComplete());
        // The total weight is 3, from the compulsory shelf question (2) plus the position question
        // (1). The 2 counts those two required questions.
        assertEquals(Integer.valueOf(3), audit.getAuditWeight());
        assertEquals(Integer.valueOf(2), audit.getAuditQuestions());

        // an optional question answered changes neither completion nor score
        facings.questionAnswer = answered(facings, null, "4");
        assertFalse(audit.auditComplete());
        shelf.questionAnswer = answered(shelf, 0L, null);          // No, but Yes is correct
        assertFalse(audit.auditComplete());
        assertEquals(Integer.valueOf(1), audit.getAuditAnswered());
        position.questionAnswer = answered(position, 1121L, null);  // Eye level, correct
        assertTrue(audit.auditComplete());
        audit.updateAuditScores();
        // Only the position question scores, so the score is 1 and the weight 3. 100 × 1 / 3 gives
        // 33 after truncation, and the submission value is the fraction 0.333.
        assertEquals(Integer.valueOf(1), audit.auditScore);
        assertEquals(Integer.valueOf(3), audit.auditWeight);
        assertEquals("cut toward zero", Integer.valueOf(33), audit.getAuditScorePercent());
        assertEquals(0.333f, audit.getAuditScoreForSubmission(), 0.001f);
        // Selection 1L is Yes, which is correct, so the score rises to 3 of 3 = 100%.
        shelf.questionAnswer = answered(shelf, 1L, null);
        audit.updateAuditScores();
        assertEquals(Integer.valueOf(100), audit.getAuditScorePercent());
        // a hidden required question no longer counts
        shelf.questionVisible = false;
        shelf.questionAnswer = null;
        assertTrue(audit.auditComplete());
        audit.updateAuditScores();
        assertEquals(Integer.valueOf(1), audit.auditWeight);

        // several audits: weighted together; none weighted gives no score
        AuditClass other = AuditLoader.Companion.loadAudit(STORE_STANDARDS, auditInstanceFor(PHARMACY), null, false, TestApp.app()).first;
        // The audits are weighted together: (1 + 2) / (3 + 2) = 3 / 5 gives 60%.
        audit.auditScore = 1; audit.auditWeight = 3;
        other.auditScore = 2; other.auditWeight = 2;
        assertEquals(Integer.valueOf(60), AuditClass.getAuditsScore(new ArrayList<>(Arrays.asList(audit)), null, new ArrayList<>(Arrays.asList(other))));
        other.auditWeight = 0; audit.auditWeight = 0;
        // When the combined weight is 0, no score is returned at all, and the result is null.
        assertNull(AuditClass.getAuditsScore(new ArrayList<>(Arrays.asList(audit, other))));

        // status: answered and stamped complete, but a missing signature still needs review
        audit.auditQuestionsVisible = 2; audit.auditQuestionsAnswered = 2; audit.auditComplete = true; audit.auditReviewed = false;
        // The audit still has signature slots without a signature instance, so it requires
        // signatures and needs review.
        assertTrue(audit.requiresSignatures());
        assertEquals(AuditClass.AuditStatus.AUDIT_STATUS_REQUIRES_REVIEW, audit.getAuditStatus());
        // Once every signature slot is filled, the same audit counts as complete.
        for (SignatureTypeClass s : audit.auditSignatures) s.signatureInstance = new SignatureInstanceClass("sig.jpg", "Rita Rep");
        assertEquals(AuditClass.AuditStatus.AUDIT_STATUS_COMPLETE, audit.getAuditStatus());
        // Clearing the completion stamp turns the status to incomplete even though every question
        // is answered.
        audit.auditComplete = false;
        assertEquals("compulsory audit not stamped", AuditClass.AuditStatus.AUDIT_STATUS_INCOMPLETE, audit.getAuditStatus());
    }

    @Test
    public void theMultiSelectAnswerLastGivenAtTheStoreComesBackAnswered() throws Exception {
        logInAndSyncToday(1);
        // seed: the grocer's last Store Standards visit saw the Poster (1241) of "Which promotions are visible?"
        AuditAnswerClass promotions = answer(124, auditInstanceFor(GROCER));
        assertNotNull(promotions);
        assertTrue(promotions.answerAnswered);
        // A multi-select answer stores its choices as a list of selection IDs, here a single one.
        assertEquals(Arrays.asList(1241L), promotions.answerSelectionIDs);
    }

    /**
     * Builds an unsaved answer. A single selection becomes a one-item list only when it is
     * non-null, and updateQuestionForType is passed the question before the answer is attached.
     */
    private static AuditAnswerClass answered(AuditQuestionClass question, Long selection, String entry) {
        AuditAnswerClass answer = new AuditAnswerClass();
        answer.answerQuestionID = question.questionID;
        if (selection != null) answer.answerSelectionIDs = new ArrayList<>(Arrays.asList(selection));
        answer.answerEntry = entry;
        answer.updateQuestionForType(question);
        return answer;
    }
}
