package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zennovel.morpheus.data.async_loaders.assets.AssetInstanceLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MorpheusContract {

    /**
     * Base URI for all provider accesses
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.zennovel.morpheus.provider");


    /***********************************************************************************
     * Contract for the Merchandiser table
     */
    public static final class MerchandiserEntry implements BaseColumns {

        public static final String TABLE_NAME = "merchandiser_table";

        // Columns
        public static final String COLUMN_MERCHANDISER_NAME = "merchandiser_name";
        public static final String COLUMN_MERCHANDISER_JID = "merchandiser_jid";

        public static final String COLUMN_STATUS_TIMESTAMP = "status_timestamp";
        public static final String COLUMN_START_TIMESTAMP = "start_timestamp";

        public static final String COLUMN_MERCHANDISER_LOCATION_LATITUDE = "merchandiser_location_latitude";
        public static final String COLUMN_MERCHANDISER_LOCATION_LONGITUDE = "merchandiser_location_longitude";

        public static final String COLUMN_STATUS_CUSTOMER = "status_customer";
        public static final String COLUMN_STATUS_CUSTOMER_ID = "status_customer_id";
        public static final String COLUMN_STATUS_TASK = "status_task";
        public static final String COLUMN_STATUS_TASK_STATUS = "status_task_status";

        public static final String COLUMN_TRACKING_EVENT = "tracking_event";

        // Content URI for this table
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath("merchandiser").build();

        public static Uri buildMerchandiserUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Passes a null key, as the other id getters do for paths built by withAppendedId.
         */
        public static Long getMerchandiserIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

    }

    /***********************************************************************************
     * Contract for the Merchandiser Task table
     */
    public static final class MerchandiserTaskEntry implements BaseColumns {

        public static final String TABLE_NAME = "merchandiser_task_table";
        /**
         * Paired with CONTENT_URI_NEW; the task URIs address either this table's root or the "new"
         * root.
         */
        public static final String TABLE_NAME_NEW = "new_merchandiser_task_table";

        public static final String COLUMN_TASK_HASH = "task_hash";
        public static final String COLUMN_TASK_DESCRIPTION = "task_description";
        public static final String COLUMN_TASK_TYPE = "task_type";
        public static final String COLUMN_TASK_TITLE = "task_title";
        public static final String COLUMN_TASK_IMAGE = "task_image";
        public static final String COLUMN_TASK_REQUIRES_USER_IMAGE = "task_requires_user_image";
        public static final String COLUMN_TASK_IMAGE_SERVER = "task_image_server_URL";
        public static final String COLUMN_TASK_IMAGE_HASH = "task_image_hash";
        public static final String COLUMN_TASK_BEHAVIOUR = "task_behaviour";
        public static final String COLUMN_TASK_CUSTOMER = "task_customer";
        public static final String COLUMN_TASK_ARCHIVED = "task_archived";
        public static final String COLUMN_TASK_CREATED = "task_created";

        /**
         * Alias name for a count column, not a stored column.
         */
        public static final String RESULT_COUNT = "result_count";

        // Content URI for this table
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath("merchandiser_task").build();
        public static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon()
                .appendPath("merchandiser_task_new").build();

        public static Uri buildTaskUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Path shape: merchandiser_task/customer/{customer_id}. buildNewTaskForCustomerUri builds
         * the same shape under the new root.
         */
        public static Uri buildTaskForCustomerUri(long customer_id) {
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customer_id))
                    .build();
        }

        /**
         * The complete flag sits under the "complete" key so that getCompleteFromUri can read it
         * back; getLongIdentifier and getBooleanIdentifier turn the values into path segments.
         */
        public static Uri buildTaskForCustomerUri(Long customer_id, Boolean complete) {
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(getLongIdentifier(customer_id))
                    .appendPath("complete")
                    .appendPath(getBooleanIdentifier(complete))
                    .build();
        }

        /**
         * The complete flag is stored under the "task_new" key, not "complete". Read it back with
         * getTaskNew, not getCompleteFromUri.
         */
        public static Uri buildTaskForCustomerBetweenDatesUri(
                Long customer_id,
                Boolean complete,
                Date start_date,
                Date end_date) {
            // Path shape: customer/{id}/task_new/{flag}/start_date/{d}/end_date/{d}. Each getter
            // looks up the segment by its key, so the keys here must match the getters below.
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(getLongIdentifier(customer_id))
                    .appendPath("task_new")
                    .appendPath(getBooleanIdentifier(complete))
                    .appendPath("start_date")
                    .appendPath(getDateIdentifier(start_date))
                    .appendPath("end_date")
                    .appendPath(getDateIdentifier(end_date))
                    .build();
        }

        /**
         * The whole string goes in as one path segment, so a comma-separated list stays together.
         * appendPath encodes any reserved characters.
         */
        public static Uri buildTaskNotInUri(String string) {
            return CONTENT_URI.buildUpon()
                    .appendPath("not_in")
                    .appendPath(string)
                    .build();
        }

        public static Uri buildPhotoForDownloadUri() {
            return CONTENT_URI.buildUpon()
                    .appendPath("photos")
                    .appendPath("download").build();
        }

        /**
         * Same id layout as buildTaskUri, but under merchandiser_task_new, which is a separate
         * root from CONTENT_URI.
         */
        public static Uri buildNewTaskUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI_NEW, id);
        }

        /**
         * Same layout as buildTaskForCustomerUri, but rooted at CONTENT_URI_NEW.
         */
        public static Uri buildNewTaskForCustomerUri(long customer_id) {
            return CONTENT_URI_NEW.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customer_id))
                    .build();
        }

        /**
         * taskId is unboxed by Long.toString(long), so a null taskId throws NullPointerException.
         */
        public static Uri buildTaskArchiveUri(Long taskId) {
            return CONTENT_URI.buildUpon()
                    .appendPath("archive")
                    .appendPath(Long.toString(taskId))
                    .build();
        }

        public static Uri buildTaskForArchiveUpload() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("unsubmitted")
                    .build();
        }

        /**
         * Called with a null key, so it pairs with buildTaskUri. The customer and archive ids use
         * their own keyed getters.
         */
        public static Long getTaskIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Reads the id after "customer". It works for both buildTaskForCustomerUri forms and the
         * between-dates form.
         */
        public static Long getCustomerFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }

        public static Boolean getCompleteFromUri(Uri uri) {
            return getBooleanFromPathSegments(uri.getPathSegments(), "complete");
        }

        /**
         * Reads the id written by buildTaskArchiveUri under the "archive" key.
         */
        public static Long getArchiveTaskIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "archive");
        }

        /**
         * This reads the flag that buildTaskForCustomerBetweenDatesUri writes under "task_new".
         */
        public static Boolean getTaskNew(Uri uri) {
            return getBooleanFromPathSegments(uri.getPathSegments(), "task_new");
        }

        public static Date getStartDate(Uri uri) {
            return getDateFromPathSegments(uri.getPathSegments(), "start_date");
        }

        public static Date getEndDate(Uri uri) {
            return getDateFromPathSegments(uri.getPathSegments(), "end_date");
        }

    }


    /***********************************************************************************
     * Contract for the Asset Instance table
     * {asset_instance}/{asset_instance_id}
     */
    public static final class AssetInstanceEntry implements BaseColumns {

        public static final String TABLE_NAME = "asset_instance_table";

        public static final String COLUMN_ASSET_START_DATE = "asset_start_date";
        public static final String COLUMN_ASSET_END_DATE = "asset_end_date";
        public static final String COLUMN_ASSET_IMAGE_SERVER = "asset_image_server";
        public static final String COLUMN_ASSET_MANUFACTURER_SERIAL = "asset_manufacturer_serial";
        public static final String COLUMN_ASSET_STATUS = "asset_status";
        public static final String COLUMN_ASSET_FROM_USER_ID = "asset_from_user_id";

        public static final String COLUMN_ASSET_LOCATION_LAT = "asset_location_lat";
        public static final String COLUMN_ASSET_LOCATION_LONG = "asset_location_long";

        public static final String COLUMN_ASSET_IMAGE = "asset_image";
        public static final String COLUMN_ASSET_TYPE_ID = "asset_type_id";
        public static final String COLUMN_ASSET_SERIAL = "asset_serial";
        public static final String COLUMN_ASSET_USER_ID = "asset_user_id";

        public static final String COLUMN_ASSET_CUSTOMER_LOCATION_ID = "asset_location_id";
        public static final String COLUMN_ASSET_RECALL_STATUS = "asset_recall_status";
        public static final String COLUMN_ASSET_CUSTOM_FIELDS = "asset_type_custom_fields";

        public static final String COLUMN_ASSET_QUANTITY = "asset_quantity";
        public static final String COLUMN_ASSET_BATCH = "asset_batch";
        public static final String COLUMN_ASSET_CUSTOMER_ID = "asset_customer_id";

        public static final String COLUMN_ASSET_PENDING = "asset_pending";
        public static final String COLUMN_ASSET_MODIFIED_DATE = "asset_modified_date";

        /**
         * Alias name for a count column, not a stored column.
         */
        public static final String COLUMN_ASSET_COUNT = "asset_count";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_instance").build();

        // e.g. CONTENT_URI/{asset_instance_id}
        public static Uri buildAssetUri(long asset_id) {
            return ContentUris.withAppendedId(CONTENT_URI, asset_id);
        }

        // e.g. CONTENT_URI/serial/{serial_number}/
        public static Uri buildAssetWithSerialUri(String asset_serial) {
            return CONTENT_URI.buildUpon().appendPath("serial").appendPath(asset_serial).build();
        }

        // {asset_instance}/asset_type/{asset_type_id}
        public static Uri buildAssetInstanceWithTypeUri(Long asset_type_identifier) {
            // A null id becomes the literal segment "null", so the path keeps the same number of
            // segments either way.
            return CONTENT_URI.buildUpon()
                    .appendPath("asset_type")
                    .appendPath(asset_type_identifier != null ? Long.toString(asset_type_identifier) : "null")
                    .build();
        }

        // {asset_instance}/asset_type/{asset_type_id}/count
        public static Uri buildAssetInstanceWithTypeCountUri(Long asset_type) {
            return CONTENT_URI.buildUpon()
                    .appendPath("asset_type")
                    .appendPath(asset_type != null ? Long.toString(asset_type) : "null")
                    .appendPath("count")
                    .build();
        }

        // {asset_instance}/customer/{customer_id}
        public static Uri buildCustomerAssetInstanceUri(Long customer_identifier) {
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(customer_identifier != null ? Long.toString(customer_identifier) : "null")
                    .build();
        }

        // {asset_instance}/user/{user_id}/customer/{customer_id}/asset_status/{asset_status}/asset_type/{asset_type_id}/asset_category/{asset_category_id}
        public static Uri buildCustomerAssetInstanceFilteredUri(Long user_id,
                                                                Long customer_id,
                                                                AssetInstanceLoader.AssetStatusFilter status_filter,
                                                                Long asset_type_id,
                                                                Long asset_category_id) {
            // Only user_id and status_filter have no null guard. A null user_id throws
            // NullPointerException when it is unboxed, and a null status_filter throws when
            // getIdentifier is called. The other ids fall back to the segment "null".
            return CONTENT_URI.buildUpon()
                    .appendPath("user")
                    .appendPath(Long.toString(user_id))
                    .appendPath("customer")
                    .appendPath(customer_id != null ? Long.toString(customer_id) : "null")
                    .appendPath("asset_status")
                    .appendPath(status_filter.getIdentifier())
                    .appendPath("asset_type")
                    .appendPath(asset_type_id != null ? Long.toString(asset_type_id) : "null")
                    .appendPath("asset_category")
                    .appendPath(asset_category_id != null ? Long.toString(asset_category_id) : "null")
                    .build();
        }

        public static Uri buildAssetInstanceWithImageToDownload() {
            return CONTENT_URI.buildUpon()
                    .appendPath("image")
                    .appendPath("download").build();
        }

        /**
         * user_id is unboxed, so a null id throws NullPointerException. not_in is added as one
         * path segment.
         */
        public static Uri buildUserAssetNotIn(Long user_id, String not_in) {
            return CONTENT_URI.buildUpon()
                    .appendPath("user")
                    .appendPath(Long.toString(user_id))
                    .appendPath("not_in")
                    .appendPath(not_in)
                    .build();
        }

        /**
         * customer_id is unboxed, so a null id throws NullPointerException. Unlike
         * buildCustomerAssetInstanceUri, there is no "null" fallback here.
         */
        public static Uri buildCustomerAssetNotIn(Long customer_id, String not_in) {
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customer_id))
                    .appendPath("not_in")
                    .appendPath(not_in)
                    .build();
        }

        public static Long getAssetIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getAssetTypeIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "asset_type");
        }

        public static Long getAssetCategoryIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "asset_category");
        }

        public static Long getUserIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "user");
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        public static String getAssetSerialFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "serial");
        }

        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }

        /**
         * A missing asset_status segment gives null. Otherwise the identifier written by
         * getIdentifier is mapped back through fromIdentifier.
         */
        public static AssetInstanceLoader.AssetStatusFilter getAssetStatusFilterFromUri(Uri uri) {
            // Expects the segment that buildCustomerAssetInstanceFilteredUri writes after
            // "asset_status".
            String status = getStringFromPathSegments(uri.getPathSegments(), "asset_status");
            return (status != null) ? AssetInstanceLoader.AssetStatusFilter.Companion.fromIdentifier(status) : null;
        }

    }

    /*
           Contract for Asset Assignment table
         */
    public static final class AssetAssignmentEntry {

        public static final String TABLE_NAME_USER = "asset_instance_user_assignment_table";
        public static final String TABLE_NAME_CUSTOMER = "asset_instance_customer_assignment_table";

    }


    /***********************************************************************************
     * Contract for the Asset Type table
     */
    public static final class AssetTypeEntry implements BaseColumns {

        public static final String TABLE_NAME = "asset_type_table";

        // Columns
        public static final String COLUMN_ASSET_TYPE_NAME = "asset_type_name";
        public static final String COLUMN_ASSET_TYPE_IMAGE_URL = "asset_type_image_url";
        public static final String COLUMN_ASSET_TYPE_IMAGE_SERVER_URL = "asset_type_image_server_url";
        public static final String COLUMN_ASSET_TYPE_CUSTOM_FIELDS = "asset_custom_fields";
        public static final String COLUMN_ASSET_TYPE_SERIAL = "asset_type_serial";
        public static final String COLUMN_ASSET_TYPE_SERIALIZABLE = "asset_type_serialized";

        /**
         * Alias name for a count column, not a stored column.
         */
        public static final String SERIALIZABLE_COUNT = "serializable_count";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_type").build();

        // e.g. CONTENT_URI/{asset_type_id}
        public static Uri buildAssetTypeUri(long asset_type_id) {
            return ContentUris.withAppendedId(CONTENT_URI, asset_type_id);
        }
        // e.g. CONTENT_URI/active
        public static Uri buildActiveAssetTypesUri() {
            return CONTENT_URI.buildUpon().appendPath("active").build();
        }

        // e.g. CONTENT_URI/serial/{serial_number}/
        public static Uri buildAssetTypeWithSerialUri(String asset_type_serial) {
            return CONTENT_URI.buildUpon().appendPath("serial").appendPath(asset_type_serial).build();
        }
        public static Uri buildAssetTypeWithImagesToDownload() {
            return CONTENT_URI.buildUpon()
                    .appendPath("photos")
                    .appendPath("download").build();
        }

        // e.g. CONTENT_URI/asset_transaction/{asset_transaction_id}
        public static Uri buildAssetTypeForTransactionIDUri(long transaction_id) {
            // Puts the transaction id under "asset_transaction"; getAssetTransactionIDFromUri
            // reads it back by that key.
            return CONTENT_URI.buildUpon().appendPath("asset_transaction").appendPath(Long.toString(transaction_id)).build();
        }

        // e.g. CONTENT_URI/in/{ids}
        public static Uri buildAssetTypesInUri(String ids) {
            return CONTENT_URI.buildUpon()
                    .appendPath("in")
                    .appendPath(ids)
                    .build();
        }

        // e.g. CONTENT_URI/available
        public static Uri buildAssetTypesAvailableUri() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("available")
                    .build();
        }

        // e.g. CONTENT_URI/serializable/count
        public static Uri buildSerializableTypeCountUri() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("serializable")
                    .appendPath("count")
                    .build();
        }

        // e.g. CONTENT_URI/delete
        public static Uri buildToDeleteUri() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("delete")
                    .build();
        }

        /**
         * Passes a null key, unlike the keyed lookups below; this is for paths built by
         * buildAssetTypeUri.
         */
        public static Long getAssetTypeIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }
        public static String getAssetTypeSerialFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "serial");
        }
        public static Long getAssetTransactionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "asset_transaction");
        }
        public static String getAssetTypeIDInStringFromURI(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "in");
        }

    }

    /*
            Contract for Asset Type to Category table
         */
    public static final class AssetTypeToCategoryEntry implements BaseColumns {

        public static final String TABLE_NAME = "asset_type_to_category_table";

        // Columns
        public static final String COLUMN_ASSET_TYPE_ID = "asset_type";
        public static final String COLUMN_ASSET_CATEGORY_ID = "asset_category";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_type_to_category").build();

        /**
         * getAssetTypeIDFromUri in this class reads this back under the "asset_type" key.
         */
        public static Uri buildAssetTypeToCategoryForTypeIdUri(long asset_type) {
            return CONTENT_URI.buildUpon()
                    .appendPath("asset_type")
                    .appendPath(Long.toString(asset_type))
                    .build();
        }

        // e.g. CONTENT_URI/delete
        public static Uri buildToDeleteUri() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("delete")
                    .build();
        }

        public static Long getAssetTypeIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "asset_type");
        }

    }

    /*
        Asset transfer users table
     */
    public static final class AssetTransferUserEntry implements BaseColumns {

        public static final String TABLE_NAME = "asset_transfer_user_table";

        // Columns
        public static final String COLUMN_TRANSFER_USER_NAME = "transfer_user_name";
        public static final String COLUMN_TRANSFER_TO = "can_transfer_to";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_transfer_user").build();

        // e.g. CONTENT_URI/{asset_transfer_user_id}
        public static Uri buildTransferUserUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        public static Uri buildTransferUserDontReplace() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("dont_replace")
                    .build();
        }
        public static Uri buildTransferUserUnused() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("unused")
                    .build();
        }

        // e.g. CONTENT_URI/search_terms/{json_array}
        public static Uri buildTransferUserSearch(List<String> words) {
            // The list is stored as one JSON array segment. For example, ["a","b"] becomes the
            // segment ["a","b"] after encoding. A null list becomes the literal "null".
            String words_string = (words != null) ? new JSONArray(words).toString() : "null";
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("search_terms")
                    .appendPath(words_string)
                    .build();
        }

        public static Long getTransferUserIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Returns null when there is no search_terms segment or the segment is not a JSON array.
         * That includes the "null" that buildTransferUserSearch writes for a null list, because
         * new JSONArray("null") throws JSONException. An empty array gives an empty list, not
         * null.
         */
        public static List<String> getSearchArrayFromUri(Uri uri) {
            try {
                String search_terms = getStringFromPathSegments(uri.getPathSegments(), "search_terms");
                if (search_terms != null) {
                    JSONArray jsonArray = new JSONArray(search_terms);
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString converts values that are not strings to their string form. For
                        // example, a number 5 becomes "5".
                        String str = jsonArray.getString(i);
                        list.add(str);
                    }
                    return list;
                }
            } catch (JSONException ignored) { }
            return null;
        }

    }

    /*
        Asset transaction table
     */
    public static final class AssetTransactionEntry implements BaseColumns {

        public static final String TABLE_NAME = "asset_transaction_table";

        // Columns
        public static final String COLUMN_TRANSACTION_LATITUDE = "transaction_latitude";
        public static final String COLUMN_TRANSACTION_LONGITUDE = "transaction_longitude";
        public static final String COLUMN_TRANSACTION_CUSTOMER_LOCATION = "transaction_customer_location_id";
        public static final String COLUMN_TRANSACTION_TYPE = "transaction_type";
        public static final String COLUMN_TRANSACTION_TO_CUSTOMER_ID = "transaction_to_customer_id";
        public static final String COLUMN_TRANSACTION_TO_USER_ID = "transaction_to_user_id";
        public static final String COLUMN_TRANSACTION_ASSET_TYPE_ID = "transaction_asset_type_id";
        public static final String COLUMN_TRANSACTION_ASSET_ID = "transaction_asset_id";
        public static final String COLUMN_TRANSACTION_IMAGE = "transaction_image";
        public static final String COLUMN_TRANSACTION_RECALL_STATUS = "transaction_recall_status";
        public static final String COLUMN_TRANSACTION_QUANTITY = "transaction_quantity";
        public static final String COLUMN_TRANSACTION_COMMENT = "transaction_comment";
        public static final String COLUMN_TRANSACTION_ASSET_SERIAL = "transaction_asset_serial";
        public static final String COLUMN_TRANSACTION_SERIAL_OVERRIDE_REASON = "transaction_serial_override_reason";
        public static final String COLUMN_TRANSACTION_SERIAL_OVERRIDE_IMAGE = "transaction_serial_override_image";
        public static final String COLUMN_TRANSACTION_MANUFACTURER_SERIAL = "transaction_manufacturer_serial";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_transaction").build();

        // e.g. CONTENT_URI/{asset_transaction_id}
        public static Uri buildTransactionUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        // e.g. CONTENT_URI/asset/{asset_instance_id}
        public static Uri buildTransactionForAssetInstanceUri(long asset_instance_id) {
            return CONTENT_URI.buildUpon()
                    .appendPath("asset")
                    .appendPath(Long.toString(asset_instance_id))
                    .build();
        }

        public static Long getTransactionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Reads the id written under "asset" by buildTransactionForAssetInstanceUri.
         */
        public static Long getAssetInstanceIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "asset");
        }

    }


    /*
            Asset recall status table
         */
    public static final class AssetRecallStatusEntry implements BaseColumns {

        public static final String TABLE_NAME = "asset_recall_status_table";

        // Columns
        public static final String COLUMN_RECALL_STATUS = "recall_status";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_recall_status").build();

        // e.g. CONTENT_URI/{asset_recall_status_id}
        public static Uri buildRecallStatusUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Long getRecallStatusIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

    }

    /*
            Asset serial table
         */
    public static final class AssetSerialEntryDelete implements BaseColumns {

        public static final String TABLE_NAME = "asset_serial_table";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_serial").build();

    }

}
