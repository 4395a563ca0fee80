/*
 * Opens ForegroundSyncActivity with a sync-type extra. A full sync after login must run to
 * completion and finish the screen on its own. An upload sync is then opened and cancelled at once
 * through the cancel button.
 */
package com.zennovel.morpheus.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.ForegroundSyncActivity;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** C4: the foreground sync screen runs MorpheusSyncTask and closes itself, or is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundSyncTest {

    private static ActivityController<ForegroundSyncActivity> open(MorpheusSyncTask.SyncType type) {
        // The SyncType enum value goes into the intent as a serializable extra.
        Intent intent = new Intent(TestApp.app(), ForegroundSyncActivity.class)
                .putExtra(ForegroundSyncActivity.EXTRA_SYNC_TYPE, type);
        return Robolectric.buildActivity(ForegroundSyncActivity.class, intent).setup();
    }

    @Test
    public void fullSyncRunsOnTheScreenWhichClosesWhenDoneAndCancelClosesIt() {
        TestApp.logIn();
        ActivityController<ForegroundSyncActivity> c = open(MorpheusSyncTask.SyncType.SYNC_TYPE_FULL_SYNC);
        ForegroundSyncActivity screen = c.get();
        // The screen finishes itself when the sync ends, so waiting for isFinishing waits for the
        // whole full sync.
        TestApp.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.sync_engine_full_header),
                ((TextView) screen.findViewById(R.id.sync_header)).getText().toString());
        // A stored full-sync date and at least one customer row show that the sync really ran,
        // rather than the screen simply closing.
        assertNotNull(UserClass.getCurrentUser(screen).getSyncDateForKey(UserClass.USER_SYNC_FULL));
        assertTrue(MorpheusSyncAdapterTest.count(MorpheusContract.CustomerEntry.CONTENT_URI) > 0);
        c.pause().stop().destroy();

        ActivityController<ForegroundSyncActivity> c2 = open(MorpheusSyncTask.SyncType.SYNC_TYPE_UPLOAD);
        // Cancel is pressed straight after setup with no waiting, so the finish it causes must
        // happen within the click.
        c2.get().findViewById(R.id.cancel_button).performClick();
        assertTrue(c2.get().isFinishing());
        c2.pause().stop().destroy();
    }
}
