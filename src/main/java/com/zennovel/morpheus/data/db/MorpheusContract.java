/*
 * Defines the content provider's URI scheme together with its table and column names: one
 * authority, a path word per table, marker words used as path segments, and a nested entry class
 * per table. Each entry class holds its table name, its columns, a CONTENT_URI, builders that make
 * URIs and readers that take values back out of them. Builders write each value as a marker
 * segment followed by a value segment. Absent values are written as the literal "null", booleans
 * as "true"/"false", dates as whole epoch seconds and lists as JSON arrays. Readers either use the
 * private helpers, which look for a marker from index 1 on and read the segment after it, or read
 * fixed indexes. A builder and its reader must therefore keep the same segment order. Segment 0 is
 * the table path in every CONTENT_URI here, so an id-only URI keeps its id at index 1.
 */
package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import com.zennovel.morpheus.data.async_loaders.assets.AssetInstanceLoader;
import com.zennovel.morpheus.data.async_loaders.sales.products.ProductsLoader;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass;
import com.zennovel.morpheus.utility.StringUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Contract for the MorpheusContract content provider. It holds the URI path and
 * identifier constants, helpers that read and write values in URI path segments,
 * and the table contracts (the XxxEntry classes, ChatMessageEntry first).
 */
@SuppressWarnings({"unchecked", "TryCatchStatementWithEmptyBody"})
public class MorpheusContract {

    // THESE CLASSES WILL TAKE CARE OF ANY CONCATENATION TO AVOID DUPLICATION ERRORS WITH JOINS ETC.
    // TRY TO USE GENERAL POST FIX WORDS ON CONTENT PROVIDER METHODS TO PREVENT AMBIGUOUS PATH ERRORS

    // For success, authorities must be unique!
    static final String CONTENT_AUTHORITY = "com.zennovel.morpheus.provider";

    // TABLE/PATH NAMES (better practice to use final strings than to directly edit tableName):
    // USER ASSIGNMENT
    static final String PATH_USER = "user";
    // Each PATH_ value becomes segment 0 of a content URI. Many entry classes below append the
    // same word as a string literal instead of using the constant, so a rename here must also
    // change the matching literal, or one table ends up reachable under two different paths.
    static final String PATH_USER_LOCATION = "user_location";
    // Public, unlike the user paths beside it. AssetTransferUserEntry.CONTENT_URI appends this
    // same word as a literal.
    public static final String PATH_ASSET_TRANSFER_USER = "asset_transfer_user";
    static final String PATH_USER_SIGNAL = "user_signal";
    // Same word as the single segment of DailyCallEntry.CONTENT_URI.
    public static final String PATH_DAILY_CALL = "daily_call";
    // PRODUCT
    public static final String PATH_PRODUCT = "product";
    public static final String PATH_PRODUCT_VARIANT = "product_variant";
    public static final String PATH_PRODUCT_CATEGORY = "product_category";
    // The path word is "product_to_category", not the constant's name.
    // ProductToCategoryEntry.CONTENT_URI appends this literal, so the two must stay equal.
    public static final String PATH_PRODUCT_CATEGORY_LINK = "product_to_category";
    public static final String PATH_PRODUCT_IMAGE = "product_image";
    // DATA MANAGEMENT
    static final String PATH_DB_LOG = "db_log";
    static final String PATH_PREFERENCES = "preferences";
    // Path of UserLocationExceptionEntry. Its table is user_location_exception_table, so the path
    // word and the table name differ.
    static final String PATH_LOCATION_EXCEPTION = "location_exception";
    // DAILY/CALL TASK
    public static final String PATH_DAILY_CALL_TASK = "daily_call_task";
    public static final String PATH_DAILY_CALL_TASK_INSTANCE = "daily_call_task_instance";
    public static final String PATH_DAILY_CALL_TASK_INSTANCE_ACTIVITY = "daily_call_task_instance_activity";
    public static final String PATH_DAILY_CALL_TASK_INSTANCE_TRACKING = "daily_call_task_instance_tracking";
    public static final String PATH_AUDIT = "audit";
    public static final String PATH_ASSET_RECALL_STATUS = "asset_recall_status";
    // Path of AssetSerialEntryDelete, which has a table name and a CONTENT_URI but no builders or
    // readers.
    public static final String PATH_ASSET_SERIAL = "asset_serial";
    public static final String PATH_ASSET_TYPE = "asset_type";
    public static final String PATH_ASSET_CATEGORY = "asset_category";
    public static final String PATH_ASSET_TRANSACTION = "asset_transaction";
    public static final String PATH_ASSET_INSTANCE = "asset_instance";
    public static final String PATH_ASSET_TYPE_TO_CATEGORY = "asset_type_to_category";
    public static final String PATH_AUDIT_SIGNATURE = "audit_signature";
    public static final String PATH_AUDIT_QUESTION = "audit_question";
    public static final String PATH_AUDIT_QUESTION_GROUP = "audit_question_group";
    public static final String PATH_AUDIT_QUESTION_INSIGHT = "audit_question_insight";
    public static final String PATH_AUDIT_QUESTION_OPTION = "audit_question_option";
    public static final String PATH_AUDIT_ANSWER = "audit_answer";
    public static final String PATH_SIGNATURE_TYPE = "signature_type";
    // SignatureTypeToAuditEntry.CONTENT_URI is built on this word, while its table is
    // signature_type_to_audit_table.
    public static final String PATH_SIGNATURE_TO_AUDIT = "signature_to_audit";
    public static final String PATH_TASK_INSTANCE_SIGNATURE = "task_instance_signature";
    // SignatureTypeToTaskInstanceEntry.CONTENT_URI is built on this word.
    public static final String PATH_SIGNATURE_TO_TASK_INSTANCE = "signature_to_task_instance";
    // TaskToAuditEntry is reached through this path. Its table is named audit_to_task_table and
    // its CONTENT_TYPE uses this same path word.
    public static final String PATH_TASK_INSTANCE_AUDIT_LINK = "task_instance_audit_link";
    public static final String PATH_MERCHANDISER = "merchandiser";
    public static final String PATH_MERCHANDISER_SHIFT = "merchandiser_shift";
    public static final String PATH_MERCHANDISER_SHIFT_EXCEPTION = "merchandiser_shift_exception";
    public static final String PATH_MERCHANDISER_TASK_TYPE = "merchandiser_task_type";
    public static final String PATH_MERCHANDISER_TASK_WORKFLOW = "merchandiser_task_workflow";
    public static final String PATH_MERCHANDISER_TASK = "merchandiser_task";
    // Second path onto the merchandiser task columns. MerchandiserTaskEntry.CONTENT_URI_NEW
    // appends this word and pairs with that class's TABLE_NAME_NEW.
    public static final String PATH_MERCHANDISER_TASK_NEW = "merchandiser_task_new";
    public static final String PATH_FREE_STOCK_ANSWER = "free_stock_answer";
    public static final String PATH_CUSTOMER_FILTER_OPTION = "customer_filter_option";
    public static final String PATH_CUSTOMER_FILTER = "customer_filter";
    public static final String PATH_CUSTOMER_GROUP = "customer_group";
    // PRICE LISTS
    public static final String PATH_PRICE_LIST = "price_list";
    public static final String PATH_PRICE_LIST_PRODUCT_LINK = "price_list_to_product";
    public static final String PATH_PRICE_LIST_CUSTOMER_LINK = "price_list_to_customer";
    // TAX CLASSES
    public static final String PATH_TAX_CLASS = "tax_class";
    // PRODUCT UOM
    public static final String PATH_PRODUCT_UOM = "product_uom";
    // CUSTOMERS
    public static final String PATH_CUSTOMER = "customer";
    // Here "new" comes first ("new_customer"), while PATH_MERCHANDISER_TASK_NEW puts it last. Each
    // must match the literal its own entry class appends.
    public static final String PATH_CUSTOMER_NEW = "new_customer";
    public static final String PATH_CUSTOMER_LOCATION = "customer_location";
    public static final String PATH_CUSTOMER_LOCATION_NEW = "new_customer_location";
    public static final String PATH_CUSTOMER_CONTACT = "customer_contact";
    public static final String PATH_CUSTOMER_CONTACT_NEW = "new_customer_contact";
    public static final String PATH_CUSTOMER_COMMENT = "customer_comment";
    // PRODUCT RULES
    public static final String PATH_PRODUCT_RULE = "product_rule";
    public static final String PATH_PRODUCT_RULE_CONDITION = "product_rule_condition";
    public static final String PATH_PRODUCT_RULE_TO_CUSTOMER_GROUP = "product_rule_to_customer_group";
    public static final String PATH_CUSTOMER_GROUP_LINK = "customer_group_link";
    // CUSTOMER VOUCHERS
    public static final String PATH_CUSTOMER_VOUCHER = "customer_voucher";
    public static final String PATH_VOUCHER_REDEEMED = "voucher_redeemed";
    // ORDERS
    public static final String PATH_ORDER = "order";
    public static final String PATH_ORDER_ITEM = "order_item";
    public static final String PATH_ORDER_VOUCHER = "order_voucher";
    public static final String PATH_PAYMENT_TERM = "payment_term";
    // OrderEntry.CONTENT_URI_ALL starts with this word. Several OrderEntry builders append it
    // again as segment 1, which gives URIs of the form all_order/all_order/... .
    public static final String PATH_ALL_ORDER = "all_order";
    // Path of OrderItemEntry.CONTENT_URI_ALL. Item URIs on it carry a new/existing flag as a
    // segment instead of choosing a table by path.
    public static final String PATH_ALL_ORDER_ITEM = "all_order_item";
    public static final String PATH_NEW_ORDER = "new_order";
    public static final String PATH_NEW_ORDER_ITEM = "new_order_item";
    // CURRENCIES
    public static final String PATH_CURRENCY = "currency";
    // CARRIERS
    public static final String PATH_CARRIER = "carrier";
    // CHAT
    static final String PATH_CHAT_MESSAGE = "chat_message";
    static final String PATH_CHAT_CONTACT = "chat_contact";
    // Same text as URI_IDENTIFIER_CHAT_CONNECTION, so "chat_connection" is both a table path
    // (segment 0) and a marker inside chat_message URIs. The helpers start looking at index 1,
    // which keeps the two roles apart.
    static final String PATH_CHAT_CONNECTION = "chat_connection";
    static final String PATH_CHAT_BROADCAST_GROUP = "chat_broadcast_group";
    static final String PATH_CHAT_BROADCAST_GROUP_TO_CONTACT = "chat_broadcast_group_to_contact";

    static final String PATH_CUSTOM_FIELDS = "custom_fields";
    static final String PATH_APPLICATION_ERROR = "application_error";
    // LIBRARY
    public static final String PATH_LIBRARY_CATEGORY = "library_category";
    public static final String PATH_LIBRARY_FILE = "library_file";
    public static final String PATH_LIBRARY_CUSTOMER_LINK = "library_customer_link";
    public static final String PATH_LIBRARY_CATEGORY_LINK = "library_category_link";


    // COMPLETE CONTENT URI
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + MorpheusContract.CONTENT_AUTHORITY);


    // URI ENCODING HELPERS / CONSTANTS: //

    // URI IDENTIFIER STRINGS *ARE* used as PATH_SEGMENTS and should be customized to match database path
    // where possible and should conform to "protocol instructions" for URIs so should be made UNIQUE
    // This ensures no errors/ambiguity in URIs
    // IDENTIFIERS for MESSAGES:
    static final String URI_IDENTIFIER_INBOX = "inbox";
    static final String URI_IDENTIFIER_UNREAD = "unread";
    static final String URI_IDENTIFIER_VIEWED = "viewed";
    // Introduces a JSON array of search words. Builders write the literal "null" in the next
    // segment when no list is given.
    static final String URI_IDENTIFIER_SEARCH = "search_terms";
    // OR-list partner of URI_IDENTIFIER_SEARCH. Product and customer search URIs carry both lists,
    // each after its own marker.
    static final String URI_IDENTIFIER_SEARCH_OR = "search_terms_or";
    // Precedes a JID. appendPath percent-encodes the value, so characters such as '@' or '/' stay
    // inside one segment, and getPathSegments returns them decoded.
    static final String URI_IDENTIFIER_CHAT_JID = "chat_jid";
    // IDENTIFIERS for CONNECTIONS:
    static final String URI_IDENTIFIER_CHAT_CONNECTION = "chat_connection";
    static final String URI_IDENTIFIER_ACTIVE = "active";
    static final String URI_IDENTIFIER_ARCHIVE = "archive";
    // IDENTIFIERS for BROADCAST GROUPS:
    static final String URI_IDENTIFIER_CHAT_BROADCAST_GROUP = "broadcast_group";
    static final String URI_IDENTIFIER_CHAT_BROADCAST_GROUP_NAME = "broadcast_group_name";
    // IDENTIFIERS for CONTACTS:
    static final String URI_IDENTIFIER_CHAT_CONTACT = "contact";
    // Used in CustomerContactEntry delete URIs, where the segment after it is "true" or "false".
    static final String URI_IDENTIFIER_CONTACT_NEW = "contact_new";
    // GENERAL IDENTIFIERS:
    static final String URI_IDENTIFIER_PAGE = "search_page";
    static final String URI_IDENTIFIER_SEARCH_ORDER = "search_order";
    // In the paged builders the segment after this marker is the number of rows per page, not a
    // total count for the query.
    static final String URI_IDENTIFIER_RESULTS = "search_results";
    // Used by customer filter URIs, where the next segment is a string key rather than a numeric
    // id.
    static final String URI_IDENTIFIER_IDENTIFIER = "identifier";
    static final String URI_IDENTIFIER_EDITED = "edited";
    static final String URI_IDENTIFIER_REPORTED = "reported";
    static final String URI_IDENTIFIER_AUDIT_ANSWERED = "answered";
    static final String URI_IDENTIFIER_DELETED = "deleted";
    // Used both as a trailing flag ("…/count") and as the name of result columns such as
    // OrderEntry.COLUMN_ORDER_COUNT, ProductEntry.COLUMN_PRODUCT_COUNT and
    // DailyCallEntry.COLUMN_CALL_COUNT.
    static final String URI_IDENTIFIER_COUNT = "count";
    // The one segment after "in" or "not_in" holds a whole id list as a single string. Readers
    // return that string without parsing it.
    static final String URI_IDENTIFIER_IN = "in";
    static final String URI_IDENTIFIER_NOT_IN = "not_in";
    static final String URI_IDENTIFIER_QUANTITY = "quantity";
    // Precedes a time in whole epoch seconds. getPathSegmentFromDate writes it;
    // getDateFromPathSegments or a fixed-index parse reads it back.
    static final String URI_IDENTIFIER_DATE = "date";
    // Same text as PATH_USER. As a marker it is only searched from index 1 on, so it never matches
    // the user table's own segment 0.
    static final String URI_IDENTIFIER_USER = "user";
    static final String URI_IDENTIFIER_USER_LOCATION = "user_location";
    // Same text as PATH_CUSTOMER. In customer/customer-less URIs the word at index 0 is the table
    // and the one at index 1 or later is the marker.
    static final String URI_IDENTIFIER_CUSTOMER = "customer";
    static final String URI_IDENTIFIER_CUSTOMER_NEW = "customer_new";
    static final String URI_IDENTIFIER_CUSTOMER_FILTER = "customer_filter";
    // CustomFieldsEntry.buildExistsUri appends this word, and CustomFieldsEntry.COLUMN_EXISTS uses
    // the same text.
    static final String URI_IDENTIFIER_EXISTS = "exists";
    static final String URI_IDENTIFIER_UNUSED = "unused";
    // Flag word appended by AssetTransferUserEntry.buildTransferUserDontReplace; no value segment
    // follows it.
    static final String URI_IDENTIFIER_DONT_REPLACE = "dont_replace";
    static final String URI_IDENTIFIER_NONE = "none";
    static final String URI_IDENTIFIER_NEW = "new";
    static final String URI_IDENTIFIER_PENDING = "pending";
    // Always followed in the builders by "download" or used on its own as the last segment, never
    // by a value.
    static final String URI_IDENTIFIER_PHOTOS = "photos";
    static final String URI_IDENTIFIER_SHIFT = "shift";
    static final String URI_IDENTIFIER_TASK_INSTANCE = "task_instance";
    static final String URI_IDENTIFIER_TASK_INSTANCE_COMPLETED = "task_instance_completed";
    static final String URI_IDENTIFIER_PRODUCT = "product";
    static final String URI_IDENTIFIER_PRODUCT_DEFAULT = "product_default";
    static final String URI_IDENTIFIER_IMAGE = "image";
    static final String URI_IDENTIFIER_AVAILABLE = "available";
    static final String URI_IDENTIFIER_ALL_ORDER = "all_order";
    static final String URI_IDENTIFIER_NEW_ORDER = "new_order";
    static final String URI_IDENTIFIER_NEW_ORDER_FOR_CUSTOMER = "customer_new_order";
    static final String URI_IDENTIFIER_ALL_ORDER_FOR_CUSTOMER = "customer_all_orders";
    // Followed by a SKU string, which ProductEntry.getSKUFromUri returns unparsed.
    static final String URI_IDENTIFIER_PRODUCT_SKU = "sku";
    static final String URI_IDENTIFIER_UOM = "uom";
    static final String URI_IDENTIFIER_UPDATE = "update";
    static final String URI_IDENTIFIER_CLOSE = "close";
    static final String URI_IDENTIFIER_START = "start";
    static final String URI_IDENTIFIER_COMPLETE = "complete";
    static final String URI_IDENTIFIER_SYNC = "sync";
    static final String URI_IDENTIFIER_TASK_INSTANCE_SCORE = "task_instance_score";
    static final String URI_IDENTIFIER_CREATE = "create";
    // Flag word appended by ChatMessageEntry.buildMessageUnsentUri.
    static final String URI_IDENTIFIER_UNSENT = "unsent";
    static final String URI_IDENTIFIER_UNLINKED = "unlinked";
    static final String URI_IDENTIFIER_EDIT_COMPLETE = "edit_complete";
    // Appended with "count" by AssetTypeEntry.buildSerializableTypeCountUri.
    static final String URI_IDENTIFIER_SERIALIZABLE = "serializable";
    static final String URI_IDENTIFIER_ALL_ITEM = "all_item";
    static final String URI_IDENTIFIER_PRODUCT_ITEM = "product_item";
    static final String URI_IDENTIFIER_PRODUCT_CATEGORY = "category";
    static final String URI_IDENTIFIER_DOWNLOAD = "download";
    static final String URI_IDENTIFIER_AUDIT_QUESTION = "audit_question";
    static final String URI_IDENTIFIER_AUDIT_QUESTIONS = "questions";
    static final String URI_IDENTIFIER_AUDIT_GROUP = "audit_group";
    static final String URI_IDENTIFIER_AUDIT = "audit";
    static final String URI_IDENTIFIER_DELETE = "delete";
    static final String URI_IDENTIFIER_TASK_INSTANCE_SUBMITTED = "task_instance_submitted";
    static final String URI_IDENTIFIER_ASSET = "asset";
    static final String URI_IDENTIFIER_ASSET_TYPE = "asset_type";
    static final String URI_IDENTIFIER_ASSET_CATEGORY = "asset_category";
    static final String URI_IDENTIFIER_ASSET_STATUS = "asset_status";
    static final String URI_IDENTIFIER_ASSET_TRANSFER_USER = "transfer_user";
    static final String URI_IDENTIFIER_SIGNATURE_TYPE = "signature_type";
    static final String URI_IDENTIFIER_ASSET_TRANSACTION = "asset_transaction";
    static final String URI_IDENTIFIER_ASSIGNMENT_NOT_IN = "assignment_not_in";
    static final String URI_IDENTIFIER_SERIAL = "serial";
    static final String URI_IDENTIFIER_PRICE_LIST = "price_list";
    static final String URI_IDENTIFIER_USE_PRICE_LIST = "use_price_list";
    static final String URI_IDENTIFIER_NEW_PENDING = "new_pending";
    static final String URI_IDENTIFIER_USE_PRODUCT_RULES = "use_product_rules";
    // The segment after it is "true" or "false". A null argument in the product builders is
    // written as "true", not "null".
    static final String URI_IDENTIFIER_FREE_STOCK = "for_free_stock";
    static final String URI_IDENTIFIER_BEFORE_DATE = "before_date";
    static final String URI_IDENTIFIER_CALL = "call";
    static final String URI_IDENTIFIER_TASK_INSTANCE_WEIGHT = "task_instance_weight";
    static final String URI_IDENTIFIER_START_DATE = "start_date";
    // Precedes a JSON array of category ids, read back as longs by
    // ProductEntry.getCategoryArrayFromUri.
    static final String URI_IDENTIFIER_PRODUCT_CATEGORIES = "search_categories";
    // LibraryCategoryEntry reads this word at a fixed index 1 instead of searching for it.
    static final String URI_IDENTIFIER_CATEGORY_PARENT = "cat_parent";
    static final String URI_IDENTIFIER_PARENT = "parent";
    static final String URI_IDENTIFIER_LOCATION = "location";
    static final String URI_IDENTIFIER_LOCATION_NEW = "location_new";
    static final String URI_IDENTIFIER_END_DATE = "end_date";
    static final String URI_IDENTIFIER_RECEIPT = "receipt";
    static final String URI_IDENTIFIER_NEW_ITEM = "new_item";
    static final String URI_IDENTIFIER_RESOLUTION = "resolution";
    // In MerchandiserTaskEntry's date-range URI the segment after this word holds the completion
    // flag. Read it with getTaskNew.
    public static final String URI_IDENTIFIER_TASK_NEW = "task_new";
    public static final String URI_IDENTIFIER_TASK = "task";
    static final String URI_IDENTIFIER_UNRESOLVED = "unresolved";
    // Used for library
    static final String URI_IDENTIFIER_LIBRARY_CATEGORY = "library_category";

    // A flag in MerchandiserShiftEntry, CustomerEntry and DailyCallTaskInstanceEntry URIs. In
    // DailyCallEntry.buildSubmitCallUri it is followed by epoch seconds.
    public static final String URI_IDENTIFIER_SUBMIT = "submit";
    public static final String URI_IDENTIFIER_UPDATE_EXPIRES = "update_expires";
    public static final String URI_IDENTIFIER_EXPIRED = "expired";
    // used for orders
    public static final String URI_IDENTIFIER_VOUCHER = "voucher";
    public static final String URI_IDENTIFIER_ORDER = "order";
    // Precedes an order id list produced by StringUtility.convertLongListToString.
    // OrderEntry.getOrderListFromUri returns that string unparsed.
    public static final String URI_IDENTIFIER_ORDERS = "orders";

    // Flag word for merchandiser task and daily call URIs that select rows not yet sent.
    public static final String URI_IDENTIFIER_UNSUBMITTED = "unsubmitted";
    static final String URI_IDENTIFIER_TASK_INSTANCE_TO_AUDIT = "task_instance_to_audit";
    // Precedes the tracking type identifier in DailyCallTaskTrackingEntry URIs.
    static final String URI_IDENTIFIER_TASK_INSTANCE_TRACKING_TYPE = "task_instance_tracking_type";

    // IDENTIFIERS FOR QUERY RESULTS
    private static final String URI_RESULT_NULL = "null";
    // Only this exact lowercase text decodes to true in getBooleanFromPathSegments, and only
    // "false" decodes to false. Any other text reads as null.
    private static final String URI_RESULT_TRUE = "true";
    private static final String URI_RESULT_FALSE = "false";

    // Appended with "count" by DailyCallEntry.buildIncompleteDailyCallsCountForUserOnDateUri.
    public static final String URI_IDENTIFIER_INCOMPLETE = "incomplete";

    // Reads a Long. With no marker it parses index 1, where ContentUris.withAppendedId puts an id:
    // customer/12 gives 12. With a marker it looks at indexes 1 to size-2 for that word and parses
    // the segment after it, and "null" gives null. If the value after a match is not numeric, the
    // stack trace is printed and the search goes on, so a later match can still supply the value.
    // With no usable match the result is null.
    private static Long getLongFromPathSegments (List<String> pathSegments, String before) {

        // The fixed-index branch needs at least two segments; a URI that is only the table path
        // has no index 1.
        if (pathSegments == null || before == null) {
            // single value queries normally directly follow path segment so take second
            // value after the base path
            try {
                // Example: product/sku/AB12 parses "sku", which throws NumberFormatException. Id
                // readers therefore return null on marker-shaped URIs instead of failing.
                return Long.parseLong(pathSegments.get(1));
            } catch (NumberFormatException e) {
                // this shouldn't happen unless NULL I think
                e.printStackTrace();
                return null;
            }
        }

        // for double value Uri we need to check before the Id occurs (limiting default Uris to single values)
        // start at 1 so we don't use /id/ value
        for (int i = 1; i< pathSegments.size()-1; i++) {
            if (pathSegments.get(i).equals(before)) {
                // found, get next value
                // check for nulls
                if(pathSegments.get(i + 1).equals(URI_RESULT_NULL)) {
                    return null;
                }
                try {
                    // Trace for all_order_item/all_item/new_item/true with marker all_item: index
                    // 1 matches, "new_item" fails to parse, the loop goes on, nothing else
                    // matches, and the result is null.
                    return Long.parseLong(pathSegments.get(i + 1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // couldn't find value for some reason
        return null;
    }

    // Integer form of getLongFromPathSegments, used for page numbers, page sizes and small coded
    // flags. Only a null marker selects index 1. A value outside the int range throws
    // NumberFormatException inside the try and is treated like any other non-number.
    private static Integer getIntegerFromPathSegments (List<String> pathSegments, String before) {

        if (before == null) {
            // single value queries normally directly follow path segment so take second
            // value after the base path
            try {
                return Integer.parseInt(pathSegments.get(1));
            } catch (NumberFormatException e) {
                // this shouldn't happen unless NULL I think
                e.printStackTrace();
                return null;
            }
        }

        // for double value Uri we need to check before the Id occurs (limiting default Uris to single values)
        // start at 1 so we don't use /id/ value
        for (int i = 1; i< pathSegments.size()-1; i++) {
            if (pathSegments.get(i).equals(before)) {
                // found, get next value
                // check for nulls
                if(pathSegments.get(i + 1).equals(URI_RESULT_NULL)) {
                    return null;
                }
                try {
                    // Example:
                    // customer/search_terms/["a"]/search_terms_or/null/search_results/20/search_page/3
                    // with marker search_page gives 3, and with marker search_results gives 20.
                    return Integer.parseInt(pathSegments.get(i + 1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // couldn't find value for some reason
        return null;
    }

    // Returns raw segment text. With a null marker it returns index 1 unchanged, without mapping
    // "null". With a marker it returns the decoded segment after the first match, or null when
    // that segment is "null" or the marker is missing. Nothing is parsed, so the first match
    // always decides.
    private static String getStringFromPathSegments (List<String> pathSegments, String before) {

        // some human readable identifiers may be Strings so check first value after path
        if (before == null) {
            return pathSegments.get(1);
        }

        // start at 1 so we don't use /id/ value
        for (int i = 1; i< pathSegments.size()-1; i++) {
            if (pathSegments.get(i).equals(before)) {
                // check for nulls
                if(pathSegments.get(i + 1).equals(URI_RESULT_NULL)) {
                    // The JSON list readers depend on this: when a builder had no list it wrote
                    // "null", and the reader then returns null without trying to parse JSON.
                    return null;
                }
                // found, get next value
                return pathSegments.get(i + 1);
            }
        }

        // couldn't find value for some reason
        return null;
    }



    // Decodes a "true"/"false" segment after the marker. The first match decides, so an unknown
    // value such as "1" gives null instead of continuing the search. There is no fixed-index
    // branch, so a missing marker also gives null.
    private static Boolean getBooleanFromPathSegments (List<String> pathSegments, String before) {

        // for double value Uri we need to check before the Id occurs (limiting default Uris to single values)
        // start at 1 so we don't use /id/ value
        for (int i = 1; i< pathSegments.size()-1; i++) {
            if (pathSegments.get(i).equals(before)) {

                // A switch on a String compares with equals, so case matters: "True" reads as
                // null.
                switch (pathSegments.get(i + 1)) {
                    case URI_RESULT_TRUE:
                        return true;
                    case URI_RESULT_FALSE:
                        return false;
                    default:
                        // null or something else, return null
                        return null;
                }
            }
        }

        // couldn't find value for some reason
        return null;
    }

    // Decodes the segment after the marker as epoch seconds and multiplies by 1000 to get Date's
    // milliseconds: 1700000000 becomes Date(1700000000000L). "null" gives null. A non-numeric
    // value is not caught here, so Long.parseLong's NumberFormatException reaches the caller.
    private static Date getDateFromPathSegments (List<String> pathSegments, String before) {

        // for double value Uri we need to check before the Id occurs (limiting default Uris to single values)
        // start at 1 so we don't use /id/ value
        for (int i = 1; i< pathSegments.size()-1; i++) {
            if (pathSegments.get(i).equals(before)) {
                // found, get next value
                // check for nulls
                if(pathSegments.get(i + 1).equals(URI_RESULT_NULL)) {
                    return null;
                }

                // The product is computed in long arithmetic because parseLong returns a long, so
                // any seconds value up to about 9.2e15 multiplies without overflow.
                return new Date(Long.parseLong(pathSegments.get(i + 1)) * 1000);
            }
        }

        // couldn't find value for some reason
        return null;
    }

    // Encodes a date as whole epoch seconds. Integer division drops the milliseconds, so
    // 1500000000999 ms becomes "1500000000" and reads back as 1500000000000 ms. URIs built through
    // this keep no sub-second precision.
    private static String getPathSegmentFromDate(Date date) {
        if (date != null) {
            // return epoch time in seconds
            return Long.toString(date.getTime() / 1000);
        }
        // Same text as URI_RESULT_NULL, written here as a literal.
        return "null";
    }

    // Encodes an optional id: 42L becomes "42" and null becomes the null marker, which
    // getLongFromPathSegments turns back into null.
    private static String getLongIdentifier(Long longIdentifier) {
        if (longIdentifier != null) {
            return Long.toString(longIdentifier);
        }
        return URI_RESULT_NULL;
    }

    // Three-way encoding of a Boolean, so an unknown value stays unknown after a round trip
    // through getBooleanFromPathSegments.
    private static String getBooleanIdentifier(Boolean booleanIdentifier) {
        if (booleanIdentifier != null) {
            if (booleanIdentifier) {
                return URI_RESULT_TRUE;
            } else {
                return URI_RESULT_FALSE;
            }
        }
        return URI_RESULT_NULL;
    }

    // Same output as getPathSegmentFromDate: whole seconds, or "null" for a null date.
    private static String getDateIdentifier(Date dateIdentifier) {
        if (dateIdentifier != null) {
            return Long.toString(dateIdentifier.getTime() / 1000);
        }
        return URI_RESULT_NULL;
    }



    // INDIVIDUAL TABLE CLASSES:
    public static final class ChatMessageEntry implements BaseColumns {

        // content uri
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_CHAT_MESSAGE).build();

        /**
         * SQL table name. It differs from the "chat_message" path word used in CONTENT_URI.
         */
        public static final String TABLE_NAME = "chat_message_table";

        // method for building messages uri with primary key identifier
        public static Uri buildMessageUri(long primaryKey) {
            // Gives chat_message/{primaryKey}; getMessageIDFromUri reads the key back from index
            // 1.
            return ContentUris.withAppendedId(CONTENT_URI, primaryKey);
        }

        public static Uri buildMessagesForJIDUri(String jid) {
            // Gives chat_message/chat_jid/{jid}; getConnectionJIDFromUri returns the decoded JID
            // that follows the marker.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_CHAT_JID).appendPath(jid).build();
        }

        public static Uri buildMessagesForConnectionIdUri(long id) {
            // Gives chat_message/chat_connection/{id}. getConnectionIDFromUri finds the marker at
            // index 1, even though the same word is also the chat connection table's path.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_CHAT_CONNECTION).appendPath(Long.toString(id)).build();
        }

        public static Uri buildMessagesUnreadForConnectionUri(Long connectionId) {
            // Gives chat_message/unread/{id}, or chat_message/unread/null when connectionId is
            // null; getUnreadConnectionIDFromUri returns null for the latter.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_UNREAD).appendPath(getLongIdentifier(connectionId)).build();
        }

        public static Uri buildMarkMessagesReadForConnectionUri(Long connectionId) {
            // Builds exactly the same URI as buildMessagesUnreadForConnectionUri for the same
            // argument; only the method names differ.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_UNREAD).appendPath(getLongIdentifier(connectionId)).build();
        }

        // helpers for sending messages:
        public static Uri buildMarkMessageDeliveredForReceiptUri(String deliveryReceipt) {
            // Gives chat_message/receipt/{deliveryReceipt}. appendPath percent-encodes the receipt
            // and getReceiptIDFromUri reads it back decoded.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_RECEIPT).appendPath(deliveryReceipt).build();
        }
        public static Uri buildMessageUnsentUri() {
            // Flag-only URI chat_message/unsent; no value segment follows.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_UNSENT).build();
        }

        // method for extracting key from uri
        public static Long getMessageIDFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // Parses index 1. On marker URIs such as chat_message/unsent the parse fails, a stack
            // trace is printed and null is returned.
            return getLongFromPathSegments(segments, null);
        }
        public static String getConnectionJIDFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // Returns null when the URI has no chat_jid marker with a segment after it.
            return getStringFromPathSegments(segments, URI_IDENTIFIER_CHAT_JID);
        }
        public static Long getConnectionIDFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // Returns null for JID-shaped and unread-shaped URIs, because their marker is
            // different.
            return getLongFromPathSegments(segments, URI_IDENTIFIER_CHAT_CONNECTION);
        }
        public static Long getUnreadConnectionIDFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // Returns null both when the marker is missing and when the URI was built with a null
            // connection id.
            return getLongFromPathSegments(segments, URI_IDENTIFIER_UNREAD);
        }
        public static String getReceiptIDFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // A receipt whose text is exactly "null" reads back as null, because the helper treats
            // that text as the absent value.
            return getStringFromPathSegments(segments, URI_IDENTIFIER_RECEIPT);
        }


        // MAKE SURE TO RENAME ALL SQL REFERENCES to all these columns.
        public static final String COLUMN_MESSAGE_CONNECTION = "message_connection";
        public static final String COLUMN_MESSAGE_TIMESTAMP = "message_timestamp";
        public static final String COLUMN_MESSAGE_TEXT = "message_text";
        public static final String COLUMN_MESSAGE_TYPE = "message_type";
        public static final String COLUMN_MESSAGE_UNREAD = "message_unread";
        public static final String COLUMN_MESSAGE_DELIVERED = "message_delivered";
        public static final String COLUMN_MESSAGE_DELIVER_RECEIPT = "message_delivery_receipt";
        /**
         * Not prefixed like the message columns; it has the same name as
         * ChatConnectionEntry.COLUMN_CONNECTION_UNREAD_COUNT.
         */
        public static final String UNREAD_COUNT = "unread_count";

    }

    /*
     * Library uses three tables: the library file table which describes each file, the library
     * category table which describes each category and the library category link which describes
     * what categories each file is included within, this needs an extra table as the many to many
     * type relationship is required
     *
     * Additional, the library to customer link table describes which customers can view each file
     */

    /* Describes all files within the morpheus library */
    public static final class LibraryFileEntry implements BaseColumns {
        // URI for accessing library files directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("library_file").build();
        /**
         * Directory MIME type in the vnd.android.cursor.dir form, naming the provider authority
         * and the library_file path.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/library_file";

        // Name of the table in the database
        public static final String TABLE_NAME = "library_file_table";

        // The name of the file
        public static final String COLUMN_LIBRARY_FILE_NAME = "library_file_name";
        // A description of the library file entry
        public static final String COLUMN_LIBRARY_FILE_DESCRIPTION = "library_file_description";
        // Where the file should be downloaded from
        public static final String COLUMN_LIBRARY_FILE_URL = "library_file_url";
        // Used to work out whether or not local cache is up to date
        public static final String COLUMN_LIBRARY_FILE_CHECKSUM = "library_file_checksum";
        // The extension of the library file
        public static final String COLUMN_LIBRARY_FILE_EXTENSION = "library_file_extension";
        // The time this entry was created on the server
        public static final String COLUMN_LIBRARY_FILE_CREATED = "library_file_created";
        // The file size
        public static final String COLUMN_LIBRARY_FILE_SIZE = "library_file_size";
        // A flag for whether or not to attempt to download the file now
        public static final String COLUMN_LIBRARY_FILE_DOWNLOAD_NOW = "library_file_download_now";

        /**
         * Gives library_file/{id}; getLibraryIDFromUri reads it from index 1.
         */
        public static Uri buildLibraryFileUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Inline form of getLongIdentifier: library_file/customer/{id}, or
         * library_file/customer/null when customerID is null.
         */
        public static Uri buildLibraryForCustomerUri(Long customerID) {
            String customerIDString = "null";
            if (customerID != null) {
                customerIDString = Long.toString(customerID);
            }
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(customerIDString).build();
        }

        /**
         * Gives library_file/customer/{c}/library_category/{cat}. categoryID is unboxed by
         * Long.toString, so it must be non-null, while customerID may be null. For customer 5 and
         * category 9 the segments are [library_file, customer, 5, library_category, 9].
         */
        public static Uri buildLibraryForCustomerInCategoryUri(Long customerID, Long categoryID) {
            String customerIDString = "null";
            if (customerID != null) {
                customerIDString = Long.toString(customerID);
            }
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(customerIDString)
                    .appendPath("library_category").appendPath(Long.toString(categoryID)).build();
        }

        /**
         * Flag URI library_file/download; the word equals URI_IDENTIFIER_DOWNLOAD.
         */
        public static Uri buildLibraryFilesForDownload() {
            return CONTENT_URI.buildUpon().appendPath("download").build();
        }

        /**
         * Reads index 1, so it returns null on the customer and download shapes, where index 1 is
         * a word.
         */
        public static Long getLibraryIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Finds the customer marker at index 1 and returns 5 in the example above, or null for
         * customer/null.
         */
        public static Long getCustomerFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        /**
         * Returns 9 in the example above. The literal equals URI_IDENTIFIER_LIBRARY_CATEGORY; as a
         * marker it cannot match the library_category table path, which would sit at index 0.
         */
        public static Long getCategoryFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "library_category");
        }
    }

    /* Describes each category within the morpheus library */
    public static final class LibraryCategoryEntry implements BaseColumns {
        // URI for accessing library categories directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("library_category").build();
        /**
         * Directory MIME type naming the library_category path.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/library_category";

        // Name of the table in the database
        public static final String TABLE_NAME = "library_category_table";

        // The label of each category
        public static final String COLUMN_LIBRARY_CAT_LABEL = "library_cat_label";
        // The parent category
        public static final String COLUMN_LIBRARY_CAT_PARENT = "library_cat_parent";
        // Flag for whether the category is a leaf
        public static final String COLUMN_LIBRARY_CAT_IS_LEAF = "library_cat_is_leaf";

        /**
         * Gives library_category/{id}.
         */
        public static Uri buildLibraryCatUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives library_category/cat_parent/{parentID}. parentID is unboxed by Long.toString, so a
         * null parent cannot be encoded with this builder.
         */
        public static Uri buildCategoryForParentUri(Long parentID) {
            return CONTENT_URI.buildUpon().appendPath("cat_parent")
                    .appendPath(Long.toString(parentID)).build();
        }

        /**
         * Reads index 1, so it returns null on the cat_parent shape.
         */
        public static Long getCategoryIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCategoryParentIDFromUri(Uri uri) {
            // Reads fixed indexes instead of using the helpers: index 1 must be cat_parent and
            // index 2 is parsed directly. library_category/cat_parent/3 gives 3 and
            // library_category/3 gives null. The URI needs at least two segments, and a
            // non-numeric index 2 throws NumberFormatException.
            if (uri.getPathSegments().get(1).equals("cat_parent"))
                return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }
    }

    /* Describes the link between files and categories */
    public static final class LibraryToCategoryEntry implements BaseColumns {
        // URI for accessing the link between library files and categories
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("library_category_link").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "library_to_category_table";

        // Stores the ID of each file included within a category
        public static final String COLUMN_LIBRARY_FILE_ID = "library_file_id";
        // Stores the ID of the categories the file is within
        public static final String COLUMN_CATEGORY_ID = "category_id";

        /**
         * Gives library_category_link/{id}; this class has no reader for it.
         */
        public static Uri buildLibraryToCategoryUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /* Describes the link between files and customers */
    public static final class LibraryToCustomerEntry implements BaseColumns {
        // URI for accessing the link between library files and customers
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("library_customer_link").build();
        /**
         * Directory MIME type naming the library_customer_link path.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/library_customer_link";

        // Name of the table in the database
        public static final String TABLE_NAME = "library_to_customer_table";

        // Stores the ID of each file included within the library
        public static final String COLUMN_LIBRARY_FILE_ID = "library_file_id";
        // Stores the ID of the customer that the file can be viewed by
        public static final String COLUMN_CUSTOMER_ID = "customer_id";

        /**
         * Gives library_customer_link/{id}.
         */
        public static Uri buildLibraryToCustomerUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives library_customer_link/customer/{c}/not_in/{fileIDs}. The whole list goes into one
         * percent-encoded segment, whatever separator the caller used. A null customer is written
         * as "null".
         */
        public static Uri buildLibraryToCustomerNotIn(Long customerID, String fileIDs) {
            String customerIDString = "null";
            if (customerID != null) {
                customerIDString = Long.toString(customerID);
            }
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(customerIDString)
                    .appendPath("not_in")
                    .appendPath(fileIDs).build();
        }

        /**
         * Returns null for customer/null as well as when there is no customer marker.
         */
        public static Long getCustomerIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        /**
         * Returns the file id list text unchanged; any splitting is up to the caller.
         */
        public static String getNotInListFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    /*
     *  Chat uses three tables: the chat contact table which stores contacts; the chat
     *  broadcast group tables which stores the message groups; and the chat connection table that
     *  stores the conversations
     */

    public static final class ChatContactEntry implements BaseColumns {
        // URI for accessing chat contacts directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("chat_contact").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "chat_contact_table";

        // The type of the contact
        public static final String COLUMN_CONTACT_TYPE = "chat_contact_type";

        // The status message of the contact
        public static final String COLUMN_CONTACT_STATUS = "chat_contact_status";
        // The presence of the contact
        public static final String COLUMN_CONTACT_PRESENCE = "chat_contact_presence";
        // The contacts name that should be provided to users
        public static final String COLUMN_CONTACT_NAME = "chat_contact_name";
        // The contacts JID, which identifies each contact
        public static final String COLUMN_CONTACT_JID = "chat_contact_jid";

        /**
         * Gives chat_contact/{id}; getContactIDFromUri reads it from index 1.
         */
        public static Uri buildContactUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives chat_contact/chat_jid/{jid}, using the same marker word as the chat message URIs.
         */
        public static Uri buildContactWithJIDUri(String contactJID) {
            return CONTENT_URI.buildUpon().appendPath("chat_jid")
                    .appendPath(contactJID).build();
        }

        /**
         * Gives chat_contact/broadcast_group/{groupID}. groupID is a primitive long, so the
         * segment is always numeric.
         */
        public static Uri builtContactInBroadcastGroup(long groupID) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group")
                    .appendPath(Long.toString(groupID)).build();
        }

        /**
         * Reads index 1, so it returns null on the chat_jid and broadcast_group shapes.
         */
        public static Long getContactIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static String getContactJIDFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "chat_jid");
        }

        /**
         * Returns the group id that follows the broadcast_group marker.
         */
        public static Long getBroadcastGroupIDfromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "broadcast_group");
        }
    }

    // Broadcast group table contract. Rows are addressed by id, by name, or by an exclusion list.
    public static final class ChatBroadcastGroupEntry implements BaseColumns {
        // URI for accessing chat broadcast group directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("chat_broadcast_group").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "chat_broadcast_group_table";

        // The name of the broadcast group
        public static final String COLUMN_GROUP_NAME = "group_name";

        // The last group message sent or received
        public static final String COLUMN_GROUP_LAST_MESSAGE = "last_message";
        // The timestamp of the last group message sent or received
        public static final String COLUMN_GROUP_LAST_TIMESTAMP = "last_timestamp";

        public static Uri buildBroadcastGroupUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives chat_broadcast_group/broadcast_group_name/{name}; the name is one percent-encoded
         * segment.
         */
        public static Uri buildBroadcastGroupWithNameUri(String name) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group_name")
                    .appendPath(name).build();
        }

        /**
         * Gives chat_broadcast_group/not_in/{list}; the list text is passed through unchanged.
         */
        public static Uri buildBroadcastGroupWithIDNotInUri(String list) {
            return CONTENT_URI.buildUpon().appendPath("not_in")
                    .appendPath(list).build();
        }

        /**
         * Reads index 1, so it returns null on the name and not_in shapes.
         */
        public static Long getGroupIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * A group whose name is exactly "null" reads back as null, because the helper treats that
         * text as the absent value.
         */
        public static String getBroadcastGroupNameFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "broadcast_group_name");
        }

        public static String getBroadcastGroupNotInListUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    // Conversation table contract. A connection row points either to a contact or to a broadcast
    // group, through the two columns below.
    public static final class ChatConnectionEntry implements BaseColumns {
        // URI for accessing connection directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("chat_connection").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "chat_connection_table";

        // The type of connection
        public static final String COLUMN_CONNECTION_CONTACT_TYPE = "connection_type";

        // The contact or the broadcast group this connection is with
        public static final String COLUMN_CONNECTION_CONTACT = "chat_connection_contact";
        /**
         * Partner of COLUMN_CONNECTION_CONTACT; together they let one table hold both kinds of
         * conversation.
         */
        public static final String COLUMN_CONNECTION_BROADCAST_GROUP = "chat_connection_broadcast_group";

        // The timestamp of the last message in the user connection
        public static final String COLUMN_CONNECTION_LAST_TIMESTAMP = "last_timestamp";
        // The preview text for the last message in the connection
        public static final String COLUMN_CONNECTION_LAST_MESSAGE = "last_message";

        // The number of unread messages in the conversation
        public static final String COLUMN_CONNECTION_UNREAD_COUNT = "unread_count";

        /**
         * Gives chat_connection/{id}.
         */
        public static Uri buildConnectionUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives chat_connection/chat_jid/{jid}; read back with getConnectionJIDFromUri.
         */
        public static Uri buildConnectionForJIDUri(String contactJID) {
            return CONTENT_URI.buildUpon().appendPath("chat_jid")
                    .appendPath(contactJID).build();
        }

        /**
         * Gives chat_connection/broadcast_group/{groupID}; read back with
         * getBroadcastGroupIDFromUri.
         */
        public static Uri buildConnectionForBroadcastGroupIDUri(long groupID) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group")
                    .appendPath(Long.toString(groupID)).build();
        }

        /**
         * Reads index 1, so it returns null on the chat_jid and broadcast_group shapes.
         */
        public static Long getConnectionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Same call and same result as getConnectionIDFromUri.
         */
        public static Long getConnectionItemIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static String getConnectionJIDFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "chat_jid");
        }

        public static Long getBroadcastGroupIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "broadcast_group");
        }
    }

    // Column names and values of relating to the many-to-many style relationship between chat
    // contact and chat broadcast group
    public static final class ChatBroadcastGroupToContactEntry implements BaseColumns {
        // URI for accessing the link between broadcast groups and contacts
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("chat_broadcast_group_to_contact").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "chat_broadcast_group_to_contact_table";

        // The _id of the broadcast group
        public static final String COLUMN_BROADCAST_GROUP_ID = "broadcast_group_id";
        // The _id of the chat contact
        public static final String COLUMN_CONTACT_ID = "chat_contact_id";

        /**
         * Gives chat_broadcast_group_to_contact/{id}.
         */
        public static Uri buildBroadcastGroupToContactUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives …/broadcast_group/not_in/{list} with no group id. getGroupIDFromUri on it finds
         * the marker, fails to parse "not_in", and returns null.
         */
        public static Uri buildLinkForGroupNotInUri(String list) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group")
                    .appendPath("not_in").appendPath(list).build();
        }

        /**
         * Gives …/broadcast_group/{id}/contact/not_in/{list}. With id 4 the segments are
         * [chat_broadcast_group_to_contact, broadcast_group, 4, contact, not_in, list].
         */
        public static Uri buildLinkForGroupContactNotInUri(long id, String list) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group")
                    .appendPath(Long.toString(id)).appendPath("contact")
                    .appendPath("not_in").appendPath(list).build();
        }

        /**
         * Reads index 1. On both builder shapes index 1 is broadcast_group, so the result there is
         * null.
         */
        public static Long getConnectionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Returns 4 for the example above and null for the shape without a group id.
         */
        public static Long getGroupIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "broadcast_group");
        }

        /**
         * Returns the segment after not_in on either builder shape.
         */
        public static String getGroupNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }

        /**
         * Same body as getGroupNotInFromUri; the two names serve the group and contact shapes.
         */
        public static String getContactNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    /*
     * Merchandiser uses four tables: the merchandiser task workflow to store the tasks assigned
     * to users; merchandiser shift to store information about the user's shift; merchandiser
     * shift exception to store the exceptions of each shift; and merchandiser task type
     */

    public static final class MerchandiserShiftEntry implements BaseColumns {
        // URI for accessing merchandiser shift directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("merchandiser_shift").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "merchandiser_shift_table";

        // The completion status of the shift
        public static final String COLUMN_SHIFT_COMPLETED = "shift_completed";
        // The ID of the resolution
        public static final String COLUMN_SHIFT_RESOLUTION = "shift_resolution";
        // The status of the resolution request
        public static final String COLUMN_RESOLUTION_SUBMITTED = "resolution_submitted";
        // User ID of the user the shift is for
        public static final String COLUMN_USER_ID = "user_id";
        // User Name of the user the shift is for
        public static final String COLUMN_USER_NAME = "user_name";
        // Customer ID of the customer the shift is for
        public static final String COLUMN_CUSTOMER_ID = "customer_id";
        // Customer Name of the customer the shift is for
        public static final String COLUMN_CUSTOMER_NAME = "customer_name";

        // Result column holding a count of shifts
        public static final String RESULT_SHIFT_COUNT = "shift_count";

        // Whether the user has viewed the shift
        public static final String COLUMN_SHIFT_VIEWED = "shift_viewed";

        /**
         * Gives merchandiser_shift/{id}; getShiftIDFromUri falls back to reading this index 1.
         */
        public static Uri buildShiftUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives merchandiser_shift/not_in/{notIn}; getNotInFromUri returns the list text.
         */
        public static Uri buildShiftNotInUri(String notIn) {
            return CONTENT_URI.buildUpon().appendPath("not_in").appendPath(notIn).build();
        }

        /**
         * Flag URI merchandiser_shift/unresolved; the word equals URI_IDENTIFIER_UNRESOLVED.
         */
        public static Uri buildShiftsUnresolvedUri() {
            return CONTENT_URI.buildUpon().appendPath("unresolved").build();
        }

        /**
         * Flag URI merchandiser_shift/inbox; the word equals URI_IDENTIFIER_INBOX.
         */
        public static Uri buildShiftsInboxUri() {
            return CONTENT_URI.buildUpon().appendPath("inbox").build();
        }

        /**
         * Flag URI merchandiser_shift/submit, with no value after the flag.
         */
        public static Uri buildShiftsForSubmitUri() {
            return CONTENT_URI.buildUpon().appendPath("submit").build();
        }

        /**
         * Gives merchandiser_shift/shift/{id}/resolution/{identifier}. exceptionResolution must be
         * non-null because getIdentifier is called on it. Read it back with getShiftIDFromUri and
         * getResolutionFromUri.
         */
        public static Uri buildResolveShiftUri(long shiftID, MerchandiserShiftClass.ExceptionResolution exceptionResolution) {
            return CONTENT_URI.buildUpon().appendPath("shift")
                    .appendPath(Long.toString(shiftID)).appendPath("resolution")
                    .appendPath(exceptionResolution.getIdentifier()).build();
        }

        /**
         * Flag URI merchandiser_shift/viewed.
         */
        public static Uri buildFlagShiftsViewedUri() {
            return CONTENT_URI.buildUpon().appendPath("viewed").build();
        }

        public static Long getShiftIDFromUri(Uri uri) {
            // The shift marker is tried first so the resolution URI gives its id:
            // [merchandiser_shift, shift, 12, resolution, …] gives 12. [merchandiser_shift, 12]
            // has no marker, so the fallback reads index 1 and also gives 12.
            Long shiftID = getLongFromPathSegments(uri.getPathSegments(), "shift");
            if (shiftID != null) {
                return shiftID;
            }
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Returns the identifier text as built; turning it back into a resolution value is up to
         * the caller.
         */
        public static String getResolutionFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "resolution");
        }

        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    // Shift exception table contract. Exceptions are addressed by id, by shift, or by shift plus
    // an exclusion list.
    public static final class MerchandiserShiftExceptionEntry implements BaseColumns {
        // URI for accessing merchandiser shift exception directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("merchandiser_shift_exception").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "merchandiser_shift_exception_table";

        // The ID of the shift that the exception is based on
        public static final String COLUMN_EXCEPTION_SHIFT = "shift_id";
        // The type of the exception
        public static final String COLUMN_EXCEPTION_TYPE = "exception_type";
        // A textual description of the event that broke the shift time
        public static final String COLUMN_EVENT = "event";
        // A textual description that gives motivation or other information for the exception
        public static final String COLUMN_MOTIVATION = "motivation";
        // The times that the shift was expected to happen at
        public static final String COLUMN_TIME_EXPECTED = "time_expected";
        // The actual times that the shift was done at
        public static final String COLUMN_TIME_ACTUAL = "time_actual";
        // The location the shift was expected to happen at
        public static final String COLUMN_LOCATION_EXPECTED_LAT = "expected_lat";
        public static final String COLUMN_LOCATION_EXPECTED_LON = "expected_lon";
        // The actual location the shift was done at
        public static final String COLUMN_LOCATION_ACTUAL_LAT = "actual_lat";
        public static final String COLUMN_LOCATION_ACTUAL_LON = "actual_lon";

        /**
         * Gives merchandiser_shift_exception/{id}.
         */
        public static Uri buildExceptionUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives merchandiser_shift_exception/shift/{shiftID}.
         */
        public static Uri buildExceptionForShiftUri(long shiftID) {
            return CONTENT_URI.buildUpon().appendPath("shift")
                    .appendPath(Long.toString(shiftID)).build();
        }

        /**
         * Gives …/shift/{shiftID}/not_in/{list}. getShiftIDFromUri and getNotInFromUri both work
         * on it because they look for markers, not positions.
         */
        public static Uri buildExceptionForShiftNotInUri(long shiftID, String notInList) {
            return CONTENT_URI.buildUpon().appendPath("shift")
                    .appendPath(Long.toString(shiftID)).appendPath("not_in")
                    .appendPath(notInList).build();
        }

        /**
         * Reads index 1, so it returns null on shift-shaped URIs.
         */
        public static Long getExceptionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getShiftIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "shift");
        }

        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    // Task type table contract with id and exclusion-list URIs.
    public static final class MerchandiserTaskTypeEntry implements BaseColumns {
        // URI for accessing merchandiser task type directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("merchandiser_task_type").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "merchandiser_task_type_table";

        // The title of the task type
        public static final String COLUMN_TYPE_TITLE = "type_title";

        /**
         * Gives merchandiser_task_type/{id}.
         */
        public static Uri buildTypeUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives merchandiser_task_type/not_in/{list}.
         */
        public static Uri buildTypeNotIn(String notInList) {
            return CONTENT_URI.buildUpon().appendPath("not_in")
                    .appendPath(notInList).build();
        }

        /**
         * Reads index 1, so it returns null on the not_in shape.
         */
        public static Long getTypeIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    // Column names and values of relating to the merchandiser
    public static final class MerchandiserTaskWorkflowEntry implements BaseColumns {
        // URI for accessing merchandiser task workflow directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("merchandiser_task_workflow").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "merchandiser_task_workflow_table";

        // The ID of the task the workflow belongs to
        public static final String COLUMN_TASK_ID = "task_id";
        // The ID of the user who performed the workflow step
        public static final String COLUMN_USER_ID = "user_id";
        // The name of the user who performed the workflow step
        public static final String COLUMN_USER_NAME = "user_name";

        // The location of the local image of the task image
        public static final String COLUMN_USER_IMAGE = "task_user_image";
        // A hash of the task image, used to tell whether the image needs to be downloaded
        public static final String COLUMN_USER_IMAGE_HASH = "task_user_image_hash";
        // The server location to download the task image from
        public static final String COLUMN_USER_IMAGE_SERVER = "task_user_image_server";

        // The time the user started the workflow step
        public static final String COLUMN_START_TIME = "task_start_time";
        // The time the user finished the workflow step
        public static final String COLUMN_END_TIME = "task_end_time";
        // Comments made by the user who performed the task
        public static final String COLUMN_COMMENT = "task_comment";

        // The answer given by the user to a task question
        public static final String COLUMN_ANSWER = "task_answer";

        // The current status of the workflow
        public static final String COLUMN_STATUS = "task_status";

        /**
         * Gives merchandiser_task_workflow/{id}.
         */
        public static Uri buildWorkflowUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives …/task/{taskID}; the marker equals the public URI_IDENTIFIER_TASK.
         */
        public static Uri buildWorkflowForTaskUri(long taskID) {
            return CONTENT_URI.buildUpon().appendPath("task")
                    .appendPath(Long.toString(taskID)).build();
        }

        /**
         * Adds user/{userID} after the task id: [merchandiser_task_workflow, task, 3, user, 7].
         */
        public static Uri buildWorkflowForTaskUserUri(long taskID, long userID) {
            return CONTENT_URI.buildUpon().appendPath("task")
                    .appendPath(Long.toString(taskID)).appendPath("user")
                    .appendPath(Long.toString(userID)).build();
        }

        /**
         * Flag URI …/unlinked.
         */
        public static Uri buildTaskWorkflowUnlinked() {
            return CONTENT_URI.buildUpon().appendPath("unlinked").build();
        }

        /**
         * Flag URI …/photos/download, with no value segments.
         */
        public static Uri buildPhotoForDownloadUri() {
            return CONTENT_URI.buildUpon().appendPath("photos")
                    .appendPath("download").build();
        }

        /**
         * Reads index 1, so it returns null on every builder shape except the plain id one.
         */
        public static Long getWorkflowIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Returns 3 in the example above.
         */
        public static Long getTaskIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "task");
        }

        /**
         * Returns 7 in the example above and null on task-only URIs.
         */
        public static Long getUserIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "user");
        }
    }

    /***********************************************************************************
     * Contract for the Merchandiser table
     */
    public static final class MerchandiserEntry implements BaseColumns {

        /**
         * SQL table name; the path word "merchandiser" is appended separately in CONTENT_URI
         * below.
         */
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

        /**
         * Gives merchandiser/{id}.
         */
        public static Uri buildMerchandiserUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Reads index 1.
         */
        public static Long getMerchandiserIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

    }

    /***********************************************************************************
     * Contract for the Merchandiser Task table
     */
    public static final class MerchandiserTaskEntry implements BaseColumns {

        /**
         * Two tables share the column names below. TABLE_NAME pairs with CONTENT_URI and
         * TABLE_NAME_NEW pairs with CONTENT_URI_NEW.
         */
        public static final String TABLE_NAME = "merchandiser_task_table";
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
         * Not prefixed with task_ like the columns above it.
         */
        public static final String RESULT_COUNT = "result_count";

        // Content URI for this table
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath("merchandiser_task").build();
        /**
         * Path merchandiser_task_new, the same word as PATH_MERCHANDISER_TASK_NEW.
         */
        public static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon()
                .appendPath("merchandiser_task_new").build();

        /**
         * Gives merchandiser_task/{id}.
         */
        public static Uri buildTaskUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Primitive-long overload: merchandiser_task/customer/{id} with no completion filter.
         */
        public static Uri buildTaskForCustomerUri(long customer_id) {
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customer_id))
                    .build();
        }

        /**
         * Boxed overload: customer/{id|null}/complete/{true|false|null}, so both the customer and
         * the completion filter may be absent. getCompleteFromUri returns the flag.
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
         * Layout [merchandiser_task, customer, C, task_new, B, start_date, S, end_date, E]. B is
         * the completion flag stored under the task_new marker, so read it with getTaskNew, not
         * getCompleteFromUri. Dates become whole seconds or "null"; a start of 1700000000123 ms is
         * written as 1700000000.
         */
        public static Uri buildTaskForCustomerBetweenDatesUri(
                Long customer_id,
                Boolean complete,
                Date start_date,
                Date end_date) {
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
         * Gives merchandiser_task/not_in/{string}.
         */
        public static Uri buildTaskNotInUri(String string) {
            return CONTENT_URI.buildUpon()
                    .appendPath("not_in")
                    .appendPath(string)
                    .build();
        }

        /**
         * Flag URI merchandiser_task/photos/download.
         */
        public static Uri buildPhotoForDownloadUri() {
            return CONTENT_URI.buildUpon()
                    .appendPath("photos")
                    .appendPath("download").build();
        }

        /**
         * Id URI on the second path: merchandiser_task_new/{id}.
         */
        public static Uri buildNewTaskUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI_NEW, id);
        }

        /**
         * Gives merchandiser_task_new/customer/{id}; getCustomerFromUri works on it as on the
         * first path.
         */
        public static Uri buildNewTaskForCustomerUri(long customer_id) {
            return CONTENT_URI_NEW.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customer_id))
                    .build();
        }

        /**
         * Gives merchandiser_task/archive/{taskId}. taskId is unboxed and must be non-null.
         * getArchiveTaskIDFromUri reads it back.
         */
        public static Uri buildTaskArchiveUri(Long taskId) {
            return CONTENT_URI.buildUpon()
                    .appendPath("archive")
                    .appendPath(Long.toString(taskId))
                    .build();
        }

        /**
         * Flag URI merchandiser_task/unsubmitted.
         */
        public static Uri buildTaskForArchiveUpload() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("unsubmitted")
                    .build();
        }

        /**
         * Reads index 1, so it returns null on every marker shape.
         */
        public static Long getTaskIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Works on both customer overloads, the new-path shape and the date-range shape. Returns
         * null when the customer was written as "null".
         */
        public static Long getCustomerFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }

        /**
         * Returns null when the flag was written as null or the URI has no complete marker.
         */
        public static Boolean getCompleteFromUri(Uri uri) {
            return getBooleanFromPathSegments(uri.getPathSegments(), "complete");
        }

        public static Long getArchiveTaskIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "archive");
        }

        /**
         * Reads the completion flag that buildTaskForCustomerBetweenDatesUri stores after
         * task_new.
         */
        public static Boolean getTaskNew(Uri uri) {
            return getBooleanFromPathSegments(uri.getPathSegments(), "task_new");
        }

        /**
         * Example: start_date followed by 1700000000 gives Date(1700000000000L).
         */
        public static Date getStartDate(Uri uri) {
            return getDateFromPathSegments(uri.getPathSegments(), "start_date");
        }

        /**
         * Returns null for an open-ended range written as "null".
         */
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

        public static final String COLUMN_ASSET_COUNT = "asset_count";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_instance").build();

        // e.g. CONTENT_URI/{asset_instance_id}
        public static Uri buildAssetUri(long asset_id) {
            // getAssetIDFromUri reads this id back from index 1.
            return ContentUris.withAppendedId(CONTENT_URI, asset_id);
        }

        // e.g. CONTENT_URI/serial/{serial_number}/
        public static Uri buildAssetWithSerialUri(String asset_serial) {
            // getAssetSerialFromUri returns the serial. A serial spelled exactly "null" reads back
            // as null.
            return CONTENT_URI.buildUpon().appendPath("serial").appendPath(asset_serial).build();
        }

        // {asset_instance}/asset_type/{asset_type_id}
        public static Uri buildAssetInstanceWithTypeUri(Long asset_type_identifier) {
            // A null type is written as "null", which getAssetTypeIDFromUri turns back into null.
            return CONTENT_URI.buildUpon()
                    .appendPath("asset_type")
                    .appendPath(asset_type_identifier != null ? Long.toString(asset_type_identifier) : "null")
                    .build();
        }

        // {asset_instance}/asset_type/{asset_type_id}/count
        public static Uri buildAssetInstanceWithTypeCountUri(Long asset_type) {
            // The trailing count flag does not affect getAssetTypeIDFromUri, which stops at the
            // first marker match.
            return CONTENT_URI.buildUpon()
                    .appendPath("asset_type")
                    .appendPath(asset_type != null ? Long.toString(asset_type) : "null")
                    .appendPath("count")
                    .build();
        }

        // {asset_instance}/customer/{customer_id}
        public static Uri buildCustomerAssetInstanceUri(Long customer_identifier) {
            // A null customer is written as "null", and getCustomerIDFromUri returns null for it.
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
            // user_id goes through Long.toString and status_filter through getIdentifier, so both
            // must be non-null; the customer, type and category may be null. Each value follows
            // its own marker, so the readers find them wherever they sit.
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

        /**
         * Flag URI asset_instance/image/download.
         */
        public static Uri buildAssetInstanceWithImageToDownload() {
            return CONTENT_URI.buildUpon()
                    .appendPath("image")
                    .appendPath("download").build();
        }

        /**
         * user_id is unboxed and must be non-null. The not_in list is a single segment, read back
         * by getNotInFromUri.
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
         * Customer form of buildUserAssetNotIn; customer_id is unboxed and must be non-null.
         */
        public static Uri buildCustomerAssetNotIn(Long customer_id, String not_in) {
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customer_id))
                    .appendPath("not_in")
                    .appendPath(not_in)
                    .build();
        }

        /**
         * Reads index 1, so it returns null on every marker shape.
         */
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

        public static AssetInstanceLoader.AssetStatusFilter getAssetStatusFilterFromUri(Uri uri) {
            // Maps the status text back through AssetStatusFilter's companion lookup. When the
            // segment is missing or reads "null", null is returned without calling the lookup.
            String status = getStringFromPathSegments(uri.getPathSegments(), "asset_status");
            return (status != null) ? AssetInstanceLoader.AssetStatusFilter.Companion.fromIdentifier(status) : null;
        }

    }

    /*
           Contract for Asset Assignment table
         */
    public static final class AssetAssignmentEntry {

        /**
         * Holds only the names of the user and customer assignment tables. It has no URI or
         * columns and does not implement BaseColumns.
         */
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

        public static final String SERIALIZABLE_COUNT = "serializable_count";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_type").build();

        // e.g. CONTENT_URI/{asset_type_id}
        public static Uri buildAssetTypeUri(long asset_type_id) {
            // getAssetTypeIDFromUri reads this id back from index 1.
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
        /**
         * Flag URI asset_type/photos/download, with no value segments.
         */
        public static Uri buildAssetTypeWithImagesToDownload() {
            return CONTENT_URI.buildUpon()
                    .appendPath("photos")
                    .appendPath("download").build();
        }

        // e.g. CONTENT_URI/asset_transaction/{asset_transaction_id}
        public static Uri buildAssetTypeForTransactionIDUri(long transaction_id) {
            // asset_type/asset_transaction/{id}; getAssetTransactionIDFromUri reads it.
            // transaction_id is primitive, so the segment is always numeric.
            return CONTENT_URI.buildUpon().appendPath("asset_transaction").appendPath(Long.toString(transaction_id)).build();
        }

        // e.g. CONTENT_URI/in/{ids}
        public static Uri buildAssetTypesInUri(String ids) {
            // getAssetTypeIDInStringFromURI returns the ids text unchanged.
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
         * Reads index 1, so it returns null on the active, available, serial and other word-led
         * shapes.
         */
        public static Long getAssetTypeIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }
        /**
         * Returns the serial that follows the marker, or null when it reads "null".
         */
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
        /**
         * These column names equal the marker words asset_type and asset_category. Columns and URI
         * markers are used in different places, so the overlap does not affect parsing.
         */
        public static final String COLUMN_ASSET_CATEGORY_ID = "asset_category";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_type_to_category").build();

        /**
         * Gives asset_type_to_category/asset_type/{asset_type}.
         */
        public static Uri buildAssetTypeToCategoryForTypeIdUri(long asset_type) {
            return CONTENT_URI.buildUpon()
                    .appendPath("asset_type")
                    .appendPath(Long.toString(asset_type))
                    .build();
        }

        // e.g. CONTENT_URI/delete
        public static Uri buildToDeleteUri() {
            // Flag URI asset_type_to_category/delete.
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("delete")
                    .build();
        }

        /**
         * Returns the type id after the asset_type marker.
         */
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
            // getTransferUserIDFromUri reads this id back from index 1.
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        /**
         * Flag URI …/dont_replace; the word equals URI_IDENTIFIER_DONT_REPLACE.
         */
        public static Uri buildTransferUserDontReplace() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("dont_replace")
                    .build();
        }
        /**
         * Flag URI …/unused; the word equals URI_IDENTIFIER_UNUSED.
         */
        public static Uri buildTransferUserUnused() {
            return CONTENT_URI
                    .buildUpon()
                    .appendPath("unused")
                    .build();
        }

        // e.g. CONTENT_URI/search_terms/{json_array}
        public static Uri buildTransferUserSearch(List<String> words) {
            // Serialises the word list with JSONArray, so ["a b", "c"] becomes one segment ["a
            // b","c"], which appendPath then percent-encodes. A null list becomes "null".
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
         * Reverses buildTransferUserSearch. A "null" segment or a missing marker gives null, and
         * "[]" gives an empty list. Text that is not a JSON array is caught and also gives null,
         * so the result looks the same as no search.
         */
        public static List<String> getSearchArrayFromUri(Uri uri) {
            try {
                String search_terms = getStringFromPathSegments(uri.getPathSegments(), "search_terms");
                if (search_terms != null) {
                    JSONArray jsonArray = new JSONArray(search_terms);
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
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
            // getTransactionIDFromUri reads this id back from index 1.
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        // e.g. CONTENT_URI/asset/{asset_instance_id}
        public static Uri buildTransactionForAssetInstanceUri(long asset_instance_id) {
            // getAssetInstanceIDFromUri reads the instance id back after the asset marker.
            return CONTENT_URI.buildUpon()
                    .appendPath("asset")
                    .appendPath(Long.toString(asset_instance_id))
                    .build();
        }

        /**
         * Reads index 1, so it returns null on the asset-shaped URI.
         */
        public static Long getTransactionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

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
            // Gives asset_recall_status/{id}.
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Reads index 1.
         */
        public static Long getRecallStatusIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

    }

    /*
            Asset serial table
         */
    public static final class AssetSerialEntryDelete implements BaseColumns {

        /**
         * Table name only, plus a CONTENT_URI on the asset_serial path.
         */
        public static final String TABLE_NAME = "asset_serial_table";

        // Content URI for this table
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("asset_serial").build();

    }

    // Asset category contract with id, per-type and availability URIs.
    public static final class AssetCategoryEntry implements BaseColumns {

        public static final String TABLE_NAME = "asset_category_table";

        public static final String COLUMN_ASSET_CATEGORY_TITLE = "asset_category_title";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("asset_category").build();

        /**
         * Gives asset_category/{id}.
         */
        public static Uri buildAssetCategoryUri(long assetCategoryId) { return ContentUris.withAppendedId(CONTENT_URI, assetCategoryId); }

        /**
         * Gives asset_category/asset_type/{id}; read back with getAssetTypeIdFromUri.
         */
        public static Uri buildAssetCategoryForTypeUri(long assetTypeId) { return CONTENT_URI.buildUpon().appendPath("asset_type").appendPath(Long.toString(assetTypeId)).build(); }

        /**
         * Flag URI asset_category/available.
         */
        public static Uri buildAssetCategoriesAvailableUri() { return CONTENT_URI.buildUpon().appendPath("available").build(); }

        /**
         * Reads index 1, so it returns null on the asset_type and available shapes.
         */
        public static Long getAssetCategoryIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}

        public static Long getAssetTypeIdFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "asset_type");}
    }

    // Currency table contract; its only URIs are by id.
    public static final class CurrencyEntry implements BaseColumns {

        public static final String TABLE_NAME = "currency_table";

        public static final String COLUMN_CURRENCY_NAME = "currency_name";
        public static final String COLUMN_CURRENCY_CODE = "currency_code";
        public static final String COLUMN_CURRENCY_SYMBOL = "currency_symbol";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/currency";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("currency").build();

        /**
         * Gives currency/{id}.
         */
        public static Uri buildCurrencyUri(long currencyId) { return ContentUris.withAppendedId(CONTENT_URI, currencyId); }

        /**
         * Reads index 1.
         */
        public static Long getCurrencyIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}
    }

    // Carrier table contract; its only URIs are by id.
    public static final class CarrierEntry implements BaseColumns {

        public static final String TABLE_NAME = "carrier_table";

        public static final String COLUMN_CARRIER_NAME = "carrier_name";
        public static final String COLUMN_CARRIER_ACCOUNT = "carrier_account";
        public static final String COLUMN_CARRIER_CONTACT = "carrier_contact";
        public static final String COLUMN_CARRIER_PHONE = "carrier_phone";
        public static final String COLUMN_CARRIER_EMAIL = "carrier_email";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/carrier";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("carrier").build();

        /**
         * Gives carrier/{id}.
         */
        public static Uri buildCarrierUri(long carrierId) { return ContentUris.withAppendedId(CONTENT_URI, carrierId);}

        /**
         * Reads index 1.
         */
        public static Long getCarrierIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}
    }

    // Tax class table contract; the path word is tax_class.
    public static final class TaxEntry implements BaseColumns {

        public static final String TABLE_NAME = "tax_class_table";

        public static final String COLUMN_TAX_NAME = "tax_name";
        public static final String COLUMN_TAX_PERCENT = "tax_percent";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/tax_class";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("tax_class").build();

        /**
         * Gives tax_class/{id}.
         */
        public static Uri buildTaxUri(long taxID) { return ContentUris.withAppendedId(CONTENT_URI, taxID); }

        /**
         * Reads index 1.
         */
        public static Long getTaxIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}
    }

    // Payment term table contract; its only URIs are by id.
    public static final class PaymentTermEntry implements BaseColumns {

        public static final String TABLE_NAME = "payment_term_table";

        public static final String COLUMN_TERM_NAME = "term_name";
        public static final String COLUMN_TERM_FROM = "term_from";
        public static final String COLUMN_TERM_UNIT = "term_unit";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/payment_term";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("payment_term").build();

        /**
         * Gives payment_term/{id}.
         */
        public static Uri buildTermUri(long termID) { return ContentUris.withAppendedId(CONTENT_URI, termID); }

        /**
         * Reads index 1.
         */
        public static Long getTermIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}
    }

    // Order voucher table contract, addressed by voucher id or by order.
    public static final class OrderVoucherEntry implements BaseColumns {

        public static final String TABLE_NAME = "order_voucher_table";

        public static final String COLUMN_VOUCHER_ORDER = "voucher_order";
        public static final String COLUMN_VOUCHER_VALUE = "voucher_value";
        public static final String COLUMN_VOUCHER_DESCRIPTION = "voucher_desc";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/order_voucher";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("order_voucher").build();

        public static Uri buildVoucherUri(long voucherId) { return ContentUris.withAppendedId(CONTENT_URI, voucherId);}

        /**
         * Gives order_voucher/order/{orderId}; orderId is primitive, so the segment is always
         * numeric.
         */
        public static Uri buildVouchersForOrderUri(long orderId) { return CONTENT_URI.buildUpon().appendPath("order").appendPath(Long.toString(orderId)).build(); }

        /**
         * Reads index 1, so it returns null on the order shape.
         */
        public static Long getVoucherIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}

        /**
         * Returns the id after the order marker.
         */
        public static Long getOrderIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "order");}
    }

    // Redeemed voucher table contract, addressed by id, by order, or by order and voucher.
    public static final class CustomerVoucherRedeemedEntry implements BaseColumns {

        public static final String TABLE_NAME = "customer_voucher_redeemed_table";

        public static final String COLUMN_VOUCHER_ID = "voucher_id";
        public static final String COLUMN_NEW_ORDER_ID = "new_order_id";
        public static final String COLUMN_VALUE = "redeemed_value";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/voucher_redeemed";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("voucher_redeemed").build();

        public static Uri buildRedeemUri(long redeemId) { return ContentUris.withAppendedId(CONTENT_URI, redeemId);}

        /**
         * Gives voucher_redeemed/order/{orderID}.
         */
        public static Uri buildRedeemForOrderUri(long orderID) { return CONTENT_URI.buildUpon().appendPath("order").appendPath(Long.toString(orderID)).build();}

        /**
         * The parameters are voucher first, order second, but the path puts the order first:
         * voucher 3, order 8 gives [voucher_redeemed, order, 8, voucher, 3].
         */
        public static Uri buildRedeemForOrderVoucherUri(long voucherID, long orderID) { return CONTENT_URI.buildUpon().appendPath("order").appendPath(Long.toString(orderID)).appendPath("voucher").appendPath(Long.toString(voucherID)).build();}

        /**
         * Reads index 1, so it returns null on the order shapes.
         */
        public static Long getRedeemIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}

        /**
         * Returns 3 in the example above and null on the order-only shape.
         */
        public static Long getVoucherIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "voucher");}

        /**
         * Returns 8 in the example above.
         */
        public static Long getOrderIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "order");}
    }

    // Customer voucher table contract, addressed by id, by customer, and by availability.
    public static final class CustomerVoucherEntry implements BaseColumns {

        public static final String TABLE_NAME = "customer_voucher_table";

        public static final String COLUMN_VOUCHER_CUSTOMER = "voucher_customer";
        public static final String COLUMN_VOUCHER_VALUE = "voucher_value";
        public static final String COLUMN_VOUCHER_DESCRIPTION = "voucher_desc";
        public static final String COLUMN_VOUCHER_TYPE = "voucher_type";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_voucher";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("customer_voucher").build();

        public static Uri buildVoucherUri(long customerVoucherId) { return ContentUris.withAppendedId(CONTENT_URI, customerVoucherId);}

        /**
         * Flag URI customer_voucher/available.
         */
        public static Uri buildVouchersAvailable(){ return CONTENT_URI.buildUpon().appendPath("available").build();}

        /**
         * customerId is unboxed by Long.toString and must be non-null.
         */
        public static Uri buildVouchersForCustomer(Long customerId){
            return CONTENT_URI.buildUpon().appendPath("customer").appendPath(Long.toString(customerId)).build();
        }

        /**
         * Gives customer/{c}/order/{o|null}/available, so the order may be absent while the
         * customer id is a primitive.
         */
        public static Uri buildVouchersForCustomerAvailable(long customerId, Long orderId){
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(Long.toString(customerId))
                    .appendPath("order")
                    .appendPath(getLongIdentifier(orderId))
                    .appendPath("available")
                    .build();
        }

        /**
         * Reads index 1, so it returns null on the customer and available shapes.
         */
        public static Long getVoucherIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}

        public static Long getCustomerIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "customer");}

        /**
         * Returns null when the order was written as "null".
         */
        public static Long getOrderIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "order");}
    }

    // Order item contract. Three paths reach item rows: CONTENT_URI, CONTENT_URI_NEW, and
    // CONTENT_URI_ALL, where a segment flag picks new or existing items.
    public static final class OrderItemEntry implements BaseColumns {

        /**
         * The two tables share the item column names below.
         */
        public static final String TABLE_NAME = "order_item_table";
        public static final String TABLE_NAME_NEW = "new_order_item_table";

        public static final String COLUMN_ITEM_PRODUCT_ITEM_ID = "item_product_item_id";
        public static final String COLUMN_ITEM_ORDER_ID = "item_order_id";
        public static final String COLUMN_ITEM_UOM_ID = "item_uom_id";
        public static final String COLUMN_ITEM_QUANTITY = "item_quantity";

        public static final String COLUMN_ITEM_PRICE_OVERRIDE = "item_price_override";
        public static final String COLUMN_ITEM_PRICE = "item_price";
        public static final String COLUMN_ITEM_TOTAL = "item_total";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/order_item";

        /**
         * Package-private, unlike OrderEntry's public URIs, so only code in this package can build
         * on these paths directly.
         */
        static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("order_item").build();
        static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon().appendPath("new_order_item").build();
        static final Uri CONTENT_URI_ALL = BASE_CONTENT_URI.buildUpon().appendPath("all_order_item").build();

        /**
         * Same text as PATH_NEW_ORDER_ITEM and as CONTENT_URI_NEW's segment.
         */
        public static final String IDENTIFIER_NEW_ITEM = "new_order_item";

        /**
         * itemId is unboxed by ContentUris.withAppendedId and must be non-null.
         */
        public static Uri buildItemUri(Long itemId) { return ContentUris.withAppendedId(CONTENT_URI, itemId); }

        /**
         * Id URI on the new-item path: new_order_item/{id}.
         */
        public static Uri buildNewItemUri(Long itemId) {return ContentUris.withAppendedId(CONTENT_URI_NEW, itemId);}

        /**
         * Gives all_order_item/all_item/new_item/{true|false}. getItemIDFromUri on it finds no id
         * and returns null, as traced in getLongFromPathSegments.
         */
        public static Uri buildAllItem(@Nonnull Boolean isNewItem){ return CONTENT_URI_ALL.buildUpon().appendPath("all_item").appendPath("new_item").appendPath(isNewItem ? "true" : "false").build();}

        /**
         * Gives all_order_item/all_item/{id}/new_item/{flag}; id 6 for a new item gives
         * [all_order_item, all_item, 6, new_item, true].
         */
        public static Uri buildAllItemWithID(Long itemId, @Nonnull Boolean isNewItem){ return CONTENT_URI_ALL.buildUpon().appendPath("all_item").appendPath(Long.toString(itemId)).appendPath("new_item").appendPath(isNewItem ? "true" : "false").build();}

        /**
         * Gives all_order_item/order/{o}/new_order/{flag}; orderId must be non-null.
         */
        public static Uri buildAllItemForOrder(Long orderId, @Nonnull Boolean isNewOrder){
            return CONTENT_URI_ALL.buildUpon()
                    .appendPath("order").appendPath(Long.toString(orderId))
                    .appendPath("new_order").appendPath(isNewOrder ? "true" : "false")
                    .build();
        }

        /**
         * Gives new_order_item/new_order/{orderId}.
         */
        public static Uri buildItemsForNewOrder(Long orderId){ return CONTENT_URI_NEW.buildUpon().appendPath("new_order").appendPath(Long.toString(orderId)).build(); }

        public static Long getItemIDFromUri(Uri uri) {
            // Tries the all_item marker first (6 in the example above), then falls back to index 1
            // for plain id URIs.
            Long id = getLongFromPathSegments(uri.getPathSegments(), "all_item");
            if(id != null) return id;
            else return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Boolean getNewOrderItemFromUri(Uri uri) { return getBooleanFromPathSegments(uri.getPathSegments(), "new_item");}

        /**
         * On buildItemsForNewOrder's shape this gives the order id. On buildAllItemForOrder's
         * shape the segment after new_order is the flag, which fails to parse, so the result is
         * null.
         */
        public static Long getNewOrderIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "new_order");}

        public static Long getOrderFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "order");}

        /**
         * Reads the flag after new_order in buildAllItemForOrder's shape.
         */
        public static Boolean getOrderNewFromUri(Uri uri) { return getBooleanFromPathSegments(uri.getPathSegments(), "new_order");}
    }

    // Order contract with three paths like OrderItemEntry. It also has paged, counting, expiry and
    // task-instance URIs.
    public static final class OrderEntry implements BaseColumns {

        /**
         * The two tables share the order column names below.
         */
        public static final String TABLE_NAME = "order_table";
        public static final String TABLE_NAME_NEW = "new_order_table";

        public static final String COLUMN_ORDER_CUSTOMER = "order_customer";
        public static final String COLUMN_ORDER_CREATED_ID = "order_created_id";
        public static final String COLUMN_ORDER_BILLING_LOCATION = "order_billing_location";
        public static final String COLUMN_ORDER_SHIPPING_LOCATION = "order_shipping_location";
        public static final String COLUMN_ORDER_SHIPPING = "order_shipping";
        public static final String COLUMN_ORDER_CARRIER = "order_carrier_id";
        public static final String COLUMN_ORDER_TAX = "order_tax_id";
        public static final String COLUMN_ORDER_TERM = "order_term_id";
        public static final String COLUMN_ORDER_ADJUSTMENT = "order_adjustment";
        public static final String COLUMN_ORDER_PO = "order_po";
        public static final String COLUMN_ORDER_COMMENT = "order_comment";
        public static final String COLUMN_ORDER_CREATED_DATE = "order_created_date";
        public static final String COLUMN_ORDER_EXPECTED = "order_expected";
        public static final String COLUMN_ORDER_EXPIRES = "order_expires";
        public static final String COLUMN_ORDER_CURRENCY = "order_currency_id";
        public static final String COLUMN_ORDER_SIGNATURE = "order_signature";
        public static final String COLUMN_ORDER_STATUS = "order_status";
        public static final String COLUMN_ORDER_HASH = "order_hash";
        public static final String COLUMN_ORDER_CUSTOM_FIELDS = "order_custom_fields";
        public static final String COLUMN_ORDER_FREE_STOCK = "order_free_stock";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/order";
        /**
         * Named "count" like other result count columns, without the order_ prefix.
         */
        public static final String COLUMN_ORDER_COUNT = "count";

        /**
         * Same text as PATH_NEW_ORDER and CONTENT_URI_NEW's segment.
         */
        public static final String IDENTIFIER_NEW_ORDER = "new_order";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("order").build();
        public static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon().appendPath("new_order").build();
        public static final Uri CONTENT_URI_ALL = BASE_CONTENT_URI.buildUpon().appendPath("all_order").build();

        /**
         * orderId is unboxed and must be non-null.
         */
        public static Uri buildOrderUri(Long orderId) {return ContentUris.withAppendedId(CONTENT_URI, orderId);}

        /**
         * Gives order/customer/{customerId}; read back with getCustomerIDFromUri.
         */
        public static Uri buildOrderForCustomer(long customerId){ return CONTENT_URI.buildUpon().appendPath("customer").appendPath(Long.toString(customerId)).build(); }

        /**
         * Gives order/not_in/{orderIds}; the ids text is one segment.
         */
        public static Uri buildOrderNotIn(String orderIds){ return CONTENT_URI.buildUpon().appendPath("not_in").appendPath(orderIds).build();}

        /**
         * Id URI on the new-order path: new_order/{id}.
         */
        public static Uri buildNewOrderUri(Long newOrderId) {return ContentUris.withAppendedId(CONTENT_URI_NEW, newOrderId);}

        /**
         * Gives [all_order, all_order, new_order, true|false]; isNewOrder is unboxed and must be
         * non-null.
         */
        public static Uri buildAllOrder(Boolean isNewOrder) { return CONTENT_URI_ALL.buildUpon().appendPath("all_order").appendPath("new_order").appendPath(isNewOrder ? "true" : "false").build(); }

        /**
         * Gives [all_order, all_order, {id}, new_order, flag]; with id 15 the id sits at index 2.
         */
        public static Uri buildAllOrderWithID(Long orderId, Boolean isNewOrder) { return CONTENT_URI_ALL.buildUpon().appendPath("all_order").appendPath(Long.toString(orderId)).appendPath("new_order").appendPath(isNewOrder ? "true" : "false").build(); }

        /**
         * Gives [new_order, customer_new_order, {customerId}].
         */
        public static Uri buildNewOrderForCustomer(Long customerId){ return CONTENT_URI_NEW.buildUpon().appendPath("customer_new_order").appendPath(Long.toString(customerId)).build(); }

        /**
         * Layout [all_order, user, U, customer, C, search_results, N, search_page, P]; any
         * argument may be null and is then written as "null". getResultCountFromUri and
         * getPageFromUri read indexes 5–8 by position.
         */
        public static Uri buildAllOrderForUserCustomerPaged(Long userId, Long customerId, Integer pageSize, Integer page) {
            String userIdString = userId != null ? Long.toString(userId) : "null";
            String customerIdString = customerId != null ? Long.toString(customerId) : "null";
            String pageSizeString = pageSize != null ? Integer.toString(pageSize) : "null";
            String pageString = page != null ? Integer.toString(page) : "null";
            return CONTENT_URI_ALL.buildUpon().appendPath("user").appendPath(userIdString).appendPath("customer").appendPath(customerIdString).appendPath("search_results").appendPath(pageSizeString).appendPath("search_page").appendPath(pageString).build();
        }

        /**
         * Same user/customer prefix as the paged URI, ending in a count flag instead of paging
         * values.
         */
        public static Uri buildAllOrderForUserCustomerCount(Long userId, Long customerId) {
            String userIdString = userId != null ? Long.toString(userId) : "null";
            String customerIdString = customerId != null ? Long.toString(customerId) : "null";
            return CONTENT_URI_ALL.buildUpon().appendPath("user").appendPath(userIdString).appendPath("customer").appendPath(customerIdString).appendPath("count").build();
        }

        /**
         * Gives [all_order, new, task_instance, I, date, S] with S in whole seconds; both
         * arguments are marked non-null.
         */
        public static Uri buildCurrentAndNewOrderCountUri(@Nonnull Long taskInstanceId, @Nonnull Date date) {return CONTENT_URI_ALL.buildUpon().appendPath("new").appendPath("task_instance").appendPath(Long.toString(taskInstanceId)).appendPath("date").appendPath(getPathSegmentFromDate(date)).build();}

        /**
         * Gives order/update_expires/date/{secs}/orders/{list}. The list comes from
         * StringUtility.convertLongListToString and is returned unparsed by getOrderListFromUri.
         */
        public static Uri buildUpdateExpireForOrders(Date expiryDate, ArrayList<Long> orderIds) {return CONTENT_URI.buildUpon().appendPath("update_expires").appendPath("date").appendPath(getPathSegmentFromDate(expiryDate)).appendPath("orders").appendPath(StringUtility.convertLongListToString(orderIds)).build();}

        /**
         * Gives order/expired/date/{secs}; getDateFromUri reads the seconds back.
         */
        public static Uri buildExpiredOrders(Date date) {return CONTENT_URI.buildUpon().appendPath("expired").appendPath("date").appendPath(getPathSegmentFromDate(date)).build();}

        public static Long getOrderIDFromUri(Uri uri) {
            // If index 1 is all_order, index 2 is parsed directly: 15 for the buildAllOrderWithID
            // shape, null when it reads "null". Otherwise index 1 is read as an id. This branch
            // expects an id or "null" at index 2.
            if(uri.getPathSegments().get(1).equals("all_order")){
                if(!uri.getPathSegments().get(2).equals("null")) return Long.parseLong(uri.getPathSegments().get(2));
                else return null;
            }
            else return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getNewOrderIDFromUri(Uri uri) {
            // This branch returns an id only when segment 0 is literally "new_order" and segment 1
            // parses as a number. Every other shape yields null.
            if(uri.getPathSegments().get(0).equals("new_order")){
                return getLongFromPathSegments(uri.getPathSegments(), null);
            }
            else return null;
        }

        /**
         * Checks customer_new_order first: [new_order, customer_new_order, 8] gives 8. Otherwise
         * [order, customer, 8] or the paged all_order shape uses the customer marker.
         */
        public static Long getCustomerIDFromUri(Uri uri){
            if(getLongFromPathSegments(uri.getPathSegments(), "customer_new_order") != null) return getLongFromPathSegments(uri.getPathSegments(), "customer_new_order");
            else return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        public static Long getTaskInstanceIdFromUri(Uri uri) {
            // Fixed indexes: [all_order, new, task_instance, 21, date, S] gives 21. The size check
            // keeps shorter URIs from reading past the end.
            if(uri.getPathSegments().size() >= 4 && uri.getPathSegments().get(2).equals("task_instance")){
                return Long.parseLong(uri.getPathSegments().get(3));
            }
            else return null;
        }

        /**
         * Returns the date after the first date marker, as whole seconds times 1000.
         */
        public static Date getDateFromUri(Uri uri){ return getDateFromPathSegments(uri.getPathSegments(), "date");}

        public static Boolean getNewOrderFromUri(Uri uri) {
            // Finds the flag at index 2 or 3: [all_order, all_order, new_order, true] gives true;
            // [all_order, all_order, 15, new_order, false] gives false. Any text other than "true"
            // counts as false, and at least four segments are needed when index 2 is not the
            // marker.
            if(uri.getPathSegments().get(2).equals("new_order")){
                return uri.getPathSegments().get(3).equals("true");
            }
            else if(uri.getPathSegments().get(3).equals("new_order")){
                return uri.getPathSegments().get(4).equals("true");
            }
            else return null;
        }

        public static Integer getResultCountFromUri(Uri uri) {
            // Fixed indexes from the paged layout: index 5 must be search_results and index 6
            // holds the page size. A change to that builder's segment order must be copied here
            // and in getPageFromUri.
            if(uri.getPathSegments().get(5).equals("search_results")){
                if(!uri.getPathSegments().get(6).equals("null")){
                    return Integer.parseInt(uri.getPathSegments().get(6));
                }
            }
            return null;
        }

        public static Integer getPageFromUri(Uri uri) {
            // Index 7 must be search_page and index 8 holds the page number, or "null" for none.
            if(uri.getPathSegments().get(7).equals("search_page")){
                if(!uri.getPathSegments().get(8).equals("null")){
                    return Integer.parseInt(uri.getPathSegments().get(8));
                }
            }
            return null;
        }

        /**
         * Returns the text after not_in, as written by buildOrderNotIn.
         */
        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }

        public static String getOrderListFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "orders");
        }
    }

    /* Inner class that defines the table contents of the product category table */
    public static final class ProductCategoryEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_category_table";

        /**
         * Holds the parent category id; buildCategoryWithParent writes "null" for a top-level
         * query.
         */
        public static final String COLUMN_CATEGORY_PARENT = "category_parent";

        public static final String COLUMN_CATEGORY_NAME = "category_name";

        public static final String COLUMN_CATEGORY_NODE = "category_node";

        public static final String COLUMN_CATEGORY_CUSTOM_FIELDS = "category_custom_fields";

        /* The base CONTENT_URI used to query the product category table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_category").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_category";

        /**
         * Gives product_category/{id}.
         */
        public static Uri buildCategoryUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Flag URI product_category/product, with no value after it.
         */
        public static Uri buildCategoryWithProduct() {
            return CONTENT_URI.buildUpon().appendPath("product").build();
        }

        /**
         * Gives product_category/parent/{id}, or parent/null for a null parent id.
         */
        public static Uri buildCategoryWithParent(Long parentCategoryID) {
            String parent;
            if (parentCategoryID != null) parent = Long.toString(parentCategoryID);
            else parent = "null";
            return CONTENT_URI.buildUpon().appendPath("parent").appendPath(parent).build();
        }

        /**
         * Reads index 1, so it returns null on the product and parent shapes.
         */
        public static Long getCategoryIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getParentIDFromUri(Uri uri) {
            // Fixed indexes: [product_category, parent, 4] gives 4 and [product_category, parent,
            // null] gives null. Any URI without parent at index 1 gives null.
            if (uri.getPathSegments().get(1).equals("parent")) {
                String parentID = uri.getPathSegments().get(2);
                if (parentID.equals("null")) { return null; }
                else return Long.parseLong(parentID);
            }
            else return null;
        }
    }

    /* Inner class that defines the table contents of the product to category table */
    public static final class ProductToCategoryEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_to_category_table";

        public static final String COLUMN_PRODUCT_ID = "product_id";

        public static final String COLUMN_CATEGORY_ID = "category_id";

        /* The base CONTENT_URI used to query the product to category table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_to_category").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_to_category";

        /**
         * Gives product_to_category/{id}.
         */
        public static Uri buildProductToCategoryUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives product_to_category/product/{productID}; productID must be non-null.
         */
        public static Uri buildProductToCategoryWithProductUri(Long productID) {
            return  CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).build();
        }

        public static Long getProductIDFromUri(Uri uri) {
            // Fixed indexes: product at index 1, id parsed from index 2 with no "null" handling.
            if (uri.getPathSegments().get(1).equals("product")) {
                return Long.parseLong(uri.getPathSegments().get(2)) ;
            }
            else return null;
        }
    }

    /* Inner class that defines the table contents of the product image table */
    public static final class ProductImageEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_image_table";

        public static final String COLUMN_PRODUCT_ID = "image_product_id";

        public static final String COLUMN_PRODUCT_VARIANT_ID = "image_product_variant_id";

        public static final String COLUMN_SERVER_URL = "image_server_url";

        public static final String COLUMN_URL = "image_url";

        public static final String COLUMN_DEFAULT = "image_default";

        /* The base CONTENT_URI used to query the product image table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_image").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_image";

        /**
         * Gives product_image/{id}.
         */
        public static Uri buildProductImageUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives product_image/product/{productID}.
         */
        public static Uri buildProductImagesForProductUri(Long productID) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).build();
        }

        /**
         * Gives product_image/product_default/{productID}; getProductIDFromUri accepts this shape
         * as well.
         */
        public static Uri buildDefaultImageForProductUri(Long productID) {
            return CONTENT_URI.buildUpon().appendPath("product_default")
                    .appendPath(Long.toString(productID)).build();
        }

        /**
         * Flag URI product_image/photos.
         */
        public static Uri buildImagesToDownloadUri() {
            return CONTENT_URI.buildUpon().appendPath("photos").build();
        }

        /**
         * Gives product_image/product/not_in/{list}. Read the list with
         * getNotInProductListFromUri; getProductIDFromUri expects a numeric index 2.
         */
        public static Uri buildImagesForProductsNotIn(String productListString) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath("not_in").appendPath(productListString).build();
        }

        /**
         * Reads index 1, so it returns null on the product, product_default and photos shapes.
         */
        public static Long getImageIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getProductIDFromUri(Uri uri) {
            // Both the product and product_default shapes keep the product id at index 2, so each
            // branch parses the same position.
            if (uri.getPathSegments().get(1).equals("product")) {
                return Long.parseLong(uri.getPathSegments().get(2)) ;
            }
            else if (uri.getPathSegments().get(1).equals("product_default")) {
                return Long.parseLong(uri.getPathSegments().get(2)) ;
            }
            else return null;
        }

        public static String getNotInProductListFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    /* Inner class that defines the table contents of the price list table */
    public static final class PriceListEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "price_list_table";

        /**
         * Priority of a price list; other tables link to price lists through a price_list_id
         * column.
         */
        public static final String COLUMN_PRIORITY = "price_list_priority";

        /* The base CONTENT_URI used to query the price list table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("price_list").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/price_list";

        /**
         * Gives price_list/{id}.
         */
        public static Uri buildPriceListUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives price_list/customer/{id}/date/{secs}; a null date is written as "null" and read
         * back as null.
         */
        public static Uri buildPriceListForCustomerUri(long customer_id, Date date) {
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(Long.toString(customer_id)).appendPath("date")
                    .appendPath(getPathSegmentFromDate(date)).build();
        }

        /**
         * Flag URI price_list/unlinked.
         */
        public static Uri buildPriceListsUnlinkedUri() {
            return CONTENT_URI.buildUpon().appendPath("unlinked").build();
        }

        /**
         * Reads index 1, so it returns null on the customer and unlinked shapes.
         */
        public static Long getPriceListIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        /**
         * Returns the date after the date marker, with sub-second precision already dropped by the
         * builder.
         */
        public static Date getDateFromUri(Uri uri) {
            return getDateFromPathSegments(uri.getPathSegments(), "date");
        }
    }

    /* Inner class that defines the table contents of the price list to customer table */
    public static final class PriceListToCustomerEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "price_list_to_customer_table";

        public static final String COLUMN_PRICE_LIST_ID = "price_list_id";
        public static final String COLUMN_CUSTOMER_ID = "customer_id";

        /* The base CONTENT_URI used to query the price list to customer table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("price_list_to_customer").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/price_list_to_customer";


        /**
         * Returns CONTENT_URI itself, with no segments added.
         */
        public static Uri buildPriceListToCustomerUri() {
            return CONTENT_URI;
        }

        /**
         * Gives price_list_to_customer/price_list/none, a flag pair with no numeric value.
         */
        public static Uri buildPriceListToCustomerWithoutPriceListUri() {
            return CONTENT_URI.buildUpon().appendPath("price_list")
                    .appendPath("none").build();
        }


    }

    /* Inner class that defines the table contents of the price list to product table */
    public static final class PriceListToProductEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "price_list_to_product_table";

        public static final String COLUMN_PRICE_LIST_ID = "price_list_id";
        public static final String COLUMN_PRODUCT_UOM_ID = "product_id";
        public static final String COLUMN_PRODUCT_PRICE = "product_price";
        public static final String COLUMN_START_DATE = "product_start_date";
        public static final String COLUMN_END_DATE = "product_end_date";
        public static final String COLUMN_PRODUCT_ORDER_INCREMENT = "order_increment";
        public static final String COLUMN_PRODUCT_MAX_ORDER_QUANTITY = "max_order_quantity";
        public static final String COLUMN_PRODUCT_MIN_ORDER_QUANTITY = "min_order_quantity";

        /* The base CONTENT_URI used to query the price list to product table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("price_list_to_product").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/price_list_to_product";


        /**
         * Returns CONTENT_URI itself, with no segments added.
         */
        public static Uri buildPriceListToProductUri() {
            return CONTENT_URI;
        }

        /**
         * Gives price_list_to_product/price_list/{id}.
         */
        public static Uri buildProductsForPriceListUri(@Nonnull Long id) {
            return CONTENT_URI.buildUpon().appendPath("price_list")
                    .appendPath(Long.toString(id)).build();
        }

        /**
         * Gives [price_list_to_product, product, P, customer, C, date, S]; all three arguments are
         * marked non-null.
         */
        public static Uri buildProductsForProductCustomerDate(@Nonnull Long productID, @Nonnull Long customerID, @Nonnull Date date) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).appendPath("customer")
                    .appendPath(Long.toString(customerID)).appendPath("date")
                    .appendPath(getPathSegmentFromDate(date)).build();
        }
        /**
         * Same layout with uom in place of product, so customer still sits at index 3 and date at
         * index 5.
         */
        public static Uri buildProductsForUOMCustomerDate(@Nonnull Long uomID, @Nonnull Long customerID, @Nonnull Date date) {
            return CONTENT_URI.buildUpon().appendPath("uom")
                    .appendPath(Long.toString(uomID)).appendPath("customer")
                    .appendPath(Long.toString(customerID)).appendPath("date")
                    .appendPath(getPathSegmentFromDate(date)).build();
        }

        /**
         * Returns the id after price_list, or null on the product and uom shapes.
         */
        public static Long getPriceListIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "price_list");
        }

        public static Long getProductItemIDFromUri(Uri uri) {
            // Returns P for the product shape and null for the uom shape.
            return getLongFromPathSegments(uri.getPathSegments(), "product");
        }

        public static Long getUOMIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "uom");
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            // Fixed indexes: both the product and uom shapes put customer at index 3 and its id at
            // index 4.
            if (uri.getPathSegments().get(3).equals("customer"))
                return Long.parseLong(uri.getPathSegments().get(4));
            else return null;
        }

        /**
         * Returns the date after the date marker on either shape.
         */
        public static Date getDateFromUri(Uri uri) {
            return getDateFromPathSegments(uri.getPathSegments(), "date");
        }
    }

    /* Inner class that defines the table contents of the product variant table */
    public static final class ProductVariantEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_variant_table";

        public static final String COLUMN_VARIANT_PRODUCT = "variant_product_id";

        public static final String COLUMN_VARIANT_NAME = "variant_name";

        public static final String COLUMN_VARIANT_SKU = "variant_sku";

        /* The base CONTENT_URI used to query the product variant table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_variant").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_variant";

        /**
         * Gives product_variant/{id}.
         */
        public static Uri buildVariantUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives product_variant/product/{productID}.
         */
        public static Uri buildVariantForProductUri(Long productID) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).build();
        }

        /**
         * Reads index 1, so it returns null on the product shape.
         */
        public static Long getVariantIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getProductIDFromUri(Uri uri) {
            // Fixed indexes: product at index 1 and the id parsed from index 2.
            if (uri.getPathSegments().get(1).equals("product")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }
            else return null;
        }
    }

    /* Inner class that defines the table contents of the product unit of measure table */
    public static final class ProductUOMEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_uom_table";

        public static final String COLUMN_PRODUCT_ITEM_ID = "product_item_id";

        public static final String COLUMN_UOM_NAME = "uom_name";

        public static final String COLUMN_UOM_QUANTITY_BASE = "uom_quantity_base";

        public static final String COLUMN_UOM_UPC = "uom_upc";

        public static final String COLUMN_UOM_SELLABLE = "uom_sellable";

        public static final String COLUMN_UOM_PRICE = "uom_price";

        public static final String COLUMN_ORDER_INCREMENT = "order_increment";

        public static final String COLUMN_MIN_ORDER_QUANTITY = "min_order_quantity";

        public static final String COLUMN_MAX_ORDER_QUANTITY = "max_order_quantity";

        /* The base CONTENT_URI used to query the product unit of measure table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_uom").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_uom";

        /**
         * Gives product_uom/{id}.
         */
        public static Uri buildUOMUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives product_uom/product/{productID}; read back with getProductItemIDFromUri.
         */
        public static Uri buildUOMForProductItemsIDUri(Long productID) {
            return CONTENT_URI.buildUpon().appendPath("product")
                    .appendPath(Long.toString(productID)).build();
        }

        public static Long getUOMIDFromUri(Uri uri) {
            // Looks for a uom marker first, then falls back to index 1. None of this class's
            // builders writes uom, so ids come from the fallback.
            Long id = getLongFromPathSegments(uri.getPathSegments(), "uom");
            if (id == null) id = getLongFromPathSegments(uri.getPathSegments(), null);
            return id;
        }


        /**
         * Returns the id after the product marker.
         */
        public static Long getProductItemIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "product") ;
        }
    }

    /* Inner class that defines the table contents of the product unit of measure to product item table */
    public static final class ProductUOMToProductItemEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_uom_to_product_item_table";
    }

    /* Inner class that defines the table contents of the product rule table */
    public static final class ProductRuleEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_rule_table";

        public static final String COLUMN_PRODUCT_RULE_START_DATE = "product_rule_start_date";
        public static final String COLUMN_PRODUCT_RULE_END_DATE = "product_rule_end_date";
        public static final String COLUMN_PRODUCT_RULE_ACTION = "product_rule_action";

        /* The base CONTENT_URI used to query the product rule table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_rule").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_rule";

        /**
         * Gives product_rule/{id}.
         */
        public static Uri buildProductRuleUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Reads index 1.
         */
        public static Long getProductRuleIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }
    }

    /* Inner class that defines the table contents of the product rule to customer group table */
    public static final class ProductRuleToCustomerGroupEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_rule_to_customer_group_table";

        public static final String COLUMN_PRODUCT_RULE_ID = "product_rule_id";
        public static final String COLUMN_CUSTOMER_GROUP = "customer_group";

        /* The base CONTENT_URI used to query the product rule to customer group table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_rule_to_customer_group").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_rule_to_customer_group";


        /**
         * Returns CONTENT_URI itself, with no segments added.
         */
        public static Uri buildProductRuleToCustomerGroupUri() {
            return CONTENT_URI;
        }

        /**
         * Gives [product_rule_to_customer_group, ruleID, groupID], two bare numbers with no
         * markers; the readers below rely on those positions.
         */
        public static Uri buildProductRuleToCustomerGroupUri(long productRuleID, long customerGroup) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(productRuleID))
                    .appendPath(Long.toString(customerGroup))
                    .build();
        }

        public static Long getProductRuleIDFromUri(Uri uri) {
            // Reads the rule id from index 1.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCustomerGroupIDFromUri(Uri uri) {
            // Parses index 2 directly, so the URI must have the two-number shape.
            return Long.parseLong(uri.getPathSegments().get(2));
        }
    }

    /* Inner class that defines the table contents of the product rule condition table */
    public static final class ProductRuleConditionEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_rule_condition_table";

        public static final String COLUMN_PRODUCT_RULE_CONDITION_RULE_ID = "product_rule_id";
        public static final String COLUMN_PRODUCT_RULE_CONDITION_ENTITY = "product_rule_condition_entity";
        public static final String COLUMN_PRODUCT_RULE_CONDITION_PARAMETER = "product_rule_condition_parameter";
        public static final String COLUMN_PRODUCT_RULE_CONDITION_EVALUATION = "product_rule_condition_evaluation";

        /* The base CONTENT_URI used to query the product rule condition table from the content provider */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product_rule_condition").build();

        /* MIME type of a directory of rows behind the Uri above */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product_rule_condition";

        /**
         * Gives product_rule_condition/{id}.
         */
        public static Uri buildProductRuleConditionUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives [product_rule_condition, customer, C, date, S]; customer_id is unboxed and must be
         * non-null.
         */
        public static Uri buildProductRuleConditionForCustomerDate(Long customer_id, Date date) {
                return CONTENT_URI.buildUpon().appendPath("customer")
                        .appendPath(Long.toString(customer_id)).appendPath("date")
                        .appendPath(getPathSegmentFromDate(date)).build();
        }


        /**
         * Reads index 1, so it returns null on the customer shape.
         */
        public static Long getProductRuleConditionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            // Fixed indexes: customer at index 1, id parsed from index 2.
            if (uri.getPathSegments().get(1).equals("customer"))
                return Long.parseLong(uri.getPathSegments().get(2));
            else return null;
        }

        // The date segment holds seconds since the epoch
        public static Date getDateFromUri(Uri uri) {
            // Fixed indexes 3 and 4 of the customer/date layout; the value is not checked for
            // "null" before parsing.
            if (uri.getPathSegments().get(3).equals("date"))
                return new Date(Long.parseLong(uri.getPathSegments().get(4)) * 1000L);
            else return null;
        }
    }

    /* Inner class that defines the table contents of the product table */
    public static final class ProductEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "product_table";

        // Product name column
        public static final String COLUMN_PRODUCT_NAME = "product_name";

        public static final String COLUMN_PRODUCT_ITEM_ID = "product_item_id";

        public static final String COLUMN_PRODUCT_SKU = "product_sku";

        public static final String COLUMN_PRODUCT_DESCRIPTION = "product_description";

        public static final String COLUMN_PRODUCT_BASE_PRICE = "product_base_price";

        public static final String COLUMN_PRODUCT_FREE_STOCK_PRICE = "product_free_stock_price";

        public static final String COLUMN_PRODUCT_TAX_CLASS = "product_tax_class";

        public static final String COLUMN_PRODUCT_TAXABLE = "product_is_taxable";

        public static final String COLUMN_PRODUCT_BASE_UNIT = "product_base_unit";

        public static final String COLUMN_PRODUCT_ACTIVE = "product_active";

        public static final String COLUMN_PRODUCT_CUSTOM_FIELDS = "product_custom_fields";

        /**
         * Named "count" like other result count columns, without the product_ prefix.
         */
        public static final String COLUMN_PRODUCT_COUNT = "count";

        // Retrieve product content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("product").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/product";

        /**
         * Gives product/{id}.
         */
        public static Uri buildProductUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Builds one URI holding every product search option, each after its own marker. The
         * readers below look up markers, so they do not depend on the order; the count variant
         * must keep the same markers.
         */
        public static Uri buildProductsForUserCustomerSearchCategoriesPaged(Long userID, Long customerID,
                                                                            ArrayList<String> searchTerms,
                                                                            ArrayList<String> searchTermsOr,
                                                                            ArrayList<Long> categories,
                                                                            Boolean usePriceList,
                                                                            Boolean useProductRules,
                                                                            Boolean forFreeStock,
                                                                            ProductsLoader.ProductSearchClass.OrderType orderType,
                                                                            Integer results,
                                                                            Integer page) {
            String userIDstring, customerIDstring, termsJsonString, termsJsonOrString, categoriesJsonString, usePriceListString,
                    useProductRulesString, forFreeStockString, orderTypeString, resultString, pageString;

            // Ids and paging values are written as "null" when absent.
            userIDstring = userID != null ? Long.toString(userID) : "null";
            customerIDstring = customerID != null ? Long.toString(customerID) : "null";
            // Lists become JSON array text, or "null" when absent: terms ["red", "tin"] become
            // ["red","tin"] and categories [3, 7] become [3,7].
            termsJsonString = searchTerms != null ? (new JSONArray(searchTerms)).toString() : "null";
            termsJsonOrString = searchTermsOr != null ? (new JSONArray(searchTermsOr)).toString() : "null";
            categoriesJsonString = categories != null ? (new JSONArray(categories)).toString() : "null";
            // A null Boolean is written as "true", not "null", so a caller that passes null reads
            // back true from getUsePriceListFromUri, getUseProductRulesFromUri and
            // getForFreeStockFromUri.
            usePriceListString = usePriceList != null ? (usePriceList ? "true" : "false") : "true";
            useProductRulesString = useProductRules != null ? (useProductRules ? "true" : "false") : "true";
            forFreeStockString = forFreeStock != null ? (forFreeStock ? "true" : "false") : "true";
            // The order type is turned into text by ProductsLoader's companion and read back by
            // getOrderTypeFromUri through the matching lookup.
            orderTypeString = ProductsLoader.ProductSearchClass.Companion.getOrderTypeIdentifier(orderType);
            resultString = results != null ? Integer.toString(results) : "null";
            pageString = page != null ? Integer.toString(page) : "null";

            // Resulting layout: product, user, U, customer, C, then search_terms, search_terms_or,
            // search_categories, use_price_list, use_product_rules, for_free_stock, search_order,
            // search_results and search_page, each followed by its value, 23 segments in all.
            return CONTENT_URI.buildUpon()
                    .appendPath("user").appendPath(userIDstring)
                    .appendPath("customer").appendPath(customerIDstring)
                    .appendPath("search_terms").appendPath(termsJsonString)
                    .appendPath("search_terms_or").appendPath(termsJsonOrString)
                    .appendPath("search_categories").appendPath(categoriesJsonString)
                    .appendPath("use_price_list").appendPath(usePriceListString)
                    .appendPath("use_product_rules").appendPath(useProductRulesString)
                    .appendPath("for_free_stock").appendPath(forFreeStockString)
                    .appendPath("search_order").appendPath(orderTypeString)
                    .appendPath("search_results").appendPath(resultString)
                    .appendPath("search_page").appendPath(pageString)
                    .build();
        }

        /**
         * Count variant with the same markers and encodings except search_order, which it leaves
         * out, plus a trailing count flag. Passing the same arguments gives the same filters as
         * the paged URI.
         */
        public static Uri buildProductsForUserCustomerSearchCategoriesPagedCount(Long userID, Long customerID,
                                                                             ArrayList<String> searchTerms,
                                                                             ArrayList<String> searchTermsOr,
                                                                             ArrayList<Long> categories,
                                                                             Boolean usePriceList,
                                                                             Boolean useProductRules,
                                                                             Boolean forFreeStock,
                                                                             Integer results,
                                                                             Integer page) {
            String userIDstring, customerIDstring, termsJsonString, termsJsonOrString, categoriesJsonString, usePriceListString,
                    useProductRulesString, forFreeStockString, resultString, pageString;

            userIDstring = userID != null ? Long.toString(userID) : "null";
            customerIDstring = customerID != null ? Long.toString(customerID) : "null";
            termsJsonString = searchTerms != null ? (new JSONArray(searchTerms)).toString() : "null";
            termsJsonOrString = searchTermsOr != null ? (new JSONArray(searchTermsOr)).toString() : "null";
            categoriesJsonString = categories != null ? (new JSONArray(categories)).toString() : "null";
            usePriceListString = usePriceList != null ? (usePriceList ? "true" : "false") : "true";
            useProductRulesString = useProductRules != null ? (useProductRules ? "true" : "false") : "true";
            forFreeStockString = forFreeStock != null ? (forFreeStock ? "true" : "false") : "true";
            resultString = results != null ? Integer.toString(results) : "null";
            pageString = page != null ? Integer.toString(page) : "null";

            // Ends with the count flag after search_page's value, giving 22 segments.
            return CONTENT_URI.buildUpon()
                    .appendPath("user").appendPath(userIDstring)
                    .appendPath("customer").appendPath(customerIDstring)
                    .appendPath("search_terms").appendPath(termsJsonString)
                    .appendPath("search_terms_or").appendPath(termsJsonOrString)
                    .appendPath("search_categories").appendPath(categoriesJsonString)
                    .appendPath("use_price_list").appendPath(usePriceListString)
                    .appendPath("use_product_rules").appendPath(useProductRulesString)
                    .appendPath("for_free_stock").appendPath(forFreeStockString)
                    .appendPath("search_results").appendPath(resultString)
                    .appendPath("search_page").appendPath(pageString)
                    .appendPath("count")
                    .build();
        }

        /**
         * Gives product/sku/{sku}; the SKU is percent-encoded and read back with getSKUFromUri.
         */
        public static Uri buildProductWithSKUUri(String sku) {
            return CONTENT_URI.buildUpon()
                    .appendPath("sku")
                    .appendPath(sku).build();
        }

        /**
         * Gives product/category/{id}; category is unboxed and must be non-null.
         */
        public static Uri buildProductsInCategoryUri(Long category) {
            return CONTENT_URI.buildUpon()
                    .appendPath("category").appendPath(Long.toString(category))
                    .build();
        }

        /**
         * Gives product/product_item/{id}; read back with getProductItemUri.
         */
        public static Uri buildProductForItemUri(Long productItemID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("product_item").appendPath(Long.toString(productItemID)).build();
        }

        /**
         * Reads index 1, so it returns null on search, sku, category and product_item URIs, where
         * index 1 is a word.
         */
        public static Long getProductIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getUserIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "user");
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        /**
         * Parses the JSON text after search_terms into strings. Both the "null" segment and
         * malformed JSON give null, and "[]" gives an empty list.
         */
        public static ArrayList<String> getSearchArrayFromUri(Uri uri){
            String jsonString = MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "search_terms");
            if (jsonString != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    ArrayList<String> array = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        array.add(jsonArray.getString(i));
                    }
                    return array;
                }
                catch (JSONException e){
                    return null;
                }
            }
            else {
                return null;
            }
        }

        /**
         * Same parsing as getSearchArrayFromUri, for the OR list after search_terms_or.
         */
        public static ArrayList<String> getSearchOrArrayFromUri(Uri uri){
            String jsonString = MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "search_terms_or");
            if (jsonString != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    ArrayList<String> array = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        array.add(jsonArray.getString(i));
                    }
                    return array;
                }
                catch (JSONException e){
                    return null;
                }
            }
            else {
                return null;
            }
        }

        /**
         * Reads the category array as longs through JSONArray.getLong, so [3,7] gives [3, 7]. A
         * value that cannot be read as a long raises JSONException and the whole result becomes
         * null.
         */
        public static ArrayList<Long> getCategoryArrayFromUri(Uri uri){
            String jsonString = MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "search_categories");
            if (jsonString != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    ArrayList<Long> array = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        array.add(jsonArray.getLong(i));
                    }
                    return array;
                }
                catch (JSONException e){
                    return null;
                }
            }
            else {
                return null;
            }
        }

        /**
         * Returns true, false, or null when the marker is missing; the builders never write "null"
         * here.
         */
        public static Boolean getUsePriceListFromUri(Uri uri){
            return MorpheusContract.getBooleanFromPathSegments(uri.getPathSegments(), "use_price_list");
        }

        public static Boolean getUseProductRulesFromUri(Uri uri){
            return MorpheusContract.getBooleanFromPathSegments(uri.getPathSegments(), "use_product_rules");
        }

        public static Boolean getForFreeStockFromUri(Uri uri){
            return MorpheusContract.getBooleanFromPathSegments(uri.getPathSegments(), "for_free_stock");
        }

        /**
         * Returns the page size from the segment after search_results, or null when it reads
         * "null".
         */
        public static Integer getResultCountFromUri(Uri uri){
            return MorpheusContract.getIntegerFromPathSegments(uri.getPathSegments(), "search_results");
        }

        public static Integer getPageFromUri(Uri uri){
            return MorpheusContract.getIntegerFromPathSegments(uri.getPathSegments(), "search_page");
        }

        public static String getSKUFromUri(Uri uri) {
            return MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "sku");
        }

        public static Long getCategoryFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "category");
        }

        public static Long getProductItemUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "product_item");
        }

        /**
         * Hands the raw text after search_order to ProductsLoader's companion; that text is null
         * when the marker is missing or the value reads "null".
         */
        public static ProductsLoader.ProductSearchClass.OrderType getOrderTypeFromUri(Uri uri) {
            String orderTypeString = MorpheusContract.getStringFromPathSegments(uri.getPathSegments(), "search_order");
            return ProductsLoader.ProductSearchClass.Companion.getOrderTypeFromIdentifier(orderTypeString);
        }
    }

    /* Inner class that defines the table contents of the audit question options table */
    public static final class AuditQuestionOptionEntry implements BaseColumns{

        // Table name
        public static final String TABLE_NAME = "audit_question_option_table";

        // Fields
        public static final String COLUMN_OPTION_QUESTION_ID = "option_question_id";

        /**
         * Text of one option belonging to the question named in COLUMN_OPTION_QUESTION_ID.
         */
        public static final String COLUMN_OPTION_TEXT = "option_text";

        /**
         * Position of the option within its question.
         */
        public static final String COLUMN_OPTION_ORDER = "option_order";

        // Retrieve option content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("audit_question_option").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit_question_option";

        /**
         * optionId is unboxed and must be non-null.
         */
        public static Uri buildOptionUri(Long optionId) {
            return ContentUris.withAppendedId(CONTENT_URI, optionId);
        }

        /**
         * Gives audit_question_option/audit_question/{questionID}.
         */
        public static Uri buildQuestionOptionsForQuestion(Long questionID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("audit_question").appendPath(Long.toString(questionID))
                    .build();
        }

        public static Long getQuestionIdFromUri(Uri uri) {
            // Fixed indexes: audit_question at index 1, id parsed from index 2.
            if (uri.getPathSegments().get(1).equals("audit_question")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }
    }

    /* Inner class that defines the table contents of the audit question insight table */
    public static final class AuditQuestionInsightEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "audit_question_insight_table";

        public static final String COLUMN_INSIGHT_QUESTION_ID = "insight_question_id";

        public static final String COLUMN_INSIGHT_FILE_SERVER_ID = "insight_file_server_id";

        public static final String COLUMN_INSIGHT_FILE_SERVER_EXTENSION = "insight_file_extension";

        public static final String COLUMN_INSIGHT_FILE_URL = "insight_file_url";

        public static final String COLUMN_INSIGHT_START_DATE = "insight_start_date";

        public static final String COLUMN_INSIGHT_END_DATE = "insight_end_date";

        // Retrieve insight content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("audit_question_insight").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit_question_insight";

        /**
         * Gives audit_question_insight/{id}.
         */
        public static Uri buildInsightUri(Long insightId) {
            return ContentUris.withAppendedId(CONTENT_URI, insightId);
        }

        /*
            For building insight URIs for download.
         */
        public static Uri buildInsightsForDownloadUri() {
            // Flag URI audit_question_insight/download.
            return CONTENT_URI.buildUpon()
                    .appendPath("download").build();
        }

        /**
         * Gives audit_question_insight/audit_question/{questionID}.
         */
        public static Uri buildInsightsForQuestion(Long questionID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("audit_question").appendPath(Long.toString(questionID))
                    .build();
        }

        /**
         * Reads index 1, so it returns null on the download and question shapes.
         */
        public static Long getInsightIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getQuestionIdFromUri(Uri uri) {
            // Fixed indexes, as in AuditQuestionOptionEntry.
            if (uri.getPathSegments().get(1).equals("audit_question")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }
    }

    // Audit answer contract. Answers are addressed by id, by question and task instance, by task
    // instance, or by task-to-audit link.
    public static final class AuditAnswerEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "audit_answer_table";

        public static final String COLUMN_ANSWER_QUESTION_ID = "answer_question_id";

        public static final String COLUMN_ANSWER_TASK_TO_AUDIT_ID = "answer_task_to_instance_id";

        public static final String COLUMN_ANSWER_PHOTO_URL = "answer_photo_url";

        public static final String COLUMN_ANSWER_ENTRY = "answer_entry";

        public static final String COLUMN_ANSWER_SELECTION_IDS = "answer_selection_ids";

        public static final String COLUMN_ANSWER_CORRECT = "answer_correct";

        public static final String COLUMN_ANSWER_CREATED = "answer_created";

        public static final String COLUMN_ANSWER_ANSWERED = "answer_answered";

        public static final String COLUMN_ANSWER_FACINGS = "answer_facings";

        /**
         * The reported columns mirror the photo, entry, selection and facings columns, in a second
         * set.
         */
        public static final String COLUMN_ANSWER_REPORTED_PHOTO_URL = "answer_reported_photo_url";

        public static final String COLUMN_ANSWER_REPORTED_ENTRY = "answer_reported_entry";

        public static final String COLUMN_ANSWER_REPORTED_SELECTION_IDS = "answer_reported_selection_ids";

        public static final String COLUMN_ANSWER_REPORTED_FACINGS = "answer_reported_facings";

        public static final String COLUMN_ANSWER_LOCATION_LATITUDE = "answer_latitude";

        public static final String COLUMN_ANSWER_LOCATION_LONGITUDE = "answer_longitude";

        // Retrieve answer content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("audit_answer").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit_answer";

        /**
         * answerId is unboxed and must be non-null.
         */
        public static Uri buildAnswerUri(Long answerId) {
            return ContentUris.withAppendedId(CONTENT_URI, answerId);
        }

        /**
         * Gives [audit_answer, audit_question, Q, task_instance, I].
         */
        public static Uri buildAnswerForQuestionOnTaskInstance(Long questionID, Long instanceID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("audit_question").appendPath(Long.toString(questionID))
                    .appendPath("task_instance").appendPath(Long.toString(instanceID))
                    .build();
        }

        /**
         * Gives [audit_answer, task_instance, I].
         */
        public static Uri buildAnswersForTaskInstance(Long instanceID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("task_instance").appendPath(Long.toString(instanceID))
                    .build();
        }

        /**
         * Gives [audit_answer, task_instance_to_audit, L].
         */
        public static Uri buildAnswersForAuditToTaskInstance(Long auditToInstaceID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("task_instance_to_audit").appendPath(Long.toString(auditToInstaceID))
                    .build();
        }

        /**
         * Reads index 1, so it returns null on every marker shape.
         */
        public static Long getAnswerIdFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getQuestionIdFromUri(Uri uri) {
            // Fixed indexes: audit_question at index 1 with its id at index 2.
            if (uri.getPathSegments().get(1).equals("audit_question")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }

        public static Long getInstanceIdFromUri(Uri uri) {
            // Checks index 1 for the task-instance shape and then index 3 for the
            // question-plus-instance shape: [audit_answer, audit_question, 2, task_instance, 9]
            // gives 9. At least four segments are needed when index 1 does not match.
            if (uri.getPathSegments().get(1).equals("task_instance")) return Long.parseLong(uri.getPathSegments().get(2));
            if (uri.getPathSegments().get(3).equals("task_instance")) return Long.parseLong(uri.getPathSegments().get(4));
            return null;
        }

        public static Long getAuditToInstanceIdFromUri(Uri uri) {
            // Fixed indexes for the link shape: index 2 is parsed when index 1 is
            // task_instance_to_audit.
            if (uri.getPathSegments().get(1).equals("task_instance_to_audit")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }
    }

    // Free stock answer contract, like AuditAnswerEntry but keyed by new order instead of task
    // instance.
    public static final class FreeStockAnswerEntry implements BaseColumns {

        // Table name
        public static final String TABLE_NAME = "free_stock_answer_table";

        public static final String COLUMN_ANSWER_QUESTION_ID = "answer_question_id";

        /**
         * Holds the new order id that the answer belongs to.
         */
        public static final String COLUMN_FREE_STOCK_ORDER_ID = "answer_new_order_id";

        public static final String COLUMN_ANSWER_PHOTO_URL = "answer_photo_url";

        public static final String COLUMN_ANSWER_ENTRY = "answer_entry";

        public static final String COLUMN_ANSWER_SELECTION_IDS = "answer_selection_ids";

        public static final String COLUMN_ANSWER_CORRECT = "answer_correct";

        public static final String COLUMN_ANSWER_CREATED = "answer_created";

        public static final String COLUMN_ANSWER_ANSWERED = "answer_answered";

        public static final String COLUMN_ANSWER_FACINGS = "answer_facings";

        public static final String COLUMN_ANSWER_LOCATION_LATITUDE = "answer_latitude";

        public static final String COLUMN_ANSWER_LOCATION_LONGITUDE = "answer_longitude";

        // Retrieve answer content URI
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("free_stock_answer").build();

        // CONTENT_TYPE is used for dir-mime implementations of MIME types. These dir types are used for multiple entries.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/free_stock_answer";

        /**
         * answerID is unboxed and must be non-null.
         */
        public static Uri buildAnswerUri(Long answerID) {
            return ContentUris.withAppendedId(CONTENT_URI, answerID);
        }

        /**
         * Gives [free_stock_answer, new_order, O].
         */
        public static Uri buildAnswersForNewOrder(Long newOrderID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("new_order").appendPath(Long.toString(newOrderID))
                    .build();
        }

        /**
         * Gives [free_stock_answer, audit_question, Q, new_order, O].
         */
        public static Uri buildAnswerForQuestionOnNewOrder(Long questionID, Long orderID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("audit_question").appendPath(Long.toString(questionID))
                    .appendPath("new_order").appendPath(Long.toString(orderID))
                    .build();
        }

        /**
         * Reads index 1, so it returns null on the marker shapes.
         */
        public static Long getAnswerIdFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Fixed indexes: audit_question at index 1 with its id at index 2.
         */
        public static Long getQuestionIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("audit_question")) return Long.parseLong(uri.getPathSegments().get(2));
            return null;
        }

        public static Long getNewOrderIdFromUri(Uri uri) {
            // Checks index 1 for the order-only shape, then index 3 for the question-plus-order
            // shape; at least four segments are needed when index 1 does not match.
            if (uri.getPathSegments().get(1).equals("new_order")) return Long.parseLong(uri.getPathSegments().get(2));
            if (uri.getPathSegments().get(3).equals("new_order")) return Long.parseLong(uri.getPathSegments().get(4));
            return null;
        }
    }

    // Inherits the signature columns and BaseColumns from SignatureInstanceEntry and adds a link
    // to a task-to-audit record.
    public static final class AuditSignatureEntry extends SignatureInstanceEntry {

        /*
            Contains a pointer to the relevant Task Instance to Audit record
         */
        public static final String TABLE_NAME = "audit_signature_table";

        public static final String COLUMN_TASK_TO_AUDIT_ID = "task_to_audit_id";

        /**
         * Path audit_signature, the same word as PATH_AUDIT_SIGNATURE.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("audit_signature")
                .build();

        /**
         * auditID is unboxed and must be non-null; it gives audit_signature/{id}.
         */
        public static Uri buildAuditSignatureUri(Long auditID) {
            return ContentUris.withAppendedId(CONTENT_URI, auditID);
        }

        /**
         * Gives [audit_signature, task_instance_to_audit, L].
         */
        public static Uri buildAuditSignatureForTaskToAudit(Long auditToTaskInstance) {
            return CONTENT_URI.buildUpon().appendPath("task_instance_to_audit")
                    .appendPath(Long.toString(auditToTaskInstance))
                    .build();
        }

        /**
         * Gives [audit_signature, task_instance_to_audit, L, signature_type, T]; T sits at index
         * 4.
         */
        public static Uri buildAuditSignatureForTaskToAuditAndType(Long auditToTaskInstance, Long signatureType) {
            return CONTENT_URI.buildUpon().appendPath("task_instance_to_audit")
                    .appendPath(Long.toString(auditToTaskInstance))
                    .appendPath("signature_type").appendPath(Long.toString(signatureType))
                    .build();
        }

        /**
         * Gives [audit_signature, task_instance, I, audit, A].
         */
        public static Uri buildAuditSignatureForTaskInstanceAndAudit(Long taskInstance, Long audit) {
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstance))
                    .appendPath("audit").appendPath(Long.toString(audit))
                    .build();
        }

        /**
         * Gives [audit_signature, task_instance, I, audit, A, signature_type, T]; T sits at index
         * 6.
         */
        public static Uri buildAuditSignatureForTaskInstanceAuditAndType(Long taskInstance, Long audit, Long signatureType) {
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstance))
                    .appendPath("audit").appendPath(Long.toString(audit))
                    .appendPath("signature_type").appendPath(Long.toString(signatureType))
                    .build();
        }

        /**
         * Reads index 1, so it returns null on every marker shape.
         */
        public static Long getAuditSignatureIdFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getTaskInstanceToAuditFromUri(Uri uri) {
            // Fixed indexes: index 2 is parsed when index 1 is task_instance_to_audit.
            if (uri.getPathSegments().get(1).equals("task_instance_to_audit")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }
            else {
                return null;
            }
        }

        public static Long getSignatureTypeFromUri(Uri uri) {
            // Checks index 3 for the link-plus-type shape, then index 5 for the
            // instance-audit-type shape; a URI that matches neither needs at least six segments to
            // reach the second check.
            if (uri.getPathSegments().get(3).equals("signature_type")) {
                return Long.parseLong(uri.getPathSegments().get(4));
            }
            else if (uri.getPathSegments().get(5).equals("signature_type")) {
                return Long.parseLong(uri.getPathSegments().get(6));
            }
            else {
                return null;
            }
        }

        public static Long getTaskInstanceFromUri(Uri uri) {
            // Fixed indexes: index 2 is parsed when index 1 is task_instance.
            if (uri.getPathSegments().get(1).equals("task_instance")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }
            else {
                return null;
            }
        }

        public static Long getAuditFromUri(Uri uri) {
            // Fixed indexes: index 4 is parsed when index 3 is audit, as in the task instance
            // shapes.
            if (uri.getPathSegments().get(3).equals("audit")) {
                return Long.parseLong(uri.getPathSegments().get(4));
            }
            else {
                return null;
            }
        }
    }

    /**
     * This entity is used to represent a single question of an audit
     */
    public static final class AuditQuestionEntry implements BaseColumns {
        /**
         * Column names of the audit question table; groups tie questions to an audit through
         * COLUMN_QUESTION_GROUP_ID.
         */
        public static final String COLUMN_QUESTION_COMPULSORY = "question_compulsory";
        public static final String COLUMN_QUESTION_CORRECT_ACTION = "question_correct_action";
        public static final String COLUMN_QUESTION_CORRECT_ANSWER = "question_correct_answer";
        public static final String COLUMN_QUESTION_DEPENDENT = "question_dependant";
        public static final String COLUMN_QUESTION_GROUP_ID = "question_group_id";
        public static final String COLUMN_QUESTION_INCORRECT_ACTION = "question_incorrect_action";
        public static final String COLUMN_QUESTION_ORDER = "question_order";
        public static final String COLUMN_QUESTION_PHOTO_ENABLED = "question_photo_enabled";
        public static final String COLUMN_QUESTION_SIGNATURE_TYPE_ID = "question_signature_type_id";
        public static final String COLUMN_QUESTION_TEXT = "question_text";
        public static final String COLUMN_QUESTION_TYPE = "question_type";
        public static final String COLUMN_QUESTION_WEIGHT = "question_weight";

        /**
         * The content type string representing the entire table
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit_question";

        /**
         * SQL table name; CONTENT_URI below uses the path word audit_question.
         */
        public static final String TABLE_NAME = "audit_question_table";

        /**
         * The URI for the audit question table
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("audit_question").build();

        /**
         * Builds an URI for a single question specified by id.
         *
         * @param questionID The _id for the question.
         */
        public static Uri buildQuestionUri(Long questionID) {
            // questionID is unboxed and must be non-null.
            return ContentUris.withAppendedId(CONTENT_URI, questionID);
        }

        /**
         * Builds an URI for the questions of a question group.
         *
         * @param groupID The id of the question group.
         */
        public static Uri buildQuestionsForGroupUri(Long groupID) {
            // Gives audit_question/audit_group/{groupID}.
            return CONTENT_URI.buildUpon().appendPath("audit_group").appendPath(Long.toString(groupID)).build();
        }

        /**
         * Gets the question group id from a URI built for the questions of a group.
         *
         * @param uri The uri to search.
         */
        public static Long getGroupIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: audit_group at index 1 with its id at index 2.
            if (pathSegments.get(1).equals("audit_group")) {
                return Long.parseLong(pathSegments.get(2));
            }
            return null;
        }
    }

    /**
     * This entity is used to represent a group of questions of an audit
     */
    public static final class AuditQuestionGroupEntry implements BaseColumns {
        /**
         * COLUMN_GROUP_AUDIT_ID ties a group to its audit and COLUMN_GROUP_ORDER gives its
         * position.
         */
        public static final String COLUMN_GROUP_AUDIT_ID = "group_audit_id";
        public static final String COLUMN_GROUP_ORDER = "group_order";
        public static final String COLUMN_GROUP_TITLE = "group_title";

        /**
         * The content type string representing the entire table
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit_question_group";

        /**
         * SQL table name; CONTENT_URI below uses the path word audit_question_group.
         */
        public static final String TABLE_NAME = "audit_question_group_table";

        /**
         * The URI for the audit question group table
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("audit_question_group").build();

        /**
         * Builds an URI for a single question group specified by id.
         *
         * @param groupID The _id for the group.
         */
        public static Uri buildGroupUri(Long groupID) {
            // groupID is unboxed and must be non-null.
            return ContentUris.withAppendedId(CONTENT_URI, groupID);
        }

        /**
         * Builds an URI for the question groups of an audit.
         *
         * @param auditID The id of the audit.
         */
        public static Uri buildGroupsForAuditUri(Long auditID) {
            // Gives audit_question_group/audit/{auditID}.
            return CONTENT_URI.buildUpon().appendPath("audit").appendPath(Long.toString(auditID)).build();
        }

        /**
         * Gets the audit id from a URI built for the question groups of an audit.
         *
         * @param uri The uri to search.
         */
        public static Long getAuditIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: audit at index 1 with its id at index 2.
            if (pathSegments.get(1).equals("audit")) {
                return Long.parseLong(pathSegments.get(2));
            }
            return null;
        }
    }

    // Audit contract. Audits are addressed by id or by task instance with a name filter and a
    // completion filter.
    public static final class AuditEntry implements BaseColumns {

        /**
         * The audit is compulsory.
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_AUDIT_COMPULSORY = "audit_compulsory";

        /**
         * Display name of the audit; buildAuditsForTaskInstanceUri can filter on name parts.
         */
        public static final String COLUMN_AUDIT_NAME = "audit_name";
        public static final String COLUMN_AUDIT_COLLECTED = "audit_collected";
        /**
         * The date that the audit starts
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_AUDIT_START_DATE = "audit_start_date";
        /**
         * The date that the audit ends
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_AUDIT_END_DATE = "audit_end_date";
        /**
         * SQL table name; CONTENT_URI below uses the path word audit.
         */
        public static final String TABLE_NAME = "audit_table";

        /**
         * The URI for the audit table not specific to any sub items
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("audit").build();

        /**
         * The content type string representing the entire table
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit";

        /**
         * Builds an URI for a single audit specified by id.
         *
         * @param auditID The _id for the audit.
         */
        public static Uri buildAuditUri(Long auditID) {
            // auditID is unboxed and must be non-null.
            return ContentUris.withAppendedId(CONTENT_URI, auditID);
        }

        /**
         * Builds an URI for the audits for a task Instance.
         *
         * @param taskInstanceID The instance id for audits.
         * @param nameArray      The parts of audit names to search for.
         * @param requiresDone   Whether the audits required for this task should be done.
         */
        public static Uri buildAuditsForTaskInstanceUri(Long taskInstanceID, ArrayList<String> nameArray, Boolean requiresDone) {
            // Name parts become JSON array text, or "null" when no filter is given.
            String nameArraysString;
            if (nameArray != null) {
                JSONArray array = new JSONArray(nameArray);
                nameArraysString = array.toString();
            } else {
                nameArraysString = "null";
            }
            // The completion filter is written as a number, not true/false: null gives "0", false
            // gives "1", true gives "2". getCompleteFromUri turns 2 and 1 back into true and false
            // and 0 into null.
            String requiresDoneInteger = "0";
            if (requiresDone != null) {
                if (requiresDone) {
                    requiresDoneInteger = "2";
                } else {
                    requiresDoneInteger = "1";
                }
            }
            // Layout [audit, task_instance, I, search_terms, JSON, complete, N]; taskInstanceID is
            // unboxed and must be non-null.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("search_terms").appendPath(nameArraysString).appendPath("complete").appendPath(requiresDoneInteger).build();
        }

        /**
         * Gets the audit id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getAuditIdFromUri(Uri uri) {
            // Reads index 1, so it returns null on the task-instance shape.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the task instance id from a URI to get the audits for the given task instance as specified by the task instance id.
         *
         * @param uri The uri to get the task instance from
         */
        public static Long getTaskInstanceIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: task_instance at index 1 with its id at index 2.
            if (pathSegments.get(1).equals("task_instance")) {
                return Long.parseLong(pathSegments.get(2));
            }
            return null;
        }

        /**
         * Gets whether the audits for a task instance should be completed.
         *
         * @param uri The uri to search.
         */
        public static Boolean getCompleteFromUri(Uri uri) {
            // Reads the number after complete: 2 gives true, 1 gives false, and 0 or any other
            // number gives null.
            Integer returnValue = getIntegerFromPathSegments(uri.getPathSegments(), "complete");
            if (returnValue != null) {
                if (returnValue.equals(2)) {
                    return true;
                } else if (returnValue.equals(1)) {
                    return false;
                }
            }
            return null;
        }

        /**
         * Gets the array of search terms for audits as part of a uri for the audits of a task instance.
         *
         * @param uri The uri to search.
         */
        public static ArrayList<String> getSearchArrayFromUri(Uri uri) {
            // A "null" segment, a missing marker or malformed JSON gives null; "[]" gives an empty
            // list.
            String arrayString = getStringFromPathSegments(uri.getPathSegments(), "search_terms");
            if (arrayString != null) {
                try {
                    JSONArray nameArray = new JSONArray(arrayString);
                    ArrayList<String> returnArray = new ArrayList<>();
                    for (int i = 0; i < nameArray.length(); i++) {
                        String element = nameArray.getString(i);
                        returnArray.add(element);
                    }
                    return returnArray;
                } catch (JSONException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
    }


    /**
     * This entity is used to represent a signature
     */
    public static class SignatureInstanceEntry implements BaseColumns {

        /**
         * Table column name for the name of a person signing the signature.
         */
        public static final String COLUMN_SIGNATURE_NAME = "signature_name";
        /**
         * Table column name for the image url for the signature.
         */
        public static final String COLUMN_SIGNATURE_IMAGE_URL = "signature_image_url";
        /**
         * A comment associated with the signature.
         */
        public static final String COLUMN_SIGNATURE_COMMENT = "signature_comment";

        /**
         * Table column for the id of the signature table associated with the current signature
         */
        public static final String COLUMN_SIGNATURE_TYPE_ID = "signature_type_id";

    }

    /**
     * This entity is used to link a signature type to the instance it has been signed for a daily call.
     */
    public static final class TaskInstanceSignatureEntry extends SignatureInstanceEntry {


        /**
         * The id of the task instance that this signature is related to.
         */
        public static final String COLUMN_TASK_INSTANCE_ID = "signature_task_instance_id";


        /**
         * SQL table name; CONTENT_URI below uses the path word task_instance_signature.
         */
        public static final String TABLE_NAME = "daily_call_task_instance_signature_table";

        /**
         * The URI for the task instance signatures and all the subtables
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("task_instance_signature").build();

        /**
         * Builds an URI for a single signature specified by id.
         *
         * @param signatureID The _id for the signature.
         */
        public static Uri buildTaskInstanceSignatureUri(Long signatureID) {
            // signatureID is unboxed and must be non-null.
            return ContentUris.withAppendedId(CONTENT_URI, signatureID);
        }

        /**
         * Build a group of signatures for a task instance.
         */
        public static Uri buildTaskSignaturesForTaskInstanceUri(Long taskInstanceID) {
            // Gives [task_instance_signature, task_instance, I].
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Build a group of signatures for a task instance and a signature type.
         */
        public static Uri buildTaskSignaturesForTaskInstanceAndSignatureTypeUri(Long taskInstanceID, Long signatureTypeID) {
            // Gives [task_instance_signature, task_instance, I, signature_type, T].
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("signature_type").appendPath(Long.toString(signatureTypeID)).build();
        }

        /**
         * Build a group of signatures for a Daily Call
         */
        public static Uri buildTaskSignaturesForDailyCallUri(Long dailyCallID) {
            // Gives [task_instance_signature, call, C].
            return CONTENT_URI.buildUpon().appendPath("call").appendPath(Long.toString(dailyCallID)).build();
        }

        /**
         * Gets the id of the daily call signature from a URI already formatted for use in the daily call table.
         *
         * @param uri The URI to search
         */
        public static Long getDailyCallSignatureIdFromUri(Uri uri) {
            // Reads index 1, so it returns null on the task_instance and call shapes.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the task instance id from a URI to get the signature for the given task instance as specified by the task instance id.
         *
         * @param uri The uri to get the task instance from
         */
        public static Long getTaskInstanceIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: task_instance at index 1 with its id at index 2.
            if (pathSegments.get(1).equals("task_instance")) {
                return Long.parseLong(pathSegments.get(2));
            }
            return null;
        }

        /**
         * Gets the signature type id from the uri to search for signatures
         *
         * @param uri The uri to search in
         */
        public static Long getSignatureTypeIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: needs at least four segments and reads index 4 when index 3 is
            // signature_type.
            if (pathSegments.get(3).equals("signature_type")) {
                return Long.parseLong(pathSegments.get(4));
            } else {
                return null;
            }
        }

        /**
         * Gets the daily call from the uri for querying the signatures for a daily call
         *
         * @param uri The uri to get the daily call
         */
        public static Long getDailyCallIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: call at index 1 with its id at index 2.
            if (pathSegments.get(1).equals("call")) {
                return Long.parseLong(pathSegments.get(2));
            } else {
                return null;
            }
        }
    }

    /**
     * This entity defines the name of a signature
     */
    public static final class SignatureTypeEntry implements BaseColumns {
        /**
         * The name of the type of signature
         */
        public static final String COLUMN_SIGNATURE_TYPE_NAME = "signature_type_name";


        /**
         * SQL table name; CONTENT_URI below uses the path word signature_type.
         */
        public static final String TABLE_NAME = "signature_type_table";

        /**
         * The URI for the signature types and all the subtables
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("signature_type").build();

        /**
         * Builds an URI for a single signature specified by id.
         *
         * @param typeID The _id for the signature.
         */
        public static Uri buildSignatureTypeUri(Long typeID) {
            // typeID is unboxed and must be non-null.
            return ContentUris.withAppendedId(CONTENT_URI, typeID);
        }

        /**
         * Builds an URI for the signature type for an audit specified by id.
         *
         * @param auditID The _id for the audit.
         */
        public static Uri buildSignatureTypeForAuditUri(Long auditID) {
            // Gives signature_type/audit/{auditID}.
            return CONTENT_URI.buildUpon().appendPath("audit").appendPath(Long.toString(auditID)).build();
        }

        /**
         * Builds a URI for getting the signature type for a task instance
         *
         * @param taskInstanceID The id of the task instance
         */
        public static Uri buildSignatureTypeForTaskInstanceUri(Long taskInstanceID) {
            // Gives signature_type/task_instance/{taskInstanceID}.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Gets the signature type id from a URI already formatted for use in the signature table.
         *
         * @param uri The URI to search
         */
        public static Long getSignatureTypeIdFromUri(Uri uri) {
            // Reads index 1, so it returns null on the audit and task_instance shapes.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the audit id from a URI to get the signature type for the given audit as specified by the audit id.
         *
         * @param uri The uri to get the audit from
         */
        public static Long getAuditIDUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: audit at index 1 with its id at index 2.
            if (pathSegments.get(1).equals("audit")) {
                return Long.parseLong(pathSegments.get(2));
            }
            return null;
        }

        /**
         * Gets the task instance id from the URI to get the signature type for a task instance
         *
         * @param uri The uri to get the task instance
         */
        public static Long getTaskInstanceIDUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: task_instance at index 1 with its id at index 2.
            if (pathSegments.get(1).equals("task_instance")) {
                return Long.parseLong(pathSegments.get(2));
            }
            return null;
        }
    }

    /**
     * This class sets the signature type available to a Daily Call task instance, and connects a given signature type to a task instance
     */
    public static final class SignatureTypeToTaskInstanceEntry implements BaseColumns {
        /**
         * The signature type connected to the task instance.
         */
        public static final String COLUMN_SIGNATURE_TYPE_ID = "signature_type_id";

        /**
         * The task instance that the given type is connected to
         */
        public static final String COLUMN_TASK_INSTANCE_ID = "task_instance_id";

        /**
         * SQL table name; CONTENT_URI below uses the path word signature_to_task_instance.
         */
        public static final String TABLE_NAME = "signature_type_to_task_instance_table";

        /**
         * The base URI for the signature type available to task instances.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("signature_to_task_instance").build();

        /**
         * Builds a URI for getting the signature type to task instance table corresponding to the given ID.
         *
         * @param signatureTypeToTaskInstanceID The desired id.
         * @return The URI
         */
        public static Uri buildSignatureTypeToTaskInstanceUri(Long signatureTypeToTaskInstanceID) {
            // The id is unboxed and must be non-null.
            return ContentUris.withAppendedId(CONTENT_URI, signatureTypeToTaskInstanceID);
        }

        /**
         * Gets the id from a URI already formatted as a signatureToTaskInstanceURI
         *
         * @param uri The uri
         */
        public static Long getSignatureTypeToTaskInstanceIdFromUri(Uri uri) {
            // Reads index 1.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }
    }

    /**
     * This class sets the signature type available to audits, and connects a signature type to an audit by id.
     */
    public static final class SignatureTypeToAuditEntry implements BaseColumns {
        /**
         * The signature type connected to the audit.
         */
        public static final String COLUMN_SIGNATURE_TYPE_ID = "signature_type_id";

        /**
         * The audit that the given type is connected to
         */
        public static final String COLUMN_AUDIT_ID = "audit_id";

        /**
         * SQL table name; CONTENT_URI below uses the path word signature_to_audit.
         */
        public static final String TABLE_NAME = "signature_type_to_audit_table";

        /**
         * The base URI for the signature type available to audits.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("signature_to_audit").build();

        /**
         * Builds a URI for getting the signature type to audit table corresponding to the given ID.
         *
         * @param signatureTypeToAuditID The desired id.
         * @return The URI
         */
        public static Uri buildSignatureTypeToAuditTypeUri(Long signatureTypeToAuditID) {
            // The id is unboxed and must be non-null.
            return ContentUris.withAppendedId(CONTENT_URI, signatureTypeToAuditID);
        }

        /**
         * Gets the id from a URI already formatted as a signatureToAuditURI
         *
         * @param uri The uri
         */
        public static Long getSignatureTypeToAuditIdFromUri(Uri uri) {
            // Reads index 1.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }
    }

    /**
     * This entity links an audit to a task instance and keeps its progress and scores
     */
    public static final class TaskToAuditEntry implements BaseColumns {
        /**
         * Progress and score columns. buildScoreForAuditToInstance and
         * buildQuestionStatsForAuditToInstance carry matching values in URIs.
         */
        public static final String COLUMN_AUDIT_ANSWERED = "audit_answered";
        public static final String COLUMN_AUDIT_COMPLETED = "audit_completed";
        public static final String COLUMN_AUDIT_ID = "audit_id";
        public static final String COLUMN_AUDIT_QUESTIONS = "audit_questions";
        public static final String COLUMN_AUDIT_REPORT_CHANGES_PHOTO_URL = "audit_report_changes_photo";
        public static final String COLUMN_AUDIT_REPORT_SCORE = "audit_report_score";
        public static final String COLUMN_AUDIT_REPORT_WEIGHT = "audit_report_weight";
        public static final String COLUMN_AUDIT_REVIEWED = "audit_reviewed";
        public static final String COLUMN_AUDIT_SCORE = "audit_score";
        public static final String COLUMN_AUDIT_WEIGHT = "audit_weight";
        public static final String COLUMN_TASK_INSTANCE_ID = "task_instance_id";

        /**
         * The content type string representing the entire table
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/task_instance_audit_link";

        /**
         * SQL table name; the path word is task_instance_audit_link.
         */
        public static final String TABLE_NAME = "audit_to_task_table";

        /**
         * The URI for the audit to task instance links
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("task_instance_audit_link").build();

        /**
         * Builds an URI for a single link specified by id.
         *
         * @param linkID The _id for the link.
         */
        public static Uri buildTaskToAuditUri(long linkID) {
            // Gives task_instance_audit_link/{linkID}.
            return ContentUris.withAppendedId(CONTENT_URI, linkID);
        }

        /**
         * Builds an URI for the links of a task instance.
         *
         * @param taskInstanceID The id of the task instance.
         */
        public static Uri buildTaskToAuditInstance(Long taskInstanceID) {
            // Gives [task_instance_audit_link, task_instance, I].
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Builds an URI for the link between an audit and a task instance.
         *
         * @param auditID        The id of the audit.
         * @param taskInstanceID The id of the task instance.
         */
        public static Uri buildTaskToAuditForAuditAndInstance(Long auditID, Long taskInstanceID) {
            return CONTENT_URI.buildUpon().appendPath("audit").appendPath(Long.toString(auditID)).appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Builds an URI to set the completion time of a link.
         *
         * @param linkID       The id of the link.
         * @param completeDate The date of completion.
         */
        public static Uri buildCompleteTimeForAuditToInstance(Long linkID, Date completeDate) {
            // Gives [link, L, task_instance_completed, S] after the path; the date is whole
            // seconds or "null".
            return CONTENT_URI.buildUpon().appendPath(Long.toString(linkID)).appendPath("task_instance_completed").appendPath(getPathSegmentFromDate(completeDate)).build();
        }

        /**
         * Builds an URI for the links of an audit.
         *
         * @param auditID The id of the audit.
         */
        public static Uri buildTaskToAuditForAudit(Long auditID) {
            // Gives [task_instance_audit_link, audit, A].
            return CONTENT_URI.buildUpon().appendPath("audit").appendPath(Long.toString(auditID)).build();
        }

        /**
         * Builds an URI to set the score and weight of a link.
         *
         * @param linkID The id of the link.
         * @param score  The score.
         * @param weight The weight.
         */
        public static Uri buildScoreForAuditToInstance(Long linkID, Integer score, Integer weight) {
            // Gives […, L, task_instance_score, s, task_instance_weight, w]; score and weight are
            // unboxed and must be non-null. With score 7 and weight 10 the score sits at index 3
            // and the weight at index 5.
            return CONTENT_URI.buildUpon().appendPath(Long.toString(linkID)).appendPath("task_instance_score").appendPath(Integer.toString(score)).appendPath("task_instance_weight").appendPath(Integer.toString(weight)).build();
        }

        /**
         * Builds an URI to set the question and answer counts of a link.
         *
         * @param linkID        The id of the link.
         * @param questionCount The number of questions.
         * @param answeredCount The number of answered questions.
         */
        public static Uri buildQuestionStatsForAuditToInstance(Long linkID, Integer questionCount, Integer answeredCount) {
            // Gives […, L, questions, q, answered, a]; both counts are unboxed and must be
            // non-null.
            return CONTENT_URI.buildUpon().appendPath(Long.toString(linkID)).appendPath("questions").appendPath(Integer.toString(questionCount)).appendPath("answered").appendPath(Integer.toString(answeredCount)).build();
        }

        /**
         * Builds an URI for the audits of a task instance.
         *
         * @param taskInstanceID The id of the task instance.
         */
        public static Uri buildAuditsForTaskInstance(Long taskInstanceID) {
            // Builds the same URI as buildTaskToAuditInstance.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Gets the link id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getLinkIDFromUri(@Nullable Uri uri) {
            // Reads index 1, which holds L on the completed, score and questions shapes.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the audit id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getAuditIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: audit at index 1 with its id at index 2.
            if (pathSegments.get(1).equals("audit")) {
                return Long.parseLong(pathSegments.get(2));
            }
            return null;
        }

        /**
         * Gets the task instance id from the URI, which may follow the link id or the audit id.
         *
         * @param uri The URI to search.
         */
        public static Long getInstanceIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Checks indexes 1, 2 and 3 in turn and parses the segment after the first
            // task_instance found. [task_instance_audit_link, task_instance, 9] gives 9 at the
            // first check. [task_instance_audit_link, audit, 4, task_instance, 9] gives 9 at the
            // third. Each check needs its index to exist.
            if (pathSegments.get(1).equals("task_instance")) {
                return Long.parseLong(pathSegments.get(2));
            }
            if (pathSegments.get(2).equals("task_instance")) {
                return Long.parseLong(pathSegments.get(3));
            }
            if (pathSegments.get(3).equals("task_instance")) {
                return Long.parseLong(pathSegments.get(4));
            }
            return null;
        }

        /**
         * Gets the score from the URI.
         *
         * @param uri The URI to search.
         */
        public static Integer getScoreFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: 7 from the score example above.
            if (pathSegments.get(2).equals("task_instance_score")) {
                return Integer.parseInt(pathSegments.get(3));
            }
            return null;
        }

        /**
         * Gets the weight from the URI.
         *
         * @param uri The URI to search.
         */
        public static Integer getWeightFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: 10 from the score example above; needs at least five segments.
            if (pathSegments.get(4).equals("task_instance_weight")) {
                return Integer.parseInt(pathSegments.get(5));
            }
            return null;
        }

        /**
         * Gets the completion date from the URI, stored as a unix timestamp in seconds.
         *
         * @param uri The URI to search.
         */
        public static Date getCompleteDate(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: index 3 is parsed as seconds and multiplied by 1000 in long
            // arithmetic.
            if (pathSegments.get(2).equals("task_instance_completed")) {
                return new Date(Long.parseLong(pathSegments.get(3)) * 1000L);
            }
            return null;
        }

        /**
         * Gets the number of questions from the URI.
         *
         * @param uri The URI to search.
         */
        public static Integer getQuestionCount(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: q from the questions shape.
            if (pathSegments.get(2).equals("questions")) {
                return Integer.parseInt(pathSegments.get(3));
            }
            return null;
        }

        /**
         * Gets the number of answered questions from the URI.
         *
         * @param uri The URI to search.
         */
        public static Integer getAnsweredCount(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: a from the questions shape, at index 5.
            if (pathSegments.get(4).equals("answered")) {
                return Integer.parseInt(pathSegments.get(5));
            }
            return null;
        }
    }

    /**
     * This entity keeps tracking values of a given type for a daily call task instance
     */
    public static final class DailyCallTaskTrackingEntry implements BaseColumns {
        /**
         * Each row holds one value of one tracking type for one task instance.
         */
        public static final String COLUMN_INSTANCE_ID = "task_instance_id";
        public static final String COLUMN_TRACKING_TYPE = "task_tracking_type";
        public static final String COLUMN_TRACKING_VALUE = "task_tracking_value";
        public static final String TABLE_NAME = "daily_call_task_instance_tracking_table";

        /**
         * The URI for the task instance tracking table
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("daily_call_task_instance_tracking").build();

        /**
         * Builds an URI for a single tracking entry specified by id.
         *
         * @param trackingID The _id for the tracking entry.
         */
        public static Uri buildTaskTrackingUri(long trackingID) {
            // Gives daily_call_task_instance_tracking/{trackingID}.
            return ContentUris.withAppendedId(CONTENT_URI, trackingID);
        }

        /**
         * Builds an URI for the tracking of a task instance of a given type.
         *
         * @param taskInstanceID The id of the task instance.
         * @param trackingType   The type of tracking.
         */
        public static Uri buildTrackingForTaskInstanceAndType(Long taskInstanceID, DailyCallTaskTrackingClass.TrackingTypes trackingType) {
            // Gives [daily_call_task_instance_tracking, task_instance, I,
            // task_instance_tracking_type, identifier]; trackingType must be non-null because
            // getIdentifier is called on it.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("task_instance_tracking_type").appendPath(trackingType.getIdentifier()).build();
        }

        /**
         * Gets the tracking id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getTrackingIDFromUri(Uri uri) {
            // Reads index 1, so it returns null on the task-instance shape.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the task instance id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getTaskInstanceIdFromUri(Uri uri) {
            // Searches by marker, unlike the fixed-index readers in the other task instance
            // classes.
            return getLongFromPathSegments(uri.getPathSegments(), "task_instance");
        }

        /**
         * Gets the tracking type from the URI.
         *
         * @param uri The URI to search.
         */
        public static DailyCallTaskTrackingClass.TrackingTypes getTrackingTypeFromUri(Uri uri) {
            // Hands the identifier text, or null when it is missing, to
            // TrackingTypes.withIdentifier.
            return DailyCallTaskTrackingClass.TrackingTypes.withIdentifier(getStringFromPathSegments(uri.getPathSegments(), "task_instance_tracking_type"));
        }
    }

    /**
     * This entity records when activity on a daily call task instance starts and ends
     */
    public static final class DailyCallTaskInstanceActivityEntry implements BaseColumns {
        /**
         * The ended time is stored in a column named activity_completed.
         */
        public static final String COLUMN_ACTIVITY_ENDED = "activity_completed";
        public static final String COLUMN_ACTIVITY_STARTED = "activity_started";
        public static final String COLUMN_INSTANCE_ID = "task_instance_id";

        /**
         * The content type string representing the entire table
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/daily_call_task_instance_activity";

        /**
         * SQL table name; CONTENT_URI below uses the path word daily_call_task_instance_activity.
         */
        public static final String TABLE_NAME = "daily_call_task_instance_activity_table";

        /**
         * The URI for the task instance activity table
         */
        static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("daily_call_task_instance_activity").build();

        /**
         * Builds an URI for a single activity specified by id.
         *
         * @param activityID The _id for the activity.
         */
        public static Uri buildTaskActivityUri(long activityID) {
            // Gives daily_call_task_instance_activity/{activityID}.
            return ContentUris.withAppendedId(CONTENT_URI, activityID);
        }

        /**
         * Builds an URI to start an activity for a task instance at the given date.
         *
         * @param taskInstanceID The id of the task instance.
         * @param startDate      The date the activity started.
         */
        public static Uri buildStartActivityUri(Long taskInstanceID, Date startDate) {
            // Gives [path, new, task_instance, I, date, S]; the start and close shapes share the
            // same indexes, so one set of readers serves both.
            return CONTENT_URI.buildUpon().appendPath("new").appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("date").appendPath(getPathSegmentFromDate(startDate)).build();
        }

        /**
         * Builds an URI to close the activity of a task instance at the given date.
         *
         * @param taskInstanceID The id of the task instance.
         * @param endDate        The date the activity ended.
         */
        public static Uri buildCloseActivity(Long taskInstanceID, Date endDate) {
            // Gives [path, close, task_instance, I, date, S].
            return CONTENT_URI.buildUpon().appendPath("close").appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("date").appendPath(getPathSegmentFromDate(endDate)).build();
        }

        /**
         * Gets the activity id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getActivityIDFromUri(Uri uri) {
            // Reads index 1, so it returns null on the new and close shapes.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the task instance id from a start or close URI.
         *
         * @param uri The URI to search.
         */
        public static Long getInstanceIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: task_instance at index 2 with its id at index 3, in both the start
            // and close shapes.
            if (pathSegments.get(2).equals("task_instance")) {
                return Long.parseLong(pathSegments.get(3));
            }
            return null;
        }

        /**
         * Gets the date from a start or close URI, stored as a unix timestamp in seconds.
         *
         * @param uri The URI to search.
         */
        public static Date getDateFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Fixed indexes: date at index 4 with whole seconds at index 5, multiplied by 1000 in
            // long arithmetic.
            if (pathSegments.get(4).equals("date")) {
                return new Date(Long.parseLong(pathSegments.get(5)) * 1000L);
            }
            return null;
        }
    }

    // Customer group contract; groups are addressed only by id.
    public static final class CustomerGroupEntry implements BaseColumns {

        public static final String TABLE_NAME                    = "customer_group_table";
        public static final String COLUMN_CUSTOMER_GROUP_NAME    = "customer_group_name";
        public static final String CONTENT_TYPE                  = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_group";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath("customer_group")
            .build();

        /**
         * Gives customer_group/{id}.
         */
        public static Uri buildCustomerGroupUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }
    // Link table between customers and groups; rows are addressed only by id.
    public static final class CustomerGroupLinkEntry implements BaseColumns {

        public static final String TABLE_NAME                    = "customer_to_group_table";
        public static final String COLUMN_CUSTOMER_ID            = "customer_id";
        public static final String COLUMN_CUSTOMER_GROUP_ID      = "customer_group_id";
        public static final String CONTENT_TYPE                  = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_group_link";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath("customer_group_link")
                .build();

        /**
         * Gives customer_group_link/{id}.
         */
        public static Uri buildCustomerGroupLinkUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }
    // Customer contact contract over two tables, one for contacts already stored and one for new
    // ones, with flags marking new, edited and deleted contacts.
    public static final class CustomerContactEntry implements BaseColumns {
        public static final String TABLE_NAME                   = "customer_contact_table";
        public static final String TABLE_NAME_NEW               = "new_customer_contact_table";
        /**
         * Hash column that sits beside the contact details.
         */
        public static final String COLUMN_CONTACT_HASH          = "contact_hash";
        public static final String COLUMN_CONTACT_CUSTOMER_ID   = "contact_customer_id";
        public static final String COLUMN_CONTACT_CUSTOMER_NEW  = "contact_customer_new";
        public static final String COLUMN_CONTACT_FIRST_NAME    = "contact_first_name";
        public static final String COLUMN_CONTACT_LAST_NAME     = "contact_last_name";
        public static final String COLUMN_CONTACT_CUSTOM_FIELDS= "contact_custom_fields";
        public static final String COLUMN_CONTACT_EMAIL         = "contact_email";
        public static final String COLUMN_CONTACT_PHONE         = "contact_phone";
        public static final String COLUMN_CONTACT_CELL          = "contact_cell";
        public static final String COLUMN_CONTACT_FAX           = "contact_fax";
        public static final String COLUMN_CONTACT_NEW           = "contact_new";
        public static final String COLUMN_CONTACT_EDITED        = "contact_edited";
        public static final String COLUMN_CONTACT_DELETED       = "contact_deleted";
        public static final String CONTENT_TYPE                 = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_contact";
        /**
         * CONTENT_URI reaches the contact table and CONTENT_URI_NEW the new contact table.
         */
        public static final Uri CONTENT_URI     = BASE_CONTENT_URI.buildUpon()
                                                    .appendPath("customer_contact")
                                                    .build();
        public static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon()
                                                    .appendPath("new_customer_contact")
                                                    .build();

        /**
         * Gives customer_contact/{id}.
         */
        public static Uri buildCustomerContactUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives new_customer_contact/{id}.
         */
        public static Uri buildCustomerNewContactUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI_NEW, id);
        }

        /**
         * Gives customer_contact/customer/{customerID}.
         */
        public static Uri buildCustomerContactForCustomerUri(long customerID){
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customerID))
                    .build();
        }

        /**
         * Gives [new_customer_contact, customer, C, customer_new, true|false]; isNewCustomer is
         * unboxed and must be non-null.
         */
        public static Uri buildCustomerNewContactForCustomerUri(long customerID, Boolean isNewCustomer) {
            return CONTENT_URI_NEW.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customerID))
                    .appendPath("customer_new")
                    .appendPath(isNewCustomer?"true":"false")
                    .build();
        }

        /**
         * Gives [customer_contact, delete, ID, contact_new, flag]. It is built on CONTENT_URI even
         * for new contacts; the flag tells them apart.
         */
        public static Uri buildCustomerContactDeleteUri(long id, Boolean isNewContact) {
            return CONTENT_URI.buildUpon()
                    .appendPath("delete")
                    .appendPath(Long.toString(id))
                    .appendPath("contact_new")
                    .appendPath(isNewContact?"true":"false")
                    .build();
        }

        /**
         * Gives [customer_contact, customer, C, deleted].
         */
        public static Uri buildCustomerContactDeletedForCustomerUri(long id) {
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(id))
                    .appendPath("deleted")
                    .build();
        }

        public static Long getCustomerContactIDFromUri(Uri uri){
            // The delete shape keeps the id at index 2; a plain two-segment id URI uses index 1;
            // any other shape gives null.
            if (uri.getPathSegments().get(1).equals("delete")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else if (uri.getPathSegments().size()==2){
                return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
            }else {
                return null;
            }
        }

        public static Long getContactCustomerIDFromUri(Uri uri){
            // Fixed indexes: customer at index 1 with its id at index 2.
            if (uri.getPathSegments().get(1).equals("customer")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }

        public static Boolean getContactCustomerNewFromUri(Uri uri){
            // Reads the flag at index 4 when index 3 is customer_new. Any text other than "true"
            // counts as false.
            if (uri.getPathSegments().size()>2 && uri.getPathSegments().get(3).equals("customer_new")) {
                return uri.getPathSegments().get(4).equals("true") ;
            }else{
                return null;
            }
        }

        public static Boolean getContactNewFromUri(Uri uri){
            // Reads the contact_new flag of the delete shape at index 4.
            if (uri.getPathSegments().get(3).equals("contact_new")) {
                return uri.getPathSegments().get(4).equals("true") ;
            }else{
                return null;
            }
        }

    }
    // Customer comment contract. The table name has no _table suffix.
    public static final class CustomerCommentEntry implements BaseColumns {
        public static final String TABLE_NAME                   = "customer_comment";
        public static final String COLUMN_COMMENT_CUSTOMER_ID   = "comment_customer_id";
        public static final String COLUMN_COMMENT_USER_ID       = "comment_user_id";
        public static final String COLUMN_COMMENT_USER_NAME     = "comment_user_name";
        public static final String COLUMN_COMMENT_DATE          = "comment_date";
        public static final String COLUMN_COMMENT_TEXT          = "comment_text";
        /**
         * Marks comments created on the device; buildCustomerCommentsNewUri selects by a new flag.
         */
        public static final String COLUMN_COMMENT_NEW          = "comment_new";
        public static final String CONTENT_TYPE                 = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_comment";
        public static final Uri CONTENT_URI                     = BASE_CONTENT_URI.buildUpon()
                                                                    .appendPath("customer_comment")
                                                                    .build();

        /**
         * Gives customer_comment/{id}.
         */
        public static Uri buildCustomerCommentUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Flag URI customer_comment/sync.
         */
        public static Uri buildCustomerCommentSyncUri(){
            return CONTENT_URI.buildUpon()
                    .appendPath("sync")
                    .build();
        }

        /**
         * Gives customer_comment/customer/{customerID}.
         */
        public static Uri buildCustomerCommentForCustomerUri(long customerID){
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customerID))
                    .build();
        }
        /**
         * Flag URI customer_comment/new.
         */
        public static Uri buildCustomerCommentsNewUri(){
            return CONTENT_URI.buildUpon()
                    .appendPath("new")
                    .build();
        }

        /**
         * Reads index 1, so it returns null on the sync, new and customer shapes.
         */
        public static Long getCustomerCommentIDFromUri(Uri uri){
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCommentCustomerIDFromUri(Uri uri){
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        /**
         * Decodes the seconds after start_date, or gives null when the marker is missing.
         */
        public static Date getStartDateFromUri(Uri uri){
            return MorpheusContract.getDateFromPathSegments(uri.getPathSegments(), "start_date");
        }

        public static Date getEndDateFromUri(Uri uri){
            return MorpheusContract.getDateFromPathSegments(uri.getPathSegments(), "end_date");
        }


    }
    // Customer filter contract; filters are addressed by id or by a string identifier.
    public static final class CustomerFilterEntry implements  BaseColumns {

        public static final String TABLE_NAME = "customer_filter_table";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_IDENTIFIER = "identifier";
        public static final String CONTENT_TYPE      = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_filter";
        public static final Uri CONTENT_URI         = BASE_CONTENT_URI.buildUpon().appendPath("customer_filter").build();

        /**
         * Gives customer_filter/{filterID}.
         */
        public static Uri buildCustomerFilterUri(long filterID) {
            return ContentUris.withAppendedId(CONTENT_URI, filterID);
        }

        /**
         * Gives customer_filter/identifier/{identifier}; the text is percent-encoded.
         */
        public static Uri buildcustomerFilterWithIdentifierUri(String identifier) {
            return CONTENT_URI.buildUpon().appendPath("identifier").appendPath(identifier).build();
        }

        /**
         * Reads index 1, so it returns null on the identifier shape.
         */
        public static Long getCustomerFilterIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static String getCustomerFilterIdentifierFromUri(Uri uri){
            // Fixed indexes: returns the raw text at index 2 when index 1 is identifier, with no
            // "null" mapping.
            if (uri.getPathSegments().get(1).equals("identifier")) {
                return uri.getPathSegments().get(2);
            }else{
                return null;
            }
        }

    }
    // Options of a customer filter; COLUMN_FILTER ties an option to its filter.
    public static final class CustomerFilterOptionEntry implements BaseColumns {

        public static final String TABLE_NAME        = "customer_filter_option_table";
        public static final String COLUMN_FILTER     = "filter";
        public static final String COLUMN_VALUE      = "value";
        public static final String CONTENT_TYPE      = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_filter_option";
        public static final Uri CONTENT_URI          = BASE_CONTENT_URI.buildUpon().appendPath("customer_filter_option").build();

        /**
         * Gives customer_filter_option/{id}.
         */
        public static Uri buildCustomerFilteOptionUri(long customerFilterOptionID) {
            return ContentUris.withAppendedId(CONTENT_URI, customerFilterOptionID);
        }

        /**
         * Gives customer_filter_option/customer_filter/{filterID}.
         */
        public static Uri buildCustomerFilterOptionForFilterUri(long filterID) {
            return CONTENT_URI.buildUpon().appendPath("customer_filter").appendPath(Long.toString(filterID)).build();
        }

        /**
         * Gives customer_filter_option/customer_filter/identifier/{identifier}. Read it with
         * getCustomerFilterIdentifierFromUri; getCustomerFilterIDFromUri expects a numeric index
         * 2.
         */
        public static Uri buildCustomerFilterOptionForFilterIdentifierUri(String identifier) {
            return CONTENT_URI.buildUpon().appendPath("customer_filter").appendPath("identifier").appendPath(identifier).build();
        }

        /**
         * Reads index 1, so it returns null on both filter shapes.
         */
        public static Long getCustomerFilterOptionIDFromUri(Uri uri){
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCustomerFilterIDFromUri(Uri uri){
            // Fixed indexes: customer_filter at index 1 with a numeric id at index 2.
            if (uri.getPathSegments().get(1).equals("customer_filter")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }

        public static String getCustomerFilterIdentifierFromUri(Uri uri){
            // Requires both customer_filter and identifier before returning the raw text at index
            // 3.
            if (uri.getPathSegments().get(1).equals("customer_filter") && uri.getPathSegments().get(2).equals("identifier")) {
                return uri.getPathSegments().get(3);
            }else{
                return null;
            }
        }

    }
    // Daily call contract. Calls are addressed by id, by user and date, by task instance, and by
    // start/complete/submit URIs that carry a time.
    public static final class DailyCallEntry implements BaseColumns {
        public static final String TABLE_NAME           = "daily_call_table";
        public static final String COLUMN_CALL_ROW_ID   = "call_row_id";
        public static final String COLUMN_CALL_CUSTOMER = "call_customer";
        public static final String COLUMN_CALL_USER     = "call_user";
        public static final String COLUMN_CALL_LOCATION = "call_location";
        public static final String COLUMN_CALL_DATE     = "call_date";
        /**
         * Named "count" like other result count columns, without the call_ prefix.
         */
        public static final String COLUMN_CALL_COUNT    = "count";
        public static final String COLUMN_CALL_OVERRIDE = "call_override";
        public static final String COLUMN_CALL_REQUESTED= "call_requested";
        public static final String COLUMN_CALL_STARTED  = "call_started";
        public static final String COLUMN_CALL_COMPLETED= "call_completed";
        public static final String COLUMN_CALL_SUBMITTED= "call_submitted";
        public static final String CONTENT_TYPE         = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/daily_call";
        public static final Uri CONTENT_URI             = BASE_CONTENT_URI.buildUpon()
                                                            .appendPath("daily_call")
                                                            .build();

        /**
         * Gives daily_call/{id}.
         */
        public static Uri buildDailyCallUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        /**
         * Gives [daily_call, user, U, date, S]; a null date is written as "null".
         */
        public static Uri buildDailyCallsForUserOnDateUri(long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath("user")
                    .appendPath(Long.toString(id))
                    .appendPath("date")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }

        /**
         * Adds incomplete and count after the user/date pair, so date stays at index 3 for
         * getDateFromUri.
         */
        public static Uri buildIncompleteDailyCallsCountForUserOnDateUri(long userID, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath("user")
                    .appendPath(Long.toString(userID))
                    .appendPath("date")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .appendPath("incomplete")
                    .appendPath("count")
                    .build();
        }
        /**
         * Flag URI daily_call/unsubmitted.
         */
        public static Uri buildUnsubmittedCallsUri() {
            return CONTENT_URI.buildUpon()
                    .appendPath("unsubmitted")
                    .build();
        }
        /**
         * Gives [daily_call, ID, start, S]; id is unboxed and must be non-null.
         */
        public static Uri buildStartCallUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("start")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        /**
         * Gives [daily_call, ID, complete, S].
         */
        public static Uri buildCompleteCallUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("complete")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        /**
         * Gives [daily_call, ID, submit, S].
         */
        public static Uri buildSubmitCallUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("submit")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }

        /**
         * Gives daily_call/task_instance/{taskInstanceID}.
         */
        public static Uri buildDailyCallForTaskInstance(Long taskInstanceID){
            return CONTENT_URI.buildUpon()
                    .appendPath("task_instance")
                    .appendPath(Long.toString(taskInstanceID))
                    .build();
        }

        /**
         * Reads index 1, which is the call id on the start, complete and submit shapes as well as
         * the plain id shape.
         */
        public static Long getDailyCallIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getUserIdFromUri(Uri uri) {
            // Fixed indexes: user at index 1 with its id at index 2.
            if (uri.getPathSegments().get(1).equals("user")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }

        public static Date getDateFromUri(Uri uri) {
            // Checks index 3 for the user/date shape first, then index 2 for start, complete or
            // submit. In [daily_call, 9, start, 1700000000] index 3 is the seconds value, not
            // date, so the start branch parses index 3 and gives Date(1700000000000L). At least
            // four segments are needed.
            if (uri.getPathSegments().get(3).equals("date")){
                return new Date(Long.parseLong(uri.getPathSegments().get(4))*1000);
            }else if (uri.getPathSegments().get(2).equals("start")){
                return new Date(Long.parseLong(uri.getPathSegments().get(3))*1000);
            }else if (uri.getPathSegments().get(2).equals("complete")){
                return new Date(Long.parseLong(uri.getPathSegments().get(3))*1000);
            }else if (uri.getPathSegments().get(2).equals("submit")) {
                return new Date(Long.parseLong(uri.getPathSegments().get(3))*1000);
            }else {
                return null;
            }
        }

        /**
         * Returns the id after the task_instance marker.
         */
        public static Long getTaskInstanceFromUri(Uri uri){
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(),"task_instance");
        }


    }
    // Daily call task contract; tasks are addressed by id or by task instance.
    public static final class DailyCallTaskEntry implements BaseColumns {
        public static final String TABLE_NAME           = "daily_call_task_table";
        public static final String COLUMN_TASK_TITLE    = "task_title";
        public static final String COLUMN_TASK_BEHAVIOUR= "task_behaviour";
        public static final String CONTENT_TYPE         = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/daily_call_task";
        public static final Uri CONTENT_URI             = BASE_CONTENT_URI.buildUpon()
                .appendPath("daily_call_task")
                .build();

        /**
         * Gives daily_call_task/{id}.
         */
        public static Uri buildDailyCallTaskUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        /**
         * Gives daily_call_task/task_instance/{taskInstanceID}.
         */
        public static Uri buildDailyCallTaskForInstanceUri(Long taskInstanceID){
            return CONTENT_URI.buildUpon()
                    .appendPath("task_instance")
                    .appendPath(Long.toString(taskInstanceID))
                    .build();
        }
        /**
         * Reads index 1, so it returns null on the task_instance shape.
         */
        public static Long getDailyCallTaskIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }
        public static Long getTaskInstanceIdFromUri(Uri uri){
            // Fixed indexes: task_instance at index 1 with its id at index 2.
            if (uri.getPathSegments().get(1).equals("task_instance")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }
    }
    // Daily call task instance contract. Instances are addressed by id, by user, customer and
    // date, by call, and by state-change URIs that carry a time.
    public static final class DailyCallTaskInstanceEntry implements BaseColumns {
        public static final String TABLE_NAME               = "daily_call_task_instance_table";
        public static final String COLUMN_INSTANCE_COMMENT  = "instance_comment";
        public static final String COLUMN_INSTANCE_CALL_ID  = "instance_call_id";
        public static final String COLUMN_INSTANCE_TASK_ID  = "instance_task_id";
        public static final String COLUMN_INSTANCE_REPORTED = "instance_reported";
        public static final String COLUMN_INSTANCE_STARTED  = "instance_started";
        public static final String COLUMN_INSTANCE_COMPLETED= "instance_completed";
        public static final String COLUMN_INSTANCE_SUBMITTED= "instance_submitted";
        public static final String CONTENT_TYPE             = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/daily_call_task_instance";
        public static final Uri CONTENT_URI                 = BASE_CONTENT_URI.buildUpon()
                .appendPath("daily_call_task_instance")
                .build();

        /**
         * Gives daily_call_task_instance/{id}.
         */
        public static Uri buildDailyCallTaskInstanceUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        /**
         * Gives [path, user, U, customer, C, date, S]; user and customer are unboxed and must be
         * non-null.
         */
        public static Uri buildDailyCallTaskInstanceForUserAtCustomerOnDateUri(Long user, Long customer, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath("user")
                    .appendPath(Long.toString(user))
                    .appendPath("customer")
                    .appendPath(Long.toString(customer))
                    .appendPath("date")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        /**
         * Gives daily_call_task_instance/call/{callID}.
         */
        public static Uri buildDailyCallTaskInstanceForCallUri(Long callID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("call")
                    .appendPath(Long.toString(callID))
                    .build();
        }
        /**
         * Gives [path, ID, start, date, S]; the reported and complete builders keep the same
         * shape.
         */
        public static Uri buildDailyCallTaskInstanceStartUri(Long id,Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("start")
                    .appendPath("date")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        /**
         * Gives [path, ID, reported, date, S].
         */
        public static Uri buildDailyCallTaskInstanceReportedUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("reported")
                    .appendPath("date")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        /**
         * Gives [path, ID, complete, date, S].
         */
        public static Uri buildDailyCallTaskInstanceCompleteUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("complete")
                    .appendPath("date")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        /**
         * Gives daily_call_task_instance/audit/submit, two flag words with no value.
         */
        public static Uri buildUnsubmittedAuditTaskInstances(){
            return CONTENT_URI.buildUpon().appendPath("audit").appendPath("submit").build();
        }
        /**
         * Gives [path, ID, task_instance_submitted, S].
         */
        public static Uri buildTaskInstanceSubmittedUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("task_instance_submitted")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }

        /**
         * Reads index 1, which is the instance id on the state-change shapes.
         */
        public static Long getDailyCallTaskInstanceIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }
        public static Long getUserIdFromUri(Uri uri) {
            // Fixed indexes: user at index 1 with its id at index 2.
            if (uri.getPathSegments().get(1).equals("user")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }
        public static Long getCustomerIdFromUri(Uri uri) {
            // Fixed indexes: customer at index 3 with its id at index 4, as in the
            // user/customer/date shape.
            if (uri.getPathSegments().get(3).equals("customer")) {
                return Long.parseLong(uri.getPathSegments().get(4));
            }
            return null;
        }
        public static Date getDateFromUri(Uri uri) {
            // Checks index 3 first: [path, 9, start, date, 1700000000] gives Date(1700000000000L).
            // In the user/customer/date shape index 3 is customer, so index 5 is checked and index
            // 6 parsed.
            if (uri.getPathSegments().get(3).equals("date")) {
                return new Date(Long.parseLong(uri.getPathSegments().get(4)) * 1000);
            }else if (uri.getPathSegments().get(5).equals("date")){
                return new Date(Long.parseLong(uri.getPathSegments().get(6))*1000);
            }else{
                return null;
            }
        }
        public static Date getSubmittedDateFromUri(Uri uri) {
            // Fixed indexes: the seconds at index 3 follow task_instance_submitted.
            if (uri.getPathSegments().get(2).equals("task_instance_submitted")){
                return new Date(Long.parseLong(uri.getPathSegments().get(3))*1000);
            }else{
                return null;
            }
        }
        public static Long getCallIdFromUri(Uri uri){
            // Fixed indexes: call at index 1 with its id at index 2.
            if (uri.getPathSegments().get(1).equals("call")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }
    }

/*
 * A class to supply the data definition for the database.
 *
 * This class also defines helper functions to build and parse the
 * content URIs used by the content provider.
 */
    //Customer entry
    public static final class CustomerEntry implements BaseColumns {
        /**
         * The two tables share the customer column names below; TABLE_NAME_NEW pairs with
         * CONTENT_URI_NEW.
         */
        public static final String TABLE_NAME = "customer_table";
        public static final String TABLE_NAME_NEW = "new_customer_table";

        //"content://<authority>/customer"
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("customer").build();

        //"content://<authority>/new_customer"
        public static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon().appendPath("new_customer").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer";

        //columns of the customer table
        public static final String COLUMN_CUSTOMER_COUNT = "count";
        /**
         * Flags marking a customer as new, edited or complete.
         */
        public static final String COLUMN_CUSTOMER_NEW = "customer_new";
        public static final String COLUMN_CUSTOMER_EDITED = "customer_edited";
        public static final String COLUMN_CUSTOMER_COMPLETE = "customer_complete";

        public static final String COLUMN_CUSTOMER_NAME = "customer_name";
        public static final String COLUMN_CUSTOMER_CODE = "customer_code";
        public static final String COLUMN_CUSTOMER_PHONE = "customer_phone";
        public static final String COLUMN_CUSTOMER_REGION = "customer_region";
        public static final String COLUMN_CUSTOMER_TYPE = "customer_type";
        public static final String COLUMN_CUSTOMER_GROUP = "customer_group";
        public static final String COLUMN_CUSTOMER_BRANCH = "customer_branch";
        public static final String COLUMN_CUSTOMER_ACCOUNT = "customer_account";
        public static final String COLUMN_CUSTOMER_EXPECTED_OFFSET = "customer_expected_offset";
        public static final String COLUMN_CUSTOMER_DEFAULT_CARRIER = "customer_default_carrier";
        public static final String COLUMN_CUSTOMER_DEFAULT_TERM = "customer_default_term";
        public static final String COLUMN_CUSTOMER_GROUP_SPLIT = "customer_group_split";
        public static final String COLUMN_CUSTOMER_DETAILED_GROUP_SPLIT = "customer_detailed_roup_split";
        public static final String COLUMN_CUSTOMER_REQUIRED_MERCHANDISER_TASKS = "customer_required_merchandiser_tasks";
        public static final String COLUMN_CUSTOMER_APPROVED_FOR_ORDERS = "customer_approved_for_orders";
        public static final String COLUMN_CUSTOMER_CREATED = "customer_created_date";
        public static final String COLUMN_CUSTOMER_HASH = "customer_hash";
        public static final String COLUMN_CUSTOMER_CUSTOM_FIELDS = "customer_custom_fields";

        /**
         * Gives customer/{customerID}.
         */
        public static Uri buildCustomerUri(long customerID) {
            return ContentUris.withAppendedId(CONTENT_URI, customerID);
        }

        /**
         * Gives new_customer/{customerID}.
         */
        public static Uri buildNewCustomerUri(long customerID) {
            return ContentUris.withAppendedId(CONTENT_URI_NEW, customerID);
        }

        /**
         * Gives customer/task_instance/{taskInstanceID}.
         */
        public static Uri buildCustomerForTaskInstance(long taskInstanceID) {
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * customerNew is unboxed: false gives customer/submit and true gives new_customer/submit.
         */
        public static Uri buildCustomerForSubmit(Boolean customerNew) {
            if(!customerNew) {
                return CONTENT_URI.buildUpon().appendPath("submit").build();
            }else {
                return CONTENT_URI_NEW.buildUpon().appendPath("submit").build();
            }
        }

        /**
         * Layout [customer, search_terms, T, search_terms_or, O, search_results, N, search_page,
         * P]; lists become JSON text and absent values "null". With terms ["a"], no OR list, 20
         * per page and page 3 the segments read ["a"], null, 20, 3.
         */
        public static Uri buildCustomersForSearchPaged(List<String> searchTerms,
                                                        List<String> searchSomeTerms,
                                                        Integer customersPerPage,
                                                        Integer pageNumber) {
            String encodedSearchTerms = "null";
            String encodedSearchSomeTerms = "null";
            String encodedCustomersPerPage = "null";
            String encodedPageNumber = "null";

            if(searchTerms != null) {
                encodedSearchTerms = new JSONArray(searchTerms).toString();
            }

            if(searchSomeTerms != null) {
                encodedSearchSomeTerms = new JSONArray(searchSomeTerms).toString();
            }

            if(customersPerPage != null) {
                encodedCustomersPerPage = Integer.toString(customersPerPage);
            }

            if(pageNumber != null) {
                encodedPageNumber = Integer.toString(pageNumber);
            }

            return CONTENT_URI.buildUpon().appendPath("search_terms").appendPath(encodedSearchTerms)
                    .appendPath("search_terms_or").appendPath(encodedSearchSomeTerms)
                    .appendPath("search_results").appendPath(encodedCustomersPerPage)
                    .appendPath("search_page").appendPath(encodedPageNumber)
                    .build();
        }

        /**
         * Same list encoding as the paged builder, ending with a count flag instead of paging
         * values.
         */
        public static Uri buildCustomersForSearchCount(List<String> searchTerms,
                                                        List<String> searchSomeTerms) {
            String encodedSearchTerms = "null";
            String encodedSearchSomeTerms = "null";

            if(searchTerms != null) {
                encodedSearchTerms = new JSONArray(searchTerms).toString();
            }

            if(searchSomeTerms != null) {
                encodedSearchSomeTerms = new JSONArray(searchSomeTerms).toString();
            }

            return CONTENT_URI.buildUpon().appendPath("search_terms").appendPath(encodedSearchTerms)
                    .appendPath("search_terms_or").appendPath(encodedSearchSomeTerms)
                    .appendPath("count")
                    .build();
        }

        /**
         * Gives customer/price_list/date/{secs}; read back with getDateFromUri.
         */
        public static Uri buildCustomerWithValidPriceList(Date priceListDate) {
            return CONTENT_URI.buildUpon().appendPath("price_list").appendPath("date").appendPath(getPathSegmentFromDate(priceListDate)).build();
        }

        public static Long getCustomerIDFromUri(Uri customerURI) {
            // An edit_complete word at index 1 puts the id at index 2; otherwise index 1 is read,
            // which gives null on search and other word-led shapes.
            if(customerURI.getPathSegments().get(1).equals("edit_complete")) {
                return Long.parseLong(customerURI.getPathSegments().get(2));
            }

            return getLongFromPathSegments(customerURI.getPathSegments(), null);
        }

        public static Long getTaskInstanceIDFromUri(Uri taskInstanceURI) {
            // Fixed indexes: task_instance at index 1 with its id at index 2.
            if(taskInstanceURI.getPathSegments().get(1).equals("task_instance")) {
                return Long.parseLong(taskInstanceURI.getPathSegments().get(2));
            }

            return null;
        }

        public static Boolean getNewCustomerFromUri(Uri customerNewURI) {
            // Reads index 4 when index 3 is customer_new and returns null for anything other than
            // "true" or "false". The contact and location readers instead treat any text other
            // than "true" as false.
            if(customerNewURI.getPathSegments().get(3).equals("customer_new")) {
                if(customerNewURI.getPathSegments().get(4).equals("true")) {
                    return true;
                }else if(customerNewURI.getPathSegments().get(4).equals("false")) {
                    return false;
                }
            }

            return null;
        }

        /**
         * Parses the JSON after search_terms. Malformed JSON and the "null" segment both give
         * null; "[]" gives an empty list.
         */
        public static List<String> getSearchArrayFromUri(Uri contractUri) {
            try {
                String encodedSearchTerms = getStringFromPathSegments(contractUri.getPathSegments(), "search_terms");

                if(encodedSearchTerms != null) {
                    JSONArray searchTermsArray = new JSONArray(encodedSearchTerms);
                    ArrayList<String> searchTerms = new ArrayList<>();

                    for(int i = 0; i < searchTermsArray.length(); i++) {
                        searchTerms.add(searchTermsArray.getString(i));
                    }

                    return searchTerms;
                }
            }catch (JSONException jsone) {

            }

            return null;
        }

        /**
         * Same parsing for the OR list after search_terms_or.
         */
        public static List<String> getSearchOrArrayFromUri(Uri contractURI) {
            try {
                String encodedSearchTerms = getStringFromPathSegments(contractURI.getPathSegments(), "search_terms_or");

                if(encodedSearchTerms != null) {
                    JSONArray searchTermsArray = new JSONArray(encodedSearchTerms);
                    ArrayList<String> searchTerms = new ArrayList<>();

                    for(int i = 0; i < searchTermsArray.length(); i++) {
                        searchTerms.add(searchTermsArray.getString(i));
                    }

                    return searchTerms;
                }
            }catch (JSONException jsone) {

            }

            return null;
        }

        /**
         * Returns the per-page size, 20 in the example above.
         */
        public static Integer getResultCountFromUri(Uri contractURI) {
            return getIntegerFromPathSegments(contractURI.getPathSegments(), "search_results");
        }

        /**
         * Returns the page number, 3 in the example above.
         */
        public static Integer getPageFromUri(Uri contractURI) {
            return getIntegerFromPathSegments(contractURI.getPathSegments(), "search_page");
        }

        public static Date getDateFromUri(Uri contractURI) {
            return getDateFromPathSegments(contractURI.getPathSegments(), "date");
        }
    }

    //Customer location entry
    public static final class CustomerLocationEntry implements BaseColumns {
        /**
         * The two tables share the location column names below; TABLE_NAME_NEW pairs with
         * CONTENT_URI_NEW.
         */
        public static final String TABLE_NAME = "customer_location_table";
        public static final String TABLE_NAME_NEW = "new_customer_location_table";

        //"content://<authority>/customer_location"
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("customer_location").build();

        //"content://<authority>/new_customer_location"
        public static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon().appendPath("new_customer_location").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_location";

        //columns for the customer location table

        public static final String COLUMN_CUSTOMER_LOCATION_CUSTOMER_NEW = "customer_location_customer_new";
        public static final String COLUMN_CUSTOMER_LOCATION_NEW = "customer_location_new";
        public static final String COLUMN_CUSTOMER_LOCATION_EDITED = "customer_location_edited";
        /**
         * Column named check_threshold, without the customer_location_ prefix.
         */
        public static final String COLUMN_CUSTOMER_LOCATION_CHECK_THRESHOLD = "check_threshold";
        public static final String COLUMN_CUSTOMER_LOCATION_DELETED = "customer_location_deleted";
        public static final String COLUMN_CUSTOMER_LOCATION_HASH = "customer_location_hash";

        public static final String COLUMN_CUSTOMER_LOCATION_CUSTOMER_ID = "customer_location_customer_id";
        public static final String COLUMN_CUSTOMER_LOCATION_DESCRIPTION = "customer_location_description";
        public static final String COLUMN_CUSTOMER_LOCATION_ADDRESS_1 = "customer_location_address_1";
        public static final String COLUMN_CUSTOMER_LOCATION_ADDRESS_2 = "customer_location_address_2";
        public static final String COLUMN_CUSTOMER_LOCATION_CITY = "customer_location_city";
        public static final String COLUMN_CUSTOMER_LOCATION_ZIP = "customer_location_zip";
        public static final String COLUMN_CUSTOMER_LOCATION_COUNTRY_ID = "customer_location_country_id";
        public static final String COLUMN_CUSTOMER_LOCATION_BILLING = "customer_location_billing";
        public static final String COLUMN_CUSTOMER_LOCATION_SHIPPING = "customer_location_shipping";
        public static final String COLUMN_CUSTOMER_LOCATION_LATITUDE = "customer_location_latitude";
        public static final String COLUMN_CUSTOMER_LOCATION_LONGITUDE = "customer_location_longitude";
        public static final String COLUMN_CUSTOMER_LOCATION_CUSTOM_FIELDS = "location_custom_fields";

        /**
         * Gives customer_location/{locationID}.
         */
        public static Uri buildCustomerLocationUri(long locationID) {
            return ContentUris.withAppendedId(CONTENT_URI, locationID);
        }

        /**
         * Gives new_customer_location/{locationID}, the same URI as buildNewCustomerLocationUri.
         */
        public static Uri buildCustomerNewLocationUri(long locationID) {
            return ContentUris.withAppendedId(CONTENT_URI_NEW, locationID);
        }

        /**
         * Same body and result as buildCustomerNewLocationUri.
         */
        public static Uri buildNewCustomerLocationUri(long locationID) {
            return ContentUris.withAppendedId(CONTENT_URI_NEW, locationID);
        }

        /**
         * Gives customer_location/customer/{customerID}.
         */
        public static Uri buildCustomerLocationForCustomerUri(long customerID) {
            return CONTENT_URI.buildUpon().appendPath("customer").appendPath(Long.toString(customerID)).build();
        }

        /**
         * Gives [new_customer_location, customer, C, customer_new, true|false]; customerNew is
         * unboxed and must be non-null.
         */
        public static Uri buildCustomerNewLocationForCustomerUri(long customerID, Boolean customerNew) {
            return CONTENT_URI_NEW.buildUpon().appendPath("customer").appendPath(Long.toString(customerID)).appendPath("customer_new").appendPath(customerNew ? "true" : "false").build();
        }

        /**
         * Gives [customer_location, delete, ID, location_new, flag], built on CONTENT_URI for new
         * and existing locations alike.
         */
        public static Uri buildLocationDeleteUri(long customerLocationID, Boolean locationNew) {
            return CONTENT_URI.buildUpon().appendPath("delete").appendPath(Long.toString(customerLocationID)).appendPath("location_new").appendPath(locationNew ? "true" : "false").build();
        }

        /**
         * Gives [customer_location, customer, C, deleted].
         */
        public static Uri buildLocationDeletedForCustomerUri(long customerID) {
            return CONTENT_URI.buildUpon().appendPath("customer").appendPath(Long.toString(customerID)).appendPath("deleted").build();
        }

        /**
         * Gives customer_location/task_instance/{taskInstanceID}.
         */
        public static Uri buildLocationsForTaskInstance(long taskInstanceID) {
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        public static Long getCustomerLocationIDFromUri(Uri customerLocationURI) {
            //Check if this is a delete URI, first
            if(customerLocationURI.getPathSegments().get(1).equals("delete")) {
                return Long.parseLong(customerLocationURI.getPathSegments().get(2));
            }

            // Only a two-segment URI is read as a plain id URI; longer shapes without delete give
            // null.
            if(customerLocationURI.getPathSegments().size() == 2) {
                return getLongFromPathSegments(customerLocationURI.getPathSegments(), null);
            }

            return null;
        }

        public static Long getLocationCustomerIDFromUri(Uri locationURI) {
            // Fixed indexes: customer at index 1 with its id at index 2.
            if(locationURI.getPathSegments().get(1).equals("customer")) {
                return Long.parseLong(locationURI.getPathSegments().get(2));
            }

            return null;
        }

        public static Boolean getLocationCustomerNewFromUri(Uri locationCustomerNew) {
            // The size check covers the four-segment deleted shape, where index 3 is deleted and
            // null is returned. The five-segment shape returns true only for the text "true".
            if(locationCustomerNew.getPathSegments().size() > 3
                    && locationCustomerNew.getPathSegments().get(3).equals("customer_new")) {
                return locationCustomerNew.getPathSegments().get(4).equals("true");
            }else {
                return null;
            }
        }

        public static Boolean getLocationNewFromUri(Uri locationNew) {
            // Reads the location_new flag of the delete shape at index 4.
            if(locationNew.getPathSegments().get(3).equals("location_new")) {
                return locationNew.getPathSegments().get(4).equals("true");
            }else {
                return null;
            }
        }

        public static Long getInstanceIDFromUri(Uri locationURI) {
            // Fixed indexes: task_instance at index 1 with its id at index 2.
            if(locationURI.getPathSegments().get(1).equals("task_instance")) {
                return Long.parseLong(locationURI.getPathSegments().get(2));
            }

            return null;
        }
    }

    //User entry
    public static final class UserEntry implements BaseColumns {
        /**
         * SQL table name; CONTENT_URI below uses the path word user.
         */
        public static final String TABLE_NAME = "user_table";

        //"content://<authority>/user
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("user").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/user";

        //columns for the user table

        public static final String COLUMN_USER_SERVER = "user_server";
        public static final String COLUMN_USER_USERNAME = "user_username";
        public static final String COLUMN_USER_FIRST_NAME = "user_first_name";
        public static final String COLUMN_USER_LAST_NAME = "user_last_name";
        public static final String COLUMN_USER_PASSWORD = "user_password";
        public static final String COLUMN_USER_SETTINGS = "user_settings";
        public static final String COLUMN_USER_GENDER = "user_gender";
        public static final String COLUMN_USER_LAST_LOCATION = "user_last_location";
        public static final String COLUMN_USER_CHAT_JID = "user_chat_jid";
        public static final String COLUMN_USER_CHAT_PASSWORD = "user_chat_password";
        public static final String COLUMN_USER_SYNC_TIMES = "user_sync_times";
        public static final String COLUMN_USER_PERMISSIONS = "user_permissions";
        public static final String COLUMN_USER_LICENSES = "user_licenses";
        public static final String COLUMN_USER_CUSTOM_FIELDS = "user_custom_fields";
        public static final String COLUMN_USER_DSA_KEYS = "user_dsa_keys";
        public static final String COLUMN_USER_EDITED = "user_edited";

        /**
         * Gives user/{userID}.
         */
        public static Uri buildUserUri(long userID) {
            return ContentUris.withAppendedId(CONTENT_URI, userID);
        }

        /**
         * Flag URI user/edited.
         */
        public static Uri buildEditUsersUri() {
            return CONTENT_URI.buildUpon().appendPath("edited").build();
        }

        /**
         * Gives user/{userID}/location; getUserIDFromUri still reads the id from index 1.
         */
        public static Uri buildUserLocationUri(long userID) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(userID)).appendPath("location").build();
        }

        /**
         * Reads index 1: [user, 12, location] gives 12, and user/edited gives null.
         */
        public static Long getUserIDFromUri(Uri userURI) {
            return getLongFromPathSegments(userURI.getPathSegments(), null);
        }
    }

    //User location entry
    public static final class UserLocationEntry implements BaseColumns {
        /**
         * SQL table name; CONTENT_URI below uses the path word user_location.
         */
        public static final String TABLE_NAME = "user_location_table";

        //"content://<authority>/user_location
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("user_location").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/user_location";

        //columns for the user location table
        public static final String COLUMN_LOCATION_LATITUDE = "location_latitude";
        public static final String COLUMN_LOCATION_LONGITUDE = "location_longitude";
        public static final String COLUMN_LOCATION_TIMESTAMP = "location_timestamp";
        public static final String COLUMN_LOCATION_USER = "location_user";
        public static final String COLUMN_LOCATION_CUSTOMER = "location_customer";
        public static final String COLUMN_LOCATION_ACCURACY = "location_accuracy";
        public static final String COLUMN_LOCATION_CALL = "location_call";
        public static final String COLUMN_LOCATION_EVENT = "location_event";

        /**
         * Gives user_location/{id}.
         */
        public static Uri buildUserLocationUri(long userLocationID) {
            return ContentUris.withAppendedId(CONTENT_URI, userLocationID);
        }

        /**
         * Reads index 1.
         */
        public static Long getUserLocationIDUri(Uri userLocationURI) {
            return getLongFromPathSegments(userLocationURI.getPathSegments(), null);
        }
    }

    //User location exception entry
    public static final class UserLocationExceptionEntry implements BaseColumns {
        /**
         * SQL table name; CONTENT_URI uses the path word location_exception.
         */
        public static final String TABLE_NAME = "user_location_exception_table";

        //"content://<authority>/location_exception
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("location_exception").build();

        //columns for the user location exception table
        public static final String COLUMN_USER_LOCATION_ID = "user_location_id";
        /**
         * The expected coordinates sit in their own columns beside the linked user location row.
         */
        public static final String COLUMN_EXPECTED_LATITUDE = "expected_latitude";
        public static final String COLUMN_EXPECTED_LONGITUDE = "expected_longitude";
        public static final String COLUMN_TYPE = "exception_type";
        public static final String COLUMN_MOTIVATION = "motivation";

        /**
         * Gives location_exception/{id}.
         */
        public static Uri buildExceptionUri(long locationExceptionID) {
            return ContentUris.withAppendedId(CONTENT_URI, locationExceptionID);
        }

        /**
         * Gives location_exception/user_location/{userLocationID}.
         */
        public static Uri buildExceptionsForLocation(long userLocationID) {
            return CONTENT_URI.buildUpon().appendPath("user_location").appendPath(Long.toString(userLocationID)).build();
        }

        /**
         * Flag URI location_exception/unlinked.
         */
        public static Uri buildExceptionsUnlinked() {
            return CONTENT_URI.buildUpon().appendPath("unlinked").build();
        }

        /**
         * Reads index 1, so it returns null on the user_location and unlinked shapes.
         */
        public static Long getExceptionIDFromUri(Uri exceptionURI) {
            return getLongFromPathSegments(exceptionURI.getPathSegments(), null);
        }

        /**
         * Returns the id after the user_location marker.
         */
        public static Long getUserLocationIDFromUri(Uri userLocationURI) {
            return getLongFromPathSegments(userLocationURI.getPathSegments(), "user_location");
        }
    }

    //User signal entry
    public static final class UserSignalEntry implements BaseColumns {
        /**
         * The table name ends in _entry rather than _table.
         */
        public static final String TABLE_NAME = "user_signal_entry";

        //"content://<authority>/user_signal
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("user_signal").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/user_signal";

        //columns for the user signal table
        public static final String COLUMN_SIGNAL_LEVEL = "signal_level";
        public static final String COLUMN_SIGNAL_SOURCE = "signal_source";
        public static final String COLUMN_SIGNAL_TIMESTAMP = "signal_timestamp";

        /**
         * Gives user_signal/{id}.
         */
        public static Uri buildUserSignalUri(long userSignalID) {
            return ContentUris.withAppendedId(CONTENT_URI, userSignalID);
        }

        /**
         * Reads index 1.
         */
        public static Long getUserSignalIDUri(Uri userSignalURI) {
            return getLongFromPathSegments(userSignalURI.getPathSegments(), null);
        }
    }

    //Database log entry
    public static final class DBLogEntry implements BaseColumns {
        /**
         * SQL table name; CONTENT_URI below uses the path word db_log.
         */
        public static final String TABLE_NAME = "database_log_table";

        //"content://<authority>/db_log
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("db_log").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/db_log";

        //columns for the database log table
        public static final String COLUMN_LOG_TYPE = "log_type";
        /**
         * Version and date columns stored beside the log type.
         */
        public static final String COLUMN_LOG_VERSION = "log_version";
        public static final String COLUMN_LOG_DATE = "log_date";
    }

    //Application error entry
    public static final class ApplicationErrorEntry implements BaseColumns {
        /**
         * SQL table name; CONTENT_URI below uses the path word application_error.
         */
        public static final String TABLE_NAME = "application_error_table";

        //"content://<authority>/application_error
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("application_error").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/application_error";

        /**
         * Columns for an error identifier, a count, a date, a code and a message.
         */
        public static final String COLUMN_ERROR_IDENTIFIER = "error_identifier";
        public static final String COLUMN_ERROR_COUNT = "error_count";
        public static final String COLUMN_ERROR_DATE = "error_date";
        public static final String COLUMN_ERROR_CODE = "error_code";
        public static final String COLUMN_ERROR_STRING = "error_string";

        /**
         * Gives application_error/{id}.
         */
        public static Uri buildApplicationErrorUri(long applicationErrorID) {
            return ContentUris.withAppendedId(CONTENT_URI, applicationErrorID);
        }

        /**
         * Gives application_error/before_date/{secs}; a null date is written as "null".
         */
        public static Uri buildApplicationErrorBeforeDateUri(Date date) {
            return CONTENT_URI.buildUpon().appendPath("before_date").appendPath(getPathSegmentFromDate(date)).build();
        }

        /**
         * Flag URI application_error/count.
         */
        public static Uri buildApplicationErrorCountUri() {
            return CONTENT_URI.buildUpon().appendPath("count").build();
        }

        /**
         * Reads index 1, so it returns null on the before_date and count shapes.
         */
        public static Long getErrorIDFromUri(Uri applicationErrorURI) {
            return getLongFromPathSegments(applicationErrorURI.getPathSegments(), null);
        }

        public static Date getApplicationErrorDate(Uri applicationErrorURI) {
            // Fixed indexes: before_date at index 1 with seconds at index 2, multiplied by 1000 in
            // long arithmetic. A date written as "null" cannot be parsed here.
            if(applicationErrorURI.getPathSegments().get(1).equals("before_date")) {
                return new Date(Long.parseLong(applicationErrorURI.getPathSegments().get(2)) * 1000L);
            }

            return null;
        }
    }

    //Custom fields entry
    public static final class CustomFieldsEntry implements BaseColumns {
        /**
         * SQL table name; CONTENT_URI below uses the path word custom_fields.
         */
        public static final String TABLE_NAME = "custom_fields_table";

        public static final int DATA_ROW_ID = 1;

        //"content://<authority>/custom_fields
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("custom_fields").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/custom_fields";

        //columns for the custom fields table
        public static final String COLUMN_FIELDS_CUSTOMER = "customer_fields";
        public static final String COLUMN_FIELDS_CUSTOMER_CONTACT = "customer_contact_fields";
        public static final String COLUMN_FIELDS_CUSTOMER_LOCATION = "customer_location_fields";

        /**
         * Same text as URI_IDENTIFIER_EXISTS and as the word buildExistsUri appends.
         */
        public static final String COLUMN_EXISTS = "exists";

        /**
         * Flag URI custom_fields/exists.
         */
        public static Uri buildExistsUri() {
            return CONTENT_URI.buildUpon().appendPath("exists").build();
        }

        /**
         * Flag URI custom_fields/create.
         */
        public static Uri buildCreateUri() {
            return CONTENT_URI.buildUpon().appendPath("create").build();
        }

        /**
         * Flag URI custom_fields/update.
         */
        public static Uri buildUpdateUri() {
            return CONTENT_URI.buildUpon().appendPath("update").build();
        }
    }

    //Preferences entry
    public static final class PreferencesEntry implements BaseColumns {
        /**
         * SQL table name; CONTENT_URI below uses the path word preferences and has no builders or
         * readers.
         */
        public static final String TABLE_NAME = "preferences_table";

        //"content://<authority>/preferences
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("preferences").build();

        /**
         * Login, server, chat and current-selection settings stored as columns of this table.
         */
        public static final String COLUMN_LAST_LOGIN_DOMAIN = "last_login_domain";
        public static final String COLUMN_LAST_USERNAME = "last_username";
        public static final String COLUMN_DOMAIN = "domain";
        public static final String COLUMN_API_URL = "api_url";
        public static final String COLUMN_CHAT_LOGGED_IN = "chat_logged_in";
        public static final String COLUMN_CURRENT_USER = "current_user";
        public static final String COLUMN_USER_REQUEST_FULL_SYNC = "user_requested_full_sync";
        public static final String COLUMN_CURRENT_CUSTOMER = "current_customer_id";
    }

}
