/*
 * Asks for the daily full sync once each time it is started, then stops. For a logged-in user it
 * requests an expedited sync on the app's account and authority, flagged as the daily sync;
 * otherwise it only stops.
 */
package com.zennovel.morpheus.services;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapter;

/**
 * Started by the daily alarm (MainActivity, BootReceiver): asks the sync framework for the daily
 * full sync of the logged-in user, then stops.
 */
public class SyncAlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (UserClass.userLogged(this)) {
            Bundle bundle = new Bundle();
            // Expedited moves the request ahead of other queued syncs.
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            // The flag MorpheusSyncAdapter reads to run the daily sync rather than another kind.
            bundle.putBoolean(MorpheusSyncAdapter.MORPHEUS_DAILY_SYNC, true);
            ContentResolver.requestSync(MorpheusSyncAdapter.getSyncAccount(this), getString(R.string.content_authority), bundle);
        }

        // stopSelf(startId) stops only when this is the most recent start, so a start that arrived
        // meanwhile is not cut short.
        stopSelf(startId);
        // START_NOT_STICKY: if killed, the service is not restarted, and the next alarm starts it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
