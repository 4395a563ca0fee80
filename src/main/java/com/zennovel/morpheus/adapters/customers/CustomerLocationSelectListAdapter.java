/*
 * Shows customer locations in a RecyclerView where at most one location is selected at a time,
 * tracked by its location ID rather than by row position. A click reports the view holder's
 * adapter position to a lambda built in onCreateViewHolder. That lambda toggles or moves the
 * selection, asks RecyclerView to redraw just the affected rows, then reports the outcome through
 * the outer Callback. onBindViewHolder compares each row's ID with the stored selection, and the
 * holder fills the text fields and applies the selected or unselected colours.
 */
package com.zennovel.morpheus.adapters.customers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.databinding.ItemCustomerLocationListBinding;

import java.util.ArrayList;

public class CustomerLocationSelectListAdapter extends RecyclerView.Adapter<CustomerLocationSelectListAdapter.LocationViewHolder> {

    private final ArrayList<CustomerLocationClass> mLocations;
    /**
     * ID of the selected location, or null when none is; it is changed only by row clicks and
     * compared with locationID by value through equals.
     */
    private Long mSelectedID;
    private final Context mContext;
    private final Callback mCallback;


    public CustomerLocationSelectListAdapter(ArrayList<CustomerLocationClass> locations, Long selectedID, Callback callback, Context context) {
        mLocations = locations;
        mSelectedID = selectedID;
        mContext = context;
        mCallback = callback;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflated row is returned only for a RecyclerView parent; any other parent falls
        // through to the exception below.
        if (parent instanceof RecyclerView)
        {
            ItemCustomerLocationListBinding itemBinding = ItemCustomerLocationListBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            itemBinding.getRoot().setFocusable(true);

            // The lambda gets the clicked row's position and applies the selection rules: clicking
            // the selected row clears it, clicking another row moves the selection there, and
            // clicking with nothing selected selects that row.
            return new LocationViewHolder(itemBinding,
                    position -> {

                        // Can toggle selection
                        if (mSelectedID != null)
                        {
                            if (!mSelectedID.equals(mLocations.get(position).locationID))
                            {
                                // Not deselected - find the currently selected location and replace it
                                Integer selectedPos = null;
                                // Finds the row of the old selection so it can be redrawn without
                                // its highlight; if the stored ID matches no row, selectedPos
                                // stays null and the selection is left as it was.
                                for (CustomerLocationClass lot : mLocations)
                                {
                                    if (lot.locationID.equals(mSelectedID))
                                    {
                                        selectedPos = mLocations.indexOf(lot);
                                        break;
                                    }
                                }

                                if (selectedPos != null)
                                {
                                    mSelectedID = mLocations.get(position).locationID;
                                    // Both rows are refreshed, e.g. moving from row 2 to row 5
                                    // redraws row 2 plain and row 5 highlighted, because
                                    // onBindViewHolder re-reads mSelectedID.
                                    notifyItemChanged(selectedPos);
                                    notifyItemChanged(position);
                                }
                            } else {
                                // Must be deselected
                                mSelectedID = null;
                                notifyItemChanged(position);
                            }
                        }
                        else
                        {
                            // Had no previous selection
                            mSelectedID = mLocations.get(position).locationID;
                            notifyItemChanged(position);
                        }

                        // The listener gets the clicked location while a selection exists and null
                        // after a deselection.
                        if (mCallback != null)
                            mCallback.onLocationSelected(mSelectedID != null ? mLocations.get(position) : null);

                    }
            );
        }

        throw new RuntimeException("Not bound to RecyclerView");

    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        CustomerLocationClass clc = mLocations.get(position);
        // equals with a null mSelectedID yields false, so no row is highlighted when nothing is
        // selected.
        boolean isSelected = clc.locationID.equals(mSelectedID);
        holder.bindLocation(clc, isSelected, mContext);
    }

    @Override
    public int getItemCount() {
        return mLocations.size();
    }


    /**
     * Holds one row's binding and turns clicks on the whole row into position callbacks; its
     * Callback is the adapter-built lambda, not the outer Callback.
     */
    static class LocationViewHolder extends RecyclerView.ViewHolder {

        interface Callback {
            void onLocationSelected(Integer itemPos);
        }

        private final Callback mCallback;
        private final ItemCustomerLocationListBinding mBinding;

        LocationViewHolder(ItemCustomerLocationListBinding binding, Callback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;

            binding.getRoot().setOnClickListener(view -> itemSelected());

        }

        public void bindLocation(CustomerLocationClass clc, boolean selected, Context context) {

            // A missing description shows a fallback string, and missing address parts show as
            // empty text, so a recycled row never keeps an earlier location's values.
            mBinding.locationDescription.setText(clc.locationDescription != null ? clc.locationDescription : context.getString(R.string.location_picker_dialog_no_description));
            mBinding.locationAddress1.setText(clc.locationAddress1 != null ? clc.locationAddress1 : "");
            mBinding.locationAddress2.setText(clc.locationAddress2 != null ? clc.locationAddress2 : "");
            mBinding.locationCity.setText(clc.locationCity != null ? clc.locationCity: "");
            mBinding.locationZip.setText(clc.locationZip != null ? clc.locationZip: "");

            // The selected row gets a tinted background and the selected text colour, and other
            // rows get a transparent background; every text field then takes the same colour, so
            // both branches are needed to reset recycled rows.
            int colour;
            if (selected)
            {
                mBinding.bgView.setBackgroundColor(context.getResources().getColor(R.color.customer_location_bg_selected));
                colour = context.getResources().getColor(R.color.customer_location_selected);
            }
            else
            {
                mBinding.bgView.setBackgroundColor(Color.TRANSPARENT);
                colour = context.getResources().getColor(R.color.customer_location_unselected);
            }

            mBinding.locationDescription.setTextColor(colour);
            mBinding.locationAddress1.setTextColor(colour);
            mBinding.locationAddress2.setTextColor(colour);
            mBinding.locationCity.setTextColor(colour);
            mBinding.locationZip.setTextColor(colour);
        }

        public void itemSelected() {
            if (mCallback != null)
                mCallback.onLocationSelected(getAdapterPosition());
        }

    }


    /**
     * Listener supplied by the adapter's owner to learn the selection after each click.
     */
    public interface Callback {

        void onLocationSelected(CustomerLocationClass clc);

    }

}
