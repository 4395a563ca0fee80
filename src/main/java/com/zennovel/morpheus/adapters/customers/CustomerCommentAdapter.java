/*
 * Displays a read-only list of customer comments in a RecyclerView, with each row showing the
 * comment text, the author's name and a formatted date. Rows have no click handling and the
 * adapter keeps no selection state. The list passed to the constructor is indexed and sized
 * directly, so it must not be null.
 */
package com.zennovel.morpheus.adapters.customers;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.data.data_models.customer_models.CustomerCommentClass;
import com.zennovel.morpheus.databinding.ItemCustomerCommentBinding;

import java.util.ArrayList;

public class CustomerCommentAdapter extends RecyclerView.Adapter<CustomerCommentAdapter.CommentViewHolder> {
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        private final ItemCustomerCommentBinding mBinding;

        CommentViewHolder(ItemCustomerCommentBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        private void bindComment(CustomerCommentClass ccc) {
            mBinding.commentText.setText(ccc.commentText);

            mBinding.commentUser.setText(ccc.commentUserName);

            // In this pattern, hh is the hour on a 12-hour clock and MMM is the abbreviated month
            // name.
            mBinding.commentDate.setText(DateFormat.format("dd MMM yyyy, hh:mm", ccc.commentDate));
        }
    }

    public interface Callback {

    }

    private static final String LOG_TAG = "CustomerCommentAdapter";
    private final ArrayList<CustomerCommentClass> commentItems;
    private final Context mContext;
    private final Callback mCallback;

    public CustomerCommentAdapter(Context context, ArrayList<CustomerCommentClass> comments, Callback callback) {
        mContext = context;
        commentItems = comments;
        mCallback = callback;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation requires a RecyclerView parent; any other parent type throws.
        if (parent instanceof RecyclerView) {
            ItemCustomerCommentBinding binding = ItemCustomerCommentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setFocusable(true);
            return new CommentViewHolder(binding);
        } else {
            throw new RuntimeException("Not bound to RecyclerView");
        }
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        // The position indexes straight into the constructor's list, so any change to that list
        // needs the matching notify call before the next bind.
        CustomerCommentClass ccc = commentItems.get(position);
        holder.bindComment(ccc);
    }

    @Override
    public int getItemCount() {
        return commentItems.size();
    }
}
