/*
 * Shows one row per recalled asset instance, and each row's label names the asset type, the
 * customer, and either the instance's serial or the transaction quantity. On each bind, the
 * adapter looks up the instance's transaction in the map, loads the customer by the instance's
 * customer ID, and passes everything to the view holder. The view holder picks one of two string
 * resources based on the single asset type shared by all rows.
 */
package com.zennovel.morpheus.adapters.assets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.ItemAssetRecallListBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetRecallListAdapter extends RecyclerView.Adapter<AssetRecallListAdapter.RecallAssetViewHolder> {

    /**
     * One type for every row; its serializable flag decides which label format each row uses.
     */
    private final AssetTypeClass mAssetType;

    private final ArrayList<AssetInstanceClass> mAssetList;
    /**
     * Transaction per instance, looked up with the instance as key, so the lookup depends on
     * AssetInstanceClass equality and hashing. Only non-serializable rows read from it.
     */
    private final HashMap<AssetInstanceClass, AssetTransactionClass> mAssetTransactions;

    private final Context mContext;


    public AssetRecallListAdapter(Context context, ArrayList<AssetInstanceClass> assetList, HashMap<AssetInstanceClass, AssetTransactionClass> assetTransactions, AssetTypeClass at) {
        mContext = context;
        mAssetList = assetList;
        mAssetTransactions = assetTransactions;
        mAssetType = at;
    }


    @NonNull
    @Override
    public RecallAssetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAssetRecallListBinding binding = ItemAssetRecallListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new RecallAssetViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecallAssetViewHolder holder, int position) {
        AssetInstanceClass aic = mAssetList.get(position);
        AssetTransactionClass atc = mAssetTransactions.get(aic);
        // The customer is loaded again every time a row is bound, including when it scrolls back
        // into view.
        CustomerClass cc = CustomerClass.loadCustomerWithID(aic.assetCustomerID, mContext);

        holder.bindRecall(mAssetType, aic, atc, cc, mContext);
    }

    @Override
    public int getItemCount() {
        return mAssetList.size();
    }

    public static class RecallAssetViewHolder extends RecyclerView.ViewHolder {

        private final ItemAssetRecallListBinding mBinding;


        public RecallAssetViewHolder(ItemAssetRecallListBinding binding) {
            super(binding.getRoot());

            mBinding = binding;
        }


        /**
         * Serializable types show the instance serial; non-serializable types show the transaction
         * quantity instead.
         */
        void bindRecall(AssetTypeClass at, AssetInstanceClass ai, AssetTransactionClass atc, CustomerClass cc, Context c) {
            if (at.assetTypeSerializable) {
                // A missing serial is shown as the text "No Serial" rather than null.
                String serial = (ai.assetSerialString != null) ? ai.assetSerialString : "No Serial";

                mBinding.assetRecallItemLabel.setText(c.getString(R.string.asset_transaction_recall_title_serializable, at.assetTypeName, serial, cc.customerName));
            } else {
                mBinding.assetRecallItemLabel.setText(c.getString(R.string.asset_transaction_recall_title_non_serializable, atc.transactionQuantity, at.assetTypeName, cc.customerName));
            }
        }
    }
}
