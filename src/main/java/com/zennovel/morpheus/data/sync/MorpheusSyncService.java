package com.zennovel.morpheus.data.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts a single process-wide sync adapter and gives its binder to the sync framework.
 */
public class MorpheusSyncService extends Service {

    private final static String LOG_TAG = MorpheusSyncService.class.getSimpleName();

    // Storage for an instance of the sync adapter
    private static MorpheusSyncAdapter sMorpheusSyncAdapter = null;
    // Object to use as a thread-safe lock
    private static final Object sSyncAdapterLock = new Object();

    @Override
    public void onCreate() {
        // Synchronized to create a single static instance on first use.
        synchronized (sSyncAdapterLock) {
            // The lock and null check make sure repeated service creation reuses one adapter,
            // which keeps the static running flag consistent.
            if (sMorpheusSyncAdapter == null) {
                sMorpheusSyncAdapter = new MorpheusSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    /**
     * Return an object that allows the system to invoke
     * the sync adapter.
     */
    @Override
    public IBinder onBind(Intent intent) {
        /*
         * Get the object that allows external processes
         * to call onPerformSync(). The object is created
         * in the base class code when the SyncAdapter
         * constructors call super()
         */
        synchronized (sSyncAdapterLock) {
            // onCreate always runs before onBind, so the adapter is non-null here.
            return sMorpheusSyncAdapter.getSyncAdapterBinder();
        }
    }

    public static MorpheusSyncAdapter getSyncAdapter() {
        return sMorpheusSyncAdapter;
    }

    /**
     * Returns false until the service has been created once.
     */
    public static Boolean morpheusSyncRunning() {
        if (sMorpheusSyncAdapter != null) {
            return sMorpheusSyncAdapter.syncRunning();
        } else {
            return false;
        }
    }

    public static void stopService(Context context) {
        Intent stopService = new Intent(context, MorpheusSyncService.class);
        context.stopService (stopService);
    }
}
