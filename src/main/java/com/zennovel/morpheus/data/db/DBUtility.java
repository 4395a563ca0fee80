package com.zennovel.morpheus.data.db;

import android.content.ContentResolver;
import android.database.Cursor;

import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class DBUtility {

    /**
     * Checks if the custom fields table exists
     * @param cr Content Resolver
     * @return True if the table exists
     */
    public static Boolean customFieldTableExists(ContentResolver cr) {
        // Existence is signalled by the provider returning at least one row for the exists URI.
        Cursor c = cr.query(
                MorpheusContract.CustomFieldsEntry.buildExistsUri(),
                null, null, null, null
        );

        boolean exists = false;
        if (c != null) {
            // An empty cursor means the table is absent; a null cursor is also treated as absent.
            exists = c.moveToFirst();
            c.close();
        }

        return exists;
    }

    /**
     * Creates the custom fields table
     */
    public static void createCustomFieldTable(ContentResolver cr) {
        // Table creation is triggered through an insert with no values on the special create URI.
        cr.insert(MorpheusContract.CustomFieldsEntry.buildCreateUri(), null);
    }

    public static void createCustomFieldTableIfNotExist(ContentResolver cr) {
        if (!DBUtility.customFieldTableExists(cr)) {
            DBUtility.createCustomFieldTable(cr);
        }
    }

    /**
     * Fetches the custom fields in an empty state.
     * @param cr Content Resolver
     * @param column Column holding the serialized custom fields
     * @return The array list of custom fields
     */
    public static ArrayList<CustomFieldClass> getEmptyCustomFieldsForColumn(ContentResolver cr, String column) {
        // Only the first row is read; any other rows are ignored.
        Cursor cursor = cr.query(
                MorpheusContract.CustomFieldsEntry.CONTENT_URI,
                null,
                null,
                null,
                null
        );

        // Stays null when there is no row, the column value is null, or the blob cannot be
        // deserialised.
        ArrayList<CustomFieldClass> emptyCustomFields = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // which this catch does not handle, so the > -1 check never filters anything.
                    if ((cursor.getColumnIndexOrThrow(column) > -1) && (!cursor.isNull(cursor.getColumnIndexOrThrow(column)))) {
                        byte[] customFieldBytes = cursor.getBlob(cursor.getColumnIndexOrThrow(column));
                        ByteArrayInputStream bytesIn = new ByteArrayInputStream(customFieldBytes);
                        ObjectInputStream in = new ObjectInputStream(bytesIn);
                        // The blob must be a Java-serialised ArrayList. Elements are not
                        // type-checked here, because of erasure.
                        emptyCustomFields = (ArrayList<CustomFieldClass>) in.readObject();
                    }
                } catch (IOException | ClassNotFoundException | ClassCastException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }

        return emptyCustomFields;
    }

}
