/*
 * Models an asset type: its ID, its name, whether its instances are serialized, a serial, its
 * categories and two image locations. CustomFieldObjectClass handles the type's custom fields
 * under the "asset_custom_fields" column name. A type is built from a database row, a Parcel or an
 * API JSON object, and getContentValues writes the database form back. JSON yields categories and
 * the server image URL, while the local image file name comes only from the database. Static
 * helpers load distinct types for a quantity list through the content provider, and parse API
 * arrays with the supplied custom field definitions.
 */
package com.zennovel.morpheus.data.data_models.asset_models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetTypeClass extends CustomFieldObjectClass implements Parcelable {
    public static final String TABLE_NAME = "asset_type";
    public static final int DEFAULT_IMAGE = R.drawable.ic_drawer_03_2_36dp;
    public static final String API_KEY_ASSET_TYPE_ID = "id";
    public static final String API_KEY_ASSET_TYPE_NAME = "name";
    public static final String API_KEY_ASSET_TYPE_SERIAL = "serial";
    public static final String API_KEY_ASSET_TYPE_SERIALIZABLE = "serializable";
    public static final String API_KEY_ASSET_TYPE_CATEGORIES = "categories";
    public static final String API_KEY_ASSET_TYPE_IMAGE_ARRAY = "images";
    public static final String API_KEY_ASSET_TYPE_IMAGE_URL = "image_url";
    public static final String API_KEY_ASSET_TYPE_IMAGE_DEFAULT = "is_default";

    public Long assetTypeID;
    public String assetTypeName;
    public boolean assetTypeSerializable;
    public String assetTypeSerial;
    public ArrayList<AssetCategoryClass> assetCategories;
    public String assetTypeImageURL;
    public String assetTypeImageServerURL;

    public AssetTypeClass() {
        this.assetTypeID = null;
        this.assetTypeName = null;
        this.assetTypeSerializable = false;
        this.assetTypeSerial = null;
        this.assetCategories = null;
    }

    public AssetTypeClass(Cursor cursor) {
        // The same column name is passed to super.getContentValues, so the two must stay in step.
        super(cursor, "asset_custom_fields");
        this.assetTypeID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.assetTypeName = cursor.getString(cursor.getColumnIndexOrThrow("asset_type_name"));
        this.assetTypeSerializable = cursor.getInt(cursor.getColumnIndexOrThrow("asset_type_serialized")) == 1;
        this.assetTypeSerial = cursor.getString(cursor.getColumnIndexOrThrow("asset_type_serial"));
        // The row holds no categories and getContentValues writes none, so a type read from the
        // database starts without them.
        this.assetCategories = null;
        // The null checks turn SQL NULL into a Java null explicitly, column by column.
        this.assetTypeImageURL = cursor.isNull(cursor.getColumnIndexOrThrow("asset_type_image_url"))
                ? null
                : cursor.getString(cursor.getColumnIndexOrThrow("asset_type_image_url"));

        this.assetTypeImageServerURL = cursor.isNull(cursor.getColumnIndexOrThrow("asset_type_image_server_url"))
                ? null
                : cursor.getString(cursor.getColumnIndexOrThrow("asset_type_image_server_url"));
    }

    public AssetTypeClass(Parcel in) {
        // Must read in exactly the order writeToParcel writes. That order is superclass data, ID,
        // name, the flag as 1 or 0 and the serial. Then come a presence byte and value for the
        // categories, the local image name and the server image URL.
        super(in);
        assetTypeID = in.readLong();
        assetTypeName = in.readString();
        assetTypeSerializable = in.readInt() == 1;
        assetTypeSerial = in.readString();
        if (in.readByte() == 0) {
            assetCategories = null;
        } else {
            assetCategories = in.createTypedArrayList(AssetCategoryClass.CREATOR);
        }
        if (in.readByte() == 0) {
            assetTypeImageURL = null;
        } else {
            assetTypeImageURL = in.readString();
        }
        if (in.readByte() == 0) {
            assetTypeImageServerURL = null;
        } else {
            assetTypeImageServerURL = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(assetTypeID);
        dest.writeString(assetTypeName);
        dest.writeInt(assetTypeSerializable ? 1 : 0);
        dest.writeString(assetTypeSerial);
        if (assetCategories == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(assetCategories);
        }
        if (assetTypeImageURL == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(assetTypeImageURL);
        }
        if (assetTypeImageServerURL == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(assetTypeImageServerURL);
        }
    }

    public AssetTypeClass(JSONObject json) throws JSONException {
        super(json);
        this.assetTypeID = json.getLong(API_KEY_ASSET_TYPE_ID);
        this.assetTypeName = json.getString(API_KEY_ASSET_TYPE_NAME);
        // The flag is true only when the integer equals MorpheusAPIConsts.API_RESULT_TRUE; any
        // other number gives false.
        this.assetTypeSerializable = json.getInt(API_KEY_ASSET_TYPE_SERIALIZABLE) == MorpheusAPIConsts.API_RESULT_TRUE;
        this.assetTypeSerial = json.getString(API_KEY_ASSET_TYPE_SERIAL);
        //Asset Categories
        if (json.has(API_KEY_ASSET_TYPE_CATEGORIES) && !json.isNull(API_KEY_ASSET_TYPE_CATEGORIES) && json.get(API_KEY_ASSET_TYPE_CATEGORIES) instanceof JSONArray) {
            JSONArray categoriesArray = json.getJSONArray(API_KEY_ASSET_TYPE_CATEGORIES);
            for (int i = 0; i < categoriesArray.length(); i++) {
                // The list is created inside the loop, so an empty array still leaves it null. An
                // array whose entries are all filtered out gives an empty list.
                if (this.assetCategories == null) this.assetCategories = new ArrayList<>();
                AssetCategoryClass newAssetCategory = new AssetCategoryClass(categoriesArray.getJSONObject(i));
                // Keeps only categories with a positive ID and a title.
                if (newAssetCategory.assetCategoryID > 0 && newAssetCategory.assetCategoryTitle != null) {
                    assetCategories.add(newAssetCategory);
                }
            }
        } else {
            this.assetCategories = null;
        }
        if (json.has(API_KEY_ASSET_TYPE_IMAGE_ARRAY) && !json.isNull(API_KEY_ASSET_TYPE_IMAGE_ARRAY) && json.get(API_KEY_ASSET_TYPE_IMAGE_ARRAY) instanceof JSONArray) {
            JSONArray imageArray = json.getJSONArray(API_KEY_ASSET_TYPE_IMAGE_ARRAY);
            this.assetTypeImageServerURL = null;
            for (int i = 0; i < imageArray.length(); i++) {
                JSONObject thisImageJSON = imageArray.getJSONObject(i);
                // The first image is taken, then replaced by any later one whose is_default is 1,
                // so the last default wins. Example: images a (0), b (1), c (0) end on b, because
                // c is neither first nor default.
                if (assetTypeImageServerURL == null || thisImageJSON.getInt(API_KEY_ASSET_TYPE_IMAGE_DEFAULT) == 1) {
                    this.assetTypeImageServerURL = thisImageJSON.getString(API_KEY_ASSET_TYPE_IMAGE_URL).replace("http://", "https://");
                }
            }
        }
        // JSON carries only the server URL, so the local file name is left null here.
        this.assetTypeImageURL = null;
    }

    public static final Creator<AssetTypeClass> CREATOR = new Creator<AssetTypeClass>() {
        @Override
        public AssetTypeClass createFromParcel(Parcel in) {
            return new AssetTypeClass(in);
        }

        @Override
        public AssetTypeClass[] newArray(int size) {
            return new AssetTypeClass[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AssetTypeClass) {
            return ((AssetTypeClass) obj).assetTypeID.equals(this.assetTypeID);
        }
        return false;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        // Custom field values go in first, under the same column name the cursor constructor hands
        // to the superclass; the type's own columns follow.
        values.putAll(super.getContentValues("asset_custom_fields"));
        values.put("_id", this.assetTypeID);
        values.put("asset_type_name", this.assetTypeName);
        // The boolean is stored as 1 or 0, matching the == 1 test in the cursor constructor.
        values.put("asset_type_serialized", this.assetTypeSerializable);
        values.put("asset_type_serial", this.assetTypeSerial);
        values.put("asset_type_image_url", this.assetTypeImageURL);
        values.put("asset_type_image_server_url", this.assetTypeImageServerURL);

        return values;
    }

    /**
     * Resolves the local image name inside the folder named by the asset_images_folder_name
     * resource under the app's files directory, and mkdirs creates that folder when needed. The
     * returned File is not checked for existence; null means no local name is set.
     */
    public File getAssetImage(Context context) {
        if (assetTypeImageURL != null) {
            File filesDir = context.getFilesDir();
            File imagesDir = new File(filesDir, context.getResources().getString(R.string.asset_images_folder_name));
            imagesDir.mkdirs();
            return new File(imagesDir, this.assetTypeImageURL);
        } else {
            return null;
        }
    }

    public String getServerURLExtension() {
        if (assetTypeImageServerURL != null) {
            // Returns the text after the last dot. Example: "images/logo.png" gives "png". A path
            // with no dot after a dotted segment, such as "v2.0/logo", gives "0/logo".
            return assetTypeImageServerURL.substring(assetTypeImageServerURL.lastIndexOf(".") + 1);
        } else {
            return null;
        }
    }

    /**
     * Returns the type of each listed instance in order of first appearance. Returns null when the
     * list is null or no type row is found.
     */
    public static ArrayList<AssetTypeClass> getAssetTypesFromParcelableQuantityList(ArrayList<AssetInstanceClass.ParcelableQuantity> list, Context context) {
        ArrayList<AssetTypeClass> types = null;
        ContentResolver cr = context.getContentResolver();
        ArrayList<Long> typeIDs = new ArrayList<>();

        if (list != null) {
            for (AssetInstanceClass.ParcelableQuantity asset : list) {
                // An ID is recorded only when its row is found, so a type missing from the
                // database is queried again on each later occurrence.
                if (!typeIDs.contains(asset.instance.assetTypeID)) {
                    Cursor cursor = cr.query(MorpheusContract.AssetTypeEntry.buildAssetTypeUri(asset.instance.assetTypeID), null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            AssetTypeClass assetTypeClass = new AssetTypeClass(cursor);
                            typeIDs.add(assetTypeClass.assetTypeID);
                            if (types == null) types = new ArrayList<>();

                            types.add(assetTypeClass);
                        }
                        cursor.close();
                    }
                }
            }
        }

        return types;
    }

    /**
     * An empty array returns null rather than an empty list.
     */
    public static ArrayList<AssetTypeClass> parseJSONArray(JSONArray json, ArrayList<CustomFieldClass> customFieldList) throws JSONException {
        ArrayList<AssetTypeClass> assetTypes = null;

        for (int i = 0; i < json.length(); i++) {
            if (assetTypes == null) {
                assetTypes = new ArrayList<>();
            }
            JSONObject thisAssetTypeJSON = json.getJSONObject(i);
            AssetTypeClass newAssetType = new AssetTypeClass(thisAssetTypeJSON);

            // Each type gets its own list from CustomFieldClass.getClonedList of the supplied
            // definitions. It must be assigned before loadCustomFields is called with this type's
            // JSON.
            newAssetType.customFields = CustomFieldClass.getClonedList(customFieldList);
            newAssetType.loadCustomFields(thisAssetTypeJSON);

            assetTypes.add(newAssetType);
        }
        return assetTypes;
    }

    public static Boolean validSerial(String serial) {
        // Accepts exactly four ASCII letters or digits: "AB12" matches, while "AB1", "AB-1" and
        // "AB123" do not.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{4}$");
        Matcher matcher = pattern.matcher(serial);
        return matcher.matches();
    }
}
