/*
 * Builds the list of transactions ready to be placed, with one row per transaction showing its
 * photo state, asset type, serial or quantity, comment and any serial override reason. Each bind
 * scans the asset list for the transaction's asset, resolves the asset's type and passes plain
 * values to the view holder, which fills the row. A tap on a row reaches the holder as a position,
 * and the adapter maps that position back to its transaction for the callback.
 */
package com.zennovel.morpheus.adapters.assets.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.databinding.ItemAssetConfirmationPlaceBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AssetConfirmPlaceAdapter extends RecyclerView.Adapter<AssetConfirmPlaceAdapter.AssetConfirmPlaceViewHolder> {

    private final ArrayList<AssetTypeClass> mAssetTypes;
    private final ArrayList<AssetTransactionClass> mTransactions;
    /**
     * Searched linearly per bind; the caller's list is held, not a copy.
     */
    private final ArrayList<AssetInstanceClass> mAssets;
    private final TransactionListCallback mCallback;
    private final Context mContext;

    public AssetConfirmPlaceAdapter(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, TransactionListCallback callback, Context context) {
        mAssetTypes = assetTypes;
        mTransactions = transactions;
        mAssets = assets;
        mCallback = callback;
        // Keeps the application context, through which strings and colors are resolved.
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public AssetConfirmPlaceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (!(viewGroup instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        ItemAssetConfirmationPlaceBinding itemBinding = ItemAssetConfirmationPlaceBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        itemBinding.getRoot().setFocusable(true);
        // Reads mTransactions at click time to turn the tapped position into its transaction; does
        // nothing without a callback.
        return new AssetConfirmPlaceViewHolder(itemBinding, (position) -> {
            if ( mCallback != null ) {
                mCallback.onTransactionSelectedAdapter(mTransactions.get(position));
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AssetConfirmPlaceViewHolder holder, int position) {
        AssetTransactionClass transaction = mTransactions.get(position);

        // Only the first asset whose ID matches the transaction's is used. When none matches, the
        // holder is not bound for this position.
        for (AssetInstanceClass asset : mAssets) {
            if (asset.assetID.equals(transaction.transactionAssetID)) {
                // Here the type is resolved from the asset, and its serializable flag picks
                // between the serial and quantity sections.
                AssetTypeClass assetType = asset.getAssetType(mAssetTypes);
                holder.bindPlaceTransaction(assetType.assetTypeName, transaction, asset, assetType.assetTypeSerializable, mContext);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }

    /**
     * Holds the place row's binding, fills it from resolved values and forwards taps by position.
     */
    public static class AssetConfirmPlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        interface Callback {
            void onItemSelected(int position);
        }

        private final Callback mCallback;
        private final ItemAssetConfirmationPlaceBinding mBinding;

        public AssetConfirmPlaceViewHolder(ItemAssetConfirmationPlaceBinding binding, final Callback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        /**
         * Each section sets visibility and content together because holders are recycled across
         * rows.
         */
        public void bindPlaceTransaction(String assetType, final AssetTransactionClass transaction, final AssetInstanceClass asset, Boolean isSerializable, Context context) {

            // Picasso loads an existing photo and the error line is hidden. Without a photo the
            // error line shows in error color when an image is required, otherwise in caution
            // color.
            if (transaction.transactionImage != null) {
                mBinding.transactionImage.setVisibility(View.VISIBLE);
                Picasso.get().load(transaction.getTransactionImage(context)).into(mBinding.transactionImage);
                mBinding.placeAssetImageError.setVisibility(View.GONE);
            } else {
                mBinding.transactionImage.setVisibility(View.GONE);
                mBinding.placeAssetImageError.setVisibility(View.VISIBLE);
                if (transaction.imageRequired()) {
                    mBinding.placeAssetImageError.setText(context.getString(R.string.asset_transaction_image_required));
                    mBinding.placeAssetImageError.setTextColor(ImageUtility.getColor(context, R.color.asset_transaction_confirm_values_error));
                } else {
                    mBinding.placeAssetImageError.setText(context.getString(R.string.asset_transaction_no_image));
                    mBinding.placeAssetImageError.setTextColor(ImageUtility.getColor(context, R.color.asset_transaction_confirm_values_caution));
                }
            }
            mBinding.placeAssetType.setText(assetType);

            // The serial falls back from the asset's serial to the transaction's, then to the
            // literal "No Serial". Non-serializable types show the quantity formatted with
            // Integer.toString instead.
            if (isSerializable) {
                mBinding.placeAssetSerialContainer.setVisibility(View.VISIBLE);
                mBinding.placeAssetSerialText.setTextColor(ImageUtility.getColor(context, R.color.asset_transaction_confirm_values));
                if (asset.assetSerialString != null) {
                    mBinding.placeAssetSerialText.setText(asset.assetSerialString);
                } else if (transaction.transactionAssetSerial != null) {
                    mBinding.placeAssetSerialText.setText(transaction.transactionAssetSerial);
                } else {
                    mBinding.placeAssetSerialText.setText("No Serial");
                }
                mBinding.placeAssetQuantityContainer.setVisibility(View.GONE);
            } else {
                mBinding.placeAssetSerialContainer.setVisibility(View.GONE);
                mBinding.placeAssetQuantityContainer.setVisibility(View.VISIBLE);
                mBinding.placeAssetQuantityText.setText(Integer.toString(transaction.transactionQuantity));
            }

            // A missing comment shows the literal "No Comment" in caution color.
            mBinding.placeAssetComment.setText(transaction.transactionComment != null ? transaction.transactionComment : "No Comment");
            mBinding.placeAssetComment.setTextColor(transaction.transactionComment != null ?
                    ImageUtility.getColor(context, R.color.asset_transaction_confirm_values) :
                    ImageUtility.getColor(context, R.color.asset_transaction_confirm_values_caution)
            );

            // With no reason, the container is hidden and the text cleared, so a recycled row does
            // not keep an earlier reason.
            mBinding.placeSerialOverrideReasonContainer.setVisibility(transaction.transactionSerialOverrideReason != null ? View.VISIBLE : View.GONE);
            mBinding.placeSerialOverrideReason.setText(transaction.transactionSerialOverrideReason != null ? transaction.transactionSerialOverrideReason : "");
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onItemSelected(getAdapterPosition());
            }
        }
    }
}
