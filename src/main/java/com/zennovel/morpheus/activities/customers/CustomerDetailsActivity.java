package com.zennovel.morpheus.activities.customers;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.adapters.customers.CustomerDetailAdapter;
import com.zennovel.morpheus.data.async_loaders.customer.CustomerLoader;
import com.zennovel.morpheus.data.async_loaders.customer.CustomerRequester;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserPermissionClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.ActivityCustomerDetailsBinding;
import com.zennovel.morpheus.fragments.customer.CustomerContactsFragment;
import com.zennovel.morpheus.fragments.customer.CustomerDetailsFragment;
import com.zennovel.morpheus.fragments.customer.CustomerLocationsFragment;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.data_types.ParcelLongPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An {@link AllDeviceActivity} that wraps Customer Details Views.
 */
public class CustomerDetailsActivity extends AllDeviceActivity
{
    private static final String LOG_TAG = "CustomerDetailsActivity";

    /* Bundle keys for passing in arguments.  ID is of the Customer to load.  If no ID is
     * provided, then a New Customer is created. */
    public static final String EXTRA_CUSTOMER_ID      = "customer_details_activity.customer_id";
    public static final String EXTRA_CUSTOMER_NEW     = "customer_details_activity.customer_new";
    public static final String EXTRA_TASK_INSTANCE_ID = LOG_TAG + ".task_instance_id";
    public static final String EXTRA_DEFAULT_PAGE     = "customer_details_activity.default_page";
    public static final String EXTRA_AUTO_EDIT        = "customer_details_activity.auto_edit";
    public static final String EXTRA_REQUEST_CALL     = "customer_details_activity.request_call";
    public static final String EXTRA_ALLOW_PARTIAL_SAVE = "customer_details_activity.allow_partial_save";

    /* Possible values for the EXTRA_DEFAULT_PAGE bundle.  Details is also the default value. */
    public static final int CUSTOMER_DETAILS           = 1;
    public static final int CUSTOMER_DETAILS_CONTACTS  = 2;
    public static final int CUSTOMER_DETAILS_LOCATIONS = 3;

    /* Extra for Intent data to return. */
    public static final String EXTRA_SUCCESS = "successes";

    // Instance Members \\
    private ActivityCustomerDetailsBinding mBinding;

    private Long    mCustomerID;
    private Boolean mCustomerNew;
    private Boolean mAutoEdit;
    private Boolean mRequestCall;
    private Boolean mAllowPartialSave;

    private Long        mTaskInstanceID;
    private CustomerClass mCustomer;
    private Boolean mHasChanges        = false;
    private Boolean mCustomerEditing;

    View mLocationErrorBadge;

    private BroadcastReceiver mCustomerChangeReceiver = null;

    /* Fragment which is currently showing. */
    private CustomerDetailsWithChangesFragment mDisplayedFragment = null;

    /* Listener def for the navigation fragments. */
    private final BottomNavigationView.OnNavigationItemSelectedListener
            mNavigationListener = new BottomNavigationView.OnNavigationItemSelectedListener()
    {
        @Override
        public boolean onNavigationItemSelected(MenuItem item)
        {
            // Returning false for any other item tells the view not to mark it as selected.
            boolean valid = false;

            int navID = item.getItemId();
            // Tabs never go on the back stack, so Back leaves the activity instead of stepping
            // through tabs.
            Boolean addToStack = false;

            if (navID == R.id.navigation_details) {
                Log.v(LOG_TAG, "Details Selected");

                CustomerDetailsFragment detailFragment = new CustomerDetailsFragment();
                detailFragment.setCustomer(mCustomer, CustomerDetailsActivity.this);
                detailFragment.setFragmentCallbacks(mFragmentCallbacks);

                showFragment(detailFragment, addToStack, CustomerDetailsFragment.class.getName());
                mDisplayedFragment = detailFragment;

            } else if (navID == R.id.navigation_contacts) {
                Log.v(LOG_TAG, "Contacts Selected");

                CustomerContactsFragment contactsFragment = new CustomerContactsFragment();
                contactsFragment.setCustomer(mCustomer);
                contactsFragment.setFragmentCallbacks(mFragmentCallbacks);

                showFragment(contactsFragment, addToStack, CustomerContactsFragment.class.getName());
                mDisplayedFragment = contactsFragment;

            } else if (navID == R.id.navigation_locations) {
                Log.v(LOG_TAG, "Locations Selected");

                CustomerLocationsFragment locationsFragment = new CustomerLocationsFragment();
                locationsFragment.setCustomer(mCustomer);
                locationsFragment.setFragmentCallbacks(mFragmentCallbacks);

                showFragment(locationsFragment, addToStack, CustomerLocationsFragment.class.getName());
                mDisplayedFragment = locationsFragment;
            }

            /* Check against the options we allow, handle accordingly. */
            if (navID == R.id.navigation_details || navID == R.id.navigation_contacts || navID == R.id.navigation_locations) {
                valid = true;
            }

            return valid;
        }
    };

    /* Handle changes which have occurred down in the child fragments. */
    private final DetailFragmentCallbacks mFragmentCallbacks =
            new DetailFragmentCallbacks() {

                @Override
                public Boolean getEditing() {

                    // This returns null as it is. Callers that unbox the result will throw if
                    // mCustomerEditing was never set.
                    if (mCustomerEditing == null) {
                        Log.d(LOG_TAG, "Found null editing");
                    }

                    return mCustomerEditing;
                }

                @Override
                public void onUpdatedValue(Object origin, CustomerDetailAdapter.DetailItemClass detailItem) {

                    if (origin instanceof CustomerClass) {

                        /* Customer info has changed. */
                        ((CustomerClass)origin).updateCustomerFromDetailItem(detailItem);

                        mHasChanges = true;
                    }
                    else if (origin instanceof CustomerContactClass) {

                        /* A contact has changed. */
                        Log.v(LOG_TAG, "Got Customer Contact ActionID:" + detailItem.itemActionID + ", value: " + detailItem.itemValue);

                        ((CustomerContactClass)origin).updateContactFromDetailItem(detailItem);

                        mHasChanges = true;
                    }
                    else if (origin instanceof CustomerLocationClass) {

                        /* A location has changed. */
                        Log.v(LOG_TAG, "Got Customer Location ActionID:" + detailItem.itemActionID + ", value: " + detailItem.itemValue);

                        ((CustomerLocationClass)origin).updateLocationFromDetailItem(detailItem);

                        mHasChanges = true;
                    }
                }

                @Override
                public List<String> getContactList() {

                    List<String> stringList = null;
                    // This reads mCustomer without a null check, so it must only be called once a
                    // customer is loaded.
                    String[] contacts = CustomerContactClass.getContactStringList(CustomerDetailsActivity.this, mCustomer.customerContacts);
                    if (contacts != null) {
                        stringList = Arrays.asList(contacts);
                    }

                    return stringList;
                }

                @Override
                public CustomerContactClass addNewContact() {

                    if (mCustomer.customerContacts == null) {
                        mCustomer.customerContacts = new ArrayList<>();
                    }

                    ArrayList<CustomFieldClass> supportedFields =
                            CustomFieldObjectClass.getCustomFieldsForColumn("customer_contact_fields", CustomerDetailsActivity.this);
                    CustomerContactClass newContact = new CustomerContactClass();
                    newContact.contactNew = true;
                    // The hash is built from the current time in milliseconds, so two contacts
                    // added in the same millisecond get the same hash.
                    newContact.contactHash = StringUtility.sha1Hash( Long.toString(System.currentTimeMillis()) );
                    newContact.mergeCustomFields(supportedFields);

                    mCustomer.customerContacts.add(newContact);

                    return newContact;
                }

                @Override
                public List<String> getLocationList() {

                    List<String> stringList = null;

                    // An empty list of locations gives null, not an empty list, whenever there are
                    // no locations.
                    if (mCustomer.customerLocations != null) {
                        String[] locations = CustomerLocationClass.getLocationStringList(CustomerDetailsActivity.this, mCustomer.customerLocations);
                        if (locations != null) {
                            stringList = Arrays.asList(locations);
                        }
                    }

                    return stringList;
                }

                @Override
                public CustomerLocationClass addNewLocation() {

                    if (mCustomer.customerLocations == null) {
                        mCustomer.customerLocations = new ArrayList<>();
                    }

                    ArrayList<CustomFieldClass> supportedFields =
                            CustomFieldObjectClass.getCustomFieldsForColumn("customer_location_fields", CustomerDetailsActivity.this);
                    CustomerLocationClass newLocation = new CustomerLocationClass();
                    newLocation.locationNew = true;
                    // This is time-based like the contact hash, with the same risk of a clash
                    // within one millisecond.
                    newLocation.locationHash = StringUtility.sha1Hash( Long.toString(System.currentTimeMillis()) );
                    newLocation.mergeCustomFields(supportedFields);

                    mCustomer.customerLocations.add(newLocation);

                    return newLocation;
                }
            };

    /** Watcher to detect when the keyboard is visible / not visible.  This is used to hide the
     *  navigation bar when the keyboard is visible.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener
            mKeyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout()
                {
                    Rect r = new Rect();
                    mBinding.viewBg.getWindowVisibleDisplayFrame(r);
                    int screenHeight = mBinding.viewBg.getRootView().getHeight();

                    // Calculate the height of anything blocking the main view.
                    int keypadHeight = screenHeight - r.bottom;

                    // If the blocking height is larger than 15% of the screen, then we say it is the keyboard.
                    boolean visible = (keypadHeight > screenHeight * 0.15);

                    // Show or hide the bottom navigation view based on whether the keypad is visible or not.
                    toggleBottomNavigation(!visible);
                }
            };

    /** Loader currently reloading the customer, if any. */
    private CustomerLoader mCustomerLoader = null;

    /** Implementations of this interface can have post save checks made. */
    public interface PostSaveCheck
    {
        void onCheckComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* Build our layout in the binding and push it to the view. */
        mBinding = ActivityCustomerDetailsBinding.inflate(getLayoutInflater());
        View root = mBinding.getRoot();
        setContentView(root);

        /* Use the layout's toolbar as the action bar. */
        setSupportActionBar(mBinding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.customer_details_title));
        }

        /* Task instance to log tracking events against, if any. */
        Intent startIntent = getIntent();

        // Null when the extra is absent, so saveChanges only logs a tracking event when a task was
        // passed in.
        mTaskInstanceID = (startIntent != null && startIntent.getExtras() != null && getIntent().hasExtra(EXTRA_TASK_INSTANCE_ID))
                ? startIntent.getExtras().getLong(EXTRA_TASK_INSTANCE_ID)
                : null;

        mCustomerNew = (getIntent().hasExtra(EXTRA_CUSTOMER_NEW) && (startIntent != null) &&
                        startIntent.getExtras() != null && startIntent.getExtras().getBoolean(EXTRA_CUSTOMER_NEW));

        if (getIntent().hasExtra(EXTRA_CUSTOMER_ID) && (startIntent != null) &&
            startIntent.getExtras() != null) {

            mCustomerID = getIntent().getExtras().getLong(EXTRA_CUSTOMER_ID);
        } else {
            mCustomerID = null;
            // With no customer ID the activity can only create a record, so the new flag is set
            // whatever EXTRA_CUSTOMER_NEW said.
            mCustomerNew = true;           /* force this to be true for safety. */
        }

        mAutoEdit = (getIntent().hasExtra(EXTRA_AUTO_EDIT) && (startIntent != null) &&
                startIntent.getExtras() != null && startIntent.getExtras().getBoolean(EXTRA_AUTO_EDIT));

        mRequestCall = (getIntent().hasExtra(EXTRA_REQUEST_CALL) && (startIntent != null) &&
                startIntent.getExtras() != null && startIntent.getExtras().getBoolean(EXTRA_REQUEST_CALL));

        // Double negation of the same checks as the other flags. This is true only when the extra
        // is present and set to true, and false otherwise.
        mAllowPartialSave = !(!getIntent().hasExtra(EXTRA_ALLOW_PARTIAL_SAVE) || (startIntent == null) ||
                startIntent.getExtras() == null || !startIntent.getExtras().getBoolean(EXTRA_ALLOW_PARTIAL_SAVE));


        /* Assign Navigation controls. */
        mBinding.navigationView.setOnNavigationItemSelectedListener(mNavigationListener);

        // Edit mode starts on only when EXTRA_AUTO_EDIT was true. updateBarButtons depends on this
        // being non-null.
        mCustomerEditing = mAutoEdit;
        updateBarButtons();

        mCustomerChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                /* Merge changes.  If the changeset ID has changed from the new record, then update and use
                 * that changeset instead. */
                ArrayList<ParcelLongPair> customers = null;
                if (intent.hasExtra("changes_customers")) {
                    customers = intent.getParcelableArrayListExtra("changes_customers");
                }

                ArrayList<ParcelLongPair> contacts = null;
                if (intent.hasExtra("changes_customer_contacts")) {
                    contacts = intent.getParcelableArrayListExtra("changes_customer_contacts");
                }

                ArrayList<ParcelLongPair> locations = null;
                if (intent.hasExtra("changes_customer_locations")) {
                    locations = intent.getParcelableArrayListExtra("changes_customer_locations");
                }

                if ((mCustomer != null) && mCustomer.requiresUpdate(customers, contacts, locations)) {

                    /* If the mCustomer is marked as 'new' and we have a record in the changes, then we have a
                     * real ID for it and we should use that instead of the temporary one. */
                    Long customerID = mCustomer.customerID;
                    // A saved new customer keeps its temporary ID in memory. In a change pair the
                    // second value is the old ID and the first is the new one, so a match swaps in
                    // the new ID before reloading.
                    if (mCustomer.customerNew && (customers != null)) {
                        for (ParcelLongPair customerPair : customers) {
                            if ((customerPair.getSecond() != null) && customerPair.getSecond().equals(mCustomer.customerID)) {
                                customerID = customerPair.getFirst();
                                break;
                            }
                        }
                    }

                    mCustomerLoader = new CustomerLoader();

                    /* Assign variables to local local copies for anonymous class usage. */
                    final ArrayList<ParcelLongPair> customerChanges = customers;
                    final ArrayList<ParcelLongPair> contactChanges = contacts;
                    final ArrayList<ParcelLongPair> locationChanges = locations;

                    // This passes mCustomerNew from the intent, not mCustomer.customerNew, even
                    // when customerID has just been swapped for the new ID.
                    mCustomerLoader.loadCustomer(customerID, mCustomerNew, false, false, CustomerDetailsActivity.this, new CustomerLoader.Callback() {

                        @Override
                        public void onCustomerSuccess(CustomerClass customer) {

                            // The match checks run against the old mCustomer, so they must come
                            // before mCustomer is replaced below.
                            if ((mDisplayedFragment != null) && (mCustomer != null)) {

                                if (mDisplayedFragment instanceof CustomerDetailsFragment) {

                                    // Update the fragment for each change matching this customer.
                                    if (customerChanges != null) {
                                        for (ParcelLongPair pair : customerChanges) {

                                            // A pair matches a new record when its second value
                                            // equals the in-memory ID. It matches an existing
                                            // record when there is no second value and the first
                                            // value equals the ID. The fragment is refreshed once
                                            // for each matching pair, so duplicate pairs refresh
                                            // it more than once.
                                            if ((pair.getSecond() != null && pair.getSecond().equals(mCustomer.customerID) &&
                                                    mCustomer.customerNew) ||
                                                    (pair.getSecond() == null && pair.getFirst().equals(mCustomer.customerID) &&
                                                            !mCustomer.customerNew)) {

                                                mDisplayedFragment.customerUpdated(customer);
                                            }
                                        }
                                    }
                                }
                                else if (mDisplayedFragment instanceof CustomerContactsFragment) {

                                    // Update the fragment for each change matching one of the contacts.
                                    if (contactChanges != null) {
                                        if (mCustomer.customerContacts != null) {
                                            for (ParcelLongPair pair : contactChanges) {
                                                for (CustomerContactClass cc : mCustomer.customerContacts) {

                                                    // This uses the same matching rule as the customer
                                                    // check, applied to each contact. A pair that
                                                    // matches several contacts refreshes the fragment
                                                    // several times.
                                                    if ((pair.getSecond() != null && pair.getSecond().equals(cc.contactID) && cc.contactNew) ||
                                                            (pair.getSecond() == null && pair.getFirst().equals(cc.contactID) && !cc.contactNew)) {

                                                        mDisplayedFragment.customerUpdated(customer);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                else if (mDisplayedFragment instanceof CustomerLocationsFragment) {

                                    // Update the fragment for each change matching one of the locations.
                                    if (locationChanges != null) {

                                        if (mCustomer.customerLocations != null) {
                                            for (ParcelLongPair pair : locationChanges) {
                                                for (CustomerLocationClass cl : mCustomer.customerLocations) {

                                                    // This uses the same matching rule, applied to each
                                                    // location.
                                                    if ((pair.getSecond() != null && pair.getSecond().equals(cl.locationID) && cl.locationNew) ||
                                                            (pair.getSecond() == null && pair.getFirst().equals(cl.locationID) && !cl.locationNew)) {

                                                        mDisplayedFragment.customerUpdated(customer);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // This replaces the model even when no fragment matched, so later
                            // edits go to the reloaded copy.
                            mCustomer = customer;
                            mCustomerID = customer.customerID;
                            mCustomerLoader = null;

                            updateLocationAttention();
                        }

                        @Override
                        public void onCustomerFailure() {

                            mCustomerLoader = null;
                        }
                    });
                }
            }
        };

        /* Force the bottom navigation to show a badge on the locations button for a location error. */
        BottomNavigationMenuView bnmv = (BottomNavigationMenuView) mBinding.navigationView.getChildAt(0);
        // The position matters: index 2 is taken to be the locations item. If the menu order
        // changes, the badge attaches to the wrong button or the cast fails.
        BottomNavigationItemView locationsItem = (BottomNavigationItemView) bnmv.getChildAt(2);    // This is the locations navigation button.

        View view = LayoutInflater.from(this).inflate(R.layout.notification_badge, bnmv, false);
        locationsItem.addView(view);
        mLocationErrorBadge = view;
        // The badge starts hidden. updateLocationAttention decides its state once a customer has
        // been loaded or saved.
        mLocationErrorBadge.setVisibility(View.GONE);

        // Registered here and unregistered in onDestroy, so the pair spans the whole activity
        // lifetime.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCustomerChangeReceiver, new IntentFilter("broadcast_customer_changed"));

        mBinding.barLeftButton.setOnClickListener(v -> CustomerDetailsActivity.this.cancelButtonClicked());
        mBinding.barRightButton.setOnClickListener(v -> CustomerDetailsActivity.this.editSaveButtonClicked());
    }

    /** Load the customer information if it has not been loaded yet. */
    @Override
    protected void onResume()
    {
        super.onResume();

        // The customer is loaded only once. Later resumes keep the in-memory copy, including
        // unsaved edits.
        if (mCustomer == null) {

            /* Hide the options view until we can load something. */
            mBinding.navigationView.setVisibility(View.GONE);

            /* Load customer from the database. */
            final CustomerLoader loader = new CustomerLoader();
            loader.loadCustomer(mCustomerID, mCustomerNew, false,false,
                    CustomerDetailsActivity.this, new CustomerLoader.Callback() {

                        @Override
                        public void onCustomerSuccess(CustomerClass customer)
                        {
                            mCustomer = customer;
                            updateLocationAttention();

                            /* Flip back on the options now that we have a customer to use. */
                            mBinding.navigationView.setVisibility(View.VISIBLE);

                            /* Navigate to the required child activity. */
                            int defaultActivity = getIntent().getIntExtra(EXTRA_DEFAULT_PAGE, CUSTOMER_DETAILS);
                            // Unknown page values fall back to the details tab.
                            switch(defaultActivity) {
                                case CUSTOMER_DETAILS_CONTACTS:
                                    mBinding.navigationView.setSelectedItemId(R.id.navigation_contacts);
                                    break;

                                case CUSTOMER_DETAILS_LOCATIONS:
                                    mBinding.navigationView.setSelectedItemId(R.id.navigation_locations);
                                    break;

                                case CUSTOMER_DETAILS:
                                default:
                                    mBinding.navigationView.setSelectedItemId(R.id.navigation_details);
                                    break;
                            }
                        }

                        @Override
                        public void onCustomerFailure()
                        {
                            /* Show an alert for this, user can't do anything else here. */
                            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailsActivity.this);
                            builder.setTitle(getString(R.string.customer_details_no_load_header))
                                    .setMessage(getString(R.string.customer_details_no_load_message))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.customer_details_no_load_button), (dialogInterface, i) -> finish());

                            // Create the AlertDialog object and show it
                            builder.create().show();
                        }
                    });
        }

        // This is added on every resume but removed only in onDestroy, so each resume registers
        // the listener again.
        mBinding.viewBg.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardWatcher);
    }

    /** Cancel any running loader and remove the listeners. */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mCustomerLoader != null) {
            mCustomerLoader.cancel();
            mCustomerLoader = null;
        }

        mBinding.viewBg.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardWatcher);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCustomerChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        /* Handle toolbar interactions. */
        if (id == android.R.id.home) {
            /* Up Arrow. */
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /* Capture for the back button being pressed.  If there are unsaved changes, then prompt the user to check
     * and confirm their intentions. */
    @Override
    public void onBackPressed()
    {
        /* Only back out once any unsaved changes have been dealt with. */
        checkSaveChanges(()->{
            CustomerDetailsActivity.super.onBackPressed();
        });
    }

    /* Show the requested fragment. */
    public void showFragment(Fragment fragment, Boolean addToStack, String tag)
    {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.container, fragment);

        if (addToStack) {
            trans.addToBackStack( tag );
        }

        // This commits allowing state loss because it can run from loader callbacks after the
        // state has been saved. A commit that is lost is simply not shown.
        trans.commitAllowingStateLoss();
    }

    /* Force hide the keyboard. */
    public void hideKeyboard()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mBinding.viewBg.getWindowToken(), 0);
    }

    /* Edit or save mode.  Update the UI to allow the user to know what they're doing. */
    private void updateBarButtons()
    {
        if (!mCustomerEditing) {
            mBinding.barLeftButton.setVisibility(View.INVISIBLE);
            mBinding.barRightButton.setText(getString(R.string.customer_info_bar_button_edit));

            // Outside edit mode, the edit button is shown only to users with the edit-customer
            // permission.
            mBinding.barRightButton.setVisibility(UserClass.getCurrentUser(this).checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_EDIT_CUSTOMER)
                ? View.VISIBLE
                : View.GONE);
        } else {
            mBinding.barLeftButton.setVisibility(View.VISIBLE);
            mBinding.barRightButton.setVisibility(View.VISIBLE);

            if (!mRequestCall) {
                mBinding.barRightButton.setText(getString(R.string.customer_info_bar_button_save));
            } else {
                mBinding.barRightButton.setText(getString(R.string.customer_info_bar_button_save_request));
            }
        }
    }

    /** Show or hide the bottom navigation bar.  Uses a constraint adjustment to ensure that the content is
     * forced to match the size of the available space. */
    private void toggleBottomNavigation(Boolean visible)
    {
        /* Set the visibility on the bottom navigation bar. */
        mBinding.navigationView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        ConstraintSet dynamicConstraint = new ConstraintSet();
        dynamicConstraint.clone(mBinding.constraintParent);

        if (visible) {
            dynamicConstraint.connect(R.id.container, ConstraintSet.BOTTOM, R.id.navigation_view, ConstraintSet.TOP, 0);
        } else {
            // With the navigation hidden, the container stretches to the bottom of the parent, so
            // content fills the space left above the keyboard.
            dynamicConstraint.connect(R.id.container, ConstraintSet.BOTTOM, R.id.constraint_parent, ConstraintSet.BOTTOM, 0);
        }

        dynamicConstraint.applyTo(mBinding.constraintParent);
    }

    /* Save our customer out to the support content provider. */
    public void saveCustomer(CustomerClass.CustomerSaver.Callback callback)
    {
        /* Clean up empty locations. */
        mCustomer.removeEmptyLocations();

        CustomerClass.CustomerSaver saver = new CustomerClass.CustomerSaver();
        saver.saveCustomer(mCustomer, this, callback);

        /* Force an update to the locations list to ensure the error badge is still correct. */
        updateLocationAttention();
    }

    /** Ask the user about any unsaved changes before running the post check. */
    public void checkSaveChanges(PostSaveCheck checker)
    {
        /* Check whether we have unsaved changes when closing out the activity. */
        if (mHasChanges) {

            if (mAllowPartialSave) {
                DialogInterface.OnClickListener clickListener =
                        (dialog, which) -> {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // POSITIVE has no break, so after saveChanges(false) it falls
                                    // through and also runs the post check and dismisses. Leaving
                                    // therefore starts as soon as the save is started, not when it
                                    // finishes.
                                    saveChanges(false);

                                case DialogInterface.BUTTON_NEGATIVE:
                                    checker.onCheckComplete();

                                    dialog.dismiss();
                                    break;
                            }
                        };

                /* Offer to save the changes before leaving. */
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.customer_info_dialog_save_header))
                        .setMessage(getString(R.string.customer_info_dialog_save_message))
                        .setPositiveButton(getString(R.string.customer_info_dialog_save_positive), clickListener)
                        .setNegativeButton(getString(R.string.customer_info_dialog_save_negative), clickListener);

                // Create the AlertDialog object and show it
                builder.create().show();

            } else {
                DialogInterface.OnClickListener clickListener =
                        (dialog, which) -> {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // POSITIVE has no break, so confirming the discard runs the
                                    // post check and then falls through to dismiss the dialog.
                                    checker.onCheckComplete();

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        };

                /* Confirm that the changes should be discarded. */
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.customer_info_dialog_cancel_header))
                        .setMessage(getString(R.string.customer_info_dialog_cancel_message))
                        .setPositiveButton(getString(R.string.customer_info_dialog_cancel_positive), clickListener)
                        .setNegativeButton(getString(R.string.customer_info_dialog_cancel_negative), clickListener);

                // Create the AlertDialog object and show it
                builder.create().show();
            }

        } else {
            checker.onCheckComplete();
        }
    }

    /* Update the locations list bar item to show exclamation points if any locations don't
     * have a location assigned to them. */
    private void updateLocationAttention()
    {
        // No loaded customer, or no locations, counts as an error and shows the badge.
        if ( (mCustomer == null) || (mCustomer.customerLocations == null) || (mCustomer.customerLocations.size() <= 0)) {
            mLocationErrorBadge.setVisibility(View.VISIBLE);
            return;
        }
        else {
            mLocationErrorBadge.setVisibility(View.GONE);
        }

        /* If any of our locations aren't valid, set the attention on the bar item. */
        for (CustomerLocationClass location : mCustomer.customerLocations) {
            // A single location without coordinates is enough to show the badge.
            if (location.locationCoordinate == null) {
                mLocationErrorBadge.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /* Make a request for this single customer.
     * A view is placed up as a loading window for the duration. */
    public void requestNewCustomer()
    {
        // Nothing happens without an ID, and the loading view is never shown in that case.
        if (mCustomer.customerID != null) {

            /* Make a customer requester and handle progress reporting.
             * Once done, return control to the calling operation. */
            CustomerRequester requester = new CustomerRequester(
                    new CustomerRequester.Callback() {

                        @Override
                        public void onProgressChange(CustomerRequester.ProgressReport report)
                        {
                            switch(report) {

                                case PROGRESS_CODE_CREATING:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_creating_customer));
                                    break;

                                case PROGRESS_CODE_REQUESTING:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_requesting_customers));
                                    break;

                                case PROGRESS_CODE_DAILY_CALLS:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_collecting_calls));
                                    break;

                                case PROGRESS_CODE_CUSTOMERS:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_collecting_customers));
                                    break;

                                case PROGRESS_CODE_AUDITS:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_collecting_audits));
                                    break;

                                case PROGRESS_CODE_ANSWERS:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_collecting_answers));
                                    break;

                                case PROGRESS_CODE_INSIGHTS:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_collecting_audit_insights));
                                    break;

                                case PROGRESS_CODE_ORDERS:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_collecting_orders));
                                    break;

                                case PROGRESS_CODE_PRICING:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_collecting_pricing));
                                    break;

                                case PROGRESS_CODE_LIBRARY:
                                    mBinding.loadingText.setText(getString(R.string.customer_request_collecting_library));
                                    break;
                            }
                        }

                        @Override
                        public void onComplete(ArrayList<Long> successfulRequests, ArrayList<Long> failedRequests)
                        {
                            int success = ((successfulRequests != null) ? successfulRequests.size() : 0);

                            mBinding.loadingView.setVisibility(View.GONE);

                            /* Declare success or failure to the caller. */
                            Intent successIntent = new Intent();
                            // Success is reported when at least one request succeeded. The result
                            // is always RESULT_OK, and the activity closes either way.
                            successIntent.putExtra(EXTRA_SUCCESS, success > 0);

                            CustomerDetailsActivity.this.setResult(RESULT_OK, successIntent);
                            CustomerDetailsActivity.this.finish();
                        }
                    });

            mBinding.loadingText.setText("");
            mBinding.loadingView.setVisibility(View.VISIBLE);
            requester.collectCustomers(new ArrayList<>(Collections.singletonList(mCustomer.customerID)), true, mRequestCall, this);
        }
    }

    /* Switch editing mode on. */
    private void editCustomer()
    {
        mCustomerEditing = true;
        if (mDisplayedFragment != null) {
            mDisplayedFragment.updateEditing();
        }
        updateBarButtons();
    }

    /* Execute following save procedures to complete the customer edits. */
    public void finaliseCustomer()
    {
        if (mRequestCall) {
            requestNewCustomer();
        } else {
            /* Leave the new record in place, safe to parade on back to the list. */
            finish();
        }
    }

    /* Save changes.  If this has been marked as complete editing, then push back to the detail list. */
    private void saveChanges(Boolean changesComplete)
    {
        /* Manage state for save checking. */
        mCustomer.customerEdited = true;
        // The complete flag only ever turns on. A partial save leaves it as it was, and so does a
        // save that also requests a call.
        mCustomer.customerComplete = (mCustomer.customerComplete || (changesComplete && !mRequestCall));
        // This is cleared before the save finishes, so a failed save no longer prompts on exit.
        mHasChanges = false;

        /* Save changes into the database.  After this, fire the next stage. */
        saveCustomer(new CustomerClass.CustomerSaver.Callback() {

            @Override
            public void onSaved() {

                /* Broadcast changes for the submission list. */
                Intent submissionIntent = new Intent("broadcast_submissions_changed");
                LocalBroadcastManager.getInstance(CustomerDetailsActivity.this).sendBroadcast(submissionIntent);

                if (changesComplete) {

                    if (mTaskInstanceID != null) {
                        // Only the onSaved path logs tracking. The new-ID path does not.
                        DailyCallTaskTrackingClass.logTrackingEvent( mTaskInstanceID, DailyCallTaskTrackingClass.TrackingTypes.CustomerInfoEdit, CustomerDetailsActivity.this);
                    }

                    finaliseCustomer();
                }
            }

            @Override
            public void onSavedWithNewID(Long newID) {

                // Later deletes and requests use the ID issued by the database.
                mCustomer.customerID = newID;

                Intent submissionIntent = new Intent("broadcast_submissions_changed");
                LocalBroadcastManager.getInstance(CustomerDetailsActivity.this).sendBroadcast(submissionIntent);

                if (changesComplete) {
                    finaliseCustomer();
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(CustomerDetailsActivity.this, "Unable to Save Customer", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /* Cancel out of edit mode and reset data to its original values. */
    private void cancelChanges()
    {
        mCustomerEditing = false;
        mHasChanges = false;

        // This reloads with mCustomerID, which is null for a customer that has never been loaded
        // under an ID.
        reloadCustomer(mCustomerID, new CustomerLoader.Callback() {
            @Override
            public void onCustomerSuccess(CustomerClass customer) {

                mCustomer = customer;

                // The fragment is refreshed only if the reload succeeds. On failure the edited
                // values stay on screen while editing is already off.
                mDisplayedFragment.customerUpdated(customer);
                mDisplayedFragment.updateEditing();
            }

            @Override
            public void onCustomerFailure() {

            }
        });


        updateBarButtons();
    }

    /** Make a dialog builder and assign our common items.  Caller should add a button and show it. */
    private AlertDialog.Builder dialogBuilderWithMessage(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message);
        return builder;
    }

    /* Return the next available dialog and it's tab to show.  A null result means there are
     * no error dialogs to show. */
    private Pair<AlertDialog.Builder, Integer> getNextValidationDialog()
    {
        AlertDialog.Builder dialog = null;
        // The details tab is the default target. A null target means the dialog does not move to
        // another tab.
        Integer navigationID = R.id.navigation_details;

        /* Start with the customer details, validate that the fields are good. */
        if (mCustomer.customerNew && ((mCustomer.customerName == null) || (mCustomer.customerName.length() < 1))) {
            dialog = dialogBuilderWithMessage(getString(R.string.customer_info_dialog_validate_new_customer_header),
                    getString(R.string.customer_info_dialog_validate_new_customer_name_message));
            navigationID = null;
        }

        /* Cycle through the contacts and look for missing names. */
        else if ((mCustomer.customerContacts == null) || (mCustomer.customerContacts.size() < 1)) {
            dialog = dialogBuilderWithMessage(getString(R.string.customer_info_dialog_validate_contact_header),
                    getString(R.string.customer_info_dialog_validate_contact_required));
            navigationID = R.id.navigation_contacts;
        }
        else {
            for (int i = 0; i < mCustomer.customerContacts.size(); ++ i) {

                CustomerContactClass contact = mCustomer.customerContacts.get(i);

                // A contact passes if it has either a first name or a last name.
                if (((contact.contactFirstName == null) || (contact.contactFirstName.length() < 1)) &&
                    ((contact.contactLastName == null) || (contact.contactLastName.length() < 1))) {

                    dialog = dialogBuilderWithMessage(getString(R.string.customer_info_dialog_validate_contact_header),
                            getString(R.string.customer_info_dialog_validate_contact_first_name_message, (i + 1)));
                    navigationID = R.id.navigation_contacts;
                    break;
                }
            }

            if (dialog == null) {

                if ((mCustomer.customerLocations == null) || (mCustomer.customerLocations.size() < 1)) {
                    dialog = dialogBuilderWithMessage(getString(R.string.customer_info_dialog_validate_location_header),
                            getString(R.string.customer_info_dialog_validate_location_required));
                    navigationID = R.id.navigation_locations;
                }
                else {
                    for (int i = 0; i < mCustomer.customerLocations.size(); ++ i) {

                        CustomerLocationClass location = mCustomer.customerLocations.get(i);

                        // A location passes if it has either a description or a first address
                        // line.
                        if (((location.locationDescription == null) || (location.locationDescription.length() < 1)) &&
                            ((location.locationAddress1 == null) || (location.locationAddress1.length() < 1))) {

                            dialog = dialogBuilderWithMessage(getString(R.string.customer_info_dialog_validate_location_header),
                                    getString(R.string.customer_info_dialog_validate_location_detail_message, (i + 1)));
                            navigationID = R.id.navigation_locations;
                            break;
                        }
                    }
                }
            }
        }

        /* If invalid, then pass out. */
        return (dialog != null) ? new Pair<>(dialog, navigationID) : null;
    }

    /** Take a new copy of the customer to replace the access in memory. */
    private void reloadCustomer(Long customerID, CustomerLoader.Callback callback)
    {
        /* Terminate any pre-existing loaders. */
        if (mCustomerLoader != null) {
            mCustomerLoader.cancel();
        }

        mCustomerLoader = new CustomerLoader();
        mCustomerLoader.loadCustomer( customerID, mCustomerNew, false, false, this, callback);
    }

    /* Cancel out of editing.  Check for changes and confirm that the user doesn't want them. */
    public void cancelButtonClicked()
    {
        /* An incomplete new customer can be erased outright. */
        if ((mCustomer.customerID != null) && mCustomer.customerNew && !mCustomer.customerComplete) {

            DialogInterface.OnClickListener clickListener =
                    (dialog, which) -> {
                        switch (which){
                            /* Cancelling out here should remove the in progress record
                             * from the database and erase the customer from memory. */
                            case DialogInterface.BUTTON_POSITIVE:

                                ContentResolver resolver = getContentResolver();

                                // Contacts and locations are deleted before the customer row that
                                // owns them.
                                Uri contactRemoveUri = MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(mCustomer.customerID, true);

                                resolver.delete(contactRemoveUri, null, null);

                                Uri locationRemoveUri = MorpheusContract.CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(mCustomer.customerID, true);

                                resolver.delete(locationRemoveUri, null, null);

                                Uri customerRemoveUri = MorpheusContract.CustomerEntry.buildNewCustomerUri(mCustomer.customerID);

                                resolver.delete(customerRemoveUri, null, null);

                                /* Bounce the user back to the customer list. */
                                finish();
                                dialog.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    };

            /* Confirm that the new customer should be removed. */
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.customer_info_dialog_cancel_header))
                    .setMessage(getString(R.string.customer_info_dialog_cancel_message_remove))
                    .setPositiveButton(getString(R.string.customer_info_dialog_cancel_positive), clickListener)
                    .setNegativeButton(getString(R.string.customer_info_dialog_cancel_negative), clickListener);

            // Create the AlertDialog object and show it
            builder.create().show();
        }

        /* Check for changes before just cancelling this out. */
        else if (mHasChanges) {

            DialogInterface.OnClickListener clickListener =
                    (dialog, which) -> {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                cancelChanges();
                                dialog.dismiss();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    };

            /* Confirm that the changes should be discarded. */
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.customer_info_dialog_cancel_header))
                    .setMessage(getString(R.string.customer_info_dialog_cancel_message))
                    .setPositiveButton(getString(R.string.customer_info_dialog_cancel_positive), clickListener)
                    .setNegativeButton(getString(R.string.customer_info_dialog_cancel_negative), clickListener);

            // Create the AlertDialog object and show it
            builder.create().show();
        }

        /* If no changes then just kill it out. */
        else {
            cancelChanges();
            // A new customer with no changes has nothing to go back to, so the activity closes
            // after resetting.
            if (mCustomer.customerNew) {
                finish();
            }
        }
    }

    /* Handle the edit save button.  This checks whether we're in editing mode or not,
     * and whether the edit mode is dirty. */
    public void editSaveButtonClicked()
    {
        if (!mCustomerEditing) {

            /* If this is not editing, then jump into the editing mode. */
            editCustomer();
        }
        else if (!mHasChanges && !mCustomer.customerNew) {

            /* Edit mode, no changes.  Basically, contrive a cancel on mHasChanges. */
            cancelChanges();
        }
        else if (getNextValidationDialog() == null) {

            /* Forcibly hide the keyboard before saving. */
            hideKeyboard();

            /* If we're editing, then save the current changes out to the database. */
            saveChanges(true);
        }
        else {
            /* If validation fails then present the dialog and
             * discard the function until the user clicks okay. */
            DialogInterface.OnClickListener clickListener =
                    (dialog, which) -> {

                        switch (which){
                            /* If positive, then jump to the failing tab. */
                            case DialogInterface.BUTTON_POSITIVE:
                                // Validation runs again when the button is clicked, using the
                                // current data. It is assumed to fail again in the same way,
                                // because a null result would throw here.
                                Integer bottomNavigationID = getNextValidationDialog().second;

                                if (bottomNavigationID != null) {
                                    hideKeyboard();
                                    mBinding.navigationView.setSelectedItemId(bottomNavigationID);
                                }
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    };

            // A third validation pass builds a new builder. This relies on the data not changing
            // since the check above.
            Pair<AlertDialog.Builder, Integer> dialogPair = getNextValidationDialog();
            AlertDialog.Builder builder = dialogPair.first;
            if (builder != null) {
                builder.setPositiveButton(getString(R.string.customer_info_dialog_validate_button), clickListener);

                // Create the AlertDialog object and show it
                builder.create().show();
            }
        }
    }

    /** Overrides for the detail fragments, provides access to the containing activity in a manner that
     * each fragment can see but no external activities can. */
    public interface DetailFragmentCallbacks
    {
        Boolean getEditing();

        void onUpdatedValue(Object origin, CustomerDetailAdapter.DetailItemClass detailItem);

        List<String> getContactList();

        CustomerContactClass addNewContact();

        List<String> getLocationList();

        CustomerLocationClass addNewLocation();
    }

    /** Calls for the detail fragments. */
    public static abstract class CustomerDetailsWithChangesFragment extends Fragment
    {
        protected abstract void setFragmentCallbacks(DetailFragmentCallbacks callbacks);

        protected abstract void updateEditing();

        protected abstract void customerUpdated(CustomerClass customer);
    }
}
