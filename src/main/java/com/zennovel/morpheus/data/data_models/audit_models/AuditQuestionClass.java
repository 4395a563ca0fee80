/*
 * Models one audit question that can be built from a server JSON object, a database row or a
 * Parcel, and written back out as ContentValues or to a Parcel. The JSON path maps the type string
 * to its index in QUESTION_TYPE_KEYS and turns off photo support for some types. It also clears
 * questionID when a signature question has no signature type, or when either answer action is not
 * one of the five QUESTION_ACTION codes. The JSON and Cursor constructors leave options, insights
 * and the answer null, so they must be attached afterwards. choiceAnswerCorrect needs
 * questionOptions filled, because it matches selected option IDs against the options whose text
 * appears in the "^^"-separated correct answer.
 */
package com.zennovel.morpheus.data.data_models.audit_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass;
import com.zennovel.morpheus.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditQuestionClass implements Parcelable {
    /**
     * Each type code equals the index of its identifier string in QUESTION_TYPE_KEYS, which
     * getQuestionTypeForIdentifier relies on; for example "photo" sits at index 5 and
     * QUESTION_TYPE_PHOTO is 5.
     */
    public static final int QUESTION_TYPE_UNKNOWN = 0;
    public static final int QUESTION_TYPE_PRODUCT = 1;
    public static final int QUESTION_TYPE_YES_NO = 2;
    public static final int QUESTION_TYPE_TEXT = 3;
    public static final int QUESTION_TYPE_MULTI_CHOICE = 4;
    public static final int QUESTION_TYPE_PHOTO = 5;
    public static final int QUESTION_TYPE_NUMERIC = 6;
    public static final int QUESTION_TYPE_CURRENCY = 7;
    public static final int QUESTION_TYPE_DATE = 8;
    public static final int QUESTION_TYPE_PRODUCT_FACING = 9;
    public static final int QUESTION_TYPE_MULTI_SELECT = 10;
    public static final int QUESTION_TYPE_BARCODE = 11;
    public static final int QUESTION_TYPE_HIDDEN = 12;
    public static final int QUESTION_TYPE_SIGNATURE = 13;
    /**
     * Codes held in questionCorrectAction and questionIncorrectAction; hasValidActions accepts
     * only these five values, 0 to 4.
     */
    public static final int QUESTION_ACTION_NONE = 0;
    public static final int QUESTION_ACTION_HIDE_REMAINING = 1;
    public static final int QUESTION_ACTION_SHOW_DEPENDENT = 2;
    public static final int QUESTION_ACTION_SHOW_DEPENDENT_HIDE_REMAINING_GROUP = 3;
    public static final int QUESTION_ACTION_SHOW_DEPENDENT_HIDE_REMAINING = 4;

    /**
     * Separator passed to StringUtility.divideString when questionCorrectAnswer lists several
     * correct option texts, for example "Red^^Blue".
     */
    private final static String CORRECT_LIST_SEPARATOR = "^^";

    private static final String API_KEY_AUDIT_TITLE = "title";
    private static final String API_KEY_AUDIT_ORDER = "order";
    private static final String API_KEY_AUDIT_COMPULSORY = "is_compulsory";
    private static final String API_KEY_AUDIT_WEIGHT = "weighting";
    private static final String API_KEY_AUDIT_TYPE = "type";
    private static final String API_KEY_AUDIT_PHOTO = "is_photo_allowed";
    private static final String API_KEY_AUDIT_ANSWER = "correct_answer";
    private static final String API_KEY_AUDIT_CORRECT_ACTION = "correct_answer_action";
    private static final String API_KEY_AUDIT_INCORRECT_ACTION = "incorrect_answer_action";
    private static final String API_KEY_AUDIT_DEPENDENT = "is_dependant";

    public final static String API_KEY_AUDIT_ID = "id";
    public final static String API_KEY_AUDIT_QUESTION_OPTIONS = "multiple_choice_options";
    public final static String API_KEY_AUDIT_QUESTION_INSIGHTS = "insight_files";
    public final static String API_KEY_AUDIT_QUESTION_SIGNATURE_TYPE_ID = "signature_id";
    public final static String API_KEY_AUDIT_QUESTION_SIGNATURE_TYPE_NAME = "signature_name";

    /**
     * Entry 0 stands for QUESTION_TYPE_UNKNOWN and is skipped by the lookup loop, which starts at
     * index 1; the order must stay in step with the QUESTION_TYPE_* codes.
     */
    private final static String[] QUESTION_TYPE_KEYS = {"", "product", "yes/no", "correct answer", "multiple choice", "photo", "numeric", "currency", "date", "product facing", "multi select", "barcode", "hidden", "signature"};

    /**
     * The JSON constructor sets this to null when the question fails its signature or action
     * checks.
     */
    public Long questionID = null;
    public Long questionGroup = null;
    public String questionText = null;
    /**
     * Final and set only by constructors; it is null after the no-arg constructor or when the
     * database column is NULL.
     */
    private final Double questionOrder;
    public Boolean questionCompulsory = false;
    public Integer questionWeight = null;
    public Boolean questionPhotoEnabled = false;
    public Integer questionType = QUESTION_TYPE_UNKNOWN;
    public String questionCorrectAnswer = null;
    public ArrayList<AuditQuestionOptionClass> questionOptions = null;
    public ArrayList<AuditQuestionInsightClass> questionInsights = null;
    public AuditAnswerClass questionAnswer = null;
    public Boolean questionDependent = false;
    public Boolean questionVisible = true;
    /**
     * Second visibility flag kept next to questionVisible; AuditQuestionGroupClass.hasStagedItem
     * reads this one and hasItem reads questionVisible.
     */
    public Boolean questionVisibleStage;
    public Integer questionCorrectAction = QUESTION_ACTION_NONE;
    public Integer questionIncorrectAction = QUESTION_ACTION_NONE;
    public SignatureTypeClass questionSignatureType = null;

    /**
     * False for questions made by the no-arg or JSON constructor and true for ones read from the
     * database; it travels through the Parcel but is not part of getContentValues.
     */
    private final Boolean questionParentCondition;

    public AuditQuestionClass() {
        questionOrder = null;
        questionVisibleStage = true;
        questionParentCondition = false;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so any change to one must be
     * mirrored in the other.
     */
    private AuditQuestionClass(Parcel in) {
        questionID = in.readLong();
        questionGroup = in.readLong();
        questionText = in.readString();
        questionOrder = in.readDouble();
        questionCompulsory = (in.readInt() == 1);
        int in_weight = in.readInt();
        // writeToParcel writes 0 for a null weight, so zero or less comes back as null; a stored
        // weight of 0 therefore also returns as null.
        questionWeight = (in_weight > 0) ? in_weight : null;
        questionPhotoEnabled = (in.readInt() == 1);
        questionType = in.readInt();
        questionCorrectAnswer = in.readString();
        questionOptions = in.createTypedArrayList(AuditQuestionOptionClass.CREATOR);
        questionInsights = in.createTypedArrayList(AuditQuestionInsightClass.CREATOR);
        questionAnswer = in.readParcelable(AuditAnswerClass.class.getClassLoader());
        questionDependent = (in.readInt() == 1);
        // A marker byte comes before the optional signature type so that null can round-trip: 0
        // means nothing further was written for it, 1 means a parcelable follows.
        byte signatureTypeIN = in.readByte();
        if (signatureTypeIN == 0) {
            questionSignatureType = null;
        } else {
            questionSignatureType = in.readParcelable(SignatureTypeClass.class.getClassLoader());
        }
        questionVisible = (in.readInt() == 1);
        questionVisibleStage = (in.readInt() == 1);
        questionCorrectAction = in.readInt();
        questionIncorrectAction = in.readInt();

        int in_parent_condition = in.readInt();
        questionParentCondition = (in_parent_condition == 1);
    }

    /**
     * Expects a cursor positioned on a row holding every column named below; getColumnIndexOrThrow
     * throws IllegalArgumentException for a missing column.
     */
    public AuditQuestionClass(Cursor data) {
        questionID = data.getLong(data.getColumnIndexOrThrow("_id"));
        questionGroup = data.getLong(data.getColumnIndexOrThrow("question_group_id"));
        questionText = data.getString(data.getColumnIndexOrThrow("question_text"));
        questionOrder = !data.isNull(data.getColumnIndexOrThrow("question_order")) ? data.getDouble(data.getColumnIndexOrThrow("question_order")) : null;
        questionCompulsory = (data.getInt(data.getColumnIndexOrThrow("question_compulsory")) == 1);
        questionWeight = !data.isNull(data.getColumnIndexOrThrow("question_weight")) ? data.getInt(data.getColumnIndexOrThrow("question_weight")) : null;
        questionPhotoEnabled = (data.getInt(data.getColumnIndexOrThrow("question_photo_enabled")) == 1);
        questionType = data.getInt(data.getColumnIndexOrThrow("question_type"));
        questionCorrectAnswer = data.getString(data.getColumnIndexOrThrow("question_correct_answer"));
        questionOptions = null;
        questionInsights = null;
        questionAnswer = null;
        questionDependent = (data.getInt(data.getColumnIndexOrThrow("question_dependant")) == 1);

        // Only the ID is stored in the table, so the rebuilt signature type has a null name.
        Long signatureTypeID = !data.isNull(data.getColumnIndexOrThrow("question_signature_type_id")) ? data.getLong(data.getColumnIndexOrThrow("question_signature_type_id")) : null;
        if (signatureTypeID != null) {
            questionSignatureType = new SignatureTypeClass(signatureTypeID, (String) null);
        }

        questionVisible = true;
        questionCorrectAction = data.getInt(data.getColumnIndexOrThrow("question_correct_action"));
        questionIncorrectAction = data.getInt(data.getColumnIndexOrThrow("question_incorrect_action"));
        questionParentCondition = true;
    }

    /**
     * Required keys throw JSONException when absent; only weighting and the two signature keys are
     * optional.
     */
    public AuditQuestionClass(JSONObject question_data) throws JSONException {
        questionID = question_data.getLong(API_KEY_AUDIT_ID);
        questionGroup = null;
        questionText = question_data.getString(API_KEY_AUDIT_TITLE);
        questionOrder = question_data.getDouble(API_KEY_AUDIT_ORDER);
        questionCompulsory = question_data.getBoolean(API_KEY_AUDIT_COMPULSORY);
        questionWeight = question_data.has(API_KEY_AUDIT_WEIGHT) ? question_data.getInt(API_KEY_AUDIT_WEIGHT) : null;
        // The type has to be resolved before the next line, because getQuestionAllowedForType
        // reads questionType; for example type "photo" gives 5, so is_photo_allowed true still
        // yields false.
        questionType = getQuestionTypeForIdentifier(question_data.getString(API_KEY_AUDIT_TYPE));
        questionPhotoEnabled = question_data.getBoolean(API_KEY_AUDIT_PHOTO) && getQuestionAllowedForType();
        questionCorrectAnswer = question_data.getString(API_KEY_AUDIT_ANSWER);
        questionOptions = null;
        questionInsights = null;
        questionAnswer = null;
        questionDependent = question_data.getBoolean(API_KEY_AUDIT_DEPENDENT);

        // A signature type is built only when both the ID and the name are present and not JSON
        // null.
        if (question_data.has(API_KEY_AUDIT_QUESTION_SIGNATURE_TYPE_ID) && !question_data.isNull(API_KEY_AUDIT_QUESTION_SIGNATURE_TYPE_ID) && question_data.has(API_KEY_AUDIT_QUESTION_SIGNATURE_TYPE_NAME) && !question_data.isNull(API_KEY_AUDIT_QUESTION_SIGNATURE_TYPE_NAME)) {
            questionSignatureType = new SignatureTypeClass(question_data.getLong(API_KEY_AUDIT_QUESTION_SIGNATURE_TYPE_ID), question_data.getString(API_KEY_AUDIT_QUESTION_SIGNATURE_TYPE_NAME));
        } else {
            questionSignatureType = null;
        }

        // Clear the ID in case we are a signature question without a corresponding signature type
        if (questionType == QUESTION_TYPE_SIGNATURE && questionSignatureType == null) {
            questionID = null;
        }

        questionVisible = true;
        questionCorrectAction = question_data.getInt(API_KEY_AUDIT_CORRECT_ACTION);
        questionIncorrectAction = question_data.getInt(API_KEY_AUDIT_INCORRECT_ACTION);

        // For example correct_answer_action 7 fails hasValidActions, so questionID becomes null.
        if (!hasValidActions()) {
            questionID = null;
        }

        questionParentCondition = false;
    }

    /* Parcelable Methods */
    public static final Parcelable.Creator<AuditQuestionClass> CREATOR
            = new Parcelable.Creator<AuditQuestionClass>() {
        public AuditQuestionClass createFromParcel(Parcel in) {
            return new AuditQuestionClass(in);
        }

        public AuditQuestionClass[] newArray(int size) {
            return new AuditQuestionClass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order mirrors the Parcel constructor.
        dest.writeLong(this.questionID);
        dest.writeLong(this.questionGroup);
        dest.writeString(this.questionText);
        dest.writeDouble(this.questionOrder);
        dest.writeInt(this.questionCompulsory ? 1 : 0);
        // A null weight is written as 0, which the Parcel constructor turns back into null.
        dest.writeInt((this.questionWeight != null) ? this.questionWeight : 0);
        dest.writeInt(this.questionPhotoEnabled ? 1 : 0);
        dest.writeInt(this.questionType);
        dest.writeString(this.questionCorrectAnswer);
        dest.writeTypedList(questionOptions);
        dest.writeTypedList(questionInsights);
        dest.writeParcelable(questionAnswer, flags);
        dest.writeInt(questionDependent ? 1 : 0);

        if (questionSignatureType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(questionSignatureType, flags);
        }

        dest.writeInt(this.questionVisible ? 1 : 0);
        dest.writeInt(this.questionVisibleStage ? 1 : 0);
        dest.writeInt(this.questionCorrectAction);
        dest.writeInt(this.questionIncorrectAction);

        dest.writeInt(this.questionParentCondition ? 1 : 0);
    }

    /* Local Methods */
    public ContentValues getContentValues() {
        ContentValues queryValues = new ContentValues();
        queryValues.put("_id", this.questionID);
        queryValues.put("question_group_id", this.questionGroup);
        queryValues.put("question_text", this.questionText);
        queryValues.put("question_order", this.questionOrder);
        queryValues.put("question_compulsory", this.questionCompulsory);
        queryValues.put("question_weight", this.questionWeight);
        queryValues.put("question_photo_enabled", this.questionPhotoEnabled);
        queryValues.put("question_type", this.questionType);
        queryValues.put("question_correct_answer", this.questionCorrectAnswer);
        queryValues.put("question_dependant", this.questionDependent);
        queryValues.put("question_correct_action", this.questionCorrectAction);
        queryValues.put("question_incorrect_action", this.questionIncorrectAction);


        // Only the signature type ID is stored; putNull writes an explicit NULL to the column when
        // there is no type.
        if (questionSignatureType != null) {
            queryValues.put("question_signature_type_id", this.questionSignatureType.signatureTypeID);
        } else {
            queryValues.putNull("question_signature_type_id");
        }

        return queryValues;
    }

    /**
     * Linear search from index 1 that returns the first index whose key equals the identifier, or
     * QUESTION_TYPE_UNKNOWN when none does; "numeric" gives 6, and a null identifier matches
     * nothing.
     */
    private int getQuestionTypeForIdentifier(String identifier) {
        for (int i = 1; i < QUESTION_TYPE_KEYS.length; i++) {
            if (QUESTION_TYPE_KEYS[i].equals(identifier)) {
                return i;
            }
        }

        return QUESTION_TYPE_UNKNOWN;
    }

    /**
     * False for product, photo, product facing, barcode and signature questions, which forces
     * questionPhotoEnabled off for them in the JSON constructor.
     */
    private Boolean getQuestionAllowedForType() {
        return !(questionType == QUESTION_TYPE_PRODUCT || questionType == QUESTION_TYPE_PHOTO || questionType == QUESTION_TYPE_PRODUCT_FACING || questionType == QUESTION_TYPE_BARCODE || questionType == QUESTION_TYPE_SIGNATURE);
    }

    /**
     * Maps each correct text to the ID of the first option with equal text, skipping texts that
     * match no option; with "Red^^Blue" and options Red 11, Green 12, Blue 13 the result is [11,
     * 13].
     */
    private ArrayList<Long> getCorrectIDList() {
        ArrayList<Long> r_correct_list = new ArrayList<>();
        List<String> correct_array = StringUtility.divideString(questionCorrectAnswer, CORRECT_LIST_SEPARATOR);

        for (String correct_text : correct_array) {
            // Requires questionOptions to be filled, since the JSON and Cursor constructors leave
            // it null.
            for (AuditQuestionOptionClass temp_option : questionOptions) {
                if (temp_option.optionText.equals(correct_text)) {
                    r_correct_list.add(temp_option.optionID);
                    break;
                }
            }
        }

        return r_correct_list;
    }

    /**
     * True as soon as any selected ID is in the correct list; with correct IDs [11, 13],
     * selections [12, 13] give true and [12] gives false.
     */
    public Boolean choiceAnswerCorrect(AuditAnswerClass temp_answer) {
        ArrayList<Long> correct_list = getCorrectIDList();

        if (correct_list.size() > 0) {
            for (Long answer_id : temp_answer.answerSelectionIDs) {
                for (Long correct_id : correct_list) {
                    if (answer_id.equals(correct_id)) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            // When no correct option could be matched, every answer is treated as correct.
            return true;
        }
    }

    /**
     * True only when both the correct and the incorrect action are one of the five QUESTION_ACTION
     * codes.
     */
    public Boolean hasValidActions() {
        return !((questionCorrectAction != QUESTION_ACTION_NONE && questionCorrectAction != QUESTION_ACTION_HIDE_REMAINING && questionCorrectAction != QUESTION_ACTION_SHOW_DEPENDENT && questionCorrectAction != QUESTION_ACTION_SHOW_DEPENDENT_HIDE_REMAINING_GROUP && questionCorrectAction != QUESTION_ACTION_SHOW_DEPENDENT_HIDE_REMAINING) || (questionIncorrectAction != QUESTION_ACTION_NONE && questionIncorrectAction != QUESTION_ACTION_HIDE_REMAINING && questionIncorrectAction != QUESTION_ACTION_SHOW_DEPENDENT && questionIncorrectAction != QUESTION_ACTION_SHOW_DEPENDENT_HIDE_REMAINING_GROUP && questionIncorrectAction != QUESTION_ACTION_SHOW_DEPENDENT_HIDE_REMAINING));
    }
}
