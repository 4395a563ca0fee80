/*
 * Shows a list of asset types for the user to pick one, then returns the choice to the caller as
 * an activity result. On every resume an asynchronous loader refills a shared list in place,
 * resets the selection and switches between a loading/empty prompt and the list. The adapter's
 * select and deselect callbacks keep mSelectedType and the select button's enabled state in step.
 * The select button returns the chosen type under INTENT_EXTRA_ASSET_TYPE, and cancel returns
 * RESULT_CANCELED.
 */
package com.zennovel.morpheus.activities.assets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.assets.AssetTypeSelectAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.async_loaders.assets.AssetTypeLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.databinding.ActivityAssetTypeOverrideBinding;

import java.util.ArrayList;

public class AssetTypeOverrideActivity extends AppCompatActivity {

    public static final String INTENT_EXTRA_ASSET_TYPE = "asset_type";

    private ActivityAssetTypeOverrideBinding mBinding;

    private WrapContentLinearLayoutManager mLayoutManager = null;
    private AssetTypeSelectAdapter mAdapter = null;
    /**
     * Kept across resumes and shared by reference with each new adapter, so the loader callback
     * edits its contents in place instead of replacing the object.
     */
    private ArrayList<AssetTypeClass> mAssetTypeList = null;

    /**
     * Null whenever nothing is chosen; set and cleared by the adapter callbacks and also cleared
     * after each completed load.
     */
    private AssetTypeClass mSelectedType = null;

    private AssetTypeLoader mAssetTypeLoader = null;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBinding = ActivityAssetTypeOverrideBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.assetTypeSelectButton.setOnClickListener(view -> onSelectClicked());
        mBinding.cancelButton.setOnClickListener(view -> onCancelClicked());
    }

    @Override
    protected void onResume () {
        super.onResume();

        mLayoutManager = new WrapContentLinearLayoutManager(this);
        mBinding.assetTypeListView.setLayoutManager(mLayoutManager);

        // Created only once, so on later resumes the old items stay visible in the new adapter
        // until the fresh load replaces them.
        if (mAssetTypeList == null) {
            mAssetTypeList = new ArrayList<>();
        }

        mAdapter = new AssetTypeSelectAdapter(this, mAssetTypeList, new AssetTypeSelectAdapter.Callback() {
            @Override
            public void onAssetTypeSelected (AssetTypeClass atc, Integer position) {
                mSelectedType = atc;
                mBinding.assetTypeSelectButton.setEnabled(true);
            }

            @Override
            public void onAssetTypeDeselected () {
                mSelectedType = null;
                mBinding.assetTypeSelectButton.setEnabled(false);
            }
        });

        mBinding.assetTypeListView.setAdapter(mAdapter);

        // A load still running from an earlier resume is cancelled, so only the newest loader's
        // callback writes into the list.
        if (mAssetTypeLoader != null) {
            mAssetTypeLoader.cancel();
        }
        mAssetTypeLoader = new AssetTypeLoader();
        mAssetTypeLoader.loadAssetTypes(this, new AssetTypeLoader.Callback() {
            @Override
            public void onAssetTypesLoaded (ArrayList<AssetTypeClass> typeArrayList) {
                mAssetTypeList.clear();
                mAssetTypeList.addAll(typeArrayList);

                // The list was just rebuilt, so the earlier selection is dropped and the button
                // stays disabled until the user picks again.
                mSelectedType = null;
                mBinding.assetTypeSelectButton.setEnabled(false);

                mAdapter.notifyDataSetChanged();

                mBinding.assetTypeLoadingPrompt.setVisibility(View.GONE);
                mBinding.assetTypeListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoAssetTypesFound () {
                mAssetTypeList.clear();

                mBinding.assetTypeLoadingPrompt.setVisibility(View.VISIBLE);
                mBinding.assetTypeLoadingPrompt.setText(getString(R.string.asset_type_override_no_types));
                mBinding.assetTypeListView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();

        // Cancelling here stops a late loader callback from touching the binding after the
        // activity is gone.
        if (mAssetTypeLoader != null) {
            mAssetTypeLoader.cancel();
        }
    }

    public void onSelectClicked () {
        Intent resultIntent = new Intent();
        // Carries whatever the adapter last reported as selected, which is null if nothing is
        // selected.
        resultIntent.putExtra(INTENT_EXTRA_ASSET_TYPE, mSelectedType);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void onCancelClicked () {
        setResult(RESULT_CANCELED);
        finish();
    }
}
