/*
 * Presents a product category tree as a flat, expandable list of filter rows. ProductCategoryClass
 * helpers map each row position to a tree entry and count the rows currently visible. Tapping a
 * leaf row (categoryNode true) adds or removes its ID in mCategorySelected, which is the list the
 * caller passed in and is changed in place. Tapping a parent row with children expands or
 * collapses it and reports the inserted or removed rows to RecyclerView. The select button on a
 * parent sets the selection of the whole branch. Callback.onCategoriesChanged fires after either
 * kind of selection change but not after expanding or collapsing.
 */
package com.zennovel.morpheus.adapters.sales_orders.products;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductCategoryClass;
import com.zennovel.morpheus.databinding.ItemFilterCategoryBinding;

import java.util.ArrayList;
import java.util.Locale;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder> {
    private static final String LOG_TAG =
            FilterCategoryAdapter.class.getSimpleName();

    private final Context mContext;
    /**
     * Root level of the category tree; the expanded flags stored in its entries decide which rows
     * exist.
     */
    private final ArrayList<ProductCategoryClass> mCategoryTree;
    /**
     * Selected category IDs, shared with the caller and changed in place by this adapter.
     */
    private final ArrayList<Long> mCategorySelected;
    /**
     * Supplies the range of on-screen positions that is redrawn after a branch-wide toggle.
     */
    private final WrapContentLinearLayoutManager mLayoutManager;
    private final Callback mCallback;

    public interface Callback {
        void onCategoriesChanged();
    }

    public FilterCategoryAdapter(Context context,
                                 WrapContentLinearLayoutManager layoutManager,
                                 ArrayList<ProductCategoryClass> categoryTree,
                                 ArrayList<Long> categorySelected,
                                 Callback cb) {
        mContext = context;
        mLayoutManager = layoutManager;
        mCallback = cb;
        mCategoryTree = categoryTree;
        mCategorySelected = categorySelected;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if ( !(parent instanceof RecyclerView) ) {
            throw new RuntimeException("Not bound to RecyclerView");
        }
        final ItemFilterCategoryBinding binding = ItemFilterCategoryBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        binding.getRoot().setFocusable(true);
        return new CategoryViewHolder(binding,
                new CategoryViewHolder.Callback() {
                    @Override
                    public void onItemSelected(Integer adapterPosition, CategoryViewHolder holder) {
                        ProductCategoryClass pcc = ProductCategoryClass.getProductCategoryForIndex(mCategoryTree, adapterPosition);
                        if ( pcc != null ) {
                            // categoryNode is checked against null first, so an entry whose flag
                            // is unset is treated as a parent rather than a leaf.
                            if ( pcc.categoryNode != null && pcc.categoryNode ) {
                                if ( mCategorySelected.contains(pcc.categoryID) ) {
                                    // Each tap on a leaf flips its membership: the ID is removed
                                    // if present, otherwise added.
                                    mCategorySelected.remove(pcc.categoryID);
                                } else {
                                    mCategorySelected.add(pcc.categoryID);
                                }
                                notifyItemChanged(adapterPosition);
                                if (mCallback != null) mCallback.onCategoriesChanged();
                            } else if ( pcc.categoryChildren != null && pcc.categoryChildren.size() > 0 ) {
                                if ( pcc.categoryExpanded ) {
                                    pcc.categoryExpanded = false;
                                    // The count is taken before unexpandCategories runs on the
                                    // children, so it reflects the rows shown at the moment of
                                    // collapse. For a parent at position 3 with 4 visible
                                    // descendants, positions 4 to 7 are reported as removed.
                                    Integer delCount = ProductCategoryClass
                                            .getVisibleCountFromTree(pcc.categoryChildren);
                                    notifyItemRangeRemoved(adapterPosition + 1,delCount);
                                    // Resets the expanded state inside the branch, so expanding
                                    // this parent again later shows a single level below it.
                                    ProductCategoryClass.unexpandCategories(pcc.categoryChildren);
                                    holder.mBinding.categoryExpandChevron.animate().rotation(0f).setDuration(500);
                                } else {
                                    // The flag is set before counting, and the count covers only
                                    // the children's visible rows, which are inserted directly
                                    // after the parent's position.
                                    pcc.categoryExpanded = true;
                                    Integer addCount = ProductCategoryClass
                                            .getVisibleCountFromTree(pcc.categoryChildren);
                                    notifyItemRangeInserted(adapterPosition + 1,addCount);
                                    // The chevron animates between 0 and 90 degrees over 500 ms;
                                    // bindCategory applies the same angles without animation when
                                    // a row is rebound.
                                    holder.mBinding.categoryExpandChevron.animate().rotation(90f).setDuration(500);
                                }
                            }
                        }
                        Log.v(LOG_TAG, "Selected category " + (pcc != null ? pcc.categoryName : null));
                    }

                    @Override
                    public void onSelectAll(Integer adapterPosition, CategoryViewHolder holder) {
                        ProductCategoryClass pcc = ProductCategoryClass.getProductCategoryForIndex(mCategoryTree, adapterPosition);
                        if ( !pcc.categoryNode && pcc.categoryChildren != null ) {
                            // The same hasUnselectedNodes result also picks the button's add or
                            // remove icon in onBindViewHolder, so a press applies whichever state
                            // the icon showed.
                            pcc.toggleSelected(pcc.hasUnselectedNodes(mCategorySelected),mCategorySelected);
                            // Toggling a parent can change the selected state of
                            // many children, so redraw every visible item
                            for (int i = mLayoutManager.findFirstVisibleItemPosition();
                                 i <= mLayoutManager.findLastVisibleItemPosition();
                                 i++) {
                                notifyItemChanged(i);
                            }
                            if ( mCallback != null ) mCallback.onCategoriesChanged();
                        }
                    }
                });
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        ProductCategoryClass pcc = ProductCategoryClass.getProductCategoryForIndex(mCategoryTree, position);
        // Leaf rows read their checkbox state from the shared list, so they pick up changes when
        // rebound.
        boolean selected = mCategorySelected.contains(pcc.categoryID);
        holder.bindCategory(pcc, selected, pcc.hasUnselectedNodes(mCategorySelected),
                mContext);
    }

    @Override
    public int getItemCount() {
        // Rows under collapsed parents are not counted, so this total changes as branches expand
        // and collapse.
        return ProductCategoryClass.getVisibleCountFromTree(mCategoryTree);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ItemFilterCategoryBinding mBinding;
        private final Callback mCallback;

        public CategoryViewHolder(ItemFilterCategoryBinding itemBinding, Callback cb) {
            super(itemBinding.getRoot());
            mCallback = cb;
            mBinding = itemBinding;
            mBinding.viewBg.setOnClickListener(view -> onItemSelected());
            mBinding.categorySelectButton.setOnClickListener(view -> onSelectToggleSelected());
        }

        void bindCategory(ProductCategoryClass pcc,
                          Boolean selected, Boolean selectUnselected,
                          Context context) {
            if ( pcc != null ) {
                mBinding.categoryNodeBullet.setVisibility(pcc.categoryNode ? View.VISIBLE : View.GONE);
                // The chevron appears for any parent with a non-null children list, including an
                // empty one.
                mBinding.categoryExpandChevron.setVisibility(!pcc.categoryNode && pcc.categoryChildren != null ? View.VISIBLE : View.GONE);
                mBinding.categoryExpandChevron.setRotation( pcc.categoryExpanded ? 90f : 0f);
                // Formats the label as name plus count, for example "Shoes (12)" when
                // categoryContains is 12.
                mBinding.categoryName.setText(String.format(Locale.getDefault(),"%s (%d)", pcc.categoryName, pcc.categoryContains));
                mBinding.categoryCheckbox.setVisibility( pcc.categoryNode ? View.VISIBLE : View.GONE );
                mBinding.categoryCheckbox.setImageDrawable(
                        selected ? ContextCompat.getDrawable(context,
                                R.drawable.ic_checkbox_checked_24dp)
                                 : ContextCompat.getDrawable(context,
                                R.drawable.ic_checkbox_unchecked_24dp));
                mBinding.categorySelectButton.setVisibility(!pcc.categoryNode ? View.VISIBLE : View.GONE);
                // The add or remove icon is set only for parents that have at least one child.
                if ( !pcc.categoryNode && pcc.categoryChildren != null && pcc.categoryChildren.size() > 0 ) {
                    mBinding.categorySelectButton.setImageDrawable(
                            selectUnselected ?
                                    ContextCompat.getDrawable(context,
                                            R.drawable.ic_filter_category_add_24dp)
                                            : ContextCompat.getDrawable(context,
                                    R.drawable.ic_filter_category_remove_24dp));
                }
                // The indent grows linearly with depth; a step of 16 px at depth 2 gives a 32 px
                // spacer.
                mBinding.spacerView.getLayoutParams().width =
                        (int) (context.getResources().getDimension(R.dimen.product_filter_category_list_inset_step) * pcc.categoryDepth);
            } else {
                // A position with no matching tree entry only gets the placeholder name; other
                // views are left unchanged.
                mBinding.categoryName.setText(context.getString(R.string.product_list_null_category));
            }
        }

        public void onItemSelected() {
            if ( mCallback != null ) mCallback.onItemSelected(getAdapterPosition(),this);
        }

        /**
         * The select button and the row background report the same adapter position, but they go
         * to different callback methods.
         */
        public void onSelectToggleSelected() { if ( mCallback != null ) mCallback.onSelectAll(getAdapterPosition(),this); }

        public interface Callback {
            void onItemSelected(Integer position, CategoryViewHolder holder);
            void onSelectAll(Integer position, CategoryViewHolder holder);
        }
    }
}
