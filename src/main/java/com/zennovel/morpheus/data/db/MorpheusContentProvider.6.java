package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import java.util.Date;

/**
 * Routes delete and update requests to tables by the integer code the UriMatcher returns for each
 * URI. Unknown codes throw instead of returning zero, so a URI pattern added to the matcher must
 * also get a case here.
 */
public class MorpheusContentProvider extends ContentProvider {

    private static final String LOG_TAG;

    private static final UriMatcher uriMatcher;

    private SQLiteDatabase db;
    private MorpheusDBHelper dbHelper;

    /**
     *  Delete entries to the database.
     *
     * @param uri the incoming request
     * @return number of rows effected.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // The database is fetched on every call rather than once in onCreate, so the db field
        // always holds the handle the helper currently returns. The private helpers below rely on
        // this field being set first.
        db = dbHelper.getWritableDatabase();

        final int match = uriMatcher.match(uri);

        // this makes delete all rows return the number of rows deleted
        if ( null == selection ) selection = "1";

        // Stays zero for the branches that only delete when an ID could be read from the URI, so
        // nothing is notified when the ID is missing.
        int rowsDeleted = 0;

        // delete the particular table that matches the Uri
        switch (match) {
            // Plain table cases pass the caller's selection through unchanged. With no selection
            // they use "1", so every row in the table is removed and counted.
            case 20:
                rowsDeleted = db.delete("application_error_table", selection, selectionArgs);
                break;
            case 21:
                rowsDeleted = deleteApplicationErrorsBeforeDate(uri);
                break;
            case 100:
                rowsDeleted = db.delete("user_table", selection, selectionArgs);
                break;
            case 120:
                rowsDeleted = db.delete("user_location_table", selection, selectionArgs);
                break;
            case 121:
                rowsDeleted = deleteUserLocationWithID(uri);
                break;
            case 152:
                rowsDeleted = deleteLocationExceptionsUnlinked();
                break;
            case 180:
                rowsDeleted = db.delete("user_signal_entry", selection, selectionArgs);
                break;
            case 208:
                rowsDeleted = deleteCustomerWithID(uri, true);
                break;
            case 211:
                rowsDeleted = deleteCustomerContactWithID(uri, false);
                break;
            case 213:
            // Both codes delete a contact by ID with the same flag, so they share one branch.
            case 216:
                rowsDeleted = deleteCustomerContactWithID(uri, true);
                break;
            case 217:
                rowsDeleted = deleteContactsForCustomer(uri, true);
                break;
            case 221:
                rowsDeleted = deleteCustomerLocationWithID(uri, false);
                break;
            case 223:
            // Both codes delete a location by ID with the same flag, so they share one branch.
            case 226:
                rowsDeleted = deleteCustomerLocationWithID(uri, true);
                break;
            case 227:
                rowsDeleted = deleteLocationsForCustomer(uri, true);
                break;
            case 252:
                rowsDeleted = deleteCustomerCommentWithID(uri);
                break;
            case 253:
                rowsDeleted = deleteOldCommentsForCustomer(uri);
                break;
            case 260:
                rowsDeleted = db.delete("customer_filter_table", selection, selectionArgs);
                break;
            case 265:
                rowsDeleted = db.delete("customer_filter_option_table", selection, selectionArgs);
                break;
            case 424:
                rowsDeleted = deleteAuditToTaskInstanceForAudit(uri);
                break;
            case 441:
                rowsDeleted = deleteSignatureTypesForAudit(uri);
                break;
            case 442:
                rowsDeleted = deleteSignatureTypesForTaskInstance(uri);
                break;
            case 462:
                rowsDeleted = deleteTaskInstanceSignaturesForTaskInstance(uri);
                break;
            case 562:
                rowsDeleted = deleteAnswersForOrder(uri);
                break;
            case 584:
                rowsDeleted = deleteSignaturesForTaskToAudit(uri);
                break;
            case 600:
                rowsDeleted = db.delete("product_table", selection, selectionArgs);
                break;
            case 651:
                // The ID is read from the URI and the caller's selection is ignored. A null ID
                // deletes nothing and returns zero.
                Long productID = MorpheusContract.ProductToCategoryEntry.getProductIDFromUri(uri);
                if (productID != null) {
                    rowsDeleted = db.delete("product_to_category_table", "product_id = ?", new String[]{Long.toString(productID)});
                }
                break;
            case 700:
                rowsDeleted = db.delete("product_rule_table", selection, selectionArgs);
                break;
            case 710:
                rowsDeleted = db.delete("product_rule_to_customer_group_table", selection, selectionArgs);
                break;
            case 720:
                rowsDeleted = db.delete("product_rule_condition_table", selection, selectionArgs);
                break;
            case 751:
                // Unlike the product branch, this ID is not checked for null before Long.toString,
                // so a URI without a readable ID fails here rather than deleting nothing.
                Long priceListID = MorpheusContract.PriceListEntry.getPriceListIDFromUri(uri);
                rowsDeleted = db.delete("price_list_table", "_id = ?", new String[]{Long.toString(priceListID)});
                break;
            case 753:
                rowsDeleted = deletePriceListsNotAssignedToCustomers();
                break;
            case 770:
                rowsDeleted = db.delete("price_list_to_customer_table", selection, selectionArgs);
                break;
            case 776:
                rowsDeleted = deleteProductsForPriceList(uri);
                break;
            case 800:
                rowsDeleted = db.delete("order_table", selection, selectionArgs);
                break;
            case 802:
                rowsDeleted = deleteOrdersForCustomer(uri);
                break;
            case 804:
                rowsDeleted = deleteOrdersNotIn(uri);
                break;
            case 806:
                rowsDeleted = deleteOrdersExpired(uri);
                break;
            case 840:
                rowsDeleted = deleteAllOrder(uri, selection, selectionArgs);
                break;
            case 841:
                rowsDeleted = deleteOrderWithID(uri);
                break;
            case 851:
                rowsDeleted = deleteOrderItem(uri);
                break;
            case 852:
                rowsDeleted = deleteOrderItemsForOrder(uri);
                break;
            case 860:
                rowsDeleted = db.delete("payment_term_table", selection, selectionArgs);
                break;
            case 862:
                rowsDeleted = db.delete("tax_class_table", selection, selectionArgs);
                break;
            case 864:
                rowsDeleted = db.delete("carrier_table", selection, selectionArgs);
                break;
            case 873:
                rowsDeleted = deleteCustomerVouchersForCustomer(uri);
                break;
            case 877:
                rowsDeleted = deleteVoucherRedeemsForOrder(uri);
                break;
            case 886:
                rowsDeleted = db.delete("currency_table", selection, selectionArgs);
                break;
            case 910:
                rowsDeleted = db.delete("asset_type_to_category_table", selection, selectionArgs);
                break;
            case 911:
                rowsDeleted = deleteAssetTypeToCategoryForType(uri);
                break;
            case 920:
                rowsDeleted = db.delete("asset_type_table", selection, selectionArgs);
                break;
            case 929:
                rowsDeleted = deleteAssetTypesSafeToDelete();
                break;
            case 931:
                rowsDeleted = deleteAssetInstanceWithId(uri);
                break;
            case 960:
                rowsDeleted = db.delete("asset_transfer_user_table", selection, selectionArgs);
                break;
            case 963:
                rowsDeleted = deleteUnusedTransferUsers();
                break;
            case 971:
                rowsDeleted = deleteTransactionWithID(uri);
                break;
            case 980:
                rowsDeleted = db.delete("asset_recall_status_table", selection, selectionArgs);
                break;
            case 1000:
                rowsDeleted = db.delete("merchandiser_table", selection, selectionArgs);
                break;
            case 1011:
                // The ID is passed to Long.toString without a null check, so this branch needs a
                // URI that carries a task ID.
                Long taskID = MorpheusContract.MerchandiserTaskEntry.getTaskIDFromUri(uri);
                rowsDeleted = db.delete("merchandiser_task_table", "_id = ?", new String[]{Long.toString(taskID)});
                break;
            case 1015:
                rowsDeleted = deleteMerchandiserTasksNotIn(uri);
                break;
            case 1031:
                // The task ID is read with the merchandiser task helper but used against
                // new_merchandiser_task_table, so both URI kinds must carry the ID in the same
                // place.
                Long newTaskID = MorpheusContract.MerchandiserTaskEntry.getTaskIDFromUri(uri);
                rowsDeleted = db.delete("new_merchandiser_task_table", "_id = ?", new String[]{Long.toString(newTaskID)});
                break;
            case 1060:
                rowsDeleted = db.delete("merchandiser_task_type_table", selection, selectionArgs);
                break;
            case 1062:
                rowsDeleted = deleteMerchandiserTaskTypesNotIn(uri);
                break;
            case 1094:
                rowsDeleted = deleteUnlinkedTaskWorkflow();
                break;
            case 1101:
                rowsDeleted = deleteMerchandiserShiftWithID(uri);
                break;
            case 1102:
                rowsDeleted = deleteShiftsNotIn(uri);
                break;
            case 1143:
                rowsDeleted = deleteShiftExceptionForShiftNotIn(uri);
                break;
            case 1221:
                rowsDeleted = deleteLibraryToCustomerNotIn(uri);
                break;
            case 1402:
                rowsDeleted = deleteChatContactWithJID(uri);
                break;
            case 1463:
                rowsDeleted = deleteBroadcastGroupWithIDNotIn(uri);
                break;
            case 1471:
                rowsDeleted = deleteBroadcastGroupLinkWithGroupNotIn(uri);
                break;
            case 1472:
                rowsDeleted = deleteBroadcastGroupLinkWithContactNotIn(uri);
                break;
            default:
                // The message includes the match code, which shows whether the URI failed to match
                // at all or matched a code with no delete case.
                Log.e(LOG_TAG, "Unknown Delete URI:" + uri);
                throw new RuntimeException("Unknown Delete URI:" + uri + " with Match " + match);
        }
        // Observers are told only when rows actually went away. getContext() is checked first
        // because it can be null, for example when the provider runs outside an attached context.
        if (rowsDeleted != 0) {
            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return rowsDeleted;

    }

    /**
     *
     * @param uri the incoming request
     * @param values to set
     * @param selection the where to search
     * @param selectionArgs what to search for
     * @return number of rows affected.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Like delete, this reloads the handle into the shared field before the helpers use it.
        db = dbHelper.getWritableDatabase();

        final int match = uriMatcher.match(uri);
        int rowsUpdated = 0;
        // Only the updates below that set this flag ask for the change to be synced to the network
        boolean networkSyncRequested = false;

        switch (match) {
            case 13:
                rowsUpdated = updateCustomFieldsData(values);
                break;
            case 80:
                rowsUpdated = updatePreferences(values);
                break;
            case 100:
                rowsUpdated = db.update("user_table", values, selection, selectionArgs);
                break;
            case 101:
                Long userID = MorpheusContract.UserEntry.getUserIDFromUri(uri);
                rowsUpdated = db.update("user_table", values, "_id = ?", new String[]{Long.toString(userID)});
                break;
            case 201:
                Long customerID = MorpheusContract.CustomerEntry.getCustomerIDFromUri(uri);
                rowsUpdated = db.update("customer_table", values, "_id = ?", new String[]{Long.toString(customerID)});
                // values.getAsBoolean returns a Boolean, so a missing "customer_edited" key
                // unboxes null and throws here, after the row has already been updated.
                if (rowsUpdated > 0 && values != null && values.getAsBoolean("customer_edited")) {
                    networkSyncRequested = true;
                }
                break;
            case 208:
                Long newCustomerID = MorpheusContract.CustomerEntry.getCustomerIDFromUri(uri);
                rowsUpdated = db.update("new_customer_table", values, "_id = ?", new String[]{Long.toString(newCustomerID)});
                // The new-customer update requests a network sync even when no row matched. The
                // sync only reaches observers when rowsUpdated is non-zero, because the notify
                // below is gated on it.
                networkSyncRequested = true;
                break;
            case 211:
                networkSyncRequested = true;
                Long updateCustomerContactID = MorpheusContract.CustomerContactEntry.getCustomerContactIDFromUri(uri);
                // A missing ID becomes "-1", which is expected to match no row, so the update
                // returns zero instead of failing.
                rowsUpdated = db.update("customer_contact_table", values, "_id = ?", new String[]{updateCustomerContactID != null ? Long.toString(updateCustomerContactID) : "-1"});
                break;
            case 213:
                rowsUpdated = markContactDeleted(uri);
                networkSyncRequested = true;
                break;
            case 216:
                networkSyncRequested = true;
                Long contactID = MorpheusContract.CustomerContactEntry.getCustomerContactIDFromUri(uri);
                rowsUpdated = db.update("new_customer_contact_table", values, "_id = ?", new String[]{contactID != null ? Long.toString(contactID) : "-1"});
                break;
            case 221:
                networkSyncRequested = true;
                Long updateCustomerLocationID = MorpheusContract.CustomerLocationEntry.getCustomerLocationIDFromUri(uri);
                rowsUpdated = db.update("customer_location_table", values, "_id = ?", new String[]{updateCustomerLocationID != null ? Long.toString(updateCustomerLocationID) : "-1"});
                break;
            case 223:
                rowsUpdated = markLocationDeleted(uri);
                networkSyncRequested = true;
                break;
            case 226:
                Long newCustomerLocationID = MorpheusContract.CustomerLocationEntry.getCustomerLocationIDFromUri(uri);
                if (newCustomerLocationID != null) {
                    rowsUpdated = db.update("new_customer_location_table", values, "_id = ?", new String[]{Long.toString(newCustomerLocationID)});
                    networkSyncRequested = true;
                }
                break;
            case 301:
                Long dailyCallID = MorpheusContract.DailyCallEntry.getDailyCallIDFromUri(uri);
                rowsUpdated = db.update("daily_call_table", values, "_id = ?", new String[]{Long.toString(dailyCallID)});
                break;
            case 305:
                rowsUpdated = startDailyCall(uri);
                break;
            case 306:
                rowsUpdated = completeDailyCall(uri);
                break;
            case 307:
                rowsUpdated = submitDailyCall(uri);
                break;
            case 410:
                rowsUpdated = db.update("daily_call_task_instance_table", values, selection, selectionArgs);
                break;
            case 413:
                rowsUpdated = startTaskInstanceOnDate(uri);
                networkSyncRequested = true;
                break;
            case 414:
                rowsUpdated = reportTaskInstanceOnDate(uri);
                break;
            case 415:
                rowsUpdated = completeTaskInstanceOnDate(uri);
                networkSyncRequested = true;
                break;
            case 417:
                rowsUpdated = setTaskInstanceSubmitted(uri);
                break;
            case 421:
                rowsUpdated = setTaskToAudit(uri, values);
                break;
            case 425:
                rowsUpdated = updateAuditToTaskCompleted(uri);
                break;
            case 426:
                rowsUpdated = updateAuditToTaskQuestionStats(uri);
                break;
            case 427:
                rowsUpdated = updateAuditToTaskScore(uri);
                break;
            case 432:
                rowsUpdated = closeInstanceActivity(uri);
                break;
            case 541:
                Long insightID = MorpheusContract.AuditQuestionInsightEntry.getInsightIDFromUri(uri);
                rowsUpdated = db.update("audit_question_insight_table", values, "_id = ?", new String[]{Long.toString(insightID)});
                break;
            case 551:
                Long answerID = MorpheusContract.AuditAnswerEntry.getAnswerIdFromUri(uri);
                rowsUpdated = db.update("audit_answer_table", values, "_id = ?", new String[]{Long.toString(answerID)});
                break;
            case 660:
                // This update has no where clause, so the values are applied to every row of
                // product_image_table whatever selection the caller passes.
                rowsUpdated = db.update("product_image_table", values, null, null);
                break;
            case 661:
                Long imageID = MorpheusContract.ProductImageEntry.getImageIDFromUri(uri);
                if (imageID != null) {
                    rowsUpdated = db.update("product_image_table", values, "_id = ?", new String[]{Long.toString(imageID)});
                }
                break;
            case 805:
                rowsUpdated = updateOrdersExpire(uri);
                break;
            case 841:
                rowsUpdated = updateOrder(uri, values);
                break;
            case 851:
                rowsUpdated = updateOrderItem(uri, values);
                break;
            case 921:
                rowsUpdated = updateAssetTypeItem(uri, values);
                break;
            case 931:
                rowsUpdated = updateAssetInstanceItem(uri, values);
                break;
            case 960:
                rowsUpdated = db.update("asset_transfer_user_table", values, selection, selectionArgs);
                break;
            case 1011:
                Long merchandiserTaskID = MorpheusContract.MerchandiserTaskEntry.getTaskIDFromUri(uri);
                if (merchandiserTaskID != null) {
                    rowsUpdated = db.update("merchandiser_task_table", values, "_id = ?", new String[]{Long.toString(merchandiserTaskID)});
                }
                break;
            case 1017:
                rowsUpdated = archiveMerchandiserTaskWithID(uri);
                networkSyncRequested = true;
                break;
            case 1091:
                Long merchandiserWorkflowID = MorpheusContract.MerchandiserTaskWorkflowEntry.getWorkflowIDFromUri(uri);
                if (merchandiserWorkflowID != null) {
                    rowsUpdated = db.update("merchandiser_task_workflow_table", values, "_id = ?", new String[]{Long.toString(merchandiserWorkflowID)});
                }
                break;
            case 1100:
                rowsUpdated = db.update("merchandiser_shift_table", values, selection, selectionArgs);
                break;
            case 1106:
                rowsUpdated = updateShiftResolutions(uri);
                networkSyncRequested = true;
                break;
            case 1107:
                rowsUpdated = flagShiftsViewed();
                break;
            case 1201:
                Long libraryID = MorpheusContract.LibraryFileEntry.getLibraryIDFromUri(uri);
                if (libraryID != null) {
                    rowsUpdated = db.update("library_file_table", values, "_id = ?", new String[]{Long.toString(libraryID)});
                }
                break;
            case 1402:
                String jid = MorpheusContract.ChatContactEntry.getContactJIDFromUri(uri);
                // The contact is matched by its JID string rather than by _id.
                rowsUpdated = db.update("chat_contact_table", values, "chat_contact_jid = ?", new String[]{jid});
                break;
            case 1421:
                // The connection ID and message ID below are not checked for null before
                // Long.toString.
                Long connectionId = MorpheusContract.ChatConnectionEntry.getConnectionItemIDFromUri(uri);
                rowsUpdated = db.update("chat_connection_table", values, "_id = ?", new String[]{Long.toString(connectionId)});
                break;
            case 1451:
                Long messageId = MorpheusContract.ChatMessageEntry.getMessageIDFromUri(uri);
                rowsUpdated = db.update("chat_message_table", values, "_id = ?", new String[]{Long.toString(messageId)});
                break;
            case 1454:
                rowsUpdated = setMessagesReadForChatConnection(uri);
                break;
            case 1455:
                rowsUpdated = setMessageDeliveredForReceipt(uri);
                break;
            default:
                Log.e(LOG_TAG, "Unknown Update URI:" + uri);
                throw new RuntimeException("Unknown Update URI:" + uri + " with Match " + match);
        }
        // The third argument of notifyChange is syncToNetwork, so only the flagged updates ask the
        // sync framework to push the change. If nothing changed, no notification or sync request
        // is sent.
        if (rowsUpdated != 0) {
            ContentResolver resolver = null;
            if (getContext() != null) {
                resolver = getContext().getContentResolver();
            }
            if (resolver != null) {
                resolver.notifyChange(uri, null, networkSyncRequested);
            }
            if (networkSyncRequested) {
                Log.v(LOG_TAG, "Requested Network Sync for Update:" + match);
            }
        }

        return rowsUpdated;
    }

    private long insertOrReplace(String tableName, ContentValues values) {
        db.execSQL("PRAGMA foreign_keys=off;");
        long insertedId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.execSQL("PRAGMA foreign_keys=on;");
        return insertedId;
    }

    /**
     * Inserts the single custom fields row with id 1.
     */
    private Uri createCustomFieldsRow() {
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        // The return value of insert is ignored, so if row 1 already exists the failure goes
        // unnoticed and the same content URI is returned anyway.
        db.insert("custom_fields_table", null, values);
        return MorpheusContract.CustomFieldsEntry.CONTENT_URI;
    }

    /**
     * Inserts a daily call, or returns the URI of the row that already has the same row ID,
     * override flag, user and date. The caller gets a valid URI either way.
     */
    private Uri insertDailyCallWithIgnoreOnConflict(Uri uri, ContentValues values) {
        Uri returnUri;
        long _id = 0;
        try {
            // insertOrThrow raises on a constraint conflict, which leaves _id at 0 and sends
            // control to the lookup of the existing row.
            _id = db.insertOrThrow("daily_call_table", null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if ( _id > 0 ) {
            returnUri = MorpheusContract.DailyCallEntry.buildDailyCallUri(_id);
        } else {
            // duplicate key, so get the ID that's already in the database
            String[] args = new String[] {
                    Long.toString(values.getAsLong("call_row_id")),
                    values.getAsBoolean("call_override") ? "1" : "0",
                    Long.toString(values.getAsLong("call_user")),
                    Long.toString(values.getAsLong("call_date"))
            };
            try (Cursor idCursor = db.query("daily_call_table", new String[]{"_id"},
                    "((call_row_id=?) AND (call_override=?) AND (call_user=?) AND (call_date=?))", args, null, null, null)) {
                if ((null != idCursor) && idCursor.moveToFirst()) {
                    _id = idCursor.getLong(idCursor.getColumnIndexOrThrow("_id"));
                    returnUri = MorpheusContract.DailyCallEntry.buildDailyCallUri(_id);
                } else {
                    // No existing row matches either, so the insert failed for some reason other
                    // than a duplicate and the failure is raised.
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
        }
        return returnUri;
    }

    /**
     * Same insert-or-find pattern as the daily call insert, keyed on the task ID and call ID pair.
     * Both keys must be present in values.
     */
    private Uri insertDailyCallTaskWithOnConflictIgnore(Uri uri, ContentValues values) {
        Uri returnUri;
        long _id = 0;
        try {
            _id = db.insertOrThrow("daily_call_task_instance_table", null, values);
        } catch (SQLException e) {
            // A failed insert is assumed to be a duplicate. The lookup below throws if that
            // assumption is wrong.
            Log.v(LOG_TAG, "Daily Call Instance Already Exists");
        }
        if ( _id > 0 ) {
            returnUri = MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceUri(_id);
        } else {
            // duplicate key, so get the ID that's already in the database
            String[] args = new String[] {
                    Long.toString(values.getAsLong("instance_task_id")),
                    Long.toString(values.getAsLong("instance_call_id"))
            };
            try (Cursor idCursor = db.query("daily_call_task_instance_table",
                    new String[]{"_id"}, "((instance_task_id=?) AND (instance_call_id=?))",
                    args, null, null, null)) {
                if ((null != idCursor) && idCursor.moveToFirst()) {
                    _id = idCursor.getLong(idCursor.getColumnIndexOrThrow("_id"));
                    returnUri = MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
        }
        return returnUri;
    }

    /**
     * Opens an activity for a task instance unless one is already open, meaning activity_completed
     * is NULL. In that case the open activity's URI is returned, so repeated starts never create a
     * second open row. If the URI lacks an ID or date, it returns null.
     */
    private Uri startNewInstanceActivity(Uri uri) {
        Long instanceId = MorpheusContract.DailyCallTaskInstanceActivityEntry.getInstanceIdFromUri(uri);
        Date startedDate = MorpheusContract.DailyCallTaskInstanceActivityEntry.getDateFromUri(uri);
        Uri returnUri = null;
        if (instanceId != null && startedDate != null) {
            Cursor cursor = db.query("daily_call_task_instance_activity_table", new String[]{"_id"},
                    "((task_instance_id = ?) AND (activity_completed IS NULL))", new String[]{ Long.toString(instanceId)}, null, null, null);
            if (!cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("task_instance_id", instanceId);
                // The start time is stored in whole seconds since the epoch. For example,
                // 1,700,000,000,123 ms is stored as 1,700,000,000.
                values.put("activity_started", startedDate.getTime() / 1000);
                long _id = db.insert("daily_call_task_instance_activity_table", null, values);
                if (_id > 0) {
                    returnUri = MorpheusContract.DailyCallTaskInstanceActivityEntry.buildTaskActivityUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            } else {
                // If several open activities exist, only the first row the query returns is used.
                returnUri = MorpheusContract.DailyCallTaskInstanceActivityEntry.buildTaskActivityUri(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            }
            // The cursor is not closed if insert fails and the SQLException is thrown.
            cursor.close();
        }
        return returnUri;
    }
}
