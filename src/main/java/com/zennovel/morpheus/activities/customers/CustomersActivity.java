package com.zennovel.morpheus.activities.customers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.ActivityCustomersBinding;
import com.zennovel.morpheus.fragments.customer.CustomerListFragment;

/**
 * Hosts CustomerListFragment. In select mode it returns the chosen customer to its caller through
 * the activity result.
 */
public class CustomersActivity extends AllDeviceActivity {


    /**
     * Boolean, to denote if the customer is being selected or not.
     * */
    public static final String EXTRA_ALLOW_CUSTOMER_SELECT = "customers_activity.allow_customer_select";

    /**
     * CustomerClass being returned.
     */
    public static final String EXTRA_SELECTED_CUSTOMER = "customers_activity.selected_customer";

    /**
     * This stays null unless the caller supplies EXTRA_ALLOW_CUSTOMER_SELECT. The later unboxing
     * in onCreate would then throw, so callers must always pass that extra.
     */
    private Boolean mCustomerSelect;

    /**
     * Boolean, to denote if the customer used for a free stock order or not.
     * */
    public static final String EXTRA_FREE_STOCK_ORDER = "customers_activity.free_stock_order";

    /**
     * Boolean, to denote if the customer is being selected for a free stock order or not.
     * */
    private Boolean mForFreeStock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCustomersBinding binding = ActivityCustomersBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        if (getIntent().hasExtra(EXTRA_ALLOW_CUSTOMER_SELECT)) {
            mCustomerSelect = getIntent().getExtras().getBoolean(EXTRA_ALLOW_CUSTOMER_SELECT);
            if (getIntent().hasExtra(EXTRA_FREE_STOCK_ORDER)){
                // The free-stock flag is only read when the select extra is also present. On its
                // own it is ignored.
                this.mForFreeStock = getIntent().getExtras().getBoolean(EXTRA_FREE_STOCK_ORDER);
            }
        }

        // Set up toolbar.

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getTitle());
        }

        Boolean allowPriceListOverride = true;

        UserClass user = UserClass.getCurrentUser(this);

        // If the order is a free stock order it should not override the price list.
        if(this.mForFreeStock == true){
            allowPriceListOverride = false;
        } else if(!user.userSettings.usePriceLists){
            // Or if the user is configured not to use price lists, do not override price.
            allowPriceListOverride = false;
        }

        CustomerListFragment customerListFragment = CustomerListFragment.newInstance(
                mCustomerSelect,
                allowPriceListOverride,
                mCustomerSelect ? new CustomerListFragment.CustomerSelectCallback() {
                    @Override
                    public void onCustomerSelected(CustomerClass customer) {
                        // Return the Customer Object.
                        Intent data = new Intent();
                        data.putExtra(EXTRA_SELECTED_CUSTOMER, customer);
                        // The free-stock flag is echoed back so the caller can tell which kind of
                        // order this selection is for.
                        data.putExtra(EXTRA_FREE_STOCK_ORDER, mForFreeStock);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onCancelled() {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                } : null);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // replace runs on every onCreate, including after recreation, so any fragment restored
        // into the container is swapped for a new instance.
        transaction.replace(R.id.container, customerListFragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
