/*
 * Models one task instance within a daily call, built from a content-provider cursor or a Parcel
 * and written back as ContentValues. Instance methods answer questions that depend on the task's
 * behaviour by querying the content resolver: the user's distance to the customer's locations,
 * whether a current order exists, which compulsory assets remain, and whether the merchandiser
 * task count is met. instanceComplete combines these answers into a single completion flag. Static
 * helpers scan a task list in a fixed order of seven report cells, so the visible-cell count, the
 * complete-cell count and index lookup stay aligned. Dates are stored as Unix seconds in the
 * database and as milliseconds in a Parcel.
 */
package com.zennovel.morpheus.data.data_models.daily_call_models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.data.async_loaders.daily_calls.DailyCallReportLoader;
import com.zennovel.morpheus.data.async_loaders.merchandisers.MerchandiserTasksLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserPermissionClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.sync.MorpheusSyncService;
import com.zennovel.morpheus.utility.DateUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyCallTaskInstanceClass implements Parcelable {
    /**
     * Radius used by userAtInstanceAndStarted: a closest-location distance strictly below 5000
     * metres counts as being at the customer.
     */
    public final static Integer MIN_CALL_DISTANCE_METRES = 5000;

    public Long instanceId = null;
    public DailyCallTaskClass instanceTask = null;
    /**
     * Only the no-arg constructor and the Parcel constructor set this flag. An instance built from
     * a cursor keeps Java's default of false until a caller sets it, which makes the sales-order
     * behaviour count as complete and hidden from the report.
     */
    public  boolean instanceTaskAvailable;
    public Date instanceStartDate = null;
    public Date instanceReportDate = null;
    public Date instanceCompleteDate = null;
    /**
     * Final, so it can only be set by a constructor: from the cursor column, from the Parcel, or
     * left null by the no-arg constructor.
     */
    private final Date instanceSubmitDate;
    public ArrayList<AuditClass> instanceAudits = null;
    public ArrayList<Long> instanceAuditIDs = null;
    public DailyCallClass instanceDailyCall = null;
    public String instanceComment = null;

    public ArrayList<SignatureTypeClass> instanceSignatures;

    //Constructor
    public DailyCallTaskInstanceClass (Cursor cursor) {
        // Only scalar columns are read here; the task, audits, daily call and signatures are left
        // null for callers to attach afterwards.
        this.instanceId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        // The columns hold Unix seconds, so each is multiplied by 1000 for Date; for example,
        // 1700000000 becomes 1700000000000 ms. A NULL column gives a null Date instead of the
        // epoch.
        this.instanceStartDate = cursor.isNull(cursor.getColumnIndexOrThrow("instance_started")) != true ? new Date(cursor.getLong(cursor.getColumnIndexOrThrow("instance_started")) * 1000) : null;
        this.instanceReportDate = cursor.isNull(cursor.getColumnIndexOrThrow("instance_reported")) != true ? new Date(cursor.getLong(cursor.getColumnIndexOrThrow("instance_reported")) * 1000) : null;
        this.instanceCompleteDate = cursor.isNull(cursor.getColumnIndexOrThrow("instance_completed")) != true ? new Date(cursor.getLong(cursor.getColumnIndexOrThrow("instance_completed")) * 1000) : null;
        this.instanceSubmitDate = cursor.isNull(cursor.getColumnIndexOrThrow("instance_submitted")) != true ? new Date(cursor.getLong(cursor.getColumnIndexOrThrow("instance_submitted")) * 1000) : null;
        this.instanceTask = null;
        this.instanceAuditIDs = null;
        this.instanceAudits = null;
        this.instanceDailyCall = null;
        this.instanceComment = cursor.getString(cursor.getColumnIndexOrThrow("instance_comment"));
        this.instanceSignatures = null;
    }

    public DailyCallTaskInstanceClass()
    {
        this.instanceId = null;
        this.instanceTask = null;
        this.instanceTaskAvailable = true;
        this.instanceStartDate = null;
        this.instanceReportDate = null;
        this.instanceCompleteDate = null;
        this.instanceSubmitDate = null;
        this.instanceAudits = null;
        this.instanceAuditIDs = null;
        this.instanceDailyCall = null;
        this.instanceComment = null;
        this.instanceSignatures = null;
    }


    //Building Content Objects
    public ContentValues getContentValues(Long callId) {
        ContentValues result = new ContentValues();
        result.put("instance_task_id", instanceTask.taskId);
        result.put("instance_call_id", callId);
        result.put("instance_started", instanceStartDate != null ? instanceStartDate.getTime() / 1000: null);
        result.put("instance_reported", instanceReportDate != null ? instanceReportDate.getTime() / 1000: null);
        result.put("instance_completed", instanceCompleteDate != null ? instanceCompleteDate.getTime() / 1000 : null);
        result.put("instance_submitted", instanceSubmitDate != null ? instanceSubmitDate.getTime() / 1000 : null);
        result.put("instance_comment", instanceComment);
        return result;
    }
    /**
     * Builds one row for the table that links a signature type to this instance; it uses
     * instanceId, so the instance must already have been saved.
     */
    public ContentValues getSignatureLinkValues(Long signatureTypeID) {
        ContentValues result = new ContentValues();
        result.put("signature_type_id", signatureTypeID);
        result.put("task_instance_id", instanceId);
        return result;
    }

    //General
    public Boolean startPromptRequired()
    {
        Boolean result = false;
        if (instanceTask != null)
        {
            switch (instanceTask.taskBehaviour)
            {
                case TASK_BEHAVIOUR_AUDIT:
                case TASK_BEHAVIOUR_SALES_ORDER:
                case TASK_BEHAVIOUR_COMMENT:
                    result = true;
                    break;
            }
        }
        return result;
    }
    /**
     * Returns the distance in metres from the user's last known location to the nearest customer
     * location linked to this instance. It returns null when the user or their last location is
     * missing, when no locations are linked, or when none of them has a coordinate.
     */
    public Integer userDistanceToTaskClosestLocation(UserClass user, Context context)
    {
        ContentResolver resolver = context.getContentResolver();
        Integer result = null;
        ArrayList<CustomerLocationClass> localLocations = new ArrayList<>();
        Uri uri = MorpheusContract.CustomerLocationEntry.buildLocationsForTaskInstance(instanceId);
        Cursor c = resolver.query(uri, null, null, null, null);
        if (c != null)
        {
            while (c.moveToNext()) localLocations.add(new CustomerLocationClass(c));
            c.close();
        }

        if (user != null && user.userLastLocation != null && localLocations.size() > 0)
        {
            CustomerLocationClass closestLocation = null;
            for (CustomerLocationClass location : localLocations)
            {
                // The first location that has a coordinate seeds the result, and later ones
                // replace it only when strictly closer. For distances of 7200, 3100 and 3100 the
                // result is 3100 and the first 3100 location is kept.
                if (closestLocation == null && location.locationCoordinate != null)
                {
                    closestLocation = location;
                    result = closestLocation.getDistanceToLocationMetres(user.userLastLocation.getLocation());
                }
                else if (location.locationCoordinate != null)
                {
                    Integer distance = location.getDistanceToLocationMetres(user.userLastLocation.getLocation());
                    if (distance < result)
                    {
                        closestLocation = location;
                        result = distance;
                    }
                }
            }
        }
        return result;
    }
    /**
     * Despite the name, this only checks position. It returns true when the nearest location is
     * under MIN_CALL_DISTANCE_METRES. It also returns true when no user could be loaded or the
     * user lacks the edit-customer permission, so only editors are held to the distance rule.
     */
    public Boolean userAtInstanceAndStarted(Context context)
    {
        Boolean result = false;
        UserClass localUser = null;
        // While a sync is running the user is not loaded, localUser stays null, and the method
        // falls through to a true result.
        if (!MorpheusSyncService.morpheusSyncRunning()) localUser = UserClass.getCurrentUser(context);
        Integer closestInstanceDistance = userDistanceToTaskClosestLocation(localUser, context);
        // Example: a distance of 4200 gives true; a distance of 6000 gives false for a user with
        // the edit-customer permission and true for one without it.
        if (closestInstanceDistance != null && closestInstanceDistance < MIN_CALL_DISTANCE_METRES) result = true;
        else if (localUser==null || !localUser.checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_EDIT_CUSTOMER)) result = true;
        return result;
    }
    /**
     * Counts the current and new orders for this instance from midnight today, using
     * DateUtility.startOfDay. A missing cursor, an empty cursor or a zero count all give false.
     */
    public Boolean instanceHasCurrentOrder(Context context)
    {
        ContentResolver resolver = context.getContentResolver();
        Integer result = null;
        Date currentStartDate = DateUtility.startOfDay(new Date());
        Uri uri = MorpheusContract.OrderEntry.buildCurrentAndNewOrderCountUri(instanceId, currentStartDate);
        Cursor c = resolver.query(uri, null, null, null, null);
        if (c != null)
        {
            if (c.moveToFirst()) result = c.getInt(c.getColumnIndexOrThrow("count"));
            c.close();
        }
        return result != null && result > 0;
    }
    /**
     * Returns the compulsory assets for this instance's customer, or null (never an empty list)
     * when there are none or the customer cannot be found. instanceComplete relies on that null to
     * mark the assets behaviour complete.
     */
    public ArrayList<AssetInstanceClass> getUnplacedAssets(Context context)
    {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<AssetInstanceClass> result = null;
        Long currentUserID = PreferencesClass.Companion.getCurrentUserID(context);

        Long customerID = null;
        Uri uri = MorpheusContract.CustomerEntry.buildCustomerForTaskInstance(instanceId);
        Cursor c = resolver.query(uri, null, null, null, null);
        if (c!= null)
        {
            if (c.moveToFirst())
            {
                CustomerClass customer = new CustomerClass(c);
                customerID = customer.customerID;
            }
            c.close();
        }

        if (customerID != null)
        {
            uri = MorpheusContract.AssetInstanceEntry.buildCustomerAssetInstanceUri(customerID);
            c = resolver.query(uri, null, null, null, null);
            if (c != null)
            {
                while (c.moveToNext())
                {
                    AssetInstanceClass asset = new AssetInstanceClass(c);
                    // assetCompulsory takes the current user's ID as well as the customer's, so
                    // the same assets can give different results for different users.
                    if (asset.assetCompulsory(currentUserID, customerID))
                    {
                        if (result == null) result = new ArrayList<>();
                        result.add(asset);
                    }
                }
                c.close();
            }
        }

        return result;
    }
    /**
     * Checks whether enough merchandiser tasks were created since the call started. A customer
     * with no required count passes at once. A call that has not started fails. Otherwise the new
     * task count must reach the required number: with 3 required, a count of 2 gives false and a
     * count of 3 gives true.
     */
    public Boolean instanceTaskRequirementsMet(Context context)
    {
        Boolean result = true;
        ContentResolver resolver = context.getContentResolver();

        Cursor c;
        Long customerID = null;
        Integer requiredTasks = null;
        Uri uri = MorpheusContract.CustomerEntry.buildCustomerForTaskInstance(instanceId);
        c = resolver.query(uri, null, null, null, null);
        if (c != null)
        {
            if (c.moveToFirst())
            {
                CustomerClass customer = new CustomerClass(c);
                customerID = customer.customerID;
                requiredTasks = customer.customerRequiredMerchandiserTasks;
            }
            c.close();
        }

        // Returning here also covers a customer row that could not be found, because requiredTasks
        // then stays null.
        if (requiredTasks == null) return true;

        Date callStart = null;
        uri = MorpheusContract.DailyCallEntry.buildDailyCallForTaskInstance(instanceId);
        c = resolver.query(uri, null, null, null, null);
        if (c != null)
        {
            if (c.moveToFirst())
            {
                DailyCallClass call = new DailyCallClass(c);
                if (call.callStarted != null) callStart = call.callStarted;
            }
            c.close();
        }
        // The task count is measured from the call's start time, so without one there is nothing
        // to count from and the requirement is treated as not met.
        if (callStart == null) return false;

        // Reached only when the customer row was found but carried no ID, since requiredTasks
        // comes from the same row.
        if (customerID == null) throw new RuntimeException("Unable to find Customer for Task Instance");
        Integer taskCount = MerchandiserTasksLoader.Companion.getNewTaskCount(customerID, callStart, context);
        if (taskCount < requiredTasks) result = false;

        return result;
    }
    /**
     * Decides whether this instance shows up in the call report. Sales orders show only while the
     * task is available. Customer info shows only for users with the edit-customer permission, so
     * currentUser must be non-null for that behaviour. Behaviours not listed here, and a missing
     * task, give false.
     */
    public Boolean instanceReportTask(UserClass currentUser)
    {
        Boolean result = false;

        if (instanceTask != null)
            switch (instanceTask.taskBehaviour)
            {
                case TASK_BEHAVIOUR_AUDIT:
                case TASK_BEHAVIOUR_CUSTOMER_LIBRARY:
                case TASK_BEHAVIOUR_ASSETS:
                case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
                    result = true;
                    break;
                case TASK_BEHAVIOUR_SALES_ORDER:
                    result =  instanceTaskAvailable;
                    break;
                case TASK_BEHAVIOUR_CUSTOMER_INFO:
                    result = currentUser.checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_EDIT_CUSTOMER);
                    break;
            }

        return result;
    }
    /**
     * Each behaviour has its own completion rule, and some of them query the content resolver.
     * Audits need a completion date. Sales orders are complete when unavailable or when an order
     * exists today. Comment, view-orders and library behaviours are always complete. Customer info
     * follows the position check. Assets need no unplaced compulsory assets. Merchandiser tasks
     * need the required count.
     */
    public Boolean instanceComplete(Context context)
    {
        Boolean result = false;

        if (instanceTask != null)
        {
            switch (instanceTask.taskBehaviour) {
                case TASK_BEHAVIOUR_AUDIT:
                    if (instanceCompleteDate != null) result = true;
                    break;
                case TASK_BEHAVIOUR_SALES_ORDER:
                    if (!instanceTaskAvailable|| instanceHasCurrentOrder(context)) result = true;
                    break;
                case TASK_BEHAVIOUR_COMMENT:
                case TASK_BEHAVIOUR_VIEW_ORDERS:
                case TASK_BEHAVIOUR_CUSTOMER_LIBRARY:
                    result = true;
                    break;
                case TASK_BEHAVIOUR_CUSTOMER_INFO:
                    result = userAtInstanceAndStarted(context);
                    break;
                case TASK_BEHAVIOUR_ASSETS: {
                    ArrayList<AssetInstanceClass> incompleteInstances = getUnplacedAssets(context);
                    if (incompleteInstances == null) result = true;
                } break;
                case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
                    result = instanceTaskRequirementsMet(context);
                    break;
            }
        }

        return result;
    }

    /**
     * Maps the customer-info behaviour to its locations sub-action and returns every other
     * behaviour unchanged; instanceTask must be non-null.
     */
    public DailyCallTaskClass.TaskBehaviour getIncompleteActionId(Context context)
    {
        if (instanceTask.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO) return DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO_LOCATIONS;
        else return instanceTask.taskBehaviour;
    }

    /**
     * True when at least one tracking row of the given type exists for this instance.
     */
    public boolean hasTrackingEvent(DailyCallTaskTrackingClass.TrackingTypes trackingType, Context context)
    {
        boolean result = false;
        Cursor c;
        ContentResolver resolver = context.getContentResolver();

        Uri uri = MorpheusContract.DailyCallTaskTrackingEntry.buildTrackingForTaskInstanceAndType(instanceId, trackingType);
        c = resolver.query(uri, null, null, null, null);
        if (c != null)
        {
            if (c.moveToFirst()) result = true;
            c.close();
        }

        return result;
    }

    /**
     * Reads the integer value of the first tracking row of the given type, or returns null when
     * there is none, so callers must tell null apart from zero.
     */
    public Integer getTrackingCount(DailyCallTaskTrackingClass.TrackingTypes trackingType, Context context)
    {
        Integer result = null;
        Cursor c;
        ContentResolver resolver = context.getContentResolver();

        Uri uri = MorpheusContract.DailyCallTaskTrackingEntry.buildTrackingForTaskInstanceAndType(instanceId, trackingType);
        c = resolver.query(uri, null, null, null, null);
        if (c != null)
        {
            if (c.moveToFirst()) result = new DailyCallTaskTrackingClass(c).getIntValue();
            c.close();
        }

        return result;
    }

    //Static
    public static void startInstanceActivity(Long taskInstanceId, Date activityDate, Context context)
    {
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(MorpheusContract.DailyCallTaskInstanceActivityEntry.buildStartActivityUri(taskInstanceId, activityDate), null);
    }
    /**
     * Closes the activity row opened by startInstanceActivity through an update on a URI with the
     * same ID and date; no values are passed.
     */
    public static void closeInstanceActivity(Long taskInstanceId, Date activityDate, Context context) throws SQLException
    {
        ContentResolver resolver = context.getContentResolver();
        resolver.update(MorpheusContract.DailyCallTaskInstanceActivityEntry.buildCloseActivity(taskInstanceId, activityDate), null, null, null);
    }
    /**
     * A null list gives false, and instances with no task attached are skipped.
     */
    public static Boolean taskListHasBehaviour(List<DailyCallTaskInstanceClass> taskList, DailyCallTaskClass.TaskBehaviour taskBehaviour)
    {
        Boolean result = false;
        if (taskList != null)
        {
            for (DailyCallTaskInstanceClass taskInstance : taskList)
            {
                if (taskInstance.instanceTask != null && taskInstance.instanceTask.taskBehaviour == taskBehaviour)
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Returns the first matching instance in list order, so any duplicate behaviours after it are
     * ignored; null when none match.
     */
    public static DailyCallTaskInstanceClass getInstanceForBehaviour(List<DailyCallTaskInstanceClass> taskList, DailyCallTaskClass.TaskBehaviour taskBehaviour)
    {
        DailyCallTaskInstanceClass result = null;
        if (taskList != null)
        {
            for (DailyCallTaskInstanceClass taskInstance : taskList)
            {
                if (taskInstance.instanceTask != null && taskInstance.instanceTask.taskBehaviour == taskBehaviour) {
                    result = taskInstance;
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Counts how many of the seven report behaviours are present, each counted once however often
     * it appears. A list holding audit, comment and audit gives 2, and a null list gives 0. The
     * same seven behaviours drive getCompleteReportCells and getInstanceForIndex.
     */
    public static Integer getVisibleReportCells(List<DailyCallTaskInstanceClass> taskList)
    {
        Integer result = 0;

        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO)) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT)) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_SALES_ORDER)) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_ASSETS)) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_MERCHANDISER_TASKS)) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_LIBRARY)) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_COMMENT)) result++;

        return result;
    }
    /**
     * Counts the present report behaviours whose results in the loader's report show them
     * finished. Boxed Booleans are null-checked before unboxing where the code checks them. For
     * example, with customer info and sales order present, a LOCATION_VALID status and 0 orders
     * created give 1.
     */
    public static Integer getCompleteReportCells(List<DailyCallTaskInstanceClass> taskList, DailyCallReportLoader.ReportResults results)
    {
        Integer result = 0;

        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO) && results.getCustomerInfoResults() != null && results.getCustomerInfoResults().getLocationStatus() == CustomerClass.UserLocationCustomerStatus.LOCATION_VALID) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT) && results.getAuditResults() != null && results.getAuditResults().getComplete() != null && results.getAuditResults().getComplete()) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_SALES_ORDER) && results.getOrderResults() != null && results.getOrderResults().getOrdersCreated() > 0) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_ASSETS) && results.getAssetResults() != null && results.getAssetResults().getAssetsReviewed() != null && results.getAssetResults().getAssetsReviewed()) result++;
        // Merchandiser results are extracted first so that both a missing results object and a
        // null flag count as not complete.
        Boolean tasksComplete = results.getTaskResults() != null ? results.getTaskResults().getComplete() : null;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_MERCHANDISER_TASKS) && (tasksComplete != null && tasksComplete)) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_LIBRARY) && results.getLibraryResults() != null && results.getLibraryResults().getLibraryReviewed()) result++;
        if (taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_COMMENT) && results.getCommentsResults() != null && results.getCommentsResults().getCommentsViewed()) result++;

        return result;
    }
    /**
     * Maps a report-cell position to its instance, skipping absent behaviours in the fixed order
     * customer info, audit, sales order, assets, merchandiser tasks, library, comment. For a list
     * holding audit, assets and comment, index 0 gives audit, 1 gives assets, 2 gives comment and
     * 3 gives null. This order must match getVisibleReportCells.
     */
    public static DailyCallTaskInstanceClass getInstanceForIndex(List<DailyCallTaskInstanceClass> taskList, int index)
    {
        DailyCallTaskInstanceClass result = null;
        // Starting at -1 makes the first present behaviour index 0.
        int count = -1;
        DailyCallTaskInstanceClass customerTask = taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO) ? getInstanceForBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO) : null;
        if (customerTask != null)
        {
            count++;
            if (index == count) return customerTask;
        }
        DailyCallTaskInstanceClass auditTask = taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT) ? getInstanceForBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT) : null;
        if (auditTask != null)
        {
            count++;
            if (index == count) return auditTask;
        }
        DailyCallTaskInstanceClass ordersTask = taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_SALES_ORDER) ? getInstanceForBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_SALES_ORDER) : null;
        if (ordersTask != null)
        {
            count++;
            if (index == count) return ordersTask;
        }
        DailyCallTaskInstanceClass assetTask = taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_ASSETS) ? getInstanceForBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_ASSETS) : null;
        if (assetTask != null)
        {
            count++;
            if (index == count) return assetTask;
        }

        DailyCallTaskInstanceClass tasksTask = taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_MERCHANDISER_TASKS) ? getInstanceForBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_MERCHANDISER_TASKS) : null;
        if (tasksTask != null)
        {
            count++;
            if (index == count) return tasksTask;
        }
        DailyCallTaskInstanceClass libraryTask = taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_LIBRARY) ? getInstanceForBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_LIBRARY) : null;
        if (libraryTask != null)
        {
            count++;
            if (index == count) return libraryTask;
        }
        DailyCallTaskInstanceClass commentTask = taskListHasBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_COMMENT) ? getInstanceForBehaviour(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_COMMENT) : null;
        if (commentTask != null)
        {
            count++;
            if (index == count) return commentTask;
        }

        return result;
    }

    //Parcelable
    @Override
    public int describeContents() { return 0; }
    /**
     * Fields must be read in exactly the order writeToParcel writes them, or every later field is
     * misread. The daily call is not parcelled and comes back null.
     */
    private DailyCallTaskInstanceClass(Parcel source) {
        this.instanceId = source.readLong();
        this.instanceTask = source.readParcelable(DailyCallTaskClass.class.getClassLoader());
        this.instanceTaskAvailable = source.readInt() == 1;
        long dateInMillis = source.readLong();
        // 0 marks an absent date in the Parcel, so any non-positive millisecond value is read back
        // as null.
        this.instanceStartDate = dateInMillis > 0 ? new Date(dateInMillis) : null;
        dateInMillis = source.readLong();
        this.instanceReportDate = dateInMillis > 0 ? new Date(dateInMillis) : null;
        dateInMillis = source.readLong();
        this.instanceCompleteDate = dateInMillis > 0 ? new Date(dateInMillis) : null;
        dateInMillis = source.readLong();
        this.instanceSubmitDate = dateInMillis > 0 ? new Date(dateInMillis) : null;
        this.instanceAudits = source.createTypedArrayList(AuditClass.CREATOR);
        // readList fills an existing list, so one is created first; a null class loader means the
        // default loader is used for the Long elements.
        this.instanceAuditIDs = new ArrayList<>();
        source.readList(this.instanceAuditIDs, null);
        this.instanceDailyCall = null;
        this.instanceComment = source.readString();

        // A leading flag byte tells a null signature list apart from an empty one: 0x00 means
        // null, and any other value means a typed list follows.
        byte signatureStatus = source.readByte();
        if (signatureStatus==0x00) this.instanceSignatures = null;
        else this.instanceSignatures = source.createTypedArrayList(SignatureTypeClass.CREATOR);
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Dates are written as milliseconds here, unlike the seconds used in getContentValues, and
        // a null date is written as 0.
        dest.writeLong(this.instanceId);
        dest.writeParcelable(this.instanceTask, flags);
        dest.writeInt(this.instanceTaskAvailable ? 1 : 0);
        dest.writeLong(this.instanceStartDate != null ? this.instanceStartDate.getTime() : 0);
        dest.writeLong(this.instanceReportDate != null ? this.instanceReportDate.getTime() : 0);
        dest.writeLong(this.instanceCompleteDate != null ? this.instanceCompleteDate.getTime() : 0);
        dest.writeLong(this.instanceSubmitDate != null ? this.instanceSubmitDate.getTime() : 0);
        dest.writeTypedList(this.instanceAudits);
        dest.writeList(this.instanceAuditIDs);
        dest.writeString(this.instanceComment);
        // The flag byte is written before the list so the reading constructor knows whether to
        // expect a signature list.
        if (instanceSignatures == null) dest.writeByte((byte)0x00);
        else
        {
            dest.writeByte((byte)0x01);
            dest.writeTypedList(this.instanceSignatures);
        }
    }
    /**
     * Android uses this creator to rebuild instances from a Parcel, including arrays of them,
     * through the private Parcel constructor.
     */
    public static final Creator<DailyCallTaskInstanceClass> CREATOR = new Creator<DailyCallTaskInstanceClass>() {
        @Override
        public DailyCallTaskInstanceClass createFromParcel(Parcel source) {return new DailyCallTaskInstanceClass(source);}
        @Override
        public DailyCallTaskInstanceClass[] newArray(int size) {return new DailyCallTaskInstanceClass[size];}
    };
}
