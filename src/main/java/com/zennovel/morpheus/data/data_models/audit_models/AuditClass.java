/*
 * Models one audit: it is built from server JSON, a database cursor or a Parcel, and written out
 * as ContentValues, a Parcel and submission JSON. Its question groups, with each question's
 * answer, drive most methods. updateDependentQuestions first stages visibility from the actions of
 * answered questions and then either compares or applies it. Scoring, counting and completion then
 * look only at questions whose visible flag is set, mostly only compulsory ones. A flat row list
 * (a header per group, its visible questions, then a signature header and one row per signature
 * type) backs getItemCount, getItemObject and the row and index lookups. getReviewCount and
 * getReviewObject describe a separate list of compulsory questions that are unanswered or wrong,
 * and static helpers build submission objects for a task and combine scores and review rows across
 * audit lists.
 */
package com.zennovel.morpheus.data.data_models.audit_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import androidx.core.util.Pair;

import com.zennovel.morpheus.adapters.daily_calls.AuditReportAdapter;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditClass implements Parcelable {

    //KEYS
    public static final String API_KEY_AUDIT_GROUPS = "question_groups";
    /**
     * Keys read by the JSON constructor. Only the ID and name sit at the top level of the audit
     * object; compulsory, start, expiry and signatures are looked up inside the meta_data object.
     */
    private static final String API_KEY_AUDIT_ID = "id";
    private static final String API_KEY_AUDIT_NAME = "name";
    private static final String API_KEY_DATA = "meta_data";
    private static final String API_KEY_COMPULSORY = "is_compulsory";
    private static final String API_KEY_START_DATE = "start_timestamp";
    private static final String API_KEY_END_DATE = "expiry_timestamp";
    private static final String API_KEY_SIGNATURES = "signatures";

    //AUDIT
    public Long auditID;
    public String auditName;
    public ArrayList<AuditQuestionGroupClass> auditGroups;
    /**
     * Set to the current time when the audit is built from JSON; it is stored in the database in
     * seconds and read back by the cursor constructor.
     */
    private final Date auditCollected;
    public Boolean auditCompulsory;
    private final Date auditStartDate;
    private final Date auditEndDate;
    /**
     * Weight total and score total of the visible compulsory questions, loaded from the task
     * cursor or recomputed by updateAuditScores; getAuditScorePercent and getAuditsScore divide
     * one by the other.
     */
    public Integer auditWeight;
    public Integer auditScore;
    /**
     * Counts loaded by updateWithTaskToAuditCursor and compared by getAuditStatus; they are not
     * recomputed from the groups.
     */
    public Integer auditQuestionsAnswered;
    public Integer auditQuestionsVisible;
    /**
     * True when the task row's audit_completed column is not null; together with auditReviewed it
     * feeds getAuditStatus.
     */
    public Boolean auditComplete;
    public Boolean auditReviewed;
    /**
     * Controls the review list: when false or null, getReviewCount reports only the audit's own
     * row.
     */
    public Boolean auditExpanded;

    //SIGNATURES
    public ArrayList<SignatureTypeClass> auditSignatures;

    //SUBMIT
    public static final String API_SUBMIT_KEY_AUDIT_OBJECT = "audit_answers";
    public static final String API_SUBMIT_KEY_FREE_STOCK_AUDIT_OBJECT = "audit_answers";
    /**
     * Keys of each per-audit object built by getJSONObjectsFromAuditTask; exactly one of the call
     * ID and override ID keys is written for a given task.
     */
    private static final String API_SUBMIT_KEY_CALL_ID = "call_cycle_row_id";
    private static final String API_SUBMIT_KEY_OVERRIDE_ID = "call_cycle_override_id";
    private static final String API_SUBMIT_KEY_CUSTOMER = "store_id";
    private static final String API_SUBMIT_KEY_AUDIT = "audit_id";
    private static final String API_SUBMIT_KEY_TIMESTAMP = "date_of_visit";
    private static final String API_SUBMIT_KEY_SCORE = "final_score";
    private static final String API_SUBMIT_KEY_SCORE_WEIGHT = "correct_weight";
    private static final String API_SUBMIT_KEY_TOTAL_WEIGHT = "total_weight";
    private static final String API_SUBMIT_KEY_COMMENT = "comment";
    private static final String API_SUBMIT_KEY_ANSWERS = "answers";
    private static final String API_SUBMIT_KEY_ANSWER_QUESTION = "audit_question_id";
    private static final String API_SUBMIT_KEY_ANSWER_LOCATION = "location";
    private static final String API_SUBMIT_KEY_ANSWER_TIMESTAMP = "timestamp";
    private static final String API_SUBMIT_KEY_ANSWER_ANSWER = "answer";
    private static final String API_SUBMIT_KEY_ANSWER_PRICE = "price";
    public static final String API_SUBMIT_KEY_ENTRY = "entry";
    public static final String API_SUBMIT_KEY_EXIT = "exit";
    private static final String API_SUBMIT_KEY_ANSWER_PHOTO = "downloadable_file";
    private static final String API_SUBMIT_KEY_ANSWER_FACINGS = "facings";
    private static final String API_SUBMIT_KEY_SIGNATURES = "signatures";
    private static final String API_SUBMIT_KEY_SIGNATURE_ID = "signature_id";
    private static final String API_SUBMIT_KEY_SIGNATURE_FILE = "signature_file";
    private static final String API_SUBMIT_KEY_SIGNATURE_NAME = "signature_name";
    private static final String API_SUBMIT_KEY_SIGNATURE_COMMENTS = "signature_comments";

    /**
     * Sent as both the signer name and the comments for signature-type questions, since the answer
     * carries neither.
     */
    private static final String API_SUBMIT_VALUE_NOT_APPLICABLE = "N/A";

    //SUBMIT FREE STOCK
    public static final String API_SUBMIT_FREE_STOCK_USER = "user_id";
    public static final String API_SUBMIT_FREE_STOCK_CUSTOMER = "store_id";
    public static final String API_SUBMIT_FREE_STOCK_DATE = "date_of_visit";
    public static final String API_SUBMIT_FREE_STOCK_AUDIT = "audit_id";
    public static final String API_SUBMIT_FREE_STOCK_ORDER = "customer_order_id";
    public static final String API_SUBMIT_FREE_STOCK_COMMENT = "comment";
    public static final String API_SUBMIT_FREE_STOCK_ANSWERS = "answers";

    /** CONTENT VALUE FUNCTION **/
    public ContentValues getContentValues(){
        // Dates are stored as whole seconds, with null kept as null, so the cursor constructor
        // multiplies by 1000 to rebuild them.
        ContentValues audit = new ContentValues();

        audit.put("_id", this.auditID);
        audit.put("audit_name", this.auditName);
        // Integer division drops the milliseconds, e.g. a time of 90500 ms is stored as 90.
        audit.put("audit_collected", this.auditCollected != null ? (Long)(this.auditCollected.getTime() / 1000) : null);
        audit.put("audit_compulsory", this.auditCompulsory);
        audit.put("audit_start_date", this.auditStartDate != null ? (Long)(this.auditStartDate.getTime() / 1000) : null);
        audit.put("audit_end_date", this.auditEndDate != null ? (Long)(this.auditEndDate.getTime() / 1000) : null);

        return audit;
    }

    public ContentValues getSignatureLinkContentValues(Long auditSignaturesID){
        // Builds one row linking this audit's ID to a signature type ID; the caller passes each
        // type ID in turn.
        ContentValues auditSignatures = new ContentValues();

        auditSignatures.put("audit_id", this.auditID);
        auditSignatures.put("signature_type_id", auditSignaturesID);

        return auditSignatures;
    }

    /** CONSTRUCTOR FUNCTION **/
    private AuditClass(){
        //AUDIT
        this.auditID = null;
        // Every field gets an empty default: false flags, an empty name, and null collections and
        // numbers.
        this.auditName = "";
        this.auditGroups = null;
        this.auditCollected = null;
        this.auditCompulsory = false;
        this.auditStartDate = null;
        this.auditEndDate = null;
        this.auditWeight = null;
        this.auditScore = null;
        this.auditQuestionsAnswered = null;
        this.auditQuestionsVisible = null;
        this.auditComplete = false;
        this.auditReviewed = false;
        this.auditExpanded = false;

        //SIGNATURES
        this.auditSignatures = null;
    }

    /**
     * Reads id, name and meta_data and throws JSONException if any is missing; question groups are
     * not read here and stay null until set elsewhere.
     */
    public AuditClass(JSONObject auditObject) throws JSONException {
        //AUDIT
        this.auditID = auditObject.getLong(API_KEY_AUDIT_ID);
        this.auditName = auditObject.getString(API_KEY_AUDIT_NAME);
        this.auditGroups = null;
        // Marks when this copy was fetched; getContentValues stores it in seconds.
        this.auditCollected = new Date();

        // Compulsory, start and expiry are required inside meta_data, so a missing key makes the
        // whole audit fail to parse.
        JSONObject auditData = auditObject.getJSONObject(API_KEY_DATA);
        this.auditCompulsory = auditData.getBoolean(API_KEY_COMPULSORY);

        Long auditStartLong = auditData.getLong(API_KEY_START_DATE);
        // Server times are in seconds, and a value of zero or less means no date, e.g. 1500
        // becomes a Date of 1,500,000 ms while 0 becomes null.
        this.auditStartDate = auditStartLong != null && auditStartLong > 0 ? new Date(1000 * auditStartLong) : null;
        Long auditEndLong = auditData.getLong(API_KEY_END_DATE);
        this.auditEndDate = auditEndLong != null && auditEndLong > 0 ? new Date(1000 * auditEndLong) : null;
        this.auditWeight = null;
        this.auditScore = null;

        //SIGNATURES
        if(auditData.has(API_KEY_SIGNATURES) && !auditData.isNull(API_KEY_SIGNATURES)){
            this.auditSignatures = new ArrayList<>();
            JSONArray signatureArray = auditData.getJSONArray(API_KEY_SIGNATURES);
            for(int i = 0; i < signatureArray.length(); i++){
                this.auditSignatures.add(new SignatureTypeClass(signatureArray.getJSONObject(i)));
            }
        }
        else{
            this.auditSignatures = null;
        }
    }

    /**
     * Rebuilds an audit from the row written by getContentValues; groups, answers, scores and
     * signatures are not stored in that row and start out null.
     */
    public AuditClass(Cursor cursor){
        //AUDIT
        this.auditID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.auditName = cursor.getString(cursor.getColumnIndexOrThrow("audit_name"));
        this.auditGroups = null;

        Long auditCollectedLong = cursor.getLong(cursor.getColumnIndexOrThrow("audit_collected"));
        // Converts stored seconds back to milliseconds, e.g. 90 becomes 90000 ms.
        this.auditCollected = auditCollectedLong != null ? new Date(1000 * auditCollectedLong) : null;

        // The flag is read back as an integer, where 1 means compulsory and any other value means
        // not.
        this.auditCompulsory = cursor.getInt(cursor.getColumnIndexOrThrow("audit_compulsory")) == 1;

        Long auditStartLong = cursor.getLong(cursor.getColumnIndexOrThrow("audit_start_date"));
        this.auditStartDate = auditStartLong != null ? new Date(1000 * auditStartLong) : null;

        Long auditEndLong = cursor.getLong(cursor.getColumnIndexOrThrow("audit_end_date"));
        this.auditEndDate = auditEndLong != null ? new Date(1000 * auditEndLong) : null;

        this.auditWeight = null;
        this.auditScore = null;
        this.auditExpanded = false;

        //SIGNATURES
        this.auditSignatures = null;
    }

    /** HELPER FUNCTIONS **/
    public Boolean updateDependentQuestions(Boolean setVisible){
        // Recomputes staged visibility in three passes. First every question resets to visible
        // unless it is dependent, and the groups are flattened into one ordered list. Next each
        // answered, staged-visible question applies the action for its correct or incorrect result
        // to the questions after it. Finally, when setVisible is true it only reports whether any
        // staged value differs from the shown one; when false it copies the staged values into the
        // shown ones and returns false.
        ArrayList<AuditQuestionClass> allQuestions = new ArrayList<>();
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        // The reset means an action from an earlier run has no effect unless its
                        // question is still answered the same way now.
                        question.questionVisibleStage = !question.questionDependent;
                        allQuestions.add(question);
                    }
                }
            }
        }

        if (this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        // Only answered questions trigger actions; a null or false answerAnswered
                        // leaves the staged values from the first pass.
                        if (question.questionAnswer != null && question.questionAnswer.answerAnswered != null && question.questionAnswer.answerAnswered) {
                            // The action is picked by the answer's correctness, so a question with
                            // only a correct action does nothing when answered wrongly.
                            if ((question.questionCorrectAction != AuditQuestionClass.QUESTION_ACTION_NONE && question.questionAnswer.answerCorrect)
                                    || (question.questionIncorrectAction != AuditQuestionClass.QUESTION_ACTION_NONE && !question.questionAnswer.answerCorrect)) {
                                // A question already hidden by an earlier action does not fire its
                                // own action, so a hide upstream also suppresses everything that
                                // question would have shown.
                                if (question.questionVisibleStage) {
                                    int action = question.questionAnswer.answerCorrect ? question.questionCorrectAction : question.questionIncorrectAction;
                                    switch (action) {
                                        //hide every following question
                                        case AuditQuestionClass.QUESTION_ACTION_HIDE_REMAINING:
                                            // This runs over the flattened list, so it also hides
                                            // questions in later groups, not just the rest of this
                                            // group.
                                            for(int i = allQuestions.indexOf(question) + 1; i < allQuestions.size(); i++){
                                                allQuestions.get(i).questionVisibleStage = false;
                                            }
                                            break;
                                        //show following dependent questions up to the next question with an action
                                        case AuditQuestionClass.QUESTION_ACTION_SHOW_DEPENDENT:
                                            // Dependent questions are shown, even those that carry
                                            // actions of their own; a non-dependent question with
                                            // no action is skipped without ending the scan. The
                                            // scan stops at the first non-dependent question that
                                            // has an action, e.g. after Q1: Q2 dependent is shown,
                                            // Q3 plain is skipped, Q4 plain with an action stops
                                            // it, and Q5 dependent stays hidden.
                                            for(int i = allQuestions.indexOf(question) + 1; i < allQuestions.size(); i++){
                                                if(allQuestions.get(i).questionDependent){
                                                    allQuestions.get(i).questionVisibleStage = true;
                                                }
                                                else if(allQuestions.get(i).questionCorrectAction != AuditQuestionClass.QUESTION_ACTION_NONE
                                                        || allQuestions.get(i).questionIncorrectAction != AuditQuestionClass.QUESTION_ACTION_NONE){
                                                    break;
                                                }
                                            }
                                            break;
                                        //3 stays within the same group, 4 continues past it
                                        case AuditQuestionClass.QUESTION_ACTION_SHOW_DEPENDENT_HIDE_REMAINING_GROUP:
                                        case AuditQuestionClass.QUESTION_ACTION_SHOW_DEPENDENT_HIDE_REMAINING:
                                            // Used only by the group-limited variant to stop at
                                            // the first later question from another group.
                                            Long groupID = question.questionGroup;
                                            // Stays true until a later question carrying an action
                                            // is met. Until then dependent, non-hidden questions
                                            // are shown; from that question on, dependent ones
                                            // keep their first-pass value. Non-dependent or hidden
                                            // questions are hidden wherever they fall.
                                            boolean nextDisabled = true;
                                            for(int i = allQuestions.indexOf(question) + 1; i < allQuestions.size(); i++){
                                                AuditQuestionClass nextQuestion = allQuestions.get(i);
                                                if(!groupID.equals(nextQuestion.questionGroup) && action == AuditQuestionClass.QUESTION_ACTION_SHOW_DEPENDENT_HIDE_REMAINING_GROUP){
                                                    break;
                                                }
                                                else{
                                                    if(allQuestions.get(i).questionCorrectAction != AuditQuestionClass.QUESTION_ACTION_NONE
                                                            || allQuestions.get(i).questionIncorrectAction != AuditQuestionClass.QUESTION_ACTION_NONE){
                                                        nextDisabled = false;
                                                    }
                                                    // For example, after Q1 with action 4: Q2 dependent
                                                    // is shown, Q3 plain is hidden, Q4 dependent with an
                                                    // action turns nextDisabled off and stays hidden,
                                                    // and Q5 dependent stays hidden.
                                                    if(nextQuestion.questionDependent && !nextQuestion.questionType.equals(AuditQuestionClass.QUESTION_TYPE_HIDDEN)){
                                                        if(nextDisabled){
                                                            nextQuestion.questionVisibleStage = true;
                                                        }
                                                    }else{
                                                        nextQuestion.questionVisibleStage = false;
                                                    }
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Actions only reach later questions, so once this group's questions are processed
                // its staged flag cannot change; it is set here from hasStagedItem before moving
                // on.
                group.groupVisibleStage = group.hasStagedItem();
            }
        }

        // Only the check branch can set this to true; the apply branch always returns false.
        Boolean updated = false;
        if(setVisible){
            if(this.auditGroups != null) {
                for (AuditQuestionGroupClass group : this.auditGroups) {
                    if (group.groupQuestions != null) {
                        for (AuditQuestionClass question : group.groupQuestions) {
                            // Hidden-type questions are never shown, so a staged change on one
                            // does not count as an update.
                            if (question.questionVisible != question.questionVisibleStage) {
                                if(!question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_HIDDEN)) {
                                    updated = true;
                                    break;
                                }
                            }
                        }
                        if(updated){
                            break;
                        }
                        // A group counts as changed here only when its question list is non-null,
                        // because this check sits inside that null test.
                        if (group.groupVisible != group.groupVisibleStage) {
                            updated = true;
                            break;
                        }
                    }
                }
            }
        }else{
            if(this.auditGroups != null) {
                for (AuditQuestionGroupClass group : this.auditGroups) {
                    if (group.groupQuestions != null) {
                        for (AuditQuestionClass question : group.groupQuestions) {
                            // Applies the staged values; after this, getNextStaged finds no
                            // differences.
                            question.questionVisible = question.questionVisibleStage;
                        }
                    }
                    group.groupVisible = group.groupVisibleStage;
                }
            }
        }
        return updated;
    }

    public void setAuditAnswers(ArrayList<AuditAnswerClass> auditAnswers){
        // Clears every question's answer first, then attaches the first answer whose question ID
        // matches. Answers that match no question are dropped, and a null list simply clears all
        // answers.
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        question.questionAnswer = null;
                        if(auditAnswers != null){
                            for (AuditAnswerClass answer : auditAnswers){
                                // The IDs are compared with equals, so two boxed Longs of the same
                                // value match.
                                if(answer.answerQuestionID.equals(question.questionID)){
                                    question.questionAnswer = answer;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public Boolean auditComplete(){
        // False as soon as any visible compulsory question lacks an answer or has answerAnswered
        // null or false; an audit with no groups or questions counts as complete.
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionVisible && question.questionCompulsory) {
                            if (question.questionAnswer != null) {
                                if (question.questionAnswer.answerAnswered == null || !question.questionAnswer.answerAnswered) {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    public Boolean hasAnswers(){
        // Unlike the other counters this ignores visibility and compulsion: any question with
        // answerAnswered true makes it true.
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                            if (question.questionAnswer != null) {
                                if (question.questionAnswer.answerAnswered != null && question.questionAnswer.answerAnswered) {
                                    return true;
                                }
                            }
                    }
                }
            }
        }

        return false;
    }

    public void updateWithTaskToAuditCursor(Cursor cursor){
        // Loads the stored progress figures for this audit from a task-audit join row, replacing
        // the values computed in memory; getAuditStatus relies on these fields being set.
        this.auditQuestionsVisible = cursor.getInt(cursor.getColumnIndexOrThrow("audit_questions"));
        this.auditQuestionsAnswered = cursor.getInt(cursor.getColumnIndexOrThrow("audit_answered"));
        this.auditWeight = cursor.getInt(cursor.getColumnIndexOrThrow("audit_weight"));
        this.auditScore = cursor.getInt(cursor.getColumnIndexOrThrow("audit_score"));
        // Only whether the column is null matters; its value is not read.
        this.auditComplete = !cursor.isNull(cursor.getColumnIndexOrThrow("audit_completed"));
        this.auditReviewed = cursor.getInt(cursor.getColumnIndexOrThrow("audit_reviewed")) == 1;
    }

    public Integer getAuditWeight(){
        // A live total from the groups, not the stored auditWeight field; a visible compulsory
        // question with a null weight adds 0.
        int weight = 0;
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionVisible && question.questionCompulsory) {
                            weight += question.questionWeight != null ? question.questionWeight : 0;
                        }
                    }
                }
            }
        }

        return weight;
    }

    public Integer getAuditQuestions(){
        // Counts the visible compulsory questions, the same set that getAuditAnswered and
        // getAuditWeight look at.
        int questions = 0;
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionVisible && question.questionCompulsory) {
                            questions += 1;
                        }
                    }
                }
            }
        }

        return questions;
    }

    public Integer getAuditScore(){
        // Returns 0 unless auditWeight has already been set. Only visible compulsory questions
        // with a weight and an answer marked correct add their weight.
        int score = 0;
        if(this.auditGroups != null && this.auditWeight != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionVisible && question.questionCompulsory) {
                            if(question.questionWeight != null){
                                if(question.questionAnswer != null){
                                    if(question.questionAnswer.answerCorrect && question.questionWeight != null){
                                        score += question.questionWeight;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return score;
    }

    public Pair<Integer, Integer> getAuditScoreWeights(){
        // Returns the earned weight first and the total weight second, summed over the same
        // questions as getAuditScore; the submission writes them as correct_weight and
        // total_weight.
        int score = 0;
        int weight = 0;
        if(this.auditGroups != null && this.auditWeight != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionVisible && question.questionCompulsory) {
                            if(question.questionWeight != null){
                                weight += question.questionWeight;
                                if(question.questionAnswer != null){
                                    if(question.questionAnswer.answerCorrect && question.questionWeight != null){
                                        score += question.questionWeight;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return new Pair<>(score, weight);
    }

    public Float getAuditScoreForSubmission(){
        // Gives a fraction rather than a percentage, e.g. correct weights 6 out of a total of 8
        // give 0.75.
        float score = 0f;
        float weight = 0f;
        if(this.auditGroups != null && this.auditWeight != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionVisible && question.questionCompulsory) {
                            if(question.questionWeight != null){
                                weight += question.questionWeight;
                                if(question.questionAnswer != null){
                                    if(question.questionAnswer.answerCorrect && question.questionWeight != null){
                                        score += question.questionWeight;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A total weight of 0, including the case where auditWeight was null and nothing was
        // summed, yields 0 rather than dividing by zero.
        return weight > 0 ? score / weight : 0;
    }

    public void updateAuditScores(){
        // Replaces the stored totals with fresh sums over the visible compulsory weighted
        // questions. If auditWeight is null on entry the loop is skipped and both fields become 0.
        int score = 0;
        int weight = 0;

        if(this.auditGroups != null && this.auditWeight != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionVisible && question.questionCompulsory) {
                            if(question.questionWeight != null){
                                weight += question.questionWeight;
                                if(question.questionAnswer != null){
                                    if(question.questionAnswer.answerCorrect && question.questionWeight != null){
                                        score += question.questionWeight;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        this.auditWeight = weight;
        this.auditScore = score;
    }

    public Integer getAuditAnswered(){
        // Counts visible compulsory questions whose answer has answerAnswered true; the result is
        // comparable with getAuditQuestions.
        int answered = 0;
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionVisible && question.questionCompulsory) {
                            if (question.questionAnswer != null) {
                                if (question.questionAnswer.answerAnswered != null && question.questionAnswer.answerAnswered) {
                                    answered += 1;
                                }
                            }
                        }
                    }
                }
            }
        }

        return answered;
    }

    public Integer getAuditScorePercent(){
        // Truncates toward zero, e.g. a score of 7 out of a weight of 9 gives 77; a null score, a
        // null weight or a weight of 0 gives null.
        return this.auditWeight != null && this.auditScore != null && this.auditWeight > 0 ? (int)((float)this.auditScore * 100 / (float)this.auditWeight) : null;
    }

    public AuditStatus getAuditStatus(){
        // An audit takes part only if it has visible questions, is compulsory, or still needs
        // signatures; otherwise it is NONE. This unboxes auditQuestionsAnswered and
        // auditQuestionsVisible, so they must be loaded, as updateWithTaskToAuditCursor does,
        // before the call.
        if(((this.auditQuestionsVisible != null && this.auditQuestionsVisible > 0) || this.auditCompulsory || this.requiresReporting())){
            // Both conditions are needed: enough answers and the stored completed marker, e.g. 5
            // of 5 answered without audit_completed is still not complete.
            boolean questionsComplete = this.auditQuestionsAnswered >= this.auditQuestionsVisible && this.auditComplete;
            if(questionsComplete){
                if(this.requiresReporting() && !this.auditReviewed){
                    return AuditStatus.AUDIT_STATUS_REQUIRES_REVIEW;
                }else {
                    return AuditStatus.AUDIT_STATUS_COMPLETE;
                }
            }else{
                // An unfinished audit counts as incomplete if anything is answered or it is
                // compulsory; otherwise it is treated as not started.
                return this.auditQuestionsAnswered > 0 || this.auditCompulsory ? AuditStatus.AUDIT_STATUS_INCOMPLETE : AuditStatus.AUDIT_STATUS_NONE;
            }
        }
        else{
            return AuditStatus.AUDIT_STATUS_NONE;
        }
    }

    public Boolean requiresReporting(){
        // Reporting currently comes down to the signature check alone.
        return this.requiresSignatures();
    }

    public Boolean requiresSignatures(){
        // True while at least one signature type has no signature instance; a null or empty list
        // needs none.
        if(this.auditSignatures != null && this.auditSignatures.size() > 0){
            for(SignatureTypeClass signatureType : this.auditSignatures){
                if(signatureType.signatureInstance == null){
                    return true;
                }
            }
        }
        return false;
    }

    public Integer getItemCount(Boolean includeSignature){
        // Counts a header row only for groups with at least one visible question, plus each
        // visible question. With includeSignature it adds one header and one row per signature
        // type, e.g. groups with 2 and 0 visible questions and 3 signatures give 3 + 0 + 4 = 7.
        int count = 0;
        if(this.auditGroups != null){
            for(AuditQuestionGroupClass group : this.auditGroups){
                if(group.groupQuestions != null){
                    Boolean groupSet = false;
                    for(AuditQuestionClass question : group.groupQuestions){
                        if(question.questionVisible){
                            count += 1;
                            groupSet = true;
                        }
                    }

                    if(groupSet){
                        count += 1;
                    }
                }
            }
        }

        // When the audit has no signature types, no signature header is counted either.
        if(includeSignature){
            if(this.auditSignatures != null && this.auditSignatures.size() > 0){
                count += this.auditSignatures.size() + 1;
            }
        }
        return count;
    }

    public Object getItemObject(Integer row){
        // Walks the same order getItemCount counts: a group header from hasItem, that group's
        // visible questions, then an AuditSignatureHeader marker and each signature type. A row
        // past the end returns null.
        Integer rowCount = 0;
        if(this.auditGroups != null){
            for(AuditQuestionGroupClass group : this.auditGroups){
                if(group.hasItem()){
                    if(rowCount.equals(row)){
                        return group;
                    }
                    rowCount += 1;

                    if(group.groupQuestions != null){
                        for(AuditQuestionClass question : group.groupQuestions){
                            if(question.questionVisible){
                                if(rowCount.equals(row)){
                                    return question;
                                }
                                rowCount += 1;
                            }
                        }
                    }
                }
            }
        }

        // Signature rows are counted here whatever the caller passed as includeSignature to
        // getItemCount.
        if(this.auditSignatures != null && this.auditSignatures.size() > 0){
            if(rowCount.equals(row)){
                return new AuditSignatureHeader();
            }
            rowCount += 1;

            for(SignatureTypeClass signatureType : this.auditSignatures){
                if(rowCount.equals(row)){
                    return signatureType;
                }
                rowCount += 1;
            }
        }

        return null;
    }

    public Integer getQuestionPosition(Long questionID){
        // The count runs one above the zero-based row of getItemObject, because both the header
        // and the question are counted before the match, e.g. the first question of the first
        // group gives 2 where its row is 1.
        Integer position = 0;
        for(AuditQuestionGroupClass group : this.auditGroups){
            if(group.hasItem()) {
                position += 1;
                for (AuditQuestionClass question : group.groupQuestions) {
                    if(question.questionVisible) {
                        position += 1;
                        if (question.questionID.equals(questionID)) {
                            return position;
                        }
                    }
                }
            }
        }
        return null;
    }

    public AuditQuestionClass getQuestionWithID(Long questionID){
        // Returns the first question with a matching ID in any group, visible or not; auditGroups
        // and every group's question list must be non-null here.
        for(AuditQuestionGroupClass group : this.auditGroups){
            for(AuditQuestionClass question : group.groupQuestions){
                if(question.questionID.equals(questionID)){
                    return question;
                }
            }
        }
        return null;
    }

    public Integer getIndexForQuestionID(Long questionID){
        // Starting at -1 makes the result zero-based and equal to the getItemObject row, e.g. with
        // group 1 holding two visible questions, the first question of group 2 gives 4.
        Integer index = -1;
        if(this.auditGroups != null){
            for(AuditQuestionGroupClass group : this.auditGroups){
                if(group.hasItem()){
                    index += 1;
                    for(AuditQuestionClass question : group.groupQuestions){
                        if(question.questionVisible){
                            index += 1;
                            if(questionID.equals(question.questionID)){
                                return index;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    public Integer getRowForQuestionID(Long questionID){
        // Same result as getIndexForQuestionID, reached by comparing before each question is
        // counted: the header raises the row, the match returns, and otherwise the question raises
        // it.
        Integer row = 0;
        if(this.auditGroups != null){
            for(AuditQuestionGroupClass group : this.auditGroups){
                if(group.hasItem()){
                    row += 1;
                    for(AuditQuestionClass question : group.groupQuestions){
                        if(question.questionVisible){
                            if(questionID.equals(question.questionID)){
                                return row;
                            }
                            row += 1;
                        }
                    }
                }
            }
        }

        return null;
    }

    public Integer getRowForSignatureTypeID(Long signatureTypeID){
        // Signature rows start after every question row; the header takes index
        // getItemCount(false), so the first type gets that value plus one, e.g. 3 question rows
        // give the header row 3 and the first signature row 4.
        Integer row = getItemCount(false);
        if(this.auditSignatures != null && this.auditSignatures.size() > 0){
            for(SignatureTypeClass signatureType : this.auditSignatures){
                row += 1;
                if(signatureType.signatureTypeID.equals(signatureTypeID)){
                    return row;
                }
            }
        }

        return null;
    }

    public ArrayList<AuditAnswerClass> getAnswers(Boolean visibleOnly){
        // Returns null, not an empty list, when no question has an answer. With visibleOnly false,
        // answers on questions that are currently hidden are included too.
        ArrayList<AuditAnswerClass> answers = null;
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionAnswer != null && (question.questionVisible || !visibleOnly)) {
                            if(answers == null){
                                answers = new ArrayList<>();
                            }
                            answers.add(question.questionAnswer);
                        }
                    }
                }
            }
        }

        return answers;
    }

    public Pair<Integer, Object> getNextStaged(){
        // Finds the first group or question whose shown visibility differs from its staged value,
        // in row order. The position counts only items shown right now, so it is where the change
        // lands in the current list; null means nothing is pending.
        Integer position = 0;
        if(this.auditGroups != null){
            for(AuditQuestionGroupClass group : this.auditGroups){
                if(group.groupVisible != group.groupVisibleStage){
                    return new Pair<>(position, group);
                }
                else if(group.groupVisible){
                    position += 1;
                }

                for(AuditQuestionClass question : group.groupQuestions){
                    if(question.questionVisible != question.questionVisibleStage){
                        return new Pair<>(position, question);
                    }
                    else if(question.questionVisible){
                        position += 1;
                    }
                }
            }
        }

        return null;
    }

    public void deleteAllFiles(Context context){
       // Deletes only the photo file each answer points to; the result of delete is not checked.
       if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if(group.groupQuestions != null){
                    for (AuditQuestionClass question : group.groupQuestions){
                        if(question.questionAnswer != null) {
                            File photoFile = question.questionAnswer.getPhotoFile(context);
                            if (photoFile != null && photoFile.exists()) {
                                photoFile.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    public Integer getReviewCount(){
        // Starts at 1 for the audit's own summary row. When expanded, it adds a row for each
        // visible compulsory question that is unanswered or answered wrongly, plus one closing
        // action row.
        int count = 1;
        if(this.auditExpanded != null && this.auditExpanded){
            if(this.auditGroups != null) {
                for (AuditQuestionGroupClass group : this.auditGroups) {
                    if (group.groupQuestions != null) {
                        for (AuditQuestionClass question : group.groupQuestions) {
                            if(question.questionCompulsory && question.questionVisible){
                                // answerAnswered and answerCorrect are unboxed here once an answer
                                // exists, so both must be non-null.
                                if(question.questionAnswer == null || !question.questionAnswer.answerAnswered || !question.questionAnswer.answerCorrect){
                                    count += 1;
                                }
                            }
                        }
                    }
                }
            }
            //review action row
            count += 1;
        }

        return count;
    }

    public Object getReviewObject(Integer position){
        // Row 0 is always the audit itself. While expanded, rows 1 to n are the flagged questions
        // in the order getReviewCount counts them, and any later row gets the review action. When
        // collapsed, any row other than 0 gives null.
        if(position == 0){
            return this;
        }

        if(this.auditExpanded != null && this.auditExpanded){
            int count = 1;
            if(this.auditGroups != null) {
                for (AuditQuestionGroupClass group : this.auditGroups) {
                    if (group.groupQuestions != null) {
                        for (AuditQuestionClass question : group.groupQuestions) {
                            if(question.questionCompulsory && question.questionVisible){
                                if(question.questionAnswer == null || !question.questionAnswer.answerAnswered || !question.questionAnswer.answerCorrect){
                                    if(count == position){
                                        return new QuestionReturnClass(this, question);
                                    }
                                    count += 1;
                                }
                            }
                        }
                    }
                }
            }

            // Reached for the row after the last flagged question; larger positions also land here
            // rather than returning null.
            return new AuditReportAdapter.ReviewActionReturn(this);
        }

        return null;
    }

    public void setAnswersFromJSON(Date collected, JSONArray answersJSON, Long userID) throws JSONException{
        // Rebuilds answers from server JSON by matching each entry's question_id to the question's
        // ID. Every question's answer is cleared first, so unmatched questions end with none, and
        // a null array clears them all.
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        question.questionAnswer = null;
                        JSONObject jsonObject = null;
                        if(answersJSON != null){
                            for(int i = 0; i < answersJSON.length(); i++){
                                JSONObject answerJSON = answersJSON.getJSONObject(i);
                                // Entries without question_id are skipped; the first matching
                                // entry wins, and later duplicates for the same question are
                                // ignored.
                                if(answerJSON.has("question_id") && answerJSON.getLong("question_id") == question.questionID){
                                    jsonObject = answerJSON;
                                    break;
                                }
                            }

                            if(jsonObject != null){
                                question.questionAnswer = new AuditAnswerClass(collected, question, jsonObject, userID);
                            }
                        }
                    }
                }
            }
        }
    }

    public Date getLastDate(){
        // Returns the most recent creation time among answers on visible questions, or null if
        // none has one.
        Date lastDate = null;
        if(this.auditGroups != null) {
            for (AuditQuestionGroupClass group : this.auditGroups) {
                if (group.groupQuestions != null) {
                    for (AuditQuestionClass question : group.groupQuestions) {
                        if(question.questionVisible){
                            if(question.questionAnswer != null){
                                if(question.questionAnswer.answerCreated != null) {
                                    if (lastDate == null || question.questionAnswer.answerCreated.getTime() > lastDate.getTime()) {
                                        lastDate = question.questionAnswer.answerCreated;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return lastDate;
    }

    /** JSON SUBMISSION FUNCTION **/
    public static ArrayList<JSONObject> getJSONObjectsFromAuditTask(DailyCallTaskInstanceClass task, Context context) throws JSONException, IOException{
        // Builds one submission object per audit in the task, all sharing the task's customer,
        // completion time, call row and comment. Returns null rather than an empty list when the
        // task has no audits.
        ArrayList<JSONObject> objects = null;
        for(AuditClass audit : task.instanceAudits){
            JSONObject object = new JSONObject();

            object.put(API_SUBMIT_KEY_CUSTOMER, task.instanceDailyCall.callCustomerID);
            object.put(API_SUBMIT_KEY_AUDIT, audit.auditID);
            // The completion time is sent in whole seconds.
            object.put(API_SUBMIT_KEY_TIMESTAMP, task.instanceCompleteDate.getTime() / 1000);

            // The same row ID goes under the override key for override calls and under the
            // call-cycle key otherwise.
            if(task.instanceDailyCall.callOverride) {
                object.put(API_SUBMIT_KEY_OVERRIDE_ID, task.instanceDailyCall.callRowID);
            }else{
                object.put(API_SUBMIT_KEY_CALL_ID, task.instanceDailyCall.callRowID);
            }
            // final_score is the 0 to 1 fraction, while correct_weight and total_weight carry the
            // raw sums behind it.
            object.put(API_SUBMIT_KEY_SCORE, audit.getAuditScoreForSubmission());

            Pair<Integer, Integer> scoreWeights = audit.getAuditScoreWeights();
            object.put(API_SUBMIT_KEY_SCORE_WEIGHT, scoreWeights.first);
            object.put(API_SUBMIT_KEY_TOTAL_WEIGHT, scoreWeights.second);

            object.put(API_SUBMIT_KEY_COMMENT, task.instanceComment);

            // Reading signature and photo files for the answers can throw IOException, which
            // aborts the whole submission list.
            JSONArray answers = getJSONAnswerArray(audit, context);
            object.put(API_SUBMIT_KEY_ANSWERS, answers);

            JSONArray signatures = getJSONSignatureArray(audit, context);
            if(signatures != null){
                object.put(API_SUBMIT_KEY_SIGNATURES, signatures);
            }

            if(objects == null){
                objects = new ArrayList<>();
            }
            objects.add(object);
        }
        return objects;
    }

    public static JSONArray getJSONAnswerArray(AuditClass audit, Context context) throws JSONException, IOException{
        // Produces one entry per visible, non-hidden question, answered or not, with the
        // timestamp, location and question ID, then type-specific fields and an optional photo.
        // Hidden-type questions always get a short entry with their stored correct answer,
        // whatever their visibility. Other questions not currently visible are left out.
        JSONArray answers = new JSONArray();
        if(audit.auditGroups != null) {
            for (AuditQuestionGroupClass group : audit.auditGroups) {
                for (AuditQuestionClass question : group.groupQuestions) {
                    if(question.questionVisible && !question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_HIDDEN)) {
                        JSONObject answer = new JSONObject();
                        if(question.questionAnswer != null) {
                            // Once an answer exists its creation time is required, and it is sent
                            // in seconds.
                            answer.put(API_SUBMIT_KEY_ANSWER_TIMESTAMP, question.questionAnswer.answerCreated.getTime() / 1000);
                        }else{
                            answer.put(API_SUBMIT_KEY_ANSWER_TIMESTAMP, JSONObject.NULL);
                        }
                        answer.put(API_SUBMIT_KEY_ANSWER_QUESTION, question.questionID);

                        if(question.questionAnswer != null && question.questionAnswer.answerLocation != null){
                            // Locale.US fixes the decimal point, and %f gives six decimals, e.g.
                            // "-33.918861,18.423300".
                            answer.put(API_SUBMIT_KEY_ANSWER_LOCATION, String.format(Locale.US, "%f,%f", question.questionAnswer.answerLocation.latitude, question.questionAnswer.answerLocation.longitude));
                        }else{
                            answer.put(API_SUBMIT_KEY_ANSWER_LOCATION, JSONObject.NULL);
                        }

                        switch(question.questionType){
                            case AuditQuestionClass.QUESTION_TYPE_TEXT:
                            case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
                            case AuditQuestionClass.QUESTION_TYPE_CURRENCY:
                            case AuditQuestionClass.QUESTION_TYPE_DATE:
                            case AuditQuestionClass.QUESTION_TYPE_BARCODE:
                                // Free-entry types send the raw entry text unchanged as the
                                // answer.
                                if(question.questionAnswer != null && question.questionAnswer.answerEntry != null){
                                    answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, question.questionAnswer.answerEntry);
                                }else{
                                    answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, JSONObject.NULL);
                                }
                                break;
                            case AuditQuestionClass.QUESTION_TYPE_YES_NO:
                                if(question.questionAnswer != null && question.questionAnswer.answerSelectionIDs != null && question.questionAnswer.answerSelectionIDs.size() > 0){
                                    // Selection ID 0 is sent as "No" and 1 as "Yes"; any other
                                    // first selection writes no answer key at all.
                                    if(question.questionAnswer.answerSelectionIDs.get(0).equals(0l)) {
                                        answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, "No");
                                    }
                                    else if(question.questionAnswer.answerSelectionIDs.get(0).equals(1l)){
                                        answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, "Yes");
                                    }
                                }else{
                                    answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, JSONObject.NULL);
                                }
                                break;
                            case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING:
                                if(question.questionAnswer != null && question.questionAnswer.answerFacings != null){
                                    answer.put(API_SUBMIT_KEY_ANSWER_FACINGS, question.questionAnswer.answerFacings);
                                }else{
                                    answer.put(API_SUBMIT_KEY_ANSWER_FACINGS, JSONObject.NULL);
                                }
                                //facings also submit price and answer
                            case AuditQuestionClass.QUESTION_TYPE_PRODUCT:
                                if(question.questionAnswer != null && question.questionAnswer.answerEntry != null){
                                    try {
                                        // A decimal comma is accepted, e.g. "12,50" is sent as
                                        // 12.5; text that still fails to parse sends JSON null.
                                        answer.put(API_SUBMIT_KEY_ANSWER_PRICE, Double.parseDouble(question.questionAnswer.answerEntry.replace(",", ".")));
                                    }catch (NumberFormatException exception){
                                        answer.put(API_SUBMIT_KEY_ANSWER_PRICE, JSONObject.NULL);
                                    }
                                }else{
                                    answer.put(API_SUBMIT_KEY_ANSWER_PRICE, JSONObject.NULL);
                                }

                                if(question.questionAnswer != null && question.questionAnswer.answerSelectionIDs != null && question.questionAnswer.answerSelectionIDs.size() > 0){
                                    // The first selection ID is sent plus one, e.g. selection 0
                                    // becomes 1.
                                    answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, question.questionAnswer.answerSelectionIDs.get(0) + 1);
                                }else{
                                    answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, null);
                                }
                                break;
                            case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE:
                            case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT:
                                if(question.questionAnswer != null && question.questionAnswer.answerSelectionIDs != null){
                                    JSONArray selections = new JSONArray();
                                    for(Long selectionID : question.questionAnswer.answerSelectionIDs){
                                        selections.put(selectionID);
                                    }
                                    // The selections are joined as a bare list, e.g. IDs 3 and 7
                                    // give "[3,7]" and are sent as "3,7".
                                    answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, selections.toString().replace("[", "").replace("]", ""));
                                }else{
                                    answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, JSONObject.NULL);
                                }
                                break;
                            case AuditQuestionClass.QUESTION_TYPE_SIGNATURE:
                                // Only a signature file that exists is sent; otherwise the entry
                                // carries just the common fields and no answer key.
                                if(question.questionAnswer != null && question.questionAnswer.signatureExists(context)){
                                    byte[] signatureBytes = FilesUtility.readFileToBytes(question.questionAnswer.getSignatureFile(context));
                                    String signatureBase64 = Base64.encodeToString(signatureBytes, Base64.DEFAULT);
                                    // Plus signs in the encoded text are sent percent-encoded as
                                    // %2B.
                                    signatureBase64 = signatureBase64.replaceAll("[+]", "%2B");

                                    answer.put(API_SUBMIT_KEY_SIGNATURE_ID, question.questionSignatureType.signatureTypeID);
                                    answer.put(API_SUBMIT_KEY_SIGNATURE_FILE, signatureBase64);
                                    answer.put(API_SUBMIT_KEY_SIGNATURE_NAME, API_SUBMIT_VALUE_NOT_APPLICABLE);
                                    answer.put(API_SUBMIT_KEY_SIGNATURE_COMMENTS, API_SUBMIT_VALUE_NOT_APPLICABLE);
                                }
                                break;
                            default:
                                break;
                        }

                        // Any answered type except signature can carry a photo, sent as Base64
                        // under downloadable_file.
                        if(question.questionAnswer != null && question.questionAnswer.photoExists(context) && !question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_SIGNATURE)){
                            answer.put(API_SUBMIT_KEY_ANSWER_PHOTO, FilesUtility.getBase64FromImageFile(question.questionAnswer.getPhotoFile(context)));
                        }

                        answers.put(answer);
                    }
                    else if(question.questionType.equals(AuditQuestionClass.QUESTION_TYPE_HIDDEN)){
                        // Hidden questions send their configured correct answer as the answer,
                        // with no timestamp or location.
                        JSONObject answer = new JSONObject();
                        answer.put(API_SUBMIT_KEY_ANSWER_QUESTION, question.questionID);
                        answer.put(API_SUBMIT_KEY_ANSWER_ANSWER, question.questionCorrectAnswer);
                        answers.put(answer);
                    }
                }
            }
        }

        return answers;
    }

    public static JSONArray getJSONSignatureArray(AuditClass audit, Context context) throws JSONException{
        // Null when the audit has no signature types, so the caller leaves the signatures key out;
        // otherwise one entry per type from getJSONSubmission.
        JSONArray signatures = null;
        if(audit.auditSignatures != null && audit.auditSignatures.size() > 0){
            signatures = new JSONArray();
            for(SignatureTypeClass signatureType : audit.auditSignatures){
                signatures.put(signatureType.getJSONSubmission(context));
            }
        }

        return signatures;
    }

    /** STATIC FUNCTION HELPERS **/
    @SafeVarargs
    public static Integer getAuditsScore(ArrayList<AuditClass>... audits) {
        // Combines the stored totals of every audit in all the given lists into one percentage.
        // Null or non-positive scores and weights are skipped, and null lists are ignored.
        ArrayList<AuditClass> combined = combineLists(audits);

        int score = 0;
        int weight = 0;

        if (combined != null) {
            for(AuditClass audit : combined){
                if(audit.auditScore != null && audit.auditScore > 0){
                    score += audit.auditScore;
                }
                if(audit.auditWeight != null && audit.auditWeight > 0){
                    weight += audit.auditWeight;
                }
            }
        }

        if(weight > 0){
            // Truncates toward zero, e.g. scores 3 and 5 over weights 4 and 6 give 8 * 100 / 10 =
            // 80; a combined weight of 0 returns null.
            return (int)((float)score * 100 / (float)weight);
        }

        return null;
    }

    @SafeVarargs
    public static ArrayList<AuditClass> combineLists(ArrayList<AuditClass>... lists){
        // Null lists are skipped, so the result is empty rather than null when nothing is given.
        ArrayList<AuditClass> combined =  new ArrayList<>();

        for(ArrayList<AuditClass> list : lists){
            if(list != null){
                combined.addAll(list);
            }
        }

        return combined;
    }

    public static Integer getReviewCountFromAuditList(ArrayList<AuditClass> audits){
        // Total rows of a review list built by stacking each audit's own review rows in list
        // order.
        Integer count = 0;
        if(audits != null){
            for(AuditClass audit : audits){
                count += audit.getReviewCount();
            }
        }

        return count;
    }

    public static Object getReviewObjectFromAuditList(ArrayList<AuditClass> audits, Integer position){
        // Finds the audit whose block contains the position and asks it for the local row, e.g.
        // counts 1 and 4 with position 3 give the second audit's row 2; a position past the end
        // returns null.
        int count = 0;
        for(AuditClass audit : audits){
            int auditCount = audit.getReviewCount();
            if(position < count + auditCount){
                return audit.getReviewObject(position - count);
            }
            count += auditCount;
        }

        return null;
    }

    //PARCELABLE
    private AuditClass(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them. auditExpanded is not
        // parceled, so it is null in the copy, which the review methods treat as collapsed.
        this.auditID = in.readLong();
        this.auditName = in.readString();
        this.auditGroups = in.createTypedArrayList(AuditQuestionGroupClass.CREATOR);
        Long collected = in.readLong();
        // 0 stands for no date, matching the 0 that writeToParcel writes for null.
        this.auditCollected = collected > 0 ? new Date(collected) : null;
        this.auditCompulsory = in.readInt() == 1;
        Long startDate = in.readLong();
        this.auditStartDate = startDate > 0 ? new Date(startDate) : null;
        Long endDate = in.readLong();
        this.auditEndDate = endDate > 0 ? new Date(endDate) : null;
        Integer weight = in.readInt();
        // 0 is also how a null weight or score is written, so a real total of 0 is read back as
        // null.
        this.auditWeight = weight > 0 ? weight : null;
        Integer score = in.readInt();
        this.auditScore = score > 0 ? score : null;
        // readValue keeps null apart from 0 for these counts, unlike the weight and score above.
        this.auditQuestionsAnswered = (Integer) in.readValue(Integer.class.getClassLoader());
        this.auditQuestionsVisible = (Integer) in.readValue(Integer.class.getClassLoader());
        this.auditComplete = in.readInt() == 1;
        this.auditReviewed = in.readInt() == 1;

        // A leading byte of 0 means no list follows, which keeps a null signature list apart from
        // an empty one.
        byte noSignatures = in.readByte();
        if(noSignatures == 0x00){
            this.auditSignatures = null;
        }
        else{
            this.auditSignatures = in.createTypedArrayList(SignatureTypeClass.CREATOR);
        }
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags){
        // auditID is unboxed here, so it must be set before parceling; every nullable number or
        // date is written as 0 when null.
        out.writeLong(this.auditID);
        out.writeString(this.auditName);
        out.writeTypedList(this.auditGroups);
        out.writeLong(this.auditCollected != null ? this.auditCollected.getTime() : 0);
        out.writeInt(this.auditCompulsory ? 1 : 0);
        out.writeLong(this.auditStartDate != null ? this.auditStartDate.getTime() : 0);
        out.writeLong(this.auditEndDate != null ? this.auditEndDate.getTime() : 0);
        out.writeInt(this.auditWeight != null ? this.auditWeight : 0);
        out.writeInt(this.auditScore != null ? this.auditScore : 0);
        out.writeValue(this.auditQuestionsAnswered);
        out.writeValue(this.auditQuestionsVisible);
        out.writeInt(this.auditComplete != null && this.auditComplete ? 1 : 0);
        out.writeInt(this.auditReviewed != null && this.auditReviewed ? 1 : 0);
        // The flag byte must come before the list so the reading constructor knows whether to
        // expect one.
        if(this.auditSignatures == null){
            out.writeByte((byte) 0x00);
        }
        else{
            out.writeByte((byte) 0x01);
            out.writeTypedList(this.auditSignatures);
        }
    }

    /**
     * Lets Android rebuild audits from a Parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<AuditClass> CREATOR
            = new Parcelable.Creator<AuditClass>() {
        public AuditClass createFromParcel(Parcel in) {
            return new AuditClass(in);
        }

        public AuditClass[] newArray(int size) {
            return new AuditClass[size];
        }
    };

    /** SUB CLASSES **/
    //INFO CLASSES
    public static class AuditSignatureHeader{
        /**
         * Marker object that getItemObject returns for the row that opens the signature section.
         */
        public AuditSignatureHeader(){}
    }

    //AUDIT STATUS
    public enum AuditStatus{
        /**
         * Results of getAuditStatus: NONE for audits that are not started or have nothing to do,
         * REQUIRES_REVIEW for audits that are answered but still need signatures and are not
         * reviewed.
         */
        AUDIT_STATUS_NONE,
        AUDIT_STATUS_INCOMPLETE,
        AUDIT_STATUS_COMPLETE,
        AUDIT_STATUS_REQUIRES_REVIEW
    }

    //AUDIT REVIEW CLASS
    public static class QuestionReturnClass{
        /**
         * Pairs a flagged question with its audit for a review row, as returned by
         * getReviewObject.
         */
        public final AuditClass returnAudit;
        public final AuditQuestionClass returnQuestion;

        public QuestionReturnClass(AuditClass audit, AuditQuestionClass question){
            this.returnAudit = audit;
            this.returnQuestion = question;
        }
    }
}
