package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the table names, column names and content URIs shared by the provider and its callers.
 * Each URI builder has a matching getter that reads values back by fixed path-segment position, so
 * a builder and its getter must change together.
 */
public class MorpheusContract {

    /**
     * Base URI content providers uses to create URIs in the provider
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.zennovel.morpheus.provider");

    /**
     * This entity is used to represent a single question of an audit
     */
    public static final class AuditQuestionEntry implements BaseColumns {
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
            // withAppendedId takes a primitive long, so passing a null questionID throws
            // NullPointerException while unboxing.
            return ContentUris.withAppendedId(CONTENT_URI, questionID);
        }

        /**
         * Builds an URI for the questions of a question group.
         *
         * @param groupID The id of the question group.
         */
        public static Uri buildQuestionsForGroupUri(Long groupID) {
            // Produces the path [audit_question, audit_group, <groupID>]. getGroupIdFromUri reads
            // the id back from index 2.
            return CONTENT_URI.buildUpon().appendPath("audit_group").appendPath(Long.toString(groupID)).build();
        }

        /**
         * Gets the question group id from a URI built for the questions of a group.
         *
         * @param uri The uri to search.
         */
        public static Long getGroupIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Segment 0 is always the table path "audit_question", so the keyword is checked at
            // index 1. A URI with fewer than two segments throws IndexOutOfBoundsException here
            // instead of returning null. A non-numeric segment at index 2 throws
            // NumberFormatException.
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
        public static final String COLUMN_GROUP_AUDIT_ID = "group_audit_id";
        public static final String COLUMN_GROUP_ORDER = "group_order";
        public static final String COLUMN_GROUP_TITLE = "group_title";

        /**
         * The content type string representing the entire table
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/audit_question_group";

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
            return ContentUris.withAppendedId(CONTENT_URI, groupID);
        }

        /**
         * Builds an URI for the question groups of an audit.
         *
         * @param auditID The id of the audit.
         */
        public static Uri buildGroupsForAuditUri(Long auditID) {
            // Produces [audit_question_group, audit, <auditID>], the layout getAuditIdFromUri
            // expects.
            return CONTENT_URI.buildUpon().appendPath("audit").appendPath(Long.toString(auditID)).build();
        }

        /**
         * Gets the audit id from a URI built for the question groups of an audit.
         *
         * @param uri The uri to search.
         */
        public static Long getAuditIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // Same positional rule as getGroupIdFromUri. The keyword must be at index 1 and the id
            // at index 2. A URI shorter than two segments throws.
            if (pathSegments.get(1).equals("audit")) {
                return Long.parseLong(pathSegments.get(2));
            }
            return null;
        }
    }

    public static final class AuditEntry implements BaseColumns {

        /**
         * The audit is compulsory.
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_AUDIT_COMPULSORY = "audit_compulsory";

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
            // Packs three values into one path: the task instance id, a JSON-encoded list of
            // search terms, and a tri-state completion flag.
            String nameArraysString;
            if (nameArray != null) {
                JSONArray array = new JSONArray(nameArray);
                nameArraysString = array.toString();
            } else {
                // A null list is written as the literal segment "null". On the way back, new
                // JSONArray("null") throws JSONException, and getSearchArrayFromUri turns that
                // into null again, so a null list round-trips as null. An empty list is written as
                // "[]" and comes back as an empty list, not null.
                nameArraysString = "null";
            }
            // Encodes the Boolean as a tri-state: null gives "0", false gives "1" and true gives
            // "2". getCompleteFromUri reverses this mapping, so the three codes must stay in step.
            String requiresDoneInteger = "0";
            if (requiresDone != null) {
                if (requiresDone) {
                    requiresDoneInteger = "2";
                } else {
                    requiresDoneInteger = "1";
                }
            }
            // Example: task instance 5, names ["a","b"] and requiresDone true give the segments
            // [audit, task_instance, 5, search_terms, ["a","b"], complete, 2]. appendPath encodes
            // the JSON characters, and getPathSegments decodes them again.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("search_terms").appendPath(nameArraysString).appendPath("complete").appendPath(requiresDoneInteger).build();
        }

        /**
         * Gets the audit id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getAuditIdFromUri(Uri uri) {
            // Reads the id from a single-audit URI built by buildAuditUri.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the task instance id from a URI to get the audits for the given task instance as specified by the task instance id.
         *
         * @param uri The uri to get the task instance from
         */
        public static Long getTaskInstanceIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // For URIs from buildAuditsForTaskInstanceUri, index 1 holds "task_instance" and index
            // 2 holds the id. A shorter URI throws rather than returning null.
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
            // Code 0, or any code other than 1 or 2, maps to null. This matches a null
            // requiresDone passed to the builder.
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
            String arrayString = getStringFromPathSegments(uri.getPathSegments(), "search_terms");
            if (arrayString != null) {
                try {
                    // Any text that is not a JSON array, including the "null" written for a
                    // missing list, lands in the catch and yields null.
                    JSONArray nameArray = new JSONArray(arrayString);
                    ArrayList<String> returnArray = new ArrayList<>();
                    for (int i = 0; i < nameArray.length(); i++) {
                        // Element order follows the JSON array, so the returned list keeps the
                        // order of the list given to the builder.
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
            return ContentUris.withAppendedId(CONTENT_URI, signatureID);
        }

        /**
         * Build a group of signatures for a task instance.
         */
        public static Uri buildTaskSignaturesForTaskInstanceUri(Long taskInstanceID) {
            // Produces [task_instance_signature, task_instance, <id>]. getTaskInstanceIdFromUri
            // reads index 2.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Build a group of signatures for a task instance and a signature type.
         */
        public static Uri buildTaskSignaturesForTaskInstanceAndSignatureTypeUri(Long taskInstanceID, Long signatureTypeID) {
            // Produces [task_instance_signature, task_instance, <taskInstanceID>, signature_type,
            // <signatureTypeID>]. For example, 3 and 9 give index 3 = "signature_type" and index 4
            // = "9".
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("signature_type").appendPath(Long.toString(signatureTypeID)).build();
        }

        /**
         * Build a group of signatures for a Daily Call
         */
        public static Uri buildTaskSignaturesForDailyCallUri(Long dailyCallID) {
            // Produces [task_instance_signature, call, <dailyCallID>]. getDailyCallIdFromUri
            // checks index 1 for "call".
            return CONTENT_URI.buildUpon().appendPath("call").appendPath(Long.toString(dailyCallID)).build();
        }

        /**
         * Gets the id of the daily call signature from a URI already formatted for use in the daily call table.
         *
         * @param uri The URI to search
         */
        public static Long getDailyCallSignatureIdFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the task instance id from a URI to get the signature for the given task instance as specified by the task instance id.
         *
         * @param uri The uri to get the task instance from
         */
        public static Long getTaskInstanceIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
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
            // Needs at least four segments. A URI from buildTaskSignaturesForTaskInstanceUri has
            // only three, so it throws IndexOutOfBoundsException instead of returning null. Only
            // the five-segment form is read here.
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
            // "call" and "task_instance" share index 1, so the value at index 1 alone tells the
            // two signature query shapes apart.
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
            return ContentUris.withAppendedId(CONTENT_URI, typeID);
        }

        /**
         * Builds an URI for the signature type for an audit specified by id.
         *
         * @param auditID The _id for the audit.
         */
        public static Uri buildSignatureTypeForAuditUri(Long auditID) {
            // Produces [signature_type, audit, <auditID>]. getAuditIDUri reads index 2.
            return CONTENT_URI.buildUpon().appendPath("audit").appendPath(Long.toString(auditID)).build();
        }

        /**
         * Builds a URI for getting the signature type for a task instance
         *
         * @param taskInstanceID The id of the task instance
         */
        public static Uri buildSignatureTypeForTaskInstanceUri(Long taskInstanceID) {
            // Produces [signature_type, task_instance, <taskInstanceID>]. getTaskInstanceIDUri
            // reads index 2.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Gets the signature type id from a URI already formatted for use in the signature table.
         *
         * @param uri The URI to search
         */
        public static Long getSignatureTypeIdFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the audit id from a URI to get the signature type for the given audit as specified by the audit id.
         *
         * @param uri The uri to get the audit from
         */
        public static Long getAuditIDUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // "audit" and "task_instance" both sit at index 1, so the keyword at that index
            // decides which lookup the URI is for.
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
            return ContentUris.withAppendedId(CONTENT_URI, signatureTypeToTaskInstanceID);
        }

        /**
         * Gets the id from a URI already formatted as a signatureToTaskInstanceURI
         *
         * @param uri The uri
         */
        public static Long getSignatureTypeToTaskInstanceIdFromUri(Uri uri) {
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
            return ContentUris.withAppendedId(CONTENT_URI, signatureTypeToAuditID);
        }

        /**
         * Gets the id from a URI already formatted as a signatureToAuditURI
         *
         * @param uri The uri
         */
        public static Long getSignatureTypeToAuditIdFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }
    }

    /**
     * This entity links an audit to a task instance and keeps its progress and scores
     */
    public static final class TaskToAuditEntry implements BaseColumns {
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
            return ContentUris.withAppendedId(CONTENT_URI, linkID);
        }

        /**
         * Builds an URI for the links of a task instance.
         *
         * @param taskInstanceID The id of the task instance.
         */
        public static Uri buildTaskToAuditInstance(Long taskInstanceID) {
            // Builds the same path as buildAuditsForTaskInstance, so both methods yield equal URIs
            // for the same id.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Builds an URI for the link between an audit and a task instance.
         *
         * @param auditID        The id of the audit.
         * @param taskInstanceID The id of the task instance.
         */
        public static Uri buildTaskToAuditForAuditAndInstance(Long auditID, Long taskInstanceID) {
            // Produces [task_instance_audit_link, audit, <auditID>, task_instance,
            // <taskInstanceID>]. For example, audit 4 and instance 8 put the instance id at index
            // 4.
            return CONTENT_URI.buildUpon().appendPath("audit").appendPath(Long.toString(auditID)).appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Builds an URI to set the completion time of a link.
         *
         * @param linkID       The id of the link.
         * @param completeDate The date of completion.
         */
        public static Uri buildCompleteTimeForAuditToInstance(Long linkID, Date completeDate) {
            // Produces [task_instance_audit_link, <linkID>, task_instance_completed, <date
            // segment>]. getCompleteDate treats the last segment as whole seconds since the epoch.
            return CONTENT_URI.buildUpon().appendPath(Long.toString(linkID)).appendPath("task_instance_completed").appendPath(getPathSegmentFromDate(completeDate)).build();
        }

        /**
         * Builds an URI for the links of an audit.
         *
         * @param auditID The id of the audit.
         */
        public static Uri buildTaskToAuditForAudit(Long auditID) {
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
            // Produces [task_instance_audit_link, <linkID>, task_instance_score, <score>,
            // task_instance_weight, <weight>]. For example, link 12 with score 7 and weight 10
            // gives index 3 = "7" and index 5 = "10". Integer.toString unboxes, so a null score or
            // weight throws NullPointerException.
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
            // Same shape as the score URI, with "questions" at index 2 and "answered" at index 4.
            // The keyword at index 2 separates the completion, score and question-count URIs for
            // the same link.
            return CONTENT_URI.buildUpon().appendPath(Long.toString(linkID)).appendPath("questions").appendPath(Integer.toString(questionCount)).appendPath("answered").appendPath(Integer.toString(answeredCount)).build();
        }

        /**
         * Builds an URI for the audits of a task instance.
         *
         * @param taskInstanceID The id of the task instance.
         */
        public static Uri buildAuditsForTaskInstance(Long taskInstanceID) {
            // Builds the same path as buildTaskToAuditInstance.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).build();
        }

        /**
         * Gets the link id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getLinkIDFromUri(@Nullable Uri uri) {
            // Calls uri.getPathSegments() without a null check, so a null uri throws despite the
            // @Nullable annotation.
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the audit id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getAuditIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // For URIs from buildTaskToAuditForAudit or buildTaskToAuditForAuditAndInstance, index
            // 1 is "audit" and index 2 is the id.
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
            // The three checks run in order. Each later check reads one index deeper, so the URI
            // must be long enough for every check reached. A three-segment URI such as
            // [task_instance_audit_link, audit, 4] passes the first two checks and then throws at
            // get(3) instead of returning null.
            if (pathSegments.get(1).equals("task_instance")) {
                return Long.parseLong(pathSegments.get(2));
            }
            if (pathSegments.get(2).equals("task_instance")) {
                return Long.parseLong(pathSegments.get(3));
            }
            // Matches the audit-and-instance layout from buildTaskToAuditForAuditAndInstance,
            // where the instance id is at index 4.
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
            // Expects the layout from buildScoreForAuditToInstance. The URI needs at least three
            // segments to reach this check.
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
            // Index 4 exists only in URIs with five or more segments. Shorter URIs throw before
            // the comparison.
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
            if (pathSegments.get(2).equals("task_instance_completed")) {
                // The segment is read as seconds and multiplied into milliseconds, so any
                // sub-second precision is lost. For example, "1500000000" becomes 1500000000000
                // ms. Values above Long.MAX_VALUE / 1000 overflow silently.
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
            // Expects the layout from buildQuestionStatsForAuditToInstance, with the count at
            // index 3.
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
            // The answered count sits at index 5, after the "answered" keyword at index 4.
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
            return ContentUris.withAppendedId(CONTENT_URI, trackingID);
        }

        /**
         * Builds an URI for the tracking of a task instance of a given type.
         *
         * @param taskInstanceID The id of the task instance.
         * @param trackingType   The type of tracking.
         */
        public static Uri buildTrackingForTaskInstanceAndType(Long taskInstanceID, DailyCallTaskTrackingClass.TrackingTypes trackingType) {
            // Stores the tracking type by its string identifier. getTrackingTypeFromUri maps it
            // back through withIdentifier, so the two must agree for every TrackingTypes value.
            return CONTENT_URI.buildUpon().appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("task_instance_tracking_type").appendPath(trackingType.getIdentifier()).build();
        }

        /**
         * Gets the tracking id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getTrackingIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the task instance id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getTaskInstanceIdFromUri(Uri uri) {
            // Unlike the other task instance getters, this one looks the id up by the keyword
            // "task_instance" instead of by a fixed index.
            return getLongFromPathSegments(uri.getPathSegments(), "task_instance");
        }

        /**
         * Gets the tracking type from the URI.
         *
         * @param uri The URI to search.
         */
        public static DailyCallTaskTrackingClass.TrackingTypes getTrackingTypeFromUri(Uri uri) {
            return DailyCallTaskTrackingClass.TrackingTypes.withIdentifier(getStringFromPathSegments(uri.getPathSegments(), "task_instance_tracking_type"));
        }
    }

    /**
     * This entity records when activity on a daily call task instance starts and ends
     */
    public static final class DailyCallTaskInstanceActivityEntry implements BaseColumns {
        public static final String COLUMN_ACTIVITY_ENDED = "activity_completed";
        public static final String COLUMN_ACTIVITY_STARTED = "activity_started";
        public static final String COLUMN_INSTANCE_ID = "task_instance_id";

        /**
         * The content type string representing the entire table
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.zennovel.morpheus.provider/daily_call_task_instance_activity";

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
            return ContentUris.withAppendedId(CONTENT_URI, activityID);
        }

        /**
         * Builds an URI to start an activity for a task instance at the given date.
         *
         * @param taskInstanceID The id of the task instance.
         * @param startDate      The date the activity started.
         */
        public static Uri buildStartActivityUri(Long taskInstanceID, Date startDate) {
            // Produces [daily_call_task_instance_activity, new, task_instance, <id>, date, <date
            // segment>]. "new" or "close" at index 1 selects the operation, while the rest of the
            // layout is shared.
            return CONTENT_URI.buildUpon().appendPath("new").appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("date").appendPath(getPathSegmentFromDate(startDate)).build();
        }

        /**
         * Builds an URI to close the activity of a task instance at the given date.
         *
         * @param taskInstanceID The id of the task instance.
         * @param endDate        The date the activity ended.
         */
        public static Uri buildCloseActivity(Long taskInstanceID, Date endDate) {
            // Same layout as buildStartActivityUri with "close" at index 1, so the same getters
            // read both.
            return CONTENT_URI.buildUpon().appendPath("close").appendPath("task_instance").appendPath(Long.toString(taskInstanceID)).appendPath("date").appendPath(getPathSegmentFromDate(endDate)).build();
        }

        /**
         * Gets the activity id from the URI.
         *
         * @param uri The URI to search.
         */
        public static Long getActivityIDFromUri(Uri uri) {
            return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        /**
         * Gets the task instance id from a start or close URI.
         *
         * @param uri The URI to search.
         */
        public static Long getInstanceIdFromUri(Uri uri) {
            List<String> pathSegments = uri.getPathSegments();
            // The id is at index 3 because the operation keyword occupies index 1. A URI from
            // buildTaskActivityUri has only two segments and throws here.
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
            if (pathSegments.get(4).equals("date")) {
                // Like getCompleteDate, this reads whole seconds and multiplies by 1000 to get
                // milliseconds.
                return new Date(Long.parseLong(pathSegments.get(5)) * 1000L);
            }
            return null;
        }
    }

}
