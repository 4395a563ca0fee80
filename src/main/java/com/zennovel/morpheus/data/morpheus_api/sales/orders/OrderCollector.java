/*
 * Pulls customer orders from the server and posts new ones to it. The expected flow is to load the
 * order custom-field template, ask the server which order IDs changed since the user's last order
 * sync, then work through that ID queue either with one request per ID (getOrders) or with up to
 * 50 IDs per request (getOrderBatch). Each fetched order gets its own clone of the custom fields.
 * Both fetch methods append to, and return, the same shared result list, and an optional callback
 * receives a rough percentage as orders arrive. The static sendOrder turns an OrderClass into form
 * parameters and posts it as a new order, returning the server's ID or null.
 */
package com.zennovel.morpheus.data.morpheus_api.sales.orders;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.CustomFieldCollector;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCollector extends CustomFieldCollector {
    private static final String LOG_TAG = "OrderCollector";
    /**
     * Largest number of IDs that getOrderBatch removes from the queue and sends in one request.
     */
    private static final int ORDER_BATCH = 50;

    /**
     * Receives progress as an integer percentage worked out from collectSize during a fetch.
     */
    public interface Callback {
        void onProgressChanged(Integer progress);
    }

    /**
     * Queue of order IDs still to fetch; getOrderBatch removes from its front, while getOrders
     * only reads it.
     */
    private final ArrayList<Long> idCollectList;
    /**
     * Every order ID the update call reported, kept apart from the fetch queue.
     */
    private final ArrayList<Long> idCompleteList;
    /**
     * Results shared by getOrders and getOrderBatch; each call appends here and returns this same
     * list, so results build up across calls.
     */
    private final ArrayList<OrderClass> orderReturnList;
    private final Context mContext;

    /**
     * Snapshot of the queue size taken when IDs are added, used as the fixed denominator for
     * progress while the queue shrinks.
     */
    private int collectSize;

    private Callback mProgressCallback;

    public OrderCollector(Context context) {
        mContext = context;
        idCollectList = new ArrayList<Long>();
        idCompleteList = new ArrayList<Long>();
        orderReturnList = new ArrayList<OrderClass>();
        collectSize = 0;
    }

    /**
     * Same as the other constructor but also stores a progress callback; with the other
     * constructor it stays null and no progress is reported.
     */
    public OrderCollector(Context context, Callback progressCallback) {
        mContext = context;
        idCollectList = new ArrayList<Long>();
        idCompleteList = new ArrayList<Long>();
        orderReturnList = new ArrayList<OrderClass>();
        mProgressCallback = progressCallback;
        collectSize = 0;
    }

    /**
     * Fills the inherited customFieldList with the "customer_order" template, which each fetched
     * order clones, so call this before fetching.
     */
    public void loadCustomFields(UserClass user) throws IOException, JSONException {
        super.loadCustomFields(user, "customer_order", mContext);
    }

    /**
     * Asks for orders updated since the user's stored order-sync time, or since 0 when none is
     * stored, and queues the results.
     */
    public void getUpdatedOrderList(UserClass user) throws IOException, JSONException {
        List<Pair<String,String>> getParams = new ArrayList<>();
        getParams.add(new Pair<>("user_id", user.userID.toString()));

        long sync = user.getSyncTimestampForKeyOrZero(UserClass.USER_SYNC_ORDERS);
        getParams.add(new Pair<>("date", Long.toString(sync)));

        JSONObject serverResponse;
        serverResponse = HTTPUtility.HTTPMorpheusGet(user,"order/getUpdates", getParams, mContext);

        // On any non-success status nothing is queued and no exception is thrown; missing
        // "results", "changed" or "all" keys throw JSONException.
        if (serverResponse.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            JSONArray serverOrdersToUpdate = serverResponse.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray("changed");

            for (int i = 0; i < serverOrdersToUpdate.length(); i++){
                Long orderID = serverOrdersToUpdate.getLong(i);
                // IDs are appended after any already queued, including ones added through
                // addOrderToCollect.
                idCollectList.add(orderID);
            }
            // Progress denominator is set from the queue before the "all" list is read, so only
            // changed IDs count toward progress.
            collectSize = idCollectList.size();

            JSONArray allOrders = serverResponse.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray("all");

            for (int i = 0; i < allOrders.length(); i++){
                Long orderID = allOrders.getLong(i);
                idCompleteList.add(orderID);
            }
        }
    }

    public void addOrderToCollect(Long orderID){
        idCollectList.add(orderID);
        collectSize = idCollectList.size();
    }

    public void addOrdersToCollect(ArrayList<Long> orderIDs){
        if (orderIDs != null) {
            idCollectList.addAll(orderIDs);
            collectSize = idCollectList.size();
        }
    }

    public Boolean hasOrderToCollect(){
        if (idCollectList.size() > 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches each queued ID with its own request, leaving the queue unchanged, so a second call
     * fetches the same IDs again.
     */
    public ArrayList<OrderClass> getOrders(UserClass user) throws IOException, JSONException {
        for (int i = 0; i < idCollectList.size(); i++){
            Long orderID = idCollectList.get(i);

            // Get the order data.
            List<Pair<String,String>> getParams = new ArrayList<>();
            getParams.add(new Pair<>("id", orderID.toString()));
            JSONObject serverResponse;
            serverResponse = HTTPUtility.HTTPMorpheusGet(user,"order/getOrder", getParams, mContext);

            if (serverResponse.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
                // The requested ID is passed to the constructor along with the JSON, unlike the
                // batch path, which builds the order from the JSON alone.
                OrderClass newOrder = new OrderClass(serverResponse.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS), orderID, mContext);
                newOrder.customFields = CustomFieldClass.getClonedList(customFieldList);
                newOrder.loadCustomFields(serverResponse.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS));

                // An order whose ID is still null after parsing is left out of the results and
                // recorded as an application error instead.
                if (newOrder.getOrderID() != null) {
                    orderReturnList.add(newOrder);
                } else {
                    ApplicationErrorClass.writeApplicationError(4176,
                            new Date(),
                            "Rejected Order",
                            "Order " + orderID + " Rejected with null order option.",
                            mContext);
                }
            }
            // Progress is reported after each ID, whether or not the fetch succeeded; with 4
            // queued IDs it reports 0, 25, 50 and 75, using the index before the increment.
            if (mProgressCallback != null)
                mProgressCallback.onProgressChanged((int) (((float) i / (float) collectSize) * 100));
        }
        return orderReturnList;
    }

    /**
     * Removes up to 50 IDs from the front of the queue and fetches them in one request; call it
     * repeatedly while hasOrderToCollect is true to drain the queue.
     */
    public ArrayList<OrderClass> getOrderBatch(UserClass user) throws IOException, JSONException {
        ArrayList<Long> batchIDs = new ArrayList<>();
        while (batchIDs.size() < ORDER_BATCH && idCollectList.size() > 0){
            batchIDs.add(idCollectList.get(0));
            idCollectList.remove(0);
        }
        // IDs are sent comma-joined, for example 12, 15 and 40 become "12,15,40".
        String batchIDsString = TextUtils.join(",", batchIDs);
        JSONObject serverResponse;
        List<Pair<String,String>> getParams = new ArrayList<>();
        getParams.add(new Pair<>("ids", batchIDsString));

        serverResponse = HTTPUtility.HTTPMorpheusGet(user,"order/getOrderBatch", getParams, mContext);

        if (serverResponse.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            // The successes entry is read only when it is a JSON array; any other type leaves the
            // results unchanged for this batch.
            if (serverResponse.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).get(MorpheusAPIConsts.API_KEY_SUCCESSES) instanceof JSONArray) {
                JSONArray orders = serverResponse.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray(MorpheusAPIConsts.API_KEY_SUCCESSES);
                for (int i = 0; i < orders.length(); i++) {
                    // This ID is used only in the rejection message below.
                    long id = orders.getJSONObject(i).getLong("id");
                    OrderClass newOrder = new OrderClass(orders.getJSONObject(i), mContext);
                    newOrder.customFields = CustomFieldClass.getClonedList(customFieldList);
                    newOrder.loadCustomFields(orders.getJSONObject(i));
                    if (newOrder.getOrderID() != null) {
                        orderReturnList.add(newOrder);
                    } else {
                        ApplicationErrorClass.writeApplicationError(4176,
                                new Date(),
                                "Rejected Order",
                                "Order " + id + " Rejected with null order option.",
                                mContext);
                    }
                    // Progress counts IDs already removed from the queue plus the index within
                    // this batch; with collectSize 120, the first batch leaves 70 queued, so its
                    // first order reports (120 - 70 + 0) / 120, truncated to 41.
                    if (mProgressCallback != null && collectSize > 0)
                        mProgressCallback.onProgressChanged((int) (((float) (collectSize - idCollectList.size() + i) / (float) collectSize) * 100));
                }
            }
        }

        return orderReturnList;
    }


    /**
     * Formats every known ID in parentheses instead of brackets; IDs 3 and 7 give "(3, 7)", and an
     * empty list gives "()".
     */
    public String getAllListString(){
        /* Convert the List to a String */
        String allList = idCompleteList.toString();
        allList = allList.replace("[", "(");
        allList = allList.replace("]", ")");
        return allList;
    }

    public Boolean hasAllList(){
        if (idCompleteList.size() > 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller also change this collector's
     * list.
     */
    public ArrayList<Long> getAllList(){
        return idCompleteList;
    }

    /**
     * Posts the order as a form, with the customer ID as a query parameter, and returns the new
     * order ID from "results". Returns null when the status is not success. HTTP and JSON
     * exceptions are passed on to the caller.
     */
    public static Long sendOrder(OrderClass newOrder, UserClass user, Context context) throws IOException, JSONException {
        List<Pair<String,String>> getParams = new ArrayList<>();
        getParams.add(new Pair<>("customer_id", Long.toString(newOrder.getOrderCustomerID())));

        List<Pair<String,String>> postParams = new ArrayList<>();

        postParams.add(new Pair<>("order_items", newOrder.getItems().toString()));

        // Optional fields are only added when set, so the server receives no key at all for a
        // missing PO, comment, term, date, amount, location or hash.
        if (newOrder.hasVouchers())
            postParams.add(new Pair<>("vouchers", newOrder.getVoucherList().toString()));

        postParams.add(new Pair<>("carrier_id", Long.toString(newOrder.getOrderCarrierID())));
        postParams.add(new Pair<>("tax_class_id", Long.toString(newOrder.getOrderTaxClassID())));

        if (newOrder.getOrderPO() != null)
            postParams.add(new Pair<>("po", newOrder.getOrderPO()));

        if (newOrder.getOrderComment() != null)
            postParams.add(new Pair<>("review", newOrder.getOrderComment()));

        if (newOrder.getOrderTermID() != null)
            postParams.add(new Pair<>("payment_terms_id", Long.toString(newOrder.getOrderTermID())));

        if (newOrder.getOrderExpected() != null)
            postParams.add(new Pair<>("expected_date", Long.toString(newOrder.getOrderExpected().getTime() / 1000)));

        // The same adjustment value is sent under both adjustment keys.
        if (newOrder.getOrderAdjustment() != null) {
            postParams.add(new Pair<>("adjustment_amount", Double.toString(newOrder.getOrderAdjustment())));
            postParams.add(new Pair<>("adjustment_manual_amount", Double.toString(newOrder.getOrderAdjustment())));
        }

        if (newOrder.getOrderShipping() != null)
            postParams.add(new Pair<>("shipping_amount", Double.toString(newOrder.getOrderShipping())));

        // Currency comes from the order first, then from the user's settings, and otherwise falls
        // back to the literal "10".
        if (newOrder.getOrderCurrencyID() != null) {
            postParams.add(new Pair<>("currency_id", Long.toString(newOrder.getOrderCurrencyID())));
        } else if (user.userSettings.currencyID != null) {
            postParams.add(new Pair<>("currency_id", Long.toString(user.userSettings.currencyID)));
        } else {
            postParams.add(new Pair<>("currency_id", "10"));
        }

        if (newOrder.getOrderBillingLocation() != null)
            postParams.add(new Pair<>("billing_location_id", Long.toString(newOrder.getOrderBillingLocation())));

        if (newOrder.getOrderShippingLocation() != null)
            postParams.add(new Pair<>("shipping_location_id", Long.toString(newOrder.getOrderShippingLocation())));

        // The boolean is sent as "1" or "0", and this key is always present.
        if (newOrder.getOrderFreeStock())
            postParams.add(new Pair<>("is_free_stock_order", "1"));
        else
            postParams.add(new Pair<>("is_free_stock_order", "0"));

        if (newOrder.getOrderHash() != null)
            postParams.add(new Pair<>("hash", newOrder.getOrderHash()));

        // Only a FileNotFoundException is caught here, so the order is sent without a signature
        // when that happens; other read errors are passed on to the caller.
        File signatureFile;
        try {
            signatureFile = newOrder.getSignatureFile(context);
            if (signatureFile != null) {
                // The file bytes are Base64-encoded, and each '+' is sent as the percent-escape
                // %2B instead of a raw plus.
                String fileEncodedString = Base64.encodeToString(FilesUtility.readFileToBytes(signatureFile), Base64.DEFAULT).replaceAll("[+]", "%2B");
                postParams.add(new Pair<>("signature", fileEncodedString));
            }
        } catch (FileNotFoundException e) {
            Log.v(LOG_TAG, "No File For Order");
        }

        JSONObject serverResponse;
        serverResponse = HTTPUtility.HTTPMorpheusPOST(user,"order/createOrder", getParams, postParams, context);

        if (serverResponse.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS){
            // A success status with no "results" object or no "orderID" throws JSONException
            // instead of returning null.
            return serverResponse.getJSONObject("results").getLong("orderID");
        } else {
            //Log the error
            if (serverResponse.has(MorpheusAPIConsts.API_KEY_ERROR)) {
                serverResponse.get(MorpheusAPIConsts.API_KEY_ERROR);

                Log.e(LOG_TAG, "Order Submission Failed With Error " + serverResponse.getString(MorpheusAPIConsts.API_KEY_ERROR));
            }
        }
        return null;
    }
}
