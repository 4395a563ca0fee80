package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import java.util.Date;

/**
 * Builds and parses the content URIs for the provider authority. Index 0 of getPathSegments() is
 * always the table's own path, for example "daily_call". The getters read fixed indices after it,
 * so each builder and its getter must keep the same segment order.
 */
public class MorpheusContract {
    /**
     * Every CONTENT_URI derives from this base. The authority must match the one the provider is
     * registered under, or resolvers will not route to it.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.zennovel.morpheus.provider");
    public static final class CustomerGroupEntry implements BaseColumns {

        public static final String TABLE_NAME                    = "customer_group_table";
        public static final String COLUMN_CUSTOMER_GROUP_NAME    = "customer_group_name";
        public static final String CONTENT_TYPE                  = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_group";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath("customer_group")
            .build();

        /**
         * Appends the id as the final segment, giving customer_group/{id}.
         */
        public static Uri buildCustomerGroupUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }
    public static final class CustomerGroupLinkEntry implements BaseColumns {

        public static final String TABLE_NAME                    = "customer_to_group_table";
        public static final String COLUMN_CUSTOMER_ID            = "customer_id";
        public static final String COLUMN_CUSTOMER_GROUP_ID      = "customer_group_id";
        public static final String CONTENT_TYPE                  = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_group_link";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath("customer_group_link")
                .build();

        public static Uri buildCustomerGroupLinkUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }
    public static final class CustomerContactEntry implements BaseColumns {
        public static final String TABLE_NAME                   = "customer_contact_table";
        /**
         * The new-contact table is reached through its own CONTENT_URI_NEW, separate from
         * TABLE_NAME's URI.
         */
        public static final String TABLE_NAME_NEW               = "new_customer_contact_table";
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
        public static final Uri CONTENT_URI     = BASE_CONTENT_URI.buildUpon()
                                                    .appendPath("customer_contact")
                                                    .build();
        public static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon()
                                                    .appendPath("new_customer_contact")
                                                    .build();

        public static Uri buildCustomerContactUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        public static Uri buildCustomerNewContactUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI_NEW, id);
        }

        /**
         * Produces customer_contact/customer/{customerID}, which getContactCustomerIDFromUri reads
         * at index 2.
         */
        public static Uri buildCustomerContactForCustomerUri(long customerID){
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customerID))
                    .build();
        }

        /**
         * Produces new_customer_contact/customer/{id}/customer_new/{true|false}.
         * getContactCustomerIDFromUri and getContactCustomerNewFromUri parse it at indices 2 and
         * 4.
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
         * Produces customer_contact/delete/{id}/contact_new/{true|false}. The id is at index 2 and
         * the flag at index 4.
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
         * Produces customer_contact/customer/{id}/deleted. Its customer id also parses through
         * getContactCustomerIDFromUri.
         */
        public static Uri buildCustomerContactDeletedForCustomerUri(long id) {
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(id))
                    .appendPath("deleted")
                    .build();
        }

        /**
         * A delete URI has the contact id at index 2 and is checked first. A plain item URI (table
         * segment plus id) has exactly two segments. Any other shape returns null.
         */
        public static Long getCustomerContactIDFromUri(Uri uri){
            if (uri.getPathSegments().get(1).equals("delete")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else if (uri.getPathSegments().size()==2){
                return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
            }else {
                return null;
            }
        }

        /**
         * Accepts any URI with "customer" at index 1. Index 2 must then be a decimal long, or
         * Long.parseLong throws.
         */
        public static Long getContactCustomerIDFromUri(Uri uri){
            if (uri.getPathSegments().get(1).equals("customer")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }

        /**
         * Only the URI from buildCustomerNewContactForCustomerUri puts "customer_new" at index 3
         * and its flag at index 4. Any segment other than the literal "true" reads as false.
         */
        public static Boolean getContactCustomerNewFromUri(Uri uri){
            if (uri.getPathSegments().size()>2 && uri.getPathSegments().get(3).equals("customer_new")) {
                return uri.getPathSegments().get(4).equals("true") ;
            }else{
                return null;
            }
        }

        /**
         * Reads the flag written by buildCustomerContactDeleteUri: "contact_new" is at index 3 and
         * the flag at index 4. Any value other than "true" gives false.
         */
        public static Boolean getContactNewFromUri(Uri uri){
            if (uri.getPathSegments().get(3).equals("contact_new")) {
                return uri.getPathSegments().get(4).equals("true") ;
            }else{
                return null;
            }
        }

    }
    public static final class CustomerCommentEntry implements BaseColumns {
        public static final String TABLE_NAME                   = "customer_comment";
        public static final String COLUMN_COMMENT_CUSTOMER_ID   = "comment_customer_id";
        public static final String COLUMN_COMMENT_USER_ID       = "comment_user_id";
        public static final String COLUMN_COMMENT_USER_NAME     = "comment_user_name";
        public static final String COLUMN_COMMENT_DATE          = "comment_date";
        public static final String COLUMN_COMMENT_TEXT          = "comment_text";
        public static final String COLUMN_COMMENT_NEW          = "comment_new";
        public static final String CONTENT_TYPE                 = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_comment";
        public static final Uri CONTENT_URI                     = BASE_CONTENT_URI.buildUpon()
                                                                    .appendPath("customer_comment")
                                                                    .build();

        public static Uri buildCustomerCommentUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Produces customer_comment/sync with no id.
         */
        public static Uri buildCustomerCommentSyncUri(){
            return CONTENT_URI.buildUpon()
                    .appendPath("sync")
                    .build();
        }

        public static Uri buildCustomerCommentForCustomerUri(long customerID){
            return CONTENT_URI.buildUpon()
                    .appendPath("customer")
                    .appendPath(Long.toString(customerID))
                    .build();
        }
        /**
         * Produces customer_comment/new, a collection URI with no id.
         */
        public static Uri buildCustomerCommentsNewUri(){
            return CONTENT_URI.buildUpon()
                    .appendPath("new")
                    .build();
        }

        /**
         * Passing null as the key reads the id that follows the table segment in an item URI.
         */
        public static Long getCustomerCommentIDFromUri(Uri uri){
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Reads the number that follows the "customer" segment.
         */
        public static Long getCommentCustomerIDFromUri(Uri uri){
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        /**
         * Reads the date that follows a "start_date" segment. No builder in this class writes that
         * segment.
         */
        public static Date getStartDateFromUri(Uri uri){
            return MorpheusContract.getDateFromPathSegments(uri.getPathSegments(), "start_date");
        }

        public static Date getEndDateFromUri(Uri uri){
            return MorpheusContract.getDateFromPathSegments(uri.getPathSegments(), "end_date");
        }


    }
    public static final class CustomerFilterEntry implements  BaseColumns {

        public static final String TABLE_NAME = "customer_filter_table";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_IDENTIFIER = "identifier";
        public static final String CONTENT_TYPE      = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_filter";
        public static final Uri CONTENT_URI         = BASE_CONTENT_URI.buildUpon().appendPath("customer_filter").build();

        public static Uri buildCustomerFilterUri(long filterID) {
            return ContentUris.withAppendedId(CONTENT_URI, filterID);
        }

        /**
         * Produces customer_filter/identifier/{identifier}. The identifier is appended as a path
         * segment, so the Uri builder encodes it.
         */
        public static Uri buildcustomerFilterWithIdentifierUri(String identifier) {
            return CONTENT_URI.buildUpon().appendPath("identifier").appendPath(identifier).build();
        }

        public static Long getCustomerFilterIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Index 1 must be "identifier". The id form customer_filter/{id} returns null.
         */
        public static String getCustomerFilterIdentifierFromUri(Uri uri){
            if (uri.getPathSegments().get(1).equals("identifier")) {
                return uri.getPathSegments().get(2);
            }else{
                return null;
            }
        }

    }
    public static final class CustomerFilterOptionEntry implements BaseColumns {

        public static final String TABLE_NAME        = "customer_filter_option_table";
        public static final String COLUMN_FILTER     = "filter";
        public static final String COLUMN_VALUE      = "value";
        public static final String CONTENT_TYPE      = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_filter_option";
        public static final Uri CONTENT_URI          = BASE_CONTENT_URI.buildUpon().appendPath("customer_filter_option").build();

        public static Uri buildCustomerFilteOptionUri(long customerFilterOptionID) {
            return ContentUris.withAppendedId(CONTENT_URI, customerFilterOptionID);
        }

        public static Uri buildCustomerFilterOptionForFilterUri(long filterID) {
            return CONTENT_URI.buildUpon().appendPath("customer_filter").appendPath(Long.toString(filterID)).build();
        }

        public static Uri buildCustomerFilterOptionForFilterIdentifierUri(String identifier) {
            return CONTENT_URI.buildUpon().appendPath("customer_filter").appendPath("identifier").appendPath(identifier).build();
        }

        public static Long getCustomerFilterOptionIDFromUri(Uri uri){
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * For customer_filter/identifier/{identifier} the segment at index 2 is not numeric, so
         * Long.parseLong throws NumberFormatException. Use getCustomerFilterIdentifierFromUri for
         * that form.
         */
        public static Long getCustomerFilterIDFromUri(Uri uri){
            if (uri.getPathSegments().get(1).equals("customer_filter")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }

        /**
         * Matches customer_filter/identifier/{identifier}. Both literal segments are compared, so
         * the numeric customer_filter/{id} form gives null here.
         */
        public static String getCustomerFilterIdentifierFromUri(Uri uri){
            if (uri.getPathSegments().get(1).equals("customer_filter") && uri.getPathSegments().get(2).equals("identifier")) {
                return uri.getPathSegments().get(3);
            }else{
                return null;
            }
        }

    }
    public static final class DailyCallEntry implements BaseColumns {
        public static final String TABLE_NAME           = "daily_call_table";
        public static final String COLUMN_CALL_ROW_ID   = "call_row_id";
        public static final String COLUMN_CALL_CUSTOMER = "call_customer";
        public static final String COLUMN_CALL_USER     = "call_user";
        public static final String COLUMN_CALL_LOCATION = "call_location";
        public static final String COLUMN_CALL_DATE     = "call_date";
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
         * Produces daily_call/{id}. getDailyCallIDFromUri reads it back with a null key.
         */
        public static Uri buildDailyCallUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        /**
         * Produces daily_call/user/{id}/date/{dateSegment}. getUserIdFromUri reads index 2 and
         * getDateFromUri reads index 4.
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
         * Same prefix as buildDailyCallsForUserOnDateUri, with incomplete/count added. Segments 0
         * to 4 are shared, so the user and date getters work on both.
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
         * Collection URI daily_call/unsubmitted with no id or date.
         */
        public static Uri buildUnsubmittedCallsUri() {
            return CONTENT_URI.buildUpon()
                    .appendPath("unsubmitted")
                    .build();
        }
        /**
         * Start, complete and submit URIs share the layout {id}/{action}/{dateSegment}. The action
         * sits at index 2 and the date at index 3, matching getDateFromUri.
         */
        public static Uri buildStartCallUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("start")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        public static Uri buildCompleteCallUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("complete")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        public static Uri buildSubmitCallUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("submit")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }

        public static Uri buildDailyCallForTaskInstance(Long taskInstanceID){
            return CONTENT_URI.buildUpon()
                    .appendPath("task_instance")
                    .appendPath(Long.toString(taskInstanceID))
                    .build();
        }

        public static Long getDailyCallIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Only URIs starting daily_call/user carry a user id. Others return null.
         */
        public static Long getUserIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("user")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }

        /**
         * Date segments are read as whole seconds and multiplied by 1000 to get the milliseconds
         * Date expects, so a segment of 1700000000 becomes 1700000000000 ms. A user/date URI is
         * checked first, with its date at index 4; the start, complete and submit URIs are checked
         * after, with the date at index 3.
         */
        public static Date getDateFromUri(Uri uri) {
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
         * Reads the id after the "task_instance" segment written by buildDailyCallForTaskInstance.
         */
        public static Long getTaskInstanceFromUri(Uri uri){
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(),"task_instance");
        }


    }
    public static final class DailyCallTaskEntry implements BaseColumns {
        public static final String TABLE_NAME           = "daily_call_task_table";
        public static final String COLUMN_TASK_TITLE    = "task_title";
        public static final String COLUMN_TASK_BEHAVIOUR= "task_behaviour";
        public static final String CONTENT_TYPE         = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/daily_call_task";
        public static final Uri CONTENT_URI             = BASE_CONTENT_URI.buildUpon()
                .appendPath("daily_call_task")
                .build();

        public static Uri buildDailyCallTaskUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        public static Uri buildDailyCallTaskForInstanceUri(Long taskInstanceID){
            return CONTENT_URI.buildUpon()
                    .appendPath("task_instance")
                    .appendPath(Long.toString(taskInstanceID))
                    .build();
        }
        public static Long getDailyCallTaskIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }
        /**
         * Index 1 must be "task_instance"; index 2 then holds a decimal long.
         */
        public static Long getTaskInstanceIdFromUri(Uri uri){
            if (uri.getPathSegments().get(1).equals("task_instance")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }
    }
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

        public static Uri buildDailyCallTaskInstanceUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
        /**
         * Layout is user/{user}/customer/{customer}/date/{dateSegment}. user and customer are
         * unboxed by Long.toString, so a null argument throws NullPointerException.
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
        public static Uri buildDailyCallTaskInstanceForCallUri(Long callID) {
            return CONTENT_URI.buildUpon()
                    .appendPath("call")
                    .appendPath(Long.toString(callID))
                    .build();
        }
        /**
         * Unlike the daily call action URIs, these put a literal "date" before the date segment.
         * The value then sits at index 4, which is what getDateFromUri expects.
         */
        public static Uri buildDailyCallTaskInstanceStartUri(Long id,Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("start")
                    .appendPath("date")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        public static Uri buildDailyCallTaskInstanceReportedUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("reported")
                    .appendPath("date")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        public static Uri buildDailyCallTaskInstanceCompleteUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("complete")
                    .appendPath("date")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }
        /**
         * Collection URI audit/submit with no id, distinct from the per-instance
         * {id}/task_instance_submitted form.
         */
        public static Uri buildUnsubmittedAuditTaskInstances(){
            return CONTENT_URI.buildUpon().appendPath("audit").appendPath("submit").build();
        }
        /**
         * No "date" marker here. The date segment is at index 3 and is read by
         * getSubmittedDateFromUri, not getDateFromUri.
         */
        public static Uri buildTaskInstanceSubmittedUri(Long id, Date date) {
            return CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(id))
                    .appendPath("task_instance_submitted")
                    .appendPath(MorpheusContract.getPathSegmentFromDate(date))
                    .build();
        }

        public static Long getDailyCallTaskInstanceIDFromUri(Uri uri) {
            return MorpheusContract.getLongFromPathSegments(uri.getPathSegments(), null);
        }
        public static Long getUserIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(1).equals("user")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }
        /**
         * Relies on the layout user/{id}/customer/{id}: "customer" at index 3 and its id at index
         * 4.
         */
        public static Long getCustomerIdFromUri(Uri uri) {
            if (uri.getPathSegments().get(3).equals("customer")) {
                return Long.parseLong(uri.getPathSegments().get(4));
            }
            return null;
        }
        /**
         * Two layouts carry a date. The start, reported and complete URIs put "date" at index 3
         * and the seconds value at index 4. The user/customer/date URI puts "date" at index 5 and
         * the value at index 6. The shorter layout is tested first.
         */
        public static Date getDateFromUri(Uri uri) {
            if (uri.getPathSegments().get(3).equals("date")) {
                // The seconds value is multiplied by 1000 for Date, which takes milliseconds.
                return new Date(Long.parseLong(uri.getPathSegments().get(4)) * 1000);
            }else if (uri.getPathSegments().get(5).equals("date")){
                return new Date(Long.parseLong(uri.getPathSegments().get(6))*1000);
            }else{
                return null;
            }
        }
        /**
         * Reads the URI from buildTaskInstanceSubmittedUri:
         * {id}/task_instance_submitted/{seconds}. The seconds value at index 3 is scaled by 1000
         * to milliseconds.
         */
        public static Date getSubmittedDateFromUri(Uri uri) {
            if (uri.getPathSegments().get(2).equals("task_instance_submitted")){
                return new Date(Long.parseLong(uri.getPathSegments().get(3))*1000);
            }else{
                return null;
            }
        }
        /**
         * Matches call/{callID} from buildDailyCallTaskInstanceForCallUri. Other shapes give null.
         */
        public static Long getCallIdFromUri(Uri uri){
            if (uri.getPathSegments().get(1).equals("call")) {
                return Long.parseLong(uri.getPathSegments().get(2));
            }else{
                return null;
            }
        }
    }

}
