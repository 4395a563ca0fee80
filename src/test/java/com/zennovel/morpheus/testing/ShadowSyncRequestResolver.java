/*
 * Lets code that requests syncs through a SyncRequest be checked with Robolectric's ordinary sync
 * bookkeeping, by turning each request into one of the two calls the ContentResolver shadow
 * records.
 */
package com.zennovel.morpheus.testing;

import android.content.ContentResolver;
import android.content.SyncRequest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Host side: Robolectric's ContentResolver shadow records requestSync(Account, String, Bundle) and
 * periodic syncs, but not requestSync(SyncRequest), whose real code needs the system's content
 * service. This hands a SyncRequest to those two recorders, as the system's SyncManager takes it.
 * Registered for every test and the start in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class ShadowSyncRequestResolver extends ShadowContentResolver {

    @Implementation
    protected static void requestSync(SyncRequest request) {
        if (request.isPeriodic()) {
            // A periodic request becomes a periodic sync whose period is the request's run time;
            // its flex time is not passed on.
            ContentResolver.addPeriodicSync(request.getAccount(), request.getProvider(), request.getBundle(),
                    request.getSyncRunTime());
        } else {
            ContentResolver.requestSync(request.getAccount(), request.getProvider(), request.getBundle());
        }
    }
}
