/*
 * Lists merchandisers in a RecyclerView. Each row shows a status colour, a name, the current
 * customer with a start time, and any active task with its running duration. A row tap goes from
 * the holder's inner callback, carrying the adapter position, to a lambda here. That lambda looks
 * up the merchandiser in the list and hands it to the outer Callback. The list is held by
 * reference, so changes to it must be matched by notifications to this adapter.
 */
package com.zennovel.morpheus.adapters.merchandiser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass;
import com.zennovel.morpheus.databinding.ItemMerchandiserListBinding;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;
import java.util.Date;

public class MerchandiserListAdapter extends RecyclerView.Adapter<MerchandiserListAdapter.MerchandiserViewHolder> {

    /**
     * Context
     */
    private final Context mContext;

    /**
     * Callback
     */
    private final Callback mCallback;

    /**
     * Data Source
     */
    private final ArrayList<MerchandiserClass> mMerchandiserList;

    public interface Callback {
        /**
         * Merchandiser item selected
         */
        void onMerchandiserSelected(final MerchandiserClass merchandiser);
    }

    public MerchandiserListAdapter(final Context context, final ArrayList<MerchandiserClass> merchandiserList, final Callback callback) {

        mContext = context;
        mCallback = callback;
        mMerchandiserList = merchandiserList;
    }

    @NonNull
    @Override
    public MerchandiserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        ItemMerchandiserListBinding viewBinding = ItemMerchandiserListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        viewBinding.getRoot().setFocusable(true);

        // The lookup uses the holder's position at tap time; with no outer callback the item is
        // still fetched but nothing else happens.
        return new MerchandiserViewHolder(viewBinding, mContext, position -> {

            MerchandiserClass selectedMerchandiser = mMerchandiserList.get(position);

            if (mCallback != null) {
                mCallback.onMerchandiserSelected(selectedMerchandiser);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull MerchandiserViewHolder holder, int position) {
        holder.bindMerchandiser(mMerchandiserList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mMerchandiserList != null ? mMerchandiserList.size() : 0;
    }

    public static class MerchandiserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final Context mContext;
        private final Callback mCallback;
        private final ItemMerchandiserListBinding mBinding;

        public interface Callback {
            void onItemClicked(final int position);
        }

        public MerchandiserViewHolder(final ItemMerchandiserListBinding binding, final Context context, final Callback callback) {
            super(binding.getRoot());
            mContext = context;
            mCallback = callback;
            mBinding = binding;

            /**
             * Set OnClick Listener
             */
            itemView.setOnClickListener(this);
        }

        /**
         * Each field is set in both its shown and its hidden branch, so a recycled row keeps
         * nothing from its previous merchandiser.
         */
        public void bindMerchandiser(final MerchandiserClass merchandiser) {

            mBinding.statusPane.setBackgroundColor(ImageUtility.getColor(mContext, merchandiser.getStatusColor()));
            // A name needs at least two characters; null, empty or a single letter such as "A"
            // falls back to the no-name string.
            mBinding.merchandiserName.setText(merchandiser.merchandiserName != null && merchandiser.merchandiserName.length() > 1 ? merchandiser.merchandiserName : mContext.getString(R.string.merchandiser_list_item_no_name));

            /**
             * Customer Information
             */
            if (merchandiser.statusCustomerName != null && merchandiser.startTimestamp != null) {
                mBinding.customerName.setText(merchandiser.statusCustomerName);
                mBinding.customerName.setVisibility(View.VISIBLE);
                mBinding.customerStarted.setText(mContext.getString(R.string.merchandiser_list_item_started, DateUtility.getTimeString(merchandiser.startTimestamp, mContext)));
            } else {
                mBinding.customerName.setVisibility(View.GONE);
                mBinding.customerStarted.setText(mContext.getString(R.string.merchandiser_list_item_not_started));
            }

            /**
             * Task Information
             */
            if (merchandiser.statusTaskName != null && merchandiser.taskActive()) {
                mBinding.taskContainer.setVisibility(View.VISIBLE);
                mBinding.taskName.setText(merchandiser.statusTaskName);
                mBinding.taskDuration.setText(DateUtility.getTimeDurationLong(merchandiser.statusTimestamp, new Date(), mContext));
            } else {
                mBinding.taskContainer.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View view) {
            // The holder's callback may be null, in which case taps are ignored.
            if (mCallback != null) {
                mCallback.onItemClicked(getAdapterPosition());
            }
        }
    }
}
