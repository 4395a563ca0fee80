package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.zennovel.morpheus.data.async_loaders.assets.AssetInstanceLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MorpheusContentProvider extends ContentProvider {

    // Local database
    private SQLiteDatabase db;


    // REQUEST-URI QUERIES:

    // Asset Type Queries:
    private Cursor getAssetTypesIn(Uri uri, String[] projection, String sortOrder){
        String assetTypeIDs = MorpheusContract.AssetTypeEntry.getAssetTypeIDInStringFromURI(uri);
        if (assetTypeIDs == null){
            throw(new RuntimeException("Tried Query getAssetTypesIn with no Asset Type IDs"));
        }
        List<String> idArgs = new ArrayList<>();
        // buildInList fills idArgs in the same order as the "?" marks it returns, so the array
        // passed below lines up with the placeholders.
        String selection = "_id IN " + buildInList(assetTypeIDs, idArgs);

        return db.query("asset_type_table",
                projection,
                selection,
                idArgs.size() > 0 ? idArgs.toArray(new String[0]) : null,
                null,
                null,
                sortOrder);
    }

    /**
     * Turns a comma list such as "(3, 7,,9)" into "(?,?,?)" and appends "3", "7" and "9" to args
     * in order, so the values are bound, not spliced into the SQL. One pair of outer parentheses
     * is stripped; blank elements are dropped. An empty or all-blank list yields "()", and args
     * gets nothing.
     */
    private static String buildInList(String list, List<String> args){
        String inner = list.trim();
        // Only a leading "(" together with a trailing ")" is stripped; a lone bracket on one side
        // stays part of the first or last value.
        if (inner.startsWith("(") && inner.endsWith(")")){
            inner = inner.substring(1, inner.length() - 1);
        }
        List<String> placeholders = new ArrayList<>();
        for (String element : inner.split(",")){
            String value = element.trim();
            if (!value.isEmpty()){
                placeholders.add("?");
                // Args are appended after whatever the caller already put in the list, so the
                // placeholders must come after any "?" the caller wrote earlier in its selection.
                args.add(value);
            }
        }
        return "(" + TextUtils.join(",", placeholders) + ")";
    }

    private Cursor getAssetTypesAvailable (Uri uri, String[] projection, String sortOrder){
        // Only types that have at least one asset instance.
        String selection = "_id IN (SELECT asset_type_id FROM asset_instance_table)";
        Cursor returnCursor = db.query("asset_type_table",
                projection,
                selection,
                null,
                null,
                null,
                sortOrder);

        return returnCursor;
    }

    /**
     * Returns one row with one column, serializable_count, counting types flagged serialized.
     */
    private Cursor getSerializableAssetTypesCount (){
        String COUNT = "serializable_count";
        String selection = "asset_type_serialized = 1";
        String[] projection = {"COUNT(*) AS " + COUNT};
        return db.query("asset_type_table",
                projection,
                selection,
                null,
                null,
                null,
                null);
    }



    // Asset Instance Queries:
    private Cursor getAssetInstanceWithSerial (Uri uri){
        String serialNumber = MorpheusContract.AssetInstanceEntry.getAssetSerialFromUri(uri);
        if (serialNumber == null){
            throw (new RuntimeException("Function getAssetInstanceWithSerial Uri Parameters not passed."));
        }

        String selection = "(asset_serial = ?)";
        String[] selectionArgs = new String[]{serialNumber};

        return db.query("asset_instance_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }

    private Cursor getAssetInstancesWithType(Uri uri, String[] projection, String sortOrder){
        Long assetTypeID = MorpheusContract.AssetInstanceEntry.getAssetTypeIDFromUri(uri);

        String selection = null;
        String[] selectionArgs = null;

        // With no type ID in the URI the query has no selection and returns every asset instance.
        if (assetTypeID != null){
            selectionArgs = new String[]{Long.toString(assetTypeID)};
            selection = "(asset_type_id = ?)";
        }

        return db.query("asset_instance_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getAssetInstancesForCustomer(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.AssetInstanceEntry.getCustomerIDFromUri(uri);
        String selection = null;
        String[] selectionArgs = null;

        if (customerID != null){
            selectionArgs = new String[]{Long.toString(customerID)};
            // Assets with no customer are shared, so they are returned for every customer as well
            // as the customer's own.
            selection = "(asset_customer_id = ?) OR (asset_customer_id IS NULL)";
        };

        return db.query("asset_instance_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getAssetInstancesForCustomerFiltered(Uri uri, String[] projection, String sortOrder){
        Long userID = MorpheusContract.AssetInstanceEntry.getUserIDFromUri(uri);
        Long customerID = MorpheusContract.AssetInstanceEntry.getCustomerIDFromUri(uri);
        AssetInstanceLoader.AssetStatusFilter statusFilter = MorpheusContract.AssetInstanceEntry.getAssetStatusFilterFromUri(uri);
        Long typeID = MorpheusContract.AssetInstanceEntry.getAssetTypeIDFromUri(uri);
        Long categoryID = MorpheusContract.AssetInstanceEntry.getAssetCategoryIDFromUri(uri);

        List<String> whereClause = new ArrayList<>();
        List<String> whereArgs = new ArrayList<>();

        if (customerID != null){
            whereClause.add("((asset_customer_id = ?) OR (asset_customer_id IS NULL))");
            whereArgs.add(Long.toString(customerID));
        }

        // Status identifiers are written into the SQL as double-quoted literals, not bound
        // arguments, so no whereArgs entry is added for them; the "?" count stays equal to
        // whereArgs only while that holds. A null statusFilter makes this switch throw
        // NullPointerException.
        switch (statusFilter){
            case FILTER_AVAILABLE:
                whereClause.add("((asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_AVAILABLE.getIdentifier() + "\") OR (" +
                            "asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_DISCOVERED.getIdentifier() + "\") OR (" +
                            "asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_RECALLED.getIdentifier() + "\")" +
                        ")");
                break;
            case FILTER_COMPULSORY:
                // The compulsory filter needs both IDs; with a customer ID it also adds a second
                // "asset_customer_id = ?" on top of the clause above, so two copies of the
                // customer ID end up in whereArgs.
                if ((userID != null) && (customerID != null)) {
                    whereClause.add("(((" +
                            "asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_AVAILABLE.getIdentifier() + "\") OR (" +
                            "asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_DISCOVERED.getIdentifier() + "\")) AND (" +
                            "asset_user_id = ?) AND (" +
                            "asset_customer_id = ?)" +
                            ")");

                    // Order matters: user ID then customer ID, matching the two "?" in the clause
                    // just added, after any customer arg already pushed.
                    whereArgs.add(Long.toString(userID));
                    whereArgs.add(Long.toString(customerID));
                } else {
                    throw (new RuntimeException("Requested Compulsory Assets without User or Customer ID"));
                }
                break;
            case FILTER_PLACED:
                whereClause.add("(asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_PLACED.getIdentifier() + "\")");
                break;
            case FILTER_RECALLED:
                whereClause.add("(asset_status = \"" + AssetInstanceClass.AssetStatus.STATUS_RECALLED.getIdentifier() + "\")");
                break;
            default:
                break;
        }

        if (typeID != null){
            whereClause.add("(asset_type_id = ?)");
            whereArgs.add(Long.toString(typeID));
        }

        if (categoryID != null){
            whereClause.add("(asset_type_id IN (SELECT asset_type FROM asset_type_to_category_table " +
                    "WHERE (asset_category = ?)" +
                    "))");
            whereArgs.add(Long.toString(categoryID));
        }

        // With no filters at all, every asset instance is returned.
        return db.query("asset_instance_table",
                projection,
                whereClause.size() > 0 ? TextUtils.join(" AND ", whereClause) : null,
                whereArgs.size() > 0 ? whereArgs.toArray(new String[0]) : null,
                null,
                null,
                sortOrder);
    }

    private Cursor getAssetInstancesWithImagesToDownload(){
        // Rows that have a server image but no local copy yet.
        String selection = "(asset_image_server NOT NULL) AND (asset_image IS NULL)";

        return db.query("asset_instance_table",
                null,
                selection,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getAssetInstanceForUserNotIn(Uri uri, String[] projection, String sortOrder){
        Long userID = MorpheusContract.AssetInstanceEntry.getUserIDFromUri(uri);
        String notInList = MorpheusContract.AssetInstanceEntry.getNotInFromUri(uri);

        if ((userID != null) && (notInList != null)){
            // The user ID is added before buildInList runs, because "asset_user_id = ?" comes
            // ahead of the NOT IN placeholders in the selection string.
            List<String> argList = new ArrayList<>();
            argList.add(Long.toString(userID));
            String selection = "(asset_user_id = ?) AND (" +
                        "_id NOT IN " + buildInList(notInList, argList) +
                    ")";
            String[] selectionArgs = argList.toArray(new String[0]);

            return db.query("asset_instance_table",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
        } else {
            throw(new RuntimeException("No userID/notInList for getAssetInstanceForUserNotIn"));
        }
    }

    private Cursor getAssetInstanceForCustomerNotIn(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.AssetInstanceEntry.getCustomerIDFromUri(uri);
        String notInList = MorpheusContract.AssetInstanceEntry.getNotInFromUri(uri);

        if ((customerID != null) && (notInList != null)){
            // The customer ID goes in first for the same reason: its "?" precedes the NOT IN list
            // in the selection.
            List<String> argList = new ArrayList<>();
            argList.add(Long.toString(customerID));
            String selection = "(asset_customer_id = ?) AND (" +
                    "_id NOT IN " + buildInList(notInList, argList) +
                    ")";
            String[] selectionArgs = argList.toArray(new String[0]);

            return db.query("asset_instance_table",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder);
        } else {
            throw(new RuntimeException("No customerID/notInList for getAssetInstanceForCustomerNotIn"));
        }

    }



    // Transfer User Queries:
    private Cursor getTransferUserSearch(Uri uri, String sortOrder){
        List<String> searchElements = MorpheusContract.AssetTransferUserEntry.getSearchArrayFromUri(uri);

        List<String> whereStatements = new ArrayList<>();
        List<String> whereArgs = new ArrayList<>();
        // Every search word must appear somewhere in the name (terms are ANDed). A "%" or "_"
        // inside a word still acts as a LIKE wildcard. With no words, all transfer users are
        // returned.
        for (String element : searchElements){
            String comparisonString = "(transfer_user_name LIKE ?)";
            whereStatements.add(comparisonString);
            whereArgs.add("%" + element + "%");
        }

        String selection = null;
        String[] selectionArgs = null;
        if (whereStatements.size() > 0) {
            selection = "(" + TextUtils.join(" AND ", whereStatements) + ")";
            selectionArgs = whereArgs.toArray(new String[0]);
        }

        return db.query("asset_transfer_user_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
    }



    // Asset Transaction Queries:
    private Cursor getAssetTransactionsForAssetInstance(Uri uri, String[] projection, String sortOrder){
        Long instanceID = MorpheusContract.AssetTransactionEntry.getAssetInstanceIDFromUri(uri);
        String selection = null;
        String[] selectionArgs = null;
        // Throws before querying if the URI has no asset instance ID.
        if (instanceID != null){
            selection = "(transaction_asset_id = ?)";
            selectionArgs = new String[]{Long.toString(instanceID)};
        } else {
            throw(new RuntimeException("DB Query getAssetTransactionsForAssetInstance without assetInstanceID"));
        }

        return db.query("asset_transaction_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
    }



    // Merchandiser Task Queries:
    private Cursor getMerchandiserTaskWithID(Uri uri){
        Long taskId = MorpheusContract.MerchandiserTaskEntry.getTaskIDFromUri(uri);

        if (taskId == null){
            throw(new RuntimeException("No taskID for getMerchandiserTaskWithID"));
        }

        String selection = "_id = ?";
        String[] selectionArgs = {Long.toString(taskId)};

        return db.query("merchandiser_task_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }

    /**
     * taskNew picks the table and also drops the archived filter; new tasks are queried without
     * task_archived. A null taskNew unboxes and throws NullPointerException.
     */
    private Cursor getMerchandiserTaskForCustomer(Uri uri, String[] projection, String sortOrder, Boolean taskNew){
        Long customerID = MorpheusContract.MerchandiserTaskEntry.getCustomerFromUri(uri);
        String selection;

        if (taskNew){
            selection = "(task_customer = ?)";
        } else {
            selection = "(task_customer = ?)" +
                       " AND (task_archived = 0)";
        }

        if (customerID == null){
            throw(new RuntimeException("No customerID for getMerchandiserTaskForCustomer"));
        }

        String table = (taskNew) ? "new_merchandiser_task_table" : "merchandiser_task_table";
        String[] selectionArgs = {Long.toString(customerID)};

        return db.query(table,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getMerchandiserTaskForCustomerComplete(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.MerchandiserTaskEntry.getCustomerFromUri(uri);
        Boolean Complete = MorpheusContract.MerchandiserTaskEntry.getCompleteFromUri(uri);
        List<String> whereClause = new ArrayList<>();
        String[] selectionArgs = null;

        // selectionArgs is only set when a customer ID exists, and the customer clause is the only
        // one holding a "?".
        if (customerID != null){
            whereClause.add("(task_customer = ?)");
            selectionArgs = new String[] {Long.toString(customerID)};
        }
        if (Complete != null){
            // A task counts as complete once a workflow entry has reached status 2 or higher
            String completedStatements = "(task_status >= 2)";
            String completedSubQuery = "(_id IN (SELECT task_id" +
                    " FROM merchandiser_task_workflow_table" +
                    " WHERE " + completedStatements + "))";
            String incompleteSubQuery = "(_id NOT IN (SELECT task_id" +
                    " FROM merchandiser_task_workflow_table" +
                    " WHERE " + completedStatements + "))";

            // Complete true keeps tasks with at least one workflow row at status 2 or above; false
            // keeps tasks with no such row, including tasks with no workflow rows at all.
            whereClause.add((Complete) ? completedSubQuery : incompleteSubQuery);
        }

        // Always added last, so the joined selection is never empty and archived tasks never
        // appear.
        whereClause.add("(task_archived = 0)");

        String selection = TextUtils.join(" AND ", whereClause);

        return db.query("merchandiser_task_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getMerchandiserTaskForCustomerDates(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.MerchandiserTaskEntry.getCustomerFromUri(uri);
        Boolean taskNew = MorpheusContract.MerchandiserTaskEntry.getTaskNew(uri);
        Date startDate = MorpheusContract.MerchandiserTaskEntry.getStartDate(uri);
        Date endDate = MorpheusContract.MerchandiserTaskEntry.getEndDate(uri);
        List<String> whereArray = new ArrayList<>();
        List<String> whereArgList = new ArrayList<>();

        if (customerID != null){
            whereArray.add("(task_customer = ?)");
            whereArgList.add(Long.toString(customerID));
        }
        // Dates are bound as whole seconds, e.g. a Date of 1500000000123 ms becomes "1500000000".
        // Both dates are needed; if only one is given, no date range is applied. Both bounds are
        // inclusive.
        if ((startDate != null) && (endDate != null)){
            whereArray.add("(task_created >= ?)");
            whereArray.add("(task_created <= ?)");
            whereArgList.add(Long.toString(startDate.getTime()/1000));
            whereArgList.add(Long.toString(endDate.getTime()/1000));
        }
        String[] whereArgs = null;
        if (whereArgList.size() > 0){
            whereArgs = new String[whereArgList.size()];
            for (int i=0; i<whereArgList.size(); i++){
                whereArgs[i] = whereArgList.get(i);
            }
        }
        // With no customer and no dates this joins to "", which the query treats as no filter.
        String whereStatement = TextUtils.join(" AND ", whereArray);

        // A missing taskNew defaults to the new-task table.
        return db.query((taskNew == null || taskNew) ? "new_merchandiser_task_table" : "merchandiser_task_table",
                projection,
                whereStatement,
                whereArgs,
                null,
                null,
                sortOrder
        );
    }

    private Cursor getMerchandiserTaskWithImageForDownload(){
        String selection = "(task_image IS NULL) AND (task_image_server_URL NOT NULL)";

        return db.query("merchandiser_task_table",
                null,
                selection,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getMerchandiserTaskForArchiveUpload(){
        String selection = "task_archived = 1";

        return db.query("merchandiser_task_table",
                null,
                selection,
                null,
                null,
                null,
                null
        );
    }



    // Merchandiser Task Workflow Queries:
    private Cursor getMerchandiserTaskWorkflowForTask(Uri uri, String sortOrder){
        Long taskID = MorpheusContract.MerchandiserTaskWorkflowEntry.getTaskIDFromUri(uri);

        if (taskID == null){
            throw(new RuntimeException("No taskID for getMerchandiserTaskWorkflowForTask"));
        }

        String selection = "task_id = ?";
        String[] selectionArgs = {Long.toString(taskID)};

        return db.query("merchandiser_task_workflow_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getMerchandiserTaskWorkflowForTaskUser(Uri uri){
        Long taskID = MorpheusContract.MerchandiserTaskWorkflowEntry.getTaskIDFromUri(uri);
        Long userID = MorpheusContract.MerchandiserTaskWorkflowEntry.getUserIDFromUri(uri);

        if ((taskID == null) || (userID == null)){
            throw(new RuntimeException("No taskID/userID for getMerchandiserTaskWorkflowForTaskUser"));
        }

        String selection = "(task_id = ?) AND " +
                            "(user_id = ?)";
        String[] selectionArgs = {Long.toString(taskID), Long.toString(userID)};

        return db.query("merchandiser_task_workflow_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }

    /**
     * Workflow rows whose task no longer exists in merchandiser_task_table.
     */
    private Cursor getMerchandiserTaskWorkflowUnlinked(){
        String selection = "(task_id NOT IN (SELECT _id" +
                " FROM merchandiser_task_table))";

        return db.query("merchandiser_task_workflow_table",
                null,
                selection,
                null,
                null,
                null,
                null);
    }

    private Cursor getMerchandiserTaskWorkflowForImageDownload(){
        String selection = "(task_user_image IS NULL) AND (" +
                        "task_user_image_server NOT NULL)";

        return db.query("merchandiser_task_workflow_table",
                null,
                selection,
                null,
                null,
                null,
                null);

    }



    // Merchandiser Shift Queries:
    private Cursor getUnresolvedMerchandiserShifts(String[] projection){
        String selection = "(shift_resolution IS NULL)";

        return db.query("merchandiser_shift_table",
                projection,
                selection,
                null,
                null,
                null,
                null);
    }

    private Cursor getInboxMerchandiserShifts(String[] projection){
        // Inbox holds completed shifts awaiting resolution plus uncompleted shifts the user has
        // not yet viewed.
        String statement1 = "((shift_completed = 1) AND (" +
                "shift_resolution IS NULL))";
        String statement2 = "((shift_completed = 0) AND (" +
                "shift_viewed = 0))";
        String selection = statement1 + " OR " + statement2;

        return db.query("merchandiser_shift_table",
                projection,
                selection,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getShiftForSubmission(String[] projection){
        // Resolved shifts whose resolution has not been submitted yet.
        String selection = "(shift_resolution NOT NULL) AND (" +
                "resolution_submitted = 0)";

        return db.query("merchandiser_shift_table",
                projection,
                selection,
                null,
                null,
                null,
                null
        );
    }



    // Merchandiser Shift Exception Queries:
    private Cursor getShiftExceptionsForShift(Uri uri){
        Long shiftID = MorpheusContract.MerchandiserShiftExceptionEntry.getShiftIDFromUri(uri);

        if (shiftID == null){
            throw(new RuntimeException("No shiftID for getShiftExceptionsForShift"));
        }

        String selection = "(shift_id = ?)";
        String[] selectionArgs = {Long.toString(shiftID)};

        return db.query("merchandiser_shift_exception_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }



    // LibraryFile Queries
    private Cursor getLibraryFilesForCustomerInCategory(Uri uri, String[] projection, String sortOrder){
        Long customerID = MorpheusContract.LibraryFileEntry.getCustomerFromUri(uri);
        Long categoryID = MorpheusContract.LibraryFileEntry.getCategoryFromUri(uri);

        // The customer clause switches between "= ?" and "IS NULL"; with no customer the query
        // lists only files not linked to any customer, and the argument array below drops its
        // first element so the "?" count still matches.
        String LibraryFileIDleftArray = "(_id IN (" +
                    "SELECT library_file_id" +
                    " FROM library_to_customer_table" +
                    " WHERE (customer_id" +
                                    ((customerID != null) ? " = ?)" : " IS NULL)") +
                ")) AND" +
                " (_id IN" +
                " (SELECT library_file_id" +
                " FROM library_to_category_table" +
                " WHERE (category_id = ?)" +
                "))";

        // Checked after the selection is built but before the args, since Long.toString on a null
        // categoryID would fail below.
        if (categoryID == null) {
            throw(new RuntimeException("No categoryID for getLibraryFilesForCustomerInCategory"));
        }

        String selection = LibraryFileIDleftArray;
        // The customer ID must come first: its "?" sits ahead of the category "?" in the
        // selection.
        String[] selectionArgs = (customerID != null) ? new String[] {Long.toString(customerID), Long.toString(categoryID)} :
                                                            new String[] {Long.toString(categoryID)};

        return db.query("library_file_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getLibraryFilesForDownload(Uri uri, String[] projection, String sortOrder){
        String selection = "(library_file_download_now = 1) AND " +
                "(library_file_url IS NULL)";
        return db.query("library_file_table",
                projection,
                selection,
                null,
                null,
                null,
                sortOrder);
    }



    // LibraryCategory Queries
    private Cursor getLibraryCategoryWithID(Uri uri, String[] projection, String sortOrder){
        Long catID = MorpheusContract.LibraryCategoryEntry.getCategoryIDFromUri(uri);

        if (catID == null){
            throw(new RuntimeException("No catID for getLibraryCategoryWithID"));
        }

        String selection = "_id = ?";
        String[] selectionArgs = {Long.toString(catID)};

        return db.query("library_category_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    private Cursor getLibraryCategoryWithParent(Uri uri, String[] projection, String sortOrder){
        Long parentID = MorpheusContract.LibraryCategoryEntry.getCategoryParentIDFromUri(uri);

        if (parentID == null){
            throw(new RuntimeException("No parentID for getLibraryCategoryWithParent"));
        }

        String selection = "library_cat_parent = ?";
        String[] selectionArgs = {Long.toString(parentID)};

        return db.query("library_category_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }



    // Chat Contact Queries
    private Cursor getChatContactWithJID(Uri uri){
        String jid = MorpheusContract.ChatContactEntry.getContactJIDFromUri(uri);

        return db.query("chat_contact_table",
                null,
                "chat_contact_jid = ?",
                new String[]{jid},
                null,
                null,
                null
                );
    }

    private Cursor getChatContactWithBroadcastGroupID(Uri uri){
        Long groupID = MorpheusContract.ChatContactEntry.getBroadcastGroupIDfromUri(uri);

        if (groupID == null){
            throw(new RuntimeException("No broadcastGroupID for getChatContactWithBroadcastGroupID"));
        }

        String selection = "_id IN (SELECT chat_contact_id" +
                " FROM chat_broadcast_group_to_contact_table" +
                " WHERE (broadcast_group_id = ?))";
        String[] selectionArgs = new String[]{Long.toString(groupID)};

        return db.query("chat_contact_table",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
    }



    // Chat Connection Queries:
    private Cursor getChatConnectionWithID(Uri uri){
        Long connectionID = MorpheusContract.ChatConnectionEntry.getConnectionIDFromUri(uri);

        // No null check here: a URI without a connection ID makes Long.toString unbox null and
        // throw NullPointerException.
        return db.query("chat_connection_table",
                null,
                "_id = ?",
                new String[]{Long.toString(connectionID)},
                null,
                null,
                null
        );
    }

    private Cursor getChatConnectionWithJID(Uri uri){
        String JID = MorpheusContract.ChatConnectionEntry.getConnectionJIDFromUri(uri);

        // Only one-to-one connections match; rows tied to a broadcast group are excluded even if
        // the contact matches.
        return db.query("chat_connection_table",
                null,
                "(chat_connection_contact = ?) AND (chat_connection_broadcast_group IS NULL)",
                new String[]{JID},
                null,
                null,
                null
        );
    }

    private Cursor getChatConnectionWithBroadcastGroupID(Uri uri){
        Long groupID = MorpheusContract.ChatConnectionEntry.getBroadcastGroupIDFromUri(uri);

        if (groupID == null){
            throw(new RuntimeException("No groupID for getChatConnectionWithBroadcastGroupID"));
        }

        // The mirror of the JID lookup: group connections only, with no contact set.
        return db.query("chat_connection_table",
                null,
                "(chat_connection_broadcast_group = ?) AND (chat_connection_contact IS NULL)",
                new String[]{Long.toString(groupID)},
                null,
                null,
                null
        );
    }

}
