/*
 * Builds a row of signal values stamped with the current time in seconds.
 */
package com.zennovel.morpheus.data.data_models.user_models;

import android.content.ContentValues;

public class UserSignalClass {

    public UserSignalClass() { }

    public static ContentValues getContentValues(String source, Integer level) {
        // Timestamp
        Long timestamp = System.currentTimeMillis() / 1000;

        ContentValues value = new ContentValues();
        // Seconds since the epoch: the millisecond clock divided by 1000, truncated.
        value.put("signal_timestamp", timestamp);
        value.put("signal_source", source);
        value.put("signal_level", level);

        return value;
    }

}
