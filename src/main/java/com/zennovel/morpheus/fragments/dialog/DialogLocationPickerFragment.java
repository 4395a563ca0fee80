/*
 * Shows a dialog listing customer locations with Select and Cancel buttons and returns the chosen
 * CustomerLocationClass. The Callback is passed to newInstance and held in a final field, while
 * the location list and a preselected id are read from the fragment arguments under the two key
 * constants. Row taps from the adapter update mSelectedLocation and enable Select only while a
 * location is chosen. Select looks up the full location by id and reports it, Cancel reports
 * cancellation, and both dismiss the dialog.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.adapters.customers.CustomerLocationSelectListAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.databinding.DialogLocationPickerBinding;

import java.util.ArrayList;
import java.util.Objects;

public class DialogLocationPickerFragment extends DialogFragment {
    private static final String LOG_TAG = "DialogPhotoEditFragment";

    public static final String FRAGMENT_TAG = "PhotoEditFragment";

    public interface Callback {
        void onLocationSelected(CustomerLocationClass location);
        void onLocationCancelled ();
    }

    /**
     * Only the private constructor sets this; the public no-argument constructor, which the system
     * uses when recreating fragments, leaves it null.
     */
    private final Callback mCallback;

    public static final String LOCATION_LIST_IDENTIFIER = "location_list";
    public static final String LOCATION_SELECTED_IDENTIFIER = "location_selected";

    private ArrayList<CustomerLocationClass> mCustomerLocations = null;
    /**
     * Id of the chosen location, or null; Select is enabled exactly while this is non-null.
     */
    private Long mSelectedLocation = null;

    //region UI Elements
    private WrapContentLinearLayoutManager mLayoutManager = null;
    private CustomerLocationSelectListAdapter mLocationAdapter = null;
    //endregion


    public DialogLocationPickerFragment() {
        this.mCallback = null;
    }

    private DialogLocationPickerFragment(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Callers add the location list and selected id to getArguments() under
     * LOCATION_LIST_IDENTIFIER and LOCATION_SELECTED_IDENTIFIER before the fragment reaches
     * onCreate.
     */
    public static DialogLocationPickerFragment newInstance(Callback callback) {
        DialogLocationPickerFragment fragment = new DialogLocationPickerFragment(callback);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A picker recreated by the system has no callback to return a location to, so it closes
        if ( mCallback == null ) {
            dismissAllowingStateLoss();
        }

        // Arguments are read only on first creation; a restored instance has already been
        // dismissed above for lacking a callback.
        if ( savedInstanceState == null ) {
            Bundle args = getArguments();
            if ( args != null ) {
                if ( args.containsKey(LOCATION_LIST_IDENTIFIER) ) {
                    mCustomerLocations = args.getParcelableArrayList(LOCATION_LIST_IDENTIFIER);
                }
                if ( args.containsKey(LOCATION_SELECTED_IDENTIFIER) ) {
                    mSelectedLocation = args.getLong(LOCATION_SELECTED_IDENTIFIER);
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        DialogLocationPickerBinding mBinding = DialogLocationPickerBinding.inflate(inflater,container,false);
        // Throws if the fragment is not shown as a dialog, since getDialog() is then null.
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);

        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mBinding.locationRecyclerView.setLayoutManager(mLayoutManager);
        mLocationAdapter = new CustomerLocationSelectListAdapter(mCustomerLocations, mSelectedLocation, location -> {

            // A null location from the adapter clears the selection and disables Select.
            if ( location != null ) {
                mSelectedLocation = location.locationID;
                mBinding.selectButton.setEnabled(true);
            } else {
                mSelectedLocation = null;
                mBinding.selectButton.setEnabled(false);
            }

        }, getContext());
        mBinding.locationRecyclerView.setAdapter(mLocationAdapter);

        // Starts enabled only when the arguments carried a preselected id.
        mBinding.selectButton.setEnabled(mSelectedLocation != null);

        mBinding.cancelButton.setOnClickListener(view -> cancelPressed());
        mBinding.selectButton.setOnClickListener(view -> selectedPressed());
        return mBinding.getRoot();
    }

    public void cancelPressed () {
        if ( mCallback != null ) {
            mCallback.onLocationCancelled();
        }
        this.dismiss();
    }

    public void selectedPressed () {
        // With no selection, onLocationSelected(null) is reported rather than onLocationCancelled.
        // Otherwise the id is matched with equals on boxed Long values, so id 12 finds the entry
        // whose locationID is 12, and mCustomerLocations must be non-null here.
        if ( mCallback != null ) {

            if ( mSelectedLocation != null ) {
                CustomerLocationClass selectedClass = null;
                for ( CustomerLocationClass clc : mCustomerLocations ) {
                    if ( clc.locationID.equals(mSelectedLocation) ) {
                        selectedClass = clc;
                        break;
                    }
                }

                // No callback when the selected id is not in the list
                if ( selectedClass != null ) {
                    mCallback.onLocationSelected(selectedClass);
                }
            } else {
                mCallback.onLocationSelected(null);
            }
        }
        this.dismiss();
    }


}
