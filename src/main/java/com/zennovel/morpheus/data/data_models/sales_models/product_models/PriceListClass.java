/*
 * Parses a price list and its product prices from a server JSON object. It turns them into
 * ContentValues rows for two tables: one row for the list itself, keyed by its id, and one row per
 * item carrying the list id as a link. Items do not keep the list id, so it must be passed to each
 * item's getContentValues. Dates arrive as seconds, are held as Date, and are written back as
 * seconds.
 */
package com.zennovel.morpheus.data.data_models.sales_models.product_models;

import android.content.ContentValues;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Price list and price list items definition.
 */
public class PriceListClass {

    /**
     * This class reads only id, priority and products; the two public keys are not read here.
     */
    public static final String API_KEY_PRICE_LISTS = "pricelist";
    private static final String API_KEY_ID ="id";
    private static final String API_KEY_PRIORITY = "priority";
    public static final String API_KEY_CHANGES = "changed";
    private static final String API_KEY_PRODUCTS = "products";

    public final Long priceListID;
    private final Integer priority;
    /**
     * This stays null rather than empty when the products array has no entries, so readers must
     * check for null.
     */
    public ArrayList<PriceListItemClass> priceListProducts;

    /**
     * id, priority and products are required: getLong, getInt and getJSONArray throw JSONException
     * if a key is missing or has the wrong type. One malformed item aborts the whole list.
     */
    public PriceListClass(JSONObject json) throws JSONException {
        this.priceListID = json.getLong(API_KEY_ID);
        this.priority = json.getInt(API_KEY_PRIORITY);
        JSONArray priceListProductsArray = json.getJSONArray(API_KEY_PRODUCTS);
        for (int priceListProduct = 0; priceListProduct < priceListProductsArray.length(); priceListProduct++) {
            JSONObject priceListProductJSON = priceListProductsArray.getJSONObject(priceListProduct);
            // The list is created lazily on the first item, which is why an empty array leaves it
            // null.
            if (priceListProducts == null) {
                priceListProducts = new ArrayList<>();
            }
            priceListProducts.add(new PriceListItemClass(priceListProductJSON));
        }
    }

    /**
     * Only id and priority go into this row; items are stored separately through their own
     * getContentValues.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(BaseColumns._ID,priceListID);
        values.put("price_list_priority", priority);
        return values;
    }

    /******************************************************************************************
     * Price list item definitions
     ******************************************************************************************/

    public static class PriceListItemClass {

        private static final String API_KEY_PRODUCT_UOM_ID = "product_id";
        private static final String API_KEY_PRODUCT_PRICE = "amount";
        private static final String API_KEY_START_DATE = "start_date";
        private static final String API_KEY_END_DATE = "end_date";
        private static final String API_KEY_MIN_ORDER_QUANTITY = "min_order_quantity";
        private static final String API_KEY_MAX_ORDER_QUANTITY = "max_order_quantity";
        private static final String API_KEY_ORDER_INCREMENT = "order_increment";

        /**
         * The optional fields are boxed so they can hold null when the server omits them, instead
         * of defaulting to 0.
         */
        private final Long itemProductUOMID;
        private final Double itemPrice;
        private final Date itemStartDate;
        private final Date itemEndDate;
        private final Integer itemMinOrderQuantity;
        private final Integer itemMaxOrderQuantity;
        private final Integer itemOrderIncrement;

        private PriceListItemClass(Long itemProductUOMID, Double itemPrice, Date itemStartDate,
                                   Date itemEndDate, Integer itemMinOrderQuantity, Integer itemMaxOrderQuantity,
                                   Integer itemOrderIncrement) {
            this.itemProductUOMID = itemProductUOMID;
            this.itemPrice = itemPrice;
            this.itemStartDate = itemStartDate;
            this.itemEndDate = itemEndDate;
            this.itemMinOrderQuantity = itemMinOrderQuantity;
            this.itemMaxOrderQuantity = itemMaxOrderQuantity;
            this.itemOrderIncrement = itemOrderIncrement;

        }

        /**
         * product_id and amount are required. A start or end date of 0 is treated like null,
         * meaning no bound; otherwise seconds are multiplied by 1000, e.g. 1700000000 becomes
         * 1700000000000 ms.
         */
        private PriceListItemClass(JSONObject json) throws JSONException {
            this.itemProductUOMID = json.getLong(API_KEY_PRODUCT_UOM_ID);
            this.itemPrice = json.getDouble(API_KEY_PRODUCT_PRICE);
            this.itemStartDate = (!json.isNull(API_KEY_START_DATE) && json.getLong(API_KEY_START_DATE) != 0 ?
                    new Date(json.getLong(API_KEY_START_DATE)*1000) : null);
            this.itemEndDate = (!json.isNull(API_KEY_END_DATE) && json.getLong(API_KEY_END_DATE) != 0 ?
                    new Date(json.getLong(API_KEY_END_DATE)*1000) : null);
            // A missing or JSON-null quantity stays null rather than becoming 0.
            this.itemMinOrderQuantity = json.has(API_KEY_MIN_ORDER_QUANTITY) && !json.isNull(API_KEY_MIN_ORDER_QUANTITY) ?
                    json.getInt(API_KEY_MIN_ORDER_QUANTITY) : null;
            this.itemMaxOrderQuantity = json.has(API_KEY_MAX_ORDER_QUANTITY) && !json.isNull(API_KEY_MAX_ORDER_QUANTITY) ?
                    json.getInt(API_KEY_MAX_ORDER_QUANTITY) : null;
            this.itemOrderIncrement = json.has(API_KEY_ORDER_INCREMENT) && !json.isNull(API_KEY_ORDER_INCREMENT) ?
                    json.getInt(API_KEY_ORDER_INCREMENT) : null;
        }

        /**
         * priceListID must be the owning list's id. Dates are divided back to whole seconds, and
         * nulls become SQL NULL, so a date that arrived as 0 is stored as NULL, not 0.
         */
        public ContentValues getContentValues(Long priceListID) {
            ContentValues values = new ContentValues();
            values.put("price_list_id",priceListID);
            values.put("product_id",itemProductUOMID);
            values.put("product_price",itemPrice);
            values.put("product_start_date",itemStartDate != null ?
                    itemStartDate.getTime() / 1000 : null);
            values.put("product_end_date", itemEndDate != null ?
                    itemEndDate.getTime() / 1000 : null);
            values.put("min_order_quantity",itemMinOrderQuantity);
            values.put("max_order_quantity",itemMaxOrderQuantity);
            values.put("order_increment",itemOrderIncrement);
            return values;
        }
    }

}
