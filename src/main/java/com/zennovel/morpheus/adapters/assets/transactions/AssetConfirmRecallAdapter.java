/*
 * Shows asset recall transactions for confirmation in a RecyclerView, one row per transaction. The
 * constructor turns the optional asset and customer lists into maps keyed by ID. onBindViewHolder
 * uses these maps to resolve each transaction's asset and customer name, and it looks up the asset
 * type from the type list. It then passes all of this to the view holder's bindRecallTransaction,
 * which fills every field and colours missing values as caution or error. A tap goes from the
 * holder's onClick through its Callback as a position, and the adapter maps that position back to
 * a transaction for TransactionListCallback.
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
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.ItemAssetConfirmationRecallBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class AssetConfirmRecallAdapter extends RecyclerView.Adapter<AssetConfirmRecallAdapter.AssetConfirmRecallViewHolder> {
    /**
     * Passed to each transaction's getAssetType; the resolved type supplies the row's type name
     * and its serializable flag.
     */
    private final ArrayList<AssetTypeClass> mAssetTypes;
    private final ArrayList<AssetTransactionClass> mTransactions;
    private final HashMap<Long, AssetInstanceClass> mAssets; // Details of the assets in the transactions, keyed by asset ID.
    private final HashMap<Long, CustomerClass> mCustomers; // Details of the customers, keyed by customer ID.
    /**
     * May be null, in which case row taps are ignored.
     */
    private final TransactionListCallback mCallback;
    /**
     * Used to read strings and colours for every row, and handed to the holder on each bind.
     */
    private final Context mContext;

    public AssetConfirmRecallAdapter(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, ArrayList<CustomerClass> customers, TransactionListCallback callback, Context context){
        // Set fields
        mAssetTypes = assetTypes;
        mTransactions = transactions;
        // A null asset list leaves mAssets null, so every row is bound with a null asset and the
        // serial falls back to the transaction's own serial.
        if(assets != null){
            mAssets = new HashMap<>();
            for (AssetInstanceClass aic : assets){
                // A duplicate asset ID keeps the asset that comes last in the list, because put
                // replaces the earlier entry.
                mAssets.put(aic.assetID, aic);
            }
        }
        else{
            mAssets = null;
        }
        // A null customer list leaves mCustomers null, so every row shows the unknown-customer
        // string.
        if(customers != null){
            mCustomers = new HashMap<>();
            for (CustomerClass cc : customers){
                // A duplicate customer ID keeps the last customer in list order.
                mCustomers.put(cc.customerID, cc);
            }
        }
        else{
            mCustomers = null;
        }
        mCallback = callback;
        mContext = context;
    }

    @NonNull
    @Override
    public AssetConfirmRecallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only a RecyclerView parent is accepted; any other parent makes inflation throw instead
        // of returning a holder.
        if( parent instanceof RecyclerView) {
            // attachToParent is false because RecyclerView attaches the row view itself.
            ItemAssetConfirmationRecallBinding binding = ItemAssetConfirmationRecallBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setFocusable(true);
            // The holder reports only a position, so this lambda resolves the transaction from
            // mTransactions when the tap happens, using whatever sits at that index at that
            // moment.
            return new AssetConfirmRecallViewHolder(binding, position -> {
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
    public void onBindViewHolder(@NonNull AssetConfirmRecallViewHolder holder, int position) {
        // Get the data
        AssetTransactionClass atc = mTransactions.get(position);
        // The asset type is resolved from the transaction itself, not from the asset map, so rows
        // can bind even when mAssets is null.
        AssetTypeClass assetType = atc.getAssetType(mAssetTypes);

        // Get the customer's name
        String customerName;
        // Falls back to the unknown-customer string when there is no customer map, when the
        // transaction has no customer ID, or when that ID is not in the map.
        if(mCustomers != null && atc.transactionCustomerID != null && mCustomers.get(atc.transactionCustomerID) != null) {
            // The condition above has already proved that the entry exists, so requireNonNull does
            // not throw here.
            CustomerClass cc = Objects.requireNonNull(mCustomers.get(atc.transactionCustomerID));
            customerName = cc.customerName;
        }
        else{
            customerName = mContext.getString(R.string.asset_instance_customer_unknown);
        }

        // Fill in data fields
        holder.bindRecallTransaction(
                assetType.assetTypeName,
                atc,
                mAssets != null ? mAssets.get(atc.transactionAssetID) : null,
                customerName,
                assetType.assetTypeSerializable,
                mContext);

    }

    /**
     * The row count follows the transaction list only; the asset and customer data are looked up,
     * never counted.
     */
    @Override
    public int getItemCount() { return mTransactions.size(); }

    /**
     * Holds one row's binding and reports taps as a position; it keeps no transaction, so all row
     * data arrives through bindRecallTransaction.
     */
    public static class AssetConfirmRecallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemAssetConfirmationRecallBinding mBinding;

        private final Callback mCallback;

        interface Callback {
            // Listener for when the view is selected
            void onItemSelected(int position);
        }

        public AssetConfirmRecallViewHolder(ItemAssetConfirmationRecallBinding binding, Callback callback) {
            super(binding.getRoot());
            mCallback = callback;

            mBinding = binding;
            // The whole row is the click target, handled by onClick below.
            mBinding.getRoot().setOnClickListener(this);
        }

        /**
         * Runs on every bind of a possibly recycled row, so each branch sets the visibility, text
         * and colour of the views it handles. aic may be null when the adapter has no asset map or
         * no matching asset.
         */
        public void bindRecallTransaction(String assetTypeName, AssetTransactionClass atc, AssetInstanceClass aic, String customerName, Boolean serializable, Context mContext){
            // Set the ui fields
            // Image
            if(atc.transactionImage != null) {
                // The image is shown and the warning is hidden; Picasso loads the image into the
                // view asynchronously.
                mBinding.transactionImage.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(atc.getTransactionImage(mContext))
                        .into(mBinding.transactionImage);
                mBinding.recallAssetImageWarning.setVisibility(View.GONE);
            }
            else{
                mBinding.transactionImage.setVisibility(View.GONE);
                mBinding.recallAssetImageWarning.setVisibility(View.VISIBLE);
                // imageRequired() chooses between two warnings: the required message in the error
                // colour, or the no-image message in the caution colour.
                if(atc.imageRequired()){
                    mBinding.recallAssetImageWarning.setText(mContext.getString(R.string.asset_transaction_image_required));
                    mBinding.recallAssetImageWarning.setTextColor(ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values_error));
                }
                else{
                    mBinding.recallAssetImageWarning.setText(mContext.getString(R.string.asset_transaction_no_image));
                    mBinding.recallAssetImageWarning.setTextColor(ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values_caution));
                }
            }

            // Standard fields, depend on serialisation
            mBinding.recallAssetType.setText(assetTypeName);

            // serializable is unboxed here, so it must not be null. Exactly one of the serial and
            // quantity containers ends up visible.
            if(serializable){
                // Serial is only necessary for serialisable assets.
                mBinding.recallAssetSerialContainer.setVisibility(View.VISIBLE);

                // The colour is reset on each bind so that a recycled row does not keep an earlier
                // colour.
                mBinding.recallAssetSerialText.setTextColor(ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values));
                // Serial order: the asset's serial first, then the transaction's serial, then No
                // Serial. For example, with aic null and transactionAssetSerial "A1", the row
                // shows A1.
                if (aic != null && aic.assetSerialString != null) {
                    mBinding.recallAssetSerialText.setText(aic.assetSerialString);
                }
                else if (atc.transactionAssetSerial != null) {
                    mBinding.recallAssetSerialText.setText(atc.transactionAssetSerial);
                }
                else {
                    mBinding.recallAssetSerialText.setText("No Serial");
                }



                mBinding.recallAssetQuantityContainer.setVisibility(View.GONE);
            }
            else{
                // Quantity is only necessary for non-serialisable assets.
                mBinding.recallAssetSerialContainer.setVisibility(View.GONE);
                mBinding.recallAssetQuantityContainer.setVisibility(View.VISIBLE);

                // The quantity is shown only for assets that are not serializable.
                mBinding.recallAssetQuantityText.setText(Integer.toString(atc.transactionQuantity));
            }
            // customerName is either a customer's name or the unknown-customer string, and is
            // never null from onBindViewHolder.
            mBinding.recallAssetCustomerText.setText(customerName);

            // Recall status is shown as is when present; when absent it shows 'Required' in the error colour.
            mBinding.recallAssetRecallStatusText.setText(atc.transactionRecallStatus != null ? atc.transactionRecallStatus : "Required");
            mBinding.recallAssetRecallStatusText.setTextColor(atc.transactionRecallStatus != null ? ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values) : ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values_error));

            // Comment is text which is influenced by its presence or absence. If its present, the text itself will be shown, if its absent, it will show 'No Comment'
            mBinding.recallAssetComment.setText(atc.transactionComment != null ? atc.transactionComment : "No Comment");
            // A missing comment uses the caution colour, while a missing recall status above uses
            // the error colour.
            mBinding.recallAssetComment.setTextColor(atc.transactionComment != null ? ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values) : ImageUtility.getColor(mContext, R.color.asset_transaction_confirm_values_caution));


            // The override reason row appears only when a reason exists; otherwise the text is
            // cleared so a recycled row shows no stale reason.
            mBinding.recallSerialOverrideReasonContainer.setVisibility(atc.transactionSerialOverrideReason != null ? View.VISIBLE : View.GONE);
            mBinding.recallSerialOverrideReason.setText(atc.transactionSerialOverrideReason != null ? atc.transactionSerialOverrideReason : "");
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
