package com.zennovel.morpheus.data.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;
import com.zennovel.morpheus.utility.StringUtility;

import java.util.ArrayList;
import java.util.Date;

import javax.annotation.Nonnull;

/**
 * This class holds the table names, column names and content URIs shared by the provider and its
 * callers. Builders and readers must agree on segment names and positions.
 */
public class MorpheusContract {

    /**
     * Every entry's CONTENT_URI starts from this authority, so its first path segment names the
     * entry.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.zennovel.morpheus.provider");

    public static final class AssetCategoryEntry implements BaseColumns {

        public static final String TABLE_NAME = "asset_category_table";

        public static final String COLUMN_ASSET_CATEGORY_TITLE = "asset_category_title";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("asset_category").build();

        /**
         * These are the plain id form, content/asset_category/<id>, read back by
         * getAssetCategoryIDFromUri.
         */
        public static Uri buildAssetCategoryUri(long assetCategoryId) { return ContentUris.withAppendedId(CONTENT_URI, assetCategoryId); }

        /**
         * This filters by asset type under the "asset_type" key, read back by
         * getAssetTypeIdFromUri.
         */
        public static Uri buildAssetCategoryForTypeUri(long assetTypeId) { return CONTENT_URI.buildUpon().appendPath("asset_type").appendPath(Long.toString(assetTypeId)).build(); }

        public static Uri buildAssetCategoriesAvailableUri() { return CONTENT_URI.buildUpon().appendPath("available").build(); }

        public static Long getAssetCategoryIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}

        public static Long getAssetTypeIdFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "asset_type");}
    }

    public static final class CurrencyEntry implements BaseColumns {

        public static final String TABLE_NAME = "currency_table";

        public static final String COLUMN_CURRENCY_NAME = "currency_name";
        public static final String COLUMN_CURRENCY_CODE = "currency_code";
        public static final String COLUMN_CURRENCY_SYMBOL = "currency_symbol";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/currency";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("currency").build();

        public static Uri buildCurrencyUri(long currencyId) { return ContentUris.withAppendedId(CONTENT_URI, currencyId); }

        public static Long getCurrencyIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}
    }

    public static final class CarrierEntry implements BaseColumns {

        public static final String TABLE_NAME = "carrier_table";

        public static final String COLUMN_CARRIER_NAME = "carrier_name";
        public static final String COLUMN_CARRIER_ACCOUNT = "carrier_account";
        public static final String COLUMN_CARRIER_CONTACT = "carrier_contact";
        public static final String COLUMN_CARRIER_PHONE = "carrier_phone";
        public static final String COLUMN_CARRIER_EMAIL = "carrier_email";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/carrier";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("carrier").build();

        public static Uri buildCarrierUri(long carrierId) { return ContentUris.withAppendedId(CONTENT_URI, carrierId);}

        public static Long getCarrierIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}
    }

    public static final class TaxEntry implements BaseColumns {

        public static final String TABLE_NAME = "tax_class_table";

        public static final String COLUMN_TAX_NAME = "tax_name";
        public static final String COLUMN_TAX_PERCENT = "tax_percent";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/tax_class";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("tax_class").build();

        public static Uri buildTaxUri(long taxID) { return ContentUris.withAppendedId(CONTENT_URI, taxID); }

        public static Long getTaxIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}
    }

    public static final class PaymentTermEntry implements BaseColumns {

        public static final String TABLE_NAME = "payment_term_table";

        public static final String COLUMN_TERM_NAME = "term_name";
        public static final String COLUMN_TERM_FROM = "term_from";
        public static final String COLUMN_TERM_UNIT = "term_unit";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/payment_term";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("payment_term").build();

        public static Uri buildTermUri(long termID) { return ContentUris.withAppendedId(CONTENT_URI, termID); }

        public static Long getTermIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}
    }

    public static final class OrderVoucherEntry implements BaseColumns {

        public static final String TABLE_NAME = "order_voucher_table";

        public static final String COLUMN_VOUCHER_ORDER = "voucher_order";
        public static final String COLUMN_VOUCHER_VALUE = "voucher_value";
        public static final String COLUMN_VOUCHER_DESCRIPTION = "voucher_desc";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/order_voucher";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("order_voucher").build();

        public static Uri buildVoucherUri(long voucherId) { return ContentUris.withAppendedId(CONTENT_URI, voucherId);}

        /**
         * Vouchers are listed per order under the "order" key, matching getOrderIDFromUri.
         */
        public static Uri buildVouchersForOrderUri(long orderId) { return CONTENT_URI.buildUpon().appendPath("order").appendPath(Long.toString(orderId)).build(); }

        public static Long getVoucherIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}

        public static Long getOrderIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "order");}
    }

    public static final class CustomerVoucherRedeemedEntry implements BaseColumns {

        public static final String TABLE_NAME = "customer_voucher_redeemed_table";

        public static final String COLUMN_VOUCHER_ID = "voucher_id";
        public static final String COLUMN_NEW_ORDER_ID = "new_order_id";
        public static final String COLUMN_VALUE = "redeemed_value";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/voucher_redeemed";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("voucher_redeemed").build();

        public static Uri buildRedeemUri(long redeemId) { return ContentUris.withAppendedId(CONTENT_URI, redeemId);}

        public static Uri buildRedeemForOrderUri(long orderID) { return CONTENT_URI.buildUpon().appendPath("order").appendPath(Long.toString(orderID)).build();}

        /**
         * The path puts the order before the voucher (order/<o>/voucher/<v>), although the
         * parameters come voucher first. Both ids are read by key, not by position.
         */
        public static Uri buildRedeemForOrderVoucherUri(long voucherID, long orderID) { return CONTENT_URI.buildUpon().appendPath("order").appendPath(Long.toString(orderID)).appendPath("voucher").appendPath(Long.toString(voucherID)).build();}

        public static Long getRedeemIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}

        public static Long getVoucherIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "voucher");}

        public static Long getOrderIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "order");}
    }

    public static final class CustomerVoucherEntry implements BaseColumns {

        public static final String TABLE_NAME = "customer_voucher_table";

        public static final String COLUMN_VOUCHER_CUSTOMER = "voucher_customer";
        public static final String COLUMN_VOUCHER_VALUE = "voucher_value";
        public static final String COLUMN_VOUCHER_DESCRIPTION = "voucher_desc";
        public static final String COLUMN_VOUCHER_TYPE = "voucher_type";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/customer_voucher";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("customer_voucher").build();

        public static Uri buildVoucherUri(long customerVoucherId) { return ContentUris.withAppendedId(CONTENT_URI, customerVoucherId);}

        public static Uri buildVouchersAvailable(){ return CONTENT_URI.buildUpon().appendPath("available").build();}

        public static Uri buildVouchersForCustomer(Long customerId){
            return CONTENT_URI.buildUpon().appendPath("customer").appendPath(Long.toString(customerId)).build();
        }

        /**
         * orderId is a boxed Long passed through getLongIdentifier, unlike customerId, which is a
         * primitive written with Long.toString.
         */
        public static Uri buildVouchersForCustomerAvailable(long customerId, Long orderId){
            return CONTENT_URI.buildUpon().appendPath("customer")
                    .appendPath(Long.toString(customerId))
                    .appendPath("order")
                    .appendPath(getLongIdentifier(orderId))
                    .appendPath("available")
                    .build();
        }

        public static Long getVoucherIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), null);}

        public static Long getCustomerIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "customer");}

        public static Long getOrderIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "order");}
    }

    public static final class OrderItemEntry implements BaseColumns {

        public static final String TABLE_NAME = "order_item_table";
        /**
         * Items have a separate table for new orders, paired with CONTENT_URI_NEW and the
         * new-order builders.
         */
        public static final String TABLE_NAME_NEW = "new_order_item_table";

        public static final String COLUMN_ITEM_PRODUCT_ITEM_ID = "item_product_item_id";
        public static final String COLUMN_ITEM_ORDER_ID = "item_order_id";
        public static final String COLUMN_ITEM_UOM_ID = "item_uom_id";
        public static final String COLUMN_ITEM_QUANTITY = "item_quantity";

        public static final String COLUMN_ITEM_PRICE_OVERRIDE = "item_price_override";
        public static final String COLUMN_ITEM_PRICE = "item_price";
        public static final String COLUMN_ITEM_TOTAL = "item_total";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/order_item";

        /**
         * These URIs are package-private, unlike OrderEntry's, so outside the package items are
         * reached only through the build methods below.
         */
        static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("order_item").build();
        static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon().appendPath("new_order_item").build();
        static final Uri CONTENT_URI_ALL = BASE_CONTENT_URI.buildUpon().appendPath("all_order_item").build();

        public static final String IDENTIFIER_NEW_ITEM = "new_order_item";

        public static Uri buildItemUri(Long itemId) { return ContentUris.withAppendedId(CONTENT_URI, itemId); }

        public static Uri buildNewItemUri(Long itemId) {return ContentUris.withAppendedId(CONTENT_URI_NEW, itemId);}

        /**
         * Both boolean flags are encoded as the text "true" or "false". Readers of "new_item" and
         * "new_order" rely on those two spellings.
         */
        public static Uri buildAllItem(@Nonnull Boolean isNewItem){ return CONTENT_URI_ALL.buildUpon().appendPath("all_item").appendPath("new_item").appendPath(isNewItem ? "true" : "false").build();}

        /**
         * Segment order is all_order_item/all_item/<id>/new_item/<bool>. The id must stay directly
         * after "all_item" for getItemIDFromUri.
         */
        public static Uri buildAllItemWithID(Long itemId, @Nonnull Boolean isNewItem){ return CONTENT_URI_ALL.buildUpon().appendPath("all_item").appendPath(Long.toString(itemId)).appendPath("new_item").appendPath(isNewItem ? "true" : "false").build();}

        public static Uri buildAllItemForOrder(Long orderId, @Nonnull Boolean isNewOrder){
            return CONTENT_URI_ALL.buildUpon()
                    .appendPath("order").appendPath(Long.toString(orderId))
                    .appendPath("new_order").appendPath(isNewOrder ? "true" : "false")
                    .build();
        }

        public static Uri buildItemsForNewOrder(Long orderId){ return CONTENT_URI_NEW.buildUpon().appendPath("new_order").appendPath(Long.toString(orderId)).build(); }

        public static Long getItemIDFromUri(Uri uri) {
            // URIs from buildAllItemWithID carry the id after "all_item". Only when that lookup
            // yields null does the generic lookup used by buildItemUri and buildNewItemUri apply.
            Long id = getLongFromPathSegments(uri.getPathSegments(), "all_item");
            if(id != null) return id;
            else return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Boolean getNewOrderItemFromUri(Uri uri) { return getBooleanFromPathSegments(uri.getPathSegments(), "new_item");}

        public static Long getNewOrderIDFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "new_order");}

        public static Long getOrderFromUri(Uri uri) {return getLongFromPathSegments(uri.getPathSegments(), "order");}

        public static Boolean getOrderNewFromUri(Uri uri) { return getBooleanFromPathSegments(uri.getPathSegments(), "new_order");}
    }

    public static final class OrderEntry implements BaseColumns {

        public static final String TABLE_NAME = "order_table";
        public static final String TABLE_NAME_NEW = "new_order_table";

        public static final String COLUMN_ORDER_CUSTOMER = "order_customer";
        public static final String COLUMN_ORDER_CREATED_ID = "order_created_id";
        public static final String COLUMN_ORDER_BILLING_LOCATION = "order_billing_location";
        public static final String COLUMN_ORDER_SHIPPING_LOCATION = "order_shipping_location";
        public static final String COLUMN_ORDER_SHIPPING = "order_shipping";
        public static final String COLUMN_ORDER_CARRIER = "order_carrier_id";
        public static final String COLUMN_ORDER_TAX = "order_tax_id";
        public static final String COLUMN_ORDER_TERM = "order_term_id";
        public static final String COLUMN_ORDER_ADJUSTMENT = "order_adjustment";
        public static final String COLUMN_ORDER_PO = "order_po";
        public static final String COLUMN_ORDER_COMMENT = "order_comment";
        public static final String COLUMN_ORDER_CREATED_DATE = "order_created_date";
        public static final String COLUMN_ORDER_EXPECTED = "order_expected";
        public static final String COLUMN_ORDER_EXPIRES = "order_expires";
        public static final String COLUMN_ORDER_CURRENCY = "order_currency_id";
        public static final String COLUMN_ORDER_SIGNATURE = "order_signature";
        public static final String COLUMN_ORDER_STATUS = "order_status";
        public static final String COLUMN_ORDER_HASH = "order_hash";
        public static final String COLUMN_ORDER_CUSTOM_FIELDS = "order_custom_fields";
        public static final String COLUMN_ORDER_FREE_STOCK = "order_free_stock";

        // Content Data
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/com.zennovel.morpheus.provider/order";
        /**
         * This is a result column name for count queries, not a stored order column.
         */
        public static final String COLUMN_ORDER_COUNT = "count";

        public static final String IDENTIFIER_NEW_ORDER = "new_order";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("order").build();
        public static final Uri CONTENT_URI_NEW = BASE_CONTENT_URI.buildUpon().appendPath("new_order").build();
        public static final Uri CONTENT_URI_ALL = BASE_CONTENT_URI.buildUpon().appendPath("all_order").build();

        public static Uri buildOrderUri(Long orderId) {return ContentUris.withAppendedId(CONTENT_URI, orderId);}

        public static Uri buildOrderForCustomer(long customerId){ return CONTENT_URI.buildUpon().appendPath("customer").appendPath(Long.toString(customerId)).build(); }

        /**
         * orderIds goes in as one path segment, so the whole list travels as a single string and
         * comes back through getNotInFromUri.
         */
        public static Uri buildOrderNotIn(String orderIds){ return CONTENT_URI.buildUpon().appendPath("not_in").appendPath(orderIds).build();}

        public static Uri buildNewOrderUri(Long newOrderId) {return ContentUris.withAppendedId(CONTENT_URI_NEW, newOrderId);}

        public static Uri buildAllOrder(Boolean isNewOrder) { return CONTENT_URI_ALL.buildUpon().appendPath("all_order").appendPath("new_order").appendPath(isNewOrder ? "true" : "false").build(); }

        public static Uri buildAllOrderWithID(Long orderId, Boolean isNewOrder) { return CONTENT_URI_ALL.buildUpon().appendPath("all_order").appendPath(Long.toString(orderId)).appendPath("new_order").appendPath(isNewOrder ? "true" : "false").build(); }

        public static Uri buildNewOrderForCustomer(Long customerId){ return CONTENT_URI_NEW.buildUpon().appendPath("customer_new_order").appendPath(Long.toString(customerId)).build(); }

        public static Uri buildAllOrderForUserCustomerPaged(Long userId, Long customerId, Integer pageSize, Integer page) {
            // appendPath needs a string, so a missing filter is written as the literal "null". The
            // readers on this class compare against that exact text, so both sides must change
            // together.
            String userIdString = userId != null ? Long.toString(userId) : "null";
            String customerIdString = customerId != null ? Long.toString(customerId) : "null";
            String pageSizeString = pageSize != null ? Integer.toString(pageSize) : "null";
            String pageString = page != null ? Integer.toString(page) : "null";
            return CONTENT_URI_ALL.buildUpon().appendPath("user").appendPath(userIdString).appendPath("customer").appendPath(customerIdString).appendPath("search_results").appendPath(pageSizeString).appendPath("search_page").appendPath(pageString).build();
        }

        /**
         * This uses the same user/customer layout as the paged builder, but ends in "count" in
         * place of the paging segments.
         */
        public static Uri buildAllOrderForUserCustomerCount(Long userId, Long customerId) {
            String userIdString = userId != null ? Long.toString(userId) : "null";
            String customerIdString = customerId != null ? Long.toString(customerId) : "null";
            return CONTENT_URI_ALL.buildUpon().appendPath("user").appendPath(userIdString).appendPath("customer").appendPath(customerIdString).appendPath("count").build();
        }

        /**
         * The date is stored as a path segment so that getDateFromUri can read it back by the
         * "date" key.
         */
        public static Uri buildCurrentAndNewOrderCountUri(@Nonnull Long taskInstanceId, @Nonnull Date date) {return CONTENT_URI_ALL.buildUpon().appendPath("new").appendPath("task_instance").appendPath(Long.toString(taskInstanceId)).appendPath("date").appendPath(getPathSegmentFromDate(date)).build();}

        /**
         * The id list is flattened by StringUtility into one segment under "orders", which
         * getOrderListFromUri returns as a string.
         */
        public static Uri buildUpdateExpireForOrders(Date expiryDate, ArrayList<Long> orderIds) {return CONTENT_URI.buildUpon().appendPath("update_expires").appendPath("date").appendPath(getPathSegmentFromDate(expiryDate)).appendPath("orders").appendPath(StringUtility.convertLongListToString(orderIds)).build();}

        public static Uri buildExpiredOrders(Date date) {return CONTENT_URI.buildUpon().appendPath("expired").appendPath("date").appendPath(getPathSegmentFromDate(date)).build();}

        public static Long getOrderIDFromUri(Uri uri) {
            // Segment 0 is always "all_order" from CONTENT_URI_ALL, and the all-order builders
            // append "all_order" again, so segment 1 tells these URIs apart. For
            // buildAllOrderWithID(7, false) the segments are
            // all_order/all_order/7/new_order/false, which puts the id at index 2.
            if(uri.getPathSegments().get(1).equals("all_order")){
                // The literal "null" is read back as an absent id rather than parsed.
                if(!uri.getPathSegments().get(2).equals("null")) return Long.parseLong(uri.getPathSegments().get(2));
                else return null;
            }
            else return getLongFromPathSegments(uri.getPathSegments(), null);
        }

        public static Long getNewOrderIDFromUri(Uri uri) {
            // This branch returns an id only when segment 1 is literally "new_order". Every other
            // shape yields null.
            if(uri.getPathSegments().get(1).equals("new_order")){
                return Long.parseLong(uri.getPathSegments().get(2));
            }
            else return null;
        }

        public static Long getCustomerIDFromUri(Uri uri){
            // The "customer_new_order" key from buildNewOrderForCustomer is checked first, and
            // plain "customer" is the fallback. The helper is called twice with the same
            // arguments.
            if(getLongFromPathSegments(uri.getPathSegments(), "customer_new_order") != null) return getLongFromPathSegments(uri.getPathSegments(), "customer_new_order");
            else return getLongFromPathSegments(uri.getPathSegments(), "customer");
        }

        public static Long getTaskInstanceIdFromUri(Uri uri) {
            // The size check guards get(3). The layout comes from buildCurrentAndNewOrderCountUri:
            // all_order/new/task_instance/<id>/date/<date>, with the id at index 3.
            if(uri.getPathSegments().size() >= 4 && uri.getPathSegments().get(2).equals("task_instance")){
                return Long.parseLong(uri.getPathSegments().get(3));
            }
            else return null;
        }

        public static Date getDateFromUri(Uri uri){ return getDateFromPathSegments(uri.getPathSegments(), "date");}

        public static Boolean getNewOrderFromUri(Uri uri) {
            // buildAllOrder puts "new_order" at index 2 (all_order/all_order/new_order/true).
            // buildAllOrderWithID shifts it to index 3 because the id sits in between. Any value
            // other than "true" reads as false.
            if(uri.getPathSegments().get(2).equals("new_order")){
                return uri.getPathSegments().get(3).equals("true");
            }
            else if(uri.getPathSegments().get(3).equals("new_order")){
                return uri.getPathSegments().get(4).equals("true");
            }
            else return null;
        }

        public static Integer getResultCountFromUri(Uri uri) {
            // The fixed indexes match buildAllOrderForUserCustomerPaged only:
            // all_order/user/<u>/customer/<c>/search_results/<size>/search_page/<page>. For
            // example, user 3, customer 9, size 20, page 2 gives "20" at index 6 and "2" at index
            // 8.
            if(uri.getPathSegments().get(5).equals("search_results")){
                if(!uri.getPathSegments().get(6).equals("null")){
                    return Integer.parseInt(uri.getPathSegments().get(6));
                }
            }
            return null;
        }

        public static Integer getPageFromUri(Uri uri) {
            // Index 7 exists only in the paged shape. The count URI has just six segments, so it
            // has no page.
            if(uri.getPathSegments().get(7).equals("search_page")){
                if(!uri.getPathSegments().get(8).equals("null")){
                    return Integer.parseInt(uri.getPathSegments().get(8));
                }
            }
            return null;
        }

        public static String getNotInFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "not_in");
        }

        public static String getOrderListFromUri(Uri uri) {
            return getStringFromPathSegments(uri.getPathSegments(), "orders");
        }
    }
}
