/*
 * Shows a list of transfer users, at most one of which is selected at a time. A tap on a row's
 * background goes to the holder's position callback, which is a lambda in this adapter. The lambda
 * updates mSelectedUser, rebinds the previously and newly selected rows, and reports the new user
 * through the outer Callback. Rows decide whether they are highlighted by comparing transferUserID
 * with mSelectedUser, so an object with the same ID counts as selected. There are two Callback
 * interfaces: the holder's reports a position, and the adapter's reports a user.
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
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass;
import com.zennovel.morpheus.databinding.ItemAssetTransferUserBinding;

import java.util.ArrayList;

public class AssetTransferUserListAdapter extends RecyclerView.Adapter<AssetTransferUserListAdapter.AssetTransferUserViewHolder> {

    private static final String LOG_TAG = "AssetTransferUserListAdapter";


    private final ArrayList<AssetTransferUserClass> mTransferUsers;

    /**
     * Current selection, or null when nothing is selected. It is public, but assigning it directly
     * does not refresh any rows; they pick up the change only when next bound.
     */
    public AssetTransferUserClass mSelectedUser = null;

    private final Context mContext;
    private final Callback mCallback;


    public AssetTransferUserListAdapter(Context context, ArrayList<AssetTransferUserClass> transferUsers, Callback cb) {

        mCallback = cb;
        mContext = context;
        mTransferUsers = transferUsers;
    }


    @NonNull
    @Override
    public AssetTransferUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Creating a row under any parent that is not a RecyclerView throws.
        if (!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        ItemAssetTransferUserBinding cellBinding = ItemAssetTransferUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        cellBinding.getRoot().setFocusable(true);

        // Each holder gets its own lambda, but all of them read and write the adapter's shared
        // mSelectedUser and list.
        return new AssetTransferUserViewHolder(cellBinding, position -> {
            AssetTransferUserClass au = mTransferUsers.get(position);

            // Tapping the user who is already selected does nothing: no rows are refreshed and no
            // callback fires.
            if (this.mSelectedUser == null || !au.transferUserID.equals(mSelectedUser.transferUserID)) {
                Integer lastIndex = null;
                if (mSelectedUser != null) {
                    // The old row's index is found before mSelectedUser is overwritten, so it can
                    // be un-highlighted afterwards; indexOf relies on AssetTransferUserClass
                    // equality.
                    lastIndex = mTransferUsers.indexOf(mSelectedUser);
                }

                mSelectedUser = au;

                // Both rows are rebound, so the new one gains the selected border and the old one
                // loses it.
                notifyItemChanged(position);
                if (lastIndex != null) {
                    notifyItemChanged(lastIndex);
                }

                if (mCallback != null) {
                    mCallback.onUserSelected(au);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull AssetTransferUserViewHolder holder, int position) {
        AssetTransferUserClass atuc = this.mTransferUsers.get(position);
        Boolean selected = mSelectedUser != null && mSelectedUser.transferUserID.equals(atuc.transferUserID);

        holder.bindUser(atuc, selected, mContext);
    }

    @Override
    public int getItemCount() {
        return mTransferUsers.size();
    }


    public static class AssetTransferUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final Callback mCallback;

        private final ItemAssetTransferUserBinding mBinding;


        public AssetTransferUserViewHolder(ItemAssetTransferUserBinding binding, Callback cb) {
            super(binding.getRoot());

            mCallback = cb;
            mBinding = binding;

            binding.viewBg.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                // getBindingAdapterPosition returns NO_POSITION while the holder has no valid
                // position, for example during removal, and such taps are ignored.
                int position = getBindingAdapterPosition();

                if (position != RecyclerView.NO_POSITION) {
                    mCallback.onItemSelected(position);
                }
            }
        }


        public void bindUser(AssetTransferUserClass atuc, Boolean selected, Context c) {

            // The background drawable is the only visual sign of selection.
            mBinding.viewBg.setBackground(ContextCompat.getDrawable(c, selected ? R.drawable.item_list_background_selected_border : R.drawable.item_list_background));
            mBinding.userName.setText(atuc.transferUserName);
        }


        /**
         * Define callback listener for List Item presses
         */
        public interface Callback {
            /**
             * Receives the adapter position of the tapped row.
             */
            void onItemSelected(Integer position);
        }
    }

    /**
     * Define callback methods for AssetTransferUser selection
     */
    public interface Callback {
        /**
         * Called only when a different user becomes selected, never on a repeat tap.
         */
        void onUserSelected(AssetTransferUserClass au);
    }
}
