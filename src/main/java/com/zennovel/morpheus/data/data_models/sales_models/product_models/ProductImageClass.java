/*
 * Models one product image built from server JSON, from a product_image_table row, or from a
 * Parcel, and written back as ContentValues under a given product id. productImageServerURL keeps
 * the remote address, while productImageURL is a file name that getImageFile resolves inside the
 * app's product photo folder. The variant id is null when no variant is named, a variant's id when
 * exactly one of the product's variants is listed, and IMAGE_ALL_VARIANTS_ID when more than one
 * is. purgeProductImageFiles deletes the local files and clears every stored file name.
 */
package com.zennovel.morpheus.data.data_models.sales_models.product_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.R;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductImageClass implements Parcelable {

  private static final String API_KEY_ID            = "id";
  private static final String API_KEY_DEFAULT       = "is_default";
  private static final String API_KEY_URL           = "image_url";
  private static final String API_KEY_VARIANTS      = "applies_to_variants";

  /**
   * Marks an image that applies to more than one of the product's variants.
   */
  public final static long IMAGE_ALL_VARIANTS_ID = 0;

  public Long productImageID;
  public Boolean productImageDefault;
  public String productImageServerURL;
  public String productImageURL;
  public Long productImageVariantID;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (productImageID == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeLong(productImageID);
    }
    // Three-state byte, 0 null, 1 true, 2 false, decoded the same way in the Parcel constructor.
    dest.writeByte((byte) (productImageDefault == null ? 0 : productImageDefault ? 1 : 2));
    dest.writeString(productImageServerURL);
    dest.writeString(productImageURL);
    if (productImageVariantID == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeLong(productImageVariantID);
    }
  }

  public ProductImageClass(){
    productImageID = null;
    productImageDefault = null;
    productImageServerURL = null;
    productImageURL = null;
    productImageVariantID = null;
  }
  public ProductImageClass(JSONObject image, List<Long> productVariantIDs) throws JSONException {
    productImageID = image.getLong(API_KEY_ID);
    productImageDefault = image.getInt(API_KEY_DEFAULT) == 1;
    productImageServerURL = image.getString(API_KEY_URL).replace("http://", "https://");
    productImageURL = null;
    productImageVariantID = null;
    if (image.get(API_KEY_VARIANTS) instanceof JSONArray && productVariantIDs != null) {
      JSONArray imageVariantIDs = image.getJSONArray(API_KEY_VARIANTS);
      for (int i = 0; i < imageVariantIDs.length(); i++) {
        if (productVariantIDs.contains(imageVariantIDs.getLong(i))) {
          if (productImageVariantID != null) {
            productImageVariantID = IMAGE_ALL_VARIANTS_ID;
            break;
          }
          productImageVariantID = imageVariantIDs.getLong(i);
        }
      }
    }
  }

  private ProductImageClass(Parcel in) {
    if (in.readByte() == 0) {
      productImageID = null;
    } else {
      productImageID = in.readLong();
    }
    byte tmpProductImageDefault = in.readByte();
    productImageDefault = tmpProductImageDefault == 0 ? null : tmpProductImageDefault == 1;
    productImageServerURL = in.readString();
    productImageURL = in.readString();
    if (in.readByte() == 0) {
      productImageVariantID = null;
    } else {
      productImageVariantID = in.readLong();
    }
  }

  public static final Creator<ProductImageClass> CREATOR = new Creator<ProductImageClass>() {
    @Override
    public ProductImageClass createFromParcel(Parcel in) {
      return new ProductImageClass(in);
    }

    @Override
    public ProductImageClass[] newArray(int size) {
      return new ProductImageClass[size];
    }
  };

  public ProductImageClass(Cursor cursor) {
    productImageID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    productImageDefault = cursor.getInt(cursor.getColumnIndexOrThrow("image_default")) == 1;
    productImageServerURL = cursor.getString(cursor.getColumnIndexOrThrow("image_server_url"));
    productImageURL = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
    productImageVariantID = !cursor.isNull(cursor.getColumnIndexOrThrow("image_product_variant_id")) ?
      cursor.getLong(cursor.getColumnIndexOrThrow("image_product_variant_id")) :
      null;
  }

  public ContentValues getContentValues(Long productID) {
    ContentValues values = new ContentValues();

    values.put("_id", productImageID);
    values.put("image_product_id", productID);
    values.put("image_product_variant_id", productImageVariantID);
    // productImageDefault is unboxed here, so it must be set; the JSON and cursor constructors
    // always set it, while the empty constructor leaves it null.
    values.put("image_default", productImageDefault ? 1 : 0);
    values.put("image_url", productImageURL);
    values.put("image_server_url", productImageServerURL);

    return values;
  }

  /**
   * The folder is created on each call, and context must be non-null whenever a file name is set.
   */
  public File getImageFile(Context context) {
    if (productImageURL != null) {
      File filesDir = context.getFilesDir();
      File productPhotoFolder = new File(filesDir, context.getResources().getString(R.string.product_photo_folder_name));
      productPhotoFolder.mkdirs();

      return new File(productPhotoFolder, productImageURL);
    } else {
      return null;
    }
  }

  /**
   * Returns true only when a file existed and was deleted; no file name or no file gives false.
   */
  public boolean deleteIfExists(Context context) {
    File file = getImageFile(context);
    if (file != null && file.exists()) {
      return file.delete();
    }
    return false;
  }

  /**
   * Files are deleted before the names are cleared, since the names are the only link to them. The
   * cursor is closed before the update, whose null where clause sets image_url to NULL on every
   * row.
   */
  public static void purgeProductImageFiles(SQLiteDatabase db, Context context) {
    //Purge Product Image Files
    Cursor cursor = db.query("product_image_table", null, "image_url NOT NULL", null, null, null, null);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        ProductImageClass image = new ProductImageClass(cursor);
        if (image.productImageURL == null) {
          continue;
        }
        File imageFile = image.getImageFile(context);
        if (imageFile != null && imageFile.exists())
          imageFile.delete();
      }
      cursor.close();
    }
    ContentValues purge = new ContentValues();
    purge.putNull("image_url");
    db.update("product_image_table", purge, null, null);
  }

}
