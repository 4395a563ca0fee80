/*
 * Moves data between the device's content provider and the server for the app's sync entry points.
 * Each static perform method builds one MorpheusSync for the current user and runs its steps
 * through runStep, which catches IOException and JSONException, stores an application error and
 * clears the shared mSuccess flag, so later steps still run. Download steps ask a collector for
 * data, write rows through mContentResolver and announce changes by local broadcast; upload steps
 * read the outbox rows, send them, and delete or mark a row only once the server accepts it. mUser
 * may be replaced by the User step, so later steps see the refreshed licences and settings.
 */
package com.zennovel.morpheus.data.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.async_loaders.daily_calls.AuditLoader;
import com.zennovel.morpheus.data.async_loaders.sales.orders.OrderLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetCategoryClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionGroupClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionInsightClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionOptionClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerCommentClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerGroupClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.customer_models.customer_filters.CustomerFilterClass;
import com.zennovel.morpheus.data.data_models.customer_models.customer_filters.CustomerFilterOptionClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.library_models.LibraryCategoryClass;
import com.zennovel.morpheus.data.data_models.library_models.LibraryFileClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskTypeClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskWorkflowClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.PriceListClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductCategoryClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductImageClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductRuleClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductRuleConditionClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductUOMClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductVariantClass;
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.data.db.DBUtility;
import com.zennovel.morpheus.data.db.MorpheusContentProvider;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.assets.AssetAPIController;
import com.zennovel.morpheus.data.morpheus_api.audits.AuditCollector;
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerCollector;
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerCommentSender;
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerContactCollector;
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerFilterCollector;
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerLocationCollector;
import com.zennovel.morpheus.data.morpheus_api.daily_calls.DailyCallsCollector;
import com.zennovel.morpheus.data.morpheus_api.general.CustomFieldCollector;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;
import com.zennovel.morpheus.data.morpheus_api.general.UserLocationSender;
import com.zennovel.morpheus.data.morpheus_api.library.LibraryCollector;
import com.zennovel.morpheus.data.morpheus_api.login.MorpheusUserCollector;
import com.zennovel.morpheus.data.morpheus_api.merchandisers.MerchandiserCollector;
import com.zennovel.morpheus.data.morpheus_api.sales.orders.OrderCollector;
import com.zennovel.morpheus.data.morpheus_api.sales.orders.OrderOptionCollector;
import com.zennovel.morpheus.data.morpheus_api.sales.products.PriceListCollector;
import com.zennovel.morpheus.data.morpheus_api.sales.products.ProductCategoryCollector;
import com.zennovel.morpheus.data.morpheus_api.sales.products.ProductCollector;
import com.zennovel.morpheus.data.xmpp.MorpheusChatIncomingJobService;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.FilesUtility;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.data_types.ParcelLongPair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload and download engine: each sync is a fixed sequence of steps, each step calling the
 * collector for one kind of data and writing the result through the content provider. Steps run
 * on the caller's thread; a failing step is logged and the remaining steps still run.
 */
public class MorpheusSync {

    private static final String LOG_TAG = MorpheusSync.class.getSimpleName();

    /** Application error code recorded for a failed sync step. */
    private static final int SYNC_STEP_ERROR = 4352;
    /** JobScheduler id used when the periodic sync hands incoming chat collection to its job. */
    private static final int CHAT_INCOMING_JOB_ID = 1703;

    /**
     * Implemented by the caller to show progress. Inside the step methods every use goes through
     * notifyStep or notifyProgress, which skip a null callback; the static perform methods call it
     * directly.
     */
    public interface NotificationCallback {
        void startNotification(String sHeader, String sMessage);
        void updateNotification(String sHeader, String sMessage);
        void updateNotificationProgress(Boolean showProgress, Integer iProgress);
        void cancelNotification();
    }

    /**
     * performFullSync calls syncComplete with the overall result and then, from its finally block,
     * always calls syncFinalized, even when a runtime exception skipped syncComplete.
     */
    public interface ControlCallback {
        void syncComplete(Boolean success);
        void syncFinalized();
    }

    /**
     * Result of collectDailyCalls: the customers and audits of the collected calls, and for each
     * audit the (customer ID, task instance ID) pairs it was assigned to.
     */
    public static class DailyCallCollection {
        /**
         * Both lists are built from the kept calls only. An audit given to task instances at two
         * customers maps to two pairs, which collectAuditPreviousAnswers walks one at a time.
         */
        public final ArrayList<Long> customerList;
        public final ArrayList<Long> auditList;
        public final HashMap<Long, ArrayList<Pair<Long, Long>>> auditAssignments;

        /**
         * Package-private, so only code in this package builds a collection; other callers only
         * read its fields.
         */
        DailyCallCollection(ArrayList<Long> customerList, ArrayList<Long> auditList, HashMap<Long, ArrayList<Pair<Long, Long>>> auditAssignments) {
            this.customerList = customerList;
            this.auditList = auditList;
            this.auditAssignments = auditAssignments;
        }
    }

    private final Context mContext;
    private final ContentResolver mContentResolver;
    /**
     * Not final because updateUser swaps in the freshly downloaded user, and every later licence
     * and settings check in the run then reads the new one.
     */
    private UserClass mUser;
    private final NotificationCallback mNotificationCallback;
    /** False once any step of this run has failed. */
    private boolean mSuccess = true;

    public MorpheusSync(Context context, ContentResolver contentResolver, UserClass user) {
        // Without a callback, notifyStep and notifyProgress do nothing, so this form suits syncs
        // that show no notification.
        this(context, contentResolver, user, null);
    }

    public MorpheusSync(Context context, ContentResolver contentResolver, UserClass user, NotificationCallback notificationCallback) {
        mContext = context;
        mContentResolver = contentResolver;
        mUser = user;
        mNotificationCallback = notificationCallback;
    }

    //
    // SYNC ENTRY POINTS
    //

    /**
     * The frequent, silent refresh: merchandiser tasks and shift exceptions, the user's changed
     * assets and any incoming chat messages. The adapter itself escalates to the full sync.
     */
    public static void performPeriodicSync(Context context, NotificationCallback notificationCallback) {
        // With no signed-in user no step runs and nothing is reported.
        UserClass user = UserClass.getCurrentUser(context);
        if (user == null) return;

        MorpheusSync sync = new MorpheusSync(context, context.getContentResolver(), user, notificationCallback);

        // license key 8: merchandisers
        if (user.checkLicenseForKey(8)) {
            // runStep isolates each step, so a failed merchandiser refresh still lets the asset
            // refresh run.
            sync.runStep("Merchandisers", sync::updateMerchandisers);
        }

        // license key 6: assets
        if (user.checkLicenseForKey(6)) {
            // false limits this to the user's own changed assets; no customer list is passed, so
            // no customer's assets are read.
            sync.runStep("Assets", () -> sync.updateAssets(false, null));
        }

        if (user.hasChat()) {
            // Chat collection is queued as separate work under its own job ID rather than run as a
            // step here, so it cannot change mSuccess.
            JobIntentService.enqueueWork(context, MorpheusChatIncomingJobService.class, CHAT_INCOMING_JOB_ID, new Intent());
        }
    }

    /**
     * Sends everything the outbox lists, then tells the server the upload finished.
     */
    public static void performUploadSync(Context context, NotificationCallback notificationCallback) {
        UserClass user = UserClass.getCurrentUser(context);
        if (user == null) return;

        MorpheusSync sync = new MorpheusSync(context, context.getContentResolver(), user, notificationCallback);
        // Uploads of background data only (such as tracked locations) run without a notification.
        boolean showNotification = MorpheusContentProvider.getSubmissionCount(context) > 0;
        // The count is read before any upload, so the notification started here and the one
        // cancelled at the end match, even though the uploads empty the outbox.
        if (showNotification) {
            notificationCallback.startNotification(context.getString(R.string.sync_engine_upload_header), context.getString(R.string.sync_engine_upload_message));
        }

        // The uploads run in this order whatever happens to earlier ones; each failure, whether a
        // thrown step or a record the server refused, clears mSuccess.
        sync.runStep("Upload Customers", sync::uploadCustomers);
        sync.runStep("Upload Comments", sync::uploadComments);
        sync.runStep("Upload Orders", sync::uploadOrders);
        sync.runStep("Upload Audits", sync::uploadAudits);
        sync.runStep("Upload Calls", sync::uploadCalls);
        sync.runStep("Upload Locations", sync::uploadUserLocations);
        sync.runStep("Upload Merchandisers", sync::uploadMerchandisers);
        sync.runStep("Upload Assets", sync::uploadAssetTransactions);
        sync.runStep("Upload User", sync::uploadUser);

        // The server is told the upload finished only when every step and every record succeeded,
        // since each upload method clears mSuccess for any record it leaves behind.
        if (sync.mSuccess) {
            sync.runStep("Confirm Upload", () -> MorpheusUserCollector.confirmUploadSyncComplete(sync.mUser, context));
        }

        // Sent whether the uploads succeeded or not, so screens listing the outbox refresh after
        // every attempt.
        sync.sendLocalBroadcast(new Intent("broadcast_submissions_changed"));
        if (showNotification) {
            notificationCallback.cancelNotification();
        }
    }

    /**
     * Downloads everything the user is licensed for and records the full sync date when every step
     * succeeded.
     */
    public static void performFullSync(Context context, NotificationCallback notificationCallback, ControlCallback controlCallback) {
        try {
            UserClass user = UserClass.getCurrentUser(context);
            if (user == null) {
                controlCallback.syncComplete(false);
                return;
            }

            // Taken before the first request, so the recorded full sync date is when the run began
            // and anything changed on the server while it ran falls after it.
            final Date syncStart = new Date();
            final MorpheusSync sync = new MorpheusSync(context, context.getContentResolver(), user, notificationCallback);
            notificationCallback.startNotification(context.getString(R.string.sync_engine_full_header), context.getString(R.string.sync_engine_step_user));

            // User goes first: it may replace sync.mUser, and every licence and settings check
            // below reads the refreshed user.
            sync.runStep("User", sync::updateUser);

            sync.notifyStep(R.string.sync_engine_step_customers);
            sync.runStep("Customer Filters", sync::updateCustomerFilters);

            // license key 1: daily calls and audits
            final ArrayList<Long> callCustomers = new ArrayList<>();
            // callCustomers is filled by the Daily Calls step and reused by the Customers and
            // Assets steps; it stays empty when licence 1 is missing or the step fails before
            // adding them.
            if (sync.mUser.checkLicenseForKey(1)) {
                sync.notifyStep(R.string.sync_engine_step_calls);
                // Calls, audits and previous answers share one step, so a failure while collecting
                // calls also skips the audits and counts as one failed step.
                sync.runStep("Daily Calls", () -> {
                    DailyCallCollection collection = sync.collectDailyCalls(null);
                    callCustomers.addAll(collection.customerList);

                    sync.notifyStep(R.string.sync_engine_step_audits);
                    ArrayList<Long> auditIDs = sync.collectDailyCallAudits(collection.auditList, collection.auditAssignments, true);
                    // Previous answers are fetched only when at least one audit was stored.
                    if (auditIDs.size() > 0) {
                        sync.notifyStep(R.string.sync_engine_step_answers);
                        sync.collectAuditPreviousAnswers(auditIDs, collection.auditAssignments);
                    }
                });
            }

            // license key 4: free stock orders, whose audit no call names
            if (sync.mUser.checkLicenseForKey(4)) {
                sync.runStep("Free Stock Audit", sync::collectFreeStockAudit);
            }

            // license key 3: library (the prep info of each customer is collected with it)
            final LibraryCollector libCollector = sync.mUser.checkLicenseForKey(3) ? new LibraryCollector(context) : null;

            // The library collector, when licensed, is built before this step so each customer's
            // prep info index is gathered into the same collector that the Library step later
            // stores.
            sync.notifyStep(R.string.sync_engine_step_customers);
            sync.runStep("Customers", () -> {
                Date stepStart = new Date();
                // true adds every customer the server reports as changed to today's call
                // customers; the progress bar is shown.
                sync.downloadCustomers(callCustomers, true, true, libCollector);
                // The customer sync date is stamped only when the download did not throw, because
                // an exception skips this line; stepStart marks when the step began.
                UserClass.updateLastSyncDate(sync.mUser, UserClass.USER_SYNC_CUSTOMERS, stepStart, sync.mContentResolver);
            });

            // license key 2: sales orders
            if (sync.mUser.checkLicenseForKey(2)) {
                sync.notifyStep(R.string.sync_engine_step_products);
                sync.runStep("Order Options", sync::updateOrderOptions);
                sync.runStep("Products", sync::updateProducts);

                // Price lists and product rules each depend on a user setting; both show the same
                // pricing message.
                if (sync.mUser.userSettings.usePriceLists) {
                    sync.notifyStep(R.string.sync_engine_step_pricing);
                    sync.runStep("Price Lists", sync::updatePriceLists);
                }
                if (sync.mUser.userSettings.useProductRules) {
                    sync.notifyStep(R.string.sync_engine_step_pricing);
                    sync.runStep("Product Rules", sync::updateProductRules);
                }

                sync.notifyStep(R.string.sync_engine_step_orders);
                // null customer IDs select the user's changed orders and the expiry pass in
                // updateOrders.
                sync.runStep("Orders", () -> sync.updateOrders(null, true));
            }

            // The Library step runs after Customers because the collector already holds their prep
            // info by then.
            if (libCollector != null) {
                sync.notifyStep(R.string.sync_engine_step_library);
                sync.runStep("Library", () -> sync.updateLibrary(libCollector, true));
            }

            // license key 6: assets
            if (sync.mUser.checkLicenseForKey(6)) {
                sync.notifyStep(R.string.sync_engine_step_assets);
                // true also refreshes asset types, transfer users and recall statuses, and reads
                // the assets at today's call customers.
                sync.runStep("Assets", () -> sync.updateAssets(true, callCustomers));
            }

            // license key 8: merchandisers
            if (sync.mUser.checkLicenseForKey(8)) {
                sync.notifyStep(R.string.sync_engine_step_merchandisers);
                sync.runStep("Merchandisers", sync::updateMerchandisers);
            }

            // A single failed step anywhere in the run keeps the previous full sync date.
            if (sync.mSuccess) {
                UserClass.updateLastSyncDate(sync.mUser, UserClass.USER_SYNC_FULL, syncStart, sync.mContentResolver);
            }

            notificationCallback.cancelNotification();
            controlCallback.syncComplete(sync.mSuccess);
        } finally {
            // Runs even after a runtime exception that skipped syncComplete, so the caller is
            // always told the sync is over.
            controlCallback.syncFinalized();
        }
    }

    //
    // STEP HELPERS
    //

    private interface SyncStep {
        /**
         * Lets a step body throw the two checked exceptions that runStep handles; any other
         * exception passes through runStep and ends the sync.
         */
        void run() throws IOException, JSONException;
    }

    /**
     * Runs one step; a network or parse failure is recorded and marks the run unsuccessful.
     */
    private void runStep(String stepName, SyncStep step) {
        try {
            step.run();
        } catch (IOException | JSONException e) {
            mSuccess = false;
            Log.e(LOG_TAG, "Sync step " + stepName + " failed", e);
            // The full stack trace is stored with the step name in an application error record, so
            // failures can be looked at after the run.
            ApplicationErrorClass.writeApplicationError(SYNC_STEP_ERROR, new Date(), "MorpheusSync - " + stepName, Log.getStackTraceString(e), mContext);
        }
    }

    private void notifyStep(int messageResource) {
        if (mNotificationCallback != null) {
            // A null header is passed with each step message, alongside the new message text.
            mNotificationCallback.updateNotification(null, mContext.getString(messageResource));
        }
    }

    private void notifyProgress(Boolean showProgress, Integer progress) {
        if (mNotificationCallback != null) {
            mNotificationCallback.updateNotificationProgress(showProgress, progress);
        }
    }

    private void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Builds the two-column rows of the many link tables, such as a customer to group link or a
     * product to category link.
     */
    private static ContentValues linkValues(String firstColumn, Long firstValue, String secondColumn, Long secondValue) {
        ContentValues values = new ContentValues();
        values.put(firstColumn, firstValue);
        values.put(secondColumn, secondValue);
        return values;
    }

    //
    // USER
    //

    /**
     * Refreshes the user's details, licences and settings, keeping what only the device knows.
     */
    private void updateUser() throws IOException, JSONException {
        // A null user leaves both the stored user and mUser unchanged.
        UserClass user = MorpheusUserCollector.getUser(mContext);
        if (user != null) {
            // Sync dates, last location, DSA keys and the last low storage time are held on the
            // device only, so they are copied onto the downloaded user before it is stored.
            user.copySyncDates(mUser);
            user.userLastLocation = mUser.userLastLocation;
            user.userDSAKeys = mUser.userDSAKeys;
            user.userSettings.lastLowStorage = mUser.userSettings.lastLowStorage;
            mContentResolver.insert(MorpheusContract.UserEntry.CONTENT_URI, user.getContentValues());
            mUser = user;
            // Screens showing the user hear of the change by this local broadcast.
            sendLocalBroadcast(new Intent("broadcast_user_changed"));
        }
    }

    //
    // CUSTOMERS
    //

    private void updateCustomerFilters() throws IOException, JSONException {
        ArrayList<CustomerFilterClass> filters = CustomerFilterCollector.getCustomerFilters(mUser, mContext);
        // Filters are replaced only when the download returned a list; a null result keeps the
        // stored filters and options.
        if (filters != null) {
            // Options are deleted before their filters, child rows first.
            mContentResolver.delete(MorpheusContract.CustomerFilterOptionEntry.CONTENT_URI, null, null);
            mContentResolver.delete(MorpheusContract.CustomerFilterEntry.CONTENT_URI, null, null);
            for (CustomerFilterClass filter : filters) {
                Uri filterUri = mContentResolver.insert(MorpheusContract.CustomerFilterEntry.CONTENT_URI, filter.getContentValues());
                if (filterUri != null && filter.filterOptions != null) {
                    // Options are linked to the row ID the provider returned for their filter.
                    long filterID = ContentUris.parseId(filterUri);
                    for (CustomerFilterOptionClass option : filter.filterOptions) {
                        mContentResolver.insert(MorpheusContract.CustomerFilterOptionEntry.CONTENT_URI, option.getContentValues(filterID));
                    }
                }
            }
        }
    }

    /**
     * Downloads and stores the given customers (with their contacts, locations, groups, comments,
     * price list links and vouchers) and, when a library collector is given, each one's prep
     * info index. Returns the IDs stored, or null when none were.
     */
    public ArrayList<Long> updateCustomers(ArrayList<Long> customerList, Boolean showProgress, LibraryCollector libCollector) throws IOException, JSONException {
        return downloadCustomers(customerList, false, showProgress, libCollector);
    }

    /**
     * includeUpdates also queues every customer the server reports as changed since the last
     * customer sync.
     */
    private ArrayList<Long> downloadCustomers(ArrayList<Long> customerList, boolean includeUpdates, Boolean showProgress, LibraryCollector libCollector) throws IOException, JSONException {
        // Progress goes to the notification only when asked for; otherwise the collector gets a
        // null listener.
        CustomerCollector customerCollector = new CustomerCollector(mContext, showProgress ? progress -> notifyProgress(true, progress) : null);
        customerCollector.loadCustomFields(mUser);

        // The custom field table must exist before the update below writes the customer, contact
        // and location field structures into it.
        DBUtility.createCustomFieldTableIfNotExist(mContentResolver);
        ContentValues fieldValues = new ContentValues();
        fieldValues.put(MorpheusContract.CustomFieldsEntry.COLUMN_FIELDS_CUSTOMER, customerCollector.getFieldStructure());
        fieldValues.put(MorpheusContract.CustomFieldsEntry.COLUMN_FIELDS_CUSTOMER_CONTACT, customerCollector.contactCollector.getFieldStructure());
        fieldValues.put(MorpheusContract.CustomFieldsEntry.COLUMN_FIELDS_CUSTOMER_LOCATION, customerCollector.locationCollector.getFieldStructure());
        mContentResolver.update(MorpheusContract.CustomFieldsEntry.buildUpdateUri(), fieldValues, null, null);

        if (includeUpdates) {
            customerCollector.getCustomerList(mUser);
        }
        // The given IDs are queued as well, whether or not includeUpdates queued any.
        customerCollector.addCustomersToList(customerList);

        ArrayList<Long> savedCustomers = null;
        ArrayList<ParcelLongPair> customerChanges = new ArrayList<>();
        ArrayList<ParcelLongPair> contactChanges = new ArrayList<>();
        ArrayList<ParcelLongPair> locationChanges = new ArrayList<>();

        while (customerCollector.hasCustomerToCollect()) {
            ArrayList<CustomerClass> batch = customerCollector.getCustomerBatch(mUser);
            // A null batch ends collection even if IDs remain queued, so a failing batch cannot
            // loop here.
            if (batch == null) break;

            for (CustomerClass customer : batch) {
                saveCustomer(customer);

                // Stays null until the first customer is saved, which lets callers tell nothing
                // stored from a list.
                if (savedCustomers == null) savedCustomers = new ArrayList<>();
                savedCustomers.add(customer.customerID);
                // Downloaded records keep their IDs, so the replaced ID in each pair is null.
                customerChanges.add(new ParcelLongPair(customer.customerID, null));
                if (customer.customerContacts != null) {
                    for (CustomerContactClass contact : customer.customerContacts) {
                        contactChanges.add(new ParcelLongPair(contact.contactID, null));
                    }
                }
                if (customer.customerLocations != null) {
                    for (CustomerLocationClass location : customer.customerLocations) {
                        locationChanges.add(new ParcelLongPair(location.locationID, null));
                    }
                }

                // license key 3: library
                if (libCollector != null && mUser.checkLicenseForKey(3)) {
                    // The licence is checked again here, so a collector passed without licence 3
                    // gathers no prep info.
                    libCollector.getCategoryIndex(mUser, customer.customerID, LibraryCategoryClass.ROOT_CATEGORY_PREP_INFO);
                }
            }
        }
        // Hides the progress bar once all batches are done.
        if (showProgress) notifyProgress(false, 0);

        if (savedCustomers != null) {
            // No broadcast is sent when nothing was stored.
            broadcastCustomerChanges(customerChanges, contactChanges, locationChanges);
        }

        return savedCustomers;
    }

    private void saveCustomer(CustomerClass customer) {
        // The string form is needed for the selection argument of the price list link delete
        // below.
        String customerID = Long.toString(customer.customerID);
        mContentResolver.insert(MorpheusContract.CustomerEntry.CONTENT_URI, customer.getContentValues());

        if (customer.customerGroups != null) {
            for (CustomerGroupClass group : customer.customerGroups) {
                mContentResolver.insert(MorpheusContract.CustomerGroupEntry.CONTENT_URI, group.getContentValues());
                // Each group row is stored before the link joining it to the customer.
                mContentResolver.insert(MorpheusContract.CustomerGroupLinkEntry.CONTENT_URI,
                        linkValues("customer_id", customer.customerID, "customer_group_id", group.groupID));
            }
        }

        // Comments still waiting to be sent are kept; the synced ones are replaced.
        mContentResolver.delete(MorpheusContract.CustomerCommentEntry.buildCustomerCommentForCustomerUri(customer.customerID), null, null);
        if (customer.customerComments != null) {
            for (CustomerCommentClass comment : customer.customerComments) {
                mContentResolver.insert(MorpheusContract.CustomerCommentEntry.CONTENT_URI, comment.getContentValues());
            }
        }

        // The contact IDs the server sent are gathered so stored contacts missing from the
        // response can be removed below.
        ArrayList<Long> contactIDs = new ArrayList<>();
        if (customer.customerContacts != null) {
            for (CustomerContactClass contact : customer.customerContacts) {
                mContentResolver.insert(MorpheusContract.CustomerContactEntry.CONTENT_URI, contact.getContentValues(customer.customerID, false));
                contactIDs.add(contact.contactID);
            }
        }
        // Every stored contact of the customer whose ID the server did not send is deleted: local
        // contacts 4, 5 and 6 against server contacts 4 and 6 lose 5.
        Cursor cursor = mContentResolver.query(MorpheusContract.CustomerContactEntry.buildCustomerContactForCustomerUri(customer.customerID), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long contactID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                if (!contactIDs.contains(contactID)) {
                    mContentResolver.delete(MorpheusContract.CustomerContactEntry.buildCustomerContactUri(contactID), null, null);
                }
            }
            cursor.close();
        }

        ArrayList<Long> locationIDs = new ArrayList<>();
        if (customer.customerLocations != null) {
            for (CustomerLocationClass location : customer.customerLocations) {
                mContentResolver.insert(MorpheusContract.CustomerLocationEntry.CONTENT_URI, location.getContentValues(customer.customerID, false));
                locationIDs.add(location.locationID);
            }
        }
        // The same pruning for locations, against the location IDs just gathered.
        cursor = mContentResolver.query(MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri(customer.customerID), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long locationID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                if (!locationIDs.contains(locationID)) {
                    mContentResolver.delete(MorpheusContract.CustomerLocationEntry.buildCustomerLocationUri(locationID), null, null);
                }
            }
            cursor.close();
        }

        // Price list links are all removed and rebuilt from the download, so a list unlinked on
        // the server disappears here.
        mContentResolver.delete(MorpheusContract.PriceListToCustomerEntry.CONTENT_URI, "customer_id = ?", new String[]{customerID});
        if (customer.customerPriceLists != null) {
            for (Long priceListID : customer.customerPriceLists) {
                mContentResolver.insert(MorpheusContract.PriceListToCustomerEntry.CONTENT_URI,
                        linkValues("price_list_id", priceListID, "customer_id", customer.customerID));
            }
        }

        // license key 9: customer vouchers (the collector only reads them with this licence)
        if (mUser.checkLicenseForKey(9)) {
            // Vouchers are replaced only under licence 9; without it the stored vouchers are left
            // as they are.
            mContentResolver.delete(MorpheusContract.CustomerVoucherEntry.buildVouchersForCustomer(customer.customerID), null, null);
            if (customer.customerVouchers != null) {
                for (CustomerVoucherClass voucher : customer.customerVouchers) {
                    mContentResolver.insert(MorpheusContract.CustomerVoucherEntry.CONTENT_URI, voucher.getContentValuesCustomer(customer.customerID));
                }
            }
        }
    }

    /**
     * Pairs are (current ID, replaced local ID), the second null for records that kept their ID.
     */
    private void broadcastCustomerChanges(ArrayList<ParcelLongPair> customers, ArrayList<ParcelLongPair> contacts, ArrayList<ParcelLongPair> locations) {
        Intent intent = new Intent("broadcast_customer_changed");
        intent.putParcelableArrayListExtra("changes_customers", customers);
        intent.putParcelableArrayListExtra("changes_customer_contacts", contacts);
        intent.putParcelableArrayListExtra("changes_customer_locations", locations);
        sendLocalBroadcast(intent);
    }

    //
    // DAILY CALLS AND AUDITS
    //

    /**
     * Collects today's call cycle and stores each call (restricted to customerFilter when it is
     * not null) with its task instances, audit links and signature types.
     */
    public DailyCallCollection collectDailyCalls(ArrayList<Long> customerFilter) throws IOException, JSONException {
        DailyCallsCollector callsCollector = new DailyCallsCollector(mContext);
        // Always collects the calls for the current date.
        callsCollector.getDailyCalls(mUser, new Date());

        ArrayList<DailyCallClass> calls = new ArrayList<>();
        HashMap<Long, ArrayList<Pair<Long, Long>>> auditAssignments = new HashMap<>();

        if (callsCollector.callList != null) {
            for (DailyCallClass call : callsCollector.callList) {
                // With a filter, calls for other customers are neither stored nor returned.
                if (customerFilter != null && !customerFilter.contains(call.callCustomerID)) continue;
                calls.add(call);

                Uri callUri = mContentResolver.insert(MorpheusContract.DailyCallEntry.CONTENT_URI, call.getContentValues());
                // The call takes the row ID the provider returned, so its task instances link to
                // the stored row.
                call.callID = ContentUris.parseId(callUri);

                for (DailyCallTaskInstanceClass instance : call.callTaskInstances) {
                    mContentResolver.insert(MorpheusContract.DailyCallTaskEntry.CONTENT_URI, instance.instanceTask.getContentValues());
                    Uri instanceUri = mContentResolver.insert(MorpheusContract.DailyCallTaskInstanceEntry.CONTENT_URI, instance.getContentValues(call.callID));
                    // Likewise the instance takes its stored row ID, which the audit and signature
                    // links below use.
                    instance.instanceId = ContentUris.parseId(instanceUri);

                    if (instance.instanceAuditIDs != null) {
                        for (Long auditID : instance.instanceAuditIDs) {
                            mContentResolver.insert(MorpheusContract.TaskToAuditEntry.CONTENT_URI,
                                    linkValues("task_instance_id", instance.instanceId, "audit_id", auditID));
                            // Builds the audit to assignment map later used by
                            // collectAuditPreviousAnswers.
                            if (!auditAssignments.containsKey(auditID)) auditAssignments.put(auditID, new ArrayList<>());
                            auditAssignments.get(auditID).add(new Pair<>(call.callCustomerID, instance.instanceId));
                        }
                    }

                    if (instance.instanceSignatures != null) {
                        for (SignatureTypeClass signature : instance.instanceSignatures) {
                            mContentResolver.insert(MorpheusContract.SignatureTypeEntry.CONTENT_URI, signature.getContentValues());
                            mContentResolver.insert(MorpheusContract.SignatureTypeToTaskInstanceEntry.CONTENT_URI, instance.getSignatureLinkValues(signature.signatureTypeID));
                        }
                    }
                }
            }
        }

        // Both lists are derived from the kept calls, so customers and audits outside the filter
        // are left out.
        return new DailyCallCollection(DailyCallClass.getCustomerIDListFromCallList(calls),
                DailyCallClass.getAuditIDListFromCallList(calls, null), auditAssignments);
    }

    /**
     * Downloads and stores the given audits; an audit the server rejects is unlinked from the
     * task instances it was assigned to. Returns the IDs of the audits stored.
     */
    public ArrayList<Long> collectDailyCallAudits(ArrayList<Long> auditList, HashMap<Long, ArrayList<Pair<Long, Long>>> auditAssignments, Boolean showProgress) throws IOException, JSONException {
        AuditCollector auditCollector = new AuditCollector(mContext);
        for (int i = 0; i < auditList.size(); i++) {
            // Audits are fetched one at a time; the collector gathers successes in auditList and
            // refusals in auditFailedList.
            auditCollector.getAudit(auditList.get(i), mUser);
            // Progress in percent: the second of four audits reports 50.
            if (showProgress) notifyProgress(true, (i + 1) * 100 / auditList.size());
        }

        ArrayList<Long> auditIDs = new ArrayList<>();
        for (AuditClass audit : auditCollector.auditList) {
            saveAudit(audit);
            auditIDs.add(audit.auditID);
        }

        if (auditCollector.auditFailedList != null) {
            for (Long auditID : auditCollector.auditFailedList) {
                // Removing a refused audit's task links keeps task instances from pointing at an
                // audit the server refused.
                mContentResolver.delete(MorpheusContract.TaskToAuditEntry.buildTaskToAuditForAudit(auditID), null, null);
            }
        }

        // The query takes no audit ID, so insight files of every stored audit still awaiting
        // download are fetched here; the stored path changes only when a download succeeds.
        Cursor cursor = mContentResolver.query(MorpheusContract.AuditQuestionInsightEntry.buildInsightsForDownloadUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AuditQuestionInsightClass insight = new AuditQuestionInsightClass(cursor);
                if (AuditCollector.downloadAuditInsight(insight, mUser, mContext)) {
                    ContentValues values = new ContentValues();
                    values.put("insight_file_url", insight.insightFileURL);
                    mContentResolver.update(MorpheusContract.AuditQuestionInsightEntry.buildInsightUri(insight.insightID), values, null, null);
                }
            }
            cursor.close();
        }
        if (showProgress) notifyProgress(false, 0);

        return auditIDs;
    }

    /**
     * Downloads and stores the audit that free stock orders answer (userSettings.freeStockAuditID).
     */
    public void collectFreeStockAudit() throws IOException, JSONException {
        Long auditID = mUser.userSettings.freeStockAuditID;
        // A null setting means there is nothing to collect; the single audit is fetched without a
        // progress bar.
        if (auditID != null) collectDailyCallAudits(new ArrayList<>(Collections.singletonList(auditID)), new HashMap<>(), false);
    }

    private void saveAudit(AuditClass audit) {
        mContentResolver.insert(MorpheusContract.AuditEntry.CONTENT_URI, audit.getContentValues());

        // The audit's signature types are deleted first, so types removed on the server do not
        // linger.
        mContentResolver.delete(MorpheusContract.SignatureTypeEntry.buildSignatureTypeForAuditUri(audit.auditID), null, null);
        if (audit.auditSignatures != null) {
            for (SignatureTypeClass signature : audit.auditSignatures) {
                mContentResolver.insert(MorpheusContract.SignatureTypeEntry.CONTENT_URI, signature.getContentValues());
                mContentResolver.insert(MorpheusContract.SignatureTypeToAuditEntry.CONTENT_URI, audit.getSignatureLinkContentValues(signature.signatureTypeID));
            }
        }

        for (AuditQuestionGroupClass group : audit.auditGroups) {
            mContentResolver.insert(MorpheusContract.AuditQuestionGroupEntry.CONTENT_URI, group.getContentValues());
            for (AuditQuestionClass question : group.groupQuestions) {
                // A question's own signature type is stored before the question that refers to it.
                if (question.questionSignatureType != null) {
                    mContentResolver.insert(MorpheusContract.SignatureTypeEntry.CONTENT_URI, question.questionSignatureType.getContentValues());
                }
                mContentResolver.insert(MorpheusContract.AuditQuestionEntry.CONTENT_URI, question.getContentValues());
                if (question.questionOptions != null) {
                    for (AuditQuestionOptionClass option : question.questionOptions) {
                        mContentResolver.insert(MorpheusContract.AuditQuestionOptionEntry.CONTENT_URI, option.getContentValues());
                    }
                }
                if (question.questionInsights != null) {
                    for (AuditQuestionInsightClass insight : question.questionInsights) {
                        mContentResolver.insert(MorpheusContract.AuditQuestionInsightEntry.CONTENT_URI, insight.getContentValues(question.questionID));
                    }
                }
            }
        }
    }

    /**
     * Fills each assigned, still unanswered audit with the answers last given at that customer.
     */
    public void collectAuditPreviousAnswers(List<Long> auditIDs, HashMap<Long, ArrayList<Pair<Long, Long>>> auditAssignments) throws IOException, JSONException {
        for (Long auditID : auditIDs) {
            // An audit with no assignment, such as the free stock audit, gets no previous answers.
            ArrayList<Pair<Long, Long>> assignments = auditAssignments.get(auditID);
            if (assignments == null) continue;

            for (Pair<Long, Long> assignment : assignments) {
                // Loads the stored audit for this assignment's task instance.
                Pair<AuditClass, Long> loaded = AuditLoader.Companion.loadAudit(auditID, assignment.second, null, true, mContext);
                // A missing audit, a null second value or any existing answer skips the
                // assignment, so answers already given are never overwritten.
                if (loaded == null || loaded.second == null || loaded.first.hasAnswers()) continue;

                // The last answers are requested per customer, the first value of the pair.
                AuditCollector.AnswerResponseClass lastAnswers = AuditCollector.getAnswers(mUser, auditID, assignment.first, mContext);
                if (lastAnswers == null) continue;

                AuditClass audit = loaded.first;
                if (audit.auditGroups == null) continue;
                // When the server gives no answer date, the answers are dated now.
                audit.setAnswersFromJSON(lastAnswers.answeredDate != null ? lastAnswers.answeredDate : new Date(), lastAnswers.answers, loaded.second);
                for (AuditQuestionGroupClass group : audit.auditGroups) {
                    if (group.groupQuestions == null) continue;
                    for (AuditQuestionClass question : group.groupQuestions) {
                        // Only questions that received an answer get a stored answer row.
                        if (question.questionAnswer != null) {
                            mContentResolver.insert(MorpheusContract.AuditAnswerEntry.CONTENT_URI, question.questionAnswer.getContentValues());
                        }
                    }
                }
            }
        }
    }

    //
    // SALES
    //

    public void updateOrderOptions() {
        // This method throws no checked exception, so runStep records no failure for it; a null
        // list leaves that option type's stored rows in place.
        ArrayList<OrderOptions.PaymentTermClass> terms = OrderOptionCollector.getPaymentTerms(mUser, mContext);
        if (terms != null) {
            mContentResolver.delete(MorpheusContract.PaymentTermEntry.CONTENT_URI, null, null);
            for (OrderOptions.PaymentTermClass term : terms) {
                mContentResolver.insert(MorpheusContract.PaymentTermEntry.CONTENT_URI, term.getContentValues());
            }
        }

        ArrayList<OrderOptions.TaxClass> taxClasses = OrderOptionCollector.getTaxClasses(mUser, mContext);
        if (taxClasses != null) {
            mContentResolver.delete(MorpheusContract.TaxEntry.CONTENT_URI, null, null);
            for (OrderOptions.TaxClass taxClass : taxClasses) {
                mContentResolver.insert(MorpheusContract.TaxEntry.CONTENT_URI, taxClass.getContentValues());
            }
        }

        ArrayList<OrderOptions.CarrierClass> carriers = OrderOptionCollector.getCarriers(mUser, mContext);
        if (carriers != null) {
            mContentResolver.delete(MorpheusContract.CarrierEntry.CONTENT_URI, null, null);
            for (OrderOptions.CarrierClass carrier : carriers) {
                mContentResolver.insert(MorpheusContract.CarrierEntry.CONTENT_URI, carrier.getContentValues());
            }
        }

        ArrayList<OrderOptions.CurrencyClass> currencies = OrderOptionCollector.getCurrencies(mUser, mContext);
        if (currencies != null) {
            mContentResolver.delete(MorpheusContract.CurrencyEntry.CONTENT_URI, null, null);
            for (OrderOptions.CurrencyClass currency : currencies) {
                mContentResolver.insert(MorpheusContract.CurrencyEntry.CONTENT_URI, currency.getContentValues());
            }
        }
    }

    public void updateProducts() throws IOException, JSONException {
        // Taken before any request, so the product sync date marks when the step began.
        Date stepStart = new Date();

        ArrayList<ProductCategoryClass> categories = new ProductCategoryCollector(mContext).getProductCategories(mUser);
        if (categories != null) {
            // The category tree is flattened so every nested category gets its own row.
            for (ProductCategoryClass category : ProductCategoryClass.getCategoryListFromTree(categories)) {
                mContentResolver.insert(MorpheusContract.ProductCategoryEntry.CONTENT_URI, category.getContentValues());
            }
        }

        ProductCollector productCollector = new ProductCollector(mContext);
        // Loads the changed product IDs into the collector; its allIDList is read later for
        // pruning.
        productCollector.getUpdatedProductIds(mUser);
        while (productCollector.hasProducts()) {
            // A null batch is skipped and the loop goes on; after each batch the collector's
            // progress is shown.
            ArrayList<ProductClass> products = productCollector.getChangedProducts(ProductCollector.PRODUCT_COLLECT_BATCH_SIZE, mUser);
            if (products != null) {
                for (ProductClass product : products) {
                    saveProduct(product);
                }
            }
            notifyProgress(true, productCollector.getProgress());
        }
        notifyProgress(false, 0);

        // Products no longer offered are removed with their image files.
        if (productCollector.allIDList.size() > 0) {
            // Only runs when the server listed at least one product, so an empty list never wipes
            // the catalogue; image files go before the product rows.
            Cursor cursor = mContentResolver.query(MorpheusContract.ProductImageEntry.buildImagesForProductsNotIn(productCollector.getAllIDString()), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Removes the image file from storage if it is present.
                    new ProductImageClass(cursor).deleteIfExists(mContext);
                }
                cursor.close();
            }
            cursor = mContentResolver.query(MorpheusContract.ProductEntry.CONTENT_URI, new String[]{"_id"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long productID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    if (!productCollector.allIDList.contains(productID)) {
                        mContentResolver.delete(MorpheusContract.ProductEntry.CONTENT_URI, "_id = ?", new String[]{Long.toString(productID)});
                    }
                }
                cursor.close();
            }
        }

        // Images are downloaded after pruning, so no image of a removed product is fetched.
        notifyStep(R.string.sync_engine_step_images);
        Cursor cursor = mContentResolver.query(MorpheusContract.ProductImageEntry.buildImagesToDownloadUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ProductImageClass image = new ProductImageClass(cursor);
                // An image failure is caught and logged here, so one bad image neither stops the
                // rest nor fails the step.
                try {
                    if (ProductCollector.downloadProductImage(image, mUser, mContext)) {
                        ContentValues values = new ContentValues();
                        values.put("image_url", image.productImageURL);
                        mContentResolver.update(MorpheusContract.ProductImageEntry.buildProductImageUri(image.productImageID), values, null, null);
                    }
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Product image download failed", e);
                }
            }
            cursor.close();
        }

        // Reached only when nothing above threw, so a failed product step keeps the old date.
        UserClass.updateLastSyncDate(mUser, UserClass.USER_SYNC_PRODUCTS, stepStart, mContentResolver);
    }

    private void saveProduct(ProductClass product) {
        mContentResolver.insert(MorpheusContract.ProductEntry.CONTENT_URI, product.getContentValues());

        if (product.productUOMs != null) {
            for (ProductUOMClass uom : product.productUOMs) {
                // Units of the product itself are keyed by productItemID, those of a variant by
                // variantID.
                mContentResolver.insert(MorpheusContract.ProductUOMEntry.CONTENT_URI, uom.getContentValues(product.productItemID));
            }
        }
        if (product.productVariants != null) {
            for (ProductVariantClass variant : product.productVariants) {
                mContentResolver.insert(MorpheusContract.ProductVariantEntry.CONTENT_URI, variant.getContentValues(product.productID));
                if (variant.variantUOMs != null) {
                    for (ProductUOMClass uom : variant.variantUOMs) {
                        mContentResolver.insert(MorpheusContract.ProductUOMEntry.CONTENT_URI, uom.getContentValues(variant.variantID));
                    }
                }
            }
        }
        if (product.productImages != null) {
            for (ProductImageClass image : product.productImages) {
                mContentResolver.insert(MorpheusContract.ProductImageEntry.CONTENT_URI, image.getContentValues(product.productID));
            }
        }

        // Category links are cleared first, so a product moved out of a category loses the old
        // link.
        mContentResolver.delete(MorpheusContract.ProductToCategoryEntry.buildProductToCategoryWithProductUri(product.productID), null, null);
        if (product.productCategories != null) {
            for (ProductCategoryClass category : product.productCategories) {
                mContentResolver.insert(MorpheusContract.ProductToCategoryEntry.CONTENT_URI,
                        linkValues("product_id", product.productID, "category_id", category.categoryID));
            }
        }
    }

    /**
     * Collects the price lists linked to customers but not stored yet and the stored ones that
     * changed, then drops the lists no customer uses.
     */
    public void updatePriceLists() throws IOException, JSONException {
        Date stepStart = new Date();
        PriceListCollector priceListCollector = new PriceListCollector(mContext);
        ArrayList<Long> priceListIDs = priceListCollector.getPriceListsForUpdate(mUser);

        if (priceListIDs != null) {
            for (int i = 0; i < priceListIDs.size(); i += PriceListCollector.PRICE_LIST_BATCH_SIZE) {
                // Copies a sublist of up to PRICE_LIST_BATCH_SIZE IDs: with a batch size of n, 2n
                // + 1 IDs give batches of n, n and 1.
                ArrayList<Long> batch = new ArrayList<>(priceListIDs.subList(i, Math.min(i + PriceListCollector.PRICE_LIST_BATCH_SIZE, priceListIDs.size())));
                ArrayList<PriceListClass> priceLists = priceListCollector.getPriceLists(batch, mUser);
                // A failed batch is skipped and the next one still runs.
                if (priceLists == null) continue;

                for (PriceListClass priceList : priceLists) {
                    // The list's product prices are cleared before its row and items are written
                    // again.
                    mContentResolver.delete(MorpheusContract.PriceListToProductEntry.buildProductsForPriceListUri(priceList.priceListID), null, null);
                    mContentResolver.insert(MorpheusContract.PriceListEntry.CONTENT_URI, priceList.getContentValues());
                    if (priceList.priceListProducts != null) {
                        for (PriceListClass.PriceListItemClass item : priceList.priceListProducts) {
                            mContentResolver.insert(MorpheusContract.PriceListToProductEntry.CONTENT_URI, item.getContentValues(priceList.priceListID));
                        }
                    }
                }
            }
        }

        // Runs even when no list was downloaded, dropping lists no customer is linked to.
        mContentResolver.delete(MorpheusContract.PriceListEntry.buildPriceListsUnlinkedUri(), null, null);
        UserClass.updateLastSyncDate(mUser, UserClass.USER_SYNC_PRICE_LISTS, stepStart, mContentResolver);
    }

    /**
     * Replaces every product rule with the server's current set.
     */
    public void updateProductRules() throws IOException, JSONException {
        List<Pair<String, String>> parameters = new ArrayList<>();
        // The date parameter is sent as 0, and the response then replaces every stored rule.
        parameters.add(new Pair<>("date", "0"));
        JSONObject response = HTTPUtility.HTTPMorpheusGet(mUser, "product/getProductRules", parameters, mContext);

        // Any status but success leaves the stored rules as they are; a response missing the
        // expected keys throws JSONException into runStep.
        if (response.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            JSONArray rulesJSON = response.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
            // Every rule is parsed before anything is deleted, so a malformed rule ends the step
            // with the old rules intact.
            ArrayList<ProductRuleClass> rules = new ArrayList<>();
            for (int i = 0; i < rulesJSON.length(); i++) {
                rules.add(new ProductRuleClass(rulesJSON.getJSONObject(i)));
            }

            // Child tables are cleared before the rule table.
            mContentResolver.delete(MorpheusContract.ProductRuleConditionEntry.CONTENT_URI, null, null);
            mContentResolver.delete(MorpheusContract.ProductRuleToCustomerGroupEntry.CONTENT_URI, null, null);
            mContentResolver.delete(MorpheusContract.ProductRuleEntry.CONTENT_URI, null, null);
            for (ProductRuleClass rule : rules) {
                mContentResolver.insert(MorpheusContract.ProductRuleEntry.CONTENT_URI, rule.getContentValues());
                if (rule.ruleCustomerGroups != null) {
                    for (int i = 0; i < rule.ruleCustomerGroups.size(); i++) {
                        // A null from getCustomerGroupContentValues skips that group.
                        ContentValues groupValues = rule.getCustomerGroupContentValues(i);
                        if (groupValues != null) {
                            mContentResolver.insert(MorpheusContract.ProductRuleToCustomerGroupEntry.CONTENT_URI, groupValues);
                        }
                    }
                }
                if (rule.ruleConditions != null) {
                    for (ProductRuleConditionClass condition : rule.ruleConditions) {
                        mContentResolver.insert(MorpheusContract.ProductRuleConditionEntry.CONTENT_URI, condition.getContentValues(rule.ruleID));
                    }
                }
            }
        }
    }

    /**
     * With customer IDs, replaces those customers' orders (as UpdateCustomerOrders does); with
     * null, collects the user's changed orders. Downloaded orders expire at the end of today
     * unless a later sync lists them again.
     */
    public void updateOrders(ArrayList<Long> customerIDs, Boolean showProgress) throws IOException, JSONException {
        Date stepStart = new Date();
        Date expires = DateUtility.endOfToday();
        // Progress goes to the notification only when asked for; otherwise the collector gets a
        // null listener.
        OrderCollector orderCollector = new OrderCollector(mContext, showProgress ? progress -> notifyProgress(true, progress) : null);
        orderCollector.loadCustomFields(mUser);

        if (customerIDs != null) {
            for (Long customerID : customerIDs) {
                orderCollector.addOrdersToCollect(CustomerCollector.getCustomerOrderList(customerID, mContext));
            }
        } else {
            orderCollector.getUpdatedOrderList(mUser);
        }

        ArrayList<OrderClass> orders = new ArrayList<>();
        while (orderCollector.hasOrderToCollect()) {
            orders = orderCollector.getOrderBatch(mUser);
        }
        // A customer's stored orders are deleted only after collection finished, so a download
        // that throws leaves them in place.
        if (customerIDs != null) {
            for (Long customerID : customerIDs) {
                mContentResolver.delete(MorpheusContract.OrderEntry.buildOrderForCustomer(customerID), null, null);
            }
        }
        for (OrderClass order : orders) {
            // Each order is stored with the end of today as its expiry, and its items are
            // replaced.
            mContentResolver.insert(MorpheusContract.OrderEntry.buildAllOrder(false), order.getContentValues(expires));
            mContentResolver.delete(MorpheusContract.OrderItemEntry.buildAllItemForOrder(order.getOrderID(), false), null, null);
            if (order.getOrderItems() != null) {
                for (OrderClass.OrderItemClass item : order.getOrderItems()) {
                    mContentResolver.insert(MorpheusContract.OrderItemEntry.buildAllItem(false), item.getContentValues(order.getOrderID()));
                }
            }
            if (order.getOrderVouchers() != null) {
                for (CustomerVoucherClass voucher : order.getOrderVouchers()) {
                    mContentResolver.insert(MorpheusContract.OrderVoucherEntry.CONTENT_URI, voucher.getContentValuesOrder(order.getOrderID()));
                }
            }
        }
        if (showProgress) notifyProgress(false, 0);

        if (customerIDs == null) {
            // Orders the server still lists get today's expiry, and anything past its expiry is
            // deleted: an order last listed yesterday expired at its end and is removed now.
            if (orderCollector.hasAllList()) {
                mContentResolver.update(MorpheusContract.OrderEntry.buildUpdateExpireForOrders(expires, orderCollector.getAllList()), null, null, null);
            }
            mContentResolver.delete(MorpheusContract.OrderEntry.buildExpiredOrders(new Date()), null, null);
            UserClass.updateLastSyncDate(mUser, UserClass.USER_SYNC_ORDERS, stepStart, mContentResolver);
        }
    }

    //
    // LIBRARY
    //

    /**
     * Adds the general library index to the collector (which may already hold customers' prep
     * info), stores it, prunes stale customer links and downloads the files marked for immediate
     * download.
     */
    public void updateLibrary(LibraryCollector libCollector, Boolean showProgress) throws IOException, JSONException {
        Date stepStart = new Date();
        // Gathers the general library into the same collector that may already hold prep info
        // categories and files.
        libCollector.getCategoryIndex(mUser, null, LibraryCategoryClass.ROOT_CATEGORY_LIBRARY);

        if (libCollector.categoryList != null) {
            for (LibraryCategoryClass category : libCollector.categoryList) {
                mContentResolver.insert(MorpheusContract.LibraryCategoryEntry.CONTENT_URI, category.getContentValues());
            }
        }

        if (libCollector.fileList != null) {
            // Stored files are indexed by ID so each incoming file can be compared with its stored
            // copy.
            HashMap<Long, LibraryFileClass> storedFiles = new HashMap<>();
            Cursor cursor = mContentResolver.query(MorpheusContract.LibraryFileEntry.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LibraryFileClass storedFile = new LibraryFileClass(cursor);
                    storedFiles.put(storedFile.fileID, storedFile);
                }
                cursor.close();
            }

            for (LibraryFileClass file : libCollector.fileList) {
                // An unchanged file keeps its downloaded copy; a changed one loses it.
                LibraryFileClass storedFile = storedFiles.get(file.fileID);
                if (storedFile != null) {
                    if (file.fileChecksum.equals(storedFile.fileChecksum)) {
                        file.fileURL = storedFile.fileURL;
                    } else {
                        storedFile.deleteIfExists(mContext);
                    }
                }
                mContentResolver.insert(MorpheusContract.LibraryFileEntry.CONTENT_URI, file.getContentValues());

                for (Long categoryID : file.fileCategories) {
                    mContentResolver.insert(MorpheusContract.LibraryToCategoryEntry.CONTENT_URI,
                            linkValues("library_file_id", file.fileID, "category_id", categoryID));
                }
                for (Long customerID : file.fileCustomerLinks) {
                    // The no-customer marker is stored as a null customer ID.
                    mContentResolver.insert(MorpheusContract.LibraryToCustomerEntry.CONTENT_URI,
                            linkValues("library_file_id", file.fileID, "customer_id", customerID.equals(LibraryFileClass.ASSIGNMENT_NO_CUSTOMER) ? null : customerID));
                }
            }
        }

        // compareList is keyed by customer, the no-customer marker standing for the general
        // library; for each, links to files outside the collected list are removed.
        for (int i = 0; i < libCollector.compareList.size(); i++) {
            Long customerID = libCollector.compareList.keyAt(i);
            mContentResolver.delete(MorpheusContract.LibraryToCustomerEntry.buildLibraryToCustomerNotIn(
                    customerID.equals(LibraryFileClass.ASSIGNMENT_NO_CUSTOMER) ? null : customerID,
                    libCollector.getNotInForCustomer(customerID)), null, null);
        }

        Cursor cursor = mContentResolver.query(MorpheusContract.LibraryFileEntry.buildLibraryFilesForDownload(), null, null, null, null);
        if (cursor != null) {
            int downloaded = 0;
            while (cursor.moveToNext()) {
                LibraryFileClass file = new LibraryFileClass(cursor);
                // Each file gets a fresh, unused path before its download; the stored URL changes
                // only when the download returns one.
                file.fileURL = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_LIBRARY, file.fileExtension, mContext, false);
                String fileURL = LibraryCollector.downloadLibraryFile(file, mContext);
                if (fileURL != null) {
                    ContentValues values = new ContentValues();
                    values.put(MorpheusContract.LibraryFileEntry.COLUMN_LIBRARY_FILE_URL, fileURL);
                    mContentResolver.update(MorpheusContract.LibraryFileEntry.buildLibraryFileUri(file.fileID), values, null, null);
                }
                // Percent uses the cursor's row count: file 3 of 12 reports 25.
                if (showProgress) notifyProgress(true, ++downloaded * 100 / cursor.getCount());
            }
            cursor.close();
        }
        if (showProgress) notifyProgress(false, 0);

        UserClass.updateLastSyncDate(mUser, UserClass.USER_SYNC_LIBRARY, stepStart, mContentResolver);
    }

    //
    // ASSETS
    //

    /**
     * full also refreshes the asset types, transfer users and recall statuses and the assets at
     * the given customers; the user's own changed assets are always collected.
     */
    public void updateAssets(boolean full, ArrayList<Long> customerIDs) throws IOException, JSONException {
        Date stepStart = new Date();
        AssetAPIController assetController = new AssetAPIController(mContext);

        if (full) {
            assetController.loadTypeCustomFields(mUser);
            ArrayList<AssetTypeClass> assetTypes = assetController.getAssetTypes(mUser);
            if (assetTypes != null) {
                mContentResolver.delete(MorpheusContract.AssetTypeEntry.buildToDeleteUri(), null, null);
                for (AssetTypeClass assetType : assetTypes) {
                    Cursor cursor = mContentResolver.query(MorpheusContract.AssetTypeEntry.buildAssetTypeUri(assetType.assetTypeID), null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            AssetTypeClass storedType = new AssetTypeClass(cursor);
                            // An unchanged server image URL keeps the local image path, so that
                            // image is not downloaded again.
                            if (assetType.assetTypeImageServerURL != null && assetType.assetTypeImageServerURL.equals(storedType.assetTypeImageServerURL)) {
                                assetType.assetTypeImageURL = storedType.assetTypeImageURL;
                            }
                        }
                        cursor.close();
                    }
                    mContentResolver.insert(MorpheusContract.AssetTypeEntry.CONTENT_URI, assetType.getContentValues());

                    // Category links of each type are replaced.
                    mContentResolver.delete(MorpheusContract.AssetTypeToCategoryEntry.buildAssetTypeToCategoryForTypeIdUri(assetType.assetTypeID), null, null);
                    if (assetType.assetCategories != null) {
                        for (AssetCategoryClass category : assetType.assetCategories) {
                            mContentResolver.insert(MorpheusContract.AssetCategoryEntry.CONTENT_URI, category.getContentValues());
                            mContentResolver.insert(MorpheusContract.AssetTypeToCategoryEntry.CONTENT_URI, category.getTypeLinkContentValues(assetType.assetTypeID));
                        }
                    }
                }
            }

            ArrayList<AssetTransferUserClass> transferUsers = assetController.getAssetTransferUsers(mUser);
            if (transferUsers != null) {
                ContentValues values = new ContentValues();
                // Every transfer user is first marked as not a target, unused ones are deleted,
                // and those downloaded are written again with their own values.
                values.put("can_transfer_to", false);
                mContentResolver.update(MorpheusContract.AssetTransferUserEntry.CONTENT_URI, values, null, null);
                mContentResolver.delete(MorpheusContract.AssetTransferUserEntry.buildTransferUserUnused(), null, null);
                for (AssetTransferUserClass transferUser : transferUsers) {
                    mContentResolver.insert(MorpheusContract.AssetTransferUserEntry.CONTENT_URI, transferUser.getContentValues());
                }
            }

            ArrayList<String> recallStatuses = assetController.getAssetRecallStatuses(mUser);
            if (recallStatuses != null) {
                // Recall statuses are replaced wholesale.
                mContentResolver.delete(MorpheusContract.AssetRecallStatusEntry.CONTENT_URI, null, null);
                for (String recallStatus : recallStatuses) {
                    ContentValues values = new ContentValues();
                    values.put("recall_status", recallStatus);
                    mContentResolver.insert(MorpheusContract.AssetRecallStatusEntry.CONTENT_URI, values);
                }
            }
        }

        assetController.loadInstanceCustomFields(mUser);
        List<Long> userAssets = assetController.getUserAssetUpdates(mUser);
        // An empty update list leaves every stored user asset in place.
        if (userAssets.size() > 0) {
            deleteAssets(MorpheusContract.AssetInstanceEntry.buildUserAssetNotIn(mUser.userID, StringUtility.getNotInListForIDList(userAssets)));
        }
        if (customerIDs != null) {
            for (Long customerID : customerIDs) {
                // Each customer's current assets prune that customer's stored ones the same way.
                List<Long> customerAssets = assetController.getCustomerAssetUpdates(mUser, customerID, null);
                if (customerAssets.size() > 0) {
                    deleteAssets(MorpheusContract.AssetInstanceEntry.buildCustomerAssetNotIn(customerID, StringUtility.getNotInListForIDList(customerAssets)));
                }
            }
        }

        // Stops when a batch brings back nothing.
        while (assetController.hasDownloadAssets()) {
            ArrayList<AssetInstanceClass> batch = assetController.getAssetBatch(mUser);
            // An empty or null batch ends the loop.
            if (batch == null || batch.size() == 0) break;
            AssetInstanceClass.saveAssetList(batch, mUser, mContentResolver);
            // Marking the batch collected lets hasDownloadAssets move on to the rest.
            assetController.markAssetListCollected(batch);
        }

        if (full) {
            Cursor cursor = mContentResolver.query(MorpheusContract.AssetTypeEntry.buildAssetTypeWithImagesToDownload(), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AssetTypeClass assetType = new AssetTypeClass(cursor);
                    try {
                        // Type images only refresh on a full run; a failed image is logged without
                        // failing the step.
                        if (assetController.downloadAssetTypeImage(assetType, mUser, mContext)) {
                            ContentValues values = new ContentValues();
                            values.put("asset_type_image_url", assetType.assetTypeImageURL);
                            mContentResolver.update(MorpheusContract.AssetTypeEntry.buildAssetTypeUri(assetType.assetTypeID), values, null, null);
                        }
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Asset type image download failed", e);
                    }
                }
                cursor.close();
            }
        }
        // Instance images are fetched on every run, periodic or full.
        updateAssetInstanceImages();

        UserClass.updateLastSyncDate(mUser, UserClass.USER_SYNC_USER_ASSETS, stepStart, mContentResolver);
        sendLocalBroadcast(new Intent("broadcast_assets_changed"));
    }

    private void deleteAssets(Uri assetQueryUri) {
        Cursor cursor = mContentResolver.query(assetQueryUri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AssetInstanceClass asset = new AssetInstanceClass(cursor);
                // The asset's local image file is deleted along with its row.
                File image = asset.getAssetImage(mContext);
                if (image != null) image.delete();
                mContentResolver.delete(MorpheusContract.AssetInstanceEntry.buildAssetUri(asset.assetID), null, null);
            }
            cursor.close();
        }
    }

    /**
     * Downloads the image of every stored asset instance that has a server image but no local
     * copy yet.
     */
    public void updateAssetInstanceImages() {
        AssetAPIController assetController = new AssetAPIController(mContext);
        Cursor cursor = mContentResolver.query(MorpheusContract.AssetInstanceEntry.buildAssetInstanceWithImageToDownload(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AssetInstanceClass asset = new AssetInstanceClass(cursor);
                try {
                    // Only a successful download updates the stored path; IOException is logged
                    // per asset so the loop goes on.
                    if (assetController.downloadAssetImage(asset, mUser, mContext)) {
                        ContentValues values = new ContentValues();
                        values.put("asset_image", asset.assetImageURL);
                        mContentResolver.update(MorpheusContract.AssetInstanceEntry.buildAssetUri(asset.assetID), values, null, null);
                    }
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Asset image download failed", e);
                }
            }
            cursor.close();
        }
    }

    //
    // MERCHANDISERS
    //

    private void updateMerchandisers() throws IOException, JSONException {
        Date stepStart = new Date();

        ArrayList<MerchandiserTaskTypeClass> taskTypes = MerchandiserCollector.getMerchandiserTaskTypes(mUser, mContext);
        if (taskTypes != null) {
            ArrayList<Long> typeIDs = new ArrayList<>();
            for (MerchandiserTaskTypeClass taskType : taskTypes) {
                mContentResolver.insert(MorpheusContract.MerchandiserTaskTypeEntry.CONTENT_URI, taskType.getContentValues());
                typeIDs.add(taskType.typeID);
            }
            // Task types not in the download are removed.
            mContentResolver.delete(MorpheusContract.MerchandiserTaskTypeEntry.buildTypeNotIn(StringUtility.getNotInListForIDList(typeIDs)), null, null);
        }

        // first lists the tasks to fetch in full, second the tasks that should stay stored.
        Pair<ArrayList<Long>, ArrayList<Long>> taskUpdates = MerchandiserCollector.getMerchandiserTaskWorkflows(mUser, mContext);
        for (Long taskID : taskUpdates.first) {
            MerchandiserTaskClass task = MerchandiserCollector.getMerchandiserTaskWorkflow(mUser, taskID, mContext);
            if (task == null) continue;

            // Images whose hash is unchanged are not downloaded again.
            Cursor cursor = mContentResolver.query(MorpheusContract.MerchandiserTaskEntry.buildTaskUri(task.taskID), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    MerchandiserTaskClass storedTask = new MerchandiserTaskClass(cursor);
                    if (task.imageHash != null && task.imageHash.equals(storedTask.imageHash)) task.taskImage = storedTask.taskImage;
                }
                cursor.close();
            }
            mContentResolver.insert(MorpheusContract.MerchandiserTaskEntry.CONTENT_URI, task.getContentValues());

            if (task.taskWorkflows != null) {
                for (MerchandiserTaskWorkflowClass workflow : task.taskWorkflows) {
                    cursor = mContentResolver.query(MorpheusContract.MerchandiserTaskWorkflowEntry.buildWorkflowForTaskUserUri(task.taskID, workflow.userID), null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            MerchandiserTaskWorkflowClass storedWorkflow = new MerchandiserTaskWorkflowClass(cursor);
                            if (workflow.taskUserImageHash != null && workflow.taskUserImageHash.equals(storedWorkflow.taskUserImageHash)) workflow.taskUserImage = storedWorkflow.taskUserImage;
                        }
                        cursor.close();
                    }
                    mContentResolver.insert(MorpheusContract.MerchandiserTaskWorkflowEntry.CONTENT_URI, workflow.getContentValues(task.taskID));
                }
            }
        }
        // Pruning runs only when the server lists at least one task.
        if (taskUpdates.second.size() > 0) {
            // The dropped tasks' workflow rows go first, as archiving does: foreign keys may be on.
            Cursor dropped = mContentResolver.query(MorpheusContract.MerchandiserTaskEntry.CONTENT_URI, new String[]{"_id"}, null, null, null);
            if (dropped != null) {
                while (dropped.moveToNext()) {
                    long taskID = dropped.getLong(0);
                    if (!taskUpdates.second.contains(taskID)) {
                        mContentResolver.delete(MorpheusContract.MerchandiserTaskWorkflowEntry.buildWorkflowForTaskUri(taskID), null, null);
                    }
                }
                dropped.close();
            }
            // Tasks missing from the list are removed after their workflow rows.
            mContentResolver.delete(MorpheusContract.MerchandiserTaskEntry.buildTaskNotInUri(StringUtility.getNotInListForIDList(taskUpdates.second)), null, null);
        }
        // Workflows whose task is gone are removed on every run.
        mContentResolver.delete(MorpheusContract.MerchandiserTaskWorkflowEntry.buildTaskWorkflowUnlinked(), null, null);

        Cursor cursor = mContentResolver.query(MorpheusContract.MerchandiserTaskEntry.buildPhotoForDownloadUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MerchandiserTaskClass task = new MerchandiserTaskClass(cursor);
                // Only a successful download updates the stored path.
                if (MerchandiserCollector.downloadTaskImage(task, mUser, mContext)) {
                    ContentValues values = new ContentValues();
                    values.put("task_image", task.taskImage);
                    mContentResolver.update(MorpheusContract.MerchandiserTaskEntry.buildTaskUri(task.taskID), values, null, null);
                }
            }
            cursor.close();
        }
        cursor = mContentResolver.query(MorpheusContract.MerchandiserTaskWorkflowEntry.buildPhotoForDownloadUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MerchandiserTaskWorkflowClass workflow = new MerchandiserTaskWorkflowClass(cursor);
                if (MerchandiserCollector.downloadTaskWorkflowImage(workflow, mUser, mContext)) {
                    ContentValues values = new ContentValues();
                    values.put(MorpheusContract.MerchandiserTaskWorkflowEntry.COLUMN_USER_IMAGE, workflow.taskUserImage);
                    mContentResolver.update(MorpheusContract.MerchandiserTaskWorkflowEntry.buildWorkflowUri(workflow.workflowID), values, null, null);
                }
            }
            cursor.close();
        }
        // The merchandiser date is stamped before shifts run, so a shift failure does not hold it
        // back.
        UserClass.updateLastSyncDate(mUser, UserClass.USER_SYNC_MERCHANDISER_TASKS, stepStart, mContentResolver);
        sendLocalBroadcast(new Intent("merchandiser_tasks_changed"));

        // Shifts run last; a null result leaves the stored shifts untouched.
        ArrayList<MerchandiserShiftClass> shifts = MerchandiserCollector.getMerchandiserShiftExceptions(mUser, mContext);
        if (shifts != null) {
            for (MerchandiserShiftClass shift : shifts) {
                // The provider keeps a shift it already has (with its viewed flag and resolution)
                // and reports that as a failed insert.
                try {
                    // A new shift is stored; one already stored stays as it was.
                    mContentResolver.insert(MorpheusContract.MerchandiserShiftEntry.CONTENT_URI, shift.getContentValues());
                } catch (SQLException e) {
                    Log.v(LOG_TAG, "Shift " + shift.shiftID + " already stored");
                }
                for (MerchandiserShiftClass.ShiftExceptionClass shiftException : shift.shiftExceptions) {
                    mContentResolver.insert(MorpheusContract.MerchandiserShiftExceptionEntry.CONTENT_URI, shiftException.getContentValues(shift.shiftID));
                }
                // Exceptions the server no longer lists for the shift are removed.
                mContentResolver.delete(MorpheusContract.MerchandiserShiftExceptionEntry.buildExceptionForShiftNotInUri(shift.shiftID, shift.getExceptionNotInList()), null, null);
            }
            // Shifts missing from the download are removed.
            mContentResolver.delete(MorpheusContract.MerchandiserShiftEntry.buildShiftNotInUri(MerchandiserShiftClass.getNotInIDList(shifts)), null, null);
            sendLocalBroadcast(new Intent("broadcast_inbox_changed"));
        }
    }

    //
    // UPLOADS
    //

    /**
     * Sends new customers, then the edits, deletions and additions made to existing customers,
     * downloads every customer that was sent in full and announces the ID changes.
     */
    private void uploadCustomers() throws IOException, JSONException {
        // IDs downloaded back afterwards: server IDs for new customers, own IDs for edited ones.
        ArrayList<Long> sentCustomers = new ArrayList<>();
        ArrayList<ParcelLongPair> customerChanges = new ArrayList<>();
        ArrayList<ParcelLongPair> contactChanges = new ArrayList<>();
        ArrayList<ParcelLongPair> locationChanges = new ArrayList<>();

        // First pass: customers created on the device.
        for (CustomerClass submitted : loadCustomers(MorpheusContract.CustomerEntry.buildCustomerForSubmit(true))) {
            // Read again by ID, the query that marks the row as new and carries its hash.
            ArrayList<CustomerClass> newCustomer = loadCustomers(MorpheusContract.CustomerEntry.buildNewCustomerUri(submitted.customerID));
            if (newCustomer.size() == 0) continue;
            CustomerClass customer = newCustomer.get(0);

            Pair<Boolean, Long> result = CustomerCollector.sendCustomer(customer, mUser, mContext);
            // Without a server ID the customer stays in the outbox for the next upload and the run
            // is marked failed.
            if (!result.first || result.second == null) {
                mSuccess = false;
                continue;
            }
            // The new customer's contacts and locations are sent under its server ID; if any fails
            // the local customer is kept for another try.
            if (!sendContactsAndLocations(customer.customerID, true, result.second, contactChanges, locationChanges)) {
                mSuccess = false;
                continue;
            }
            // The local row is removed only after everything for it was sent; the pair maps the
            // server ID to the replaced local ID.
            mContentResolver.delete(MorpheusContract.CustomerEntry.buildNewCustomerUri(customer.customerID), null, null);
            customerChanges.add(new ParcelLongPair(result.second, customer.customerID));
            sentCustomers.add(result.second);
        }

        ArrayList<CustomerClass> editedCustomers = loadCustomers(MorpheusContract.CustomerEntry.buildCustomerForSubmit(false));
        for (CustomerClass customer : editedCustomers) {
            boolean sent = true;
            // Only flagged edits are sent; Boolean.TRUE.equals treats a null flag as not edited.
            if (Boolean.TRUE.equals(customer.customerEdited)) {
                sent = CustomerCollector.sendCustomer(customer, mUser, mContext).first;
            }

            Cursor cursor = mContentResolver.query(MorpheusContract.CustomerContactEntry.buildCustomerContactForCustomerUri(customer.customerID), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CustomerContactClass contact = new CustomerContactClass(cursor);
                    if (Boolean.TRUE.equals(contact.contactEdited)) {
                        // &= keeps every contact send running after a failure while remembering
                        // it.
                        sent &= CustomerContactCollector.sendContact(customer.customerID, contact, mUser, mContext).first;
                    }
                }
                cursor.close();
            }
            cursor = mContentResolver.query(MorpheusContract.CustomerContactEntry.buildCustomerContactDeletedForCustomerUri(customer.customerID), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CustomerContactClass contact = new CustomerContactClass(cursor);
                    // A deleted contact's local row goes once the server confirms the delete;
                    // otherwise it stays for another try.
                    if (CustomerContactCollector.deleteContact(contact.contactID, mUser, mContext)) {
                        mContentResolver.delete(MorpheusContract.CustomerContactEntry.buildCustomerContactUri(contact.contactID), null, null);
                    } else {
                        sent = false;
                    }
                }
                cursor.close();
            }

            cursor = mContentResolver.query(MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri(customer.customerID), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CustomerLocationClass location = new CustomerLocationClass(cursor);
                    if (Boolean.TRUE.equals(location.locationEdited)) {
                        sent &= CustomerLocationCollector.sendLocation(customer.customerID, location, mUser, mContext).first;
                    }
                }
                cursor.close();
            }
            cursor = mContentResolver.query(MorpheusContract.CustomerLocationEntry.buildLocationDeletedForCustomerUri(customer.customerID), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CustomerLocationClass location = new CustomerLocationClass(cursor);
                    if (CustomerLocationCollector.deleteLocation(location.locationID, mUser, mContext)) {
                        mContentResolver.delete(MorpheusContract.CustomerLocationEntry.buildCustomerLocationUri(location.locationID), null, null);
                    } else {
                        sent = false;
                    }
                }
                cursor.close();
            }

            // Contacts and locations added to an existing customer are sent under its own ID.
            sent &= sendContactsAndLocations(customer.customerID, false, customer.customerID, contactChanges, locationChanges);

            // A customer is downloaded again only when nothing of it is left to send, so a
            // failed edit is not overwritten.
            if (sent) {
                customerChanges.add(new ParcelLongPair(customer.customerID, null));
                sentCustomers.add(customer.customerID);
            } else {
                mSuccess = false;
            }
        }

        if (sentCustomers.size() > 0) {
            // Sent customers are downloaded back without progress or library, so the device holds
            // the server's version.
            updateCustomers(sentCustomers, false, null);
            // Broadcasts the ID changes from both passes, including local IDs replaced by server
            // ones.
            broadcastCustomerChanges(customerChanges, contactChanges, locationChanges);
        }
    }

    private ArrayList<CustomerClass> loadCustomers(Uri customerUri) {
        ArrayList<CustomerClass> customers = new ArrayList<>();
        Cursor cursor = mContentResolver.query(customerUri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                customers.add(new CustomerClass(cursor));
            }
            cursor.close();
        }
        return customers;
    }

    /**
     * Sends the contacts and locations added locally to a customer (a new customer's own ones when
     * customerNew is true) under the server's customer ID, removing each local row that was sent.
     * Returns false if any failed.
     */
    private boolean sendContactsAndLocations(Long localCustomerID, boolean customerNew, Long serverCustomerID, ArrayList<ParcelLongPair> contactChanges, ArrayList<ParcelLongPair> locationChanges) throws IOException, JSONException {
        boolean sent = true;

        Cursor cursor = mContentResolver.query(MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(localCustomerID, customerNew), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomerContactClass contact = new CustomerContactClass(cursor);
                // Success is judged by a returned server ID.
                Long newID = CustomerContactCollector.sendContact(serverCustomerID, contact, mUser, mContext).second;
                if (newID != null) {
                    mContentResolver.delete(MorpheusContract.CustomerContactEntry.buildCustomerNewContactUri(contact.contactID), null, null);
                    // The pair records the server ID and the local ID it replaces, for the
                    // customer broadcast.
                    contactChanges.add(new ParcelLongPair(newID, contact.contactID));
                } else {
                    sent = false;
                }
            }
            cursor.close();
        }

        cursor = mContentResolver.query(MorpheusContract.CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(localCustomerID, customerNew), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomerLocationClass location = new CustomerLocationClass(cursor);
                Long newID = CustomerLocationCollector.sendLocation(serverCustomerID, location, mUser, mContext).second;
                if (newID != null) {
                    mContentResolver.delete(MorpheusContract.CustomerLocationEntry.buildNewCustomerLocationUri(location.locationID), null, null);
                    locationChanges.add(new ParcelLongPair(newID, location.locationID));
                } else {
                    sent = false;
                }
            }
            cursor.close();
        }

        return sent;
    }

    private void uploadComments() throws IOException, JSONException {
        Cursor cursor = mContentResolver.query(MorpheusContract.CustomerCommentEntry.buildCustomerCommentsNewUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomerCommentClass comment = new CustomerCommentClass(cursor);
                if (CustomerCommentSender.sendComment(comment, mUser, mContext)) {
                    // Sent comments leave the outbox; unsent ones stay for the next upload.
                    mContentResolver.delete(MorpheusContract.CustomerCommentEntry.buildCustomerCommentUri(comment.commentID), null, null);
                } else {
                    mSuccess = false;
                }
            }
            cursor.close();
        }
    }

    private void uploadOrders() throws IOException, JSONException {
        // Free stock orders use the user's free stock audit, and licence 9 decides whether
        // vouchers are included.
        ArrayList<OrderClass> orders = OrderLoader.Companion.getOrdersForSubmission(mContext, mUser.userSettings.freeStockAuditID, mUser.checkLicenseForKey(9));
        if (orders == null) return;

        for (OrderClass order : orders) {
            Long serverOrderID = OrderCollector.sendOrder(order, mUser, mContext);
            if (serverOrderID == null) {
                mSuccess = false;
                continue;
            }
            // A free stock order's answers are sent under its server ID; a failure marks the run,
            // but the order still leaves the outbox below.
            if (order.getOrderFreeStock() && order.getOrderFreeStockAudit() != null
                    && !AuditCollector.sendFreeStockAnswers(order, serverOrderID, mUser, mContext)) {
                mSuccess = false;
            }

            // The order is sent, so it leaves the outbox with its answers and signature.
            File signatureFile = order.getSignatureFile(mContext);
            // The signature file is removed from storage with the order.
            if (signatureFile != null) signatureFile.delete();
            mContentResolver.delete(MorpheusContract.FreeStockAnswerEntry.buildAnswersForNewOrder(order.getOrderID()), null, null);
            mContentResolver.delete(MorpheusContract.OrderEntry.buildAllOrderWithID(order.getOrderID(), true), null, null);
        }
    }

    private void uploadAudits() throws IOException, JSONException {
        ArrayList<DailyCallTaskInstanceClass> instances = AuditLoader.Companion.getAuditsForSubmission(mContext);
        if (instances == null) return;

        for (DailyCallTaskInstanceClass instance : instances) {
            if (AuditCollector.sendAnswers(instance, mUser, mContext)) {
                // A sent instance is stamped with the submit time rather than deleted, so its
                // answers stay on the device.
                mContentResolver.update(MorpheusContract.DailyCallTaskInstanceEntry.buildTaskInstanceSubmittedUri(instance.instanceId, new Date()), null, null, null);
            } else {
                mSuccess = false;
            }
        }
    }

    private void uploadCalls() throws IOException, JSONException {
        ArrayList<DailyCallClass> calls = new ArrayList<>();
        Cursor cursor = mContentResolver.query(MorpheusContract.DailyCallEntry.buildUnsubmittedCallsUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                calls.add(new DailyCallClass(cursor));
            }
            cursor.close();
        }
        if (calls.size() == 0) return;

        for (DailyCallClass call : calls) {
            Cursor signatureCursor = mContentResolver.query(MorpheusContract.TaskInstanceSignatureEntry.buildTaskSignaturesForDailyCallUri(call.callID), null, null, null, null);
            if (signatureCursor != null) {
                while (signatureCursor.moveToNext()) {
                    // Signatures of each call's task instances are attached before sending, one
                    // list per call.
                    if (call.callSignatures == null) call.callSignatures = new ArrayList<>();
                    call.callSignatures.add(new SignatureTypeClass(signatureCursor.getLong(signatureCursor.getColumnIndexOrThrow("signature_type_id")), signatureCursor));
                }
                signatureCursor.close();
            }
        }

        // All calls go in a single request, so they are marked submitted together or not at all.
        if (DailyCallsCollector.sendCustomerVisits(calls, mUser, mContext)) {
            Date submitted = new Date();
            for (DailyCallClass call : calls) {
                // One timestamp is shared by the whole batch.
                mContentResolver.update(MorpheusContract.DailyCallEntry.buildSubmitCallUri(call.callID, submitted), null, null, null);
            }
        } else {
            mSuccess = false;
        }
    }

    private void uploadUserLocations() throws IOException, JSONException {
        ArrayList<UserLocationClass> locations = new ArrayList<>();
        Cursor cursor = mContentResolver.query(MorpheusContract.UserLocationEntry.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                locations.add(new UserLocationClass(cursor));
            }
            cursor.close();
        }
        if (locations.size() == 0) return;

        for (UserLocationClass location : locations) {
            // Each location carries its exceptions in the same request.
            Cursor exceptionCursor = mContentResolver.query(MorpheusContract.UserLocationExceptionEntry.buildExceptionsForLocation(location.getLocationID()), null, null, null, null);
            if (exceptionCursor != null) {
                while (exceptionCursor.moveToNext()) {
                    if (location.getEventExceptions() == null) location.setEventExceptions(new ArrayList<>());
                    location.getEventExceptions().add(new UserLocationClass.LocationExceptionClass(exceptionCursor));
                }
                exceptionCursor.close();
            }
        }

        // One request sends every stored location; on success all are deleted.
        if (UserLocationSender.sendLocations(mUser, locations, mContext)) {
            for (UserLocationClass location : locations) {
                mContentResolver.delete(MorpheusContract.UserLocationEntry.buildUserLocationUri(location.getLocationID()), null, null);
            }
            // Exceptions whose location is gone are cleared after the locations.
            mContentResolver.delete(MorpheusContract.UserLocationExceptionEntry.buildExceptionsUnlinked(), null, null);
        } else {
            mSuccess = false;
        }
    }

    private void uploadMerchandisers() throws IOException, JSONException {
        boolean tasksChanged = false;
        Cursor cursor = mContentResolver.query(MorpheusContract.MerchandiserTaskEntry.CONTENT_URI_NEW, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MerchandiserTaskClass task = new MerchandiserTaskClass(cursor);
                if (MerchandiserCollector.sendNewMerchandiserTask(mUser, task, mContext)) {
                    mContentResolver.delete(MorpheusContract.MerchandiserTaskEntry.buildNewTaskUri(task.taskID), null, null);
                    tasksChanged = true;
                } else {
                    mSuccess = false;
                }
            }
            cursor.close();
        }

        cursor = mContentResolver.query(MorpheusContract.MerchandiserTaskEntry.buildTaskForArchiveUpload(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MerchandiserTaskClass task = new MerchandiserTaskClass(cursor);
                if (MerchandiserCollector.archiveMerchandiserTask(mUser, task, mContext)) {
                    // Workflows are deleted before their task.
                    mContentResolver.delete(MorpheusContract.MerchandiserTaskWorkflowEntry.buildWorkflowForTaskUri(task.taskID), null, null);
                    mContentResolver.delete(MorpheusContract.MerchandiserTaskEntry.buildTaskUri(task.taskID), null, null);
                    tasksChanged = true;
                } else {
                    mSuccess = false;
                }
            }
            cursor.close();
        }
        if (tasksChanged) sendLocalBroadcast(new Intent("merchandiser_tasks_changed"));

        boolean shiftsChanged = false;
        cursor = mContentResolver.query(MorpheusContract.MerchandiserShiftEntry.buildShiftsForSubmitUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MerchandiserShiftClass shift = new MerchandiserShiftClass(cursor);
                if (MerchandiserCollector.sendMerchandiserShiftExceptionResolution(mUser, shift, mContext)) {
                    ContentValues values = new ContentValues();
                    // Shifts are flagged, not deleted, once their resolution is sent.
                    values.put("resolution_submitted", 1);
                    mContentResolver.update(MorpheusContract.MerchandiserShiftEntry.CONTENT_URI, values, "_id = ?", new String[]{Long.toString(shift.shiftID)});
                    shiftsChanged = true;
                } else {
                    mSuccess = false;
                }
            }
            cursor.close();
        }
        if (shiftsChanged) sendLocalBroadcast(new Intent("broadcast_inbox_changed"));
    }

    /**
     * Sends the asset transactions stored while offline, the way AssetTransactionActivity sends
     * them online; a sent transaction leaves the outbox with its images.
     */
    private void uploadAssetTransactions() throws IOException, JSONException {
        ArrayList<AssetTransactionClass> transactions = new ArrayList<>();
        Cursor cursor = mContentResolver.query(MorpheusContract.AssetTransactionEntry.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                transactions.add(new AssetTransactionClass(cursor));
            }
            cursor.close();
        }
        if (transactions.size() == 0) return;

        // Asset types and custom fields are loaded once and shared by every transaction request.
        HashMap<Long, AssetTypeClass> assetTypes = new HashMap<>();
        cursor = mContentResolver.query(MorpheusContract.AssetTypeEntry.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AssetTypeClass assetType = new AssetTypeClass(cursor);
                assetTypes.put(assetType.assetTypeID, assetType);
            }
            cursor.close();
        }
        ArrayList<CustomFieldClass> assetCustomFields = CustomFieldCollector.getCustomFields(mUser, "asset", mContext);
        AssetAPIController.AssetTransactionController controller = new AssetAPIController.AssetTransactionController(mContext);

        for (AssetTransactionClass transaction : transactions) {
            AssetAPIController.AssetTransactionController.AssetTransactionResult result;
            // Each transaction type maps to its request; an unknown type gets no request and
            // counts as failed.
            switch (transaction.transactionType) {
                case TRANSACTION_PLACE:
                case TRANSACTION_UPDATE:
                case TRANSACTION_CANT_PLACE:
                case TRANSACTION_RECALL:
                    result = controller.requestAssetPlacement(transaction, assetTypes, assetCustomFields, mUser);
                    break;
                case TRANSACTION_TRANSFER:
                case TRANSACTION_REASSIGN:
                    result = controller.requestAssetTransfer(transaction, assetTypes, assetCustomFields, mUser);
                    break;
                case TRANSACTION_DECLINE_INCOMING:
                    result = controller.requestPendingConfirmationTransfer(transaction, assetTypes, assetCustomFields, mUser);
                    break;
                case TRANSACTION_DISCOVER:
                    result = controller.requestAssetDiscovery(transaction, assetTypes, assetCustomFields, mUser);
                    break;
                default:
                    result = null;
                    break;
            }

            if (result != null && result.success) {
                // The assets the server changed are refreshed, then the transaction and its images
                // leave the outbox.
                AssetAPIController.getUpdatedAssets(result.updatedAssets, mUser, mContext);
                transaction.deleteImages(mContext);
                mContentResolver.delete(MorpheusContract.AssetTransactionEntry.buildTransactionUri(transaction.transactionID), null, null);
            } else {
                // A failed transaction stays for the next upload and is stored as an application
                // error with the server's message.
                mSuccess = false;
                ApplicationErrorClass.writeApplicationError(SYNC_STEP_ERROR, new Date(), "MorpheusSync - Upload Assets",
                        "Transaction " + transaction.transactionID + " not sent: " + (result != null ? result.errorString : "Unknown Error"), mContext);
            }
        }

        // Images of refreshed assets are fetched before the change broadcast.
        updateAssetInstanceImages();
        sendLocalBroadcast(new Intent("broadcast_assets_changed"));
    }

    private void uploadUser() throws IOException, JSONException {
        Cursor cursor = mContentResolver.query(MorpheusContract.UserEntry.buildEditUsersUri(), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserClass user = new UserClass(cursor);
                if (MorpheusUserCollector.sendUser(user, mContext)) {
                    ContentValues values = new ContentValues();
                    // Clearing user_edited takes the user out of the edit query.
                    values.put("user_edited", false);
                    mContentResolver.update(MorpheusContract.UserEntry.buildUserUri(user.userID), values, null, null);
                } else {
                    mSuccess = false;
                }
            }
            cursor.close();
        }
    }
}
