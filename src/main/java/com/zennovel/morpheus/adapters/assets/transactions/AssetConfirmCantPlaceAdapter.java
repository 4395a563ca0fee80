/*
 * Builds the scrolling list of transactions that cannot be placed, with one row per transaction
 * showing its type, photo state, serial or quantity, customer, recall status, comment and any
 * serial override reason. The constructor indexes the asset and customer lists into maps keyed by
 * ID. Each bind then pulls the row's transaction, finds its asset and customer in those maps and
 * hands plain values to the view holder, which fills the views. A tap on a row travels from the
 * holder's click listener as a position, and the adapter maps it back to its transaction for the
 * callback.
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
import com.zennovel.morpheus.databinding.ItemAssetConfirmationCantPlaceBinding;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetConfirmCantPlaceAdapter extends RecyclerView.Adapter<AssetConfirmCantPlaceAdapter.AssetConfirmCantPlaceViewHolder> {


    /**
     * Customers keyed by customerID so each row finds its customer in a single lookup; null when
     * the constructor got no customer list, and then no row shows a customer name.
     */
    private final HashMap<Long, CustomerClass> mCustomers;
    /**
     * Assets keyed by assetID; null when the constructor got a null list. Binding reads from this
     * map for every row, so an asset list is expected whenever rows are bound.
     */
    private final HashMap<Long, AssetInstanceClass> mAssets;
    /**
     * The caller's own list is held, not a copy, and it drives both the row count and the click
     * lookup, so changes to it reach the view only after the usual RecyclerView notify calls.
     */
    private final ArrayList<AssetTransactionClass> mTransactions;
    private final ArrayList<AssetTypeClass> mAssetTypes;
    private final TransactionListCallback mCallback;
    private final Context mContext;

    public AssetConfirmCantPlaceAdapter(ArrayList<AssetTypeClass> assetTypes, ArrayList<AssetTransactionClass> transactions, ArrayList<AssetInstanceClass> assets, ArrayList<CustomerClass> customers, TransactionListCallback callback, Context context) {

        mAssetTypes = assetTypes;
        mTransactions = transactions;
        // If two assets share an assetID, the later one in the list replaces the earlier one in
        // the map; the same holds for customers below.
        if (assets != null) {
            mAssets = new HashMap<>();
            for (AssetInstanceClass asset : assets) {
                mAssets.put(asset.assetID, asset);
            }
        } else {
            mAssets = null;
        }
        if (customers != null) {
            mCustomers = new HashMap<>();
            for (CustomerClass customer : customers) {
                mCustomers.put(customer.customerID, customer);
            }
        } else {
            mCustomers = null;
        }
        mCallback = callback;
        mContext = context;
    }


    @NonNull
    @Override
    public AssetConfirmCantPlaceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflation against a parent that is not a RecyclerView is rejected with an exception
        // rather than producing a row.
        if (!(viewGroup instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        ItemAssetConfirmationCantPlaceBinding itemBinding = ItemAssetConfirmationCantPlaceBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);

        itemBinding.getRoot().setFocusable(true);
        // The holder reports only a position; this lambda turns it back into a transaction by
        // reading mTransactions at click time, and does nothing when no callback was given.
        return new AssetConfirmCantPlaceViewHolder(itemBinding, (position) -> {
            if ( mCallback != null ) {
                mCallback.onTransactionSelectedAdapter(mTransactions.get(position));
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AssetConfirmCantPlaceViewHolder holder, int position) {

        AssetTransactionClass transaction = mTransactions.get(position);
        CustomerClass customer = null;
        // The customer is looked up only when the transaction names one and a map exists. For
        // example, customer ID 7 with no entry in the map leaves customer null, so the row still
        // shows the customer container, but with the unknown-customer label.
        if (transaction.transactionCustomerID != null && mCustomers != null) {
            customer = mCustomers.get(transaction.transactionCustomerID);
        }
        // The type comes from the transaction rather than from the asset; its name and its
        // serializable flag decide which fields the row shows.
        AssetTypeClass assetType = transaction.getAssetType(mAssetTypes);
        holder.bindCantPlaceTransaction(
            assetType.assetTypeName,
            transaction,
            mAssets.get(transaction.transactionAssetID),
            customer != null ? customer.customerName: null,
            assetType.assetTypeSerializable,
            mContext
        );
    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }

    /**
     * Holds the row's view binding, fills it from plain values and forwards taps by position to
     * the adapter's lambda.
     */
    public static class AssetConfirmCantPlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        interface Callback {
            void onItemSelected(int position);
        }

        private final Callback mCallback;
        private final ItemAssetConfirmationCantPlaceBinding mBinding;

        public AssetConfirmCantPlaceViewHolder(ItemAssetConfirmationCantPlaceBinding binding, final Callback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        /**
         * Each section sets both the visibility and the content of its views, because holders are
         * reused for other rows and anything left unset would still show values from an earlier
         * transaction.
         */
        private void bindCantPlaceTransaction(String assetType, final AssetTransactionClass transaction, final AssetInstanceClass asset, String customer, Boolean isSerializable, Context context) {

            // With a photo present, Picasso loads it into the image view and the warning is
            // hidden. Without one the warning shows instead: in error color when the transaction
            // requires an image, otherwise in caution color.
            if (transaction.transactionImage != null) {
                mBinding.transactionImage.setVisibility(View.VISIBLE);
                Picasso.get().load(transaction.getTransactionImage(context)).into(mBinding.transactionImage);
                mBinding.cpAssetImageWarning.setVisibility(View.GONE);
            } else {
                mBinding.transactionImage.setVisibility(View.GONE);
                mBinding.cpAssetImageWarning.setVisibility(View.VISIBLE);
                if (transaction.imageRequired()) {
                    mBinding.cpAssetImageWarning.setText(context.getString(R.string.asset_transaction_image_required));
                    mBinding.cpAssetImageWarning.setTextColor(ImageUtility.getColor(context, R.color.asset_transaction_confirm_values_error));
                } else {
                    mBinding.cpAssetImageWarning.setText(context.getString(R.string.asset_transaction_no_image));
                    mBinding.cpAssetImageWarning.setTextColor(ImageUtility.getColor(context, R.color.asset_transaction_confirm_values_caution));
                }
            }
            mBinding.cpAssetType.setText(assetType);

            // Serializable types show a serial and hide the quantity. The serial falls back from
            // the asset's own serial to the one recorded on the transaction, then to a no-serial
            // label. Other types show the quantity instead.
            if (isSerializable) {
                mBinding.cpAssetSerialContainer.setVisibility(View.VISIBLE);
                mBinding.cpAssetSerialText.setTextColor(ImageUtility.getColor(context, R.color.asset_transaction_confirm_values));
                if (asset.assetSerialString != null) {
                    mBinding.cpAssetSerialText.setText(asset.assetSerialString);
                } else if (transaction.transactionAssetSerial != null) {
                    mBinding.cpAssetSerialText.setText(transaction.transactionAssetSerial);
                } else {
                    mBinding.cpAssetSerialText.setText(context.getString(R.string.asset_transaction_confirm_no_serial));
                }
                mBinding.cpAssetQuantityContainer.setVisibility(View.GONE);
            } else {
                mBinding.cpAssetSerialContainer.setVisibility(View.GONE);
                mBinding.cpAssetQuantityContainer.setVisibility(View.VISIBLE);
                mBinding.cpAssetQuantityText.setText(StringUtility.intToString(transaction.transactionQuantity));
            }

            // Visibility follows whether the transaction has a customer ID, not whether a name was
            // found, so an ID with no matching customer shows the unknown-customer text.
            mBinding.cpAssetCustomerContainer.setVisibility(transaction.transactionCustomerID != null ? View.VISIBLE : View.GONE);
            mBinding.cpAssetCustomerText.setText(
                customer == null ?
                    context.getString(R.string.asset_instance_customer_unknown) :
                    customer
            );

            // A missing recall status is shown as the literal "Required" in error color; a present
            // one uses the normal value color.
            mBinding.cpAssetRecallStatusText.setText(transaction.transactionRecallStatus != null ? transaction.transactionRecallStatus : "Required");
            mBinding.cpAssetRecallStatusText.setTextColor(transaction.transactionRecallStatus != null ?
                    ImageUtility.getColor(context, R.color.asset_transaction_confirm_values) :
                    ImageUtility.getColor(context, R.color.asset_transaction_confirm_values_error));

            // A missing comment shows the literal "No Comment" in caution color.
            mBinding.cpAssetComment.setText(transaction.transactionComment != null ? transaction.transactionComment : "No Comment");
            mBinding.cpAssetComment.setTextColor(transaction.transactionComment != null ?
                    ImageUtility.getColor(context, R.color.asset_transaction_confirm_values) :
                    ImageUtility.getColor(context, R.color.asset_transaction_confirm_values_caution));

            // When there is no reason, the text is cleared to an empty string so a reused holder
            // does not carry an earlier reason, even though its container is hidden.
            mBinding.cpSerialOverrideReasonContainer.setVisibility(transaction.transactionSerialOverrideReason != null ? View.VISIBLE : View.GONE);
            mBinding.cpSerialOverrideReason.setText(transaction.transactionSerialOverrideReason != null ? transaction.transactionSerialOverrideReason : "");

        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onItemSelected(getAdapterPosition());
            }
        }
    }
}
