/*
 * Hosts the asset screens. On creation it reads optional customer, task-instance and status-filter
 * extras and shows an asset list fragment; through the list's callbacks it can start a discovery
 * transaction in AssetTransactionActivity. A discovery result either names a single asset, which
 * is stored and opened in a single-asset fragment on the next resume, or carries transaction
 * results, which are shown in a confirmation dialog. The customer id is forwarded to each fragment
 * and to the discovery request, while the task instance id only decides a boolean flag passed to
 * the fragments.
 */
package com.zennovel.morpheus.activities.assets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.general.AllDeviceActivity;
import com.zennovel.morpheus.data.async_loaders.assets.AssetInstanceLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.ActivityAssetsBinding;
import com.zennovel.morpheus.fragments.assets.AssetInstanceSingleFragment;
import com.zennovel.morpheus.fragments.assets.AssetListFragment;
import com.zennovel.morpheus.fragments.assets.AssetTransactionResultCallback;
import com.zennovel.morpheus.fragments.dialog.DialogAssetTransactionConfirmationFragment;

import java.util.ArrayList;
import java.util.Objects;

public class AssetsActivity extends AllDeviceActivity implements AssetListFragment.AssetCallbacks, AssetTransactionResultCallback {

    /**
     * Each key is prefixed with the class's simple name so it can't collide with another
     * activity's extras.
     */
    public static final String EXTRA_CUSTOMER_ID = AssetsActivity.class.getSimpleName() + ".customer_id";
    public static final String EXTRA_TASK_INSTANCE_ID = AssetsActivity.class.getSimpleName() + ".task_instance_id";
    public static final String INTENT_EXTRA_ASSET_FILTER = AssetsActivity.class.getSimpleName() + ".filter";

    private ActivityAssetsBinding binding;

    private Long mCustomerId = null;
    /**
     * Only its presence matters here: every use passes mTaskInstanceId != null to a fragment.
     */
    private Long mTaskInstanceId = null;

    /**
     * Holds the asset named by a discovery result until onResume opens it, after which it is
     * cleared.
     */
    private Pair<AssetTypeClass, AssetInstanceClass> mFoundAssetInstance = null;

    private AssetInstanceLoader.AssetStatusFilter mDefaultFilter = null;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAssetsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //Unpack any extras passed via Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_CUSTOMER_ID)) {
                // getLong is read only when the key exists, so an absent extra leaves the id null
                // rather than 0.
                mCustomerId = extras.getLong(EXTRA_CUSTOMER_ID);
            }
            if (extras.containsKey(EXTRA_TASK_INSTANCE_ID)) {
                mTaskInstanceId = extras.getLong(EXTRA_TASK_INSTANCE_ID);
            }
            if (extras.containsKey(INTENT_EXTRA_ASSET_FILTER)) {
                // requireNonNull throws if the key is present but maps to a null string.
                String filterIdentifier = Objects.requireNonNull(extras.getString(INTENT_EXTRA_ASSET_FILTER));
                mDefaultFilter = AssetInstanceLoader.AssetStatusFilter.Companion.fromIdentifier(filterIdentifier);
            }
        }

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getTitle());
        }

        // The fragment is built on every creation but added only when there is no saved state;
        // after recreation the fragment manager restores the earlier one.
        AssetListFragment fragment = AssetListFragment.newInstance(mCustomerId, (mTaskInstanceId != null));
        if (mDefaultFilter != null) {
            fragment.setStartFilter(mDefaultFilter);
        }

        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onResume () {
        super.onResume();

        // The fragment is opened here rather than in the result callback. Clearing the field
        // afterwards stops a later resume from opening the same asset again.
        if (mFoundAssetInstance != null) {
            foundSingleAsset(mFoundAssetInstance.first, mFoundAssetInstance.second);
            mFoundAssetInstance = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Up is handled as Back, but the call still falls through to super and returns super's
        // result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered in a field initializer so registration happens during construction, before the
     * activity is started, as the result API requires.
     */
    ActivityResultLauncher<Intent> assetDiscoverResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        AssetTypeClass foundTypeClass = null;
                        if (data.hasExtra(AssetTransactionActivity.RETURN_EXTRA_ASSET_TYPE)) {
                            foundTypeClass = data.getParcelableExtra(AssetTransactionActivity.RETURN_EXTRA_ASSET_TYPE);
                        }
                        AssetInstanceClass foundAssetInstance = null;
                        if (data.hasExtra(AssetTransactionActivity.RETURN_EXTRA_ASSET_INSTANCE)) {
                            foundAssetInstance = data.getParcelableExtra(AssetTransactionActivity.RETURN_EXTRA_ASSET_INSTANCE);
                        }
                        // Opening a single asset needs both the type and the instance. That case
                        // wins, and transaction results are checked only when either one is
                        // missing.
                        if ((foundTypeClass != null) && (foundAssetInstance != null)) {
                            mFoundAssetInstance = new Pair<>(foundTypeClass, foundAssetInstance);
                        } else if (data.hasExtra(AssetTransactionActivity.RETURN_EXTRA_TRANSACTION_RESULTS)) {
                            AssetTransactionActivity.AssetTransactionActivityResult results = data.getParcelableExtra(AssetTransactionActivity.RETURN_EXTRA_TRANSACTION_RESULTS);
                            if (results != null) {
                                displayAssetTransactionResult(results);
                            }
                        }
                    }
                }
            });

    public void foundSingleAsset (AssetTypeClass type, AssetInstanceClass instance) {
        AssetInstanceSingleFragment fragment = AssetInstanceSingleFragment.newInstance(type, instance, mCustomerId, (mTaskInstanceId != null));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // The back-stack entry lets Back return to the asset list that this fragment replaces.
        transaction.addToBackStack(AssetInstanceSingleFragment.class.getName());
        // Allowing state loss keeps the commit from throwing if the state has already been saved,
        // but the transaction may then be lost.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void discoverAssetSelected () {
        Intent discoveryIntent = new Intent(this, AssetTransactionActivity.class);
        // The transaction type is sent as its identifier, not the enum itself, and the customer id
        // is added only when one was given.
        discoveryIntent.putExtra(AssetTransactionActivity.INTENT_EXTRA_ASSET_TRANSACTION, AssetTransactionClass.TransactionType.TRANSACTION_DISCOVER.getIdentifier());
        if (mCustomerId != null) {
            discoveryIntent.putExtra(AssetTransactionActivity.INTENT_EXTRA_TRANSACTION_CUSTOMER_ID, mCustomerId);
        }
        assetDiscoverResultLauncher.launch(discoveryIntent);
    }

    @Override
    public void displayAssetTransactionResult (AssetTransactionActivity.AssetTransactionActivityResult resultClass) {
        // The dialog is looked up by its tag so that a second result doesn't stack another
        // confirmation on top of one already showing.
        DialogAssetTransactionConfirmationFragment existingDialog = (DialogAssetTransactionConfirmationFragment)getSupportFragmentManager().findFragmentByTag(DialogAssetTransactionConfirmationFragment.FRAGMENT_TAG);
        // The asset, customer and user lists are all derived from the complete transaction list
        // and passed to the dialog together with the result.
        ArrayList<AssetTransactionClass> updatedTransactions = resultClass.results.getCompleteList();
        ArrayList<AssetInstanceClass> assetList = AssetTransactionClass.getAssetListForTransactions(updatedTransactions, this);
        ArrayList<CustomerClass> customerList = AssetTransactionClass.getCustomerListForTransactions(updatedTransactions, this);
        ArrayList<AssetTransferUserClass> userList = AssetTransactionClass.getUserListForTransactions(updatedTransactions, this);
        if (existingDialog == null) {
            DialogAssetTransactionConfirmationFragment confirmationFragment = DialogAssetTransactionConfirmationFragment.newInstance(resultClass, assetList, customerList, userList);
            getSupportFragmentManager().beginTransaction()
                    .add(confirmationFragment, DialogAssetTransactionConfirmationFragment.FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }
}
