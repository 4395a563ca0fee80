/*
 * Periodic JobScheduler job that stores one network reading per run. Each run classifies the
 * connected network with AppUtility.getNetworkClass and inserts its name and signal level into the
 * user signal table, but only for a logged-in user. The work is synchronous, so the run is over
 * when onStartJob returns.
 */
package com.zennovel.morpheus.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserSignalClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.utility.AppUtility;

/**
 * Periodic job that records the current network class and signal level in the user_signal table.
 */
public class SignalService extends JobService {

    /**
     * Differs from JobLocationService's 1701, so scheduling one job never replaces the other.
     */
    private static final int JOB_ID = 1702;
    /**
     * 900000 ms, the minimum periodic interval JobScheduler accepts.
     */
    private static final long JOB_INTERVAL = 15 * 60 * 1000L;

    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, SignalService.class))
                .setPeriodic(JOB_INTERVAL)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (UserClass.userLogged(this)) {
            Pair<String, ?> network = AppUtility.getNetworkClass(this);
            // Null when no network is connected; no row is written for that period.
            if (network != null) {
                getContentResolver().insert(MorpheusContract.UserSignalEntry.CONTENT_URI,
                        UserSignalClass.getContentValues(network.first, network.second instanceof Integer ? (Integer) network.second : null));
            }
        }
        // false because the insert has already finished on this thread, so the job needs no
        // jobFinished call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Never reached in practice, since each run ends inside onStartJob.
        return false;
    }
}
