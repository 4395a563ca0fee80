/*
 * Holds a merchandiser task type's id and title, read from a database Cursor or server JSON and
 * written back as ContentValues under the same _id and type_title columns the cursor constructor
 * reads.
 */
package com.zennovel.morpheus.data.data_models.merchandisers;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchandiserTaskTypeClass {
    private static final String API_KEY_ID = "id";
    private static final String API_KEY_TITLE = "name";

    public Long typeID;
    public String typeTitle;

    public MerchandiserTaskTypeClass() {
        typeID = null;
        typeTitle = null;
    }

    public MerchandiserTaskTypeClass(Long typeID, String typeTitle) {
        this.typeID = typeID;
        this.typeTitle = typeTitle;
    }

    public MerchandiserTaskTypeClass(Cursor cursor) {
        typeID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        typeTitle = cursor.getString(cursor.getColumnIndexOrThrow("type_title"));
    }

    /**
     * @param obj JSON from the server describing a single Merchandiser Task Type
     * @throws JSONException Parsing the JSON from the server
     */
    public MerchandiserTaskTypeClass(JSONObject obj) throws JSONException {
        // Both id and name are required, because a missing key makes getLong or getString throw
        // JSONException.
        typeID = obj.getLong(API_KEY_ID);
        typeTitle = obj.getString(API_KEY_TITLE);
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // _id is always put, even when typeID is null.
        values.put("_id", typeID);
        values.put("type_title", typeTitle);
        return values;
    }
}
