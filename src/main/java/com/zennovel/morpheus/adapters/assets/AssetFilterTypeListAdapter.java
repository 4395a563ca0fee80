/*
 * Drives one RecyclerView list of filter choices laid out in fixed sections. The sections are a
 * status header with status-filter rows, then an asset-type header, an "all types" row and one row
 * per type, then a category header, an "all categories" row and one row per category.
 * getItemForIndex maps each position to a marker object: a String for headers, an enum value, a
 * list entry or an empty marker class. getItemViewType, onBindViewHolder and the click handlers
 * all derive their behaviour from that mapping. Selections are held as row positions in adapter
 * fields; click lambdas created in onCreateViewHolder update them, refresh the affected rows and
 * report the chosen value through AssetTypeCallback. The optional compulsory filter row shifts
 * every later position by one.
 */
package com.zennovel.morpheus.adapters.assets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.async_loaders.assets.AssetInstanceLoader;
import com.zennovel.morpheus.data.data_models.asset_models.AssetCategoryClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.databinding.ItemAssetFilterTypeHeaderBinding;
import com.zennovel.morpheus.databinding.ItemAssetFilterTypeListBinding;

import java.util.ArrayList;

public class AssetFilterTypeListAdapter extends RecyclerView.Adapter<AssetFilterTypeListAdapter.AssetFilterTypeViewHolder> {

    /**
     * View type codes returned by getItemViewType, chosen from the class of the object that
     * getItemForIndex gives for a position.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_FILTER = 2;
    private static final int VIEW_TYPE_ASSET_TYPE = 3;
    private static final int VIEW_TYPE_ASSET_CATEGORY = 4;

    private final Context mContext;

    private final ArrayList<AssetTypeClass> mAssetTypeList;
    private final ArrayList<AssetCategoryClass> mAssetCategoryList;
    /**
     * Whether the FILTER_COMPULSORY row exists; every section boundary in getItemForIndex depends
     * on it.
     */
    private final Boolean mHasCompulsory;
    private final AssetInstanceLoader.AssetStatusFilter mAssetStatusFilter;

    /**
     * Selections are stored as adapter positions, not list indices. The filter position falls back
     * to 1 (FILTER_ALL); a null type or category position means the matching "all" row is ticked.
     */
    private Integer mSelectedFilterIndex;
    private Integer mSelectedTypeIndex;
    /**
     * Position of the "All types" row, fixed at construction; its tick is refreshed whenever a
     * specific type is selected or cleared.
     */
    private final Integer mTypeNullIndex;
    private Integer mSelectedCategoryIndex;
    /**
     * Position of the "All categories" row; it moves with the number of asset types, so it is
     * computed from the type list size.
     */
    private final Integer mCatNullIndex;

    private final AssetTypeCallback mCallback;

    /**
     * selectedAssetType and selectedAssetCategory are indices into their lists, or null for none;
     * they are converted to adapter positions here.
     */
    public AssetFilterTypeListAdapter(Context context, AssetInstanceLoader.AssetStatusFilter assetStatusFilter, Boolean hasCompulsory,
                                      ArrayList<AssetTypeClass> assetTypeList, Integer selectedAssetType, ArrayList<AssetCategoryClass> assetCategoryList,
                                      Integer selectedAssetCategory, AssetTypeCallback callback) {
        mContext = context;
        mCallback = callback;

        mAssetStatusFilter = assetStatusFilter;
        // Position 1 is always FILTER_ALL, so the filter section starts with that row ticked
        // unless the filter passed in matches one of the other filter rows.
        mSelectedFilterIndex = 1;

        // mHasCompulsory is assigned before the loop because getItemForIndex reads it to place the
        // filter rows. The loop scans only the filter rows after FILTER_ALL, so a FILTER_ALL or
        // unmatched filter leaves position 1 ticked.
        mHasCompulsory = hasCompulsory;
        for (int i = 2; i < (hasCompulsory ? 6 : 5); i++) {
            if (getItemForIndex(i) == assetStatusFilter) {
                mSelectedFilterIndex = i;
            }
        }

        // A null type list is replaced with an empty one before it is stored and before
        // mCatNullIndex is computed, so positions are derived as if there were zero types.
        if (assetTypeList == null) {
            assetTypeList = new ArrayList<>();
        }
        mAssetTypeList = assetTypeList;

        mAssetCategoryList = assetCategoryList;

        mTypeNullIndex = hasCompulsory ? 7 : 6;
        // Example without the compulsory row: rows 0 to 4 are the status section, 5 is the types
        // header and 6 is "All types", so type index 2 maps to position 2 + 7 = 9.
        mSelectedTypeIndex = selectedAssetType != null ? selectedAssetType + (hasCompulsory ? 8 : 7) : null;

        mCatNullIndex = (hasCompulsory ? 9 : 8) + assetTypeList.size();
        // Example without the compulsory row and with three types: "All categories" is at 8 + 3 =
        // 11 and category index 0 is at 9 + 3 = 12.
        mSelectedCategoryIndex = selectedAssetCategory != null ? selectedAssetCategory + (hasCompulsory ? 10 : 9) + assetTypeList.size() : null;
    }

    @Override
    public int getItemViewType(int position) {

        // Headers are detected by being String objects, and the two empty marker classes let the
        // "all" rows share the type and category view types with the real entries.
        Object assetFilterType = getItemForIndex(position);
        if (assetFilterType instanceof String) {
            return VIEW_TYPE_HEADER;
        } else if (assetFilterType instanceof AssetInstanceLoader.AssetStatusFilter) {
            return VIEW_TYPE_FILTER;
        } else if (assetFilterType instanceof AssetTypeClass || assetFilterType instanceof AllTypesClass) {
            return VIEW_TYPE_ASSET_TYPE;
        } else if (assetFilterType instanceof AssetCategoryClass || assetFilterType instanceof AllCatsClass) {
            return VIEW_TYPE_ASSET_CATEGORY;
        } else {
            throw new RuntimeException("Could not detect View Type");
        }
    }

    @Override
    public AssetFilterTypeListAdapter.AssetFilterTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any parent other than a RecyclerView throws. Headers use their own layout, while filter,
        // type and category rows all share ItemAssetFilterTypeListBinding.
        if (parent instanceof RecyclerView) {
            if (viewType == VIEW_TYPE_HEADER) {
                ItemAssetFilterTypeHeaderBinding binding = ItemAssetFilterTypeHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                binding.getRoot().setFocusable(true);
                // Header rows get no click callback; bindHeader never sets a click listener.
                return new AssetFilterTypeListAdapter.AssetFilterTypeViewHolder(binding, null);
            } else if (viewType == VIEW_TYPE_FILTER || viewType == VIEW_TYPE_ASSET_TYPE || viewType == VIEW_TYPE_ASSET_CATEGORY) {
                ItemAssetFilterTypeListBinding binding = ItemAssetFilterTypeListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                binding.getRoot().setFocusable(true);
                if (viewType == VIEW_TYPE_FILTER) {
                    // Filter rows act like radio buttons: tapping the already ticked row does
                    // nothing, and the callback fires only when the selection moves. Both the old
                    // and new rows are refreshed so the tick leaves one and appears on the other.
                    return new AssetFilterTypeListAdapter.AssetFilterTypeViewHolder(binding, (Integer selectedIndex) -> {
                        if (!selectedIndex.equals(mSelectedFilterIndex)) {
                            Integer oldSelectedIndex = mSelectedFilterIndex;
                            mSelectedFilterIndex = selectedIndex;
                            notifyItemChanged(oldSelectedIndex);
                            notifyItemChanged(mSelectedFilterIndex);
                            if (mCallback != null) {
                                Object assetFilterType = getItemForIndex(mSelectedFilterIndex);
                                mCallback.onAssetFilterSelected(assetFilterType instanceof AssetInstanceLoader.AssetStatusFilter ? (AssetInstanceLoader.AssetStatusFilter)assetFilterType : null);
                            }
                        }
                    });
                } else if (viewType == VIEW_TYPE_ASSET_TYPE) {
                    // Type rows toggle. Tapping a type when none is selected ticks it and unticks
                    // "All types"; tapping "All types" or the ticked type clears back to null;
                    // tapping another type moves the tick. The callback below runs after every
                    // tap, even when nothing changed.
                    return new AssetFilterTypeListAdapter.AssetFilterTypeViewHolder(binding, (Integer selectedIndex) -> {
                        Integer oldSelectedIndex;
                        if (mSelectedTypeIndex == null) {
                            if (!selectedIndex.equals(mTypeNullIndex)) {
                                mSelectedTypeIndex = selectedIndex;
                                notifyItemChanged(mSelectedTypeIndex);
                                notifyItemChanged(mTypeNullIndex);
                            }
                        } else if (selectedIndex.equals(mTypeNullIndex) || selectedIndex.equals(mSelectedTypeIndex)) {
                            oldSelectedIndex = mSelectedTypeIndex;
                            mSelectedTypeIndex = null;
                            notifyItemChanged(oldSelectedIndex);
                            notifyItemChanged(mTypeNullIndex);
                        } else {
                            oldSelectedIndex = mSelectedTypeIndex;
                            mSelectedTypeIndex = selectedIndex;
                            notifyItemChanged(mSelectedTypeIndex);
                            notifyItemChanged(oldSelectedIndex);
                        }

                        if (mCallback != null) {
                            // For a null selection getItemForIndex returns null, so the callback
                            // receives null to mean no type filter.
                            Object assetType = getItemForIndex(mSelectedTypeIndex);
                            mCallback.onAssetTypeSelected(assetType instanceof AssetTypeClass ? (AssetTypeClass)assetType : null);
                        }
                    });
                } else if (viewType == VIEW_TYPE_ASSET_CATEGORY) {
                    // Category rows follow the same toggle rules as type rows, with mCatNullIndex
                    // standing for the "All categories" row.
                    return new AssetFilterTypeListAdapter.AssetFilterTypeViewHolder(binding, (Integer selectedIndex) -> {
                        Integer oldSelectedIndex;
                        if (mSelectedCategoryIndex == null) {
                            if (!selectedIndex.equals(mCatNullIndex)) {
                                mSelectedCategoryIndex = selectedIndex;
                                notifyItemChanged(mSelectedCategoryIndex);
                                notifyItemChanged(mCatNullIndex);
                            }
                        } else if (selectedIndex.equals(mCatNullIndex) || selectedIndex.equals(mSelectedCategoryIndex)) {
                            oldSelectedIndex = mSelectedCategoryIndex;
                            mSelectedCategoryIndex = null;
                            notifyItemChanged(oldSelectedIndex);
                            notifyItemChanged(mCatNullIndex);
                        } else {
                            oldSelectedIndex = mSelectedCategoryIndex;
                            mSelectedCategoryIndex = selectedIndex;
                            notifyItemChanged(mSelectedCategoryIndex);
                            notifyItemChanged(oldSelectedIndex);
                        }

                        if (mCallback != null) {
                            Object assetCat = getItemForIndex(mSelectedCategoryIndex);
                            mCallback.onAssetCategorySelected(assetCat instanceof AssetCategoryClass ? (AssetCategoryClass)assetCat : null);
                        }
                    });
                }
            }
        } else {
            throw new RuntimeException("Not bound to RecyclerView");
        }
        // Reached only when viewType matches none of the four codes.
        throw new RuntimeException("Unknown View Type (Unreachable)");
    }

    @Override
    public void onBindViewHolder(AssetFilterTypeListAdapter.AssetFilterTypeViewHolder holder, int position) {

        Object assetFilterType = getItemForIndex(position);
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_HEADER) {
            holder.bindHeader((String) assetFilterType);
        } else if (viewType == VIEW_TYPE_FILTER) {
            String filterString = getFilterString((AssetInstanceLoader.AssetStatusFilter) assetFilterType);
            // The tick drawable is passed only for the row whose position equals the stored
            // selection; passing null removes any tick left over on a recycled view.
            holder.bindAssetFilter(filterString, mSelectedFilterIndex != null && mSelectedFilterIndex == position
                ? ContextCompat.getDrawable(mContext, R.drawable.ic_tick_black_32dp) : null);
        } else if (viewType == VIEW_TYPE_ASSET_TYPE) {
            if (assetFilterType instanceof AssetTypeClass) {
                holder.bindAssetFilter(((AssetTypeClass) assetFilterType).assetTypeName,
                        mSelectedTypeIndex != null && mSelectedTypeIndex == position
                                ? ContextCompat.getDrawable(mContext, R.drawable.ic_tick_black_32dp) : null);
            } else {
                // "All types" is ticked exactly when no specific type is selected.
                holder.bindAssetFilter(mContext.getString(R.string.asset_status_filter_all_types),
                        mSelectedTypeIndex == null
                                ? ContextCompat.getDrawable(mContext, R.drawable.ic_tick_black_32dp) : null);
            }
        } else if (viewType == VIEW_TYPE_ASSET_CATEGORY) {
            if (assetFilterType instanceof AssetCategoryClass) {
                holder.bindAssetFilter(((AssetCategoryClass) assetFilterType).assetCategoryTitle,
                        mSelectedCategoryIndex != null && mSelectedCategoryIndex == position
                                ? ContextCompat.getDrawable(mContext, R.drawable.ic_tick_black_32dp) : null);
            } else {
                holder.bindAssetFilter(mContext.getString(R.string.asset_status_filter_all_cats),
                        mSelectedCategoryIndex == null
                                ? ContextCompat.getDrawable(mContext, R.drawable.ic_tick_black_32dp) : null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Nine fixed rows (Show header, four filter rows, two section headers and two "all" rows)
        // plus the optional compulsory row and one row per type and category. Example: no
        // compulsory row, three types and two categories gives 14 rows, positions 0 to 13.
        return 9 + (mHasCompulsory ? 1 : 0) +
                (mAssetTypeList != null ? mAssetTypeList.size() : 0) +
                (mAssetCategoryList != null ? mAssetCategoryList.size() : 0);
    }

    /**
     * Walks the sections in order, testing each boundary with mHasCompulsory and, past the types
     * section, the type list size. A null position maps to null, which the click handlers rely on
     * for a cleared selection.
     */
    private Object getItemForIndex(Integer selectedIndex) {

        if (selectedIndex == null) {
            return null;
        } else if (selectedIndex == 0) {
            // Show: header
            return "Show:";
        } else if (selectedIndex < (mHasCompulsory ? 6 : 5)) {
            // Filter index
            if (selectedIndex == 1) {
                return AssetInstanceLoader.AssetStatusFilter.FILTER_ALL;
            } else if (mHasCompulsory && selectedIndex == 2) {
                return AssetInstanceLoader.AssetStatusFilter.FILTER_COMPULSORY;
            } else if (selectedIndex == (mHasCompulsory ? 3 : 2)) {
                return AssetInstanceLoader.AssetStatusFilter.FILTER_AVAILABLE;
            } else if (selectedIndex == (mHasCompulsory ? 4 : 3)) {
                return AssetInstanceLoader.AssetStatusFilter.FILTER_RECALLED;
            } else if (selectedIndex == (mHasCompulsory ? 5 : 4)) {
                return AssetInstanceLoader.AssetStatusFilter.FILTER_PLACED;
            }
            // Only a negative position reaches this throw, since 0 and every value from 1 up to
            // the section end are handled above.
            throw new RuntimeException("Requested Out of Bounds Filter Type");
        } else if (selectedIndex == (mHasCompulsory ? 6 : 5)) {
            // Asset types header
            return "Asset Types:";
        } else if (selectedIndex == (mHasCompulsory ? 7 : 6)) {
            // "All types" entry - selects no specific asset type
            return new AllTypesClass();
        } else if (selectedIndex < (mHasCompulsory ? 8 : 7) + mAssetTypeList.size()) {
            // Specific asset types
            int assetTypeIndex = selectedIndex - (mHasCompulsory ? 8 : 7);
            // Example without the compulsory row: position 8 gives list index 8 - 7 = 1.
            return mAssetTypeList.get(assetTypeIndex);
        } else if (selectedIndex == (mHasCompulsory ? 8 : 7) + mAssetTypeList.size()) {
            // Asset categories header
            return "Asset Categories";
        } else if (selectedIndex == (mHasCompulsory ? 9 : 8) + mAssetTypeList.size()) {
            // "All categories" entry
            return new AllCatsClass();
        } else if (selectedIndex < (mHasCompulsory ? 10 : 9) + mAssetTypeList.size() + mAssetCategoryList.size()) {
            // Example without the compulsory row and with three types: position 13 gives list
            // index 13 - 12 = 1.
            int assetCategoryIndex = selectedIndex - ((mHasCompulsory ? 10 : 9) + mAssetTypeList.size());
            return mAssetCategoryList.get(assetCategoryIndex);
        } else {
            // Any position at or beyond getItemCount lands here.
            throw new RuntimeException("No Item Object For Index");
        }
    }

    /**
     * Resets the filter to FILTER_ALL and both type and category to their "all" rows, refreshing
     * the rows that change. It never invokes AssetTypeCallback, so whatever the caller filters on
     * is not reset by this call.
     */
    public void clearSelections() {
        if (mSelectedFilterIndex != null) {
            Integer oldFilter = mSelectedFilterIndex;
            mSelectedFilterIndex = 1;
            notifyItemChanged(mSelectedFilterIndex);
            notifyItemChanged(oldFilter);
        }
        if (mSelectedTypeIndex != null) {
            Integer oldType = mSelectedTypeIndex;
            mSelectedTypeIndex = null;
            notifyItemChanged(oldType);
            notifyItemChanged(mTypeNullIndex);
        }
        if (mSelectedCategoryIndex != null) {
            Integer oldCat = mSelectedCategoryIndex;
            mSelectedCategoryIndex = null;
            notifyItemChanged(oldCat);
            notifyItemChanged(mCatNullIndex);
        }
    }

    /**
     * Maps each status filter to its display string resource; a constant with no case here throws.
     */
    public String getFilterString(AssetInstanceLoader.AssetStatusFilter assetFilter) {
        switch (assetFilter) {
            case FILTER_ALL:
                return mContext.getString(R.string.asset_status_filter_all);

            case FILTER_COMPULSORY:
                return mContext.getString(R.string.asset_status_filter_compulsory);

            case FILTER_AVAILABLE:
                return mContext.getString(R.string.asset_status_filter_available);

            case FILTER_RECALLED:
                return mContext.getString(R.string.asset_status_filter_recalled);

            case FILTER_PLACED:
                return mContext.getString(R.string.asset_status_filter_placed);
        }
        throw new RuntimeException("Get String for Unknown Filter Type");
    }

    /**
     * Empty marker for the "All types" row so instanceof can tell it apart from headers and real
     * types. A new instance is made per lookup, so it is never compared by identity.
     */
    private static class AllTypesClass {

    }

    private static class AllCatsClass {

    }

    /**
     * Wraps either row layout. Each bind method casts the binding to its concrete type, so
     * bindHeader must only be called on header holders and bindAssetFilter only on list-row
     * holders.
     */
    public static class AssetFilterTypeViewHolder extends RecyclerView.ViewHolder {

        private final AssetFilterTypeListAdapter.AssetFilterTypeViewHolder.Callback mCallback;
        private final ViewBinding mBinding;

        public AssetFilterTypeViewHolder(ViewBinding assetFilterBinding, AssetFilterTypeListAdapter.AssetFilterTypeViewHolder.Callback callback) {
            super(assetFilterBinding.getRoot());
            mCallback = callback;
            mBinding = assetFilterBinding;
        }

        public void bindHeader(String header) {
            ((ItemAssetFilterTypeHeaderBinding) mBinding).assetFilterHeader.setText(header);
        }

        /**
         * The drawable goes in the right compound slot, and passing null clears it. The click
         * listener is set again on every bind.
         */
        public void bindAssetFilter(String filter, Drawable bar) {
            ((ItemAssetFilterTypeListBinding) mBinding).assetFilterButton.setText(filter);
            ((ItemAssetFilterTypeListBinding) mBinding).assetFilterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, bar, null);
            ((ItemAssetFilterTypeListBinding) mBinding).assetFilterButton.setOnClickListener((View view) -> onAssetTypeClicked());
        }

        public void onAssetTypeClicked() {
            if (mCallback != null) {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after items move. NO_POSITION, which occurs while the holder is being
                // removed or the adapter is updating, is ignored.
                int adapterPosition = getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mCallback.onItemSelected(adapterPosition);
                }
            }
        }

        interface Callback {
            void onItemSelected(Integer selectedIndex);
        }
    }

    /**
     * onAssetTypeSelected and onAssetCategorySelected receive null for the "all" choice and fire
     * on every tap. onAssetFilterSelected fires only when the filter changes.
     */
    public interface AssetTypeCallback {
        void onAssetFilterSelected(AssetInstanceLoader.AssetStatusFilter assetStatusFilter);

        void onAssetTypeSelected(AssetTypeClass assetType);

        void onAssetCategorySelected(AssetCategoryClass assetCat);
    }
}
