package com.zennovel.morpheus.fragments.customer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.customers.CustomerDetailsActivity;
import com.zennovel.morpheus.activities.modal_activities.GetLocationActivity;
import com.zennovel.morpheus.adapters.customers.CustomerDetailAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldOptionClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserPermissionClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentCustomerLocationsBinding;
import com.zennovel.morpheus.utility.LogUtility;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows and edits one customer location at a time, picked from a pull down; the pull down index
 * matches the index in mCustomer.customerLocations whenever the customer has locations.
 */
public class CustomerLocationsFragment extends CustomerDetailsActivity.CustomerDetailsWithChangesFragment {

    private static final String LOG_TAG = "CustomerDetailsFragment";

    /* CONSTANTS & VARIABLES
    ============================================================================================= */

    // Binding & View Items
    private FragmentCustomerLocationsBinding mBinding;

    // Adapter for location list
    private CustomerDetailAdapter mAdapter;
    private ArrayList<CustomerDetailAdapter.DetailItemClass> mDetailItems;
    private WrapContentLinearLayoutManager mLayoutManager;

    // Data objects
    private CustomerClass mCustomer;
    private CustomerLocationClass mLocation;
    private String mLocationDescription;

    // Fragment Callbacks
    private CustomerDetailsActivity.DetailFragmentCallbacks mCallbacks;

    // State variables
    private Boolean mIgnoreNextPulldown = false;

    // Variables to manage location selection pull down
    private ArrayList<String> mPulldownList;
    private ArrayAdapter<String> mPulldownAdapter;

    /**
     * Holds the adapter's pending location request until the result returns; it is cleared after
     * one delivery, so a later result with no pending request is dropped.
     */
    private GetLocationActivity.GetLocationCallback mLocationRequestCallback = null;

    /**
     * REQUIRED OBJECTS FOR ACTIVITY START RESULTS
     */
    ActivityResultLauncher<Intent> getLocationResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled or failed pick never calls the pending callback, so it stays set
                    // until the next request replaces it.
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        // Get the returned intent
                        Intent resultData = result.getData();
                        if (resultData != null) {
                            // Get the received location data.
                            LatLng newLocation = resultData.getParcelableExtra("new_location");
                            if (mLocationRequestCallback != null) {
                                mLocationRequestCallback.onReceivedLocation(newLocation);
                                // Cleared after the call so one request is answered at most once.
                                mLocationRequestCallback = null;
                            }
                        }

                    }
                }
            });




    /* LIFECYCLE METHODS
    ============================================================================================= */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize binding and view
        mBinding = FragmentCustomerLocationsBinding.inflate(inflater, container, false);

        // The action bar is only reachable when the fragment is attached to an AppCompatActivity;
        // the cast fails for any other host.
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                // Enable the up button
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }

        // Set the listener for the location pull down selector
        mBinding.locationSelector.setOnItemSelectedListener(locationSelectedListener);

        // Fill the pull down list entries
        updatePullDownList(null);

        // Initialize Add Location
        mBinding.addLocationButton.setOnClickListener(view -> addLocationClicked());

        // Make changes for edit/view mode
        updateEditUI();

        return mBinding.getRoot();
    }

    /**
     * Fragments are rebuilt by the framework through the no argument constructor, so state arrives
     * later through setCustomer and setFragmentCallbacks.
     */
    public CustomerLocationsFragment() {
        // Required empty public constructor
    }

    /**
     * Called when the add location button is pressed.
     */
    public void addLocationClicked() {
        // Without callbacks mLocation keeps its previous value, so the current location is shown
        // again.
        if (mCallbacks != null) {
            mLocation = mCallbacks.addNewLocation();
        }
        displayLocation();
        // Passing the new location selects its entry; indexOf must find it in customerLocations,
        // or setSelection receives -1.
        updatePullDownList(mLocation);
    }

    /**
     * Updates the pull down selector list.
     * @param itemSelect The location item to select in the list.  Null will select the first item,
     * and if there are no locations on the customer it will not change.
     */
    private void updatePullDownList(CustomerLocationClass itemSelect) {
        // Fill pull down selector for locations
        if (mPulldownList == null) {
            mPulldownList = new ArrayList<String>();
        }
        mPulldownList.clear();

        // The placeholder entry is shown when the customer has no locations, and the selector
        // stays disabled; the empty string is only used with no context.
        mPulldownList.add((getContext() != null) ? getContext().getString(R.string.customer_information_locations_no_locations) : "");
        mBinding.locationSelector.setEnabled(false);

        // This replaces the placeholder; a single location also leaves the selector disabled
        // because there is nothing to switch to.
        if (mCustomer != null && mCustomer.customerLocations != null && mCustomer.customerLocations.size() > 0) {
            mPulldownList.clear();
            mPulldownList.addAll(Arrays.asList(CustomerLocationClass.getLocationStringList(getContext(), mCustomer.customerLocations)));
            mBinding.locationSelector.setEnabled(mPulldownList.size() > 1);
        }

        // A new adapter is built each time, so mPulldownAdapter must be reassigned here for later
        // notifyDataSetChanged calls to reach the list shown.
        mPulldownAdapter = new ArrayAdapter<>(getContext(), R.layout.item_customer_info_select, mPulldownList);
        mBinding.locationSelector.setAdapter(mPulldownAdapter);

        // Only selects when the list has real locations; with only the placeholder, onItemSelected
        // finds no location and clears the display.
        if (mCustomer != null && mCustomer.customerLocations != null && mCustomer.customerLocations.size() > 0) {
            if (itemSelect == null) {
                // If no location is to be selected, select the first item
                mBinding.locationSelector.setSelection(0, true);
            } else {
                // Select the requested location
                mBinding.locationSelector.setSelection(mCustomer.customerLocations.indexOf(itemSelect));
            }
        }
    }

    /**
     * Sets the customer to display in the fragment.
     * @param currentCustomer
     */
    public void setCustomer(CustomerClass currentCustomer) {
        mCustomer = currentCustomer;
    }

    /**
     * Updates the UI for changes between view and edit modes.
     */
    private void updateEditUI() {
        // Both callbacks and context are needed to read edit mode and the user's permissions;
        // before they exist the UI is left as inflated.
        if (mCallbacks == null || getContext() == null) {
            return;
        }

        // Check permissions so we can set UI restrictions appropriately.
        UserClass currentUser = UserClass.getCurrentUser(getContext());
        if (currentUser == null) {
            return;
        }

        // Adding a location needs both edit customer and add location permissions.
        if (mCallbacks.getEditing()) {
            // Hide the add locations button if there are no permissions for customer editing
            if (!currentUser.checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_EDIT_CUSTOMER) ||
                    !currentUser.checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_ADD_CUSTOMER_LOCATION)) {
                mBinding.addLocationButton.setVisibility(View.GONE);
            } else {
                mBinding.addLocationButton.setVisibility(View.VISIBLE);
            }

            // Set up the new location if needed
            if (mCustomer != null && mCustomer.customerLocations == null) {
                // A customer being edited with a null location list gets a first location created
                // right away, which leaves customerLocations non-null so this runs once.
                addLocationClicked();
            }

        } else {
            // Hide add location button
            mBinding.addLocationButton.setVisibility(View.GONE);
        }
    }

    /* LOCATION DISPLAY METHODS
    ============================================================================================= */

    /**
     * Takes care of creating the recycler view adapter for the location items and displaying it.
     * This function only does something if mLocation is set to a valid location, otherwise it
     * clears out the location items.
     */
    private void displayLocation() {
        // With no location selected the old rows are cleared but the adapter is kept, so it can be
        // reused.
        if (mLocation != null) {

            // Create adapter & layout manager for the location list.
            mLayoutManager = new WrapContentLinearLayoutManager(getContext());
            // A new layout manager is needed with each new adapter because a layout manager can
            // only belong to one RecyclerView at a time.
            mBinding.locationsList.setLayoutManager(mLayoutManager);

            mLocationDescription = mLocation.locationDescription;
            // Must run before the adapter is built, since the adapter gets mDetailItems and
            // updateLocationItems only fills the list in place.
            updateLocationItems();
            mAdapter = new CustomerDetailAdapter(mDetailItems, getContext(),
                    new CustomerDetailAdapter.Callback() {
                        @Override
                        public void onHideKeyboard() {
                            if (getActivity() != null) {
                                hideKeyboard();
                            }
                        }

                        @Override
                        public void onReceivedValue(Integer itemIndex, Integer itemActionID, int keyboardAction, Object itemValue) {
                            if (itemIndex != null) {
                                // The index and action id must refer to the same row; a mismatch
                                // means the list changed under the adapter, and it fails hard
                                // rather than writing a value into the wrong item.
                                if (!mDetailItems.get(itemIndex).itemActionID.equals(itemActionID)) {
                                    throw new RuntimeException("Received action does not match index action.");
                                }
                                mDetailItems.get(itemIndex).itemValue = itemValue;
                                if (mCallbacks != null) {
                                    mCallbacks.onUpdatedValue(mLocation, mDetailItems.get(itemIndex));
                                }
                            }
                            switch (itemActionID) {
                                // Action 2 is the description row; an empty string is stored as
                                // null so the pull down falls back to the numbered default name.
                                case 2:
                                    // Location description changed
                                    mLocationDescription = (itemValue != null && ((String) itemValue).length() > 0) ? (String) itemValue : null;
                                    updateLocationDescription();
                                    break;
                                // Action 8 is the delete row; deletion is confirmed in a dialog
                                // first.
                                case 8:
                                    // Location delete requested
                                    deleteLocation();
                                    break;
                            }

                        }

                        @Override
                        public ArrayList<CustomFieldOptionClass> getItemOptions(Integer itemActionID) {
                            ArrayList<CustomFieldOptionClass> valueList = null;
                            // Action ids of 100 and above map to custom fields by offset, for
                            // example id 103 reads customFields index 3.
                            if (itemActionID >= 100) {
                                int cfIndex = itemActionID - 100;
                                if (mLocation != null
                                        && mLocation.customFields != null
                                        && mLocation.customFields.size() >= (cfIndex + 1)) {

                                    CustomFieldClass fieldCheck = mLocation.customFields.get(cfIndex);
                                    // Pull down custom field type
                                    if (fieldCheck.cfType == CustomFieldClass.CF_TYPE_DROP_DOWN) {
                                        valueList = new ArrayList<>();
                                        valueList.add(new CustomFieldOptionClass(null, (getContext() != null) ? getContext().getString(R.string.customer_info_pulldown_empty) : ""));
                                        valueList.addAll(fieldCheck.cfOptions);
                                    }
                                }
                            }
                            // Null is returned for any other field or an out of range index.
                            return valueList;
                        }
                    },
                    requestCallback -> {

                        // Set the callback that will handle the response
                        mLocationRequestCallback = requestCallback;

                        // Create the get location activity intent
                        Intent locationRequestIntent = new Intent(getContext(), GetLocationActivity.class);

                        // Submit the activity request
                        getLocationResultLauncher.launch(locationRequestIntent);
                    });

            if (mCallbacks != null) {
                mAdapter.setEditing(mCallbacks.getEditing());
            }

            mBinding.locationsList.setAdapter(mAdapter);

        } else if (mAdapter != null) {
            mDetailItems.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the location detail items.
     */
    private void updateLocationItems() {
        // Reads mCustomer.customerLocations before the null check on mLocation, so the customer
        // and its list must be set; a location not in the list gives number 0.
        Integer locationNumber = mCustomer.customerLocations.indexOf(mLocation) + 1;
        if (mDetailItems == null) {
            mDetailItems = new ArrayList<>();
        }
        mDetailItems.clear();
        Context context = getContext();

        if (mLocation != null && context != null) {
            // Assumes a current user is signed in; UserClass.getCurrentUser returning null here
            // throws.
            mDetailItems.addAll(mLocation.getLocationDetails(context,
                    mCustomer.customerName,
                    locationNumber,
                    UserClass.getCurrentUser(context).checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_ADD_CUSTOMER_LOCATION)));
        }
    }

    /**
     * Updates the location description pull down entry.
     */
    private void updateLocationDescription() {
        if (getContext() == null) {
            return;
        }
        String locationName = (mLocationDescription != null && mLocationDescription.length() > 0)
                ? mLocationDescription
                : getContext().getString(R.string.customer_information_location_no_name, mBinding.locationSelector.getSelectedItemPosition() + 1);
        // Replaces the entry in place so the selection stays on the same index.
        mPulldownList.set(mBinding.locationSelector.getSelectedItemPosition(), locationName);
        mPulldownAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the location items back to the location.
     */
    private void saveLocationItems() {
        mLocation.updateLocationFromDetailItemList(mDetailItems);
    }

    /**
     * Coordinates the deletion of a location from the screen and database.
     */
    private void deleteLocation() {
        Log.v(LOG_TAG, "Delete Location");
        if (getActivity() != null) {

            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Uses mLocation at click time, which is the location shown when the
                        // dialog opened unless the selection changed while it was up.
                        deleteLocation(mLocation);
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // No button clicked
                        dialog.dismiss();
                        break;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder
                    .setTitle(getString(R.string.customer_info_dialog_delete_header))
                    .setMessage(getString(R.string.customer_info_dialog_delete_message_location))
                    .setPositiveButton(getString(R.string.customer_info_dialog_delete_positive), dialogClickListener)
                    .setNegativeButton(getString(R.string.customer_info_dialog_delete_negative), dialogClickListener)
                    .show();
        }
    }

    /**
     * Deletes a customer location from the system.  Location can be marked deleted or physically
     * removed from the database, depending on deletion type.
     * @param deleteLocation The location to delete.
     */
    private void deleteLocation(CustomerLocationClass deleteLocation) {

        // REVERT
        if (!mCustomer.customerNew) {
            cancelChanges(true);
        }

        // Remove the location from the database
        if (getContext() != null) {
            // Stored locations are only marked deleted by an update; a new location with an id is
            // physically deleted.
            if (!deleteLocation.locationNew && isAdded()) {
                getContext().getContentResolver().update(
                        MorpheusContract.CustomerLocationEntry.buildLocationDeleteUri(
                                deleteLocation.locationID, false
                        ),
                        null,
                        null,
                        null
                );
            } else {
                if (deleteLocation.locationID != null && isAdded()) {
                    getContext().getContentResolver().delete(
                            MorpheusContract.CustomerLocationEntry.buildLocationDeleteUri(
                                    deleteLocation.locationID, true
                            ),
                            null,
                            null
                    );
                }
            }
        }

        // REMOVE the location from the customer's location list
        mCustomer.customerLocations.remove(mLocation);
        // Cleared so the pull down rebuild below selects the first remaining location instead of
        // the removed one.
        mLocation = null;

        // Clear display
        updatePullDownList(null);
    }

    /**
     * Reverts any changes the user has made to the current location.
     * @param updatePulldown Indicates whether editing is ended and the pull down list rebuilt.
     *  - True: Ends editing, hides the keyboard and rebuilds the pull down list.
     *  - False: Only notifies the pull down adapter of changes.
     */
    private void cancelChanges(Boolean updatePulldown) {
        // We are just exiting without saving
        if (!mCustomer.customerNew) {

            // Nothing to revert when no location is shown.
            if (mLocation != null) {

                // Reload details to their current state
                updateLocationItems();

                // If the location is NEW, then it is removed from the list, and the pull down,
                // otherwise the items just revert to their previous state.
                if (mLocation.locationID == null && mCustomer.customerLocations != null && mCustomer.customerLocations.contains(mLocation)) {
                    mPulldownList.remove(mCustomer.customerLocations.indexOf(mLocation));
                    mCustomer.customerLocations.remove(mLocation);

                    // Set pulldown enabled
                    mBinding.locationSelector.setEnabled(mCustomer.customerLocations.size() > 1);
                }

                // When rebuilding, the adapter leaves edit mode before the pull down is refilled
                // so the rows reselected are read only.
                if (updatePulldown) {
                    mAdapter.setEditing(false);
                    mAdapter.notifyDataSetChanged();

                    // Remove the keyboard from the adapter
                    hideKeyboard();

                    // Revert the pull down selection
                    updatePullDownList(mLocation);

                } else {
                    mPulldownAdapter.notifyDataSetChanged();
                }

            }

        } else {
            // A new customer saved so far is removed by its id; the activity is then finished
            // because there is nothing left to show.
            if (mCustomer.customerID != null) {
                // Delete the customer from the database
                getContext().getContentResolver().delete(
                        MorpheusContract.CustomerEntry.buildNewCustomerUri(mCustomer.customerID),
                        null,
                        null
                );
            }

            // Exit this activity, our job is done.
            getActivity().finish();
        }

    }

    /**
     * Hides the soft keyboard.
     */
    private void hideKeyboard() {
        // Assumes the host is a CustomerDetailsActivity; any other host fails the cast.
        if (getActivity() != null) {
            ((CustomerDetailsActivity) getActivity()).hideKeyboard();
        }
    }

    /* LOCATION SELECTOR HANDLER
    ============================================================================================= */

    /**
     * This listens for location pull down clicks.
     */
    private final AdapterView.OnItemSelectedListener locationSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int newItemIndex, long id) {
            // The flag lets a programmatic selection be skipped once; it is reset here so only the
            // next selection is ignored.
            if (!mIgnoreNextPulldown) {

                // User has triggered location select
                CustomerLocationClass location = null;
                // The index is bounds checked because the placeholder entry at 0 has no matching
                // location.
                if (mCustomer != null && mCustomer.customerLocations != null && mCustomer.customerLocations.size() > newItemIndex) {
                    location = mCustomer.customerLocations.get(newItemIndex);
                }

                if (mCustomer != null && mCustomer.customerLocations != null && mCustomer.customerLocations.size() > 0) {
                    mLocation = location;
                    displayLocation();
                } else {
                    mLocation = null;
                    displayLocation();
                }


            } else {
                // Reset the ignore pulldown selection flag.
                mIgnoreNextPulldown = false;
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> arg0) {

        }
    };

    /* CUSTOMER INFORMATION UPDATE WIDGET
    ============================================================================================= */

    @Override
    public void setFragmentCallbacks(CustomerDetailsActivity.DetailFragmentCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void customerUpdated(CustomerClass newCustomer) {
        // When the customer is updated, we just set the variable, and refresh the pull down and
        // item selected in case they have changed.
        mCustomer = newCustomer;
        // Rebuilds with no selection, so the first location is shown after every refresh.
        updatePullDownList(null);

        // Let the user know the data was updated.
        if (getContext() != null) {
            LogUtility.devToast(getContext(), getContext().getString(R.string.customer_info_new_data_received), Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void updateEditing() {
        // React to editing mode change
        if (mCallbacks != null) {
            // Read once so the UI and adapter agree on the same mode.
            boolean editing = mCallbacks.getEditing();

            // Update UI
            updateEditUI();

            // Update editing fields in information item list
            if (mAdapter != null) {
                mAdapter.setEditing(editing);

                // Redraw adapter
                mAdapter.notifyDataSetChanged();
            }

        }
    }
}
