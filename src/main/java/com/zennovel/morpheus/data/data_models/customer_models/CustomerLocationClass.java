package com.zennovel.morpheus.data.data_models.customer_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.customers.CustomerDetailAdapter;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for handling Morpheus customer location objects
 */
public class CustomerLocationClass extends CustomFieldObjectClass implements Parcelable {

    /**
     * Table name in customer database
     */
    public final static String TABLE_NAME = "location";

    // Location data keys
    private final static String API_KEY_LOCATION_ID = "id";
    private final static String API_KEY_LOCATION_DESCRIPTION = "description";
    private final static String API_KEY_LOCATION_ADDRESS_1 = "address_1";
    private final static String API_KEY_LOCATION_ADDRESS_2 = "address_2";
    private final static String API_KEY_LOCATION_CITY = "city";
    private final static String API_KEY_LOCATION_ZIP = "zip";
    private final static String API_KEY_LOCATION_COUNTRY_ID = "country_id";
    private final static String API_KEY_LOCATION_LATITUDE = "latitude";
    private final static String API_KEY_LOCATION_LONGITUDE = "longitude";
    private static final String API_KEY_LOCATION_CHECK_THRESHOLD = "store_entry_location_range";
    private final static String API_KEY_LOCATION_DEFAULT_BILLING = "is_primary_billing";
    private final static String API_KEY_LOCATION_DEFAULT_SHIPPING = "is_primary_shipping";
    private static final String API_KEY_CUSTOMER = "customer_id";
    private static final String API_KEY_HASH = "hash";

    /**
     * The internal Morpheus location ID
     */
    public Long locationID;
    public Boolean locationNew;

    /**
     * The location description
     */
    public String locationDescription;
    /**
     * The location address line 1
     */
    public String locationAddress1;
    /**
     * The location address line 2
     */
    public String locationAddress2;
    /**
     * The location city
     */
    public String locationCity;
    /**
     * The location Morpheus internal country ID object
     */
    public Integer locationCountryID;
    /**
     * The location zip code
     */
    public String locationZip;
    /**
     * The location coordinate
     */
    public LatLng locationCoordinate;

    /**
     * Whether the location is the customer default billing address
     */
    public Boolean locationDefaultBilling;
    /**
     * Whether the location is the customer default shipping address
     */
    public Boolean locationDefaultShipping;
    /**
     * The location hash
     */
    public String locationHash;

    /**
     * Whether the location has been edited since it was last pushed to the remote database
     */
    public Boolean locationEdited;
    /**
     * Whether the location has been deleted since it was last pushed to the remote database
     */
    public Boolean locationDeleted;
    /**
     * The location check-in threshold
     */
    public Integer locationCheckThreshold;

    /**
     * Constructor
     */
    public CustomerLocationClass() {
        locationID = null;
        locationNew = false;
        locationDescription = null;
        locationAddress1 = null;
        locationAddress2 = null;
        locationCity = null;
        locationCountryID = null;
        locationZip = null;
        locationCoordinate = null;
        locationDefaultBilling = null;
        locationDefaultShipping = null;
        locationHash = null;
        locationEdited = false;
        locationDeleted = false;
        locationCheckThreshold = null;
    }

    /**
     * Constructor from a list of detail items
     *
     * @param detailItems The detail items to fill the location from
     */
    public CustomerLocationClass(ArrayList<CustomerDetailAdapter.DetailItemClass> detailItems) {
        this();
        updateLocationFromDetailItemList(detailItems);
    }

    /**
     * Constructor from database cursor
     *
     * @param sqlData The returned SQL cursor from database
     */
    public CustomerLocationClass(Cursor sqlData) {
        super(sqlData, "location_custom_fields");

        locationID = sqlData.getLong(sqlData.getColumnIndexOrThrow("_id"));
        // The new-flag column is optional in the cursor. When it is absent, the location is
        // treated as not new.
        if (sqlData.getColumnIndex("customer_location_new") > -1)
            locationNew = sqlData.getInt(sqlData.getColumnIndexOrThrow("customer_location_new")) == 1;
        else
            locationNew = false;
        locationDescription = !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_description")) ? sqlData.getString(sqlData.getColumnIndexOrThrow("customer_location_description")) : null;
        locationAddress1 = !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_address_1")) ? sqlData.getString(sqlData.getColumnIndexOrThrow("customer_location_address_1")) : null;
        locationAddress2 = !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_address_2")) ? sqlData.getString(sqlData.getColumnIndexOrThrow("customer_location_address_2")) : null;
        locationCity = !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_city")) ? sqlData.getString(sqlData.getColumnIndexOrThrow("customer_location_city")) : null;
        locationCountryID = !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_country_id")) ? sqlData.getInt(sqlData.getColumnIndexOrThrow("customer_location_country_id")) : null;
        locationZip = !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_zip")) ? sqlData.getString(sqlData.getColumnIndexOrThrow("customer_location_zip")) : null;
        // The coordinate is set only when both latitude and longitude are non-null. A row with
        // just one of them yields no coordinate.
        locationCoordinate = !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_latitude")) && !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_longitude")) ?
                new LatLng(sqlData.getDouble(sqlData.getColumnIndexOrThrow("customer_location_latitude")),
                        sqlData.getDouble(sqlData.getColumnIndexOrThrow("customer_location_longitude"))) : null;
        locationDefaultBilling = !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_billing")) ? sqlData.getInt(sqlData.getColumnIndexOrThrow("customer_location_billing")) == 1 : null;
        locationDefaultShipping = !sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_shipping")) ? sqlData.getInt(sqlData.getColumnIndexOrThrow("customer_location_shipping")) == 1 : null;
        // The hash, edited, deleted and threshold columns are optional. They become null when the
        // column is missing or its value is NULL, so callers must not unbox them without a check.
        locationHash = ((sqlData.getColumnIndex("customer_location_hash") > -1) && (!sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_hash")))) ?
                sqlData.getString(sqlData.getColumnIndexOrThrow("customer_location_hash")) : null;
        locationEdited = ((sqlData.getColumnIndex("customer_location_edited") > -1) && (!sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_edited")))) ?
                sqlData.getInt(sqlData.getColumnIndexOrThrow("customer_location_edited")) == 1 : null;
        locationDeleted = ((sqlData.getColumnIndex("customer_location_deleted") > -1) && (!sqlData.isNull(sqlData.getColumnIndexOrThrow("customer_location_deleted")))) ?
                sqlData.getInt(sqlData.getColumnIndexOrThrow("customer_location_deleted")) == 1 : null;
        locationCheckThreshold = ((sqlData.getColumnIndex("check_threshold") > -1) && (!sqlData.isNull(sqlData.getColumnIndexOrThrow("check_threshold")))) ?
                sqlData.getInt(sqlData.getColumnIndexOrThrow("check_threshold")) : null;
    }

    /**
     * Constructor from JSON object
     *
     * @param apiObject The returned API JSON object
     * @throws JSONException Error extracting data from JSON object
     */
    public CustomerLocationClass(JSONObject apiObject) throws JSONException {
        super(apiObject);

        locationID = apiObject.getLong(API_KEY_LOCATION_ID);
        locationNew = false;
        locationDescription = !apiObject.isNull(API_KEY_LOCATION_DESCRIPTION) ? apiObject.getString(API_KEY_LOCATION_DESCRIPTION) : null;
        locationAddress1 = !apiObject.isNull(API_KEY_LOCATION_ADDRESS_1) ? apiObject.getString(API_KEY_LOCATION_ADDRESS_1) : null;
        locationAddress2 = !apiObject.isNull(API_KEY_LOCATION_ADDRESS_2) ? apiObject.getString(API_KEY_LOCATION_ADDRESS_2) : null;
        locationCity = !apiObject.isNull(API_KEY_LOCATION_CITY) ? apiObject.getString(API_KEY_LOCATION_CITY) : null;
        locationCountryID = !apiObject.isNull(API_KEY_LOCATION_COUNTRY_ID) ? apiObject.getInt(API_KEY_LOCATION_COUNTRY_ID) : null;
        locationZip = !apiObject.isNull(API_KEY_LOCATION_ZIP) ? apiObject.getString(API_KEY_LOCATION_ZIP) : null;
        // A latitude or longitude of exactly 0.0 is treated as no coordinate. So a point on the
        // equator or the prime meridian loads as null from the API. The database and parcel paths
        // have no such check.
        locationCoordinate = !apiObject.isNull(API_KEY_LOCATION_LATITUDE) && !apiObject.isNull(API_KEY_LOCATION_LONGITUDE) && (apiObject.getDouble(API_KEY_LOCATION_LATITUDE) != 0.0d) && (apiObject.getDouble(API_KEY_LOCATION_LONGITUDE) != 0.0d) ?
                new LatLng(apiObject.getDouble(API_KEY_LOCATION_LATITUDE),
                        apiObject.getDouble(API_KEY_LOCATION_LONGITUDE)) : null;
        // The threshold key may be absent as well as null, so has() is checked first. getInt would
        // throw JSONException for a missing key.
        locationCheckThreshold = apiObject.has(API_KEY_LOCATION_CHECK_THRESHOLD) && !apiObject.isNull(API_KEY_LOCATION_CHECK_THRESHOLD) ? apiObject.getInt(API_KEY_LOCATION_CHECK_THRESHOLD) : null;

        // The billing and shipping flags are read without a null check. A missing or null value
        // throws JSONException, so the API object must always carry both.
        locationDefaultBilling = apiObject.getInt(API_KEY_LOCATION_DEFAULT_BILLING) == 1;
        locationDefaultShipping = apiObject.getInt(API_KEY_LOCATION_DEFAULT_SHIPPING) == 1;
        locationEdited = false;
        locationDeleted = false;
    }

    private CustomerLocationClass(Parcel in) {
        super(in);
        // Each nullable field is read as a presence byte, 0 for null and 1 for set, followed by
        // the value only when present. The order and the encoding must match writeToParcel
        // exactly, field for field, or every later field is read from the wrong offset.
        if (in.readByte() == 0) {
            locationID = null;
        } else {
            locationID = in.readLong();
        }
        if (in.readByte() == 0) {
            locationNew = null;
        } else {
            locationNew = in.readInt() == 1;
        }
        if (in.readByte() == 0) {
            locationDescription = null;
        } else {
            locationDescription = in.readString();
        }
        if (in.readByte() == 0) {
            locationAddress1 = null;
        } else {
            locationAddress1 = in.readString();
        }
        if (in.readByte() == 0) {
            locationAddress2 = null;
        } else {
            locationAddress2 = in.readString();
        }
        if (in.readByte() == 0) {
            locationCity = null;
        } else {
            locationCity = in.readString();
        }
        if (in.readByte() == 0) {
            locationCountryID = null;
        } else {
            locationCountryID = in.readInt();
        }
        if (in.readByte() == 0) {
            locationZip = null;
        } else {
            locationZip = in.readString();
        }
        if (in.readByte() == 0) {
            locationCoordinate = null;
        } else {
            locationCoordinate = new LatLng(in.readDouble(), in.readDouble());
        }
        if (in.readByte() == 0) {
            locationDefaultBilling = null;
        } else {
            locationDefaultBilling = in.readInt() == 1;
        }
        if (in.readByte() == 0) {
            locationDefaultShipping = null;
        } else {
            locationDefaultShipping = in.readInt() == 1;
        }
        if (in.readByte() == 0) {
            locationEdited = null;
        } else {
            locationEdited = in.readInt() == 1;
        }
        if (in.readByte() == 0) {
            locationDeleted = null;
        } else {
            locationDeleted = in.readInt() == 1;
        }
        // Unlike the fields above, this one tests for a byte equal to 1 rather than not equal to
        // 0. writeToParcel only ever writes 0 or 1, so both tests give the same result.
        locationCheckThreshold = in.readByte() == 1 ? in.readInt() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order must stay in step with the Parcel constructor. A field added here needs
        // a matching read at the same position there.
        if (locationID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(locationID);
        }
        if (locationNew == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(locationNew ? 1 : 0);
        }
        if (locationDescription == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(locationDescription);
        }
        if (locationAddress1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(locationAddress1);
        }
        if (locationAddress2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(locationAddress2);
        }
        if (locationCity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(locationCity);
        }
        if (locationCountryID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(locationCountryID);
        }
        if (locationZip == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(locationZip);
        }
        if (locationCoordinate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Latitude is written before longitude, and the reader passes them to new LatLng in
            // that same argument order.
            dest.writeDouble(locationCoordinate.latitude);
            dest.writeDouble(locationCoordinate.longitude);
        }
        if (locationDefaultBilling == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(locationDefaultBilling ? 1 : 0);
        }
        if (locationDefaultShipping == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(locationDefaultShipping ? 1 : 0);
        }
        if (locationEdited == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(locationEdited ? 1 : 0);
        }
        if (locationDeleted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(locationDeleted ? 1 : 0);
        }
        if (locationCheckThreshold == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(locationCheckThreshold);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable default object creator
     */
    public static final Creator<CustomerLocationClass> CREATOR = new Creator<CustomerLocationClass>() {
        @Override
        public CustomerLocationClass createFromParcel(Parcel in) {
            return new CustomerLocationClass(in);
        }

        @Override
        public CustomerLocationClass[] newArray(int size) {
            return new CustomerLocationClass[size];
        }
    };

    /**
     * Parcelable class for creating map pins
     */
    public static class MapPin implements Parcelable {
        /**
         * The map pin location coordinate
         */
        public LatLng pinLocation;
        /**
         * The map pin location description
         */
        public final String pinTitle;

        /**
         * Constructor
         *
         * @param pinTitle    The map pin location description
         * @param pinLocation The map pin location coordinate
         */
        public MapPin(String pinTitle,
                      LatLng pinLocation) {
            this.pinTitle = pinTitle;
            this.pinLocation = pinLocation;
        }

        MapPin(Parcel in) {
            pinTitle = in.readString();
            pinLocation = in.readParcelable(LatLng.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pinTitle);
            dest.writeParcelable(pinLocation, flags);
        }

        /**
         * Parcelable default object creator
         */
        public static final Creator<MapPin> CREATOR = new Creator<MapPin>() {
            @Override
            public MapPin createFromParcel(Parcel in) {
                return new MapPin(in);
            }

            @Override
            public MapPin[] newArray(int size) {
                return new MapPin[size];
            }
        };

        /**
         * Gets the {@link MarkerOptions} for the map pin
         *
         * @return The {@link MarkerOptions} for the map pin
         */
        public MarkerOptions getMarkerOptions() {
            // pinLocation must be non-null, because MarkerOptions requires a position for the
            // marker to be added to a map.
            return new MarkerOptions().position(pinLocation).title(pinTitle);
        }
    }

    /**
     * Gets the SQL content values for saving the location to the database
     *
     * @param customerID  The customer internal Morpheus ID
     * @param customerNew Whether the customer is a new customer
     * @return The SQL content values for saving the location to the database
     */
    public ContentValues getContentValues(Long customerID, Boolean customerNew) {
        ContentValues values = new ContentValues();
        values.putAll(super.getContentValues("location_custom_fields"));
        // _id is put only when known, so a null ID leaves the key for the database to assign.
        if (locationID != null)
            values.put("_id", locationID);
        values.put("customer_location_customer_id", customerID);
        // locationNew is unboxed here and again below. A location from the Parcel constructor can
        // carry a null flag, which throws NullPointerException.
        if (locationNew)
            values.put("customer_location_customer_new", customerNew);
        values.put("customer_location_description", locationDescription);
        values.put("customer_location_address_1", locationAddress1);
        values.put("customer_location_address_2", locationAddress2);
        values.put("customer_location_city", locationCity);
        values.put("customer_location_country_id", locationCountryID);
        values.put("customer_location_zip", locationZip);
        if (locationCoordinate != null) {
            values.put("customer_location_latitude", locationCoordinate.latitude);
            values.put("customer_location_longitude", locationCoordinate.longitude);
        } else {
            values.putNull("customer_location_latitude");
            values.putNull("customer_location_longitude");
        }
        values.put("customer_location_billing", locationDefaultBilling);
        values.put("customer_location_shipping", locationDefaultShipping);
        // Existing locations store their sync flags and threshold. New locations store only their
        // hash, and the edited, deleted and threshold columns are left out of the values.
        if (!locationNew) {
            values.put("customer_location_edited", locationEdited);
            values.put("customer_location_deleted", locationDeleted);
            values.put("check_threshold", locationCheckThreshold);
        } else {
            values.put("customer_location_hash", locationHash);
        }
        return values;
    }

    /**
     * Gets the distance to the supplied {@link LatLng} object in Km
     *
     * @param toCoordinate The {@link LatLng} to find the distance to
     * @return The distance to the supplied coordinate in Km
     */
    public Integer getDistanceToLocation(LatLng toCoordinate) {
        if ((toCoordinate != null) && (locationCoordinate != null)) {
            // distanceBetween needs at least one slot; slot 0 holds the distance and slot 1
            // receives the initial bearing.
            float[] resultArray = new float[2];
            Location.distanceBetween(toCoordinate.latitude, toCoordinate.longitude,
                    locationCoordinate.latitude, locationCoordinate.longitude, resultArray);
            // distanceBetween writes metres into resultArray[0]. Dividing by 1000 gives km,
            // rounded to the nearest whole number. For example, 1499 m gives 1 and 1500 m gives 2.
            return Math.round(resultArray[0] / 1000);
        } else
            return null;
    }

    /**
     * Gets the distance to the supplied {@link LatLng} object in m
     *
     * @param toCoordinate The {@link LatLng} to find the distance to
     * @return The distance to the supplied coordinate in m
     */
    public Integer getDistanceToLocationMetres(LatLng toCoordinate) {
        if ((toCoordinate != null) && (locationCoordinate != null)) {
            float[] resultArray = new float[2];
            Location.distanceBetween(toCoordinate.latitude, toCoordinate.longitude,
                    locationCoordinate.latitude, locationCoordinate.longitude, resultArray);
            return Math.round(resultArray[0]);
        } else
            return null;
    }

    /**
     * Gets the detail item representation of the location
     *
     * @param context The parent activity context
     * @param fragmentTitle The fragment title to display in the recycler view
     * @param locationNumber The location number to display if there is no description
     * @param allowDeletion Whether to allow the user to delete the location from the recycler view
     * @return The detail items of the location: header, description, address 1, address 2, city, zip,
     * coordinate, custom fields and optionally a delete button
     * @see CustomerDetailAdapter
     */
    public ArrayList<CustomerDetailAdapter.DetailItemClass> getLocationDetails(Context context, String fragmentTitle, Integer locationNumber, boolean allowDeletion) {
        ArrayList<CustomerDetailAdapter.DetailItemClass> detailItems = new ArrayList<>();

        // Header
        detailItems.add(new CustomerDetailAdapter.DetailItemClass(
                1,
                null,
                fragmentTitle,
                null, 1,
                5));
        // Description
        detailItems.add(new CustomerDetailAdapter.DetailItemClass(
                2,
                context.getString(R.string.customer_location_description),
                locationDescription,
                context.getString(R.string.customer_information_location_no_name, locationNumber), 2,
                6));
        // Address 1
        detailItems.add(new CustomerDetailAdapter.DetailItemClass(
                3,
                context.getString(R.string.customer_location_address_1),
                locationAddress1,
                null, 2,
                6));
        // Address 2
        detailItems.add(new CustomerDetailAdapter.DetailItemClass(
                4,
                context.getString(R.string.customer_location_address_2),
                locationAddress2,
                null, 2,
                6));
        // City
        detailItems.add(new CustomerDetailAdapter.DetailItemClass(
                5,
                context.getString(R.string.customer_location_city),
                locationCity,
                null, 2,
                6));
        // Zip code
        detailItems.add(new CustomerDetailAdapter.DetailItemClass(
                6,
                context.getString(R.string.customer_location_zip),
                locationZip,
                null, 2,
                6));
        // Coordinate
        detailItems.add(new CustomerDetailAdapter.DetailItemClass(
                7,
                context.getString(R.string.customer_location_coordinate),
                locationCoordinate,
                null, 3,
                15));

        // Add custom fields
        if (customFields != null) {
            // Custom fields get action IDs from 100 upward, in list order.
            // updateLocationFromDetailItemList maps them back by subtracting 100, so this base and
            // that order must match.
            Integer fieldID = 100;
            for (CustomFieldClass thisCustomField : customFields) {
                // Get the required field
                int requiredEditType = CustomerDetailAdapter.getEditTypeForCustomFieldType(thisCustomField.cfType);
                // Create the detail field
                detailItems.add(new CustomerDetailAdapter.DetailItemClass(
                        fieldID,
                        thisCustomField.cfIdentifier,
                        thisCustomField.cfValue,
                        thisCustomField.getFieldPlaceholder(context),
                        2,
                        requiredEditType));
                fieldID++;
            }
        }
        // Deletion button
        if (allowDeletion) {
            // The delete button uses ID 8, just above the built-in field range of 2 to 7. It is
            // ignored when updating.
            detailItems.add(new CustomerDetailAdapter.DetailItemClass(
                    8,
                    context.getString(R.string.customer_info_item_delete_button),
                    null,
                    null, 4,
                    14));
        }
        return detailItems;
    }

    /**
     * Gets the location string, one part per line
     *
     * @param context The parent activity context
     * @return The location string in desired format
     */
    public String getLocationString(Context context) {
        ArrayList<String> lineArray = new ArrayList<>();
        // An empty or null description is replaced by a placeholder, so the first line is always
        // present. Address, city and zip lines are skipped only when null, so an empty string
        // still adds a blank line.
        lineArray.add(locationDescription != null && locationDescription.length() > 0 ?
                locationDescription : context.getString(R.string.location_picker_dialog_no_description));
        if (locationAddress1 != null)
            lineArray.add(locationAddress1);
        if (locationAddress2 != null)
            lineArray.add(locationAddress2);
        if (locationCity != null)
            lineArray.add(locationCity);
        if (locationZip != null)
            lineArray.add(locationZip);
        return TextUtils.join(("\n"), lineArray);
    }

    /**
     * Updates the location from one or more {@link CustomerDetailAdapter.DetailItemClass} objects
     *
     * @param itemsToUpdate The detail items to update with
     * @see CustomerDetailAdapter.DetailItemClass
     */
    public void updateLocationFromDetailItemList(List<CustomerDetailAdapter.DetailItemClass> itemsToUpdate) {
        // Get all items to update
        for (CustomerDetailAdapter.DetailItemClass thisDetailItem : itemsToUpdate) {
            // Only IDs 2 to 7 map to built-in fields. The header (1) and the delete button (8)
            // fall through and are ignored.
            if ((thisDetailItem.itemActionID >= 2) && (thisDetailItem.itemActionID <= 7)) {
                switch (thisDetailItem.itemActionID) {
                    case 2: // Description
                        // itemValue is cast directly. The items must carry a String for IDs 2 to 6
                        // and a LatLng for ID 7, otherwise a ClassCastException is thrown.
                        locationDescription = (String) thisDetailItem.itemValue;
                        break;
                    case 3: // Address 1
                        locationAddress1 = (String) thisDetailItem.itemValue;
                        break;
                    case 4: // Address 2
                        locationAddress2 = (String) thisDetailItem.itemValue;
                        break;
                    case 5: // City
                        locationCity = (String) thisDetailItem.itemValue;
                        break;
                    case 6: // Zip
                        locationZip = (String) thisDetailItem.itemValue;
                        break;
                    case 7: // Coordinate
                        locationCoordinate = (LatLng) thisDetailItem.itemValue;
                        break;
                }
            } else if (thisDetailItem.itemActionID >= 100) {
                // Custom fields call back to the relevant object
                customFields.get(thisDetailItem.itemActionID - 100).updateFromDetailItem(thisDetailItem);
            }
        }
    }

    /**
     * Updates the location from a returned {@link CustomerDetailAdapter.DetailItemClass} object
     *
     * @param itemToUpdate The {@link CustomerDetailAdapter.DetailItemClass} to update with
     * @see CustomerDetailAdapter.DetailItemClass
     */
    public void updateLocationFromDetailItem(CustomerDetailAdapter.DetailItemClass itemToUpdate) {
        updateLocationFromDetailItemList(Collections.singletonList(itemToUpdate));
        // The single-item update marks the location edited. The list version called from the
        // constructor does not, so a freshly built location is not flagged.
        locationEdited = true;
    }

    /**
     * Gets the location submission parameters
     *
     * @return The ArrayList of parameters to submit location to API
     */
    public ArrayList<Pair<String, String>> getSubmissionParameters() {
        ArrayList<Pair<String, String>> parameters = new ArrayList<>();

        // Add location ID if not new
        if (!locationNew && (locationID != null))
            parameters.add(new Pair<>(API_KEY_LOCATION_ID, Long.toString(locationID)));

        // Add additional parameters
        parameters.add(new Pair<>(API_KEY_LOCATION_DESCRIPTION, locationDescription == null ?
                "" : locationDescription));
        parameters.add(new Pair<>(API_KEY_LOCATION_ADDRESS_1, locationAddress1 == null ?
                "" : locationAddress1));
        parameters.add(new Pair<>(API_KEY_LOCATION_ADDRESS_2, locationAddress2 == null ?
                "" : locationAddress2));
        parameters.add(new Pair<>(API_KEY_LOCATION_CITY, locationCity == null ?
                "" : locationCity));
        parameters.add(new Pair<>(API_KEY_LOCATION_ZIP, locationZip == null ?
                "" : locationZip));
        // A null country ID is submitted as "47".
        parameters.add(new Pair<>(API_KEY_LOCATION_COUNTRY_ID, locationCountryID == null ?
                "47" : Integer.toString(locationCountryID)));
        // The comma replacement keeps the decimal separator a dot in the submitted value.
        parameters.add(new Pair<>(API_KEY_LOCATION_LATITUDE, locationCoordinate != null ? Double.toString(locationCoordinate.latitude).replace(",", ".") : ""));
        parameters.add(new Pair<>(API_KEY_LOCATION_LONGITUDE, locationCoordinate != null ? Double.toString(locationCoordinate.longitude).replace(",", ".") : ""));
        // A null billing flag is sent as "0", whereas a null shipping flag below is sent as an
        // empty string.
        parameters.add(new Pair<>(API_KEY_LOCATION_DEFAULT_BILLING, locationDefaultBilling != null && locationDefaultBilling ? "1" : "0"));
        parameters.add(new Pair<>(API_KEY_LOCATION_DEFAULT_SHIPPING, (locationDefaultShipping != null ? (locationDefaultShipping ? "1" : "0") : "")));

        // The hash is sent only for new locations, matching getContentValues, which stores it only
        // for those.
        if (locationNew && locationHash != null) {
            parameters.add(new Pair<>(API_KEY_HASH, locationHash));
        }

        // Add custom fields
        parameters.addAll(getCustomFieldParams());
        return parameters;
    }

    /**
     * Gets the location submission parameters
     *
     * @param customerID The customer ID for the location
     * @return The ArrayList of parameters to submit location to API
     */
    public ArrayList<Pair<String, String>> getSubmissionParameters(@Nonnull Long customerID) {
        ArrayList<Pair<String, String>> parameters = new ArrayList<>();
        // The customer ID comes first, ahead of the location parameters. The @Nonnull mark matters
        // because Long.toString would throw on a null value when unboxing.
        parameters.add(new Pair<>(API_KEY_CUSTOMER, Long.toString(customerID)));
        parameters.addAll(getSubmissionParameters());
        return parameters;
    }

    /**
     * Delete key for JSON request
     */
    public final static String API_KEY_DELETE_LOCATION_ID = "location_id";

    /**
     * Gets the string array of location descriptions from the locations provided
     *
     * @param context        The parent activity context
     * @param customerLocations The locations to extract the location strings from
     * @return The string array of location strings
     */
    public static String[] getLocationStringList(Context context, ArrayList<CustomerLocationClass> customerLocations) {
        String[] returnArray = null;
        ArrayList<String> locationStrings = null;
        if (customerLocations != null) {
            locationStrings = new ArrayList<>();
            for (CustomerLocationClass location : customerLocations) {
                locationStrings.add(location.locationDescription != null && location.locationDescription.length() > 0 ?
                        location.locationDescription : context.getString(R.string.customer_information_location_no_name,
                        customerLocations.indexOf(location) + 1));
            }
        }
        // A null input list returns null, not an empty array. An empty list returns an empty
        // array.
        return locationStrings != null ? locationStrings.toArray(new String[0]) : returnArray;
    }

    /**
     * Extracts whether the location has any data
     *
     * @return Whether the location has any data.
     */
    public boolean hasData() {
        // A location counts as having data only when it has a description or address line 1. The
        // city, zip, coordinate and custom fields are not considered, and an empty string still
        // counts as data.
        return (locationDescription != null) || (locationAddress1 != null);
    }
}
