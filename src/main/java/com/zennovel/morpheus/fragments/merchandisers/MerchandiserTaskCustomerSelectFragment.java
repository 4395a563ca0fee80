/*
 * Lets the user pick one customer from a searchable list and hands that choice, or a cancel, to
 * the host activity, which must implement MerchandiserTaskCustomerSelectCallback or onAttach
 * throws. Text typed in the search panel is split into space-separated terms and passed to the
 * adapter, and the number of terms appears in a badge on the search button. The adapter reports
 * the chosen customer through onCustomerSelected, which enables Next. The adapter refreshes its
 * customers on every onResume.
 */
package com.zennovel.morpheus.fragments.merchandisers;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.customers.CustomerListAdapter;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.FragmentMerchandiserTaskCustomerSelectBinding;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.ui.ClearableEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MerchandiserTaskCustomerSelectFragment extends Fragment implements CustomerListAdapter.CustomerListCallback {

    public interface MerchandiserTaskCustomerSelectCallback{
        void onCustomerSelected(CustomerClass customer);
        void onCustomerSelectCancelled();
    }

    /**
     * Set in onAttach and nulled in onDetach; the click handlers check it before use.
     */
    private MerchandiserTaskCustomerSelectCallback mCallback;

    private CustomerListAdapter mAdapter;

    /**
     * Last count given to updateFilterCount and read when the badge is drawn on the UI thread.
     */
    private Integer filterNotificationCount = 0;

    /**
     * Kept on the fragment instance, so a rebuilt view gets the earlier choice back through
     * setSelectedCustomer.
     */
    private CustomerClass mSelectedCustomer = null;

    private FragmentMerchandiserTaskCustomerSelectBinding binding;

    public MerchandiserTaskCustomerSelectFragment() {
        // Required empty public constructor
    }

    public static MerchandiserTaskCustomerSelectFragment newInstance() {
        MerchandiserTaskCustomerSelectFragment fragment = new MerchandiserTaskCustomerSelectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentMerchandiserTaskCustomerSelectBinding.inflate(inflater, container, false);

        // Casts the host to AppCompatActivity without a null check, so this fragment must be
        // placed in such an activity.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null){
            actionBar.setTitle(getString(R.string.merchandiser_task_customer_actionbar_title));
        }

        binding.filterBarSearch.setOnEditorActionListener(searchActionListener);
        binding.filterBarSearch.setOnClearButtonListener(clearButtonListener);

        binding.customerListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is built each time the view is created; it loads customer locations and
        // allows only a single selection.
        mAdapter = new CustomerListAdapter(getContext(), this);
        mAdapter.setLoadCustomerLocations(true);
        mAdapter.setSelectType(CustomerListAdapter.SELECT_TYPE.SINGLE_SELECT);

        if (mSelectedCustomer != null){
            mAdapter.setSelectedCustomer(mSelectedCustomer.customerID);
        }

        binding.customerListRecycler.setAdapter(mAdapter);

        binding.searchButton.setOnClickListener(view -> onSearchClicked());
        binding.filterViewSearchClearButton.setOnClickListener(view -> onSearchClearButtonPressed());
        binding.filterViewSearchDoneButton.setOnClickListener(view -> onSearchDoneButtonPressed());

        binding.nextButton.setOnClickListener(view -> onNextClicked());
        binding.backButton.setOnClickListener(view -> onBackClicked());

        return binding.getRoot();

    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads customers each time the fragment resumes, so the list is current when the user
        // returns to it.
        mAdapter.updateCustomers(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MerchandiserTaskCustomerSelectCallback){
            mCallback = (MerchandiserTaskCustomerSelectCallback) context;
        } else {
            // Throwing here makes a host without the callback fail as soon as it attaches, not
            // later on a click.
            throw new RuntimeException(context.toString() + " must implement MerchandiserTaskCustomerSelectCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /*
        Private
     */

    //Search
    TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the keyboard's search action is handled; returning false lets other actions
            // take their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadCustomers(true, binding.filterBarSearch.getText().toString());
                binding.filterBarSearch.clearFocus();

                AppUtility.hideKeyboard(getActivity(), binding.viewBg);

                return true;
            }
            return false;
        }
    };

    ClearableEditText.OnClearButtonListener clearButtonListener = new ClearableEditText.OnClearButtonListener() {
        @Override
        public void onClearButton() {
            loadCustomers(true, binding.filterBarSearch.getText().toString());
        }
    };

    /**
     * Splits on single spaces, and the count is the number of pieces when the last piece is not
     * empty. "tea shop" gives ["tea","shop"] and a count of 2. "" gives [""] and a count of 0. " "
     * gives an empty array, which the size check guards against.
     */
    private void loadCustomers(Boolean resetList, String search) {
        ArrayList<String> searches = new ArrayList<>(Arrays.asList(search.split(" ")));

        int nonNullSearchCount = 0;
        if (searches.size() > 0 && searches.get(searches.size() - 1).length() > 0){
            nonNullSearchCount = searches.size();
        }

        updateFilterCount(nonNullSearchCount);

        mAdapter.setSearch(searches);
    }

    /**
     * Showing the panel gives focus to the search field; hiding it hides the keyboard.
     */
    private void toggleFiltersAnimated() {
        binding.filterView.setVisibility(binding.filterView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        if (binding.filterView.getVisibility() == View.VISIBLE) {
            binding.filterBarSearch.requestTextFocus();
        } else {
            AppUtility.hideKeyboard(getContext(), binding.viewBg);
        }

    }

    //Updates the filter count in the notification bubble on the search button
    private void updateFilterCount(int count) {
        // Stored before the check, so a negative count is kept but leaves the badge unchanged.
        filterNotificationCount = count;

        if (filterNotificationCount < 0) {
            return;
        }

        // Zero hides the badge; any other count shows it in default-locale digits.
        getActivity().runOnUiThread(() -> {
            if (filterNotificationCount != null && binding.searchTextCount != null) {
                if (filterNotificationCount == 0) {
                    binding.searchTextCount.setVisibility(View.GONE);
                } else {
                    binding.searchTextCount.setVisibility(View.VISIBLE);
                    binding.searchTextCount.setText(String.format(Locale.getDefault(), "%d", filterNotificationCount));
                }
            }
        });

    }

    private void updateUI(){
        // Next can only be enabled once the adapter has reported a selected customer.
        binding.nextButton.setEnabled(mSelectedCustomer != null);
    }

    /*
        On click
     */

    public void onSearchClicked() {
        toggleFiltersAnimated();
    }

    public void onSearchClearButtonPressed() {
        binding.filterBarSearch.getText().clear();
        // Runs after the text is cleared, so the search is empty, the badge count becomes 0 and
        // the panel closes.
        loadCustomers(false, binding.filterBarSearch.getText().toString());
        toggleFiltersAnimated();
    }

    public void onSearchDoneButtonPressed() {
        loadCustomers(false, binding.filterBarSearch.getText().toString());
        toggleFiltersAnimated();
    }

    public void onNextClicked(){
        if (mCallback != null){
            // Hands the stored selection to the host, which then handles the next step.
            mCallback.onCustomerSelected(mSelectedCustomer);
        }
    }

    public void onBackClicked(){
        if (mCallback != null){
            mCallback.onCustomerSelectCancelled();
        }
    }

    /*
        Customer List Callback
     */
    @Override
    public void onCustomerCountChanged(Integer totalCustomers, Integer filteredCustomers, Integer selectedCustomers) {/*Not needed*/ }

    @Override
    public void onCustomerSelected(CustomerClass customer) {
        // Called by the single-select adapter; the stored customer feeds both Next and a rebuilt
        // view.
        mSelectedCustomer = customer;
        updateUI();
    }

    @Override
    public void onCustomerDeselected(Long id) {/*Not needed*/}

    @Override
    public void scrollToTop() {/*Not needed*/}

    @Override
    public void onNoResults() {/*Not needed*/}

    /**
     * The loading text replaces the list while the adapter loads, and the list comes back when
     * loading ends.
     */
    @Override
    public void onLoadingChanged(Boolean isLoading) {
        binding.customersLoadingText.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        binding.customerListRecycler.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
}
