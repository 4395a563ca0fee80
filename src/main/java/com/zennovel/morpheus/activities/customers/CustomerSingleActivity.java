package com.zennovel.morpheus.activities.customers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.assets.AssetsActivity;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.activities.library.LibraryActivity;
import com.zennovel.morpheus.activities.merchandisers.MerchandisersActivity;
import com.zennovel.morpheus.activities.modal_activities.MapViewActivity;
import com.zennovel.morpheus.activities.sales_orders.OrdersActivity;
import com.zennovel.morpheus.adapters.daily_calls.DailyCallTaskAdapter;
import com.zennovel.morpheus.adapters.layout_managers.CircleLayoutManager;
import com.zennovel.morpheus.data.async_loaders.customer.CustomerLoader;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass;
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass;
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.databinding.ActivityCustomerSingleBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;

/**
 * Read-only view of one existing customer, laid out like the call home screen: the customer card
 * (address, first contact with phone and mail, map and distance, vouchers), the customer's tasks
 * outside a call, and a button to the full details.
 */
public class CustomerSingleActivity extends AllDeviceActivity {

    public static final String EXTRA_PARAMETER_CUSTOMER_ID = "customer_single_activity.customer_id";

    private static final int START_ANGLE = 240;
    private static final int END_ANGLE = 120;
    private static final int CIRCLE_RADIUS = 380;
    private static final int CIRCLE_OFFSET = 45;
    private static final int INTERVAL_ANGLE = 14;
    private static final int INTERVAL_ANGLE_SCALE = 3;

    private ActivityCustomerSingleBinding mBinding;

    private Long mCustomerId = null;
    private CustomerClass mCustomer;
    private CustomerLocationClass mDefaultLocation;
    private String mDefaultPhone;
    private String mDefaultEmail;
    private CustomerLoader mCustomerLoader;

    /**
     * A granted permission re-enters callDefaultPhone, which then places the call.
     */
    private final ActivityResultLauncher<String> mPhonePermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            b -> {
                if (b) {
                    callDefaultPhone();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.daily_call_no_phone_permission), Toast.LENGTH_SHORT).show();
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityCustomerSingleBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_PARAMETER_CUSTOMER_ID)) {
            mCustomerId = getIntent().getExtras().getLong(EXTRA_PARAMETER_CUSTOMER_ID);
        }
        if (mCustomerId == null) {
            throw new RuntimeException("Customer Single Activity Started Without Customer");
        }

        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.customer_details_title));
        }

        // Same task circle geometry as the call home screen.
        int scaleMultiplier = Float.valueOf(getResources().getDisplayMetrics().density).intValue();
        CircleLayoutManager circleLayoutManager = new CircleLayoutManager(this);
        circleLayoutManager.setIntervalAngle(INTERVAL_ANGLE + (INTERVAL_ANGLE_SCALE * (4 - scaleMultiplier)));
        circleLayoutManager.setRadius(CIRCLE_RADIUS * scaleMultiplier);
        circleLayoutManager.setContentOffsetY(CIRCLE_OFFSET * scaleMultiplier);
        circleLayoutManager.setDegreeRangeWillShow(START_ANGLE, END_ANGLE);
        mBinding.taskListView.setLayoutManager(circleLayoutManager);

        // There is no call here, so no elapsed time; the action button opens the customer details.
        mBinding.customerTimeButton.setVisibility(View.GONE);
        mBinding.customerActionButtonTitle.setText(getString(R.string.customer_single_details_button));

        mBinding.customerMapButton.setOnClickListener(view -> onMapClick());
        mBinding.customerPhoneButton.setOnClickListener(view -> callDefaultPhone());
        mBinding.customerMailButton.setOnClickListener(view -> sendDefaultEmail());
        mBinding.contactContainer.setOnClickListener(view -> showCustomerDetails(CustomerDetailsActivity.CUSTOMER_DETAILS_CONTACTS));
        mBinding.customerButton.setOnClickListener(view -> showCustomerDetails(null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so edits made in the details screen show up.
        loadCustomer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCustomerLoader != null) {
            mCustomerLoader.cancel();
            mCustomerLoader = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadCustomer() {
        if (mCustomerLoader != null) {
            return;
        }
        mBinding.customerContainer.setVisibility(View.GONE);
        mBinding.customerLoadingActivity.setVisibility(View.VISIBLE);

        UserClass user = UserClass.getCurrentUser(this);
        boolean loadVouchers = user != null && user.checkLicenseForKey(9);
        mCustomerLoader = new CustomerLoader();
        mCustomerLoader.loadCustomer(mCustomerId, false, false, loadVouchers, this, new CustomerLoader.Callback() {
            @Override
            public void onCustomerSuccess(@NonNull CustomerClass customer) {
                mCustomerLoader = null;
                mBinding.customerContainer.setVisibility(View.VISIBLE);
                mBinding.customerLoadingActivity.setVisibility(View.INVISIBLE);
                mCustomer = customer;
                displayCustomer();
                displayTasks();
            }

            @Override
            public void onCustomerFailure() {
                mCustomerLoader = null;
                mBinding.customerContainer.setVisibility(View.VISIBLE);
                mBinding.customerLoadingActivity.setVisibility(View.INVISIBLE);
                mBinding.customerDetailsName.setText(getString(R.string.customer_details_no_load_header));
                mBinding.taskListView.setVisibility(View.INVISIBLE);
                mBinding.taskListLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The customer card, as the call home screen shows it. It also picks the default location,
     * phone and email the map, phone and mail buttons use.
     */
    private void displayCustomer() {
        mBinding.customerDetailsName.setText(mCustomer.customerName);
        mBinding.customerLastVisited.setText("");

        // The first location, or the last one flagged as default billing.
        CustomerLocationClass defaultLocation = null;
        if (mCustomer.customerLocations != null) {
            for (CustomerLocationClass customerLocation : mCustomer.customerLocations) {
                if (defaultLocation == null) {
                    defaultLocation = customerLocation;
                }
                if (customerLocation.locationDefaultBilling != null && customerLocation.locationDefaultBilling) {
                    defaultLocation = customerLocation;
                }
            }
        }
        mDefaultLocation = defaultLocation;

        // Only non-empty address parts are kept, one per line.
        ArrayList<String> addressStringArray = new ArrayList<>();
        if (defaultLocation != null) {
            String[] addressParts = {defaultLocation.locationAddress1, defaultLocation.locationAddress2, defaultLocation.locationCity, defaultLocation.locationZip};
            for (String addressPart : addressParts) {
                if (addressPart != null && addressPart.length() > 0) {
                    addressStringArray.add(addressPart);
                }
            }
        }
        if (addressStringArray.size() > 0) {
            mBinding.customerAddress.setText(TextUtils.join("\n", addressStringArray));
        } else {
            mBinding.customerAddress.setText(getString(R.string.daily_call_no_location));
        }

        // Only the first contact is shown; its office phone is preferred over the cell number.
        CustomerContactClass defaultContact = (mCustomer.customerContacts != null && mCustomer.customerContacts.size() > 0) ? mCustomer.customerContacts.get(0) : null;
        mDefaultPhone = null;
        mDefaultEmail = null;
        if (defaultContact != null) {
            String contactName = (defaultContact.contactFirstName != null ? defaultContact.contactFirstName : "") + (defaultContact.contactFirstName != null && defaultContact.contactLastName != null ? " " : "") + (defaultContact.contactLastName != null ? defaultContact.contactLastName : "");
            if (contactName.length() > 0) {
                mBinding.customerContactName.setText(contactName);
            } else {
                mBinding.customerContactName.setText(getString(R.string.daily_call_no_contact_name));
            }

            if (defaultContact.contactPhone != null && defaultContact.contactPhone.length() > 0) {
                mBinding.customerContactPhone.setVisibility(View.VISIBLE);
                mBinding.customerContactPhone.setText(defaultContact.contactPhone);
                mDefaultPhone = defaultContact.contactPhone;
            } else {
                mBinding.customerContactPhone.setVisibility(View.GONE);
            }
            if (defaultContact.contactCell != null && defaultContact.contactCell.length() > 0) {
                mBinding.customerContactCell.setVisibility(View.VISIBLE);
                mBinding.customerContactCell.setText(defaultContact.contactCell);
                if (mDefaultPhone == null) {
                    mDefaultPhone = defaultContact.contactCell;
                }
            } else {
                mBinding.customerContactCell.setVisibility(View.GONE);
            }
            if (defaultContact.contactEmail != null && defaultContact.contactEmail.length() > 0) {
                mBinding.customerContactEmail.setVisibility(View.VISIBLE);
                mBinding.customerContactEmail.setText(defaultContact.contactEmail);
                mDefaultEmail = defaultContact.contactEmail;
            } else {
                mBinding.customerContactEmail.setVisibility(View.GONE);
            }
            if (defaultContact.contactFax != null && defaultContact.contactFax.length() > 0) {
                mBinding.customerContactFax.setVisibility(View.VISIBLE);
                mBinding.customerContactFax.setText(defaultContact.contactFax);
            } else {
                mBinding.customerContactFax.setVisibility(View.GONE);
            }
        } else {
            mBinding.customerContactName.setText(getString(R.string.daily_call_no_contact));
            mBinding.customerContactPhone.setVisibility(View.GONE);
            mBinding.customerContactCell.setVisibility(View.GONE);
            mBinding.customerContactEmail.setVisibility(View.GONE);
            mBinding.customerContactFax.setVisibility(View.GONE);
        }

        mBinding.customerVoucherContainer.setVisibility(mCustomer.customerVouchers != null ? View.VISIBLE : View.INVISIBLE);
        if (mCustomer.customerVouchers != null) {
            mBinding.customerVoucherIndicator.setText(CustomerVoucherClass.Companion.getVoucherListString(mCustomer.customerVouchers, this));
        }

        if (mDefaultLocation != null && mDefaultLocation.locationCoordinate != null) {
            mBinding.customerMapButton.setEnabled(true);
            mBinding.customerMapImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_icon_38dp));
            mBinding.customerMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_enabled));

            UserLocationClass lastUserLocation = UserClass.getLastLocationForCurrentUser(this);
            if (lastUserLocation != null && lastUserLocation.getLocation() != null) {
                mBinding.customerMapDistance.setText(getString(R.string.daily_call_distance_display, mDefaultLocation.getDistanceToLocation(lastUserLocation.getLocation())));
            }
        } else {
            mBinding.customerMapButton.setEnabled(false);
            mBinding.customerMapImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_map_icon_disabled_38dp));
            mBinding.customerMapDistance.setText(getString(R.string.daily_call_no_location_distance));
            mBinding.customerMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_disabled));
        }

        ImageUtility.setImageButtonEnabled(this, mDefaultPhone != null, mBinding.customerPhoneButton, R.drawable.ic_call_home_phone_32dp);
        ImageUtility.setImageButtonEnabled(this, mDefaultEmail != null, mBinding.customerMailButton, R.drawable.ic_call_home_mail_32dp);
    }

    /**
     * The customer tasks that work outside a call, for the licences the user holds.
     */
    private void displayTasks() {
        ArrayList<DailyCallTaskInstanceClass> taskList = new ArrayList<>();
        UserClass user = UserClass.getCurrentUser(this);
        if (user != null) {
            if (user.checkLicenseForKey(5)) addTask(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_VIEW_ORDERS);
            if (user.checkLicenseForKey(6)) addTask(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_ASSETS);
            if (user.checkLicenseForKey(8)) addTask(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_MERCHANDISER_TASKS);
            if (user.checkLicenseForKey(3)) addTask(taskList, DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_LIBRARY);
        }

        if (taskList.size() > 0) {
            mBinding.taskListView.setAdapter(new DailyCallTaskAdapter(this, taskList, false, this::taskSelected));
            mBinding.taskListView.setVisibility(View.VISIBLE);
            mBinding.taskListLoading.setVisibility(View.GONE);
        } else {
            mBinding.taskListLoading.setText(getString(R.string.daily_call_no_call_tasks));
            mBinding.taskListView.setVisibility(View.INVISIBLE);
            mBinding.taskListLoading.setVisibility(View.VISIBLE);
        }
    }

    private void addTask(ArrayList<DailyCallTaskInstanceClass> taskList, DailyCallTaskClass.TaskBehaviour behaviour) {
        DailyCallTaskInstanceClass dctic = new DailyCallTaskInstanceClass();
        dctic.instanceTask = DailyCallTaskClass.getTaskWithBehaviour(behaviour, this);
        taskList.add(dctic);
    }

    /**
     * Opens the task's screen for this customer, as a call does but with no task instance.
     */
    private void taskSelected(DailyCallTaskInstanceClass dctic) {
        switch (dctic.instanceTask.taskBehaviour) {
            case TASK_BEHAVIOUR_VIEW_ORDERS:
                Intent ordersIntent = new Intent(this, OrdersActivity.class);
                ordersIntent.putExtra(OrdersActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                startActivity(ordersIntent);
                break;
            case TASK_BEHAVIOUR_ASSETS:
                Intent assetsIntent = new Intent(this, AssetsActivity.class);
                assetsIntent.putExtra(AssetsActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                startActivity(assetsIntent);
                break;
            case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
                Intent merchandiserIntent = new Intent(this, MerchandisersActivity.class);
                merchandiserIntent.putExtra(MerchandisersActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                // merchandiser tasks function
                merchandiserIntent.putExtra(MerchandisersActivity.EXTRA_FUNCTION, MerchandisersActivity.FUNCTION_TYPE_TASKS);
                startActivity(merchandiserIntent);
                break;
            case TASK_BEHAVIOUR_CUSTOMER_LIBRARY:
                Intent libraryIntent = new Intent(this, LibraryActivity.class);
                libraryIntent.putExtra(LibraryActivity.EXTRA_CUSTOMER_ID, mCustomerId);
                startActivity(libraryIntent);
                break;
            default:
                Toast.makeText(this, getString(R.string.daily_call_unknown_task), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the customer details, on the given page (2 contacts) or the first.
     */
    private void showCustomerDetails(Integer page) {
        Intent intent = new Intent(this, CustomerDetailsActivity.class);
        intent.putExtra("customer_details_activity.customer_id", mCustomerId);
        if (page != null) {
            intent.putExtra("customer_details_activity.default_page", page);
        }
        startActivity(intent);
    }

    private void onMapClick() {
        if (mCustomer != null && mDefaultLocation != null && mDefaultLocation.locationCoordinate != null) {
            ArrayList<MapViewActivity.MapPin> locationList = new ArrayList<>();
            locationList.add(new MapViewActivity.MapPin(mCustomer.customerName, mDefaultLocation.locationCoordinate));
            Intent intent = new Intent(this, MapViewActivity.class);
            intent.putExtra(MapViewActivity.MAP_VIEW_EXTRA_TITLE, mCustomer.customerName);
            intent.putExtra(MapViewActivity.MAP_VIEW_EXTRA_LOCATIONS, locationList);
            startActivity(intent);
        }
    }

    private void callDefaultPhone() {
        if (mDefaultPhone == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            mPhonePermissionResult.launch(Manifest.permission.CALL_PHONE);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mDefaultPhone.trim()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDefaultEmail() {
        if (mDefaultEmail != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mDefaultEmail, null));
            startActivity(Intent.createChooser(intent, "Send email"));
        }
    }
}
