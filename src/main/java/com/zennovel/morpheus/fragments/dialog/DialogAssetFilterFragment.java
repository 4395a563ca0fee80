/*
 * Lets the user pick a status filter, an asset type and a category, then hands the three choices
 * back through AssetFilterCallback. newInstance packs the arguments, onCreate unpacks them into
 * fields, and the list adapter draws the options and copies each change into those fields. The
 * same fields decide whether the clear button shows. Done sends the fields as they stand; clear
 * all resets them to FILTER_ALL with no type or category, sends that and closes.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.adapters.assets.AssetFilterTypeListAdapter;
import com.zennovel.morpheus.data.async_loaders.assets.AssetInstanceLoader.AssetStatusFilter;
import com.zennovel.morpheus.data.data_models.asset_models.AssetCategoryClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.databinding.DialogAssetFilterBinding;

import java.util.ArrayList;

/**
 * Dialog for asset filtering, including by status and asset type & category
 */
public class DialogAssetFilterFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = DialogAssetFilterFragment.class.getSimpleName();
    private static final String ARG_ASSET_FILTER = FRAGMENT_TAG + ".asset_filter";
    private static final String ARG_ASSET_TYPE_LIST = FRAGMENT_TAG + ".asset_type_list";
    private static final String ARG_ASSET_SELECTED_TYPE = FRAGMENT_TAG + ".asset_selected_type";
    private static final String ARG_ASSET_CATEGORY_LIST = FRAGMENT_TAG + ".asset_category_list";
    private static final String ARG_ASSET_SELECTED_CATEGORY = FRAGMENT_TAG + ".asset_selected_category";
    private static final String ARG_HAS_COMPULSORY = FRAGMENT_TAG + ".has_compulsory";

    private DialogAssetFilterBinding mBinding;
    private AssetFilterCallback mCallback;
    private AssetStatusFilter mAssetStatusFilter;
    private AssetFilterTypeListAdapter mAdapter;
    private ArrayList<AssetTypeClass> mAssetTypes;
    private AssetTypeClass mSelectedAssetType;
    private ArrayList<AssetCategoryClass> mAssetCategories;
    private AssetCategoryClass mSelectedAssetCategory;
    private boolean mHasCompulsory;

    public DialogAssetFilterFragment() {

    }

    /**
     * The status goes in as its identifier string, and a selected type or category is written only
     * when non-null, so its key is absent otherwise. The callback is set on the instance itself,
     * not put in the arguments.
     */
    public static DialogAssetFilterFragment newInstance(AssetStatusFilter assetFilter, ArrayList<AssetTypeClass> assetTypeList, AssetTypeClass selectedAssetType, ArrayList<AssetCategoryClass> assetCategoryList, AssetCategoryClass selectedAssetCategory, boolean hasCompulsory, AssetFilterCallback callback) {
        DialogAssetFilterFragment fragment = new DialogAssetFilterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_FILTER, assetFilter.getIdentifier());
        args.putParcelableArrayList(ARG_ASSET_TYPE_LIST, assetTypeList);
        if (selectedAssetType != null) {
            args.putParcelable(ARG_ASSET_SELECTED_TYPE, selectedAssetType);
        }
        args.putParcelableArrayList(ARG_ASSET_CATEGORY_LIST, assetCategoryList);
        if (selectedAssetCategory != null) {
            args.putParcelable(ARG_ASSET_SELECTED_CATEGORY, selectedAssetCategory);
        }
        args.putBoolean(ARG_HAS_COMPULSORY, hasCompulsory);

        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        fragment.mCallback = callback;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            // fromIdentifier turns the string stored by newInstance back into the status filter.
            mAssetStatusFilter = AssetStatusFilter.Companion.fromIdentifier(args.getString(ARG_ASSET_FILTER));
            mAssetTypes = args.getParcelableArrayList(ARG_ASSET_TYPE_LIST);
            // A missing type list becomes an empty one, so the index lookup in onCreateView has a
            // list to search.
            if (mAssetTypes == null) {
                mAssetTypes = new ArrayList<>();
            }
            // containsKey mirrors the null checks in newInstance; with no key the selection stays
            // null, meaning nothing chosen.
            if (args.containsKey(ARG_ASSET_SELECTED_TYPE)) {
                mSelectedAssetType = args.getParcelable(ARG_ASSET_SELECTED_TYPE);
            }
            mAssetCategories = args.getParcelableArrayList(ARG_ASSET_CATEGORY_LIST);
            if (args.containsKey(ARG_ASSET_SELECTED_CATEGORY)) {
                mSelectedAssetCategory = args.getParcelable(ARG_ASSET_SELECTED_CATEGORY);
            }
            mHasCompulsory = args.getBoolean(ARG_HAS_COMPULSORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DialogAssetFilterBinding.inflate(inflater, container, false);

        mBinding.assetTypeList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Selections are passed as positions. indexOf finds the first element equal to the
        // selected item, so a type matching the third entry gives 2 and one not in the list gives
        // -1. With nothing selected the position is null.
        mAdapter = new AssetFilterTypeListAdapter(getContext(), mAssetStatusFilter, mHasCompulsory, mAssetTypes, mSelectedAssetType != null ? mAssetTypes.indexOf(mSelectedAssetType) : null, mAssetCategories, mSelectedAssetCategory != null ? mAssetCategories.indexOf(mSelectedAssetCategory) : null,
                new AssetFilterTypeListAdapter.AssetTypeCallback() {
                    // Each change from the adapter is copied into the matching field and the clear
                    // button is recomputed, so Done later reports exactly these values.
                    @Override
                    public void onAssetFilterSelected(AssetStatusFilter assetStatusFilter) {
                        mAssetStatusFilter = assetStatusFilter;
                        updateClearAllButton();
                    }

                    @Override
                    public void onAssetTypeSelected(AssetTypeClass assetType) {
                        mSelectedAssetType = assetType;
                        updateClearAllButton();
                    }

                    @Override
                    public void onAssetCategorySelected(AssetCategoryClass assetCategory) {
                        mSelectedAssetCategory = assetCategory;
                        updateClearAllButton();
                    }
                });
        mBinding.assetTypeList.setAdapter(mAdapter);
        // Runs once after setup, so a dialog opened with no filters starts with the clear button
        // hidden.
        updateClearAllButton();

        mBinding.clearButton.setOnClickListener(view -> onClearAllClicked());
        mBinding.doneButton.setOnClickListener(view -> onDoneClicked());

        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Stretches the frameless dialog to fill the screen; if there is no dialog or window,
            // the NullPointerException is logged and the default size stays.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateClearAllButton() {
        // Hidden only when all three are at their defaults: FILTER_ALL, no type and no category.
        // For example, FILTER_ALL with a category set still shows the button.
        mBinding.clearButton.setVisibility(mAssetStatusFilter.equals(AssetStatusFilter.FILTER_ALL) && (mSelectedAssetType == null) && (mSelectedAssetCategory == null) ? View.GONE : View.VISIBLE);
    }

    public void onClearAllClicked() {
        // Resets the fields and the adapter's selections, then reports FILTER_ALL with a null type
        // and category before closing, so the caller sees the reset without Done being pressed.
        mAssetStatusFilter = AssetStatusFilter.FILTER_ALL;
        mAdapter.clearSelections();
        mSelectedAssetType = null;
        mSelectedAssetCategory = null;
        updateClearAllButton();
        if (mCallback != null) {
            mCallback.onGotFilters(mAssetStatusFilter, mSelectedAssetType, mSelectedAssetCategory);
        }
        dismiss();
    }

    public void onDoneClicked() {
        // Without a callback the choices are dropped and the dialog just closes.
        if (mCallback != null) {
            mCallback.onGotFilters(mAssetStatusFilter, mSelectedAssetType, mSelectedAssetCategory);
        }
        dismiss();
    }

    public interface AssetFilterCallback {
        /**
         * assetType and assetCategory are null when none is chosen.
         */
        void onGotFilters(AssetStatusFilter assetStatusFilter, AssetTypeClass assetType, AssetCategoryClass assetCategory);
    }

}
