/*
 * Models one asset instance and moves it between three forms: a row of the local asset table, a
 * server JSON object and an Android Parcel. Each form has a constructor that reads it.
 * getContentValues and writeToParcel write the table and Parcel forms back out using the same
 * column names and the same field order as the matching constructors. Dates are java.util.Date in
 * memory but whole seconds in every stored or parceled form, and status travels as an AssetStatus
 * identifier string. The other methods work out which transactions a user may run, whether
 * saveAssetList keeps or deletes an asset locally, and the asset's type, image file and serial
 * checks.
 */
package com.zennovel.morpheus.data.data_models.asset_models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each constructor and writer calls the CustomFieldObjectClass counterpart first, so custom-field
 * data always comes before the asset fields in a Parcel and in ContentValues.
 */
public class AssetInstanceClass extends CustomFieldObjectClass implements Parcelable{

    /*
     * Keys for Asset request/response
     */

    public static final String API_KEY_ASSET_ID = "id";
    public static final String API_KEY_ASSET_TYPE = "type";
    /**
     * Same key text as API_KEY_ASSET_ID, but the JSON constructor reads it inside the nested
     * "type" object, so the type ID comes from type.id and the asset ID from the top-level id.
     */
    public static final String API_KEY_ASSET_TYPE_ID = "id";
    public static final String API_KEY_ASSET_BATCH = "batch";
    public static final String API_KEY_ASSET_STATUS = "asset_status"; //String status identifier
    public static final String API_KEY_ASSET_RECALL_STATUS = "recall_status";
    /**
     * Read as an integer, and only the value 1 counts as pending.
     */
    public static final String API_KEY_ASSET_PENDING = "is_pending";
    public static final String API_KEY_QUANTITY = "quantity";
    public static final String API_KEY_SERIAL_STRING = "serial_number";
    public static final String API_KEY_MANUFACTURER_SERIAL = "manufacturer_serial_number";
    public static final String API_KEY_ASSET_IMAGE = "default_image";
    /**
     * The modified, start and end values arrive as seconds and are multiplied by 1000 into Date
     * milliseconds.
     */
    public static final String API_KEY_ASSET_MODIFIED_DATE = "modified";
    public static final String API_KEY_ASSET_START_DATE = "start_date";
    public static final String API_KEY_ASSET_END_DATE = "end_date";
    public static final String API_KEY_ASSET_USER = "user_id";
    public static final String API_KEY_ASSET_CUSTOMER = "customer_id";
    public static final String API_KEY_ASSET_CUSTOMER_LOCATION = "location_id";
    public static final String API_KEY_ASSET_LOCATION_LAT = "latitude";
    public static final String API_KEY_ASSET_LOCATION_LONG = "longitude";
    public static final String API_KEY_ASSET_FROM_USER = "from_user_id";
    public static final String API_KEY_ASSET_FROM_USER_NAME = "from_user_name";

    public static final int DEFAULT_IMAGE = R.drawable.ic_drawer_03_2_36dp;

    /*
     * Identifiers for asset statuses
     */
    public static final String STATUS_IDENTIFIER_AVAILABLE = "Available";
    /**
     * These strings are the case labels of AssetStatus.getFromIdentifier and the values
     * getIdentifier returns, so a round trip between enum and identifier gives back the same
     * value; matching is exact and case-sensitive.
     */
    public static final String STATUS_IDENTIFIER_DISCOVERED = "Discovered";
    public static final String STATUS_IDENTIFIER_RECALLED = "Recalled";
    public static final String STATUS_IDENTIFIER_PLACED = "Placed";
    public static final String STATUS_IDENTIFIER_INACTIVE = "Inactive";

    /*
     * Table name for asset entries in DB
     */

    public static final String TABLE_NAME = "asset";

    /*
     * Generic asset info
     */
    public Long assetID = null;
    public Long assetTypeID = null;
    /**
     * Only a Parcel copy carries this object across. getAssetType returns the matching entry from
     * a list but does not assign it here.
     */
    public AssetTypeClass assetType = null;
    public String assetBatch = null;
    public AssetStatus assetStatus = null;
    public boolean assetPending = false;
    public String assetRecallStatus = null;
    public Integer assetQuantity = null;
    public String assetSerialString = null;
    public String assetManufacturerSerial = null;
    public Date assetModified = null;
    public Date assetStartDate = null;
    public Date assetEndDate = null;
    public Long assetUserID = null;
    public Long assetCustomerID = null;
    public Long assetCustomerLocationID = null;
    /**
     * Built only when both latitude and longitude are present; a single coordinate alone leaves
     * this null in every constructor.
     */
    public LatLng assetLocation = null;
    public Long assetFromUserID = null;
    /**
     * Only the JSON constructor sets this, and only when from_user_id is positive.
     * getContentValues and writeToParcel do not include it; saveAssetList inserts it as a separate
     * row.
     */
    public AssetTransferUserClass assetFromUser = null;
    /**
     * Remote image address. The JSON constructor upgrades it to https, and getServerURLExtension
     * reads its extension.
     */
    public String assetImageServerURL;
    /**
     * A file name inside the app's asset image folder, resolved by getAssetImage; the JSON
     * constructor always sets it to null.
     */
    public String assetImageURL;
    public ArrayList<AssetTransactionClass> assetTransactions;

    public AssetInstanceClass(){}

    /**
     * Reads the row the cursor is positioned on, looking up every column by name, so a missing
     * column makes getColumnIndexOrThrow throw IllegalArgumentException. Nullable columns are
     * tested with isNull first, so SQL NULL becomes Java null rather than a primitive read.
     */
    public AssetInstanceClass(Cursor cursor){
        super(cursor, "asset_type_custom_fields");
        this.assetID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.assetTypeID = cursor.getLong(cursor.getColumnIndexOrThrow("asset_type_id"));
        this.assetType = null;    //asset type is looked up from a list of types when used
        this.assetBatch = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_batch")) ? cursor.getString(cursor.getColumnIndexOrThrow("asset_batch")) : null;
        // The column must hold one of the five status identifiers, or getFromIdentifier throws and
        // the instance is not built.
        this.assetStatus = AssetStatus.getFromIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("asset_status")));
        // Any stored value other than 1, including 0 or another number, gives false.
        this.assetPending = (cursor.getInt(cursor.getColumnIndexOrThrow("asset_pending")) == 1) ? true : false;
        this.assetRecallStatus = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_recall_status")) ? cursor.getString(cursor.getColumnIndexOrThrow("asset_recall_status")) : null;
        this.assetQuantity = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_quantity")) ? cursor.getInt(cursor.getColumnIndexOrThrow("asset_quantity")) : null;
        this.assetSerialString = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_serial")) ? cursor.getString(cursor.getColumnIndexOrThrow("asset_serial")) : null;
        this.assetManufacturerSerial = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_manufacturer_serial")) ? cursor.getString(cursor.getColumnIndexOrThrow("asset_manufacturer_serial")) : null;
        this.assetImageServerURL = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_image_server")) ? cursor.getString(cursor.getColumnIndexOrThrow("asset_image_server")) : null;
        this.assetImageURL = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_image")) ? cursor.getString(cursor.getColumnIndexOrThrow("asset_image")) : null;
        // The stored seconds are multiplied in long arithmetic, for example 90 becomes a Date of
        // 90000 ms; this reverses the getTime()/1000 in getContentValues.
        this.assetModified = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_modified_date")) ? new Date(1000 * cursor.getLong(cursor.getColumnIndexOrThrow("asset_modified_date"))) : null;
        this.assetStartDate = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_start_date")) ? new Date(1000 * cursor.getLong(cursor.getColumnIndexOrThrow("asset_start_date"))) : null;
        this.assetEndDate = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_end_date")) ? new Date(1000 * cursor.getLong(cursor.getColumnIndexOrThrow("asset_end_date"))) : null;
        this.assetUserID = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_user_id")) ? cursor.getLong(cursor.getColumnIndexOrThrow("asset_user_id")) : null;
        this.assetCustomerID = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_customer_id")) ? cursor.getLong(cursor.getColumnIndexOrThrow("asset_customer_id")) : null;
        this.assetCustomerLocationID = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_location_id")) ? cursor.getLong(cursor.getColumnIndexOrThrow("asset_location_id")) : null;
        this.assetLocation = (!cursor.isNull(cursor.getColumnIndexOrThrow("asset_location_lat")) && !cursor.isNull(cursor.getColumnIndexOrThrow("asset_location_long"))) ? new LatLng(cursor.getDouble(cursor.getColumnIndexOrThrow("asset_location_lat")), cursor.getDouble(cursor.getColumnIndexOrThrow("asset_location_long"))) : null;
        this.assetFromUserID = !cursor.isNull(cursor.getColumnIndexOrThrow("asset_from_user_id")) ? cursor.getLong(cursor.getColumnIndexOrThrow("asset_from_user_id")) : null;
    }

    /**
     * Parses one server asset. The keys id, type.id, asset_status and default_image are required,
     * and a missing one throws JSONException. Every other key may be absent or null.
     */
    public AssetInstanceClass(JSONObject asset) throws JSONException {
        super(asset);
        this.assetID = asset.getLong(API_KEY_ASSET_ID);
        this.assetType = null; //asset type is looked up from a list of types when used
        this.assetTypeID = asset.getJSONObject(API_KEY_ASSET_TYPE).getLong(API_KEY_ASSET_TYPE_ID);
        this.assetBatch = (asset.has(API_KEY_ASSET_BATCH) && !asset.isNull(API_KEY_ASSET_BATCH)) ? asset.getString(API_KEY_ASSET_BATCH) : null;
        // An empty recall status string is treated the same as a missing one and gives null.
        this.assetRecallStatus = (asset.has(API_KEY_ASSET_RECALL_STATUS) && !asset.isNull(API_KEY_ASSET_RECALL_STATUS) && asset.getString(API_KEY_ASSET_RECALL_STATUS).length() > 0) ? asset.getString(API_KEY_ASSET_RECALL_STATUS) : null;
        this.assetPending = (asset.has(API_KEY_ASSET_PENDING) && !asset.isNull(API_KEY_ASSET_PENDING) && asset.getInt(API_KEY_ASSET_PENDING) == 1) ? true : false;
        this.assetStatus = AssetStatus.getFromIdentifier(asset.getString(API_KEY_ASSET_STATUS));
        this.assetQuantity = (asset.has(API_KEY_QUANTITY) && !asset.isNull(API_KEY_QUANTITY)) ? asset.getInt(API_KEY_QUANTITY) : null;
        // Kept only when the value is a JSON string with length greater than 0. A numeric serial
        // or JSON null gives null, so nextSerialRequired treats such an asset as still needing a
        // serial.
        this.assetSerialString = (asset.has(API_KEY_SERIAL_STRING) && asset.get(API_KEY_SERIAL_STRING) instanceof String && asset.getString(API_KEY_SERIAL_STRING).length() > 0) ? asset.getString(API_KEY_SERIAL_STRING) : null;
        this.assetManufacturerSerial = (asset.has(API_KEY_MANUFACTURER_SERIAL) && asset.get(API_KEY_MANUFACTURER_SERIAL) instanceof String && asset.getString(API_KEY_MANUFACTURER_SERIAL).length() > 0) ? asset.getString(API_KEY_MANUFACTURER_SERIAL) : null;
        this.assetImageServerURL = (asset.getString(API_KEY_ASSET_IMAGE).length() > 0) ? asset.getString(API_KEY_ASSET_IMAGE).replace("http://", "https://") : null;
        this.assetImageURL = null;
        // org.json isNull also returns true for a missing key, so absent date keys give null
        // instead of throwing.
        this.assetModified = (asset.isNull(API_KEY_ASSET_MODIFIED_DATE)) ? null : new Date(1000 * asset.getLong(API_KEY_ASSET_MODIFIED_DATE));
        this.assetStartDate = (asset.isNull(API_KEY_ASSET_START_DATE)) ? null : new Date(1000 * asset.getLong(API_KEY_ASSET_START_DATE));
        this.assetEndDate = (asset.isNull(API_KEY_ASSET_END_DATE)) ? null : new Date(1000 * asset.getLong(API_KEY_ASSET_END_DATE));
        // Zero or negative IDs count as no assignment: user_id 0 gives null, while 42 gives 42.
        this.assetUserID = (!asset.isNull(API_KEY_ASSET_USER) && asset.getLong(API_KEY_ASSET_USER) > 0) ? asset.getLong(API_KEY_ASSET_USER) : null;
        this.assetCustomerID = (!asset.isNull(API_KEY_ASSET_CUSTOMER) && asset.getLong(API_KEY_ASSET_CUSTOMER) > 0) ? asset.getLong(API_KEY_ASSET_CUSTOMER) : null;
        this.assetCustomerLocationID = (!asset.isNull(API_KEY_ASSET_CUSTOMER_LOCATION) && asset.getLong(API_KEY_ASSET_CUSTOMER_LOCATION) > 0) ? asset.getLong(API_KEY_ASSET_CUSTOMER_LOCATION) : null;
        this.assetLocation = (!asset.isNull(API_KEY_ASSET_LOCATION_LAT) && !asset.isNull(API_KEY_ASSET_LOCATION_LONG)) ? new LatLng(asset.getDouble(API_KEY_ASSET_LOCATION_LAT), asset.getDouble(API_KEY_ASSET_LOCATION_LONG)) : null;
        this.assetFromUserID = (!asset.isNull(API_KEY_ASSET_FROM_USER) && asset.getLong(API_KEY_ASSET_FROM_USER) > 0) ? asset.getLong(API_KEY_ASSET_FROM_USER) : null;
        // The sender record exists only when a positive from_user_id was parsed. Its name falls
        // back to fixed placeholder text when from_user_name is missing or null, and transferTo is
        // set to false.
        if(this.assetFromUserID != null){
            assetFromUser = new AssetTransferUserClass();
            this.assetFromUser.transferUserID = this.assetFromUserID;
            this.assetFromUser.transferUserName = (asset.has(API_KEY_ASSET_FROM_USER_NAME) && !asset.isNull(API_KEY_ASSET_FROM_USER_NAME)) ? asset.getString(API_KEY_ASSET_FROM_USER_NAME) : "Name Not Available";
            this.assetFromUser.transferTo = false;
        }
    }


    @Override
    public boolean equals(Object o){
        // Equality depends on assetID alone. If the other object's assetID is null, this throws
        // NullPointerException. hashCode also depends on assetID alone, so HashMap keys such as
        // those in getHashMap match by asset ID when looking up entries.
        return (o instanceof AssetInstanceClass) ? ((AssetInstanceClass) o).assetID.equals(this.assetID) : false;
    }

    @Override
    public int hashCode(){
        // A null ID hashes to 0. Long.hashCode folds the high and low 32 bits together, so a small
        // ID such as 7 hashes to 7.
        return (this.assetID != null) ? this.assetID.hashCode() : 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them, after the superclass
     * data. Each nullable field is written as a flag byte, 0 for null or 1 followed by the value.
     * assetID and assetTypeID are unboxed with no flag, so both must be set before parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.assetID);
        dest.writeLong(this.assetTypeID);
        if(this.assetType == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.assetType, flags);
        }
        if(this.assetBatch == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeString(this.assetBatch);
        }
        if(this.assetStatus == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            // Status travels as its identifier string, and the reader turns it back into the enum
            // through getFromIdentifier.
            dest.writeString(this.assetStatus.getIdentifier());
        }
        dest.writeByte(this.assetPending ? (byte) 1 : (byte) 0);
        if(this.assetRecallStatus == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeString(this.assetRecallStatus);
        }
        if(this.assetQuantity == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeInt(this.assetQuantity);
        }
        if(this.assetSerialString == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeString(this.assetSerialString);
        }
        if(this.assetManufacturerSerial == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeString(this.assetManufacturerSerial);
        }
        if(this.assetImageServerURL == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeString(this.assetImageServerURL);
        }
        if(this.assetImageURL == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeString(this.assetImageURL);
        }
        if(this.assetModified == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            // Dates travel as whole seconds, so the millisecond part is dropped: 1500 ms is
            // written as 1 and read back as 1000 ms.
            dest.writeLong(this.assetModified.getTime()/1000);
        }
        if(this.assetStartDate == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeLong(this.assetStartDate.getTime()/1000);
        }
        if(this.assetEndDate == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeLong(this.assetEndDate.getTime()/1000);
        }
        if(this.assetUserID == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeLong(this.assetUserID);
        }
        if(this.assetCustomerID == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeLong(this.assetCustomerID);
        }
        if(this.assetCustomerLocationID == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeLong(this.assetCustomerLocationID);
        }
        if(this.assetLocation == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            // Latitude is written before longitude, and the reader depends on that order.
            dest.writeDouble(this.assetLocation.latitude);
            dest.writeDouble(this.assetLocation.longitude);
        }
        // assetFromUser and assetTransactions are not written, so an unparceled copy has them null
        // even when assetFromUserID is set.
        if(this.assetFromUserID == null){
            dest.writeByte((byte) 0);
        }else{
            dest.writeByte((byte) 1);
            dest.writeLong(this.assetFromUserID);
        }
    }

    /**
     * Builds the asset table row with the same column names the cursor constructor reads, so a
     * saved instance reads back with the same values. assetType, assetFromUser and
     * assetTransactions are not part of the row. The superclass values go in first, so an asset
     * column with the same key would replace a custom-field entry.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.putAll(super.getContentValues("asset_type_custom_fields"));
        values.put("_id",this.assetID);
        values.put("asset_type_id",this.assetTypeID);
        values.put("asset_batch",this.assetBatch);
        // assetStatus must be set here, because getIdentifier is called on it directly.
        values.put("asset_status",this.assetStatus.getIdentifier());
        // Stored from a boolean; the cursor constructor treats a stored 1 as true.
        values.put("asset_pending",this.assetPending);
        values.put("asset_recall_status",this.assetRecallStatus);
        values.put("asset_quantity",this.assetQuantity);
        values.put("asset_serial",this.assetSerialString);
        values.put("asset_manufacturer_serial",this.assetManufacturerSerial);
        // Integer division turns milliseconds into whole seconds, for example 61999 ms becomes 61,
        // which matches the factor of 1000 the cursor constructor applies.
        values.put("asset_modified_date", (this.assetModified != null) ? this.assetModified.getTime()/1000 : null);
        values.put("asset_start_date",(this.assetStartDate != null) ? this.assetStartDate.getTime()/1000 : null);
        values.put("asset_end_date",(this.assetEndDate != null) ? this.assetEndDate.getTime()/1000 : null);
        values.put("asset_image", this.assetImageURL);
        values.put("asset_image_server", this.assetImageServerURL);
        values.put("asset_user_id",this.assetUserID);
        values.put("asset_customer_id",this.assetCustomerID);
        values.put("asset_location_id",this.assetCustomerLocationID);
        values.put("asset_location_lat",this.assetLocation != null ? this.assetLocation.latitude : null);
        values.put("asset_location_long",this.assetLocation != null ? this.assetLocation.longitude : null);
        values.put("asset_from_user_id",this.assetFromUserID);
        return values;
    }

    /*
     * Returns the file extension of the server image URL, or null if there is none
     */
    public String getServerURLExtension(){
        if(this.assetImageServerURL != null){
            return this.assetImageServerURL.substring(this.assetImageServerURL.lastIndexOf(".") + 1);
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds parceled instances through this static field, which hands the Parcel to the
     * Parcel constructor.
     */
    public static final Creator<AssetInstanceClass> CREATOR = new Creator<AssetInstanceClass>() {
        @Override
        public AssetInstanceClass createFromParcel(Parcel in) {
            return new AssetInstanceClass(in);
        }

        @Override
        public AssetInstanceClass[] newArray(int size) {
            return new AssetInstanceClass[size];
        }
    };

    /**
     * Must read in the same order writeToParcel writes. Changing one side without the other shifts
     * every later read and corrupts the fields that follow.
     */
    public AssetInstanceClass(Parcel in) {
        super(in);
        this.assetID = in.readLong();
        this.assetTypeID = in.readLong();
        byte assetTypeStatus = in.readByte();
        if(assetTypeStatus == 0){
            this.assetType = null;
        }else{
            // The class loader lets readParcelable create the AssetTypeClass named in the parcel.
            this.assetType = in.readParcelable(AssetTypeClass.class.getClassLoader());
        }
        byte assetBatchStatus = in.readByte();
        if(assetBatchStatus == 0){
            this.assetBatch = null;
        }else{
            this.assetBatch = in.readString();
        }
        byte assetStatusStatus = in.readByte();
        if(assetStatusStatus == 0){
            this.assetStatus = null;
        }else{
            this.assetStatus = AssetStatus.getFromIdentifier(in.readString());
        }
        this.assetPending = (in.readByte() == 1);
        byte assetRecallStatus = in.readByte();
        if(assetRecallStatus == 0){
            this.assetRecallStatus = null;
        }else{
            this.assetRecallStatus = in.readString();
        }
        byte assetQuantityStatus = in.readByte();
        if(assetQuantityStatus == 0){
            this.assetQuantity = null;
        }else{
            this.assetQuantity = in.readInt();
        }
        byte assetSerialStringStatus = in.readByte();
        if(assetSerialStringStatus == 0){
            this.assetSerialString = null;
        }else{
            this.assetSerialString = in.readString();
        }
        byte assetManufacturerSerialStatus = in.readByte();
        if(assetManufacturerSerialStatus == 0){
            this.assetManufacturerSerial = null;
        }else{
            this.assetManufacturerSerial = in.readString();
        }
        byte assetImageServerURLStatus = in.readByte();
        if(assetImageServerURLStatus == 0){
            this.assetImageServerURL = null;
        }else{
            this.assetImageServerURL = in.readString();
        }
        byte assetImageURLStatus = in.readByte();
        if(assetImageURLStatus == 0){
            this.assetImageURL = null;
        }else{
            this.assetImageURL = in.readString();
        }
        byte assetModifiedStatus = in.readByte();
        if(assetModifiedStatus == 0){
            this.assetModified = null;
        }else{
            this.assetModified = new Date(in.readLong() * 1000);
        }
        byte assetStartDateStatus = in.readByte();
        if(assetStartDateStatus == 0){
            this.assetStartDate = null;
        }else{
            this.assetStartDate = new Date(in.readLong() * 1000);
        }
        byte assetEndDateStatus = in.readByte();
        if(assetEndDateStatus == 0){
            this.assetEndDate = null;
        }else{
            this.assetEndDate = new Date(in.readLong() * 1000);
        }
        byte assetUserIDStatus = in.readByte();
        if(assetUserIDStatus == 0){
            this.assetUserID = null;
        }else{
            this.assetUserID = in.readLong();
        }
        byte assetCustomerIDStatus = in.readByte();
        if(assetCustomerIDStatus == 0){
            this.assetCustomerID = null;
        }else{
            this.assetCustomerID = in.readLong();
        }
        byte assetCustomerLocationIDStatus = in.readByte();
        if(assetCustomerLocationIDStatus == 0){
            this.assetCustomerLocationID = null;
        }else{
            this.assetCustomerLocationID = in.readLong();
        }
        byte assetLocationStatus = in.readByte();
        if(assetLocationStatus == 0){
            this.assetLocation = null;
        }else{
            // Java evaluates arguments left to right, so the first double read is the latitude,
            // which matches the write order.
            this.assetLocation = new LatLng(in.readDouble(), in.readDouble());
        }
        byte assetFromUserIDStatus = in.readByte();
        if(assetFromUserIDStatus == 0){
            this.assetFromUserID = null;
        }else{
            this.assetFromUserID = in.readLong();
        }
    }

    /**
     * Pairs an asset with a nullable quantity so both cross a Parcel together. This quantity is
     * separate from the asset's own assetQuantity.
     */
    public static class ParcelableQuantity implements Parcelable{
        public final AssetInstanceClass instance;
        public final Integer quantity;

        public ParcelableQuantity(AssetInstanceClass instance, Integer quantity){
            this.instance = instance;
            this.quantity = quantity;
        }

        protected ParcelableQuantity(Parcel in) {
            // readParcelable reads the class name that writeParcelable stored and loads it with
            // this class loader.
            this.instance = in.readParcelable(AssetInstanceClass.class.getClassLoader());
            byte quantityStatus = in.readByte();
            if(quantityStatus == 0){
                this.quantity = null;
            }else{
                this.quantity = in.readInt();
            }
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.instance, flags);
            if(this.quantity == null){
                dest.writeByte((byte) 0);
            }else{
                dest.writeByte((byte) 1);
                dest.writeInt(this.quantity);
            }
        }

        public static final Creator<ParcelableQuantity> CREATOR = new Creator<ParcelableQuantity>() {
            public ParcelableQuantity createFromParcel(Parcel source) {
                return new ParcelableQuantity(source);
            }

            public ParcelableQuantity[] newArray(int size) {
                return new ParcelableQuantity[size];
            }
        };

        /**
         * Keys compare by asset ID through equals and hashCode, so two entries for the same asset
         * collapse into one and the later quantity replaces the earlier one. An empty list gives
         * an empty map.
         */
        public static HashMap<AssetInstanceClass, Integer> getHashMap(List<ParcelableQuantity> quantities){
            HashMap<AssetInstanceClass, Integer> result = new HashMap<>();
            for(ParcelableQuantity quantity : quantities){
                result.put(quantity.instance, quantity.quantity);
            }
            return result;
        }

        /**
         * Keeps the list order and any duplicates, and drops the quantities.
         */
        public static ArrayList<AssetInstanceClass> getInstanceList(List<ParcelableQuantity> quantities){
            ArrayList<AssetInstanceClass> result = new ArrayList<>();
            for(ParcelableQuantity quantity : quantities){
                result.add(quantity.instance);
            }
            return result;
        }


    }

    public enum AssetStatus{
        //Order defines sort order
        STATUS_AVAILABLE,
        STATUS_DISCOVERED,
        STATUS_RECALLED,
        STATUS_PLACED,
        STATUS_INACTIVE,
        ;

        /*
         * Function: getIdentifier
         * Purpose: Get the server friendly name for the string
         * Input: None - called from enum instance
         * Output: (String) - the server friendly name of the asset status
         */
        public String getIdentifier(){
            // The default branch is reached only if a constant is added to the enum without a
            // matching case.
            switch(this){
                case STATUS_AVAILABLE:
                    return STATUS_IDENTIFIER_AVAILABLE;
                case STATUS_DISCOVERED:
                    return STATUS_IDENTIFIER_DISCOVERED;
                case STATUS_RECALLED:
                    return STATUS_IDENTIFIER_RECALLED;
                case STATUS_PLACED:
                    return STATUS_IDENTIFIER_PLACED;
                case STATUS_INACTIVE:
                    return STATUS_IDENTIFIER_INACTIVE;
                default:
                    throw new RuntimeException("Count not get Status Identifier, unknown Asset Status");
            }
        }

        /*
         * Function: getFromIdentifier (static)
         * Purpose: Get the corresponding enum value for the string passed in
         * Input: (String) identifier - the server identifier used to fetch the enum value
         * Output: (AssetStatus) the enum instance corresponding to the identifier parameter
         */
        public static AssetStatus getFromIdentifier(String identifier){
            // The match is exact and case-sensitive, so "available" throws RuntimeException. A
            // null identifier throws NullPointerException from the String switch. The cursor, JSON
            // and Parcel paths all use this method, so an unrecognised status stops the instance
            // from being built.
            switch(identifier){

                case STATUS_IDENTIFIER_AVAILABLE:
                    return STATUS_AVAILABLE;

                case STATUS_IDENTIFIER_DISCOVERED:
                    return STATUS_DISCOVERED;

                case STATUS_IDENTIFIER_RECALLED:
                    return STATUS_RECALLED;

                case STATUS_IDENTIFIER_PLACED:
                    return STATUS_PLACED;

                case STATUS_IDENTIFIER_INACTIVE:
                    return STATUS_INACTIVE;

                default:
                    throw new RuntimeException("Could not get Asset Status, Unknown Asset Status Identifier: " + identifier);
            }
        }


    }

    /**
     * Builds the user's allowed actions from the status; userID and assetStatus must be non-null.
     * Example: user 5 holds a pending Available asset whose customer 9 is stored locally, which
     * gives PLACE, CANT_PLACE, TRANSFER and DECLINE_INCOMING. A user who does not hold the asset
     * gets only PLACE.
     */
    public ArrayList<AssetTransactionClass.TransactionType> availableTransactions(Long userID, Context context){
        ArrayList<AssetTransactionClass.TransactionType> result = new ArrayList<>();
        switch (this.assetStatus){
            case STATUS_AVAILABLE:
            case STATUS_DISCOVERED:
            case STATUS_RECALLED:

                //add place if there is no customer or if the customer is known locally
                if(this.assetCustomerID == null || customerKnown(context)){
                    result.add(AssetTransactionClass.TransactionType.TRANSACTION_PLACE);
                }
                // Only the holder of the asset gets these actions. CANT_PLACE needs the same
                // condition under which PLACE was added because of a customer, so it never appears
                // without PLACE.
                if(userID.equals(this.assetUserID)){
                    if(this.assetCustomerID != null && customerKnown(context)){//only add once place added
                        result.add(AssetTransactionClass.TransactionType.TRANSACTION_CANT_PLACE);
                    }
                    result.add(AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER);
                    if(this.assetPending) result.add(AssetTransactionClass.TransactionType.TRANSACTION_DECLINE_INCOMING);
                }
                break;

            // A placed asset offers recall and update to any user, whoever holds it.
            case STATUS_PLACED:
                result.add(AssetTransactionClass.TransactionType.TRANSACTION_RECALL);
                result.add(AssetTransactionClass.TransactionType.TRANSACTION_UPDATE);
                break;

            // An inactive asset offers no actions, so the caller gets an empty list.
            case STATUS_INACTIVE:
                break;
        }
        return result;
    }

    /**
     * True when the asset is held by this user, or when its customer ID passes
     * CustomerClass.customerExists. saveAssetList uses the result to choose between insert and
     * delete.
     */
    public boolean hasValidAssignment(UserClass user, ContentResolver resolver){
        return (assetUserID != null && assetUserID.equals(user.userID)) || (assetCustomerID != null && CustomerClass.customerExists(assetCustomerID, resolver));
    }

    /**
     * Linear scan comparing type IDs with equals. A null list, null entries and no match all lead
     * to null.
     */
    public AssetTypeClass getAssetType(ArrayList<AssetTypeClass> allTypes){
        if(allTypes != null) {
            for (AssetTypeClass atc : allTypes) {
                if (atc != null && atc.assetTypeID.equals(this.assetTypeID)) return atc;
            }
        }
        return null;
    }

    /**
     * Example: with user 3 and customer 8, an asset held by user 3 for customer 8 returns true
     * when Discovered and false when Placed. A null argument always returns false.
     */
    public boolean assetCompulsory(Long userID, Long customerID){
        return userID != null && userID.equals(assetUserID) && customerID != null && customerID.equals(assetCustomerID)
                && (assetStatus.equals(AssetStatus.STATUS_AVAILABLE) || assetStatus.equals(AssetStatus.STATUS_DISCOVERED));
    }

    /**
     * Queries the content provider for this customer's URI. The customer counts as known when the
     * cursor has at least one row, and a null cursor means false. availableTransactions may call
     * this twice, and each call runs its own query.
     */
    public boolean customerKnown(Context context){
        Cursor cursor = context.getContentResolver().query(
                MorpheusContract.CustomerEntry.buildCustomerUri(assetCustomerID),
                null,
                null,
                null,
                null
        );

        boolean exists = false;

        if ( null != cursor ) {
            // The cursor is closed right after checking for a first row, so it is released before
            // the method returns.
            exists = cursor.moveToFirst();
            cursor.close();
        }

        return exists;

    }

    /**
     * The folder sits under the app's internal files directory, with its name taken from a string
     * resource. mkdirs creates it when missing and does nothing when it already exists. The
     * returned File may point to a file that has not been written yet.
     */
    public File getAssetImage(Context context){
        if(assetImageURL != null) {
            File internalStorage = context.getFilesDir();
            File directory = new File(internalStorage, context.getResources().getString(R.string.asset_images_folder_name));
            directory.mkdirs();
            return new File(directory, assetImageURL);
        }else{
            return null;
        }
    }

    /**
     * For each asset, saves its row when hasValidAssignment holds and otherwise deletes any local
     * row with its assetID. A null list does nothing.
     */
    public static void saveAssetList(List<AssetInstanceClass> instances, UserClass user, ContentResolver resolver){
        if(instances != null) {
            for (AssetInstanceClass aic : instances) {
                if(aic.hasValidAssignment(user, resolver)) {
                    resolver.insert(
                            MorpheusContract.AssetInstanceEntry.CONTENT_URI,
                            aic.getContentValues()
                    );
                    if(aic.assetFromUser != null) {
                        // The sender insert is wrapped so that an android SQLException is printed
                        // and the loop goes on to the next asset; the asset row has already been
                        // inserted at that point.
                        try {
                            resolver.insert(
                                    MorpheusContract.AssetTransferUserEntry.buildTransferUserDontReplace(),
                                    aic.assetFromUser.getContentValues()
                            );
                        }catch (SQLException e){
                            e.printStackTrace();
                        }
                    }
                }else{ //should not have asset with no customer or user
                    resolver.delete(
                            MorpheusContract.AssetInstanceEntry.buildAssetUri(aic.assetID),
                            null,
                            null
                    );
                }
            }
        }
    }

    public static Boolean validSerial(String serialString){
        // Requires exactly eight ASCII letters or digits: "AB12CD34" matches, while "AB12-D34" and
        // any length other than eight do not. The pattern is compiled again on each call.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{8}$");
        Matcher matcher = pattern.matcher(serialString);
        return matcher.matches();
    }

    /**
     * Finds the next instance in list that must have a serial number entered for each instance to have a serial.
     *
     * @param instances the instances to check
     * @return index of the first instance that has no serial number, or null if all have serials
     */
    public Integer nextSerialRequired(List<AssetInstanceClass> instances){
        // Only null serials count, and the JSON constructor already turns empty ones into null.
        // For serials [X, null, null] the result is 1, and an empty list returns null.
        for(int i = 0; i < instances.size(); i++){
            if(instances.get(i).assetSerialString == null) return i;
        }
        return null;
    }
}
