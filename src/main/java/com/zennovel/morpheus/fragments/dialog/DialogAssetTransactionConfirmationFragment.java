/*
 * Shows the outcome of an asset transaction as a list and closes on Done without reporting
 * anything back. newInstance packs the result object and the asset, customer and transfer-user
 * lists into the arguments, and onCreate unpacks them into fields. showList then hands them to
 * AssetTransactionResultsAdapter, which builds the rows.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.activities.assets.AssetTransactionActivity;
import com.zennovel.morpheus.adapters.assets.transactions.AssetTransactionResultsAdapter;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.DialogAssetTransactionConfirmationBinding;

import java.util.ArrayList;

public class DialogAssetTransactionConfirmationFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = DialogAssetTransactionConfirmationFragment.class.getSimpleName();
    private static final String ARG_TRANSACTION_RESULTS = FRAGMENT_TAG + ".transaction_results";
    private static final String ARG_ASSETS = FRAGMENT_TAG + ".assets";
    private static final String ARG_CUSTOMERS = FRAGMENT_TAG + ".customers";
    private static final String ARG_TRANSFER_USERS = FRAGMENT_TAG + ".transfer_users";

    private AssetTransactionActivity.AssetTransactionActivityResult mTransactionResults;
    private ArrayList<AssetInstanceClass> mAssets = null;
    private ArrayList<CustomerClass> mCustomers = null;
    private ArrayList<AssetTransferUserClass> mTransferUsers = null;
    private AssetTransactionResultsAdapter mAdapter;

    /**
     * The customer and transfer-user lists are optional: each is written only when non-null, so
     * its key is absent otherwise and the matching field keeps its null default.
     */
    public static DialogAssetTransactionConfirmationFragment newInstance(AssetTransactionActivity.AssetTransactionActivityResult transactionResults, ArrayList<AssetInstanceClass> assetList, ArrayList<CustomerClass> customerList, ArrayList<AssetTransferUserClass> userList) {
        DialogAssetTransactionConfirmationFragment fragment = new DialogAssetTransactionConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TRANSACTION_RESULTS, transactionResults);
        args.putParcelableArrayList(ARG_ASSETS, assetList);
        if (customerList != null) {
            args.putParcelableArrayList(ARG_CUSTOMERS, customerList);
        }
        if (userList != null) {
            args.putParcelableArrayList(ARG_TRANSFER_USERS, userList);
        }
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            mTransactionResults = args.getParcelable(ARG_TRANSACTION_RESULTS);
            mAssets = args.getParcelableArrayList(ARG_ASSETS);
            // containsKey matches the optional writes in newInstance; when a key is missing the
            // field stays null, and null is what the adapter receives.
            if (args.containsKey(ARG_CUSTOMERS)) {
                mCustomers = args.getParcelableArrayList(ARG_CUSTOMERS);
            }
            if (args.containsKey(ARG_TRANSFER_USERS)) {
                mTransferUsers = args.getParcelableArrayList(ARG_TRANSFER_USERS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogAssetTransactionConfirmationBinding binding = DialogAssetTransactionConfirmationBinding.inflate(inflater, container, false);

        // The list is filled before the view is returned, so the results are visible as soon as
        // the dialog opens.
        showList(binding);

        // Done only closes the dialog; the results are for display and no callback is invoked.
        binding.doneButton.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Makes the frameless dialog fill the screen; with no dialog or window the
            // NullPointerException is logged and the default size is kept.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showList(DialogAssetTransactionConfirmationBinding binding) {
        binding.transactionResultList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The outboxed flag, per-item results and asset types are read from the result object
        // without a null check, so newInstance must have been given a non-null result.
        mAdapter = new AssetTransactionResultsAdapter(mTransactionResults.outboxed, mTransactionResults.results, mTransactionResults.assetTypes, mAssets, mCustomers, mTransferUsers, getContext());
        binding.transactionResultList.setAdapter(mAdapter);
    }

}
