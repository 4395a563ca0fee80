/*
 * Runs the app's Android sync adapter. onPerformSync reads boolean flags from the extras bundle
 * and hands each requested job (periodic download, upload, or full sync) to MorpheusSync, passing
 * callbacks that route progress into one status notification and into broadcasts scoped to this
 * package. The static mSyncRunning flag is shared with fullSyncRequired and syncRunning. It is set
 * before upload and full syncs and cleared by the full sync's syncFinalized and by onPerformSync's
 * finally block. initializeSyncAdapter must run first: it obtains the account through
 * getSyncAccount, enables syncing and registers the periodic request that carries the periodic
 * flag.
 */
package com.zennovel.morpheus.data.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncRequest;
import android.content.SyncResult;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.MainActivity;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContentProvider;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.utility.DateUtility;

import java.util.Calendar;
import java.util.Date;

public class MorpheusSyncAdapter extends AbstractThreadedSyncAdapter {

    // Sync Notification Settings
    public static final Boolean SHOW_SYNC_NOTIFICATION_INTERNAL = true;
    /**
     * Action for header and message broadcasts sent by startNotification and updateNotification;
     * each of the two extras below is added only when its value is non-null.
     */
    public static final String BROADCAST_SYNC_MESSAGE = "com.morpheus.morpheus.broadcast_sync_message";
    public static final String SYNC_BROADCAST_EXTRA_HEADER = "com.morpheus.morpheus.extra_broadcast_header";
    public static final String SYNC_BROADCAST_EXTRA_MESSAGE = "com.morpheus.morpheus.extra_broadcast_message";
    /**
     * Action for progress broadcasts; the showing extra is always present, and the progress extra
     * is added only while the bar is shown.
     */
    public static final String BROADCAST_SYNC_PROGRESS = "com.morpheus.morpheus.broadcast_sync_progress";
    public static final String SYNC_BROADCAST_EXTRA_PROGRESS_SHOWING = "com.morpheus.morpheus.extra_broadcast_progress_showing";
    public static final String SYNC_BROADCAST_EXTRA_PROGRESS = "com.morpheus.morpheus.extra_broadcast_message_progress";
    /**
     * Action sent by cancelNotification with no extras, on every call, whether or not a status
     * notification existed.
     */
    public static final String BROADCAST_SYNC_COMPLETE = "com.morpheus.morpheus.broadcast_sync_complete";

    // Timeout Defaults
    public static final int SYNC_CONNECT_TIMEOUT = 5000;
    public static final int SYNC_READ_TIMEOUT = 10000;
    public static final int SYNC_READ_DAILY_CALLS_TIMEOUT = 20000;

    // SyncAdapter Flags
    public static final String MORPHEUS_DAILY_SYNC = "morpheus_daily_sync";
    /**
     * Extras keys tested by onPerformSync; each is checked on its own, so one request can set
     * several and every set flag runs its branch, in the order periodic, upload, daily.
     */
    public static final String MORPHEUS_UPLOAD_SYNC = "upload";
    /**
     * Private, so in the shown code only the periodic request built by initializeSyncAdapter sets
     * this flag.
     */
    private static final String MORPHEUS_PERIODIC_DOWNLOAD_SYNC = "morpheus_periodic_download_sync";

    // Periodic sync interval and flex time, in seconds
    private static final int SYNC_INTERVAL = 5 * 60;
    /**
     * 300 second interval with a 100 second flex, so each periodic run may start anywhere in the
     * last 100 seconds of its 5 minute period.
     */
    private static final int SYNC_FLEXTIME = SYNC_INTERVAL / 3;

    private static final String LOG_TAG = MorpheusSyncAdapter.class.getSimpleName();

    // Various Sync Notification Fields
    private static final int COMPLETE_NOTIFICATION_ID = 12;
    /**
     * Builder for the live status notification; startNotification creates it, cancelNotification
     * sets it back to null, and while it is null the update methods only broadcast.
     */
    private Notification.Builder mNotificationBuilder;
    /**
     * A different id from the completion notice, so status updates and cancelNotification never
     * replace or remove the full-sync-complete notice.
     */
    private static final int STATUS_NOTIFICATION_ID = 17;

    private final Context mContext;
    /**
     * Static, so every adapter instance and the static fullSyncRequired read the same value.
     */
    private static Boolean mSyncRunning = false;

    public MorpheusSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContext = context;
    }

    /**
     * Forwards all four notification callbacks to this adapter's methods; no control callback is
     * given, so this path does not change mSyncRunning.
     */
    private void performPeriodicSync() {
        MorpheusSync.performPeriodicSync(mContext, new MorpheusSync.NotificationCallback() {
            @Override
            public void startNotification(String sHeader, String sMessage) {
                MorpheusSyncAdapter.this.startNotification(sHeader, sMessage);
            }

            @Override
            public void updateNotification(String sHeader, String sMessage) {
                MorpheusSyncAdapter.this.updateNotification(sHeader, sMessage);
            }

            @Override
            public void updateNotificationProgress(Boolean showProgress, Integer iProgress) {
                MorpheusSyncAdapter.this.updateNotificationProgress(showProgress, iProgress);
            }

            @Override
            public void cancelNotification() {
                MorpheusSyncAdapter.this.cancelNotification();
            }
        });
    }

    // Sync files from Morpheus Database to server
    private void performUploadSync() {
        // Same forwarding as the periodic path; without a control callback, the running flag set
        // by onPerformSync stays set until its finally block.
        MorpheusSync.performUploadSync(mContext, new MorpheusSync.NotificationCallback() {
            @Override
            public void startNotification(String sHeader, String sMessage) {
                MorpheusSyncAdapter.this.startNotification(sHeader, sMessage);
            }

            @Override
            public void updateNotification(String sHeader, String sMessage) {
                MorpheusSyncAdapter.this.updateNotification(sHeader, sMessage);
            }

            @Override
            public void updateNotificationProgress(Boolean showProgress, Integer iProgress) {
                MorpheusSyncAdapter.this.updateNotificationProgress(showProgress, iProgress);
            }

            @Override
            public void cancelNotification() {
                MorpheusSyncAdapter.this.cancelNotification();
            }
        });
    }

    /**
     * Unlike the other two paths, this passes a ControlCallback: syncComplete may post the
     * completion notice and syncFinalized clears the running flag.
     */
    private void performFullSync() {
        MorpheusSync.performFullSync(mContext, new MorpheusSync.NotificationCallback() {
            @Override
            public void startNotification(String sHeader, String sMessage) {
                MorpheusSyncAdapter.this.startNotification(sHeader, sMessage);
            }

            @Override
            public void updateNotification(String sHeader, String sMessage) {
                MorpheusSyncAdapter.this.updateNotification(sHeader, sMessage);
            }

            @Override
            public void updateNotificationProgress(Boolean showProgress, Integer iProgress) {
                MorpheusSyncAdapter.this.updateNotificationProgress(showProgress, iProgress);
            }

            @Override
            public void cancelNotification() {
                MorpheusSyncAdapter.this.cancelNotification();
            }
        }, new MorpheusSync.ControlCallback() {
            @Override
            public void syncComplete(Boolean success) {
                // The notice is shown only for a successful sync that the user asked for; the
                // preference is reset at the end, so one request yields at most one notice.
                if (success && PreferencesClass.Companion.getUserRequestedFullSync(mContext)) {
                    NotificationManager notificationManager = (NotificationManager) MorpheusSyncAdapter.this.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent intent = new Intent(MorpheusSyncAdapter.this.getContext(), MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front
                    // instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pendingIntent;

                    // FLAG_IMMUTABLE exists only from API 23 (M), so older releases fall back to
                    // FLAG_UPDATE_CURRENT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = PendingIntent.getActivity(MorpheusSyncAdapter.this.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(MorpheusSyncAdapter.this.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    // The vibrate pattern {1000, 1000} waits one second and then vibrates for one
                    // second; auto-cancel removes the notice when it is tapped.
                    Notification.Builder completeBuilder = new Notification.Builder(MorpheusSyncAdapter.this.getContext())
                            .setContentTitle(mContext.getString(R.string.sync_adapter_full_requested_header))
                            .setContentText(mContext.getString(R.string.sync_adapter_full_requested_message))
                            .setSmallIcon(R.drawable.ic_morpheus_white_24dp)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setVibrate(new long[] { 1000, 1000 })
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);
                    // On Android O and later the channel's settings override the builder, so the
                    // silent sync channel also silences this notice's sound.
                    setSyncChannel(notificationManager, completeBuilder);
                    notificationManager.notify(COMPLETE_NOTIFICATION_ID, completeBuilder.build());

                    PreferencesClass.Companion.setUserRequestedFullSync(false, mContext);
                }
            }

            @Override
            public void syncFinalized() {
                // Clears the flag as soon as the full sync reports it is finalized, without
                // waiting for onPerformSync's finally block.
                mSyncRunning = false;
            }
        });
    }

    /**
     * Creating a channel again with the same id is allowed on O and later, so this can run before
     * every notification. Below O nothing is done and the builder keeps its own sound.
     */
    private void setSyncChannel(NotificationManager notificationManager, Notification.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_name = mContext.getString(R.string.sync_adapter_sync_channel);
            // A fixed id, so the status and completion notices share one silent channel.
            String channel_id = "morpheus_sync_01";
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channel_id);
        }
    }

    // Start the sync notification.  Also broadcast change if we
    // are showing internal broadcast
    private void startNotification(String sHeader, String sMessage) {
        // The constant is true, so the broadcast currently goes out before every status
        // notification.
        if (SHOW_SYNC_NOTIFICATION_INTERNAL) {
            Intent messageIntent = new Intent(BROADCAST_SYNC_MESSAGE);

            if (sHeader != null) {
                messageIntent.putExtra(SYNC_BROADCAST_EXTRA_HEADER, sHeader);
            }
            if (sMessage != null) {
                messageIntent.putExtra(SYNC_BROADCAST_EXTRA_MESSAGE, sMessage);
            }

            // Scope the broadcast receiver to just this app
            messageIntent.setPackage(mContext.getPackageName());

            mContext.sendBroadcast(messageIntent);
        }

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds a fresh builder each time, replacing any previous one. A null header or message
        // here blanks that field, whereas updateNotification keeps the old text.
        mNotificationBuilder = new Notification.Builder(mContext.getApplicationContext())
                .setContentTitle(sHeader)
                .setContentText(sMessage)
                .setSmallIcon(R.drawable.ic_sync_anim_white_24dp);

        // The builder is always non-null right after construction; the channel is set before build
        // because on O and later a notification without a channel is not shown.
        if (mNotificationManager != null) {
            if (mNotificationBuilder != null) {
                setSyncChannel(mNotificationManager, mNotificationBuilder);
            }



            if (mNotificationBuilder != null) {
                mNotificationManager.notify(STATUS_NOTIFICATION_ID, mNotificationBuilder.build());
            }
        }
    }

    /**
     * Changes only the fields passed as non-null, keeping the rest; if no notification was started
     * or it was cancelled, only the broadcast goes out.
     */
    private void updateNotification(String sHeader, String sMessage) {
        if (mNotificationBuilder != null) {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (sHeader != null) {
                mNotificationBuilder.setContentTitle(sHeader);
            }
            if (sMessage != null) {
                mNotificationBuilder.setContentText(sMessage);
            }

            if (mNotificationManager != null) {
                mNotificationManager.notify(STATUS_NOTIFICATION_ID, mNotificationBuilder.build());
            }
        }

        if (SHOW_SYNC_NOTIFICATION_INTERNAL) {
            Intent messageIntent = new Intent(BROADCAST_SYNC_MESSAGE);

            if (sHeader != null) {
                messageIntent.putExtra(SYNC_BROADCAST_EXTRA_HEADER, sHeader);
            }
            if (sMessage != null) {
                messageIntent.putExtra(SYNC_BROADCAST_EXTRA_MESSAGE, sMessage);
            }

            // Scope the broadcast receiver to just this app
            messageIntent.setPackage(mContext.getPackageName());

            mContext.sendBroadcast(messageIntent);
        }
    }

    /**
     * showProgress is unboxed at the first test, so callers must pass a non-null value.
     */
    private void updateNotificationProgress(Boolean showProgress, Integer iProgress) {
        if (mNotificationBuilder != null) {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The maximum is 100, so iProgress is a percentage; for example, 40 draws the bar 40%
            // full. setProgress(0, 0, false) removes the bar.
            if (showProgress) {
                // The progress bar is showing, so update it to the new progress value
                mNotificationBuilder.setProgress(100, iProgress, false);
            } else {
                // Remove the progress bar
                mNotificationBuilder.setProgress(0, 0, false);
            }

            if (mNotificationManager != null) {
                mNotificationManager.notify(STATUS_NOTIFICATION_ID, mNotificationBuilder.build());
            }
        }

        if (SHOW_SYNC_NOTIFICATION_INTERNAL) {
            Intent messageIntent = new Intent(BROADCAST_SYNC_PROGRESS);

            // Receivers read the showing extra first; the progress value is attached only when the
            // bar is shown.
            messageIntent.putExtra(SYNC_BROADCAST_EXTRA_PROGRESS_SHOWING, showProgress);
            if (showProgress) {
                messageIntent.putExtra(SYNC_BROADCAST_EXTRA_PROGRESS, iProgress);
            }

            // Scope the broadcast receiver to just this app
            messageIntent.setPackage(mContext.getPackageName());

            mContext.sendBroadcast(messageIntent);
        }
    }

    /**
     * Removes only the status notification and drops the builder, so later update calls do not
     * bring it back until startNotification runs again.
     */
    private void cancelNotification() {
        if (mNotificationBuilder != null) {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.cancel(STATUS_NOTIFICATION_ID);
            }

            mNotificationBuilder = null;
        }

        if (SHOW_SYNC_NOTIFICATION_INTERNAL) {
            Intent messageIntent = new Intent(BROADCAST_SYNC_COMPLETE);

            // Scope the broadcast receiver to just this app
            messageIntent.setPackage(mContext.getPackageName());

            mContext.sendBroadcast(messageIntent);
        }
    }

    //
    // HELPER FUNCTIONS
    //

    public static Boolean fullSyncRequired(Context context) {
        // Returns true only when a user id is stored, no sync is marked running, the user row
        // loads, and either no full sync was ever recorded or the current time is past the morning
        // window and the last full sync was before today's start.
        Long iCurrentUserID = PreferencesClass.Companion.getCurrentUserID(context);

        if (iCurrentUserID != null) {
            if (! mSyncRunning) {
                UserClass user = null;
                // Loads the current user's row through the content provider; only the first row is
                // used, and the cursor is closed whether or not a row was found.
                final Cursor cursor = context.getContentResolver().query(MorpheusContract.UserEntry.buildUserUri(iCurrentUserID), null, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        user = new UserClass(cursor);
                    }

                    cursor.close();
                }

                if (user != null) {
                    Date dtLastFullSync = user.getSyncDateForKey(UserClass.USER_SYNC_FULL);

                    Calendar nextSyncCalendar = java.util.Calendar.getInstance();
                    nextSyncCalendar.setTimeInMillis(System.currentTimeMillis());

                    // Sets the hour and minute on today's date but keeps the current seconds and
                    // milliseconds, then adds two hours. At 14:22:45.123 the window end becomes
                    // 05:00:45.123 today.
                    nextSyncCalendar.set(java.util.Calendar.HOUR_OF_DAY, 3);     // 3:00 AM
                    nextSyncCalendar.set(java.util.Calendar.MINUTE, 0);
                    nextSyncCalendar.add(java.util.Calendar.MILLISECOND, 2 * 60 * 60 * 1000);     // 2 hour window

                    if (dtLastFullSync != null) {
                        // Before the window end the answer is false even if the last full sync was
                        // days ago. For example, at 04:30 with the last sync two days earlier, the
                        // method returns false.
                        if (System.currentTimeMillis() > nextSyncCalendar.getTimeInMillis()) {
                            // if current time is past the window, only do a full sync if we haven't had one this calendar day
                            Log.d(LOG_TAG, "Checking Sync Running - fullSyncRequired - current time after window - return " + dtLastFullSync.getTime() + " < " + DateUtility.startOfDay(new Date()).getTime());
                            // At 09:00, a last full sync at 23:00 yesterday gives true, while one
                            // at 05:10 today gives false through the final return.
                            if (dtLastFullSync.getTime() < DateUtility.startOfDay(new Date()).getTime()) {
                                // last full sync is less than the start of today
                                return true;
                            }
                        } else {
                            Log.d(LOG_TAG, "Checking Sync Running - fullSyncRequired - current time before window");
                            return false;
                        }
                    } else {
                        // With no recorded full sync, a full sync is required at any time of day.
                        Log.d(LOG_TAG, "Checking Sync Running - fullSyncRequired - last sync null");
                        return true;
                    }
                } else {
                    Log.d(LOG_TAG, "Checking Sync Running - fullSyncRequired - no user, return false");
                }
            } else {
                Log.d(LOG_TAG, "Checking Sync Running - fullSyncRequired - sync running or no user, return false");
            }
        } else {
            Log.d(LOG_TAG, "Checking Sync Running - fullSyncRequired - sync running or no user, return false");
        }

        return false;
    }

    //
    // SYNC ADAPTER SPECIFIC FUNCTIONS
    //

    public static void initializeSyncAdapter(Context context) {
        Account account = getSyncAccount(context);
        String authority = context.getString(R.string.content_authority);
        // Marks the account syncable for this authority and turns on automatic sync, so the
        // periodic request below is carried out.
        ContentResolver.setIsSyncable(account, authority, 1);
        ContentResolver.setSyncAutomatically(account, authority, true);

        String authority_2 = context.getString(R.string.content_authority);
        Bundle bundle = new Bundle();
        // Flags the periodic request so that onPerformSync can tell its runs apart from upload and
        // daily requests.
        bundle.putBoolean(MORPHEUS_PERIODIC_DOWNLOAD_SYNC, true);

        SyncRequest request = new SyncRequest.Builder()
                .syncPeriodic(SYNC_INTERVAL, SYNC_FLEXTIME)
                .setSyncAdapter(account, authority_2)
                .setExtras(bundle)
                .build();

        // Registers the recurring sync with the system's sync framework.
        ContentResolver.requestSync(request);
    }

    @Override
    public void onPerformSync (Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.d(LOG_TAG, "Checking Sync Running - onPerformSync");

        try {
            if (extras.getBoolean(MORPHEUS_PERIODIC_DOWNLOAD_SYNC, false)) {
                Log.d(LOG_TAG, "Checking Sync Running - Periodic Sync");

                // Periodic work runs only while a user is logged in; the flag is set before the
                // full sync so that fullSyncRequired answers false while it runs.
                if (PreferencesClass.Companion.getCurrentUserID(mContext) != null) {
                    performPeriodicSync();
                    if (fullSyncRequired(mContext)) {
                        Log.d(LOG_TAG, "Checking Sync Running - Periodic found Daily Sync Required");
                        mSyncRunning = true;
                        performFullSync();
                    }
                }
            }


            if (extras.getBoolean(MORPHEUS_UPLOAD_SYNC, false)) {
                Log.d(LOG_TAG, "Checking Sync Running - Upload Sync");
                mSyncRunning = true;
                performUploadSync();
            }

            if (extras.getBoolean(MORPHEUS_DAILY_SYNC, false)) {
                Log.d(LOG_TAG, "Checking Sync Running - Daily Sync");
                mSyncRunning = true;

                // Pending submissions are uploaded before the full sync, so local changes go to
                // the server first.
                if (MorpheusContentProvider.getSubmissionCount(mContext) > 0) {
                    performUploadSync();
                }

                performFullSync();
            }

            // Reached when none of the three flags is set; only a log line is written and no sync
            // is run.
            if (!extras.getBoolean(MORPHEUS_PERIODIC_DOWNLOAD_SYNC, false) && !extras.getBoolean(MORPHEUS_UPLOAD_SYNC, false)
                    && !extras.getBoolean(MORPHEUS_DAILY_SYNC, false)) {
                Log.d(LOG_TAG, "Checking Sync Running - Sync Started for unknown sync.");
            }
        } finally {
            Log.d(LOG_TAG, "Checking Sync Running - Sync Finished.");
            mSyncRunning = false;
        }
    }

    /**
     * On cancellation, the status notification is removed and the complete broadcast is sent.
     */
    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
        cancelNotification();
    }

    @Override
    public void onSyncCanceled(Thread thread) {
        // This overload only calls the base class, so the status notification is not cleared here.
        super.onSyncCanceled(thread);
    }


    /**
     * Get an account for syncing.  This function creates one if it doesn't exist.
     */
    public static Account getSyncAccount(Context context) {
        // Get an instance of the Android account manager
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        // Create the account type and default account
        Account morpheusAccount = new Account(context.getString(R.string.app_name), context.getString(R.string.sync_account_type));

        // If the password doesn't exist, the account doesn't exist
        if (accountManager != null) {
            // A missing password is taken to mean the account is absent. The account is added with
            // an empty password, so on later calls getPassword returns "" rather than null and the
            // account is not added again.
            if (accountManager.getPassword(morpheusAccount) == null) {
                // Add the account and account type, no password or user data
                // If successful, return the Account object, otherwise, return null
                if (! accountManager.addAccountExplicitly(morpheusAccount, "", null)) {
                    // Returns null when the account cannot be added, so callers receive no
                    // account.
                    ApplicationErrorClass.writeApplicationError(4608, new Date(), "Get Sync Account Error", "Could not add Sync Account", context);
                    return null;
                }
            }
        } else {
            ApplicationErrorClass.writeApplicationError(4608, new Date(), "Get Sync Account Error", "Could not get Account Manager", context);
            return null;
        }

        return morpheusAccount;
    }

    /**
     * Reports the shared static flag, which reflects syncs started by any instance.
     */
    public Boolean syncRunning() {
        Log.d(LOG_TAG, "Checking Sync Running - Boolean syncRunning() - " + mSyncRunning);
        return mSyncRunning;
    }
}
