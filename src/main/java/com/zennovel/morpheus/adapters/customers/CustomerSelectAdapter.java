/*
 * Lists customers for picking one, marking the customer whose ID is in a shared
 * CustomerSelectedHolder with bold text and a bordered background. The caller passes in the holder
 * object and this class only reads it, so the caller sets selectedID and then notifies the
 * adapter. A click on a row's background view goes from the view holder's position callback to a
 * lambda, which hands the customer and its position to the outer Callback. getSelectedID uses the
 * layout manager to find the selected customer's row among those on screen.
 */
package com.zennovel.morpheus.adapters.customers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.ItemCustomerSelectListBinding;

import java.util.ArrayList;

public class CustomerSelectAdapter extends RecyclerView.Adapter<CustomerSelectAdapter.CustomerViewHolder> {

    private final Context mContext;
    private final Callback mCallback;
    private final ArrayList<CustomerClass> mCustomers;
    /**
     * Shared mutable selection; because it is read at bind time, rows show whatever selectedID the
     * owner set last.
     */
    private final CustomerSelectedHolder mSelected;
    private final WrapContentLinearLayoutManager mLayoutManager;

    public CustomerSelectAdapter(Context context, Callback callback, ArrayList<CustomerClass> customers, CustomerSelectedHolder selected, WrapContentLinearLayoutManager layoutManager) {
        mContext = context;
        mCallback = callback;
        mCustomers = customers;
        mSelected = selected;
        mLayoutManager = layoutManager;
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (parent instanceof RecyclerView) {
            ItemCustomerSelectListBinding listItemBinding = ItemCustomerSelectListBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false);

            listItemBinding.getRoot().setFocusable(true);

            return new CustomerViewHolder(listItemBinding,
                    position -> {
                        // Clicks are dropped when there is no listener or the holder has no
                        // adapter position.
                        if (mCallback != null && position != RecyclerView.NO_POSITION)
                            mCallback.onCustomerSelected(mCustomers.get(position), position);
                    }
            );
        }
        else {
            throw new RuntimeException("Not bound to RecyclerView");
        }

    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        final CustomerClass cc = mCustomers.get(position);
        // selectedID is null-checked first, and a null or non-matching ID binds the row as
        // unselected.
        holder.bindCustomer(cc, mSelected.selectedID != null && mSelected.selectedID.equals(cc.customerID), mContext);
    }

    @Override
    public int getItemCount() {
        return mCustomers.size();
    }

    public interface Callback {

        void onCustomerSelected(CustomerClass customer, Integer position);

    }

    public static class CustomerViewHolder extends RecyclerView.ViewHolder {

        interface Callback {
            void onItemSelected(Integer position);
        }

        private final Callback mCallback;
        private final ItemCustomerSelectListBinding mBinding;

        CustomerViewHolder(ItemCustomerSelectListBinding binding, Callback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;

            binding.viewBg.setOnClickListener(view -> onItemSelected());
        }

        void bindCustomer(CustomerClass cc, Boolean selected, Context context) {

            mBinding.customerName.setText(cc.customerName);

            // Make selected item bold
            if (selected) {
                mBinding.customerName.setTypeface(null, Typeface.BOLD);
                mBinding.viewBg.setBackground(ContextCompat.getDrawable(context, R.drawable.item_list_background_selected_border));
            } else {
                mBinding.customerName.setTypeface(null, Typeface.NORMAL);
                mBinding.viewBg.setBackground(ContextCompat.getDrawable(context, R.drawable.item_list_background));
            }

            // A null or empty code shows a fallback string, e.g. a code of "" binds the no-code
            // text.
            mBinding.customerCode.setText(cc.customerCode != null && cc.customerCode.length() > 0 ? cc.customerCode : context.getString(R.string.customer_list_item_no_code));
        }

        public void onItemSelected() {
            if (mCallback != null)
                mCallback.onItemSelected(getAdapterPosition());

        }

    }

    /**
     * Returns the selected customer's row position, not its ID, and only when that row lies
     * between the layout manager's first and last visible positions. For example, with rows 3 to 7
     * on screen, a selection at row 5 yields 5 and a selection at row 12 yields null.
     */
    public Integer getSelectedID() {
        if (mSelected.selectedID != null) {
            for (int i = mLayoutManager.findFirstVisibleItemPosition(); i <= mLayoutManager.findLastVisibleItemPosition(); i += 1) {
                if (mCustomers.get(i).customerID.equals(mSelected.selectedID)) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * Mutable box for the selected customer ID, shared by the caller and the adapter so both see
     * the same value; null means nothing is selected.
     */
    public static class CustomerSelectedHolder {

        public Long selectedID;

        public CustomerSelectedHolder(Long selectedID) {
            this.selectedID = selectedID;
        }
    }
}
