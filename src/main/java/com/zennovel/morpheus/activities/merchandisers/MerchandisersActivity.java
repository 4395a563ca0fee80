/*
 * Hosts a screen that puts one of three fragments into its container, chosen by the integer extra
 * EXTRA_FUNCTION: a task list, a merchandiser map or list, or a shift pattern. Fragments report
 * user actions through the callback interfaces this activity implements, and the activity answers
 * by replacing the container's fragment, pushing some onto the back stack. When the map or list is
 * shown, merchandisers are fetched from the network if the last sync is missing or older than
 * MerchandiserClass.SYNC_THRESHOLD seconds, and read from the local database otherwise. Results go
 * to the fragment held in mMerchandiserUpdateCallback, and a Handler schedules the next check
 * shortly after the threshold runs out. New tasks are inserted through the content resolver and
 * announced with a local broadcast.
 */
package com.zennovel.morpheus.activities.merchandisers;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.chat.ChatActivity;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.data.async_loaders.merchandisers.MerchandiserLoader;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.merchandisers.MerchandiserCollector;
import com.zennovel.morpheus.databinding.ActivityMerchandiserTasksBinding;
import com.zennovel.morpheus.fragments.dialog.DialogMerchandisersLoadingFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserAddTaskFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserInfoFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserListFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserMapFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserShiftFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserTaskCustomerSelectFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserTaskListFragment;
import com.zennovel.morpheus.fragments.merchandisers.MerchandiserTaskOnBackPressed;
import com.zennovel.morpheus.fragments.merchandisers.MerchandisersReceivedCallback;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.LogUtility;

import java.util.Date;

/**
 * This is the main activity for any tasks / merchandiser functions. It can be loaded in 3 ways:
 *  * Task List: view tasks
 *  * Merchandiser List: see a map or list of merchandisers
 *  * Merchandiser Shift: view the shift pattern of merchandisers
 *
 *  What goes on in here?
 *  - Swaps the above fragments depending on the requested function
 *  - Loads / refreshes merchandisers if required
 *  - Adds a task if required
 */
public class MerchandisersActivity
        extends AllDeviceActivity
        implements MerchandiserTaskListFragment.Callback,
                    MerchandiserAddTaskFragment.Callback,
                    MerchandiserTaskCustomerSelectFragment.MerchandiserTaskCustomerSelectCallback,
                    MerchandiserMapFragment.Callback,
                    MerchandiserListFragment.Callback,
                    MerchandiserInfoFragment.MerchandiserFunctionCallback {

    /**
     * LOG_TAG also prefixes the extra keys below, so renaming it changes the key strings that
     * launching code must use.
     */
    private static final String LOG_TAG = "MerchandisersActivity";
    private ActivityMerchandiserTasksBinding mBinding;

    // Arguments
    public static final String EXTRA_CUSTOMER_ID = LOG_TAG + ".CustomerID";
    /**
     * Must carry one of the FUNCTION_TYPE_* values. onCreate throws if it is absent, and any other
     * value leaves the container empty.
     */
    public static final String EXTRA_FUNCTION = LOG_TAG + ".Function";

    // State
    private Long mCustomerId = null;
    /**
     * Read from the customer row in onCreate. It stays null when no customer extra was given or
     * the query finds no row.
     */
    private String mCustomerName = null;
    private Integer mFunction = null;

    // When viewing the map or list, we can schedule updates here
    private Handler mRefreshHandler;
    /**
     * Non-null only while a network fetch is running. showSyncWindow uses it to avoid starting a
     * second request, and onDestroy cancels it.
     */
    MerchandiserCollector.MerchandisersCollector mMerchandiserCollector;
    /**
     * Holds the fragment last placed by showMerchandiserList or showMerchandiserShifts. It is not
     * cleared when the info or add-task fragment replaces that fragment, so updates can still be
     * delivered to a fragment that is no longer shown.
     */
    private MerchandisersReceivedCallback mMerchandiserUpdateCallback;
    Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The reference is cleared before syncing so that scheduleRefresh, called again when
            // the sync finishes, starts with no stale handler.
            mRefreshHandler = null;
            showSyncWindow();
        }
    };

    // States
    public static final int FUNCTION_TYPE_TASKS = 1;
    public static final int FUNCTION_TYPE_MERCHANDISERS = 2;
    public static final int FUNCTION_TYPE_SHIFTS = 3;

    // -------------- Activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding inflates the layout, and the binding's toolbar and container ids are used
        // from here on.
        mBinding = ActivityMerchandiserTasksBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The toolbar...
        setSupportActionBar(mBinding.toolbar);
        // getSupportActionBar can return null, so every toolbar call is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getTitle());
        }

        // IF Arguments have flagged for customer viewing
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra(EXTRA_CUSTOMER_ID)) {
                // hasExtra is checked first so mCustomerId stays null when no customer is
                // supplied. addATask relies on that null to decide whether to ask the user for a
                // customer.
                mCustomerId = getIntent().getExtras().getLong(EXTRA_CUSTOMER_ID);

                // Load Name
                Cursor cursor = getContentResolver().query(MorpheusContract.CustomerEntry.buildCustomerUri(mCustomerId),
                        null,null,null,null);
                // The query may return null. getColumnIndexOrThrow throws if the row has no
                // "customer_name" column. The cursor is closed in both the found and not-found
                // cases.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        mCustomerName = cursor.getString(cursor.getColumnIndexOrThrow("customer_name"));
                    }
                    cursor.close();
                }
            }
        }

        // Always a function
        if (getIntent().hasExtra(EXTRA_FUNCTION)) {
            // Bundle.getInt returns 0 if the stored value is not an int. 0 matches no function
            // type, so the screen would stay blank.
            mFunction = getIntent().getExtras().getInt(EXTRA_FUNCTION);
        }

        // Now check
        if (mFunction == null) {
            throw new RuntimeException("Unknown Merchandisers Activity Function");
        }
        // Comparing the Integer with an int constant unboxes it, which is why null is rejected
        // just above.
        if (mFunction == FUNCTION_TYPE_TASKS) {
            // Show Merchandiser tasks
            showTaskList(true);
        } else if (mFunction == FUNCTION_TYPE_MERCHANDISERS) {
            // Show Merchandisers
            showMerchandiserList(true, false);
        } else if (mFunction == FUNCTION_TYPE_SHIFTS) {
            // Show Merchandisers shift pattern
            showMerchandiserShifts();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up navigation goes through onBackPressed so that a fragment implementing
        // MerchandiserTaskOnBackPressed can intercept it like a hardware Back press.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Each fragment implementing MerchandiserTaskOnBackPressed receives a lambda that runs the
        // default Back behaviour, and decides itself whether to call it. The default runs directly
        // only when no such fragment is attached. If several are attached, each one gets its own
        // lambda.
        boolean shouldPop = false; // Backstack stuff handled by fragment
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MerchandiserTaskOnBackPressed) {
                shouldPop = true;
                // Let the fragment know
                ((MerchandiserTaskOnBackPressed)fragment).onBackPressed(() -> MerchandisersActivity.super.onBackPressed());
            }

            LogUtility.dev(LOG_TAG, "Got Fragment " +  fragment.getClass().getSimpleName());
        }
        if (!shouldPop) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The pending refresh is removed and any in-flight fetch is cancelled, so neither calls
        // back into a destroyed activity.
        super.onDestroy();
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacks(mRefreshRunnable);
        }
        if (mMerchandiserCollector != null) {
            mMerchandiserCollector.cancel();
            mMerchandiserCollector = null;
        }
    }

    // --------------------- View Handling

    private void showTaskList(Boolean animated) {

        // animated=false means "return to the list" by going back. This depends on the list lying
        // under the current fragment on the back stack, as it does after the add-task fragment is
        // pushed.
        if (animated) {
            // Create
            MerchandiserTaskListFragment fragment = MerchandiserTaskListFragment.newInstance(mCustomerId);
            // Show
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        } else {
            // Back to the list
            onBackPressed();
        }
    }

    private void showMerchandiserList(Boolean animated, Boolean didExplicitRequest) {
        // The map is used only when animated is true and AppUtility reports Play Services
        // available. Otherwise the plain list is shown. onListSelected passes false, which always
        // forces the list.
        if (animated && AppUtility.isGooglePlayServicesAvailable(this, didExplicitRequest)) {
            // Create
            MerchandiserMapFragment fragment = MerchandiserMapFragment.newInstance();
            // The new fragment becomes the receiver of merchandiser updates from showSyncWindow.
            mMerchandiserUpdateCallback = fragment;
            // Show
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        } else {
            // Create
            MerchandiserListFragment fragment = MerchandiserListFragment.newInstance();
            mMerchandiserUpdateCallback = fragment;
            // Show
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        }

        // Every time the map or list is shown, the sync check runs, so switching views reloads
        // data and reschedules the refresh.
        showSyncWindow();
    }

    private void showMerchandiserShifts() {
        // Create
        MerchandiserShiftFragment fragment = MerchandiserShiftFragment.newInstance(jid -> {
            Intent intent = new Intent(MerchandisersActivity.this, ChatActivity.class);
            intent.putExtra(ChatActivity.EXTRA_CHAT_JID, jid);
            startActivity(intent);
        });

        // The shift fragment is registered for updates, but this method does not call
        // showSyncWindow, so it only receives data if a sync is started elsewhere.
        mMerchandiserUpdateCallback = fragment;
        // Show
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    private void showSyncWindow() {
        // Check if we need to load them
        final Date lastSyncDate = UserClass.getCurrentUser(this).getSyncDateForKey(UserClass.USER_SYNC_MERCHANDISERS);

        // Some progress stuff...
        DialogMerchandisersLoadingFragment existingDialog = (DialogMerchandisersLoadingFragment)
                getSupportFragmentManager().findFragmentByTag(DialogMerchandisersLoadingFragment.FRAGMENT_TAG);
        // An existing dialog is reused, so repeated calls from the refresh timer do not stack
        // dialogs. commitAllowingStateLoss lets the add succeed even if this runs after the
        // activity state was saved.
        if (existingDialog == null) {
            existingDialog = DialogMerchandisersLoadingFragment.newInstance();
            existingDialog.setCancelable(true);
            getSupportFragmentManager().beginTransaction()
                    .add(existingDialog, DialogMerchandisersLoadingFragment.FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }

        // Now do stuff with them
        if (lastSyncDate == null || DateUtility.getSecondsElapsed(lastSyncDate) > MerchandiserClass.SYNC_THRESHOLD) {

            // The time is captured before the request, so the stored sync date and the refresh
            // timer count from when the request started, not from when it finished.
            final Date updateStartTime = new Date();

            // Do an update
            if (mMerchandiserCollector == null) {
                // Collector
                mMerchandiserCollector = new MerchandiserCollector.MerchandisersCollector();

                // Load with callback
                mMerchandiserCollector.getMerchandisersAsync(UserClass.getCurrentUser(this), this, merchandisers -> {

                    // Clearing the collector lets the next timed refresh start a new request.
                    mMerchandiserCollector = null;

                    DialogMerchandisersLoadingFragment loadingDialog = (DialogMerchandisersLoadingFragment)
                            getSupportFragmentManager().findFragmentByTag(DialogMerchandisersLoadingFragment.FRAGMENT_TAG);
                    if (loadingDialog != null) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                    // Updates are only delivered when a receiving fragment is registered.
                    if (mMerchandiserUpdateCallback != null)
                        mMerchandiserUpdateCallback.onMerchandisersUpdated(merchandisers);

                    // Updated Date
                    UserClass.updateLastSyncDate(UserClass.getCurrentUser(MerchandisersActivity.this),
                            UserClass.USER_SYNC_MERCHANDISERS,
                            updateStartTime, // No longer, we did this at the time of req
                            getContentResolver());

                    // Start refresh timeout
                    scheduleRefresh(updateStartTime);
                });
            }

        } else {
            // This is from our local database
            MerchandiserLoader merchandiserLoader = new MerchandiserLoader();
            // Local-data branch: the refresh is scheduled only when a callback fragment exists,
            // unlike the network branch.
            merchandiserLoader.loadMerchandisers(this, merchandisers -> {

                // Update UI
                DialogMerchandisersLoadingFragment loadingDialog = (DialogMerchandisersLoadingFragment)
                        getSupportFragmentManager().findFragmentByTag(DialogMerchandisersLoadingFragment.FRAGMENT_TAG);
                if (loadingDialog != null) {
                    loadingDialog.dismissAllowingStateLoss();
                }
                if (mMerchandiserUpdateCallback != null) {
                    mMerchandiserUpdateCallback.onMerchandisersUpdated(merchandisers);

                    // Start refresh timeout
                    scheduleRefresh(lastSyncDate); // it's in the past now!
                }
            });
        }
    }

    /**
     * The info fragment is added to the back stack, so Back returns to the map or list that opened
     * it.
     */
    private void showMerchandiserWindow(MerchandiserClass mc) {
        MerchandiserInfoFragment fragment = MerchandiserInfoFragment.newInstance(mc);
        // Show
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void scheduleRefresh(final Date basisDate) {
        // Check if we missed one by removing it all
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacks(mRefreshRunnable);
            mRefreshHandler = null;
        }

        // Schedule a refresh when needed
        long timeMillis = 1000L*MerchandiserClass.SYNC_THRESHOLD;
        // Example: with a threshold of 300 seconds and a basis 120 seconds old, timeMillis is
        // 300000, timeElapsed is 120000, and the delay is 300000 - 120000 + 5000 = 185000 ms. The
        // extra 5 seconds puts the check just past the threshold, so the age test in
        // showSyncWindow chooses the network branch.
        long timeElapsed = System.currentTimeMillis() - basisDate.getTime();
        long timeOffset = timeMillis - timeElapsed + 5000L; // 5 Seconds over
        mRefreshHandler = new Handler();
        mRefreshHandler.postDelayed(mRefreshRunnable, timeOffset);
    }

    private void addATask(Pair<Long, String> customer) {
        // A customer passed in takes priority over the one given at launch. Only when both are
        // missing is the user sent to pick one.
        if (mCustomerId == null && customer == null) {
            // Go select one
            selectACustomer();
        } else {
            // Now we have the ID, we can choose merchants
            MerchandiserAddTaskFragment fragment;
            if (customer == null) {
                fragment = MerchandiserAddTaskFragment.newInstance(mCustomerId, mCustomerName);
            } else {
                fragment = MerchandiserAddTaskFragment.newInstance(customer.first, customer.second);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            // The transaction is named after the fragment class so the add-task entry can be
            // identified on the back stack.
            fragmentTransaction.addToBackStack(MerchandiserAddTaskFragment.class.getName());
            fragmentTransaction.commit();
        }
    }

    private void selectACustomer() {
        MerchandiserTaskCustomerSelectFragment fragment =
                MerchandiserTaskCustomerSelectFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack("MerchandiserTaskCustomerSelectFragment");
        fragmentTransaction.commit();
    }

    // -------------- Callbacks as Communication

    @Override
    public void onAddTaskSelected() {
        // No specified customer
        addATask(null);
    }

    @Override
    public void onTaskCreated(MerchandiserTaskClass task) {
        // Task has been created locally
        task.taskCreated = new Date();
        // taskCreated is set before getContentValuesNew so the stored row includes it.
        Uri taskUri = getContentResolver().insert(MorpheusContract.MerchandiserTaskEntry.CONTENT_URI_NEW, task.getContentValuesNew());
        // A null URI or ID means the insert failed. Nothing else happens in that case, and the
        // add-task screen stays open.
        Long taskID = (taskUri != null) ? MorpheusContract.MerchandiserTaskEntry.getTaskIDFromUri(taskUri) : null;
        if (taskID != null) {
            // New task = added to lists
            Intent checkUpdateIntent = new Intent("broadcast_submissions_changed");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(checkUpdateIntent);

            // Go back to task list
            showTaskList(false);
        }
    }

    @Override
    public void onCustomerSelected(CustomerClass customer) {
        // The customer picker is popped first, so the add-task fragment replaces it and Back from
        // add-task returns to the task list rather than the picker.
        getSupportFragmentManager().popBackStackImmediate();
        addATask(new Pair<>(customer.customerID, customer.customerName));
    }

    @Override
    public void onCustomerSelectCancelled() {
        // Cancelling goes back through onBackPressed, which pops the picker off the back stack.
        showTaskList(false);
    }

    @Override
    public void onMapSelected() {
        // List drops to map
        showMerchandiserList(true, true);
    }

    @Override
    public void onMerchandiserSelectedMap(MerchandiserClass merchandiser) {
        // IN map view, selected merchandiser
        showMerchandiserWindow(merchandiser);
    }

    @Override
    public void onListSelected() {
        // Map drops to list
        showMerchandiserList(false, true);
    }

    @Override
    public void onMerchandiserSelectedList(MerchandiserClass merchandiser) {
        // In list view, selected merchandiser
        showMerchandiserWindow(merchandiser);
    }

    @Override
    public void onRequestChat(MerchandiserClass mc) {
        Intent intent = new Intent(this, ChatActivity.class);
        // Uses the merchandiser's chat contact JID, the same extra the shift fragment's chat
        // handler sets.
        intent.putExtra(ChatActivity.EXTRA_CHAT_JID, mc.chatContact.contactJID);
        startActivity(intent);
    }

    @Override
    public void onRequestTask(MerchandiserClass mc) {
        // The task is opened for the customer recorded in the merchandiser's current status.
        addATask(new Pair<>(mc.statusCustomerID, mc.statusCustomerName));
    }
}
