package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;
import com.zennovel.morpheus.utility.DateUtility;
import java.util.ArrayList;
import java.util.Date;

public class MorpheusContentProvider extends ContentProvider {
    private SQLiteDatabase db;

    // Returns the customer locations for the task instance's daily call
    private Cursor getCustomerLocationsForTaskInstance(Uri uri) {
        // A missing instance id in the URI is treated as a caller error and throws instead of
        // returning an empty cursor.
        Long instanceId = MorpheusContract.CustomerLocationEntry.getInstanceIDFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getCustomerLocationsForTaskInstance");
        }

        // Both halves of the UNION ALL must list the same columns in the same order, because
        // SQLite matches union columns by position, not by alias. Adding a column to one half
        // means adding it at the same position in the other.
        String query = "SELECT customer_location_table._id AS _id," +
                "0 AS customer_location_new," +
                "customer_location_table.customer_location_customer_id AS customer_location_customer_id," +
                "0 AS customer_location_customer_new," +
                "customer_location_table.customer_location_description AS customer_location_description," +
                "customer_location_table.customer_location_address_1 AS customer_location_address_1," +
                "customer_location_table.customer_location_address_2 AS customer_location_address_2," +
                "customer_location_table.customer_location_city AS customer_location_city," +
                "customer_location_table.customer_location_country_id AS customer_location_country_id," +
                "customer_location_table.customer_location_zip AS customer_location_zip," +
                "customer_location_table.customer_location_latitude AS customer_location_latitude," +
                "customer_location_table.customer_location_longitude AS customer_location_longitude," +
                "customer_location_table.customer_location_billing AS customer_location_billing," +
                "customer_location_table.customer_location_shipping AS customer_location_shipping" +
                " FROM customer_location_table" +
                " WHERE (customer_location_customer_id IN (" +
                "SELECT call_customer" +
                " FROM daily_call_table" +
                " WHERE _id = (" +
                "SELECT instance_call_id" +
                " FROM daily_call_task_instance_table" +
                " WHERE (_id = ?))))" +

                " UNION ALL SELECT " +

                "new_customer_location_table._id AS _id," +
                "0 AS customer_location_new," +
                "new_customer_location_table.customer_location_customer_id AS customer_location_customer_id," +
                "new_customer_location_table.customer_location_customer_new AS customer_location_customer_new," +
                "new_customer_location_table.customer_location_description AS customer_location_description," +
                "new_customer_location_table.customer_location_address_1 AS customer_location_address_1," +
                "new_customer_location_table.customer_location_address_2 AS customer_location_address_2," +
                "new_customer_location_table.customer_location_city AS customer_location_city," +
                "new_customer_location_table.customer_location_country_id AS customer_location_country_id," +
                "new_customer_location_table.customer_location_zip AS customer_location_zip," +
                "new_customer_location_table.customer_location_latitude AS customer_location_latitude," +
                "new_customer_location_table.customer_location_longitude AS customer_location_longitude," +
                "new_customer_location_table.customer_location_billing AS customer_location_billing," +
                "new_customer_location_table.customer_location_shipping AS customer_location_shipping" +
                " FROM new_customer_location_table" +
                " WHERE (customer_location_customer_id IN (" +
                "SELECT call_customer" +
                " FROM daily_call_table" +
                " WHERE _id = (" +
                "SELECT instance_call_id" +
                " FROM daily_call_task_instance_table" +
                " WHERE (_id = ?)))) AND (" +
                "customer_location_customer_new = 0)";

        // The instance id is bound twice because each half of the union has its own "?"
        // placeholder, filled left to right. Dropping one argument leaves the second subquery with
        // nothing to compare against.
        return db.rawQuery(query, new String[]{Long.toString(instanceId), Long.toString(instanceId)});
    }

    // Returns the daily calls for the user on date
    private Cursor getDailyCallsForUserOnDate(Uri uri, String[] projection, String sortOrder) {
        Long userId = MorpheusContract.DailyCallEntry.getUserIdFromUri(uri);
        Date onDate = MorpheusContract.DailyCallEntry.getDateFromUri(uri);

        if ((userId == null) || (onDate == null)) {
            throw new RuntimeException("No userId/date for getDailyCallsForUserOnDate");
        }

        // Only calls whose customer still exists in customer_table are returned. A call pointing
        // at a removed customer is hidden here, but it is still counted by the incomplete-count
        // query below.
        return db.query("daily_call_table",
                projection,
                "(call_user = ?)" +
                        " AND (call_date = ?)" +
                        " AND (call_customer IN (" +
                            "SELECT _id" +
                            " FROM customer_table))",
                new String[]{
                        Long.toString(userId),
                        Long.toString(DateUtility.startOfDay(onDate).getTime() / 1000L)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the count of incomplete daily calls for user on date
    private Cursor getIncompleteDailyCallCountForUserOnDate(Uri uri) {
        Long userId = MorpheusContract.DailyCallEntry.getUserIdFromUri(uri);
        Date onDate = MorpheusContract.DailyCallEntry.getDateFromUri(uri);

        if ((userId == null) || (onDate == null)) {
            throw new RuntimeException("No userId/date for getIncompleteDailyCallCountForUserOnDate");
        }

        // Always returns a single row with one "count" column, which is 0 when nothing matches.
        // The caller's projection and sort order are ignored.
        String[] columns = {"COUNT(*) AS count"};
        return db.query("daily_call_table",
                columns,
                "(call_user = ?)" +
                        " AND (call_date = ?)" +
                        " AND (call_completed IS NULL)",
                new String[] {
                        Long.toString(userId),
                        Long.toString(DateUtility.startOfDay(onDate).getTime() / 1000L)
                },
                null,
                null,
                null
        );
    }

    // Returns the completed but unsubmitted daily calls
    private Cursor getUnsubmittedDailyCalls(String[] projection, String sortOrder) {
        return db.query("daily_call_table",
                projection,
                "(call_completed NOT NULL) AND " +
                        "(call_submitted IS NULL)",
                null,
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call for the instance
    private Cursor getDailyCallForTaskInstance(Uri uri) {
        Long instanceId = MorpheusContract.DailyCallEntry.getTaskInstanceFromUri(uri);

        // Unlike the other lookups, a missing instance id returns null instead of throwing, so
        // callers must handle a null cursor.
        if (instanceId == null) {
            return null;
        }

        // A null column list returns every column of the daily call. At most one call matches,
        // because the subquery compares a single instance row by _id.
        return db.query("daily_call_table",
                null,
                "_id = (" +
                        "SELECT instance_call_id" +
                        " FROM daily_call_task_instance_table" +
                        " WHERE (_id = ?))",
                new String[]{
                        Long.toString(instanceId),
                },
                null,
                null,
                null
        );
    }

    // Returns the daily call task for the instance
    private Cursor getDailyCallTaskForInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceId = MorpheusContract.DailyCallTaskEntry.getTaskInstanceIdFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getDailyCallTaskForInstance");
        }

        // The task is reached through the instance's instance_task_id. If the instance does not
        // exist, the result is empty rather than an error.
        return db.query("daily_call_task_table",
                projection,
                "(_id IN (" +
                        "SELECT instance_task_id" +
                        " FROM daily_call_task_instance_table" +
                        " WHERE (_id = ?)" +
                        "))",
                new String[]{
                        Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instances for user/customer on date
    private Cursor getDailyCallTaskInstanceForUserCustomerDate(Uri uri, String[] projection, String sortOrder) {
        Long userId = MorpheusContract.DailyCallTaskInstanceEntry.getUserIdFromUri(uri);
        Long customerId = MorpheusContract.DailyCallTaskInstanceEntry.getCustomerIdFromUri(uri);
        Date onDate = MorpheusContract.DailyCallTaskInstanceEntry.getDateFromUri(uri);

        if ((userId == null) || (customerId == null) || (onDate == null)) {
            throw new RuntimeException("No userId/customerId/onDate for getDailyCallTaskInstanceForUserCustomerDate");
        }

        // Uses the same start-of-day seconds key as the daily call queries, so task instances line
        // up with the calls returned for that date.
        long onDateNumeric = DateUtility.startOfDay(onDate).getTime() / 1000L;

        // An instance is selected through its parent call, so all three of user, customer and date
        // must match the same daily call row.
        return db.query("daily_call_task_instance_table",
                projection,
                "(instance_call_id IN (" +
                        "SELECT _id" +
                        " FROM daily_call_table" +
                        " WHERE (call_user = ?)" +
                        " AND (call_customer = ?)" +
                        " AND (call_date = ?)" +
                        "))",
                new String[]{
                        Long.toString(userId),
                        Long.toString(customerId),
                        Long.toString(onDateNumeric)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instances for the given call
    private Cursor getDailyCallTaskInstanceForCall(Uri uri, String[] projection, String sortOrder) {
        Long callId = MorpheusContract.DailyCallTaskInstanceEntry.getCallIdFromUri(uri);

        if (callId == null) {
            throw new RuntimeException("No callId for getDailyCallTaskInstanceForCall");
        }

        return db.query("daily_call_task_instance_table",
                projection,
                "(instance_call_id = ?)",
                new String[]{
                    Long.toString(callId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instance to audit id pairs for instance
    private Cursor getDailyCallTaskInstanceToAuditForInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceId = MorpheusContract.TaskToAuditEntry.getInstanceIdFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getDailyCallTaskInstanceToAuditForInstance");
        }

        // Returns every audit link row for the instance. The same query appears again under the
        // task-instance variant.
        return db.query("audit_to_task_table",
                projection,
                "(task_instance_id = ?)",
                new String[]{
                    Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instance to audit id pairs for audit instance for call
    private Cursor getDailyCallTaskInstanceToAuditForAuditInstanceForCall(Uri uri, String[] projection, String sortOrder) {
        Long auditId = MorpheusContract.TaskToAuditEntry.getAuditIdFromUri(uri);
        Long instanceId = MorpheusContract.TaskToAuditEntry.getInstanceIdFromUri(uri);

        if ((auditId == null) || (instanceId == null)) {
            throw new RuntimeException("No auditId/instanceId for getDailyCallTaskInstanceToAuditForAuditInstanceForCall");
        }

        // Narrows the links to one audit within one instance. Normally this gives at most one row,
        // but nothing here enforces that.
        return db.query("audit_to_task_table",
                projection,
                "(audit_id = ?)" +
                " AND (task_instance_id = ?)",
                new String[]{
                    Long.toString(auditId),
                    Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the daily call task instance to audit id pairs for instance
    private Cursor getDailyCallTaskInstanceToAuditForTaskInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceId = MorpheusContract.TaskToAuditEntry.getInstanceIdFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getDailyCallTaskInstanceToAuditForTaskInstance");
        }

        return db.query("audit_to_task_table",
                projection,
                "(task_instance_id = ?)",
                new String[]{
                        Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the signature types for an audit
    private Cursor getSignatureTypesForAudit(Uri uri, String[] projection, String sortOrder) {
        Long auditId = MorpheusContract.SignatureTypeEntry.getAuditIDUri(uri);

        if (auditId == null) {
            throw new RuntimeException("No auditID for getSignatureTypesForAudit");
        }

        // Signature types are linked to audits through signature_type_to_audit_table, so a type
        // linked more than once still appears only once because of IN.
        return db.query("signature_type_table",
                projection,
                "(_id IN (" +
                        "SELECT signature_type_id" +
                        " FROM signature_type_to_audit_table" +
                        " WHERE ( audit_id = ?)" +
                        "))",
                new String[]{
                        Long.toString(auditId)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the signature types for a daily call task instance
    private Cursor getSignatureTypesForTaskInstance(Uri uri, String[] projection, String sortOrder) {
        Long taskInstanceID = MorpheusContract.SignatureTypeEntry.getTaskInstanceIDUri(uri);

        if (taskInstanceID == null) {
            throw new RuntimeException("No taskInstanceID for getSignatureTypesForTaskInstance");
        }

        // Works the same way as the audit lookup, but goes through the task-instance link table.
        return db.query("signature_type_table",
                projection,
                "(_id IN (" +
                        "SELECT signature_type_id" +
                        " FROM signature_type_to_task_instance_table" +
                        " WHERE ( task_instance_id = ?)" +
                        "))",
                new String[]{
                        Long.toString(taskInstanceID)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the signatures for a daily call task instance
    private Cursor getSignaturesForTaskInstance(Uri uri, String[] projection, String sortOrder) {
        Long taskInstanceID = MorpheusContract.TaskInstanceSignatureEntry.getTaskInstanceIdFromUri(uri);

        if (taskInstanceID == null) {
            throw new RuntimeException("No taskInstanceID for getSignaturesForTaskInstance");
        }

        return db.query("daily_call_task_instance_signature_table",
                projection,
                "(signature_task_instance_id = ?)",
                new String[]{
                        Long.toString(taskInstanceID)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the signatures for a daily call task instance and signature type
    private Cursor getSignaturesForTaskInstanceAndType(Uri uri, String[] projection, String sortOrder) {
        Long taskInstanceID = MorpheusContract.TaskInstanceSignatureEntry.getTaskInstanceIdFromUri(uri);
        Long taskSignatureTypeID = MorpheusContract.TaskInstanceSignatureEntry.getSignatureTypeIdFromUri(uri);

        if ((taskInstanceID == null) || (taskSignatureTypeID == null)) {
            throw new RuntimeException("No taskInstanceID/taskSignatureTypeID for getSignaturesForTaskInstanceAndType");
        }

        return db.query("daily_call_task_instance_signature_table",
                projection,
                "(signature_task_instance_id = ?)" +
                " AND (signature_type_id = ?)",
                new String[]{
                        Long.toString(taskInstanceID),
                        Long.toString(taskSignatureTypeID)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the task signatures for a daily call
    private Cursor getTaskSignaturesForDailyCall(Uri uri, String[] projection, String sortOrder) {
        Long dailyCallID = MorpheusContract.TaskInstanceSignatureEntry.getDailyCallIdFromUri(uri);

        if (dailyCallID == null) {
            throw new RuntimeException("No dailyCallID for getTaskSignaturesForDailyCall");
        }

        // Signatures are linked to task instances, so the call's signatures are gathered from
        // every instance that belongs to the call.
        return db.query("daily_call_task_instance_signature_table",
                projection,
                "(signature_task_instance_id IN (" +
                    "SELECT _id FROM daily_call_task_instance_table" +
                    " WHERE (instance_call_id = ?)))",
                new String[] {
                        Long.toString(dailyCallID)
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the tracking information for a daily call task instance of the given type
    private Cursor getInstanceTrackingForInstanceAndType(Uri uri, String[] projection, String sortOrder) {
        Long taskInstanceID = MorpheusContract.DailyCallTaskTrackingEntry.getTaskInstanceIdFromUri(uri);
        DailyCallTaskTrackingClass.TrackingTypes type = MorpheusContract.DailyCallTaskTrackingEntry.getTrackingTypeFromUri(uri);

        if ((taskInstanceID == null) || (type == null)) {
            throw new RuntimeException("No instanceID/type for getInstanceTrackingForInstanceAndType");
        }

        return db.query("daily_call_task_instance_tracking_table",
                projection,
                "(task_instance_id = ?)" +
                " AND (task_tracking_type = ?)",
                new String[]{
                        Long.toString(taskInstanceID),
                        type.getIdentifier()
                },
                null,
                null,
                sortOrder
        );
    }

    // Returns the audit with the given id
    private Cursor getAuditWithId(Uri uri, String[] projection, String sortOrder) {
        Long auditId = MorpheusContract.AuditEntry.getAuditIdFromUri(uri);

        if (auditId == null) {
            throw new RuntimeException("No auditId for getAuditWithId");
        }

        return db.query("audit_table",
            projection,
            "(_id = ?)",
            new String[]{
                Long.toString(auditId)
            },
            null,
            null,
            sortOrder
        );
    }

    // Returns the audits for a daily call task instance, optionally filtered by completion and name search terms
    private Cursor getAuditsForTaskInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceID = MorpheusContract.AuditEntry.getTaskInstanceIdFromUri(uri);
        Boolean complete = MorpheusContract.AuditEntry.getCompleteFromUri(uri);
        ArrayList<String> searchTerms = MorpheusContract.AuditEntry.getSearchArrayFromUri(uri);

        // When completion is null, no completion filter is added and both finished and unfinished
        // audits are returned.
        String whereClauseCompletion = "";

        if (complete != null) {
            // complete=true keeps audits with audit_completed set, and complete=false keeps those
            // where it is NULL.
            whereClauseCompletion = " AND (audit_completed IS" +
                (complete ? " NOT" : "") + " NULL)";
        }

        // The completion filter sits inside the subquery over audit_to_task_table. It therefore
        // tests audit_completed from that link table, not from audit_table.
        String where = "(_id IN (" +
                        "SELECT audit_id" +
                        " FROM audit_to_task_table" +
                        " WHERE (task_instance_id = ?)" +
                        whereClauseCompletion +
                        "))";

        if (searchTerms != null) {
            // Build up some elements for a where clause based on search terms

            ArrayList<String> searchTermClauses = new ArrayList<String>();

            // Every term must appear somewhere in audit_name, because the term clauses are joined
            // with AND. Embedded single quotes are doubled so they stay inside the SQL literal.
            for (String searchTerm : searchTerms) {
                searchTermClauses.add(
                    "(audit_name" +
                        " LIKE '%" + searchTerm.replace("'", "''") + "%')"
                );
            }

            // An empty search list adds no condition, so it behaves the same as having no search
            // terms.
            if (searchTermClauses.size() > 0) {
                where += " AND (" + TextUtils.join(" AND ", searchTermClauses) + ")";
            }
        }

        if (instanceID == null) {
            throw new RuntimeException("No instanceId for getAuditsForTaskInstance");
        }

        // The single bound argument fills the only "?", which sits in the instance subquery. The
        // search and completion pieces are inlined into the text and need no arguments.
        return db.query("audit_table",
            projection,
            where,
            new String[]{
                Long.toString(instanceID)
            },
            null,
            null,
            sortOrder
        );
    }

    // Returns completed but unsubmitted audit task instances
    private Cursor getAuditTaskInstancesToSubmit(String[] projection, String sortOrder) {
        return db.query("daily_call_task_instance_table",
            projection,
            "(instance_completed NOT NULL)" +
                    " AND (instance_submitted IS NULL)" +
                    " AND (instance_task_id" +
                    " IN (SELECT _id" +
                    " FROM daily_call_task_table" +
                    " WHERE (task_behaviour = " +
                    DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT.getInt() + ")" +
                    "))",
            null,
            null,
            null,
            sortOrder
        );
    }

    // Returns the groups for an audit
    private Cursor getAuditGroupsForAudit(Uri uri, String[] projection) {
        Long auditId = MorpheusContract.AuditQuestionGroupEntry.getAuditIdFromUri(uri);

        if (auditId == null) {
            throw new RuntimeException("No auditId for getAuditGroupsForAudit");
        }

        // Groups always come back in group_order, because this method takes no caller sort order.
        return db.query("audit_question_group_table",
            projection,
            "(group_audit_id = ?)",
            new String[]{
                    Long.toString(auditId)
            },
            null,
            null,
            "group_order ASC"
        );
    }

    // Returns the questions for a group
    private Cursor getAuditQuestionsForGroup(Uri uri, String[] projection) {
        Long groupId = MorpheusContract.AuditQuestionEntry.getGroupIdFromUri(uri);

        if (groupId == null) {
            throw new RuntimeException("No groupId for getAuditQuestionsForGroup");
        }

        // Questions are always ordered by question_order within their group, whatever order the
        // caller wants.
        return db.query("audit_question_table",
            projection,
            "(question_group_id = ?)",
            new String[]{
                    Long.toString(groupId)
            },
            null, // don't group the rows
            null, // don't filter by row groups
            "question_order ASC"
        );
    }

    // Returns the options for a question
    private Cursor getAuditQuestionOptionsForQuestion(Uri uri, String[] projection, String sortOrder) {
        Long questionId = MorpheusContract.AuditQuestionOptionEntry.getQuestionIdFromUri(uri);

        if (questionId == null) {
            throw new RuntimeException("No questionId for getAuditQuestionOptionsForQuestion");
        }

        return db.query("audit_question_option_table",
                projection,
                "(option_question_id = ?)",
                new String[]{
                        Long.toString(questionId)
                },
                null, // don't group the rows
                null, // don't filter by row groups
                sortOrder
        );
    }

    // Returns the audit question insights that need to be downloaded
    private Cursor getAuditQuestionInsightsForDownload(String[] projection, String sortOrder) {
        // Insights without a file URL are the ones still waiting to be downloaded. Once a URL is
        // stored, the row leaves this list.
        String where = "(insight_file_url IS NULL)";

        return db.query("audit_question_insight_table",
                projection,
                where,
                null,
                null, // don't group the rows
                null, // don't filter by row groups
                sortOrder
        );
    }

    // Returns the insights for a question
    private Cursor getAuditQuestionInsightsForQuestion(Uri uri, String[] projection, String sortOrder) {
        Long questionId = MorpheusContract.AuditQuestionInsightEntry.getQuestionIdFromUri(uri);

        if (questionId == null) {
            throw new RuntimeException("No questionId for getAuditQuestionInsightsForQuestion");
        }

        return db.query("audit_question_insight_table",
                projection,
                "(insight_question_id = ?)",
                new String[]{
                        Long.toString(questionId)
                },
                null, // don't group the rows
                null, // don't filter by row groups
                sortOrder
        );
    }

    // Returns the audit answer with the given id
    private Cursor getAuditAnswerWithId(Uri uri, String[] projection, String sortOrder) {
        Long answerId = MorpheusContract.AuditAnswerEntry.getAnswerIdFromUri(uri);

        if (answerId == null) {
            throw new RuntimeException("No answerId for getAuditAnswerWithId");
        }

        return db.query("audit_answer_table",
                projection,
                "(_id = ?)",
                new String[]{
                        Long.toString(answerId)
                },
                null,
                null,
                sortOrder
        );
    }

    /**
     * Finds the answer to one question within one task instance. It joins through
     * audit_to_task_table because answers reference the audit-to-instance link, not the instance
     * directly.
     */
    private Cursor getAnswerForAuditQuestionAndInstance(Uri uri, String[] projection, String sortOrder) {
        Long questionId = MorpheusContract.AuditAnswerEntry.getQuestionIdFromUri(uri);
        Long instanceId = MorpheusContract.AuditAnswerEntry.getInstanceIdFromUri(uri);

        if ((questionId == null) || (instanceId == null)) {
            throw new RuntimeException("No questionId/instanceId for getAnswerForAuditQuestionAndInstance");
        }

        return db.query("audit_answer_table",
                projection,
                "(answer_question_id = ?)" +
                        " AND (answer_task_to_instance_id IN (" +
                        "SELECT _id" +
                        " FROM audit_to_task_table" +
                        " WHERE (task_instance_id = ?)" +
                        "))",
                new String[]{
                        Long.toString(questionId),
                        Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    /**
     * Returns every answer across all audits linked to the instance.
     */
    private Cursor getAnswerForInstance(Uri uri, String[] projection, String sortOrder) {
        Long instanceId = MorpheusContract.AuditAnswerEntry.getInstanceIdFromUri(uri);

        if (instanceId == null) {
            throw new RuntimeException("No instanceId for getAnswerForInstance");
        }

        return db.query("audit_answer_table",
                projection,
                "(answer_task_to_instance_id IN (" +
                "SELECT _id" +
                " FROM audit_to_task_table" +
                " WHERE (task_instance_id = ?)" +
                "))",
                new String[]{
                        Long.toString(instanceId)
                },
                null,
                null,
                sortOrder
        );
    }

    /**
     * Returns the answers for a single audit-to-instance link row.
     */
    private Cursor getAnswerForAuditToInstance(Uri uri, String[] projection, String sortOrder) {
        Long auditToInstanceId = MorpheusContract.AuditAnswerEntry.getAuditToInstanceIdFromUri(uri);

        if (auditToInstanceId == null) {
            throw new RuntimeException("No auditToInstanceId for getAnswerForAuditToInstance");
        }

        return db.query("audit_answer_table",
                projection,
                "(answer_task_to_instance_id = ?)",
                new String[]{
                        Long.toString(auditToInstanceId)
                },
                null,
                null,
                sortOrder
        );
    }
}
