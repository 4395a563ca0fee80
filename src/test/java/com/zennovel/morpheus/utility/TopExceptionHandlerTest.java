/*
 * Checks what happens to an uncaught exception once the home screen has installed its handler. The
 * exception must be counted as a stored application error and submitted as a crash report that
 * reaches the backend. It must then be passed on to the handler that was the default before. The
 * test puts its own recording handler in place first so it can see the hand-over, and restores the
 * original in finally.
 */
package com.zennovel.morpheus.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennovel.morpheus.activities.general.MainActivity;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.testing.TestApp;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An uncaught exception once the home screen is up (jobs.md B9): stored, submitted, then handed on. */
@RunWith(RobolectricTestRunner.class)
public class TopExceptionHandlerTest {

    private static String crashReports() throws Exception {
        // Fetches the backend's whole recorded state as text; the test only looks for substrings
        // in it.
        try (InputStream in = new URL("https://localhost/_stub/state").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void uncaughtExceptionIsStoredSubmittedAndPassedToThePlatformHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> platform = new AtomicReference<>();
        // stands for the platform's handler that MainActivity's TopExceptionHandler hands over to
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> platform.set(e));
        try {
            TestApp.logIn();
            Robolectric.buildActivity(MainActivity.class).setup();
            Integer stored = ApplicationErrorClass.getApplicationErrorCount(TestApp.app());
            // A missing stored count reads as zero, so the check below expects exactly one more
            // error either way.
            int errorsBefore = stored == null ? 0 : stored;
            // A random marker tells this crash's report apart from any the backend already holds.
            String marker = "home-test crash " + UUID.randomUUID();
            IllegalStateException crash = new IllegalStateException(marker);
            // After setup the default handler is the one the home screen installed; calling it on
            // this thread plays the part of the runtime delivering an uncaught exception.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, platform.get());
            assertEquals("stored as an application error", errorsBefore + 1, (int) ApplicationErrorClass.getApplicationErrorCount(TestApp.app()));
            // The report is sent in the background, so the backend state is polled until the
            // marker appears, with each failed fetch turned into an unchecked error.
            TestApp.waitFor(() -> {
                try {
                    return crashReports().contains(marker);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            assertTrue(crashReports().contains("\"app_version\":\"1.4.14\""));
        } finally {
            // Restoring the earlier handler keeps the recorder from catching crashes in later
            // tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
