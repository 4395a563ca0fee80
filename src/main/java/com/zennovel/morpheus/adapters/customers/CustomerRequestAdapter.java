/*
 * Lists customers by name and code, bolding any whose customer ID is in a selection list owned by
 * the caller. Clicks on a row's background view pass the holder's adapter position to a lambda
 * built in onCreateViewHolder. That lambda looks up the customer and hands its position and ID to
 * the outer Callback. The adapter only reads the selection list, so the caller must change it and
 * notify the adapter before the bolding updates.
 */
package com.zennovel.morpheus.adapters.customers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.ItemCustomerRequestBinding;

import java.util.ArrayList;

public class CustomerRequestAdapter extends RecyclerView.Adapter<CustomerRequestAdapter.CustomerViewHolder> {

    private final Context mContext;
    private final Callback mCallback;
    private final ArrayList<CustomerClass> mItems;
    /**
     * IDs of the customers shown in bold; the contains check compares Long values with equals.
     */
    private final ArrayList<Long> mSelectedItems;


    public CustomerRequestAdapter(Context context, ArrayList<CustomerClass> items, ArrayList<Long> selectedItems, Callback callback) {
        mContext = context;
        mItems = items;
        mSelectedItems = selectedItems;
        mCallback = callback;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (parent instanceof RecyclerView)
        {
            ItemCustomerRequestBinding listItemBinding = ItemCustomerRequestBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false);

            listItemBinding.getRoot().setFocusable(true);

            return new CustomerViewHolder(listItemBinding,
                    position -> {
                        // NO_POSITION is skipped so that a click on a holder no longer tied to a
                        // row never indexes the list with -1.
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        CustomerClass cc = mItems.get(position);
                        if (mCallback != null)
                            mCallback.onCustomerSelected(position, cc.customerID);
                    }
            );
        }
        else {
            throw new RuntimeException("Not bound to RecyclerView");
        }

    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        final CustomerClass cc = mItems.get(position);
        holder.bindCustomer(cc, mSelectedItems.contains(cc.customerID));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface Callback{

        void onCustomerSelected(Integer position, Long customerID);

    }

    public static class CustomerViewHolder extends RecyclerView.ViewHolder{

        private final ItemCustomerRequestBinding mBinding;
        private final Callback mCallback;

        CustomerViewHolder(ItemCustomerRequestBinding binding, Callback callback) {
            super(binding.getRoot());

            mBinding = binding;
            // Only the viewBg child listens for clicks, not the row root that was made focusable
            // above.
            binding.viewBg.setOnClickListener(view -> itemSelected());
            mCallback = callback;
        }

        void bindCustomer(CustomerClass cc, Boolean selected) {

            mBinding.customerName.setText(cc.customerName);
            mBinding.customerCode.setText(cc.customerCode);

            // Make selected item bold
            if (selected) {
                mBinding.customerName.setTypeface(null, Typeface.BOLD);
                mBinding.customerCode.setTypeface(null, Typeface.BOLD);
            } else {
                mBinding.customerName.setTypeface(null, Typeface.NORMAL);
                mBinding.customerCode.setTypeface(null, Typeface.NORMAL);
            }

        }

        public void itemSelected() {
            if (mCallback != null)
                mCallback.onItemSelected(getAdapterPosition());

        }

        /**
         * Link from holder to adapter that carries only the row position.
         */
        interface Callback {
            void onItemSelected(Integer itemPos);
        }

    }

}
