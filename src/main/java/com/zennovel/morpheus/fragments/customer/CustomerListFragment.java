/*
 * Shows a list of customers loaded in the background and, when opened in select mode, lets the
 * user pick one and report it (or a cancel) through a callback. newInstance stores two flags in
 * the argument Bundle, onCreate reads them back, and onCreateView inflates the layout and wires
 * the two buttons. Each onResume rebuilds the layout manager, the selection holder and the adapter
 * over the retained customer list, then starts a fresh loader whose result fills that list. The
 * row-click handler keeps the holder's selectedID, mSelectedCustomer and the select button's
 * enabled state in step. onPause cancels any loader still running.
 */
package com.zennovel.morpheus.fragments.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.customers.CustomerSelectAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.customer.CustomerListLoader;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.FragmentCustomerListBinding;

import java.util.ArrayList;
import java.util.Date;

public class CustomerListFragment extends Fragment {
    /**
     * Keys carry the class name as a prefix so they do not clash with other entries in the same
     * argument Bundle.
     */
    private static final String ARG_CUSTOMER_SELECTABLE = "CustomerListFragment" + ".customer_selectable";
    private static final String ARG_CHECK_FOR_PRICE_LIST = "CustomerListFragment" + ".check_for_price_list";

    // Binding
    private FragmentCustomerListBinding mBinding;


    // Customer Selection callback
    public interface CustomerSelectCallback {
        public void onCustomerSelected(CustomerClass selectedCustomer);
        public void onCancelled();
    }
    /**
     * Set only by the private constructor; when the no-argument constructor is used it is null and
     * both button handlers throw.
     */
    private final CustomerSelectCallback mCustomerSelectCallback;


    // Member Variables
    private Boolean mSelectCustomer;
    /**
     * Both flags come from the arguments in onCreate: mSelectCustomer decides whether the control
     * buttons show, and mCheckForPriceList is passed to the loader.
     */
    private Boolean mCheckForPriceList;
    private CustomerClass mSelectedCustomer;


    // List Managers
    private WrapContentLinearLayoutManager mLayoutManager = null;
    private CustomerSelectAdapter mCustomerAdapter = null;
    private ArrayList<CustomerClass> mCustomerArray;
    /**
     * The same holder object is handed to the adapter, so selectedID changes made by the click
     * handler are visible to it.
     */
    private CustomerSelectAdapter.CustomerSelectedHolder mCustomerSelected;


    // Async Loader
    private CustomerListLoader mCustomerLoader;


    // Constructor
    // Used when the system recreates the fragment; CustomersActivity then puts a new one in its place.
    public CustomerListFragment() {
        // Delegates with a null callback.
        this(null);
    }

    private CustomerListFragment(CustomerSelectCallback listener) {
        super();
        this.mCustomerSelectCallback = listener;
    }


    // New Instance
    public static CustomerListFragment newInstance(Boolean selectCustomer, boolean checkForPriceList, CustomerSelectCallback listener) {
        // The callback lives in a field, not the Bundle; only the two boolean flags go into the
        // arguments.
        CustomerListFragment customerListFragment = new CustomerListFragment(listener);
        // build the arguments
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_CUSTOMER_SELECTABLE, selectCustomer);
        arguments.putBoolean(ARG_CHECK_FOR_PRICE_LIST, checkForPriceList);
        // set the arguments
        customerListFragment.setArguments(arguments);
        return customerListFragment;
    }


    // Create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both flags stay null.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mSelectCustomer = arguments.getBoolean(ARG_CUSTOMER_SELECTABLE);
            mCheckForPriceList = arguments.getBoolean(ARG_CHECK_FOR_PRICE_LIST);
        }
    }


    // Create View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentCustomerListBinding.inflate(inflater, container, false);

        // show nav with back button
        ActionBar supportActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        // listeners
        mBinding.selectButton.setOnClickListener(view -> onSelectPressed());
        mBinding.cancelButton.setOnClickListener(view -> onCancelPressed());

        return mBinding.getRoot();
    }


    // Resume
    @Override
    public void onResume() {
        super.onResume();

        // wait until a customer is selected before enabling select button
        mBinding.selectButton.setEnabled(false);

        // set up List View
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mBinding.customerList.setLayoutManager(mLayoutManager);

        // The list is created once and kept, so each new adapter built on resume wraps the same
        // ArrayList.
        if (mCustomerArray == null) {
            mCustomerArray = new ArrayList<>();
        }

        // A new holder with a null ID means no row starts out selected after a resume.
        mCustomerSelected = new CustomerSelectAdapter.CustomerSelectedHolder(null);

        // clicking the selected customer again deselects it
        mCustomerAdapter = new CustomerSelectAdapter(getContext(), (customerClass, customerClicked) -> {
            // Example: with selectedID 5, clicking customer 5 clears the selection and disables
            // select; clicking customer 7 instead moves selectedID to 7 and enables select.
            if(mCustomerSelected.selectedID != null && mCustomerSelected.selectedID.equals(customerClass.customerID)) {
                mCustomerSelected.selectedID = null;
                mSelectedCustomer = null;
                mBinding.selectButton.setEnabled(false);
            } else {
                // The previous selection is read before selectedID is overwritten so its row can
                // be redrawn without the highlight.
                Integer currentSelection = mCustomerAdapter.getSelectedID();
                mCustomerSelected.selectedID = customerClass.customerID;
                if (currentSelection != null) {
                    mCustomerAdapter.notifyItemChanged(currentSelection);
                }
                mSelectedCustomer = customerClass;
                mBinding.selectButton.setEnabled(true);
            }
            // The clicked row is redrawn in both branches, whether it was just selected or
            // deselected.
            mCustomerAdapter.notifyItemChanged(customerClicked);
        }, mCustomerArray, mCustomerSelected, mLayoutManager);

        mBinding.customerList.setAdapter(mCustomerAdapter);

        // make sure list is not shown when loading
        mBinding.customerListContainer.setVisibility(View.GONE);
        mBinding.customersLoadingText.setVisibility(View.VISIBLE);


        // display control buttons only if necessary
        mBinding.controlButtonContainer.setVisibility(mSelectCustomer ? View.VISIBLE : View.GONE);


        // cancel any previous loader, then load all customers
        if(mCustomerLoader != null) {
            mCustomerLoader.cancel();
        }
        mCustomerLoader = new CustomerListLoader();
        // Parameters carry the price-list flag and the current time taken at resume.
        mCustomerLoader.loadCustomerList(new CustomerListLoader.CustomerLoaderParameters(mCheckForPriceList, new Date()), getContext(), new CustomerListLoader.Callback() {
            @Override
            public void onCustomersSuccess(ArrayList<CustomerClass> customerArray) {
                // The result can arrive after the fragment is detached, so views and the list are
                // only touched while it is added; the loader reference is dropped either way.
                if(isAdded()) {
                    // Results replace the list; mCustomerArray survives across resumes, so it is
                    // emptied before the new results are added.
                    mCustomerArray.clear();
                    mCustomerArray.addAll(customerArray);
                    mCustomerAdapter.notifyDataSetChanged();
                    mBinding.customerListContainer.setVisibility(View.VISIBLE);
                    mBinding.customersLoadingText.setVisibility(View.GONE);
                }
                mCustomerLoader = null;
            }

            @Override
            public void onCustomersFailed(String failMessage) {
                // On failure the list is emptied and the loading text is reused to show the
                // no-customers message, while the list container stays hidden.
                if(isAdded()) {
                    mCustomerArray.clear();
                    mCustomerAdapter.notifyDataSetChanged();
                    mBinding.customersLoadingText.setText(getString(R.string.customer_list_no_customers));
                    mBinding.customersLoadingText.setVisibility(View.VISIBLE);
                }
                mCustomerLoader = null;
            }
        });
    }


    // Pause
    @Override
    public void onPause() {
        super.onPause();
        // cancel any async tasks
        if(mCustomerLoader != null) {
            mCustomerLoader.cancel();
            mCustomerLoader = null;
        }
    }


    // Button Pressed Callbacks
    public void onSelectPressed() {
        // Selecting needs both a callback and a chosen customer; either missing raises a
        // RuntimeException instead of calling back.
        if(mCustomerSelectCallback == null) {
            throw new RuntimeException("Select Customer Callback Not Set");
        }
        if(mSelectedCustomer == null) {
            throw new RuntimeException("Select Button was allowed to be pressed without a selected Customer");
        }
        mCustomerSelectCallback.onCustomerSelected(mSelectedCustomer);
    }

    /**
     * Cancelling only needs the callback; any current selection is not passed on.
     */
    public void onCancelPressed() {
        if(mCustomerSelectCallback == null) {
            throw new RuntimeException("Select Customer Callback Not Set");
        }
        mCustomerSelectCallback.onCancelled();
    }
}
