package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A class to supply the data definition for the database.
 *
 * This class also defines helper functions to build and parse the
 * content URIs used by the content provider.
 */
@SuppressWarnings({"unchecked", "TryCatchStatementWithEmptyBody"})
public class MorpheusContract {
    //base URI for the content provider
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.zennovel.morpheus.provider");

    //Customer entry
    public static final class CustomerEntry implements BaseColumns {
        public static final String TABLE_NAME = "customer_table";
        /**
         * The new_ table keeps its own row IDs. A numeric ID is only meaningful together with the
         * table or URI it came from, which is why several URIs carry a new flag.
         */
        public static final String TABLE_NAME_NEW = "new_customer_table";

        //"content://<authority>/customer"
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("customer").build();

        //"content://<authority>/new_customer"
        public static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon().appendPath("new_customer").build();

        /**
         * "vnd.android.cursor.dir" is the Android MIME prefix for a multi-row cursor, and the
         * suffix names this entry's path.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer";

        //columns of the customer table
        public static final String COLUMN_CUSTOMER_COUNT = "count";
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
        /**
         * Column names are stored in the schema as written. Changing this string renames the
         * column and breaks existing databases unless they are migrated.
         */
        public static final String COLUMN_CUSTOMER_DETAILED_GROUP_SPLIT = "customer_detailed_roup_split";
        public static final String COLUMN_CUSTOMER_REQUIRED_MERCHANDISER_TASKS = "customer_required_merchandiser_tasks";
        public static final String COLUMN_CUSTOMER_APPROVED_FOR_ORDERS = "customer_approved_for_orders";
        public static final String COLUMN_CUSTOMER_CREATED = "customer_created_date";
        public static final String COLUMN_CUSTOMER_HASH = "customer_hash";
        public static final String COLUMN_CUSTOMER_CUSTOM_FIELDS = "customer_custom_fields";

        public static Uri buildCustomerUri(long customerID) {
            return ContentUris.withAppendedId(CONTENT_URI, customerID);
        }

        public static Uri buildNewCustomerUri(long customerID) {
            return ContentUris.withAppendedId(CONTENT_URI_NEW, customerID);
        }

        public static Uri buildCustomerForTaskInstance(long taskInstanceID) {
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * The Boolean is unboxed, so passing null throws NullPointerException. True selects the
         * new_customer path and false the customer path.
         */
        public static Uri buildCustomerForSubmit(Boolean customerNew) {
            if(!customerNew) {
                return CONTENT_URI.buildUpon().appendPath("submit").build();
            }else {
                return CONTENT_URI_NEW.buildUpon().appendPath("submit").build();
            }
        }

        /**
         * Null arguments are allowed. Each one is written as the text "null" rather than being
         * omitted.
         */
        public static Uri buildCustomersForSearchPaged(List<String> searchTerms,
                                                        List<String> searchSomeTerms,
                                                        Integer customersPerPage,
                                                        Integer pageNumber) {
            // The literal text "null" fills a missing argument so that every marker keeps a value
            // segment after it. The layout is then fixed at eight segments after "customer", and
            // each value can be found next to its marker.
            String encodedSearchTerms = "null";
            String encodedSearchSomeTerms = "null";
            String encodedCustomersPerPage = "null";
            String encodedPageNumber = "null";

            if(searchTerms != null) {
                // A list such as ["a b","c"] becomes the JSON text ["a b","c"], and appendPath
                // percent-encodes it into a single segment. Commas or slashes inside a term
                // therefore cannot split it into extra segments.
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

            // The marker order here must match what the getters below look up. Renaming a marker
            // on one side only breaks the round trip.
            return CONTENT_URI.buildUpon().appendPath("search_terms").appendPath(encodedSearchTerms)
                    .appendPath("search_terms_or").appendPath(encodedSearchSomeTerms)
                    .appendPath("search_results").appendPath(encodedCustomersPerPage)
                    .appendPath("search_page").appendPath(encodedPageNumber)
                    .build();
        }

        /**
         * This uses the same search-term layout as the paged builder but ends in "count" instead
         * of the paging markers. The same getters therefore read its terms.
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

        public static Uri buildCustomerWithValidPriceList(Date priceListDate) {
            // Customers with a valid price list are addressed as
            // "customer/price_list/date/<segment>", and getDateFromUri reads the value after
            // "date".
            return CONTENT_URI.buildUpon().appendPath("price_list").appendPath("date").appendPath(getPathSegmentFromDate(priceListDate)).build();
        }

        public static Long getCustomerIDFromUri(Uri customerURI) {
            // Segment 0 is always "customer", so index 1 is the first segment after it. The URI
            // needs at least two segments; the bare CONTENT_URI would throw
            // IndexOutOfBoundsException here.
            if(customerURI.getPathSegments().get(1).equals("edit_complete")) {
                // For "customer/edit_complete/<n>", the number in segment 2 is returned as the ID.
                // A non-numeric segment throws NumberFormatException and is not caught.
                Long timestamp = Long.parseLong(customerURI.getPathSegments().get(2));
                return timestamp;
            }

            return getLongFromPathSegments(customerURI.getPathSegments(), null);
        }

        public static Long getTaskInstanceIDFromUri(Uri taskInstanceURI) {
            // This matches the shape from buildCustomerForTaskInstance,
            // "customer/task_instance/<id>". Any other second segment returns null, and a
            // non-numeric ID throws NumberFormatException.
            if(taskInstanceURI.getPathSegments().get(1).equals("task_instance")) {
                return Long.parseLong(taskInstanceURI.getPathSegments().get(2));
            }

            return null;
        }

        public static Boolean getNewCustomerFromUri(Uri customerNewURI) {
            // Reads the pattern ".../<a>/<b>/customer_new/<flag>", so it needs at least five path
            // segments. It returns null when the marker is absent or the flag is neither "true"
            // nor "false"; callers must handle all three outcomes.
            if(customerNewURI.getPathSegments().get(3).equals("customer_new")) {
                if(customerNewURI.getPathSegments().get(4).equals("true")) {
                    return true;
                }else if(customerNewURI.getPathSegments().get(4).equals("false")) {
                    return false;
                }
            }

            return null;
        }

        public static List<String> getSearchArrayFromUri(Uri contractUri) {
            try {
                String encodedSearchTerms = getStringFromPathSegments(contractUri.getPathSegments(), "search_terms");

                if(encodedSearchTerms != null) {
                    // If the segment read back is the text "null" from the builders, JSONArray
                    // rejects it because it does not start with '['. The exception is swallowed
                    // and null is returned, so a null list survives the round trip as null.
                    JSONArray searchTermsArray = new JSONArray(encodedSearchTerms);
                    ArrayList<String> searchTerms = new ArrayList<>();

                    // An empty JSON array gives an empty list, not null. Callers can tell "no
                    // terms" apart from "terms not given".
                    for(int i = 0; i < searchTermsArray.length(); i++) {
                        searchTerms.add(searchTermsArray.getString(i));
                    }

                    return searchTerms;
                }
            }catch (JSONException jsone) {

            }

            return null;
        }

        public static List<String> getSearchOrArrayFromUri(Uri contractURI) {
            try {
                String encodedSearchTerms = getStringFromPathSegments(contractURI.getPathSegments(), "search_terms_or");

                if(encodedSearchTerms != null) {
                    // This parses the same way as getSearchArrayFromUri but reads the value after
                    // "search_terms_or". A "null" placeholder or malformed JSON yields null.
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

        public static Integer getResultCountFromUri(Uri contractURI) {
            return getIntegerFromPathSegments(contractURI.getPathSegments(), "search_results");
        }

        public static Integer getPageFromUri(Uri contractURI) {
            return getIntegerFromPathSegments(contractURI.getPathSegments(), "search_page");
        }

        public static Date getDateFromUri(Uri contractURI) {
            return getDateFromPathSegments(contractURI.getPathSegments(), "date");
        }
    }

    //Customer location entry
    public static final class CustomerLocationEntry implements BaseColumns {
        public static final String TABLE_NAME = "customer_location_table";
        /**
         * Location rows can belong to either customer table, which is why location URIs carry a
         * customer_new flag.
         */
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

        public static Uri buildCustomerLocationUri(long locationID) {
            return ContentUris.withAppendedId(CONTENT_URI, locationID);
        }

        public static Uri buildCustomerNewLocationUri(long locationID) {
            return ContentUris.withAppendedId(CONTENT_URI_NEW, locationID);
        }

        /**
         * This builds the same URI as buildCustomerNewLocationUri.
         */
        public static Uri buildNewCustomerLocationUri(long locationID) {
            return ContentUris.withAppendedId(CONTENT_URI_NEW, locationID);
        }

        public static Uri buildCustomerLocationForCustomerUri(long customerID) {
            // "customer" here is a path segment under customer_location, not the customer table's
            // URI.
            return CONTENT_URI.buildUpon().appendPath("customer").appendPath(Long.toString(customerID)).build();
        }

        public static Uri buildCustomerNewLocationForCustomerUri(long customerID, Boolean customerNew) {
            // Unboxing customerNew throws NullPointerException on null. The flag is written as
            // lowercase "true" or "false", which is the only form getLocationCustomerNewFromUri
            // reads back.
            return CONTENT_URI_NEW.buildUpon().appendPath("customer").appendPath(Long.toString(customerID)).appendPath("customer_new").appendPath(customerNew ? "true" : "false").build();
        }

        public static Uri buildLocationDeleteUri(long customerLocationID, Boolean locationNew) {
            // The flag is written as lowercase text so that getLocationNewFromUri can compare it
            // exactly. A null locationNew throws NullPointerException.
            return CONTENT_URI.buildUpon().appendPath("delete").appendPath(Long.toString(customerLocationID)).appendPath("location_new").appendPath(locationNew ? "true" : "false").build();
        }

        public static Uri buildLocationDeletedForCustomerUri(long customerID) {
            // This shares the "customer/<id>" prefix with buildCustomerLocationForCustomerUri.
            // Only the trailing "deleted" segment tells the two apart.
            return CONTENT_URI.buildUpon().appendPath("customer").appendPath(Long.toString(customerID)).appendPath("deleted").build();
        }

        public static Uri buildLocationsForTaskInstance(long taskInstanceID) {
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        public static Long getCustomerLocationIDFromUri(Uri customerLocationURI) {
            //Check if this is a delete URI, first
            if(customerLocationURI.getPathSegments().get(1).equals("delete")) {
                return Long.parseLong(customerLocationURI.getPathSegments().get(2));
            }

            // Exactly two segments means "<path>/<id>", as built by ContentUris.withAppendedId.
            // Longer shapes such as "customer/<id>" have three segments and fall through to null.
            if(customerLocationURI.getPathSegments().size() == 2) {
                return getLongFromPathSegments(customerLocationURI.getPathSegments(), null);
            }

            return null;
        }

        public static Long getLocationCustomerIDFromUri(Uri locationURI) {
            // "customer/<id>" and "customer/<id>/deleted" both carry the customer ID at index 2,
            // so this getter serves both shapes.
            if(locationURI.getPathSegments().get(1).equals("customer")) {
                return Long.parseLong(locationURI.getPathSegments().get(2));
            }

            return null;
        }

        public static Boolean getLocationCustomerNewFromUri(Uri locationCustomerNew) {
            // Segment 3 is read only when there are more than three segments. Otherwise a URI
            // without the flag returns null instead of throwing.
            if(locationCustomerNew.getPathSegments().size() > 3
                    && locationCustomerNew.getPathSegments().get(3).equals("customer_new")) {
                // Only the exact lowercase "true" gives true; any other text gives false.
                return locationCustomerNew.getPathSegments().get(4).equals("true");
            }else {
                return null;
            }
        }

        public static Boolean getLocationNewFromUri(Uri locationNew) {
            // This reads the shape from buildLocationDeleteUri, "delete/<id>/location_new/<flag>".
            // It needs at least four segments, and only "true" counts as true.
            if(locationNew.getPathSegments().get(3).equals("location_new")) {
                return locationNew.getPathSegments().get(4).equals("true");
            }else {
                return null;
            }
        }

        public static Long getInstanceIDFromUri(Uri locationURI) {
            // The ID follows "task_instance" at index 2, matching buildLocationsForTaskInstance.
            if(locationURI.getPathSegments().get(1).equals("task_instance")) {
                return Long.parseLong(locationURI.getPathSegments().get(2));
            }

            return null;
        }
    }

    //User entry
    public static final class UserEntry implements BaseColumns {
        public static final String TABLE_NAME = "user_table";

        //"content://<authority>/user
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("user").build();

        /**
         * This is the multi-row MIME type for user queries.
         */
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
        /**
         * The edited flag is what the "user/edited" URI built below is meant to select.
         */
        public static final String COLUMN_USER_EDITED = "user_edited";

        /**
         * This builds "user/<id>" through ContentUris, so the ID is the last segment.
         */
        public static Uri buildUserUri(long userID) {
            return ContentUris.withAppendedId(CONTENT_URI, userID);
        }

        public static Uri buildEditUsersUri() {
            return CONTENT_URI.buildUpon().appendPath("edited").build();
        }

        public static Uri buildUserLocationUri(long userID) {
            // The user ID comes before "location" here, unlike the "<marker>/<value>" order used
            // elsewhere. Code that reads this URI must look at index 1 for the ID.
            return CONTENT_URI.buildUpon().appendPath(Long.toString(userID)).appendPath("location").build();
        }

        public static Long getUserIDFromUri(Uri userURI) {
            return getLongFromPathSegments(userURI.getPathSegments(), null);
        }
    }

    //User location entry
    public static final class UserLocationEntry implements BaseColumns {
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

        public static Uri buildUserLocationUri(long userLocationID) {
            return ContentUris.withAppendedId(CONTENT_URI, userLocationID);
        }

        public static Long getUserLocationIDUri(Uri userLocationURI) {
            return getLongFromPathSegments(userLocationURI.getPathSegments(), null);
        }
    }

    //User location exception entry
    public static final class UserLocationExceptionEntry implements BaseColumns {
        public static final String TABLE_NAME = "user_location_exception_table";

        //"content://<authority>/location_exception
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("location_exception").build();

        //columns for the user location exception table
        public static final String COLUMN_USER_LOCATION_ID = "user_location_id";
        public static final String COLUMN_EXPECTED_LATITUDE = "expected_latitude";
        public static final String COLUMN_EXPECTED_LONGITUDE = "expected_longitude";
        /**
         * The exception type and motivation are stored per user location row, and user_location_id
         * links them together.
         */
        public static final String COLUMN_TYPE = "exception_type";
        public static final String COLUMN_MOTIVATION = "motivation";

        public static Uri buildExceptionUri(long locationExceptionID) {
            return ContentUris.withAppendedId(CONTENT_URI, locationExceptionID);
        }

        public static Uri buildExceptionsForLocation(long userLocationID) {
            return CONTENT_URI.buildUpon().appendPath("user_location").appendPath(Long.toString(userLocationID)).build();
        }

        public static Uri buildExceptionsUnlinked() {
            // The "unlinked" path has no ID segment, so the ID getters are not meant for it.
            return CONTENT_URI.buildUpon().appendPath("unlinked").build();
        }

        public static Long getExceptionIDFromUri(Uri exceptionURI) {
            return getLongFromPathSegments(exceptionURI.getPathSegments(), null);
        }

        public static Long getUserLocationIDFromUri(Uri userLocationURI) {
            // The value is looked up after the "user_location" marker that
            // buildExceptionsForLocation writes.
            return getLongFromPathSegments(userLocationURI.getPathSegments(), "user_location");
        }
    }

    //User signal entry
    public static final class UserSignalEntry implements BaseColumns {
        public static final String TABLE_NAME = "user_signal_entry";

        //"content://<authority>/user_signal
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("user_signal").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/user_signal";

        //columns for the user signal table
        public static final String COLUMN_SIGNAL_LEVEL = "signal_level";
        public static final String COLUMN_SIGNAL_SOURCE = "signal_source";
        public static final String COLUMN_SIGNAL_TIMESTAMP = "signal_timestamp";

        public static Uri buildUserSignalUri(long userSignalID) {
            return ContentUris.withAppendedId(CONTENT_URI, userSignalID);
        }

        public static Long getUserSignalIDUri(Uri userSignalURI) {
            return getLongFromPathSegments(userSignalURI.getPathSegments(), null);
        }
    }

    //Database log entry
    public static final class DBLogEntry implements BaseColumns {
        public static final String TABLE_NAME = "database_log_table";

        //"content://<authority>/db_log
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("db_log").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/db_log";

        //columns for the database log table
        public static final String COLUMN_LOG_TYPE = "log_type";
        public static final String COLUMN_LOG_VERSION = "log_version";
        public static final String COLUMN_LOG_DATE = "log_date";
    }

    //Application error entry
    public static final class ApplicationErrorEntry implements BaseColumns {
        public static final String TABLE_NAME = "application_error_table";

        //"content://<authority>/application_error
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("application_error").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/application_error";

        public static final String COLUMN_ERROR_IDENTIFIER = "error_identifier";
        public static final String COLUMN_ERROR_COUNT = "error_count";
        public static final String COLUMN_ERROR_DATE = "error_date";
        public static final String COLUMN_ERROR_CODE = "error_code";
        public static final String COLUMN_ERROR_STRING = "error_string";

        public static Uri buildApplicationErrorUri(long applicationErrorID) {
            return ContentUris.withAppendedId(CONTENT_URI, applicationErrorID);
        }

        public static Uri buildApplicationErrorBeforeDateUri(Date date) {
            // Any date parsed from this URI by getApplicationErrorDate is read as whole seconds,
            // so the segment must hold seconds.
            return CONTENT_URI.buildUpon().appendPath("before_date").appendPath(getPathSegmentFromDate(date)).build();
        }

        public static Uri buildApplicationErrorCountUri() {
            return CONTENT_URI.buildUpon().appendPath("count").build();
        }

        public static Long getErrorIDFromUri(Uri applicationErrorURI) {
            return getLongFromPathSegments(applicationErrorURI.getPathSegments(), null);
        }

        public static Date getApplicationErrorDate(Uri applicationErrorURI) {
            // Only URIs shaped "application_error/before_date/<seconds>" carry a date. Any other
            // URI with at least two segments returns null.
            if(applicationErrorURI.getPathSegments().get(1).equals("before_date")) {
                // The segment holds whole seconds, and the factor 1000L turns it into the
                // milliseconds Date expects. For example, 1500000000 becomes 1500000000000 ms. A
                // non-numeric segment throws NumberFormatException.
                return new Date(Long.parseLong(applicationErrorURI.getPathSegments().get(2)) * 1000L);
            }

            return null;
        }
    }

    //Custom fields entry
    public static final class CustomFieldsEntry implements BaseColumns {
        public static final String TABLE_NAME = "custom_fields_table";

        /**
         * This fixed row ID means the custom fields table is addressed as one known row rather
         * than by a looked-up ID.
         */
        public static final int DATA_ROW_ID = 1;

        //"content://<authority>/custom_fields
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("custom_fields").build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/custom_fields";

        //columns for the custom fields table
        public static final String COLUMN_FIELDS_CUSTOMER = "customer_fields";
        public static final String COLUMN_FIELDS_CUSTOMER_CONTACT = "customer_contact_fields";
        public static final String COLUMN_FIELDS_CUSTOMER_LOCATION = "customer_location_fields";

        /**
         * "exists" is an SQL keyword, so the column name may need quoting when it is used in raw
         * SQL.
         */
        public static final String COLUMN_EXISTS = "exists";

        public static Uri buildExistsUri() {
            // The exists, create and update URIs carry no ID; each selects an action on the single
            // custom-fields row.
            return CONTENT_URI.buildUpon().appendPath("exists").build();
        }

        public static Uri buildCreateUri() {
            return CONTENT_URI.buildUpon().appendPath("create").build();
        }

        public static Uri buildUpdateUri() {
            return CONTENT_URI.buildUpon().appendPath("update").build();
        }
    }

    //Preferences entry
    public static final class PreferencesEntry implements BaseColumns {
        public static final String TABLE_NAME = "preferences_table";

        //"content://<authority>/preferences
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("preferences").build();

        /**
         * Preferences define columns but no URI builders; only CONTENT_URI addresses them.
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
