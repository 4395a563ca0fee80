/*
 * Shows one asset instance (its type name, image, status, serial or quantity, customer, pending
 * incoming transfer and last change date) and lets the user start a transaction on it. newInstance
 * packs the arguments into a Bundle, and onCreate copies them into fields. Each onResume calls
 * displayAsset, which fills the views and then calls updateActionsButtons to choose which action
 * buttons to show from the asset's available transactions. A button click goes through
 * requestAssetTransaction, which launches AssetTransactionActivity. An OK result is passed to the
 * host's AssetTransactionResultCallback, captured in onAttach, and the host activity is then sent
 * a back press. mAssetSelectedQuantity is state shared by the plus/minus buttons, the display and
 * the transaction request.
 */
package com.zennovel.morpheus.fragments.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.assets.AssetTransactionActivity;
import com.zennovel.morpheus.activities.assets.AssetsActivity;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.databinding.FragmentAssetInstanceSingleBinding;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;
import java.util.Locale;

public class AssetInstanceSingleFragment extends Fragment {

    /**
     * Argument keys are prefixed with the class name so they stay distinct from other entries in
     * the arguments Bundle.
     */
    private static final String ARG_ASSET_TYPE = "AssetInstanceSingleFragment" + ".asset_type";

    private static final String ARG_ASSET_INSTANCE = "AssetInstanceSingleFragment" + ".asset_instance";

    private static final String ARG_CUSTOMER_ID = "AssetInstanceSingleFragment" + ".customer_id";

    private static final String ARG_DAILY_CALL = "AssetInstanceSingleFragment" + ".daily_call";

    private FragmentAssetInstanceSingleBinding mBinding;

    private AssetTypeClass mAssetType;

    private AssetInstanceClass mAsset;

    /**
     * Stays null when newInstance got no customer ID. It gates both the compulsory status check
     * and the customer extra sent to the transaction activity.
     */
    private Long mCustomerID = null;

    /**
     * Null for serializable types and 0 for non-serializable ones. The plus/minus handlers keep it
     * between 0 and the asset's quantity.
     */
    private Integer mAssetSelectedQuantity = null;

    /**
     * Read from the arguments only when a customer ID was stored, so it stays false otherwise.
     */
    private boolean mDailyCall = false;

    /**
     * Non-null only between onAttach and onDetach, and only if the host context implements the
     * callback.
     */
    private AssetTransactionResultCallback mTransactionResultCallback = null;

    // For starting AssetTransactionActivity and receiving results
    ActivityResultLauncher<Intent> assetTransactionResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {

                // Any result code other than RESULT_OK does nothing, so the fragment stays on
                // screen after a cancelled transaction.
                if (result.getResultCode() == Activity.RESULT_OK) {

                    Intent data = result.getData();

                    // Results are forwarded only when the host is an AssetsActivity and the
                    // callback is still set. Otherwise the returned results are dropped.
                    if (data != null && getActivity() != null && getActivity() instanceof AssetsActivity) {

                        if (data.hasExtra(AssetTransactionActivity.RETURN_EXTRA_TRANSACTION_RESULTS) && mTransactionResultCallback != null) {

                            mTransactionResultCallback.displayAssetTransactionResult(data.getParcelableExtra(AssetTransactionActivity.RETURN_EXTRA_TRANSACTION_RESULTS));
                        }

                    }

                    // Now that we've displayed the transactions results, we don't need the parent to
                    // stay there anymore.
                    if (isAdded()) {
                        // Runs for every OK result, whether or not results were forwarded. The
                        // isAdded check matters because requireActivity throws if the result
                        // arrives while the fragment is not attached.
                        requireActivity().onBackPressed();
                    }

                }


            }
    );

    /**
     * A null customerID is left out of the Bundle rather than stored, so onCreate finds no key and
     * mCustomerID stays null. For example, newInstance(type, asset, null, true) still ends with
     * mDailyCall false, because the flag is read only alongside the customer ID.
     */
    public static AssetInstanceSingleFragment newInstance(AssetTypeClass assetType, AssetInstanceClass assetInstance, Long customerID, boolean dailyCall) {
        AssetInstanceSingleFragment fragment = new AssetInstanceSingleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ASSET_TYPE, assetType);
        args.putParcelable(ARG_ASSET_INSTANCE, assetInstance);
        if (customerID != null) {
            args.putLong(ARG_CUSTOMER_ID, customerID);
        }
        args.putBoolean(ARG_DAILY_CALL, dailyCall);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, including a null mAssetType.
        if (getArguments() != null) {

            Bundle args = getArguments();

            mAssetType = args.getParcelable(ARG_ASSET_TYPE);

            mAsset = args.getParcelable(ARG_ASSET_INSTANCE);

            // containsKey is used because getLong returns 0 for a missing key, which would
            // otherwise look like a real customer ID.
            if (args.containsKey(ARG_CUSTOMER_ID)) {
                mCustomerID = args.getLong(ARG_CUSTOMER_ID);
                mDailyCall = args.getBoolean(ARG_DAILY_CALL);
            }


            // Non-serializable assets start with a selected quantity of 0
            if (!mAssetType.assetTypeSerializable) {
                mAssetSelectedQuantity = 0;
            }

        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        mBinding = FragmentAssetInstanceSingleBinding.inflate(inflater, container, false);

        // Configure the Action Bar from the activity
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        // Shows the up arrow in the host's action bar. Handling the tap is left to the options
        // menu enabled below.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Always implement a menu
        setHasOptionsMenu(true);


        // Setup buttons
        mBinding.addQuantityButton.setOnClickListener(v -> onAddAssetQuantityClicked());

        // Both quantity buttons only change mAssetSelectedQuantity and the text field; nothing is
        // sent until an action button is tapped.
        mBinding.subtractQuantityButton.setOnClickListener(v -> onSubtractAssetQuantityClicked());

        mBinding.assetTransferButton.setOnClickListener(v -> onTransferAssetClicked());
        // The upper and lower transfer buttons share one handler. updateActionsButtons decides
        // which bar is visible.
        mBinding.assetTransferButtonUpper.setOnClickListener(v -> onTransferAssetClicked());

        mBinding.assetPlaceButton.setOnClickListener(v -> onPlaceAssetClicked());
        // The upper and lower place buttons also share one handler.
        mBinding.assetPlaceButtonUpper.setOnClickListener(v -> onPlaceAssetClicked());

        mBinding.assetUpdateButton.setOnClickListener(v -> onUpdateAssetClicked());

        // Each remaining action button maps to one transaction type via its handler below.
        mBinding.assetCantPlaceButton.setOnClickListener(v -> onCantPlaceAssetClicked());

        mBinding.assetRecallButton.setOnClickListener(v -> onRecallAssetClicked());

        mBinding.assetDeclineButton.setOnClickListener(v -> onDeclineAssetClicked());

        return mBinding.getRoot();

    }

    /**
     * The views are filled on every resume rather than once in onCreateView, so they are rebuilt
     * each time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();


        // Display the asset
        displayAsset();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Keep track of any context that can display the results after the asset transaction
        // activity completes.  If this fragment is no longer available upon return, then
        // one will not be able to handle the results, and thus, the results will be lost.
        if (context instanceof AssetTransactionResultCallback) {
            mTransactionResultCallback = (AssetTransactionResultCallback)context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the reference stops the result launcher from calling into an activity the
        // fragment has left. The launcher checks for null before using it.
        mTransactionResultCallback = null;
    }


    /**
     * Returns early when the fragment is not added or has no context, since every label needs
     * context resources. The customer shown comes from the asset's own assetCustomerID, not from
     * mCustomerID.
     */
    private void displayAsset() {

        if (!isAdded()) {
            return;
        }

        Context context = getContext();

        if (context == null) {
            return;
        }
        //this should return only Long for the user id
        Long currentUserID = PreferencesClass.Companion.getCurrentUserID(getContext());

        CustomerClass cc = null;
        if (mAsset.assetCustomerID != null) {
            cc = CustomerClass.loadCustomerWithID(mAsset.assetCustomerID, getContext());
        }

        mBinding.assetTypeTitle.setText(mAssetType.assetTypeName);

        // Uses the asset's own image when it has an image URL and falls back to the type's image
        // otherwise. The drawable passed to loadPicasso is the placeholder.
        java.io.File imageURL = mAsset.assetImageURL != null ? mAsset.getAssetImage(context) : mAssetType.getAssetImage(context);

        ImageUtility.loadPicasso(imageURL, R.drawable.ic_drawer_03_2_36dp, mBinding.assetImage, context);

        // Check compulsory before status
        if (mDailyCall && mCustomerID != null && mAsset.assetCompulsory(currentUserID, mCustomerID)) {

            // The compulsory status overrides the normal status and is shown in red. It applies
            // only on a daily call with a customer, when assetCompulsory is true for the current
            // user and that customer.
            mBinding.assetStatus.setText(context.getString(R.string.asset_instance_single_status, context.getString(R.string.asset_instance_status_compulsory)));

            mBinding.assetStatus.setTextColor(ImageUtility.getColor(context, R.color.colorErrorRed));

        } else {
            // Status
            switch (mAsset.assetStatus) {
                // A status not listed here leaves whatever text the view already had, though the
                // colour is still set to gray below.
                case STATUS_AVAILABLE:
                    mBinding.assetStatus.setText(context.getString(R.string.asset_instance_single_status, context.getString(R.string.asset_instance_status_available)));
                    break;
                case STATUS_DISCOVERED:
                    mBinding.assetStatus.setText(context.getString(R.string.asset_instance_single_status, context.getString(R.string.asset_instance_status_discovered)));
                    break;
                case STATUS_RECALLED:
                    mBinding.assetStatus.setText(context.getString(R.string.asset_instance_single_status, context.getString(R.string.asset_instance_status_recalled)));
                    break;
                case STATUS_PLACED:
                    mBinding.assetStatus.setText(context.getString(R.string.asset_instance_single_status, context.getString(R.string.asset_instance_status_placed)));
                    break;

            }

            mBinding.assetStatus.setTextColor(ImageUtility.getColor(context, R.color.colorGray));

        }

        // Check recall status
        if (mAsset.assetStatus.equals(AssetInstanceClass.AssetStatus.STATUS_RECALLED) && mAsset.assetRecallStatus != null) {

            // The recall detail row appears only for a recalled asset that has a recall status
            // string. In every other case it is hidden.
            mBinding.assetRecallStatus.setVisibility(View.VISIBLE);

            mBinding.assetRecallStatus.setText(context.getString(R.string.asset_instance_single_recall_status, mAsset.assetRecallStatus));

        } else {

            mBinding.assetRecallStatus.setVisibility(View.GONE);

        }

        if (mAssetType.assetTypeSerializable) {

            // Serialized assets show the serial line instead of the quantity line. The
            // manufacturer serial line is shown only when that value exists.
            mBinding.assetSerial.setVisibility(View.VISIBLE);

            mBinding.assetQuantity.setVisibility(View.GONE);


            if (mAsset.assetSerialString != null) {

                mBinding.assetSerial.setText(getString(R.string.asset_instance_single_serial, mAsset.assetSerialString));

            } else {
                // Should be in error state...
                mBinding.assetSerial.setText(getString(R.string.asset_instance_single_serial_unassigned));

            }

            if (mAsset.assetManufacturerSerial != null) {

                mBinding.assetManufacturersSerial.setText(getString(R.string.asset_instance_single_manufacturers_serial, mAsset.assetManufacturerSerial));

                mBinding.assetManufacturersSerial.setVisibility(View.VISIBLE);

            } else {

                mBinding.assetManufacturersSerial.setVisibility(View.GONE);

            }


            // Hide quantity field for serialized item
            mBinding.quantityEditContainer.setVisibility(View.GONE);

        } else {
            mBinding.assetSerial.setVisibility(View.GONE);

            // Non-serialized assets show their total quantity. The quantity editor appears only
            // above one unit, because a single unit is always sent as quantity 1.
            mBinding.assetQuantity.setVisibility(View.VISIBLE);

            mBinding.assetQuantity.setText(getString(R.string.asset_instance_single_quantity, mAsset.assetQuantity));

            // Show quantity field for non-serialized item only if they have more than 1
            mBinding.quantityEditContainer.setVisibility(mAsset.assetQuantity > 1 ? View.VISIBLE : View.GONE);

            // The field survives across onResume calls, so a selection of 3 is still shown as 3
            // when the view is refreshed.
            mBinding.quantityEditText.setText(String.format(Locale.getDefault(), "%d", mAssetSelectedQuantity));

            mBinding.assetManufacturersSerial.setVisibility(View.GONE);


        }

        if (mAsset.assetCustomerID != null) {

            mBinding.assetCustomer.setVisibility(View.VISIBLE);

            // Falls back to the "unknown" string when loadCustomerWithID returns null.
            String customerName = context.getString(R.string.asset_instance_customer_unknown);

            if (cc != null) {
                customerName = cc.customerName;
            }

            mBinding.assetCustomer.setText(context.getString(R.string.asset_instance_single_customer, customerName));

        } else {

            mBinding.assetCustomer.setVisibility(View.GONE);
        }

        UserClass user = UserClass.getCurrentUser(getContext());
        // The pending row appears only for a pending asset whose assetUserID is the current user,
        // meaning a transfer waiting on this user. The sender's name falls back to the "unknown"
        // string.
        if (mAsset.assetPending && user.userID.equals(mAsset.assetUserID)) {

            mBinding.assetPendingUser.setVisibility(View.VISIBLE);

            AssetTransferUserClass atuc = AssetTransferUserClass.getTransferUser(mAsset.assetFromUserID, context);

            String fromUserName = context.getString(R.string.asset_instance_user_unknown);

            if (atuc != null) {
                fromUserName = atuc.transferUserName;
            }

            mBinding.assetPendingUser.setText(context.getString(R.string.asset_instance_single_pending, fromUserName));

        } else {
            // Not pending hide the user
            mBinding.assetPendingUser.setVisibility(View.GONE);

        }

        // The modified date is formatted by DateUtility with the current context.
        mBinding.assetModified.setText(context.getString(R.string.asset_instance_single_modified, DateUtility.getDateString(mAsset.assetModified, context)));


        // Check availability against common transactions
        updateActionsButtons(mAsset);
    }

    /**
     * Packs one asset, its type, the transaction identifier and the optional customer ID into the
     * intent. The result is handled by assetTransactionResultLauncher above.
     */
    private void requestAssetTransaction(AssetTransactionClass.TransactionType transaction) {

        // Setup action activity
        Intent assetActionIntent = new Intent(getActivity(), AssetTransactionActivity.class);

        Bundle assetActionArgs = new Bundle();

        // Configure asset quantity list
        ArrayList<AssetInstanceClass.ParcelableQuantity> assetList = new ArrayList<>();

        if (mAssetType.assetTypeSerializable) {

            // Custom class so we can bundle in an Integer reference
            assetList.add(new AssetInstanceClass.ParcelableQuantity(mAsset,null));

        } else {

            // A quantity of null means a serialized item. Otherwise the selected quantity is sent
            // when the asset has more than one unit, and 1 when it has exactly one. For example,
            // quantity 5 with 2 selected sends 2, while quantity 1 sends 1 whatever is selected.
            assetList.add(new AssetInstanceClass.ParcelableQuantity(mAsset, mAsset.assetQuantity > 1 ? mAssetSelectedQuantity : 1));

        }

        assetActionArgs.putParcelableArrayList(AssetTransactionActivity.INTENT_EXTRA_ASSET_LIST, assetList);

        // Asset types list (shortened in activity if only one is included)
        ArrayList<AssetTypeClass> assetTypes = new ArrayList<>();

        // Always a single type, matching the single asset in the list.
        assetTypes.add(mAssetType);

        assetActionArgs.putParcelableArrayList(AssetTransactionActivity.INTENT_EXTRA_ASSET_TYPES, assetTypes);

        // Asset action
        assetActionArgs.putString(AssetTransactionActivity.INTENT_EXTRA_ASSET_TRANSACTION, transaction.getIdentifier());

        // Send customer ID if available
        if (mCustomerID != null) {
            // Left out when there is no customer, so the activity gets no customer ID extra rather
            // than a default value.
            assetActionArgs.putLong(AssetTransactionActivity.INTENT_EXTRA_TRANSACTION_CUSTOMER_ID, mCustomerID);

        }

        assetActionIntent.putExtras(assetActionArgs);

        assetTransactionResultLauncher.launch(assetActionIntent);

    }


    /**
     * Shows the buttons for the transactions the asset allows for the current user. A null or
     * empty list returns before any visibility is set, so every action button keeps its current
     * state.
     */
    private void updateActionsButtons(final AssetInstanceClass asset) {

        Context context = getContext();

        if (context == null) {
            return;
        }

        // Availability
        Long userID = PreferencesClass.Companion.getCurrentUserID(context);

        ArrayList<AssetTransactionClass.TransactionType> transactions = asset.availableTransactions(userID, context);

        if (transactions == null || transactions.size() <= 0) {
            return;
        }

        boolean setupUpperButtons = false;

        // Four or more transactions switch transfer and place to the upper bar by hiding their
        // lower buttons. For example, {TRANSFER, PLACE, RECALL, UPDATE} shows the upper bar, hides
        // the lower transfer and place buttons, and shows recall and update.
        if (transactions.size() >= 4) {
            setupUpperButtons = true;
            mBinding.actionBarUpper.setVisibility(View.VISIBLE);
        } else {
            mBinding.actionBarUpper.setVisibility(View.GONE);
        }


        mBinding.assetTransferButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER) && !setupUpperButtons ? View.VISIBLE : View.GONE);

        mBinding.assetPlaceButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_PLACE) && !setupUpperButtons ? View.VISIBLE : View.GONE);

        // These four buttons depend only on whether their transaction is in the list, not on how
        // many transactions there are.
        mBinding.assetCantPlaceButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_CANT_PLACE) ? View.VISIBLE : View.GONE);

        mBinding.assetRecallButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_RECALL) ? View.VISIBLE : View.GONE);

        mBinding.assetUpdateButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_UPDATE) ? View.VISIBLE : View.GONE);

        mBinding.assetDeclineButton.setVisibility(transactions.contains(AssetTransactionClass.TransactionType.TRANSACTION_DECLINE_INCOMING) ? View.VISIBLE : View.GONE);

    }


    /**
     * Stops at the asset's quantity. For example, with quantity 3 and 3 selected, the count stays
     * at 3.
     */
    public void onAddAssetQuantityClicked() {

        if (mAssetSelectedQuantity < mAsset.assetQuantity) {
            mAssetSelectedQuantity += 1;
        }

        mBinding.quantityEditText.setText(String.format(Locale.getDefault(), "%d", mAssetSelectedQuantity));

    }

    /**
     * Stops at 0, so the selection never goes negative.
     */
    public void onSubtractAssetQuantityClicked() {

        if (mAssetSelectedQuantity > 0) {
            mAssetSelectedQuantity -= 1;
        }

        mBinding.quantityEditText.setText(String.format(Locale.getDefault(), "%d", mAssetSelectedQuantity));

    }

    /**
     * Serialized assets and single-unit assets pass at once. Otherwise at least one unit must be
     * selected, so quantity 4 with 0 selected does nothing. The short-circuit also means the null
     * selected quantity of a serialized asset is never unboxed.
     */
    public void onTransferAssetClicked() {

        if (mAssetType.assetTypeSerializable || mAsset.assetQuantity == 1 || mAssetSelectedQuantity > 0) {

            requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_TRANSFER);

        }

    }

    /**
     * Uses the same quantity check as transfer before requesting a placement.
     */
    public void onPlaceAssetClicked() {

        if (mAssetType.assetTypeSerializable || mAsset.assetQuantity == 1 || mAssetSelectedQuantity > 0) {

            requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_PLACE);

        }

    }

    /**
     * Uses the same quantity check before requesting an update.
     */
    public void onUpdateAssetClicked() {

        if (mAssetType.assetTypeSerializable || mAsset.assetQuantity == 1 || mAssetSelectedQuantity > 0) {

            requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_UPDATE);

        }

    }

    /**
     * Uses the same quantity check before reporting that the asset can't be placed.
     */
    public void onCantPlaceAssetClicked() {

        if (mAssetType.assetTypeSerializable || mAsset.assetQuantity == 1 || mAssetSelectedQuantity > 0) {

            requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_CANT_PLACE);

        }

    }

    /**
     * Uses the same quantity check before requesting a recall.
     */
    public void onRecallAssetClicked() {

        if (mAssetType.assetTypeSerializable || mAsset.assetQuantity == 1 || mAssetSelectedQuantity > 0) {

            requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_RECALL);

        }

    }


    /**
     * Skips the quantity check, so a decline is requested even with 0 selected. For a multi-unit
     * asset it then sends that selected count of 0.
     */
    public void onDeclineAssetClicked() {

        requestAssetTransaction(AssetTransactionClass.TransactionType.TRANSACTION_DECLINE_INCOMING);

    }


}
