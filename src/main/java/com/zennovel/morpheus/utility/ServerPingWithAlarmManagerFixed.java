/*
 * One shared alarm and broadcast receiver serve every connection. getInstanceFor records a
 * per-connection instance in a weak map, and onCreate registers the receiver and schedules the
 * repeating alarm. Each alarm broadcast copies the enabled, authenticated connections under the
 * class lock, then pings each one on its own thread. The static context, alarm manager and pending
 * intent are set only by onCreate, so onDestroy needs an earlier onCreate.
 */
package com.zennovel.morpheus.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * Keeps the chat connections alive while the device sleeps. An inexact repeating alarm wakes the
 * app about every half hour, and each enabled, logged in connection then asks its PingManager to
 * ping the server if nothing was heard from it within the ping interval.
 *
 * The alarm's PendingIntent is immutable and its broadcast is limited to this package, and from
 * Android 13 the receiver is registered as not exported, so only the app itself can trigger a ping.
 * The service that owns the connection calls onCreate and onDestroy.
 */
public class ServerPingWithAlarmManagerFixed {

    private static final String LOG_TAG = ServerPingWithAlarmManagerFixed.class.getSimpleName();

    /**
     * The same action string is used for the receiver's filter and the alarm intent, which is what
     * ties the two together.
     */
    private static final String PING_ALARM_ACTION = "com.morpheus.morpheus.chat_ping_alarm";

    // Weak keys, so a connection that is no longer used drops out of the alarm by itself
    private static final Map<XMPPTCPConnection, ServerPingWithAlarmManagerFixed> INSTANCES = new WeakHashMap<>();

    /**
     * These are set by onCreate and read by onDestroy. The application context is kept, so the
     * static field does not hold on to the calling component.
     */
    private static Context sContext;
    private static AlarmManager sAlarmManager;
    private static PendingIntent sPendingIntent;

    /**
     * Volatile, so a write from setEnabled on any thread is seen by the receiver's read. It starts
     * true, so a new instance is pinged.
     */
    private volatile boolean mEnabled = true;

    private ServerPingWithAlarmManagerFixed() {
    }

    /**
     * One instance per connection; a new one is enabled.
     */
    public static synchronized ServerPingWithAlarmManagerFixed getInstanceFor(XMPPTCPConnection connection) {
        // Lookup and insert run under the class lock, the same lock the receiver takes while it
        // iterates, so the map never changes during that loop.
        ServerPingWithAlarmManagerFixed instance = INSTANCES.get(connection);
        if (instance == null) {
            instance = new ServerPingWithAlarmManagerFixed();
            INSTANCES.put(connection, instance);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    private static final BroadcastReceiver ALARM_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matching connections are copied first, so the lock is released before any ping
            // thread starts.
            List<XMPPTCPConnection> connections = new ArrayList<>();
            synchronized (ServerPingWithAlarmManagerFixed.class) {
                for (Map.Entry<XMPPTCPConnection, ServerPingWithAlarmManagerFixed> entry : INSTANCES.entrySet()) {
                    // Disabled instances and connections that are not logged in are skipped. A
                    // connection whose key has been cleared is already gone from the weak map.
                    if (entry.getValue().mEnabled && entry.getKey().isAuthenticated()) {
                        connections.add(entry.getKey());
                    }
                }
            }
            Log.d(LOG_TAG, "XMPP ping alarm, pinging " + connections.size() + " connection(s) if necessary");
            for (XMPPTCPConnection connection : connections) {
                PingManager pingManager = PingManager.getInstanceFor(connection);
                // The ping waits for the server's reply, so it must not run on the main thread
                new Thread(pingManager::pingServerIfNecessary).start();
            }
        }
    };

    /**
     * Registers the alarm receiver and starts the half hourly alarm.
     */
    public static synchronized void onCreate(Context context) {
        sContext = context.getApplicationContext();

        IntentFilter filter = new IntentFilter(PING_ALARM_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sContext.registerReceiver(ALARM_RECEIVER, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            sContext.registerReceiver(ALARM_RECEIVER, filter);
        }

        Intent alarmIntent = new Intent(PING_ALARM_ACTION);
        // Setting the package makes the broadcast explicit to this app, which matches the receiver
        // registered as not exported.
        alarmIntent.setPackage(sContext.getPackageName());
        int flags = 0;
        // FLAG_IMMUTABLE exists from API 23. Before that the flags stay 0, which gives a mutable
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        // The same request code 0 and the same action give an equal PendingIntent on every call,
        // so onDestroy's cancel matches the alarm scheduled here.
        sPendingIntent = PendingIntent.getBroadcast(sContext, 0, alarmIntent, flags);

        sAlarmManager = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP wakes the device. The first alarm fires half an hour from now
        // and then repeats about every 30 minutes, and the system may shift or batch the times.
        sAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR,
                sPendingIntent);
    }

    /**
     * Stops the alarm and unregisters the receiver registered by onCreate.
     */
    public static synchronized void onDestroy() {
        // The alarm is cancelled with the PendingIntent that onCreate created, before the receiver
        // is removed.
        sAlarmManager.cancel(sPendingIntent);
        sContext.unregisterReceiver(ALARM_RECEIVER);
    }
}
