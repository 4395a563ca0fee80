package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.zennovel.morpheus.utility.StringUtility;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MorpheusContentProvider extends ContentProvider {

    private SQLiteDatabase db;

    private Uri insertAuditToTaskInstanceWithOnConflictIgnore(Uri uri, ContentValues values) {

        Long contact_id = 0L;

        try {
            contact_id = db.insertOrThrow("audit_to_task_table", null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // insertOrThrow returns -1 on a rejected insert and the exception is swallowed, so
        // contact_id stays 0 or becomes -1; either way the lookup below runs instead of failing.
        if (contact_id > 0) {
            return MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceUri(contact_id);
        } else {
            // The insert was rejected, so look up the row that already exists
            String[] searchArgs = {Long.toString(values.getAsLong("task_instance_id")),
                    Long.toString(values.getAsLong("audit_id"))};

            // The existing row is found by the pair task_instance_id and audit_id, so values must
            // hold both or getAsLong yields null and Long.toString throws before the query runs.
            try (Cursor idCursor = db.query("audit_to_task_table", new String[]{"_id"}, "((" + "task_instance_id" + "=?) AND (" + "audit_id" + "=?))", searchArgs, null, null, null)) {
                if (idCursor != null && idCursor.moveToFirst()) {

                    int columnIndex = idCursor.getColumnIndexOrThrow("_id");
                    contact_id = idCursor.getLong(columnIndex);

                    return MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceUri(contact_id);
                } else {
                    // Reached only when the insert failed and no matching row exists, so a failure
                    // for any reason other than a duplicate still surfaces to the caller.
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
        }
    }

    private Uri insertProductImageWithOnConflictIgnore(Uri uri, ContentValues values) {

        Long contact_id = 0L;

        try {
            contact_id = db.insertOrThrow("product_image_table", null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // As above, a rejected insert leaves the id at 0 or -1 and falls through to looking up the
        // existing row by the _id supplied in values.
        if (contact_id > 0) {
            return MorpheusContract.ProductImageEntry.buildProductImageUri(contact_id);
        } else {
            // The insert was rejected, so look up the row that already exists
            String[] searchArgs = {Long.toString(values.getAsLong("_id"))};

            try (Cursor idCursor = db.query("product_image_table", new String[]{"_id"}, "(" + "_id" + " = ?)", searchArgs, null, null, null)) {
                if (idCursor != null && idCursor.moveToFirst()) {

                    int columnIndex = idCursor.getColumnIndexOrThrow("_id");
                    contact_id = idCursor.getLong(columnIndex);

                    return MorpheusContract.ProductImageEntry.buildProductImageUri(contact_id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
        }
    }

    private Uri insertOrder(Uri uri, ContentValues values) {

        Boolean newOrder = MorpheusContract.OrderEntry.getNewOrderFromUri(uri);
        long orderId = 0;

        // When the URI carries no new-order flag nothing is inserted and orderId stays 0, so the
        // method throws below; newOrder is read again only once orderId is positive, which avoids
        // unboxing null.
        if (newOrder != null) {
            if (!newOrder) {
                orderId = insertOrReplace("order_table", values);
            } else {
                orderId = insertOrReplace("new_order_table", values);
            }
        }

        if (orderId > 0)
        {

            if (!newOrder) {
                return MorpheusContract.OrderEntry.buildOrderUri(orderId);
            } else {
                return MorpheusContract.OrderEntry.buildNewOrderUri(orderId);
            }
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    private Uri insertOrderItem(Uri uri, ContentValues values) {
        Boolean newOrderItem = MorpheusContract.OrderItemEntry.getNewOrderItemFromUri(uri);
        long orderItemId = 0;

        // Same rule as for orders: a missing flag leaves orderItemId at 0 and ends in the
        // exception, so the unboxing of newOrderItem below never meets null.
        if (newOrderItem != null) {
            if (!newOrderItem) {
                orderItemId = insertOrReplace("order_item_table", values);
            } else {
                orderItemId = insertOrReplace("new_order_item_table", values);
            }
        }

        if (orderItemId > 0)
        {

            if (!newOrderItem) {
                return MorpheusContract.OrderItemEntry.buildItemUri(orderItemId);
            } else {
                return MorpheusContract.OrderItemEntry.buildNewItemUri(orderItemId);
            }
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    private Cursor getCustomFieldsRow(String[] projection) {
        String selection = "_id = ?";
        // The custom fields table is kept as a single row with _id 1.
        String[] selectionArgs = {Integer.toString(1)};
        return db.query("custom_fields_table", projection, selection, selectionArgs, null, null, null);
    }

    private Cursor getApplicationErrorCount() {
        // Always returns one row with the column error_count, 0 when the table is empty.
        return db.query("application_error_table", new String[] {"count(*) AS error_count"}, null, null, null, null, null);
    }

    private Cursor getPreferences() {
        final String getPreferencesQuery = "_id = ?";

        // Preferences live in the single row with _id 1, and every column is returned.
        return db.query("preferences_table", null, getPreferencesQuery, new String[]{ "1" }, null, null, null);
    }

    private Cursor getLocationExceptionsForTracking(Uri uri, String[] projection, String sortOrder) {
        Long trackingID = MorpheusContract.UserLocationExceptionEntry.getUserLocationIDFromUri(uri);

        if (trackingID == null) {
            throw new RuntimeException("No trackingID for getShiftExceptionsForTracking");
        }

        String[] selectionArgs = new String[1];

        selectionArgs[0] = Long.toString(trackingID);

        String locationInfoExceptionSelection = "(user_location_id = ?)";

        return db.query("user_location_exception_table", projection, locationInfoExceptionSelection, selectionArgs, null, null, sortOrder);
    }

    private Cursor getCustomerFiltersWithIdentifier(Uri uri, String[] projection, String sortOrder) {

        String filterIdentifier = MorpheusContract.CustomerFilterEntry.getCustomerFilterIdentifierFromUri(uri);

        if (filterIdentifier == null) {
            throw new RuntimeException("No filterIdentifier for getCustomerFiltersWithIdentifier");
        }

        final String customerFilterSelection = "identifier = ?";

        return db.query("customer_filter_table", projection, customerFilterSelection, new String[] { filterIdentifier }, null, null, sortOrder);
    }

    private Cursor getCustomerFilterOptionsForFilter(Uri uri, String[] projection, String sortOrder) {
        Long filterID = MorpheusContract.CustomerFilterOptionEntry.getCustomerFilterIDFromUri(uri);

        if (filterID == null) {
            throw new RuntimeException("No filterID for getCustomerFilterOptionsForFilter");
        }

        final String customerFilterOptionSelection = "filter = ?";

        return db.query("customer_filter_option_table", projection, customerFilterOptionSelection, new String[] { Long.toString(filterID) }, null, null, sortOrder);
    }

    private Cursor getCustomerFilterOptionsForIdentifier(Uri uri, String[] projection, String sortOrder) {
        String filterIdentifier = MorpheusContract.CustomerFilterOptionEntry.getCustomerFilterIdentifierFromUri(uri);

        if (filterIdentifier == null) {
            throw new RuntimeException("No filterIdentifier for getCustomerFilterOptionsForIdentifier");
        }

        // Options are matched through the identifier of their parent filter, so no filter id needs
        // to be known beforehand.
        final String customerFilterOptionSelection = "filter IN (SELECT _id FROM customer_filter_table WHERE identifier = ?)";

        return db.query("customer_filter_option_table", projection, customerFilterOptionSelection, new String[] { filterIdentifier }, null, null, sortOrder);
    }

    private Cursor getCustomersForSubmission(String[] projection, String sortOrder) {

        // Customers that were edited themselves or have changed contacts or locations
        final String customerUpdateSelection =
                "(customer_edited = 1)" +
                " OR (_id IN (SELECT contact_customer_id FROM customer_contact_table WHERE (contact_edited = 1)))" +
                " OR (_id IN (SELECT contact_customer_id FROM customer_contact_table WHERE (contact_deleted = 1)))" +
                " OR (_id IN (SELECT contact_customer_id FROM new_customer_contact_table WHERE (contact_customer_new = 0)))" +
                " OR (_id IN (SELECT customer_location_customer_id FROM customer_location_table WHERE (customer_location_edited = 1)))" +
                " OR (_id IN (SELECT customer_location_customer_id FROM customer_location_table WHERE (customer_location_deleted = 1)))" +
                " OR (_id IN (SELECT customer_location_customer_id FROM new_customer_location_table WHERE (customer_location_customer_new = 0)))";

        return db.query("customer_table", projection, customerUpdateSelection, null, null, null, sortOrder);
    }

    private Cursor getCustomerSearchCount(Uri uri) {
        List<String> searchArray = MorpheusContract.CustomerEntry.getSearchArrayFromUri(uri);
        List<String> searchOrArray = MorpheusContract.CustomerEntry.getSearchOrArrayFromUri(uri);

        List<String> selectionStrings = null;

        // An OR list takes precedence, and any AND list is ignored when both are present; each
        // term must match either the code or the name.
        if (searchOrArray != null) {
            List<String> searchStrings = new ArrayList<>();
            for (String search : searchOrArray) {
                // Terms are written into the SQL text rather than bound, so single quotes are
                // doubled to keep them inside the literal; % and _ in a term still act as LIKE
                // wildcards.
                searchStrings.add("((customer_code LIKE '%" + search.replace("'", "''") + "%')"
                        + " OR (customer_name LIKE '%" + search.replace("'", "''") + "%'))");
            }
            // An empty term list leaves selection null, so every customer is counted.
            if (searchStrings.size() > 0) {
                selectionStrings = new ArrayList<>();
                selectionStrings.add("(" + TextUtils.join(" OR ", searchStrings) + ")");
            }
        } else if (searchArray != null) {
            List<String> searchStrings = new ArrayList<>();
            for (String search : searchArray) {
                searchStrings.add("((customer_code LIKE '%" + search.replace("'", "''") + "%')"
                        + " OR (customer_name LIKE '%" + search.replace("'", "''") + "%'))");
            }
            if (searchStrings.size() > 0) {
                selectionStrings = new ArrayList<>();
                selectionStrings.add("(" + TextUtils.join(" AND ", searchStrings) + ")");
            }
        }

        String selection = null;

        if (selectionStrings != null && selectionStrings.size() > 0) {
            selection = TextUtils.join(" AND ", selectionStrings);
        }

        // Existing and new customers are counted together
        final String customerCountQuery =
                "SELECT" +
                "(SELECT COUNT(*) FROM customer_table" + (selection != null ? " WHERE (" + selection + ")" : "") + ") + " +
                "(SELECT COUNT(*) FROM new_customer_table" + (selection != null ? " WHERE (" + selection + ")" : "") + ") AS " +
                "count";

        return db.rawQuery(customerCountQuery, null);
    }

    private Cursor getCustomerOnValidPriceList(Uri uri, String[] projection, String sortOrder) {

        Date priceDate = MorpheusContract.CustomerEntry.getDateFromUri(uri);

        if (priceDate == null) {
            throw new RuntimeException("getCustomerOnValidPriceList without date");
        }

        String[] selectionArgs = new String[1];

        // Dates are stored in seconds
        selectionArgs[0] = Long.toString(priceDate.getTime() / 1000);

        // A customer qualifies when it is linked to a price list that has at least one product
        // whose start and end dates enclose the given date; both bounds are inclusive.
        String customerOnWithinValidPriceListSelection =
                "(_id " +
                "IN (SELECT customer_id " +
                "FROM price_list_to_customer_table " +
                "WHERE (price_list_id " +
                "IN (SELECT _id " +
                "FROM price_list_table " +
                "WHERE (_id " +
                "IN (SELECT price_list_id " +
                "FROM price_list_to_product_table " +
                "WHERE (? " +
                "BETWEEN product_start_date " +
                "AND product_end_date)" +
                ")" +
                ")" +
                ")" +
                ")" +
                ")" +
                ")";

        return db.query("customer_table", projection, customerOnWithinValidPriceListSelection, selectionArgs, null, null, sortOrder);
    }

    private Cursor getCustomerSearchPaged(Uri uri) {
        List<String> searchArray = MorpheusContract.CustomerEntry.getSearchArrayFromUri(uri);
        List<String> searchOrArray = MorpheusContract.CustomerEntry.getSearchOrArrayFromUri(uri);

        Integer resultCount = MorpheusContract.CustomerEntry.getResultCountFromUri(uri);
        Integer page = MorpheusContract.CustomerEntry.getPageFromUri(uri);
        List<String> selectionStrings = null;


        // Search terms are combined exactly as in getCustomerSearchCount so the count and the
        // pages agree.
        if (searchOrArray != null) {
            List<String> searchStrings = new ArrayList<>();
            for (String search : searchOrArray) {
                searchStrings.add("((customer_code LIKE '%" + search.replace("'", "''") + "%')"
                        + " OR (customer_name LIKE '%" + search.replace("'", "''") + "%'))");
            }
            if (searchStrings.size() > 0) {
                selectionStrings = new ArrayList<>();
                selectionStrings.add("(" + TextUtils.join(" OR ", searchStrings) + ")");
            }
        } else if (searchArray != null) {
            List<String> searchStrings = new ArrayList<>();
            for (String search : searchArray) {
                searchStrings.add("((customer_code LIKE '%" + search.replace("'", "''") + "%')"
                        + " OR (customer_name LIKE '%" + search.replace("'", "''") + "%'))");
            }
            if (searchStrings.size() > 0) {
                selectionStrings = new ArrayList<>();
                selectionStrings.add("(" + TextUtils.join(" AND ", searchStrings) + ")");
            }
        }

        String selection = null;

        if (selectionStrings != null && selectionStrings.size() > 0) {
            selection = TextUtils.join(" AND ", selectionStrings);
        }

        String limit = null;

        if (resultCount != null && page != null) {
            // The offset counts whole pages: page 2 with resultCount 25 gives "LIMIT 50,25", rows
            // 51 to 75. Page is zero-based, and the limit is applied only when both values are
            // present, otherwise every row is returned.
            limit =  " LIMIT " + (page * resultCount) + "," + resultCount;
        }

        // Existing and new customers are returned as one list with the same columns
        final String customerQuery =
            "SELECT " +
                    "customer_table._id AS _id," +
                    "customer_table.customer_code AS customer_code," +
                    "customer_table.customer_name AS customer_name," +
                    "customer_table.customer_type AS customer_type," +
                    "customer_table.customer_group AS customer_group," +
                    "customer_table.customer_group_split AS customer_group_split," +
                    "customer_table.customer_detailed_roup_split AS customer_detailed_roup_split," +
                    "customer_table.customer_region AS customer_region," +
                    "customer_table.customer_branch AS customer_branch," +
                    "customer_table.customer_account AS customer_account," +
                    "customer_table.customer_phone AS customer_phone," +
                    "customer_table.customer_created_date AS customer_created_date," +
                    "customer_table.customer_expected_offset AS customer_expected_offset," +
                    "0 AS customer_new," +
                    "customer_table.customer_edited AS customer_edited," +
                    "0 AS customer_complete," +
                    "customer_table.customer_default_term AS customer_default_term," +
                    "customer_table.customer_default_carrier AS customer_default_carrier," +
                    "customer_table.customer_approved_for_orders AS customer_approved_for_orders," +
                    "customer_table.customer_required_merchandiser_tasks AS customer_required_merchandiser_tasks," +
                    "NULL AS customer_hash," +
                    "customer_table.customer_custom_fields AS customer_custom_fields" +
                " FROM customer_table" + (selection != null ? " WHERE (" + selection + ")" : "") +
            " UNION ALL SELECT " +
                    "new_customer_table._id AS _id," +
                    "new_customer_table.customer_code AS customer_code," +
                    "new_customer_table.customer_name AS customer_name," +
                    "new_customer_table.customer_type AS customer_type," +
                    "new_customer_table.customer_group AS customer_group," +
                    "new_customer_table.customer_group_split AS customer_group_split," +
                    "new_customer_table.customer_detailed_roup_split AS customer_detailed_roup_split," +
                    "new_customer_table.customer_region AS customer_region," +
                    "new_customer_table.customer_branch AS customer_branch," +
                    "new_customer_table.customer_account AS customer_account," +
                    "new_customer_table.customer_phone AS customer_phone," +
                    "NULL AS customer_created_date," +
                    "new_customer_table.customer_expected_offset AS customer_expected_offset," +
                    "1 AS customer_new," +
                    "0 AS customer_edited," +
                    "new_customer_table.customer_complete AS customer_complete," +
                    "new_customer_table.customer_default_term AS customer_default_term," +
                    "new_customer_table.customer_default_carrier AS customer_default_carrier," +
                    "0 AS customer_approved_for_orders," +
                    "0 AS customer_required_merchandiser_tasks," +
                    "new_customer_table.customer_hash AS customer_hash," +
                    "new_customer_table.customer_custom_fields AS customer_custom_fields" +
                " FROM new_customer_table" + (selection != null ? " WHERE (" + selection + ")" : "") +
                (limit == null ? "" : limit);

        return db.rawQuery(customerQuery, null);
    }

    private Cursor getNewCustomersForSubmission(String[] projection, String sortOrder) {

        final String customerNewQuery = "customer_complete = ?";

        // Only new customers marked complete are sent; incomplete ones remain local.
        return db.query("new_customer_table", projection, customerNewQuery, new String[] { "1" }, null, null, sortOrder);
    }

    private Cursor getCustomerContactsForCustomer(Uri uri, String[] projection, String sortOrder, Boolean customerNew, Boolean includeDeleted) {

        Long customerID = MorpheusContract.CustomerContactEntry.getContactCustomerIDFromUri(uri);
        // The contact flag is read with the location entry helper, so contact URIs must be in a
        // shape that helper accepts.
        Boolean contactCustomerNew = MorpheusContract.CustomerLocationEntry.getLocationCustomerNewFromUri(uri);
        String tableName;
        String customerSelection = "";

        if (customerID == null) {
            throw new RuntimeException("No customerId for getCustomerContactsForCustomer");
        }

        String[] fields;

        // An extra column tells which table the contacts came from
        if (projection == null) {
            // The constant column is appended after the projection so callers can tell rows from
            // the new table without a join; customerNew must not be null or unboxing throws.
            fields = new String[]{"*",
                    (customerNew ? "1" : "0") + " as " + "contact_new"
            };
        } else {
            fields = StringUtility.concat(projection,new String[]{
                    (customerNew ? "1" : "0") + " as " + "contact_new"
            });
        }

        // For existing customers only rows whose deleted flag equals includeDeleted are returned,
        // so passing true gives deleted rows only, not all rows.
        if (!customerNew) {
            customerSelection = "(contact_customer_id = ?) AND " +
                    "(contact_deleted = " +
                    (!includeDeleted ? "0" : "1") + ")";
            tableName = "customer_contact_table";
        } else {
            // For new customers the flag from the URI chooses between contacts of a new customer
            // and new contacts added to an existing one; when it is missing, unboxing throws.
            customerSelection = "(contact_customer_id = ?) AND " +
                    "(contact_customer_new = " + (!contactCustomerNew ? "0" : "1") + ")";
            tableName = "new_customer_contact_table";
        }

        return db.query(tableName, fields, customerSelection, new String[] { Long.toString(customerID) }, null, null, sortOrder);
    }

    private Cursor getCustomerLocationsForCustomer(Uri uri, String[] projection, String sortOrder, Boolean customerNew, Boolean includeDeleted) {

        Long customerID = MorpheusContract.CustomerLocationEntry.getLocationCustomerIDFromUri(uri);
        Boolean locationCustomerNew = MorpheusContract.CustomerLocationEntry.getLocationCustomerNewFromUri(uri);
        String tableName;
        String customerSelection = "";

        String[] fields;

        if (customerID == null) {
            throw new RuntimeException("No customerId for getCustomerLocationsForCustomer");
        }

        // An extra column tells which table the locations came from
        if (projection == null) {
            // Same marker column as for contacts, here named customer_location_new.
            fields = new String[]{"*",
                    (customerNew ? "1" : "0") + " as " + "customer_location_new"
            };
        } else {
            fields = StringUtility.concat(projection,new String[]{
                    (customerNew ? "1" : "0") + " as " + "customer_location_new"
            });
        }

        // Deleted filtering works as for contacts: includeDeleted picks the deleted rows only, not
        // both kinds.
        if (!customerNew) {
            customerSelection = "(customer_location_customer_id = ?) AND " +
                    "(customer_location_deleted = " +
                    (!includeDeleted ? "0" : "1") + ")";
            tableName = "customer_location_table";
        } else {
            // The URI flag separates locations of a new customer from new locations added to an
            // existing customer, and it must be present.
            customerSelection = "(customer_location_customer_id = ?) AND " +
                    "(customer_location_customer_new = " + (!locationCustomerNew ? "0" : "1") + ")";
            tableName = "new_customer_location_table";
        }

        return db.query(tableName, fields, customerSelection, new String[] { Long.toString(customerID) }, null, null, sortOrder);
    }
}
