package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass;

/**
 * Holds the table names, column names and content URIs shared by the database and the content
 * provider. The authority in BASE_CONTENT_URI has to match the authority the provider is
 * registered under, or these URIs will not resolve.
 */
public class MorpheusContract {
    // Base Content URI used to access data from the content provider
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.zennovel.morpheus.provider");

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
         * This is a directory MIME type, meaning a cursor of many rows, as returned from
         * ContentProvider.getType.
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
         * Appends the row id as the last path segment, so the id lookups that pass null as the
         * marker read it from the end.
         */
        public static Uri buildLibraryFileUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildLibraryForCustomerUri(Long customerID) {
            // The literal text "null" stands in for a missing customer, so a null id still yields
            // a path of customer/<segment>. The provider receives the string "null" in that
            // position, not an absent segment.
            String customerIDString = "null";
            if (customerID != null) {
                customerIDString = Long.toString(customerID);
            }
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(customerIDString).build();
        }

        /**
         * customerID may be null and is encoded as "null". categoryID must not be null, because
         * Long.toString unboxes it and would throw NullPointerException.
         */
        public static Uri buildLibraryForCustomerInCategoryUri(Long customerID, Long categoryID) {
            // This uses the same "null" placeholder as buildLibraryForCustomerUri, so both URIs
            // carry the customer in the same segment position.
            String customerIDString = "null";
            if (customerID != null) {
                customerIDString = Long.toString(customerID);
            }
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(customerIDString)
                    .appendPath("library_category").appendPath(Long.toString(categoryID)).build();
        }

        public static Uri buildLibraryFilesForDownload() {
            return CONTENT_URI.buildUpon().appendPath("download").build();
        }

        /**
         * Passing null as the marker means the id is taken from the URI shape made by
         * buildLibraryFileUri, not from a named segment.
         */
        public static Long getLibraryIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Finds the segment after "customer". This works for both the customer-only URI and the
         * customer-in-category URI.
         */
        public static Long getCustomerFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        /**
         * Finds the segment after "library_category". Only buildLibraryForCustomerInCategoryUri
         * puts that marker after the table segment.
         */
        public static Long getCategoryFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "library_category");
        }
    }

    /* Describes each category within the morpheus library */
    public static final class LibraryCategoryEntry implements BaseColumns {
        // URI for accessing library categories directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("library_category").build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/library_category";

        // Name of the table in the database
        public static final String TABLE_NAME = "library_category_table";

        // The label of each category
        public static final String COLUMN_LIBRARY_CAT_LABEL = "library_cat_label";
        // The parent category
        public static final String COLUMN_LIBRARY_CAT_PARENT = "library_cat_parent";
        // Flag for whether the category is a leaf
        public static final String COLUMN_LIBRARY_CAT_IS_LEAF = "library_cat_is_leaf";

        public static Uri buildLibraryCatUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * parentID is boxed but must not be null, because Long.toString unboxes it and would throw
         * NullPointerException.
         */
        public static Uri buildCategoryForParentUri(Long parentID) {
            return CONTENT_URI.buildUpon().appendPath("cat_parent")
                    .appendPath(Long.toString(parentID)).build();
        }

        public static Long getCategoryIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getCategoryParentIDFromUri(Uri uri) {
            // Reads fixed positions rather than searching for the marker, so it only matches URIs
            // shaped like those from buildCategoryForParentUri. For example,
            // library_category/cat_parent/7 has path segments [library_category, cat_parent, 7]
            // and yields 7. A URI with fewer than two segments throws IndexOutOfBoundsException. A
            // non-numeric third segment throws NumberFormatException.
            if (uri.getPathSegments().get(1).equals("cat_parent"))
                return Long.parseLong(uri.getPathSegments().get(2));
            // Any other second segment, such as a plain id URI, means no parent filter was given.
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

        public static Uri buildLibraryToCategoryUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /* Describes the link between files and customers */
    public static final class LibraryToCustomerEntry implements BaseColumns {
        // URI for accessing the link between library files and customers
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("library_customer_link").build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/library_customer_link";

        // Name of the table in the database
        public static final String TABLE_NAME = "library_to_customer_table";

        // Stores the ID of each file included within the library
        public static final String COLUMN_LIBRARY_FILE_ID = "library_file_id";
        // Stores the ID of the customer that the file can be viewed by
        public static final String COLUMN_CUSTOMER_ID = "customer_id";

        public static Uri buildLibraryToCustomerUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * fileIDs is appended as one path segment. Uri.Builder.appendPath percent-encodes it, so
         * separators inside the list stay in that single segment and come back decoded from
         * getPathSegments.
         */
        public static Uri buildLibraryToCustomerNotIn(Long customerID, String fileIDs) {
            // This is the same "null" placeholder convention as the library file customer URIs.
            String customerIDString = "null";
            if (customerID != null) {
                customerIDString = Long.toString(customerID);
            }
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(customerIDString)
                    .appendPath("not_in")
                    .appendPath(fileIDs).build();
        }

        public static Long getCustomerIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        /**
         * This returns the fileIDs text passed to buildLibraryToCustomerNotIn, decoded back from
         * its encoded path segment.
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

        public static Uri buildContactUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * The JID goes in as a single encoded path segment. Characters such as '@' or '/' are
         * escaped by appendPath and restored by getPathSegments.
         */
        public static Uri buildContactWithJIDUri(String contactJID) {
            return CONTENT_URI.buildUpon().appendPath("chat_jid")
                    .appendPath(contactJID).build();
        }

        /**
         * This URI is keyed by group id, not contact id, so it selects contacts through the group
         * link rather than a single row.
         */
        public static Uri builtContactInBroadcastGroup(long groupID) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group")
                    .appendPath(Long.toString(groupID)).build();
        }

        public static Long getContactIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static String getContactJIDFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "chat_jid");
        }

        public static Long getBroadcastGroupIDfromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "broadcast_group");
        }
    }

    /**
     * Connections store their last message and timestamp under the same column names as this table
     * ("last_message", "last_timestamp"). Queries that join both tables need qualified names.
     */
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
         * The group name is one encoded segment and is read back by getBroadcastGroupNameFromUri.
         */
        public static Uri buildBroadcastGroupWithNameUri(String name) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group_name")
                    .appendPath(name).build();
        }

        /**
         * list travels as one encoded path segment and is returned as text by
         * getBroadcastGroupNotInListUri.
         */
        public static Uri buildBroadcastGroupWithIDNotInUri(String list) {
            return CONTENT_URI.buildUpon().appendPath("not_in")
                    .appendPath(list).build();
        }

        public static Long getGroupIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static String getBroadcastGroupNameFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "broadcast_group_name");
        }

        public static String getBroadcastGroupNotInListUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    /**
     * A connection refers to either a contact or a broadcast group, held in separate columns. The
     * builders below select by JID or by group id to match.
     */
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
         * This pairs with COLUMN_CONNECTION_CONTACT, and a row is expected to use one of the two.
         */
        public static final String COLUMN_CONNECTION_BROADCAST_GROUP = "chat_connection_broadcast_group";

        // The timestamp of the last message in the user connection
        public static final String COLUMN_CONNECTION_LAST_TIMESTAMP = "last_timestamp";
        // The preview text for the last message in the connection
        public static final String COLUMN_CONNECTION_LAST_MESSAGE = "last_message";

        // The number of unread messages in the conversation
        public static final String COLUMN_CONNECTION_UNREAD_COUNT = "unread_count";

        public static Uri buildConnectionUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildConnectionForJIDUri(String contactJID) {
            return CONTENT_URI.buildUpon().appendPath("chat_jid")
                    .appendPath(contactJID).build();
        }

        public static Uri buildConnectionForBroadcastGroupIDUri(long groupID) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group")
                    .appendPath(Long.toString(groupID)).build();
        }

        public static Long getConnectionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * This makes the same lookup as getConnectionIDFromUri, so both return the same value for
         * any URI.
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

        public static Uri buildBroadcastGroupToContactUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * There is no group id segment here, so getGroupIDFromUri is given "broadcast_group"
         * followed by "not_in". Which value that lookup yields depends on getLongFromPathSegments.
         */
        public static Uri buildLinkForGroupNotInUri(String list) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group")
                    .appendPath("not_in").appendPath(list).build();
        }

        /**
         * The segment order is broadcast_group/<id>/contact/not_in/<list>. The group id follows
         * "broadcast_group", and the list follows "not_in".
         */
        public static Uri buildLinkForGroupContactNotInUri(long id, String list) {
            return CONTENT_URI.buildUpon().appendPath("broadcast_group")
                    .appendPath(Long.toString(id)).appendPath("contact")
                    .appendPath("not_in").appendPath(list).build();
        }

        public static Long getConnectionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getGroupIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "broadcast_group");
        }

        public static String getGroupNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }

        /**
         * This reads the same "not_in" segment as getGroupNotInFromUri, so both return the same
         * text for one URI.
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

        public static Uri buildShiftUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * notIn is one encoded segment and is read back by getNotInFromUri.
         */
        public static Uri buildShiftNotInUri(String notIn) {
            return CONTENT_URI.buildUpon().appendPath("not_in").appendPath(notIn).build();
        }

        public static Uri buildShiftsUnresolvedUri() {
            return CONTENT_URI.buildUpon().appendPath("unresolved").build();
        }

        public static Uri buildShiftsInboxUri() {
            return CONTENT_URI.buildUpon().appendPath("inbox").build();
        }

        public static Uri buildShiftsForSubmitUri() {
            return CONTENT_URI.buildUpon().appendPath("submit").build();
        }

        /**
         * The resolution goes in as its identifier string, read back as text by
         * getResolutionFromUri. exceptionResolution must not be null.
         */
        public static Uri buildResolveShiftUri(long shiftID, MerchandiserShiftClass.ExceptionResolution exceptionResolution) {
            return CONTENT_URI.buildUpon().appendPath("shift")
                    .appendPath(Long.toString(shiftID)).appendPath("resolution")
                    .appendPath(exceptionResolution.getIdentifier()).build();
        }

        public static Uri buildFlagShiftsViewedUri() {
            return CONTENT_URI.buildUpon().appendPath("viewed").build();
        }

        public static Long getShiftIDFromUri(Uri uri) {
            // The "shift" marker is checked first because the resolution URI is
            // shift/<id>/resolution/<identifier>. There the id is not the last segment, so the
            // null-marker lookup alone would not find it.
            Long shiftID = getLongFromPathSegments(uri.getPathSegments(), "shift");
            if (shiftID != null) {
                return shiftID;
            }
            // This fallback covers URIs built by buildShiftUri, where the id is appended as the
            // final segment by ContentUris.withAppendedId.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static String getResolutionFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "resolution");
        }

        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    /**
     * Each exception row points at its shift through COLUMN_EXCEPTION_SHIFT, and the shift-scoped
     * URIs below filter on that link.
     */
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
        /**
         * The longitude is paired with COLUMN_LOCATION_EXPECTED_LAT.
         */
        public static final String COLUMN_LOCATION_EXPECTED_LON = "expected_lon";
        // The actual location the shift was done at
        public static final String COLUMN_LOCATION_ACTUAL_LAT = "actual_lat";
        /**
         * The longitude is paired with COLUMN_LOCATION_ACTUAL_LAT.
         */
        public static final String COLUMN_LOCATION_ACTUAL_LON = "actual_lon";

        public static Uri buildExceptionUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildExceptionForShiftUri(long shiftID) {
            return CONTENT_URI.buildUpon().appendPath("shift")
                    .appendPath(Long.toString(shiftID)).build();
        }

        /**
         * The segment order is shift/<id>/not_in/<list>, so the shift id and the list are each
         * read from the segment after their marker.
         */
        public static Uri buildExceptionForShiftNotInUri(long shiftID, String notInList) {
            return CONTENT_URI.buildUpon().appendPath("shift")
                    .appendPath(Long.toString(shiftID)).appendPath("not_in")
                    .appendPath(notInList).build();
        }

        public static Long getExceptionIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Only URIs from buildExceptionForShiftUri or buildExceptionForShiftNotInUri contain the
         * "shift" marker.
         */
        public static Long getShiftIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "shift");
        }

        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }
    }

    public static final class MerchandiserTaskTypeEntry implements BaseColumns {
        // URI for accessing merchandiser task type directly from the content provider
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("merchandiser_task_type").build();

        // Name of the table in the database
        public static final String TABLE_NAME = "merchandiser_task_type_table";

        // The title of the task type
        public static final String COLUMN_TYPE_TITLE = "type_title";

        public static Uri buildTypeUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * notInList is one encoded segment and is read back by getNotInFromUri.
         */
        public static Uri buildTypeNotIn(String notInList) {
            return CONTENT_URI.buildUpon().appendPath("not_in")
                    .appendPath(notInList).build();
        }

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

        public static Uri buildWorkflowUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildWorkflowForTaskUri(long taskID) {
            return CONTENT_URI.buildUpon().appendPath("task")
                    .appendPath(Long.toString(taskID)).build();
        }

        /**
         * The segment order is task/<taskID>/user/<userID>, so each id is found after its own
         * marker.
         */
        public static Uri buildWorkflowForTaskUserUri(long taskID, long userID) {
            return CONTENT_URI.buildUpon().appendPath("task")
                    .appendPath(Long.toString(taskID)).appendPath("user")
                    .appendPath(Long.toString(userID)).build();
        }

        public static Uri buildTaskWorkflowUnlinked() {
            return CONTENT_URI.buildUpon().appendPath("unlinked").build();
        }

        /**
         * "photos" comes before "download", so this URI contains no "task" or "user" marker for
         * the id lookups to find.
         */
        public static Uri buildPhotoForDownloadUri() {
            return CONTENT_URI.buildUpon().appendPath("photos")
                    .appendPath("download").build();
        }

        public static Long getWorkflowIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * This works for both task-scoped URIs, since each puts the id right after "task".
         */
        public static Long getTaskIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "task");
        }

        /**
         * Only buildWorkflowForTaskUserUri adds the "user" marker.
         */
        public static Long getUserIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), "user");
        }
    }

}
