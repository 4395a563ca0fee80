/*
 * Holds one signed-in user's profile, chat identity, licences, permissions, sync times and company
 * settings, and moves that data between four forms: the API's JSON, a database row read through a
 * Cursor, ContentValues for writing back, and a Parcel for passing between Android components. The
 * JSON constructor builds a user from the server, getContentValues and the Cursor constructor form
 * a matching pair, and writeToParcel and the Parcel constructor must read and write fields in the
 * same order. The map, list and location fields go into blob columns through Java object
 * serialization, and the settings go into a JSON string. Static helpers find the current user
 * through the stored current user ID and update only the row's sync-time or location columns.
 */
package com.zennovel.morpheus.data.data_models.user_models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;
import com.zennovel.morpheus.utility.StringUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserClass extends CustomFieldObjectClass implements Parcelable {

    public static final String TABLE_NAME = "user";
    private static final String LOG_TAG = UserClass.class.getSimpleName();

    /**
     * Keys into userSyncTimes, which is stored serialized in the row, so each value must stay
     * distinct and keep its number once written; the numbers are not in declaration order (assets
     * is 9, first login 7).
     */
    public static final Integer USER_SYNC_FULL = 1;
    public static final Integer USER_SYNC_PRODUCTS = 2;
    public static final Integer USER_SYNC_CUSTOMERS = 3;
    public static final Integer USER_SYNC_ORDERS = 4;
    public static final Integer USER_SYNC_USER_ASSETS = 9;
    public static final Integer USER_SYNC_LIBRARY = 5;
    public static final Integer USER_SYNC_TASKS = 6;
    public static final Integer USER_SYNC_PRICE_LISTS = 8;
    public static final Integer USER_FIRST_LOGIN = 7;
    public static final Integer USER_SYNC_MERCHANDISER_TASKS = 10;
    public static final Integer USER_SYNC_MERCHANDISERS = 11;

    public static final String API_KEY_FIRST_NAME = "first_name";
    public static final String API_KEY_LAST_NAME = "last_name";
    public static final String API_KEY_GENDER = "gender";
    private static final String API_KEY_CHAT_USERNAME = "xmpp_username";
    private static final String API_KEY_CHAT_PASSWORD = "xmpp_password";
    private static final String API_KEY_COMPANY = "company";
    private static final String API_KEY_COMPANY_SERVER = "xmpp_server_name";
    public static final String API_KEY_USERID = "id";
    public static final String API_KEY_APP_VERSION = "app_version";
    private static final String API_KEY_COMPANY_INFO = "company";
    private static final String API_KEY_COMPANY_ACTIVE_CHECKIN = "active_checkin";
    private static final String API_KEY_COMPANY_CANT_ADD_CUSTOMER_LOCATION = "single_device_address";

    /**
     * Company-wide settings. They come in one JSON shape from the server and are stored in a
     * flatter JSON shape of their own, so each shape has its own constructor.
     */
    public static class UserSettingsClass {

        private static final String API_KEY_CURRENCY = "default_currency";
        private static final String API_KEY_CURRENCY_ID = "id";
        private static final String API_KEY_TAX = "output_tax_class_id";
        private static final String API_KEY_FREE_STOCK_AUDIT = "free_stock_audit_id";
        private static final String API_KEY_PRICE_LISTS = "pricelist_enabled";
        private static final String API_KEY_PRODUCT_RULES = "product_rules_exist";
        private static final String API_KEY_THRESHOLD = "store_entry_location_range";
        private static final String API_KEY_BLOCK = "store_entry_location_block";
        private static final String API_KEY_LOW_STORAGE = "low_storage";

        public static final boolean BYPASS_CHECKOUT_BLOCK = false;
        private static final boolean CUSTOMER_CHECK_BLOCK_DEFAULT = false;
        public static final int CUSTOMER_CHECK_THRESHOLD_DEFAULT = 1000;

        public Long currencyID;
        public Long taxClassID;
        public Long freeStockAuditID;
        public Boolean usePriceLists;
        public Boolean useProductRules;
        public int checkDistanceThreshold;
        public boolean checkThresholdBlock;
        public boolean lastLowStorage;

        /**
         * Defaults used when the row has no settings column: no currency, tax class or audit,
         * features off, a 1000 threshold and no blocking.
         */
        public UserSettingsClass() {
            this.currencyID = null;
            this.taxClassID = null;
            this.freeStockAuditID = null;
            this.useProductRules = this.usePriceLists = false;
            this.checkDistanceThreshold = CUSTOMER_CHECK_THRESHOLD_DEFAULT;
            this.checkThresholdBlock = CUSTOMER_CHECK_BLOCK_DEFAULT;
            this.lastLowStorage = false;
        }

        /**
         * Parses the server's company object. Optional flags are true only when present, non-null
         * and equal to API_RESULT_TRUE, so a missing key reads as false.
         */
        public UserSettingsClass(JSONObject json_data) throws JSONException {
            // The server nests the currency as an object, and only its id is kept. A missing key
            // counts as null here, but a present non-object value makes getJSONObject throw.
            this.currencyID = !json_data.isNull(API_KEY_CURRENCY) ? json_data.getJSONObject(API_KEY_CURRENCY).getLong(API_KEY_CURRENCY_ID) : null;
            this.taxClassID = !json_data.isNull(API_KEY_TAX) ? json_data.getLong(API_KEY_TAX) : null;
            // A zero or negative audit id is treated as no audit, so freeStockAuditID is either
            // null or positive.
            this.freeStockAuditID = json_data.has(API_KEY_FREE_STOCK_AUDIT) && !json_data.isNull(API_KEY_FREE_STOCK_AUDIT) && json_data.getLong(API_KEY_FREE_STOCK_AUDIT) > 0 ? json_data.getLong(API_KEY_FREE_STOCK_AUDIT) : null;
            this.usePriceLists = json_data.has(API_KEY_PRICE_LISTS) && !json_data.isNull(API_KEY_PRICE_LISTS) && json_data.getInt(API_KEY_PRICE_LISTS) == MorpheusAPIConsts.API_RESULT_TRUE;
            this.useProductRules = json_data.has(API_KEY_PRODUCT_RULES) && !json_data.isNull(API_KEY_PRODUCT_RULES) && json_data.getInt(API_KEY_PRODUCT_RULES) == MorpheusAPIConsts.API_RESULT_TRUE;
            // The block flag counts as true only when the int is exactly 1; any other number means
            // false.
            this.checkDistanceThreshold = json_data.has(API_KEY_THRESHOLD) ? json_data.getInt(API_KEY_THRESHOLD) : CUSTOMER_CHECK_THRESHOLD_DEFAULT;
            this.checkThresholdBlock = json_data.has(API_KEY_BLOCK) ? json_data.getInt(API_KEY_BLOCK) == 1 : CUSTOMER_CHECK_BLOCK_DEFAULT;
            this.lastLowStorage = false;
        }

        /**
         * Reads the flat form written by getJSONString, where the currency is a plain long, not a
         * nested object. When a JSONException is thrown, the fields assigned before it keep their
         * values and the rest keep Java defaults, so Boolean fields become null and the threshold
         * becomes 0, not 1000.
         */
        public UserSettingsClass(String json_string) {
            try {
                JSONObject json_data = new JSONObject(json_string);

                // isNull is also true for an absent key, which matches getJSONString dropping a
                // key whose value is null.
                this.currencyID = !json_data.isNull("default_currency") ? json_data.getLong("default_currency") : null;
                this.taxClassID = !json_data.isNull("output_tax_class_id") ? json_data.getLong("output_tax_class_id") : null;
                this.freeStockAuditID = !json_data.isNull("free_stock_audit_id") ? json_data.getLong("free_stock_audit_id") : null;
                this.usePriceLists = json_data.getBoolean(API_KEY_PRICE_LISTS);
                this.useProductRules = json_data.getBoolean(API_KEY_PRODUCT_RULES);
                this.checkDistanceThreshold = json_data.getInt(API_KEY_THRESHOLD);
                this.checkThresholdBlock = json_data.getBoolean(API_KEY_BLOCK);
                // Low storage is optional so that a stored string without it still parses; it then
                // reads as false.
                this.lastLowStorage = json_data.has(API_KEY_LOW_STORAGE) && json_data.getBoolean(API_KEY_LOW_STORAGE);
            } catch (JSONException ignored) {}
        }

        /**
         * Android's JSONObject.put removes a key when the value is null, so null IDs are left out
         * and read back as null by the String constructor.
         */
        public String getJSONString() throws JSONException {
            JSONObject toJSON = new JSONObject();

            toJSON.put("default_currency", this.currencyID);
            toJSON.put("output_tax_class_id", this.taxClassID);
            toJSON.put("free_stock_audit_id", this.freeStockAuditID);
            toJSON.put(API_KEY_PRICE_LISTS, this.usePriceLists);
            toJSON.put(API_KEY_PRODUCT_RULES, this.useProductRules);
            toJSON.put(API_KEY_THRESHOLD, this.checkDistanceThreshold);
            toJSON.put(API_KEY_BLOCK, this.checkThresholdBlock);
            toJSON.put(API_KEY_LOW_STORAGE, this.lastLowStorage);

            return toJSON.toString();
        }

    }

    public Long userID;
    public String userUsername;
    public String userPassword;
    public String userServer;

    public String userFirstName;
    public String userLastName;
    public String userGender;
    public UserLocationClass userLastLocation;
    public String userChatJID;
    public String userChatPassword;

    public Boolean userEdited;
    /**
     * Maps the USER_SYNC_* keys to the last sync time in whole seconds, not milliseconds.
     */
    private HashMap<Integer, Long> userSyncTimes;
    public HashMap<Integer, UserLicenseClass> userLicenses;
    /**
     * Keys of dialogs already shown. It is null until the first key is added, and null also means
     * none seen.
     */
    public ArrayList<String> userDSAKeys;

    public ArrayList<UserPermissionClass> userPermissions;

    public UserSettingsClass userSettings;

    // The chat password is kept rot31-encoded
    public void setUserChatPassword(String inputPwd) {
        // Null stays null, so a missing password is never encoded.
        this.userChatPassword = inputPwd != null ? StringUtility.rot31(inputPwd) : null;
    }

    public String getUserChatPassword() {
        // Applying rot31 again turns the stored form back into the original text.
        return StringUtility.rot31(this.userChatPassword);
    }

    /**
     * Blank profile: the text fields are empty strings, while ID, chat data, DSA keys, location
     * and settings are null.
     */
    public UserClass() {
        this.userID = null;
        this.userUsername = "";
        this.userPassword = "";
        this.userServer = "";
        this.userFirstName = "";
        this.userLastName = "";
        this.userGender = "";
        this.userLastLocation = null;

        this.userEdited = false;
        this.userChatJID = null;
        this.userChatPassword = null;
        this.userSyncTimes = new HashMap<>();
        this.userLicenses = new HashMap<>();
        this.userDSAKeys = null;
        this.userPermissions = new ArrayList<>();
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Each nullable string is
     * preceded by a presence byte, 0 for null and 1 for a value.
     */
    public UserClass(Parcel in) {
        super(in);
        this.userID = in.readLong();
        this.userUsername = in.readString();
        this.userPassword = in.readString();
        this.userServer = in.readString();
        this.userFirstName = in.readString();
        this.userLastName = in.readString();
        this.userGender = in.readString();
        this.userLastLocation = in.readParcelable(UserLocationClass.class.getClassLoader());
        if (in.readByte() == 0) {
            this.userChatJID = null;
        } else {
            this.userChatJID = in.readString();
        }
        if (in.readByte() == 0) {
            this.userChatPassword = null;
        } else {
            this.userChatPassword = in.readString();
        }
        this.userEdited = in.readInt() == 1;
        // The two maps are read back with the same Serializable mechanism writeToParcel used, and
        // the unchecked casts rely on that matching write.
        this.userSyncTimes = (HashMap<Integer, Long>)in.readSerializable();

        this.userLicenses = (HashMap<Integer, UserLicenseClass>)in.readSerializable();
        this.userPermissions = in.readArrayList(UserPermissionClass.class.getClassLoader());
        if (in.readByte() == 0) {
            this.userDSAKeys = null;
        } else {
            // The keys are stored as the list's toString text and rebuilt with ListFromJSONArray.
            this.userDSAKeys = StringUtility.ListFromJSONArray(in.readString());
        }
        if (in.readByte() == 0) {
            this.userSettings = null;
        } else {
            // Settings come back through their flat JSON form, the same one getJSONString
            // produced.
            this.userSettings = new UserSettingsClass(in.readString());
        }

    }

    /**
     * Android's Parcelable contract requires this CREATOR. It builds users through the Parcel
     * constructor.
     */
    public static final Creator<UserClass> CREATOR = new Creator<UserClass>() {
        @Override
        public UserClass createFromParcel(Parcel in) {
            return new UserClass(in);
        }

        @Override
        public UserClass[] newArray(int size) {
            return new UserClass[size];
        }
    };

    /**
     * Builds a user from the current row of a user-table cursor. Every column is looked up by name
     * with getColumnIndexOrThrow, so a query that leaves out a column throws
     * IllegalArgumentException.
     */
    public UserClass(Cursor data_cursor){
        super(data_cursor, "user_custom_fields");

        this.userID = data_cursor.getLong(
                data_cursor.getColumnIndexOrThrow("_id"));
        this.userUsername = data_cursor.getString(
                data_cursor.getColumnIndexOrThrow("user_username"));
        this.userPassword = data_cursor.getString(
                data_cursor.getColumnIndexOrThrow("user_password"));
        this.userServer = data_cursor.getString(
                data_cursor.getColumnIndexOrThrow("user_server"));
        this.userFirstName = data_cursor.getString(
                data_cursor.getColumnIndexOrThrow("user_first_name"));
        this.userLastName = data_cursor.getString(
                data_cursor.getColumnIndexOrThrow("user_last_name"));
        this.userGender = data_cursor.getString(
                data_cursor.getColumnIndexOrThrow("user_gender"));
        this.userChatJID = !data_cursor.isNull(
                data_cursor.getColumnIndexOrThrow("user_chat_jid")) ? data_cursor.getString(
                data_cursor.getColumnIndexOrThrow("user_chat_jid")) : null;
        this.userChatPassword = !data_cursor.isNull(
                data_cursor.getColumnIndexOrThrow("user_chat_password")) ? data_cursor.getString(data_cursor.getColumnIndexOrThrow("user_chat_password")) : null;
        this.userEdited = data_cursor.getInt(
                data_cursor.getColumnIndexOrThrow("user_edited")) == 1;
        this.userDSAKeys = !data_cursor.isNull(
                data_cursor.getColumnIndexOrThrow("user_dsa_keys")) ? StringUtility.ListFromJSONArray(data_cursor.getString(
                data_cursor.getColumnIndexOrThrow("user_dsa_keys"))) : null;
        // A row with no settings gets default settings instead of null, so code reading a user
        // loaded from the database finds userSettings set when the column is null.
        this.userSettings = !data_cursor.isNull(
                data_cursor.getColumnIndexOrThrow("user_settings")) ? new UserSettingsClass(data_cursor.getString(
                data_cursor.getColumnIndexOrThrow("user_settings"))) : new UserSettingsClass();
        // The blobs were written by getContentValues with ObjectOutputStream. An IOException or
        // ClassNotFoundException is only printed, and every field after the failing one keeps
        // whatever value it had.
        try {

            byte [] user_sync_blob = data_cursor.getBlob(
                    data_cursor.getColumnIndexOrThrow("user_sync_times"));
            if(user_sync_blob != null) {
                ByteArrayInputStream sync_bin = new ByteArrayInputStream(user_sync_blob);
                ObjectInputStream sync_ois = new ObjectInputStream(sync_bin);
                try {
                    // A blob that holds some other type is thrown away: the ClassCastException
                    // turns it into null, and the check below replaces that with an empty map.
                    this.userSyncTimes = (HashMap)sync_ois.readObject();
                } catch (ClassCastException ignored) {
                    this.userSyncTimes = null;
                }
            }
            if(this.userSyncTimes == null) {
                this.userSyncTimes = new HashMap<>();
            }

            byte [] user_licenses_blob = data_cursor.getBlob(
                    data_cursor.getColumnIndexOrThrow("user_licenses"));
            // Unlike sync times and permissions, userLicenses gets an empty map only when its blob
            // exists. A null blob leaves the field null, and checkLicenseForKey checks for that.
            if(user_licenses_blob != null) {
                ByteArrayInputStream sync_bin = new ByteArrayInputStream(user_licenses_blob);
                ObjectInputStream sync_ois = new ObjectInputStream(sync_bin);
                try {
                    this.userLicenses = (HashMap)sync_ois.readObject();
                } catch (ClassCastException ignored) {
                    this.userLicenses = null;
                }
                if(this.userLicenses == null) {
                    this.userLicenses = new HashMap<>();
                }
            }

            byte [] user_permissions_blob = data_cursor.getBlob(
                    data_cursor.getColumnIndexOrThrow("user_permissions"));
            if(user_permissions_blob != null) {
                ByteArrayInputStream perm_bin = new ByteArrayInputStream(user_permissions_blob);
                ObjectInputStream perm_ois = new ObjectInputStream(perm_bin);
                try {
                    this.userPermissions = (ArrayList)perm_ois.readObject();
                } catch (ClassCastException ignored) {
                    this.userPermissions = null;
                }
            }
            if(this.userPermissions == null) {
                this.userPermissions = new ArrayList<>();
            }

            // The location column is checked with isNull first, so a missing last location gives
            // null without trying to deserialize anything.
            if(!data_cursor.isNull(data_cursor.getColumnIndexOrThrow("user_last_location"))) {
                byte [] user_last_location = data_cursor.getBlob(data_cursor.getColumnIndexOrThrow("user_last_location"));
                ByteArrayInputStream in = new ByteArrayInputStream(user_last_location);
                ObjectInputStream is = new ObjectInputStream(in);

                this.userLastLocation = (UserLocationClass)is.readObject();
            } else {
                this.userLastLocation = null;
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a user from the server's user JSON. The id, gender, licensing object and company
     * object are required, and getLong, getString and getJSONObject throw if any is missing.
     * Username, password and server are not read from this JSON and are set to null.
     */
    public UserClass(JSONObject user_json) throws JSONException {
        super(user_json);

        this.userID = user_json.getLong(UserClass.API_KEY_USERID);
        this.userUsername = null;
        this.userPassword = null;
        this.userServer = null;
        this.userFirstName = !user_json.isNull(UserClass.API_KEY_FIRST_NAME) ? user_json.getString(
                UserClass.API_KEY_FIRST_NAME) : null;
        this.userLastName = !user_json.isNull(UserClass.API_KEY_LAST_NAME) ? user_json.getString(
                UserClass.API_KEY_LAST_NAME) : null;
        this.userGender = user_json.getString(UserClass.API_KEY_GENDER);
        this.userLastLocation = null;

        // The chat server comes from the company object and must be non-null and non-empty. For
        // example, username u1 and server host1 give the JID u1@host1, and if either part is
        // missing the JID is null.
        String chat_server = !user_json.isNull(API_KEY_COMPANY) && user_json.getJSONObject(API_KEY_COMPANY).has(API_KEY_COMPANY_SERVER) && !user_json.getJSONObject(API_KEY_COMPANY).isNull(API_KEY_COMPANY_SERVER) && user_json.getJSONObject(API_KEY_COMPANY).getString(API_KEY_COMPANY_SERVER).length() > 0 ? user_json.getJSONObject(API_KEY_COMPANY).getString(API_KEY_COMPANY_SERVER) : null;
        String chat_username = user_json.has(API_KEY_CHAT_USERNAME) && !user_json.isNull(API_KEY_CHAT_USERNAME) ? user_json.getString(API_KEY_CHAT_USERNAME) : null;
        this.userChatJID = chat_server != null && chat_username != null ? chat_username + "@" + chat_server : null;
        // Goes through the setter so the password is stored in encoded form.
        this.setUserChatPassword(user_json.has(API_KEY_CHAT_PASSWORD) && !user_json.isNull(API_KEY_CHAT_PASSWORD) ? user_json.getString(API_KEY_CHAT_PASSWORD) : null);

        this.userEdited = false;
        this.userSyncTimes = new HashMap<>();
        this.userLicenses = new HashMap<>();
        this.userDSAKeys = null;

        // Every licence entry is parsed, but it is stored only when its identifier maps to a
        // non-zero key, so identifiers that are not known never appear in userLicenses.
        JSONObject licenses_object = user_json.getJSONObject("licensing");
        Iterator<String> iter = licenses_object.keys();
        while(iter.hasNext()){
            String tmpKey = iter.next();
            UserLicenseClass ulc = new UserLicenseClass(licenses_object.getJSONObject(tmpKey));
            if(!UserLicenseClass.getLicenseKeyForIdentifier(tmpKey).equals(0)) {
                this.userLicenses.put(UserLicenseClass.getLicenseKeyForIdentifier(tmpKey), ulc);
            }
        }

        this.userPermissions = new ArrayList<>();
        JSONObject company_json = user_json.getJSONObject(API_KEY_COMPANY_INFO);

        // A missing active_checkin key counts as check-in disabled, the same as any value other
        // than 1.
        boolean checkin_disabled = !company_json.has(API_KEY_COMPANY_ACTIVE_CHECKIN) || company_json.getInt(API_KEY_COMPANY_ACTIVE_CHECKIN) != 1;

        // These permissions are built here from company flags, not read from a permissions list in
        // the JSON.
        this.userPermissions.add(new UserPermissionClass("edit_customer", true));
        if(checkin_disabled) {
            // Added with edit_customer as its parent, so checkPermissionForKey grants it only
            // while edit_customer is granted. It is granted when single_device_address is absent
            // or 0.
            this.userPermissions.add(new UserPermissionClass("add_customer_location", "edit_customer", !company_json.has(API_KEY_COMPANY_CANT_ADD_CUSTOMER_LOCATION) || company_json.getInt(API_KEY_COMPANY_CANT_ADD_CUSTOMER_LOCATION) == 0));
            this.userPermissions.add(new UserPermissionClass("bypass_active_checkin", true));
        } else {
            this.userPermissions.add(new UserPermissionClass("bypass_active_checkin", false));
        }

        // If the company value is not a JSON object, userSettings stays null.
        if(user_json.has(API_KEY_COMPANY) && user_json.get(API_KEY_COMPANY) instanceof JSONObject) {
            this.userSettings = new UserSettingsClass(user_json.getJSONObject(API_KEY_COMPANY));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.userID);
        dest.writeString(this.userUsername);
        dest.writeString(this.userPassword);
        dest.writeString(this.userServer);
        dest.writeString(this.userFirstName);
        dest.writeString(this.userLastName);
        dest.writeString(this.userGender);
        dest.writeParcelable(this.userLastLocation, flags);
        if (this.userChatJID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.userChatJID);
        }
        if (this.userChatPassword == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.userChatPassword);
        }
        dest.writeInt(this.userEdited ? 1 : 0);
        dest.writeSerializable(this.userSyncTimes);

        dest.writeSerializable(this.userLicenses);
        dest.writeList(this.userPermissions);
        if(this.userDSAKeys == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Written as the list's toString text, which the Parcel constructor turns back into a
            // list with ListFromJSONArray.
            dest.writeString(this.userDSAKeys.toString());
        }
        // If the settings cannot be turned into JSON, the presence byte 0 is written, so the
        // reader gets null instead of a partial string.
        if(this.userSettings != null) {
            try {
                String settings_string = this.userSettings.getJSONString();
                dest.writeByte((byte) 1);
                dest.writeString(settings_string);
            } catch (JSONException ignored) {
                dest.writeByte((byte) 0);
            }
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * Produces a full row for the user table, including custom fields from the superclass under
     * user_custom_fields. The Cursor constructor reads these columns back by the same names.
     */
    public ContentValues getContentValues() {

        ContentValues values = new ContentValues();
        values.putAll(super.getContentValues("user_custom_fields"));
        values.put("_id", this.userID);
        values.put("user_username", this.userUsername);
        values.put("user_password", this.userPassword);
        values.put("user_server", this.userServer);
        values.put("user_first_name", this.userFirstName);
        values.put("user_last_name", this.userLastName);
        values.put("user_gender", this.userGender);
        values.put("user_chat_jid", this.userChatJID);
        values.put("user_chat_password", this.userChatPassword);
        values.put("user_edited", this.userEdited);
        values.put("user_dsa_keys", this.userDSAKeys != null ? this.userDSAKeys.toString() : null);
        try {
            // Assumes userSettings is set, as it is for users built from a cursor or from JSON
            // with a company object.
            values.put("user_settings", this.userSettings.getJSONString());
        } catch (JSONException ignored) {
            values.putNull("user_settings");
        }
        // Each field is serialized into its own byte array. If one write throws IOException, the
        // columns after it are left out of the returned values, not set to null.
        try {
            ByteArrayOutputStream bao_sync = new ByteArrayOutputStream();
            ObjectOutputStream oos_sync = new ObjectOutputStream(bao_sync);
            oos_sync.writeObject(this.userSyncTimes);
            values.put("user_sync_times", bao_sync.toByteArray());

            ByteArrayOutputStream bao_licenses = new ByteArrayOutputStream();
            ObjectOutputStream oos_licenses = new ObjectOutputStream(bao_licenses);
            oos_licenses.writeObject(this.userLicenses);
            values.put("user_licenses", bao_licenses.toByteArray());

            ByteArrayOutputStream bao_permissions = new ByteArrayOutputStream();
            ObjectOutputStream oos_permissions = new ObjectOutputStream(bao_permissions);
            oos_permissions.writeObject(this.userPermissions);
            values.put("user_permissions", bao_permissions.toByteArray());

            ByteArrayOutputStream bao_last_location = new ByteArrayOutputStream();
            ObjectOutputStream oos_last_location = new ObjectOutputStream(bao_last_location);
            // A null location is serialized as a null object, not stored as a SQL NULL.
            oos_last_location.writeObject(this.userLastLocation);
            values.put("user_last_location", bao_last_location.toByteArray());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return values;
    }

    /**
     * True only when a licence exists for the key and is valid at the current time. A missing map,
     * a missing key or a null entry all give false.
     */
    public Boolean checkLicenseForKey(int licenseKey) {
        if(this.userLicenses != null && this.userLicenses.containsKey(licenseKey)) {
            UserLicenseClass ulc = this.userLicenses.get(licenseKey);
            if(ulc != null) {
                return ulc.licenseValid(new Date());
            }
        }
        return false;
    }

    // A permission is granted only if it and its whole parent chain are granted
    public boolean checkPermissionForKey(UserPermissionClass.UserPermission permissionKey) {
        if (this.userPermissions != null) {
            for (UserPermissionClass upc : this.userPermissions) {
                if (upc.permission.equals(permissionKey)) {
                    return upc.permissionGranted && (upc.permissionParent == null || checkPermissionForKey(upc.permissionParent));
                }
            }

        }
        return false;
    }

    /**
     * A null list means no dialog has been seen.
     */
    public Boolean seenDSADialogKey(String DSAKey) {
        return this.userDSAKeys != null && this.userDSAKeys.contains(DSAKey);
    }

    /**
     * Adds the key in memory and writes only the user_dsa_keys column of this user's row. A key
     * already in the list causes no write. userID must be set so the row URI can be built.
     */
    public void addDSADialogKey(String DSAKey, Context context) {

        if(this.userDSAKeys == null){
            this.userDSAKeys = new ArrayList<>();
        }
        if(!this.userDSAKeys.contains(DSAKey)) {
            this.userDSAKeys.add(DSAKey);
            ContentValues dialog_values = new ContentValues();
            dialog_values.put("user_dsa_keys", this.userDSAKeys.toString());
            context.getContentResolver().update(MorpheusContract.UserEntry.buildUserUri(this.userID), dialog_values, null, null);
        }
    }

    public Boolean hasChat() {
        // Needs both the licence under key 7 and a chat JID; the JID exists only when the server
        // sent a chat username and a chat server.
        return this.checkLicenseForKey(7) && this.userChatJID != null;
    }

    /**
     * Puts a space only when both names are non-empty. For example, first name "Ana" and last name
     * "Ruiz" give "Ana Ruiz", and an empty first name with "Ruiz" gives "Ruiz". Null parts count
     * as empty.
     */
    public String getFullUserName() {
        return (this.userFirstName != null ? this.userFirstName : "") +
                (this.userFirstName != null && this.userFirstName.length() > 0 && this.userLastName != null && this.userLastName.length() > 0 ? " " : "") +
                (this.userLastName != null ? this.userLastName : "");
    }

    /**
     * Returns the part after the last @. For example, name@server gives server, and a JID without
     * @ gives null.
     */
    public String getChatServer() {
        if(this.userChatJID != null) {
            String[] chat_jid_split = this.userChatJID.split("@");
            return chat_jid_split.length > 1 ? chat_jid_split[chat_jid_split.length - 1] : null;
        } else {
            return null;
        }
    }

    public boolean hasSyncDateForKey(int syncKey) {
        // Unlike the getters below, this does not check for a null map.
        return this.userSyncTimes.containsKey(syncKey) && this.userSyncTimes.get(syncKey) != null;
    }

    /**
     * Stored values are in seconds, so they are multiplied by 1000 to get milliseconds for Date.
     */
    public Date getSyncDateForKey(int syncKey) {
        if(this.userSyncTimes != null && this.userSyncTimes.containsKey(syncKey)) {
            Long syncDate = this.userSyncTimes.get(syncKey);
            return syncDate != null ? new Date(syncDate*1000L) : null;
        } else {
            return null;
        }
    }

    public Long getSyncTimestampForKey(int syncKey) {
        if(this.userSyncTimes != null && this.userSyncTimes.containsKey(syncKey)) {
            return this.userSyncTimes.get(syncKey);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when there is no map, no key or a null value, so callers get one number for "never
     * synced".
     */
    public long getSyncTimestampForKeyOrZero(int syncKey) {
        Long tmp_time = this.userSyncTimes != null && this.userSyncTimes.containsKey(syncKey) ? this.userSyncTimes.get(syncKey) : null;
        return tmp_time != null ? tmp_time : 0;
    }

    /**
     * Copies the map reference, not its contents, so later changes through either user affect
     * both.
     */
    public void copySyncDates(UserClass uc_update) {
        this.userSyncTimes = uc_update.userSyncTimes;
    }

    /**
     * Removing a key makes the getters report no sync for it; getSyncTimestampForKeyOrZero then
     * returns 0.
     */
    public void resetSyncDates(ArrayList<Integer> reset_keys) {
        for (Integer key : reset_keys) {
            this.userSyncTimes.remove(key);
        }
    }

    public void writeUserToContext(Context context) {
        // Writes the whole row through an insert on the user table's content URI, with _id taken
        // from userID.
        context.getContentResolver().insert(MorpheusContract.UserEntry.CONTENT_URI, getContentValues());
    }

    /**
     * Builds values with only the location column, for updates that must not touch the rest of the
     * row.
     */
    public static ContentValues getUserLocationValues(UserLocationClass ulc) {

        ContentValues values = new ContentValues();
        try {

            ByteArrayOutputStream bao_last_location = new ByteArrayOutputStream();
            ObjectOutputStream oos_last_location = new ObjectOutputStream(bao_last_location);
            oos_last_location.writeObject(ulc);
            values.put("user_last_location", bao_last_location.toByteArray());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return values;
    }

    /**
     * Loads the full current user from its row only to return the last location. It returns null
     * when no one is logged in or no row is found, and closes the cursor on both paths.
     */
    public static UserLocationClass getLastLocationForCurrentUser(Context context) {
        Long current_user_id = PreferencesClass.Companion.getCurrentUserID(context);
        if(current_user_id != null) {
            Cursor userCursor = context.getContentResolver().query(
                    MorpheusContract.UserEntry.buildUserUri(current_user_id),
                    null,
                    null,
                    null,
                    null);
            if(userCursor != null) {
                if(userCursor.moveToFirst()) {
                    UserClass user = new UserClass(userCursor);
                    userCursor.close();
                    return user.userLastLocation;
                } else {
                    userCursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the context is null, no user ID is stored, or the query finds no row. The
     * cursor is closed whether or not a row was read.
     */
    public static UserClass getCurrentUser(Context context) {
        UserClass logged_user = null;
        if(context != null) {
            Long logged_user_id = PreferencesClass.Companion.getCurrentUserID(context);
            if(logged_user_id != null) {
                Cursor userCursor = context.getContentResolver().query(
                        MorpheusContract.UserEntry.buildUserUri(logged_user_id),
                        null,
                        null,
                        null,
                        null);
                if (userCursor != null) {
                    if (userCursor.moveToFirst()) {
                        logged_user = new UserClass(userCursor);
                    }
                    userCursor.close();
                }
            }
        }
        return logged_user;
    }

    /**
     * Checks only that a current user ID is stored; it does not check that a matching row exists.
     */
    public static boolean userLogged(Context context) {
        return PreferencesClass.Companion.getCurrentUserID(context) != null;
    }

    /**
     * syncDate is logged before the null check on the user, so it must be non-null. The time is
     * stored in seconds, so milliseconds are lost: for example, 5,999 ms becomes 5 and reads back
     * as 5,000 ms. Then the whole user row is written again.
     */
    public static void updateLastSyncDate(UserClass current_user, int resourceLabel, Date syncDate, ContentResolver cr){
        Log.v(LOG_TAG, "Update Last Sync date for " + resourceLabel + " to " + syncDate.toString());
        if(current_user != null) {
            if (current_user.userSyncTimes == null) {
                current_user.userSyncTimes = new HashMap<>();
            }
            current_user.userSyncTimes.put(resourceLabel, syncDate.getTime()/1000L);
            cr.insert(MorpheusContract.UserEntry.CONTENT_URI, current_user.getContentValues());
        }
    }

    /**
     * Stores a tracking event using the fix's own time and the current customer ID, which may be
     * null. Only the last-location column of the current user's row is updated, and nothing
     * happens when no user is logged in.
     */
    public static void updateLocationForCurrentUser(Location location, Context context) {
        Long user_id = PreferencesClass.Companion.getCurrentUserID(context);
        Long customer_id = PreferencesClass.Companion.getCurrentCustomerID(context);

        if(user_id != null) {
            UserLocationClass loc = new UserLocationClass(user_id, location, new Date(location.getTime()), customer_id, null, UserLocationClass.LocationEvent.LOCATION_EVENT_TRACKING);

            context.getContentResolver().update(MorpheusContract.UserEntry.buildUserUri(user_id), UserClass.getUserLocationValues(loc), null, null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
