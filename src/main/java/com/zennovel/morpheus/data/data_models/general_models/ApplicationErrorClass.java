/*
 * Stores application errors as rows through the app's content provider, and reads back how many
 * are stored. writeApplicationError logs the error, turns its fields into a row with
 * getContentValues and inserts it at the error table's Uri. It counts the insert as a success when
 * the id taken from the returned Uri is positive. getApplicationErrorCount queries a separate
 * count Uri and reads a single column from the first row of the result.
 */
package com.zennovel.morpheus.data.data_models.general_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.utility.LogUtility;

import java.util.Date;

public class ApplicationErrorClass
{
    private static final String LOG_TAG = "ApplicationErrorClass";
    
    public static ContentValues getContentValues(Integer errorCode, Date errorDate, String errorIdentifier, String errorString)
    {
        ContentValues result = new ContentValues();
        result.put("error_code", errorCode);
        // Stored as whole Unix seconds: the integer division drops milliseconds, so 1500 ms
        // becomes 1. A null errorDate throws here.
        result.put("error_date", errorDate.getTime() / 1000L);
        result.put("error_identifier", errorIdentifier);
        result.put("error_string", errorString);

        return result;
    }

    /**
     * Returns false when context is null, and then nothing is logged or inserted. It also returns
     * false when the provider's returned Uri yields an id of 0 or less.
     */
    public static Boolean writeApplicationError(Integer errorCode, Date errorDate, String errorIdentifier, String errorString, Context context)
    {
        Boolean result = false;
        if(context != null)
        {
            LogUtility.devError(LOG_TAG, "Application Error:" + errorIdentifier + ", " + errorString);

            Uri insertedUri = context.getContentResolver().insert(MorpheusContract.ApplicationErrorEntry.CONTENT_URI, getContentValues(errorCode, errorDate, errorIdentifier, errorString));
            if (MorpheusContract.ApplicationErrorEntry.getErrorIDFromUri(insertedUri) > 0)
                result = true;
        }

        return result;
    }

    /**
     * Returns null, not 0, when context is null, the cursor is null, the cursor has no rows, or
     * the error_count column is missing or NULL. Callers must handle the null.
     */
    public static Integer getApplicationErrorCount(Context context)
    {
        Integer result = null;
        if(context != null)
        {
            Cursor errorCursor = context.getContentResolver().query(MorpheusContract.ApplicationErrorEntry.buildApplicationErrorCountUri(), null, null, null, null);

            if (errorCursor != null)
            {
                if(errorCursor.moveToFirst())
                {
                    int errorCountCol = errorCursor.getColumnIndex("error_count");

                    if (errorCountCol > -1 && !errorCursor.isNull(errorCursor.getColumnIndexOrThrow("error_count")))
                        result = errorCursor.getInt(errorCursor.getColumnIndexOrThrow("error_count"));
                }
                // The cursor is closed on every path once the query returns it, including when no
                // count was read.
                errorCursor.close();
            }
        }

        return result;
    }
}
