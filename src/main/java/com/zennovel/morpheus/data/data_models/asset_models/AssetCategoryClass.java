/*
 * Models one asset category, built from a local database row, an API JSON object or a Parcel, and
 * turned back into database values. The Parcel constructor and writeToParcel share one layout: a
 * presence byte for the ID, then the ID if present, then the title. Both must change together.
 * Equality and hashing go by ID alone.
 */
package com.zennovel.morpheus.data.data_models.asset_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetCategoryClass implements Parcelable {
    public static final String API_KEY_ASSET_CATEGORY_ID = "id";
    public static final String API_KEY_ASSET_CATEGORY_TITLE = "name";

    public Long assetCategoryID;
    public String assetCategoryTitle;

    public AssetCategoryClass(Cursor cursor) {
        // Expects the row to carry the "_id" and "asset_category_title" columns, the same keys
        // getContentValues writes. getColumnIndexOrThrow throws IllegalArgumentException if either
        // column is missing.
        this.assetCategoryID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.assetCategoryTitle = cursor.getString(cursor.getColumnIndexOrThrow("asset_category_title"));
    }

    public AssetCategoryClass(JSONObject json) throws JSONException {
        this.assetCategoryID = json.getLong(API_KEY_ASSET_CATEGORY_ID);
        this.assetCategoryTitle = json.getString(API_KEY_ASSET_CATEGORY_TITLE);
    }

    protected AssetCategoryClass(Parcel in) {
        // A zero byte, written by writeToParcel, marks a null ID; any other value means a long
        // follows.
        if (in.readByte() == 0) {
            assetCategoryID = null;
        } else {
            assetCategoryID = in.readLong();
        }
        assetCategoryTitle = in.readString();
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("_id", assetCategoryID);
        cv.put("asset_category_title", assetCategoryTitle);

        return cv;
    }

    /**
     * Builds a link row that pairs this category's ID with the given type ID in "asset_category"
     * and "asset_type" columns. It is separate from the category's own row, which getContentValues
     * builds.
     */
    public ContentValues getTypeLinkContentValues(Long typeID) {
        ContentValues cv = new ContentValues();

        cv.put("asset_category", assetCategoryID);
        cv.put("asset_type", typeID);

        return cv;
    }

    public static final Creator<AssetCategoryClass> CREATOR = new Creator<AssetCategoryClass>() {
        @Override
        public AssetCategoryClass createFromParcel(Parcel in) {
            return new AssetCategoryClass(in);
        }

        @Override
        public AssetCategoryClass[] newArray(int size) {
            return new AssetCategoryClass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (assetCategoryID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(assetCategoryID);
        }
        dest.writeString(assetCategoryTitle);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AssetCategoryClass) {
            // Throws NullPointerException when this object's ID is null; hashCode below is
            // derived from the ID alone so hash-based collections treat equal IDs as one entry.
            return this.assetCategoryID.equals(((AssetCategoryClass) obj).assetCategoryID);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // A null ID hashes to 0, and equal IDs give equal hashes, matching equals.
        return assetCategoryID == null ? 0 : assetCategoryID.hashCode();
    }
}
