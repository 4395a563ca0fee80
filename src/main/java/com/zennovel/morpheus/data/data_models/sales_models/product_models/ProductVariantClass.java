package com.zennovel.morpheus.data.data_models.sales_models.product_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class used to represent a product variant, which holds the UOMs sold under its SKU.
 */
public class ProductVariantClass implements Parcelable {

    /** The Long variable to hold the ID of this variant. */
    public Long variantID;
    /** The String variable to hold the name of this variant. */
    public String variantName;
    /** The String variable to hold the SKU that corresponds to this entire set of UOMs. */
    public String variantSKU;

    /** The String variable to hold this variant's default image file name. */
    public String variantDefaultImageURL;

    /** The ProductUOMClass object to hold the default UOM for this variant. */
    public ProductUOMClass variantDefaultUOM;

    /** The ArrayList variable to hold the UOMs for this variant. */
    public ArrayList<ProductUOMClass> variantUOMs;

    public ArrayList<ProductImageClass> variantImages;

    // the following variables represent the key values of the jsons returned from
    // the web API.
    public final static String API_KEY_VARIANT_ID = "id";
    private final static String API_KEY_VARIANT_NAME = "name";
    private final static String API_KEY_VARIANT_SKU = "SKU";
    private final static String API_KEY_VARIANT_UOM = "units_of_measure";

    /** The default constructor for this class, built from a variant JSONObject. */
    public ProductVariantClass(JSONObject productVariantJSON) throws JSONException {
        variantID = productVariantJSON.getLong(API_KEY_VARIANT_ID);
        variantName = productVariantJSON.getString(API_KEY_VARIANT_NAME);
        variantSKU = productVariantJSON.getString(API_KEY_VARIANT_SKU);
        variantDefaultImageURL = null;
        variantUOMs = null;
        // UOMs are read only when the key holds an array; if the key is missing, get throws a
        // JSONException.
        if (productVariantJSON.get(API_KEY_VARIANT_UOM) instanceof JSONArray) {
            JSONArray variantUOMsJSON = productVariantJSON.getJSONArray(API_KEY_VARIANT_UOM);
            for (int i = 0; i < variantUOMsJSON.length(); i++) {
                // The list is made only when the first UOM arrives, so an empty array leaves
                // variantUOMs as null and not as an empty list.
                if (variantUOMs == null) {
                    variantUOMs = new ArrayList<>();
                }
                variantUOMs.add(new ProductUOMClass(variantUOMsJSON.getJSONObject(i)));
            }
        }
        variantImages = null;
    }

    /**
     * Only the ID, name and SKU come from this cursor; UOMs, images and the default image stay
     * null.
     */
    public ProductVariantClass(Cursor productVariantCursor) {
        variantID = productVariantCursor.getLong(productVariantCursor.getColumnIndexOrThrow(
                "_id"));
        variantName = productVariantCursor.getString(productVariantCursor.getColumnIndexOrThrow(
                "variant_name"));
        variantSKU = productVariantCursor.getString(productVariantCursor.getColumnIndexOrThrow(
                "variant_sku"));
        variantDefaultImageURL = null;
        variantUOMs = null;
        variantImages = null;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; the typed lists come back as null
     * when null was written.
     */
    private ProductVariantClass(Parcel in) {
        if (in.readByte() == 0) {
            variantID = null;
        } else {
            variantID = in.readLong();
        }
        variantName = in.readString();
        variantSKU = in.readString();
        variantDefaultImageURL = in.readString();
        variantUOMs = in.createTypedArrayList(ProductUOMClass.CREATOR);
        variantImages = in.createTypedArrayList(ProductImageClass.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (variantID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(variantID);
        }
        dest.writeString(variantName);
        dest.writeString(variantSKU);
        dest.writeString(variantDefaultImageURL);
        dest.writeTypedList(variantUOMs);
        dest.writeTypedList(variantImages);
    }

    public static final Creator<ProductVariantClass> CREATOR = new Creator<ProductVariantClass>() {
        @Override
        public ProductVariantClass createFromParcel(Parcel in) {
            return new ProductVariantClass(in);
        }

        @Override
        public ProductVariantClass[] newArray(int size) {
            return new ProductVariantClass[size];
        }
    };

    /**
     * Only the variant row itself is stored; the UOMs and images are not part of these values.
     */
    public ContentValues getContentValues(Long parentProductID) {
        ContentValues variantContents = new ContentValues();
        variantContents.put("_id",
                variantID);
        variantContents.put("variant_product_id",
                parentProductID);
        variantContents.put("variant_name",
                variantName);
        variantContents.put("variant_sku",
                variantSKU);
        return variantContents;
    }

    /**
     * Gives the default image's path inside the app's product photo folder, creating the folder
     * first if needed; returns null when no default image name is set.
     */
    public File getDefaultImageFile(Context currentContext) {
        if (variantDefaultImageURL != null) {
            File filesDirectory = currentContext.getFilesDir();
            File productPhotoDirectory = new File(filesDirectory,
                    currentContext.getResources().getString(R.string.product_photo_folder_name));
            productPhotoDirectory.mkdirs();
            return new File(productPhotoDirectory, variantDefaultImageURL);
        }
        return null;
    }
}
