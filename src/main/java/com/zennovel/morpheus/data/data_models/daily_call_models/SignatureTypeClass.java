/*
 * Describes a kind of signature that an audit or task asks for, by id and name, optionally with a
 * captured SignatureInstanceClass attached. Instances are built from server JSON, a database row
 * or a Parcel, and saved through getContentValues. Submission is delegated to the attached
 * instance, which receives this type's id.
 */
package com.zennovel.morpheus.data.data_models.daily_call_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureTypeClass implements Parcelable {

    public Long signatureTypeID;
    public String signatureTypeName;
    public SignatureInstanceClass signatureInstance;

    /**
     * The first two keys are read from the server's signature type objects. The submit keys are
     * used by SignatureInstanceClass when it builds its JSON.
     */
    static public String API_KEY_SIGNATURE_TYPE_ID = "id";
    static public String API_KEY_SIGNATURE_TYPE_NAME = "name";
    static public String API_SUBMIT_KEY_ID = "id";
    static public String API_SUBMIT_KEY_NAME = "name";
    static public String API_SUBMIT_KEY_COMMENT = "comments";
    static public String API_SUBMIT_KEY_FILE = "file";


    public SignatureTypeClass(){
        signatureTypeID = null;
        signatureTypeName = null;
        signatureInstance = null;
    }

    public SignatureTypeClass(Long signatureTypeID, String signatureTypeName){
        this.signatureTypeID = signatureTypeID;
        this.signatureTypeName = signatureTypeName;
        signatureInstance = null;
    }

    public SignatureTypeClass(JSONObject rawAuditSignatures) throws JSONException {
        signatureTypeID = rawAuditSignatures.getLong(API_KEY_SIGNATURE_TYPE_ID);
        signatureTypeName = rawAuditSignatures.getString(API_KEY_SIGNATURE_TYPE_NAME);
        signatureInstance = null;
    }

    public SignatureTypeClass(Cursor cursor){
        signatureTypeID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        signatureTypeName = cursor.getString(cursor.getColumnIndexOrThrow("signature_type_name"));
        signatureInstance = null;
    }

    /**
     * Builds a type from a signature instance row. The type name is not read here and stays null.
     */
    public SignatureTypeClass(Long signatureTypeID, Cursor cursor){
        this.signatureTypeID = signatureTypeID;
        signatureInstance = new SignatureInstanceClass(cursor);
    }

    /**
     * A flag byte comes before the id so that a null id survives the round trip; the read order
     * must match writeToParcel.
     */
    protected SignatureTypeClass(Parcel in) {
        if (in.readByte() == 0) {
            signatureTypeID = null;
        } else {
            signatureTypeID = in.readLong();
        }
        signatureTypeName = in.readString();
        signatureInstance = in.readParcelable(SignatureInstanceClass.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (signatureTypeID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(signatureTypeID);
        }
        dest.writeString(signatureTypeName);
        // The nested instance is written as a Parcelable and may be null.
        dest.writeParcelable(signatureInstance, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignatureTypeClass> CREATOR = new Creator<SignatureTypeClass>() {
        @Override
        public SignatureTypeClass createFromParcel(Parcel in) {
            return new SignatureTypeClass(in);
        }

        @Override
        public SignatureTypeClass[] newArray(int size) {
            return new SignatureTypeClass[size];
        }
    };

    /**
     * Only the id and name go into the row. The attached instance is not included; it has its own
     * content values methods.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("_id", signatureTypeID);
        values.put("signature_type_name", signatureTypeName);
        return values;
    }

    /**
     * Returns null when no instance is attached. Otherwise it returns whatever the instance
     * produces, which is also null when its file is missing.
     */
    public JSONObject getJSONSubmission(Context context) throws JSONException {
        if (signatureInstance != null) return signatureInstance.getJSONSubmission(signatureTypeID, context);
        return null;
    }
}
