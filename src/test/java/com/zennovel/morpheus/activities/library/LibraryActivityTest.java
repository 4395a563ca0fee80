/*
 * Drives the library screen end to end under Robolectric. Each test first runs the app's own login
 * and sync so the content provider holds the library index, then opens LibraryActivity, expands
 * categories and taps rows. Results are checked through the activity's started intents, its
 * fragment manager, toasts and fresh provider queries. open must come before row, because row only
 * finds rows the adapter has already bound. stored and fileViewsLogged read the database directly,
 * so each check sees what the activity wrote rather than what it shows. Each test closes its
 * controllers with pause, stop and destroy.
 */
package com.zennovel.morpheus.activities.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.library_models.LibraryFileClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.library.LibraryCollector;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.fragments.dialog.DialogDownloadFragment;
import com.zennovel.morpheus.testing.TestApp;
import android.database.Cursor;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J1: the library's category tree, for the user (drawer 10) and for a call's customer. */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    /**
     * rep with the library licence and the library index from the app's own sync (files marked for
     * immediate download arrive with it); with calls (licence 1), today's calls and their
     * customers' prep info too.
     */
    private static void logInAndSyncLibrary(boolean withCalls) throws Exception {
        TestApp.logIn();
        // grantLicences returns the user that the sync is built for, so the licence set chosen
        // here decides what the sync below collects.
        UserClass user = withCalls ? TestApp.grantLicences(1, 3) : TestApp.grantLicences(3);
        MorpheusSync sync = new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user);
        LibraryCollector collector = new LibraryCollector(TestApp.app());
        // Customers are updated with the same collector that updateLibrary then uses, and before
        // it. In the call-free test this step is skipped, and the prep-info category is then
        // absent from the tree.
        if (withCalls) {
            sync.updateCustomers(sync.collectDailyCalls(null).customerList, false, collector);
        }
        sync.updateLibrary(collector, false);
    }

    /** LibraryFileView events logged against rep's task instances at the customer today. */
    private static int fileViewsLogged(long customerId) {
        // Counts in two passes: first today's task instances for the current user at the customer,
        // then each instance's LibraryFileView tracking rows. The sum is the number of views
        // logged, so it is 0 before any file is opened.
        long userId = PreferencesClass.Companion.getCurrentUserID(TestApp.app());
        int n = 0;
        Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.DailyCallTaskInstanceEntry
                .buildDailyCallTaskInstanceForUserAtCustomerOnDateUri(userId, customerId, new Date()), null, null, null, null);
        while (c.moveToNext()) {
            Cursor t = TestApp.app().getContentResolver().query(MorpheusContract.DailyCallTaskTrackingEntry.buildTrackingForTaskInstanceAndType(
                    new DailyCallTaskInstanceClass(c).instanceId, DailyCallTaskTrackingClass.TrackingTypes.LibraryFileView), null, null, null, null);
            n += t.getCount();
            t.close();
        }
        c.close();
        return n;
    }

    private static ActivityController<LibraryActivity> open(Intent intent, List<Fragment> started) {
        // The activity is built but not yet created, so the lifecycle listener is registered
        // before setup creates any fragment. Each started fragment is appended to the caller's
        // list, which lets a test see a dialog fragment after it has been dismissed.
        ActivityController<LibraryActivity> c = Robolectric.buildActivity(LibraryActivity.class, intent);
        c.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                started.add(f);
            }
        }, false);
        c.setup();
        RecyclerView rv = c.get().findViewById(R.id.library_recycler_view);
        // The tree loads asynchronously, so the method returns only once the list is visible and
        // has an adapter.
        TestApp.waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null);
        return c;
    }

    /** Lays the tree out tall enough for every row and returns the row showing the name. */
    private static View row(LibraryActivity a, int textId, String name) {
        RecyclerView rv = a.findViewById(R.id.library_recycler_view);
        // An exact 20000-pixel height makes the RecyclerView bind every row at once, so the loop
        // sees all children. A name that matches no bound row gives null, which the tests use to
        // assert that a row is absent.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            // contentEquals compares the CharSequence content directly, so styling spans on the
            // text do not affect the match.
            if (t != null && name.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    private static LibraryFileClass stored(long fileId) {
        // Scans every stored library file and keeps the last one whose fileID matches; the null
        // check avoids unboxing a missing ID. Returns null when nothing matches, so callers that
        // read fileURL depend on the file having been synced.
        Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.LibraryFileEntry.CONTENT_URI, null, null, null, null);
        LibraryFileClass found = null;
        while (c.moveToNext()) {
            LibraryFileClass f = new LibraryFileClass(c);
            if (f.fileID != null && f.fileID == fileId) found = f;
        }
        c.close();
        return found;
    }

    @Test
    public void browseDownloadAndStepThroughImages() throws Exception {
        logInAndSyncLibrary(false);
        List<Fragment> started = new ArrayList<>();
        ActivityController<LibraryActivity> c = open(new Intent(TestApp.app(), LibraryActivity.class), started);
        LibraryActivity a = c.get();
        // With no customer extra, the title is the drawer's library title.
        assertEquals(a.getString(R.string.drawer_menu_library), a.getSupportActionBar().getTitle());
        assertNotNull(row(a, R.id.category_name, "Brochures"));
        assertNull("the customer's prep info is not in the user's library", row(a, R.id.category_name, "Store Briefs"));
        assertNull("categories start collapsed", row(a, R.id.library_name, "Ideal Shelf"));

        row(a, R.id.category_name, "Shelf Photos").performClick();
        // Clicks post their work to the main looper, so idling it lets the category expand before
        // rows are searched again.
        shadowOf(Looper.getMainLooper()).idle();
        View idealShelf = row(a, R.id.library_name, "Ideal Shelf");
        assertNotNull(idealShelf);
        // File 902 is in the index but has no local URL, so the tap below goes through the
        // download path.
        assertNull("not downloaded with the sync", stored(902).fileURL);

        // not yet on the device: downloaded with the progress dialog, then opened in the viewer
        // together with the category's other downloaded image
        idealShelf.findViewById(R.id.library_button).performClick();
        // The download runs off the main thread, so the test waits until the viewer's intent is
        // queued; the next checks show the file is stored by then.
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The lifecycle list proves the progress dialog was started, while the fragment manager no
        // longer holds it, so it was dismissed before the viewer opened.
        assertTrue(started.stream().anyMatch(f -> f instanceof DialogDownloadFragment));
        assertNull(a.getSupportFragmentManager().findFragmentByTag(DialogDownloadFragment.FRAGMENT_TAG));
        assertNotNull(stored(902).fileURL);
        assertTrue(stored(902).getFile(a).length() > 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(FileViewActivity.class.getName(), view.getComponent().getClassName());
        // The viewer receives the names of the category's downloaded images and the index of the
        // tapped one. Two names means the other image came with the sync.
        ArrayList<String> names = view.getStringArrayListExtra(FileViewActivity.EXTRA_FILE_NAMES);
        assertEquals(2, names.size());
        assertEquals("Ideal Shelf", names.get(view.getIntExtra(FileViewActivity.EXTRA_FILE_INDEX, -1)));

        ActivityController<FileViewActivity> fc = Robolectric.buildActivity(FileViewActivity.class, view).setup();
        FileViewActivity f = fc.get();
        TextView header = f.findViewById(R.id.header_text);
        View previous = f.findViewById(R.id.previous_button), next = f.findViewById(R.id.next_button);
        assertEquals(View.VISIBLE, f.findViewById(R.id.button_bar).getVisibility());
        assertEquals("Ideal Shelf", header.getText().toString());
        // Whichever button is enabled at the first image is taken as forward, so the checks hold
        // whichever direction the list runs.
        View forward = next.isEnabled() ? next : previous, back = forward == next ? previous : next;
        // With two images, the back button is disabled at the first one, and one step forward
        // reaches the last image and disables forward.
        assertFalse(back.isEnabled());
        forward.performClick();
        assertEquals("Shelf Close-up", header.getText().toString());
        assertFalse(forward.isEnabled());
        back.performClick();
        assertEquals("Ideal Shelf", header.getText().toString());
        fc.pause().stop().destroy();

        // a document goes to another app through the FileProvider
        row(a, R.id.category_name, "Brochures").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(a, R.id.library_name, "Product Brochure").findViewById(R.id.library_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ACTION_VIEW intent carries a content uri under the app's FileProvider authority plus
        // the read-grant flag, which the receiving app needs in order to open it.
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("content", pdf.getData().getScheme());
        assertEquals("com.zennovel.morpheus.fileprovider", pdf.getData().getAuthority());
        assertTrue((pdf.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // scroll to top appears once the first row has gone and brings it back
        RecyclerView rv = a.findViewById(R.id.library_recycler_view);
        // A 150-pixel height shows only a few rows, so scrolling by 400 pixels pushes the first
        // row off screen and should reveal the scroll-to-top button.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 150);
        rv.scrollBy(0, 400);
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll_to_top_button).getVisibility());
        a.findViewById(R.id.scroll_to_top_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Layout runs again after the click so the layout manager reports positions from the
        // scrolled-back state.
        rv.layout(0, 0, 1080, 150);
        assertEquals(0, ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        c.pause().stop().destroy();
    }

    @Test
    public void aCustomersPrepInfoAndAFailedDownload() throws Exception {
        logInAndSyncLibrary(true);
        // The customer extra switches the activity to that customer's prep info. This shows in its
        // title and in the general library's categories being absent.
        Intent intent = new Intent(TestApp.app(), LibraryActivity.class).putExtra(LibraryActivity.EXTRA_CUSTOMER_ID, 101L);
        ActivityController<LibraryActivity> c = open(intent, new ArrayList<>());
        LibraryActivity a = c.get();
        assertEquals(a.getString(R.string.daily_call_task_title_prep_info), a.getSupportActionBar().getTitle());
        assertNull("the general library is not the prep info", row(a, R.id.category_name, "Brochures"));
        row(a, R.id.category_name, "Store Briefs").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // opening a file counts as a view for the call's library task
        assertEquals(0, fileViewsLogged(101));
        row(a, R.id.library_name, "Planogram").findViewById(R.id.library_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FileViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening the single file logs exactly one view.
        assertEquals(1, fileViewsLogged(101));

        // no connection: the download fails, nothing is kept and the user is told
        PreferencesClass.Companion.setAPIURL("https://localhost:1/api/", a);
        row(a, R.id.library_name, "Store Brief").findViewById(R.id.library_button).performClick();
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.library_download_failed), ShadowToast.getTextOfLatestToast());
        // After the failure the progress dialog is gone, no local URL is stored for 904 and no
        // viewer was started.
        assertNull(a.getSupportFragmentManager().findFragmentByTag(DialogDownloadFragment.FRAGMENT_TAG));
        assertNull(stored(904).fileURL);
        assertNull(shadowOf(a).getNextStartedActivity());
        c.pause().stop().destroy();
    }
}
