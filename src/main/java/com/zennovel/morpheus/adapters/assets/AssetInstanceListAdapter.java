/*
 * Displays asset instances in a RecyclerView and records the user's picks: a checkbox set for
 * serializable types and a chosen count for non-serializable ones. When both the user ID and the
 * call's customer ID are known, updateList splits the instances into a compulsory section and an
 * "other" section, each led by a header row. getItemCount, getItemViewType, getAssetForIndex and
 * onBindViewHolder must agree on one position layout. Item view holders report clicks by adapter
 * position through an inner callback. The adapter maps that position back to an instance, updates
 * its selection state and forwards the change to the outer Callback. getSelectedAssets reads the
 * combined state back.
 */
package com.zennovel.morpheus.adapters.assets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.databinding.ItemAssetInstanceListBinding;
import com.zennovel.morpheus.databinding.ItemAssetInstanceListHeaderBinding;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AssetInstanceListAdapter extends RecyclerView.Adapter<AssetInstanceListAdapter.AssetInstanceViewHolder> {

    private static final String LOG_TAG = "AssetInstanceListAdapter";

    /**
     * Header rows get a different layout from asset rows. onCreateViewHolder rejects any other
     * value.
     */
    private static final int VIEW_TYPE_ASSET = 2;
    private static final int VIEW_TYPE_HEADER = 1;

    /**
     * Filled only when both IDs are non-null, with the instances whose assetCompulsory check
     * passes. When it is empty, no header rows appear at all.
     */
    private final ArrayList<AssetInstanceClass> mAssetCompulsoryList;
    private final ArrayList<AssetInstanceClass> mAssetList;

    /**
     * Selected serializable instances, toggled by the checkbox. Cleared by updateList and
     * clearSelectedItems.
     */
    private final ArrayList<AssetInstanceClass> mAssetSelectedList;

    /**
     * Chosen count for each non-serializable instance. An absent key means none chosen, so
     * clearing a count removes the key rather than storing zero.
     */
    private final HashMap<AssetInstanceClass, Integer> mAssetQuantityList;
    private final ArrayList<AssetTypeClass> mAssetTypes;

    /**
     * Either of these may be null. That disables the compulsory split in updateList and makes
     * every row non-compulsory in onBindViewHolder.
     */
    private final Long mUserID;
    private final Long mCallCustomerID;
    private final Context mContext;
    private final Callback mCallback;

    @Override
    public int getItemViewType(int position) {
        // With compulsory items, position 0 is the compulsory header. For example, 2 compulsory
        // and 3 other items give a second header at 1 + 2 = 3.
        if((mAssetCompulsoryList.size() > 0) && (position == 0)) {
            return VIEW_TYPE_HEADER;
        } else if((mAssetCompulsoryList.size() > 0) && (mAssetList.size() > 0) && (position == (1 + mAssetCompulsoryList.size()))) {
            // The "other" header exists only when both sections are non-empty. Without compulsory
            // items the other list starts at position 0 with no header.
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ASSET;
        }
    }

    @Override
    public AssetInstanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only RecyclerView parents are accepted; any other parent fails fast.
        if(!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        if(viewType == VIEW_TYPE_HEADER) {
            ItemAssetInstanceListHeaderBinding binding = ItemAssetInstanceListHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            // Headers get no callback, so their clicks never reach the position-based handlers
            // below.
            final AssetInstanceViewHolder avh = new AssetInstanceViewHolder(binding, null);

            binding.getRoot().setFocusable(true);

            return avh;
        } else if(viewType == VIEW_TYPE_ASSET) {
            ItemAssetInstanceListBinding binding = ItemAssetInstanceListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            final AssetInstanceViewHolder avh = new AssetInstanceViewHolder(binding, new AssetInstanceViewHolder.Callback() {
                @Override
                public void onCheckAssetForIndex(Integer position) {
                    // The position is resolved when the click happens, and header positions yield
                    // null. A null instance or an unknown asset type makes the click do nothing.
                    AssetInstanceClass aic = getAssetForIndex(position);

                    AssetTypeClass atc;
                    if(aic != null) {
                        atc = getAssetType(aic.assetTypeID);
                    } else {
                        atc = null;
                    }
                    if(atc != null) {
                        // Serializable types toggle membership in the selected list.
                        // Non-serializable types toggle between a count of 1 and no entry.
                        if(atc.assetTypeSerializable) {
                            if(mAssetSelectedList.contains(aic)) {
                                mAssetSelectedList.remove(aic);

                                if(mCallback != null) {
                                    mCallback.onAssetUnselected(aic);
                                }
                            } else {
                                mAssetSelectedList.add(aic);

                                if(mCallback != null) {
                                    mCallback.onAssetSelected(aic);
                                }
                            }
                        } else {
                            if(mAssetQuantityList.get(aic) == null) {
                                mAssetQuantityList.put(aic, 1);

                                if(mCallback != null) {
                                    mCallback.onAssetQuantityChanged(aic, 1);
                                }
                            } else {
                                mAssetQuantityList.remove(aic);

                                if(mCallback != null) {
                                    mCallback.onAssetQuantityChanged(aic, null);
                                }
                            }
                        }

                        // Rebinding this row redraws the checkbox and the add button text from the
                        // new state.
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void onAddAssetForIndex(Integer position, AssetInstanceViewHolder.ButtonCallback callback) {
                    AssetInstanceClass aic = getAssetForIndex(position);

                    Integer i = mAssetQuantityList.get(aic);
                    if(i == null) {
                        i = 0;
                    }
                    // The count stops at the instance's available quantity. With assetQuantity 3
                    // and a current count of 3, it stays 3, but the change is still stored and
                    // reported. With no entry and a quantity of 0, the stored and reported count
                    // is 0.
                    if(i < aic.assetQuantity) {
                        i++;
                    }

                    mAssetQuantityList.put(aic, i);

                    // The button text is updated through the holder's callback instead of
                    // rebinding the row.
                    callback.onNewButtonText(Integer.toString(i));

                    if(mCallback != null) {
                        mCallback.onAssetQuantityChanged(aic, i);
                    }
                }

                @Override
                public void onClearAssetForIndex(Integer position, AssetInstanceViewHolder.ButtonCallback callback) {
                    AssetInstanceClass aic = getAssetForIndex(position);

                    // Removing the key returns the row to the "none chosen" state. The owner
                    // receives a null quantity, the same as an unchecked non-serializable item.
                    mAssetQuantityList.remove(aic);

                    callback.onNewButtonText(mContext.getString(R.string.asset_instance_list_non_serializable_add_empty));

                    if(mCallback != null) {
                        mCallback.onAssetQuantityChanged(aic, null);
                    }
                }

                @Override
                public void onAssetOutboxRequestUpload(Integer position) {
                    AssetInstanceClass aic = getAssetForIndex(position);

                    if(mCallback != null) {
                        mCallback.onOutboxAssetUploadSelected(aic);
                    }
                }

                @Override
                public void onCellSelected(Integer position) {
                    AssetInstanceClass aic = getAssetForIndex(position);
                    // This path assumes a real asset position; header holders have no callback, so
                    // they never reach it.
                    AssetTypeClass atc = getAssetType(aic.assetTypeID);

                    if(mCallback != null) {
                        mCallback.onAssetCellSelected(aic, atc);
                    }
                }
            });

            binding.getRoot().setFocusable(true);

            return avh;
        }
        throw new RuntimeException("Unknown View Type");
    }

    /**
     * Mirrors the mapping in onBindViewHolder and returns null for either header position. For
     * example, with 2 compulsory and 3 other items, positions 1 and 2 map to compulsory indices 0
     * and 1. Positions 4 to 6 map to other indices 0 to 2 (position minus 2 + 2). Without
     * compulsory items the offset is 0.
     */
    private AssetInstanceClass getAssetForIndex(int position) {
        if((mAssetCompulsoryList.size() > 0) && (position == 0)) {
            return null;
        } else if((mAssetCompulsoryList.size() > 0) && (mAssetList.size() > 0) && (position == (1 + mAssetCompulsoryList.size()))) {
            return null;
        } else if(mAssetCompulsoryList.size() > 0 && position <= mAssetCompulsoryList.size()) {
            return mAssetCompulsoryList.get(position - 1);
        } else {
            return mAssetList.get(position - (mAssetCompulsoryList.size() > 0 ? 2 + mAssetCompulsoryList.size() : 0));
        }
    }

    @Override
    public void onBindViewHolder(AssetInstanceViewHolder holder, int position) {
        if((mAssetCompulsoryList.size() > 0) && (position == 0)) {
            holder.bindGroupHeader(mContext.getString(R.string.asset_instance_list_header_compulsory));
        } else if((mAssetCompulsoryList.size() > 0) && (mAssetList.size() > 0) && (position == (1 + mAssetCompulsoryList.size()))) {
            holder.bindGroupHeader(mContext.getString(R.string.asset_instance_list_header_other));
        } else {
            AssetInstanceClass aic;
            if(mAssetCompulsoryList.size() > 0 && position <= mAssetCompulsoryList.size()) {
                aic = mAssetCompulsoryList.get(position - 1);
            } else {
                aic = mAssetList.get(position - (mAssetCompulsoryList.size() > 0 ? 2 + mAssetCompulsoryList.size() : 0));
            }

            AssetTypeClass atc = getAssetType(aic.assetTypeID);
            // Uses the same test and ID guard as updateList, so the status label matches the
            // section the row sits in.
            Boolean isCompulsory = (mUserID != null) && (mCallCustomerID != null) && aic.assetCompulsory(mUserID, mCallCustomerID);

            // When the asset type is not found, neither bind method is called and the row's views
            // keep whatever they showed before.
            if (atc != null) {
                if (atc.assetTypeSerializable) {
                    holder.bindAssetSerializable(aic, atc, mAssetSelectedList.contains(aic), isCompulsory, mUserID, mContext);
                } else {
                    holder.bindAssetUnserializable(aic, atc, mAssetQuantityList.get(aic), isCompulsory, mUserID, mContext);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each section adds one header row when the compulsory list is non-empty, and the other
        // header needs both lists non-empty. For example, 2 compulsory and 3 other items give (2 +
        // 1) + 1 + 3 = 7 rows. 0 compulsory and 3 other items give 3 rows.
        return (mAssetCompulsoryList.size() > 0 ? mAssetCompulsoryList.size() + 1 : 0) + (mAssetCompulsoryList.size() > 0 && mAssetList.size() > 0 ? 1 : 0) + mAssetList.size();
    }

    public AssetInstanceListAdapter(Long userID, Long callCustomerID, Context context, Callback callback) {
        super();

        mUserID = userID;
        mCallCustomerID = callCustomerID;
        mContext = context;
        mCallback = callback;

        mAssetList = new ArrayList<>();
        mAssetCompulsoryList = new ArrayList<>();
        mAssetSelectedList = new ArrayList<>();
        mAssetQuantityList = new HashMap<>();
        mAssetTypes = new ArrayList<>();
    }

    /**
     * Rebuilds both sections from scratch, and a null argument leaves that part empty. Only the
     * serializable selections are reset here; entries in mAssetQuantityList stay.
     */
    public void updateList(ArrayList<AssetInstanceClass> assetInstances, ArrayList<AssetTypeClass> assetTypes) {
        mAssetList.clear();
        mAssetCompulsoryList.clear();

        if(assetInstances != null) {
            if((mUserID != null) && (mCallCustomerID != null)) {
                for (AssetInstanceClass aic : assetInstances) {
                    // Each instance goes to exactly one section, chosen by its own compulsory
                    // check for this user and customer.
                    if (aic.assetCompulsory(mUserID, mCallCustomerID)) {
                        mAssetCompulsoryList.add(aic);
                    } else {
                        mAssetList.add(aic);
                    }
                }
            } else {
                mAssetList.addAll(assetInstances);
            }
        }

        mAssetSelectedList.clear();

        mAssetTypes.clear();
        if(assetTypes != null) {
            mAssetTypes.addAll(assetTypes);
        }

        // A full refresh is needed because section sizes, and so every header position, may have
        // changed.
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first type with a matching ID. Null IDs and null list entries
     * yield or are skipped as no match.
     */
    private AssetTypeClass getAssetType(Long id) {
        if(id != null) {
            for(AssetTypeClass atc : mAssetTypes) {
                if((atc != null) && atc.assetTypeID.equals(id)) {
                    return atc;
                }
            }
        }
        return null;
    }

    /**
     * Serializable picks come first with a null quantity, then each counted instance with its
     * count. The order of the counted part follows HashMap iteration, which is unspecified.
     */
    public ArrayList<AssetInstanceClass.ParcelableQuantity> getSelectedAssets() {
        ArrayList<AssetInstanceClass.ParcelableQuantity> ret = new ArrayList<>();

        for(AssetInstanceClass aic : mAssetSelectedList) {
            ret.add(new AssetInstanceClass.ParcelableQuantity(aic, null));
        }
        for(AssetInstanceClass aic : mAssetQuantityList.keySet()) {
            ret.add(new AssetInstanceClass.ParcelableQuantity(aic, mAssetQuantityList.get(aic)));
        }

        return ret;
    }

    /**
     * Drops both kinds of selection and redraws every row, so checkboxes and add buttons return to
     * their empty state.
     */
    public void clearSelectedItems() {
        mAssetSelectedList.clear();
        mAssetQuantityList.clear();

        notifyDataSetChanged();
    }

    public static class AssetInstanceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Internal bridge from a holder's views to the adapter. It passes only the adapter
         * position, which the adapter maps back to an instance.
         */
        interface Callback {
            void onCheckAssetForIndex(Integer position);
            void onAddAssetForIndex(Integer position, ButtonCallback callback);
            void onClearAssetForIndex(Integer position, ButtonCallback callback);
            void onAssetOutboxRequestUpload(Integer position);
            void onCellSelected(Integer position);
        }

        /**
         * Lets the adapter set the add button's text directly; the holder supplies the button's
         * setText.
         */
        interface ButtonCallback {
            void onNewButtonText(String s);
        }

        /**
         * Holds either the header binding or the item binding, depending on the view type. The
         * bind methods cast it, so each must be called only for its own view type.
         */
        private final ViewBinding mBinding;
        private final Callback mCallback;

        public AssetInstanceViewHolder(@NonNull ViewBinding binding, Callback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
        }

        private void displayImage(ImageView imageView, AssetInstanceClass aic, AssetTypeClass atc, Context context) {
            // Prefers the instance's own image when it has a URL, otherwise the type's image, with
            // a fixed drawable as placeholder. A RuntimeException here is printed and swallowed so
            // the rest of the row still binds.
            if (imageView != null && context != null) {
                try {
                    // Try to load it from the asset instance class itself, falling back on the asset type class if necessary
                    ImageUtility.loadPicasso(aic.assetImageURL != null ? aic.getAssetImage(context) : atc.getAssetImage(context), R.drawable.ic_drawer_03_2_36dp, imageView, context);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

        void bindGroupHeader(String headerTitle) {
            ItemAssetInstanceListHeaderBinding binding = (ItemAssetInstanceListHeaderBinding)mBinding;

            binding.headerTitle.setText(headerTitle);
        }

        void bindCommon(ItemAssetInstanceListBinding binding, AssetTypeClass atc, AssetInstanceClass aic, boolean isCompulsory, Long userID, Context context) {
            binding.assetTypeText.setText(atc.assetTypeName);

            // Compulsory rows replace the status text with a red compulsory label. Other rows show
            // their status in gray.
            if(!isCompulsory) {
                switch (aic.assetStatus) {
                    case STATUS_AVAILABLE: {
                        binding.assetStatusText.setText(context.getString(R.string.asset_instance_status_available));
                        break;
                    }
                    case STATUS_DISCOVERED: {
                        binding.assetStatusText.setText(context.getString(R.string.asset_instance_status_discovered));
                        break;
                    }
                    case STATUS_RECALLED: {
                        binding.assetStatusText.setText(context.getString(R.string.asset_instance_status_recalled));
                        break;
                    }
                    case STATUS_PLACED: {
                        binding.assetStatusText.setText(context.getString(R.string.asset_instance_status_placed));
                        break;
                    }
                }
                binding.assetStatusText.setTextColor(ImageUtility.getColor(context, R.color.colorGray));
            } else {
                binding.assetStatusText.setText(context.getString(R.string.asset_instance_status_compulsory));
                binding.assetStatusText.setTextColor(ImageUtility.getColor(context, R.color.colorErrorRed));
            }

            if(aic.assetCustomerID != null) {
                CustomerClass cc = CustomerClass.loadCustomerWithID(aic.assetCustomerID, context);
                binding.assetCustomerContainer.setVisibility(View.VISIBLE);
                binding.assetCustomerText.setText(cc != null ? cc.customerName : context.getString(R.string.asset_instance_customer_unknown));
            } else {
                binding.assetCustomerContainer.setVisibility(View.GONE);
            }

            // The pending transfer row appears only when the asset is pending and assigned to the
            // current user. It names the user the asset comes from, with a fallback label when
            // that user is not found.
            if(aic.assetPending && (aic.assetUserID != null) && aic.assetUserID.equals(userID)) {
                binding.assetPendingUserContainer.setVisibility(View.VISIBLE);
                AssetTransferUserClass atuc = AssetTransferUserClass.getTransferUser(aic.assetFromUserID, context);
                binding.assetPendingUserText.setText(atuc != null ? atuc.transferUserName : context.getString(R.string.asset_instance_user_unknown));
            } else {
                binding.assetPendingUserContainer.setVisibility(View.GONE);
            }

            // The recall status row needs both a recalled status and recall text.
            if(aic.assetStatus.equals(AssetInstanceClass.AssetStatus.STATUS_RECALLED) && aic.assetRecallStatus != null) {
                binding.assetRecallStatusContainer.setVisibility(View.VISIBLE);
                binding.assetRecallStatusText.setText(aic.assetRecallStatus);
            } else {
                binding.assetRecallStatusContainer.setVisibility(View.GONE);
            }

            binding.assetModifiedText.setText(context.getString(R.string.asset_instance_list_modified_date, DateUtility.getDateString(aic.assetModified, context)));

            // Listeners are reattached on every bind. Each one calls a holder method that reads
            // the adapter position at click time, so recycled holders report their current row.
            binding.assetCheckbox.setOnClickListener(view -> onCheckboxClicked());
            binding.assetAddItem.setOnClickListener(view -> onAddItemClicked(binding.assetAddItem));
            binding.assetAddItem.setOnLongClickListener(view -> onAddItemLongClicked(binding.assetAddItem));
            binding.assetSubmitButton.setOnClickListener(view -> onOutboxUploadClicked());
            binding.cellBg.setOnClickListener(view -> onCellClicked());
        }

        void bindAssetSerializable(AssetInstanceClass aic, AssetTypeClass atc, Boolean isSelected, Boolean isCompulsory, Long userID, Context context) {
            ItemAssetInstanceListBinding binding = (ItemAssetInstanceListBinding)mBinding;

            displayImage(binding.assetImage, aic, atc, context);

            // The checkbox state comes from membership in the adapter's selected list, passed in
            // as isSelected.
            binding.assetCheckbox.setImageDrawable(ContextCompat.getDrawable(context, isSelected ? R.drawable.ic_checkbox_checked_24dp : R.drawable.ic_checkbox_unchecked_24dp));

            if(aic.assetSerialString != null) {
                binding.assetSerialText.setText(aic.assetSerialString);
            } else {
                binding.assetSerialText.setText(context.getString(R.string.asset_instance_no_serial));
            }
            binding.assetSerialContainer.setVisibility(View.VISIBLE);

            binding.assetQuantityContainer.setVisibility(View.GONE);

            if(aic.assetManufacturerSerial != null) {
                binding.manufacturerSerialText.setText(aic.assetManufacturerSerial);
                binding.manufacturerSerialContainer.setVisibility(View.VISIBLE);
            } else {
                binding.manufacturerSerialContainer.setVisibility(View.GONE);
            }

            binding.assetAddItem.setVisibility(View.GONE);

            // Instances with transactions show a submit button in place of the checkbox.
            if(aic.assetTransactions != null) {
                binding.assetSubmitButton.setVisibility(View.VISIBLE);
                binding.assetCheckbox.setVisibility(View.GONE);
            } else {
                binding.assetSubmitButton.setVisibility(View.GONE);
                binding.assetCheckbox.setVisibility(View.VISIBLE);
            }

            bindCommon(binding, atc, aic, isCompulsory, userID, context);
        }

        void bindAssetUnserializable(AssetInstanceClass aic, AssetTypeClass atc, Integer currentQuantity, Boolean isCompulsory, Long userID, Context context) {
            ItemAssetInstanceListBinding binding = (ItemAssetInstanceListBinding)mBinding;

            displayImage(binding.assetImage, aic, atc, context);

            // Shows the total quantity available, not the chosen count. The chosen count appears
            // on the add button.
            binding.assetQuantityText.setText(String.format(Locale.getDefault(), "%d", aic.assetQuantity));
            binding.assetSerialContainer.setVisibility(View.GONE);
            binding.assetQuantityContainer.setVisibility(View.VISIBLE);

            binding.manufacturerSerialContainer.setVisibility(View.GONE);

            // A missing or zero count shows the empty label. Otherwise the button shows the chosen
            // number, such as "2".
            binding.assetAddItem.setText(currentQuantity != null && currentQuantity > 0 ? Integer.toString(currentQuantity) : context.getString(R.string.asset_instance_list_non_serializable_add_empty));

            binding.assetCheckbox.setImageDrawable(ContextCompat.getDrawable(context, currentQuantity != null && currentQuantity > 0 ? R.drawable.ic_checkbox_checked_24dp : R.drawable.ic_checkbox_unchecked_24dp));

            if(aic.assetTransactions != null) {
                binding.assetSubmitButton.setVisibility(View.VISIBLE);
                binding.assetAddItem.setVisibility(View.GONE);
                binding.assetCheckbox.setVisibility(View.GONE);
            } else {
                binding.assetSubmitButton.setVisibility(View.GONE);

                // Only items with more than one unit get the counting add button. Single units use
                // the checkbox, which toggles a count of 1 in the adapter.
                if(aic.assetQuantity > 1) {
                    binding.assetAddItem.setVisibility(View.VISIBLE);
                    binding.assetCheckbox.setVisibility(View.GONE);
                } else {
                    binding.assetAddItem.setVisibility(View.GONE);
                    binding.assetCheckbox.setVisibility(View.VISIBLE);
                }
            }

            bindCommon(binding, atc, aic, isCompulsory, userID, context);
        }

        public void onCheckboxClicked() {
            // NO_POSITION means the row is not currently mapped to an adapter position, so the
            // click is ignored. The null check covers header holders.
            if(mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onCheckAssetForIndex(getAdapterPosition());
            }
        }

        public void onAddItemClicked(Button button) {
            if(mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onAddAssetForIndex(getAdapterPosition(), button::setText);
            }
        }

        /**
         * Returning true consumes the long press, so releasing it does not also trigger the
         * add-one click.
         */
        public boolean onAddItemLongClicked(Button button) {
            if(mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onClearAssetForIndex(getAdapterPosition(), button::setText);
            }

            return true;
        }

        public void onOutboxUploadClicked() {
            if(mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onAssetOutboxRequestUpload(getAdapterPosition());
            }
        }

        public void onCellClicked() {
            if(mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallback.onCellSelected(getAdapterPosition());
            }
        }
    }

    /**
     * Events sent to the owner of the adapter. A null quantity in onAssetQuantityChanged means the
     * count was cleared, not set to zero.
     */
    public interface Callback {
        void onAssetSelected(AssetInstanceClass asset);
        void onAssetUnselected(AssetInstanceClass asset);
        void onAssetQuantityChanged(AssetInstanceClass asset, Integer quantity);
        void onOutboxAssetUploadSelected(AssetInstanceClass asset);
        void onAssetCellSelected(AssetInstanceClass asset, AssetTypeClass assetType);
    }
}
