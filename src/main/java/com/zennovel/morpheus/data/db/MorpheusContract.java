package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import java.util.Date;
import java.util.List;

/**
 * Contract for the MorpheusContract content provider. It holds the URI path and
 * identifier constants, helpers that read and write values in URI path segments,
 * and the ChatMessageEntry table contract.
 */
public class MorpheusContract {

    // THESE CLASSES WILL TAKE CARE OF ANY CONCATENATION TO AVOID DUPLICATION ERRORS WITH JOINS ETC.
    // TRY TO USE GENERAL POST FIX WORDS ON CONTENT PROVIDER METHODS TO PREVENT AMBIGUOUS PATH ERRORS

    // For success, authorities must be unique!
    static final String CONTENT_AUTHORITY = "com.zennovel.morpheus.provider";

    // TABLE/PATH NAMES (better practice to use final strings than to directly edit tableName):
    // USER ASSIGNMENT
    static final String PATH_USER = "user";
    /**
     * Paths are kept distinct from one another. A path that equals another path would make the
     * provider's URI matching ambiguous.
     */
    static final String PATH_USER_LOCATION = "user_location";
    public static final String PATH_ASSET_TRANSFER_USER = "asset_transfer_user";
    static final String PATH_USER_SIGNAL = "user_signal";
    public static final String PATH_DAILY_CALL = "daily_call";
    // PRODUCT
    public static final String PATH_PRODUCT = "product";
    public static final String PATH_PRODUCT_VARIANT = "product_variant";
    public static final String PATH_PRODUCT_CATEGORY = "product_category";
    public static final String PATH_PRODUCT_CATEGORY_LINK = "product_to_category";
    public static final String PATH_PRODUCT_IMAGE = "product_image";
    // DATA MANAGEMENT
    static final String PATH_DB_LOG = "db_log";
    static final String PATH_PREFERENCES = "preferences";
    static final String PATH_LOCATION_EXCEPTION = "location_exception";
    // DAILY/CALL TASK
    public static final String PATH_DAILY_CALL_TASK = "daily_call_task";
    public static final String PATH_DAILY_CALL_TASK_INSTANCE = "daily_call_task_instance";
    public static final String PATH_DAILY_CALL_TASK_INSTANCE_ACTIVITY = "daily_call_task_instance_activity";
    public static final String PATH_DAILY_CALL_TASK_INSTANCE_TRACKING = "daily_call_task_instance_tracking";
    public static final String PATH_AUDIT = "audit";
    public static final String PATH_ASSET_RECALL_STATUS = "asset_recall_status";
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
    public static final String PATH_SIGNATURE_TO_AUDIT = "signature_to_audit";
    public static final String PATH_TASK_INSTANCE_SIGNATURE = "task_instance_signature";
    public static final String PATH_SIGNATURE_TO_TASK_INSTANCE = "signature_to_task_instance";
    public static final String PATH_TASK_INSTANCE_AUDIT_LINK = "task_instance_audit_link";
    public static final String PATH_MERCHANDISER = "merchandiser";
    public static final String PATH_MERCHANDISER_SHIFT = "merchandiser_shift";
    public static final String PATH_MERCHANDISER_SHIFT_EXCEPTION = "merchandiser_shift_exception";
    public static final String PATH_MERCHANDISER_TASK_TYPE = "merchandiser_task_type";
    public static final String PATH_MERCHANDISER_TASK_WORKFLOW = "merchandiser_task_workflow";
    public static final String PATH_MERCHANDISER_TASK = "merchandiser_task";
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
    public static final String PATH_ALL_ORDER = "all_order";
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
    /**
     * Identifier strings are matched against path segments, so none may equal a value that could
     * appear after a marker.
     */
    static final String URI_IDENTIFIER_UNREAD = "unread";
    static final String URI_IDENTIFIER_VIEWED = "viewed";
    static final String URI_IDENTIFIER_SEARCH = "search_terms";
    static final String URI_IDENTIFIER_SEARCH_OR = "search_terms_or";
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
    static final String URI_IDENTIFIER_CONTACT_NEW = "contact_new";
    // GENERAL IDENTIFIERS:
    static final String URI_IDENTIFIER_PAGE = "search_page";
    static final String URI_IDENTIFIER_SEARCH_ORDER = "search_order";
    static final String URI_IDENTIFIER_RESULTS = "search_results";
    static final String URI_IDENTIFIER_IDENTIFIER = "identifier";
    static final String URI_IDENTIFIER_EDITED = "edited";
    static final String URI_IDENTIFIER_REPORTED = "reported";
    static final String URI_IDENTIFIER_AUDIT_ANSWERED = "answered";
    static final String URI_IDENTIFIER_DELETED = "deleted";
    static final String URI_IDENTIFIER_COUNT = "count";
    static final String URI_IDENTIFIER_IN = "in";
    static final String URI_IDENTIFIER_NOT_IN = "not_in";
    static final String URI_IDENTIFIER_QUANTITY = "quantity";
    static final String URI_IDENTIFIER_DATE = "date";
    static final String URI_IDENTIFIER_USER = "user";
    static final String URI_IDENTIFIER_USER_LOCATION = "user_location";
    static final String URI_IDENTIFIER_CUSTOMER = "customer";
    static final String URI_IDENTIFIER_CUSTOMER_NEW = "customer_new";
    static final String URI_IDENTIFIER_CUSTOMER_FILTER = "customer_filter";
    static final String URI_IDENTIFIER_EXISTS = "exists";
    static final String URI_IDENTIFIER_UNUSED = "unused";
    static final String URI_IDENTIFIER_DONT_REPLACE = "dont_replace";
    static final String URI_IDENTIFIER_NONE = "none";
    static final String URI_IDENTIFIER_NEW = "new";
    static final String URI_IDENTIFIER_PENDING = "pending";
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
    static final String URI_IDENTIFIER_PRODUCT_SKU = "sku";
    static final String URI_IDENTIFIER_UOM = "uom";
    static final String URI_IDENTIFIER_UPDATE = "update";
    static final String URI_IDENTIFIER_CLOSE = "close";
    static final String URI_IDENTIFIER_START = "start";
    static final String URI_IDENTIFIER_COMPLETE = "complete";
    static final String URI_IDENTIFIER_SYNC = "sync";
    static final String URI_IDENTIFIER_TASK_INSTANCE_SCORE = "task_instance_score";
    static final String URI_IDENTIFIER_CREATE = "create";
    static final String URI_IDENTIFIER_UNSENT = "unsent";
    static final String URI_IDENTIFIER_UNLINKED = "unlinked";
    static final String URI_IDENTIFIER_EDIT_COMPLETE = "edit_complete";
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
    static final String URI_IDENTIFIER_FREE_STOCK = "for_free_stock";
    static final String URI_IDENTIFIER_BEFORE_DATE = "before_date";
    static final String URI_IDENTIFIER_CALL = "call";
    static final String URI_IDENTIFIER_TASK_INSTANCE_WEIGHT = "task_instance_weight";
    static final String URI_IDENTIFIER_START_DATE = "start_date";
    static final String URI_IDENTIFIER_PRODUCT_CATEGORIES = "search_categories";
    static final String URI_IDENTIFIER_CATEGORY_PARENT = "cat_parent";
    static final String URI_IDENTIFIER_PARENT = "parent";
    static final String URI_IDENTIFIER_LOCATION = "location";
    static final String URI_IDENTIFIER_LOCATION_NEW = "location_new";
    static final String URI_IDENTIFIER_END_DATE = "end_date";
    static final String URI_IDENTIFIER_RECEIPT = "receipt";
    static final String URI_IDENTIFIER_NEW_ITEM = "new_item";
    static final String URI_IDENTIFIER_RESOLUTION = "resolution";
    public static final String URI_IDENTIFIER_TASK_NEW = "task_new";
    public static final String URI_IDENTIFIER_TASK = "task";
    static final String URI_IDENTIFIER_UNRESOLVED = "unresolved";
    // Used for library
    static final String URI_IDENTIFIER_LIBRARY_CATEGORY = "library_category";

    public static final String URI_IDENTIFIER_SUBMIT = "submit";
    public static final String URI_IDENTIFIER_UPDATE_EXPIRES = "update_expires";
    public static final String URI_IDENTIFIER_EXPIRED = "expired";
    // used for orders
    public static final String URI_IDENTIFIER_VOUCHER = "voucher";
    public static final String URI_IDENTIFIER_ORDER = "order";
    public static final String URI_IDENTIFIER_ORDERS = "orders";

    public static final String URI_IDENTIFIER_UNSUBMITTED = "unsubmitted";
    static final String URI_IDENTIFIER_TASK_INSTANCE_TO_AUDIT = "task_instance_to_audit";
    static final String URI_IDENTIFIER_TASK_INSTANCE_TRACKING_TYPE = "task_instance_tracking_type";

    // IDENTIFIERS FOR QUERY RESULTS
    private static final String URI_RESULT_NULL = "null";
    private static final String URI_RESULT_TRUE = "true";
    private static final String URI_RESULT_FALSE = "false";

    public static final String URI_IDENTIFIER_INCOMPLETE = "incomplete";

    /**
     * Reads a Long that follows the marker segment `before`. With no marker (or no segment list),
     * it reads index 1, the segment straight after the table path. For example, chat_message/42
     * gives ["chat_message", "42"] and returns 42. A segment list shorter than two entries throws
     * IndexOutOfBoundsException, which is not caught here.
     */
    private static Long getLongFromPathSegments (List<String> pathSegments, String before) {

        if (pathSegments == null || before == null) {
            // single value queries normally directly follow path segment so take second
            // value after the base path
            try {
                // Only a number format failure is turned into null. The literal "null" written by
                // getLongIdentifier also lands here and becomes null through the catch.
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
            // Markers are matched case-sensitively. A value segment that happens to equal a marker
            // string would be read as that marker, so identifiers must never be valid values
            // themselves.
            if (pathSegments.get(i).equals(before)) {
                // found, get next value
                // check for nulls
                if(pathSegments.get(i + 1).equals(URI_RESULT_NULL)) {
                    // This is an explicit null written by getLongIdentifier, so it returns at once
                    // without a parse attempt.
                    return null;
                }
                try {
                    // If the value does not parse, the search goes on to later segments. A later
                    // copy of the same marker can still supply the value, and the first one that
                    // parses wins.
                    return Long.parseLong(pathSegments.get(i + 1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // couldn't find value for some reason
        return null;
    }

    /**
     * Integer version of getLongFromPathSegments with the same layout rules. A null segment list
     * is not accepted here, because only `before` is checked. Numbers beyond the int range fail to
     * parse and give null.
     */
    private static Integer getIntegerFromPathSegments (List<String> pathSegments, String before) {

        if (before == null) {
            // single value queries normally directly follow path segment so take second
            // value after the base path
            try {
                // Reads index 1, the segment right after the table path. For example, product/7
                // returns 7.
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
            // The first matching marker with a parsable value wins. Later matches are only reached
            // after a parse failure.
            if (pathSegments.get(i).equals(before)) {
                // found, get next value
                // check for nulls
                if(pathSegments.get(i + 1).equals(URI_RESULT_NULL)) {
                    return null;
                }
                try {
                    return Integer.parseInt(pathSegments.get(i + 1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // couldn't find value for some reason
        return null;
    }

    /**
     * Strings are not parsed, so the first segment after a matching marker is returned as is,
     * whatever it holds.
     */
    private static String getStringFromPathSegments (List<String> pathSegments, String before) {

        // some human readable identifiers may be Strings so check first value after path
        if (before == null) {
            // Without a marker the segment at index 1 is returned unchecked. Even the literal
            // "null" comes back as text here rather than as null.
            return pathSegments.get(1);
        }

        // start at 1 so we don't use /id/ value
        for (int i = 1; i< pathSegments.size()-1; i++) {
            // The value comes back decoded, since getPathSegments decodes what appendPath encoded.
            // A JID containing '@' or '/' therefore round-trips to the same string.
            if (pathSegments.get(i).equals(before)) {
                // check for nulls
                if(pathSegments.get(i + 1).equals(URI_RESULT_NULL)) {
                    return null;
                }
                // found, get next value
                return pathSegments.get(i + 1);
            }
        }

        // couldn't find value for some reason
        return null;
    }



    /**
     * Only the exact lower-case strings "true" and "false" map to a value. "TRUE", "1" or "null"
     * all give null, so callers must treat null as "not given".
     */
    private static Boolean getBooleanFromPathSegments (List<String> pathSegments, String before) {

        // for double value Uri we need to check before the Id occurs (limiting default Uris to single values)
        // start at 1 so we don't use /id/ value
        for (int i = 1; i< pathSegments.size()-1; i++) {
            if (pathSegments.get(i).equals(before)) {

                // Returns on the first match even when the value is unrecognised. A later copy of
                // the marker is never consulted.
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

    /**
     * The path holds epoch seconds, and they are multiplied by 1000 because Date takes
     * milliseconds. For example, "90" becomes 90000 ms. A value that is not a number throws
     * NumberFormatException, which is not caught here, unlike the Long and Integer readers.
     */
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

                // The multiply is done in long, so seconds values of any realistic size do not
                // overflow.
                return new Date(Long.parseLong(pathSegments.get(i + 1)) * 1000);
            }
        }

        // couldn't find value for some reason
        return null;
    }

    /**
     * Writes whole epoch seconds, and the millisecond part is dropped by integer division. For
     * example, 1999 ms becomes "1", which reads back as 1000 ms. A null date becomes the same
     * "null" text that the readers check for.
     */
    private static String getPathSegmentFromDate(Date date) {
        if (date != null) {
            // return epoch time in seconds
            return Long.toString(date.getTime() / 1000);
        }
        return "null";
    }

    /**
     * Inverse of getLongFromPathSegments. A null Long is written as the "null" segment so that the
     * reader can tell "explicitly none" apart from "marker missing".
     */
    private static String getLongIdentifier(Long longIdentifier) {
        if (longIdentifier != null) {
            return Long.toString(longIdentifier);
        }
        return URI_RESULT_NULL;
    }

    /**
     * Inverse of getBooleanFromPathSegments. The three states map to "true", "false" and "null".
     */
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

    /**
     * Same encoding as getPathSegmentFromDate, in whole seconds. Sub-second precision is lost on
     * the way through the URI.
     */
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
         * This is the SQLite table name, which is kept separate from the URI path segment
         * chat_message.
         */
        public static final String TABLE_NAME = "chat_message_table";

        // method for building messages uri with primary key identifier
        public static Uri buildMessageUri(long primaryKey) {
            // Produces chat_message/<key>, which getMessageIDFromUri reads back from index 1.
            return ContentUris.withAppendedId(CONTENT_URI, primaryKey);
        }

        public static Uri buildMessagesForJIDUri(String jid) {
            // appendPath encodes the JID, so any characters are allowed. For example, the result
            // is chat_message/chat_jid/<jid>.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_CHAT_JID).appendPath(jid).build();
        }

        public static Uri buildMessagesForConnectionIdUri(long id) {
            // Produces chat_message/chat_connection/<id>. The marker string equals
            // PATH_CHAT_CONNECTION, but only the chat_message path comes first here.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_CHAT_CONNECTION).appendPath(Long.toString(id)).build();
        }

        public static Uri buildMessagesUnreadForConnectionUri(Long connectionId) {
            // Produces chat_message/unread/<id>, or chat_message/unread/null when connectionId is
            // null.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_UNREAD).appendPath(getLongIdentifier(connectionId)).build();
        }

        public static Uri buildMarkMessagesReadForConnectionUri(Long connectionId) {
            // Builds exactly the same URI as buildMessagesUnreadForConnectionUri. The two cases
            // can only be told apart by the provider operation (query or update) the URI is used
            // with.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_UNREAD).appendPath(getLongIdentifier(connectionId)).build();
        }

        // helpers for sending messages:
        public static Uri buildMarkMessageDeliveredForReceiptUri(String deliveryReceipt) {
            // Produces chat_message/receipt/<receipt>, which is read back by getReceiptIDFromUri.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_RECEIPT).appendPath(deliveryReceipt).build();
        }
        public static Uri buildMessageUnsentUri() {
            // Produces chat_message/unsent, which carries no value segment.
            return CONTENT_URI.buildUpon().appendPath(URI_IDENTIFIER_UNSENT).build();
        }

        // method for extracting key from uri
        public static Long getMessageIDFromUri(Uri uri) {
            // Takes index 1 with no marker check. Used on a marker URI such as
            // chat_message/unread/5, it reads "unread" and returns null.
            List<String> segments = uri.getPathSegments();
            return getLongFromPathSegments(segments, null);
        }
        public static String getConnectionJIDFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // Returns null when chat_jid is absent or is the last segment.
            return getStringFromPathSegments(segments, URI_IDENTIFIER_CHAT_JID);
        }
        public static Long getConnectionIDFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // Returns null both for an explicit "null" segment and when the marker is missing.
            return getLongFromPathSegments(segments, URI_IDENTIFIER_CHAT_CONNECTION);
        }
        public static Long getUnreadConnectionIDFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // An explicit "null" from buildMessagesUnreadForConnectionUri comes back as null here.
            return getLongFromPathSegments(segments, URI_IDENTIFIER_UNREAD);
        }
        public static String getReceiptIDFromUri(Uri uri) {
            List<String> segments = uri.getPathSegments();
            // The receipt is returned as written. Only the literal "null" maps to null.
            return getStringFromPathSegments(segments, URI_IDENTIFIER_RECEIPT);
        }


        // MAKE SURE TO RENAME ALL SQL REFERENCES to all these columns.
        public static final String COLUMN_MESSAGE_CONNECTION = "message_connection";
        /**
         * These names must match the column names used in the SQL that creates and queries
         * chat_message_table. Changing a constant without the schema breaks those queries.
         */
        public static final String COLUMN_MESSAGE_TIMESTAMP = "message_timestamp";
        public static final String COLUMN_MESSAGE_TEXT = "message_text";
        public static final String COLUMN_MESSAGE_TYPE = "message_type";
        public static final String COLUMN_MESSAGE_UNREAD = "message_unread";
        public static final String COLUMN_MESSAGE_DELIVERED = "message_delivered";
        public static final String COLUMN_MESSAGE_DELIVER_RECEIPT = "message_delivery_receipt";
        /**
         * This name is not a table column. It reads as an alias for a computed unread total in
         * query results.
         */
        public static final String UNREAD_COUNT = "unread_count";

    }

}
