/*
 * Holds one captured signature: the image file name, the signer's name and an optional comment. It
 * moves this between a Cursor, ContentValues, a Parcel and the JSON sent to the server. The image
 * lives in a folder under the app's internal files directory, named by a string resource, and
 * signatureURL is the file name inside that folder. getJSONSubmission checks that the file exists,
 * reads and Base64-encodes it, and pairs it with the signature type id the caller supplies.
 */
package com.zennovel.morpheus.data.data_models.daily_call_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureInstanceClass implements Parcelable {

    public String signatureURL;
    public String signatureName;
    public String signatureComment;

    public SignatureInstanceClass(){
        signatureURL = null;
        signatureName = null;
        signatureComment = null;
    }

    public SignatureInstanceClass(String signatureURL, String signatureName){
        this.signatureURL = signatureURL;
        this.signatureName = signatureName;
        signatureComment = null;
    }

    /**
     * The name and comment may be NULL in the row and are checked before being read; the image URL
     * column is read as is.
     */
    public SignatureInstanceClass(Cursor cursor){
        signatureURL = cursor.getString(cursor.getColumnIndexOrThrow("signature_image_url"));
        signatureName = !cursor.isNull(cursor.getColumnIndexOrThrow("signature_name")) ? cursor.getString(cursor.getColumnIndexOrThrow("signature_name")) : null;
        signatureComment = !cursor.isNull(cursor.getColumnIndexOrThrow("signature_comment")) ? cursor.getString(cursor.getColumnIndexOrThrow("signature_comment")) : null;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    protected SignatureInstanceClass(Parcel in) {
        signatureURL = in.readString();
        signatureName = in.readString();
        signatureComment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(signatureURL);
        dest.writeString(signatureName);
        dest.writeString(signatureComment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignatureInstanceClass> CREATOR = new Creator<SignatureInstanceClass>() {
        @Override
        public SignatureInstanceClass createFromParcel(Parcel in) {
            return new SignatureInstanceClass(in);
        }

        @Override
        public SignatureInstanceClass[] newArray(int size) {
            return new SignatureInstanceClass[size];
        }
    };

    /**
     * Carries the same values as getTaskInstanceSignatureContentValues except for the link column,
     * which here is task_to_audit_id. This lets one instance be stored against either an audit or
     * a task instance.
     */
    public ContentValues getAuditSignatureContentValues(Long taskInstanceID, Long signatureTypeID){
        ContentValues values = new ContentValues();
        values.put("task_to_audit_id", taskInstanceID);
        values.put("signature_type_id", signatureTypeID);
        values.put("signature_image_url", signatureURL);
        values.put("signature_name", signatureName);
        values.put("signature_comment", signatureComment);
        return values;
    }

    public ContentValues getTaskInstanceSignatureContentValues(Long taskInstanceID, Long signatureTypeID){
        ContentValues values = new ContentValues();
        values.put("signature_task_instance_id", taskInstanceID);
        values.put("signature_type_id", signatureTypeID);
        values.put("signature_image_url", signatureURL);
        values.put("signature_name", signatureName);
        values.put("signature_comment", signatureComment);
        return values;
    }

    /**
     * Creates the signature folder if needed, then resolves signatureURL as a file name inside it.
     * Returns null when no URL is set. The returned File may not exist on disk yet.
     */
    public File getSignatureFile(Context context){
        if (signatureURL != null){
            File androidPublicFilePath = context.getFilesDir();
            File audit_signatures_file = new File(androidPublicFilePath, context.getResources().getString(R.string.audit_signature_folder_name));
            audit_signatures_file.mkdirs();
            return new File(audit_signatures_file, signatureURL);
        }
        return null;
    }

    /**
     * Uses the same path as getSignatureFile and also creates the folder, but only reports whether
     * the file is present. Returns false when no URL is set.
     */
    public Boolean hasSignatureFile(Context context){
        if (signatureURL != null){
            File androidPublicFilePath = context.getFilesDir();
            File audit_signatures_file = new File(androidPublicFilePath, context.getResources().getString(R.string.audit_signature_folder_name));
            audit_signatures_file.mkdirs();
            File sig_file = new File(audit_signatures_file, signatureURL);
            return sig_file.exists();
        }
        return false;
    }

    /**
     * Reads the whole image and Base64-encodes it with Base64.DEFAULT, which wraps long output
     * across lines. Each '+' is then replaced with its percent-encoded form, %2B. Returns null
     * when reading throws IOException.
     */
    public String getSignatureBase64(Context context){
        try {
            byte[] fileAsBytes = FilesUtility.readFileToBytes(getSignatureFile(context));
            return Base64.encodeToString(fileAsBytes, Base64.DEFAULT).replaceAll("[+]", "%2B");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the file is missing or cannot be encoded. A null name is sent as an empty
     * string, and a null or empty comment as JSON null, so the comments key is present in every
     * returned object.
     */
    public JSONObject getJSONSubmission(Long signatureTypeID, Context context) throws JSONException {
        if (hasSignatureFile(context)){
            JSONObject signatureObject = new JSONObject();
            signatureObject.put(SignatureTypeClass.API_SUBMIT_KEY_ID, signatureTypeID);
            signatureObject.put(SignatureTypeClass.API_SUBMIT_KEY_NAME, (signatureName != null ? signatureName : ""));
            if (signatureComment != null && signatureComment.length() > 0){
                signatureObject.put(SignatureTypeClass.API_SUBMIT_KEY_COMMENT, signatureComment);
            }else{
                signatureObject.put(SignatureTypeClass.API_SUBMIT_KEY_COMMENT, JSONObject.NULL);
            }
            String signatureString = getSignatureBase64(context);
            if (signatureString != null){
                signatureObject.put(SignatureTypeClass.API_SUBMIT_KEY_FILE, signatureString);
                return signatureObject;
            }
        }
        return null;
    }
}
