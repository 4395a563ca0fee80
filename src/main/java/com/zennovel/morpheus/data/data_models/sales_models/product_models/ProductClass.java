/*
 * Models a sales product that is built from a server JSON batch, from a database row, or from a
 * Parcel, and is written back out as ContentValues or into a Parcel. On the JSON path,
 * getProductsFromJSONBatch hands each entry's product and categories to the private constructor.
 * That constructor splits products into two shapes. A single-variant product has productItemID and
 * productUOMs set and productVariants null. A multi-variant product has productItemID null and its
 * variants listed. The price, unit and lookup methods all branch on that split. The cursor
 * constructor loads only the scalar columns, and addPriceCursor can later overlay tier pricing on
 * the same object.
 */
package com.zennovel.morpheus.data.data_models.sales_models.product_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.utility.StringUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom field data goes through the superclass: each constructor calls it first, and
 * getContentValues merges its values in under the product_custom_fields name.
 */
public class ProductClass extends CustomFieldObjectClass implements Parcelable {

  private static final String API_KEY_PRODUCT                 = "product";
  private static final String API_KEY_PRODUCT_ID              = "id";
  private static final String API_KEY_PRODUCT_NAME            = "name";
  private static final String API_KEY_PRODUCT_SKU             = "SKU";
  private static final String API_KEY_DESCRIPTION             = "long_description";
  private static final String API_KEY_PRODUCT_ACTIVE          = "is_active";
  private static final String API_KEY_PRODUCT_DISABLED        = "is_disabled";
  private static final String API_KEY_BASE_UNIT               = "smallest_unit_of_measure";
  private static final String API_KEY_BASE_PRICE              = "base_price";
  private static final String API_KEY_FREE_STOCK_PRICE        = "free_stock_value";
  private static final String API_KEY_PRODUCT_TAX_CLASS       = "tax_class_id";
  private static final String API_KEY_PRODUCT_IS_TAXABLE      = "is_taxable";
  private static final String API_KEY_PRODUCT_VARIANTS        = "variants";
  private static final String API_KEY_PRODUCT_IMAGES          = "images";
  private static final String API_KEY_CATEGORIES              = "categories";

  public static final String API_KEY_ALL                      = "all";
  public static final String API_KEY_CHANGED                  = "changed";

  public static final String TABLE_NAME = "product_class";

  /**
   * Final, so every constructor must assign it; in a Parcel it travels as a three-state byte: 0
   * null, 1 true, 2 false.
   */
  private final Boolean productActive;

  /**
   * In the JSON constructor these lists are only created when there is something to add, so an
   * empty source leaves them null rather than empty; productUOMs is filled only for a
   * single-variant product.
   */
  public ArrayList<ProductVariantClass> productVariants;
  public ArrayList<ProductUOMClass> productUOMs;
  public ArrayList<ProductImageClass> productImages;
  public ArrayList<ProductCategoryClass> productCategories;

  public Long productID;
  /**
   * The single variant's id for a one-variant product; null when the product has several variants,
   * which callers use to choose between the two lookup paths.
   */
  public Long productItemID;
  public String productName;
  public String productSKU;
  public String productDescription;
  public Long productBaseUOM;
  public Double productBasePrice;
  public Double productFreeStockPrice;
  public String productDefaultImageURL;

  public ProductUOMClass productDefaultUOM;

  // Provided when there are price tiers available
  public Integer productIncrement;
  public Integer productMinOQ;
  public Integer productMaxOQ;

  // Product Tax Info
  public Long productTaxClass;
  public Boolean productTaxable;

  public static final int DEFAULT_IMAGE = R.drawable.ic_no_photo_gray_36dp;
  public static final int DEFAULT_IMAGE_LARGE = R.drawable.ic_no_photo_gray_64dp;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The superclass writes its part first, matching super(in) being read first in the Parcel
    // constructor.
    super.writeToParcel(dest, flags);
    // Each nullable number is preceded by a presence byte, 0 for null and 1 for a value, and the
    // Parcel constructor reads the fields in exactly this order; reordering any write here without
    // the matching read corrupts every later field.
    if (productID == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeLong(productID);
    }
    if (productItemID == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeLong(productItemID);
    }
    dest.writeString(productName);
    dest.writeString(productSKU);
    dest.writeString(productDescription);
    dest.writeLong(productBaseUOM);
    if (productBasePrice == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeDouble(productBasePrice);
    }
    if (productFreeStockPrice == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeDouble(productFreeStockPrice);
    }
    dest.writeByte((byte) (productActive == null ? 0 : productActive ? 1 : 2));
    dest.writeString(productDefaultImageURL);
    if (productTaxClass == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      dest.writeLong(productTaxClass);
    }
    if (productTaxable == null) {
      dest.writeByte((byte) (0));
    } else {
      dest.writeByte((byte) (1));
      // After its presence byte, taxable is sent as an int 1 or 0 rather than as a byte.
      dest.writeInt(productTaxable ? 1 : 0);
    }
    // The list order here, variants, units, categories, images, must match the
    // createTypedArrayList calls in the Parcel constructor.
    dest.writeTypedList(productVariants);
    dest.writeTypedList(productUOMs);
    dest.writeTypedList(productCategories);
    dest.writeTypedList(productImages);
  }

  /**
   * Required keys such as id, name, is_active, is_disabled, smallest_unit_of_measure, variants and
   * images are read with throwing getters, so a missing one aborts construction with
   * JSONException.
   */
  private ProductClass(JSONObject product, JSONArray categories) throws JSONException {
    super(product);

    productID = product.getLong(API_KEY_PRODUCT_ID);
    productName = product.getString(API_KEY_PRODUCT_NAME);
    // isNull is true for both a missing key and a JSON null, so either case yields a null SKU.
    productSKU = !product.isNull(API_KEY_PRODUCT_SKU) ? product.getString(API_KEY_PRODUCT_SKU) : null;
    if (!product.isNull(API_KEY_DESCRIPTION))
      productDescription = StringUtility.stripHtml(product.getString(API_KEY_DESCRIPTION));
    else
      productDescription = null;
    // Active only when is_active is 1 and is_disabled is 0.
    productActive = product.getInt(API_KEY_PRODUCT_ACTIVE) == 1 &&
      product.getInt(API_KEY_PRODUCT_DISABLED) == 0;
    productBaseUOM = product.getLong(API_KEY_BASE_UNIT);
    // A missing or null price stays null rather than defaulting to 0, so getDisplayPrice can
    // return null for it.
    productBasePrice = product.has(API_KEY_BASE_PRICE) && !product.isNull(API_KEY_BASE_PRICE) ? product.getDouble(API_KEY_BASE_PRICE) :
      null;
    productFreeStockPrice = product.has(API_KEY_FREE_STOCK_PRICE) && !product.isNull(API_KEY_FREE_STOCK_PRICE) ? product.getDouble(API_KEY_FREE_STOCK_PRICE) :
      null;
    productDefaultImageURL = null;

    // Tax class ID
    productTaxClass = !product.isNull(API_KEY_PRODUCT_TAX_CLASS) && product.getLong(API_KEY_PRODUCT_TAX_CLASS) > 0 ?
      product.getLong(API_KEY_PRODUCT_TAX_CLASS) : null;
    // As with the tax class above, where an id of 0 or below becomes null, a missing is_taxable
    // gives null, and any value other than 1, for example 2, gives false.
    productTaxable = !product.isNull(API_KEY_PRODUCT_IS_TAXABLE) ?
      product.getInt(API_KEY_PRODUCT_IS_TAXABLE) == 1 : null;

    // The variant count sets the product's shape. With ids 5 and 7, productItemID is null,
    // productVariants holds both, and variantIDs [5, 7] lets images be tied to a variant. With one
    // variant of id 5, productItemID is 5 and its units become productUOMs. variantIDs stays null
    // there, so images get no variant id. With no variants, construction fails with a
    // RuntimeException rather than a JSONException.
    JSONArray variants = product.getJSONArray(API_KEY_PRODUCT_VARIANTS);
    ArrayList<Long> variantIDs;
    if (variants.length() > 1) {
      productItemID = null;
      variantIDs = new ArrayList<>();
      for (int i = 0; i < variants.length(); i ++) {
        JSONObject variant = (JSONObject) variants.get(i);
        ProductVariantClass pvc = new ProductVariantClass(variant);

        if (productVariants == null) {
          productVariants = new ArrayList<>();
        }
        productVariants.add(pvc);
        variantIDs.add(pvc.variantID);
      }
    } else if (variants.length() == 1) {
      ProductVariantClass pvc = new ProductVariantClass(variants.getJSONObject(0));
      productItemID = pvc.variantID;
      productUOMs = pvc.variantUOMs;
      variantIDs = null;
      productVariants = null;
    } else {
      throw new RuntimeException("Product Arrived With No Variants");
    }

    JSONArray images = product.getJSONArray(API_KEY_PRODUCT_IMAGES);
    for (int i = 0; i < images.length(); i ++) {
      JSONObject image = images.getJSONObject(i);

      if (productImages == null) {
        productImages = new ArrayList<>();
      }
      productImages.add(new ProductImageClass(image, variantIDs));
    }

    // Categories come from the batch entry alongside the product object, not from inside it.
    for (int i = 0; i < categories.length(); i ++) {
      JSONObject category = (JSONObject) categories.get(i);

      if (productCategories == null) {
        productCategories = new ArrayList<>();
      }
      productCategories.add(new ProductCategoryClass(category));
    }
  }

  /**
   * Only scalar columns are read. The variant, unit, image and category lists and the tier fields
   * stay null here, and productActive is true only when the stored value is 1.
   */
  public ProductClass(Cursor cursor) {
    super(cursor, "product_custom_fields");
    productID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    productItemID = !cursor.isNull(cursor.getColumnIndexOrThrow("product_item_id")) ? cursor.getLong(cursor
      .getColumnIndexOrThrow("product_item_id")) : null;
    productName = !cursor.isNull(cursor.getColumnIndexOrThrow("product_name")) ? cursor.getString(cursor
      .getColumnIndexOrThrow("product_name")) : null;
    productSKU = cursor.getString(cursor.getColumnIndexOrThrow("product_sku"));
    productDescription = cursor.getString(cursor.getColumnIndexOrThrow("product_description"));
    productActive = cursor.getInt(cursor.getColumnIndexOrThrow("product_active")) == 1;
    productBaseUOM = cursor.getLong(cursor.getColumnIndexOrThrow("product_base_unit"));
    productBasePrice = !cursor.isNull(cursor.getColumnIndexOrThrow("product_base_price")) ? cursor.getDouble(cursor
      .getColumnIndexOrThrow("product_base_price")) : null;
    productFreeStockPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("product_free_stock_price"));
    productTaxClass = !cursor.isNull(cursor.getColumnIndexOrThrow("product_tax_class")) ?
      cursor.getLong(cursor.getColumnIndexOrThrow("product_tax_class")) : null;
    productTaxable = !cursor.isNull(cursor.getColumnIndexOrThrow("product_is_taxable")) ?
      cursor.getInt(cursor.getColumnIndexOrThrow("product_is_taxable")) == 1 : null;

    productDefaultUOM = null;
    productDefaultImageURL = null;
  }

  /**
   * Replaces the base price with the tier price from a price row. The increment and the minimum
   * and maximum order quantities become null when their columns are NULL.
   */
  public void addPriceCursor(Cursor cursor) {
    productBasePrice = cursor.getDouble(cursor.getColumnIndexOrThrow("product_price"));
    productIncrement = !cursor.isNull(cursor.getColumnIndexOrThrow("order_increment"))
      ? cursor.getInt(cursor.getColumnIndexOrThrow("order_increment")) : null;
    productMinOQ = !cursor.isNull(cursor.getColumnIndexOrThrow("min_order_quantity"))
      ? cursor.getInt(cursor.getColumnIndexOrThrow("min_order_quantity")) : null;
    productMaxOQ = !cursor.isNull(cursor.getColumnIndexOrThrow("max_order_quantity"))
      ? cursor.getInt(cursor.getColumnIndexOrThrow("max_order_quantity")) : null;
  }

  /**
   * Custom field values are added first, so a product column with the same key would override
   * them. The lists are not stored here; only the columns the cursor constructor reads back are
   * written.
   */
  public ContentValues getContentValues() {
    ContentValues values = new ContentValues();

    values.putAll(super.getContentValues("product_custom_fields"));
    values.put("_id", productID);
    values.put("product_item_id", productItemID);
    values.put("product_name", productName);
    values.put("product_sku", productSKU);
    values.put("product_description", productDescription);
    values.put("product_base_unit", productBaseUOM);
    values.put("product_base_price", productBasePrice);
    values.put("product_free_stock_price", productFreeStockPrice);
    values.put("product_active", productActive ? 1 : 0);
    values.put("product_tax_class", productTaxClass);
    // A null productTaxable is stored as 0. A false value is stored as 0, the
    // same as a missing value.
    values.put("product_is_taxable", Boolean.TRUE.equals(productTaxable) ? 1 : 0);

    return values;
  }

  /**
   * With several variants this returns their ids in list order, for example [5, 7]. An empty
   * variant list gives null rather than an empty list, unlike productItemIDs, which always returns
   * a list.
   */
  public ArrayList<Long> getItemIDs() {
    ArrayList<Long> variantIDs;
    if (productItemID == null) {
      variantIDs = null;
      for (ProductVariantClass variant : productVariants) {
        if (variantIDs == null) {
          variantIDs = new ArrayList<>();
        }
        variantIDs.add(variant.variantID);
      }
    } else {
      variantIDs = new ArrayList<>();
      variantIDs.add(productItemID);
    }
    return variantIDs;
  }

  /**
   * Gets the file path of the image on disk, null if none
   */
  public File getDefaultImageFile(Context context) {
    // The returned path need not exist yet, and the photo folder, named by a string resource, is
    // created on every call that gets this far.
    if (productDefaultImageURL != null && context != null) {
      File filesDir = context.getFilesDir();
      File productPhotoFolder = new File(filesDir, context.getResources().getString(R.string.product_photo_folder_name));
      productPhotoFolder.mkdirs();

      return new File(productPhotoFolder, productDefaultImageURL);
    } else {
      return null;
    }
  }

  /**
   * Never returns null: the single item id, else every variant id in order, else an empty list.
   */
  public ArrayList<Long> productItemIDs() {
    ArrayList<Long> itemIDs = new ArrayList<>();
    if (productItemID != null) {
      itemIDs.add(productItemID);
    } else if (productVariants != null && productVariants.size() > 0) {
      for (ProductVariantClass variant : productVariants) {
        itemIDs.add(variant.variantID);
      }
    }
    return itemIDs;
  }

  /**
   * Tax is only applied for non-free-stock prices when the product is taxable and the tax class
   * includes tax. For example, a price of 10.0 with a multiplier of 1.2 gives 12.0. A null
   * productTaxable counts as not taxable.
   */
  public Double getDisplayPrice(OrderOptions.TaxClass taxClass, Boolean isFreeStock) {
    // isFreeStock is unboxed, so it must not be null. Free-stock prices are returned untaxed even
    // for a taxable product.
    Double price = !isFreeStock ? productBasePrice : productFreeStockPrice;
    if (price == null || !Boolean.TRUE.equals(productTaxable) || taxClass == null || !taxClass.getTaxIncluded() || isFreeStock) {
      return price;
    } else {
      double taxMultiplier = taxClass.taxMultiplier();
      return price * taxMultiplier;
    }
  }

  /**
   * For a single-item product, the default unit is checked before productUOMs. For a multi-variant
   * product, only the variant whose id matches is searched, default unit first. A single-item
   * product asked for a different item id falls to the productVariants check and returns null,
   * since its variants list is null.
   */
  public Double getItemPrice(Long itemID, Long uomID) {
    if (productItemID != null && productItemID.equals(itemID)) {
      if (productDefaultUOM.uomID.equals(uomID))
        return productDefaultUOM.uomPrice;

      if (productUOMs == null) return null;
      for (ProductUOMClass uom : productUOMs)
        if (uom.uomID.equals(uomID))
          return uom.uomPrice;
    } else if (productVariants == null) {
      return null;
    } else {
      for (ProductVariantClass variant: productVariants) {
        if (!variant.variantID.equals(itemID))
          continue;
        else {
          if (variant.variantDefaultUOM.uomID.equals(uomID))
            return variant.variantDefaultUOM.uomPrice;
          if (variant.variantUOMs == null) continue;
          for (ProductUOMClass uom : variant.variantUOMs)
            if (uom.uomID.equals(uomID))
              return uom.uomPrice;
        }
      }
    }
    return null;
  }

  /**
   * The default unit of an item: the product's for a single-item product, else that of the variant
   * whose id is itemID. Null when no variant has it.
   */
  public ProductUOMClass getDefaultUOM(Long itemID) {
    // For a single-item product the product's default unit is returned whatever itemID is passed.
    if (productItemID != null) return productDefaultUOM;
    for (ProductVariantClass variant : productVariants)
      if (variant.variantID.equals(itemID)) return variant.variantDefaultUOM;
    return null;
  }

  /**
   * A product built with a single variant holds its units in productUOMs; one built with several
   * keeps them in its variants, which are searched then. Null when no unit has this ID.
   */
  public ProductUOMClass getUOMItem(Long uomID) {
    if (productUOMs != null)
      for (ProductUOMClass uom : productUOMs)
        if (uom.uomID.equals(uomID)) return uom;
    if (productVariants != null)
      for (ProductVariantClass variant : productVariants)
        if (variant.variantUOMs != null)
          for (ProductUOMClass uom : variant.variantUOMs)
            if (uom.uomID.equals(uomID)) return uom;
    return null;
  }

  /**
   * Reads fields in the same order writeToParcel wrote them. A list written as null comes back as
   * null from createTypedArrayList, so the single- or multi-variant shape survives the round trip.
   */
  private ProductClass(Parcel in) {
    super(in);
    if (in.readByte() == 0) {
      productID = null;
    } else {
      productID = in.readLong();
    }
    if (in.readByte() == 0) {
      productItemID = null;
    } else {
      productItemID = in.readLong();
    }
    productName = in.readString();
    productSKU = in.readString();
    productDescription = in.readString();
    productBaseUOM = in.readLong();
    if (in.readByte() == 0) {
      productBasePrice = null;
    } else {
      productBasePrice = in.readDouble();
    }
    if (in.readByte() == 0) {
      productFreeStockPrice = null;
    } else {
      productFreeStockPrice = in.readDouble();
    }
    byte tmpProductActive = in.readByte();
    productActive = tmpProductActive == 0 ? null : tmpProductActive == 1;
    productDefaultImageURL = in.readString();
    if (in.readByte() == 0) {
      productTaxClass = null;
    } else {
      productTaxClass = in.readLong();
    }
    if (in.readByte() == 0) {
      productTaxable = null;
    } else {
      productTaxable = in.readInt() == 1;
    }
    productVariants = in.createTypedArrayList(ProductVariantClass.CREATOR);
    productUOMs = in.createTypedArrayList(ProductUOMClass.CREATOR);
    productCategories = in.createTypedArrayList(ProductCategoryClass.CREATOR);
    productImages = in.createTypedArrayList(ProductImageClass.CREATOR);
  }

  public static final Creator<ProductClass> CREATOR = new Creator<ProductClass>() {
    @Override
    public ProductClass createFromParcel(Parcel in) {
      return new ProductClass(in);
    }

    @Override
    public ProductClass[] newArray(int size) {
      return new ProductClass[size];
    }
  };

  /**
   * Entries whose value is not a JSON object are skipped. Every object entry must hold a product
   * object and a categories array, or the whole batch fails with JSONException.
   */
  public static ArrayList<ProductClass> getProductsFromJSONBatch(JSONObject batchResult) throws JSONException {
    ArrayList<ProductClass> products = new ArrayList<>();
    Iterator<String> responseIDKeys = batchResult.keys();
    while (responseIDKeys.hasNext()) {
      String responseIDKey = responseIDKeys.next();
      if (!(batchResult.get(responseIDKey) instanceof JSONObject))
        continue;
      JSONObject productJSON = batchResult.getJSONObject(responseIDKey);
      JSONObject product = productJSON.getJSONObject(API_KEY_PRODUCT);
      JSONArray categories = productJSON.getJSONArray(API_KEY_CATEGORIES);
      products.add(new ProductClass(product, categories));
    }

    return products;
  }

  /**
   * Returns the first product whose single item id equals variantID or whose variant list contains
   * it; a null list or no match gives null.
   */
  public static ProductClass getProductFromList(Long variantID, List<ProductClass> products) {
    if (products != null)
      for (ProductClass product : products) {
        if (product.productItemID != null && product.productItemID.equals
          (variantID)) return product;
        else if (product.productVariants != null) for (ProductVariantClass
          variant : product.productVariants) {
          if (variant.variantID.equals(variantID)) return product;
        }
      }
    return null;
  }
}
