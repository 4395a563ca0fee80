/*
 * Checks what SupportActivity shows: the domain, the version and the stored error count, plus the
 * dial, FAQ and ticket intents its buttons start. It also checks the diagnostics button, which
 * uploads the database. Failures are forced by pointing the API URL at NO_SERVER. A full sync then
 * records its failed steps as errors, and a diagnostics upload fails. Uploads are counted by
 * reading the db_uploads array from the local test server's state before and after each click.
 */
package com.zennovel.morpheus.activities.modal_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.zennovel.morpheus.BuildConfig;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.fragments.dialog.DialogDiagnosticsFragment;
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
import org.robolectric.shadows.ShadowToast;

/** N1 the support screen (drawer 8) and N2 sending diagnostics from it. */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    /**
     * Port 1 on localhost is expected to refuse connections, so every request against this base
     * URL fails.
     */
    private static final String NO_SERVER = "https://localhost:1/api/";

    /**
     * Looks up the view by id and returns its current text as a String.
     */
    private static String text(SupportActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the JSON the local server reports at /_stub/state and returns its db_uploads array;
     * try-with-resources closes the stream.
     */
    private static JSONArray dbUploads() throws Exception {
        try (InputStream in = new URL("https://localhost/_stub/state").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("db_uploads");
        }
    }

    @Test
    public void supportScreenOffersHelpAndCountsStoredErrors() {
        TestApp.logIn();
        ActivityController<SupportActivity> c = Robolectric.buildActivity(SupportActivity.class).setup();
        SupportActivity a = c.get();
        assertEquals(TestApp.DOMAIN, text(a, R.id.support_window_domain));
        assertEquals(a.getString(R.string.support_version_format, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE),
                text(a, R.id.support_window_version));
        // A fresh login has no stored errors, so the count line is formatted with 0.
        assertEquals(a.getString(R.string.support_error_count, 0), text(a, R.id.diagnostics_error_count));

        a.findViewById(R.id.support_window_call).performClick();
        // Each button starts one activity, which is taken from the shadow's queue in click order.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + a.getString(R.string.support_phone_number), dial.getDataString());
        a.findViewById(R.id.support_window_faq).performClick();
        assertEquals(a.getString(R.string.support_faq_url), shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.support_window_ticket).performClick();
        Intent ticket = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ticket.getAction());
        assertEquals(a.getString(R.string.support_ticket_url), ticket.getDataString());

        // a sync without a connection stores its failed steps as application errors; the count
        // is read again when the screen comes back
        PreferencesClass.Companion.setAPIURL(NO_SERVER, a);
        // Pausing first lets the later resume re-read the count, which is how the screen picks up
        // errors written while it was away.
        c.pause();
        // All callbacks are empty because only the errors this sync stores matter here; the count
        // is read right after resume, so the test relies on them being stored by then.
        MorpheusSync.performFullSync(a, new MorpheusSync.NotificationCallback() {
            @Override public void startNotification(String h, String m) { }
            @Override public void updateNotification(String h, String m) { }
            @Override public void updateNotificationProgress(Boolean show, Integer p) { }
            @Override public void cancelNotification() { }
        }, new MorpheusSync.ControlCallback() {
            @Override public void syncComplete(Boolean success) { }
            @Override public void syncFinalized() { }
        });
        c.resume();
        String count = text(a, R.id.diagnostics_error_count);
        // Every non-digit is stripped from the count text, so a line showing 3 parses as 3, and
        // the result must be above zero.
        assertTrue(count, Integer.parseInt(count.replaceAll("\\D+", "")) > 0);
        c.pause().stop().destroy();
    }

    @Test
    public void diagnosticsUploadTheDatabaseOrReportTheFailure() throws Exception {
        TestApp.logIn();
        // Uploads left by earlier runs are counted first, so the check below looks only at the one
        // this test adds.
        int uploads = dbUploads().length();
        ActivityController<SupportActivity> c = Robolectric.buildActivity(SupportActivity.class);
        List<Fragment> shown = new ArrayList<>();
        // The callback is registered before setup. It records every fragment that resumes, which
        // proves the short-lived diagnostics dialog was shown even though it has already closed
        // when the toast is checked.
        c.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                shown.add(f);
            }
        }, false);
        SupportActivity a = c.setup().get();

        // the progress dialog sends the database as soon as it shows, then closes itself
        a.findViewById(R.id.support_window_diagnostics).performClick();
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.support_diagnostics_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(shown.stream().anyMatch(f -> f instanceof DialogDiagnosticsFragment));
        // The dialog has removed itself by the time the toast appears.
        assertNull(a.getSupportFragmentManager().findFragmentByTag(DialogDiagnosticsFragment.FRAGMENT_TAG));
        JSONArray after = dbUploads();
        assertEquals(uploads + 1, after.length());
        JSONObject upload = after.getJSONObject(after.length() - 1);
        assertEquals(1, upload.getInt("user_id"));
        // The record names the logged-in user and a non-empty database.
        assertTrue(upload.getLong("size") > 0);

        // without a connection the dialog closes with the error
        ShadowToast.reset();
        PreferencesClass.Companion.setAPIURL(NO_SERVER, a);
        a.findViewById(R.id.support_window_diagnostics).performClick();
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The failure format is filled with an empty argument to get its fixed prefix. The toast
        // must start with that prefix and name the general/submitdb endpoint that failed.
        String failed = a.getString(R.string.support_diagnostics_failed, "");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(failed)
                && ShadowToast.getTextOfLatestToast().contains("general/submitdb"));
        assertNull(a.getSupportFragmentManager().findFragmentByTag(DialogDiagnosticsFragment.FRAGMENT_TAG));
        // The failed attempt adds nothing to the server's uploads.
        assertEquals(uploads + 1, dbUploads().length());
        c.pause().stop().destroy();
    }
}
