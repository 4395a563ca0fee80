package com.zennovel.morpheus.data.data_models.merchandisers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.LocationUtility;
import com.zennovel.morpheus.utility.StringUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Class which describes a Merchandiser's Shift, as received from the server, together with the
 * Shift Exceptions associated with it and the resolution chosen for them.
 */
public class MerchandiserShiftClass {
    /**
     * The Identifier for the Shift which this Class Represents on the server.
     */
    public Long shiftID;
    /**
     * The Identifier for the User which is completing this Shift.
     */
    public Long userID;
    /**
     * The display name for the Shift's Merchandiser.
     */
    public String userName;
    /**
     * The Merchandiser's JID, which is not populated by either constructor.
     */
    public String userJID;
    /**
     * The Identifier for the Customer who's location this Shift is completed.
     */
    public Long customerID;
    /**
     * The display name for the Shift's Customer.
     */
    public String customerName;
    /**
     * Whether or not the Shift can be resolved, as reported by the server.
     */
    public Boolean shiftCompleted;
    /**
     * Stores whether or not this Shift has been viewed by the user yet.
     */
    public Boolean shiftViewed;
    /**
     * The resolution chosen for this Shift's Exceptions.
     */
    public ExceptionResolution shiftResolution;
    /**
     * Flag for whether or not the resolution of this Shift has been submitted to the server.
     */
    public Boolean resolutionSubmitted;
    /**
     * The Shift Exceptions associated with this Shift (if any).
     */
    public ArrayList<ShiftExceptionClass> shiftExceptions;

    /**
     * This should return TRUE if and only if the provided Object is a Shift Class and the call_id
     * matches this Shift's, or is a Long* which matches the call_id.
     *
     * @param o A Long* (to compare with the call_id), or a MerchandiserShiftClass, to compare for
     *          equivalence.
     * @return TRUE if the Shift Identifiers match. FALSE otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // Two Shifts are equal when their shiftID values match, and a bare Long is compared with
        // shiftID directly. parseShifts relies on this through contains() to group Exceptions by
        // call_id. Both constructors always set shiftID from a non-null getLong, so the unboxed
        // comparison has a value on this side.
        if (o instanceof MerchandiserShiftClass)
            return shiftID.equals(((MerchandiserShiftClass) o).shiftID);
        else if (o instanceof Long) return shiftID.equals(o);
        else return super.equals(o);
    }

    /**
     * Constructor method which generates a MerchandiserShiftClass from an SQLite cursor. The
     * Shift's Exceptions are not loaded by this constructor.
     *
     * @param cursor An SQLite object with a pointer to a row from the Shifts table.
     */
    public MerchandiserShiftClass(@NonNull Cursor cursor) {
        // shiftExceptions is never assigned here, so it stays null until the caller loads the
        // Exceptions. getColumnIndexOrThrow makes a missing column throw rather than read a
        // default value.
        this.shiftID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.userID = cursor.getLong(cursor.getColumnIndexOrThrow("user_id"));
        this.userName = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
        this.userJID = null;
        this.customerID = cursor.getLong(cursor.getColumnIndexOrThrow("customer_id"));
        this.customerName = cursor.getString(cursor.getColumnIndexOrThrow("customer_name"));
        // The flags are stored as integers. Only 1 reads as true, and any other value, including
        // 0, reads as false.
        this.shiftCompleted = cursor.getInt(cursor.getColumnIndexOrThrow("shift_completed")) == 1;
        this.shiftViewed = cursor.getInt(cursor.getColumnIndexOrThrow("shift_viewed")) == 1;
        // A NULL column gives a null resolution. Any non-null text that matches no known
        // identifier becomes NOT_RESOLVED. The isNull check is needed because withIdentifier
        // switches on the string and would throw on null.
        this.shiftResolution = cursor.isNull(cursor.getColumnIndexOrThrow("shift_resolution")) ? null : ExceptionResolution.withIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("shift_resolution")));
        this.resolutionSubmitted = cursor.getInt(cursor.getColumnIndexOrThrow("resolution_submitted")) == 1;
    }

    /**
     * Each element of the getShifts payload holds both Shift fields and one Exception's fields.
     * The Shift is identified by "call_id", while the Exception uses "id". shiftExceptions stays
     * null here, and parseShifts fills it in. shiftViewed, shiftResolution and resolutionSubmitted
     * start out unset or false because the server does not supply them.
     */
    public MerchandiserShiftClass(JSONObject shiftPayload) throws JSONException {
        this.shiftID = shiftPayload.getLong(API_KEY_ID);
        this.userID = shiftPayload.getLong(API_KEY_USER_ID);
        this.userName = shiftPayload.getString(API_KEY_USER_NAME);
        this.userJID = null;
        this.customerID = shiftPayload.getLong(API_KEY_CUSTOMER_ID);
        this.customerName = shiftPayload.getString(API_KEY_CUSTOMER_NAME);
        this.shiftCompleted = shiftPayload.getInt(API_KEY_SHIFT_COMPLETED) == 1;
        this.shiftViewed = false;
        this.shiftResolution = null;
        this.shiftExceptions = null;
        this.resolutionSubmitted = false;
    }

    /**
     * Work out if the events which are associated with this Shift all occur on the same day.
     *
     * @return Null if there are no Exception dates, or if the Exceptions in this class do not all
     * occur on the same day. Otherwise, the date shared by all of the Exceptions in the class is
     * returned.
     */
    @Nullable
    public Date getDateFromExceptions() {
        // Expected and actual dates of every Exception count toward the single shared day. Null
        // dates are skipped.
        Date dateIdentified = null;
        if (shiftExceptions != null)
            for (ShiftExceptionClass shiftException : shiftExceptions) {
                //  Verify that the Expected DateTime occurs on the same day as the determined date.
                if (shiftException.exceptionDateExpected != null) {
                    // startOfDay truncates the date, so the comparison is by day and not by
                    // instant. For example, an expected time of 23:30 and an actual time of 00:10
                    // the next day fall on different days, and the method returns null.
                    Date dateCurrent = DateUtility.startOfDay(shiftException.exceptionDateExpected);
                    if (dateIdentified == null) dateIdentified = dateCurrent;
                    else if (dateCurrent.getTime() != dateIdentified.getTime()) return null;
                }
                //  Verify that the Actual DateTime occurs on the same day as the determined date.
                if (shiftException.exceptionDateActual != null) {
                    Date dateCurrent = DateUtility.startOfDay(shiftException.exceptionDateActual);
                    if (dateIdentified == null) dateIdentified = dateCurrent;
                    else if (dateCurrent.getTime() != dateIdentified.getTime()) return null;
                }
            }
        // Null is also returned when shiftExceptions is null or empty, or when every date in it is
        // null.
        return dateIdentified;
    }

    /**
     * Determine, based on the dates of the Shift's Exceptions, whether more than 36 hours have
     * elapsed since the start of the Shift's day.
     *
     * @return TRUE if more than 36 hours have elapsed since the start of the Shift's day, or if no
     * single Shift date can be determined.
     */
    public boolean shiftExpired() {
        // A missing or ambiguous day makes the Shift count as expired.
        @Nullable Date shiftDate = getDateFromExceptions();
        //  Shifts without a single shared date are treated as expired.
        if (shiftDate == null) return true;
        else {
            //  The seconds that have elapsed between now and the start of the Shift's day.
            long secsElapsed = (System.currentTimeMillis() - shiftDate.getTime()) / 1000L;
            // SHIFT_EXPIRE is 36 × 60 × 60 = 129,600 seconds. For a Shift day starting at
            // midnight, the Shift expires after noon on the following day. A Shift day in the
            // future gives a negative elapsed value and is not expired.
            return secsElapsed > SHIFT_EXPIRE;
        }
    }

    /**
     * Generate a ContentValues object from the data in this MerchandiserShiftClass, for use in
     * Inserting into the Database's Shifts Table.
     *
     * @return A ContentValues Object describing the state of this MerchandiserShiftClass Object.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // The Exceptions are not written here. Each one is written with
        // ShiftExceptionClass.getContentValues, using this shiftID.
        cv.put("_id", shiftID);
        cv.put("user_id", userID);
        cv.put("user_name", userName);
        cv.put("customer_id", customerID);
        cv.put("customer_name", customerName);
        cv.put("shift_viewed", shiftViewed);
        cv.put("shift_completed", shiftCompleted);
        // NOT_RESOLVED has no identifier, so it is stored as NULL. The cursor constructor then
        // reads it back as a null resolution, not as NOT_RESOLVED.
        cv.put("shift_resolution", (shiftResolution != null) ? shiftResolution.getIdentifier() : null);
        // This is written explicitly as 1 or 0 to match the == 1 read in the cursor constructor.
        // Unboxing requires resolutionSubmitted to be non-null, and both constructors always set
        // it.
        cv.put("resolution_submitted", (resolutionSubmitted) ? 1 : 0);
        return cv;
    }

    /**
     * Builds a NOT IN list from the IDs of this Shift's Exceptions. A null exception list gives
     * the result for an empty ID list.
     */
    public String getExceptionNotInList() {
        ArrayList<Long> exceptionIDList = new ArrayList<>();
        if (shiftExceptions != null)
            for (ShiftExceptionClass element : shiftExceptions)
                exceptionIDList.add(element.exceptionID);
        return StringUtility.getNotInListForIDList(exceptionIDList);
    }

    /**
     * Provide a list of the values to be submitted to the server when resolving this Shift.
     *
     * @param context The calling Context (unused).
     * @return A list of key value pairs representing the send parameters for the Shift
     * resolution.
     */
    public List<Pair<String, String>> getSendParams(final Context context) {
        // The caller must have chosen a resolution first. A null shiftResolution cannot be
        // dereferenced, and NOT_RESOLVED supplies a null value.
        List<Pair<String, String>> sendParams = new ArrayList<>();
        // The send key matches the key the Shift ID is read from ("call_id").
        sendParams.add(new Pair<>(API_SEND_KEY_SHIFT_ID, Long.toString(shiftID)));
        sendParams.add(new Pair<>(API_SEND_KEY_RESOLUTION, shiftResolution.getIdentifier()));
        return sendParams;
    }

    /**
     * Parse the server response to a getShifts Processor into an ArrayList of
     * MerchandiserShiftClass Objects. Each element of the payload describes one Exception, and
     * elements sharing a call_id are grouped into the same Shift.
     *
     * @param shiftArray The Payload from the getShifts JSON Payload, which is to be interpreted as
     *                   an ArrayList of MerchandiserShiftClass Objects as a JSONArray.
     * @return An ArrayList<> of MerchandiserShiftClass Objects which have been interpreted from the
     * Server response, and are able to be inserted into the local database.
     * @throws JSONException Any of the extracted data in the Payload does not have the expected
     *                       specifications.
     */
    public static ArrayList<MerchandiserShiftClass> parseShifts(@NonNull JSONArray shiftArray) throws JSONException {
        //  Instantiate the ArrayList which will ultimately be returned from this method call.
        ArrayList<MerchandiserShiftClass> shifts = new ArrayList<>();
        //  Parse each element in the payload.
        for (int i = 0; i < shiftArray.length(); i++) {
            //  Parse the Exception data associated with the Shift.
            ShiftExceptionClass exception = new ShiftExceptionClass(shiftArray.getJSONObject(i));
            //  Parse the new Shift, rather than appending to an ArrayList, append Exceptions.
            MerchandiserShiftClass newShift = new MerchandiserShiftClass(shiftArray.getJSONObject(i));
            //  Check for if this Shift already exists in the ArrayList.
            if (shifts.contains(newShift)) {
                //  Append the Exception to the first matching Shift.
                for (MerchandiserShiftClass shiftIT : shifts) {
                    // contains() has already found a match, so this loop always finds one and
                    // stops at the first. Its shiftExceptions is non-null because a Shift only
                    // enters the list through the else branch, after its list has been created.
                    if (shiftIT.equals(newShift)) {
                        shiftIT.shiftExceptions.add(exception);
                        break;
                    }
                }
            } else {
                //  Instantiate a new ArrayList which will be used for holding the Exceptions.
                newShift.shiftExceptions = new ArrayList<>();
                //  Append the current Exception to the Shift.
                newShift.shiftExceptions.add(exception);
                //  Append the Shift to the ArrayList.
                shifts.add(newShift);
            }
        }
        //  Return the ArrayList.
        return shifts;
    }

    /**
     * Generate a String representing a NOT IN list of the identifiers of the provided Shifts.
     *
     * @param shiftArray The list of Shifts to add the IDs of to the Not In Statement.
     * @return The result of StringUtility.getNotInListForIDList for the Shift IDs.
     */
    public static String getNotInIDList(ArrayList<MerchandiserShiftClass> shiftArray) {
        //  Declare an ArrayList to contain the identifiers of the desired shifts.
        ArrayList<Long> shiftIDs = new ArrayList<>();
        //  If we have provided a non-null list of valid IDs, iterate over all of the elements and
        //  add the ID of each of the Shifts to the list which will be returned.
        if (shiftArray != null)
            for (MerchandiserShiftClass shiftIT : shiftArray) shiftIDs.add(shiftIT.shiftID);
        // A null shiftArray gives the same result as an empty one.
        return StringUtility.getNotInListForIDList(shiftIDs);
    }

    /**
     * The time, in seconds (36 hours), after the start of a Shift's day beyond which that Shift
     * has expired.
     */
    private static final long SHIFT_EXPIRE = 36 * 60 * 60;
    /**
     * API Key of the field which holds the shiftID.
     */
    private static final String API_KEY_ID = "call_id";
    /**
     * API Key used when sending the shiftID.
     */
    private static final String API_SEND_KEY_SHIFT_ID = "call_id";
    /**
     * API Key of the field which holds the userID.
     */
    private static final String API_KEY_USER_ID = "user_id";
    /**
     * API Key of the field which holds the userName.
     */
    private static final String API_KEY_USER_NAME = "user_name";
    /**
     * API Key of the field which holds the customerID.
     */
    private static final String API_KEY_CUSTOMER_ID = "customer_id";
    /**
     * API Key of the field which holds the customerName.
     */
    private static final String API_KEY_CUSTOMER_NAME = "customer_name";
    /**
     * API Key of the field which holds the shiftCompleted flag.
     */
    private static final String API_KEY_SHIFT_COMPLETED = "is_resolvable";
    /**
     * API Key used when sending the shiftResolution.
     */
    private static final String API_SEND_KEY_RESOLUTION = "resolution";
    /**
     * Identifier of the NOT_AUTHORISED resolution.
     */
    private static final String NOT_AUTHORISED_IDENTIFIER = "not_authorised";
    /**
     * Identifier of the WORKED_TIME_AUTHORISED resolution.
     */
    private static final String WORKED_TIME_AUTHORISED_IDENTIFIER = "worked_time_authorised";
    /**
     * Identifier of the FULLY_AUTHORISED resolution.
     */
    private static final String FULLY_AUTHORISED_IDENTIFIER = "fully_authorised";

    /**
     * The resolution chosen for a Shift's Exceptions. Only the first three values have a string
     * identifier, and NOT_RESOLVED stands for any identifier that is not recognised.
     */
    public enum ExceptionResolution {
        NOT_AUTHORISED, WORKED_TIME_AUTHORISED, FULLY_AUTHORISED, NOT_RESOLVED;

        /**
         * Switching on a null String throws a NullPointerException, so callers must pass a
         * non-null identifier.
         */
        public static ExceptionResolution withIdentifier(String identifier) {
            switch (identifier) {
                case FULLY_AUTHORISED_IDENTIFIER:
                    return ExceptionResolution.FULLY_AUTHORISED;
                case WORKED_TIME_AUTHORISED_IDENTIFIER:
                    return ExceptionResolution.WORKED_TIME_AUTHORISED;
                case NOT_AUTHORISED_IDENTIFIER:
                    return ExceptionResolution.NOT_AUTHORISED;
                default:
                    return NOT_RESOLVED;
            }
        }

        /**
         * Returns null for NOT_RESOLVED. getContentValues stores that as a NULL column.
         */
        public String getIdentifier() {
            switch (this) {
                case FULLY_AUTHORISED:
                    return MerchandiserShiftClass.FULLY_AUTHORISED_IDENTIFIER;
                case WORKED_TIME_AUTHORISED:
                    return MerchandiserShiftClass.WORKED_TIME_AUTHORISED_IDENTIFIER;
                case NOT_AUTHORISED:
                    return MerchandiserShiftClass.NOT_AUTHORISED_IDENTIFIER;
                default:
                    return null;
            }
        }
    }

    /**
     * Defines what a Shift Exception is, for a Morpheus Merchandiser Shift. A Shift Exception is
     * either a CUSTOMER_ENTRY or CUSTOMER_EXIT event (an event gets its own Exception), which
     * came with a location associated with it, or a timestamp associated with it, which vary from
     * what was expected of the Merchandiser.
     * <p>
     * This class is generated from parsing the server response to a getShifts API call, or from
     * the local database.
     */
    public static class ShiftExceptionClass {
        /**
         * The ID of the Exception as logged server side.
         */
        public Long exceptionID;
        /**
         * If this Class represents an Exception from an expected Shift entry, or an Exception to an
         * expected Shift exit event.
         */
        public EventType exceptionEvent;
        /**
         * What type of exception the Class Represents. This is LOCATION_EXCEPTION_NULL when no
         * type was stored.
         */
        public ExceptionType exceptionType;
        /**
         * The LatLng coordinate for the scheduled location.
         */
        public LatLng exceptionLocationExpected;
        /**
         * The LatLng coordinate for the location logged at the time of the event.
         */
        public LatLng exceptionLocationActual;
        /**
         * The DateTime for the scheduled event time.
         */
        public Date exceptionDateExpected;
        /**
         * The DateTime logged for the actual event.
         */
        public Date exceptionDateActual;
        /**
         * The explanation provided for this Exception.
         */
        public String exceptionMotivation;

        /**
         * Builds an Exception from a row of the Exceptions table. Times are stored in seconds and
         * locations as separate latitude and longitude columns.
         */
        public ShiftExceptionClass(@NonNull Cursor cursor) {
            this.exceptionID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            this.exceptionEvent = EventType.withIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("event")));
            this.exceptionType = ExceptionType.withIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("exception_type")));
            // A location exists only when both of its columns are non-null. A single NULL column
            // discards the whole coordinate.
            this.exceptionLocationExpected = cursor.isNull(cursor.getColumnIndexOrThrow("expected_lat")) || cursor.isNull(cursor.getColumnIndexOrThrow("expected_lon")) ? null : new LatLng(cursor.getDouble(cursor.getColumnIndexOrThrow("expected_lat")), cursor.getDouble(cursor.getColumnIndexOrThrow("expected_lon")));
            this.exceptionLocationActual = cursor.isNull(cursor.getColumnIndexOrThrow("actual_lat")) || cursor.isNull(cursor.getColumnIndexOrThrow("actual_lon")) ? null : new LatLng(cursor.getDouble(cursor.getColumnIndexOrThrow("actual_lat")), cursor.getDouble(cursor.getColumnIndexOrThrow("actual_lon")));
            // Stored seconds are scaled to milliseconds for Date. For example, 1,000 becomes
            // 1,000,000 ms.
            this.exceptionDateExpected = cursor.isNull(cursor.getColumnIndexOrThrow("time_expected")) ? null : new Date(cursor.getLong(cursor.getColumnIndexOrThrow("time_expected")) * 1000);
            this.exceptionDateActual = cursor.isNull(cursor.getColumnIndexOrThrow("time_actual")) ? null : new Date(cursor.getLong(cursor.getColumnIndexOrThrow("time_actual")) * 1000);
            this.exceptionMotivation = cursor.getString(cursor.getColumnIndexOrThrow("motivation"));
        }

        /**
         * Reads one element of the getShifts payload. The Exception's ID is taken from "id", not
         * from the Shift's "call_id".
         */
        public ShiftExceptionClass(JSONObject exceptionPayload) throws JSONException {
            this.exceptionID = exceptionPayload.getLong(API_KEY_ID);
            // getString throws a JSONException when "event" or "exception_type" is missing. An
            // unrecognised event text becomes EVENT_UNKNOWN, but an unrecognised exception type
            // throws a RuntimeException.
            this.exceptionEvent = EventType.withIdentifier(exceptionPayload.getString(API_KEY_EVENT));
            this.exceptionType = ExceptionType.withIdentifier(exceptionPayload.getString(API_KEY_TYPE));
            // As in the cursor constructor, a coordinate is built only when both latitude and
            // longitude are present and non-null.
            this.exceptionLocationExpected = (exceptionPayload.isNull(API_KEY_EXPECTED_LOCATION_LATITUDE) || exceptionPayload.isNull(API_KEY_EXPECTED_LOCATION_LONGITUDE)) ? null : new LatLng(exceptionPayload.getDouble(API_KEY_EXPECTED_LOCATION_LATITUDE), exceptionPayload.getDouble(API_KEY_EXPECTED_LOCATION_LONGITUDE));
            this.exceptionLocationActual = (exceptionPayload.isNull(API_KEY_ACTUAL_LOCATION_LATITUDE) || exceptionPayload.isNull(API_KEY_ACTUAL_LOCATION_LONGITUDE)) ? null : new LatLng(exceptionPayload.getDouble(API_KEY_ACTUAL_LOCATION_LATITUDE), exceptionPayload.getDouble(API_KEY_ACTUAL_LOCATION_LONGITUDE));
            // Server times are in seconds and are scaled to milliseconds.
            this.exceptionDateExpected = (exceptionPayload.isNull(API_KEY_EXPECTED_TIME)) ? null : new Date(exceptionPayload.getLong(API_KEY_EXPECTED_TIME) * 1000);
            this.exceptionDateActual = (exceptionPayload.isNull(API_KEY_ACTUAL_TIME)) ? null : new Date(exceptionPayload.getLong(API_KEY_ACTUAL_TIME) * 1000);
            // A JSON null explanation gives a null motivation, not the text "null".
            this.exceptionMotivation = exceptionPayload.isNull(API_KEY_MOTIVATION) ? null : exceptionPayload.getString(API_KEY_MOTIVATION);
        }

        /**
         * The Exception does not hold its Shift's ID, so the caller supplies it to link the row to
         * its Shift.
         */
        public ContentValues getContentValues(Long shiftID) {
            ContentValues cv = new ContentValues();
            cv.put("shift_id", shiftID);
            cv.put("_id", exceptionID);
            // getIdentifier throws for EVENT_UNKNOWN. The next line throws for
            // LOCATION_EXCEPTION_NULL, so only Exceptions with a known event and type can be
            // stored.
            cv.put("event", exceptionEvent.getIdentifier());
            // Identifiers are written in the same form that withIdentifier accepts when reading
            // the row back.
            cv.put("exception_type", exceptionType.getIdentifier());
            if (exceptionLocationExpected != null) {
                cv.put("expected_lat", exceptionLocationExpected.latitude);
                cv.put("expected_lon", exceptionLocationExpected.longitude);
            } else {
                // Explicit NULLs keep the columns present, so the cursor constructor's isNull
                // checks see them.
                cv.putNull("expected_lat");
                cv.putNull("expected_lon");
            }
            if (exceptionLocationActual != null) {
                cv.put("actual_lat", exceptionLocationActual.latitude);
                cv.put("actual_lon", exceptionLocationActual.longitude);
            } else {
                cv.putNull("actual_lat");
                cv.putNull("actual_lon");
            }
            // Milliseconds are truncated to whole seconds. For example, 1,999 ms is stored as 1,
            // so sub-second precision is lost on round trips.
            cv.put("time_expected", (exceptionDateExpected != null) ? exceptionDateExpected.getTime() / 1000 : null);
            cv.put("time_actual", (exceptionDateActual != null) ? exceptionDateActual.getTime() / 1000 : null);
            cv.put("motivation", exceptionMotivation);
            return cv;
        }

        /**
         * LOCATION_EXCEPTION_NULL shares the location header. TIME_EXCEPTION_NO_CHECKOUT and
         * TIME_EXCEPTION_NO_ATTENDANCE have headers only for exit events, so on an entry event
         * they fall to the unknown header. This method never throws for an unknown event or type.
         */
        public String getExceptionHeader(Context context) {
            if (exceptionEvent == EventType.CUSTOMER_ENTRY)
                switch (exceptionType) {
                    case LOCATION_EXCEPTION_NULL:
                    case LOCATION_EXCEPTION_PERMISSION:
                    case LOCATION_EXCEPTION_NONE:
                    case LOCATION_EXCEPTION_USER:
                    case LOCATION_EXCEPTION_CUSTOMER:
                        return context.getString(R.string.merchandiser_shift_exception_header_checkin_location);
                    case TIME_EXCEPTION_EARLY:
                        return context.getString(R.string.merchandiser_shift_exception_header_checkin_time_early);
                    case TIME_EXCEPTION_LATE:
                        return context.getString(R.string.merchandiser_shift_exception_header_checkin_time_late);
                    default:
                        return context.getString(R.string.merchandiser_shift_exception_header_unknown);
                }
            else if (exceptionEvent == EventType.CUSTOMER_EXIT)
                switch (exceptionType) {
                    case LOCATION_EXCEPTION_NULL:
                    case LOCATION_EXCEPTION_PERMISSION:
                    case LOCATION_EXCEPTION_NONE:
                    case LOCATION_EXCEPTION_USER:
                    case LOCATION_EXCEPTION_CUSTOMER:
                        return context.getString(R.string.merchandiser_shift_exception_header_checkout_location);
                    case TIME_EXCEPTION_EARLY:
                        return context.getString(R.string.merchandiser_shift_exception_header_checkout_time_early);
                    case TIME_EXCEPTION_LATE:
                        return context.getString(R.string.merchandiser_shift_exception_header_checkout_time_late);
                    case TIME_EXCEPTION_NO_CHECKOUT:
                        return context.getString(R.string.merchandiser_shift_exception_header_checkout_time_none);
                    case TIME_EXCEPTION_NO_ATTENDANCE:
                        return context.getString(R.string.merchandiser_shift_exception_header_checkout_time_no_attendance);
                    default:
                        return context.getString(R.string.merchandiser_shift_exception_header_unknown);
                }
            else return context.getString(R.string.merchandiser_shift_exception_header_unknown);
        }

        /**
         * Unlike the header, this method throws when no description applies. That happens for
         * EVENT_UNKNOWN, for LOCATION_EXCEPTION_NULL, and for the no-checkout and no-attendance
         * types on an entry event.
         */
        public String getExceptionDescription(Context context) {
            if (exceptionEvent == EventType.CUSTOMER_ENTRY)
                switch (exceptionType) {
                    case LOCATION_EXCEPTION_PERMISSION:
                        return context.getString(R.string.merchandiser_shift_exception_checkin_location_permission);
                    case LOCATION_EXCEPTION_NONE:
                        return context.getString(R.string.merchandiser_shift_exception_checkin_location_none);
                    case LOCATION_EXCEPTION_USER:
                        // The distance is shown only when both coordinates exist. Otherwise the
                        // generic user-location message is used.
                        return exceptionLocationActual != null && exceptionLocationExpected != null ? context.getString(R.string.merchandiser_shift_exception_checkin_location_user, LocationUtility.getKMBetweenLocations(exceptionLocationActual, exceptionLocationExpected)) : context.getString(R.string.merchandiser_shift_exception_checkin_location_user_unknown);
                    case LOCATION_EXCEPTION_CUSTOMER:
                        return context.getString(R.string.merchandiser_shift_exception_checkin_location_customer);
                    case TIME_EXCEPTION_EARLY:
                        // The actual time is passed first and the expected time second. Both dates
                        // are needed for the elapsed minutes.
                        return context.getString(R.string.merchandiser_shift_exception_checkin_time_early, DateUtility.getMinutesElapsed(exceptionDateActual, exceptionDateExpected));
                    case TIME_EXCEPTION_LATE:
                        return context.getString(R.string.merchandiser_shift_exception_checkin_time_late, DateUtility.getMinutesElapsed(exceptionDateActual, exceptionDateExpected));
                    default:
                        break;
                }
            else if (exceptionEvent == EventType.CUSTOMER_EXIT)
                switch (exceptionType) {
                    case LOCATION_EXCEPTION_PERMISSION:
                        return context.getString(R.string.merchandiser_shift_exception_checkout_location_permission);
                    case LOCATION_EXCEPTION_NONE:
                        return context.getString(R.string.merchandiser_shift_exception_checkout_location_none);
                    case LOCATION_EXCEPTION_USER:
                        return exceptionLocationActual != null && exceptionLocationExpected != null ? context.getString(R.string.merchandiser_shift_exception_checkout_location_user, LocationUtility.getKMBetweenLocations(exceptionLocationActual, exceptionLocationExpected)) : context.getString(R.string.merchandiser_shift_exception_checkout_location_user_unknown);
                    case LOCATION_EXCEPTION_CUSTOMER:
                        return context.getString(R.string.merchandiser_shift_exception_checkout_location_customer);
                    case TIME_EXCEPTION_EARLY:
                        return context.getString(R.string.merchandiser_shift_exception_checkout_time_early, DateUtility.getMinutesElapsed(exceptionDateActual, exceptionDateExpected));
                    case TIME_EXCEPTION_LATE:
                        return context.getString(R.string.merchandiser_shift_exception_checkout_time_late, DateUtility.getMinutesElapsed(exceptionDateActual, exceptionDateExpected));
                    case TIME_EXCEPTION_NO_CHECKOUT:
                        // The expected time and then the actual time are formatted into the
                        // message.
                        return context.getString(R.string.merchandiser_shift_exception_checkout_time_no_exception, DateUtility.getTimeString(exceptionDateExpected, context), DateUtility.getTimeString(exceptionDateActual, context));
                    case TIME_EXCEPTION_NO_ATTENDANCE:
                        return context.getString(R.string.merchandiser_shift_exception_checkout_time_no_attendance);
                    default:
                        break;
                }
            // Reached when the event is unknown or the type has no description for this event.
            throw new RuntimeException("Unknown Shift Exception, unable to generate description");
        }

        /**
         * Get the expected time of a Shift event in local timezone, to be used for display to the
         * user.
         *
         * @param context The context associated with the caller (Fragment or Activity).
         * @return The localised, human readable time of the Shift's $exceptionDateExpected.
         */
        public String getExpectedTimeString(Context context) {
            // Passes exceptionDateExpected to getTimeString even when it is null.
            return DateUtility.getTimeString(exceptionDateExpected, context);
        }

        /**
         * Get the actual time of a Shift event in local timezone, to be used for display to the
         * user.
         *
         * @param context The context associated with the caller (Fragment or Activity).
         * @return The localised, human readable time of the Shift's $exceptionDateActual.
         */
        public String getActualTimeString(Context context) {
            // Passes exceptionDateActual to getTimeString even when it is null.
            return DateUtility.getTimeString(exceptionDateActual, context);
        }

        /**
         * Whether a Shift Exception relates to an entry or an exit event.
         */
        public enum EventType {
            //  An expected Shift entry.
            CUSTOMER_ENTRY,
            //  An expected Shift exit.
            CUSTOMER_EXIT,
            //  This Exception is of an unknown event type.
            EVENT_UNKNOWN;

            /**
             * Provide the EventType mapped to a String received from the server or stored locally.
             *
             * @param identifier The String which identifies this Event Type.
             * @return EVENT_UNKNOWN if the supplied String does not represent any of the supported
             * identifiers. Otherwise, the EventType Mapped to the $identifier.
             */
            @NonNull
            public static EventType withIdentifier(String identifier) {
                // Both the server values ("store_entry" and "store_exit") and the stored values
                // are accepted, so the JSON and cursor constructors share this method. A null
                // identifier throws a NullPointerException.
                switch (identifier) {
                    case API_VALUE_EVENT_ENTRY:
                    case EVENT_IDENTIFIER_ENTRY:
                        return EventType.CUSTOMER_ENTRY;
                    case API_VALUE_EVENT_EXIT:
                    case EVENT_IDENTIFIER_EXIT:
                        return EventType.CUSTOMER_EXIT;
                    default:
                        //  The provided identifier does not match any of the supported values.
                        return EventType.EVENT_UNKNOWN;
                }
            }

            /**
             * Generate the identifier associated with this EventType, as stored in the database.
             *
             * @return See {@see ShiftExceptionClass.EventType}
             */
            public String getIdentifier() {
                // Always returns the stored form, never the server form. EVENT_UNKNOWN cannot be
                // stored.
                switch (this) {
                    case CUSTOMER_ENTRY:
                        return EVENT_IDENTIFIER_ENTRY;
                    case CUSTOMER_EXIT:
                        return EVENT_IDENTIFIER_EXIT;
                    default:
                        throw new RuntimeException("Exception Event Type Identifier Unreachable");
                }
            }

            /**
             * Identifiers for the Shift entry and exit events, as stored locally and as received
             * from the server.
             */
            private final static String EVENT_IDENTIFIER_ENTRY = "customer_entry";
            /**
             * The stored form differs from the server form, so both mappings must be kept when
             * either one changes.
             */
            private final static String EVENT_IDENTIFIER_EXIT = "customer_exit";
            private final static String API_VALUE_EVENT_ENTRY = "store_entry";
            private final static String API_VALUE_EVENT_EXIT = "store_exit";
        }

        /**
         * Enumeration of the types of exception which a Shift Exception may be, with the enum
         * entries being assigned parsable identifiers which the server side aligns with.
         */
        public enum ExceptionType {
            /**
             * No Exception Type String was provided.
             */
            LOCATION_EXCEPTION_NULL,
            /**
             * A location tracking exception caused by location permission.
             */
            LOCATION_EXCEPTION_PERMISSION,
            /**
             * A location tracking exception where no location was available.
             */
            LOCATION_EXCEPTION_NONE,
            /**
             * A location tracking exception caused by the user's location.
             */
            LOCATION_EXCEPTION_USER,
            /**
             * A location tracking exception caused by the customer's location.
             */
            LOCATION_EXCEPTION_CUSTOMER,
            /**
             * The event occurred earlier than expected.
             */
            TIME_EXCEPTION_EARLY,
            /**
             * The event occurred later than expected.
             */
            TIME_EXCEPTION_LATE,
            /**
             * No check out was logged for the Shift.
             */
            TIME_EXCEPTION_NO_CHECKOUT,
            /**
             * The Merchandiser did not attend the Shift.
             */
            TIME_EXCEPTION_NO_ATTENDANCE;

            /**
             * Identifiers associated with the server side implementation of Shift Exceptions, used
             * to identify the servers reasoning for thinking a Shift was Exceptional.
             */
            private final static String LOCATION_EXCEPTION_PERMISSION_KEY = "tracking_exception_permission";
            /**
             * These strings are both sent by the server and stored locally, so changing one
             * changes both formats.
             */
            private final static String LOCATION_EXCEPTION_NONE_KEY = "tracking_exception_no_location";
            private final static String LOCATION_EXCEPTION_USER_LOCATION_KEY = "tracking_exception_user_location";
            private final static String LOCATION_EXCEPTION_CUSTOMER_LOCATION_KEY = "tracking_exception_customer_location";
            private final static String TIME_EXCEPTION_EARLY_KEY = "time_exception_early";
            private final static String TIME_EXCEPTION_LATE_KEY = "time_exception_late";
            private final static String TIME_EXCEPTION_NO_CHECKOUT_KEY = "time_exception_no_checkout";
            private final static String TIME_EXCEPTION_NO_ATTENDANCE_KEY = "time_exception_no_attendance";

            /**
             * Provide the Enum Object which is Mapped to a given identifier. If we receive a String
             * representing a Tracking Exception which has not been defined in the Enumeration, we
             * throw a RuntimeException.
             *
             * @param locationTrackingExceptionIdentifier See {@see LOCATION_EXCEPTION_PERMISSION_KEY}
             *                                            etc.
             * @return LOCATION_EXCEPTION_NULL if the identifier is null. Otherwise, the Enum which
             * can be stored within the Object managing the Tracking Exception which was encountered.
             */
            @NonNull
            public static ExceptionType withIdentifier(String locationTrackingExceptionIdentifier) {
                // Only a null identifier maps to LOCATION_EXCEPTION_NULL. Any non-null unknown
                // text throws a RuntimeException, which parseShifts does not turn into a
                // JSONException, so it aborts the whole batch.
                if (locationTrackingExceptionIdentifier != null)
                    switch (locationTrackingExceptionIdentifier) {
                        case LOCATION_EXCEPTION_PERMISSION_KEY:
                            return LOCATION_EXCEPTION_PERMISSION;
                        case LOCATION_EXCEPTION_NONE_KEY:
                            return LOCATION_EXCEPTION_NONE;
                        case LOCATION_EXCEPTION_USER_LOCATION_KEY:
                            return LOCATION_EXCEPTION_USER;
                        case LOCATION_EXCEPTION_CUSTOMER_LOCATION_KEY:
                            return LOCATION_EXCEPTION_CUSTOMER;
                        case TIME_EXCEPTION_EARLY_KEY:
                            return ExceptionType.TIME_EXCEPTION_EARLY;
                        case TIME_EXCEPTION_LATE_KEY:
                            return ExceptionType.TIME_EXCEPTION_LATE;
                        case TIME_EXCEPTION_NO_CHECKOUT_KEY:
                            return ExceptionType.TIME_EXCEPTION_NO_CHECKOUT;
                        case TIME_EXCEPTION_NO_ATTENDANCE_KEY:
                            return ExceptionType.TIME_EXCEPTION_NO_ATTENDANCE;
                        default:
                            //  Unsupported identifiers from the server are treated as fatal.
                            throw new RuntimeException("Unknown Tracking Exception Identifier");
                    }
                // Reached only for a null identifier, because every non-null path returns or
                // throws.
                return LOCATION_EXCEPTION_NULL;
            }

            /**
             * Provide the identifier associated with this Exception Type. LOCATION_EXCEPTION_NULL
             * has no identifier and throws a RuntimeException.
             *
             * @return See {LOCATION_EXCEPTION_PERMISSION_KEY} etc.
             */
            public String getIdentifier() {
                // The inverse of withIdentifier for every value except LOCATION_EXCEPTION_NULL,
                // which throws. Rows for such an Exception cannot be written.
                switch (this) {
                    case LOCATION_EXCEPTION_PERMISSION:
                        return LOCATION_EXCEPTION_PERMISSION_KEY;
                    case LOCATION_EXCEPTION_NONE:
                        return LOCATION_EXCEPTION_NONE_KEY;
                    case LOCATION_EXCEPTION_USER:
                        return LOCATION_EXCEPTION_USER_LOCATION_KEY;
                    case LOCATION_EXCEPTION_CUSTOMER:
                        return LOCATION_EXCEPTION_CUSTOMER_LOCATION_KEY;
                    case TIME_EXCEPTION_EARLY:
                        return TIME_EXCEPTION_EARLY_KEY;
                    case TIME_EXCEPTION_LATE:
                        return TIME_EXCEPTION_LATE_KEY;
                    case TIME_EXCEPTION_NO_CHECKOUT:
                        return TIME_EXCEPTION_NO_CHECKOUT_KEY;
                    case TIME_EXCEPTION_NO_ATTENDANCE:
                        return TIME_EXCEPTION_NO_ATTENDANCE_KEY;
                    default:
                        throw new RuntimeException("Creating Location Tracking Exception From Unknown Identifier");
                }
            }
        }

        /**
         * These keys are for a single payload element. This "id" is the Exception's ID, separate
         * from the Shift class's "call_id".
         */
        private static final String API_KEY_ID = "id";
        private static final String API_KEY_EVENT = "event";
        private static final String API_KEY_TYPE = "exception_type";
        private static final String API_KEY_EXPECTED_LOCATION_LATITUDE = "expected_latitude";
        private static final String API_KEY_EXPECTED_LOCATION_LONGITUDE = "expected_longitude";
        private static final String API_KEY_ACTUAL_LOCATION_LATITUDE = "actual_latitude";
        private static final String API_KEY_ACTUAL_LOCATION_LONGITUDE = "actual_longitude";
        private static final String API_KEY_EXPECTED_TIME = "expected_time";
        private static final String API_KEY_ACTUAL_TIME = "actual_time";
        /**
         * The server field "explanation" is read into exceptionMotivation and stored in the
         * "motivation" column.
         */
        private static final String API_KEY_MOTIVATION = "explanation";
    }
}
