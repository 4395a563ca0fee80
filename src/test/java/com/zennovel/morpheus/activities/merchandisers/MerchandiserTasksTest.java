/*
 * Exercises the manager's merchandiser task screens in MerchandisersActivity. These cover the
 * filtered task list, the review modal, select-and-archive with its upload, and creating a task
 * through customer selection, the add form and a camera photo. Every test starts from setUp, which
 * logs the manager in and runs the full and periodic syncs so the provider holds customers, task
 * types and tasks. The helpers lay out lists, read button texts and confirm dialogs. Results are
 * checked in the UI and again in the content provider, including what the upload sync does to rows
 * queued for archive or submission.
 */
package com.zennovel.morpheus.activities.merchandisers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.merchandisers.modal_activities.MerchandiserTaskReviewModalActivity;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.data.db.MorpheusContentProvider;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapterTest;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserAddTaskFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserTaskCustomerSelectFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserTaskListFragment;
import com.zennovel.morpheus.testing.TestApp;
import java.io.File;
import java.io.OutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** G3 the task list and a task's review, G4 a new task, as the manager sees them (drawer 13). */
@RunWith(RobolectricTestRunner.class)
public class MerchandiserTasksTest {

    /**
     * Ignores every notification call, so syncs can run in tests without posting anything; other
     * tests in the package reuse it.
     */
    public static final MorpheusSync.NotificationCallback QUIET = new MorpheusSync.NotificationCallback() {
        @Override public void startNotification(String h, String m) { }
        @Override public void updateNotification(String h, String m) { }
        @Override public void updateNotificationProgress(Boolean show, Integer p) { }
        @Override public void cancelNotification() { }
    };

    /**
     * The manager with the app's own syncs: the full sync brings the customers (its user step takes
     * the stand-in's licences, i.e. none), then with licence 8 the periodic sync brings task types,
     * tasks and shift exceptions.
     */
    static void logInAndSync() {
        TestApp.logIn(MerchandisersLiveViewTest.MANAGER, MerchandisersLiveViewTest.MANAGER_PASSWORD);
        // performFullSync reports through a callback, so a one-element array carries the result
        // out of the anonymous class. The assert right after the call relies on syncComplete
        // having run by then.
        boolean[] ok = new boolean[1];
        MorpheusSync.performFullSync(TestApp.app(), QUIET, new MorpheusSync.ControlCallback() {
            @Override public void syncComplete(Boolean success) { ok[0] = success; }
            @Override public void syncFinalized() { }
        });
        assertTrue("full sync", ok[0]);
        TestApp.grantLicences(8);
        MorpheusSync.performPeriodicSync(TestApp.app(), QUIET);
    }

    @Before
    public void setUp() {
        logInAndSync();
    }

    private static ActivityController<MerchandisersActivity> openTasks() {
        Intent intent = new Intent(TestApp.app(), MerchandisersActivity.class)
                .putExtra(MerchandisersActivity.EXTRA_FUNCTION, MerchandisersActivity.FUNCTION_TYPE_TASKS);
        return Robolectric.buildActivity(MerchandisersActivity.class, intent).setup();
    }

    /**
     * The fragment in the container is the screen currently shown, which the tests use to follow
     * navigation.
     */
    private static Fragment shown(MerchandisersActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(String buttonText) {
        // Strips every non-digit and parses what remains, so a button text such as "Open (3)"
        // gives 3. Digits from separate numbers in one text would run together.
        return Integer.parseInt(buttonText.replaceAll("\\D+", ""));
    }

    /** Lays the list out tall enough for every row and returns the row holding the text. */
    private static View row(RecyclerView rv, int textId, String text) {
        // An exact 20000-pixel height binds all rows at once, and null means no bound row shows
        // the text.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    private static boolean listShown(Activity a) {
        // A zero open count is treated as not yet loaded, so this check needs at least one open
        // task in the data.
        RecyclerView rv = a.findViewById(R.id.task_list_recycler);
        return rv != null && rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null
                && !text(a, R.id.tasks_open_button).equals(a.getString(R.string.merchandiser_task_list_open_button, 0));
    }

    private static void positive() {
        // Confirms the latest dialog, then idles the main looper so whatever the confirmation
        // posts has run before the test continues.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void taskListFiltersReviewsAndArchives() {
        ActivityController<MerchandisersActivity> c = openTasks();
        MerchandisersActivity a = c.get();
        assertTrue(shown(a) instanceof MerchandiserTaskListFragment);
        TestApp.waitFor(() -> listShown(a));
        RecyclerView rv = a.findViewById(R.id.task_list_recycler);
        // Counts are read from the filter buttons' texts, so the expectations follow the seeded
        // data instead of fixed numbers.
        int open = count(text(a, R.id.tasks_open_button)), completed = count(text(a, R.id.tasks_completed_button));
        assertEquals("no filter: open and completed", open + completed, rv.getAdapter().getItemCount());

        // completed only: the seeded end-cap task that Rita finished
        a.findViewById(R.id.tasks_completed_button).performClick();
        // Each filter change reloads the list, so the test waits for the item count to match the
        // button's count.
        TestApp.waitFor(() -> listShown(a) && rv.getAdapter().getItemCount() == completed);
        View endCap = row(rv, R.id.task_title, "Build end-cap");
        assertNotNull(endCap);
        assertEquals(View.VISIBLE, endCap.findViewById(R.id.task_complete_icon).getVisibility());
        assertTrue(((TextView) endCap.findViewById(R.id.task_completed_text)).getText().toString().contains("Rita Rep"));
        // open only
        a.findViewById(R.id.tasks_open_button).performClick();
        TestApp.waitFor(() -> listShown(a) && rv.getAdapter().getItemCount() == open);
        assertNotNull(row(rv, R.id.task_title, "Stock count"));
        assertEquals(null, row(rv, R.id.task_title, "Build end-cap"));
        // the open button again clears the filter
        a.findViewById(R.id.tasks_open_button).performClick();
        TestApp.waitFor(() -> listShown(a) && rv.getAdapter().getItemCount() == open + completed);

        // a tap opens the review with the task and its workflow
        row(rv, R.id.task_title, "Build end-cap").findViewById(R.id.view_bg).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals(MerchandiserTaskReviewModalActivity.class.getName(), review.getComponent().getClassName());
        ActivityController<MerchandiserTaskReviewModalActivity> rc =
                Robolectric.buildActivity(MerchandiserTaskReviewModalActivity.class, review).setup();
        MerchandiserTaskReviewModalActivity r = rc.get();
        assertEquals("Build end-cap", text(r, R.id.task_title));
        // Corner Grocer is not one of the manager's customers
        assertEquals("Unknown Customer", text(r, R.id.task_customer));
        assertEquals(r.getString(R.string.merchandiser_task_review_type, "Promotion"), text(r, R.id.task_type));
        assertEquals(View.VISIBLE, r.findViewById(R.id.task_image).getVisibility());
        RecyclerView workflows = r.findViewById(R.id.task_workflow_list);
        assertEquals(View.VISIBLE, workflows.getVisibility());
        assertEquals(1, workflows.getAdapter().getItemCount());
        // Done closes the review with RESULT_OK.
        r.findViewById(R.id.done_button).performClick();
        assertTrue(r.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        rc.pause().stop().destroy();

        // select mode: a tap ticks the task, archive (after confirming) takes it off the list and
        // queues it for upload
        shadowOf(a).clickMenuItem(R.id.task_list_select);
        row(rv, R.id.task_title, "Stock count").findViewById(R.id.view_bg).performClick();
        row(rv, R.id.task_title, "Build end-cap").findViewById(R.id.view_bg).performClick();
        assertEquals(a.getString(R.string.merchandiser_task_list_selected, 2), text(a, R.id.selected_display));
        // In select mode a tap ticks the task instead of opening the review, so no activity was
        // started.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        shadowOf(a).clickMenuItem(R.id.task_list_archive);
        positive();
        // Archiving two tasks drops the item count by two.
        TestApp.waitFor(() -> listShown(a) && rv.getAdapter().getItemCount() == open + completed - 2);
        assertEquals(null, row(rv, R.id.task_title, "Stock count"));
        // Both archived tasks are queued for archive upload.
        assertEquals(2, MorpheusSyncAdapterTest.count(MorpheusContract.MerchandiserTaskEntry.buildTaskForArchiveUpload()));
        c.pause().stop().destroy();

        // the upload sends both, the end-cap task with its workflow, and leaves no rows of them
        MorpheusSync.performUploadSync(TestApp.app(), QUIET);
        // After upload the archive queue is empty, and task 701 has neither a task row nor
        // workflow rows left.
        assertEquals(0, MorpheusSyncAdapterTest.count(MorpheusContract.MerchandiserTaskEntry.buildTaskForArchiveUpload()));
        assertEquals(0, MorpheusSyncAdapterTest.count(MorpheusContract.MerchandiserTaskWorkflowEntry.buildWorkflowForTaskUri(701)));
        assertEquals(0, MorpheusSyncAdapterTest.count(MorpheusContract.MerchandiserTaskEntry.buildTaskUri(701)));
    }

    @Test
    public void newTaskForAChosenCustomerWithAPhotoGoesToTheOutbox() throws Exception {
        // The camera permission and an activity registered for ACTION_IMAGE_CAPTURE with the
        // default category let the app resolve a camera intent under Robolectric.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(TestApp.app().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.camera", "Camera"));
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(TestApp.app().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.camera", "Camera"), capture);
        // The submission count is taken first so the final check can expect exactly one more.
        int outbox = MorpheusContentProvider.getSubmissionCount(TestApp.app());

        ActivityController<MerchandisersActivity> c = openTasks();
        MerchandisersActivity a = c.get();
        TestApp.waitFor(() -> listShown(a));
        a.findViewById(R.id.add_task_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof MerchandiserTaskCustomerSelectFragment);
        RecyclerView customers = a.findViewById(R.id.customer_list_recycler);
        TestApp.waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getItemCount() > 0);
        // Next stays disabled until a customer is picked.
        assertFalse(a.findViewById(R.id.next_button).isEnabled());
        row(customers, R.id.customer_name, "Valley Hardware").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof MerchandiserAddTaskFragment);
        assertEquals("Valley Hardware", text(a, R.id.task_customer_name));

        Spinner type = a.findViewById(R.id.task_type), behaviour = a.findViewById(R.id.task_behaviour);
        TestApp.waitFor(() -> type.getAdapter() != null);
        assertEquals("prompt and the three seeded types", 4, type.getAdapter().getCount());
        // a tap on the disabled create button lists what is missing
        View create = a.findViewById(R.id.task_create_button);
        assertFalse(create.isEnabled());
        // The create button is disabled, so a raw ACTION_DOWN touch event is delivered to it
        // directly. The form answers by showing the errors for the missing type and title.
        create.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.task_error_type).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.task_error_title).getVisibility());

        type.setSelection(2);            // Stock Count
        behaviour.setSelection(2);       // Yes/No
        // the title is capped as it is typed
        String title = "Check the till display".substring(0, MerchandiserTaskClass.MERCHANDISER_TASK_TITLE_MAX_LENGTH);
        ((EditText) a.findViewById(R.id.task_title)).setText("Check the till display");
        ((EditText) a.findViewById(R.id.task_description)).setText("Is the till display stocked?");
        // With type, behaviour, title and description set, the type error clears and create
        // becomes enabled.
        a.findViewById(R.id.task_request_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.task_error_type).getVisibility());
        assertTrue(create.isEnabled());

        // the photo: the camera writes into the FileProvider uri it was handed
        a.findViewById(R.id.task_image_button).performClick();
        // The camera intent carries the output uri. The test writes a JPEG there itself and then
        // returns RESULT_OK with an empty intent, so the app must read the image from that uri.
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zennovel.morpheus.fileprovider", output.getAuthority());
        // A 320x240 solid-colour bitmap compressed as JPEG at quality 90 gives a non-empty image
        // file.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(70, 130, 180));
        try (OutputStream os = a.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.task_image_tick).getVisibility());

        create.performClick();
        // Accepting the create confirmation returns to the task list.
        positive();
        assertTrue("back on the task list", shown(a) instanceof MerchandiserTaskListFragment);
        TestApp.waitFor(() -> listShown(a));
        View pending = row(a.findViewById(R.id.task_list_recycler), R.id.task_title, title);
        assertNotNull(pending);
        // The new task's row shows the pending marker.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.task_pending).getVisibility());

        // New tasks are read from CONTENT_URI_NEW and matched on the capped title.
        Cursor cur = a.getContentResolver().query(MorpheusContract.MerchandiserTaskEntry.CONTENT_URI_NEW, null, null, null, null);
        MerchandiserTaskClass task = null;
        while (cur.moveToNext()) {
            MerchandiserTaskClass t = new MerchandiserTaskClass(cur);
            if (title.equals(t.taskTitle)) task = t;
        }
        cur.close();
        assertNotNull(task);
        // Customer 104 is the one picked. Type 2 and behaviour 2 follow from position 2 in each
        // spinner, since the type spinner's position 0 is the prompt.
        assertEquals(Long.valueOf(104), task.taskCustomerID);
        assertEquals(Long.valueOf(2), task.taskType);
        assertEquals(2, task.taskBehaviour);
        assertTrue(task.taskRequiresUserImage);
        File image = task.getImageFile(a);
        assertTrue(image != null && image.length() > 0);
        // Creating the task adds exactly one submission to the outbox.
        assertEquals(outbox + 1, (int) MorpheusContentProvider.getSubmissionCount(TestApp.app()));
        c.pause().stop().destroy();
    }
}
