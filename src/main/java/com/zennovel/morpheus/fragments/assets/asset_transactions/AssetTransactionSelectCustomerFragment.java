/*
 * Lets the user pick one customer for an asset transaction from a searchable list run by
 * CustomerListAdapter, and reports the pick and the Next/Back presses to the hosting activity,
 * which must implement SelectCustomerCallback. A customer passed to newInstance is read in
 * onCreate and marked as selected in the adapter in onCreateView. onResume refreshes the list and
 * enables Next only once a customer is held. Filter-bar text is split into words, handed to the
 * adapter as its search, and the word count is shown on a badge. The adapter reports selection,
 * loading state and scroll requests back through CustomerListCallback.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.customers.CustomerListAdapter;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionSelectCustomerBinding;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.LogUtility;
import com.zennovel.morpheus.utility.ui.ClearableEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AssetTransactionSelectCustomerFragment extends Fragment implements CustomerListAdapter.CustomerListCallback {
    private static final String LOG_TAG = "AssetTransactionSelectCustomerFragment";
    /**
     * Argument keys are prefixed with the log tag so they stay distinct from other fragments' keys
     * in the same bundle.
     */
    private static final String ARG_SELECTED_CUSTOMER = LOG_TAG + ".SelectedCustomer";
    private static final String ARG_HAS_BACK = LOG_TAG + ".HasBackButton";

    private FragmentAssetTransactionSelectCustomerBinding mBinding;
    private CustomerListAdapter mAdapter;
    private SelectCustomerCallback mCallback;
    /**
     * Chooses the label of the left button: true shows the back text, false shows the cancel text.
     */
    private Boolean mHasBack;

    /**
     * Last search word count, read by the badge update posted to the UI thread.
     */
    private Integer filterNotificationCount = 0;
    /**
     * Customer currently chosen; a non-null value is what enables the Next button.
     */
    private CustomerClass mSelectedCustomer = null;

    /**
     * Host contract: onGotCustomer fires on every selection, and the other two methods fire on the
     * Next and Back buttons.
     */
    public interface SelectCustomerCallback {
        void onGotCustomer(CustomerClass cc);
        void onCustomerSelectNext();
        void onCustomerSelectBack();
    }

    public AssetTransactionSelectCustomerFragment() {}

    /**
     * One-argument form always sets hasBack to true; a null customer is left out of the bundle, so
     * onCreate reads null for it.
     */
    public static AssetTransactionSelectCustomerFragment newInstance(CustomerClass cc) {
        AssetTransactionSelectCustomerFragment fragment = new AssetTransactionSelectCustomerFragment();
        Bundle args = new Bundle();
        if (cc != null) { args.putParcelable(ARG_SELECTED_CUSTOMER, cc); }
        args.putBoolean(ARG_HAS_BACK, true);
        fragment.setArguments(args);
        return fragment;
    }

    public static AssetTransactionSelectCustomerFragment newInstance(CustomerClass cc, Boolean hasBack) {
        AssetTransactionSelectCustomerFragment fragment = new AssetTransactionSelectCustomerFragment();
        Bundle args = new Bundle();
        if (cc != null) { args.putParcelable(ARG_SELECTED_CUSTOMER, cc); }
        args.putBoolean(ARG_HAS_BACK, hasBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getParcelable returns null when newInstance skipped a null customer, which leaves no
            // selection.
            mSelectedCustomer = getArguments().getParcelable(ARG_SELECTED_CUSTOMER);
            LogUtility.dev(LOG_TAG, "Started with customer " + mSelectedCustomer);
            mHasBack = getArguments().getBoolean(ARG_HAS_BACK);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentAssetTransactionSelectCustomerBinding.inflate(inflater, container, false);

        mBinding.filterBarSearch.setOnEditorActionListener(searchActionListener);
        mBinding.filterBarSearch.setOnClearButtonListener(clearButtonListener);

        mBinding.customerListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reports selection, loading and scroll events to this fragment through its
        // callback interface.
        mAdapter = new CustomerListAdapter(getContext(), this);
        mAdapter.setLoadCustomerLocations(true);
        mAdapter.setSelectType(CustomerListAdapter.SELECT_TYPE.SINGLE_SELECT);
        // Marks the preselected customer by ID, so a reopened step shows the earlier choice.
        if (mSelectedCustomer != null) {
            mAdapter.setSelectedCustomer(mSelectedCustomer.customerID);
        }
        mBinding.customerListRecycler.setAdapter(mAdapter);

        // Label is the back text when the host passed hasBack as true, otherwise the cancel text.
        mBinding.backButton.setText((mHasBack)? getString(R.string.asset_transaction_back_button) : getString(R.string.asset_transaction_cancel_button));

        mBinding.searchButton.setOnClickListener(v -> onSearchClicked());
        mBinding.filterViewSearchClearButton.setOnClickListener(v -> onSearchClearButtonPressed());
        mBinding.filterViewSearchDoneButton.setOnClickListener(v -> onSearchDoneButtonPressed());

        mBinding.nextButton.setOnClickListener(v -> onNextClicked());
        mBinding.backButton.setOnClickListener(v -> onBackClicked());

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads customers through the adapter on every resume, then syncs Next with the held
        // selection.
        mAdapter.updateCustomers(true);
        updateUI();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Failing at attach makes a host without the callback crash immediately rather than
        // silently ignoring Next and Back.
        if (context instanceof SelectCustomerCallback) {
            mCallback = (SelectCustomerCallback) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement SelectCustomerCallback");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference makes the null checks skip callbacks that arrive after
        // detach.
        mCallback = null;
    }

    /**
     * Load Customers when search is updated
     * @param forceRefresh currently unused
     * @param search the search text
     */
    private void loadCustomers(Boolean forceRefresh, String search) {
        // Break search blocks up into words for better search results.
        ArrayList<String> searchBlocks = new ArrayList<>(Arrays.asList(search.split(" ")));
        // Word count for the badge, e.g. "red van" splits to ["red","van"] giving 2; an empty
        // field splits to [""], whose last word is empty, giving 0; "red " gives 1 because split
        // drops trailing empty strings.
        updateFilterCount((searchBlocks.size() > 0 && searchBlocks.get(searchBlocks.size() - 1).length() > 0)? searchBlocks.size() : 0);

        // Filtering itself is done by the adapter against this word list.
        mAdapter.setSearch(searchBlocks);
    }

    /**
     * Toggle the filter screen
     */
    private void toggleFiltersAnimated() {
        // Flips the filter panel; opening it focuses the search field, closing it hides the
        // keyboard.
        mBinding.filterView.setVisibility((mBinding.filterView.getVisibility() == View.VISIBLE)? View.GONE : View.VISIBLE);
        if (mBinding.filterView.getVisibility() == View.VISIBLE) {
            mBinding.filterBarSearch.requestTextFocus();
        } else {
            AppUtility.hideKeyboard(getContext(), mBinding.viewBg);
        }
    }

    /**
     * Update the search count indicator
     * @param count the number of search words
     */
    private void updateFilterCount(int count) {
        filterNotificationCount = count;
        if (filterNotificationCount < 0) { return; }
        // The badge is updated inside a runnable on the UI thread, so the binding is checked again
        // inside it.
        getActivity().runOnUiThread(() -> {
            if (filterNotificationCount == null || mBinding == null) { return; }
            if (filterNotificationCount == 0) {
                mBinding.searchTextCount.setVisibility(View.GONE);
            } else {
                mBinding.searchTextCount.setVisibility(View.VISIBLE);
                mBinding.searchTextCount.setText(String.format(Locale.getDefault(), "%d", filterNotificationCount));
            }
        });
    }

    private void updateUI() {
        // Next stays disabled until a customer has been selected or passed in.
        mBinding.nextButton.setEnabled(mSelectedCustomer != null);
    }

    public void onSearchClicked() {
        toggleFiltersAnimated();
    }

    public void onSearchClearButtonPressed() {
        // Clearing first means the load below gets an empty search, which resets the filter and
        // hides the badge.
        mBinding.filterBarSearch.getText().clear();
        loadCustomers(false, mBinding.filterBarSearch.getText().toString());
        toggleFiltersAnimated();
    }

    public void onSearchDoneButtonPressed() {
        // Applies the typed words and closes the panel in one step.
        loadCustomers(false, mBinding.filterBarSearch.getText().toString());
        toggleFiltersAnimated();
    }

    public void onNextClicked() {
        if (mCallback != null) { mCallback.onCustomerSelectNext(); }
    }

    public void onBackClicked() {
        if (mCallback != null) { mCallback.onCustomerSelectBack(); }
    }

    TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Runs the search on the keyboard's search action, drops focus and hides the
                // keyboard; returning true marks the action as consumed, while other actions
                // return false and fall through.
                loadCustomers(true, mBinding.filterBarSearch.getText().toString());
                mBinding.filterBarSearch.clearFocus();
                AppUtility.hideKeyboard(getActivity(), mBinding.viewBg);
                return true;
            }
            return false;
        }
    };

    ClearableEditText.OnClearButtonListener clearButtonListener = new ClearableEditText.OnClearButtonListener() {
        @Override
        public void onClearButton() {
            // Reloads with whatever text the field holds when its clear button fires.
            loadCustomers(true, mBinding.filterBarSearch.getText().toString());
        }
    };

    /**
     * Callback from the CustomerListAdapter when the user selects a customer.
     * @param cc the selected customer
     */
    @Override
    public void onCustomerSelected(CustomerClass cc) {
        Log.d(LOG_TAG, " Customer " + cc.customerName + " selected.");
        // Stores the pick before notifying the host and refreshing Next, so updateUI sees the new
        // customer.
        mSelectedCustomer = cc;

        if (mCallback != null) {
            mCallback.onGotCustomer(cc);
        }
        updateUI();
    }

    /**
     * Not needed
     * @param customerId N/A
     */
    @Override
    public void onCustomerDeselected(Long customerId) { }

    /**
     * Not needed
     */
    @Override
    public void onNoResults() { }

    /**
     * When the Adapter loading status changes.
     * @param isLoading true if we are loading
     */
    @Override
    public void onLoadingChanged(Boolean isLoading) {
        // The loading text and the list are shown one at a time, never together.
        mBinding.customersLoadingText.setVisibility((isLoading)? View.VISIBLE : View.GONE);
        mBinding.customerListRecycler.setVisibility((isLoading)? View.GONE : View.VISIBLE);
    }

    /**
     * This is the scroll to top implementation
     */
    @Override
    public void scrollToTop() {
        // Adapter asks for this, e.g. after the list changes; scrolls smoothly to the first row.
        mBinding.customerListRecycler.smoothScrollToPosition(0);
    }

    /**
     * When the customer count changes.
     */
    @Override
    public void onCustomerCountChanged(Integer newCustomerCount, Integer totalCustomerCount, Integer filteredCustomerCount) { }
}
