/*
 * Drives two call tasks through their screens and checks what each leaves in the database: an
 * edited customer record and a new comment, each queued for upload and logged against the call.
 * Both tests sign in, sync one day, open the grocer's call and tap a task. The helpers below then
 * query the content provider for the queued rows and dig the comment input out of the view tree.
 */
package com.zennovel.morpheus.activities.daily_calls;

import static com.zennovel.morpheus.activities.customers.Screen.type;
import static com.zennovel.morpheus.activities.customers.Screen.waitFor;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.GROCER;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.callFor;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.logInAndSyncToday;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.nextStarted;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.openCall;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.pressDialogButton;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.tapTask;
import static com.zennovel.morpheus.activities.daily_calls.CallsFixture.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.customers.CustomerDetailsActivity;
import com.zennovel.morpheus.activities.customers.Screen;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass.TrackingTypes;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E8 customer information from a call task, edited and saved; E7 a comment added from the call's comment task. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFromCallTest {

    /**
     * Scans an upload queue for a row whose column holds exactly the given value: "customers"
     * reads the customers waiting for submit, and any other table name reads the new comments. A
     * null cursor or no matching row gives false, and rows whose column is null never match
     * because equals is called on value.
     */
    private static boolean queued(String table, String column, String value) {
        try (Cursor c = TestApp.app().getContentResolver().query(
                table.equals("customers") ? MorpheusContract.CustomerEntry.buildCustomerForSubmit(false)
                        : MorpheusContract.CustomerCommentEntry.buildCustomerCommentsNewUri(), null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                if (value.equals(c.getString(c.getColumnIndexOrThrow(column)))) return true;
            }
        }
        return false;
    }

    /** The comment field (the listed comments reuse its id). */
    private static EditText commentField(android.view.View v) {
        // Searches depth-first and returns the first EditText with the comment id. Since listed
        // comments share that id, the result is the input field only if it comes before them in
        // child order.
        if (v instanceof EditText && v.getId() == R.id.comment_text) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = commentField(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void customerInformationFromACallIsEditedSavedAndTracked() throws Exception {
        logInAndSyncToday(1);
        long call = callFor(GROCER);
        DailyCallActivity activity = openCall(GROCER).get();
        tapTask(activity, activity.getString(R.string.daily_call_task_title_customer_info));
        // The task's intent is taken from the activity and the details screen is built from it
        // here, so the extras the call passed are exactly what the details screen receives.
        Intent info = nextStarted(activity);

        Screen.frameByFrame();
        CustomerDetailsActivity details = Robolectric.buildActivity(CustomerDetailsActivity.class, info).setup().get();
        Button right = details.findViewById(R.id.bar_right_button);
        // The same bar button first reads Edit and switches the screen into editing. The second
        // click saves, and the activity finishing is the sign that the save went through.
        waitFor(() -> details.findViewById(R.id.details_list) != null && right.getVisibility() == android.view.View.VISIBLE);
        assertEquals("Edit", right.getText().toString());
        right.performClick();
        type(details, R.id.details_list, "Trading Hours", "08:00-20:00");
        right.performClick();
        waitFor(details::isFinishing);

        assertTrue(tracked(call, TrackingTypes.CustomerInfoEdit));
        // The row is found by the customer's name rather than by the trading hours typed, so this
        // proves the record was queued, not which field changed.
        assertTrue("edited customer queued for upload", queued("customers", "customer_name", "Corner Grocer"));
    }

    @Test
    public void commentAddedFromTheCommentTaskIsListedAndQueued() throws Exception {
        logInAndSyncToday(1);
        long call = callFor(GROCER);
        DailyCallActivity activity = openCall(GROCER).get();
        tapTask(activity, activity.getString(R.string.daily_call_task_title_comments));
        // Not Now leaves the call unchecked-in, yet the comment screen still opens and lists the
        // comment already on file.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);   // not checked in: "Not Now"
        TestApp.waitFor(() -> CallsFixture.findText(activity.findViewById(R.id.comment_list), "Owner asked for a new cooler.") != null);

        Button add = activity.findViewById(R.id.add_comment_button);
        // The add button stays disabled while the field is empty and turns on once text is set.
        assertTrue(!add.isEnabled());
        commentField(activity.findViewById(R.id.container)).setText("Cooler delivered today.");
        assertTrue(add.isEnabled());
        add.performClick();
        TestApp.waitFor(() -> CallsFixture.findText(activity.findViewById(R.id.comment_list), "Cooler delivered today.") != null);

        assertTrue(queued("comments", "comment_text", "Cooler delivered today."));
        assertTrue(tracked(call, TrackingTypes.CommentsCreate));
    }
}
