/*
 * Shows a paged, searchable list of customers and routes the user to view, edit, create or collect
 * a customer. Loading and paging are left to CustomerListAdapter: the activity hands it search
 * terms and page commands, and reacts to its callbacks by toggling the loading text, updating the
 * page counter and opening screens for tapped customers. A toolbar action view opens and closes
 * the filter panel, and its badge shows how many search terms are applied. The first page is
 * requested on every resume, and any load in progress is cancelled on pause.
 */
package com.zennovel.morpheus.activities.customers;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.activities.modal_activities.CustomerRequestActivity;
import com.zennovel.morpheus.adapters.customers.CustomerListAdapter;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserPermissionClass;
import com.zennovel.morpheus.data.morpheus_api.general.ServerAvailableChecker;
import com.zennovel.morpheus.databinding.ActivityCustomerListBinding;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.LogUtility;
import com.zennovel.morpheus.utility.ui.ClearableEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CustomerListActivity extends AllDeviceActivity {
    private static final String LOG_TAG = CustomerListActivity.class.getSimpleName();

    private ActivityCustomerListBinding mBinding;

    private CustomerListAdapter mAdapter;
    /**
     * Badge inside the filter action view. It is only assigned in onCreateOptionsMenu, so it is
     * null until the menu exists.
     */
    private TextView txtViewFilterCount;
    /**
     * Number of search terms last applied. It starts at 0, so the badge stays hidden until a
     * search with terms is run.
     */
    private Integer filterNotificationCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind view.
        mBinding = ActivityCustomerListBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Set up toolbar.
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.customer_list_title));
        }

        mBinding.filterBarSearch.setOnEditorActionListener(searchActionListener);

        mBinding.filterBarSearch.setOnClearButtonListener(clearButtonListener);

        // Set up the recycler view.
        mBinding.customerListRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports loading state, page counts and taps back through this callback. The
        // activity only reacts to them and holds no list data itself.
        mAdapter = new CustomerListAdapter(this, new CustomerListAdapter.CustomerListCallback() {
            @Override
            public void onCustomerSelected(CustomerClass customer) {
                Log.d(LOG_TAG, " Customer " + customer.customerName + " selected.");
                // New customers whose details are already complete are not selectable.
                if (!customer.customerNew || !customer.customerComplete){
                    selectCustomer(customer);
                }
            }

            @Override
            public void onCustomerDeselected(Long customerID) {}

            @Override
            public void onLoadingChanged(Boolean loading) {
                // The loading text and the recycler are swapped, so only one of them is visible at
                // a time.
                mBinding.customersLoadingText.setVisibility(loading ? View.VISIBLE : View.GONE);
                mBinding.customerListRecycler.setVisibility(loading ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onCustomerCountChanged(Integer currentPage, Integer pageCount, Integer resultsCount) {
                // Fills the shared count string with the current page, the page count and the
                // total number of results.
                mBinding.pageDisplay.setText(getString(R.string.product_count_display, currentPage, pageCount, resultsCount));
            }

            @Override
            public void onNoResults() {

            }

            @Override
            public void scrollToTop() {
                mBinding.customerListRecycler.smoothScrollToPosition(0);
            }
        });
        mAdapter.setSelectType(CustomerListAdapter.SELECT_TYPE.NO_SELECT);
        mBinding.customerListRecycler.setAdapter(mAdapter);

        // Set up view click actions.
        // Search text field.
        mBinding.filterViewSearchClearButton.setOnClickListener(v -> onSearchClearButtonPressed());
        mBinding.filterViewSearchDoneButton.setOnClickListener(v -> onSearchDoneButtonPressed());

        mBinding.newCustomerButton.setOnClickListener(v -> onAddCustomerClicked());

        mBinding.previousButton.setOnClickListener(v -> previousPagePressed());
        mBinding.nextButton.setOnClickListener(v -> nextPagePressed());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // get first page.
        mAdapter.updateCustomers(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancel an loader in progress.
        mAdapter.cancelLoader();
    }

    // Menu Options.

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.product_search_menu, menu);

        // set custom layout
        View menuItem = menu.findItem(R.id.action_filters).getActionView();
        // Kept so that onPrepareOptionsMenu and updateFilterCount can show or hide the badge
        // later.
        txtViewFilterCount = menuItem.findViewById(R.id.txtCount);

        // set click listener.
        menuItem.setOnClickListener(view -> toggleFiltersAnimated());

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(@NonNull Menu menu) {

        // Get the icons to use for the search button. The selected icon is used
        // while the filter view is visible.
        Drawable defaultIcon = ContextCompat.getDrawable(this, R.drawable.ic_search_white_24dp);
        // Runs again after each invalidateOptionsMenu call in toggleFiltersAnimated, so the icon
        // tracks whether the filter panel is open.
        Drawable selectedIcon = mBinding.filterView.getVisibility() == View.VISIBLE ?
                ContextCompat.getDrawable(this, R.drawable.ic_search_selected) :
                defaultIcon;

        // Update search button icon.
        ImageView image = menu.findItem(R.id.action_filters).getActionView().findViewById(R.id.search_icon);
        image.setImageDrawable(selectedIcon);

        // Update filter count.
        if (filterNotificationCount == 0) {
            txtViewFilterCount.setVisibility(View.GONE);
        } else {
            txtViewFilterCount.setVisibility(View.VISIBLE);
            txtViewFilterCount.setText(String.format(Locale.getDefault(), "%d", filterNotificationCount));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Toolbar up arrow acts as back. The event still falls through to the superclass
            // afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleFiltersAnimated() {
        mBinding.filterView.setVisibility(
                (mBinding.filterView.getVisibility() == View.VISIBLE) ?
                        View.GONE : View.VISIBLE);
        // Forces onPrepareOptionsMenu to run, so the search icon matches the new panel state.
        invalidateOptionsMenu();
        if (mBinding.filterView.getVisibility() == View.VISIBLE) {
            // Opening the panel puts focus in the search field. Closing it hides the keyboard
            // instead.
            mBinding.filterBarSearch.requestTextFocus();

        } else {
            AppUtility.hideKeyboard(CustomerListActivity.this, mBinding.container);
        }
    }

    private void updateFilterCount(int count) {
        this.filterNotificationCount = count;
        // The count is stored before this check, but a negative count never reaches the badge.
        // Counts from loadCustomers are zero or more.
        if (this.filterNotificationCount < 0) return;

        runOnUiThread(() ->
        {
            // The badge view is null if the options menu has not been created yet, so the update
            // is skipped. onPrepareOptionsMenu shows the stored count once the menu exists.
            if (this.filterNotificationCount == null || txtViewFilterCount == null) return;


            if (filterNotificationCount == 0) {
                txtViewFilterCount.setVisibility(View.GONE);
            } else {
                txtViewFilterCount.setVisibility(View.VISIBLE);
                txtViewFilterCount.setText(String.format(Locale.getDefault(), "%d", filterNotificationCount));
            }
        });


    }

    // Retrieve Data.

    private void loadCustomers(Boolean newSearch, String searchText) {

        // Split the search text on spaces.
        List<String> searchTerms = new ArrayList<>(Arrays.asList(searchText.split(" ")));

        // Count no terms if the last term is empty/zero length.
        int filterTermCount = 0;
        // String.split drops trailing empty strings, so the size check covers input made only of
        // spaces, which gives an empty list. Example: "acme ltd" gives two terms and a count of 2.
        // An empty field gives one empty term and a count of 0.
        if (searchTerms.size() > 0) {
            if (searchTerms.get(searchTerms.size() - 1).length() > 0) {
                filterTermCount = searchTerms.size();
            }
        }
        // The adapter still receives the list even when the count is 0, so clearing the text also
        // clears the filter.
        updateFilterCount(filterTermCount);
        // Save the filter
        mAdapter.setSearch(searchTerms);
    }

    // Click Actions.
    TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only the keyboard search action applies the filter and returns true to consume
                // the event. Other actions return false and get default handling.
                loadCustomers(true, mBinding.filterBarSearch.getText().toString());
                mBinding.filterBarSearch.clearFocus();
                AppUtility.hideKeyboard(getApplicationContext(), mBinding.container);
                return true;
            }
            return false;
        }
    };

    ClearableEditText.OnClearButtonListener clearButtonListener = new ClearableEditText.OnClearButtonListener() {
        @Override
        public void onClearButton() {
            // Reloads using whatever text the field holds when the clear button listener fires.
            loadCustomers(true, mBinding.filterBarSearch.getText().toString());
        }
    };

    private void selectCustomer(CustomerClass customer) {
        // Only customers flagged as new go to the editor. By the check in onCustomerSelected they
        // are incomplete, so the editor opens in auto edit mode with partial save.
        if(customer.customerNew){
            editCustomer(customer.customerID, true, customer.customerComplete);
        } else{
            Intent customerSingleActivity = new Intent(this, CustomerSingleActivity.class);
            customerSingleActivity.putExtra(CustomerSingleActivity.EXTRA_PARAMETER_CUSTOMER_ID, customer.customerID);
            startActivity(customerSingleActivity);
        }
    }

    /**
     * Edit a customer in the details view.
     *
     * @param customerID Customer id to edit.
     * @param newCustomer New customer.
     * @param completeCustomer If the customer's details are complete.
     */
    private void editCustomer(Long customerID, Boolean newCustomer, Boolean completeCustomer) {
        // Without the edit permission the user only sees a toast, and no screen is started.
        if (UserClass.getCurrentUser(this).checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_EDIT_CUSTOMER)) {
            // Navigate to edit/create customers.
            Intent customerDetailsActivity = new Intent(CustomerListActivity.this, CustomerDetailsActivity.class);

            // ID necessary if customer already exists.

            if(customerID != null) {
                // The add flow passes a null ID, so no ID extra is sent and the details screen
                // gets only the new flags.
                customerDetailsActivity.putExtra("customer_details_activity.customer_id", customerID);
            }

            // If creating a new customer.
            // Not necessarily a new entry but could be an existing customer flagged as new.
            if (newCustomer != null && newCustomer) {
                customerDetailsActivity.putExtra("customer_details_activity.customer_new", true);
                // If the customer's details are incomplete.
                if(!completeCustomer) {
                    // Automatically switch the user to editing mode.
                    customerDetailsActivity.putExtra("customer_details_activity.auto_edit", true);
                    // Allow a partial save.
                    customerDetailsActivity.putExtra("customer_details_activity.allow_partial_save", true);
                }
            }

            // The extra keys are plain strings that the details activity must read with the same
            // spelling.
            startActivity(customerDetailsActivity);
        } else {
            Toast.makeText(this, "Customer Editing not Permitted.", Toast.LENGTH_SHORT).show();
        }
    }

    private void collectCustomer() {
        ServerAvailableChecker serverAvailableChecker = new ServerAvailableChecker();
        // The collect screen opens only after the server check reports it is reachable. Otherwise
        // a dialog is shown and nothing is started.
        serverAvailableChecker.checkServer(CustomerListActivity.this, new ServerAvailableChecker.Callback() {
                    @Override
                    public void onServerAvailable() {

                        Intent customerRequestActivity = new Intent(CustomerListActivity.this, CustomerRequestActivity.class);
                        // False marks the request as not being for daily calls.
                        customerRequestActivity.putExtra(CustomerRequestActivity.PARAMETER_REQUEST_TO_DAILY_CALLS, false);
                        startActivity(customerRequestActivity);
                    }

                    @Override
                    public void onServerUnavailable() {
                        // The dialog cannot be cancelled by back or an outside tap, so its single
                        // button is the only way to dismiss it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CustomerListActivity.this);
                        builder.setTitle(getString(R.string.customer_list_customer_collect_no_network_header))
                                .setMessage(getString(R.string.customer_list_customer_collect_no_network_message))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.customer_list_customer_collect_no_network_positive), (dialog, which) -> {
                                    dialog.dismiss();

                                });
                        builder.create().show();
                    }
                }
        );
    }

    //********************************
    // Search actions.
    //********************************

    public void onSearchClearButtonPressed() {
        // The field is cleared first, so loadCustomers receives an empty string, the filter count
        // drops to 0 and the adapter gets an empty term.
        mBinding.filterBarSearch.getText().clear();
        loadCustomers(false, mBinding.filterBarSearch.getText().toString());
        // After the search is applied, the filter panel is toggled closed.
        toggleFiltersAnimated();
    }

    public void onSearchDoneButtonPressed() {
        // Applies the current text without clearing it, then toggles the panel.
        loadCustomers(false, mBinding.filterBarSearch.getText().toString());
        toggleFiltersAnimated();
    }

    /**
     * Add customer.
     */
    public void onAddCustomerClicked() {

        // One listener serves both dialog buttons and branches on which one was pressed.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    // The positive button collects an existing customer from the server through
                    // the reachability check in collectCustomer.
                    collectCustomer();
                    LogUtility.devToast(CustomerListActivity.this, "Collect A Server Customer.", Toast.LENGTH_SHORT);

                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    // The negative button creates a brand new customer: no ID, and incomplete so
                    // that the details screen opens editable and allows partial save.
                    editCustomer(null, true, false);
                    LogUtility.devToast(CustomerListActivity.this, "Add A Customer.", Toast.LENGTH_SHORT);
                    break;

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // show creates the dialog and displays it in one call.
        builder.setTitle(getString(R.string.customer_list_add_header))
                .setMessage(getString(R.string.customer_list_add_message))
                .setPositiveButton(getString(R.string.customer_list_add_existing), dialogClickListener)
                .setNegativeButton(getString(R.string.customer_list_add_new), dialogClickListener)
                .show();

    }

    public void previousPagePressed() {
        // Paging is handled inside the adapter, which reports the new counts through
        // onCustomerCountChanged.
        mAdapter.previousPage();
    }

    public void nextPagePressed() {
        mAdapter.nextPage();

    }

}
