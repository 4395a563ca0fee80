package com.zennovel.morpheus.utility;

import android.content.Context;
import android.text.format.DateFormat;

import com.zennovel.morpheus.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for various date/time handling tasks
 */
public class DateUtility {

    /**
     * Get just the date portion of a date string (no time)
     * @param date Date and time
     * @return Date at midnight
     */
    public static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());
        // Milliseconds are left unchanged, so the result can fall up to 999 ms after midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return new Date(c.getTimeInMillis());
    }

    /**
     * Get start of yesterday
     * @return Start of yesterday (00:00)
     */
    public static Date startOfYesterday() {
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        // Subtracts a fixed 24 hours rather than one calendar day, so on a day of 23 or 25 hours
        // the result can land on the wrong date.
        c.setTimeInMillis(today.getTime() - 24 * 60 * 60 * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return new Date(c.getTimeInMillis());
    }

    /**
     * Get end of day (11:59 PM) for the given date
     * @param date Date to change time
     * @return Date with time set to 11:59 PM
     */
    public static Date endOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        // Milliseconds are left as they were, so the result may fall before the last instant of
        // the day.
        c.set(Calendar.SECOND, 59);
        return new Date(c.getTimeInMillis());
    }

    /**
     * End of current day (today 11:59 PM)
     * @return End of today (11:59 PM)
     */
    public static Date endOfToday() {
        return endOfDay(new Date());
    }

    /**
     * Formatted date string
     * @param date Date
     * @param context Using system default format
     * @return Formatted date
     */
    public static String getDateString(Date date, Context context) {
        // Uses the user's system date format, which depends on locale and settings.
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context.getApplicationContext());
        return dateFormat.format(date);
    }

    /**
     * Combined date and time string
     * @param date Date
     * @param context Context
     * @return Formatted date and time
     */
    public static String getDateTimeString(Date date, Context context) {
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context.getApplicationContext());
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context.getApplicationContext());
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    /**
     * Formatted time string
     * @param date Date to return time
     * @param context Context
     * @return Time display
     */
    public static String getTimeString(Date date, Context context) {
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context.getApplicationContext());
        return timeFormat.format(date);
    }

    /**
     * Get elapsed time display
     * @param date1 Start time
     * @param date2 End time
     * @return Display of time difference
     */
    public static String getElapsedTimeString(Date date1, Date date2) {
        long diff = date2.getTime() - date1.getTime();
        // Integer division drops partial minutes, e.g. 3,725,000 ms is 62 minutes, shown as
        // "1:02".
        long minutes = diff / (60 * 1000);
        Long remain = minutes % 60;
        Long hours = minutes / 60;
        return String.format(Locale.getDefault(),"%d:%02d", hours, remain);
    }

    /**
     * Elapsed time with seconds
     * @param date1 Start date
     * @param date2 End date
     * @return Display of time difference
     */
    public static String getElapsedTimeStringSeconds(Date date1, Date date2) {
        // Partial seconds are dropped, and minutes are not folded into hours, e.g. 3,725 s is
        // shown as "62:05".
        long diffSeconds = (date2.getTime() - date1.getTime()) / (1000);
        Long remainSeconds = diffSeconds % 60;
        Long minutes = diffSeconds / 60;
        return String.format(Locale.getDefault(),"%d:%02d", minutes, remainSeconds);
    }

    /**
     * Calculate time remaining of a process based on how long its taken and its percent complete
     * @param startTime Start time in milliseconds
     * @param percentComplete Percentage of work complete
     * @return Time remaining
     */
    public static String getRemainTimeString(Long startTime, Integer percentComplete) {
        // No estimate is made until more than 10 percent of the work is done and more than 10
        // seconds have passed, so early noisy readings give null. Null percentComplete or
        // startTime throws on unboxing.
        if(percentComplete > 10) {
            Long timeNow = System.currentTimeMillis();
            if (timeNow - startTime > 10 * 1000) {
                // Linear extrapolation. For example, 30 s elapsed at 25 percent gives a total of
                // 120 s and a remainder of 90 s, shown as "1:30".
                Long totalInterval = (timeNow - startTime) * 100 / percentComplete;
                Long remainingTime = startTime + totalInterval - timeNow;

                Long seconds = remainingTime / 1000 % 60;
                Long minutes = remainingTime / (60 * 1000);

                return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
            }
        }
        return null;
    }

    /**
     * Descriptive text of time in minutes, hours or days
     * @param date1 Start date
     * @param date2 End date
     * @param context Used to retrieve formatted string
     * @return Descriptive text of time difference
     */
    public static String getTimeDurationLong(Date date1, Date date2, Context context) {
        long diff = date2.getTime() - date1.getTime();

        // Any span of a day or more is shown in whole days only, and hours are dropped.
        if(TimeUnit.MILLISECONDS.toDays(diff) > 0) {
            return String.format(context.getString(R.string.time_string_days), TimeUnit.MILLISECONDS.toDays(diff));
        } else if(TimeUnit.MILLISECONDS.toMinutes(diff) > 0) {
            long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
            if(diffHours > 0) {
                // The "s" arguments fill plural suffixes in the format string. A minute count of 0
                // takes the "s" suffix, since only values above 1 are checked.
                return String.format(context.getString(R.string.time_string_long_hours_mins), diffHours, diffHours > 1 ? "s" : "", diffMinutes, diffMinutes > 1 ? "s" : "");
            } else {
                return String.format(context.getString(R.string.time_string_long_mins), diffMinutes, diffMinutes > 1 ? "s" : "");
            }
        } else {
            // Spans under one minute, including negative spans, give the fixed seconds text.
            return context.getString(R.string.time_string_secs);
        }
    }

    /**
     * Get elapsed time in seconds as long
     * @param date Date to calculate time elapsed from
     * @return Elapsed time in seconds
     */
    public static Long getSecondsElapsed(Date date) {
        return (System.currentTimeMillis() - date.getTime()) / 1000;
    }

    /**
     * Get elapsed time in minutes as long
     * @param date1 Start date
     * @param date2 End date
     * @return Time difference in minutes
     */
    public static long getMinutesElapsed(Date date1, Date date2) {
        // The order of the arguments does not matter, because the absolute value is taken.
        return Math.abs(date2.getTime() - date1.getTime()) / (1000 * 60);
    }
}
