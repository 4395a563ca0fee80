/*
 * On boot completion, re-registers a daily repeating alarm that starts SyncAlarmService at a
 * random moment between 3:00 and 5:00. It also requests an expedited full sync when today's 3:00
 * slot has passed and the user's last full sync is older than today's start. It then schedules the
 * signal and location jobs and records a power-up location event for the current user. On shutdown
 * or quick-boot power-off broadcasts it records a power-down event instead, using the user's last
 * known location and accuracy when present.
 */
package com.zennovel.morpheus.broadcast_receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapter;
import com.zennovel.morpheus.services.JobLocationService;
import com.zennovel.morpheus.services.SignalService;
import com.zennovel.morpheus.services.SyncAlarmService;
import com.zennovel.morpheus.utility.DateUtility;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Boot receiver is called when a booting operation has finished. <br>
 * Has to be defined in the AndroidManifest.xml
 */
public class BootReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = BootReceiver.class.getSimpleName();
    /**
     * When false, the shutdown broadcasts are ignored and only boot completion is handled.
     */
    private static final boolean LOG_POWER_STATE_CHANGES = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            Intent in = new Intent(context, SyncAlarmService.class);
            // The same request code and intent yield a matching PendingIntent, so the cancel below
            // removes any alarm registered earlier before a new one is set.
            PendingIntent pending = PendingIntent.getService(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            scheduler.cancel(pending);

            // Set the alarm to start at approximately 3:00 a.m.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Only the hour and minute are reset, so the seconds and milliseconds from the current
            // time remain.
            calendar.set(Calendar.HOUR_OF_DAY, 3);
            calendar.set(Calendar.MINUTE, 0);
            boolean alarmIsToday = true;
            // If 3:00 today has already passed, the alarm moves to tomorrow; for example, a boot
            // at 09:15 gives 3:00 tomorrow, while a boot at 01:00 keeps 3:00 today.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.HOUR, 24);
                alarmIsToday = false;
            }
            // Adds 0 to just under 7,200,000 ms, which is two hours, so start times fall between
            // 3:00 and 5:00.
            calendar.add(Calendar.MILLISECOND, new Random().nextInt(1000 * 60 * 60 * 2));

            Log.v(LOG_TAG, "Alarm for " + DateUtility.getDateTimeString(new Date(calendar.getTimeInMillis()), context));

            // The interval of 86,400,000 ms is 24 hours.
            scheduler.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    86400000,
                    pending);

            UserClass user = UserClass.getCurrentUser(context);
            // The sync is only requested when the alarm will not fire today, so today's daily sync
            // is not left until tomorrow.
            if (!alarmIsToday && user != null) {
                // The stored timestamp is compared in seconds, so the start of today in
                // milliseconds is divided by 1000; a user who has never synced reads as zero and
                // always qualifies.
                if (user.getSyncTimestampForKeyOrZero(UserClass.USER_SYNC_FULL) < (DateUtility.startOfDay(new Date()).getTime() / 1000)) {
                    // Full sync of data
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                    // Extra flag passed with the sync request, alongside the expedited flag.
                    bundle.putBoolean("morpheus_daily_sync", true);
                    ContentResolver.requestSync(MorpheusSyncAdapter.getSyncAccount(context),
                            context.getString(R.string.content_authority), bundle);
                }
            }

            SignalService.scheduleJob(context);
            JobLocationService.scheduleJob(context);

            // Reuses the user looked up above; without a current user, no event is written.
            if (user != null) {
                // Call user location to keep track of device state changes
                final UserLocationClass userLocation = new UserLocationClass(
                        user.userID,
                        user.userLastLocation != null ? user.userLastLocation.getLocation() : null,
                        user.userLastLocation != null ? user.userLastLocation.getAccuracy() : null,
                        new Date(),
                        null,
                        null,
                        UserLocationClass.LocationEvent.DEVICE_EVENT_POWER_UP,
                        null
                );
                context.getContentResolver().insert(MorpheusContract.UserLocationEntry.CONTENT_URI, userLocation.getContentValues());
            }

        } else if (LOG_POWER_STATE_CHANGES && (Intent.ACTION_SHUTDOWN.equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWEROFF".equals(intent.getAction()))) {
            // A null user means no power-down event is recorded.
            final UserClass user = UserClass.getCurrentUser(context);
            if (user != null) {
                final UserLocationClass userLocation = new UserLocationClass(
                        user.userID,
                        user.userLastLocation != null ? user.userLastLocation.getLocation() : null,
                        user.userLastLocation != null ? user.userLastLocation.getAccuracy() : null,
                        new Date(),
                        null,
                        null,
                        UserLocationClass.LocationEvent.DEVICE_EVENT_POWER_DOWN,
                        null
                );
                context.getContentResolver().insert(MorpheusContract.UserLocationEntry.CONTENT_URI, userLocation.getContentValues());
            }
        }
    }
}
