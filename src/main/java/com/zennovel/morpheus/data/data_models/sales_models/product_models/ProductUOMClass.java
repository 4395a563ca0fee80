package com.zennovel.morpheus.data.data_models.sales_models.product_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.utility.LogUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A unit of measure for a product variant, with its price, UPC and order quantity rules; it can be
 * built from the web API's JSON, a database cursor or a Parcel.
 */
public class ProductUOMClass implements Parcelable {

    private final static String LOG_TAG = com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductUOMClass.class.getSimpleName();

    /** The long variable to hold the ID of this UOM. */
    public Long uomID;
    /** The String variable to hold the name of this UOM. */
    public String uomName;
    /** The boolean variable to hold whether this UOM is sellable. */
    public Boolean uomSellable;
    /** The double variable to hold this UOM's price. */
    public Double uomPrice;
    /** The String variable to hold the UPC of this UOM. */
    public String uomUPC;
    /** The double variable to hold the quantity of base units represented by this UOM. */
    public Double uomQuantityBase;

    public Double uomMinOrderQuantity;

    public Double uomMaxOrderQuantity;

    public Double uomOrderIncrement;

    // the following variables represent the key values of the jsons returned from
    // the web API.
    private final static String API_KEY_ID = "id";
    private final static String API_KEY_NAME = "name";
    private final static String API_KEY_SELLABLE = "is_sellable";
    private final static String API_KEY_PRICE = "base_price";
    private final static String API_KEY_UPC = "UPC";
    private final static String API_KEY_QUANTITY_OF_BASE_UNITS = "quantity_of_base_units";
    private final static String API_KEY_MIN_ORDER_QUANTITY = "minimum_order_quantity";
    private final static String API_KEY_MAX_ORDER_QUANTITY = "maximum_order_quantity";
    private final static String API_KEY_ORDER_INCREMENT = "order_increment";

    /** The default constructor that requires a JSONObject to co-opt. */
    public ProductUOMClass(JSONObject productUOMJSON) throws JSONException {
        uomID = productUOMJSON.getLong(API_KEY_ID);
        uomName = productUOMJSON.getString(API_KEY_NAME);
        // The API sends sellable as an int; only 1 counts as true.
        uomSellable = productUOMJSON.getInt(API_KEY_SELLABLE) == 1;
        uomPrice = (productUOMJSON.has(API_KEY_PRICE) &&
                !productUOMJSON.isNull(API_KEY_PRICE)) ?
                productUOMJSON.getDouble(API_KEY_PRICE) : null;
        uomUPC = (productUOMJSON.has(API_KEY_UPC) &&
                !productUOMJSON.isNull(API_KEY_UPC)) ?
                productUOMJSON.getString(API_KEY_UPC) : null;
        // A UPC that ProductBarcodeClass.validateType rejects is stored as null rather than kept.
        uomUPC = ProductBarcodeClass.validateType(uomUPC) != null ?
                uomUPC : null;
        uomQuantityBase = productUOMJSON.getDouble(API_KEY_QUANTITY_OF_BASE_UNITS);
        uomMinOrderQuantity = (productUOMJSON.has(API_KEY_MIN_ORDER_QUANTITY) &&
                !productUOMJSON.isNull(API_KEY_MIN_ORDER_QUANTITY)) ?
                productUOMJSON.getDouble(API_KEY_MIN_ORDER_QUANTITY) : null;
        uomMaxOrderQuantity = (productUOMJSON.has(API_KEY_MAX_ORDER_QUANTITY) &&
                !productUOMJSON.isNull(API_KEY_MAX_ORDER_QUANTITY)) ?
                productUOMJSON.getDouble(API_KEY_MAX_ORDER_QUANTITY) : null;
        uomOrderIncrement =(productUOMJSON.has(API_KEY_ORDER_INCREMENT) &&
                !productUOMJSON.isNull(API_KEY_ORDER_INCREMENT)) ?
                productUOMJSON.getDouble(API_KEY_ORDER_INCREMENT) : null;
    }

    public ProductUOMClass(Cursor productUOMCursor) {
        uomID = productUOMCursor.getLong(productUOMCursor.getColumnIndexOrThrow("_id"));
        uomName = !productUOMCursor.isNull(productUOMCursor.getColumnIndexOrThrow("uom_name")) ?
                productUOMCursor.getString(productUOMCursor.getColumnIndexOrThrow("uom_name")) : null;
        uomSellable = !productUOMCursor.isNull(productUOMCursor.getColumnIndexOrThrow("uom_sellable")) ?
                productUOMCursor.getInt(productUOMCursor.getColumnIndexOrThrow("uom_sellable")) == 1 : null;
        uomQuantityBase = !productUOMCursor.isNull(productUOMCursor.getColumnIndexOrThrow("uom_quantity_base")) ?
                productUOMCursor.getDouble(productUOMCursor.getColumnIndexOrThrow("uom_quantity_base")) : null;
        uomPrice = !productUOMCursor.isNull(productUOMCursor.getColumnIndexOrThrow("uom_price")) ?
                productUOMCursor.getDouble(productUOMCursor.getColumnIndexOrThrow("uom_price")) : null;
        // Unlike the other columns, a null UPC is read with no isNull check.
        uomUPC = productUOMCursor.getString(productUOMCursor.getColumnIndexOrThrow("uom_upc"));
        uomMinOrderQuantity = !productUOMCursor.isNull(productUOMCursor.getColumnIndexOrThrow("min_order_quantity")) ?
                productUOMCursor.getDouble(productUOMCursor.getColumnIndexOrThrow("min_order_quantity")) : null;
        uomMaxOrderQuantity = !productUOMCursor.isNull(productUOMCursor.getColumnIndexOrThrow("max_order_quantity")) ?
                productUOMCursor.getDouble(productUOMCursor.getColumnIndexOrThrow("max_order_quantity")) : null;
        // A null increment column becomes 1 here, while the JSON and price-list paths leave it
        // null; the order methods read null as 1 as well.
        uomOrderIncrement = !productUOMCursor.isNull(productUOMCursor.getColumnIndexOrThrow("order_increment")) ?
                productUOMCursor.getDouble(productUOMCursor.getColumnIndexOrThrow("order_increment")) : 1d;
    }

    protected ProductUOMClass(Parcel in) {
        if (in.readByte() == 0) {
            uomID = null;
        } else {
            uomID = in.readLong();
        }
        uomName = in.readString();
        // Sellable is written as three states so null survives the trip: 0 is null, 1 is true and
        // any other byte is false.
        byte uomSellableVal = in.readByte();
        uomSellable = uomSellableVal == 0x00 ? null : uomSellableVal == 0x01;
        if (in.readByte() == 0) {
            uomPrice = null;
        } else {
            uomPrice = in.readDouble();
        }
        uomUPC = in.readString();
        if (in.readByte() == 0) {
            uomQuantityBase = null;
        } else {
            uomQuantityBase = in.readDouble();
        }
        if (in.readByte() == 0) {
            uomMinOrderQuantity = null;
        } else {
            uomMinOrderQuantity = in.readDouble();
        }
        if (in.readByte() == 0) {
            uomMaxOrderQuantity = null;
        } else {
            uomMaxOrderQuantity = in.readDouble();
        }
        if (in.readByte() == 0) {
            uomOrderIncrement = null;
        } else {
            uomOrderIncrement = in.readDouble();
        }
    }

    /**
     * The write order must match the Parcel constructor field by field, and each nullable number
     * is preceded by a presence byte, 0 for null and 1 for a value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (uomID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(uomID);
        }
        dest.writeString(uomName);
        dest.writeByte((byte) (uomSellable == null ? 0x00 : uomSellable ? 0x01 : 0x02));
        if (uomPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(uomPrice);
        }
        dest.writeString(uomUPC);
        if (uomQuantityBase == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(uomQuantityBase);
        }
        if (uomMinOrderQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(uomMinOrderQuantity);
        }
        if (uomMaxOrderQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(uomMaxOrderQuantity);
        }
        if (uomOrderIncrement == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(uomOrderIncrement);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductUOMClass> CREATOR = new Creator<ProductUOMClass>() {
        @Override
        public ProductUOMClass createFromParcel(Parcel in) {
            return new ProductUOMClass(in);
        }

        @Override
        public ProductUOMClass[] newArray(int size) {
            return new ProductUOMClass[size];
        }
    };

    public ContentValues getContentValues(Long productItemID) {
        ContentValues productUOMContent = new ContentValues();
        // The _id is left out when there is no ID, so the database can supply one.
        if (uomID != null) {
            productUOMContent.put("_id", uomID);
        }
        productUOMContent.put("product_item_id", productItemID);
        productUOMContent.put("uom_name", uomName);
        // Sellable is stored as 1 or 0, or as null when it is unknown.
        productUOMContent.put("uom_sellable", uomSellable != null ? uomSellable ? 1 : 0: null);
        productUOMContent.put("uom_quantity_base", uomQuantityBase);
        productUOMContent.put("uom_price", uomPrice);
        productUOMContent.put("uom_upc", uomUPC);
        productUOMContent.put("min_order_quantity", uomMinOrderQuantity);
        productUOMContent.put("max_order_quantity", uomMaxOrderQuantity);
        productUOMContent.put("order_increment", uomOrderIncrement);
        return productUOMContent;
    }

    /**
     * Method called to calculate and return the price of this UOM including any applicable tax added.
     * @param isTaxIncluded a Boolean holding whether tax should be added to the product price.
     * @param taxCharged a TaxClass holding the tax added to the total (ignored if the previous
     *                   variable is false).
     * @return a Double holding the price of the UOM; null indicating that there is no price for this UOM.
     */
    public Double getDisplayPrice(Boolean isTaxIncluded, OrderOptions.TaxClass taxCharged) {
        // Tax is applied only when the caller asks for it and the tax itself is marked as
        // included; a null price stays null.
        Double returnPrice = uomPrice;
        if (returnPrice != null && isTaxIncluded &&
                taxCharged != null && taxCharged.getTaxIncluded()) {
            returnPrice *= taxCharged.taxMultiplier();
        }
        return returnPrice;
    }

    /**
     * True when any order quantity rule is set; an increment of exactly 1 counts as no rule.
     */
    public Boolean hasOQM() {
        return uomMinOrderQuantity != null || uomMaxOrderQuantity != null ||
                (uomOrderIncrement != null && uomOrderIncrement != 1);
    }

    /**
     * Returns the quantity one step above the given one, with steps checked in thousandths; a
     * non-zero quantity that breaks the min, max or increment rule gives 0, and the given quantity
     * comes back unchanged once another step would pass the maximum.
     */
    public double getNextOrderIncrement(Double currentOrderQuantity) {
        // a non-zero quantity outside the allowed steps resets to 0
        if (((uomMinOrderQuantity != null && currentOrderQuantity < uomMinOrderQuantity) ||
                (uomMaxOrderQuantity != null && currentOrderQuantity > uomMaxOrderQuantity) ||
                (int) (currentOrderQuantity * 1000) % (int) ((uomOrderIncrement != null ? uomOrderIncrement : 1) * 1000) != 0) &&
                currentOrderQuantity != 0) {
            return 0;
        }
        double nextOrderQuantity = (currentOrderQuantity +
                (uomOrderIncrement != null ? uomOrderIncrement : 1));
        // round to three decimals to avoid floating point issues
        nextOrderQuantity = new BigDecimal(nextOrderQuantity).setScale(3, RoundingMode.HALF_UP).doubleValue();
        // The first step up from 0 can land below the minimum, so it jumps to the smallest
        // multiple of the increment that is at least the minimum: min 2.5 with increment 1 gives
        // 2500 / 1000 = 2 plus 1 for the remainder, so 3.
        if (uomMinOrderQuantity != null && nextOrderQuantity < uomMinOrderQuantity) {
            // smallest multiple of the increment that reaches the minimum
            return new BigDecimal(((int) (uomMinOrderQuantity * 1000) /
                    ((int) ((uomOrderIncrement != null ? uomOrderIncrement : 1) * 1000)) +
                    ((int) (uomMinOrderQuantity * 1000) %
                            ((int) ((uomOrderIncrement != null ? uomOrderIncrement : 1) * 1000)) != 0 ?
                            1 : 0)) * (uomOrderIncrement != null ? uomOrderIncrement : 1))
                    .setScale(3, RoundingMode.HALF_UP).doubleValue();
        } else if (uomMaxOrderQuantity != null && nextOrderQuantity > uomMaxOrderQuantity) {
            // Capped: holding at the current quantity keeps the stepper from passing the maximum.
            return currentOrderQuantity;
        }
        return nextOrderQuantity;
    }

    /**
     * Returns the quantity one step below the given one, or 0 when the given value breaks the
     * rules, or when the step would go below the minimum or below zero.
     */
    public double getPreviousOrderIncrement(Double currentOrderQuantity) {
        // a non-zero quantity outside the allowed steps resets to 0
        if (((uomMinOrderQuantity != null && currentOrderQuantity < uomMinOrderQuantity) ||
                (uomMaxOrderQuantity != null && currentOrderQuantity > uomMaxOrderQuantity) ||
                (int) (currentOrderQuantity * 1000) % (int) ((uomOrderIncrement != null ? uomOrderIncrement : 1) * 1000) != 0) &&
                currentOrderQuantity != 0) {
            return 0;
        }
        double nextOrderQuantity = (currentOrderQuantity -
                (uomOrderIncrement != null ? uomOrderIncrement : 1));
        // round to three decimals to avoid floating point issues
        nextOrderQuantity = new BigDecimal(nextOrderQuantity).setScale(3, RoundingMode.HALF_UP).doubleValue();
        // Dropping under the minimum goes straight to 0, as no quantity between 0 and the minimum
        // can be ordered.
        if ((uomMinOrderQuantity != null && nextOrderQuantity < uomMinOrderQuantity) ||
                nextOrderQuantity < 0) {
            return 0;
        }
        return nextOrderQuantity;
    }

    /**
     * Method called to find the closest order increment appropriate to the given order size.
     * @param orderQuantity a Double representing the order size.
     * @return a double holding the closest order increment amount, kept within the minimum
     * and maximum order quantities; 0 for a missing or non-positive order size.
     */
    public double getClosestOrderIncrement(Double orderQuantity) {
        if (orderQuantity == null || orderQuantity <= 0) {
            return 0;
        }
        // Rounds to the nearest whole number of increments: 7 with increment 3 gives
        // Math.round(2.33) = 2, so 6.
        double uomIncrement =  (uomOrderIncrement != null ? uomOrderIncrement : 1)*
                (Math.round(orderQuantity/
                        (uomOrderIncrement != null ? uomOrderIncrement : 1)));
        // The max check comes before the min check, so when min is above max the result is the
        // maximum.
        if (uomMaxOrderQuantity != null && uomIncrement > uomMaxOrderQuantity) {
            return uomMaxOrderQuantity;
        } else if (uomMinOrderQuantity != null && uomIncrement < uomMinOrderQuantity) {
            // the first step up from 0 is the smallest multiple of the increment that reaches the minimum
            return getNextOrderIncrement(0d);
        } else  {
            // Logs an empty message when the rounded value is already inside the limits.
            LogUtility.dev(LOG_TAG, "");
        }
        return uomIncrement;
    }

    /**
     * Method called to read the pricing and OQM columns of a uom cursor into this UOM.
     * @param uomCursor a Cursor holding a uom with price and OQM columns.
     */
    public void addPriceListCursor(Cursor uomCursor) {
        // The price column is read without a null check, and a null order increment stays null
        // here, unlike the plain cursor constructor.
        uomPrice = uomCursor.getDouble(uomCursor.getColumnIndexOrThrow("product_price"));
        uomMinOrderQuantity = !uomCursor.isNull(uomCursor.getColumnIndexOrThrow("min_order_quantity")) ?
                uomCursor.getDouble(uomCursor.getColumnIndexOrThrow("min_order_quantity")) : null;
        uomMaxOrderQuantity = !uomCursor.isNull(uomCursor.getColumnIndexOrThrow("max_order_quantity")) ?
                uomCursor.getDouble(uomCursor.getColumnIndexOrThrow("max_order_quantity")) : null;
        uomOrderIncrement = !uomCursor.isNull(uomCursor.getColumnIndexOrThrow("order_increment")) ?
                uomCursor.getDouble(uomCursor.getColumnIndexOrThrow("order_increment")) : null;
    }
}
