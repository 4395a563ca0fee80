package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;

import java.io.File;
import java.util.Date;

public class MorpheusContentProvider extends ContentProvider {

    private MorpheusDBHelper dbHelper;

    private SQLiteDatabase db;

    /**
     * Turns a comma separated id list into bind arguments, with one surrounding pair of
     * parentheses allowed. For example " (4, 7 ,9) " gives {"4","7","9"}, and "()" or blank text
     * gives an empty array. Parts are trimmed but not checked, so "4,,9" yields an empty middle
     * entry.
     */
    private static String[] splitIdList(String list)
    {
        String trimmed = list.trim();
        // Only a pair of parentheses at both ends is removed. A list with only one of them is
        // split as it stands, and that parenthesis stays on the first or last id.
        if (trimmed.startsWith("(") && trimmed.endsWith(")")) {
            trimmed = trimmed.substring(1, trimmed.length() - 1).trim();
        }
        // This early return matters because "".split(",") gives one empty string, not an empty
        // array. That would bind a single blank id instead of none.
        if (trimmed.isEmpty()) {
            return new String[0];
        }
        String[] parts = trimmed.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Builds a parenthesised list of count placeholders for an IN clause. For example 3 gives
     * "(?,?,?)" and 0 gives "()". Callers must bind exactly count arguments, in the same order.
     */
    private static String buildPlaceholders(int count)
    {
        StringBuilder builder = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append("?");
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Deletes every group to contact link whose group is not in the id list carried by the uri.
     * Nothing happens, and 0 is returned, when the uri has no such list.
     */
    private int deleteBroadcastGroupLinkWithGroupNotIn(Uri uri)
    {
        String selection = null;

        int result = 0;

        String groupIDNotInString = MorpheusContract.ChatBroadcastGroupToContactEntry.getGroupNotInFromUri(uri);
        if (groupIDNotInString != null) {
            String[] groupIDs = splitIdList(groupIDNotInString);
            // The ids are bound as arguments rather than pasted into the SQL, so the text from the
            // uri never becomes part of the statement. The placeholder count is taken from the
            // same array that is bound.
            selection =
                    "(" + "broadcast_group_id" + " NOT IN " + buildPlaceholders(groupIDs.length) + ")";

            result = db.delete(
                    "chat_broadcast_group_to_contact_table",
                    selection,
                    groupIDs);
        }

        return result;
    }

    /**
     * Removes the links of one broadcast group to contacts that are not in the given list. Both
     * the group id and the list must come with the uri, otherwise nothing is deleted and 0 is
     * returned.
     */
    private int deleteBroadcastGroupLinkWithContactNotIn(Uri uri)
    {
        String selection = null;
        String[] selectionArgs = null;

        int result = 0;

        Long broadcastIDLong = MorpheusContract.ChatBroadcastGroupToContactEntry.getGroupIDFromUri(uri);
        String contactIDNotInString = MorpheusContract.ChatBroadcastGroupToContactEntry.getContactNotInFromUri(uri);

        if ((broadcastIDLong != null) && (contactIDNotInString != null)) {
            String[] contactIDs = splitIdList(contactIDNotInString);
            selection =
                    "(" + "broadcast_group_id" + " = ?) AND " +
                            "(" + "chat_contact_id" + " NOT IN " + buildPlaceholders(contactIDs.length) + ")";
            // The group id must be bound first, because its placeholder comes before the NOT IN
            // list in the selection. The contact ids fill the remaining slots in list order. For
            // example group 5 with "(2,3)" binds {"5","2","3"}.
            selectionArgs = new String[contactIDs.length + 1];
            selectionArgs[0] = Long.toString(broadcastIDLong);
            System.arraycopy(contactIDs, 0, selectionArgs, 1, contactIDs.length);

            result = db.delete(
                    "chat_broadcast_group_to_contact_table",
                    selection,
                    selectionArgs);
        }

        return result;
    }


    /**
     * The preferences table is expected to hold a single row with _id 1. Only that row is changed,
     * and 0 is returned if it does not exist.
     */
    private int updatePreferences(ContentValues contentValues) {
        return (db.update(
                "preferences_table",
                contentValues,
                "_id" + " = ?",
                new String[] {"1"}));
    }

    /**
     * Contacts are only flagged as deleted, never removed from the table. This applies only when
     * the uri says the contact is not new and carries its id. Otherwise nothing is written and 0
     * is returned.
     */
    private int markContactDeleted(Uri uri) {

        Boolean newBoolean = MorpheusContract.CustomerContactEntry.getContactNewFromUri(uri);

        Long customerContactIDLong = MorpheusContract.CustomerContactEntry.getCustomerContactIDFromUri(uri);

        int update = 0;
        if ((newBoolean != null) && !newBoolean && (customerContactIDLong != null))
        {
            //  If we are not a new contact we need to mark for deletion
            ContentValues contactValues = new ContentValues();
            contactValues.put("contact_deleted", true);
            update = db.update(
                    "customer_contact_table",
                    contactValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(customerContactIDLong)});
         }

        return update;
    }

    /**
     * Locations follow the same rule as contacts. Only a location that is not new and has an id in
     * the uri is flagged, and the row itself is kept.
     */
    private int markLocationDeleted(Uri uri) {

        Boolean newBoolean = MorpheusContract.CustomerLocationEntry.getLocationNewFromUri(uri);

        Long customerLocationIDLong = MorpheusContract.CustomerLocationEntry.getCustomerLocationIDFromUri(uri);

        int update = 0;
        if ((newBoolean != null) && !newBoolean && (customerLocationIDLong != null))
        {
            //  If we are not a new location we need to mark for deletion
            ContentValues locationValues = new ContentValues();
            locationValues.put("customer_location_deleted", true);
            update = db.update(
                    "customer_location_table",
                    locationValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(customerLocationIDLong)});
        }

        return update;
    }

    /**
     * Like preferences, custom fields data lives in the single row with _id 1.
     */
    private int updateCustomFieldsData(ContentValues contentValues) {
        return(db.update(
                "custom_fields_table",
                contentValues,
                "_id" + " = ?",
                new String[] {Integer.toString(1)}));
    }

    /**
     * Call and task timestamps are stored as whole seconds since the epoch, and the milliseconds
     * are dropped. For example a Date of 1700000000999 ms is stored as 1700000000. The row is
     * changed only when both the id and the date come with the uri.
     */
    private int startDailyCall(Uri uri)
    {
        int update = 0;
        Long callIDLong = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallEntry.getDateFromUri(uri);
        if ((callIDLong != null) && (dateParam != null))
        {
            ContentValues startValues = new ContentValues();
            startValues.put("call_started", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_table",
                    startValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(callIDLong)});
        }

        return update;
    }

    private int completeDailyCall(Uri uri)
    {
        int update = 0;
        Long callIDLong = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallEntry.getDateFromUri(uri);
        if ((callIDLong != null) && (dateParam != null))
        {
            ContentValues startValues = new ContentValues();
            startValues.put("call_completed", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_table",
                    startValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(callIDLong)});
        }

        return update;
    }

    private int submitDailyCall(Uri uri)
    {
        int update = 0;
        Long callIDLong = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallEntry.getDateFromUri(uri);
        if ((callIDLong != null) && (dateParam != null))
        {
            ContentValues startValues = new ContentValues();
            startValues.put("call_submitted", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_table",
                    startValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(callIDLong)});
        }

        return update;
    }

    private int startTaskInstanceOnDate(Uri uri)
    {
        int update = 0;
        Long taskInstanceIDLong = MorpheusContract.DailyCallTaskInstanceEntry.getDailyCallTaskInstanceIDFromUri(uri);
        // The date is read with the daily call entry's parser, while the id uses the task instance
        // entry. Both parsers have to accept this uri's layout.
        Date dateParam = MorpheusContract.DailyCallEntry.getDateFromUri(uri);
        if ((taskInstanceIDLong != null) && (dateParam != null))
        {
            ContentValues taskInstanceStartValues = new ContentValues();
            taskInstanceStartValues.put("instance_started", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_task_instance_table",
                    taskInstanceStartValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskInstanceIDLong)});
        }

        return update;
    }

    private int reportTaskInstanceOnDate(Uri uri)
    {
        int update = 0;
        Long taskInstanceIDLong = MorpheusContract.DailyCallTaskInstanceEntry.getDailyCallTaskInstanceIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallTaskInstanceEntry.getDateFromUri(uri);
        if ((taskInstanceIDLong != null) && (dateParam != null))
        {
            // Reporting restarts the later stages. The completed and submitted times are cleared,
            // so an instance reported again is no longer counted as completed or submitted.
            ContentValues taskInstanceReportValues = new ContentValues();
            taskInstanceReportValues.put("instance_reported", dateParam.getTime() / 1000);
            taskInstanceReportValues.putNull("instance_completed");
            taskInstanceReportValues.putNull("instance_submitted");

            update = db.update(
                    "daily_call_task_instance_table",
                    taskInstanceReportValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskInstanceIDLong)});
        }

        return update;
    }

    private int completeTaskInstanceOnDate(Uri uri)
    {
        int update = 0;
        Long taskInstanceIDLong = MorpheusContract.DailyCallTaskInstanceEntry.getDailyCallTaskInstanceIDFromUri(uri);
        Date dateParam = MorpheusContract.DailyCallTaskInstanceEntry.getDateFromUri(uri);
        if ((taskInstanceIDLong != null) && (dateParam != null))
        {
            // Completing clears any earlier submitted time, so a completed instance has to be
            // submitted again.
            ContentValues taskInstanceCompleteValues = new ContentValues();
            taskInstanceCompleteValues.put("instance_completed", dateParam.getTime() / 1000);
            taskInstanceCompleteValues.putNull("instance_submitted");

            update = db.update(
                    "daily_call_task_instance_table",
                    taskInstanceCompleteValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskInstanceIDLong)});
        }

        return update;
    }

    private int setTaskInstanceSubmitted(Uri uri)
    {
        int update = 0;
        Long taskInstanceIDLong = MorpheusContract.DailyCallTaskInstanceEntry.getDailyCallTaskInstanceIDFromUri(uri);
        // The submitted time comes from its own uri parameter, not from the general date that
        // start, report and complete use.
        Date dateParam = MorpheusContract.DailyCallTaskInstanceEntry.getSubmittedDateFromUri(uri);
        if ((taskInstanceIDLong != null) && (dateParam != null))
        {
            ContentValues taskInstanceCompleteValues = new ContentValues();
            taskInstanceCompleteValues.put("instance_submitted", dateParam.getTime() / 1000);

            update = db.update(
                    "daily_call_task_instance_table",
                    taskInstanceCompleteValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskInstanceIDLong)});
        }

        return update;
    }

    /**
     * The given values are written as they are to the link row named in the uri. Nothing is
     * written when the uri has no link id.
     */
    private int setTaskToAudit(Uri uri, ContentValues contentValues)
    {
        int update = 0;
        Long linkIDLong = MorpheusContract.TaskToAuditEntry.getLinkIDFromUri(uri);
        if (linkIDLong !=null)
        {
            update = db.update(
                    "audit_to_task_table",
                    contentValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(linkIDLong)});
        }

        return update;
    }

    /**
     * Closes the activity of the task instance that is still open, meaning its completed time is
     * null, by stamping it with the uri date in seconds. If no activity is open, nothing changes
     * and 0 is returned.
     */
    private int closeInstanceActivity(Uri uri)
    {
        int update = 0;

        Long instanceIDLong = MorpheusContract.DailyCallTaskInstanceActivityEntry.getInstanceIdFromUri(uri);
        Date completeParam = MorpheusContract.DailyCallTaskInstanceActivityEntry.getDateFromUri(uri);
        if ((instanceIDLong != null) && (completeParam != null))
        {
            //  Get the currently open activity
            Cursor activeSession = db.query(
                    "daily_call_task_instance_activity_table",
                    null,
                    "((" + "task_instance_id" + " = ?) AND " +
                            "(" + "activity_completed" + " IS NULL))",
                    new String[] {Long.toString(instanceIDLong)},
                    null,
                    null,
                    null);

            //  If there is an open Activity then update it...
            if (activeSession.moveToFirst()) {
                // Only the first open row is closed. If several are open, the rest stay open.
                long activity_id = activeSession.getLong(activeSession.getColumnIndexOrThrow("_id"));
                // An open row whose _id is not positive is treated as an error, and the
                // SQLException reaches the caller.
                if (activity_id > 0)
                {
                    ContentValues closeActivityValues = new ContentValues();
                    closeActivityValues.put("activity_completed", completeParam.getTime() / 1000);
                    update = db.update(
                            "daily_call_task_instance_activity_table",
                            closeActivityValues,
                            "_id" + " = ?",
                            new String[] {Long.toString(activity_id)});
                } else {
                    throw new SQLException("Failed to find open Activity " + uri);
                }
            }
            activeSession.close();
        }

        return update;
    }

    /**
     * Stamps the audit link with its completion time in epoch seconds. The row is left alone
     * unless both the link id and the date are in the uri.
     */
    private int updateAuditToTaskCompleted(Uri uri)
    {
        int update = 0;
        Long linkIDLong = MorpheusContract.TaskToAuditEntry.getLinkIDFromUri(uri);
        Date completeDate = MorpheusContract.TaskToAuditEntry.getCompleteDate(uri);
        if ((linkIDLong !=null) && (completeDate != null))
        {
            ContentValues auditToTaskValues = new ContentValues();
            auditToTaskValues.put("audit_completed", completeDate.getTime() / 1000);

            update = db.update(
                    "audit_to_task_table",
                    auditToTaskValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(linkIDLong)});
        }

        return update;
    }

    /**
     * The question and answered counts are always written together. If either one is missing from
     * the uri, neither is stored.
     */
    private int updateAuditToTaskQuestionStats(Uri uri)
    {
        int update = 0;
        Long linkIDLong = MorpheusContract.TaskToAuditEntry.getLinkIDFromUri(uri);
        Integer questionCount = MorpheusContract.TaskToAuditEntry.getQuestionCount(uri);
        Integer answeredCount = MorpheusContract.TaskToAuditEntry.getAnsweredCount(uri);
        if ((linkIDLong !=null) && (questionCount != null) && (answeredCount != null))
        {
            ContentValues auditToTaskValues = new ContentValues();
            auditToTaskValues.put("audit_questions", questionCount);
            auditToTaskValues.put("audit_answered", answeredCount);

            update = db.update(
                    "audit_to_task_table",
                    auditToTaskValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(linkIDLong)});
        }

        return update;
    }

    /**
     * Score and weight are stored as a pair. Nothing is written unless both are present.
     */
    private int updateAuditToTaskScore(Uri uri)
    {
        int update = 0;
        Long linkIDLong = MorpheusContract.TaskToAuditEntry.getLinkIDFromUri(uri);
        Integer scoreInt = MorpheusContract.TaskToAuditEntry.getScoreFromUri(uri);
        Integer weightInt = MorpheusContract.TaskToAuditEntry.getWeightFromUri(uri);
        if ((linkIDLong !=null) && (scoreInt != null) && (weightInt != null))
        {
            ContentValues auditToTaskValues = new ContentValues();
            auditToTaskValues.put("audit_score", scoreInt);
            auditToTaskValues.put("audit_weight", weightInt);

            update = db.update(
                    "audit_to_task_table",
                    auditToTaskValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(linkIDLong)});
        }

        return update;
    }

    /**
     * Sets one expiry time on every order listed in the uri. Unlike the other update helpers, a
     * missing date or list throws instead of returning 0.
     */
    private int updateOrdersExpire(Uri uri)
    {
        int update = 0;

        Date expiryDate = MorpheusContract.OrderEntry.getDateFromUri(uri);
        String orderList = MorpheusContract.OrderEntry.getOrderListFromUri(uri);

        if ((orderList != null) && (expiryDate != null))
        {
            ContentValues orderValues = new ContentValues();
            orderValues.put("order_expires", expiryDate.getTime() / 1000);

            String[] orderIDs = splitIdList(orderList);
            // An empty list gives "IN ()" with no bound arguments.
            String selection = "_id" + " IN " + buildPlaceholders(orderIDs.length);

            update = db.update(
                    "order_table",
                    orderValues,
                    selection,
                    orderIDs) ;
        }
        else
        {
            throw new RuntimeException("No Date or OrderList For updateOrdersExpire");
        }

        return update;
    }

    /**
     * The new order flag in the uri picks the table. Orders flagged as new are in new_order_table
     * and the rest are in order_table, and both use the same _id key. If either the id or the flag
     * is missing, 0 is returned.
     */
    private int updateOrder(Uri uri, ContentValues orderValues)
    {
        int update = 0;

        Long orderIDLong = MorpheusContract.OrderEntry.getOrderIDFromUri(uri);
        Boolean newOrderBoolean = MorpheusContract.OrderEntry.getNewOrderFromUri(uri);
        if ((orderIDLong != null) && (newOrderBoolean != null))
        {
            if (!newOrderBoolean)
            {
                update = db.update(
                        "order_table",
                        orderValues,
                        "_id" + " = ?",
                        new String[] {Long.toString(orderIDLong)});
            }
            else
            {
                update = db.update(
                        "new_order_table",
                        orderValues,
                        "_id" + " = ?",
                        new String[] {Long.toString(orderIDLong)});
            }
        }

        return update;
    }

    /**
     * Order items are split by the same new or existing rule as orders.
     */
    private int updateOrderItem(Uri uri, ContentValues orderItemValues)
    {
        int update = 0;

        Long orderItemIDLong = MorpheusContract.OrderItemEntry.getItemIDFromUri(uri);
        Boolean newOrderItemBoolean = MorpheusContract.OrderItemEntry.getNewOrderItemFromUri(uri);
        if ((orderItemIDLong != null) && (newOrderItemBoolean != null))
        {
            if (!newOrderItemBoolean)
            {
                update = db.update(
                        "order_item_table",
                        orderItemValues,
                        "_id" + " = ?",
                        new String[] {Long.toString(orderItemIDLong)});
            }
            else
            {
                update = db.update(
                        "new_order_item_table",
                        orderItemValues,
                        "_id" + " = ?",
                        new String[] {Long.toString(orderItemIDLong)});
            }
        }

        return update;

    }

    private int updateAssetTypeItem(Uri uri, ContentValues assetItemValues)
    {
        int update = 0;

        Long assetTypeIDLong = MorpheusContract.AssetTypeEntry.getAssetTypeIDFromUri(uri);
        if (assetTypeIDLong != null)
        {
            update = db.update(
                    "asset_type_table",
                    assetItemValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(assetTypeIDLong)});
        }

        return update;

    }

    private int updateAssetInstanceItem(Uri uri, ContentValues assetInstanceValues)
    {
        int update = 0;

        Long assetIDLong = MorpheusContract.AssetInstanceEntry.getAssetIDFromUri(uri);
        if (assetIDLong != null)
        {
            update = db.update(
                    "asset_instance_table",
                    assetInstanceValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(assetIDLong)});
        }

        return update;

    }

    private int archiveMerchandiserTaskWithID(Uri uri)
    {
        int update = 0;

        Long taskID = MorpheusContract.MerchandiserTaskEntry.getArchiveTaskIDFromUri(uri);
        if (taskID != null)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("task_archived", true);

            update = db.update(
                    "merchandiser_task_table",
                    contentValues,
                    "_id" + " = ?",
                    new String[] {Long.toString(taskID)});
        }

        return update;
    }

    /**
     * The row is updated only when a resolution text is present. The shift id is read as a
     * primitive long.
     */
    private int updateShiftResolutions(Uri uri)
    {
        int update = 0;

        long shiftID = MorpheusContract.MerchandiserShiftEntry.getShiftIDFromUri(uri);
        String shiftResolution = MorpheusContract.MerchandiserShiftEntry.getResolutionFromUri(uri);

        if (shiftResolution != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("shift_resolution", shiftResolution);

            update = db.update(
                    "merchandiser_shift_table",
                    contentValues,
                    "_id" + " = ?",
                    new String[]{Long.toString(shiftID)});
        }

        return (update);
    }


    /**
     * Has no selection, so every shift row is marked as viewed, and the count of all rows is
     * returned.
     */
    private int flagShiftsViewed()
    {
        int update = 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put("shift_viewed", true);

        update = db.update(
                "merchandiser_shift_table",
                contentValues,
                null,
                null);

        return (update);
    }


    /**
     * Clears the unread flag on received messages. When the uri has no connection id, the filter
     * is not narrowed and unread received messages in every connection are marked as read.
     */
    private int setMessagesReadForChatConnection(Uri uri)
    {
        int update = 0;

        Long connectionID = MorpheusContract.ChatMessageEntry.getUnreadConnectionIDFromUri(uri);

        // RECEIVED is written into the SQL as a fixed literal and is not bound. Only the
        // connection id is passed as an argument.
        String selection = "(" + "message_type" + " = \"RECEIVED\") AND " +
                "(" + "message_unread" + " = 1)";
        String[] selectionArgs = null;

        if (connectionID != null)
        {
            selection += " AND " + "(" + "message_connection" +  " = ?)";
            selectionArgs = new String[] {Long.toString(connectionID)};
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("message_unread", false);

        update = db.update(
                "chat_message_table",
                contentValues,
                selection,
                selectionArgs);

        return update;
    }


    /**
     * Every message whose delivery receipt equals the uri's receipt id is marked as delivered.
     * Duplicate receipts mark all the matching rows.
     */
    private int setMessageDeliveredForReceipt(Uri uri)
    {
        int update = 0;

        String receiptID = MorpheusContract.ChatMessageEntry.getReceiptIDFromUri(uri);

        ContentValues contentValues = new ContentValues();
        contentValues.put("message_delivered", true);

        update = db.update(
                "chat_message_table",
                contentValues,
                "message_delivery_receipt" + " = ?",
                new String[] {receiptID});

        return update;
    }

    /**
     * The helper calls below do nothing, or return null, until dbHelper has been set. Callers must
     * handle a null result.
     */
    public void resetDatabase() {
        if (dbHelper != null) {
            dbHelper.resetDatabase();

        }
    }


    public File getDBFile(Context context)
    {
        File dbFile = null;

        if (dbHelper != null) {
            dbFile = dbHelper.getDBFile(context);
        }
        return (dbFile);
    }

    public Boolean writeDBFile(Context context, Uri backupDBUri)
    {
        Boolean success = null;
        if (dbHelper != null) {
            success = dbHelper.writeDBFile(context, backupDBUri);
        }
        return (success);
    }

    public Integer getDBVersion()
    {
        Integer version = null;
        if (dbHelper != null)
        {
            version = dbHelper.getDBVersion();
        }
        return (version);
    }

    /**
     * Returns a writable database from the helper, which is the same one the provider methods use.
     */
    public SQLiteDatabase getSQLiteDB()
    {
        SQLiteDatabase sqLiteDatabase = null;
        if (dbHelper != null)
        {
            sqLiteDatabase = dbHelper.getWritableDatabase();
        }
        return(sqLiteDatabase);
    }

    /**
     * Adds up the rows still waiting to be uploaded across every kind of pending data. A query
     * that returns a null cursor adds nothing. Each cursor is closed once it has been counted.
     */
    public static Integer getSubmissionCount(Context context)
    {
        int count = 0;
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(
                MorpheusContract.CustomerEntry.buildCustomerForSubmit(false),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        cursor = contentResolver.query(
                MorpheusContract.CustomerEntry.buildCustomerForSubmit(true),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        cursor = contentResolver.query(
                MorpheusContract.OrderEntry.CONTENT_URI_NEW,
                null,
                "order_status" + " = " + OrderClass.OrderStatus.Companion.getIdentifier(OrderClass.OrderStatus.ORDER_STATUS_UNSUBMITTED),
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        //  Unsubmitted Audit Tasks
        cursor = contentResolver.query(
                MorpheusContract.DailyCallTaskInstanceEntry.buildUnsubmittedAuditTaskInstances(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        //  Unsubmitted Visits
        cursor = contentResolver.query(
                MorpheusContract.DailyCallEntry.buildUnsubmittedCallsUri(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }


        //  Asset Transactions
        cursor = contentResolver.query(
                MorpheusContract.AssetTransactionEntry.CONTENT_URI,
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }


        //  New Merchandiser Tasks
        cursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskEntry.CONTENT_URI_NEW,
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        //  Archive Merchandiser Tasks
        cursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskEntry.buildTaskForArchiveUpload(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }

        //  Merchandiser Shifts
        cursor = contentResolver.query(
                MorpheusContract.MerchandiserShiftEntry.buildShiftsForSubmitUri(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }


        //  Customer Comments
        cursor = contentResolver.query(
                MorpheusContract.CustomerCommentEntry.buildCustomerCommentsNewUri(),
                null,
                null,
                null,
                null);
        if (cursor != null)
        {
            count += cursor.getCount();
            cursor.close();
        }


        return(count);
     }

    /**
     * No MIME type is reported for any uri.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

}
