/*
 * Shows one contact of a customer at a time. A spinner lists the customer's contacts, and picking
 * an entry loads that contact's detail rows into an editable list. The host activity supplies the
 * customer through setCustomer or customerUpdated, and its callbacks through setFragmentCallbacks.
 * Those callbacks provide the spinner labels, create new contacts, receive edited values and
 * report the editing state. Edits go from the adapter's callback into the row list and then to the
 * host; name edits also update the spinner label. Deleting asks for confirmation, then updates or
 * deletes the contact through the content resolver and rebuilds the spinner.
 */
package com.zennovel.morpheus.fragments.customer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.customers.CustomerDetailsActivity;
import com.zennovel.morpheus.adapters.customers.CustomerDetailAdapter;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldOptionClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserPermissionClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentCustomerContactsBinding;
import com.zennovel.morpheus.utility.LogUtility;

import java.util.ArrayList;

public class CustomerContactsFragment extends CustomerDetailsActivity.CustomerDetailsWithChangesFragment
{
    //----------------------------------------------------------------------------------------------

    private final static String LOG_TAG = "CustomerDetailsFragment";



    //----------------------------------------------------------------------------------------------

    private CustomerClass                       mCustomer;
    /**
     * The contact currently shown. It is null when the customer has no contacts or after a delete,
     * and then displayContact empties the list.
     */
    private CustomerContactClass                mContact;
    /**
     * Rows of the shown contact. updateContactItems clears and refills this same list instance,
     * and each new adapter is built over it.
     */
    private ArrayList<CustomerDetailAdapter.DetailItemClass> mDetailItems;
    private WrapContentLinearLayoutManager      mLayoutManager;
    private CustomerDetailAdapter               mAdapter;
    /**
     * Labels behind the spinner. updateContactName indexes it by spinner position and
     * cancelChanges by the contact's index in customerContacts, so it must stay in the same order
     * as both.
     */
    private ArrayList<String>                   mPulldownList;
    private ArrayAdapter<String>                mPulldownAdapter;
    /**
     * When true, the next spinner selection event is ignored and the flag is reset to false.
     */
    private Boolean                             mIgnoreNextPulldown = false;

    /**
     * Working copies of the contact's names. displayContact seeds them and name edits replace
     * them; updateContactName builds the spinner label from them.
     */
    private String                              mContactFirstName;
    private String                              mContactLastName;

    /**
     * Set in onCreateView; updatePullDownList and updateContactName read views through it, so they
     * need the view to exist.
     */
    private FragmentCustomerContactsBinding mBinding;

    /**
     * Host hooks; they may be null, and each use in this class checks for that first.
     */
    private CustomerDetailsActivity.DetailFragmentCallbacks mCallbacks;



    //----------------------------------------------------------------------------------------------

    public CustomerContactsFragment() {
        super();
    }



    //----------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        mBinding = FragmentCustomerContactsBinding.inflate(inflater, container, false);

        // The cast assumes the host is an AppCompatActivity; the up arrow is shown only when the
        // activity has a support action bar.
        if( getActivity() != null ) {
            final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if( actionBar != null ) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }

        // The listener is attached before updatePullDownList sets an adapter and selection, so
        // selections made while building the list reach contactSelectedListener.
        mBinding.contactSelector.setOnItemSelectedListener(contactSelectedListener);
        // With no customer set yet, this leaves a single placeholder label and a disabled spinner.
        updatePullDownList(null);

        UserClass currentUser   = UserClass.getCurrentUser(requireContext());
        mBinding.addContactButton.setOnClickListener(view -> onAddContactClicked());
        // The add button is shown only to users holding the customer-edit permission.
        mBinding.addContactButton.setVisibility(
                currentUser.checkPermissionForKey(UserPermissionClass.UserPermission.PERMISSION_EDIT_CUSTOMER)
                        ? View.VISIBLE
                        : View.GONE );

        return mBinding.getRoot();
    }

    /**
     * Asks the host for a new contact, shows it, then rebuilds the spinner with that contact
     * selected. Without callbacks, mContact keeps its old value and only the display and spinner
     * are refreshed.
     */
    public void onAddContactClicked() {
        if( mCallbacks != null ) {
            mContact = mCallbacks.addNewContact();
        }
        displayContact();
        updatePullDownList(mContact);
    }

    /**
     * Rebuilds the spinner's labels and adapter, then selects selectedCustomer's position, or
     * entry 0 when it is null. Returns at once when the fragment has no context.
     */
    private void updatePullDownList(
            CustomerContactClass    selectedCustomer
    ) {
        if( getContext() == null ) return;

        if( mPulldownList == null ) mPulldownList = new ArrayList<>();

        mPulldownList.clear();
        // Fallback content is one placeholder label with the spinner disabled. It is kept when the
        // customer has no contacts or no callbacks are set.
        mPulldownList.add(getContext().getString(R.string.customer_information_contacts_no_contacts));

        mBinding.contactSelector.setEnabled(false);

        if( mCustomer != null
                && mCustomer.customerContacts != null
                    && mCustomer.customerContacts.size() > 0
                        && mCallbacks != null )
        {
            // The labels come from the host, and the spinner is enabled only when there are two or
            // more. For example, one contact gives one label and a disabled spinner.
            mPulldownList.clear();
            mPulldownList.addAll(mCallbacks.getContactList());
            mBinding.contactSelector.setEnabled(mPulldownList.size() > 1);
        }

        // A new adapter is built each time, so mPulldownAdapter refers to the adapter the spinner
        // currently shows.
        mPulldownAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.item_customer_info_select,
                mPulldownList );

        mBinding.contactSelector.setAdapter(mPulldownAdapter);

        if( mCustomer != null
                && mCustomer.customerContacts != null
                    && mCustomer.customerContacts.size() > 0 )
        {
            // Entry 0 is selected with animation when no contact is given; otherwise the position
            // is the contact's index in customerContacts.
            if( selectedCustomer == null ) {
                mBinding.contactSelector.setSelection(0, true);
            } else {
                mBinding.contactSelector.setSelection(mCustomer.customerContacts.indexOf(selectedCustomer));
            }
        }
    }

    /**
     * Stores the customer only. The spinner and rows are rebuilt later, when updatePullDownList
     * runs from onCreateView, customerUpdated, or an add or delete.
     */
    public void setCustomer(
            CustomerClass   customer )
    {
        mCustomer = customer;
    }

    /**
     * With a contact, builds a fresh layout manager and adapter over the refilled rows and copies
     * the names for label updates. Without one, it empties the rows of any adapter built earlier.
     */
    private void displayContact() {
        if( mContact != null ) {
            mLayoutManager = new WrapContentLinearLayoutManager(getContext());
            mBinding.contactsList.setLayoutManager(mLayoutManager);

            updateContactItems();

            mContactFirstName = mContact.contactFirstName;
            mContactLastName  = mContact.contactLastName;

            mAdapter = new CustomerDetailAdapter(
                    mDetailItems,
                    getContext(),
                    new CustomerDetailAdapter.Callback() {
                        @Override
                        public void onHideKeyboard() {
                            if( getActivity() != null ) {
                                ((CustomerDetailsActivity) getActivity()).hideKeyboard();
                            }
                        }

                        @Override
                        public void onReceivedValue(
                                Integer     itemIndex,
                                Integer     itemActionID,
                                int         valueCase,
                                Object      itemValue )
                        {
                            // A null index skips the row update and the host notification, but the
                            // action switch below still runs.
                            if( itemIndex != null ) {
                                // The row at itemIndex must carry the reported action ID. A
                                // mismatch throws a RuntimeException instead of writing the value
                                // into the wrong row.
                                if (!mDetailItems.get(itemIndex).itemActionID.equals(itemActionID)) {
                                    throw new RuntimeException("Received action does not match index action.");
                                }

                                mDetailItems.get(itemIndex).itemValue = itemValue;
                                if( mCallbacks != null ) {
                                    mCallbacks.onUpdatedValue(
                                            mContact,
                                            mDetailItems.get(itemIndex) );
                                }
                            }

                            // Empty names are stored as null so updateContactName treats them as
                            // missing. Both name actions refresh the spinner label; action 8 opens
                            // the delete confirmation.
                            switch( itemActionID ) {
                                case 2: // first name
                                    mContactFirstName = itemValue == null || ((String)itemValue).length() <= 0
                                            ? null
                                            : (String)itemValue;
                                    updateContactName();
                                    break;

                                case 3: // last name
                                    mContactLastName  = itemValue == null || ((String)itemValue).length() <= 0
                                            ? null
                                            : (String)itemValue;
                                    updateContactName();
                                    break;

                                case 8: // delete contact
                                    deleteContact();
                                    break;
                            }
                        }

                        // Supplies the choices for pulldown rows. It returns null for anything
                        // other than a drop-down custom field of the shown contact, and also when
                        // there is no context.
                        @Override
                        public ArrayList<CustomFieldOptionClass> getItemOptions(Integer actionId) {
                            // custom field action IDs start at 100
                            if( actionId >= 100 ) {
                                // For example, action 102 gives index 2, which is accepted only if
                                // the contact has at least 3 custom fields.
                                final int customFieldIndex = actionId - 100;
                                if( mContact != null
                                        && mContact.customFields != null
                                            && mContact.customFields.size() >= customFieldIndex + 1 )
                                {
                                    final CustomFieldClass customField = mContact.customFields.get(customFieldIndex);
                                    if( getContext() != null ) {
                                        // pulldown field
                                        if( customField.cfType == CustomFieldClass.CF_TYPE_DROP_DOWN ) {
                                            // The first option, with a null ID and the
                                            // empty-pulldown label, stands for no choice; the
                                            // field's own options follow it.
                                            final ArrayList<CustomFieldOptionClass> options = new ArrayList<>();
                                            options.add(
                                                    new CustomFieldOptionClass(
                                                            null,
                                                            getContext().getString(
                                                                    R.string.customer_info_pulldown_empty)));
                                            if( customField.cfOptions != null ) {
                                                options.addAll(customField.cfOptions);
                                            }
                                            return options;
                                        }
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

            mBinding.contactsList.setAdapter(mAdapter);

        } else if( mAdapter != null ) {
            // With no contact, the previous adapter stays attached but shows no rows.
            mDetailItems.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills mDetailItems in place from the shown contact, passing the customer's name, so
     * mCustomer must be set whenever mContact is. With no contact the list is left empty.
     */
    private void updateContactItems() {
        if( mDetailItems == null ) mDetailItems = new ArrayList<>();
        mDetailItems.clear();

        if( mContact != null ) {
            mDetailItems.addAll(mContact.getContactDetails(getContext(), mCustomer.customerName));
        }
    }

    /**
     * Replaces the spinner label at the selected position. Both names give "Last, First" (Ann and
     * Lee give "Lee, Ann"), one name gives just that name, and none gives a numbered no-name
     * label.
     */
    private void updateContactName() {
        if( !isAdded() ) return;

        String  name;
        if( (mContactFirstName != null && mContactFirstName.length() > 0)
                && (mContactLastName != null && mContactLastName.length() > 0) )
        {
            name = mContactLastName + ", " + mContactFirstName;
        } else
        if( (mContactFirstName != null && mContactFirstName.length() > 0)
                || (mContactLastName != null && mContactLastName.length() > 0) )
        {
            // Exactly one name is non-empty here, so joining both, with empty text for null, gives
            // just that one; null and "Ann" give "Ann".
            name  = mContactLastName == null ? "" : mContactLastName;
            name += mContactFirstName == null ? "" : mContactFirstName;
        } else {
            // The number is 1-based: selected position 0 produces the label for contact 1.
            name = getContext().getString(
                    R.string.customer_information_contact_no_name,
                    mBinding.contactSelector.getSelectedItemPosition() + 1 );
        }

        // The label is replaced in place, which requires mPulldownList to match the spinner's
        // entries; the adapter is then told to redraw.
        mPulldownList.set(mBinding.contactSelector.getSelectedItemPosition(), name);
        mPulldownAdapter.notifyDataSetChanged();
    }

    private void saveContactItems() {
        mContact.updateContactFromDetailItemList(mDetailItems);
    }

    /**
     * Shows a confirmation dialog. Only the positive button deletes, and it reads mContact when
     * pressed, not when the dialog was built.
     */
    private void deleteContact() {

        Log.v(LOG_TAG, "Delete Contact");

        if( getActivity() == null ) return;

        DialogInterface.OnClickListener clickListener =
                (DialogInterface dialog, int i) -> {
            switch( i ) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    deleteContact(mContact);
                    dialog.dismiss();
                    break;
            }
        };

        new AlertDialog.Builder(getActivity())
                .setTitle(
                        getString(R.string.customer_info_dialog_delete_header))
                .setMessage(
                        getString(R.string.customer_info_dialog_delete_message_contact))
                .setPositiveButton(
                        getString(R.string.customer_info_dialog_delete_positive),
                        clickListener)
                .setNegativeButton(
                        getString(R.string.customer_info_dialog_delete_negative),
                        clickListener)
                .show();
    }

    /**
     * Discards pending edits, then stores the removal. An existing contact is sent as an update on
     * its delete URI with flag false; a new contact that has an ID is deleted through that URI
     * with flag true. The shown contact is then removed from the customer and cleared, and the
     * spinner is rebuilt with entry 0 selected.
     */
    private void deleteContact(
            CustomerContactClass    contact )
    {
        if( !isAdded() ) return;

        // Passing true ends editing and hides the keyboard. For a customer flagged new,
        // cancelChanges instead deletes that customer's row and finishes the activity.
        cancelChanges(true);

        if( !contact.contactNew ) {
            getContext().getContentResolver().update(
                    MorpheusContract.CustomerContactEntry.buildCustomerContactDeleteUri(
                            contact.contactID,
                            false),
                    null,
                    null,
                    null );
        } else if( contact != null && contact.contactID != null ) {
            getContext().getContentResolver().delete(
                    MorpheusContract.CustomerContactEntry.buildCustomerContactDeleteUri(
                            contact.contactID,
                            true),
                    null,
                    null );
        }

        mCustomer.customerContacts.remove(mContact);

        mContact = null;
        updatePullDownList(null);
    }

    /**
     * Reverts the shown contact's rows from the contact object, and drops a contact without an ID
     * from both the customer and the spinner labels. With clearEditing true it also turns editing
     * off, hides the keyboard and rebuilds the spinner around the contact; otherwise it only
     * refreshes the spinner adapter. For a new customer it deletes that customer's stored row, if
     * it has an ID, and finishes the activity.
     */
    private void cancelChanges(
            Boolean clearEditing)
    {
        if( !mCustomer.customerNew ) {
            if( mContact != null ) {
                updateContactItems();

                if( mContact.contactID == null ) {
                    if( mCustomer.customerContacts != null
                            && mCustomer.customerContacts.contains(mContact) )
                    {
                        // The label is removed before the contact, because the index is lost once
                        // the contact leaves customerContacts.
                        mPulldownList.remove(mCustomer.customerContacts.indexOf(mContact));
                        mCustomer.customerContacts.remove(mContact);

                        // Same rule as updatePullDownList: the spinner is enabled only when more
                        // than one contact remains.
                        mBinding.contactSelector.setEnabled(mCustomer.customerContacts.size() > 1);
                    }
                }

                if( clearEditing ) {
                    mAdapter.setEditing(false);
                    mAdapter.notifyDataSetChanged();

                    if( getActivity() != null ) {
                        ((CustomerDetailsActivity) getActivity()).hideKeyboard();
                    }

                    updatePullDownList(mContact);
                } else {
                    mPulldownAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if( mCustomer.customerID != null ) {
                getContext().getContentResolver().delete(
                        MorpheusContract.CustomerEntry.buildNewCustomerUri(
                              mCustomer.customerID
                        ),
                        null,
                        null
                );
            }
            getActivity().finish();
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
     * Takes the refreshed customer and rebuilds the spinner with entry 0 selected. A development
     * toast reports the new data when a context is available.
     */
    @Override
    protected void customerUpdated(
            CustomerClass customer )
    {
        mCustomer = customer;
        updatePullDownList(null);

        if( getContext() != null ) {
            LogUtility.devToast(getContext(), getContext().getString(R.string.customer_info_new_data_received), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Applies the host's editing flag to the current adapter and redraws its rows. It does nothing
     * before a contact has been displayed, because no adapter exists yet.
     */
    @Override
    protected void updateEditing() {
        if( mCallbacks != null && mAdapter != null ) {
            mAdapter.setEditing(mCallbacks.getEditing());
            mAdapter.notifyDataSetChanged();
        }
    }



    //----------------------------------------------------------------------------------------------

    private final AdapterView.OnItemSelectedListener contactSelectedListener =
            new AdapterView.OnItemSelectedListener() {

        // Maps the spinner position to the contact at the same index in customerContacts and
        // displays it. A position past the end, or a customer with no contacts (where position 0
        // is the placeholder), gives null, which empties the detail rows.
        @Override
        public void onItemSelected(
                AdapterView<?> adapterView,
                View view,
                int position,
                long id )
        {
            Log.v(LOG_TAG, "Got Pull Down Item");

            if( !mIgnoreNextPulldown ) {
                final CustomerContactClass contact
                        = mCustomer != null
                        && mCustomer.customerContacts != null
                        && mCustomer.customerContacts.size() > position
                        ? mCustomer.customerContacts.get(position)
                        : null;

                if (mCustomer != null &&
                        mCustomer.customerContacts != null &&
                        mCustomer.customerContacts.size() > 0) {

                    mContact = contact;
                    displayContact();
                } else {
                    mContact = null;
                    displayContact();
                }
            }
            else
                mIgnoreNextPulldown = false;
        }

        // Leaves the shown contact unchanged.
        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {

        }
    };
}
