/*
 * Lists asset transactions that transfer assets to users, for confirmation in a RecyclerView. For
 * each row, onBindViewHolder finds the receiving user through getTransferUser and scans the asset
 * list for the transaction's asset. It then passes the asset type name, the serializable flag and
 * the user name to the view holder. The holder fills in the image, the serial or quantity, the
 * comment and the serial-override reason. A tap goes from the holder's onClick to its Callback as
 * a position, and the adapter maps that position to a transaction for TransactionListCallback.
 */
package com.zennovel.morpheus.adapters.assets.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.databinding.ItemAssetConfirmationTransferBinding;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AssetConfirmTransferAdapter extends RecyclerView.Adapter<AssetConfirmTransferAdapter.AssetConfirmTransferViewHolder> {
    private final ArrayList<AssetTypeClass> mAssetTypes;
    private final ArrayList<AssetTransactionClass> mTransactions;
    /**
     * Kept as a list and scanned linearly on each bind to find the asset whose ID matches the
     * transaction.
     */
    private final ArrayList<AssetInstanceClass> mAssets; // Details of the assets in the transactions.
    /**
     * May be null, in which case getTransferUser always returns null and every row shows Unknown
     * User.
     */
    private final List<AssetTransferUserClass> mUsers; // The users the assets may be transferred to.
    private final TransactionListCallback mCallback;
    private final Context mContext;

    public AssetConfirmTransferAdapter(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, List<AssetTransferUserClass> users, TransactionListCallback callback, Context context){
        // Set fields
        mAssetTypes = assetTypes;
        mTransactions = transactions;
        // The lists are stored as given, not indexed, so both lookups below are linear scans run
        // on every bind.
        mAssets = assets;
        mUsers = users;
        mCallback = callback;
        mContext = context;
    }

    @NonNull
    @Override
    public AssetConfirmTransferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only a RecyclerView parent is accepted; any other parent makes inflation throw.
        if( parent instanceof RecyclerView) {
            ItemAssetConfirmationTransferBinding binding = ItemAssetConfirmationTransferBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setFocusable(true);
            // Resolves the tapped position against mTransactions when the tap happens; taps are
            // ignored when no TransactionListCallback was given.
            return new AssetConfirmTransferViewHolder(binding, position -> {
                if(mCallback != null){
                    mCallback.onTransactionSelectedAdapter(mTransactions.get(position));
                }
            });
        }
        else{
           throw new RuntimeException("Not bound to RecyclerView");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AssetConfirmTransferViewHolder holder, int position) {
        // Get the data
        AssetTransactionClass atc = mTransactions.get(position);
        // Get the user this asset is going to
        AssetTransferUserClass atuc = getTransferUser(atc.transactionToUserID);
        // Binds using the first asset whose ID equals the transaction's asset ID. If no asset
        // matches, the holder is not bound for this position. mAssets must not be null here.
        for(AssetInstanceClass aic : mAssets){
            // assetID is the receiver of equals, so a null transactionAssetID simply fails to
            // match.
            if(aic.assetID.equals(atc.transactionAssetID)){
                // Get the asset type for this asset
                AssetTypeClass assetType = aic.getAssetType(mAssetTypes);

                // Call the viewholder with these details
                holder.bindTransferTransaction(
                        assetType.assetTypeName, // Name of the asset type
                        atc, // The transaction
                        aic, // The asset instance
                        assetType.assetTypeSerializable, // A boolean for whether the asset is serializable
                        atuc != null ? atuc.transferUserName : "Unknown User",
                        mContext);

                // Stop once the matching asset is found
                break;
            }
        }
    }

    /**
     * Every transaction counts as a row, including one whose asset is not found.
     */
    @Override
    public int getItemCount() { return mTransactions.size(); }

    /**
     * Returns the first user whose ID equals transactionUserID. It returns null when the list is
     * null, the ID is null or no user matches, and the caller then shows Unknown User.
     */
    @Nullable
    private AssetTransferUserClass getTransferUser(Long transactionUserID) {
        if(mUsers != null){
            for(AssetTransferUserClass atuc : mUsers){
                if(atuc.transferUserID.equals(transactionUserID)){
                    return atuc;
                }
            }
        }
        return null;
    }

    /**
     * Holds one row's binding and reports taps as a position; all of its data arrives through
     * bindTransferTransaction.
     */
    public static class AssetConfirmTransferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemAssetConfirmationTransferBinding mBinding;

        private final AssetConfirmTransferViewHolder.Callback mCallback;

        interface Callback {
            // Listener for when the view is selected
            void onItemSelected(int position);
        }

        public AssetConfirmTransferViewHolder(ItemAssetConfirmationTransferBinding binding, AssetConfirmTransferViewHolder.Callback callback) {
            super(binding.getRoot());
            mCallback = callback;

            mBinding = binding;
            // The whole row is the click target, handled by onClick below.
            mBinding.getRoot().setOnClickListener(this);
        }

        /**
         * Callable from the enclosing adapter even though it is private, because nested classes
         * share private access. aic is never null here, because the adapter calls this method only
         * after finding a matching asset.
         */
        private void bindTransferTransaction(String assetTypeName, AssetTransactionClass atc, AssetInstanceClass aic, Boolean serializable, String userName, Context mContext){
            // Set the ui fields
            // Image
            if(atc.transactionImage != null) {
                // Picasso loads the transaction image into the view asynchronously.
                mBinding.transactionImage.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(atc.getTransactionImage(mContext))
                        .into(mBinding.transactionImage);
            }
            else{
                // With no image the view is simply hidden; this row has no image warning.
                mBinding.transactionImage.setVisibility(View.GONE);
            }


            // Standard fields, depend on serialisation
            mBinding.transferAssetType.setText(assetTypeName);
            // userName is either the user's name or Unknown User, and is never null.
            mBinding.transferAssetUserText.setText(userName);

            // serializable is unboxed here, so it must not be null. Exactly one of the serial and
            // quantity containers is visible afterwards.
            if(serializable){
                // Serial is only necessary for serialisable assets.
                mBinding.transferAssetSerialContainer.setVisibility(View.VISIBLE);

                // The colour is reset on each bind so that a recycled row does not keep an earlier
                // colour.
                mBinding.transferAssetSerialText.setTextColor(ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values));
                // Get the serial from the asset or the transaction, falling back to a 'no serial' text
                if (aic.assetSerialString != null) {
                    mBinding.transferAssetSerialText.setText(aic.assetSerialString);
                }
                else if (atc.transactionAssetSerial != null) {
                    mBinding.transferAssetSerialText.setText(atc.transactionAssetSerial);
                }
                else {
                    mBinding.transferAssetSerialText.setText(mContext.getString(R.string.asset_transaction_confirm_no_serial));
                }

                // The quantity container is hidden for serializable assets.
                mBinding.transferAssetQuantityContainer.setVisibility(View.GONE);
            }
            else{
                // Quantity is only necessary for non-serialisable assets.
                mBinding.transferAssetSerialContainer.setVisibility(View.GONE);
                mBinding.transferAssetQuantityContainer.setVisibility(View.VISIBLE);

                // The quantity is shown only for assets that are not serializable.
                mBinding.transferAssetQuantityText.setText(StringUtility.intToString(atc.transactionQuantity));
            }

            // Comment is text which is influenced by its presence or absence. If its present, the text itself will be shown, if its absent, it will show 'Comment Required'
            mBinding.transferAssetComment.setText(atc.transactionComment != null ? atc.transactionComment : "Comment Required");
            // A missing comment uses the error colour, which matches the Comment Required text.
            mBinding.transferAssetComment.setTextColor(atc.transactionComment != null ? ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values) : ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values_error));


            // The override reason row appears only when a reason exists; otherwise the text is
            // cleared so a recycled row shows no stale reason.
            mBinding.transferSerialOverrideReasonContainer.setVisibility(atc.transactionSerialOverrideReason != null ? View.VISIBLE : View.GONE);
            mBinding.transferSerialOverrideReason.setText(atc.transactionSerialOverrideReason != null ? atc.transactionSerialOverrideReason : "");
        }


        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                // getAdapterPosition gives the row's current index, which the adapter's lambda
                // maps back to a transaction.
                mCallback.onItemSelected(getAdapterPosition());
            }
        }

    }

}
