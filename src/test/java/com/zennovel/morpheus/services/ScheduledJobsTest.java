/*
 * Checks the work the app schedules when the device boots and the system-facing services in its
 * manifest. The boot test sends BOOT_COMPLETED and reads the pending jobs back from JobScheduler,
 * keyed by service class. It then runs SignalService and JobLocationService directly with
 * reflectively built JobParameters and checks what each records. The second test resolves the sync
 * adapter and account authenticator services by their platform actions and checks the binders they
 * return.
 */
package com.zennovel.morpheus.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.database.sqlite.SQLiteDatabase;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusAuthenticatorService;
import com.zennovel.morpheus.data.sync.MorpheusSyncService;
import com.zennovel.morpheus.testing.TestApp;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L2/L3: the jobs scheduled at boot and what they record when run; O3/O4: the services the system binds. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledJobsTest {

    /** The system's parameters for a job run (its constructor is hidden): every argument empty. */
    private static JobParameters params() throws Exception {
        // JobParameters has no public constructor, so the one with the most parameters is picked
        // and every argument gets its type's zero: 0, false, 0L, and null for any object
        // parameter, which the new array already holds.
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) widest = c;
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) args[i] = 0;
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == long.class) args[i] = 0L;
        }
        // setAccessible is needed because the chosen constructor is hidden from callers outside
        // the platform.
        widest.setAccessible(true);
        return (JobParameters) widest.newInstance(args);
    }

    @Test
    public void bootSchedulesTheLocationAndSignalJobsWhichRecordWhenRun() throws Exception {
        TestApp.logIn();
        // The broadcast is limited to the app's package, and the single looper pass of waitFor(()
        // -> true) delivers it before the jobs are read.
        TestApp.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(TestApp.app().getPackageName()));
        TestApp.waitFor(() -> true);
        Map<String, JobInfo> jobs = new HashMap<>();
        // Jobs are keyed by their service class name; two jobs for one service would leave only
        // the last one in the map.
        for (JobInfo job : ((JobScheduler) TestApp.app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            jobs.put(job.getService().getClassName(), job);
        }
        assertTrue(jobs.get(SignalService.class.getName()).isPeriodic());
        // 15 * 60_000L is 900000 ms, a fifteen-minute period.
        assertEquals(15 * 60_000L, jobs.get(SignalService.class.getName()).getIntervalMillis());
        assertTrue(jobs.get(JobLocationService.class.getName()).isPeriodic());

        SignalService signal = Robolectric.buildService(SignalService.class).create().get();
        // Returning false from onStartJob means the signal job did all its work inside the call,
        // so its row is already written when the table is read.
        assertFalse("done at once", signal.onStartJob(params()));
        // the provider only takes these rows in; read the table itself
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TestApp.app().getDatabasePath("morpheus.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Exactly one row must exist after a single run, and its signal_source must be set.
        Cursor rows = db.query(MorpheusContract.UserSignalEntry.TABLE_NAME, null, null, null, null, null, null);
        assertTrue(rows.moveToFirst());
        assertEquals(1, rows.getCount());
        assertNotNull(rows.getString(rows.getColumnIndexOrThrow("signal_source")));
        rows.close();
        db.close();

        // without the permission the location job gives up; with it the first fix ends the job
        JobLocationService location = Robolectric.buildService(JobLocationService.class).create().get();
        // Without the fine-location grant the job must return false at once, so nothing is waited
        // for.
        assertFalse(location.onStartJob(params()));
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the grant, returning true keeps the job open until the service calls jobFinished,
        // which the shadow records.
        assertTrue("waits for a fix", location.onStartJob(params()));
        assertFalse(shadowOf(location).getIsJobFinished());
        LocationServiceTest.locationManager().simulateLocation(LocationServiceTest.fix(51.5, -0.12));
        TestApp.waitFor(() -> shadowOf(location).getIsJobFinished());
        // The table then holds a device_power_up row ahead of the track row the fix added.
        assertEquals(List.of("device_power_up", "track"), LocationServiceTest.locationEvents());
        // jobFinished must have been called without asking for a reschedule.
        assertFalse(shadowOf(location).getIsRescheduleNeeded());
    }

    @Test
    public void syncAdapterAndAuthenticatorServicesAreFoundAndBound() throws Exception {
        // Only the manifest providers are created; no login is needed to resolve and bind these
        // services.
        TestApp.start();
        String pkg = TestApp.app().getPackageName();
        // Each service is found by the action the system binds it with, limited to the app's
        // package; the first match must be the expected class.
        assertEquals(MorpheusSyncService.class.getName(), TestApp.app().getPackageManager()
                .queryIntentServices(new Intent("android.content.SyncAdapter").setPackage(pkg), 0).get(0).serviceInfo.name);
        assertEquals(MorpheusAuthenticatorService.class.getName(), TestApp.app().getPackageManager()
                .queryIntentServices(new Intent("android.accounts.AccountAuthenticator").setPackage(pkg), 0).get(0).serviceInfo.name);

        // The binders are checked by interface descriptor: ISyncAdapter for the sync service and
        // IAccountAuthenticator for the authenticator, the platform interfaces the system talks
        // to.
        IBinder sync = Robolectric.buildService(MorpheusSyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter"));
        assertEquals("android.content.ISyncAdapter", sync.getInterfaceDescriptor());
        IBinder auth = Robolectric.buildService(MorpheusAuthenticatorService.class).create().get().onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertEquals("android.accounts.IAccountAuthenticator", auth.getInterfaceDescriptor());
    }
}
