/*
 * Models one scheduled customer visit and the tasks to be done during it. It is built from a
 * server JSON entry, a local database row, or a Parcel, and is written back through ContentValues,
 * a Parcel, or a JSON submission packet. The JSON route also builds the ordered task list from the
 * user's license keys, while the other two routes leave that list null. The check-in helpers load
 * the customer on first use, cache it in callCustomer, and compare the user's last known location
 * against the customer's distance threshold. Static helpers then work over lists of calls or of
 * task instances.
 */
package com.zennovel.morpheus.data.data_models.daily_call_models;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.utility.DateUtility;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyCallClass implements Parcelable {
    //  API Keys
    public static final String API_KEY_LIST = "stores";
    private static final String API_KEY_CUSTOMER = "store_id";
    private static final String API_KEY_REQUESTED = "was_requested";
    private static final String API_KEY_AUDITS = "audits";

    private static final String API_KEY_CALL_ROW_ID = "call_cycle_row_id";
    private static final String API_KEY_CALL_OVERRIDE_ID = "call_cycle_override_id";

    public static final String API_SUBMIT_CALL_LIST = "data";
    private static final String API_SUBMIT_CUSTOMER = "customer_id";
    private static final String API_SUBMIT_DATE = "date";
    private static final String API_SUBMIT_START = "start_time";
    private static final String API_SUBMIT_END = "end_time";
    private static final String API_SUBMIT_SIGNATURE = "signatures";

    /**
     * Read key for signatures in the incoming JSON; it shares its text with the submission key,
     * but the two are used on separate paths.
     */
    private static final String API_KEY_SIGNATURES ="signatures";


    //  Public Variables
    public Long callID = null;
    /**
     * Holds either the call-cycle row id or the override id from the JSON; callOverride records
     * which of the two it is.
     */
    public Long callRowID = null;
    public Boolean callOverride = null;
    public Long callUserID = null;
    public Long callCustomerID = null;
    /**
     * Final, so it is only set in constructors: the cursor and Parcel constructors fill it, and
     * the JSON constructor sets it to null.
     */
    private final Long callLocationID;

    /**
     * Filled lazily by checkinValid or getExceptionType from callCustomerID, then reused by later
     * calls.
     */
    public CustomerClass callCustomer = null;
    /**
     * In memory these dates are milliseconds, while the database columns and the submission packet
     * use whole seconds.
     */
    public Date callDate = null;
    public Date callStarted = null;
    public Date callCompleted = null;
    public Boolean callRequested = null;
    /**
     * Final; set from the call_submitted column or the Parcel, and null for calls built from JSON.
     */
    private final Boolean callSubmitted;

    /**
     * Only the JSON constructor builds this list; rows from the cursor leave it null.
     */
    public ArrayList<DailyCallTaskInstanceClass> callTaskInstances = null;
    public ArrayList<SignatureTypeClass> callSignatures = null;


    //  Constructor
    private DailyCallClass() {
        // Java requires the two final fields to be assigned in every constructor, so this
        // constructor sets both to null.
        callLocationID = null;
        callSubmitted = null;
    }

    public DailyCallClass(Cursor cr) {
        callID = cr.getLong(cr.getColumnIndexOrThrow("_id"));
        callRowID = cr.getLong(cr.getColumnIndexOrThrow("call_row_id"));
        // The flag columns count as true only when they hold exactly 1; 0 or any other number
        // gives false.
        callOverride = (cr.getInt(cr.getColumnIndexOrThrow("call_override")) == 1);
        callRequested = (cr.getInt(cr.getColumnIndexOrThrow("call_requested")) == 1);
        callUserID = cr.getLong(cr.getColumnIndexOrThrow("call_user"));
        callCustomerID = cr.getLong(cr.getColumnIndexOrThrow("call_customer"));
        callLocationID = cr.getLong(cr.getColumnIndexOrThrow("call_location"));

        //  Customer is loaded on demand
        callCustomer = null;

        // A null column stays a null Date; otherwise the stored seconds are scaled to
        // milliseconds, for example 90 becomes 90000.
        callDate = (!cr.isNull(cr.getColumnIndexOrThrow("call_date")) ? new Date(cr.getLong(cr.getColumnIndexOrThrow("call_date")) * 1000) : null );
        callStarted = (!cr.isNull(cr.getColumnIndexOrThrow("call_started")) ? new Date(cr.getLong(cr.getColumnIndexOrThrow("call_started")) * 1000) : null );
        callCompleted = (!cr.isNull(cr.getColumnIndexOrThrow("call_completed")) ? new Date(cr.getLong(cr.getColumnIndexOrThrow("call_completed")) * 1000) : null );
        callSubmitted = (cr.getInt(cr.getColumnIndexOrThrow("call_submitted")) == 1);

        // Task instances do not come from this row, so the list starts null.
        callTaskInstances = null;
    }

    /**
     * If call_cycle_row_id is present, callOverride is false and that id is used; otherwise
     * call_cycle_override_id is required, and its absence throws JSONException. The task list is
     * then built in a fixed order: customer info first, then tasks gated by license keys, and the
     * comment task last.
     */
    public DailyCallClass(JSONObject jsonObject, UserClass user, Context context) throws JSONException {
        //  Retrieve those basics that will be needed for display, do not load complete store info
        if (jsonObject.has(API_KEY_CALL_ROW_ID)) {
            callOverride = false;
            callRowID = jsonObject.getLong(API_KEY_CALL_ROW_ID);
        } else {
            callOverride = true;
            callRowID = jsonObject.getLong(API_KEY_CALL_OVERRIDE_ID);
        }
        // was_requested may arrive as an integer or a boolean: 1 gives true, 0 gives false, and
        // true gives true. Any other type throws from getBoolean.
        callRequested = (jsonObject.get(API_KEY_REQUESTED) instanceof Integer ? (jsonObject.getInt(API_KEY_REQUESTED) == 1) : jsonObject.getBoolean(API_KEY_REQUESTED));
        callID = null;
        callUserID = null;
        // Throws JSONException if store_id is missing or is not numeric.
        callCustomerID = jsonObject.getLong(API_KEY_CUSTOMER);
        callLocationID = null;
        callCustomer = null;

        callDate = null;
        callStarted = null;
        callCompleted = null;
        callSubmitted = null;

        //  Add in Store Info Task
        DailyCallTaskInstanceClass dctic = new DailyCallTaskInstanceClass();
        // The customer-info task is always the first entry in the list.
        dctic.instanceTask = DailyCallTaskClass.getTaskWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO, context);
        if (callTaskInstances == null) callTaskInstances = new ArrayList<>();
        callTaskInstances.add(dctic);

        // License key 1 adds a single audit instance that holds every audit ID, but only when the
        // audits array is non-empty. With that key, a missing audits key throws.
        if (user.checkLicenseForKey(1)) {
            //  Setup Instances of Audits
            JSONArray auditArray = jsonObject.getJSONArray(API_KEY_AUDITS);
            if (auditArray.length() > 0) {
                DailyCallTaskInstanceClass auditInstance = new DailyCallTaskInstanceClass();
                auditInstance.instanceTask = DailyCallTaskClass.getTaskWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT, context);
                auditInstance.instanceAuditIDs = new ArrayList<>();

                for (int i = 0; i < auditArray.length(); i++) {
                    // getLong throws JSONException if an entry cannot be read as a number.
                    Long auditID = auditArray.getLong(i);
                    auditInstance.instanceAuditIDs.add(auditID);
                }

                // Check for signature
                if (jsonObject.has(API_KEY_SIGNATURES) && !jsonObject.isNull(API_KEY_SIGNATURES) && jsonObject.get(API_KEY_SIGNATURES) instanceof JSONArray
                        && jsonObject.getJSONArray(API_KEY_SIGNATURES).length() > 0) {
                    // Signatures are parsed only when the key is present, not null, an array, and
                    // non-empty. A missing key, a null value, or an empty array all leave
                    // instanceSignatures null.
                    JSONArray signatures = jsonObject.getJSONArray(API_KEY_SIGNATURES);
                    auditInstance.instanceSignatures = new ArrayList<>();
                    for (int index = 0; index < signatures.length(); index++) {
                        auditInstance.instanceSignatures.add(new SignatureTypeClass(signatures.getJSONObject(index)));
                    }
                } else {
                    auditInstance.instanceSignatures = null;
                }

                if (callTaskInstances == null) callTaskInstances = new ArrayList<>();
                callTaskInstances.add(auditInstance);
            }
        }

        //  Add in View Orders Task
        if (user.checkLicenseForKey(5)) {
            // License key 5 adds the view-orders task.
            DailyCallTaskInstanceClass formsInstance = new DailyCallTaskInstanceClass();
            formsInstance.instanceTask = DailyCallTaskClass.getTaskWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_VIEW_ORDERS, context);

            if (callTaskInstances == null) callTaskInstances = new ArrayList<>();
            callTaskInstances.add(formsInstance);
        }

        if (user.checkLicenseForKey(5) || user.checkLicenseForKey(4)) {
            // Either key 5 or key 4 adds the sales-order task, so key 5 alone yields both the
            // view-orders and sales-order entries.
            DailyCallTaskInstanceClass formsInstance = new DailyCallTaskInstanceClass();
            formsInstance.instanceTask = DailyCallTaskClass.getTaskWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_SALES_ORDER, context);

            if (callTaskInstances == null) callTaskInstances = new ArrayList<>();
            callTaskInstances.add(formsInstance);
        }

        if (user.checkLicenseForKey(6)) {
            // License key 6 adds the assets task.
            DailyCallTaskInstanceClass assetsInstance = new DailyCallTaskInstanceClass();
            assetsInstance.instanceTask = DailyCallTaskClass.getTaskWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_ASSETS, context);

            if (callTaskInstances == null) callTaskInstances = new ArrayList<>();
            callTaskInstances.add(assetsInstance);
        }

        if (user.checkLicenseForKey(8)) {
            // License key 8 adds the merchandiser task.
            DailyCallTaskInstanceClass merchInstance = new DailyCallTaskInstanceClass();
            merchInstance.instanceTask = DailyCallTaskClass.getTaskWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_MERCHANDISER_TASKS, context);

            if (callTaskInstances == null) callTaskInstances = new ArrayList<>();
            callTaskInstances.add(merchInstance);
        }

        if (user.checkLicenseForKey(3)) {
            //  Add in Library Task
            DailyCallTaskInstanceClass libraryInstance = new DailyCallTaskInstanceClass();
            libraryInstance.instanceTask = DailyCallTaskClass.getTaskWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_LIBRARY, context);

            if (callTaskInstances == null) callTaskInstances = new ArrayList<>();
            callTaskInstances.add(libraryInstance);
        }
        //  Add Comments Section to Every Store
        DailyCallTaskInstanceClass commentsInstance = new DailyCallTaskInstanceClass();
        // The comment task is appended regardless of licenses. For a user holding only keys 4 and
        // 3, the list is customer info, sales order, library, comment.
        commentsInstance.instanceTask = DailyCallTaskClass.getTaskWithBehaviour(DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_COMMENT, context);

        if (callTaskInstances == null) callTaskInstances = new ArrayList<>();
        callTaskInstances.add(commentsInstance);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    private DailyCallClass(Parcel in) {
        //  Parcelable Implementation
        callID = in.readLong();
        callRowID = in.readLong();
        callOverride = (in.readInt() == 1);
        callUserID = in.readLong();
        callCustomerID = in.readLong();
        callCustomer = in.readParcelable(UserClass.class.getClassLoader());
        callLocationID = in.readLong();

        // writeToParcel writes 0 for a null date, so only positive values are turned back into a
        // Date, kept in milliseconds.
        long dateRead = in.readLong();
        callDate = (dateRead > 0 ? new Date(dateRead) : null);
        dateRead = in.readLong();
        callStarted = (dateRead > 0 ? new Date(dateRead) : null);
        dateRead = in.readLong();
        callCompleted = (dateRead > 0 ? new Date(dateRead) : null);

        // callRequested and the task and signature lists are not part of the Parcel, so they keep
        // their defaults after unparceling.
        callSubmitted = (in.readInt() == 1);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel, delegating to the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<DailyCallClass> CREATOR = new Parcelable.Creator<DailyCallClass>() {
        public DailyCallClass createFromParcel(Parcel in) {
            return new DailyCallClass(in);
        }
        public DailyCallClass[] newArray(int size) {
            return new DailyCallClass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must mirror the Parcel constructor: six longs, the customer
        // parcelable, the location, three dates, and the submitted flag.
        dest.writeLong(callID);
        dest.writeLong(callRowID);
        dest.writeInt((callOverride ? 1 : 0));
        dest.writeLong(callUserID);
        dest.writeLong(callCustomerID);
        dest.writeParcelable(callCustomer, flags);
        dest.writeLong(callLocationID);
        // Null dates are written as 0 milliseconds, which the reader maps back to null.
        dest.writeLong((callDate != null ? callDate.getTime() : 0));
        dest.writeLong((callStarted != null ? callStarted.getTime() : 0));
        dest.writeLong((callCompleted != null ? callCompleted.getTime() : 0));
        dest.writeInt((callSubmitted ? 1 : 0));
    }

    //  SQL ContentValues
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        // Boolean fields are put as Boolean values, and the cursor constructor reads those columns
        // back as integers compared with 1.
        cv.put("_id", callID);
        cv.put("call_row_id", callRowID);
        cv.put("call_override", callOverride);
        cv.put("call_requested", callRequested);
        cv.put("call_user", callUserID);
        cv.put("call_customer", callCustomerID);
        cv.put("call_location", callLocationID);

        // Milliseconds are divided to whole seconds and the remainder is dropped, so 1999 ms is
        // stored as 1.
        cv.put("call_date", (callDate != null ? (callDate.getTime() / 1000) : null));
        cv.put("call_started", (callStarted != null ? (callStarted.getTime() / 1000) : null));
        cv.put("call_completed", (callCompleted != null ? (callCompleted.getTime() / 1000) : null));
        cv.put("call_submitted", callSubmitted);

        return cv;
    }

    //  Helper Methods
    public boolean checkinValid(UserClass user, Context context) {
        // The result is true only when the customer loads, a last location exists and has not
        // expired, and the distance is null or within the threshold.
        boolean tasksComplete = true;

        //  Retrieve basic variables as required
        UserLocationClass lastLocation = UserClass.getLastLocationForCurrentUser(context);

        //  Store doesn't change, single query to SQL access
        if (callCustomer == null) callCustomer = CustomerClass.loadCustomerWithID(callCustomerID, true, context);

        //  Check location distance to customer location
        if (callCustomer != null && lastLocation != null && !lastLocation.locationExpiredCheck()) {
            //  Decide on threshold and distance to customer
            int checkThreshold = callCustomer.getCheckThreshold(user, lastLocation.getLocation());
            // A null distance means the customer has no coordinates, which counts as valid. For
            // example, with a threshold of 200, a distance of 150 passes and 250 fails.
            Integer distanceMetres = callCustomer.getDistanceToClosestLocationMetres(lastLocation.getLocation());

            //  Returning distance null means no co-ordinates on customer which cannot make a customer inValid
            tasksComplete = (distanceMetres == null || distanceMetres <= checkThreshold);
        } else {
            //  Store is null or location is null or expired
            tasksComplete = false;
        }

        return tasksComplete;
    }

    /**
     * Checks run in order: location permission on API 23 and above, then whether the customer has
     * coordinates, then whether a fresh location exists, then distance against the threshold. The
     * first check that fails decides the result.
     */
    public UserLocationClass.LocationExceptionClass.ExceptionType getExceptionType(UserClass user, Context context) {
        //  Returns the exceptionType of check out, provides feedback to the user on what is failing
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //  Doesn't matter of the store or location is failing if permission dont have access
            return UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_PERMISSION;
        }

        //  Retrieve the store
        if (callCustomer == null) callCustomer = CustomerClass.loadCustomerWithID(callCustomerID, true, context);

        //  Check the store actually has co-ordinates
        if (callCustomer == null || !callCustomer.hasLocationCoordinate()) {
            //  Customer does not have co-ordinates
            return UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_CUSTOMER;
        }

        // A missing or expired location returns LOCATION_EXCEPTION_NONE, and this step is reached
        // only after the permission and customer checks pass.
        UserLocationClass lastLocation = UserClass.getLastLocationForCurrentUser(context);
        if (lastLocation == null || lastLocation.locationExpiredCheck()) {
            //  Location is giving the exception
            return UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_NONE;
        } else {
            //  Compare the distance to the customer against the threshold
            int checkThreshold = callCustomer.getCheckThreshold(user, lastLocation.getLocation());
            Integer distanceMetres = callCustomer.getDistanceToClosestLocationMetres(lastLocation.getLocation());

            // A null distance is reported as a customer exception, the same as a customer without
            // coordinates.
            if (distanceMetres == null) {
                //  Store has no co-ordinates, allow full function
                return UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_CUSTOMER;
            }  else {
                // The boundary is inclusive: with a threshold of 100, a distance of 100 gives
                // LOCATION_EXCEPTION_NULL and 101 gives LOCATION_EXCEPTION_USER.
                if (distanceMetres > checkThreshold) {
                    //  User is failing, do not allow them access to the function
                    return UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_USER;
                } else {
                    //  No exception error found, revert back to null error
                    return UserLocationClass.LocationExceptionClass.ExceptionType.LOCATION_EXCEPTION_NULL;
                }
            }
        }
    }

    /**
     * Returns false for NONE, PERMISSION and USER, and true for CUSTOMER, NULL and any other
     * value, so a customer without coordinates does not block the user.
     */
    public boolean noUserException(UserClass user, Context context) {
        //  Returns false if any user issues arise, does not matter if customer incorrect
        switch (getExceptionType(user, context)) {
            case LOCATION_EXCEPTION_NONE:
            case LOCATION_EXCEPTION_PERMISSION:
            case LOCATION_EXCEPTION_USER:
                return false;
            default:
                return true;
        }
    }

    /**
     * Both the date and the start time come from callStarted, and only the end time uses endDate.
     * A null endDate selects the incomplete-call string, which has no end time.
     */
    public String getDateTimesString(Date endDate, Context context) {
        String dateStr = (android.text.format.DateFormat.format("dd MMM yyyy", callStarted)).toString();
        String startTimeStr = (android.text.format.DateFormat.format("hh:mm a", callStarted)).toString();
        String endTimeStr = (endDate != null ? (android.text.format.DateFormat.format("hh:mm a", endDate)).toString() : null);

        return (endTimeStr != null ? context.getString(R.string.call_report_time_duration, dateStr, startTimeStr, endTimeStr) : context.getString(R.string.call_report_time_duration_incomplete, dateStr, startTimeStr));
    }

    /**
     * Duration is measured from callStarted to the endDate passed in, not to callCompleted.
     */
    public String getDurationString(Date endDate, Context context) {
        //  Returns a human readable string for how long the call took
        return DateUtility.getTimeDurationLong(callStarted, endDate, context);
    }

    /**
     * A null filter includes every call. The result keeps audit IDs in order of first appearance
     * with duplicates removed, and a null call list gives an empty list.
     */
    public static ArrayList<Long> getAuditIDListFromCallList(ArrayList<DailyCallClass> dailyCallList, ArrayList<Long> customerIDFilter) {
        //  Constructs a list of all the audits required to download for a given call list data, allowing optional filtering
        ArrayList<Long> auditIDList = new ArrayList<>();

        if (dailyCallList != null) {
            //  Cycle through checking each call in the dailyCallList for customer filtering
            for (DailyCallClass call : dailyCallList) {
                //  Check if filtering and if the customer matches
                if (customerIDFilter == null || customerIDFilter.contains(call.callCustomerID)) {
                    //  Cycle through the call instances finding the audits
                    for (DailyCallTaskInstanceClass instance : call.callTaskInstances) {
                        if (instance.instanceAuditIDs != null && instance.instanceAuditIDs.size() > 0) {
                            //  Cycle through the auditIDs adding them if not already present
                            for (Long auditID : instance.instanceAuditIDs) {
                                // contains on an ArrayList is a linear scan, so the cost grows
                                // with the square of the number of distinct IDs.
                                if (!auditIDList.contains(auditID)) auditIDList.add(auditID);
                            }
                        }
                    }
                }
            }
        }

        return auditIDList;
    }

    /**
     * Unlike the audit list, duplicates are kept, with one entry per call in call order.
     */
    public static ArrayList<Long> getCustomerIDListFromCallList(ArrayList<DailyCallClass> dailyCallList) {
        //  Collects the customer ID of each call
        ArrayList<Long> customerIDList = new ArrayList<>();

        if (dailyCallList != null) {
            for (DailyCallClass dailyCall : dailyCallList) {
                customerIDList.add(dailyCall.callCustomerID);
            }
        }

        return customerIDList;
    }

    //  API Submission
    public static String getVisitSubmissionPacket(ArrayList<DailyCallClass> callList, Context context) throws JSONException {
        // Only calls with a date, a start time, and a completion time are included; the rest are
        // skipped. The returned string is a JSON array of per-call objects.
        JSONArray callPacket = new JSONArray();

        for (DailyCallClass call : callList) {
            if (call.callDate != null && call.callStarted != null && call.callCompleted != null) {
                JSONObject callJSON = new JSONObject();
                callJSON.put(API_SUBMIT_CUSTOMER, call.callCustomerID);
                // Times are sent as whole seconds, matching the database columns.
                callJSON.put(API_SUBMIT_DATE, (call.callDate.getTime() / 1000));
                callJSON.put(API_SUBMIT_START, (call.callStarted.getTime() / 1000));
                callJSON.put(API_SUBMIT_END, (call.callCompleted.getTime() / 1000));
                // The signatures key is added only when callSignatures is non-null and non-empty;
                // otherwise it is left out entirely.
                if (call.callSignatures != null && call.callSignatures.size() > 0) {
                    JSONArray signatureArray = new JSONArray();

                    for (SignatureTypeClass signature : call.callSignatures) {
                        signatureArray.put(signature.getJSONSubmission(context));
                    }

                    callJSON.put(API_SUBMIT_SIGNATURE, signatureArray);
                }
                callPacket.put(callJSON);
            }
        }

        return callPacket.toString();
    }

    //  Task Instance Helpers
    public static Boolean tasksComplete(ArrayList<DailyCallTaskInstanceClass> tasks, Context context) {
        // A null or empty list counts as complete; the loop stops at the first incomplete task.
        if (tasks != null) {
            for (DailyCallTaskInstanceClass task : tasks) {
                if (!task.instanceComplete(context)) return false;
            }
        }

        return true;
    }

    public static Boolean tasksActionRequired(ArrayList<DailyCallTaskInstanceClass> tasks, Context context) {
        if (tasks != null) {
            for (DailyCallTaskInstanceClass task : tasks) {
                // Returns true only when a task is both incomplete and compulsory; an incomplete
                // optional task does not count.
                if (!task.instanceComplete(context) && task.instanceTask.taskCompulsory()) return true;
            }
        }

        return false;
    }

    /**
     * Returns incomplete tasks in their original order, or an empty list when tasks is null.
     */
    public static ArrayList<DailyCallTaskInstanceClass> getIncompleteTasks(ArrayList<DailyCallTaskInstanceClass> tasks, Context context) {
        ArrayList<DailyCallTaskInstanceClass> incompleteTasks = new ArrayList<>();

        if (tasks != null) {
            for (DailyCallTaskInstanceClass task : tasks) {
                if (!task.instanceComplete(context)) incompleteTasks.add(task);
            }
        }

        return incompleteTasks;
    }
}
