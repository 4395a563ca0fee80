/*
 * Builds the list of transactions awaiting confirmation, with one row per transaction showing its
 * asset type, serial or quantity, the user the asset came from, the customer if any, and the
 * comment. Each bind finds the transaction's asset by a linear scan of the asset list, then finds
 * the sending user by another scan and the customer through a map built in the constructor. These
 * values go to the view holder, which fills the row. A tap returns a position that the adapter
 * turns back into its transaction for the callback.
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
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.ItemAssetConfirmationPendingBinding;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class AssetConfirmPendingAdapter extends RecyclerView.Adapter<AssetConfirmPendingAdapter.AssetConfirmationViewHolder>  {

    private final ArrayList<AssetTypeClass> mAssetTypes;
    private final ArrayList<AssetTransactionClass> mTransactions;
    /**
     * Assets are kept as a plain list and searched linearly on every bind, so binding cost grows
     * with the number of assets.
     */
    private final ArrayList<AssetInstanceClass> mAssets;
    private final List<AssetTransferUserClass> mUsers;
    /**
     * Customers keyed by customerID; null when the list given was null or empty.
     */
    private final HashMap<Long, CustomerClass> mCustomers;
    private final TransactionListCallback mCallback;
    private final Context mContext;

    public AssetConfirmPendingAdapter(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, List<AssetTransferUserClass> users, ArrayList<CustomerClass> customers, TransactionListCallback callback, Context context) {
        mAssetTypes = assetTypes;
        mTransactions = transactions;
        mAssets = assets;
        mUsers = users;
        // An empty customer list is treated like a null one. If two customers share an ID, the
        // later one wins.
        if (customers != null && customers.size() > 0) {
            mCustomers = new HashMap<>();
            for (CustomerClass customer : customers) {
                mCustomers.put(customer.customerID, customer);
            }
        } else {
            mCustomers = null;
        }
        mCallback = callback;
        // The application context is kept rather than the one passed in, and strings and colors
        // resolve through it.
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public AssetConfirmationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (!(viewGroup instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        ItemAssetConfirmationPendingBinding itemBinding = ItemAssetConfirmationPendingBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);

        itemBinding.getRoot().setFocusable(true);
        // Maps a tapped position back to its transaction at click time; does nothing when no
        // callback was given.
        return new AssetConfirmationViewHolder(itemBinding, (position) -> {
            if ( mCallback != null ) {
                mCallback.onTransactionSelectedAdapter(mTransactions.get(position));
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AssetConfirmationViewHolder holder, int position) {
        // The row's asset is the first in mAssets whose assetID equals the transaction's assetID.
        // If none matches, nothing is bound to the holder for this position.
        AssetTransactionClass transaction = mTransactions.get(position);
        for (AssetInstanceClass asset : mAssets) {
            if (asset.assetID.equals(transaction.transactionAssetID)) {
                // The sender's name defaults to the literal "Unknown User" and is replaced by the
                // first user whose transferUserID equals the asset's assetFromUserID. For example,
                // from-user 12 with users [5, 12] gives the name of user 12.
                String userName = "Unknown User";
                if (mUsers != null) {
                    for (AssetTransferUserClass user : mUsers) {
                        if (user.transferUserID.equals(asset.assetFromUserID)) {
                            userName = user.transferUserName;
                            break;
                        }
                    }
                }

                // Type resolution and the customer lookup share one try. requireNonNull turns a
                // customer ID with no entry in the map into an exception, and so does a null map.
                // Any RuntimeException here is printed and binding is skipped for this row.
                try {
                    AssetTypeClass assetType = asset.getAssetType(mAssetTypes);
                    String assetTypeName = assetType.assetTypeName;
                    String customerName = null;
                    if (transaction.transactionCustomerID != null) {
                        CustomerClass customer = Objects.requireNonNull(mCustomers.get(transaction.transactionCustomerID));
                        customerName = customer.customerName;
                    }
                    holder.bindPendingTransaction(assetTypeName, transaction, asset, userName, customerName, assetType.assetTypeSerializable, mContext);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Stops at the first matching asset, so later assets with the same ID are never
                // used.
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }

    /**
     * Holds the pending row's binding, fills it from resolved values and forwards taps by
     * position.
     */
    public static class AssetConfirmationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        interface Callback {
            void onItemSelected(int position);
        }

        private final Callback mCallback;
        private final ItemAssetConfirmationPendingBinding mBinding;

        public AssetConfirmationViewHolder(@NonNull ItemAssetConfirmationPendingBinding binding, Callback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        /**
         * The serial and quantity sections set both visibility and content because holders are
         * reused. The customer text, by contrast, is written only when a name is given and is
         * otherwise just hidden.
         */
        public void bindPendingTransaction(String assetType, final AssetTransactionClass transaction, final AssetInstanceClass asset, String assetUser, String customer, Boolean isSerializable, Context context) {
            mBinding.transferAssetType.setText(assetType);
            // Serial shown for serializable types, falling back from the asset's serial to the
            // transaction's, then to a no-serial label; quantity shown for all others.
            if (isSerializable) {
                mBinding.transferAssetSerialContainer.setVisibility(View.VISIBLE);
                mBinding.transferAssetSerialText.setTextColor(ImageUtility.getColor(context, R.color.asset_transaction_confirm_values));
                if (asset.assetSerialString != null) {
                    mBinding.transferAssetSerialText.setText(asset.assetSerialString);
                } else if (transaction.transactionAssetSerial != null) {
                    mBinding.transferAssetSerialText.setText(transaction.transactionAssetSerial);
                } else {
                    mBinding.transferAssetSerialText.setText(context.getString(R.string.asset_transaction_confirm_no_serial));
                }
                mBinding.transferAssetQuantityContainer.setVisibility(View.GONE);
            } else {
                mBinding.transferAssetSerialContainer.setVisibility(View.GONE);
                mBinding.transferAssetQuantityContainer.setVisibility(View.VISIBLE);
                mBinding.transferAssetQuantityText.setText(StringUtility.intToString(transaction.transactionQuantity));
            }
            // Because the adapter passes "Unknown User" by default, this fallback label appears
            // only when a matched user's name is itself null.
            mBinding.transferAssetUser.setText(assetUser == null ? context.getString(R.string.asset_transaction_confirm_pending_asset_user_unknown) : assetUser);

            if (customer != null) {
                mBinding.transferAssetCustomer.setText(customer);
            }
            mBinding.transferAssetCustomerContainer.setVisibility(customer != null ? View.VISIBLE : View.GONE);

            // A missing comment shows an empty-comment string resource in caution color; a present
            // one uses the normal value color.
            mBinding.transferAssetComment.setText(transaction.transactionComment != null ? transaction.transactionComment : context.getString(R.string.asset_transaction_confirm_transaction_asset_comment_empty));
            mBinding.transferAssetComment.setTextColor(transaction.transactionComment != null ?
                    ImageUtility.getColor(context, R.color.asset_transaction_confirm_values) :
                    ImageUtility.getColor(context, R.color.asset_transaction_confirm_values_caution)
            );
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onItemSelected(getAdapterPosition());
            }
        }
    }
}
