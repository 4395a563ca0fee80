/*
 * Shows a list of order options where at most one row is highlighted as selected. A tap on a row
 * reaches the holder's own Callback as an adapter position. The lambda built in onCreateViewHolder
 * takes that position, updates the shared mSelectedIndex field and asks RecyclerView to redraw the
 * old and new rows. It then passes the chosen SelectionItem to the outer Callback.
 * onBindViewHolder reads the same field to decide each row's styling, so the field is the only
 * record of which row is selected.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.databinding.ItemOrderOptionBinding;
import com.zennovel.morpheus.fragments.dialog.DialogOrderOptionSelectFragment;

import java.util.ArrayList;

public class OrderOptionAdapter extends RecyclerView.Adapter<OrderOptionAdapter.OrderOptionViewHolder> {
    private final Context mContext;
    private final ArrayList<DialogOrderOptionSelectFragment.SelectionItem> mItems;
    private final Callback mCallback;
    /**
     * Position in mItems of the highlighted row, or null when no row is selected; it may be null
     * from the constructor onward.
     */
    private Integer mSelectedIndex;

    public interface Callback {
        void onItemSelected(DialogOrderOptionSelectFragment.SelectionItem selectionItem);
    }

    public OrderOptionAdapter(Context context,
                              Callback cb,
                              ArrayList<DialogOrderOptionSelectFragment.SelectionItem> items,
                              Integer selectedIndex) {
        mContext = context;
        mCallback = cb;
        mItems = items;
        mSelectedIndex = selectedIndex;
    }

    @Override
    public OrderOptionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if ( !(parent instanceof RecyclerView) ) {
            throw new RuntimeException("Not bound to RecyclerView");
        }
        final ItemOrderOptionBinding binding = ItemOrderOptionBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        binding.getRoot().setFocusable(true);
        // Inside this lambda the parameter named mSelectedIndex is the tapped position, while
        // this.mSelectedIndex is the adapter field.
        return new OrderOptionViewHolder(binding,
                mSelectedIndex -> {
                    // Tapping the row that is already selected does nothing and fires no callback;
                    // when the field is null, equals returns false, so any tap selects.
                    if ( !mSelectedIndex.equals(this.mSelectedIndex) ) {
                        // Changing selected index to something else
                        if ( this.mSelectedIndex != null ) {
                            // The previous row is redrawn so that its highlight is removed; with a
                            // null field and no earlier selection this step is skipped.
                            Integer clearIndex = this.mSelectedIndex;
                            this.mSelectedIndex = null;
                            notifyItemChanged(clearIndex);
                        }
                        this.mSelectedIndex = mSelectedIndex;
                        notifyItemChanged(mSelectedIndex);
                        // The outer Callback gets the item itself, not its position, looked up
                        // from the same list the adapter draws from.
                        if ( mCallback != null ) mCallback.onItemSelected(mItems.get(mSelectedIndex));
                    }
                });
    }

    @Override
    public void onBindViewHolder(OrderOptionViewHolder holder, int position) {
        DialogOrderOptionSelectFragment.SelectionItem item = mItems.get(position);
        // A row is styled as selected only when the field is set and equals this row's position.
        boolean selected = this.mSelectedIndex != null && position == this.mSelectedIndex;
        holder.bindSelectionItem(item,selected,mContext);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class OrderOptionViewHolder extends RecyclerView.ViewHolder {
        private final ItemOrderOptionBinding mBinding;
        private final Callback mCallback;

        OrderOptionViewHolder(ItemOrderOptionBinding itemBinding, Callback cb) {
            super(itemBinding.getRoot());
            mCallback = cb;
            mBinding = itemBinding;
            mBinding.viewBg.setOnClickListener(view -> onItemClicked());
        }

        public void bindSelectionItem(DialogOrderOptionSelectFragment.SelectionItem item,
                                      boolean selected,
                                      Context context) {
            mBinding.optionTitle.setText(item.selectionLabel);
            // Both branches set text colour, typeface and background, so a recycled view never
            // keeps styling from its previous row.
            if ( selected ) {
                mBinding.optionTitle.setTextColor(context.getResources().getColor(R.color.order_option_selected));
                mBinding.optionTitle.setTypeface(null,Typeface.BOLD);
                mBinding.viewBg.setBackgroundColor(context.getResources().getColor(R.color.order_option_bg_selected));
            } else {
                mBinding.optionTitle.setTextColor(context.getResources().getColor(R.color.order_option_unselected));
                mBinding.optionTitle.setTypeface(null,Typeface.NORMAL);
                mBinding.viewBg.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        public void onItemClicked() {
            // Forwards the holder's current adapter position to the lambda that the adapter
            // supplied when it created the holder.
            if (mCallback != null) mCallback.onItemSelected(getAdapterPosition());
        }

        /**
         * Holder-level callback that carries only a position; the adapter turns that position into
         * an item for its public Callback.
         */
        interface Callback {
            void onItemSelected(Integer position);
        }

    }
}
