/*
 * Holds one answer option of an audit question and converts it between server JSON, a database
 * cursor row, ContentValues and a Parcel. JSON supplies only the id and text, so the question id
 * and order stay null until assigned, while a cursor row fills all four fields. In the Parcel a
 * null order is encoded as -1.
 */
package com.zennovel.morpheus.data.data_models.audit_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditQuestionOptionClass implements Parcelable {

    private final static String API_KEY_OPTION_ID = "id";
    private final static String API_KEY_OPTION_TEXT = "title";

    public Long optionID;
    public Long optionQuestionID;
    public String optionText;
    private Double optionOrder;


    public AuditQuestionOptionClass() {
        optionID = null;
        optionQuestionID = null;
        optionText = null;
        optionOrder = null;
    }


    /**
     * Reads id, question id, text, order in the order writeToParcel writes them. An order of
     * exactly -1 reads back as null, so a real order of -1 does not survive a round trip.
     */
    private AuditQuestionOptionClass(Parcel in) {
        optionID = in.readLong();
        optionQuestionID = in.readLong();
        optionText = in.readString();
        optionOrder = in.readDouble();
        // -1 marks a missing order
        if (optionOrder == -1)
            optionOrder = null;
    }


    public AuditQuestionOptionClass(Cursor c) {
        optionID = c.getLong(c.getColumnIndexOrThrow("_id"));
        optionQuestionID = c.getLong(c.getColumnIndexOrThrow("option_question_id"));
        optionText = c.getString(c.getColumnIndexOrThrow("option_text"));
        optionOrder = c.isNull(c.getColumnIndexOrThrow("option_order")) ? null : c.getDouble(c.getColumnIndexOrThrow("option_order"));
    }


    public AuditQuestionOptionClass(JSONObject object) throws JSONException {
        optionID = object.getLong(API_KEY_OPTION_ID);
        optionQuestionID = null;
        optionText = object.getString(API_KEY_OPTION_TEXT);
        optionOrder = null;
    }


    /**
     * Both ids must be non-null before parceling: writeLong unboxes them, and a null throws
     * NullPointerException, as with an option built from JSON before its question id is set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(optionID);
        dest.writeLong(optionQuestionID);
        dest.writeString(optionText);
        dest.writeDouble(optionOrder != null ? optionOrder : -1);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<AuditQuestionOptionClass> CREATOR = new Creator<AuditQuestionOptionClass>() {
        @Override
        public AuditQuestionOptionClass createFromParcel(Parcel in) {
            return new AuditQuestionOptionClass(in);
        }

        @Override
        public AuditQuestionOptionClass[] newArray(int size) {
            return new AuditQuestionOptionClass[size];
        }
    };


    /**
     * A null question id or order is stored as SQL NULL.
     */
    public ContentValues getContentValues() {
        ContentValues v = new ContentValues();
        v.put("_id", optionID);
        v.put("option_question_id", optionQuestionID);
        v.put("option_text", optionText);
        v.put("option_order", optionOrder);
        return v;
    }

}
