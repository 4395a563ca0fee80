/*
 * Shows a list of asset instances, optionally limited to one customer, and lets the user filter
 * them by status, type (picked or scanned) and category, select entries and start a transaction on
 * the selection. onCreate reads the arguments and registers a local broadcast receiver that
 * reloads the list. onCreateView builds the list and wires the buttons, onResume loads, and
 * onPause cancels any load still running. The filter fields are shared state: loadAssets reads
 * them to build the search, and each filter handler sets them and then calls updateFilters and
 * loadAssets. Selection changes reported by the adapter decide which action buttons show, and
 * results from the transaction screen go to the host activity through
 * AssetTransactionResultCallback.
 */
package com.zennovel.morpheus.fragments.assets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.assets.AssetTransactionActivity;
import com.zennovel.morpheus.activities.assets.AssetsActivity;
import com.zennovel.morpheus.adapters.assets.AssetInstanceListAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.assets.AssetInstanceLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetCategoryClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.databinding.FragmentAssetListBinding;
import com.zennovel.morpheus.fragments.dialog.DialogAssetFilterFragment;
import com.zennovel.morpheus.fragments.dialog.DialogAssetTypeScanQRFragment;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;

public class AssetListFragment extends Fragment implements AssetInstanceListAdapter.Callback, DialogAssetFilterFragment.AssetFilterCallback {
    /**
     * Argument keys are prefixed with the class's simple name so they stay distinct inside the
     * shared Bundle.
     */
    private static final String ARG_CUSTOMER_ID = AssetListFragment.class.getSimpleName() + ".customer_id";
    private static final String ARG_DAILY_CALL = AssetListFragment.class.getSimpleName() + ".daily_call";

    private FragmentAssetListBinding mBinding;

    /**
     * Stays null when no customer key was passed; it is then sent as a null customer in the
     * search.
     */
    private Long mCustomerID = null;
    private boolean mDailyCall;

    private WrapContentLinearLayoutManager mLayoutManager = null;
    private AssetInstanceListAdapter mAssetsAdapter = null;
    /**
     * A non-null loader marks a load in progress. loadAssets will not start another until the
     * result callback or onPause sets this back to null.
     */
    private AssetInstanceLoader mAssetInstanceLoader = null;

    // Filter Options:
    private ArrayList<AssetTypeClass> mAssetTypes = null;
    private ArrayList<AssetCategoryClass> mAssetCategories = null;

    private boolean mHasCompulsory = false;
    /**
     * Starts at FILTER_ALL unless setStartFilter changed it before the view was built.
     */
    private AssetInstanceLoader.AssetStatusFilter mStatusFilter = AssetInstanceLoader.AssetStatusFilter.FILTER_ALL;
    private AssetTypeClass mAssetTypeFilter = null;
    private AssetCategoryClass mAssetCategoryFilter = null;

    /**
     * Set in onAttach only when the host activity implements the interface, and cleared in
     * onDetach; every use checks for null.
     */
    private AssetCallbacks mCallback = null;

    /**
     * Created in onCreate and unregistered in onDestroy, so it receives broadcasts for the whole
     * fragment lifetime.
     */
    private BroadcastReceiver mAssetsChangedReceiver = null;

    private AssetTransactionResultCallback mTransactionResultCallback = null;

    public interface AssetCallbacks {
        void discoverAssetSelected();
    }

    /**
     * Only assigns the field and does not reload or relabel anything. Call it before onCreateView
     * so the label and the first load in onResume both use it.
     */
    public void setStartFilter(AssetInstanceLoader.AssetStatusFilter filter) {
        mStatusFilter = filter;
    }

    /**
     * Returns a new instance of this fragment for the given customer.
     */
    public static AssetListFragment newInstance(Long customerID, boolean dailyCall) {
        AssetListFragment fragment = new AssetListFragment();
        Bundle args = new Bundle();

        // A null customer leaves the key out entirely. onCreate then leaves mCustomerID null
        // instead of reading getLong's default of 0.
        if(customerID != null)
            args.putLong(ARG_CUSTOMER_ID, customerID);

        args.putBoolean(ARG_DAILY_CALL, dailyCall);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            Bundle args = getArguments();

            // The containsKey check keeps an absent customer as null, because getLong would return
            // 0 for a missing key.
            if(args.containsKey(ARG_CUSTOMER_ID))
                mCustomerID = args.getLong(ARG_CUSTOMER_ID);

            mDailyCall = args.getBoolean(ARG_DAILY_CALL);
        }

        // Any "broadcast_assets_changed" local broadcast triggers a fresh load with the current
        // filters.
        mAssetsChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // reload the data.
                loadAssets();
            }
        };
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mAssetsChangedReceiver, new IntentFilter("broadcast_assets_changed"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentAssetListBinding.inflate(inflater, container, false);

        // The cast requires the host to be an AppCompatActivity, and throws ClassCastException
        // otherwise.
        ActionBar actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        setHasOptionsMenu(true);

        // The adapter must exist before any load result arrives, and updateFilters sets the label
        // from filters that setStartFilter may already have set.
        setupList();
        updateFilters();

        mBinding.assetFilterSelector.setOnClickListener(v -> onFilterAssetsClicked());
        mBinding.assetFilterClear.setOnClickListener(v -> onClearAssetFiltersClicked());

        mBinding.scannedCloseButton.setOnClickListener(v -> onCloseScannedAssetClicked());
        mBinding.assetTypeScanButton.setOnClickListener(v -> onFilterAssetTypeScanClicked());

        mBinding.clearSelectionButton.setOnClickListener(v -> onClearSelectionClicked());

        // The upper and lower transfer and place buttons trigger the same transaction;
        // updateActionsButtons decides which bar shows them.
        mBinding.actionTransferButton.setOnClickListener(v -> requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER));
        mBinding.actionTransferButtonUpper.setOnClickListener(v -> requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER));

        mBinding.actionPlaceButton.setOnClickListener(v -> requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_PLACE));
        mBinding.actionPlaceButtonUpper.setOnClickListener(v -> requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_PLACE));
        mBinding.actionCantPlaceButton.setOnClickListener(v -> requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_CANT_PLACE));

        mBinding.actionRecallButton.setOnClickListener(v -> requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_RECALL));

        mBinding.actionUpdateButton.setOnClickListener(v -> requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_UPDATE));
        mBinding.actionDeclineButton.setOnClickListener(v -> requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_DECLINE_INCOMING));

        mBinding.discoverFab.setOnClickListener(v -> discoverAsset());

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also refreshes the list after returning from the
        // transaction screen.
        loadAssets();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling and clearing the reference lets the next onResume start a new load instead of
        // being blocked by the guard in loadAssets.
        if(mAssetInstanceLoader != null) {
            mAssetInstanceLoader.cancel();
            mAssetInstanceLoader = null;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof AssetCallbacks) {
            mCallback = (AssetCallbacks) context;
        }

        if (context instanceof AssetTransactionResultCallback) {
            mTransactionResultCallback = (AssetTransactionResultCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCallback = null;
        mTransactionResultCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only unregisters while a context is still available.
        if(getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mAssetsChangedReceiver);
    }


    // ---------------------------------------------------------------------------------------------


    private void loadAssets() {
        // Only one load runs at a time. A call made while a load is running returns without
        // starting another, so that load's filters stand.
        if(mAssetInstanceLoader == null && getContext() != null) {
            mBinding.assetsMessage.setVisibility(View.VISIBLE);
            mBinding.assetsMessage.setText(getString(R.string.asset_list_assets_loading));
            mBinding.assetInstancesList.setVisibility(View.GONE);
            // Passing null hides both action bars and the clear-selection button while the list is
            // hidden for loading.
            updateActionsButtons(null);

            Long deviceID = PreferencesClass.Companion.getCurrentUserID(getContext());

            mAssetInstanceLoader = new AssetInstanceLoader();
            // The search only runs when a current user ID exists.
            if(deviceID != null) {
                // Type and category filters are sent as their IDs, or as null when that filter is
                // not set.
                AssetInstanceLoader.AssetInstanceSearchClass requestParams = new AssetInstanceLoader.AssetInstanceSearchClass(
                                deviceID,
                                mCustomerID,
                                mStatusFilter,
                                mAssetTypeFilter != null ? mAssetTypeFilter.assetTypeID : null,
                                mAssetCategoryFilter != null ? mAssetCategoryFilter.assetCategoryID : null
                );

                mAssetInstanceLoader.loadAssetInstances(
                        requestParams,
                        getContext(),
                        loadResult -> {
                            mAssetsAdapter.updateList(loadResult.getAssetInstanceList(), loadResult.getAssetTypeList());

                            // An empty result replaces the loading text with the "none" message
                            // instead of showing an empty list.
                            if(loadResult.getAssetInstanceList().size() > 0) {
                                mBinding.assetsMessage.setVisibility(View.GONE);
                                mBinding.assetInstancesList.setVisibility(View.VISIBLE);
                            } else {
                                mBinding.assetsMessage.setText(getString(R.string.asset_list_assets_none));
                                mBinding.assetsMessage.setVisibility(View.VISIBLE);
                                mBinding.assetInstancesList.setVisibility(View.GONE);
                            }

                            // Clearing the loader here reopens the guard in loadAssets for the
                            // next request.
                            mAssetInstanceLoader = null;
                            mAssetTypes = loadResult.getAssetTypeList();
                            mAssetCategories = loadResult.getAssetCategoryList();

                            mHasCompulsory = loadResult.getHasCompulsory();

                            // The discover button is shown only when the result reports
                            // serializable types, which overrides the visibility
                            // updateActionsButtons(null) set before the load.
                            mBinding.discoverFab.setVisibility(loadResult.getHasSerializableTypes() ? View.VISIBLE : View.GONE);
                        }
                );
            }
        }
    }

    private void setupList() {
        if(getContext() != null) {
            mLayoutManager = new WrapContentLinearLayoutManager(getContext());
            mBinding.assetInstancesList.setLayoutManager(mLayoutManager);

            Long deviceID = PreferencesClass.Companion.getCurrentUserID(getContext());

            // The adapter receives the customer ID only in daily-call mode, and null otherwise.
            mAssetsAdapter = new AssetInstanceListAdapter(deviceID, mDailyCall ? mCustomerID : null, getContext(), this);
            mBinding.assetInstancesList.setAdapter(mAssetsAdapter);
        }
    }

    private void updateActionsButtons(ArrayList<AssetInstanceClass> assets) {
        // With no selection, or with no context, both bars and the clear button are hidden and the
        // discover button is shown.
        if(assets != null && assets.size() > 0 && getContext() != null) {
            mBinding.clearSelectionButton.setVisibility(View.VISIBLE);

            Long deviceID = PreferencesClass.Companion.getCurrentUserID(getContext());

            // The available transactions are computed from the whole current selection and the
            // current user ID.
            ArrayList<AssetTransactionClass.TransactionType> transactions = AssetTransactionClass.getAvailableTransactions(assets, deviceID, true, getContext());
            if(transactions != null && transactions.size() > 0) {
                boolean useUpperActionsBar = false;
                // Four or more transactions move transfer and place to the upper bar. For example,
                // {TRANSFER, PLACE, RECALL, UPDATE} shows the upper bar and hides the lower
                // transfer and place buttons, leaving recall and update below. {TRANSFER, RECALL}
                // keeps the upper bar hidden and shows transfer in the lower bar.
                if(transactions.size() >= 4) {
                    mBinding.actionsBarUpper.setVisibility(View.VISIBLE);
                    useUpperActionsBar = true;
                } else {
                    mBinding.actionsBarUpper.setVisibility(View.GONE);
                }

                mBinding.actionsBar.setVisibility(View.VISIBLE);

                mBinding.actionTransferButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER) && !useUpperActionsBar ? View.VISIBLE : View.GONE);

                mBinding.actionPlaceButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_PLACE) && !useUpperActionsBar ? View.VISIBLE : View.GONE);
                // Can't-place, recall, update and decline exist only in the lower bar, so they
                // ignore useUpperActionsBar.
                mBinding.actionCantPlaceButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_CANT_PLACE) ? View.VISIBLE : View.GONE);

                mBinding.actionRecallButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_RECALL) ? View.VISIBLE : View.GONE);

                mBinding.actionUpdateButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_UPDATE) ? View.VISIBLE : View.GONE);
                mBinding.actionDeclineButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_DECLINE_INCOMING) ? View.VISIBLE : View.GONE);
            } else {
                mBinding.actionsBar.setVisibility(View.GONE);
                mBinding.actionsBarUpper.setVisibility(View.GONE);
            }

            // The discover button is hidden whenever something is selected.
            mBinding.discoverFab.setVisibility(View.GONE);
        } else {
            mBinding.clearSelectionButton.setVisibility(View.GONE);
            mBinding.actionsBar.setVisibility(View.GONE);
            mBinding.actionsBarUpper.setVisibility(View.GONE);

            mBinding.discoverFab.setVisibility(View.VISIBLE);
        }
    }

    private void requestAssetTransaction(AssetTransactionClass.TransactionType type) {
        if(isAdded()) {
            Intent assetIntent = new Intent(getActivity(), AssetTransactionActivity.class);
            Bundle assetBundle = new Bundle();

            // The selected assets, their types, the transaction identifier and the customer ID
            // (when set) are packed into the intent for AssetTransactionActivity.
            ArrayList<AssetInstanceClass.ParcelableQuantity> assets = mAssetsAdapter.getSelectedAssets();
            assetBundle.putParcelableArrayList(AssetTransactionActivity.INTENT_EXTRA_ASSET_LIST, assets);

            ArrayList<AssetTypeClass> assetTypes = AssetTypeClass.getAssetTypesFromParcelableQuantityList(assets, requireContext());
            // If the types cannot be resolved from the selection, no activity is launched.
            if(assetTypes != null) {
                assetBundle.putParcelableArrayList(AssetTransactionActivity.INTENT_EXTRA_ASSET_TYPES, assetTypes);
                assetBundle.putString(AssetTransactionActivity.INTENT_EXTRA_ASSET_TRANSACTION, type.getIdentifier());

                if(mCustomerID != null) {
                    assetBundle.putLong(AssetTransactionActivity.INTENT_EXTRA_TRANSACTION_CUSTOMER_ID, mCustomerID);
                }

                assetIntent.putExtras(assetBundle);
                assetExistingResultLauncher.launch(assetIntent);
            }
        }
    }

    private void discoverAsset() {
        if(mCallback != null) {
            mCallback.discoverAssetSelected();
        }
    }


    // ---------------------------------------------------------------------------------------------

    ActivityResultLauncher<Intent> assetExistingResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Both OK and cancel clear the adapter's selection, and other result codes
                    // change nothing. Only OK with a results extra and a host callback forwards
                    // the results to the activity.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();

                        if(mAssetsAdapter != null)
                            mAssetsAdapter.clearSelectedItems();

                        if(data != null) {
                            if(data.hasExtra(AssetTransactionActivity.RETURN_EXTRA_TRANSACTION_RESULTS)) {
                                if(mTransactionResultCallback != null) {
                                    AssetTransactionActivity.AssetTransactionActivityResult transResults = data.getParcelableExtra(AssetTransactionActivity.RETURN_EXTRA_TRANSACTION_RESULTS);
                                    mTransactionResultCallback.displayAssetTransactionResult(transResults);
                                }
                            }
                        }
                    }
                    else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        if(mAssetsAdapter != null)
                            mAssetsAdapter.clearSelectedItems();
                    }
                }
            );

    // ---------------------------------------------------------------------------------------------

    private void displayAssetType() {
        // Requires mAssetTypeFilter to be non-null; its only caller assigns the scanned type just
        // before calling it.
        Context context = getContext();

        ImageUtility.loadPicasso(mAssetTypeFilter.getAssetImage(context), R.drawable.ic_drawer_03_2_36dp, mBinding.scannedTypeImage, context);

        mBinding.scannedTypeName.setText(mAssetTypeFilter.assetTypeName);
        mBinding.scannedTypeSerial.setText(mAssetTypeFilter.assetTypeSerial);

        mBinding.scannedTypeContainer.setVisibility(View.VISIBLE);
    }

    private void updateFilters() {
        // The label is one status line, followed by an optional type line and an optional category
        // line. For example, FILTER_AVAILABLE with a type and no category gives two lines.
        String filterString = "";

        switch(mStatusFilter) {
            case FILTER_ALL:
                filterString = getString(R.string.asset_status_filter_all);
                break;
            case FILTER_COMPULSORY:
                filterString = getString(R.string.asset_status_filter_compulsory);
                break;
            case FILTER_AVAILABLE:
                filterString = getString(R.string.asset_status_filter_available);
                break;
            case FILTER_RECALLED:
                filterString = getString(R.string.asset_status_filter_recalled);
                break;
            case FILTER_PLACED:
                filterString = getString(R.string.asset_status_filter_placed);
                break;
            default:
                // Reached only by an enum value that has no case above.
                throw new RuntimeException("Unknown Asset Status Filter");
        }

        if(mAssetTypeFilter != null) {
            filterString += "\n" + getString(R.string.asset_type_filter_header, mAssetTypeFilter.assetTypeName);
        }

        if(mAssetCategoryFilter != null) {
            filterString += "\n" + getString(R.string.asset_category_filter_header, mAssetCategoryFilter.assetCategoryTitle);
        }

        mBinding.assetFilterLabel.setText(filterString);

        try {
            // The clear button appears when the status is not ALL or a type is set. A category
            // filter on its own keeps the dropdown background and hides the clear button.
            if (mStatusFilter.equals(AssetInstanceLoader.AssetStatusFilter.FILTER_ALL) && mAssetTypeFilter == null) {
                mBinding.assetFilterSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.asset_select_dropdown));
                mBinding.assetFilterClear.setVisibility(View.GONE);
            } else {
                mBinding.assetFilterSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.asset_select_clear));
                mBinding.assetFilterClear.setVisibility(View.VISIBLE);
            }
        } catch(RuntimeException rte) {
            rte.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------------------

    public void onFilterAssetsClicked() {
        // The tag lookup stops repeated taps from stacking several filter dialogs.
        if(requireActivity().getSupportFragmentManager().findFragmentByTag(DialogAssetFilterFragment.FRAGMENT_TAG) == null) {
            // Passes the current filters, the options from the last load and this fragment as the
            // callback, which receives the choice in onGotFilters.
            DialogAssetFilterFragment filterFrag = DialogAssetFilterFragment.newInstance(mStatusFilter, mAssetTypes, mAssetTypeFilter, mAssetCategories, mAssetCategoryFilter, mHasCompulsory, this);
            filterFrag.show(requireActivity().getSupportFragmentManager(), DialogAssetFilterFragment.FRAGMENT_TAG);
        }
    }

    public void onClearAssetFiltersClicked() {
        // Resets all three filters and hides the scanned-type panel before relabelling and
        // reloading.
        mStatusFilter = AssetInstanceLoader.AssetStatusFilter.FILTER_ALL;
        mAssetTypeFilter = null;
        mAssetCategoryFilter = null;

        mBinding.scannedTypeContainer.setVisibility(View.GONE);

        updateFilters();
        loadAssets();
    }

    public void onCloseScannedAssetClicked() {
        // Removes only the type filter; the status and category filters are kept.
        mAssetTypeFilter = null;

        mBinding.scannedTypeContainer.setVisibility(View.GONE);

        updateFilters();
        loadAssets();
    }

    public void onFilterAssetTypeScanClicked() {
        if(requireActivity().getSupportFragmentManager().findFragmentByTag(DialogAssetTypeScanQRFragment.FRAGMENT_TAG) == null) {
            DialogAssetTypeScanQRFragment tscFrag = DialogAssetTypeScanQRFragment.newInstance(new DialogAssetTypeScanQRFragment.TypeQRCallback() {
                @Override
                public void onGotAssetType(AssetTypeClass assetType) {
                    // A scanned type replaces any type filter already chosen and is shown in the
                    // scanned-type panel.
                    mAssetTypeFilter = assetType;

                    displayAssetType();
                    updateFilters();
                    loadAssets();
                }

                // An unknown type, a wrong domain or a scan error leaves every filter unchanged.
                @Override
                public void onGotUnknownAssetType() {
                    // do nothing
                }

                @Override
                public void onIncorrectDomainScanned() {
                    // do nothing.
                }

                @Override
                public void onScanError() {
                    // do nothing.
                }
            });

            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where a plain commit would throw.
            getActivity().getSupportFragmentManager().beginTransaction().add(tscFrag, DialogAssetTypeScanQRFragment.FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    public void onClearSelectionClicked() {
        // The adapter's selection is cleared directly, so the bars are reset here by hand.
        mAssetsAdapter.clearSelectedItems();
        updateActionsButtons(null);
    }

    @Override
    public void onAssetSelected(AssetInstanceClass assetInstance) {
        // Each selection callback recomputes the buttons from the adapter's full current
        // selection, not only from the asset that changed.
        updateActionsButtons(AssetInstanceClass.ParcelableQuantity.getInstanceList(mAssetsAdapter.getSelectedAssets()));
    }

    @Override
    public void onAssetUnselected(AssetInstanceClass assetInstance) {
        updateActionsButtons(AssetInstanceClass.ParcelableQuantity.getInstanceList(mAssetsAdapter.getSelectedAssets()));
    }

    @Override
    public void onAssetQuantityChanged(AssetInstanceClass assetInstance, Integer quantity) {
        updateActionsButtons(AssetInstanceClass.ParcelableQuantity.getInstanceList(mAssetsAdapter.getSelectedAssets()));
    }

    @Override
    public void onOutboxAssetUploadSelected(AssetInstanceClass assetInstance) {
        // Shows a fixed notice and then asks for an upload sync; the tapped asset itself is not
        // used.
        Toast.makeText(getContext(), "Asset Transaction Upload Sync Requested.", Toast.LENGTH_SHORT).show();

        // request a push sync.
        AppUtility.requestUploadSync(getContext());
    }

    @Override
    public void onAssetCellSelected(AssetInstanceClass assetInstance, AssetTypeClass assetType) {
        // Single-asset details are shown only when the host is an AssetsActivity; any other host
        // ignores the tap.
        if(getActivity() != null && getActivity() instanceof AssetsActivity) {
            ((AssetsActivity)getActivity()).foundSingleAsset(assetType, assetInstance);
        }
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public void onGotFilters(AssetInstanceLoader.AssetStatusFilter status, AssetTypeClass assetTypeFilter, AssetCategoryClass assetCategoryFilter) {
        // The dialog result replaces all three filters at once, and a null type or category means
        // that filter is off.
        mStatusFilter = status;
        mAssetTypeFilter = assetTypeFilter;
        mAssetCategoryFilter = assetCategoryFilter;

        updateFilters();
        loadAssets();
    }

}
