/*
 * Shows a list of plain strings, one per row, in a RecyclerView with no click handling.
 */
package com.zennovel.morpheus.adapters.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.databinding.ItemOutboxBinding;

import java.util.ArrayList;

public class OutboxAdapter extends RecyclerView.Adapter<OutboxAdapter.OutboxViewHolder> {

    /** Members **/
    private final Context mContext;
    /**
     * The caller's list is held by reference, so later changes to it appear once the adapter is
     * notified.
     */
    private final ArrayList<String> mItems;

    /** Constructor **/
    public OutboxAdapter(final Context context, final ArrayList<String> items) {
        super();

        this.mContext = context;
        this.mItems = items;
    }

    /** Overrides **/
    @NonNull
    @Override
    public OutboxViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // Inflating into anything other than a RecyclerView throws; rows are made focusable even
        // though no click listener is attached.
        if (parent instanceof RecyclerView) {

            final ItemOutboxBinding itemBinding = ItemOutboxBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            itemBinding.getRoot().setFocusable(true);

            return new OutboxViewHolder(itemBinding);
        }

        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull final OutboxViewHolder holder, final int position) {

        // Each row shows the string at the same index in the list.
        holder.bindOutbox(this.mItems.get(position));
    }

    @Override
    public int getItemCount() {

        return this.mItems.size();
    }

    /** ViewHolder Class **/
    public static class OutboxViewHolder extends RecyclerView.ViewHolder {

        /** Members **/
        private final ItemOutboxBinding mBinding;

        /** Constructor **/
        OutboxViewHolder(final ItemOutboxBinding binding) {
            super(binding.getRoot());

            this.mBinding = binding;
        }

        /** Bind **/
        void bindOutbox(final String item) {

            this.mBinding.itemTitle.setText(item);
        }
    }
}
