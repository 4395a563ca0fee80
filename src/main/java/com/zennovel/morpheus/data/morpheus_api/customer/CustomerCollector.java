/*
 * Syncs customer records from the Morpheus API in batches, and also offers static calls to search,
 * submit and look up the orders of customers. getCustomerList or the add methods fill a queue of
 * pending IDs (idCollectList), a list of all known IDs and a list of IDs whose orders should be
 * gathered. getCustomerBatch then drains the queue five IDs at a time, fetching each detail
 * through getCustomer and reporting percentage progress to the callback. getCustomer clones the
 * custom field templates loaded by loadCustomFields onto each customer, and onto its contacts and
 * locations through the two sub-collectors. Order IDs found for flagged customers build up in
 * orderList, which getOrderList returns.
 */
package com.zennovel.morpheus.data.morpheus_api.customer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.CustomFieldCollector;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("Convert2Diamond")
public class CustomerCollector extends CustomFieldCollector {
    private static final String LOG_TAG = "CustomerCollector";

    private static final String CUSTOMER_SEARCH_FILTERS = "filters";
    private static final String API_CUSTOMER_UPDATES_DATE = "date";
    private static final String API_CUSTOMER_UPDATES_USER = "user_id";

    private static final String API_SEARCH_RESULT_COUNT = "totalCount";
    private static final String API_SEARCH_RESULTS = "results";

    private static final String API_SEARCH_PAGE = "currentPage";
    private static final String API_SEARCH_PAGES = "totalPages";

    private static final String API_SEARCH_RECORDS = "records";

    public final CustomerContactCollector contactCollector;
    public final CustomerLocationCollector locationCollector;

    private final Context mContext;
    /**
     * Queue of customer IDs still to fetch; getCustomerBatch consumes it from the front, and every
     * add path checks contains first, so an ID is queued at most once at a time.
     */
    private final ArrayList<Long> idCollectList;
    /**
     * Every customer ID known to this sync, filled from the "all" array of getCustomerList and by
     * the add methods; nothing removes from it, and getAllIDString joins it.
     */
    private final ArrayList<Long> idCompleteList;
    private final Callback mProgressCallback;
    /**
     * IDs whose detail response should have its "orders" harvested into orderList; only
     * addCustomersToList and addCustomerToList fill it, so IDs that come only from getCustomerList
     * add no orders.
     */
    private final ArrayList<Long> idCollectOrderList;

    /**
     * Count of IDs processed by getCustomerBatch, failed fetches included; it is the numerator of
     * the progress percentage.
     */
    private Integer mCollectedCount;
    /**
     * Denominator of the progress percentage; the constructor leaves it null until getCustomerList
     * or addCustomersToList sets it from the queue size.
     */
    private Integer mTotalCount;
    /**
     * Created lazily on the first order found and kept across batches, so it stays null when no
     * flagged customer has orders.
     */
    private ArrayList<Long> orderList;

    public interface Callback {
        void onProgressChanged(Integer progress);
    }

    /**
     * Maximum number of IDs taken per getCustomerBatch call; for example, 12 queued IDs are
     * fetched over three calls of 5, 5 and 2.
     */
    private static final Integer CUSTOMER_COLLECT_BATCH_SIZE = 5;

    public CustomerCollector(@Nullable final Context context, @Nullable final Callback callback) {
        super();
        mContext = context;
        idCollectList = new ArrayList<Long>();
        idCompleteList = new ArrayList<Long>();
        mProgressCallback = callback;
        mCollectedCount = 0;
        contactCollector = new CustomerContactCollector(context);
        locationCollector = new CustomerLocationCollector(context);
        idCollectOrderList = new ArrayList<Long>();
        orderList = null;
    }

    /**
     * Loads the "customer" template first, then the contact and location templates, so that all
     * three parse paths in getCustomer have templates to clone.
     */
    public void loadCustomFields(UserClass user) throws IOException, JSONException {
        super.loadCustomFields(user, "customer", mContext);

        this.contactCollector.loadCustomFields(user);
        this.locationCollector.loadCustomFields(user);
    }

    /**
     * Asks customer/getUpdates for customers changed since the user's last customer sync
     * timestamp, sending 0 when none is stored. Changed IDs are queued without duplicates, and the
     * "all" IDs are appended to idCompleteList. A non-success status leaves all lists unchanged; a
     * missing key throws JSONException.
     */
    public void getCustomerList(@NonNull final UserClass user) throws IOException, JSONException {
        final List<Pair<String, String>> parameters = new ArrayList<Pair<String, String>>();
        parameters.add(new Pair<String, String>(API_CUSTOMER_UPDATES_USER, Long.toString(user.userID)));
        final long syncTimestamp = user.getSyncTimestampForKeyOrZero(UserClass.USER_SYNC_CUSTOMERS);
        parameters.add(new Pair<String, String>(API_CUSTOMER_UPDATES_DATE, Long.toString(syncTimestamp)));
        final JSONObject response = HTTPUtility.HTTPMorpheusGet(user, "customer/getUpdates", parameters, mContext);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);
        if (responseStatus == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            final JSONArray collected = response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS)
                    .getJSONArray("changed");

            for (int listIndex = 0; listIndex < collected.length(); listIndex++) {
                final Long customerID = collected.getLong(listIndex);
                if (!idCollectList.contains(customerID)) {
                    idCollectList.add(customerID);
                }
            }
            // The total counts the whole queue, including IDs queued before this call, so progress
            // covers everything still pending.
            mTotalCount = idCollectList.size();
            final JSONArray collectedAll = response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS)
                    .getJSONArray("all");
            for (int listIndex = 0; listIndex < collectedAll.length(); listIndex++) {
                final Long customerID = collectedAll.getLong(listIndex);
                idCompleteList.add(customerID);
            }
        } // if status
    }

    /**
     * A null list is ignored. Each ID goes into all three lists if absent, and the total is then
     * recomputed from the queue: with [1,2] queued, adding [2,3] gives a queue of [1,2,3] and a
     * total of 3.
     */
    public void addCustomersToList(@Nullable final ArrayList<Long> customerList) {
        if (customerList != null) {
            for (final Long customerID :customerList) {
                if (!idCollectList.contains(customerID)) {
                    idCollectList.add(customerID);
                }
                if (!idCollectOrderList.contains(customerID)) {
                    idCollectOrderList.add(customerID);
                }
                if (!idCompleteList.contains(customerID)) {
                    idCompleteList.add(customerID);
                }
            }
            mTotalCount = idCollectList.size();
        }
    }

    /**
     * Unlike addCustomersToList, this raises the existing total by one on each call instead of
     * recomputing it from the queue, so mTotalCount must already be set.
     */
    public void addCustomerToList(final long customerId) {
        if (!idCollectList.contains(customerId)) {
            idCollectList.add(customerId);
        }
        if (!idCollectOrderList.contains(customerId)) {
            idCollectOrderList.add(customerId);
        }
        if (!idCompleteList.contains(customerId)) {
            idCompleteList.add(customerId);
        }
        mTotalCount = mTotalCount + 1;
    }

    /**
     * Callers loop on this while calling getCustomerBatch until the queue is empty.
     */
    public Boolean hasCustomerToCollect() {
        return idCollectList.size() > 0;
    }

    /**
     * Fetches one customer from customer/detail and assembles it: base fields, a cloned custom
     * field template filled from the same JSON, contacts and locations through the sub-collectors,
     * and vouchers when licensed. Returns null on a non-success status.
     */
    private CustomerClass getCustomer(@NonNull final UserClass user, @NonNull final Long customerID) throws IOException, JSONException {
        final List<Pair<String, String>> parameters = new ArrayList<Pair<String, String>>();
        parameters.add(new Pair<String, String>("id", Long.toString(customerID)));
        Log.v(LOG_TAG, "Collect Customer " + customerID);
        final JSONObject response = HTTPUtility.HTTPMorpheusGet(user, "customer/detail", parameters, mContext);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);
        if (responseStatus == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            final CustomerClass customerClass = new CustomerClass(response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS));
            customerClass.customFields = CustomFieldClass.getClonedList(this.customFieldList);
            final JSONObject customerDict = response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);
            customerClass.loadCustomFields(customerDict);
            final JSONArray contactList = customerDict.getJSONArray("contacts");
            customerClass.customerContacts = this.contactCollector.parseContactJSON(contactList);
            final JSONArray locationList = customerDict.getJSONArray("locations");
            customerClass.customerLocations = this.locationCollector.parseLocationJSON(locationList);
            // Only customers flagged through the add methods contribute orders; each order's "id"
            // is appended to the shared orderList, in response order.
            if (this.idCollectOrderList.contains(customerID)) {
                final JSONArray orderSummary = customerDict.getJSONArray("orders");
                for (int summaryIndex = 0; summaryIndex < orderSummary.length(); summaryIndex++) {
                    JSONObject orderDict = orderSummary.getJSONObject(summaryIndex);
                    final Long orderId = orderDict.getLong("id");
                    if (orderList == null) {
                        this.orderList = new ArrayList<Long>();
                    }
                    this.orderList.add(orderId);

                }
            } // orders to include
            // Vouchers are parsed only when the user passes the license check for key 9; otherwise
            // customerVouchers keeps whatever the CustomerClass constructor gave it.
            if (user.checkLicenseForKey(9)) {
                final JSONArray giftCardsList = customerDict.getJSONArray("vouchers");
                customerClass.customerVouchers = CustomerVoucherClass.Companion.parseVouchersFromJSON(giftCardsList, mContext);
            }
            return customerClass;
        }
        return null;
    }

    /**
     * Returns null when nothing is queued, and otherwise a list that can be empty if every fetch
     * failed. IDs leave the queue before they are fetched, so later calls do not see them again.
     */
    public ArrayList<CustomerClass> getCustomerBatch(@NonNull final UserClass user) throws JSONException, IOException {
        if (idCollectList.size() > 0) {
            ArrayList<Long> batchList = new ArrayList<Long>();
            while (batchList.size() < CUSTOMER_COLLECT_BATCH_SIZE && idCollectList.size() > 0) {
                batchList.add(idCollectList.get(0));
                idCollectList.remove(0);
            } // batch

            ArrayList<CustomerClass> customerList = null;
            for (final Long customerID: batchList) {
                Log.v(LOG_TAG, "Collect Customer " + customerID);

                if (customerList == null) {
                    customerList = new ArrayList<CustomerClass>();
                }
                final CustomerClass customer = this.getCustomer(user, customerID);
                if (customer != null) {
                    customerList.add(customer);
                } else {
                    // A failed fetch is recorded as an application error and skipped, and the
                    // counter below still advances, so progress reaches 100 at the end of the
                    // queue.
                    ApplicationErrorClass.writeApplicationError(
                            4099,
                            new Date(),
                            "Customers",
                            "Found API Error for Customer ID:"+customerID,
                            mContext);
                }
                mCollectedCount = mCollectedCount + 1;

                // Broadcast Progress
                if (mProgressCallback != null) {
                    // Percentage of processed IDs, truncated by the cast; for example, 7 of 20
                    // gives 35.
                    final float progress = mCollectedCount.floatValue() / mTotalCount.floatValue() * 100;
                    mProgressCallback.onProgressChanged((int) progress);
                }

            } // Collect
            return customerList;
        } // if customers to collect
        return null;
    }

    /**
     * Joins every known ID with commas, for example "4,9,12".
     */
    public String getAllIDString() {
        return android.text.TextUtils.join(",", this.idCompleteList);
    }

    /**
     * Returns the shared list itself, which is null until getCustomer records an order.
     */
    public ArrayList<Long> getOrderList() {
        return orderList;
    }

    /**
     * One page of search results; the customer list is empty when the page has no records.
     */
    public static class CustomerSearchResultsClass {
        @NonNull public final ArrayList<CustomerClass> resultsCustomers;
        final Integer resultsPage;
        @NonNull public final Integer resultsPageCount;
        @NonNull public final Integer ResultsCount;

        CustomerSearchResultsClass (@NonNull final ArrayList<CustomerClass> resultsCustomers,
                                    @NonNull final Integer resultsPage,
                                    @NonNull final Integer resultsPageCount,
                                    @NonNull final Integer resultsCount) {
            this.resultsCustomers = resultsCustomers;
            this.resultsPage = resultsPage;
            this.resultsPageCount = resultsPageCount;
            this.ResultsCount = resultsCount;
        }
    }

    /**
     * Requests one page of 20 customers from customer/list, with page and size in the query and
     * the filters joined by commas into the "filters" form field; the field is left out when
     * filters is null. Needs no instance state. Returns null on a non-success status.
     */
    public static CustomerSearchResultsClass searchCustomers(@NonNull final UserClass user,
                                                             @NonNull final Context context,
                                                             @Nullable final ArrayList<String> filters,
                                                             @NonNull final Integer page) throws IOException, JSONException {
        final List<Pair<String, String>> parameters = new ArrayList<Pair<String, String>>();
        parameters.add(new Pair<String, String>("pageSize", Integer.toString(20)));
        parameters.add(new Pair<String, String>("page", Integer.toString(page)));

        final List<Pair<String, String>> submissionParameters = new ArrayList<Pair<String, String>>();
        if (filters != null) {
            submissionParameters.add(new Pair<String, String>(CUSTOMER_SEARCH_FILTERS, android.text.TextUtils.join(",", filters)));
        }

        final JSONObject response = HTTPUtility.HTTPMorpheusPOST (user, "customer/list", parameters, submissionParameters, context);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);
        CustomerSearchResultsClass customerSearchResults = null;
        if (responseStatus == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            // Page data is read from the "results" key given by API_SEARCH_RESULTS, not from
            // MorpheusAPIConsts.API_KEY_RESULTS as in the other calls.
            final JSONObject resultsDict = response.getJSONObject(API_SEARCH_RESULTS);
            final Integer currentPage = resultsDict.getInt(API_SEARCH_PAGE);
            final Integer pageCount = resultsDict.getInt(API_SEARCH_PAGES);
            final Integer resultsCount = resultsDict.getInt(API_SEARCH_RESULT_COUNT);

            final JSONArray customerList = resultsDict.getJSONArray(API_SEARCH_RECORDS);
            // Left empty when the page holds no records.
            ArrayList<CustomerClass> customerSearchList = new ArrayList<CustomerClass>();
            for (int customerIndex = 0; customerIndex < customerList.length(); customerIndex++) {
                final JSONObject dataDict = customerList.getJSONObject(customerIndex);
                final CustomerClass customer = new CustomerClass(dataDict, true);
                if (customerSearchList == null) {
                    customerSearchList = new ArrayList<CustomerClass>();
                }
                customerSearchList.add(customer);
            }
            customerSearchResults = new CustomerSearchResultsClass(customerSearchList, currentPage, pageCount, resultsCount);
        }
        return customerSearchResults;
    }

    /**
     * Posts to customer/add when the customer is new and to customer/update otherwise. Returns
     * (true, new server id) for an added customer, (true, null) for an update and (false, null) on
     * a non-success status; network and JSON failures surface as exceptions.
     */
    public static Pair<Boolean, Long> sendCustomer(@NonNull final CustomerClass customer,
                                                   @NonNull final UserClass user,
                                                   @NonNull final Context context) throws IOException, JSONException {

        Long newID = null;
        final String endpoint = customer.customerNew.booleanValue() ? "customer/add" : "customer/update";
        final List<Pair<String, String>> submissionParameters = new ArrayList<Pair<String, String>>(customer.getSubmissionParameters());
        final JSONObject response = HTTPUtility.HTTPMorpheusPOST(user, endpoint, null, submissionParameters, context);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);
        Boolean status = true;

        if (responseStatus == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            if (customer.customerNew) {
                final JSONObject responseResults = response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);
                newID = responseResults.getLong("id");
            }
        } else {
            status = false;
        }
        return new Pair<Boolean, Long>(status, newID);
    }

    /**
     * Uses the same customer/detail call as getCustomer, for the current user looked up from the
     * context, but reads only the order IDs. Returns them in response order, or null on failure or
     * when there are none; no instance state is touched.
     */
    public static ArrayList<Long> getCustomerOrderList(@NonNull final Long customerId, @NonNull final Context context) throws IOException, JSONException {
        final List<Pair<String, String>> submissionParameters = new ArrayList<Pair<String, String>>();
        submissionParameters.add(new Pair<String, String>("id", Long.toString(customerId)));
        Log.v(LOG_TAG, "Collect Customer " + customerId);
        final JSONObject response = HTTPUtility.HTTPMorpheusGet(UserClass.getCurrentUser(context), "customer/detail", submissionParameters, context);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);

        ArrayList<Long> orderList = null;

        if (responseStatus == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            final JSONObject customerDict = response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);
            final JSONArray orderSummary = customerDict.getJSONArray("orders");

            for (int summaryIndex = 0; summaryIndex < orderSummary.length(); summaryIndex++) {
                JSONObject orderDict = orderSummary.getJSONObject(summaryIndex);
                final Long orderId = orderDict.getLong("id");
                if (orderList == null) {
                    orderList = new ArrayList<Long>();
                }
                orderList.add(orderId);

            }
        }
        return orderList;
    }
}
