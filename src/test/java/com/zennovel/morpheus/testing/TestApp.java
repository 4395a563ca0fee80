/*
 * Collects the setup steps the Robolectric tests share, all working on the single Application that
 * Robolectric provides. start creates the manifest's content providers. logIn calls it, drives
 * LoginActivity with typed credentials, waits for the screen to finish and returns the user it
 * stored; grantLicences then writes licences into that user. waitFor is how the tests let
 * background work land: it turns the main looper until a condition holds, and feedLocation and the
 * tests use it to flush posted work.
 */
package com.zennovel.morpheus.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.LoginActivity;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLicenseClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests share: the app's providers created as at process start, a login through the app's
 * own LoginActivity against the backend stand-in (stubs/backend, started by .ci/run), which refuses
 * every licence, and the licences a test gives its user in its own code.
 */
public final class TestApp {
    /** Seed users of stubs/backend/seed.json. */
    public static final String DOMAIN = "localhost";
    /**
     * Credentials of a seed user; logIn() with no arguments uses them.
     */
    public static final String REP = "rep@localhost.test";
    public static final String REP_PASSWORD = "password1";

    private TestApp() { }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates every manifest provider, as Android does before the first activity. */
    public static void start() {
        ManifestProviders.createAll();
    }

    /** Logs in through LoginActivity (domain check, getUserInfo) and returns the stored user. */
    public static UserClass logIn(String username, String password) {
        // Providers are created first, as at process start, so the activity finds them.
        start();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        ((EditText) login.findViewById(R.id.login_domain_edit)).setText(DOMAIN);
        ((EditText) login.findViewById(R.id.login_username_edit)).setText(username);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // The looper is turned until the activity calls finish, letting replies that background
        // threads post back be handled on the main thread.
        waitFor(() -> login.isFinishing());
        // The controller is taken through pause, stop and destroy, so the finished screen is
        // released before the test goes on.
        c.pause().stop().destroy();
        UserClass user = UserClass.getCurrentUser(app());
        // A login that left no current user fails here rather than in a later step.
        assertTrue("no user after login", user != null);
        return user;
    }

    public static UserClass logIn() {
        return logIn(REP, REP_PASSWORD);
    }

    /** The test's own licences for the current user (the stand-in grants none). */
    public static UserClass grantLicences(int... licenseKeys) {
        UserClass user = UserClass.getCurrentUser(app());
        try {
            // Every key gets a permanent licence, replacing any entry the user already had for
            // that key; a key given twice only writes the same entry again.
            for (int key : licenseKeys) {
                user.userLicenses.put(key, new UserLicenseClass(new JSONObject("{\"permanent\":1}")));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        // The user is written back through the user content URI and read again, so the caller gets
        // what was stored rather than the edited object.
        app().getContentResolver().insert(MorpheusContract.UserEntry.CONTENT_URI, user.getContentValues());
        return UserClass.getCurrentUser(app());
    }

    /** Runs the main looper until the condition holds (background threads post to it), at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Each round first runs everything queued on the main looper, then tests the
            // condition, so waitFor(() -> true) is a single flush. The 20 ms sleep lets background
            // threads post more, giving about 1500 rounds in 30 s.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A fix from the GPS and network providers, as the device's location service reports it. */
    public static void feedLocation(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The same point is reported by the GPS provider and then the network provider, each
        // enabled just before its fix, with 5 m accuracy and current timestamps; one looper flush
        // then delivers what listeners posted.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(fix);
        }
        waitFor(() -> true);
    }
}
