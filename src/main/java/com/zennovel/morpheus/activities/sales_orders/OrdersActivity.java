/*
 * Hosts the order screens in one container. onCreate shows OrderListFragment for the customer
 * named in the intent, or for every order when none is named, and onOrderSelected replaces it with
 * OrderSingleFragment on the back stack so Back returns to the list. On recreation the fragment
 * manager restores the container and any order view pushed on it is popped.
 */
package com.zennovel.morpheus.activities.sales_orders;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.databinding.ActivityProductsBinding;
import com.zennovel.morpheus.fragments.sales_orders.orders.OrderListFragment;
import com.zennovel.morpheus.fragments.sales_orders.orders.OrderSingleFragment;

/**
 * Hosts the order list, for one customer or for all, and the single order view pushed on top of
 * it. The screen has no layout of its own; it shares the products container and toolbar.
 */
public class OrdersActivity extends AllDeviceActivity {

    public final static String EXTRA_CUSTOMER_ID        = "orders_activity.customer_id";
    // Put by a call's view-orders task; the list itself is scoped by customer only.
    public final static String EXTRA_TASK_INSTANCE_ID   = "orders_activity.task_instance_id";

    /**
     * Null means no customer filter; a Long rather than a long lets that absence reach
     * OrderListFragment.newInstance.
     */
    private Long mCustomerId = null;

    private ActivityProductsBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityProductsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The customer stays null when its extra is absent, so the list shows every order.
        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_CUSTOMER_ID)) {
            // hasExtra is checked first because getLong returns 0 for a missing key, which would
            // otherwise read as a filter on customer 0.
            mCustomerId = getIntent().getExtras().getLong(EXTRA_CUSTOMER_ID);
        }

        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The toolbar shows the activity's own title, since this screen sets no other.
            getSupportActionBar().setTitle(getTitle());
        }

        // Only a fresh start adds the list; after recreation the fragment manager has already
        // restored the container, and adding again would replace it with a new list.
        if (savedInstanceState == null) {
            OrderListFragment fragment = OrderListFragment.newInstance(mCustomerId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        } else {
            // The order view holds its order only in memory, so the restored list is shown again.
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back pops the order view when one is showing, otherwise it leaves the screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the chosen order over the list; Back returns to the list.
     */
    public void onOrderSelected(OrderClass order) {
        OrderSingleFragment fragment = new OrderSingleFragment();
        // The order is handed over in memory rather than as fragment arguments, which is why
        // onCreate pops this fragment after recreation.
        fragment.setOrder(order);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // The back stack entry is what lets Back, and the popBackStack in onCreate, return to the
        // list.
        transaction.addToBackStack(OrderSingleFragment.class.getName());
        transaction.commit();
    }
}
