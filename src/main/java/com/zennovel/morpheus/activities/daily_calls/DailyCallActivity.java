/*
 * Hosts one daily call for one customer: it reads the call and customer IDs from the launching
 * intent, shows the call home fragment in the shared container, and loads the current user on a
 * background thread. When a task instance is picked, callActivitySelected routes on the task's
 * behaviour, either swapping a fragment into the same container with a back stack entry or
 * starting another activity with the customer and task instance IDs as extras. The sales order
 * route depends on the user loaded in the background and on two licence keys. The two
 * showAuditReport overloads swap the current audit screen for the report.
 */
package com.zennovel.morpheus.activities.daily_calls;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.assets.AssetsActivity;
import com.zennovel.morpheus.activities.customers.CustomerDetailsActivity;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.activities.library.LibraryActivity;
import com.zennovel.morpheus.activities.merchandisers.MerchandisersActivity;
import com.zennovel.morpheus.activities.sales_orders.OrdersActivity;
import com.zennovel.morpheus.activities.sales_orders.ProductsActivity;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.ActivityDailyCallsBinding;
import com.zennovel.morpheus.fragments.customer.CustomerCommentsFragment;
import com.zennovel.morpheus.fragments.daily_calls.CallAuditListFragment;
import com.zennovel.morpheus.fragments.daily_calls.CallAuditReportFragment;
import com.zennovel.morpheus.fragments.daily_calls.CallHomeFragment;
import com.zennovel.morpheus.utility.LogUtility;

import java.util.ArrayList;
import java.util.Date;

public class DailyCallActivity extends AllDeviceActivity {

    /**
     * Intent extra keys that callers must set before starting this activity; the daily call ID is
     * the one onCreate checks with hasExtra.
     */
    public static final String EXTRA_CUSTOMER_ID = "daily_call_activity.customer_id";
    public static final String EXTRA_DAILY_CALL_ID = "daily_call_activity.daily_call_id";

    private static final String LOG_TAG = DailyCallActivity.class.getSimpleName();
    /**
     * Set once from the intent in onCreate and never null after it returns; passed to the call
     * home fragment.
     */
    private Long mCallID = null;

    /**
     * Set once from the intent; every task route passes it on to fragments or activities as the
     * customer ID.
     */
    private Long mCustomerID = null;

    /**
     * Written by the background thread started in onCreate and read only by the sales order route,
     * where a null value makes that route do nothing.
     */
    private UserClass mCurrentUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityDailyCallsBinding binding = ActivityDailyCallsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent().getExtras() != null) {
            // hasExtra keeps the call ID null when the key is absent, so the check below can
            // reject the launch.
            mCallID = getIntent().hasExtra(EXTRA_DAILY_CALL_ID) ? getIntent().getExtras().getLong(EXTRA_DAILY_CALL_ID) : null;
            // Bundle.getLong returns 0 for a missing key, so this is null only when the intent has
            // no extras at all.
            mCustomerID = getIntent().getExtras().getLong(EXTRA_CUSTOMER_ID);
        }

        // Either ID still null here means the intent carried no extras or no call ID.
        if (mCallID == null || mCustomerID == null) {
            // We need this to show anything.
            throw new RuntimeException("Call Activity Started Without Customer or Call");
        }

        Log.v(LOG_TAG, "Call Home For Call " + mCallID);

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getTitle());
        }

        // On a fresh start the call home fragment is added by hand; after recreation the fragment
        // manager restores the saved fragments, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            CallHomeFragment callHomeFragment = CallHomeFragment.newInstance(mCallID, mCustomerID);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, callHomeFragment, "call_home_fragment");
            fragmentTransaction.commit();
        } else {
            // The audit screens hold their task instance only in memory, so the restored call home
            // is shown again.
            getSupportFragmentManager().popBackStack();
        }

        // The query runs off the main thread. If the user picks a sales order task before it
        // finishes, mCurrentUser is still null and that route ends without opening anything.
        new Thread() {
        // load the current user in the background while the call home fragment loads
        @Override
        public void run() {
            // No stored user ID leaves mCurrentUser null.
            Long userID = PreferencesClass.Companion.getCurrentUserID(DailyCallActivity.this);
            if (userID != null) {
                Cursor c = getContentResolver().query(MorpheusContract.UserEntry.buildUserUri(userID), null, null, null, null);

                if (c != null) {
                    // Only the first row of the cursor is read; an empty result leaves
                    // mCurrentUser null.
                    if (c.moveToFirst()) {
                        mCurrentUser = new UserClass(c);
                    }

                    c.close();
                }
            }
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back key: it pops the top audit or comments fragment,
        // or leaves the activity when only call home is showing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * No extra state is saved; the IDs are read again from the intent when the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * Routes a chosen task instance by its taskBehaviour. Fragment routes replace the container's
     * content and add a back stack entry named after the fragment class. Activity routes start a
     * new screen on top of this one. A behaviour with no case here does nothing.
     */
    public void callActivitySelected(DailyCallTaskInstanceClass dctic) {
        FragmentManager fm = getSupportFragmentManager();

        LogUtility.dev(LOG_TAG, "Starting Task Instance " + dctic.instanceId);
        // Guards every route with the user lookup done by UserClass, which is separate from the
        // mCurrentUser field that the sales order route uses.
        if (UserClass.getCurrentUser(this) == null) {
            return;
        }

        switch (dctic.instanceTask.taskBehaviour) {
            case TASK_BEHAVIOUR_AUDIT:
                // An instance with no report date has not been submitted yet, so its audit list
                // opens; one that has a date opens the report.
                if (dctic.instanceReportDate == null) {
                    // Start Audit
                    CallAuditListFragment mFragment = new CallAuditListFragment();
                    mFragment.setTaskInstance(dctic);
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.container, mFragment);
                    transaction.addToBackStack(CallAuditListFragment.class.getName());
                    transaction.commit();
                } else {
                    // Show Audit Report
                    CallAuditReportFragment mFragment = new CallAuditReportFragment();
                    mFragment.setTaskInstance(dctic);
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.container, mFragment);
                    transaction.addToBackStack(CallAuditReportFragment.class.getName());
                    transaction.commit();
                }
                break;
            case TASK_BEHAVIOUR_SALES_ORDER:
                // A local copy is taken so that the null check and the price list setting are read
                // from the same object.
                UserClass user = mCurrentUser;
                if (user != null) {
                    // if user can use price list, check for a valid one
                    boolean hasAvailablePriceList = true;
                    if (user.userSettings.usePriceLists) {
                        // The customer is loaded from storage each time to check whether a price
                        // list is valid for today's date.
                        CustomerClass foundCustomer = CustomerClass.loadCustomerWithID(mCustomerID, this);
                        hasAvailablePriceList = foundCustomer.hasAvailablePriceList(new Date(), this);
                    }

                    // licence key 5: standard order, licence key 4: free stock order
                    // if user has only the standard licence & valid price list, start standard order
                    if (mCurrentUser.checkLicenseForKey(5) && hasAvailablePriceList && !mCurrentUser.checkLicenseForKey(4)) {
                        // Start Order
                        Intent i = new Intent(DailyCallActivity.this, ProductsActivity.class);
                        i.putExtra("products_activity.task_instance_id", dctic.instanceId);
                        i.putExtra("products_activity.customer_id", mCustomerID);
                        startActivity(i);
                        // if user has only the free stock licence, start free stock order
                    } else if (!mCurrentUser.checkLicenseForKey(5) && mCurrentUser.checkLicenseForKey(4)) {
                        // Start Order (free stock)
                        Intent i = new Intent(DailyCallActivity.this, ProductsActivity.class);
                        i.putExtra("products_activity.task_instance_id", dctic.instanceId);
                        i.putExtra("products_activity.customer_id", mCustomerID);
                        // This extra is what marks the products screen as a free stock order; the
                        // standard order intents leave it out.
                        i.putExtra("products_activity.free_stock_order", true);
                        startActivity(i);
                        // if user has both licences, let user decide which order to use
                    } else if (mCurrentUser.checkLicenseForKey(5) && mCurrentUser.checkLicenseForKey(4)) {
                        // hasAvailablePriceList is reassigned above, so the lambda cannot capture
                        // it directly and needs this final copy.
                        final boolean hasAvailablePriceListCopy = hasAvailablePriceList;

                        // One listener serves both dialog buttons: positive is the standard order,
                        // negative is free stock. The price list is checked only on the positive
                        // button.
                        DialogInterface.OnClickListener orderTypeListener = (dialog, button) -> {
                            switch (button) {
                                case DialogInterface.BUTTON_POSITIVE: {
                                    dialog.dismiss();
                                    // if user has valid price list, start standard order
                                    if (hasAvailablePriceListCopy) {
                                        Intent i = new Intent(DailyCallActivity.this, ProductsActivity.class);
                                        i.putExtra("products_activity.task_instance_id", dctic.instanceId);
                                        i.putExtra("products_activity.customer_id", mCustomerID);
                                        startActivity(i);
                                        // otherwise warn that there is not, and not start any order
                                    } else {
                                        // The customer is loaded again only to put its name in the
                                        // warning; no order is started on this path.
                                        CustomerClass foundCustomer = CustomerClass.loadCustomerWithID(mCustomerID, this);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DailyCallActivity.this);
                                        builder.setTitle(getString(R.string.daily_call_no_pricelist_dialog_header))
                                                .setMessage(getString(R.string.daily_call_no_pricelist_order_dialog_message, foundCustomer.customerName))
                                                .setCancelable(false)
                                                .setPositiveButton(getString(R.string.daily_call_no_pricelist_order_dialog_positive), (dialogInterface, dialogButton) -> dialogInterface.dismiss());
                                        AlertDialog dialog1 = builder.create();
                                        dialog1.show();
                                    }
                                    break;
                                }
                                case DialogInterface.BUTTON_NEGATIVE: {
                                    dialog.dismiss();
                                    // start free stock order
                                    Intent i = new Intent(DailyCallActivity.this, ProductsActivity.class);
                                    i.putExtra("products_activity.task_instance_id", dctic.instanceId);
                                    i.putExtra("products_activity.customer_id", mCustomerID);
                                    i.putExtra("products_activity.free_stock_order", true);
                                    startActivity(i);
                                    break;
                                }
                            }
                        };

                        // display dialog allowing user to decide whether to start standard or free stock order
                        new AlertDialog.Builder(DailyCallActivity.this)
                                .setTitle(getString(R.string.product_list_order_type_dialog_header))
                                .setMessage(getString(R.string.product_list_order_type_dialog_message))
                                .setPositiveButton(getString(R.string.product_list_order_type_dialog_standard), orderTypeListener)
                                .setNegativeButton(getString(R.string.product_list_order_type_dialog_free_stock), orderTypeListener)
                                .show();
                        // otherwise no usable licence or price list
                    } else {
                        // Reached when neither licence key is held, or when key 5 alone is held
                        // without a valid price list.
                        throw new RuntimeException("Trying to place order with no order licences or no relevant Price List.");
                    }
                }
                break;
            // Viewing orders starts the orders screen and logs no tracking event.
            case TASK_BEHAVIOUR_VIEW_ORDERS:
                // Start View Orders
                Intent i = new Intent(DailyCallActivity.this, OrdersActivity.class);
                i.putExtra("orders_activity.task_instance_id", dctic.instanceId);
                i.putExtra("orders_activity.customer_id", mCustomerID);
                startActivity(i);
                break;
            case TASK_BEHAVIOUR_CUSTOMER_INFO:
                // The tracking event needs an instance ID; the customer details screen opens
                // either way, and gets a null task instance ID in that case.
                if (dctic.instanceId != null) {
                    DailyCallTaskTrackingClass.logTrackingEvent(dctic.instanceId,
                            DailyCallTaskTrackingClass.TrackingTypes.CustomerInfoView,
                            DailyCallActivity.this);
                }
                Intent i4 = new Intent(DailyCallActivity.this, CustomerDetailsActivity.class);
                i4.putExtra("customer_details_activity.customer_id", mCustomerID);
                i4.putExtra(CustomerDetailsActivity.EXTRA_TASK_INSTANCE_ID, dctic.instanceId);
                startActivity(i4);
                break;
            // The contacts and locations routes open customer details on a fixed page and pass no
            // task instance ID or tracking event.
            case TASK_BEHAVIOUR_CUSTOMER_INFO_CONTACTS:
                Intent i5 = new Intent(DailyCallActivity.this, CustomerDetailsActivity.class);
                i5.putExtra("customer_details_activity.customer_id", mCustomerID);
                // contacts page
                i5.putExtra("customer_details_activity.default_page", CustomerDetailsActivity.CUSTOMER_DETAILS_CONTACTS);
                startActivity(i5);
                break;
            case TASK_BEHAVIOUR_CUSTOMER_INFO_LOCATIONS:
                Intent i6 = new Intent(DailyCallActivity.this, CustomerDetailsActivity.class);
                i6.putExtra("customer_details_activity.customer_id", mCustomerID);
                // locations page
                i6.putExtra("customer_details_activity.default_page", CustomerDetailsActivity.CUSTOMER_DETAILS_LOCATIONS);
                startActivity(i6);
                break;
            // Same pattern as customer info: log the view when an instance ID exists, then pass
            // both IDs on to the assets screen.
            case TASK_BEHAVIOUR_ASSETS:
                if (dctic.instanceId != null) {
                    DailyCallTaskTrackingClass.logTrackingEvent(dctic.instanceId,
                            DailyCallTaskTrackingClass.TrackingTypes.CustomerAssetsView,
                            DailyCallActivity.this);
                }
                Intent i2 = new Intent(DailyCallActivity.this, AssetsActivity.class);
                i2.putExtra(AssetsActivity.EXTRA_CUSTOMER_ID, mCustomerID);
                i2.putExtra(AssetsActivity.EXTRA_TASK_INSTANCE_ID, dctic.instanceId);
                startActivity(i2);
                break;
            // The library screen receives only the customer ID; the instance ID is used only for
            // the tracking event.
            case TASK_BEHAVIOUR_CUSTOMER_LIBRARY:
                if (dctic.instanceId != null) {
                    DailyCallTaskTrackingClass.logTrackingEvent(dctic.instanceId,
                            DailyCallTaskTrackingClass.TrackingTypes.LibraryView,
                            DailyCallActivity.this);
                }
                Intent i3 = new Intent(DailyCallActivity.this, LibraryActivity.class);
                i3.putExtra(LibraryActivity.EXTRA_CUSTOMER_ID, mCustomerID);
                startActivity(i3);
                break;
            // Comments are the only non-audit route shown inside this activity rather than a new
            // screen, so back returns to call home.
            case TASK_BEHAVIOUR_COMMENT:
                if (dctic.instanceId != null) {
                    DailyCallTaskTrackingClass.logTrackingEvent(dctic.instanceId,
                            DailyCallTaskTrackingClass.TrackingTypes.CommentsView,
                            DailyCallActivity.this);
                }

                CustomerCommentsFragment customerCommentsFragment = CustomerCommentsFragment.newInstance(mCustomerID, dctic.instanceId);
                FragmentTransaction customerCommentTransaction = fm.beginTransaction();
                customerCommentTransaction.replace(R.id.container, customerCommentsFragment);
                customerCommentTransaction.addToBackStack(CustomerCommentsFragment.class.getName());
                customerCommentTransaction.commit();
                break;

            // Opens the merchandisers screen in its tasks function for this customer, with no
            // tracking event.
            case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
                Intent merchandiserIntent = new Intent(DailyCallActivity.this, MerchandisersActivity.class);
                merchandiserIntent.putExtra(MerchandisersActivity.EXTRA_CUSTOMER_ID, mCustomerID);
                // merchandiser tasks function
                merchandiserIntent.putExtra(MerchandisersActivity.EXTRA_FUNCTION, MerchandisersActivity.FUNCTION_TYPE_TASKS);
                startActivity(merchandiserIntent);
                break;
        }


    }

    /**
     * Shows the report with audit lists the caller has already built, so the fragment is handed
     * its data directly. setAudits takes the lists in a different order from this method's
     * parameters: audits, submit queued, compulsory, then open.
     */
    public void showAuditReport(DailyCallTaskInstanceClass dctic, ArrayList<AuditClass> audits, ArrayList<AuditClass> compulsoryAudits, ArrayList<AuditClass> openAudits, ArrayList<AuditClass> submitQueuedAudits) {
        FragmentManager fm = getSupportFragmentManager();
        CallAuditReportFragment mFragment = new CallAuditReportFragment();
        mFragment.setTaskInstance(dctic);
        mFragment.setAudits(audits, submitQueuedAudits, compulsoryAudits, openAudits);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, mFragment);
        // The pop is queued before the commit, so the screen on top (such as the audit list) is
        // removed first. The report then takes its place, and back returns to call home rather
        // than to the finished audit list.
        fm.popBackStack();
        transaction.addToBackStack(CallAuditReportFragment.class.getName());
        transaction.commit();
    }

    /**
     * Same swap as the overload above, but the report fragment is given only the task instance,
     * with no audit lists set.
     */
    public void showAuditReport(DailyCallTaskInstanceClass dctic) {
        FragmentManager fm = getSupportFragmentManager();
        CallAuditReportFragment mFragment = new CallAuditReportFragment();
        mFragment.setTaskInstance(dctic);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, mFragment);
        // Popping before adding keeps a single audit entry on the back stack, whichever audit
        // screen was on top.
        fm.popBackStack();
        transaction.addToBackStack(CallAuditReportFragment.class.getName());
        transaction.commit();
    }

}
