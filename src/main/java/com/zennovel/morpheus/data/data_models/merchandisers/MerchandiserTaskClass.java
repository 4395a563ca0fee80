/*
 * Models one merchandiser task and moves it between four forms: server JSON, a database Cursor
 * row, ContentValues for writing rows, and an Android Parcel. Behaviour is a string on the wire
 * and an int code locally, and setTaskBehaviour and getTaskBehaviourString convert between the
 * two. Creation times are seconds in JSON and in the database, but milliseconds in the Date field
 * and in the parcel. A task built locally is checked by taskCreationValid and then turned into
 * request parameters by getSendParams, which reads the task's local image through getImageFile.
 * The workflow list, filled here from JSON or a parcel, feeds the completion and status helpers at
 * the end.
 */
package com.zennovel.morpheus.data.data_models.merchandisers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pair;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to hold an individual Merchandiser Task, which can be synced to the server
 */
public class MerchandiserTaskClass implements Parcelable {
    private static final String LOG_TAG = "MerchandiserTaskClass";
    /**
     * Local int codes for behaviour, kept in the task_behaviour column and in parcels; each pairs
     * with one API_SEND_RESULT string below. TASK_BEHAVIOUR_UNKNOWN (0) marks a missing or
     * unrecognised behaviour and makes taskCreationValid fail.
     */
    private static final int TASK_BEHAVIOUR_STANDARD = 1;
    private static final int TASK_BEHAVIOUR_YES_NO = 2;
    private static final int TASK_BEHAVIOUR_FREE_TEXT = 3;
    public static final int TASK_BEHAVIOUR_UNKNOWN = 0;
    public static final String API_KEY_ALL_TASKS = "all";
    public static final String API_KEY_TASKS = "tasks";
    public static final String API_KEY_CHANGED = "changed";
    /**
     * Keys read from incoming server JSON; the API_SEND_KEY group below names the parameters sent
     * back, and several share the same text.
     */
    private static final String API_KEY_TASK_ID = "id";
    private static final String API_KEY_BEHAVIOUR = "behaviour";
    private static final String API_KEY_TITLE = "name";
    private static final String API_KEY_DESCRIPTION = "description";
    private static final String API_KEY_TYPE = "type";
    private static final String API_KEY_REQUIRES_USER_IMAGE = "request_photo";
    private static final String API_KEY_CREATED = "created";
    private static final String API_KEY_IMAGE = "default_image";
    private static final String API_KEY_IMAGE_HASH = "image_hash";
    private static final String API_KEY_CUSTOMERS = "customers";
    public static final String API_SEND_KEY_TASK_ID = "task_id";
    private static final String API_SEND_KEY_CUSTOMER = "customer_id";
    private static final String API_SEND_KEY_BEHAVIOUR = "behaviour";
    private static final String API_SEND_KEY_TITLE = "name";
    private static final String API_SEND_KEY_DESCRIPTION = "description";
    private static final String API_SEND_KEY_TYPE = "type";
    private static final String API_SEND_KEY_REQUIRES_USER_IMAGE = "request_photo";
    private static final String API_SEND_KEY_IMAGE = "downloadable_file";
    private static final String API_SEND_KEY_HASH = "hash";
    public static final String API_PARAMETER_TASK_ID = "task_id";
    public static final String API_PARAMETER_DATE = "date";
    public static int MERCHANDISER_TASK_TITLE_MAX_LENGTH = 20;
    private static final String API_KEY_WORKFLOWS = "workflows";
    /**
     * Behaviour strings used in both directions: setTaskBehaviour matches them exactly and
     * case-sensitively when parsing, and getTaskBehaviourString returns them when sending.
     */
    private static final String API_SEND_RESULT_STANDARD = "Standard";
    private static final String API_SEND_RESULT_YES_NO = "Yes/No";
    private static final String API_SEND_RESULT_FREE_TEXT = "Free Text";

    /**
     * FIELDS
     */
    public Long taskID; // ContentProvider: Primary Key
    /**
     * From JSON this is the first key of the first customers entry; when it stays null, the JSON
     * constructor also clears taskID.
     */
    public Long taskCustomerID;
    public int taskBehaviour;
    public String taskTitle;
    public String taskDescription; // Optionally "" for empty description
    public Long taskType;
    public boolean taskRequiresUserImage;
    /**
     * Held in milliseconds, while the server and the database use seconds, so readers multiply by
     * 1000 and writers divide by 1000.
     */
    public Date taskCreated;

    /**
     * A file name inside the folder resolved by getImageFile; when it is null, getSendParams sends
     * no image parameter.
     */
    public String taskImage; // Locally stored image filename
    public String imageServerURL;
    /**
     * Only kept from JSON when imageServerURL is present, so a hash never exists without its URL.
     */
    public String imageHash;
    /**
     * Never filled from JSON; it is sent as the hash parameter and saved only by
     * getContentValuesNew.
     */
    public String taskHash;

    /**
     * Null, not an empty list, when there are no workflows; the helpers at the end treat null and
     * empty alike.
     */
    public ArrayList<MerchandiserTaskWorkflowClass> taskWorkflows;

    // Following fields are not controlled by server
    public Boolean taskPending;
    public String taskTypeString;
    public String taskCustomerString;

    /**
     * DEFAULT CONSTRUCTOR
     */
    public MerchandiserTaskClass() {
        taskID = null;
        taskCustomerID = null;
        taskBehaviour = TASK_BEHAVIOUR_UNKNOWN;
        taskTitle = null;
        taskDescription = null;
        taskType = null;
        taskRequiresUserImage = false;
        taskCreated = null;
        taskImage = null;
        imageServerURL = null;
        imageHash = null;
        taskHash = null;
        taskWorkflows = null;
        taskPending = false;
        taskTypeString = null;
        taskCustomerString = null;
    }

    /**
     * CONSTRUCTOR FROM DATABASE CURSOR
     *
     * @param cursor Cursor from Database positioned on a Merchandiser Task row
     */
    public MerchandiserTaskClass(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
        // the reads without try/catch need their column, while the wrapped reads below fall back
        // to null.
        taskID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        taskCustomerID = cursor.getLong(cursor.getColumnIndexOrThrow("task_customer"));
        taskBehaviour = cursor.getInt(cursor.getColumnIndexOrThrow("task_behaviour"));
        taskTitle = cursor.getString(cursor.getColumnIndexOrThrow("task_title"));
        taskDescription = cursor.getString(cursor.getColumnIndexOrThrow("task_description"));
        // Description is stored as "" instead of null for database entry. If found, set to null
        taskDescription = taskDescription.length() > 0 ? taskDescription : null;
        taskType = cursor.getLong(cursor.getColumnIndexOrThrow("task_type"));
        // Stored as an integer; only 1 reads as true and any other value reads as false.
        taskRequiresUserImage = cursor.getInt(cursor.getColumnIndexOrThrow("task_requires_user_image")) == 1;
        try {
            // Seconds in the column become milliseconds, for example 1500 becomes Date(1500000); a
            // SQL NULL or a missing column gives null.
            taskCreated = cursor.isNull(cursor.getColumnIndexOrThrow("task_created")) ? null : new Date(cursor.getLong(cursor.getColumnIndexOrThrow("task_created")) * 1000);
        } catch (IllegalArgumentException ex) {
            taskCreated = null;
        }

        // Following fields will be stored as null (not empty string) if not found in database
        taskImage = cursor.isNull(cursor.getColumnIndexOrThrow("task_image")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("task_image"));
        try {
            imageServerURL = cursor.isNull(cursor.getColumnIndexOrThrow("task_image_server_URL")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("task_image_server_URL"));
        } catch (IllegalArgumentException ex) {
            imageServerURL = null;
        }
        try {
            imageHash = cursor.isNull(cursor.getColumnIndexOrThrow("task_image_hash")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("task_image_hash"));
        } catch (IllegalArgumentException ex) {
            imageHash = null;
        }
        try {
            taskHash = cursor.isNull(cursor.getColumnIndexOrThrow("task_hash")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("task_hash"));
        } catch (IllegalArgumentException ex) {
            taskHash = null;
        }
        // These values have no columns, so a caller must attach workflows and the type and
        // customer display strings itself.
        taskWorkflows = null;
        taskPending = false;
        taskTypeString = null;
        taskCustomerString = null;
    }

    /**
     * CONSTRUCTOR BASED ON JSON FROM THE SERVER
     *
     * @param obj JSON from the server describing a single Merchandiser Task
     * @throws JSONException Parsing the JSON from the server
     */
    public MerchandiserTaskClass(JSONObject obj) throws JSONException {
        // getLong and getString throw JSONException for a missing key, so id, behaviour, name,
        // description, type and created are required; request_photo is optional and counts as true
        // only when its value is 1.
        taskID = obj.getLong(API_KEY_TASK_ID);
        setTaskBehaviour(obj.getString(API_KEY_BEHAVIOUR));
        taskTitle = obj.getString(API_KEY_TITLE);
        taskDescription = obj.getString(API_KEY_DESCRIPTION);
        taskType = obj.getLong(API_KEY_TYPE);
        taskRequiresUserImage = obj.has(API_KEY_REQUIRES_USER_IMAGE) && !obj.isNull(API_KEY_REQUIRES_USER_IMAGE) && obj.getInt(API_KEY_REQUIRES_USER_IMAGE) == 1;
        taskCreated = new Date(obj.getLong(API_KEY_CREATED) * 1000);
        // A server task has no local file yet; its image is described only by the URL and hash
        // below.
        taskImage = null;

        // Server image URLs are switched from http to https
        imageServerURL = obj.isNull(API_KEY_IMAGE) || obj.getString(API_KEY_IMAGE).length() == 0 ? null : obj.getString(API_KEY_IMAGE).replace("http://", "https://");
        imageHash = imageServerURL == null || obj.isNull(API_KEY_IMAGE_HASH) ? null : obj.getString(API_KEY_IMAGE_HASH);
        taskHash = null;

        taskCustomerID = null;
        // Customers must be a non-empty JSON array; anything else leaves taskCustomerID null.
        if (obj.has(API_KEY_CUSTOMERS) && obj.get(API_KEY_CUSTOMERS) instanceof JSONArray && obj.getJSONArray(API_KEY_CUSTOMERS).length() > 0) {
            JSONArray customerJSONArray = obj.getJSONArray(API_KEY_CUSTOMERS);
            JSONObject customerJSONObj = customerJSONArray.getJSONObject(0);
            // Customer ID is taken from the first key of the first customer entry
            Iterator<String> keys = customerJSONObj.keys();
            if (keys.hasNext()) {
                // Only the first key returned by the iterator is used: {"42": ...} gives 42, while
                // a non-numeric key such as "abc" leaves taskCustomerID null.
                String key = keys.next();
                // try / catch in case returned ID is not a number
                try {
                    taskCustomerID = Long.parseLong(key);
                } catch (NumberFormatException ex) { }
            }
        }
        // Without a Customer the task ID is cleared
        if (taskCustomerID == null) {
            // A task with a null ID is then written by getContentValues without an _id value.
            taskID = null;
        }
        taskWorkflows = null;
        // Each array element must be a JSON object, because getJSONObject throws JSONException
        // otherwise and that aborts the whole constructor.
        if (obj.has(API_KEY_WORKFLOWS) && obj.get(API_KEY_WORKFLOWS) instanceof JSONArray && obj.getJSONArray(API_KEY_WORKFLOWS).length() > 0) {
            JSONArray workflowJSONArray = obj.getJSONArray(API_KEY_WORKFLOWS);
            taskWorkflows = new ArrayList<>();
            for (int i = 0; i < workflowJSONArray.length(); i++) {
                JSONObject workflowJSONObj = workflowJSONArray.getJSONObject(i);
                taskWorkflows.add(new MerchandiserTaskWorkflowClass(workflowJSONObj));
            }
        }

        taskPending = false; // Tasks from server are not waiting for confirmation
        taskTypeString = null;
        taskCustomerString = null;
    }

    //---------------------------------------------------------------------------------
    // REGION: PARCELABLE

    /**
     * CONSTRUCTOR FROM PARCEL (ACROSS INTENTS)
     *
     * @param in Parcel of Data
     */
    protected MerchandiserTaskClass(Parcel in) {
        // Reads must follow exactly the order used by writeToParcel; each nullable Long or Date is
        // preceded by a flag byte, 0 for null and 1 when the value follows.
        if (in.readByte() == 0) {
            taskID = null;
        } else {
            taskID = in.readLong();
        }
        if (in.readByte() == 0) {
            taskCustomerID = null;
        } else {
            taskCustomerID = in.readLong();
        }
        taskBehaviour = in.readInt();
        taskTitle = in.readString();
        taskDescription = in.readString();
        if (in.readByte() == 0) {
            taskType = null;
        } else {
            taskType = in.readLong();
        }
        taskRequiresUserImage = in.readByte() == 1;
        if (in.readByte() == 0) {
            taskCreated = null;
        } else {
            taskCreated = new Date(in.readLong());
        }
        taskImage = in.readString();
        imageServerURL = in.readString();
        imageHash = in.readString();
        taskHash = in.readString();
        byte tmpTaskPending = in.readByte();
        // A byte of 0 gives null and 1 gives true; any other value, which the writer sends as 2,
        // gives false.
        taskPending = tmpTaskPending == 0 ? null : tmpTaskPending == 1;
        if (in.readByte() == 0) {
            taskWorkflows = null;
        } else {
            taskWorkflows = new ArrayList<>();
            // Each workflow is rebuilt through MerchandiserTaskWorkflowClass.CREATOR into a new
            // list, and only when the flag byte shows a list was written.
            in.readTypedList(taskWorkflows, MerchandiserTaskWorkflowClass.CREATOR);
        }
        taskTypeString = in.readString();
        taskCustomerString = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds a task through the Parcel constructor.
     */
    public static final Creator<MerchandiserTaskClass> CREATOR = new Creator<MerchandiserTaskClass>() {
        @Override
        public MerchandiserTaskClass createFromParcel(Parcel in) {
            return new MerchandiserTaskClass(in);
        }

        @Override
        public MerchandiserTaskClass[] newArray(int size) {
            return new MerchandiserTaskClass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * WRITE TO A PARCEL TO POSSIBLY MOVE ACROSS INTENTS
     *
     * @param dest  Parcel to write data to
     * @param flags Flags associated with data (not used in this function)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes and flag bytes must stay in step with the Parcel constructor; a
        // new field has to be added at the same position in both methods.
        if (taskID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(taskID);
        }
        if (taskCustomerID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(taskCustomerID);
        }
        dest.writeInt(taskBehaviour);
        dest.writeString(taskTitle);
        dest.writeString(taskDescription);
        if (taskType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(taskType);
        }
        dest.writeInt(taskRequiresUserImage ? 1 : 0);
        if (taskCreated == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Unlike the database path, the Date is written in milliseconds without dividing by
            // 1000.
            dest.writeLong(taskCreated.getTime());
        }
        dest.writeString(taskImage);
        dest.writeString(imageServerURL);
        dest.writeString(imageHash);
        dest.writeString(taskHash);
        // The three states are encoded as null to 0, true to 1 and false to 2.
        dest.writeByte((byte)(taskPending == null ? 0 : taskPending ? 1 : 2));
        if (taskWorkflows == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(taskWorkflows);
        }
        dest.writeString(taskTypeString);
        dest.writeString(taskCustomerString);
    }

    // END REGION: PARCEABLE
    //---------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------
    // REGION: GETTERS

    /**
     * Set the int for task behaviour based on a string
     *
     * @param behaviourString String for behaviour
     */
    public void setTaskBehaviour(String behaviourString) {
        // Only the three API_SEND_RESULT strings match; null or any other text, for example
        // "yes/no", gives TASK_BEHAVIOUR_UNKNOWN.
        if (behaviourString != null) {
            switch (behaviourString) {
                case API_SEND_RESULT_STANDARD:
                    this.taskBehaviour = TASK_BEHAVIOUR_STANDARD;
                    break;
                case API_SEND_RESULT_YES_NO:
                    this.taskBehaviour = TASK_BEHAVIOUR_YES_NO;
                    break;
                case API_SEND_RESULT_FREE_TEXT:
                    this.taskBehaviour = TASK_BEHAVIOUR_FREE_TEXT;
                    break;
                default:
                    this.taskBehaviour = TASK_BEHAVIOUR_UNKNOWN;
                    break;
            }
        } else {
            this.taskBehaviour = TASK_BEHAVIOUR_UNKNOWN;
        }
    }

    /**
     * Get the string for task behaviour from this class, if stored as int
     *
     * @return String value for task behaviour field class is storing
     */
    public String getTaskBehaviourString() {
        // Reverses setTaskBehaviour; 0 or any other unmatched code throws a RuntimeException, so
        // getSendParams fails for a task whose behaviour was never recognised.
        switch (this.taskBehaviour) {
            case TASK_BEHAVIOUR_STANDARD:
                return API_SEND_RESULT_STANDARD;
            case TASK_BEHAVIOUR_YES_NO:
                return API_SEND_RESULT_YES_NO;
            case TASK_BEHAVIOUR_FREE_TEXT:
                return API_SEND_RESULT_FREE_TEXT;
        }
        throw (new RuntimeException("Found Unknown Merchandiser Task Behaviour"));
    }

    // END REGION: GETTERS
    // ---------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------
    // REGION: FUNCTIONAL ROUTINES

    /**
     * Routine to return a List of Pairs, containing the info needed to send via IO functions
     *
     * @param context Activity / App Context
     * @return List of Pairs (Strings)
     * @throws IOException Reading the task image file
     */
    public List<Pair<String, String>> getSendParams(Context context) throws IOException {
        // Parameters are built in a fixed order; Long.toString unboxes taskCustomerID and
        // taskType, so both must be non-null, which taskCreationValid checks.
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<String, String>(API_SEND_KEY_CUSTOMER, Long.toString(taskCustomerID)));
        params.add(new Pair<String, String>(API_SEND_KEY_BEHAVIOUR, getTaskBehaviourString()));
        params.add(new Pair<String, String>(API_SEND_KEY_TITLE, taskTitle));
        // A missing description is sent as an empty string rather than null.
        params.add(new Pair<String, String>(API_SEND_KEY_DESCRIPTION, taskDescription == null ? "" : taskDescription));
        params.add(new Pair<String, String>(API_SEND_KEY_TYPE, Long.toString(taskType)));
        params.add(new Pair<String, String>(API_SEND_KEY_REQUIRES_USER_IMAGE, taskRequiresUserImage ? "1" : "0"));
        if (taskImage != null) {
            // The local file is read and encoded as Base64, and any IOException from that read
            // passes to the caller.
            params.add(new Pair<String, String>(API_SEND_KEY_IMAGE, FilesUtility.getBase64FromImageFile(getImageFile(context))));
        }
        // Added even when taskHash is null, and in that case the pair carries a null value.
        params.add(new Pair<String, String>(API_SEND_KEY_HASH, taskHash));
        return params;
    }

    /**
     * Get the Image File stored for the Task
     *
     * @param context Activity / App Context
     * @return File in local storage
     */
    public File getImageFile(Context context) {
        // mkdirs runs on every call so the folder exists before a caller writes to it; its result
        // is ignored, and the returned File may not exist yet.
        if (taskImage != null) {
            File internalStorage = context.getFilesDir();
            File merchandiserTaskImagesStorage = new File(internalStorage, context.getResources().getString(R.string.merchandiser_tasks_folder_name));
            merchandiserTaskImagesStorage.mkdirs();
            return new File(merchandiserTaskImagesStorage, taskImage);
        }
        return null;
    }

    /**
     * Generate a ContentValues object from the info in this Class
     *
     * @return ContentValues object containing all info
     */
    public ContentValues getContentValuesNew() {
        // Compared with getContentValues, this variant makes the creation time optional, adds
        // task_hash and leaves out the server image URL and its hash.
        ContentValues values = new ContentValues();
        if (taskID != null) {
            // _id is put only when it is known, leaving the database to assign one otherwise.
            values.put("_id", taskID);
        }
        values.put("task_customer", taskCustomerID);
        values.put("task_behaviour", taskBehaviour);
        values.put("task_title", taskTitle);
        values.put("task_description", taskDescription == null ? "" : taskDescription);
        values.put("task_type", taskType);
        // The boolean is read back by the cursor constructor, where only 1 counts as true.
        values.put("task_requires_user_image", taskRequiresUserImage);
        if (taskCreated != null) {
            // Milliseconds become seconds, for example 1500999 becomes 1500, so any part below one
            // second is lost.
            values.put("task_created", taskCreated.getTime() / 1000);
        }
        if (taskImage != null) {
            values.put("task_image", taskImage);
        }
        if (taskHash != null) {
            values.put("task_hash", taskHash);
        }
        return values;
    }

    /**
     * Generate a ContentValues object from the info in this Class
     *
     * @return ContentValues object containing all info
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (taskID != null) {
            values.put("_id", taskID);
        }
        values.put("task_customer", taskCustomerID);
        values.put("task_behaviour", taskBehaviour);
        values.put("task_title", taskTitle);
        values.put("task_description", taskDescription == null ? "" : taskDescription);
        values.put("task_type", taskType);
        values.put("task_requires_user_image", taskRequiresUserImage);
        // taskCreated must be set before this call because getTime is called on it
        // unconditionally; this variant carries the server image URL and hash but not task_hash.
        values.put("task_created", taskCreated.getTime() / 1000);
        if (taskImage != null) {
            values.put("task_image", taskImage);
        }
        if (imageServerURL != null) {
            values.put("task_image_server_URL", imageServerURL);
        }
        if (imageHash != null) {
            values.put("task_image_hash", imageHash);
        }
       return values;
    }

    //---------------------------------------------------------------------------------
    // REGION: CLASS FUNCTIONS

    public Boolean taskCreationValid() {
        // taskBehaviour > 0 rejects the unknown code, and the title must be non-empty;
        // description, image and creation time are not required.
        return this.taskCustomerID != null && this.taskBehaviour > 0 && this.taskTitle != null && this.taskTitle.length() > 0 && this.taskType != null;
    }

    // Earliest end time among completed workflows (status 2)
    public Date taskCompleted() {
        Date completed = null;
        if (taskWorkflows != null && taskWorkflows.size() > 0) {
            for (MerchandiserTaskWorkflowClass taskWorkflow:taskWorkflows) {
                // Workflows without an end time are skipped, and the strict < keeps the earlier
                // list entry on a tie; end times of 5000 and 3000 give 3000, and null is returned
                // when none qualify.
                if (taskWorkflow.taskStatus == MerchandiserTaskWorkflowClass.WORKFLOW_STATUS_COMPLETED && taskWorkflow.taskEndTime != null && (completed == null || taskWorkflow.taskEndTime.getTime() < completed.getTime())) {
                    completed = taskWorkflow.taskEndTime;
                }
            }
        }
        return completed;
    }

    // Highest status among the workflows, 0 if there are none
    public int getWorkflowStatus() {
        // Because the search starts at 0, a list holding only negative statuses also returns 0.
        int status = 0;
        if (taskWorkflows != null && taskWorkflows.size() > 0) {
            for (MerchandiserTaskWorkflowClass taskWorkflow:taskWorkflows) {
                if (taskWorkflow.taskStatus > status) {
                    status = taskWorkflow.taskStatus;
                }
            }
        }
        return status;
    }

    // Completed workflow (status 2) with the earliest end time
    public MerchandiserTaskWorkflowClass getCompleteWorkflow() {
        MerchandiserTaskWorkflowClass completedWorkflow = null;
        if (taskWorkflows != null && taskWorkflows.size() > 0) {
            for (MerchandiserTaskWorkflowClass taskWorkflow:taskWorkflows) {
                // Uses the same selection rule as taskCompleted, so the workflow returned here has
                // the end time that taskCompleted returns.
                if (taskWorkflow.taskStatus == MerchandiserTaskWorkflowClass.WORKFLOW_STATUS_COMPLETED && taskWorkflow.taskEndTime != null && (completedWorkflow == null || taskWorkflow.taskEndTime.getTime() < completedWorkflow.taskEndTime.getTime())) {
                    completedWorkflow = taskWorkflow;
                }
            }
        }
        return completedWorkflow;
    }
}
