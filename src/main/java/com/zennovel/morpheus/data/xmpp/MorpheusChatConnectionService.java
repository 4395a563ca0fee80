/*
 * Keeps an XMPP chat connection alive inside an Android foreground service and offers static
 * helpers to start it, stop it, or poll briefly for messages. onStartCommand calls start(), which
 * launches one looper thread; that thread runs initConnection and then waits for posted work, and
 * stop() posts the disconnect and looper quit onto that same thread. The connection sits in a
 * static field, so getConnection and disconnectService reach the instance the service built, while
 * collectIncoming uses its own short-lived connection. A disconnect or a failed connect ends the
 * service only when the stored chat-logged-in flag is false.
 */
package com.zennovel.morpheus.data.xmpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.utility.ServerPingWithAlarmManagerFixed;
import com.zennovel.morpheus.utility.ServiceUtility;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class MorpheusChatConnectionService extends Service {

    private static final String LOG_TAG = MorpheusChatConnectionService.class.getSimpleName();
    private boolean mActive;//Stores whether or not the thread is active
    private Thread mThread;
    private Handler mTHandler;//We use this handler to post messages to
    //the background thread.
    private static MorpheusChatConnection mConnection;


    /**
     * Returns the shared instance, which stays null until a service thread has run initConnection
     * at least once.
     */
    public static MorpheusChatConnection getConnection() {
        return mConnection;
    }

    /**
     * Runs only on the looper thread created in start(), so the blocking connect never occupies
     * the main thread. The existing static connection is reused, and the disconnect listener is
     * set again on each call with a lambda that captures this service for stopSelf.
     */
    private void initConnection() {
        if (mConnection == null) {
            mConnection = new MorpheusChatConnection(this);
        }
        mConnection.setConnectionListener(() -> {
            Log.d(LOG_TAG, "XMPP - Connection Disconnect Listener");
            // A disconnect alone does not end the service; it stops only when the chat-logged-in
            // preference reads false.
            Boolean logged_in = PreferencesClass.Companion.getChatLoggedIn(getApplicationContext());
            if (!logged_in) {
                stopSelf();
            }
        });

        try {
            mConnection.connect();
        } catch (IOException | XMPPException | SmackException | MorpheusChatConnection.MorpheusChatUserException e) {
            Log.d(LOG_TAG, "Something went wrong with connection");

            e.printStackTrace();

            Intent intent = new Intent("com.morpheus.morpheus.chat_connection_error");
            // Naming the package limits the broadcast to receivers inside this app.
            intent.setPackage(getApplicationContext().getPackageName());
            getApplicationContext().sendBroadcast(intent);
            Log.d(LOG_TAG, "Send Broadcast for service error.");

            // Applies the same rule as the listener: after a failed connect, only a logged-out
            // state stops the service.
            Boolean logged_in = PreferencesClass.Companion.getChatLoggedIn(getApplicationContext());

            if (!logged_in) {
                stopSelf();
            }

            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ServerPingWithAlarmManagerFixed.onDestroy in onDestroy pairs with this call.
        ServerPingWithAlarmManagerFixed.onCreate(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The mActive guard in start() means repeated start commands do not create extra
        // connection threads while one is active.
        start();

        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("Chat Service")
                .setContentText("Chat Server Communication")
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setSmallIcon(R.drawable.ic_chat_server_white_24dp);

        // Without a NotificationManager, the service is never moved to the foreground.
        if (manager != null) {
            // Notification channels exist only from API 26; on older versions the builder's
            // priority setting applies instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Delete the notification channels
                final String[] deleteCIDs = new String[]{
                        "morpheus_chat_01",
                        "morpheus_chat_02",
                        "morpheus_chat_03",
                        "morpheus_chat_04",
                        "morpheus_chat_05",
                        "morpheus_chat_06",
                        "morpheus_chat_07",
                        "morpheus_chat_08",
                        "morpheus_chat_09",
                        "morpheus_chat_10",
                        "morpheus_chat_11",
                        "morpheus_chat_12",
                        "morpheus_chat_13"
                };
                for (final String toDelete : deleteCIDs) {
                    manager.deleteNotificationChannel(toDelete);
                }

                final CharSequence channelName = getString(R.string.chat_server_channel);
                final int importance = NotificationManager.IMPORTANCE_DEFAULT;
                final NotificationChannel notificationChannel = new NotificationChannel(
                        "morpheus_chat_14", //Channel ID
                        channelName, //Channel Name
                        importance); //Level of Importance
                notificationChannel.setSound(null, null);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                manager.createNotificationChannel(notificationChannel);
                // The builder must use the same id as the channel just created, because on API 26
                // and above a notification with no valid channel is not shown.
                builder.setChannelId("morpheus_chat_14");
            }
            startForeground(1, builder.build());
        }


        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and therefore start() again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "XMPP Service Destroyed");
        ServerPingWithAlarmManagerFixed.onDestroy();
        stop();
    }

    /**
     * Sets mActive and starts a new connection thread only if none exists or the previous one has
     * finished.
     */
    public void start() {
        Log.d(LOG_TAG, "XMPP Service Start() called. mActive:" + mActive);
        if (!mActive) {
            mActive = true;
            if (mThread == null || !mThread.isAlive()) {
                mThread = new Thread(() -> {
                    // Looper.prepare must run before new Handler() so the handler binds to this
                    // thread's queue. Looper.loop then blocks until stop() quits it, which keeps
                    // the thread alive.
                    Looper.prepare();
                    mTHandler = new Handler();
                    initConnection();
                    Looper.loop();
                });
                mThread.start();
            }
        }
    }

    /**
     * Hands teardown to the connection thread, so disconnect runs on the same thread as connect.
     * If that thread has not created its handler yet, nothing is posted.
     */
    public void stop() {
        Log.d(LOG_TAG, "XMPP Service Stop() called.");
        mActive = false;
        if (mTHandler != null) {
            mTHandler.post(() -> {
                if (mConnection != null) {
                    mConnection.disconnect();
                }
                // This runs on the connection thread, so myLooper is that thread's looper, and
                // quitting it lets the thread body return.
                Looper.myLooper().quit();
            });
        }
    }

    /**
     * context is used for the running check and to read the saved user, while mContext starts the
     * service. The service starts only when it is not running and the saved user exists and has
     * chat.
     */
    public static void checkService(Context mContext, Context context) {
        boolean running = ServiceUtility.isServiceRunning(MorpheusChatConnectionService.class, context);

        if (!running) {
            UserClass savedUser = UserClass.getCurrentUser(context);

            if (savedUser != null && savedUser.hasChat()) {
                Log.d(LOG_TAG, "XMPP Service not running, start service");
                mContext.startService(new Intent(mContext, MorpheusChatConnectionService.class));
            } else {
                Log.d(LOG_TAG, "User Doesn't have chat, don't start service");
            }
        } else {
            Boolean logged_in = PreferencesClass.Companion.getChatLoggedIn(context);
            Log.d(LOG_TAG, "XMPP Service already running, logged in " + logged_in);
        }
    }

    /**
     * Disconnects the shared connection on the caller's thread, then stops the service, whose
     * onDestroy also calls stop(). Does nothing if the service is not running.
     */
    public static void disconnectService(Context mContext) {
        boolean isRunning = ServiceUtility.isServiceRunning(MorpheusChatConnectionService.class, mContext);
        if (isRunning) {
            MorpheusChatConnection connection = getConnection();
            if (connection != null) {
                connection.disconnect();
            }
            mContext.stopService(new Intent(mContext, MorpheusChatConnectionService.class));
        }
    }

    /**
     * Builds a separate connection rather than the static one, keeps it connected for about 20
     * seconds, and blocks the calling thread for that whole time.
     */
    public static void collectIncoming(Context context) {
        MorpheusChatConnection connection = new MorpheusChatConnection(context);

        Log.d(LOG_TAG, "XMPP check incoming intent service run start");

        try {
            connection.connect();

            // stay connected for 20 sec before disconnecting
            long start = System.nanoTime();
            // Elapsed nanoseconds divided by 1,000,000 give milliseconds, which are compared with
            // 20,000. For example, 19,999,999,999 ns is 19,999 ms, so the loop runs again; with
            // 500 ms sleeps that comes to about 40 passes. nanoTime is monotonic, so changes to
            // the wall clock do not affect the wait.
            while(((System.nanoTime() - start) / 1000000) < 20*1000) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.d(LOG_TAG, "XMPP check incoming intent service disconnect");
            connection.disconnect();
        } catch (IOException | XMPPException | SmackException | MorpheusChatConnection.MorpheusChatUserException e) {
            Log.d(LOG_TAG, "Something went wrong with connection");

            e.printStackTrace();
            // Sends the same package-restricted error broadcast that initConnection uses.
            Intent intent = new Intent("com.morpheus.morpheus.chat_connection_error");
            intent.setPackage(context.getApplicationContext().getPackageName());
            context.getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Collects incoming messages with a temporary connection, only when the
     * chat service is not already running.
     */
    public static void checkIncoming(Context context) {
        boolean running = ServiceUtility.isServiceRunning(MorpheusChatConnectionService.class, context.getApplicationContext());
        if (!running) {
            MorpheusChatConnectionService.collectIncoming(context);
        } else {
            Log.d(LOG_TAG, "XMPP check incoming intent service not required");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started and stopped.
        return null;
    }

    /**
     * Has a single abstract method, so a lambda can implement it.
     */
    public interface ConnectionListener {
        void onConnectionDisconnect();
    }
}
