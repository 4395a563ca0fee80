/*
 * Shows a confirmation screen for a batch of asset transactions before they are submitted. A
 * static factory packs the data into arguments, onCreate unpacks them into fields, and the first
 * transaction's type picks the mode. onCreateView then fills a shared frame with a layout and list
 * adapter for that mode and labels the back and confirm buttons to match. Row taps and both button
 * clicks go to the host, which must implement ConfirmationCallback or attaching fails. Confirm
 * either opens the first incomplete transaction for place, can't-place, transfer, reassign and
 * recall, or reports the whole set as confirmed.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.assets.transactions.AssetConfirmCantPlaceAdapter;
import com.zennovel.morpheus.adapters.assets.transactions.AssetConfirmPendingAdapter;
import com.zennovel.morpheus.adapters.assets.transactions.AssetConfirmPlaceAdapter;
import com.zennovel.morpheus.adapters.assets.transactions.AssetConfirmRecallAdapter;
import com.zennovel.morpheus.adapters.assets.transactions.AssetConfirmTransferAdapter;
import com.zennovel.morpheus.adapters.assets.transactions.AssetConfirmTransferCustomerAdapter;
import com.zennovel.morpheus.adapters.assets.transactions.AssetConfirmUpdateAdapter;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationCantPlaceBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationDiscoverBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationPendingBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationPlaceBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationRecallBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationTransferBinding;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionConfirmationUpdateBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The factory methods are the only way data reaches this fragment. onCreate decides what to fill
 * purely by which argument keys are present, so the keys a factory writes define the mode's data.
 * The transaction type decides the layout.
 */
public class AssetTransactionConfirmationFragment extends Fragment {

    /**
     * Keys are prefixed with the class's simple name so they stay distinct from any other keys in
     * the arguments Bundle. Asset types arrive either as a list or, for discover, as a single type
     * under the second key.
     */
    private static final String ARG_ASSET_TYPES = AssetTransactionConfirmationFragment.class.getSimpleName() + ".AssetTypes";
    private static final String ARG_DISCOVER_ASSET_TYPE = AssetTransactionConfirmationFragment.class.getSimpleName() + ".DiscoverAssetType";

    /**
     * The single-transaction key is written only by the discover factory. onCreate wraps that
     * transaction in a one-element list so every later method can read mTransactions the same way.
     */
    private static final String ARG_TRANSACTION = AssetTransactionConfirmationFragment.class.getSimpleName() + ".AssetTransaction";
    private static final String ARG_TRANSACTIONS = AssetTransactionConfirmationFragment.class.getSimpleName() + ".AssetTransactions";
    private static final String ARG_ASSETS = AssetTransactionConfirmationFragment.class.getSimpleName() + ".Assets";

    private static final String ARG_CUSTOMER = AssetTransactionConfirmationFragment.class.getSimpleName() + ".AssetTransactionCustomer";
    private static final String ARG_CUSTOMERS = AssetTransactionConfirmationFragment.class.getSimpleName() + ".AssetTransactionCustomers";
    private static final String ARG_CUSTOMER_LOCATION = AssetTransactionConfirmationFragment.class.getSimpleName() + ".AssetTransactionCustomerLocation";

    private static final String ARG_TRANSFER_USERS = AssetTransactionConfirmationFragment.class.getSimpleName() + ".AssetTransferUsers";
    private static final String ARG_TRANSFER_CUSTOMERS = AssetTransactionConfirmationFragment.class.getSimpleName() + ".AssetTransferCustomers";

    /**
     * Outer frame binding; it owns the back and confirm buttons and confirmContainer, into which
     * displayTransaction inserts the mode-specific layout.
     */
    private FragmentAssetTransactionConfirmationBinding mBinding;

    /**
     * Set in onAttach and cleared in onDetach; every use is null-checked, so taps that arrive
     * while detached are dropped.
     */
    private ConfirmationCallback mCallback;
    private ArrayList<AssetTypeClass> mAssetTypes;
    private AssetTypeClass mDiscoverAssetType;
    private ArrayList<AssetTransactionClass> mTransactions;
    private ArrayList<AssetInstanceClass> mAssets;
    /**
     * Built only in update mode, keyed by customerID, and handed to the update adapter. It stays
     * null when the customer list is absent or empty, because the map is created lazily inside the
     * loop.
     */
    private HashMap<Long,CustomerClass> mCustomers;
    /**
     * Single customer for place, recall and discover; the place and discover displays read its
     * name without a null check, so those modes need it supplied.
     */
    private CustomerClass mCustomer;
    private CustomerLocationClass mCustomerLocation;
    /**
     * Filled only by the transfer-user and pending factories, and read by the transfer and pending
     * adapters.
     */
    private List<AssetTransferUserClass> mTransferUsers;
    private List<CustomerClass> mTransferCustomers;

    /**
     * Taken from the first transaction in the list. It selects the inserted layout, the
     * back-button label and the confirm behaviour. Every factory supplies a transaction key, which
     * guarantees it is set before onCreateView switches on it.
     */
    private AssetTransactionClass.TransactionType mTransactionType;
    /**
     * True only when more than one transaction arrived as a list; discover always leaves it false.
     * It decides whether the back button reads Cancel or Back.
     */
    private boolean mMultipleTransactions = false;

    /**
     * The system recreates fragments through this no-argument constructor, which is why all state
     * travels through the arguments Bundle instead of constructor parameters.
     */
    public AssetTransactionConfirmationFragment() {
        // Required empty public constructor
    }

    //Place Assets
    public static AssetTransactionConfirmationFragment newPlaceInstance(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, CustomerClass customer, CustomerLocationClass customerLocation) {
        // Place and recall write the same five keys, so the two factories produce identical
        // fragments. The mode shown comes from the transactions' own type, not from which factory
        // was called.
        AssetTransactionConfirmationFragment fragment = new AssetTransactionConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ASSET_TYPES, assetTypes);
        args.putParcelableArrayList(ARG_TRANSACTIONS, transactions);
        args.putParcelableArrayList(ARG_ASSETS, assets);
        args.putParcelable(ARG_CUSTOMER, customer);
        args.putParcelable(ARG_CUSTOMER_LOCATION, customerLocation);
        fragment.setArguments(args);
        return fragment;
    }

    //Update Assets
    public static AssetTransactionConfirmationFragment newUpdateInstance(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, ArrayList<CustomerClass> customers) {
        // Update is the only mode that passes a list of customers instead of one; onCreate turns
        // it into a map by customerID for the update adapter.
        AssetTransactionConfirmationFragment fragment = new AssetTransactionConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ASSET_TYPES, assetTypes);
        args.putParcelableArrayList(ARG_TRANSACTIONS, transactions);
        args.putParcelableArrayList(ARG_ASSETS, assets);
        args.putParcelableArrayList(ARG_CUSTOMERS, customers);
        fragment.setArguments(args);
        return fragment;
    }

    //Can't Place Assets
    public static AssetTransactionConfirmationFragment newCantPlaceInstance(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets) {
        // Can't-place passes no customer at all. The display later derives a customer list from
        // the transactions themselves via getCustomerListForTransactions.
        AssetTransactionConfirmationFragment fragment = new AssetTransactionConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ASSET_TYPES, assetTypes);
        args.putParcelableArrayList(ARG_TRANSACTIONS, transactions);
        args.putParcelableArrayList(ARG_ASSETS, assets);
        fragment.setArguments(args);
        return fragment;
    }

    //Transfer Assets to Users
    public static AssetTransactionConfirmationFragment newTransferUserInstance(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, ArrayList<AssetTransferUserClass> transferUsers) {
        // Writes the same keys as newPendingInstance; the transactions' type decides whether the
        // transfer or pending-decline layout is shown.
        AssetTransactionConfirmationFragment fragment = new AssetTransactionConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ASSET_TYPES, assetTypes);
        args.putParcelableArrayList(ARG_TRANSACTIONS, transactions);
        args.putParcelableArrayList(ARG_ASSETS, assets);
        args.putParcelableArrayList(ARG_TRANSFER_USERS, transferUsers);
        fragment.setArguments(args);
        return fragment;
    }

    //Transfer Assets to Customers
    public static AssetTransactionConfirmationFragment newTransferCustomerInstance(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, ArrayList<CustomerClass> transferCustomers) {
        // Transfer-to-customer data is read by the reassign display, which uses the transfer
        // layout with a customer-specific adapter.
        AssetTransactionConfirmationFragment fragment = new AssetTransactionConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ASSET_TYPES, assetTypes);
        args.putParcelableArrayList(ARG_TRANSACTIONS, transactions);
        args.putParcelableArrayList(ARG_ASSETS, assets);
        args.putParcelableArrayList(ARG_TRANSFER_CUSTOMERS, transferCustomers);
        fragment.setArguments(args);
        return fragment;
    }

    //Recall Assets
    public static AssetTransactionConfirmationFragment newRecallInstance(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, CustomerClass customer, CustomerLocationClass customerLocation) {
        AssetTransactionConfirmationFragment fragment = new AssetTransactionConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ASSET_TYPES, assetTypes);
        args.putParcelableArrayList(ARG_TRANSACTIONS, transactions);
        args.putParcelableArrayList(ARG_ASSETS, assets);
        args.putParcelable(ARG_CUSTOMER, customer);
        args.putParcelable(ARG_CUSTOMER_LOCATION, customerLocation);
        fragment.setArguments(args);
        return fragment;
    }

    //Discover Assets
    public static AssetTransactionConfirmationFragment newDiscoverInstance(AssetTypeClass discoverAssetType, AssetTransactionClass transaction, ArrayList<AssetInstanceClass> assets, CustomerClass customer, CustomerLocationClass customerLocation) {
        // Discover passes one asset type and one transaction instead of lists. onCreate therefore
        // fills mDiscoverAssetType and wraps the transaction into mTransactions.
        AssetTransactionConfirmationFragment fragment = new AssetTransactionConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DISCOVER_ASSET_TYPE, discoverAssetType);
        args.putParcelable(ARG_TRANSACTION, transaction);
        args.putParcelableArrayList(ARG_ASSETS, assets);
        args.putParcelable(ARG_CUSTOMER, customer);
        args.putParcelable(ARG_CUSTOMER_LOCATION, customerLocation);
        fragment.setArguments(args);
        return fragment;
    }

    //Pending Assets
    public static AssetTransactionConfirmationFragment newPendingInstance(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, ArrayList<AssetTransferUserClass> transferUsers) {
        // Identical arguments to newTransferUserInstance; only the type carried inside the
        // transactions distinguishes the two.
        AssetTransactionConfirmationFragment fragment = new AssetTransactionConfirmationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ASSET_TYPES, assetTypes);
        args.putParcelableArrayList(ARG_TRANSACTIONS, transactions);
        args.putParcelableArrayList(ARG_ASSETS, assets);
        args.putParcelableArrayList(ARG_TRANSFER_USERS, transferUsers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, including a null mTransactionType.
        if (getArguments() != null) {
            Bundle args = getArguments();

            // The list of asset types takes precedence. The discover factory never writes it, so
            // the else branch is reached only in discover mode.
            if(args.containsKey(ARG_ASSET_TYPES)) {
                mAssetTypes = args.getParcelableArrayList(ARG_ASSET_TYPES);
            }else if(args.containsKey(ARG_DISCOVER_ASSET_TYPE)){
                mDiscoverAssetType = args.getParcelable(ARG_DISCOVER_ASSET_TYPE);
            }

            // Single-transaction path used by discover: builds a one-element list so that
            // mTransactions.get(0) works the same as in list modes.
            if(args.containsKey(ARG_TRANSACTION)){
                mTransactions = new ArrayList<>();
                mTransactions.add((AssetTransactionClass) args.getParcelable(ARG_TRANSACTION));

                mTransactionType = mTransactions.get(0).transactionType;
                mMultipleTransactions = false;
            }
            // List path. It runs after the single-transaction check, so if both keys were present
            // the list would replace the wrapped one; no factory writes both.
            if (args.containsKey(ARG_TRANSACTIONS)) {
                mTransactions = args.getParcelableArrayList(ARG_TRANSACTIONS);

                // A null here means the list key was written with a null value. An empty list
                // passes this check, and the get(0) below then throws IndexOutOfBoundsException
                // instead.
                if (mTransactions == null) {
                    //Need advance warning that we're about to crash
                    throw new RuntimeException("Confirmation started with no transactions");
                }

                mTransactionType = mTransactions.get(0).transactionType;
                // Example: three queued transactions give true and a Cancel label for reject-style
                // modes; a single one gives false and Back.
                mMultipleTransactions = (mTransactions.size() > 1);
            }

            if (args.containsKey(ARG_ASSETS)) {
                mAssets = args.getParcelableArrayList(ARG_ASSETS);
            }

            // Single customer and customer map are exclusive; setting one nulls the other. With
            // customers of IDs 7 and 9 the map becomes {7, 9}; a repeated ID keeps the later
            // entry, because HashMap.put replaces the earlier one.
            if (args.containsKey(ARG_CUSTOMER)) {
                mCustomer = args.getParcelable(ARG_CUSTOMER);
                mCustomers = null;
            }else if(args.containsKey(ARG_CUSTOMERS)){

                ArrayList<CustomerClass> customerList = args.getParcelableArrayList(ARG_CUSTOMERS);
                if(customerList != null){
                    for (CustomerClass customer : customerList) {
                        if(mCustomers == null)
                            mCustomers = new HashMap<>();

                        mCustomers.put(customer.customerID, customer);
                    }

                    mCustomer = null;
                }
            }

            // Read unconditionally; Bundle.getParcelable returns null for a missing key, so
            // update, can't-place, transfer and pending modes end up with a null location.
            mCustomerLocation = args.getParcelable(ARG_CUSTOMER_LOCATION);

            if (args.containsKey(ARG_TRANSFER_USERS)) {
                mTransferUsers = args.getParcelableArrayList(ARG_TRANSFER_USERS);
            }

            if (args.containsKey(ARG_TRANSFER_CUSTOMERS)) {
                mTransferCustomers = args.getParcelableArrayList(ARG_TRANSFER_CUSTOMERS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment returns the root itself and the framework
        // adds it to the container.
        mBinding = FragmentAssetTransactionConfirmationBinding.inflate(inflater, container, false);

        // Must run before the button setup below only in the sense that both read the same fields;
        // it inserts the mode layout at index 0 of confirmContainer.
        displayTransaction(inflater);

        //Check what type of transaction we're doing
        switch (mTransactionType) {
            case TRANSACTION_CANT_PLACE:
            case TRANSACTION_RECALL:
            case TRANSACTION_DECLINE_INCOMING:
                //If this is a cart with multiple reject transactions, the reject button will cause users to lose the whole cart
                //To prevent that, add the word "Cancel" instead of "Back"
                if (mMultipleTransactions) {
                    mBinding.backButton.setText(getString(R.string.asset_transaction_cancel_button));
                } else {
                    mBinding.backButton.setText(getString(R.string.asset_transaction_back_button));
                }
                break;
            // Update follows the same rule as the reject-style types above: several transactions
            // give Cancel and one gives Back.
            case TRANSACTION_UPDATE:

                mBinding.backButton.setText((mMultipleTransactions) ? getString(R.string.asset_transaction_cancel_button)
                        : getString(R.string.asset_transaction_back_button));

                break;
            // Covers place, transfer, reassign, discover and any other type; these always show
            // Back.
            default:
                mBinding.backButton.setText(getString(R.string.asset_transaction_back_button));
                break;
        }

        // Switches on the first transaction's type, which is the same value stored in
        // mTransactionType.
        switch (mTransactions.get(0).transactionType) {
            case TRANSACTION_DECLINE_INCOMING:
                mBinding.confirmButton.setText(R.string.asset_transaction_decline_button);
                break;
            case TRANSACTION_UPDATE:
                mBinding.confirmButton.setText(R.string.asset_transaction_update_button);
                break;
            // firstIncompleteTransaction yields an index into mTransactions or null. For these
            // types null labels the button Confirm, and any index labels it Next. Recall, discover
            // and any type not listed fall to the default Confirm label.
            case TRANSACTION_PLACE:
            case TRANSACTION_CANT_PLACE:
            case TRANSACTION_TRANSFER:
            case TRANSACTION_REASSIGN:
                //Show "Next" while there are transactions still to complete
                Integer nextTransaction = AssetTransactionClass.firstIncompleteTransaction(mTransactions);
                mBinding.confirmButton.setText((nextTransaction == null) ? getString(R.string.asset_transaction_confirm_button) : getString(R.string.asset_transaction_next_button));
                break;
            default:
                mBinding.confirmButton.setText(R.string.asset_transaction_confirm_button);
        }

        // Update can only be confirmed when firstTransactionWithEdits finds a transaction whose
        // values differ from the assets. A batch with no edits leaves the confirm button disabled.
        if(mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_UPDATE)) {
            Integer updateTransaction = AssetTransactionClass.firstTransactionWithEdits(mTransactions, mAssets);
            mBinding.confirmButton.setEnabled(updateTransaction != null);
        }

        // Both listeners delegate to the public click methods, so the host can also trigger them
        // directly.
        mBinding.backButton.setOnClickListener((view) -> onBackClicked());
        mBinding.confirmButton.setOnClickListener((view) -> onConfirmClicked());
        return mBinding.getRoot();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ConfirmationCallback; otherwise attaching fails immediately
        // rather than silently dropping every callback later.
        if (context instanceof ConfirmationCallback) {
            mCallback = (ConfirmationCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a host after detachment; the null checks in the click
        // methods and row lambdas rely on this.
        mCallback = null;
    }

    /**
     * Each case inflates a mode layout with no parent and adds it at index 0 of confirmContainer,
     * filling it both ways, then populates it. Transfer and reassign share the transfer layout but
     * use different adapters. A type with no case adds no view.
     */
    private void displayTransaction(LayoutInflater inflater) {

        switch (mTransactionType) {
            case TRANSACTION_PLACE: {
                FragmentAssetTransactionConfirmationPlaceBinding inflatedPlaceConfirmation = FragmentAssetTransactionConfirmationPlaceBinding.inflate(inflater, null, false);

                // Explicit MATCH_PARENT params are needed because the child was inflated without a
                // parent and so carries no layout params of its own.
                mBinding.confirmContainer.addView(inflatedPlaceConfirmation.getRoot(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                displayPlaceTransactions(inflatedPlaceConfirmation);
                break;
            }
            case TRANSACTION_UPDATE: {
                FragmentAssetTransactionConfirmationUpdateBinding inflatedUpdateConfirmation = FragmentAssetTransactionConfirmationUpdateBinding.inflate(inflater, null, false);

                mBinding.confirmContainer.addView(inflatedUpdateConfirmation.getRoot(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                displayUpdateTransactions(inflatedUpdateConfirmation);
                break;
            }
            case TRANSACTION_CANT_PLACE: {
                FragmentAssetTransactionConfirmationCantPlaceBinding inflatedCantPlaceConfirmation = FragmentAssetTransactionConfirmationCantPlaceBinding.inflate(inflater, null, false);
                mBinding.confirmContainer.addView(inflatedCantPlaceConfirmation.getRoot(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                displayCantPlaceTransactions(inflatedCantPlaceConfirmation);
                break;
            }
            case TRANSACTION_TRANSFER: {
                FragmentAssetTransactionConfirmationTransferBinding inflatedTransferConfirmation = FragmentAssetTransactionConfirmationTransferBinding.inflate(inflater, null, false);

                mBinding.confirmContainer.addView(inflatedTransferConfirmation.getRoot(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                displayTransferTransactions(inflatedTransferConfirmation);
                break;
            }
            case TRANSACTION_REASSIGN: {
                FragmentAssetTransactionConfirmationTransferBinding inflatedTransferConfirmation = FragmentAssetTransactionConfirmationTransferBinding.inflate(inflater, null, false);

                mBinding.confirmContainer.addView(inflatedTransferConfirmation.getRoot(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                displayTransferCustomerTransactions(inflatedTransferConfirmation);
                break;
            }
            case TRANSACTION_RECALL: {
                FragmentAssetTransactionConfirmationRecallBinding inflatedRecallConfirmation = FragmentAssetTransactionConfirmationRecallBinding.inflate(inflater, null, false);
                mBinding.confirmContainer.addView(inflatedRecallConfirmation.getRoot(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                displayRecallTransactions(inflatedRecallConfirmation);
                break;
            }
            case TRANSACTION_DISCOVER: {
                FragmentAssetTransactionConfirmationDiscoverBinding inflatedDiscoverConfirmation = FragmentAssetTransactionConfirmationDiscoverBinding.inflate(inflater, null, false);
                mBinding.confirmContainer.addView(inflatedDiscoverConfirmation.getRoot(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                displayDiscoverTransaction(inflatedDiscoverConfirmation);
                break;
            }
            case TRANSACTION_DECLINE_INCOMING: {
                FragmentAssetTransactionConfirmationPendingBinding inflatedPendingConfirmation = FragmentAssetTransactionConfirmationPendingBinding.inflate(inflater, null, false);

                mBinding.confirmContainer.addView(inflatedPendingConfirmation.getRoot(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                displayPendingTransactions(inflatedPendingConfirmation);
                break;
            }
        }
    }

    /**
     * Shows the single customer and location above a list of the transactions. It does nothing
     * when the fragment has no context, and needs mCustomer and mCustomerLocation, which only the
     * place, recall and discover factories supply.
     */
    private void displayPlaceTransactions(FragmentAssetTransactionConfirmationPlaceBinding binding) {

        Context context = getContext();
        if (context != null) {
            //Header
            binding.confirmHeader.setText(R.string.asset_transaction_confirm_header_place);
            binding.placeAssetCustomer.setText(mCustomer.customerName);
            binding.placeAssetLocationText.setText(mCustomerLocation.getLocationString(getContext()));

            //Recycler
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            binding.assetListRecycler.setLayoutManager(layoutManager);

            // Tapping a row forwards that transaction to the host so it can open it for editing or
            // completion.
            AssetConfirmPlaceAdapter confirmPlaceAdapter = new AssetConfirmPlaceAdapter(mAssetTypes, mTransactions, mAssets, (transaction) -> {
                if (mCallback != null) {
                    mCallback.onTransactionConfirmSelected(transaction);
                }
            }, getContext());
            binding.assetListRecycler.setAdapter(confirmPlaceAdapter);
        }
    }

    /**
     * Update mode passes the customer map instead of the asset list to the adapter, and adds a
     * count of changes under the list.
     */
    private void displayUpdateTransactions(FragmentAssetTransactionConfirmationUpdateBinding binding){

        Context context = getContext();
        if(context != null){
            //Header
            binding.confirmHeader.setText(R.string.asset_transaction_confirm_header_update);

            //Recycler
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            binding.assetListRecycler.setLayoutManager(layoutManager);

            AssetConfirmUpdateAdapter confirmUpdateAdapter = new AssetConfirmUpdateAdapter(mAssetTypes, mTransactions, mCustomers, (transaction) -> {
                if(mCallback != null){
                    mCallback.onTransactionConfirmSelected(transaction);
                }
            }, getContext());

            binding.assetListRecycler.setAdapter(confirmUpdateAdapter);

            // updateCount compares transactions against assets. The plural resource then picks the
            // wording by count, for example 1 selects the singular form and 3 the plural with 3
            // inserted.
            int numChanges = AssetTransactionClass.updateCount(mTransactions, mAssets);
            binding.updateAssetChanges.setText(getResources().getQuantityString(R.plurals.asset_transaction_confirm_transaction_changes, numChanges, numChanges));
        }
    }

    /**
     * Can't-place has no customer argument, so the customer list for the adapter is derived from
     * the transactions using the current context.
     */
    private void displayCantPlaceTransactions(FragmentAssetTransactionConfirmationCantPlaceBinding binding) {

        Context context = getContext();
        //Header
        binding.confirmHeader.setText(R.string.asset_transaction_confirm_header_cant_place);

        //Recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.assetListRecycler.setLayoutManager(layoutManager);

        AssetConfirmCantPlaceAdapter confirmCantPlaceAdapter = new AssetConfirmCantPlaceAdapter(mAssetTypes, mTransactions, mAssets, AssetTransactionClass.getCustomerListForTransactions(mTransactions, context), (transaction) -> {
            if (mCallback != null) {
                mCallback.onTransactionConfirmSelected(transaction);
            }
        }, getContext());
        binding.assetListRecycler.setAdapter(confirmCantPlaceAdapter);
    }

    /**
     * Transfer-to-user rows are resolved against mTransferUsers, which only the transfer-user and
     * pending factories supply.
     */
    private void displayTransferTransactions(FragmentAssetTransactionConfirmationTransferBinding binding) {
        //Header
        binding.confirmHeader.setText(R.string.asset_transaction_confirm_header_transfer);

        //Recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.assetListRecycler.setLayoutManager(layoutManager);

        AssetConfirmTransferAdapter assetConfirmTransferAdapter = new AssetConfirmTransferAdapter(mAssetTypes, mTransactions, mAssets, mTransferUsers, (transaction) -> {
            if (mCallback != null) {
                mCallback.onTransactionConfirmSelected(transaction);
            }
        }, getContext());

        binding.assetListRecycler.setAdapter(assetConfirmTransferAdapter);
    }

    /**
     * Reassign shares the transfer layout and header but builds its rows from mTransferCustomers
     * instead of users.
     */
    private void displayTransferCustomerTransactions(FragmentAssetTransactionConfirmationTransferBinding binding) {
        //Header
        binding.confirmHeader.setText(R.string.asset_transaction_confirm_header_transfer);

        //Recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.assetListRecycler.setLayoutManager(layoutManager);

        AssetConfirmTransferCustomerAdapter assetConfirmTransferAdapter = new AssetConfirmTransferCustomerAdapter(mAssetTypes, mTransactions, mAssets, mTransferCustomers, (transaction) -> {
            if (mCallback != null) {
                mCallback.onTransactionConfirmSelected(transaction);
            }
        }, getContext());

        binding.assetListRecycler.setAdapter(assetConfirmTransferAdapter);
    }

    /**
     * Recall sets no header text here, unlike the other modes. Row taps show a short toast before
     * forwarding, and customers are derived from the transactions.
     */
    private void displayRecallTransactions(FragmentAssetTransactionConfirmationRecallBinding binding) {

        //Recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.assetListRecycler.setLayoutManager(layoutManager);

        AssetConfirmRecallAdapter confirmRecallAdapter = new AssetConfirmRecallAdapter(mAssetTypes, mTransactions, mAssets, AssetTransactionClass.getCustomerListForTransactions(mTransactions, getContext()), (transaction) -> {
            Toast.makeText(getContext(), "Asset Transaction Selected", Toast.LENGTH_SHORT).show();
            if (mCallback != null) {
                mCallback.onTransactionConfirmSelected(transaction);
            }
        }, getContext());

        binding.assetListRecycler.setAdapter(confirmRecallAdapter);
    }

    /**
     * Pending decline needs both the transfer users and a customer list derived from the
     * transactions to describe each row.
     */
    private void displayPendingTransactions(FragmentAssetTransactionConfirmationPendingBinding binding) {
        //Header

        binding.confirmHeader.setText(getString(R.string.asset_transaction_confirm_header_pending_decline));

        //Recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.assetListRecycler.setLayoutManager(layoutManager);

        AssetConfirmPendingAdapter confirmPendingAdapter = new AssetConfirmPendingAdapter(mAssetTypes, mTransactions, mAssets, mTransferUsers, AssetTransactionClass.getCustomerListForTransactions(mTransactions, getContext()), (transaction) -> {
            if (mCallback != null) {
                mCallback.onTransactionConfirmSelected(transaction);
            }
        }, getContext());

        binding.assetListRecycler.setAdapter(confirmPendingAdapter);
    }

    /**
     * Discover shows one asset with no list, using the wrapped single transaction. It requires
     * mDiscoverAssetType and mCustomer from the discover factory.
     */
    private void displayDiscoverTransaction(FragmentAssetTransactionConfirmationDiscoverBinding binding) {

        AssetTransactionClass discoverTransaction = mTransactions.get(0);

        //Header
        binding.confirmHeader.setText(R.string.asset_transaction_confirm_header_discover);

        binding.discoverAssetType.setText(mDiscoverAssetType.assetTypeName);
        binding.discoverAssetSerialText.setText(discoverTransaction.transactionAssetSerial);
        binding.discoverAssetCustomer.setText(mCustomer.customerName);
    }

    /**
     * Leaves navigation entirely to the host; with multiple reject-style transactions the button
     * reads Cancel, but the callback is the same.
     */
    public void onBackClicked() {
        if (mCallback != null) {
            mCallback.onTransactionConfirmBackPressed();
        }
    }

    public void onConfirmClicked() {
        if (mCallback != null) {

            // Recomputed on each click so that transactions completed since the view was built are
            // skipped.
            Integer nextTransaction = AssetTransactionClass.firstIncompleteTransaction(mTransactions);

            // Example: three place transactions where only the second is incomplete give index 1,
            // so that transaction is opened; once none remain the result is null and the whole set
            // is confirmed. Update, discover and decline always report confirmation directly.
            if ( (mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_PLACE) ||
                    mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_CANT_PLACE) ||
                    mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER) ||
                    mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_REASSIGN) ||
                    mTransactionType.equals(AssetTransactionClass.TransactionType.TRANSACTION_RECALL)) && nextTransaction != null ) {
                mCallback.onTransactionConfirmSelected(mTransactions.get(nextTransaction));
            } else {
                mCallback.onTransactionsConfirmed();
            }
        }
    }

    /**
     * Contract for the host: back out, accept the whole set, or open one transaction; the last is
     * used both for row taps and for stepping to the next incomplete transaction.
     */
    public interface ConfirmationCallback {
        void onTransactionConfirmBackPressed();

        void onTransactionsConfirmed();

        void onTransactionConfirmSelected(AssetTransactionClass confirmedTransaction);
    }
}
