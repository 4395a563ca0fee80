/*
 * Runs a step-by-step wizard for one asset transaction kind (place, update, can't place, transfer
 * or reassign, recall, decline incoming, discover), swapping step fragments into one container and
 * serving as their callback target. onCreate reads the assets, asset types, transaction type and
 * optional customer from the launching intent, builds one AssetTransactionClass per asset, and
 * opens the first step. Fragments report values through the onGot callbacks, which write into
 * mCurrentTransaction or into the whole batch. Their Next and Back callbacks then choose the next
 * fragment from mAssetTransactionType and mMultipleTransactions. With several transactions, the
 * confirmation fragment is the hub: the user opens one transaction, walks its steps and comes
 * back. Confirming either submits through an API task or writes the batch to the local outbox,
 * then returns an AssetTransactionActivityResult and finishes.
 */
package com.zennovel.morpheus.activities.assets;

import static com.zennovel.morpheus.utility.AppUtility.dataConnectionType;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass.ParcelableQuantity;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass.TransactionType;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetTransactionEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.AssetTypeEntry;
import com.zennovel.morpheus.data.morpheus_api.assets.AssetAPIController.AssetTransactionController.AssetTransactionsResults;
import com.zennovel.morpheus.data.morpheus_api.assets.AssetAPIController.AssetTransactionController.ConfirmPendingAssetTask;
import com.zennovel.morpheus.data.morpheus_api.assets.AssetAPIController.AssetTransactionController.DiscoverAssetTask;
import com.zennovel.morpheus.data.morpheus_api.assets.AssetAPIController.AssetTransactionController.PlaceAssetTask;
import com.zennovel.morpheus.data.morpheus_api.assets.AssetAPIController.AssetTransactionController.TransferAssetTask;
import com.zennovel.morpheus.databinding.ActivityAssetTransactionBinding;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionCommentFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionConfirmSerialFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionConfirmationFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionGetAssetLocationFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionGetSerialFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionPhotographFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionSelectAssetTypeFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionSelectCustomerFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionSelectTransferFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionTransferCustomerFragment;
import com.zennovel.morpheus.fragments.assets.asset_transactions.AssetTransactionTransferUserFragment;
import com.zennovel.morpheus.fragments.dialog.DialogDSADialogFragment;
import com.zennovel.morpheus.fragments.dialog.DialogDSADialogFragment.DSACallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

/**
 * Fragments get their starting values as newInstance arguments and hand edits back through the
 * callback interfaces listed here. The activity's fields, not the fragments, therefore hold the
 * wizard state between steps, and a fragment shown again is rebuilt from those fields.
 */
public class AssetTransactionActivity extends AppCompatActivity implements
        AssetTransactionGetSerialFragment.ScanBarcodeCallback, AssetTransactionConfirmSerialFragment.ConfirmBarcodeCallback, AssetTransactionSelectCustomerFragment.SelectCustomerCallback, AssetTransactionGetAssetLocationFragment.LocationCallback,
        AssetTransactionPhotographFragment.PhotographCallback, AssetTransactionConfirmationFragment.ConfirmationCallback, AssetTransactionSelectTransferFragment.TransferTypeCallback,
        AssetTransactionTransferUserFragment.SelectTransferUserCallback, AssetTransactionTransferCustomerFragment.SelectCustomerCallback,
        AssetTransactionSelectAssetTypeFragment.AssetTypeCallback, AssetTransactionCommentFragment.UserCommentCallback {

    /**
     * Extra holding an ArrayList of ParcelableQuantity. onCreate turns it into mAssetQuantityList,
     * whose keys become mAssetList.
     */
    public static final String INTENT_EXTRA_ASSET_LIST = AssetTransactionActivity.class.getSimpleName() + ".asset_list";
    /**
     * Extra holding the ArrayList of AssetTypeClass. onCreate throws when it is missing, unless
     * the transaction type is discover.
     */
    public static final String INTENT_EXTRA_ASSET_TYPES = AssetTransactionActivity.class.getSimpleName() + ".asset_types";
    /**
     * Extra holding the transaction type identifier string. It is required: onCreate passes it
     * through Objects.requireNonNull, so a missing value throws NullPointerException.
     */
    public static final String INTENT_EXTRA_ASSET_TRANSACTION = AssetTransactionActivity.class.getSimpleName() + ".asset_transaction";
    /**
     * Extra holding a long customer ID. When present, onCreate loads that customer into mCustomer
     * before building transactions, so place and can't place can use it.
     */
    public static final String INTENT_EXTRA_TRANSACTION_CUSTOMER_ID = AssetTransactionActivity.class.getSimpleName() + ".transaction_customer_id";

    /**
     * Result extras 68 and 69 carry the type and instance that discovery reports through
     * onGotAsset, returned in place of a transaction result.
     */
    public static final String RETURN_EXTRA_ASSET_TYPE = AssetTransactionActivity.class.getSimpleName() + ".AssetType";
    public static final String RETURN_EXTRA_ASSET_INSTANCE = AssetTransactionActivity.class.getSimpleName() + ".AssetInstance";
    /**
     * Result extra holding the AssetTransactionActivityResult parcel built in
     * fragmentCompletedTransaction.
     */
    public static final String RETURN_EXTRA_TRANSACTION_RESULTS = AssetTransactionActivity.class.getSimpleName() + ".TransactionResults";

    /**
     * Key passed to the cancel confirmation dialog. Once the current user reports this key as
     * seen, onCancelClicked cancels without showing the dialog.
     */
    private final String DSA_DIALOG_CANCEL_KEY = AssetTransactionActivity.class.getSimpleName() + ".dsa_dialog_cancel";

    private ActivityAssetTransactionBinding mBinding;

    /**
     * Assets taken from the intent, in the key-set order of mAssetQuantityList. It stays null when
     * the extra is absent or unreadable, and findAsset then returns null.
     */
    private ArrayList<AssetInstanceClass> mAssetList;
    /**
     * Quantity for each asset. Non-serializable types take their transaction quantity from here.
     * Lookups depend on AssetInstanceClass equality, because the map is a HashMap keyed by the
     * instance.
     */
    private HashMap<AssetInstanceClass, Integer> mAssetQuantityList;
    /**
     * Types searched by findAssetType. A scan in place adds the scanned type if it is missing.
     * Discovery replaces the whole list with the single scanned or chosen type.
     */
    private ArrayList<AssetTypeClass> mAssetTypes;
    /**
     * Transaction kind that drives all routing. Choosing a transfer option later rewrites it to
     * TRANSFER or REASSIGN.
     */
    private TransactionType mAssetTransactionType;

    /**
     * Transaction whose steps are on screen. Single-transaction flows set it to the only batch
     * element. Multi flows set it when the user picks a row on the confirmation hub. In discovery
     * it is the lone transaction, which is not held in any batch.
     */
    private AssetTransactionClass mCurrentTransaction;
    /**
     * Customer, location, transfer user and transfer customer are kept so their fragments can be
     * reopened with the earlier choice preselected.
     */
    private CustomerClass mCustomer = null;
    private CustomerLocationClass mCustomerLocation = null;
    private AssetTransferUserClass mTransferUser = null;
    private CustomerClass mTransferCustomer = null;
    /**
     * Type reported by the serial scan in discovery. Its ID is handed to the type selection
     * fragment as the scanned choice.
     */
    private AssetTypeClass mScannedAssetType;
    /**
     * One transaction per asset, in mAssetList order. It stays null in discovery, which works only
     * on mCurrentTransaction.
     */
    private ArrayList<AssetTransactionClass> mAssetTransactions = null;
    /**
     * True when the batch has more than one transaction. Most Back handlers then return to the
     * confirmation hub instead of cancelling.
     */
    private boolean mMultipleTransactions = false;

    /**
     * Set whenever the serial step is shown. getCustomer passes it to the customer fragment.
     */
    private Boolean mRequiredScan = false;
    /**
     * Set once the customer step has been shown. The location step's Back returns to customer
     * selection only when this is true and otherwise cancels the wizard.
     */
    private Boolean mRequiredCustomer = false;

    /**
     * Builds the batch from the intent extras according to the transaction kind, sets the plural
     * title from the batch size, and opens that kind's first step. Place, update, can't place,
     * transfer, recall and decline each walk mAssetList. Discovery instead starts from an empty
     * transaction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call must stay above
        // the binding setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBinding = ActivityAssetTransactionBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey(INTENT_EXTRA_ASSET_LIST)) {
                    // A ClassCastException is only printed, which leaves mAssetList and
                    // mAssetQuantityList null.
                    try {
                        ArrayList<ParcelableQuantity> parcelableList = extras.getParcelableArrayList(INTENT_EXTRA_ASSET_LIST);
                        mAssetQuantityList = ParcelableQuantity.getHashMap(parcelableList);
                        mAssetList = new ArrayList<>();
                        mAssetList.addAll(mAssetQuantityList.keySet());
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }

                String transactionType = Objects.requireNonNull(extras.getString(INTENT_EXTRA_ASSET_TRANSACTION));
                mAssetTransactionType = TransactionType.getFromIdentifier(transactionType);

                mAssetTypes = extras.getParcelableArrayList(INTENT_EXTRA_ASSET_TYPES);
                // Only discovery may run without types, because it learns its type from the scan
                // or from type selection.
                if (mAssetTypes == null && !(mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER))) {
                    throw new RuntimeException("Asset Transaction Without Asset Types");
                }

                if (extras.containsKey(INTENT_EXTRA_TRANSACTION_CUSTOMER_ID)) {
                    // The second argument to loadCustomerWithID is passed as true here and in the
                    // place loop, but not in the recall confirmation call.
                    mCustomer = CustomerClass.loadCustomerWithID(extras.getLong(INTENT_EXTRA_TRANSACTION_CUSTOMER_ID), true, this);
                }
            }
        }

        // Place: a serializable asset with a known serial gets that serial and
        // transactionSerialConfirmed false. One without a serial is flagged
        // transactionRequiresSerial, with confirmation null. A non-serializable asset takes its
        // quantity from the map, with confirmation null.
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            mAssetTransactions = new ArrayList<>();
            for (AssetInstanceClass asset : mAssetList) {
                AssetTransactionClass transaction = new AssetTransactionClass();
                transaction.transactionType = mAssetTransactionType;
                transaction.transactionAssetID = asset.assetID;
                transaction.transactionAssetTypeID = asset.assetTypeID;
                if (findAssetType(asset.assetTypeID).assetTypeSerializable) {
                    if (asset.assetSerialString != null) {
                        transaction.transactionAssetSerial = asset.assetSerialString;
                        transaction.transactionSerialConfirmed = false;
                    } else {
                        transaction.transactionRequiresSerial = true;
                        transaction.transactionSerialConfirmed = null;
                    }
                } else {
                    transaction.transactionQuantity = mAssetQuantityList.get(asset);
                    transaction.transactionSerialConfirmed = null;
                }
                // The batch must share one customer. A given customer must match every asset's
                // preassigned customer. Without one, the first preassigned customer is loaded and
                // later assets are checked against it. Example: assets preassigned to customers 7
                // then 9 load customer 7, then throw on 9. An asset with no preassigned customer
                // inherits mCustomer's ID once it is set.
                if (mCustomer != null) {
                    transaction.transactionCustomerID = mCustomer.customerID;
                    if (asset.assetCustomerID != null && !mCustomer.customerID.equals(asset.assetCustomerID)) {
                        throw new RuntimeException("Placing Asset with not preassigned Customer");
                    }
                } else if (asset.assetCustomerID != null) {
                    transaction.transactionCustomerID = asset.assetCustomerID;
                    mCustomer = CustomerClass.loadCustomerWithID(asset.assetCustomerID, true, this);
                }
                mAssetTransactions.add(transaction);
            }
            mMultipleTransactions = mAssetTransactions.size() > 1;
            mBinding.assetTransactionTitle.setText(getResources().getQuantityString(R.plurals.asset_transaction_place_title, mAssetTransactions.size()));

            if (!mMultipleTransactions) {
                mCurrentTransaction = mAssetTransactions.get(0);
            }

            // Opens the first step still missing, checked in this order: customer, location, then
            // the hub for several transactions, then serial scan, serial confirmation, or
            // photograph for a single one.
            if (mCustomer == null) {
                getCustomer();
            } else if (mCustomerLocation == null) {
                getCustomerLocationAndPin();
            } else if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else if (mCurrentTransaction.transactionRequiresSerial) {
                mRequiredScan = true;
                getAssetSerial();
            } else if (mCurrentTransaction.requiresSerialConfirmation()) {
                confirmAssetSerial();
            } else {
                getAssetImage();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            mAssetTransactions = new ArrayList<>();
            for (AssetInstanceClass asset : mAssetList) {
                AssetTransactionClass transaction = new AssetTransactionClass();
                transaction.transactionType = mAssetTransactionType;
                transaction.transactionAssetID = asset.assetID;
                transaction.transactionAssetTypeID = asset.assetTypeID;

                transaction.transactionCustomerID = asset.assetCustomerID;
                // A null asset quantity counts as 1 for updates.
                transaction.transactionQuantity = (asset.assetQuantity != null) ? asset.assetQuantity : 1;

                // Only a serializable asset that already has a serial starts unconfirmed (false).
                // Every other asset gets null.
                transaction.transactionSerialConfirmed = ((findAssetType(asset.assetTypeID).assetTypeSerializable) && (asset.assetSerialString != null)) ? false : null;
                mAssetTransactions.add(transaction);
            }
            mMultipleTransactions = mAssetTransactions.size() > 1;
            mBinding.assetTransactionTitle.setText(getResources().getQuantityString(R.plurals.asset_transaction_update_title, mAssetTransactions.size()));

            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                mCurrentTransaction = mAssetTransactions.get(0);
                if (mCurrentTransaction.requiresSerialConfirmation()) {
                    confirmAssetSerial();
                } else {
                    AssetTypeClass assetType = findAssetType(mCurrentTransaction.transactionAssetTypeID);
                    if (assetType != null && assetType.assetTypeSerializable) {
                        getAssetSerial();
                    } else {
                        getAssetImage();
                    }
                }
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_CANT_PLACE)) {
            mAssetTransactions = new ArrayList<>();
            for (AssetInstanceClass asset : mAssetList) {
                AssetTransactionClass transaction = new AssetTransactionClass();
                transaction.transactionType = mAssetTransactionType;
                transaction.transactionAssetID = asset.assetID;
                transaction.transactionAssetTypeID = asset.assetTypeID;

                // Customer falls back from the asset's own customer to mCustomer, then to null.
                // Example: an asset with no customer, launched with customer 4, gets 4.
                transaction.transactionCustomerID = (asset.assetCustomerID != null) ? asset.assetCustomerID : ((mCustomer != null) ? mCustomer.customerID : null);
                AssetTypeClass assetType = findAssetType(asset.assetTypeID);
                if (assetType.assetTypeSerializable) {
                    if (asset.assetSerialString != null) {
                        transaction.transactionAssetSerial = asset.assetSerialString;
                    } else {
                        transaction.transactionRequiresSerial = true;
                    }
                } else {
                    transaction.transactionQuantity = mAssetQuantityList.get(asset);
                }

                transaction.transactionSerialConfirmed = ((assetType.assetTypeSerializable) && (asset.assetSerialString != null)) ? false : null;
                mAssetTransactions.add(transaction);
            }
            mMultipleTransactions = mAssetTransactions.size() > 1;
            mBinding.assetTransactionTitle.setText(getResources().getQuantityString(R.plurals.asset_transaction_cant_place_title, mAssetTransactions.size()));

            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                mCurrentTransaction = mAssetTransactions.get(0);
                if (mCurrentTransaction.requiresSerialConfirmation()) {
                    confirmAssetSerial();
                } else {
                    getAssetImage();
                }
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_TRANSFER) || mAssetTransactionType.equals(TransactionType.TRANSACTION_REASSIGN)) {
            mAssetTransactions = new ArrayList<>();
            for (AssetInstanceClass asset : mAssetList) {
                AssetTransactionClass transaction = new AssetTransactionClass();
                transaction.transactionType = mAssetTransactionType;
                transaction.transactionAssetID = asset.assetID;
                transaction.transactionAssetTypeID = asset.assetTypeID;

                AssetTypeClass assetType = findAssetType(asset.assetTypeID);
                if (assetType.assetTypeSerializable) {
                    if (asset.assetSerialString != null) {
                        transaction.transactionAssetSerial = asset.assetSerialString;
                    }
                } else {
                    transaction.transactionQuantity = mAssetQuantityList.get(asset);
                }

                transaction.transactionSerialConfirmed = ((assetType.assetTypeSerializable) && (asset.assetSerialString != null)) ? false : null;
                mAssetTransactions.add(transaction);
            }
            mMultipleTransactions = mAssetTransactions.size() > 1;
            mBinding.assetTransactionTitle.setText(getResources().getQuantityString(R.plurals.asset_transaction_transfer_title, mAssetTransactions.size()));

            getAssetTransferType();
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_RECALL)) {
            mAssetTransactions = new ArrayList<>();
            for (AssetInstanceClass asset : mAssetList) {
                AssetTransactionClass transaction = new AssetTransactionClass();
                transaction.transactionType = mAssetTransactionType;
                transaction.transactionAssetID = asset.assetID;
                transaction.transactionAssetTypeID = asset.assetTypeID;

                AssetTypeClass assetType = findAssetType(asset.assetTypeID);
                if (assetType.assetTypeSerializable) {
                    if (asset.assetSerialString != null) {
                        transaction.transactionAssetSerial = asset.assetSerialString;
                    }
                } else {
                    transaction.transactionQuantity = mAssetQuantityList.get(asset);
                }
                transaction.transactionSerialConfirmed = ((assetType.assetTypeSerializable) && (asset.assetSerialString != null)) ? false : null;
                // Recall keeps each asset's own customer. The confirmation hub shows the customer
                // of the first transaction only.
                transaction.transactionCustomerID = asset.assetCustomerID;

                mAssetTransactions.add(transaction);
            }
            mMultipleTransactions = mAssetTransactions.size() > 1;
            mBinding.assetTransactionTitle.setText(getResources().getQuantityString(R.plurals.asset_transaction_recall_title, mAssetTransactions.size()));

            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                if (mCurrentTransaction == null) {
                    mCurrentTransaction = mAssetTransactions.get(0);
                }
                if (mCurrentTransaction.requiresSerialConfirmation()) {
                    confirmAssetSerial();
                } else {
                    getAssetImage();
                }
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DECLINE_INCOMING)) {
            mAssetTransactions = new ArrayList<>();
            for (AssetInstanceClass asset : mAssetList) {
                if (findAssetType(asset.assetTypeID).assetTypeSerializable) {
                    AssetTransactionClass transaction = new AssetTransactionClass();
                    transaction.transactionType = mAssetTransactionType;
                    transaction.transactionAssetID = asset.assetID;
                    transaction.transactionAssetTypeID = asset.assetTypeID;
                    transaction.transactionToUserID = asset.assetFromUserID;
                    if (asset.assetSerialString != null) {
                        transaction.transactionAssetSerial = asset.assetSerialString;
                    } else {
                        transaction.transactionRequiresSerial = true;
                    }
                    mAssetTransactions.add(transaction);
                } else {
                    AssetTransactionClass transaction = new AssetTransactionClass();
                    transaction.transactionType = mAssetTransactionType;
                    transaction.transactionAssetID = asset.assetID;
                    transaction.transactionAssetTypeID = asset.assetTypeID;
                    transaction.transactionToUserID = asset.assetFromUserID;
                    transaction.transactionQuantity = mAssetQuantityList.get(asset);
                    mAssetTransactions.add(transaction);
                }
            }
            mMultipleTransactions = mAssetTransactions.size() > 1;
            mBinding.assetTransactionTitle.setText(getResources().getQuantityString(R.plurals.asset_transaction_pending_decline_title, mAssetTransactions.size()));

            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                mCurrentTransaction = mAssetTransactions.get(0);
                getAssetComment();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            mBinding.assetTransactionTitle.setText(getString(R.string.asset_transaction_discover_title));
            mCurrentTransaction = new AssetTransactionClass();
            mCurrentTransaction.transactionType = TransactionType.TRANSACTION_DISCOVER;
            if (mCustomer != null) {
                mCurrentTransaction.transactionCustomerID = mCustomer.customerID;
            }
            getAssetSerial();
        }

        mBinding.cancelButton.setOnClickListener(v -> onCancelClicked());
    }

    /**
     * Shows the serial scan for mCurrentTransaction, marks the scan as required, and passes the
     * serials already used by the other batch transactions, or null when there are none. The
     * position sent is the transaction's index in the batch, or 0 in discovery where there is no
     * batch.
     */
    private void getAssetSerial() {
        mRequiredScan = true;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ArrayList<String> previouslyScanned = null;
        if (mAssetTransactions != null) {
            for (AssetTransactionClass transaction : mAssetTransactions) {
                // Skips the current transaction by equals, so its own earlier serial is not
                // reported as taken.
                if (!transaction.equals(mCurrentTransaction) && (transaction.transactionAssetSerial != null)) {
                    if (previouslyScanned == null) {
                        previouslyScanned = new ArrayList<>();
                    }
                    previouslyScanned.add(transaction.transactionAssetSerial);
                }
            }
        }
        fragmentTransaction.replace(R.id.container, AssetTransactionGetSerialFragment.newInstance(((mAssetTransactions != null) ? mAssetTransactions.indexOf(mCurrentTransaction) : 0), mCurrentTransaction.transactionAssetSerial, findAssetType(mCurrentTransaction.transactionAssetTypeID), mCurrentTransaction.transactionType, mMultipleTransactions, previouslyScanned));
        fragmentTransaction.commit();
    }

    private void confirmAssetSerial() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The asset is found by ID in mAssetList, so a transaction whose asset is not in the list
        // gives the fragment null.
        fragmentTransaction.replace(R.id.container, AssetTransactionConfirmSerialFragment.newInstance(findAsset(mCurrentTransaction.transactionAssetID), mCurrentTransaction.transactionType, mMultipleTransactions));
        fragmentTransaction.commit();
    }

    /**
     * Shows the comment step. The fragment reports the index passed here back to onGotComment,
     * onGotManufacturerSerial and onGotRecallStatus, which use it to index mAssetTransactions.
     */
    private void getAssetComment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AssetTransactionCommentFragment.ManufacturerSerialParameter serialParameter = null;
        // A manufacturer serial parameter is built only for serializable types in place, update,
        // transfer, reassign or discover. Its flag is true when the asset has no stored
        // manufacturer serial. Its value is the stored serial, or else the one already entered
        // into the transaction.
        if (findAssetType(mCurrentTransaction.transactionAssetTypeID).assetTypeSerializable && (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE) || mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE) || mAssetTransactionType.equals(TransactionType.TRANSACTION_TRANSFER) || mAssetTransactionType.equals(TransactionType.TRANSACTION_REASSIGN) || mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER))) {
            AssetInstanceClass assetInstance = findAsset(mCurrentTransaction.transactionAssetID);
            serialParameter = new AssetTransactionCommentFragment.ManufacturerSerialParameter((assetInstance.assetManufacturerSerial == null), (assetInstance.assetManufacturerSerial != null) ? assetInstance.assetManufacturerSerial : mCurrentTransaction.transactionManufacturerSerial);
        }
        // singularDecline is true only for a decline with a single transaction, and its negation
        // is passed to the fragment as the last argument.
        boolean singularDecline = mAssetTransactionType.equals(TransactionType.TRANSACTION_DECLINE_INCOMING) && !mMultipleTransactions;
        // Recall and can't place use the overload that also carries the transaction's recall
        // status.
        fragmentTransaction.replace(R.id.container, ((mCurrentTransaction.transactionType.equals(TransactionType.TRANSACTION_RECALL)) || (mCurrentTransaction.transactionType.equals(TransactionType.TRANSACTION_CANT_PLACE))) ? AssetTransactionCommentFragment.newInstance(mAssetTransactions.indexOf(mCurrentTransaction), mAssetTransactionType, mCurrentTransaction.transactionRecallStatus, serialParameter, mCurrentTransaction.transactionComment, !singularDecline) : AssetTransactionCommentFragment.newInstance(mAssetTransactions.indexOf(mCurrentTransaction), mAssetTransactionType, serialParameter, mCurrentTransaction.transactionComment, !singularDecline));
        fragmentTransaction.commit();
    }

    private void getCustomer() {
        mRequiredCustomer = true;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The second argument is true when a serial scan was required or the flow is discovery.
        fragmentTransaction.replace(R.id.container, AssetTransactionSelectCustomerFragment.newInstance(mCustomer, mRequiredScan || mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)));
        fragmentTransaction.commit();
    }

    private void getCustomerLocationAndPin() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The last argument is the inverse of mRequiredCustomer, the same flag that decides where
        // Back goes from this step.
        fragmentTransaction.replace(R.id.container, AssetTransactionGetAssetLocationFragment.newInstance(mCustomer, mCustomerLocation, !mRequiredCustomer));
        fragmentTransaction.commit();
    }

    private void getAssetImage() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AssetTypeClass atc = findAssetType(mCurrentTransaction.transactionAssetTypeID);
        // An unknown type gives the photograph fragment an empty name instead of null.
        fragmentTransaction.replace(R.id.container, AssetTransactionPhotographFragment.newInstance(mAssetTransactions.indexOf(mCurrentTransaction), mCurrentTransaction.transactionImage, (atc != null) ? atc.assetTypeName : "", mAssetTransactionType, mMultipleTransactions));
        fragmentTransaction.commit();
    }

    private void getAssetTransferType() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, AssetTransactionSelectTransferFragment.newInstance());
        fragmentTransaction.commit();
    }

    private void getAssetTransferUser() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Transfer user and transfer customer pickers each receive the earlier choice, which is
        // null on first visit.
        fragmentTransaction.replace(R.id.container, AssetTransactionTransferUserFragment.newInstance(mTransferUser));
        fragmentTransaction.commit();
    }

    private void getAssetTransferCustomer() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, AssetTransactionTransferCustomerFragment.newInstance(mTransferCustomer));
        fragmentTransaction.commit();
    }

    private void getAssetType() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Receives the current type plus the scanned type's ID, or null when the scan reported no
        // type.
        fragmentTransaction.replace(R.id.container, AssetTransactionSelectAssetTypeFragment.newInstance(findAssetType(mCurrentTransaction.transactionAssetTypeID), (mScannedAssetType != null) ? mScannedAssetType.assetTypeID : null));
        fragmentTransaction.commit();
    }

    /**
     * Opens the confirmation fragment variant for the transaction kind, each with its own context.
     * Update gets the customers for the transactions, transfer gets the transfer users, reassign
     * gets the target customers, recall gets the first transaction's customer, decline gets the
     * pending users from the asset list, and discovery gets its single transaction and its type.
     */
    private void showAssetTransactionConfirmation() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (mAssetTransactionType) {
            case TRANSACTION_PLACE:
                fragmentTransaction.replace(R.id.container, AssetTransactionConfirmationFragment.newPlaceInstance(mAssetTypes, mAssetTransactions, mAssetList, mCustomer, mCustomerLocation));
                break;
            case TRANSACTION_UPDATE:
                fragmentTransaction.replace(R.id.container, AssetTransactionConfirmationFragment.newUpdateInstance(mAssetTypes, mAssetTransactions, mAssetList, AssetTransactionClass.getCustomerListForTransactions(mAssetTransactions, this)));
                break;
            case TRANSACTION_CANT_PLACE:
                fragmentTransaction.replace(R.id.container, AssetTransactionConfirmationFragment.newCantPlaceInstance(mAssetTypes, mAssetTransactions, mAssetList));
                break;
            case TRANSACTION_TRANSFER:
                fragmentTransaction.replace(R.id.container, AssetTransactionConfirmationFragment.newTransferUserInstance(mAssetTypes, mAssetTransactions, mAssetList, AssetTransferUserClass.getTransferUsers(mAssetTransactions, this)));
                break;
            case TRANSACTION_REASSIGN:
                fragmentTransaction.replace(R.id.container, AssetTransactionConfirmationFragment.newTransferCustomerInstance(mAssetTypes, mAssetTransactions, mAssetList, CustomerClass.getAssetTransferCustomers(mAssetTransactions, this)));
                break;
            case TRANSACTION_RECALL:
                fragmentTransaction.replace(R.id.container, AssetTransactionConfirmationFragment.newRecallInstance(mAssetTypes, mAssetTransactions, mAssetList, CustomerClass.loadCustomerWithID(mAssetTransactions.get(0).transactionCustomerID, this), null));
                break;
            case TRANSACTION_DECLINE_INCOMING:
                fragmentTransaction.replace(R.id.container, AssetTransactionConfirmationFragment.newPendingInstance(mAssetTypes, mAssetTransactions, mAssetList, AssetTransferUserClass.getPendingUsers(mAssetList, this)));
                break;
            case TRANSACTION_DISCOVER:
                fragmentTransaction.replace(R.id.container, AssetTransactionConfirmationFragment.newDiscoverInstance(mCurrentTransaction.getAssetType(mAssetTypes), mCurrentTransaction, mAssetList, mCustomer, mCustomerLocation));
                break;
            default:
                // Every TransactionType handled above has a case. This branch throws only for a
                // kind added later without one.
                throw new RuntimeException("Show Confirmation for unknown Transaction Type");
        }
        fragmentTransaction.commit();
    }

    /**
     * onTransactionsConfirmed writes to the outbox only while this is true. With false, confirming
     * without a data connection does nothing and the wizard stays open.
     */
    public static final Boolean ALLOW_OUTBOXED_TRANSACTIONS = true;

    /**
     * The transactions a confirm sends: the batch, or discovery's single transaction, which has
     * no batch.
     */
    private ArrayList<AssetTransactionClass> confirmedTransactions() {
        // Wraps discovery's transaction in a new ArrayList because Collections.singletonList is
        // immutable and callers need an ArrayList.
        return (mAssetTransactions != null) ? mAssetTransactions : new ArrayList<>(Collections.singletonList(mCurrentTransaction));
    }

    /**
     * Stores each confirmed transaction through the content provider using its own ContentValues.
     * The insert results are not checked.
     */
    private void outboxTransactions() {
        ContentResolver c = getContentResolver();
        for (AssetTransactionClass transaction : confirmedTransactions()) {
            c.insert(AssetTransactionEntry.CONTENT_URI, transaction.getContentValues());
        }
    }

    /**
     * Accepts a null list, which is what discovery passes because it has no batch.
     */
    private void deleteTransactionImages(ArrayList<AssetTransactionClass> asset) {
        if (asset != null) {
            for (AssetTransactionClass transaction : asset) {
                transaction.deleteImages(this);
            }
        }
    }

    /**
     * Finishes with RESULT_OK and the result parcel. Outboxed submissions send the local
     * "broadcast_submissions_changed" broadcast so receivers can refresh, and keep their image
     * files. Only online submissions delete images, for the transactions in
     * results.getCompleteList(), and only when results is not null.
     */
    private void fragmentCompletedTransaction(AssetTransactionsResults results, Boolean outboxed) {
        if (outboxed) {
            Intent broadcastSubmissionsChanged = new Intent("broadcast_submissions_changed");
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastSubmissionsChanged);
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra(RETURN_EXTRA_TRANSACTION_RESULTS, new AssetTransactionActivityResult(outboxed, results, mAssetTypes));
        if (!outboxed) {
            if (results != null) {
                deleteTransactionImages(results.getCompleteList());
            }
        }
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Used by Back handlers with no earlier step. It removes the batch's images before returning
     * RESULT_CANCELED. In discovery the batch is null, so no images are removed.
     */
    public void fragmentCancelled() {
        deleteTransactionImages(mAssetTransactions);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Linear search by asset ID. It returns null when the list is null or has no match.
     */
    private AssetInstanceClass findAsset(Long assetID) {
        if (mAssetList != null) {
            for (AssetInstanceClass asset : mAssetList) {
                if (asset.assetID.equals(assetID)) {
                    return asset;
                }
            }
        }
        return null;
    }

    /**
     * Skips null entries, which can appear because a discovery scan that reports no type still
     * adds null to mAssetTypes. It returns null when nothing matches.
     */
    private AssetTypeClass findAssetType(Long assetTypeID) {
        if (mAssetTypes != null) {
            for (AssetTypeClass assetType : mAssetTypes) {
                if (assetType != null) {
                    if (assetType.assetTypeID.equals(assetTypeID)) {
                        return assetType;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Cancels straight away once the user has seen the cancel dialog. Otherwise it shows that
     * dialog. The tag lookup stops a second tap from stacking a duplicate dialog. Only the
     * positive choice cancels; dismissing or choosing negative leaves the wizard where it was.
     */
    public void onCancelClicked() {
        UserClass user = UserClass.getCurrentUser(this);
        if (user.seenDSADialogKey(DSA_DIALOG_CANCEL_KEY)) {
            deleteTransactionImages(mAssetTransactions);
            setResult(RESULT_CANCELED);
            finish();
        } else {
            DialogDSADialogFragment existing = (DialogDSADialogFragment) getSupportFragmentManager().findFragmentByTag(DialogDSADialogFragment.FRAGMENT_TAG);
            if (existing == null) {
                DialogDSADialogFragment dialogDSA = DialogDSADialogFragment.newInstance(getString(R.string.asset_transaction_cancel_dialog_check_header), getString(R.string.asset_transaction_cancel_dialog_check_message), getString(R.string.asset_transaction_cancel_dialog_check_positive), getString(R.string.asset_transaction_cancel_dialog_check_negative), user, DSA_DIALOG_CANCEL_KEY, new DSACallback() {
                    @Override
                    public void onPositiveSelected() {
                        deleteTransactionImages(mAssetTransactions);
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onNegativeSelected() {
                    }
                });

                dialogDSA.show(getSupportFragmentManager(), DialogDSADialogFragment.FRAGMENT_TAG);
            }
        }
    }

    @Override
    public void onGotAsset(AssetInstanceClass mDiscoveredInstance, AssetTypeClass mDiscoveredType) {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            Intent abortIntent = new Intent();
            abortIntent.putExtra(RETURN_EXTRA_ASSET_TYPE, mDiscoveredType);
            abortIntent.putExtra(RETURN_EXTRA_ASSET_INSTANCE, mDiscoveredInstance);
            setResult(Activity.RESULT_OK, abortIntent);
            finish();
        }
    }

    @Override
    public void onGotAssetSerial(Integer transactionID, String assetSerial, AssetTypeClass scannedAssetType) {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            mCurrentTransaction.transactionAssetSerial = assetSerial;
            if (scannedAssetType != null) {
                mCurrentTransaction.transactionAssetTypeID = scannedAssetType.assetTypeID;
                if (mAssetTypes == null) {
                    mAssetTypes = new ArrayList<>();
                }
                if (!mAssetTypes.contains(scannedAssetType)) {
                    mAssetTypes.add(scannedAssetType);
                }
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            mCurrentTransaction.transactionAssetSerial = assetSerial;
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            mCurrentTransaction.transactionAssetSerial = assetSerial;
            mCurrentTransaction.transactionAssetTypeID = (scannedAssetType != null) ? scannedAssetType.assetTypeID : null;
            if (mAssetTypes == null) {
                mAssetTypes = new ArrayList<>();
            } else {
                mAssetTypes.clear();
            }
            mAssetTypes.add(scannedAssetType);
            mScannedAssetType = scannedAssetType;
        }
    }

    @Override
    public void onGetSerialNext() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            getAssetImage();
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            getAssetImage();
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            getAssetType();
        }
    }

    @Override
    public void onGetSerialBack() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                getCustomerLocationAndPin();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                fragmentCancelled();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            fragmentCancelled();
        }
    }

    @Override
    public void onGotCustomer(CustomerClass customer) {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            if (mCustomer != null) {
                if (!mCustomer.customerID.equals(customer.customerID)) {
                    mCustomerLocation = null;
                    for (AssetTransactionClass transaction : mAssetTransactions) {
                        transaction.transactionCustomerLocationID = null;
                    }
                }
            }
            mCustomer = customer;
            for (AssetTransactionClass transaction : mAssetTransactions) {
                transaction.transactionCustomerID = mCustomer.customerID;
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            mCustomer = customer;
            mCurrentTransaction.transactionCustomerID = mCustomer.customerID;
        }
    }

    @Override
    public void onCustomerSelectNext() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            getCustomerLocationAndPin();
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            showAssetTransactionConfirmation();
        }
    }

    @Override
    public void onCustomerSelectBack() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            fragmentCancelled();
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            getAssetType();
        }
    }

    @Override
    public void onGotAssetLocation(CustomerLocationClass location) {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            mCustomerLocation = location;
            for (AssetTransactionClass transaction : mAssetTransactions) {
                transaction.transactionCustomerLocationID = mCustomerLocation.locationID;
            }
        }
    }

    @Override
    public void onAssetLocationSelectNext() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else if (mCurrentTransaction.transactionRequiresSerial) {
                getAssetSerial();
            } else if (mCurrentTransaction.requiresSerialConfirmation()) {
                confirmAssetSerial();
            } else {
                getAssetImage();
            }
        }
    }

    @Override
    public void onAssetLocationSelectBack() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            if (mRequiredCustomer) {
                getCustomer();
            } else {
                fragmentCancelled();
            }
        }
    }

    @Override
    public void onGotPhotograph(Integer transactionID, String transactionImage) {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE) || mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE) || mAssetTransactionType.equals(TransactionType.TRANSACTION_CANT_PLACE) || mAssetTransactionType.equals(TransactionType.TRANSACTION_RECALL) || mAssetTransactionType.equals(TransactionType.TRANSACTION_DECLINE_INCOMING)) {
            mCurrentTransaction.transactionImage = transactionImage;
        }
    }

    @Override
    public void onAssetPhotographNext() {
        getAssetComment();
    }

    @Override
    public void onAssetPhotographBack() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            if (mCurrentTransaction.transactionRequiresSerial) {
                getAssetSerial();
            } else if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                getCustomerLocationAndPin();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            getAssetSerial();
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_CANT_PLACE)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                fragmentCancelled();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_RECALL)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                fragmentCancelled();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DECLINE_INCOMING)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                fragmentCancelled();
            }
        }
    }

    @Override
    public void onTransferUserSelected() {
        mAssetTransactionType = TransactionType.TRANSACTION_TRANSFER;
        for (AssetTransactionClass transaction : mAssetTransactions) {
            transaction.transactionType = TransactionType.TRANSACTION_TRANSFER;
            AssetInstanceClass aic = findAsset(transaction.transactionAssetID);
            if (aic != null) {
                transaction.transactionCustomerID = aic.assetCustomerID;
            }
        }
        getAssetTransferUser();
    }

    @Override
    public void onTransferCustomerSelected() {
        mAssetTransactionType = TransactionType.TRANSACTION_REASSIGN;
        for (AssetTransactionClass transaction : mAssetTransactions) {
            transaction.transactionType = TransactionType.TRANSACTION_REASSIGN;
            AssetInstanceClass aic = findAsset(transaction.transactionAssetID);
            if (aic != null) {
                transaction.transactionToUserID = aic.assetUserID;
            }
        }
        getAssetTransferCustomer();
    }

    @Override
    public void onTransferBackSelect() {
        fragmentCancelled();
    }

    @Override
    public void onTransferGotCustomer(CustomerClass customer) {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_REASSIGN)) {
            mTransferCustomer = customer;
            for (AssetTransactionClass transaction : mAssetTransactions) {
                transaction.transactionCustomerID = (customer != null) ? customer.customerID : null;
            }
        }
    }

    @Override
    public void onTransferCustomerSelectNext() {
        if (mMultipleTransactions) {
            showAssetTransactionConfirmation();
        } else {
            if (mCurrentTransaction == null) {
                mCurrentTransaction = mAssetTransactions.get(0);
            }
            if (mCurrentTransaction.requiresSerialConfirmation()) {
                confirmAssetSerial();
            } else {
                getAssetComment();
            }
        }
    }

    @Override
    public void onTransferCustomerSelectBack() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_REASSIGN)) {
            getAssetTransferType();
        }
    }

    @Override
    public void onGotTransferUser(AssetTransferUserClass user) {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_TRANSFER)) {
            mTransferUser = user;
            for (AssetTransactionClass transaction : mAssetTransactions) {
                transaction.transactionToUserID = user.transferUserID;
            }
        }
    }

    @Override
    public void onTransferUserSelectNext() {
        if (mMultipleTransactions) {
            showAssetTransactionConfirmation();
        } else {
            if (mCurrentTransaction == null) {
                mCurrentTransaction = mAssetTransactions.get(0);
            }
            if (mCurrentTransaction.requiresSerialConfirmation()) {
                confirmAssetSerial();
            } else {
                getAssetComment();
            }
        }
    }

    @Override
    public void onTransferUserSelectBack() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_TRANSFER)) {
            getAssetTransferType();
        }
    }

    @Override
    public void onGotAssetType(AssetTypeClass type) {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            mCurrentTransaction.transactionAssetTypeID = type.assetTypeID;
            if (mAssetTypes == null) {
                mAssetTypes = new ArrayList<>();
            }
            mAssetTypes.clear();
            mAssetTypes.add(type);
        }
    }

    @Override
    public void onGetAssetTypeNext() {
        getCustomer();
    }

    @Override
    public void onGetAssetTypeBack() {
        getAssetSerial();
    }

    @Override
    public void onTransactionsConfirmed() {
        int connectionType = dataConnectionType(this);
        if (connectionType >= 2) {
            UserClass user = UserClass.getCurrentUser(AssetTransactionActivity.this);
            ArrayList<AssetTransactionClass> transactionList = null;
            if (mAssetTransactions != null) {
                // The task receives its own ArrayList, but the transaction objects in it are the
                // same ones the activity holds.
                transactionList = new ArrayList<>(mAssetTransactions);
            }
            HashMap<Long, AssetTypeClass> assetTypes = new HashMap<>();
            // Every stored asset type is read from the database into a map keyed by type ID for
            // the task. The cursor is closed once all rows are read.
            Cursor assetTypeCursor = getContentResolver().query(AssetTypeEntry.CONTENT_URI, null, null, null, null);
            if (assetTypeCursor != null) {
                while (assetTypeCursor.moveToNext()) {
                    AssetTypeClass assetType = new AssetTypeClass(assetTypeCursor);
                    assetTypes.put(assetType.assetTypeID, assetType);
                }
                assetTypeCursor.close();
            }
            if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE) || mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE) || mAssetTransactionType.equals(TransactionType.TRANSACTION_RECALL) || mAssetTransactionType.equals(TransactionType.TRANSACTION_CANT_PLACE)) {
                if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
                    mBinding.loadingText.setText(getString(R.string.asset_transaction_request_place));
                } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
                    mBinding.loadingText.setText(getString(R.string.asset_transaction_request_update));
                } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_CANT_PLACE)) {
                    mBinding.loadingText.setText(getString(R.string.asset_transaction_request_cant_place));
                } else {
                    mBinding.loadingText.setText(getString(R.string.asset_transaction_request_recall));
                }
                mBinding.loadingView.setVisibility(View.VISIBLE);
                new PlaceAssetTask().placeAssets(transactionList, assetTypes, user, AssetTransactionActivity.this, completed -> {
                    mBinding.loadingView.setVisibility(View.GONE);
                    fragmentCompletedTransaction(completed, false);
                });
            } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_TRANSFER) || mAssetTransactionType.equals(TransactionType.TRANSACTION_REASSIGN)) {
                mBinding.loadingText.setText(getString(R.string.asset_transaction_request_transfer));
                mBinding.loadingView.setVisibility(View.VISIBLE);
                new TransferAssetTask().transferAssets(transactionList, assetTypes, user, AssetTransactionActivity.this, completed -> {
                    mBinding.loadingView.setVisibility(View.GONE);
                    fragmentCompletedTransaction(completed, false);
                });
            } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DECLINE_INCOMING)) {
                mBinding.loadingText.setText(getString(R.string.asset_transaction_request_pending_decline));
                mBinding.loadingView.setVisibility(View.VISIBLE);
                new ConfirmPendingAssetTask().confirmPendingAssets(transactionList, assetTypes, user, AssetTransactionActivity.this, completed -> {
                    mBinding.loadingView.setVisibility(View.GONE);
                    fragmentCompletedTransaction(completed, false);
                });
            } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
                mBinding.loadingText.setText(getString(R.string.asset_transaction_request_discover));
                mBinding.loadingView.setVisibility(View.VISIBLE);
                new DiscoverAssetTask().discoverAsset(mCurrentTransaction, assetTypes, user, AssetTransactionActivity.this, completed -> {
                    mBinding.loadingView.setVisibility(View.GONE);
                    fragmentCompletedTransaction(completed, false);
                });
            }
        } else {
            if (ALLOW_OUTBOXED_TRANSACTIONS) {
                // Offline, every confirmed transaction is queued in the outbox and reported back
                // as a success in a locally built result, marked outboxed.
                outboxTransactions();
                AssetTransactionsResults results = new AssetTransactionsResults();
                results.transactionSuccesses = confirmedTransactions();
                fragmentCompletedTransaction(results, true);
            }
        }
    }

    @Override
    public void onTransactionConfirmSelected(AssetTransactionClass transaction) {
        mCurrentTransaction = transaction;
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            if (mCurrentTransaction.transactionRequiresSerial) {
                getAssetSerial();
            } else if (mCurrentTransaction.requiresSerialConfirmation()) {
                confirmAssetSerial();
            } else {
                getAssetImage();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            if (mCurrentTransaction.requiresSerialConfirmation()) {
                confirmAssetSerial();
            } else {
                AssetTypeClass assetType = findAssetType(mCurrentTransaction.transactionAssetTypeID);
                if (assetType != null && assetType.assetTypeSerializable) {
                    getAssetSerial();
                } else {
                    getAssetImage();
                }
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_CANT_PLACE)) {
            if (mCurrentTransaction.requiresSerialConfirmation()) {
                confirmAssetSerial();
            } else {
                getAssetImage();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_TRANSFER) || mAssetTransactionType.equals(TransactionType.TRANSACTION_REASSIGN)) {
            if (mCurrentTransaction.requiresSerialConfirmation()) {
                confirmAssetSerial();
            } else {
                getAssetComment();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_RECALL)) {
            if (mCurrentTransaction.requiresSerialConfirmation()) {
                confirmAssetSerial();
            } else {
                getAssetImage();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DECLINE_INCOMING)) {
            getAssetImage();
        }
    }

    @Override
    public void onTransactionConfirmBackPressed() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            if (mMultipleTransactions) {
                getCustomerLocationAndPin();
            } else {
                getAssetComment();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_CANT_PLACE)) {
            if (mMultipleTransactions) {
                fragmentCancelled();
            } else {
                getAssetComment();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            if (mMultipleTransactions) {
                fragmentCancelled();
            } else {
                getAssetComment();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_TRANSFER)) {
            if (mMultipleTransactions) {
                getAssetTransferUser();
            } else {
                getAssetComment();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_REASSIGN)) {
            if (mMultipleTransactions) {
                getAssetTransferCustomer();
            } else {
                getAssetComment();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_RECALL)) {
            if (mMultipleTransactions) {
                fragmentCancelled();
            } else {
                getAssetComment();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DECLINE_INCOMING)) {
            if (mMultipleTransactions) {
                fragmentCancelled();
            } else {
                getAssetComment();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_DISCOVER)) {
            getCustomer();
        }
    }

    @Override
    public void onGotManufacturerSerial(Integer mTransactionID, String mManufacturerSerial) {
        // An empty or null manufacturer serial is stored as null. Example: "" becomes null, while
        // "A1" is kept.
        mManufacturerSerial = (mManufacturerSerial == null || mManufacturerSerial.length() <= 0) ? null : mManufacturerSerial;
        // The index comes from getAssetComment's mAssetTransactions.indexOf, so it points at the
        // current transaction's place in the batch.
        mAssetTransactions.get(mTransactionID).transactionManufacturerSerial = mManufacturerSerial;
    }

    @Override
    public void onGotComment(Integer mTransactionID, String mTransactionComment) {
        // An empty comment is stored as null, just as the manufacturer serial is.
        mTransactionComment = (mTransactionComment == null || mTransactionComment.length() <= 0) ? null : mTransactionComment;
        mAssetTransactions.get(mTransactionID).transactionComment = mTransactionComment;
    }

    @Override
    public void onGotRecallStatus(Integer mTransactionID, String mRecallStatus) {
        // Recall status is stored as given, without the empty-to-null step used for comments.
        mAssetTransactions.get(mTransactionID).transactionRecallStatus = mRecallStatus;
    }

    @Override
    public void onGetCommentNext() {
        showAssetTransactionConfirmation();
    }

    @Override
    public void onGetCommentBack() {
        if (mCurrentTransaction.transactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            getAssetImage();
        } else if (mCurrentTransaction.transactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            getAssetImage();
        } else if (mCurrentTransaction.transactionType.equals(TransactionType.TRANSACTION_CANT_PLACE)) {
            getAssetImage();
        } else if (mCurrentTransaction.transactionType.equals(TransactionType.TRANSACTION_TRANSFER)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                getAssetTransferUser();
            }
        } else if (mCurrentTransaction.transactionType.equals(TransactionType.TRANSACTION_REASSIGN)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                getAssetTransferCustomer();
            }
        } else if (mCurrentTransaction.transactionType.equals(TransactionType.TRANSACTION_RECALL)) {
            getAssetImage();
        } else if (mCurrentTransaction.transactionType.equals(TransactionType.TRANSACTION_DECLINE_INCOMING)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                fragmentCancelled();
            }
        }
    }

    @Override
    public void onConfirmedAsset() {
        // A serial confirmed by the user is marked true, which the confirmation fragment then
        // reports through onConfirmSerialNext.
        mCurrentTransaction.transactionSerialConfirmed = true;
    }

    @Override
    public void onConfirmedOverridden(String overrideReason, String overrideImage) {
        // An overridden confirmation also counts as confirmed, and records the reason and image
        // given for the override.
        mCurrentTransaction.transactionSerialConfirmed = true;
        mCurrentTransaction.transactionSerialOverrideReason = overrideReason;
        mCurrentTransaction.transactionSerialOverrideImage = overrideImage;
    }

    @Override
    public void onConfirmSerialNext() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE) || mAssetTransactionType.equals(TransactionType.TRANSACTION_CANT_PLACE) || mAssetTransactionType.equals(TransactionType.TRANSACTION_TRANSFER) || mAssetTransactionType.equals(TransactionType.TRANSACTION_REASSIGN) || mAssetTransactionType.equals(TransactionType.TRANSACTION_RECALL)) {
            getAssetImage();
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            getAssetSerial();
        }
    }

    @Override
    public void onConfirmSerialBack() {
        if (mAssetTransactionType.equals(TransactionType.TRANSACTION_PLACE)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                getCustomerLocationAndPin();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_CANT_PLACE)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                fragmentCancelled();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_TRANSFER)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                getAssetTransferUser();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_REASSIGN)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                getAssetTransferCustomer();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_RECALL)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                fragmentCancelled();
            }
        } else if (mAssetTransactionType.equals(TransactionType.TRANSACTION_UPDATE)) {
            if (mMultipleTransactions) {
                showAssetTransactionConfirmation();
            } else {
                fragmentCancelled();
            }
        }
    }

    /**
     * Result returned to the caller: whether the batch was outboxed, the task results, and the
     * asset types for resolving type IDs in those results. writeToParcel and the Parcel
     * constructor must keep the same field order: byte, parcelable, typed list.
     */
    public static class AssetTransactionActivityResult implements Parcelable {
        public static final Creator<AssetTransactionActivityResult> CREATOR = new Creator<AssetTransactionActivityResult>() {
            @Override
            public AssetTransactionActivityResult createFromParcel(Parcel in) {
                return new AssetTransactionActivityResult(in);
            }

            @Override
            public AssetTransactionActivityResult[] newArray(int size) {
                return new AssetTransactionActivityResult[size];
            }
        };
        public boolean outboxed;
        public AssetTransactionsResults results;
        public ArrayList<AssetTypeClass> assetTypes;

        public AssetTransactionActivityResult(boolean asset_outboxed, AssetTransactionsResults asset_results, ArrayList<AssetTypeClass> asset_types) {
            outboxed = asset_outboxed;
            results = asset_results;
            assetTypes = asset_types;
        }

        protected AssetTransactionActivityResult(Parcel in) {
            // The boolean travels as a byte, 1 for true, since it is written with writeByte.
            outboxed = in.readByte() != 0;
            // The class loader of AssetTransactionsResults is needed so readParcelable can rebuild
            // that type.
            results = in.readParcelable(AssetTransactionsResults.class.getClassLoader());
            assetTypes = in.createTypedArrayList(AssetTypeClass.CREATOR);
        }

        /**
         * Looks up a type by ID in the returned list, skipping null entries. It returns null when
         * the list is null or has no match.
         */
        public AssetTypeClass getAssetType(Long assetTypeID) {
            if (assetTypes != null) {
                for (AssetTypeClass type : assetTypes) {
                    if (type != null && type.assetTypeID.equals(assetTypeID)) {
                        return type;
                    }
                }
            }
            return null;
        }

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (outboxed ? 1 : 0));
            dest.writeParcelable(results, flags);
            dest.writeTypedList(assetTypes);
        }
    }

}
