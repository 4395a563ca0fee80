/*
 * Shows a customer's own detail rows in an editable list and reports each edit to the host
 * activity. setCustomer builds the rows; onCreateView and customerUpdated build an adapter over
 * whatever rows exist at that point. Pulldown rows get their choices on demand. Action IDs 4 to 9
 * read filter values from the content provider, and IDs from 100 use a drop-down custom field's
 * own options.
 */
package com.zennovel.morpheus.fragments.customer;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.customers.CustomerDetailsActivity;
import com.zennovel.morpheus.adapters.customers.CustomerDetailAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldOptionClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentCustomerDetailsBinding;
import com.zennovel.morpheus.utility.LogUtility;

import java.util.ArrayList;

public class CustomerDetailsFragment extends CustomerDetailsActivity.CustomerDetailsWithChangesFragment
{
    //----------------------------------------------------------------------------------------------

    private final static String LOG_TAG = "CustomerDetailsFragment";



    //----------------------------------------------------------------------------------------------

    private CustomerClass                       mCustomer;
    /**
     * Rows for the customer. updateCustomerItems refills this same list in place, and it is handed
     * to each new adapter.
     */
    private ArrayList<CustomerDetailAdapter.DetailItemClass> mDetailItems;
    private WrapContentLinearLayoutManager      mLayoutManager;
    private CustomerDetailAdapter               mAdapter;

    private FragmentCustomerDetailsBinding mBinding;

    /**
     * Host hooks; they stay null until setFragmentCallbacks runs, and each use here checks for
     * that.
     */
    private CustomerDetailsActivity.DetailFragmentCallbacks mCallbacks;



    //----------------------------------------------------------------------------------------------

    public CustomerDetailsFragment() {
        super();
    }


    //----------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        mBinding = FragmentCustomerDetailsBinding.inflate(inflater, container, false);

        // The cast assumes the host is an AppCompatActivity; the up arrow is enabled only when it
        // has a support action bar.
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if( actionBar != null ) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        displayCustomer();

        return mBinding.getRoot();
    }

    /**
     * Stores the customer and rebuilds the rows at once. It uses the context passed in rather than
     * getContext, which returns null while the fragment is not attached.
     */
    public void setCustomer(
            CustomerClass   customer,
            Context         context )
    {
        mCustomer = customer;
        updateCustomerItems(customer, context);
    }

    /**
     * Creates a fresh layout manager and adapter over mDetailItems on every call, applies the
     * host's editing state and attaches both. It is skipped when there is no context.
     */
    private void displayCustomer() {
        if( getContext() == null ) return;

        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mBinding.detailsList.setLayoutManager(mLayoutManager);

        mAdapter = new CustomerDetailAdapter(
                mDetailItems,
                getContext(),
                new CustomerDetailAdapter.Callback() {
                    @Override
                    public void onHideKeyboard() {
                        ((CustomerDetailsActivity) getActivity()).hideKeyboard();
                    }

                    @Override
                    public void onReceivedValue(
                            Integer     itemIndex,
                            Integer     itemActionID,
                            int         valueCase,
                            Object      itemValue )
                    {
                        // The row at itemIndex must carry the reported action ID. A mismatch
                        // throws a RuntimeException instead of writing the value into the wrong
                        // row.
                        if( !mDetailItems.get(itemIndex).itemActionID.equals(itemActionID) ) {
                            throw new RuntimeException("Received action does not match index action.");
                        }

                        mDetailItems.get(itemIndex).itemValue = itemValue;
                        if( mCallbacks != null ) {
                            mCallbacks.onUpdatedValue(
                                    mCustomer,
                                    mDetailItems.get(itemIndex) );
                        }
                    }

                    // Returns the choices for a pulldown row: a no-choice entry with a null ID
                    // first, then either stored filter values or a custom field's options. Any
                    // other action ID gives null.
                    @Override
                    public ArrayList<CustomFieldOptionClass> getItemOptions(Integer actionIndex) {
                        // action IDs 4..9 are pulldowns filled from the customer filter options
                        if( actionIndex >= 4 && actionIndex <= 9 ) {
                            final ArrayList<CustomFieldOptionClass> options = new ArrayList<>();
                            options.add(
                                    new CustomFieldOptionClass(
                                            null,
                                            getContext().getString(
                                                    R.string.customer_info_pulldown_empty)));

                            // Each action ID picks a filter identifier string, and the query URI
                            // uses it to select that filter's stored options.
                            String filterIdentifier = null;
                            switch( actionIndex ) {
                                case 4: // customer type
                                    filterIdentifier = getContext().getString(R.string.customer_filter_customer_type);
                                    break;

                                case 5: // group
                                    filterIdentifier = getContext().getString(R.string.customer_filter_group);
                                    break;

                                case 6: // group split
                                    filterIdentifier = getContext().getString(R.string.customer_filter_group_split);
                                    break;

                                case 7: // detailed group split
                                    filterIdentifier = getContext().getString(R.string.customer_filter_detailed_group_split);
                                    break;

                                case 8: // region
                                    filterIdentifier = getContext().getString(R.string.customer_filter_region);
                                    break;

                                case 9: // branch
                                    filterIdentifier = getContext().getString(R.string.customer_filter_branch);
                                    break;
                            }

                            // Filter options get running IDs 0, 1, 2 and so on in cursor order.
                            // Three stored values give IDs 0 to 2, plus the no-choice entry, four
                            // options in all.
                            Long    i = 0L;
                            Cursor  options_query
                                    = getContext().
                                    getContentResolver().
                                    query(
                                            MorpheusContract.CustomerFilterOptionEntry.buildCustomerFilterOptionForFilterIdentifierUri(filterIdentifier),
                                            null,
                                            null,
                                            null,
                                            null
                                    );
                            // Each row's text comes from the "value" column; getColumnIndexOrThrow
                            // throws if the cursor has no such column.
                            while( options_query.moveToNext() ) {
                                options.add(
                                        new CustomFieldOptionClass(
                                                i,
                                                options_query.getString(
                                                        options_query.getColumnIndexOrThrow(
                                                                "value"))));
                                i++;
                            }
                            options_query.close();

                            return options;
                        } else if( actionIndex >= 100 ) {
                            // custom field action IDs start at 100
                            final int customFieldIndex = actionIndex - 100;
                            // For example, action 101 selects customFields[1] and needs at least
                            // two fields. Fields that are not drop-downs fall through to null.
                            if( mCustomer.customFields != null
                                    && mCustomer.customFields.size() >= customFieldIndex + 1 )
                            {
                                final CustomFieldClass customField = mCustomer.customFields.get(customFieldIndex);
                                // pulldown field
                                if( customField.cfType == CustomFieldClass.CF_TYPE_DROP_DOWN ) {
                                    final ArrayList<CustomFieldOptionClass> options = new ArrayList<>();
                                    options.add(
                                            new CustomFieldOptionClass(
                                                    null,
                                                    getContext().getString(
                                                            R.string.customer_info_pulldown_empty)));
                                    options.addAll(customField.cfOptions);
                                    return options;
                                }
                            }
                        }
                        return null;
                    }
                });

        // The new adapter starts in the host's current editing mode.
        if( mCallbacks != null ) {
            mAdapter.setEditing(mCallbacks.getEditing());
        }

        mBinding.detailsList.setAdapter(mAdapter);
    }

    /**
     * Clears and refills the same list instance, so an adapter already holding it sees the new
     * rows. A null customer, or a null detail list from it, leaves the list empty.
     */
    private void updateCustomerItems(
            CustomerClass   customer,
            Context         context )
    {
        if( mDetailItems == null ) mDetailItems = new ArrayList<>();
        mDetailItems.clear();

        if( customer != null
            && customer.getCustomerDetails(context) != null )
        {
            mDetailItems.addAll(customer.getCustomerDetails(context));
        }
    }



    //----------------------------------------------------------------------------------------------

    @Override
    public void setFragmentCallbacks(
            CustomerDetailsActivity.DetailFragmentCallbacks callbacks )
    {
        mCallbacks = callbacks;
    }

    /**
     * Uses getContext directly for the rebuild and the development toast, so it expects the
     * fragment to be attached.
     */
    @Override
    protected void customerUpdated(
            CustomerClass customer )
    {
        // Rebuilds the items from the new customer, then the adapter over them.
        mCustomer = customer;
        updateCustomerItems(customer, getContext());
        displayCustomer();
        LogUtility.devToast(getContext(), getContext().getString(R.string.customer_info_new_data_received), Toast.LENGTH_SHORT);
    }

    /**
     * Pushes the host's editing flag into the adapter and redraws all rows. It does nothing until
     * both the callbacks and the adapter exist.
     */
    @Override
    protected void updateEditing() {
        if( mCallbacks != null && mAdapter != null ) {
            mAdapter.setEditing(mCallbacks.getEditing());
            mAdapter.notifyDataSetChanged();
        }
    }
}
