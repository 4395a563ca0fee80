/*
 * Holds one step of a merchandiser task and converts it between three forms: a server JSON object,
 * a database row (read through a Cursor and written back as ContentValues), and an Android Parcel.
 * Times arrive from JSON and the database as whole seconds since the epoch and are kept as Date in
 * milliseconds. getContentValues divides them back to seconds, while the Parcel carries
 * milliseconds. getTaskStatus maps the server's status text to the WORKFLOW_STATUS_* integers, and
 * that integer is what the database holds. getImageFile resolves the local image name in
 * taskUserImage to a file.
 */
package com.zennovel.morpheus.data.data_models.merchandisers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.zennovel.morpheus.R;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Definition of the Merchandiser task workflow. A task workflow is a step of the task and is
 * used to track and register the user's activity during the task.
 */
public class MerchandiserTaskWorkflowClass implements Parcelable {

    /**
     * user_id, user and status must be present, because getLong and getString throw JSONException
     * otherwise; the remaining keys may be missing or null.
     */
    private static final String API_KEY_USER_ID = "user_id";
    private static final String API_KEY_USER_NAME = "user";
    private static final String API_KEY_START_TIME = "start_time";
    private static final String API_KEY_END_TIME = "end_time";
    private static final String API_KEY_STATUS = "status";
    private static final String API_KEY_COMMENT = "comment";
    private static final String API_KEY_ANSWER = "answer";
    private static final String API_KEY_USER_IMAGE = "requested_image_url";
    private static final String API_KEY_USER_IMAGE_HASH = "requested_image_hash";

    /**
     * These are compared exactly and case-sensitively; any other server value becomes
     * WORKFLOW_STATUS_UNKNOWN.
     */
    private static final String API_STATUS_IDENTIFIER_STARTED = "started";
    private static final String API_STATUS_IDENTIFIER_COMPLETED = "completed";

    /**
     * These integer codes are stored in taskStatus and in the task_status column; 0 is also the
     * default for an empty workflow.
     */
    public static final int WORKFLOW_STATUS_UNKNOWN = 0;
    public static final int WORKFLOW_STATUS_STARTED = 1;
    public static final int WORKFLOW_STATUS_COMPLETED = 2;

    /**
     * Only the Cursor constructor fills workflowID, from the row's _ID; the JSON, ContentValues
     * and Parcel forms do not carry it.
     */
    public Long workflowID,userID;
    public String userName;
    public Date taskStartTime, taskEndTime;
    public int taskStatus;
    /**
     * taskUserImage is a file name under the tasks folder and is set only from the database or a
     * Parcel; taskUserImageServer and taskUserImageHash come from the server.
     */
    public String taskComment,taskAnswer,taskUserImage,taskUserImageServer,taskUserImageHash;

    // Empty workflow
    public MerchandiserTaskWorkflowClass() {
        this.userID = null;
        this.userName = null;
        this.taskStartTime = null;
        this.taskEndTime = null;
        this.taskStatus = WORKFLOW_STATUS_UNKNOWN;
        this.taskComment = null;
        this.taskAnswer = null;
        this.taskUserImage = null;
        this.taskUserImageServer = null;
        this.taskUserImageHash = null;
    }

    // JSON of Task Workflow
    public MerchandiserTaskWorkflowClass(JSONObject json) throws JSONException {
        this.userID = json.getLong(API_KEY_USER_ID);
        this.userName = json.getString(API_KEY_USER_NAME);
        // Seconds are multiplied by 1000 for Date, e.g. 1600000000 becomes 1600000000000 ms;
        // isNull also returns true for a missing key, so both times are optional.
        this.taskStartTime = (!json.isNull(API_KEY_START_TIME) ?
                new Date(json.getLong(API_KEY_START_TIME)*1000) : null);
        this.taskEndTime = (!json.isNull(API_KEY_END_TIME) ?
                new Date(json.getLong(API_KEY_END_TIME)*1000) : null);
        // Status is required; getTaskStatus turns unrecognised text into unknown rather than
        // failing.
        this.taskStatus = getTaskStatus(json.getString(API_KEY_STATUS));
        this.taskComment  = (!json.isNull(API_KEY_COMMENT) ? json.getString(API_KEY_COMMENT) : null);
        this.taskAnswer = (!json.isNull(API_KEY_ANSWER) ? json.getString(API_KEY_ANSWER) : null);
        // Checking for user image (sometimes image value can be null)
        if (json.has(API_KEY_USER_IMAGE) && !json.isNull(API_KEY_USER_IMAGE) &&
                json.getString(API_KEY_USER_IMAGE).length() > 0) {
            // An empty URL counts as no image and sends both server fields to null, so the hash is
            // kept only together with a non-empty URL.
            this.taskUserImageServer = json.getString(API_KEY_USER_IMAGE);

            this.taskUserImageHash = json.has(API_KEY_USER_IMAGE_HASH) &&
                    !json.isNull(API_KEY_USER_IMAGE_HASH) ?
                    json.getString(API_KEY_USER_IMAGE_HASH) : null;

        } else {
            this.taskUserImageServer = null;
            this.taskUserImageHash = null;
        }
    }

    // Database Task Workflow
    public MerchandiserTaskWorkflowClass(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the query did not select a
        // column, so the cursor must include every column read here and be positioned on a row.
        this.workflowID = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
        this.userID = cursor.getLong(cursor.getColumnIndexOrThrow("user_id"));
        this.userName = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
        // Getting time (it can be null)
        if (!cursor.isNull(cursor.getColumnIndexOrThrow("task_start_time"))) {
            this.taskStartTime = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("task_start_time"))*1000);
        } else {
            this.taskStartTime = null;
        }
        if (!cursor.isNull(cursor.getColumnIndexOrThrow("task_end_time"))) {
            this.taskEndTime = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("task_end_time"))*1000);
        } else {
            this.taskEndTime = null;
        }
        // The column holds the already-mapped integer status, not the server string.
        this.taskStatus = cursor.getInt(cursor.getColumnIndexOrThrow("task_status"));
        this.taskComment = (!cursor.isNull(cursor.getColumnIndexOrThrow("task_comment"))?
                cursor.getString(cursor.getColumnIndexOrThrow("task_comment")) : null);
        this.taskAnswer  = (!cursor.isNull(cursor.getColumnIndexOrThrow("task_answer"))?
                cursor.getString(cursor.getColumnIndexOrThrow("task_answer")) : null);
        this.taskUserImage  = (!cursor.isNull(cursor.getColumnIndexOrThrow("task_user_image"))?
                cursor.getString(cursor.getColumnIndexOrThrow("task_user_image")) : null);
        this.taskUserImageServer = (!cursor.isNull(cursor.getColumnIndexOrThrow("task_user_image_server"))?
                cursor.getString(cursor.getColumnIndexOrThrow("task_user_image_server")) : null);
        this.taskUserImageHash  = (!cursor.isNull(cursor.getColumnIndexOrThrow("task_user_image_hash"))?
                cursor.getString(cursor.getColumnIndexOrThrow("task_user_image_hash")) : null);
    }

    /**
     * Builds a workflow row linked to its task by taskID; no _ID value is included. Dates are
     * turned back into whole seconds by integer division, e.g. 1600000000999 ms is stored as
     * 1600000000, and a null date is stored as SQL NULL.
     */
    public ContentValues getContentValues(Long taskID) {
        ContentValues values = new ContentValues();
        values.put("task_id",taskID);
        values.put("user_id",this.userID);
        values.put("user_name",this.userName);
        values.put("task_start_time",this.taskStartTime != null ? this.taskStartTime.getTime()/1000 : null);
        values.put("task_end_time",this.taskEndTime != null ? this.taskEndTime.getTime()/1000 : null);
        values.put("task_status",this.taskStatus);
        values.put("task_comment",this.taskComment);
        values.put("task_answer",this.taskAnswer);
        values.put("task_user_image",this.taskUserImage);
        values.put("task_user_image_server", this.taskUserImageServer);
        values.put("task_user_image_hash", this.taskUserImageHash);
        return values;
    }

    /**
     * A null status, or any text other than the two identifiers (such as "Started"), returns
     * WORKFLOW_STATUS_UNKNOWN.
     */
    private static int getTaskStatus(String status) {
        if (status != null) {
            if (status.equals(API_STATUS_IDENTIFIER_STARTED)) {
                return WORKFLOW_STATUS_STARTED;
            } else if (status.equals(API_STATUS_IDENTIFIER_COMPLETED)) {
                return WORKFLOW_STATUS_COMPLETED;
            } else {
                return WORKFLOW_STATUS_UNKNOWN;
            }
        } else {
            return WORKFLOW_STATUS_UNKNOWN;
        }
    }

    /**
     * Returns null when taskUserImage is null. Otherwise it creates the tasks folder in the app's
     * private files directory, named by a string resource, and returns a File inside it without
     * checking that the image exists.
     */
    public File getImageFile(Context context) {
        if (this.taskUserImage != null) {
            File root = context.getFilesDir();
            File morpheusTaskRoot = new File(root, context.getResources().getString(R.string.merchandiser_tasks_folder_name));
            morpheusTaskRoot.mkdirs();
            return new File(morpheusTaskRoot, this.taskUserImage);
        }
        return null;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Each nullable Long or
     * Date is preceded by a presence byte, where 0 means null. Dates travel as milliseconds, so no
     * precision is lost, and workflowID stays null.
     */
    protected MerchandiserTaskWorkflowClass(Parcel in) {
        if (in.readByte() == 0) {
            userID = null;
        } else {
            userID = in.readLong();
        }
        userName = in.readString();
        if (in.readByte() == 0) {
            taskStartTime = null;
        } else {
            taskStartTime = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            taskEndTime = null;
        } else {
            taskEndTime = new Date(in.readLong());
        }
        taskStatus = in.readInt();
        taskComment = in.readString();
        taskAnswer = in.readString();
        taskUserImage = in.readString();
        taskUserImageServer = in.readString();
        taskUserImageHash = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (userID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(userID);
        }
        dest.writeString(userName);
        if (taskStartTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(taskStartTime.getTime());
        }
        if (taskEndTime == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(taskEndTime.getTime());
        }
        dest.writeInt(taskStatus);
        dest.writeString(taskComment);
        dest.writeString(taskAnswer);
        dest.writeString(taskUserImage);
        dest.writeString(taskUserImageServer);
        dest.writeString(taskUserImageHash);
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparcelling.
     */
    @SuppressWarnings("unused")
    public static final Creator<MerchandiserTaskWorkflowClass> CREATOR = new Creator<MerchandiserTaskWorkflowClass>() {
        @Override
        public MerchandiserTaskWorkflowClass createFromParcel(Parcel in) {
            return new MerchandiserTaskWorkflowClass(in);
        }

        @Override
        public MerchandiserTaskWorkflowClass[] newArray(int size) {
            return new MerchandiserTaskWorkflowClass[size];
        }
    };
}
