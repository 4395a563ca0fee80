/*
 * Parses the contact arrays of customer detail responses and sends contact add, update and delete
 * calls. Each instance holds the "customer_contact" custom field template loaded by
 * loadCustomFields. parseContactJSON, which CustomerCollector.getCustomer calls, gives each
 * contact a list made from that template by getClonedList and then fills it. The static send and
 * delete methods need no instance or template.
 */
package com.zennovel.morpheus.data.morpheus_api.customer;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.CustomFieldCollector;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("Convert2Diamond")
public class CustomerContactCollector extends CustomFieldCollector {
    @NonNull private static final String LOG_TAG = "CustomerContactCollector";

    @NonNull private final Context mContext;

    public CustomerContactCollector(@NonNull final Context context) {
        super();
        mContext = context;
    }

    public void loadCustomFields(@NonNull final UserClass user) throws IOException, JSONException {
        super.loadCustomFields(user, "customer_contact", mContext);
    }

    /**
     * Returns null rather than an empty list for an empty array. Each contact gets its own list
     * from getClonedList before its custom values are loaded from the same JSON object that built
     * it.
     */
    public ArrayList<CustomerContactClass> parseContactJSON(@NonNull final JSONArray contactList) throws JSONException {
        ArrayList<CustomerContactClass> customerContactList = null;
        for (int contactIndex = 0; contactIndex < contactList.length(); contactIndex++) {
            if (customerContactList == null) {
                customerContactList = new ArrayList<CustomerContactClass>();
            }
            final JSONObject dataDict = contactList.getJSONObject(contactIndex);
            final CustomerContactClass customerContact = new CustomerContactClass(dataDict);
            customerContact.customFields = CustomFieldClass.getClonedList(this.customFieldList);
            customerContact.loadCustomFields(dataDict);
            customerContactList.add(customerContact);
        }
        return customerContactList;
    }

    /**
     * A new contact is built with the owning customerId and sent to customer/addContact; an
     * existing one is sent to customer/updateContact with its own parameters. Returns (true, new
     * "id") for an add, (true, null) for an update, and (false, null) on a non-success status.
     */
    public static Pair<Boolean, Long> sendContact(@NonNull final Long customerId,
                                                  @NonNull final CustomerContactClass contact,
                                                  @NonNull final UserClass user,
                                                  @NonNull final Context context) throws IOException, JSONException {
        Long newID = null;
        final String endpoint = contact.contactNew ? "customer/addContact" : "customer/updateContact";
        final List<Pair<String, String>> submissionParameters;
        if (contact.contactNew) {
            submissionParameters = new ArrayList<Pair<String, String>>(contact.getSubmissionParameters(customerId));
        } else {
            submissionParameters = new ArrayList<Pair<String, String>>(contact.getSubmissionParameters());
        }

        final JSONObject response = HTTPUtility.HTTPMorpheusPOST(user, endpoint, null, submissionParameters, context);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);
        Boolean status = true;

        if (responseStatus == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            if (contact.contactNew) {
                final JSONObject responseResults = response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);
                newID = responseResults.getLong("id");
            }
        } else {
            // The server error is logged only when the response carries the error key; the result
            // is false either way.
            if (response.has(MorpheusAPIConsts.API_KEY_ERROR)) {
                response.get(MorpheusAPIConsts.API_KEY_ERROR);
                Log.e(LOG_TAG, "Contact Submission Failed With Error "+response.getString(MorpheusAPIConsts.API_KEY_ERROR));
            }
            status = false;
        }
        return new Pair<Boolean, Long>(status, newID);
    }

    /**
     * Posts the contact ID as customer_contact_id to customer/deleteContact and returns true on
     * success. On failure the error key is read unconditionally, so a failure response without it
     * throws JSONException instead of returning false.
     */
    public static Boolean deleteContact(@NonNull final Long contactId,
                                        @NonNull final UserClass user,
                                        @NonNull final Context context) throws IOException, JSONException {
        boolean status = true;

        final List<Pair<String, String>> submissionParameters = new ArrayList<Pair<String, String>>();
        submissionParameters.add(new Pair<String, String>("customer_contact_id", Long.toString(contactId)));
        final JSONObject response = HTTPUtility.HTTPMorpheusPOST(user, "customer/deleteContact", null, submissionParameters, context);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);

        if (responseStatus != MorpheusAPIConsts.API_STATUS_SUCCESS) {
            final Object error = response.get(MorpheusAPIConsts.API_KEY_ERROR);
            Log.e(LOG_TAG, "Contact Deletion Failed With Error " + response.getString(MorpheusAPIConsts.API_KEY_ERROR));
            status = false;
        }
        return status;
    }
}
