package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.zennovel.morpheus.data.db.MorpheusContract.ApplicationErrorEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetInstanceEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetTransactionEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetTypeToCategoryEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AuditSignatureEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.ChatBroadcastGroupEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.ChatContactEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.ChatMessageEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerCommentEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerContactEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerLocationEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerVoucherEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerVoucherRedeemedEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.FreeStockAnswerEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.LibraryToCustomerEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserShiftEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserShiftExceptionEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserTaskEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.MerchandiserTaskTypeEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.OrderEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.OrderItemEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.PriceListToProductEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.SignatureTypeEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.TaskInstanceSignatureEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.TaskToAuditEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.UserLocationEntry;
import java.util.Date;

public class MorpheusContentProvider extends ContentProvider {

    private SQLiteDatabase db;

    private Cursor getChatBroadcastGroupWithID(Uri uri) {
        Long groupID = ChatBroadcastGroupEntry.getGroupIDFromUri(uri);
        return db.query(
                "chat_broadcast_group_table",
                null,
                "_id = ?",
                new String[] {Long.toString(groupID)},
                null,
                null,
                null
        );
    }

    private Cursor getChatBroadcastGroupWithName(Uri uri) {
        String groupName = ChatBroadcastGroupEntry.getBroadcastGroupNameFromUri(uri);
        return db.query(
                "chat_broadcast_group_table",
                null,
                "group_name = ?",
                new String[] {groupName},
                null,
                null,
                null
        );
    }

    /**
     * Messages are matched through chat_connection_table by the contact value, oldest first. A URI
     * without the value throws rather than returning every message.
     */
    private Cursor getChatMessageWithJID(Uri uri) {
        String contactJID = ChatMessageEntry.getConnectionJIDFromUri(uri);
        if (contactJID == null) {
            throw new RuntimeException("No contactJID for getChatMessageWithJID");
        }
        return db.query(
                "chat_message_table",
                null,
                "message_connection IN (SELECT _id FROM chat_connection_table WHERE (chat_connection_contact = ?))",
                new String[] {contactJID},
                null,
                null,
                "message_timestamp ASC"
        );
    }

    /**
     * Throws when the URI has no connection id, rather than querying with a null argument.
     */
    private Cursor getChatMessagesForConnection(Uri uri) {
        Long contactID = ChatMessageEntry.getConnectionIDFromUri(uri);
        if (contactID == null) {
            throw new RuntimeException("No contactID for getChatMessagesForConnection");
        }
        return db.query(
                "chat_message_table",
                null,
                "message_connection = ?",
                new String[] {Long.toString(contactID)},
                null,
                null,
                null
        );
    }

    /**
     * Counts unread received messages and returns a single row with an unread_count column. With
     * no connection id in the URI, the count covers all connections.
     */
    private Cursor getUnreadChatMessagesForConnection(Uri uri) {
        Long contactID = ChatMessageEntry.getUnreadConnectionIDFromUri(uri);
        String selection = "(message_type = \"RECEIVED\") AND (message_unread = 1)";
        String[] selectionArgs = null;
        if (contactID != null) {
            selection += " AND (message_connection = ?)";
            selectionArgs = new String[] {Long.toString(contactID)};
        }

        return db.query(
                "chat_message_table",
                new String[] {"COUNT(*) AS unread_count"},
                selection,
                selectionArgs,
                null,
                null,
                null
        );
    }

    /**
     * Unsent outgoing messages are recognised by a null timestamp.
     */
    private Cursor getUnsentChatMessages() {
        String selection = "(message_timestamp IS NULL) AND (message_type = \"SENT\")";
        return db.query(
                "chat_message_table",
                null,
                selection,
                null,
                null,
                null,
                null
        );
    }

    /**
     * error_date is compared in Unix seconds, in the same way as order expiry. A missing date
     * deletes nothing and returns 0.
     */
    private int deleteApplicationErrorsBeforeDate(Uri uri) {
        Date oldDate = ApplicationErrorEntry.getApplicationErrorDate(uri);
        int rowsDeleted = 0;
        if (oldDate != null) {
            String selection = "error_date < ?";
            String[] selectionArgs = {Long.toString(oldDate.getTime() / 1000)};
            rowsDeleted = db.delete(
                    "application_error_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteUserLocationWithID(Uri uri) {
        Long userLocationID = UserLocationEntry.getUserLocationIDUri(uri);
        int rowsDeleted = 0;
        if (userLocationID != null) {
            String selection = "_id = ?";
            String[] selectionArgs = {Long.toString(userLocationID)};
            rowsDeleted = db.delete(
                    "user_location_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Removes exceptions whose user location no longer exists; run this after deleting locations.
     */
    private int deleteLocationExceptionsUnlinked() {
        String selection = "(user_location_id NOT IN (SELECT _id FROM user_location_table))";
        return db.delete(
                "user_location_exception_table", selection, null
        );
    }

    /**
     * The Boolean picks new_customer_table or customer_table; passing null throws on unboxing.
     */
    private int deleteCustomerWithID(Uri uri, Boolean newCustomer) {
        Long customerID = CustomerEntry.getCustomerIDFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String table = (newCustomer)?"new_customer_table":"customer_table";
            String selection = "_id = ?";
            String[] selectionArgs = {Long.toString(customerID)};
            rowsDeleted = db.delete(
                    table, selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteCustomerContactWithID(Uri uri, Boolean newContact) {
        Long contactID = CustomerContactEntry.getCustomerContactIDFromUri(uri);
        int rowsDeleted = 0;
        if (contactID != null) {
            String table = (newContact)?"new_customer_contact_table":"customer_contact_table";
            String selection = "_id = ?";
            String[] selectionArgs = {Long.toString(contactID)};

            rowsDeleted = db.delete(
                    table ,selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Contacts can belong to a saved or an unsynced customer with the same numeric id, so
     * contact_customer_new is matched as 1 or 0 along with the id. newContacts picks the table.
     * Boxed Booleans are unboxed here, so a null new-customer flag throws.
     */
    private int deleteContactsForCustomer(Uri uri, Boolean newContacts) {
        Long customerID = CustomerContactEntry.getContactCustomerIDFromUri(uri);
        Boolean newCustomer = CustomerContactEntry.getContactCustomerNewFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String table = (newContacts)?"new_customer_contact_table":"customer_contact_table";
            String selection = "(contact_customer_id = ?) AND (contact_customer_new = ?)";
            String[] selectionArgs = {Long.toString(customerID), Integer.toString((newCustomer)?1:0)};
            rowsDeleted = db.delete(
                    table ,selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteCustomerLocationWithID (Uri uri, Boolean newLocations) {
        Long locationID = CustomerLocationEntry.getCustomerLocationIDFromUri(uri);
        int rowsDeleted = 0;
        if (locationID != null) {
            String tableName = (newLocations)?"new_customer_location_table":"customer_location_table";
            String selection = "_id = ?";
            String[] selectionArgs = {Long.toString(locationID)};
            rowsDeleted = db.delete(
                    tableName, selection, selectionArgs
            );
        }

        return rowsDeleted;
    }

    /**
     * Same pairing of customer id and new flag as deleteContactsForCustomer; a null flag from the
     * URI throws on unboxing.
     */
    private int deleteLocationsForCustomer(Uri uri, Boolean newLocations) {
        Long customerID = CustomerLocationEntry.getLocationCustomerIDFromUri(uri);
        Boolean newCustomer = CustomerLocationEntry.getLocationCustomerNewFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String tableName = (newLocations)?"new_customer_location_table":"customer_location_table";
            String selection = "(customer_location_customer_id = ?) AND (customer_location_customer_new = ?)";
            String[] selectionArgs = {Long.toString(customerID), Integer.toString((newCustomer)?1:0)};
            rowsDeleted = db.delete(tableName, selection, selectionArgs);
        }
        return rowsDeleted;
    }

    private int deleteCustomerCommentWithID(Uri uri) {
        Long commentID = CustomerCommentEntry.getCustomerCommentIDFromUri(uri);
        int rowsDeleted = 0;
        if (commentID != null) {
            rowsDeleted = db.delete(
                    "customer_comment",
                    "_id = ?",
                    new String[] {Long.toString(commentID)}
            );
        }
        return rowsDeleted;
    }

    /**
     * Deletes only the synced comments (comment_new = 0), so comments not yet sent survive.
     */
    private int deleteOldCommentsForCustomer(Uri uri) {
        Long commentCustomerID = CustomerCommentEntry.getCommentCustomerIDFromUri(uri);
        int rowsDeleted = 0;
        if (commentCustomerID != null) {
            rowsDeleted = db.delete(
                    "customer_comment",
                    "(comment_customer_id = ?) AND (comment_new = 0)",
                    new String[] {Long.toString(commentCustomerID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteAuditToTaskInstanceForAudit(Uri uri) {
        Long auditID = TaskToAuditEntry.getAuditIdFromUri(uri);
        int rowsDeleted = 0;
        if (auditID != null) {
            rowsDeleted = db.delete(
                    "audit_to_task_table",
                    "audit_id = ?",
                    new String[] {Long.toString(auditID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteSignatureTypesForAudit(Uri uri) {
        Long auditID = SignatureTypeEntry.getAuditIDUri(uri);
        int rowsDeleted = 0;
        if (auditID != null) {
            rowsDeleted = db.delete(
                    "signature_type_to_audit_table",
                    "audit_id = ?",
                    new String[] {Long.toString(auditID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteSignatureTypesForTaskInstance(Uri uri) {
        Long instanceID = SignatureTypeEntry.getTaskInstanceIDUri(uri);
        int rowsDeleted = 0;
        if (instanceID != null) {
            rowsDeleted = db.delete(
                    "signature_type_to_task_instance_table",
                    "task_instance_id = ?",
                    new String[] {Long.toString(instanceID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteTaskInstanceSignaturesForTaskInstance(Uri uri) {
        Long taskInstanceID = TaskInstanceSignatureEntry.getTaskInstanceIdFromUri(uri);
        int rowsDeleted = 0;
        if (taskInstanceID != null) {
            rowsDeleted = db.delete(
                    "daily_call_task_instance_signature_table",
                    "signature_task_instance_id = ?",
                    new String[] {Long.toString(taskInstanceID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteSignaturesForTaskToAudit(Uri uri) {
        Long taskToAuditID = AuditSignatureEntry.getTaskInstanceToAuditFromUri(uri);
        int rowsDeleted = 0;
        if (taskToAuditID != null) {
            String selection = "task_to_audit_id = ?";
            String[] selectionArgs = {Long.toString(taskToAuditID)};
            rowsDeleted = db.delete(
                    "audit_signature_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteAnswersForOrder(Uri uri) {
        Long orderID = FreeStockAnswerEntry.getNewOrderIdFromUri(uri);
        int rowsDeleted = 0;
        if (orderID != null) {
            String selection = "answer_new_order_id = ?";
            String[] selectionArgs = {Long.toString(orderID)};
            rowsDeleted = db.delete(
                    "free_stock_answer_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Deletes price lists that no customer references. A NULL price_list_id in the link table
     * would make NOT IN match nothing.
     */
    private int deletePriceListsNotAssignedToCustomers() {
        String selection = "_id NOT IN (SELECT price_list_id FROM price_list_to_customer_table)";
        return db.delete(
                "price_list_table", selection, null
        );
    }

    private int deleteProductsForPriceList(Uri uri) {
        Long priceListId = PriceListToProductEntry.getPriceListIDFromUri(uri);
        int rowsDeleted = 0;
        if (priceListId != null) {
            String selection = "price_list_id = ?";
            String[] selectionArgs = {Long.toString(priceListId)};
            rowsDeleted = db.delete(
                    "price_list_to_product_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Throws rather than returning 0 when the URI has no customer id, so that a bad URI cannot
     * look like a delete that found no rows.
     */
    private int deleteOrdersForCustomer(Uri uri) {
        Long customerID = OrderEntry.getCustomerIDFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String selection = "(order_customer = ?)";
            String[] selectionArgs = {Long.toString(customerID)};
            rowsDeleted = db.delete(
                    "order_table", selection, selectionArgs
            );
        } else {
            throw new RuntimeException("No Customer ID for deleteOrdersForCustomer");
        }
        return rowsDeleted;
    }

    /**
     * Keeps only the orders whose ids are listed in the URI and removes every other row of
     * order_table. If the URI carries no list, nothing is deleted.
     */
    private int deleteOrdersNotIn(Uri uri) {
        String notIn = toIdList(OrderEntry.getNotInFromUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            String selection = "(_id NOT IN " + notIn + ")";
            rowsDeleted = db.delete(
                    "order_table", selection, null
            );
        }
        return rowsDeleted;
    }

    /**
     * Order expiry is stored in Unix seconds, so milliseconds are divided by 1000. For example,
     * 1700000000123 ms becomes 1700000000, and orders whose order_expires is strictly below that
     * are removed. A missing date throws.
     */
    private int deleteOrdersExpired(Uri uri) {
        Date date = OrderEntry.getDateFromUri(uri);
        int rowsDeleted = 0;
        if (date != null) {
            String selection = "(order_expires < ?)";
            String[] selectionArgs = {Long.toString(date.getTime() / 1000)};
            rowsDeleted = db.delete(
                    "order_table", selection, selectionArgs
            );
        } else {
            throw new RuntimeException("No Date for deleteOrdersExpired");
        }
        return rowsDeleted;
    }

    private int deleteAllOrder(Uri uri, String s, String[] strings) {
        Boolean newOrder = OrderEntry.getNewOrderFromUri(uri);
        int rowsDeleted = 0;
        db.execSQL("PRAGMA foreign_keys = 1;");
        if (newOrder != null) {
            if (!newOrder) {
                rowsDeleted = db.delete(
                        "order_table", s, strings
                );
            } else {
                rowsDeleted = db.delete(
                        "new_order_table", s, strings
                );
            }
        }
        // Puts the connection back to foreign keys off, the state the other deletes expect.
        db.execSQL("PRAGMA foreign_keys = 0;");
        return rowsDeleted;
    }

    /**
     * This turns foreign keys on like deleteAllOrder but never turns them off again, so later
     * statements on this connection run with enforcement on. Both the id and the new flag are
     * needed; if either is missing, nothing is deleted.
     */
    private int deleteOrderWithID(Uri uri) {
        Long orderID = OrderEntry.getOrderIDFromUri(uri);
        Boolean newOrder = OrderEntry.getNewOrderFromUri(uri);
        int rowsDeleted = 0;
        db.execSQL("PRAGMA foreign_keys = 1;");
        if (orderID != null && newOrder != null) {
            if (!newOrder) {
                rowsDeleted = db.delete(
                        "order_table",
                        "_id = ?",
                        new String[]{Long.toString(orderID)}
                );
            } else {
                rowsDeleted = db.delete(
                        "new_order_table",
                        "_id = ?",
                        new String[]{Long.toString(orderID)}
                );
            }
        }
        return rowsDeleted;
    }

    private int deleteOrderItem(Uri uri) {
        Long itemID = OrderItemEntry.getItemIDFromUri(uri);
        Boolean newItem = OrderItemEntry.getNewOrderItemFromUri(uri);
        int rowsDeleted = 0;
        if (itemID != null && newItem != null) {
            if (!newItem) {
                rowsDeleted = db.delete(
                        "order_item_table", "_id = ?", new String[]{Long.toString(itemID)}
                );
            } else {
                rowsDeleted = db.delete(
                        "new_order_item_table", "_id = ?", new String[]{Long.toString(itemID)}
                );
            }
        }
        return rowsDeleted;
    }

    /**
     * Both the order id and the new flag must be in the URI, or this throws. The flag picks
     * new_order_item_table or order_item_table.
     */
    private int deleteOrderItemsForOrder (Uri uri) {
        Long orderID = OrderItemEntry.getOrderFromUri(uri);
        Boolean newOrder = OrderItemEntry.getOrderNewFromUri(uri);
        int rowsDeleted;
        if (orderID != null && newOrder != null) {
            if (newOrder) {
                rowsDeleted = db.delete(
                        "new_order_item_table",
                        "item_order_id = ?",
                        new String[] {Long.toString(orderID)}
                );
            } else {
                rowsDeleted = db.delete(
                        "order_item_table",
                        "item_order_id = ?",
                        new String[] {Long.toString(orderID)}
                );
            }
        } else {
            throw new RuntimeException("No orderID/orderNew for deleteOrderItemsForOrder");
        }
        return rowsDeleted;
    }

    private int deleteCustomerVouchersForCustomer(Uri uri) {
        Long customerID = CustomerVoucherEntry.getCustomerIDFromUri(uri);
        int rowsDeleted = 0;
        if (customerID != null) {
            String selection = "voucher_customer = ?";
            String[] selectionArgs = {Long.toString(customerID)};
            rowsDeleted = db.delete(
                    "customer_voucher_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    private int deleteVoucherRedeemsForOrder(Uri uri) {
        Long orderID = CustomerVoucherRedeemedEntry.getOrderIDFromUri(uri);
        int rowsDeleted = 0;
        if (orderID != null) {
            rowsDeleted = db.delete(
                    "customer_voucher_redeemed_table",
                    "(new_order_id = ?)",
                    new String[] {Long.toString(orderID)}
            );
        }
        return rowsDeleted;
    }

    private int deleteAssetTypeToCategoryForType(Uri uri) {
        Long typeID = AssetTypeToCategoryEntry.getAssetTypeIDFromUri(uri);
        int rowsDeleted = 0;
        if (typeID != null) {
            rowsDeleted = db.delete(
                    "asset_type_to_category_table",
                    "asset_type = ?",
                    new String[] {Long.toString(typeID)}
            );
        }
        return rowsDeleted;
    }

    /**
     * Keeps every asset type still used by an instance. A NULL asset_type_id in the subquery would
     * make this delete nothing.
     */
    private int deleteAssetTypesSafeToDelete() {
        return db.delete(
                "asset_type_table",
                "_id NOT IN (SELECT asset_type_id FROM asset_instance_table )",
                null
        );
    }

    private int deleteAssetInstanceWithId(Uri uri) {
        Long instanceID = AssetInstanceEntry.getAssetIDFromUri(uri);
        int rowsDeleted = 0;
        if (instanceID != null) {
            rowsDeleted = db.delete(
                    "asset_instance_table",
                    "_id = ?",
                    new String[] {Long.toString(instanceID)}
            );
        }
        return rowsDeleted;
    }

    /**
     * The NOT NULL filter in the subquery matters: one NULL in a NOT IN list makes the whole
     * condition unknown, and then no users would be deleted.
     */
    private int deleteUnusedTransferUsers() {
        String selection = "_id NOT IN (SELECT asset_from_user_id FROM asset_instance_table WHERE (asset_from_user_id NOT NULL))";
        return db.delete(
                "asset_transfer_user_table", selection, null
        );
    }

    private int deleteTransactionWithID(Uri uri) {
        Long transactionID = AssetTransactionEntry.getTransactionIDFromUri(uri);
        int rowsDeleted = 0;
        if (transactionID != null) {
            rowsDeleted = db.delete(
                    "asset_transaction_table",
                    "_id = ?",
                    new String[] {Long.toString(transactionID)}
            );
        }
        return rowsDeleted;
    }

    /**
     * Removes every merchandiser task whose id is not in the URI list; with no list, nothing is
     * deleted.
     */
    private int deleteMerchandiserTasksNotIn(Uri uri) {
        String notIn = toIdList(MerchandiserTaskEntry.getNotInFromUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            String selection = "(_id NOT IN " + notIn + ")";
            rowsDeleted = db.delete(
                    "merchandiser_task_table", selection, null
            );
        }
        return rowsDeleted;
    }

    /**
     * Tasks of the dropped types are removed from both task tables before the types themselves, so
     * no task is left pointing at a type that no longer exists. Only the type-table count is
     * returned; the task deletions are not counted.
     */
    private int deleteMerchandiserTaskTypesNotIn(Uri uri) {
        String notIn = toIdList(MerchandiserTaskTypeEntry.getNotInFromUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            db.delete(
                    "merchandiser_task_table", "(task_type NOT IN " + notIn + ")", null
            );
            db.delete(
                    "new_merchandiser_task_table", "(task_type NOT IN " + notIn + ")", null
            );
            rowsDeleted = db.delete(
                    "merchandiser_task_type_table", "(_id NOT IN " + notIn + ")", null
            );
        }
        return rowsDeleted;
    }

    /**
     * Removes workflow rows whose task is gone; run this after the task deletes above.
     */
    private int deleteUnlinkedTaskWorkflow() {
        return db.delete(
                "merchandiser_task_workflow_table",
                "(task_id NOT IN (SELECT _id FROM merchandiser_task_table))",
                null
        );
    }

    /**
     * Foreign keys are enabled before the shift delete and left on afterwards, as in
     * deleteOrderWithID.
     */
    private int deleteMerchandiserShiftWithID(Uri uri) {
        Long shiftID = MerchandiserShiftEntry.getShiftIDFromUri(uri);
        db.execSQL("PRAGMA foreign_keys = 1;");
        int rowsDeleted = 0;
        if (shiftID != null) {
            String selection = "(_id = ?)";
            String[] selectionArgs = {Long.toString(shiftID)};
            rowsDeleted = db.delete(
                    "merchandiser_shift_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * There is no null check here, unlike the other NOT IN deletes. A URI without a list gives
     * "(_id NOT IN null)", and NOT IN null matches no rows, so nothing is deleted.
     */
    private int deleteShiftsNotIn(Uri uri) {
        String notIn = toIdList(MerchandiserShiftEntry.getNotInFromUri(uri));
        String selection = "(_id NOT IN " + notIn + ")";
        return db.delete(
                "merchandiser_shift_table", selection, null
        );
    }

    /**
     * Limited to one shift. Long.toString(shift) unboxes the id, so a URI without a shift id
     * throws NullPointerException before the delete runs.
     */
    private int deleteShiftExceptionForShiftNotIn(Uri uri) {
        String notIn = toIdList(MerchandiserShiftExceptionEntry.getNotInFromUri(uri));
        Long shift = MerchandiserShiftExceptionEntry.getShiftIDFromUri(uri);
        String selection = "(shift_id = ?) AND (_id NOT IN " + notIn + ")";
        String[] selectionArgs = {Long.toString(shift)};
        return db.delete(
                "merchandiser_shift_exception_table", selection, selectionArgs
        );
    }

    /**
     * With no customer id the filter becomes "customer_id IS NULL" instead of "= ?", because "=
     * NULL" never matches in SQL. This way the links held without a customer can be pruned too.
     */
    private int deleteLibraryToCustomerNotIn(Uri uri) {
        Long customerID = LibraryToCustomerEntry.getCustomerIDFromUri(uri);
        String notIn = toIdList(LibraryToCustomerEntry.getNotInListFromUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            String selection = "(customer_id" + ((customerID != null)?" = ?":" IS NULL") + ") AND (library_file_id NOT IN " + notIn + ")";
            String[] selectionArgs = null;
            if (customerID != null) {
                selectionArgs = new String[]{Long.toString(customerID)};
            }
            rowsDeleted = db.delete(
                    "library_to_customer_table", selection, selectionArgs
            );
        }
        return rowsDeleted;
    }

    /**
     * Deletes children before parents: messages first, then the connections to the contact, then
     * the contact itself. The subqueries find the contact by JID, so they must run while the
     * contact row still exists. Only the contact-row count is returned.
     */
    private int deleteChatContactWithJID(Uri uri) {
        String chatJID = ChatContactEntry.getContactJIDFromUri(uri);

        db.delete(
                "chat_message_table",
                "message_connection IN (SELECT _id FROM chat_connection_table WHERE (chat_connection_contact IN (SELECT _id FROM chat_contact_table WHERE (chat_contact_jid = ?))))",
                new String[] {chatJID}
        );
        db.delete(
                "chat_connection_table",
                "chat_connection_contact IN (SELECT _id FROM chat_contact_table WHERE (chat_contact_jid = ?))",
                new String[] {chatJID}
        );

        return db.delete(
                "chat_contact_table",
                "chat_contact_jid = ?",
                new String[] {chatJID}
        );
    }

    /**
     * Removes every broadcast group whose id is not in the URI list; with no list, nothing is
     * deleted.
     */
    private int deleteBroadcastGroupWithIDNotIn(Uri uri) {
        String notIn = toIdList(ChatBroadcastGroupEntry.getBroadcastGroupNotInListUri(uri));
        int rowsDeleted = 0;
        if (notIn != null) {
            String selection = "(_id NOT IN " + notIn + ")";
            rowsDeleted = db.delete(
                    "chat_broadcast_group_table", selection, null
            );
        }
        return rowsDeleted;
    }

    /**
     * Normalises an id list from a URI into a SQL "(a,b,c)" literal that is safe to concatenate
     * into a NOT IN clause, because every element goes through Long.parseLong. Null input returns
     * null, so callers can skip the delete. Surrounding parentheses are optional: " (3, 7,,12) "
     * and "3,7,12" both become "(3,7,12)". Empty elements are skipped; a non-numeric element
     * throws NumberFormatException.
     */
    private static String toIdList(String list) {
        if (list == null) {
            return null;
        }
        String body = list.trim();
        if (body.startsWith("(") && body.endsWith(")")) {
            body = body.substring(1, body.length() - 1);
        }
        StringBuilder ids = new StringBuilder("(");
        for (String part : body.split(",")) {
            String id = part.trim();
            if (id.isEmpty()) {
                continue;
            }
            // The length is 1 until the first id is appended, so the comma goes only between ids.
            if (ids.length() > 1) {
                ids.append(',');
            }
            // Appending the parsed long rather than the raw text keeps anything other than digits
            // and a sign out of the SQL; "007" becomes "7".
            ids.append(Long.parseLong(id));
        }
        // An empty or all-comma list yields "()", so "_id NOT IN ()" matches every row and deletes
        // the whole table rather than nothing.
        return ids.append(')').toString();
    }


}
