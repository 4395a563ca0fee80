/*
 * Shows asset types for single selection, can optionally deselect a type when it is tapped again,
 * and marks the type whose ID equals mQRDefault. Selection is held as a type ID, not as a
 * position. A tap on a cell's background goes to the holder's position callback, a lambda in this
 * adapter, which updates mSelectedId, rebinds the affected rows and then calls the outer Callback.
 * The setters only store values and do not notify the RecyclerView, so visible rows show the new
 * values only when they are next bound.
 */
package com.zennovel.morpheus.adapters.assets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.databinding.ItemAssetTypeSelectListBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.util.ArrayList;

public class AssetTypeSelectAdapter extends RecyclerView.Adapter<AssetTypeSelectAdapter.AssetTypeViewHolder> {

    private final ArrayList<AssetTypeClass> mAssetTypes;

    /**
     * ID of the selected type, or null when none is selected.
     */
    private Long mSelectedId = null;
    /**
     * ID of the type marked as QR default. It only toggles the marker's visibility and has no
     * effect on selection.
     */
    private Long mQRDefault = null;

    /**
     * When false, tapping the selected type leaves it selected instead of clearing it.
     */
    private Boolean mAllowDeselect = true;

    private final Context mContext;
    private final Callback mCallback;


    public AssetTypeSelectAdapter(Context context, ArrayList<AssetTypeClass> assettypes, Callback cb) {

        mContext = context;
        mAssetTypes = assettypes;

        mCallback = cb;
    }

    public void setAllowDeselect(Boolean allowDeselect) {
        mAllowDeselect = allowDeselect;
    }

    /**
     * Does not refresh rows; the caller must trigger a rebind to see the change.
     */
    public void setSelectedType(Long at) {
        mSelectedId = at;
    }

    public void setQRDefault(Long at) {
        mQRDefault = at;
    }

    @NonNull
    @Override
    public AssetTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        ItemAssetTypeSelectListBinding binding = ItemAssetTypeSelectListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new AssetTypeViewHolder(binding, position -> {
            AssetTypeClass atc = mAssetTypes.get(position);

            Long oldID = mSelectedId;

            // Example: with nothing selected, tapping type 7 selects 7. Tapping 9 then switches to
            // 9. Tapping 9 again clears the selection if deselecting is allowed, and otherwise
            // keeps 9.
            if (mSelectedId == null) {
                mSelectedId = atc.assetTypeID;
            } else if (!atc.assetTypeID.equals(mSelectedId)) {
                mSelectedId = atc.assetTypeID;
            } else if (mAllowDeselect) {
                mSelectedId = null;
            }

            // The old row is refreshed whenever there was a previous selection, even if it is the
            // tapped row; on deselect it is the only row refreshed.
            Integer oldIndex = oldID != null ? indexForTypeID(oldID) : null;
            if (oldIndex != null) {
                notifyItemChanged(oldIndex);
            }
            // On deselect the tapped row is skipped here, because it is the old row already
            // notified above.
            if (mSelectedId != null) {
                notifyItemChanged(position);
            }

            // Fires on every tap. With deselect disabled, tapping the selected type again reports
            // onAssetTypeSelected again for the same type.
            if (mCallback != null) {
                if (mSelectedId != null) {
                    mCallback.onAssetTypeSelected(atc, position);
                } else {
                    mCallback.onAssetTypeDeselected();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AssetTypeViewHolder holder, int position) {
        AssetTypeClass atc = mAssetTypes.get(position);

        // equals returns false when mSelectedId or mQRDefault is null, so no row is highlighted or
        // marked then.
        holder.bindAssetType(atc, atc.assetTypeID.equals(mSelectedId), atc.assetTypeID.equals(mQRDefault), mContext);
    }

    @Override
    public int getItemCount() {
        return mAssetTypes.size();
    }


    /**
     * Returns null when no type has the ID.
     */
    private Integer indexForTypeID(Long id) {
        // Finds the first type with a matching ID, then runs a second scan with indexOf, which
        // relies on AssetTypeClass equality.
        if (mAssetTypes != null) {
            for (AssetTypeClass atc : mAssetTypes) {
                if (atc.assetTypeID.equals(id)) {
                    return mAssetTypes.indexOf(atc);
                }
            }
        }

        return null;
    }


    public static class AssetTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final Callback mCallback;

        private final ItemAssetTypeSelectListBinding mBinding;


        public AssetTypeViewHolder(ItemAssetTypeSelectListBinding binding, Callback cb) {
            super(binding.getRoot());

            mCallback = cb;

            binding.cellBg.setOnClickListener(this);

            mBinding = binding;
        }


        public void bindAssetType(AssetTypeClass type, Boolean selected, Boolean qrDefault, Context c) {

            mBinding.assetTypeName.setText(type.assetTypeName);

            ImageUtility.loadPicasso(type.getAssetImage(c), R.drawable.ic_drawer_03_2_36dp, mBinding.assetTypeImage, c);

            if (selected) {
                mBinding.cellBg.setBackground(ContextCompat.getDrawable(c, R.drawable.item_list_background_selected_border));
            } else {
                mBinding.cellBg.setBackground(ContextCompat.getDrawable(c, R.drawable.item_list_background));
            }

            mBinding.assetQrDefault.setVisibility(qrDefault ? View.VISIBLE : View.GONE);
        }


        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                // Taps on a holder without a valid position are ignored.
                int position = getAdapterPosition();

                if (position != RecyclerView.NO_POSITION) {
                    mCallback.onTypeSelected(position);
                }
            }
        }


        /**
         * Reports the tapped row's position to the adapter's lambda.
         */
        interface Callback {
            void onTypeSelected(Integer position);
        }
    }

    public interface Callback {
        /**
         * Receives both the type and its adapter position; the deselect case carries no arguments.
         */
        void onAssetTypeSelected(AssetTypeClass at, Integer position);

        void onAssetTypeDeselected();

    }
}
