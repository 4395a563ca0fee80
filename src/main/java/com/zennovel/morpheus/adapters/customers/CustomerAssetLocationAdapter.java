/*
 * Shows a customer's locations in a RecyclerView and tracks one selected location by its
 * locationID rather than by row position. Each row's holder reports clicks as a position. The
 * adapter's lambda maps that position to a location, scans the list for the row holding the old
 * ID, stores the new ID, and refreshes both rows so the selected border moves. The outer Callback
 * is then told which location was picked. Binding compares each row's locationID with the stored
 * ID to choose the background drawable.
 */
package com.zennovel.morpheus.adapters.customers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.databinding.ItemAssetCustomerLocationListBinding;

import java.util.ArrayList;

public class CustomerAssetLocationAdapter extends RecyclerView.Adapter<CustomerAssetLocationAdapter.AssetLocationViewHolder> {
    /**
     * Receives the clicked location only after the stored selection and the row refreshes have
     * been updated.
     */
    public interface Callback {
        void onLocationSelected(CustomerLocationClass clc);
    }

    /**
     * Null when nothing is selected; it is compared with locationID through equals, so rows match
     * by value, not by identity.
     */
    private Long mSelectedLocation;

    private final Context mContext;

    private final Callback mCallback;

    private final ArrayList<CustomerLocationClass> mLocations;

    /**
     * Only stores the ID without notifying, so rows already on screen keep their old background
     * until they are rebound.
     */
    public void setSelectedLocation(Long selectedLocation) {
        mSelectedLocation = selectedLocation;
    }

    public CustomerAssetLocationAdapter(Context context, ArrayList<CustomerLocationClass> locationClasses, Callback callback) {
        mContext = context;
        mLocations = locationClasses;
        mCallback = callback;
    }

    @Override
    public AssetLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any parent other than a RecyclerView throws, so this adapter must be attached to a
        // RecyclerView.
        if (parent instanceof RecyclerView) {
            ItemAssetCustomerLocationListBinding binding = ItemAssetCustomerLocationListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setFocusable(true);
            return new AssetLocationViewHolder(binding, position -> {
                CustomerLocationClass clc = mLocations.get(position);
                Integer previousIndex = null;
                // The old row is looked up only when a different location was selected. Clicking
                // the already selected row leaves previousIndex null, so only that row is
                // refreshed, but the callback still fires.
                if ((mSelectedLocation != null) && (!mSelectedLocation.equals(clc.locationID))) {
                    for (CustomerLocationClass currentClc : mLocations) {
                        if (currentClc.locationID.equals(mSelectedLocation)) {
                            previousIndex = mLocations.indexOf(currentClc);
                            break;
                        }
                    }
                }
                mSelectedLocation = clc.locationID;
                notifyItemChanged(position);
                if (previousIndex != null)
                    notifyItemChanged(previousIndex);
                if(mCallback!=null){
                    mCallback.onLocationSelected(clc);
                }


            });
        } else {
            throw new RuntimeException("Not bound to RecyclerView");
        }
    }

    @Override
    public void onBindViewHolder(final AssetLocationViewHolder holder, final int position) {
        CustomerLocationClass clc = mLocations.get(position);
        holder.bindLocation(clc, (mSelectedLocation != null && mSelectedLocation.equals(clc.locationID)), mContext);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mLocations != null ? mLocations.size() : 0;
    }

    static class AssetLocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The inner callback carries only the adapter position; the adapter's lambda resolves it
         * to a location.
         */
        public interface Callback {
            void onLocationSelected(Integer position);
        }

        private final ItemAssetCustomerLocationListBinding mBinding;
        private final Callback mCallback;

        public AssetLocationViewHolder(ItemAssetCustomerLocationListBinding binding, Callback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onLocationSelected(getAdapterPosition());
            }
        }


        public void bindLocation(CustomerLocationClass clc, Boolean selected, Context context) {
            mBinding.bgView.setBackground(ContextCompat.getDrawable(context, (selected ? R.drawable.item_list_background_selected_border : R.drawable.item_list_background)));
            // Each missing field gets a placeholder description or empty text, so a recycled row
            // never keeps the values of a previous location.
            mBinding.locationDescription.setText( (clc.locationDescription!=null) ? clc.locationDescription : context.getString(R.string.location_picker_dialog_no_description));
            mBinding.locationAddress1.setText((clc.locationAddress1 != null) ? clc.locationAddress1 : "");
            mBinding.locationAddress2.setText((clc.locationAddress2 != null) ? clc.locationAddress2 : "");
            mBinding.locationCity.setText((clc.locationCity != null) ? clc.locationCity : "");
            mBinding.locationZip.setText((clc.locationZip != null) ? clc.locationZip : "");

        }

    }

}
