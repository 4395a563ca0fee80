/*
 * Drives BootReceiver with real broadcasts and inspects what Robolectric records: the location
 * events table, the alarm set with AlarmManager, and the sync requests held by
 * ShadowContentResolver. The local time of day is controlled by swapping the default time zone,
 * and the @After method puts the original zone back. The first test covers a boot after the daily
 * window has passed, the alarm firing SyncAlarmService, and both shutdown actions. The second
 * covers a boot before the window, a boot after today's full sync, and the case with no logged-in
 * user.
 */
package com.zennovel.morpheus.broadcast_receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapter;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapterTest;
import com.zennovel.morpheus.services.SyncAlarmService;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.DateUtility;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

/** L4 and O1/O2: what BootReceiver does at boot and shutdown, and the daily alarm it sets. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    /**
     * Captured when the test instance is built, before any test changes the default zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Makes the local time of day the given hour (UTC minutes kept) by choosing the default time zone. */
    private static void localHour(int hour) {
        // The hour difference is wrapped into -12..11 so that a GMT±hh:00 name can express it. For
        // example, wanting 12 while UTC is at hour 20 gives floorMod(12 - 20 + 12, 24) - 12 = 4 -
        // 12 = -8, and 20 - 8 = 12.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        // %+03d always prints a sign and two digits, so -8 becomes GMT-08:00 and 4 becomes
        // GMT+04:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static void broadcast(String action) {
        // Setting the package limits delivery to the app's own receivers.
        TestApp.app().sendBroadcast(new Intent(action).setPackage(TestApp.app().getPackageName()));
        TestApp.waitFor(() -> true);
    }

    static List<String> locationEvents() {
        List<String> events = new ArrayList<>();
        // Reads every stored location event in the order the cursor returns them. The tests
        // compare the whole list, so one extra or missing event from any broadcast fails them.
        android.database.Cursor c = TestApp.app().getContentResolver().query(
                com.zennovel.morpheus.data.db.MorpheusContract.UserLocationEntry.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) events.add(c.getString(c.getColumnIndexOrThrow("location_event")));
        c.close();
        return events;
    }

    private static ShadowContentResolver.Status syncStatus() {
        // getStatus returns null when no sync was ever requested for this account and authority.
        // The second test's assertNull checks rely on that.
        return ShadowContentResolver.getStatus(MorpheusSyncAdapterTest.account(), TestApp.app().getString(R.string.content_authority));
    }

    private static long localTime(int dayOffset, int hour) {
        // Today's local midnight is truncated to a whole second, then whole days and hours are
        // added in milliseconds. For example, localTime(1, 3) is midnight plus 86,400,000 plus
        // 10,800,000 ms. The fixed GMT offsets set by localHour have no daylight-saving shifts to
        // upset this sum.
        return DateUtility.startOfDay(new Date()).getTime() / 1000 * 1000 + dayOffset * 86_400_000L + hour * 3_600_000L;
    }

    @Test
    public void bootLogsPowerUpSetsTheDailyAlarmAndCatchesUpAMissedSyncShutdownLogsPowerDown() {
        TestApp.logIn();
        // Local noon is past the daily window, so this boot is expected to ask for a catch-up
        // sync.
        localHour(12);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(List.of("device_power_up"), locationEvents());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) TestApp.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(86_400_000L, alarm.getIntervalMs());
        // The bounds accept anything from 03:00 up to one minute past 05:00 tomorrow, so the test
        // does not fix the exact minute the receiver picks.
        assertTrue("tomorrow between 03:00 and 05:00", alarm.getTriggerAtMs() >= localTime(1, 3) && alarm.getTriggerAtMs() < localTime(1, 5) + 60_000);
        PendingIntent operation = alarm.operation;
        assertTrue(shadowOf(operation).isServiceIntent());
        assertTrue(shadowOf(operation).isImmutable());
        Intent alarmIntent = shadowOf(operation).getSavedIntent();
        assertEquals(SyncAlarmService.class.getName(), alarmIntent.getComponent().getClassName());

        // today's window has passed and no full sync ran: the daily sync is asked for now
        Bundle extras = syncStatus().syncExtras;
        assertTrue(extras.getBoolean(MorpheusSyncAdapter.MORPHEUS_DAILY_SYNC));
        assertTrue(extras.getBoolean(android.content.ContentResolver.SYNC_EXTRAS_EXPEDITED));

        // the alarm goes off: the service asks for the daily sync and stops itself
        int requests = syncStatus().syncRequests;
        // Starting the service with the alarm's own saved intent replays what the alarm would
        // deliver.
        ServiceController<SyncAlarmService> service = Robolectric.buildService(SyncAlarmService.class, alarmIntent).create().startCommand(0, 1);
        assertEquals(requests + 1, syncStatus().syncRequests);
        assertTrue(syncStatus().syncExtras.getBoolean(MorpheusSyncAdapter.MORPHEUS_DAILY_SYNC));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        broadcast(Intent.ACTION_SHUTDOWN);
        // The standard shutdown action and QUICKBOOT_POWEROFF each log their own power-down event.
        broadcast("android.intent.action.QUICKBOOT_POWEROFF");
        assertEquals(List.of("device_power_up", "device_power_down", "device_power_down"), locationEvents());
    }

    @Test
    public void bootAsksForNoSyncBeforeTheWindowAfterTodaysSyncOrWithoutAUser() {
        TestApp.logIn();
        // At 01:00 local the window is still ahead, so the alarm falls today and the boot itself
        // requests no sync.
        localHour(1);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) TestApp.app().getSystemService(Context.ALARM_SERVICE));
        long trigger = alarms.getNextScheduledAlarm().getTriggerAtMs();
        assertTrue("still today", trigger >= localTime(0, 3) && trigger < localTime(0, 5) + 60_000);
        assertNull("the alarm will sync", syncStatus());

        localHour(12);
        // Recording a full sync now marks today's sync as done, so the second boot at noon must
        // not ask for one.
        UserClass.updateLastSyncDate(UserClass.getCurrentUser(TestApp.app()), UserClass.USER_SYNC_FULL, new Date(), TestApp.app().getContentResolver());
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull("synced today", syncStatus());
        // The second boot replaces the existing alarm rather than adding another.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // nobody logged in: no sync from the alarm, no power events
        com.zennovel.morpheus.data.data_models.general_models.PreferencesClass.Companion.setCurrentUserID(null, TestApp.app());
        // With no current user the service starts but requests no sync, and the shutdown below
        // logs no event.
        Robolectric.buildService(SyncAlarmService.class).create().startCommand(0, 1);
        broadcast(Intent.ACTION_SHUTDOWN);
        assertNull(syncStatus());
        // Both power-up events come from the two boots made while logged in; the shutdown after
        // logout added nothing.
        assertEquals(List.of("device_power_up", "device_power_up"), locationEvents());
    }
}
