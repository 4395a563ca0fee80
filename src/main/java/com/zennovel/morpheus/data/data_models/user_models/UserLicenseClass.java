/*
 * Turns one license entry from the API JSON into a permanent flag and an optional expiry date,
 * then checks that pair against a given date in licenseValid. Parcels carry the same two values as
 * an int flag and a millisecond long, where 0 stands for no expiry. getLicenseKeyForIdentifier
 * needs no instance and maps an API module name to one of the integer LICENSE_ constants.
 */
package com.zennovel.morpheus.data.data_models.user_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.utility.DateUtility;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLicenseClass implements Serializable, Parcelable {

    private static final long serialVersionUID = -7842150151049353158L;

    /** Daily Calls */
    private final static String API_KEY_DAILY_CALLS = "daily_calls";
    /** Sales Orders */
    private final static String API_KEY_SALES_ORDERS = "new_products";
    /** Library */
    private final static String API_KEY_LIBRARY = "library";
    /** Free Stock */
    private final static String API_KEY_FREE_STOCK = "free_stock";

    /** Place Orders */
    private final static String API_KEY_PLACE_ORDERS = "orders";

    /** Asset Tracker */
    private static final String API_KEY_ASSETS = "asset_tracker";

    /** Morpheus Chat */
    public static final String API_KEY_CHAT = "morpheus_chat";

    /** User Licensing*/
    public static final String API_KEY_LICENSING = "licensing";

    /** Merchandiser */
    public static final String API_KEY_MERCHANDISER = "merchandiser";

    /** Customer Vouchers */
    public static final String API_KEY_CUSTOMER_VOUCHER = "customer_vouchers";

    /** Permanent License or Not */
    private static final String API_KEY_PERMANENT = "permanent";
    /** Expiration Date */
    private static final String API_KEY_EXPIRES = "expires";

    /**
     * Integer keys returned by getLicenseKeyForIdentifier; 0 is the result for any name that its
     * switch does not list.
     */
    public static final int LICENSE_UNKNOWN = 0;
    public static final int LICENSE_AUDITS = 1;
    public static final int LICENSE_DAILY_CALLS = 1;
    public static final int LICENSE_SALES_ORDERS = 2;
    public static final int LICENSE_LIBRARY = 3;
    public static final int LICENSE_FREE_STOCK = 4;
    public static final int LICENSE_PLACE_ORDERS = 5;
    public static final int LICENSE_ASSETS = 6;
    public static final int LICENSE_CHAT = 7;
    public static final int LICENSE_MERCHANDISER = 8;
    public static final int LICENSE_CUSTOMER_VOUCHER = 9;

    private final Boolean licencePermanent;
    private Date licenseExpire;

    public UserLicenseClass(JSONObject licenseJSON) throws JSONException {
        // Only the integer 1 makes the license permanent, so 0 or 2 both mean non-permanent; a
        // missing or non-numeric key throws JSONException.
        licencePermanent = licenseJSON.getInt(API_KEY_PERMANENT) == 1;
        licenseExpire = null;

        // A permanent license leaves licenseExpire null and never reads the expires key, so that
        // key may be absent for it.
        if (!licencePermanent) {
            // Otherwise get expiration date
            long expTimestamp = licenseJSON.getLong(API_KEY_EXPIRES);
            // The API timestamp is in seconds, so 90 becomes a Date at 90000 ms; 0 or below leaves
            // licenseExpire null, which licenseValid treats as invalid.
            if (expTimestamp > 0) {
                licenseExpire = new Date(expTimestamp * 1000L);
            }
        }
    }

    private UserLicenseClass(Parcel in) {
        // Reads in the order writeToParcel writes: the permanent int first, then the expiry long.
        licencePermanent = in.readInt() == 1;
        long expTimestamp = in.readLong();
        // Unlike the JSON, the parcel already holds milliseconds, so nothing is multiplied; 0
        // restores a null expiry.
        licenseExpire = expTimestamp > 0 ? new Date(expTimestamp) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(licencePermanent ? 1 : 0);
        // A null expiry is written as 0, which the Parcel constructor turns back into null.
        parcel.writeLong(licenseExpire != null ? licenseExpire.getTime() : 0);
    }

    /**
     * Returns whether this license is still valid for the selected date.
     * @param now The date to check.
     * @return True if the license is permanent or expires no earlier than the end of that day
     */
    public Boolean licenseValid(Date now) {
        // For a non-permanent license, now passes while it is at or before the instant
        // DateUtility.endOfDay returns for the expiry date, so expiry is judged against that
        // boundary rather than the exact expiry instant.
        if (!licencePermanent) {
            // Non-permanent with no expiry means the JSON timestamp was 0 or less; such a license
            // is never valid.
            if (licenseExpire == null) return false;

            // Set end of day time
            Date endOfDay = DateUtility.endOfDay(licenseExpire);
            return now.getTime() <= endOfDay.getTime();
        }

        return true;
    }

    /**
     * Gets the license key for the identifier coming from the API
     * @param identifier Identifier from the API
     * @return Integer key representing the license
     */
    public static Integer getLicenseKeyForIdentifier(String identifier) {
        // A null identifier throws NullPointerException from the string switch; the permanent and
        // expires keys, like any other unlisted name, give LICENSE_UNKNOWN.
        switch (identifier) {
            case API_KEY_DAILY_CALLS:
                return LICENSE_DAILY_CALLS;
            case API_KEY_SALES_ORDERS:
                return LICENSE_SALES_ORDERS;
            case API_KEY_LIBRARY:
                return LICENSE_LIBRARY;
            case API_KEY_FREE_STOCK:
                return LICENSE_FREE_STOCK;
            case API_KEY_PLACE_ORDERS:
                return LICENSE_PLACE_ORDERS;
            case API_KEY_ASSETS:
                return LICENSE_ASSETS;
            case API_KEY_CHAT:
                return LICENSE_CHAT;
            case API_KEY_MERCHANDISER:
                return LICENSE_MERCHANDISER;
            case API_KEY_CUSTOMER_VOUCHER:
                return LICENSE_CUSTOMER_VOUCHER;
            default:
                return LICENSE_UNKNOWN;
        }
    }

    public static final Creator<UserLicenseClass> CREATOR = new Creator<UserLicenseClass>() {
        @Override
        public UserLicenseClass createFromParcel(Parcel in) {
            return new UserLicenseClass(in);
        }

        @Override
        public UserLicenseClass[] newArray(int size) {
            return new UserLicenseClass[size];
        }
    };

}
