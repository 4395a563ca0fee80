package com.zennovel.morpheus.activities.modal_activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.zennovel.morpheus.data.async_loaders.sales.orders.UpdateCustomerOrders;
import com.zennovel.morpheus.databinding.ActivityCustomerOrderCollectBinding;

/**
 * Modal that runs an order update for one customer and closes itself with RESULT_OK when collected
 * or RESULT_CANCELED when not.
 */
public class CustomerOrderCollectActivity extends AppCompatActivity {
    // Constants
    public static final String PARAMETER_CUSTOMER_ID = CustomerOrderCollectActivity.class.getSimpleName() + ".customer_id";

    // Local variables for parameters
    private UpdateCustomerOrders mOrderUpdater = null;
    private ActivityCustomerOrderCollectBinding mBinding;
    /**
     * Set in onCreate, which throws if the extra is missing, so it is never null once onResume
     * runs.
     */
    private Long mCustomerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflate the view and bind it
        mBinding = ActivityCustomerOrderCollectBinding.inflate(getLayoutInflater());
        View view = mBinding.getRoot();
        setContentView(view);

        // Get the customer id passed into the activity
        if (getIntent().hasExtra(PARAMETER_CUSTOMER_ID) && (getIntent().getExtras() != null)) {
            // Save the parameter for later use
            mCustomerID = getIntent().getExtras().getLong(PARAMETER_CUSTOMER_ID);
        } else {
            // Not started correctly, no Customer ID to collect orders for
            throw new RuntimeException("CustomerOrderCollectActivity started with no Customer");
        }
    }

    /**
     * The null check stops a second update from starting each time the activity resumes while one
     * is still running.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Start update of orders, if possible
        if (mOrderUpdater == null) {
            // Create a Customer Order Updater
            mOrderUpdater = new UpdateCustomerOrders();
            mOrderUpdater.updateOrders(mCustomerID, this, new UpdateCustomerOrders.Callback() {
                @Override
                public void onCollectComplete() {
                    // Orders have been collected
                    setResult(RESULT_OK);
                    finish();
                    // Cleared after finish so a late resume cannot see a stale updater; onDestroy
                    // then has nothing left to cancel.
                    mOrderUpdater = null;
                }

                @Override
                public void onNotCollected() {
                    // Orders did not update correctly
                    setResult(RESULT_CANCELED);
                    finish();
                    mOrderUpdater = null;
                }
            });
        }
    }

    /**
     * Cancelling here prevents a running update from calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Make sure we clean up when the activity is destroyed
        if (mOrderUpdater != null) {
            // Cancel the order updates and reset
            mOrderUpdater.cancel();
            mOrderUpdater = null;
        }
    }
}
