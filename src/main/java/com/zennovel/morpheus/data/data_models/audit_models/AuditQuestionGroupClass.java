/*
 * Models a question group that holds an ordered list of AuditQuestionClass questions, loads from
 * JSON, a database row or a Parcel, and is saved as ContentValues. The no-arg constructor starts
 * with an empty list and the Parcel constructor rebuilds it, while the Cursor and JSON
 * constructors leave it null, so questions are attached afterwards. hasItem and hasStagedItem scan
 * the questions' two visibility flags to tell whether the group has anything to show.
 */
package com.zennovel.morpheus.data.data_models.audit_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditQuestionGroupClass implements Parcelable {
    private final static String API_KEY_GROUP_ID = "id";
    private final static String API_KEY_GROUP_TITLE = "name";
    private final static String API_KEY_GROUP_ORDER = "order";

    /**
     * Key of the question array inside group JSON; it is not read anywhere in this class.
     */
    public static final String API_KEY_GROUP_QUESTION_ARRAY = "questions";

    public Long groupID = null;
    public String groupTitle = "";
    /**
     * Set only from the database row or a Parcel; the JSON constructor leaves it null.
     */
    public Long groupAuditID = null;
    public ArrayList<AuditQuestionClass> groupQuestions;
    private final Double groupOrder;
    public Boolean groupVisible;
    public Boolean groupVisibleStage;

    public AuditQuestionGroupClass() {
        groupQuestions = new ArrayList<>();
        groupOrder = null;
        groupVisible = true;
        groupVisibleStage = true;
    }

    /**
     * Reads values in the same order writeToParcel writes them.
     */
    private AuditQuestionGroupClass(Parcel in) {
        groupID = in.readLong();
        groupTitle = in.readString();
        groupAuditID = in.readLong();
        groupQuestions = in.createTypedArrayList(AuditQuestionClass.CREATOR);
        groupOrder = in.readDouble();
    }

    /**
     * Questions are left null here, to be loaded and attached separately.
     */
    public AuditQuestionGroupClass(Cursor data) {
        groupID = data.getLong(data.getColumnIndexOrThrow("_id"));
        groupTitle = data.getString(data.getColumnIndexOrThrow("group_title"));
        groupAuditID = data.getLong(data.getColumnIndexOrThrow("group_audit_id"));
        groupQuestions = null;
        groupOrder = !data.isNull(data.getColumnIndexOrThrow("group_order")) ? data.getDouble(data.getColumnIndexOrThrow("group_order")) : null;
    }

    public AuditQuestionGroupClass(JSONObject group_data) throws JSONException {
        groupID = group_data.getLong(API_KEY_GROUP_ID);
        groupTitle = group_data.getString(API_KEY_GROUP_TITLE);
        groupOrder = group_data.getDouble(API_KEY_GROUP_ORDER);
    }

    /* Parcelable Methods */
    public static final Parcelable.Creator<AuditQuestionGroupClass> CREATOR
            = new Parcelable.Creator<AuditQuestionGroupClass>() {
        public AuditQuestionGroupClass createFromParcel(Parcel in) {
            return new AuditQuestionGroupClass(in);
        }

        public AuditQuestionGroupClass[] newArray(int size) {
            return new AuditQuestionGroupClass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.groupID);
        dest.writeString(this.groupTitle);
        dest.writeLong(this.groupAuditID);
        dest.writeTypedList(groupQuestions);
        dest.writeDouble(this.groupOrder);
    }

    //Local Methods
    public ContentValues getContentValues() {
        ContentValues queryValues = new ContentValues();
        queryValues.put("_id", this.groupID);
        queryValues.put("group_title", this.groupTitle);
        queryValues.put("group_audit_id", this.groupAuditID);
        queryValues.put("group_order", this.groupOrder);
        return queryValues;
    }

    /**
     * Returns true at the first question with questionVisible set; a null or empty list gives
     * false.
     */
    public Boolean hasItem() {
        if (groupQuestions != null) {
            for (AuditQuestionClass temp_question : groupQuestions) {
                if (temp_question.questionVisible) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as hasItem, but over questionVisibleStage.
     */
    public Boolean hasStagedItem() {
        if (groupQuestions != null) {
            for (AuditQuestionClass temp_question : groupQuestions) {
                if (temp_question.questionVisibleStage) {
                    return true;
                }
            }
        }

        return false;
    }
}
