/*
 * Displays a list of UPC strings, one text row per entry, in list order. The adapter keeps the
 * caller's list rather than a copy and offers no click handling. Each bind only sets the row's
 * text from the string at that position.
 */
package com.zennovel.morpheus.adapters.sales_orders.products;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.databinding.ItemFilterUpcBinding;

import java.util.ArrayList;

public class FilterUPCAdapter extends RecyclerView.Adapter<FilterUPCAdapter.UPCViewHolder> {
    /**
     * Backing list; its size is the row count, and its contents are read again on every bind.
     */
    private final ArrayList<String> mUPCList;

    public FilterUPCAdapter(ArrayList<String> upcList) {
        mUPCList = upcList;
    }

    @Override
    public UPCViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if ( !(parent instanceof RecyclerView) ) {
            throw new RuntimeException("Not bound to RecyclerView");
        }
        final ItemFilterUpcBinding binding = ItemFilterUpcBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        binding.getRoot().setFocusable(true);
        return new UPCViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(UPCViewHolder holder, int position) {
        // Each row shows the raw string as stored, with no formatting applied.
        String upc = mUPCList.get(position);
        holder.mBinding.upcText.setText(upc);
    }

    @Override
    public int getItemCount() {
        return mUPCList.size();
    }

    public static class UPCViewHolder extends RecyclerView.ViewHolder {
        private final ItemFilterUpcBinding mBinding;

        public UPCViewHolder(ItemFilterUpcBinding itemBinding) {
            super(itemBinding.getRoot());
            mBinding = itemBinding;
        }
    }
}
