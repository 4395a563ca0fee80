/*
 * Lets the user choose one of a customer's existing locations for an asset during a transaction.
 * The customer, any preselected location and the back-button mode come from the arguments.
 * onCreateView hands the customer's location list to CustomerAssetLocationAdapter, which reports
 * taps back through onLocationSelected. Each choice is forwarded to the host through
 * LocationCallback, and Next is enabled only once a location is set. Asking to add a new location
 * only shows an explanatory dialog.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.customers.CustomerAssetLocationAdapter;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionGetAssetLocationBinding;
import com.zennovel.morpheus.utility.LogUtility;

public class AssetTransactionGetAssetLocationFragment extends Fragment implements CustomerAssetLocationAdapter.Callback {
    public static final String LOG_TAG = AssetTransactionGetAssetLocationFragment.class.getSimpleName();

    /**
     * Each key is prefixed with LOG_TAG, the class's simple name.
     */
    private static final String ARG_CUSTOMER = LOG_TAG + ".customer";
    private static final String ARG_CUSTOMER_LOCATION = LOG_TAG + ".customer_location";
    private static final String ARG_SHOW_BACK_BUTTON = LOG_TAG + ".show_back_button";

    private FragmentAssetTransactionGetAssetLocationBinding mBinding;
    private CustomerAssetLocationAdapter mAdapter;
    private CustomerClass mCustomer;
    /**
     * Stays null until a preselected location arrives in the arguments or the adapter reports a
     * tap; Next depends on it.
     */
    private CustomerLocationClass mSelectedCustomerLocation = null;
    private LocationCallback mCallback;
    private Boolean mShowBack;

    public AssetTransactionGetAssetLocationFragment() {
        // Required empty public constructor
    }

    public static AssetTransactionGetAssetLocationFragment newInstance(CustomerClass customer, CustomerLocationClass locationClass, Boolean showBack) {
        AssetTransactionGetAssetLocationFragment fragment = new AssetTransactionGetAssetLocationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CUSTOMER, customer);
        // A null location is stored as null, so getParcelable in onCreate returns null and nothing
        // is preselected.
        args.putParcelable(ARG_CUSTOMER_LOCATION, locationClass);
        args.putBoolean(ARG_SHOW_BACK_BUTTON, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCustomer = getArguments().getParcelable(ARG_CUSTOMER);
            mSelectedCustomerLocation = getArguments().getParcelable(ARG_CUSTOMER_LOCATION);
            mShowBack = getArguments().getBoolean(ARG_SHOW_BACK_BUTTON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = FragmentAssetTransactionGetAssetLocationBinding.inflate(inflater, container, false);
        mBinding.customerLocationRecycler.setLayoutManager( new LinearLayoutManager( getContext() ) );
        // Reads mCustomer.customerLocations, so the fragment must be created with a non-null
        // customer.
        mAdapter = new CustomerAssetLocationAdapter(getContext(), mCustomer.customerLocations, this);
        if (mSelectedCustomerLocation != null) {
            // The adapter is told the preselected location's ID so it can mark that entry.
            mAdapter.setSelectedLocation(mSelectedCustomerLocation.locationID);
        }
        mBinding.customerLocationRecycler.setAdapter(mAdapter);

        // Either label calls onBackClicked; only the wording changes.
        mBinding.backButton.setText(mShowBack ? getString(R.string.asset_transaction_back_button) : getString(R.string.asset_transaction_cancel_button));

        mBinding.addCustomerLocationButton.setOnClickListener(v -> onAddCustomerLocationClicked());
        mBinding.nextButton.setOnClickListener(v -> onNextClicked());
        mBinding.backButton.setOnClickListener(v -> onBackClicked());
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Next is updated on resume as well as after each selection, so it matches the current
        // selection when the screen returns.
        updateUI();

        // The count check tolerates a null location list, which logs "null".
        LogUtility.dev(LOG_TAG, "Resumed with " + ((mCustomer.customerLocations !=null) ? mCustomer.customerLocations.size() : "null") + "locations");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LocationCallback or attaching fails.
        if ( context instanceof LocationCallback) {
            mCallback = (LocationCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement LocationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    public void onAddCustomerLocationClicked() {
        // The dialog cannot be cancelled by tapping outside it; only OK dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Only existing locations supported.")
                .setMessage("You can currently only place Assets at existing Customer Locations. You can add customer locations in your customer editor. Placing Assets at new Customer Locations coming soon.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onNextClicked() {
        if ( mCallback != null ) {
            mCallback.onAssetLocationSelectNext();
        }
    }

    public void onBackClicked() {
        if ( mCallback != null ) {
            mCallback.onAssetLocationSelectBack();
        }
    }

    private void updateUI() {
        // Next stays disabled until a location is chosen.
        mBinding.nextButton.setEnabled(mSelectedCustomerLocation != null);
    }

    @Override
    public void onLocationSelected(CustomerLocationClass customerLocation) {
        // The selection is stored before the host is told and before the button state is updated.
        mSelectedCustomerLocation = customerLocation;
        if ( mCallback != null ) {
            mCallback.onGotAssetLocation(mSelectedCustomerLocation);
        }
        updateUI();
    }

    /**
     * Implemented by the host activity to receive the chosen location and the back and next
     * navigation events.
     */
    public interface LocationCallback {
        void onGotAssetLocation( CustomerLocationClass customerLocation );
        void onAssetLocationSelectBack();
        void onAssetLocationSelectNext();
    }
}
