/*
 * Shows a list of asset transactions awaiting confirmation, one row per transaction, and reports
 * which one the user taps. The adapter holds the shared type list, transaction list and customer
 * map. For each row, onBindViewHolder looks up the customer name and asset type and hands them to
 * the view holder, which fills the text, image, serial and override-reason views. A tap on a row
 * goes from the holder's onClick, through a Callback built in onCreateViewHolder, to the
 * TransactionListCallback with the transaction at that position.
 */
package com.zennovel.morpheus.adapters.assets.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.ItemAssetConfirmationUpdateBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetConfirmUpdateAdapter extends RecyclerView.Adapter<AssetConfirmUpdateAdapter.AssetConfirmUpdateViewHolder> {
    private final ArrayList<AssetTypeClass> mAssetTypes;
    private final ArrayList<AssetTransactionClass> mTransactions;
    /**
     * Customer lookup keyed by customer ID; a transaction whose ID has no entry here is shown with
     * a placeholder name.
     */
    private final HashMap<Long, CustomerClass> mCustomers;
    /**
     * May be null, in which case taps are ignored.
     */
    private final TransactionListCallback mCallback;
    private final Context mContext;

    public AssetConfirmUpdateAdapter(final ArrayList<AssetTypeClass> assetTypes,
                                     final ArrayList<AssetTransactionClass> transactions,
                                     final HashMap<Long, CustomerClass> customer,
                                     final TransactionListCallback callback,
                                     final Context context) {
        this.mAssetTypes = assetTypes;
        this.mTransactions = transactions;
        this.mCustomers = customer;
        this.mCallback = callback;

        // Keeps only the application context, so the adapter holds no reference to the context it
        // was given; it is used for strings, colours and image loading.
        this.mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public AssetConfirmUpdateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation and click handling assume a RecyclerView parent, so any other parent fails
        // here at once.
        if (!(parent instanceof RecyclerView)){
            throw new RuntimeException("Not bound to RecyclerView");
        }

        final ItemAssetConfirmationUpdateBinding binding = ItemAssetConfirmationUpdateBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
        );

        binding.getRoot().setFocusable(true);

        // Turns the adapter position reported by the holder back into the transaction at that
        // index of mTransactions, so the holder never sees the list itself.
        return new AssetConfirmUpdateViewHolder(binding, position -> {
            if (mCallback != null) {
                mCallback.onTransactionSelectedAdapter(mTransactions.get(position));
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AssetConfirmUpdateViewHolder holder, int position) {
        final AssetTransactionClass atc = mTransactions.get(position);

        // A missing map entry gives null here, which the call below replaces with a fixed
        // placeholder name.
        final CustomerClass cc = mCustomers.get(atc.transactionCustomerID);

        // Resolved against the shared asset type list; its name and serializable flag decide what
        // the row shows.
        final AssetTypeClass assetType = atc.getAssetType(mAssetTypes);

        holder.bindPlaceTransaction(
                assetType.assetTypeName,
                (cc != null) ?  cc.customerName : "Unknown Customer",
                atc,
                assetType.assetTypeSerializable,
                mContext
        );
    }

    @Override
    public int getItemCount() {
        // One row per transaction; this list has no header rows.
        return mTransactions.size();
    }

    /**
     * Row holder that fills views from the values passed in and forwards clicks by adapter
     * position, keeping no transaction of its own.
     */
    public static class AssetConfirmUpdateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Callback mCallback;
        private final ItemAssetConfirmationUpdateBinding mBinding;

        public AssetConfirmUpdateViewHolder(@NonNull ItemAssetConfirmationUpdateBinding binding, Callback callback) {
            super(binding.getRoot());

            mCallback = callback;

            mBinding = binding;

            binding.getRoot().setOnClickListener(this);
        }

        /**
         * Each branch sets the visibility of the views it touches, so a recycled holder does not
         * keep the layout of the row it showed before.
         */
        public void bindPlaceTransaction(String assetTypeName,
                                         String userName,
                                         AssetTransactionClass atc,
                                         Boolean serials,
                                         Context context)  {

            mBinding.updateAssetCustomerText.setText(userName);

            // With an image, Picasso loads it asynchronously from the transaction's image location
            // and the info text says an image was supplied; without one, the image view is removed
            // from the layout and the info text says none was supplied.
            if (atc.transactionImage != null) {
                mBinding.transactionImage.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(atc.getTransactionImage(context))
                        .into(mBinding.transactionImage);

                mBinding.updateAssetImageInfo.setText(context.getString(R.string.asset_transaction_image_supplied));
            } else {
                mBinding.transactionImage.setVisibility(View.GONE);
                mBinding.updateAssetImageInfo.setVisibility(View.VISIBLE);
                mBinding.updateAssetImageInfo.setText(context.getString(R.string.asset_transaction_image_not_supplied));
            }

            mBinding.updateAssetType.setText(assetTypeName);

            // Serial fields appear only for serializable asset types; a serial not yet set shows a
            // fixed placeholder instead.
            if (serials) {
                mBinding.updateAssetSerialContainer.setVisibility(View.VISIBLE);

                mBinding.updateAssetSerialText.setTextColor(ImageUtility.getColor(context, R.color.asset_transaction_confirm_values));
                if (atc.transactionAssetSerial != null) {
                    mBinding.updateAssetSerialText.setText(atc.transactionAssetSerial);
                } else {
                    mBinding.updateAssetSerialText.setText("Not Updated");
                }
            } else {
                mBinding.updateAssetSerialContainer.setVisibility(View.GONE);
            }

            // The manufacturer serial needs both a serializable type and a recorded value; if
            // either is missing, the whole container is hidden.
            if ((serials) && (atc.transactionManufacturerSerial != null)) {
                mBinding.updateAssetManufacturerSerialContainer.setVisibility(View.VISIBLE);
                mBinding.updateAssetManufacturerSerialText.setText(atc.transactionManufacturerSerial);
            } else {
                mBinding.updateAssetManufacturerSerialContainer.setVisibility(View.GONE);
            }

            mBinding.updateAssetComment.setText((atc.transactionComment != null) ? atc.transactionComment : "No Comment");

            // When there is no reason, the text is cleared as well as hidden, so a recycled row
            // never shows an old reason.
            mBinding.updateSerialOverrideReasonContainer.setVisibility((atc.transactionSerialOverrideReason != null) ? View.VISIBLE : View.GONE);
            mBinding.updateSerialOverrideReason.setText((atc.transactionSerialOverrideReason != null) ? atc.transactionSerialOverrideReason : "");
        }

        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                // Passes the current adapter position, which the adapter-side callback uses as an
                // index into mTransactions.
                mCallback.onItemSelected(getAdapterPosition());
            }
        }

        /**
         * Link between holder and adapter: the holder reports positions and the adapter maps them
         * to transactions.
         */
        interface Callback {
            void onItemSelected(int position);
        }
    }
}
