/*
 * Shows the outcome of submitting asset transactions as one list with up to two sections,
 * successful or outboxed transactions first and failed ones second, each led by a header row.
 * Positions are mapped to rows by arithmetic on the size of the success list and the error map, so
 * getItemViewType, onBindViewHolder and getItemCount must agree on that layout. For each
 * transaction row, the adapter looks up the asset type, the asset, and the customer or
 * transfer-user name in the lists passed in. The holder's bindCommon then fills the shared fields
 * before the success or failure binder adds its status line. Each label and value pair is rendered
 * as HTML with the value in bold.
 */
package com.zennovel.morpheus.adapters.assets.transactions;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.morpheus_api.assets.AssetAPIController;
import com.zennovel.morpheus.databinding.ItemAssetInstanceListHeaderBinding;
import com.zennovel.morpheus.databinding.ItemAssetTransactionConfirmationBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AssetTransactionResultsAdapter extends RecyclerView.Adapter<AssetTransactionResultsAdapter.AssetResultViewHolder> {
    /**
     * Header rows and transaction rows use different layouts; these values link getItemViewType to
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_TRANSACTION = 2;

    /**
     * Holds the success list and the error map from transaction to error message; both sizes are
     * read on every position calculation.
     */
    private final AssetAPIController.AssetTransactionController.AssetTransactionsResults mTransactionResults;
    /**
     * Error map keys copied into a list so failed transactions can be reached by index; null when
     * there are no errors, and then never read because there are no error rows.
     */
    private final ArrayList<AssetTransactionClass> mErrorTransactions;
    private final ArrayList<AssetTypeClass> mAssetTypes;
    private final ArrayList<AssetInstanceClass> mAssets;
    private final ArrayList<CustomerClass> mCustomers;
    private final ArrayList<AssetTransferUserClass> mTransferUsers;
    /**
     * Selects the outbox wording for the success header and adds an outbox note to each success
     * row.
     */
    private final Boolean mOutboxed;
    private final Context mContext;

    public AssetTransactionResultsAdapter(final Boolean outboxed,
                                          final AssetAPIController.AssetTransactionController.AssetTransactionsResults transactionResults,
                                          final ArrayList<AssetTypeClass> assetTypes,
                                          final ArrayList<AssetInstanceClass> assets,
                                          final ArrayList<CustomerClass> customers,
                                          final ArrayList<AssetTransferUserClass> transferUsers,
                                          final Context context) {
        this.mOutboxed = outboxed;
        this.mTransactionResults = transactionResults;
        // Key order follows the error map's own iteration order, and that order becomes the order
        // of the failed rows.
        this.mErrorTransactions = (transactionResults.transactionErrors.size() > 0) ? new ArrayList<>() : null;
        if (transactionResults.transactionErrors.size() > 0) {
            mErrorTransactions.addAll(transactionResults.transactionErrors.keySet());
        }
        this.mAssetTypes = assetTypes;
        this.mAssets = assets;
        this.mCustomers = customers;
        this.mTransferUsers = transferUsers;

        // Only the application context is kept; it serves string, colour and image lookups during
        // binding.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked layout with 3 successes and 2 errors: position 0 is the success header, 1 to 3
        // are successes, 4 (3 + 1) is the failure header, and 5 and 6 are failures. With no
        // successes, only position 0 is a header, and it heads the failures.
        if ((position == 0)
                || ((mTransactionResults.transactionSuccesses.size() > 0) && (position == (mTransactionResults.transactionSuccesses.size() + 1)))) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_TRANSACTION;
    }

    @NonNull
    @Override
    public AssetResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation assumes a RecyclerView parent; any other parent fails here at once.
        if (!(parent instanceof RecyclerView)){
            throw new RuntimeException("Not bound to RecyclerView");
        }

        // Both layouts share one holder class, so the binding type chosen here must match the bind
        // method onBindViewHolder later calls on this holder, since the holder casts its binding.
        if (viewType == VIEW_TYPE_HEADER) {
            final ItemAssetInstanceListHeaderBinding binding = ItemAssetInstanceListHeaderBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );

            binding.getRoot().setFocusable(true);

            return new AssetResultViewHolder(binding);
        } else if (viewType == VIEW_TYPE_TRANSACTION) {
            final ItemAssetTransactionConfirmationBinding binding = ItemAssetTransactionConfirmationBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );

            binding.getRoot().setFocusable(true);

            return new AssetResultViewHolder(binding);
        } else {
            // Only the two view types from getItemViewType are expected here.
            throw new RuntimeException("Unknown View Type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AssetResultViewHolder holder, int position) {
        // The success header is used only when successes exist; with none, position 0 falls
        // through to the failure header branch below.
        if (((position == 0) && (mTransactionResults.transactionSuccesses.size() > 0))) {
            holder.bindHeader(
                    mContext.getString((mOutboxed) ? R.string.asset_transaction_result_asset_header_outbox
                                                    : R.string.asset_transaction_result_asset_header_successes),
                    ImageUtility.getColor(mContext, R.color.colorGray)
            );
        } else if (((mTransactionResults.transactionErrors.size() > 0)
                        && (position == ((mTransactionResults.transactionSuccesses.size() > 0) ? (mTransactionResults.transactionSuccesses.size() + 1) : 0)))) {
            // Reached at position successes + 1, or at 0 when there are no successes; with 3
            // successes the failure header is at position 4.
            holder.bindHeader(
                    mContext.getString(R.string.asset_transaction_result_asset_header_failures),
                    ImageUtility.getColor(mContext, R.color.colorErrorRed)
            );
        } else if ((mTransactionResults.transactionSuccesses.size() > 0) && (position <= mTransactionResults.transactionSuccesses.size())) {
            // Position 0 is the header, so the success row at position p reads index p - 1.
            final AssetTransactionClass atc = mTransactionResults.transactionSuccesses.get(position - 1);

            // Throws if the type is not in the list; the asset, by contrast, may come back null.
            final AssetTypeClass assetType = getAssetType(atc.transactionAssetTypeID);
            final AssetInstanceClass asset = getAsset(atc.transactionAssetID);

            String transactionCustomer = null;
            String transactionTransferUser = null;
            // Only one of the two names is looked up, matching the line bindCommon shows for the
            // type: a customer for place, update, can't-place and recall, and a transfer user for
            // transfer and decline. Any other type leaves both null.
            switch (atc.transactionType) {
                case TRANSACTION_PLACE:
                case TRANSACTION_UPDATE:
                case TRANSACTION_CANT_PLACE:
                case TRANSACTION_RECALL:
                    transactionCustomer = getTransactionCustomer(atc.transactionCustomerID);
                    break;
                case TRANSACTION_TRANSFER:
                case TRANSACTION_DECLINE_INCOMING:
                    transactionTransferUser = getTransactionTransferUser(atc.transactionToUserID);
                    break;
            }

            holder.bindTransactionSuccess(
                    mOutboxed,
                    atc,
                    assetType,
                    asset,
                    transactionCustomer,
                    transactionTransferUser,
                    mContext
            );
        } else {
            // Subtracts the rows before the first failure: the success count plus two headers, or
            // just one header when there are no successes. With 3 successes, position 5 gives 5 -
            // 5 = 0, the first failed transaction.
            final int errorPosition = position - ((mTransactionResults.transactionSuccesses.size() > 0) ?
                                                                            (mTransactionResults.transactionSuccesses.size() + 2)
                                                                            : 1);
            final AssetTransactionClass atc = mErrorTransactions.get(errorPosition);

            final AssetTypeClass assetType = getAssetType(atc.transactionAssetTypeID);
            final AssetInstanceClass asset = getAsset(atc.transactionAssetID);

            String transactionCustomer = null;
            String transactionTransferUser = null;
            // Same name selection as for success rows.
            switch (atc.transactionType) {
                case TRANSACTION_PLACE:
                case TRANSACTION_UPDATE:
                case TRANSACTION_CANT_PLACE:
                case TRANSACTION_RECALL:
                    transactionCustomer = getTransactionCustomer(atc.transactionCustomerID);
                    break;
                case TRANSACTION_TRANSFER:
                case TRANSACTION_DECLINE_INCOMING:
                    transactionTransferUser = getTransactionTransferUser(atc.transactionToUserID);
                    break;
            }

            // The error message is taken from the error map, using the transaction itself as the
            // key.
            holder.bindTransactionFailed(
                    atc,
                    assetType,
                    asset,
                    transactionCustomer,
                    transactionTransferUser,
                    mTransactionResults.transactionErrors.get(atc),
                    mContext
            );

        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty group adds its size plus one header and an empty group adds nothing. No
        // results gives 0 rows, and 3 successes with 2 errors give 4 + 3 = 7.
        return ((mTransactionResults.transactionSuccesses.size() > 0) ? (mTransactionResults.transactionSuccesses.size() + 1): 0)
                + ((mTransactionResults.transactionErrors.size() > 0) ? (mTransactionResults.transactionErrors.size() + 1): 0);
    }

    /**
     * Linear search of the type list that skips null entries. It throws rather than returning null
     * when the list or ID is null or nothing matches, so the binders can rely on a non-null type.
     */
    private AssetTypeClass getAssetType(Long assetTypeID) {
        if ((mAssetTypes != null) && (assetTypeID != null)) {
            for(final AssetTypeClass atc : mAssetTypes) {
                if ((atc != null && (atc.assetTypeID.equals(assetTypeID)))) {
                    return atc;
                }
            }
        }

        throw new RuntimeException("Requested Unknown Asset Type");
    }

    /**
     * Returns null when the list or ID is null or no asset matches; bindCommon then falls back to
     * values from the transaction alone or hides the serial line.
     */
    private AssetInstanceClass getAsset(final Long assetID) {
        if ((mAssets != null) && (assetID != null)) {
            for (final AssetInstanceClass aic : mAssets) {
                if (aic.assetID.equals(assetID)) {
                    return aic;
                }
            }
        }

        return null;
    }

    /**
     * Never returns null: an unmatched or null ID gives the unknown-customer string, so customer
     * lines always pass non-null data to setDataTextView.
     */
    private String getTransactionCustomer(final Long customerID) {
        if ((mCustomers != null) && (customerID != null)) {
            for (final CustomerClass cc : mCustomers) {
                if (cc.customerID.equals(customerID)) {
                    return cc.customerName;
                }
            }
        }

        return mContext.getString(R.string.asset_transaction_result_unknown_customer);
    }

    /**
     * Same fallback as the customer lookup, giving the unknown-user string when no transfer user
     * matches.
     */
    private String getTransactionTransferUser(final Long userID) {
        if ((mTransferUsers != null) && (userID != null)) {
            for (final AssetTransferUserClass atuc : mTransferUsers) {
                if (atuc.transferUserID.equals(userID)) {
                    return atuc.transferUserName;
                }
            }
        }

        return mContext.getString(R.string.asset_transaction_result_unknown_user);
    }

    /**
     * Builds the label followed by the bold value as HTML. Only '<' in the value is escaped, so it
     * shows as text rather than starting a tag, while the label resource itself is still read as
     * HTML. data must not be null because replace is called on it. API 24 and later pass the
     * compact mode flag; older versions use the one-argument form.
     */
    private static void setDataTextView(@NonNull TextView textView,
                                        @StringRes int stringResource,
                                        @NonNull String data,
                                        Context context) {
        String inputString = context.getString(stringResource) + "<b>" + data.replace("<", "&lt;") + "</b>";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(inputString, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(inputString));
        }
    }

    /**
     * One holder for both header and transaction layouts; the binding is stored as a plain
     * ViewBinding and cast in each bind method. A header holder must only get bindHeader and a
     * transaction holder only the other binders, or the cast throws ClassCastException.
     */
    public static class AssetResultViewHolder extends RecyclerView.ViewHolder {
        private final ViewBinding mBinding;

        public AssetResultViewHolder(@NonNull ViewBinding binding) {
            super(binding.getRoot());

            mBinding = binding;
        }

        private void bindHeader(final String title,
                                final int textColor) {
            ((ItemAssetInstanceListHeaderBinding)mBinding).headerTitle.setText(title);
            ((ItemAssetInstanceListHeaderBinding)mBinding).headerTitle.setTextColor(textColor);
        }

        private void bindCommon(final AssetTransactionClass atc,
                                @NonNull final AssetTypeClass assetType,
                                @Nullable final AssetInstanceClass asset,
                                @Nullable final String transactionCustomer,
                                @Nullable final String transactionUser,
                                final Context context) {
            final ItemAssetTransactionConfirmationBinding binding = (ItemAssetTransactionConfirmationBinding)mBinding;

            // The image container is set on both branches because holders are reused between rows
            // with and without images.
            if (atc.transactionImage != null) {
                binding.imageContainer.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(atc.getTransactionImage(context))
                        .into(binding.assetImage);
            } else {
                binding.imageContainer.setVisibility(View.GONE);
            }

            setDataTextView(
                    binding.assetTypeText,
                    R.string.asset_transaction_result_asset_type,
                    assetType.assetTypeName,
                    context
            );

            // Serializable types show serials; other types show a quantity instead. The serial
            // line prefers the transaction's new serial, then the asset's current serial, then a
            // 'none' string, and is hidden when there is neither a new serial nor a known asset.
            if (assetType.assetTypeSerializable) {
                if (atc.transactionAssetSerial != null) {
                    setDataTextView(
                            binding.transactionQuantitySerial,
                            R.string.asset_transaction_result_asset_serial_new,
                            atc.transactionAssetSerial,
                            context
                    );
                } else {
                    if (asset == null) {
                        binding.transactionQuantitySerial.setVisibility(View.GONE);
                    } else if (asset.assetSerialString != null) {
                        setDataTextView(
                                binding.transactionQuantitySerial,
                                R.string.asset_transaction_result_asset_serial,
                                asset.assetSerialString,
                                context
                        );
                    } else {
                        setDataTextView(
                                binding.transactionQuantitySerial,
                                R.string.asset_transaction_result_asset_serial,
                                context.getString(R.string.asset_transaction_result_asset_serial_none),
                                context
                        );
                    }
                }

                // The manufacturer serial follows the same order: the transaction's new value,
                // then the asset's, otherwise hidden.
                if (atc.transactionManufacturerSerial != null) {
                    binding.assetManufacturersSerial.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.assetManufacturersSerial,
                            R.string.asset_transaction_result_asset_manu_serial_new,
                            atc.transactionManufacturerSerial,
                            context
                    );
                } else if ((asset != null) && (asset.assetManufacturerSerial != null)) {
                    binding.assetManufacturersSerial.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.assetManufacturersSerial,
                            R.string.asset_transaction_result_asset_manu_serial,
                            asset.assetManufacturerSerial,
                            context
                    );
                } else {
                    binding.assetManufacturersSerial.setVisibility(View.GONE);
                }
            } else {
                // The quantity is shown as a whole number via intValue, which drops any fractional
                // part.
                setDataTextView(
                        binding.transactionQuantitySerial,
                        R.string.asset_transaction_result_asset_quantity,
                        Integer.toString(atc.transactionQuantity.intValue()),
                        context
                );
                binding.assetManufacturersSerial.setVisibility(View.GONE);
            }

            // These three lines are hidden first so a recycled holder does not keep lines from its
            // previous transaction type. Each case then shows only the lines it uses, and the
            // default case leaves all three hidden.
            binding.transactionRecallStatus.setVisibility(View.GONE);
            binding.transactionCustomer.setVisibility(View.GONE);
            binding.transactionPendingUser.setVisibility(View.GONE);
            switch (atc.transactionType) {
                case TRANSACTION_PLACE:
                    setDataTextView(
                            binding.transactionStatusText,
                            R.string.asset_transaction_result_asset_status_header,
                            context.getString(R.string.asset_transaction_result_asset_status_place),
                            context
                    );

                    binding.transactionCustomer.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.transactionCustomer,
                            R.string.asset_transaction_result_asset_customer_at,
                            transactionCustomer,
                            context
                    );

                    break;
                case TRANSACTION_UPDATE:
                    setDataTextView(
                            binding.transactionStatusText,
                            R.string.asset_transaction_result_asset_status_header,
                            context.getString(R.string.asset_transaction_result_asset_status_update),
                            context
                    );

                    binding.transactionCustomer.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.transactionCustomer,
                            R.string.asset_transaction_result_asset_customer_at,
                            transactionCustomer,
                            context
                    );

                    break;
                case TRANSACTION_CANT_PLACE:
                    setDataTextView(
                            binding.transactionStatusText,
                            R.string.asset_transaction_result_asset_status_header,
                            context.getString(R.string.asset_transaction_result_asset_status_cant_place),
                            context
                    );

                    binding.transactionCustomer.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.transactionCustomer,
                            R.string.asset_transaction_result_asset_customer_at,
                            transactionCustomer,
                            context
                    );

                    // Can't-place and recall rows also show the transaction's recall status.
                    binding.transactionRecallStatus.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.transactionRecallStatus,
                            R.string.asset_transaction_result_asset_recall_status,
                            atc.transactionRecallStatus,
                            context
                    );

                    binding.transactionPendingUser.setVisibility(View.GONE);

                    break;
                case TRANSACTION_RECALL:
                    setDataTextView(
                            binding.transactionStatusText,
                            R.string.asset_transaction_result_asset_status_header,
                            context.getString(R.string.asset_transaction_result_asset_status_recall),
                            context
                    );

                    // Recall uses the 'from' wording for the customer, where place, update and
                    // can't-place use 'at'.
                    binding.transactionCustomer.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.transactionCustomer,
                            R.string.asset_transaction_result_asset_customer_from,
                            transactionCustomer,
                            context
                    );

                    binding.transactionRecallStatus.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.transactionRecallStatus,
                            R.string.asset_transaction_result_asset_recall_status,
                            atc.transactionRecallStatus,
                            context
                    );

                    break;
                case TRANSACTION_TRANSFER:
                    setDataTextView(
                            binding.transactionStatusText,
                            R.string.asset_transaction_result_asset_status_header,
                            context.getString(R.string.asset_transaction_result_asset_status_transfer),
                            context
                    );

                    // Transfer and decline reuse the customer line for the other user's name, with
                    // 'to' for transfers and 'from' for declines.
                    binding.transactionCustomer.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.transactionCustomer,
                            R.string.asset_transaction_result_asset_user_to,
                            transactionUser,
                            context
                    );

                    break;
                case TRANSACTION_DECLINE_INCOMING:
                    setDataTextView(
                            binding.transactionStatusText,
                            R.string.asset_transaction_result_asset_status_header,
                            context.getString(R.string.asset_transaction_result_asset_status_decline),
                            context
                    );

                    binding.transactionCustomer.setVisibility(View.VISIBLE);
                    setDataTextView(
                            binding.transactionCustomer,
                            R.string.asset_transaction_result_asset_user_from,
                            transactionUser,
                            context
                    );

                    break;
                default:
                    break;
            }

            // The comment line is shown only when a comment exists.
            if (atc.transactionComment != null) {
                binding.transactionComment.setVisibility(View.VISIBLE);
                setDataTextView(
                        binding.transactionComment,
                        R.string.asset_transaction_result_asset_comment,
                        atc.transactionComment,
                        context
                );
            } else {
                binding.transactionComment.setVisibility(View.GONE);
            }
        }

        /**
         * Success rows share the layout with failed rows, so the error line is hidden before the
         * common fields are bound; for outboxed results the same line is then reused for the
         * outbox note.
         */
        private void bindTransactionSuccess(@NonNull Boolean outboxed,
                                            @NonNull final AssetTransactionClass atc,
                                            @NonNull final AssetTypeClass assetType,
                                            @Nullable final AssetInstanceClass asset,
                                            @Nullable final String transactionCustomer,
                                            @Nullable final String transactionUser,
                                            final Context context) {
            final ItemAssetTransactionConfirmationBinding binding = (ItemAssetTransactionConfirmationBinding)mBinding;

            final TextView transactionError = binding.transactionError;
            transactionError.setVisibility(View.GONE);

            bindCommon(
                    atc,
                    assetType,
                    asset,
                    transactionCustomer,
                    transactionUser,
                    context
            );

            if (outboxed) {
                transactionError.setVisibility(View.VISIBLE);
                transactionError.setText(context.getString(R.string.asset_transaction_result_asset_outbox));
            }
        }

        /**
         * Binds the same fields as a success row, then shows the error line with its label and the
         * message in bold. error must not be null, since setDataTextView calls replace on it.
         */
        private void bindTransactionFailed(@NonNull final AssetTransactionClass atc,
                                           @NonNull final AssetTypeClass assetType,
                                           @Nullable final AssetInstanceClass asset,
                                           @Nullable final String transactionCustomer,
                                           @Nullable final String transactionUser,
                                           final String error,
                                           final Context context) {
            bindCommon(
                    atc,
                    assetType,
                    asset,
                    transactionCustomer,
                    transactionUser,
                    context
            );

            ((ItemAssetTransactionConfirmationBinding)mBinding).transactionError.setVisibility(View.VISIBLE);

            setDataTextView(
                    ((ItemAssetTransactionConfirmationBinding)mBinding).transactionError,
                    R.string.asset_transaction_result_asset_error,
                    error,
                    context
            );
        }
    }
}
