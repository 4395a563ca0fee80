package com.zennovel.morpheus.data.db;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetCategoryEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetTypeEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerVoucherEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerVoucherRedeemedEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.OrderEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.OrderItemEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.OrderVoucherEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.PriceListEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.PriceListToProductEntry;
import com.zennovel.morpheus.utility.StringUtility;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MorpheusContentProvider extends ContentProvider {
    private SQLiteDatabase db;

    // Price List
    private Cursor getPriceListForCustomerDate(Uri uri, String[] projection, String sortOrder) {

        // A list qualifies only if it is linked to the customer and at least one of its product
        // rows has a date window covering the given moment. BETWEEN includes both ends, and a row
        // whose start or end is NULL never matches here.
        final String SQL_PRICE_LIST_FOR_CUSTOMER_DATE = "((_id IN (SELECT price_list_id FROM price_list_to_customer_table WHERE (customer_id = ?))) AND "
                + "(_id IN (SELECT price_list_id FROM price_list_to_product_table WHERE ( ? BETWEEN product_start_date AND product_end_date))))";

        Long customerID = PriceListEntry.getCustomerIDFromUri(uri);
        Date date = PriceListEntry.getDateFromUri(uri);

        if ((customerID == null) || (date == null))
            throw new RuntimeException("getPriceListForCustomerDate With null Customer or Date");

        // Dates are compared as Unix seconds. For example, getTime() of 1,700,000,000,123 ms gives
        // 1,700,000,000. The values must follow the placeholder order: customer first, then date.
        String[] selectionArgs = new String[]{
                Long.toString(customerID),
                Long.toString(date.getTime() / 1000L)
        };

        return db.query("price_list_table", projection, SQL_PRICE_LIST_FOR_CUSTOMER_DATE, selectionArgs, null, null, sortOrder);
    }

    private Cursor getPriceListToCustomerWithoutLists(String[] projection, String sortOrder) {

        // Finds customer links that point to price lists no longer present in price_list_table.
        final String SQL_PRICE_LIST_TO_CUSTOMER_WITHOUT_LISTS = "price_list_id NOT IN (SELECT _id FROM price_list_table)";

        return db.query("price_list_to_customer_table", projection, SQL_PRICE_LIST_TO_CUSTOMER_WITHOUT_LISTS, null, null, null, sortOrder);
    }

    private Cursor getPriceListToProductForPriceList(Uri uri, String[] projection, String sortOrder) {

        Long priceListID = PriceListToProductEntry.getPriceListIDFromUri(uri);

        if (priceListID == null)
            throw new RuntimeException("No priceListID for getPriceListToProductForPriceList");

        return db.query("price_list_to_customer_table", projection,
                "price_list_id = ?",
                new String[]{Long.toString(priceListID)},
                null,
                null,
                sortOrder);
    }

    private Cursor getPriceForCustomerProductDate(Uri uri) {

        // Only rows for the product in lists linked to the customer are returned. The date test
        // here asks whether any product row of the same list is active at that moment; it does not
        // test the row being returned. A NULL start or end counts as open on that side, and both
        // bounds are strict, so a window that starts exactly at the given second does not match.
        final String SQL_GET_PRICE =
                "(price_list_to_product_table.product_id = ?)" + " AND " +
                        "(price_list_to_product_table.price_list_id IN " +
                        "(SELECT _id FROM price_list_table WHERE (_id IN (SELECT price_list_id FROM price_list_to_customer_table WHERE (customer_id = ?)))" +
                        " AND (_id IN (SELECT price_list_id FROM price_list_to_product_table WHERE ((product_start_date < ?) OR " + "(product_start_date IS NULL))" + " AND ((product_end_date > ?) OR " + "(product_end_date IS NULL))))" + "))";

        Long customerID = PriceListToProductEntry.getCustomerIDFromUri(uri);
        Long productItemID = PriceListToProductEntry.getProductItemIDFromUri(uri);
        Date date = PriceListToProductEntry.getDateFromUri(uri);

        if ((customerID == null) || (productItemID == null) || (date == null))
            throw new RuntimeException("No customerID/productItemID/date for getPriceForCustomerProductDate");

        // The date is bound twice, once for the start bound and once for the end bound, after the
        // product and customer ids.
        String[] selectionArgs = new String[]{
                Long.toString(productItemID),
                Long.toString(customerID),
                Long.toString(date.getTime() / 1000L),
                Long.toString(date.getTime() / 1000L)
        };

        // The join exists only to sort by list priority. The first row comes from the
        // highest-priority list, and only columns of price_list_to_product_table are returned.
        return db.query("price_list_to_product_table JOIN price_list_table ON price_list_to_product_table.price_list_id = price_list_table._id", new String[]{"price_list_to_product_table.*"}, SQL_GET_PRICE, selectionArgs, null, null, "price_list_table.price_list_priority DESC");
    }

    private Cursor getPriceForCustomerUOMDate(Uri uri) {

        // Unlike the per-product query, the date bounds here name the outer
        // price_list_to_product_table row, so each returned row is tested against its own start
        // and end dates. The id from the URI is matched against product_id.
        final String SQL_GET_PRICE =
                "(price_list_to_product_table.product_id = ?)" + " AND " +
                        "(price_list_to_product_table.price_list_id IN " +
                        "(SELECT _id FROM price_list_table WHERE (_id IN (SELECT price_list_id FROM price_list_to_customer_table WHERE (customer_id = ?)))" +
                        " AND ((price_list_to_product_table.product_start_date < ?) OR " + "(price_list_to_product_table.product_start_date IS NULL))" + " AND ((price_list_to_product_table.product_end_date > ?) OR " + "(price_list_to_product_table.product_end_date IS NULL))" + "))";

        Long customerID = PriceListToProductEntry.getCustomerIDFromUri(uri);
        Long productUOMId = PriceListToProductEntry.getUOMIDFromUri(uri);
        Date date = PriceListToProductEntry.getDateFromUri(uri);

        if ((customerID == null) || (productUOMId == null) || (date == null))
            throw new RuntimeException("No customerID/UOMID/date for getPriceForCustomerUOMDate");

        String[] selectionArgs = new String[]{
                Long.toString(productUOMId),
                Long.toString(customerID),
                Long.toString(date.getTime() / 1000L),
                Long.toString(date.getTime() / 1000L)
        };

        return db.query("price_list_to_product_table JOIN price_list_table ON price_list_to_product_table.price_list_id = price_list_table._id", new String[]{"price_list_to_product_table.*"}, SQL_GET_PRICE, selectionArgs, null, null, "price_list_table.price_list_priority DESC");
    }

    // Orders
    private Cursor getOrdersWithNoCustomer() {
        // Finds orders whose customer row is missing from customer_table. A NULL order_customer
        // does not match NOT IN, so such orders are not returned.
        final String SQL_ORDERS_WITH_NO_CUSTOMER = "order_customer NOT IN (SELECT _id FROM customer_table)";

        return db.query(
                "order_table",
                null,
                SQL_ORDERS_WITH_NO_CUSTOMER,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getNewOrderForCustomer(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final String SQL_WHERE_CUSTOMER = "order_customer = ?";

        Long customerID = OrderEntry.getCustomerIDFromUri(uri);

        // The constant new_order column marks these rows as unsent orders, so callers can mix them
        // with saved orders. StringUtility.concat appends it after the caller's columns.
        projection = projection == null ? new String[]{"*", "1 as new_order"} : StringUtility.concat(projection, new String[]{"1 as new_order"});

        // The caller's selection is wrapped in parentheses, so an OR inside it cannot escape the
        // customer filter. The customer argument is appended last to match the placeholder's
        // position.
        selection = selection == null ? SQL_WHERE_CUSTOMER : "(" + selection + ") AND " + "(" + SQL_WHERE_CUSTOMER + ")";

        selectionArgs = selectionArgs == null ? new String[]{Long.toString(customerID)} : StringUtility.concat(selectionArgs, new String[]{Long.toString(customerID)});

        if (customerID == null)
            throw new RuntimeException("No customerID for getNewOrderForCustomer");

        return db.query("new_order_table", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private Cursor getNewOrderItemsForNewOrder(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final String SQL_WHERE_NEW_ORDER_ID = "item_order_id = ?";

        Long newOrderID = OrderItemEntry.getNewOrderIDFromUri(uri);


        // The constant new_order_item column marks rows as coming from the unsent item table.
        projection = projection == null ? new String[]{"*", "1 as new_order_item"} :
                StringUtility.concat(
                        projection,
                        new String[]{"1 as new_order_item"}
                );

        // The caller's arguments come first and the order id last, matching where the placeholder
        // sits in the combined selection.
        selection = selection == null ? SQL_WHERE_NEW_ORDER_ID : "(" + selection + ") AND " + "(" + SQL_WHERE_NEW_ORDER_ID + ")";

        selectionArgs = selectionArgs == null ? new String[]{Long.toString(newOrderID)} : StringUtility.concat(selectionArgs, new String[]{Long.toString(newOrderID)});

        if (newOrderID == null)
            throw new RuntimeException("No newOrderID for getNewOrderItemsForNewOrder");

        return db.query(
                "new_order_item_table",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
    }

    private Cursor getOrdersForUserCustomerPaged(Uri uri) {

        Long customerID = OrderEntry.getCustomerIDFromUri(uri);
        Integer resultCount = OrderEntry.getResultCountFromUri(uri);
        Integer page = OrderEntry.getPageFromUri(uri);

        // This clause is appended to both branches of the union, so the customer id has to be
        // bound twice.
        final String SQL_WHERE_CUSTOMER = " WHERE (order_customer = ? )";
        // In SQLite, LIMIT a,b means skip a rows and return b rows. The first value is therefore a
        // row offset, not a page number. The limit applies to the whole union, not to either
        // branch alone.
        final String SQL_LIMIT = " LIMIT ?,?";

        // Saved orders and new (unsent) orders in one list, flagged by new_order
        final String SQL_GET_ORDERS =
                "SELECT order_table._id AS _id," +
                        "0 AS new_order," +
                        "order_table.order_status AS order_status," +
                        "order_table.order_customer AS order_customer," +
                        "0 AS order_free_stock," +
                        "order_table.order_expected AS order_expected," +
                        "order_table.order_carrier_id AS order_carrier_id," +
                        "order_table.order_currency_id AS order_currency_id," +
                        "order_table.order_adjustment AS order_adjustment," +
                        "order_table.order_shipping AS order_shipping," +
                        "order_table.order_billing_location AS order_billing_location," +
                        "order_table.order_shipping_location AS order_shipping_location," +
                        "order_table.order_po AS order_po," +
                        "order_table.order_term_id AS order_term_id," +
                        "order_table.order_tax_id AS order_tax_id," +
                        "order_table.order_signature AS order_signature," +
                        "order_table.order_comment AS order_comment," +
                        "order_table.order_created_date AS order_created_date," +
                        "order_table.order_created_id AS order_created_id," +
                        "order_table.order_custom_fields AS order_custom_fields" +
                        " FROM order_table" + (customerID != null ? SQL_WHERE_CUSTOMER : "") +
                        " UNION ALL SELECT new_order_table._id AS _id," +
                        "1 AS new_order," +
                        "new_order_table.order_status AS order_status," +
                        "new_order_table.order_customer AS order_customer," +
                        "new_order_table.order_free_stock AS order_free_stock," +
                        "new_order_table.order_expected AS order_expected," +
                        "new_order_table.order_carrier_id AS order_carrier_id," +
                        "new_order_table.order_currency_id AS order_currency_id," +
                        "new_order_table.order_adjustment AS order_adjustment," +
                        "new_order_table.order_shipping AS order_shipping," +
                        "new_order_table.order_billing_location AS order_billing_location," +
                        "new_order_table.order_shipping_location AS order_shipping_location," +
                        "new_order_table.order_po AS order_po," +
                        "new_order_table.order_term_id AS order_term_id," +
                        "new_order_table.order_tax_id AS order_tax_id," +
                        "new_order_table.order_signature AS order_signature," +
                        "new_order_table.order_comment AS order_comment," +
                        "NULL AS order_created_date," +
                        "new_order_table.order_created_id AS order_created_id," +
                        "new_order_table.order_custom_fields AS order_custom_fields" +
                        " FROM new_order_table" + (customerID == null ? "" : SQL_WHERE_CUSTOMER) + ((page == null || resultCount == null) ? "" : SQL_LIMIT);


        String[] selectionArgs = null;

        // Placeholders are bound in textual order: customer for the saved branch, customer for the
        // new branch, then offset and count. Each combination of null inputs produces a different
        // query string, so the argument count must match it. With no customer and no paging, the
        // arguments stay null.
        if (customerID != null)
            if ((page != null) && (resultCount != null)) {
                selectionArgs = new String[]{
                        Long.toString(customerID),
                        Long.toString(customerID),
                        Integer.toString(page),
                        Integer.toString(resultCount)};
            } else {
                selectionArgs = new String[]{
                        Long.toString(customerID),
                        Long.toString(customerID)};
            }
        else if ((page != null) && (resultCount != null)) {
            selectionArgs = new String[]{
                    Integer.toString(page),
                    Integer.toString(resultCount)};
        }

        return db.rawQuery(
                SQL_GET_ORDERS,
                selectionArgs
        );
    }

    private Cursor getOrdersForUserCustomerCount(Uri uri) {

        Long customerID = OrderEntry.getCustomerIDFromUri(uri);

        final String SQL_WHERE_CUSTOMER = " WHERE (order_customer = ? )";

        // Always returns two rows, one count per table, told apart by new_order, so the caller
        // adds them for a total. When customerID is null, both counts cover every order.
        final String SQL_GET_ORDERS =
                "SELECT COUNT(*) AS count,0 AS new_order" +
                        " FROM order_table" + (customerID != null ? SQL_WHERE_CUSTOMER : "") +
                        " UNION ALL SELECT COUNT(*) AS count,1 AS new_order" +
                        " FROM new_order_table" + (customerID == null ? "" : SQL_WHERE_CUSTOMER);


        String[] selectionArgs = null;

        if (customerID != null) {
            selectionArgs = new String[]{
                    Long.toString(customerID),
                    Long.toString(customerID)
            };
        }

        return db.rawQuery(SQL_GET_ORDERS, selectionArgs);
    }

    private Cursor getCurrentOrdersCount(Uri uri) {

        // Counts saved orders placed after the given date plus every unsent order for the
        // customers on the daily calls of one task instance. The date bound applies only to the
        // order_table branch, so the three arguments run instance, date, instance in placeholder
        // order.
        final String SQL =
                "SELECT COUNT(*) AS count" +
                        " FROM (SELECT _id" +
                        " FROM order_table" +
                        " WHERE order_customer IN (" + // Orders of the customers called in the daily_call_task_instance
                        "SELECT call_customer" +
                        " FROM daily_call_table" +
                        " WHERE _id IN (" + // Select all daily_calls for the daily_call_task_instance
                        "SELECT instance_call_id" +
                        " FROM daily_call_task_instance_table" +
                        " WHERE (_id = ?" + ")" +
                        ")" +
                        ")" +
                        " AND (order_created_date > ?" + ")" +
                        " UNION ALL " +
                        "SELECT _id" +
                        " FROM new_order_table" +
                        " WHERE order_customer IN (" +
                        "SELECT call_customer" +
                        " FROM daily_call_table" +
                        " WHERE _id IN (" + // Select all daily_calls for the daily_call_task_instance
                        "SELECT instance_call_id" +
                        " FROM daily_call_task_instance_table" +
                        " WHERE (_id = ?" + ")" +
                        ")" +
                        ")" +
                        ")";

        Long instanceID = OrderEntry.getTaskInstanceIdFromUri(uri);
        Date fromDate = OrderEntry.getDateFromUri(uri);

        if ((instanceID == null) || (fromDate == null))
            throw new RuntimeException("No instanceId/fromDate for getCurrentOrdersCount");

        // The order of these values must match the three placeholders above; the date is passed in
        // whole seconds like the other date filters here.
        String[] selectionArgs = new String[]{
                Long.toString(instanceID),
                Long.toString(fromDate.getTime() / 1000L),
                Long.toString(instanceID)
        };

        return db.rawQuery(SQL, selectionArgs);
    }

    // Order Items
    private Cursor getOrderItemsForOrder(Uri uri, String[] projection, String sortOrder) {
        // The URI decides which table is read: new_order_item_table for unsent orders and
        // order_item_table for saved ones. The flag value is copied into the new_order_item
        // column, so callers can tell the rows apart.
        Long orderID = OrderItemEntry.getOrderFromUri(uri);
        Boolean newOrder = OrderItemEntry.getOrderNewFromUri(uri);

        projection = projection == null ? new String[]{"*", (newOrder ? "1" : "0") + " as new_order_item"} : StringUtility.concat(projection, new String[]{(newOrder ? "1" : "0") + " as new_order_item"});

        if (!((orderID == null) || (newOrder == null))) {

            if (newOrder) {
                return db.query("new_order_item_table", projection, "item_order_id = ?", new String[]{Long.toString(orderID)}, null, null, sortOrder);
            } else {
                return db.query("order_item_table", projection, "item_order_id = ?", new String[]{Long.toString(orderID)}, null, null, sortOrder);
            }
        } else
            throw new RuntimeException("No orderID/orderNew for getOrderItemsForOrder");
    }

    // Vouchers
    private Cursor getCustomerVoucherWithID(Uri uri) {

        Long voucherID = CustomerVoucherEntry.getVoucherIDFromUri(uri);

        return db.query("customer_voucher_table", null, "(_id = ?)", new String[]{Long.toString(voucherID)}, null, null, null);
    }

    private Cursor getCustomerVouchersAvailable(String[] projection, String sortOrder) {

        // A voucher counts as used only when a redemption row points to a new order whose
        // order_status is set. Redemptions on orders with a NULL status leave the voucher
        // available.
        final String SQL_WHERE_NOT_REDEEMED =
                "(_id NOT IN (SELECT voucher_id FROM customer_voucher_redeemed_table WHERE new_order_id IN (SELECT _id FROM new_order_table WHERE (order_status IS NOT NULL))" + "))";

        return db.query("customer_voucher_table", projection, SQL_WHERE_NOT_REDEEMED, null, null, null, sortOrder);

    }

    /**
     * Without appliedToOrder, every voucher of the customer is returned. With it, vouchers that
     * already have a redemption row are excluded. When an order id is given, a redemption on that
     * same order does not exclude the voucher, so the current order still sees its own vouchers.
     */
    private Cursor getOrderVoucherForCustomer(Uri uri, String[] projection, String sortOrder, boolean appliedToOrder) {

        final String SQL_WHERE_CUSTOMER = "voucher_customer = ?";

        String selection = "(" + SQL_WHERE_CUSTOMER + ")";
        List<String> selectionArgs = new ArrayList<>();

        Long customerID = CustomerVoucherEntry.getCustomerIDFromUri(uri);

        if (customerID == null)
            throw new RuntimeException("No customerID for getOrderVoucherForCustomer");

        selectionArgs.add(Long.toString(customerID));

        if (appliedToOrder) {
            Long orderID = CustomerVoucherEntry.getOrderIDFromUri(uri);

            // The inner WHERE and its argument are added together, so the placeholder count stays
            // equal to the argument count.
            final String SQL_WHERE_NOT_REDEEMED = "_id NOT IN (SELECT voucher_id FROM customer_voucher_redeemed_table" + (orderID != null ? " WHERE (new_order_id != ?)" : "") + ")";

            selection = "(" + SQL_WHERE_CUSTOMER + ") AND (" + SQL_WHERE_NOT_REDEEMED + ")";

            if (orderID != null)
                selectionArgs.add(Long.toString(orderID));

        }

        return db.query("customer_voucher_table", projection, selection, selectionArgs.toArray(new String[0]), null, null, sortOrder);
    }

    private Cursor getVoucherRedeemForOrder(Uri uri, String[] projection, String sortOrder) {

        Long orderID = CustomerVoucherRedeemedEntry.getOrderIDFromUri(uri);

        if (orderID == null)
            throw new RuntimeException("Null orderID for getVoucherRedeemForOrder");

        // Redemptions are keyed by new_order_id, so this looks up vouchers applied to unsent
        // orders.
        return db.query("customer_voucher_redeemed_table", projection, "(new_order_id = ?)", new String[]{Long.toString(orderID)}, null, null, sortOrder);
    }

    private Cursor getVoucherRedeemForOrderVoucher(Uri uri, String[] projection, String sortOrder) {

        Long voucherID = CustomerVoucherRedeemedEntry.getVoucherIDFromUri(uri);
        Long orderID = CustomerVoucherRedeemedEntry.getOrderIDFromUri(uri);

        if ((voucherID == null) || (orderID == null))
            throw new RuntimeException("Null voucherID or orderID for getVoucherRedeemForVoucherOrder");

        // Returns at most the redemption rows that pair this voucher with this order.
        return db.query(
                "customer_voucher_redeemed_table",
                projection,
                "(voucher_id = ?) AND (new_order_id = ?)",
                new String[]{Long.toString(voucherID), Long.toString(orderID)}, null, null, sortOrder);
    }

    private Cursor getOrderVoucherForOrder(Uri uri, String[] projection, String sortOrder) {

        Long orderID = OrderVoucherEntry.getOrderIDFromUri(uri);

        if (orderID == null)
            throw new RuntimeException("Null orderID for getVoucherRedeemForVoucherOrder");

        // Order vouchers are matched on the voucher_order column.
        return db.query("order_voucher_table", projection, "(voucher_order = ?)", new String[]{Long.toString(orderID)}, null, null, sortOrder);
    }

    // Asset
    private Cursor getAssetCategoriesForType(Uri uri) {

        Long assetTypeID = AssetCategoryEntry.getAssetTypeIdFromUri(uri);

        if (assetTypeID == null)
            throw new RuntimeException("No assetTypeID for getAssetCategoriesForType");

        String[] selections = new String[]{
                Long.toString(assetTypeID)
        };

        // Categories are reached through the type-to-category link table, so a type with no links
        // gives an empty cursor.
        return db.query("asset_category_table", null, "_id IN (SELECT asset_category FROM asset_type_to_category_table WHERE (asset_type  = ?" + "))", selections, null, null, null);
    }

    private Cursor getCategoriesForAvailableAssets() {

        // Only categories reachable from an asset type that has at least one instance are
        // returned.
        String empty = "_id IN (SELECT asset_category FROM asset_type_to_category_table WHERE (asset_type IN (SELECT asset_type_id FROM asset_instance_table)))";

        return db.query("asset_category_table", null, empty, null, null, null, null);
    }

    private Cursor getActiveAssetTypes(String[] projection, String sortOrder) {

        // An asset type is active when asset_instance_table holds at least one instance of it.
        String empty = "_id IN (SELECT asset_type_id FROM asset_instance_table)";

        return db.query("asset_type_table", projection, empty, null, null, null, sortOrder);
    }

    private Cursor getAssetTypeWithID(Uri uri) {

        Long assetTypeID = AssetTypeEntry.getAssetTypeIDFromUri(uri);

        if (assetTypeID == null)
            throw new RuntimeException("No assetTypeID for getAssetTypeWithID");

        return db.query("asset_type_table", null, "_id = ?", new String[]{Long.toString(assetTypeID)}, null, null, null);

    }

    private Cursor getAssetTypeWithSerial(Uri uri) {

        String assetTypeSerial = AssetTypeEntry.getAssetTypeSerialFromUri(uri);

        if (assetTypeSerial == null)
            throw new RuntimeException("No assetTypeSerial for getAssetTypeWithSerial");

        return db.query("asset_type_table", null, "asset_type_serial = ?", new String[]{assetTypeSerial}, null, null, null);

    }

    private Cursor getAssetTypesWithImagesToDownload() {

        // These are types with a server image address but no local image yet; the URL is set once
        // the download finishes.
        String empty = "(asset_type_image_url IS NULL)" + " AND " + "(asset_type_image_server_url NOT NULL)";

        return db.query(
                "asset_type_table",
                null,
                empty,
                null,
                null,
                null,
                null
        );
    }

    private Cursor getAssetTypeForAssetTransaction(Uri uri, String[] projection, String sortOrder) {

        Long transactionID = AssetTypeEntry.getAssetTransactionIDFromUri(uri);

        if (transactionID == null)
            throw new RuntimeException("No transactionID for getAssetTypeForAssetTransaction");

        String[] selection = new String[]{
                Long.toString(transactionID)
        };

        // Walks transaction to asset instance to asset type. Each "=" subquery takes its first
        // row, and a missing link yields NULL, which leaves the cursor empty.
        String SQL_WHERE_ASSET =
                "_id = " +
                        "(" +
                        "SELECT asset_type_id" +
                        " FROM asset_instance_table" +
                        " WHERE " + "(_id = " +
                        "(" +
                        "SELECT transaction_asset_id" +
                        " FROM asset_transaction_table" +
                        " WHERE " + "(_id = ?" + ")" +
                        ")" +
                        ")" +
                        ")";

        return db.query(
                "asset_type_table",
                projection,
                SQL_WHERE_ASSET,
                selection,
                null,
                null,
                sortOrder
        );
    }
}
