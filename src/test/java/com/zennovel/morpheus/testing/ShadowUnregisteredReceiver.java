/*
 * Makes queued broadcast deliveries honour unregistration, by checking at delivery time whether
 * the receiver is still on the application shadow's list of registered receivers.
 */
package com.zennovel.morpheus.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * Host side: Robolectric queues a broadcast on the main looper for each receiver registered when
 * it is sent, and delivers it even if the receiver was unregistered before the looper ran (a screen
 * paused in between). Android drops such a delivery; so does this shadow. Ordered broadcasts, whose
 * result receiver is never registered, are delivered as before. Registered in robolectric.properties.
 */
@Implements(BroadcastReceiver.class)
public class ShadowUnregisteredReceiver extends ShadowBroadcastReceiver {
    @RealObject private BroadcastReceiver real;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        // With no pending result the call is never skipped, so a test calling onReceive by hand
        // still reaches it; ordered broadcasts and receivers still registered also go on to the
        // normal handling.
        if (real.getPendingResult() != null && !real.isOrderedBroadcast() && !registered()) return;
        super.onReceive(context, intent, abort);
    }

    /**
     * Matches by identity, so an equal but distinct receiver does not count as registered; the
     * list is read fresh on each delivery.
     */
    private boolean registered() {
        for (ShadowApplication.Wrapper w : shadowOf(TestApp.app()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == real) return true;
        }
        return false;
    }
}
