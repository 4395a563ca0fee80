/*
 * Background work item that checks for incoming chat messages by calling
 * MorpheusChatConnectionService.checkIncoming each time the job queue runs it.
 */
package com.zennovel.morpheus.data.xmpp;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class MorpheusChatIncomingJobService extends JobIntentService {

    private static final String LOG_TAG = MorpheusChatIncomingJobService.class.getSimpleName();

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d(LOG_TAG, "XMPP Incoming Messages Job Running");
        // onHandleWork runs on a worker thread, so the blocking wait in collectIncoming stays off
        // the main thread.
        MorpheusChatConnectionService.checkIncoming(this);
    }
}
