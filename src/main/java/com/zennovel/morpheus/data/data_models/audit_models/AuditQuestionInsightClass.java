/*
 * Holds one file attachment ("insight") of an audit question and converts it between server JSON,
 * a database cursor row, ContentValues for insertion and a Parcel. Dates are kept as whole seconds
 * in the database and the Parcel, and are multiplied by 1000 to build a Date, so milliseconds
 * below a second are lost on each round trip. The JSON path leaves insightFileURL null, and
 * getInsightFile returns null until it is assigned. getServerURL and getMimeType derive a download
 * link and a MIME type from the server id and the stored extension.
 */
package com.zennovel.morpheus.data.data_models.audit_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditQuestionInsightClass implements Parcelable {

    /**
     * Keys in the server JSON; the two date keys hold seconds, and only the extension of the file
     * name is kept.
     */
    private final static String API_KEY_INSIGHT_ID = "id";
    private final static String API_KEY_INSIGHT_START_DATE = "active_date";
    private final static String API_KEY_INSIGHT_END_DATE = "expiry_date";
    private final static String API_KEY_INSIGHT_FILE_NAME = "name";
    private final static String API_KEY_INSIGHT_SERVER_ID = "download_file_id";

    public Long insightID;
    public Date insightStartDate;
    public Date insightEndDate;
    public String insightExtension;
    public Long insightServerID;
    public String insightFileURL;


    public AuditQuestionInsightClass() {
        insightID = null;

        insightStartDate = null;
        insightEndDate = null;
        insightExtension = null;
        insightServerID = null;
        insightFileURL = null;
    }


    public AuditQuestionInsightClass(Cursor c) {
        insightID = c.getLong(c.getColumnIndexOrThrow("_id"));

        // dates are stored in seconds
        insightStartDate = c.isNull(c.getColumnIndexOrThrow("insight_start_date")) ? null : new Date(c.getLong(c.getColumnIndexOrThrow("insight_start_date"))*1000);
        insightEndDate = c.isNull(c.getColumnIndexOrThrow("insight_end_date")) ? null : new Date(c.getLong(c.getColumnIndexOrThrow("insight_end_date"))*1000);
        insightExtension = c.getString(c.getColumnIndexOrThrow("insight_file_extension"));
        // getLong has no null check here, so an SQL NULL server id comes back as 0, not null; the
        // date and URL columns are checked and become null.
        insightServerID = c.getLong(c.getColumnIndexOrThrow("insight_file_server_id"));
        insightFileURL = c.isNull(c.getColumnIndexOrThrow("insight_file_url")) ? null : c.getString(c.getColumnIndexOrThrow("insight_file_url"));
    }


    /**
     * getLong throws JSONException when a key is missing. A date of 0 or below means "no date" and
     * becomes null: active_date 1700000000 gives a Date at 1700000000000 ms, while 0 gives null.
     */
    public AuditQuestionInsightClass(JSONObject object) throws JSONException {
        insightID = object.getLong(API_KEY_INSIGHT_ID);

        Long inserttime = (object.getLong(API_KEY_INSIGHT_START_DATE) > 0) ? object.getLong(API_KEY_INSIGHT_START_DATE) : null;
        insightStartDate = inserttime != null ? new Date(inserttime*1000) : null;
        Long expirytime = (object.getLong(API_KEY_INSIGHT_END_DATE) > 0) ? object.getLong(API_KEY_INSIGHT_END_DATE) : null;
        insightEndDate = expirytime != null ? new Date(expirytime*1000) : null;
        String filename = object.getString(API_KEY_INSIGHT_FILE_NAME);
        // Keeps the text after the last dot, so "report.pdf" gives "pdf"; with no dot, lastIndexOf
        // returns -1 and substring(0) keeps the whole name.
        insightExtension = filename.substring(filename.lastIndexOf(".")+1);
        insightServerID = object.getLong(API_KEY_INSIGHT_SERVER_ID);
        insightFileURL = null;
    }


    /**
     * Must read in exactly the order writeToParcel writes. Each field except the extension is
     * preceded by a presence byte, 0 meaning null; readString and writeString carry null for the
     * extension themselves.
     */
    protected AuditQuestionInsightClass(Parcel in) {
        if (in.readByte() == 0) {
            insightID = null;
        } else {
            insightID = in.readLong();
        }
        if (in.readByte() == 0) {
            insightStartDate = null;
        } else {
            insightStartDate = new Date(in.readLong()*1000);
        }
        if (in.readByte() == 0) {
            insightEndDate = null;
        } else {
            insightEndDate = new Date(in.readLong()*1000);
        }
        insightExtension = in.readString();
        if (in.readByte() == 0) {
            insightServerID = null;
        } else {
            insightServerID = in.readLong();
        }
        if (in.readByte() == 0) {
            insightFileURL = null;
        } else {
            insightFileURL = in.readString();
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (insightID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(insightID);
        }

        if (insightStartDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Seconds, to match the reading constructor's *1000; 1500 ms comes back as 1000 ms.
            dest.writeLong(insightStartDate.getTime()/1000);
        }
        if (insightEndDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(insightEndDate.getTime()/1000);
        }
        dest.writeString(insightExtension);
        if (insightServerID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(insightServerID);
        }
        if (insightFileURL == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(insightFileURL);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<AuditQuestionInsightClass> CREATOR = new Creator<AuditQuestionInsightClass>() {
        @Override
        public AuditQuestionInsightClass createFromParcel(Parcel in) {
            return new AuditQuestionInsightClass(in);
        }

        @Override
        public AuditQuestionInsightClass[] newArray(int size) {
            return new AuditQuestionInsightClass[size];
        }
    };


    /**
     * The row keeps the insight's own id and stores the passed id as insight_question_id to tie it
     * to its question; a missing date is written as an explicit NULL.
     */
    public ContentValues getContentValues(Long optionQuestionID) {
        ContentValues v = new ContentValues();
        v.put("_id", insightID);
        v.put("insight_question_id", optionQuestionID);
        if (insightStartDate != null) {
            v.put("insight_start_date", insightStartDate.getTime()/1000);
        } else {
            v.putNull("insight_start_date");
        }
        if (insightEndDate != null) {
            v.put("insight_end_date", insightEndDate.getTime()/1000);
        } else {
            v.putNull("insight_end_date");
        }
        v.put("insight_file_extension", insightExtension);
        v.put("insight_file_server_id", insightServerID);
        v.put("insight_file_url", insightFileURL);

        return v;
    }


    /**
     * Returns null if either the base URL or the server id is missing. No separator is inserted,
     * so the base must supply its own ending: a base ending in "/" and id 42 give
     * "...general/DownloadFile?file_id=42".
     */
    public String getServerURL(Context context) {
        String apiurl = PreferencesClass.Companion.getAPIURL(context);
        if ((apiurl == null) || (insightServerID == null)) return null;

        return apiurl + "general/DownloadFile?file_id=" + insightServerID;
    }


    /**
     * insightFileURL is used as a file name inside a folder of internal storage named by a string
     * resource. mkdirs creates that folder on first use; the file itself is neither created nor
     * checked.
     */
    public File getInsightFile(Context context) {
        if (insightFileURL == null) return null;

        File internalstorage = context.getFilesDir();
        File foldername = new File(internalstorage, context.getResources().getString(R.string.audit_insight_folder_name));
        foldername.mkdirs();

        return new File(foldername, insightFileURL);
    }


    /**
     * Null when the extension is null or unknown to the platform map.
     */
    public String getMimeType() {
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        return myMime.getMimeTypeFromExtension(insightExtension);
    }

}
