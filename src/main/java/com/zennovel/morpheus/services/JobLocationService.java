/*
 * Records the user's location in the background as a periodic JobScheduler job. scheduleJob
 * registers the job, and each run of onStartJob checks for a logged-in user and the fine location
 * permission. It then starts a location receiver and keeps the job open until the first fix
 * arrives. That fix is stored through LocationService.recordLocation, after which the receiver is
 * torn down and jobFinished is called. mJobParameters is the shared flag: non-null means a run is
 * still waiting for its fix, and stopReceiver clears it on either completion or a system stop.
 */
package com.zennovel.morpheus.services;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.utility.LocationUtility;

/**
 * Periodic job that takes one location fix and records it as LocationService does, so the user's
 * location is tracked while the app is not running.
 */
public class JobLocationService extends JobService {

    /**
     * Scheduling again with the same id replaces the pending job, so repeated calls to scheduleJob
     * keep a single job; it must differ from SignalService's id.
     */
    private static final int JOB_ID = 1701;
    /**
     * 15 × 60 × 1000 = 900000 ms, which is the smallest periodic interval JobScheduler allows.
     */
    private static final long JOB_INTERVAL = 15 * 60 * 1000L;

    /**
     * Non-null only while a run is waiting for a fix.
     */
    private LocationUtility.LocationReceiver mLocationReceiver = null;
    private JobParameters mJobParameters = null;

    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, JobLocationService.class))
                .setPeriodic(JOB_INTERVAL)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning false tells the system the run is already over, so no receiver is started.
        if (!UserClass.userLogged(this) || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // Stored before the receiver starts, so a fix that arrives during newInstance already
        // finds the parameters.
        mJobParameters = params;
        mLocationReceiver = LocationUtility.LocationReceiver.newInstance(0, 0, true, this, new LocationUtility.LocationReceiver.Callback() {
            @Override
            public void onNewLocation(Location newLocation, LocationUtility.GPS_SIGNAL mGPSSignal) {
                // Both providers may answer; only the first fix is recorded.
                if (mJobParameters != null) {
                    LocationService.recordLocation(JobLocationService.this, newLocation);
                    // Copied first, because stopReceiver clears the field that jobFinished still
                    // needs.
                    JobParameters finishedParams = mJobParameters;
                    stopReceiver();
                    // false means this run is not rescheduled; the periodic schedule still runs
                    // the next one.
                    jobFinished(finishedParams, false);
                }
            }

            @Override
            public void onEnabled() {
            }

            @Override
            public void onDisabled() {
            }

            @Override
            public void onNoPermission() {
            }
        });
        // true keeps the job open, and with it the wake state the system holds for it, until
        // jobFinished or onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A stop before any fix arrives drops this run; returning false asks for no retry, so the
        // next period runs as usual.
        stopReceiver();
        return false;
    }

    /**
     * Can be called twice without harm, since both fields are checked or reset.
     */
    private void stopReceiver() {
        if (mLocationReceiver != null) {
            mLocationReceiver.destroy();
            mLocationReceiver = null;
        }
        mJobParameters = null;
    }
}
