/*
 * Holds one merchandiser's latest snapshot, built from a server JSON object or a local database
 * cursor row, written back through getContentValues and passed between Android components as a
 * Parcelable. JSON and the database carry task status and tracking event as strings, which the
 * nested enums turn into constants with withString and back with getIdentifier. JSON and the
 * database store timestamps in seconds, while the fields and the parcel hold milliseconds. Map pin
 * hue and list status color both depend on whether a start time exists and whether taskActive
 * holds. Only the parcel path sets or carries chatContact; the cursor and JSON constructors and
 * getContentValues ignore it.
 */
package com.zennovel.morpheus.data.data_models.merchandisers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.data.db.MorpheusContract;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public fields are read and written directly by callers; every field except merchandiserID,
 * merchandiserName and merchandiserChatJID's source may end up null when its value is absent.
 */
public class MerchandiserClass implements Parcelable {

    // API KEYS
    private static final String API_KEY_ID = "id";
    /**
     * Keys read by the JSON constructor; only id and user_name are required, every other key may
     * be missing or JSON null.
     */
    private static final String API_KEY_USER_NAME = "user_name";
    private static final String API_KEY_POSITION_LATITUDE = "latitude";
    private static final String API_KEY_POSITION_LONGITUDE = "longitude";
    private static final String API_KEY_EVENT = "event";
    private static final String API_KEY_START_TIME = "start_time";
    private static final String API_KEY_STATUS_TIME = "time";
    private static final String API_KEY_STATUS_CUSTOMER_ID = "customer_id";
    private static final String API_KEY_STATUS_CUSTOMER = "customer_name";
    private static final String API_KEY_STATUS_TASK = "task_name";
    private static final String API_KEY_STATUS_TASK_STATUS = "task_status";
    private static final String API_KEY_CHAT = "xmpp_username";

    // TASK STATUS
    private static final String API_TASK_STATUS_NO_TASK = "no task";
    /**
     * Accepted task status strings, mapped one to one onto MerchandiserTaskStatus; any other
     * string makes withString throw.
     */
    private static final String API_TASK_STATUS_STARTED = "started";
    private static final String API_TASK_STATUS_REMINDED = "reminded";
    private static final String API_TASK_STATUS_COMPLETED = "completed";
    private static final String API_TASK_STATUS_PAUSED = "paused";
    private static final String API_TASK_STATUS_UNPAUSED = "unpaused";

    // POSSIBLE EVENTS
    private static final String API_EVENT_LOGIN = "login";
    /**
     * Accepted tracking event strings; unlike task status, an unrecognized string maps to
     * EVENT_UNKNOWN instead of throwing.
     */
    private static final String API_EVENT_LOGOUT = "logout";
    private static final String API_EVENT_STORE_ENTRY = "store_entry";
    private static final String API_EVENT_STORE_EXIT = "store_exit";
    private static final String API_EVENT_TRACK = "track";
    private static final String API_EVENT_PERMISSION = "location_permission_denied";
    private static final String API_EVENT_POWER_OFF = "power_off";
    private static final String API_EVENT_POWER_ON = "power_on";
    private static final String EVENT_IDENTIFIER_UNKNOWN = "unknown";

    public static final Long SYNC_THRESHOLD = 300L;

    /**
     * Hue values in degrees for BitmapDescriptorFactory.defaultMarker, which accepts 0 up to but
     * not including 360.
     */
    private static final int MAP_ICON_GREEN = 120;
    private static final int MAP_ICON_ORANGE = 28;
    private static final int MAP_ICON_RED = 0;


    public Long merchandiserID;
    public String merchandiserName;
    public String merchandiserChatJID;
    /**
     * Null when no location is known; the JSON constructor also treats the exact point 0,0 as
     * unknown.
     */
    public LatLng merchandiserPosition;
    public MerchandiserEvent merchandiserTrackingEvent;
    /**
     * Presence of a start time is what separates red pins and red status from green or orange
     * ones.
     */
    public Date startTimestamp;
    public Date statusTimestamp;
    public Long statusCustomerID;
    public String statusCustomerName;
    public String statusTaskName;
    public MerchandiserTaskStatus statusTaskStatus;

    public ChatContact chatContact;


    /**
     * Reads the row the cursor is currently on, so the caller must position it first;
     * getColumnIndexOrThrow throws IllegalArgumentException if any named column is absent from the
     * projection.
     */
    public MerchandiserClass(Cursor c) {

        merchandiserID = c.getLong(c.getColumnIndexOrThrow("_id"));
        merchandiserName = c.getString(c.getColumnIndexOrThrow("merchandiser_name"));
        // Each nullable column is checked with isNull first so SQL NULL stays a Java null instead
        // of a default value.
        merchandiserChatJID = !c.isNull(c.getColumnIndexOrThrow("merchandiser_jid")) ? c.getString(c.getColumnIndexOrThrow("merchandiser_jid")) : null;

        // A position is built only when both coordinates are non-null; one missing coordinate
        // drops the whole position.
        merchandiserPosition = !c.isNull(c.getColumnIndexOrThrow("merchandiser_location_latitude")) && !c.isNull(c.getColumnIndexOrThrow("merchandiser_location_longitude")) ? new LatLng(c.getDouble(c.getColumnIndexOrThrow("merchandiser_location_latitude")), c.getDouble(c.getColumnIndexOrThrow("merchandiser_location_longitude"))) : null;
        // An unknown event string becomes EVENT_UNKNOWN here, whereas an unknown task status
        // string below throws a RuntimeException.
        merchandiserTrackingEvent = !c.isNull(c.getColumnIndexOrThrow("tracking_event")) ? MerchandiserEvent.withString(c.getString(c.getColumnIndexOrThrow("tracking_event"))) : null;

        // The column holds seconds; multiplying by 1000 gives the milliseconds Date expects, so 90
        // becomes 90000.
        startTimestamp = !c.isNull(c.getColumnIndexOrThrow("start_timestamp")) ? new Date(c.getLong(c.getColumnIndexOrThrow("start_timestamp")) * 1000) : null;
        statusTimestamp = !c.isNull(c.getColumnIndexOrThrow("status_timestamp")) ? new Date(c.getLong(c.getColumnIndexOrThrow("status_timestamp")) * 1000) : null;

        // Without the isNull check a NULL customer id could not be told apart from a real id.
        statusCustomerID = !c.isNull(c.getColumnIndexOrThrow("status_customer_id")) ? c.getLong(c.getColumnIndexOrThrow("status_customer_id")) : null;
        statusCustomerName = !c.isNull(c.getColumnIndexOrThrow("status_customer")) ? c.getString(c.getColumnIndexOrThrow("status_customer")) : null;
        statusTaskName = !c.isNull(c.getColumnIndexOrThrow("status_task")) ? c.getString(c.getColumnIndexOrThrow("status_task")) : null;
        statusTaskStatus = !c.isNull(c.getColumnIndexOrThrow("status_task_status")) ? MerchandiserTaskStatus.withString(c.getString(c.getColumnIndexOrThrow("status_task_status"))) : null;

    }

    /**
     * Throws JSONException when id or user_name is missing or not convertible; for the optional
     * keys both an absent key and a JSON null leave the field null.
     */
    public MerchandiserClass(JSONObject data, String chatDomain) throws JSONException {

        merchandiserID = data.getLong(API_KEY_ID);
        merchandiserName = data.getString(API_KEY_USER_NAME);
        // The chat username gets the domain appended, so "abc" with domain "d" becomes "abc@d";
        // with a null chatDomain the JID stays null even when a username is present.
        merchandiserChatJID = chatDomain != null && data.has(API_KEY_CHAT) && !data.isNull(API_KEY_CHAT) ? data.getString(API_KEY_CHAT) + "@" + chatDomain : null;

        merchandiserPosition = data.has(API_KEY_POSITION_LATITUDE) && !data.isNull(API_KEY_POSITION_LATITUDE) && data.has(API_KEY_POSITION_LONGITUDE) && !data.isNull(API_KEY_POSITION_LONGITUDE) ? new LatLng(data.getDouble(API_KEY_POSITION_LATITUDE), data.getDouble(API_KEY_POSITION_LONGITUDE)) : null;
        // Both coordinates exactly zero count as no location, so such a merchandiser gets no
        // position.
        if (merchandiserPosition != null && merchandiserPosition.latitude == 0 && merchandiserPosition.longitude == 0)
            merchandiserPosition = null;

        merchandiserTrackingEvent = data.has(API_KEY_EVENT) && !data.isNull(API_KEY_EVENT) ? MerchandiserEvent.withString(data.getString(API_KEY_EVENT)) : null;

        // Server times are in seconds and are scaled to milliseconds, just as in the cursor
        // constructor.
        startTimestamp = data.has(API_KEY_START_TIME) && !data.isNull(API_KEY_START_TIME) ? new Date(data.getLong(API_KEY_START_TIME) * 1000) : null;
        statusTimestamp = data.has(API_KEY_STATUS_TIME) && !data.isNull(API_KEY_STATUS_TIME) ? new Date(data.getLong(API_KEY_STATUS_TIME) * 1000) : null;

        statusCustomerID = data.has(API_KEY_STATUS_CUSTOMER_ID) && !data.isNull(API_KEY_STATUS_CUSTOMER_ID) ? data.getLong(API_KEY_STATUS_CUSTOMER_ID) : null;
        statusCustomerName = data.has(API_KEY_STATUS_CUSTOMER) && !data.isNull(API_KEY_STATUS_CUSTOMER) ? data.getString(API_KEY_STATUS_CUSTOMER) : null;
        statusTaskName = data.has(API_KEY_STATUS_TASK) && !data.isNull(API_KEY_STATUS_TASK) ? data.getString(API_KEY_STATUS_TASK) : null;
        // An unrecognized status string throws a RuntimeException from withString, which is
        // unchecked and passes through the JSONException declaration.
        statusTaskStatus = data.has(API_KEY_STATUS_TASK_STATUS) && !data.isNull(API_KEY_STATUS_TASK_STATUS) ? MerchandiserTaskStatus.withString(data.getString(API_KEY_STATUS_TASK_STATUS)) : null;

    }

    /**
     * Writes the same column names the cursor constructor reads, so a saved row can be read back
     * into an equal object apart from chatContact and sub-second time precision.
     */
    public ContentValues getContentValues() {

        ContentValues cv = new ContentValues();

        // Null object values are stored as SQL NULL, so an update through these values clears
        // stale columns rather than leaving them untouched.
        cv.put("_id", merchandiserID);
        cv.put("merchandiser_name", merchandiserName);
        cv.put("merchandiser_jid", merchandiserChatJID);

        // putNull is written explicitly for both coordinates so that a lost position erases a
        // previously stored one.
        if (merchandiserPosition != null) {
            cv.put("merchandiser_location_latitude", merchandiserPosition.latitude);
            cv.put("merchandiser_location_longitude", merchandiserPosition.longitude);
        } else {
            cv.putNull("merchandiser_location_latitude");
            cv.putNull("merchandiser_location_longitude");
        }

        cv.put("tracking_event", merchandiserTrackingEvent != null ? merchandiserTrackingEvent.getIdentifier() : null);

        // Integer division drops milliseconds: 90500 ms is stored as 90 seconds and reads back as
        // 90000 ms.
        cv.put("start_timestamp", startTimestamp != null ? startTimestamp.getTime() / 1000 : null);
        cv.put("status_timestamp", statusTimestamp != null ? statusTimestamp.getTime() / 1000 : null);
        cv.put("status_customer_id", statusCustomerID);
        cv.put("status_customer", statusCustomerName);
        cv.put("status_task", statusTaskName);
        cv.put("status_task_status", statusTaskStatus != null ? statusTaskStatus.getIdentifier() : null);

        return cv;

    }

    /**
     * True only for started, reminded and unpaused; no task, completed, paused and a null status
     * all give false.
     */
    public Boolean taskActive() {

        if (this.statusTaskStatus == null)
            return false;

        switch (this.statusTaskStatus) {
            case TASK_STATUS_STARTED:
            case TASK_STATUS_REMINDED:
            case TASK_STATUS_UNPAUSED:
                return true;
            default:
                return false;
        }

    }

    /**
     * Builds a map marker at the current position with the name as title and the hue chosen by
     * getPinIcon; the position is passed unchecked and is null when no location is known.
     */
    public MarkerOptions getMarkerOptions() {

        return new MarkerOptions().position(merchandiserPosition).title(merchandiserName).icon(getPinIcon());

    }

    /**
     * With no start time the pin is red; with one it is green if the task is active, otherwise
     * orange, so a start time with a paused task gives hue 28.
     */
    private BitmapDescriptor getPinIcon() {

        int iconColor = MAP_ICON_RED;

        if (startTimestamp != null) {
            iconColor = taskActive() ? MAP_ICON_GREEN : MAP_ICON_ORANGE;
        }

        return BitmapDescriptorFactory.defaultMarker(iconColor);

    }

    /**
     * Same decision as getPinIcon, but returns a color resource id that the caller must still
     * resolve to a color value.
     */
    public int getStatusColor() {

        if (startTimestamp != null) {

            return taskActive() ? R.color.merchandiser_list_item_status_green : R.color.merchandiser_list_item_status_orange;

        } else {
            return R.color.merchandiser_list_item_status_red;
        }

    }

    /**
     * Looks up the stored row by id through the content resolver and returns its JID, or null when
     * the cursor is null, the row does not exist or the column is NULL.
     */
    public static String getChatJIDForMerchandiserUserID(Long merchandiserUserID, Context context) {

        String merchandiserChatJID = null;
        Cursor c = context.getContentResolver().query(MorpheusContract.MerchandiserEntry.buildMerchandiserUri(merchandiserUserID), null, null, null, null);

        if (c != null) {
            if (c.moveToFirst())
                if (!c.isNull(c.getColumnIndexOrThrow("merchandiser_jid")))
                    merchandiserChatJID = c.getString(c.getColumnIndexOrThrow("merchandiser_jid"));

            // The cursor is closed on every path where it was obtained, whether or not a row was
            // found.
            c.close();
        }

        return merchandiserChatJID;

    }

    /**
     * Zero because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the private Parcel constructor exactly; each nullable non-String
     * value is preceded by a presence byte, 0 for null and 1 for a value that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if (merchandiserID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(merchandiserID);
        }

        // writeString handles null on its own, so string fields need no presence byte.
        dest.writeString(merchandiserName);
        dest.writeString(merchandiserChatJID);
        // writeParcelable records a null LatLng itself, which readParcelable turns back into null.
        dest.writeParcelable(merchandiserPosition, flags);

        if (merchandiserTrackingEvent == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // The event is sent as its identifier string and rebuilt with withString on the
            // reading side.
            dest.writeString(merchandiserTrackingEvent.getIdentifier());
        }

        if (startTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Unlike the database, the parcel keeps full milliseconds, so a parcel round trip
            // preserves time precision.
            dest.writeLong(startTimestamp.getTime());
        }

        if (statusTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(statusTimestamp.getTime());
        }

        if (statusCustomerID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(statusCustomerID);
        }

        dest.writeString(statusCustomerName);
        dest.writeString(statusTaskName);

        if (statusTaskStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(statusTaskStatus.getIdentifier());
        }

        // chatContact is the only field whose value exists only in the parcel; it gets a presence
        // byte in addition to writeParcelable's own null handling.
        if (chatContact == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(chatContact, flags);
        }

    }

    /**
     * Required by Parcelable; createFromParcel delegates to the private constructor that reads the
     * fields back in written order.
     */
    public static final Creator<MerchandiserClass> CREATOR = new Creator<MerchandiserClass>() {
        @Override
        public MerchandiserClass createFromParcel(Parcel in) {
            return new MerchandiserClass(in);
        }

        @Override
        public MerchandiserClass[] newArray(int size) {
            return new MerchandiserClass[size];
        }
    };

    /**
     * Reads every value in the order writeToParcel wrote it; reading one field out of order would
     * shift all the values after it.
     */
    private MerchandiserClass(Parcel in) {

        if (in.readByte() == 0)
            merchandiserID = null;
        else
            merchandiserID = in.readLong();

        merchandiserName = in.readString();
        merchandiserChatJID = in.readString();
        // The LatLng class loader is needed so the framework can find the class when
        // unmarshalling.
        merchandiserPosition = in.readParcelable(LatLng.class.getClassLoader());

        // The presence byte is read before the string because Java evaluates the condition before
        // the chosen branch.
        merchandiserTrackingEvent = in.readByte() == 0 ? null : MerchandiserEvent.withString(in.readString());

        if (in.readByte() == 0)
            startTimestamp = null;
        else
            startTimestamp = new Date(in.readLong());

        if (in.readByte() == 0)
            statusTimestamp = null;
        else
            statusTimestamp = new Date(in.readLong());

        if (in.readByte() == 0)
            statusCustomerID = null;
        else
            statusCustomerID = in.readLong();

        statusCustomerName = in.readString();
        statusTaskName = in.readString();
        statusTaskStatus = in.readByte() == 0 ? null : MerchandiserTaskStatus.withString(in.readString());
        // readParcelable returns the general Parcelable type, so a cast to ChatContact is needed.
        chatContact = in.readByte() == 0 ? null : (ChatContact) in.readParcelable(ChatContact.class.getClassLoader());

    }

    /**
     * Private because only this class converts task status strings; it is used only through
     * withString, getIdentifier and taskActive.
     */
    private enum MerchandiserTaskStatus {

        TASK_STATUS_NO_TASK,
        TASK_STATUS_STARTED,
        TASK_STATUS_REMINDED,
        TASK_STATUS_COMPLETED,
        TASK_STATUS_PAUSED,
        TASK_STATUS_UNPAUSED;

        public static MerchandiserTaskStatus withString(String str) {

            // Switching on a null string throws NullPointerException, so every caller checks for
            // null before calling withString.
            switch (str) {
                case API_TASK_STATUS_STARTED:
                    return TASK_STATUS_STARTED;
                case API_TASK_STATUS_REMINDED:
                    return TASK_STATUS_REMINDED;
                case API_TASK_STATUS_COMPLETED:
                    return TASK_STATUS_COMPLETED;
                case API_TASK_STATUS_PAUSED:
                    return TASK_STATUS_PAUSED;
                case API_TASK_STATUS_UNPAUSED:
                    return TASK_STATUS_UNPAUSED;
                case API_TASK_STATUS_NO_TASK:
                    return TASK_STATUS_NO_TASK;
                default:
                    // An unknown status from the server or database aborts construction of the
                    // whole object.
                    throw new RuntimeException("Unknown Task Status Identifier:" + str);
            }
        }

        /**
         * Inverse of withString, so getIdentifier followed by withString yields the same constant.
         */
        public String getIdentifier() {

            switch (this) {
                case TASK_STATUS_STARTED:
                    return API_TASK_STATUS_STARTED;
                case TASK_STATUS_REMINDED:
                    return API_TASK_STATUS_REMINDED;
                case TASK_STATUS_COMPLETED:
                    return API_TASK_STATUS_COMPLETED;
                case TASK_STATUS_PAUSED:
                    return API_TASK_STATUS_PAUSED;
                case TASK_STATUS_UNPAUSED:
                    return API_TASK_STATUS_UNPAUSED;
                case TASK_STATUS_NO_TASK:
                    return API_TASK_STATUS_NO_TASK;
                default:
                    // Not reachable, since every constant has a case above.
                    throw new RuntimeException("Task Status get Identifier Unreachable");
            }

        }

    }

    /**
     * An unrecognized event string collapses to EVENT_UNKNOWN, whose identifier is "unknown", so
     * storing it again loses the original text.
     */
    public enum MerchandiserEvent {

        EVENT_LOGIN,
        EVENT_LOGOUT,
        EVENT_STORE_ENTRY,
        EVENT_STORE_EXIT,
        EVENT_TRACK,
        EVENT_PERMISSION,
        EVENT_POWER_OFF,
        EVENT_POWER_ON,
        EVENT_UNKNOWN;

        public static MerchandiserEvent withString(String str) {

            switch (str) {
                case API_EVENT_LOGIN:
                    return EVENT_LOGIN;
                case API_EVENT_LOGOUT:
                    return EVENT_LOGOUT;
                case API_EVENT_STORE_ENTRY:
                    return EVENT_STORE_ENTRY;
                case API_EVENT_STORE_EXIT:
                    return EVENT_STORE_EXIT;
                case API_EVENT_TRACK:
                    return EVENT_TRACK;
                case API_EVENT_PERMISSION:
                    return EVENT_PERMISSION;
                case API_EVENT_POWER_OFF:
                    return EVENT_POWER_OFF;
                case API_EVENT_POWER_ON:
                    return EVENT_POWER_ON;
                // "unknown" shares the default branch, so both the explicit identifier and any
                // unrecognized string give EVENT_UNKNOWN.
                case EVENT_IDENTIFIER_UNKNOWN:
                default:
                    return EVENT_UNKNOWN;
            }

        }

        /**
         * Inverse of withString for every known event; EVENT_UNKNOWN maps back to the literal
         * unknown identifier.
         */
        public String getIdentifier() {

            switch (this) {

                case EVENT_LOGIN:
                    return API_EVENT_LOGIN;
                case EVENT_LOGOUT:
                    return API_EVENT_LOGOUT;
                case EVENT_STORE_ENTRY:
                    return API_EVENT_STORE_ENTRY;
                case EVENT_STORE_EXIT:
                    return API_EVENT_STORE_EXIT;
                case EVENT_TRACK:
                    return API_EVENT_TRACK;
                case EVENT_PERMISSION:
                    return API_EVENT_PERMISSION;
                case EVENT_POWER_OFF:
                    return API_EVENT_POWER_OFF;
                case EVENT_POWER_ON:
                    return API_EVENT_POWER_ON;
                case EVENT_UNKNOWN:
                    return EVENT_IDENTIFIER_UNKNOWN;
                default:
                    // Not reachable, since every constant has a case above.
                    throw new RuntimeException("Tracking Event get Identifier Unreachable");
            }

        }

    }


}
