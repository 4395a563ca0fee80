/*
 * Shows the list of asset types so the user can pick one for a transaction, with the scanned type
 * placed first. The current type and the scanned id come from the arguments. Each resume starts an
 * AssetTypeLoader unless one is already held, and each pause cancels it so the next resume
 * reloads. The loaded types fill an adapter that preselects the current type and marks the scanned
 * one. Picking a row stores the type, enables next and reports the choice through onGotAssetType.
 */
package com.zennovel.morpheus.fragments.assets.asset_transactions;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.adapters.assets.AssetTypeSelectAdapter;
import com.zennovel.morpheus.data.async_loaders.assets.AssetTypeLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.databinding.FragmentAssetTransactionSelectAssetTypeBinding;

import java.util.ArrayList;

public class AssetTransactionSelectAssetTypeFragment extends Fragment implements AssetTypeSelectAdapter.Callback {

    private final static String LOG_TAG = AssetTransactionSelectAssetTypeFragment.class.getSimpleName();

    private FragmentAssetTransactionSelectAssetTypeBinding mBinding;

    private AssetTypeClass mAssetType;
    /**
     * Filled with getLong, so it holds 0 rather than null when no id was passed.
     */
    private Long mScannedAssetID;

    private final static String ARG_ASSET_TYPE = LOG_TAG + ".AssetType";
    private final static String ARG_SCANNED_ASSET_TYPE_ID = LOG_TAG + ".ScannedAssetTypeID";

    private AssetTypeSelectAdapter mAdapter;
    /**
     * Stays non-null from the start of a load until onPause, even after the load finishes, so at
     * most one load runs per resumed period.
     */
    private AssetTypeLoader mLoader = null;
    private AssetTypeCallback mCallback;

    public interface AssetTypeCallback {

        void onGetAssetTypeNext();
        void onGetAssetTypeBack();
        void onGotAssetType(AssetTypeClass assetType);

    }

    /**
     * scannedAssetID is null when the scanned serial matched no asset type; it is then left out
     * of the arguments, and onCreate reads 0, which no type has.
     */
    public static AssetTransactionSelectAssetTypeFragment newInstance(AssetTypeClass assetType, Long scannedAssetID) {

        AssetTransactionSelectAssetTypeFragment fragment = new AssetTransactionSelectAssetTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ASSET_TYPE, assetType);
        if (scannedAssetID != null) {
            args.putLong(ARG_SCANNED_ASSET_TYPE_ID, scannedAssetID);
        }
        fragment.setArguments(args);
        return fragment;

    }

    public AssetTransactionSelectAssetTypeFragment() {

        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            mAssetType = getArguments().getParcelable(ARG_ASSET_TYPE);
            mScannedAssetID = getArguments().getLong(ARG_SCANNED_ASSET_TYPE_ID);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = FragmentAssetTransactionSelectAssetTypeBinding.inflate(inflater, container, false);

        mBinding.nextButton.setOnClickListener(v -> onNextClicked());
        mBinding.backButton.setOnClickListener(v -> onBackClicked());

        return mBinding.getRoot();

    }

    @Override
    public void onResume() {

        super.onResume();

        // updateUI runs before the load so that next already reflects any type passed in the
        // arguments.
        updateUI();
        loadAssetTypes();

    }

    @Override
    public void onPause() {

        super.onPause();

        // Cancelling stops a late result from touching views, and clearing the field lets onResume
        // start a fresh load.
        if (mLoader != null) {

            mLoader.cancel();
            mLoader = null;

        }

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        if (context instanceof AssetTypeCallback) {

            mCallback = (AssetTypeCallback) context;

        } else {

            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");

        }

    }

    @Override
    public void onDetach() {

        super.onDetach();
        mCallback = null;

    }

    private void loadAssetTypes() {

        // isAdded guards requireContext and the binding used below.
        if(mLoader == null && isAdded()) {

            mBinding.typeListRecycler.setVisibility(View.GONE);
            mBinding.typesLoadingText.setVisibility(View.VISIBLE);

            mLoader = new AssetTypeLoader();
            mLoader.loadAssetTypes(requireContext(), new AssetTypeLoader.Callback() {
                @Override
                public void onAssetTypesLoaded(ArrayList<AssetTypeClass> types) {
                    // Move the scanned asset type to the top of the list
                    if(mScannedAssetID != null)
                        for (AssetTypeClass type : types) {
                            // The break is needed, because removing from the list during the
                            // for-each would otherwise throw on the next iteration. Example: with
                            // types A, B, C and B scanned, the list becomes B, A, C.
                            if (type.assetTypeID.equals(mScannedAssetID)) {
                                types.remove(type);
                                types.add(0, type);
                                break;
                            }
                        }

                    // The result can arrive after the fragment is detached, so views are only
                    // touched while it is added.
                    if(isAdded()) {
                        mBinding.typesLoadingText.setVisibility(View.GONE);

                        mBinding.typeListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        mAdapter = new AssetTypeSelectAdapter(getContext(), types, AssetTransactionSelectAssetTypeFragment.this);
                        // Deselect is turned off, and onAssetTypeDeselected does nothing.
                        mAdapter.setAllowDeselect(false);
                        if (mAssetType != null)
                            mAdapter.setSelectedType(mAssetType.assetTypeID);
                        if(mScannedAssetID != null)
                            mAdapter.setQRDefault(mScannedAssetID);
                        mBinding.typeListRecycler.setAdapter(mAdapter);
                        mBinding.typeListRecycler.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNoAssetTypesFound() {

                    // An empty result leaves the list empty.
                    Log.w(LOG_TAG, "No asset types found");
                    // Hides the loading text and shows the list view even when there is nothing to
                    // list.
                    if(isAdded()) {
                        mBinding.typesLoadingText.setVisibility(View.GONE);
                        mBinding.typeListRecycler.setVisibility(View.VISIBLE);
                    }

                }

            });

        }

    }

    private void updateUI() {

        // Next stays disabled until a type exists, either from the arguments or from a tap in the
        // list.
        mBinding.nextButton.setEnabled(mAssetType != null);

    }

    public void onNextClicked() {

        if (mCallback != null) {

            mCallback.onGetAssetTypeNext();

        }

    }

    public void onBackClicked() {

        if (mCallback != null) {

            mCallback.onGetAssetTypeBack();

        }

    }

    @Override
    public void onAssetTypeDeselected() {
    }

    @Override
    public void onAssetTypeSelected(AssetTypeClass assetType, Integer index) {

        Log.d(LOG_TAG, "Selected Asset Type " + assetType.assetTypeName);
        mAssetType = assetType;
        updateUI();

        if (mCallback != null) {

            mCallback.onGotAssetType(assetType);

        }

    }

}
