/*
 * Calls the audit endpoints through HTTPUtility. An instance fetches audits one at a time, parsing
 * each response into an audit with its groups, questions, options and insight files, and appends
 * it to auditList, or, when rejected, appends the requested ID to auditFailedList; repeated
 * getAudit calls accumulate in both lists. The static methods need no instance: getAnswers reads
 * the previous answers for an audit at a store, sendAnswers and sendFreeStockAnswers post answer
 * JSON and report success as a Boolean, and downloadAuditInsight streams one insight file to local
 * storage using Basic authentication. Rejections and JSON failures in getAudit are also recorded
 * through ApplicationErrorClass.writeApplicationError.
 */
package com.zennovel.morpheus.data.morpheus_api.audits;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionGroupClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionInsightClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionOptionClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;
import com.zennovel.morpheus.utility.FilesUtility;
import com.zennovel.morpheus.utility.LogUtility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditCollector {

    private static final String LOG_TAG = "AuditCollector";
    /**
     * Passed to every HTTP request and error write made by getAudit.
     */
    private final Context mContext;

    /**
     * Grows by one audit per accepted getAudit call; this class only appends to it.
     */
    public final ArrayList<AuditClass> auditList;
    /**
     * Stays null until the first rejection, so code reading it must check for null first.
     */
    public ArrayList<Long> auditFailedList = null;

    public AuditCollector(Context context) {
        mContext = context;
        // The failed list is left null here and created lazily in getAudit.
        auditList = new ArrayList<>();
    }

    /**
     * Class Used to Store Information About Last Answers
     */
    public static class AnswerResponseClass {
        /**
         * Filled by getAnswers, each of date, comment and score being null when the server omits
         * it or sends null; answers is a JSONArray in every instance getAnswers returns.
         */
        public final Date answeredDate;
        public final String answersComment;
        public final Integer answersScore;
        public final JSONArray answers;

        public AnswerResponseClass(Date lastAnswersDate, String lastAnswersComment,
                                   Integer lastAnswersScore, JSONArray lastAnswers) {
            answeredDate = lastAnswersDate;
            answersComment = lastAnswersComment;
            answersScore = lastAnswersScore;
            answers = lastAnswers;
        }
    }

    /**
     * Fetch Audit from Server
     * @param auditID Audit To Collect
     * @throws IOException
     * @throws JSONException
     */
    public void getAudit(Long auditID, UserClass mUser) throws IOException, JSONException {

        // Submit Params
        List<Pair<String, String>> params = new ArrayList<>();
        // Long.toString(long) unboxes auditID, so a null ID throws NullPointerException before any
        // request.
        params.add(new Pair<>("audit_id", Long.toString(auditID)));

        // Submit Request
        JSONObject response = HTTPUtility.HTTPMorpheusGet(
                mUser,
                "audit/fetch",
                params, mContext
        );

        // Log
        LogUtility.dev(LOG_TAG, "Collecting Audit " + auditID);

        // The try only records an application error for a JSONException and rethrows it;
        // IOExceptions from the request above propagate with no record. A non-success status adds
        // nothing to either list and writes no error.
        try {
            // On Success
            if (response.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {

                // Export Audit Properties
                JSONObject questionGroups = response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);

                // Generate Basic Audit Properties
                AuditClass thisAudit = new AuditClass(questionGroups);

                // Parse Groups
                JSONArray auditGroupsJSON = questionGroups.getJSONArray("question_groups");
                // A fresh list is assigned here, so groups from the AuditClass constructor are
                // replaced by the ones parsed below.
                thisAudit.auditGroups = new ArrayList<>();

                for (int i = 0; i < auditGroupsJSON.length(); i++) {
                    // Export group
                    JSONObject groupJSON = auditGroupsJSON.getJSONObject(i);
                    // groupAuditID copies the audit ID before any rejection can set it to null.
                    AuditQuestionGroupClass thisGroup = new AuditQuestionGroupClass(groupJSON);
                    thisGroup.groupAuditID = thisAudit.auditID;

                    // Setup Questions
                    thisGroup.groupQuestions = new ArrayList<>();

                    // Fetch Questions JSON Array
                    JSONArray questionsJSON = groupJSON.getJSONArray("questions");

                    // Loop for Questions
                    for (int j = 0; j < questionsJSON.length(); j++) {
                        // Export Question
                        JSONObject questionJSON = questionsJSON.getJSONObject(j);
                        AuditQuestionClass thisQuestion = new AuditQuestionClass(questionJSON);
                        // Each question is tied to its group by the group's ID.
                        thisQuestion.questionGroup = thisGroup.groupID;

                        // Assert Not Failed Assertion
                        Boolean assertOK = thisQuestion.questionType != AuditQuestionClass.QUESTION_TYPE_UNKNOWN && thisQuestion.questionID != null;

                        // A question passes only with a known type and a non-null ID; one failing
                        // question rejects the whole audit, not just that question.
                        if (assertOK) {
                            // Parse Options List
                            if (questionJSON.has("multiple_choice_options")) {
                                JSONArray optionsJSON = questionJSON.getJSONArray("multiple_choice_options");
                                // An empty array leaves questionOptions as the AuditQuestionClass
                                // constructor set it; the insights block below behaves the same
                                // way.
                                if (optionsJSON.length() > 0) {
                                    // Transpose Options
                                    thisQuestion.questionOptions = new ArrayList<>();
                                    for (int k = 0; k < optionsJSON.length(); k++) {
                                        // Export Option
                                        JSONObject optionJSON = optionsJSON.getJSONObject(k);
                                        AuditQuestionOptionClass thisOption = new AuditQuestionOptionClass(optionJSON);
                                        // Options get the parent question's ID; insights below get
                                        // no such link.
                                        thisOption.optionQuestionID = thisQuestion.questionID;
                                        thisQuestion.questionOptions.add(thisOption);
                                    }
                                }
                            }

                            // Parse Multimedia
                            if (questionJSON.has("insight_files")) {
                                JSONArray insightsJSON = questionJSON.getJSONArray("insight_files");
                                if (insightsJSON.length() > 0) {
                                    // Transpose Insights
                                    thisQuestion.questionInsights = new ArrayList<>();
                                    for (int k = 0; k < insightsJSON.length(); k++) {
                                        // Export Insight
                                        JSONObject insightJSON = insightsJSON.getJSONObject(k);
                                        AuditQuestionInsightClass thisInsight = new AuditQuestionInsightClass(insightJSON);
                                        thisQuestion.questionInsights.add(thisInsight);
                                    }
                                }
                            }

                            // Add Question to Group
                            thisGroup.groupQuestions.add(thisQuestion);
                        } else {
                            // Reject Audit with Error Code
                            thisAudit.auditID = null;

                            // Get Identifiers
                            long auditIdentifier = questionJSON.getLong("id");

                            // Get Error
                            if (thisQuestion.questionType == AuditQuestionClass.QUESTION_TYPE_UNKNOWN) {
                                // The message depends on the cause: unknown type first, otherwise
                                // the ID was null and hasValidActions picks between the
                                // dependent-action and format messages. If the question JSON has
                                // no usable "id", the getLong above throws instead and the
                                // JSONException handler records the audit. After any of these,
                                // auditID is null, which ends both loops.
                                ApplicationErrorClass.writeApplicationError(
                                        8193, new Date(),
                                        "Audit Collector->getAudit",
                                        "Rejected Audit " + auditID + " question ID " + auditIdentifier +
                                                " with unknown question type.",
                                        mContext
                                );
                            } else if (!thisQuestion.hasValidActions()) {
                                ApplicationErrorClass.writeApplicationError(
                                        8193, new Date(),
                                        "Audit Collector->getAudit",
                                        "Rejected Audit " + auditID + " question ID " + auditIdentifier +
                                                " with illegal dependent question action.",
                                        mContext
                                );
                            } else {
                                ApplicationErrorClass.writeApplicationError(
                                        8193, new Date(),
                                        "Audit Collector->getAudit",
                                        "Rejected Audit " + auditID + " question ID " + auditIdentifier +
                                                " with illegal format.",
                                        mContext
                                );
                            }
                        }

                        // Break Out Of Loop on rejection
                        if (thisAudit.auditID == null) break;
                    }

                    // Check again for rejection
                    if (thisAudit.auditID == null) break;

                    // Add group if has questions
                    if (thisGroup.groupQuestions.size() > 0)
                        thisAudit.auditGroups.add(thisGroup);
                }

                // Assert Not Failed Assertion
                Boolean assertHasContent = thisAudit.auditGroups.size() > 0;

                // Add audit if has questions
                if (!assertHasContent || (thisAudit.auditID == null)) {

                    // Reached for a rejected question or when every group ended up empty; for
                    // example an audit whose groups all have zero questions lands here with its ID
                    // intact.
                    Log.e(LOG_TAG, "Got Audit With No Content, or illegal audit");

                    // Log Error
                    if (auditFailedList == null) auditFailedList = new ArrayList<>();
                    // The requested auditID is recorded because thisAudit.auditID may already be
                    // null.
                    auditFailedList.add(auditID);

                    // Log Application Error
                    ApplicationErrorClass.writeApplicationError(
                            8193, new Date(),
                            "Audit Collector->getAudit",
                            "Rejected Audit " + auditID +
                                    " with illegal or no content",
                            mContext
                    );

                } else {
                    // Only audits with at least one non-empty group and no rejected question are
                    // kept.
                    auditList.add(thisAudit);
                }
            }
        } catch (JSONException e) {

            // Log Application Error
            ApplicationErrorClass.writeApplicationError(
                    8193, new Date(),
                    "Audit Collector->getAudit",
                    "Found Audit:" + auditID + " raising JSONException",
                    mContext
            );

            // Rethrow
            throw e;
        }
    }

    /**
     * Get Last Answers
     * @param mUser Current User
     * @param auditID Nominated Audit to load last answers from
     * @param storeID Nominated Store ID to load last answers from
     * @throws IOException
     * @throws JSONException
     */
    public static AnswerResponseClass getAnswers(UserClass mUser, Long auditID, Long storeID, Context mContext)
            throws IOException, JSONException {
        // Params
        List<Pair<String, String>> params = new ArrayList<>();
        // Both IDs are unboxed by Long.toString(long), so a null store or audit ID throws
        // NullPointerException.
        params.add(new Pair<>("store_id", Long.toString(storeID)));
        params.add(new Pair<>("audit_id", Long.toString(auditID)));

        // Last Audit
        Date lastAnswersDate = null;
        JSONArray lastAnswers = null;
        String lastAnswersComment = null;
        Integer lastAnswersScore = null;

        // Log
        Log.v(LOG_TAG, "Get Answers for " + auditID + " at " + storeID);

        // Get Last Questions
        JSONObject getLastQuestions = HTTPUtility.HTTPMorpheusGet(mUser, "audit/getLastAnswers", params, mContext);

        // A non-success status returns null without throwing.
        if (getLastQuestions.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            // Export Results
            JSONObject lastAnswerResult = getLastQuestions.getJSONObject("results");

            // Last Answers Date
            if (lastAnswerResult.has("last_audit_date") && !lastAnswerResult.isNull("last_audit_date")) {
                // The server sends seconds, turned into milliseconds here; for example 120 becomes
                // 120000.
                lastAnswersDate = new Date(lastAnswerResult.getLong("last_audit_date") * 1000);
            }

            // Export Comment
            if (lastAnswerResult.has("comment") && !lastAnswerResult.isNull("comment")) {
                lastAnswersComment = lastAnswerResult.getString("comment");
            }

            // Export Score
            if (lastAnswerResult.has("score") && !lastAnswerResult.isNull("score")) {
                lastAnswersScore = lastAnswerResult.getInt("score");
            }

            // Export Result
            if (lastAnswerResult.get("answers") instanceof JSONArray) {
                // A missing answers key throws JSONException from get above; any non-array value,
                // such as an object or string, returns null even though date, comment and score
                // were read.
                lastAnswers = lastAnswerResult.getJSONArray("answers");
                return new AnswerResponseClass(lastAnswersDate, lastAnswersComment, lastAnswersScore, lastAnswers);
            }
        }

        // Null covers both a non-success status and non-array answers, so the caller cannot tell
        // them apart from the result.
        return null;
    }

    /**
     * Send Audit Answers to Website
     * @param taskInstance Task Instance to get Audit Answers From
     * @param mUser Current User
     * @return Boolean Success or Error
     * @throws IOException
     * @throws JSONException
     */
    public static Boolean sendAnswers(DailyCallTaskInstanceClass taskInstance, UserClass mUser, Context mContext)
            throws IOException, JSONException {
        // Get Answers For Task
        ArrayList<JSONObject> auditAnsArray = AuditClass.getJSONObjectsFromAuditTask(taskInstance, mContext);

        // Overall result, false once any submission fails
        boolean success = true;

        // Submit Audit Answers
        if (auditAnsArray != null) {
            // Each answer object is posted separately and a failure does not stop later posts; a
            // null or empty list posts nothing and returns true.
            for (JSONObject audAnsJSON : auditAnsArray) {
                // Build Parameters
                List<Pair<String, String>> params = new ArrayList<>();

                // entry and exit are optional, sent as seconds since the epoch, and repeated
                // unchanged with every answer object of the task.
                if (taskInstance.instanceStartDate != null) {
                    params.add(new Pair<>("entry",
                            Long.toString(taskInstance.instanceStartDate.getTime() / 1000)));
                }
                if (taskInstance.instanceCompleteDate != null) {
                    params.add(new Pair<>("exit",
                            Long.toString(taskInstance.instanceCompleteDate.getTime() / 1000)));
                }
                // The whole answer object goes as one JSON string parameter.
                params.add(new Pair<>("audit_answers",
                        audAnsJSON.toString()));

                // Submit to API
                JSONObject result = HTTPUtility.HTTPMorpheusPOST(
                        mUser, "audit/saveAuditAnswers",
                        null, params, mContext
                );

                // Set Status
                if (result.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
                    // Do Nothing
                } else {
                    // get throws JSONException when the error key is absent, so such a failure
                    // response ends the method with an exception rather than returning false.
                    result.get(MorpheusAPIConsts.API_KEY_ERROR);

                    // Set Error Message
                    Log.e(LOG_TAG, "Audit Submission Failed With Error " +
                            result.getString(MorpheusAPIConsts.API_KEY_ERROR));

                    // Set Error
                    success = false;
                }
            }
        }

        // True only when every post reported success.
        return success;
    }

    /**
     * Send Free Stock Audit Answers to Website
     * @param order Order to submit from
     * @param orderID Order ID received from server
     * @param mUser Current User
     * @return Boolean Success or Error
     * @throws IOException
     * @throws JSONException
     */
    public static Boolean sendFreeStockAnswers(OrderClass order, Long orderID, UserClass mUser, Context mContext)
            throws IOException, JSONException {
        // Build Parameters
        List<Pair<String, String>> params = new ArrayList<>();

        // Build JSON Object
        JSONObject freeStockJSON = new JSONObject();
        // getOrderFreeStockAudit() is dereferenced on several lines here, so the order must carry
        // a free stock audit.
        freeStockJSON.put("answers", AuditClass.getJSONAnswerArray(order.getOrderFreeStockAudit(), mContext));
        freeStockJSON.put("user_id", mUser.userID);
        freeStockJSON.put("store_id", order.getOrderCustomerID());
        // The order ID the server assigned, supplied by the caller, ties these answers to the
        // saved order.
        freeStockJSON.put("customer_order_id", orderID);
        freeStockJSON.put("audit_id", order.getOrderFreeStockAudit().auditID);

        // Handle Visit Date Null
        Date visitDate = order.getOrderFreeStockAudit().getLastDate();
        // With no last date on the audit, the submission time is used as the visit date.
        visitDate = (visitDate == null ? new Date() : visitDate);
        // Sent as seconds since the epoch, like the other timestamps in this class.
        freeStockJSON.put("date_of_visit", visitDate.getTime() / 1000);

        // Comment
        if (order.getOrderComment() != null) {
            // A null comment leaves the key out of the JSON entirely.
            freeStockJSON.put("comment", order.getOrderComment());
        }

        // Append Params
        params.add(new Pair<>("audit_answers", freeStockJSON.toString()));

        // Submit to API
        JSONObject result = HTTPUtility.HTTPMorpheusPOST(
                mUser, "audit/saveOrderAuditAnswers",
                null, params, mContext
        );

        // Initialise return value
        boolean ret = false;

        // Set Status
        if (result.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            // Success only when the status equals the success constant.
            ret = true;
        } else {
            // As in sendAnswers, an absent error key throws JSONException here instead of reaching
            // the false return.
            result.get(MorpheusAPIConsts.API_KEY_ERROR);

            // Set Error Message
            Log.e(LOG_TAG, "Audit Submission Failed With Error " +
                    result.getString(MorpheusAPIConsts.API_KEY_ERROR));

            // Set Error
            ret = false;
        }

        // Return
        return ret;
    }

    /**
     * Download Audit Insight File
     * @param insight Audit Question Insight to download
     * @param mUser Current User
     * @param ctx Application Context
     * @return Returns Success or Failure of Request
     * @throws IOException
     */
    public static Boolean downloadAuditInsight(AuditQuestionInsightClass insight, UserClass mUser,
                                               Context ctx) throws IOException {
        // Declared outside the try so the finally block can disconnect whatever path is taken.
        HttpURLConnection c = null;
        try {
            Log.v(LOG_TAG, "Collect audit " + insight.insightServerID);
            // A malformed address throws MalformedURLException, an IOException, before any
            // connection exists.
            URL url = new URL(insight.getServerURL(ctx));
            c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");

            // New File
            insight.insightFileURL = FilesUtility.getUnusedFileLocation(
                    5, insight.insightExtension, ctx, false
            );

            // Get Input and Output Streams
            c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");

            // Generate auth details
            byte[] authBytes = (mUser.userUsername + ":" + mUser.userPassword).getBytes(
                    StandardCharsets.UTF_8
            );
            // Credentials are sent as Basic auth, using the standard Base64 alphabet with no line
            // breaks.
            byte[] encodedAuthEncoded = Base64.encode(
                    authBytes, Base64.NO_WRAP);

            // Add header with password
            c.setRequestProperty("Authorization", "Basic " +
                    (new String(encodedAuthEncoded)));

            // Set timeouts
            c.setConnectTimeout(5000);
            // Both timeouts are set before getInputStream opens the connection, so they apply:
            // 5000 ms to connect and 10000 ms for each read.
            c.setReadTimeout(10000);

            // Setup connection
            InputStream is = c.getInputStream();
            // Opens the file from getInsightFile after insightFileURL was assigned above; an
            // existing file there is overwritten.
            OutputStream os = new FileOutputStream(insight.getInsightFile(ctx));

            // getInputStream above has already opened the connection, and connect on an open
            // connection is ignored; an HTTP error status of 400 or above makes getInputStream
            // throw an IOException instead.
            c.connect();
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int readByteCount;
            while ((readByteCount = is.read(buffer)) != -1) {
                os.write(buffer, 0, readByteCount);
            }
            os.flush();
            os.close();
            is.close();

            // A zero-length download counts as failure, and the empty file is deleted below.
            if (insight.getInsightFile(ctx).length() > 0) {
                return true;
            }

            insight.getInsightFile(ctx).delete();

        } finally {
            // Runs on success, on the false path and when an exception propagates.
            if (c != null)
                c.disconnect();
        }


        // Returned only for an empty body; every other failure leaves by exception.
        return false;
    }

}
