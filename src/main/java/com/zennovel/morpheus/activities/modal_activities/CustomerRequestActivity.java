package com.zennovel.morpheus.activities.modal_activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.adapters.customers.CustomerRequestAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.customer.CustomerRequester;
import com.zennovel.morpheus.data.async_loaders.customer.CustomerSearch;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerCollector;
import com.zennovel.morpheus.databinding.ActivityCustomerRequestBinding;
import com.zennovel.morpheus.utility.AppUtility;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user search customers page by page, select several and request them; the result carries
 * only the success and failure counts.
 */
public class CustomerRequestActivity extends AllDeviceActivity {
    private static final String LOG_TAG = CustomerRequestActivity.class.getSimpleName();

    // Parameters
    public static final String PARAMETER_REQUEST_TO_DAILY_CALLS = CustomerRequestActivity.class.getSimpleName() + ".request_daily_calls";

    // Returns for when the activity is closed
    public static final String EXTRA_SUCCESS = "successes";
    public static final String EXTRA_FAILS = "failures";

    // Time to run the autosearch before auto searching for the currently typed search text
    private static final Long AUTO_SEARCH_DELAY_MILLIS = 800L;

    // Local variables for parameters
    private ActivityCustomerRequestBinding mBinding;
    private CustomerRequestAdapter mCustomerAdapter = null;
    private ArrayList<CustomerClass> mCustomers = null;
    private ArrayList<Long> mSelectedList = null;
    private CustomerCollector.CustomerSearchResultsClass mResults = null;
    private ArrayList<String> mSearchList = null;
    private WrapContentLinearLayoutManager mLayoutManager = null;
    private UserClass mUser;
    /**
     * One-based page index; startSearch with a new search resets it to 1.
     */
    private Integer mPage = 1;
    private Boolean mRequestToDailyCalls = true;

    // Local Variables
    private final Handler mAutoSearchHandler = new Handler();
    private final Runnable mAutoSearchRunnable = () -> {
        // Auto search run time reached
        Log.v(LOG_TAG, "Start Search");
        startSearch(true);
    };

    // Settings for auto searching
    private final Boolean mDoAutoSearch = false;
    private final TextWatcher mAutoSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not used
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Not used
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Handle after text changed - start the auto search
            Log.v(LOG_TAG, "Start the Auto Search");
            startAutoSearch();
        }
    };

    // Layout listener to ensure we notice when the software
    // keyboard is shown and hidden on screen.
    private final ViewTreeObserver.OnGlobalLayoutListener mKeyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout()
        {
            // Part of the screen height hidden below the visible frame is treated as the keyboard.
            Rect r = new android.graphics.Rect();
            mBinding.viewBg.getWindowVisibleDisplayFrame(r);
            int screenHeight = mBinding.viewBg.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            Log.d(LOG_TAG, "keypadHeight = " + keypadHeight);

            // The keyboard counts as open only when more than 15% of the root view height is
            // covered; for a 2000 px root that is over 300 px.
            if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                // keyboard is opened
                Log.v(LOG_TAG, "Opened Keyboard");
                layoutForKeyboard(true);
            }
            else {
                // keyboard is closed
                layoutForKeyboard(false);
                Log.v(LOG_TAG, "Closed Keyboard");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflate the view and bind it
        mBinding = ActivityCustomerRequestBinding.inflate(getLayoutInflater());
        View view = mBinding.getRoot();
        setContentView(view);

        // Get the parameters if any
        if (getIntent().hasExtra(PARAMETER_REQUEST_TO_DAILY_CALLS)) {
            // getExtras is not null here because hasExtra just found the key.
            mRequestToDailyCalls = getIntent().getExtras().getBoolean(PARAMETER_REQUEST_TO_DAILY_CALLS);
        }

        // Collect the current user
        mUser = UserClass.getCurrentUser(this);

        // We want the autosearch while typing
        mBinding.customerSearchText.addTextChangedListener(mAutoSearchWatcher);

        // User can press the search button on the keyboard
        mBinding.customerSearchText.setOnEditorActionListener(this::searchEditorAction);

        // Attach the handlers for the screen buttons
        mBinding.searchButton.setOnClickListener(v -> searchPressed());
        mBinding.requestButton.setOnClickListener(v -> requestPressed());
        mBinding.previousButton.setOnClickListener(v -> previousPagePressed());
        mBinding.nextButton.setOnClickListener(v -> nextPagePressed());
        mBinding.cancelButton.setOnClickListener(v -> cancelClicked());
    }

    /**
     * The list, selection and adapter are rebuilt on every resume, so selections made before the
     * activity was paused are lost and a fresh search starts.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Setup the layout manager for the customer list
        mLayoutManager = new WrapContentLinearLayoutManager(this);
        mBinding.customerList.setLayoutManager(mLayoutManager);

        // Setup the array that will hold the customers to display
        mCustomers = new ArrayList<>();
        mSelectedList = new ArrayList<>();

        // Create the adapter and set it into the recycler view
        mCustomerAdapter = new CustomerRequestAdapter(this, mCustomers, mSelectedList, (position, customerID) -> {
            // A customer has been clicked - De/select
            if (mSelectedList.contains(customerID)) {
                // Unselect the customer
                mSelectedList.remove(customerID);
            } else {
                // Select the customer
                mSelectedList.add(customerID);
            }
            // Update the customer we clicked
            mCustomerAdapter.notifyItemChanged(position);

            // Update the customer count
            updateCustomerCounts();
        });
        mBinding.customerList.setAdapter(mCustomerAdapter);

        // Start the keyboard watcher
        mBinding.viewBg.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardWatcher);

        // Start an initial search, without the autosearch running
        startSearch(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clean up the listener
        mBinding.viewBg.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new search splits the typed text on single spaces and goes back to page 1; otherwise the
     * previous terms are reused for paging.
     */
    private void startSearch(Boolean newSearch) {
        // Check if we have a new search
        if (newSearch) {
            // Split the search items into their own search parts
            mSearchList = new ArrayList<>(Arrays.asList(mBinding.customerSearchText.getText().toString().split(" ")));
            mPage = 1;
        }

        // Do the search
        CustomerSearch searcher = new CustomerSearch();
        searcher.searchCustomers(new CustomerSearch.CustomerSearchClass(mUser, mSearchList, mPage), this, new CustomerSearch.Callback() {
            @Override
            public void onCustomersCollected(CustomerCollector.CustomerSearchResultsClass searchResults) {
                // Customers collected
                mResults = searchResults;
                mCustomers.clear();
                if (searchResults.resultsCustomers != null) {
                    mCustomers.addAll(searchResults.resultsCustomers);
                }
                // Update the customer list
                if (mCustomerAdapter != null) mCustomerAdapter.notifyDataSetChanged();

                // Update the counts
                updateCustomerCounts();

                // Set the screen
                mBinding.customerLoadingView.setVisibility(View.INVISIBLE);
                mBinding.customerList.setVisibility(View.VISIBLE);
                mLayoutManager.scrollToPosition(0);
            }

            @Override
            public void onCustomersFailed() {
                // Set the screen
                mBinding.customerLoadingView.setVisibility(View.INVISIBLE);
                mCustomers.clear();
                // Unlike the success path, this does not make the list visible again, so it stays
                // hidden behind the loading state.
                mCustomerAdapter.notifyDataSetChanged();
                updateCustomerCounts();
            }
        });

        // Show the loading view
        mBinding.customerLoadingView.setVisibility(View.VISIBLE);
        mBinding.customerList.setVisibility(View.INVISIBLE);
    }

    private void updateCustomerCounts() {
        // Set the search results counts
        if ((mResults != null) && (mResults.resultsCustomers != null)) {
            // Assumes 20 results per page: page 3 with 15 results shows 41 to 55.
            Integer first = ((mPage-1) * 20) + 1;
            Integer last = (first + mResults.resultsCustomers.size()) - 1;
            mBinding.pageDisplay.setText(getString(R.string.customer_request_count_display, first, last, mResults.ResultsCount));

            // Show selected customer count - if we have any
            if ((mSelectedList != null) && (mSelectedList.size() > 0)) {
                mBinding.selectedDisplay.setVisibility(View.VISIBLE);
                mBinding.selectedDisplay.setText(getString(R.string.customer_request_select_display, mSelectedList.size()));
            } else {
                // No selected customers
                mBinding.selectedDisplay.setVisibility(View.GONE);
            }
        }
    }

    private void layoutForKeyboard(Boolean keyboardOpen) {
        if (keyboardOpen) {
            // We have opened keyboard, hide the navigation bar
            mBinding.navigationBar.setVisibility(View.GONE);
        } else {
            // We have closed keyboard
            mBinding.navigationBar.setVisibility(View.VISIBLE);
        }
    }

    private void cancelAutoSearch() {
        // Remove any queued auto search runners
        mAutoSearchHandler.removeCallbacks(mAutoSearchRunnable);
    }

    /**
     * Clearing earlier callbacks before posting means only the last keystroke within the delay
     * triggers a search.
     */
    private void startAutoSearch() {
        if (mDoAutoSearch) {
            // Queue the search task to run after some time - allowing user to type
            runOnUiThread(() -> {
                // Remove any queued auto search runners
                cancelAutoSearch();
                mAutoSearchHandler.postDelayed(mAutoSearchRunnable, AUTO_SEARCH_DELAY_MILLIS);
            });
        }
    }

    /**
     * Returning true consumes the search action so the keyboard does not also handle it.
     */
    public boolean searchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Check for search in our input field and start search
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Search received - Hide the software Keyboard
            AppUtility.hideKeyboard(this, mBinding.viewBg);

            // Cancel any existing auto search and start
            cancelAutoSearch();
            startSearch(true);

            return true;
        }
        return false;
    }

    public void searchPressed() {
        // Hide the keyboard if it is open
        AppUtility.hideKeyboard(this, mBinding.viewBg);

        // Cancel any existing auto search and start
        cancelAutoSearch();
        startSearch(true);
    }

    public void requestPressed() {
        // Does nothing when no customer is selected.
        if ((mSelectedList != null) && (mSelectedList.size() > 0)) {
            // Create the customer requester
            CustomerRequester requester = new CustomerRequester(new CustomerRequester.Callback() {
                @Override
                public void onProgressChange(CustomerRequester.ProgressReport progressState) {
                    switch (progressState) {
                        case PROGRESS_CODE_REQUESTING:
                            mBinding.loadingText.setText(getString(R.string.customer_request_requesting_customers));
                            break;
                        case PROGRESS_CODE_CUSTOMERS:
                            mBinding.loadingText.setText(getString(R.string.customer_request_collecting_customers));
                            break;
                        case PROGRESS_CODE_DAILY_CALLS:
                            mBinding.loadingText.setText(getString(R.string.customer_request_collecting_calls));
                            break;
                        case PROGRESS_CODE_ORDERS:
                            mBinding.loadingText.setText(getString(R.string.customer_request_collecting_orders));
                            break;
                        case PROGRESS_CODE_PRICING:
                            mBinding.loadingText.setText(getString(R.string.customer_request_collecting_pricing));
                            break;
                        case PROGRESS_CODE_AUDITS:
                            mBinding.loadingText.setText(getString(R.string.customer_request_collecting_audits));
                            break;
                        case PROGRESS_CODE_LIBRARY:
                            mBinding.loadingText.setText(getString(R.string.customer_request_collecting_library));
                            break;
                        case PROGRESS_CODE_ANSWERS:
                            mBinding.loadingText.setText(getString(R.string.customer_request_collecting_answers));
                            break;
                        case PROGRESS_CODE_INSIGHTS:
                            mBinding.loadingText.setText(getString(R.string.customer_request_collecting_audit_insights));
                            break;
                    }
                }

                @Override
                public void onComplete(ArrayList<Long> success, ArrayList<Long> failures) {
                    // Get the complete counts
                    Integer successCount = (success != null) ? success.size() : 0;
                    Integer failureCount = (failures != null) ? failures.size() : 0;

                    // We have completed the retrieve of data
                    mBinding.loadingView.setVisibility(View.GONE);

                    // Set the response Intent - and return to our calling activity
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(EXTRA_SUCCESS, successCount);
                    returnIntent.putExtra(EXTRA_FAILS, failureCount);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });

            // Start the requester and show the screen
            mBinding.loadingText.setText(getString(R.string.customer_request_requesting_customers));
            mBinding.loadingView.setVisibility(View.VISIBLE);
            // The requester reads the live selection list; false is passed as its second flag and
            // the daily calls flag comes from the caller, defaulting to true.
            requester.collectCustomers(mSelectedList, false, mRequestToDailyCalls, this);
        }
    }

    /**
     * Page never goes below 1.
     */
    public void previousPagePressed() {
        // Move to the page before
        if (mPage > 1) {
            // Move to the previous page
            mPage = mPage - 1;

            // Perform the search
            startSearch(false);
        }
    }

    public void nextPagePressed() {
        // Move to the page after
        if ((mResults != null) && (mPage < mResults.resultsPageCount)) {
            // Move to the next page
            mPage = mPage + 1;

            // Perform the search
            startSearch(false);
        }
    }

    public void cancelClicked() {
        // Get our Intent and return to our calling activity
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }
}
