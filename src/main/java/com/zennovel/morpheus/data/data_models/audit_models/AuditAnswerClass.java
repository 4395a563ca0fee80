/*
 * Holds one audit answer and moves it between a local SQLite row, an Android Parcel, and a
 * submitted JSON answer, recomputing its answered and correct flags along the way. Rows come in
 * through the two Cursor constructors and go back out through the matching ContentValues builders,
 * which share column names and the JSON-array text format for selection IDs. The JSON constructor
 * turns one submitted answer into field values according to the question's type and leaves the id
 * unset, so the row it produces is written without an "_id". updateQuestionForType and
 * getReviewAnswerString read the same fields later to rescore the answer and to build display
 * text. The photo and signature helpers resolve answerPhotoURL as a file name under app-private
 * folders.
 */
package com.zennovel.morpheus.data.data_models.audit_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.DateUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable value object whose public fields are read and written directly by callers; most
 * fields are boxed so that null can stand for "not given".
 */
public class AuditAnswerClass implements Parcelable {

    // LOG TAG
    private static final String LOG_TAG = "AuditAnswerClass";

    // API KEY STRINGS
    public static final String API_KEY_QUESTION_ID = "question_id";
    /**
     * JSON keys read from a submitted answer object by the JSON constructor; only the answer,
     * price and facings keys are read in this class.
     */
    public static final String API_KEY_ANSWER = "answer";
    public static final String API_KEY_PRICE = "price";
    public static final String API_KEY_FACINGS = "facings";
    public static final String API_KEY_COMMENT = "comment";
    public static final String API_KEY_DATE = "last_audit_date";
    public static final String API_KEY_ANSWERS = "answers";
    public static final String API_KEY_RESULTS = "results";
    public static final String API_KEY_SCORE = "score";

    /**
     * Submitted yes/no answers are matched against these strings without regard to case, so "yes"
     * and "YES" both count as Yes.
     */
    public static final String API_SUBMIT_ANSWER_YES = "Yes";
    public static final String API_SUBMIT_ANSWER_NO = "No";


    // PARCELABLE FUNCTIONS
    public static final Parcelable.Creator<AuditAnswerClass> CREATOR = new Parcelable.Creator<AuditAnswerClass>() {
        // Rebuilds an answer from a parcel through the package-private Parcel constructor.
        public AuditAnswerClass createFromParcel(Parcel in) {
            return new AuditAnswerClass(in);
        }

        public AuditAnswerClass[] newArray(int size) {
            return new AuditAnswerClass[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in AuditAnswerClass(Parcel) must match this write order field for field;
        // reordering either side shifts every value after it.
        // writeValue carries the fields that can be null, such as the id of a new answer, the
        // location of a row without coordinates or the free stock order of a task's answer.
        dest.writeValue(answerID);
        dest.writeLong(answerQuestionID);
        dest.writeList(answerSelectionIDs);
        dest.writeString(answerEntry);
        dest.writeValue(answerFacings);
        dest.writeString(answerPhotoURL);
        dest.writeValue(answerAnswered);
        dest.writeValue(answerCorrect);
        dest.writeValue(answerLocation);
        // A missing date is written as 0, and the reader turns any value that is not above zero
        // back into null.
        dest.writeLong(answerCreated != null ? answerCreated.getTime() : 0);
        dest.writeValue(answerTaskToAuditID);
        dest.writeValue(answerFreeStockOrderID);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the casts follow the boxed types
     * that writeValue recorded.
     */
    AuditAnswerClass(Parcel in) {

        answerID = (Long) in.readValue(null);
        answerQuestionID = in.readLong();
        // Passing a null class loader uses the default one, which is enough for the boxed Long
        // elements in the list.
        answerSelectionIDs = in.readArrayList(null);
        answerEntry = in.readString();
        answerFacings = (Integer) in.readValue(null);
        answerPhotoURL = in.readString();
        answerAnswered = (Boolean) in.readValue(null);
        answerCorrect = (Boolean) in.readValue(null);
        // LatLng is itself Parcelable, so its class loader is supplied to recreate it.
        answerLocation = (LatLng) in.readValue(LatLng.class.getClassLoader());
        long timeMilli = in.readLong();
        // Turns the 0 marker back into null, so a round trip keeps a missing date missing.
        answerCreated = timeMilli > 0 ? new Date(timeMilli) : null;
        answerTaskToAuditID = (Long) in.readValue(null);
        answerFreeStockOrderID = (Long) in.readValue(null);
    }


    // DATA MEMBERS

    public Long answerID;
    /**
     * Refers to the question this answer belongs to; it is written with writeLong, so it must be
     * set before the object is parcelled.
     */
    public Long answerQuestionID;
    /**
     * Selected option positions or IDs, interpreted by question type: 0/1 for No/Yes, a zero-based
     * choice index for product questions, or option IDs for choice questions. In the database the
     * list is stored as JSON array text.
     */
    public ArrayList<Long> answerSelectionIDs;
    /**
     * Free-form answer value kept as text; for date questions it holds epoch seconds, for product
     * questions the entered price.
     */
    public String answerEntry;
    public Integer answerFacings;
    /**
     * File name, not a path; the photo and signature helpers resolve it under their folders.
     */
    public String answerPhotoURL;
    /**
     * Set by the constructors and by updateQuestionForType; the two Cursor constructors treat a
     * NULL column differently.
     */
    public Boolean answerAnswered;
    public Boolean answerCorrect;
    /**
     * Null when either coordinate column is NULL.
     */
    public LatLng answerLocation;
    /**
     * Kept in milliseconds in memory but stored as whole seconds in the database.
     */
    public Date answerCreated;
    /**
     * Set only for normal answers; the free stock constructor and writer use
     * answerFreeStockOrderID instead.
     */
    public Long answerTaskToAuditID;
    public Long answerFreeStockOrderID;


    // MANAGE MEMBERS

    // Nullary Constructor
    public AuditAnswerClass() {

        // A blank answer starts unanswered and incorrect rather than with null flags, unlike the
        // other fields, which start null.
        this.answerID = null;
        this.answerQuestionID = null;
        this.answerSelectionIDs = null;
        this.answerEntry = null;
        this.answerFacings = null;
        this.answerPhotoURL = null;
        this.answerAnswered = false;
        this.answerCorrect = false;
        this.answerLocation = null;
        this.answerCreated = null;
        this.answerTaskToAuditID = null;
        this.answerFreeStockOrderID = null;
    }

    // Constructor for Cursor
    public AuditAnswerClass(Cursor cursor) {

        // Every column is looked up by name, so a cursor missing any of these columns makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        this.answerID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.answerQuestionID = cursor.getLong(cursor.getColumnIndexOrThrow("answer_question_id"));

        String answerSelectionIDsString = null;
        // Selection IDs are stored as JSON array text such as "[0]" or "[3,5]", written by
        // getContentValues.
        if (!cursor.isNull(cursor.getColumnIndexOrThrow("answer_selection_ids"))) {
            answerSelectionIDsString = cursor.getString(cursor.getColumnIndexOrThrow("answer_selection_ids"));
        }
        if (answerSelectionIDsString != null) {
            try {
                // The list is created before parsing, so malformed JSON that fails part way
                // replaces the partial list with null in the catch below.
                this.answerSelectionIDs = new ArrayList<>();
                JSONArray answerSelectionIDsJSON = new JSONArray(answerSelectionIDsString);
                for (int i = 0; i < answerSelectionIDsJSON.length(); i++) {
                    answerSelectionIDs.add(answerSelectionIDsJSON.getLong(i));
                }
            } catch (JSONException e) {
                this.answerSelectionIDs = null;
            }
        } else {
            this.answerSelectionIDs = null;
        }

        this.answerEntry = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_entry")) ?
                cursor.getString(cursor.getColumnIndexOrThrow("answer_entry")) : null;
        this.answerFacings = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_facings")) ?
                cursor.getInt(cursor.getColumnIndexOrThrow("answer_facings")) : null;
        this.answerPhotoURL = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_photo_url")) ?
                cursor.getString(cursor.getColumnIndexOrThrow("answer_photo_url")) : null;
        // Uses && rather than a conditional, so a NULL answered column becomes false here, while a
        // NULL correct column just below stays null.
        this.answerAnswered = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_answered")) &&
                cursor.getInt(cursor.getColumnIndexOrThrow("answer_answered")) == 1;
        // Booleans are stored as integers and only 1 counts as true; 0 or any other value becomes
        // false.
        this.answerCorrect = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_correct")) ?
                cursor.getInt(cursor.getColumnIndexOrThrow("answer_correct")) == 1 : null;
        this.answerLocation = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_latitude")) &&
                !cursor.isNull(cursor.getColumnIndexOrThrow("answer_longitude")) ?
                new LatLng(cursor.getDouble(cursor.getColumnIndexOrThrow("answer_latitude")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("answer_longitude"))) : null;
        // The column holds seconds; for example 90 becomes 90000 milliseconds.
        this.answerCreated = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_created")) ?
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("answer_created")) * 1000) : null;
        this.answerTaskToAuditID = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_task_to_instance_id")) ?
                cursor.getLong(cursor.getColumnIndexOrThrow("answer_task_to_instance_id")) : null;
        // Normal answer rows have no free stock order, so this is always cleared.
        this.answerFreeStockOrderID = null;
    }

    // Constructor for Cursor
    public AuditAnswerClass(Cursor cursor, Boolean freeStock) {

        // Only true is accepted; a false flag throws at once. Unboxing a null flag throws
        // NullPointerException before any field is read.
        if (!freeStock) {
            throw new RuntimeException("Non-Free Stock Answers not supported in AuditAnswerClass(Cursor, Boolean).");
        }

        // Same column mapping as the normal Cursor constructor, except for the answered flag and
        // the order-id column handled below.
        this.answerID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.answerQuestionID = cursor.getLong(cursor.getColumnIndexOrThrow("answer_question_id"));

        String answerSelectionIDsString = null;
        if (!cursor.isNull(cursor.getColumnIndexOrThrow("answer_selection_ids"))) {
            answerSelectionIDsString = cursor.getString(cursor.getColumnIndexOrThrow("answer_selection_ids"));
        }
        if (answerSelectionIDsString != null) {
            try {
                this.answerSelectionIDs = new ArrayList<>();
                JSONArray answerSelectionIDsJSON = new JSONArray(answerSelectionIDsString);
                for (int i = 0; i < answerSelectionIDsJSON.length(); i++) {
                    answerSelectionIDs.add(answerSelectionIDsJSON.getLong(i));
                }
            } catch (JSONException e) {
                this.answerSelectionIDs = null;
            }
        } else {
            this.answerSelectionIDs = null;
        }

        this.answerEntry = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_entry")) ?
                cursor.getString(cursor.getColumnIndexOrThrow("answer_entry")) : null;
        this.answerFacings = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_facings")) ?
                cursor.getInt(cursor.getColumnIndexOrThrow("answer_facings")) : null;
        this.answerPhotoURL = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_photo_url")) ?
                cursor.getString(cursor.getColumnIndexOrThrow("answer_photo_url")) : null;
        // Unlike the normal Cursor constructor, a NULL answered column gives null here, not false.
        this.answerAnswered = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_answered")) ?
                cursor.getInt(cursor.getColumnIndexOrThrow("answer_answered")) == 1 : null;
        this.answerCorrect = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_correct")) ?
                cursor.getInt(cursor.getColumnIndexOrThrow("answer_correct")) == 1 : null;
        this.answerLocation = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_latitude")) &&
                !cursor.isNull(cursor.getColumnIndexOrThrow("answer_longitude")) ?
                new LatLng(cursor.getDouble(cursor.getColumnIndexOrThrow("answer_latitude")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("answer_longitude"))) : null;
        this.answerCreated = !cursor.isNull(cursor.getColumnIndexOrThrow("answer_created")) ?
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("answer_created")) * 1000) : null;
        // Free stock rows carry an order id in place of the task id, so answerTaskToAuditID is
        // cleared just after.
        this.answerFreeStockOrderID = cursor.getLong(cursor.getColumnIndexOrThrow("answer_new_order_id"));
        this.answerTaskToAuditID = null;
    }

    /**
     * Builds an answer for a question from one submitted JSON answer object. getString throws
     * JSONException when a key it reads is missing, and that exception goes to the caller. Fields
     * that a branch does not set, such as answerID and, for some types, answerCorrect, stay null.
     */
    public AuditAnswerClass(Date storeCompleteDateTime, AuditQuestionClass questionData, JSONObject submitAnswerData, Long auditID) throws JSONException {

        this.answerTaskToAuditID = auditID;
        this.answerQuestionID = questionData.questionID;

        // Types not listed here, such as signature, leave the selection, entry and both flags
        // null; the fields after the switch are still set.
        switch (questionData.questionType) {
            case AuditQuestionClass.QUESTION_TYPE_PRODUCT: {
                this.answerAnswered = true;
                // A non-numeric answer such as "n/a" fails parseLong; the catch then clears the
                // selection and marks the answer unanswered.
                try {
                    // Submitted answers are one-based, selection IDs are zero-based.
                    this.answerSelectionIDs = new ArrayList<>(Collections.singletonList(Long.parseLong(submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER)) - 1));
                } catch (NumberFormatException nfe) {
                    this.answerSelectionIDs = null;
                    this.answerAnswered = false;
                }
                // The price is kept only when the price key exists and is not JSON null and the
                // answer string is non-empty.
                this.answerEntry = submitAnswerData.has(AuditAnswerClass.API_KEY_PRICE) && !submitAnswerData.isNull(AuditAnswerClass.API_KEY_PRICE) && submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).length() > 0 ? submitAnswerData.getString(AuditAnswerClass.API_KEY_PRICE) : null;
                // Correct only for the first choice (submitted "1", stored 0) with a non-empty
                // price; for example answer "1" with price "2.50" gives selection [0] and correct
                // true. An unparsed answer leaves correct null.
                this.answerCorrect = this.answerSelectionIDs != null ? this.answerSelectionIDs.get(0).equals(0L) && this.answerEntry != null && this.answerEntry.length() > 0 : null;
                break;
            }
            case AuditQuestionClass.QUESTION_TYPE_YES_NO: {
                // Yes maps to selection 1 and No to 0; any other text leaves the answer
                // unanswered.
                if (submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).equalsIgnoreCase(AuditAnswerClass.API_SUBMIT_ANSWER_YES)) {
                    this.answerSelectionIDs = new ArrayList<>(Collections.singletonList(1L));
                    this.answerAnswered = true;
                } else if (submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).equalsIgnoreCase(AuditAnswerClass.API_SUBMIT_ANSWER_NO)) {
                    this.answerSelectionIDs = new ArrayList<>(Collections.singletonList(0L));
                    this.answerAnswered = true;
                } else {
                    this.answerSelectionIDs = null;
                    this.answerAnswered = false;
                }
                // Compares the expected answer with the raw submitted text exactly, so case
                // matters here even though the Yes/No mapping above ignores case.
                this.answerCorrect = questionData.questionCorrectAnswer != null && questionData.questionCorrectAnswer.equals(submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER));
                break;
            }
            case AuditQuestionClass.QUESTION_TYPE_TEXT: {
                // An empty string is treated like a missing key, so only non-empty text counts as
                // an answer.
                String optionIDString = submitAnswerData.has(AuditAnswerClass.API_KEY_ANSWER) && submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).length() > 0 ? submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER) : null;
                // Answer is valid if optionIDString is not null. Note answerEntry is optionIDString.
                this.answerEntry = optionIDString;
                if (optionIDString != null && optionIDString.length() > 0) {
                    this.answerAnswered = true;
                    this.answerCorrect = true;
                } else {
                    this.answerAnswered = false;
                    this.answerCorrect = false;
                }
                break;
            }
            // The submitted answer is an option ID; the stored selection is set only when that ID
            // exists among the question's options.
            case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE: {
                String optionIDString = submitAnswerData.has(AuditAnswerClass.API_KEY_ANSWER) && submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).length() > 0 ? submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER) : null;
                // Answer is valid if optionIDString is not null.
                this.answerEntry = optionIDString;
                if (optionIDString != null) {
                    // A non-numeric option ID makes parseLong throw NumberFormatException, which
                    // is not caught here and leaves the constructor.
                    Long optionID = Long.parseLong(optionIDString);
                    AuditQuestionOptionClass option = null;
                    if (questionData.questionOptions != null) {
                        for (AuditQuestionOptionClass o : questionData.questionOptions) {
                            // Only the first option with a matching ID is taken.
                            if (o.optionID.equals(optionID)) {
                                option = o;
                                break;
                            }
                        }
                    }
                    // An ID that matches no option, for example "99" when the options are 3 and 5,
                    // leaves the answer unanswered and incorrect.
                    if (option != null) {
                        this.answerSelectionIDs = new ArrayList<>(Collections.singletonList(option.optionID));
                        this.answerAnswered = true;
                        // The selection is set first because choiceAnswerCorrect receives this
                        // object and reads its fields.
                        this.answerCorrect = questionData.choiceAnswerCorrect(this);
                    } else {
                        this.answerSelectionIDs = null;
                        this.answerAnswered = false;
                        this.answerCorrect = false;
                    }
                } else {
                    this.answerSelectionIDs = null;
                    this.answerAnswered = false;
                    this.answerCorrect = false;
                }
                break;
            }
            // Photos never arrive in the submission, so the answer starts unanswered; it is
            // rescored through updateQuestionForType once answerPhotoURL is set.
            case AuditQuestionClass.QUESTION_TYPE_PHOTO: {
                this.answerAnswered = false;
                this.answerCorrect = false;
                break;
            }
            // These types keep the submitted text as-is and count any non-empty value as both
            // answered and correct.
            case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
            case AuditQuestionClass.QUESTION_TYPE_CURRENCY:
            case AuditQuestionClass.QUESTION_TYPE_BARCODE: {
                String answerText = submitAnswerData.has(AuditAnswerClass.API_KEY_ANSWER) && submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).length() > 0 ? submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER) : null;
                this.answerEntry = answerText;
                if (answerText != null) {
                    this.answerAnswered = true;
                    this.answerCorrect = true;
                } else {
                    this.answerAnswered = false;
                    this.answerCorrect = false;
                }
                break;
            }
            // Date answers are epoch seconds in text; answerCorrect is not set and stays null.
            case AuditQuestionClass.QUESTION_TYPE_DATE: {
                try {
                    // Parsing and reprinting normalises the number, for example "0042" becomes
                    // "42", and rejects non-numeric text through the catch.
                    this.answerEntry = submitAnswerData.has(AuditAnswerClass.API_KEY_ANSWER) && submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).length() > 0 ? Long.toString(Long.parseLong(submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER))) : null;
                    this.answerAnswered = this.answerEntry != null;
                } catch (NumberFormatException nfe) {
                    // Note answerEntry is stored locally as a string, but is actually Long internally.
                    this.answerEntry = null;
                    this.answerAnswered = false;
                }
                break;
            }
            // Same one-based to zero-based mapping as product questions, plus an integer facings
            // count.
            case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING: {
                try {
                    // getString throws JSONException if the answer key is missing; that exception
                    // is not caught here.
                    this.answerSelectionIDs = new ArrayList<>(Collections.singletonList(Long.parseLong(submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER)) - 1));
                    this.answerEntry = submitAnswerData.has(AuditAnswerClass.API_KEY_PRICE) && !submitAnswerData.isNull(AuditAnswerClass.API_KEY_PRICE) && submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).length() > 0 ? submitAnswerData.getString(AuditAnswerClass.API_KEY_PRICE) : null;
                    // A missing or empty facings value leaves facings null, while a non-integer
                    // value throws and goes to the catch.
                    this.answerFacings = submitAnswerData.has(AuditAnswerClass.API_KEY_FACINGS) && submitAnswerData.getString(AuditAnswerClass.API_KEY_FACINGS).length() > 0 ? Integer.parseInt(submitAnswerData.getString(AuditAnswerClass.API_KEY_FACINGS)) : null;
                    this.answerAnswered = true;
                    // Correct only when the first choice (stored 0) was picked and a non-empty
                    // price was given; facings play no part.
                    this.answerCorrect = this.answerSelectionIDs.get(0).equals(0L) && this.answerEntry != null && this.answerEntry.length() > 0;
                } catch (NumberFormatException nfe) {
                    // Fields set before the failing parse are kept; for example answer "1", price
                    // "2.50", facings "x" leaves selection [0] and entry "2.50", answered false
                    // and correct null.
                    this.answerAnswered = false;
                }
                break;
            }
            case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT: {
                // The answer is a comma-separated list of option IDs, for example "3,5" becomes
                // ["3","5"]; only commas split it, so each piece must parse as a Long.
                ArrayList<String> optionIDStringSet = submitAnswerData.has(AuditAnswerClass.API_KEY_ANSWER) && submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).length() > 0 ? new ArrayList<>(Arrays.asList(submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER).split(","))) : null;
                this.answerSelectionIDs = null;
                if (optionIDStringSet != null) {
                    // Collect the options whose IDs appear in the submitted answer.
                    for (String enabledOptionIDString : Collections.singletonList(submitAnswerData.getString(AuditAnswerClass.API_KEY_ANSWER))) {
                        // Options are walked in question order, so the stored selection follows
                        // that order, not the submitted order; IDs that match no option are
                        // dropped, and a repeated ID is added once per repeat.
                        if (questionData.questionOptions != null) {
                            for (AuditQuestionOptionClass o : questionData.questionOptions) {
                                for (String selectedOptionIDString : optionIDStringSet) {
                                    // Each submitted piece is parsed again for every option, so a
                                    // non-numeric piece throws NumberFormatException out of the
                                    // constructor once options exist.
                                    if (o.optionID.equals(Long.parseLong(selectedOptionIDString))) {
                                        if (this.answerSelectionIDs == null) {
                                            this.answerSelectionIDs = new ArrayList<>();
                                        }

                                        this.answerSelectionIDs.add(o.optionID);
                                    }
                                }
                            }
                        }
                    }
                    // Any one matching option makes the answer both answered and correct; the
                    // selection stays null when none match.
                    if (this.answerSelectionIDs != null) {
                        this.answerAnswered = true;
                        this.answerCorrect = true;
                    } else {
                        this.answerAnswered = false;
                        this.answerCorrect = false;
                    }
                } else {
                    this.answerAnswered = false;
                    this.answerCorrect = false;
                }
                break;
            }
        }
        // A submitted answer has no photo or location, and its creation time is taken from the
        // caller, not from the JSON.
        this.answerPhotoURL = null;
        this.answerLocation = null;
        // May be null; getContentValues then writes a NULL creation time.
        this.answerCreated = storeCompleteDateTime;
        this.answerFreeStockOrderID = null;
    }


    // DATABASE HELPER FUNCTIONS

    public ContentValues getContentValues() {

        // Store values in container
        ContentValues contentValues = new ContentValues();

        // Put answer ID, if present
        if (answerID != null) {
            // An id is written only when known, so a new answer can be inserted and receive an id
            // from the database.
            contentValues.put("_id", answerID);
        }

        // Put remaining fields
        contentValues.put("answer_question_id", answerQuestionID);
        // A null list writes nothing to the column, so an update leaves the stored selection as it
        // was; on insert the column keeps its default.
        if (answerSelectionIDs != null) {
            JSONArray jsonSelectionIDs = new JSONArray();
            for (Long selectionID : answerSelectionIDs) {
                jsonSelectionIDs.put(selectionID);
            }
            // Written as JSON array text, for example [3,5] becomes "[3,5]", which the Cursor
            // constructors parse back.
            contentValues.put("answer_selection_ids", jsonSelectionIDs.toString());
        }
        contentValues.put("answer_entry", answerEntry);
        contentValues.put("answer_facings", answerFacings);
        contentValues.put("answer_photo_url", answerPhotoURL);
        // Booleans go in as Boolean values; the Cursor constructors read them back by comparing
        // the stored integer with 1.
        contentValues.put("answer_answered", answerAnswered);
        contentValues.put("answer_correct", answerCorrect);
        contentValues.put("answer_latitude", answerLocation != null ? answerLocation.latitude : null);
        contentValues.put("answer_longitude", answerLocation != null ? answerLocation.longitude : null);
        // Milliseconds are cut to whole seconds; for example 90500 becomes 90, so sub-second
        // precision is lost on a round trip.
        contentValues.put("answer_created", answerCreated != null ? answerCreated.getTime() / 1000 : null);
        // The task id goes to the answer_task_to_instance_id column that the normal Cursor
        // constructor reads.
        contentValues.put("answer_task_to_instance_id", answerTaskToAuditID);

        // Return the populated content values
        return contentValues;
    }

    /**
     * Builds values for the answer_reported_* columns from non-null fields only, so an update
     * changes just the columns this answer has values for.
     */
    public ContentValues getAnswersReportValues() {

        // Store values in container
        ContentValues contentValues = new ContentValues();

        // Put remaining fields
        if (answerSelectionIDs != null) {
            // Uses the same JSON array text format as the main selection column.
            JSONArray jsonSelectionIDs = new JSONArray();
            for (Long selectionID : answerSelectionIDs) {
                jsonSelectionIDs.put(selectionID);
            }
            contentValues.put("answer_reported_selection_ids", jsonSelectionIDs.toString());
        }
        // An empty string is still written, since only null is skipped.
        if (answerEntry != null) {
            contentValues.put("answer_reported_entry", answerEntry);
        }
        if (answerFacings != null) {
            contentValues.put("answer_reported_facings", answerFacings);
        }
        if (answerPhotoURL != null) {
            contentValues.put("answer_reported_photo_url", answerPhotoURL);
        }

        // Return the populated content values
        return contentValues;
    }

    /**
     * Mirrors getContentValues for free stock rows, writing answer_new_order_id instead of the
     * task id, to match the free stock Cursor constructor.
     */
    public ContentValues getFreeStockContentValues() {

        // Store values in container
        ContentValues contentValues = new ContentValues();

        // Put answer ID, if present
        if (answerID != null) {
            contentValues.put("_id", answerID);
        }

        // Put remaining fields
        contentValues.put("answer_question_id", answerQuestionID);
        if (answerSelectionIDs != null) {
            JSONArray jsonSelectionIDs = new JSONArray();
            for (Long selectionID : answerSelectionIDs) {
                jsonSelectionIDs.put(selectionID);
            }
            contentValues.put("answer_selection_ids", jsonSelectionIDs.toString());
        }
        contentValues.put("answer_entry", answerEntry);
        contentValues.put("answer_facings", answerFacings);
        contentValues.put("answer_photo_url", answerPhotoURL);
        contentValues.put("answer_answered", answerAnswered);
        contentValues.put("answer_correct", answerCorrect);
        contentValues.put("answer_latitude", answerLocation != null ? answerLocation.latitude : null);
        contentValues.put("answer_longitude", answerLocation != null ? answerLocation.longitude : null);
        contentValues.put("answer_created", answerCreated != null ? answerCreated.getTime() / 1000 : null);
        // A null order id is written as NULL rather than skipped.
        contentValues.put("answer_new_order_id", answerFreeStockOrderID);

        // Return the populated content values
        return contentValues;
    }
    
    
    // QUESTION AND ANSWER FUNCTIONS
    
    public Boolean updateQuestionForType(AuditQuestionClass question) {

        // Recomputes answerAnswered and answerCorrect from the stored selection, entry, facings
        // and photo fields according to the question type; types not handled leave both flags as
        // they were.
        Log.v(LOG_TAG, "update question " + question.questionID);

        // The return value does not depend on the answer; it reports whether the question has any
        // correct or incorrect action configured.
        switch (question.questionType) {
            case AuditQuestionClass.QUESTION_TYPE_PRODUCT: {
                // Product selections: 0 needs an entry to count, 1 counts as answered only with an
                // entry and is never correct, 2 is answered but never correct, and other values
                // leave both flags unchanged.
                if (answerSelectionIDs != null) {
                    // The boxed Long is unboxed for the comparison with the int literal, so values
                    // compare by number.
                    if (answerSelectionIDs.get(0) == 0) {
                        if (answerEntry != null) {
                            answerAnswered = true;
                            answerCorrect = true;
                        } else {
                            answerAnswered = false;
                            answerCorrect = false;
                        }
                    } else if (answerSelectionIDs.get(0) == 1) {
                        // Choice 1 still needs an entry to count as answered but can never be
                        // correct.
                        answerAnswered = answerEntry != null;
                        answerCorrect = false;
                    } else if (answerSelectionIDs.get(0) == 2) {
                        // Choice 2 needs no entry and is answered but never correct.
                        answerAnswered = true;
                        answerCorrect = false;
                    }
                } else {
                    answerAnswered = false;
                    answerCorrect = false;
                }
                break;
            }
            // Selection 1 means Yes and 0 means No, as set by the JSON constructor.
            case AuditQuestionClass.QUESTION_TYPE_YES_NO: {
                if (answerSelectionIDs != null) {
                    answerAnswered = true;
                    // Correct when the selection matches the expected answer ignoring case, or
                    // when the expected answer is an empty string, which makes any Yes or No
                    // correct.
                    answerCorrect = (answerSelectionIDs.get(0) == 1 && question.questionCorrectAnswer.equalsIgnoreCase("YES"))
                            || (answerSelectionIDs.get(0) == 0 && question.questionCorrectAnswer.equalsIgnoreCase("NO"))
                            || question.questionCorrectAnswer.length() < 1;
                } else {
                    answerAnswered = false;
                    answerCorrect = false;
                }
                break;
            }
            // Any non-null entry, even an empty one, counts as answered and correct here, unlike
            // the JSON constructor, which rejects empty text.
            case AuditQuestionClass.QUESTION_TYPE_TEXT: {
                answerAnswered = answerEntry != null;
                answerCorrect = answerEntry != null;
                break;
            }
            // Correctness is delegated to the question only once a selection exists; otherwise the
            // answer is incorrect.
            case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE: {
                answerAnswered = answerSelectionIDs != null;
                // choiceAnswerCorrect reads this answer's fields, so the selection must already be
                // current when this runs.
                answerCorrect = answerAnswered ? question.choiceAnswerCorrect(this) : false;
                break;
            }
            // Photo and signature answers are judged only by whether a file name is set, not by
            // whether the file exists.
            case AuditQuestionClass.QUESTION_TYPE_PHOTO:
            case AuditQuestionClass.QUESTION_TYPE_SIGNATURE: {
                // Both question types share the answerPhotoURL field for the file name.
                answerCorrect = answerPhotoURL != null;
                answerAnswered = answerPhotoURL != null;
                break;
            }
            // Date shares this rule: any stored entry, including one that is not a valid number,
            // counts as answered and correct.
            case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
            case AuditQuestionClass.QUESTION_TYPE_CURRENCY:
            case AuditQuestionClass.QUESTION_TYPE_DATE:
            case AuditQuestionClass.QUESTION_TYPE_BARCODE: {
                answerCorrect = answerEntry != null;
                answerAnswered = answerEntry != null;
                break;
            }
            // Same choice rules as product questions, but choices 0 and 1 also need a facings
            // count.
            case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING: {
                if (answerSelectionIDs != null) {
                    if (answerSelectionIDs.get(0) == 0) {
                        // Choice 0 needs both a price entry and a facings count to be answered and
                        // correct.
                        if (answerEntry != null && answerFacings != null) {
                            answerAnswered = true;
                            answerCorrect = true;
                        } else {
                            answerAnswered = false;
                            answerCorrect = false;
                        }
                    } else if (answerSelectionIDs.get(0) == 1) {
                        answerAnswered = answerEntry != null && answerFacings != null;
                        answerCorrect = false;
                    } else if (answerSelectionIDs.get(0) == 2) {
                        answerAnswered = true;
                        answerCorrect = false;
                    }
                } else {
                    answerAnswered = false;
                    answerCorrect = false;
                }
                break;
            }
            // An empty list counts as unanswered here, unlike multi-choice, which only checks for
            // null.
            case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT: {
                answerAnswered = answerSelectionIDs != null && answerSelectionIDs.size() > 0;
                answerCorrect = answerAnswered ? question.choiceAnswerCorrect(this) : false;
                break;
            }
        }

        // True when the correct or the incorrect action of the question is anything other than
        // none.
        return question.questionCorrectAction != AuditQuestionClass.QUESTION_ACTION_NONE || question.questionIncorrectAction != AuditQuestionClass.QUESTION_ACTION_NONE;
    }

    /**
     * Resolves answerPhotoURL inside the photo folder under the app's files directory and reports
     * whether that file is there.
     */
    public Boolean photoExists(Context context) {
        if (answerPhotoURL != null) {
            File photoFilesDir = context.getFilesDir();
            File photoDir = new File(photoFilesDir, context.getResources().getString(R.string.audit_photo_folder_name));
            // Creates the folder as a side effect, even when only checking whether the file
            // exists.
            photoDir.mkdirs();
            File photoFile = new File(photoDir, answerPhotoURL);
            return photoFile.exists();
        } else {
            return false;
        }
    }

    /**
     * Returns the expected photo location without checking that the file exists; null when no file
     * name is set.
     */
    public File getPhotoFile(Context context) {
        if (answerPhotoURL != null) {
            File photoFilesDir = context.getFilesDir();
            File photoDir = new File(photoFilesDir, context.getResources().getString(R.string.audit_photo_folder_name));
            photoDir.mkdirs();
            return new File(photoDir, answerPhotoURL);
        } else {
            return null;
        }
    }

    /**
     * Same check as photoExists but under the signature folder, using the same answerPhotoURL
     * field.
     */
    public Boolean signatureExists(Context context) {
        if (answerPhotoURL != null) {
            File photoFilesDir = context.getFilesDir();
            File photoDir = new File(photoFilesDir, context.getResources().getString(R.string.audit_signature_folder_name));
            photoDir.mkdirs();
            File photoFile = new File(photoDir, answerPhotoURL);
            return photoFile.exists();
        } else {
            return false;
        }
    }

    /**
     * Returns the expected signature location without checking that it exists; null when no file
     * name is set.
     */
    public File getSignatureFile(Context context) {
        if (answerPhotoURL != null) {
            File photoFilesDir = context.getFilesDir();
            File photoDir = new File(photoFilesDir, context.getResources().getString(R.string.audit_signature_folder_name));
            photoDir.mkdirs();
            return new File(photoDir, answerPhotoURL);
        } else {
            return null;
        }
    }

    /**
     * Builds the text shown for this answer in a review, using localised "yes", "no" and "not
     * answered" strings from resources. Types that are not listed, signature included, fall to the
     * default branch and throw.
     */
    public String getReviewAnswerString(AuditQuestionClass question, Context context) {

        switch (question.questionType) {
            case AuditQuestionClass.QUESTION_TYPE_PRODUCT:
            case AuditQuestionClass.QUESTION_TYPE_PHOTO:
            case AuditQuestionClass.QUESTION_TYPE_PRODUCT_FACING: {
                // No review text for these question types.
                return null;
            }
            // Only the first selection is read; 0 shows No, 1 shows Yes and any other value shows
            // not answered.
            case AuditQuestionClass.QUESTION_TYPE_YES_NO: {
                if (answerSelectionIDs != null) {
                    // intValue is needed because switch cannot take a Long.
                    switch (answerSelectionIDs.get(0).intValue()) {
                        case 0: {
                            return context.getString(R.string.audit_report_item_no);
                        }
                        case 1: {
                            return context.getString(R.string.audit_report_item_yes);
                        }
                        default: {
                            return context.getString(R.string.audit_report_item_not_answered);
                        }
                    }
                } else {
                    return context.getString(R.string.audit_report_item_not_answered);
                }
            }
            case AuditQuestionClass.QUESTION_TYPE_TEXT:
            case AuditQuestionClass.QUESTION_TYPE_NUMERIC:
            case AuditQuestionClass.QUESTION_TYPE_CURRENCY:
            case AuditQuestionClass.QUESTION_TYPE_BARCODE: {
                // An empty entry is shown as not answered rather than as blank text.
                if (answerEntry != null && answerEntry.length() > 0) {
                    return answerEntry;
                } else {
                    return context.getString(R.string.audit_report_item_not_answered);
                }
            }
            // Looks up the text of the option whose ID equals the first selection; an ID with no
            // matching option shows not answered.
            case AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE: {
                if (answerSelectionIDs != null && question.questionOptions != null) {
                    for (AuditQuestionOptionClass option : question.questionOptions) {
                        if (option.optionID.equals(answerSelectionIDs.get(0))) {
                            return option.optionText;
                        }
                    }
                }
                return context.getString(R.string.audit_report_item_not_answered);
            }
            // The entry holds epoch seconds and is turned into milliseconds before formatting; for
            // example "90" becomes a Date at 90000 ms.
            case AuditQuestionClass.QUESTION_TYPE_DATE: {
                if (answerEntry != null) {
                    // A non-numeric entry makes parseLong throw NumberFormatException here.
                    Date answerDate = new Date(Long.parseLong(answerEntry) * 1000);
                    return DateUtility.getDateString(answerDate, context);
                }   else {
                    return context.getString(R.string.audit_report_item_not_answered);
                }
            }
            // Option texts follow the question's option order, each listed at most once because of
            // the break below.
            case AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT: {
                if (this.answerSelectionIDs != null && question.questionOptions != null) {
                    ArrayList<String> answerStringSet = new ArrayList<>();
                    for (AuditQuestionOptionClass option : question.questionOptions) {
                        for (Long selectionID : answerSelectionIDs) {
                            if (selectionID.equals(option.optionID)) {
                                answerStringSet.add(option.optionText);
                                break;
                            }
                        }
                    }
                    // Joins with a comma and space, for example "Red, Blue"; a selection that
                    // matches no option gives an empty string, not the not-answered text.
                    return TextUtils.join(", ", answerStringSet);
                }
                return context.getString(R.string.audit_report_item_not_answered);
            }
            // Reached for question types the switch does not handle, such as signature.
            default: {
                throw new RuntimeException("Unknown Question Type");
            }
        }
    }
}
