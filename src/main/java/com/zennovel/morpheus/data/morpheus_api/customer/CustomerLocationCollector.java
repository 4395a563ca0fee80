/*
 * Parses the location arrays of customer detail responses and sends location add, update and
 * delete calls. Each instance holds the "location" custom field template loaded by
 * loadCustomFields. parseLocationJSON, which CustomerCollector.getCustomer calls, gives each
 * location a list made from that template by getClonedList and then fills it. The static send and
 * delete methods need no instance or template.
 */
package com.zennovel.morpheus.data.morpheus_api.customer;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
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
public class CustomerLocationCollector extends CustomFieldCollector {
    @NonNull private static final String LOG_TAG = "CustomerLocationCollector";

    @NonNull private final Context mContext;

    public CustomerLocationCollector(@NonNull final Context context) {
        super();
        mContext = context;
    }

    public void loadCustomFields(@NonNull final UserClass user) throws IOException, JSONException {
        super.loadCustomFields(user, "location", mContext);
    }

    /**
     * Returns null rather than an empty list for an empty array. Each location gets its own list
     * from getClonedList before its custom values are loaded from the same JSON object.
     */
    public ArrayList<CustomerLocationClass> parseLocationJSON(@NonNull final JSONArray locationList) throws JSONException {
        ArrayList<CustomerLocationClass> customerLocationList = null;
        for (int locationIndex = 0; locationIndex < locationList.length(); locationIndex++) {
            if (customerLocationList == null) {
                customerLocationList = new ArrayList<CustomerLocationClass>();
            }
            final JSONObject dataDict = locationList.getJSONObject(locationIndex);
            final CustomerLocationClass customerLocation = new CustomerLocationClass(dataDict);
            customerLocation.customFields = CustomFieldClass.getClonedList(this.customFieldList);
            customerLocation.loadCustomFields(dataDict);
            customerLocationList.add(customerLocation);
        }
        return customerLocationList;
    }

    /**
     * A new location is built with the owning customerId and posted to customer/addAddress; an
     * existing one goes to customer/updateAddress. Returns (true, new id) for an add, (true, null)
     * for an update, and (false, null) on a non-success status.
     */
    public static Pair<Boolean, Long> sendLocation(@NonNull final Long customerId,
                                                   @NonNull final CustomerLocationClass location,
                                                   @NonNull final UserClass user,
                                                   @NonNull final Context context) throws IOException, JSONException {

        Long newID = null;
        final String endpoint = location.locationNew ? "customer/addAddress" : "customer/updateAddress";
        final List<Pair<String, String>> submissionParameters;
        if (location.locationNew) {
            submissionParameters = new ArrayList<Pair<String, String>>(location.getSubmissionParameters(customerId));
        } else {
            submissionParameters = new ArrayList<Pair<String, String>>(location.getSubmissionParameters());
        }

        final JSONObject response = HTTPUtility.HTTPMorpheusPOST(user, endpoint, null, submissionParameters, context);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);
        Boolean status = true;

        if (responseStatus == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            if (location.locationNew) {
                final JSONObject responseResults = response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);
                // The add response names the new ID "location_id", where customer and contact adds
                // use "id".
                newID = responseResults.getLong("location_id");
            }
        } else {
            // The server error is logged only when the error key is present; the result is false
            // either way.
            if (response.has(MorpheusAPIConsts.API_KEY_ERROR)) {
                final Object error = response.get(MorpheusAPIConsts.API_KEY_ERROR);
                if (error != null) {
                    Log.e(LOG_TAG, "Location Submission Failed With Error "+response.getString(MorpheusAPIConsts.API_KEY_ERROR));
                }
            }
            status = false;
        }
        return new Pair<Boolean, Long>(status, newID);
    }

    /**
     * Posts the location ID as location_id to customer/deleteAddress and returns true on success.
     * On failure the error key is read without a has check, so a failure response lacking it
     * throws JSONException instead of returning false.
     */
    public static Boolean deleteLocation(@NonNull final Long locationId,
                                         @NonNull final UserClass user,
                                         @NonNull final Context context) throws IOException, JSONException {
        boolean status = true;

        final List<Pair<String, String>> submissionParameters = new ArrayList<Pair<String, String>>();
        submissionParameters.add(new Pair<String, String>("location_id", Long.toString(locationId)));
        final JSONObject response = HTTPUtility.HTTPMorpheusPOST(user, "customer/deleteAddress", null, submissionParameters, context);
        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);

        if (responseStatus != MorpheusAPIConsts.API_STATUS_SUCCESS) {
            final Object error = response.get(MorpheusAPIConsts.API_KEY_ERROR);
            if (error != null) {
                Log.e(LOG_TAG, "Location Deletion Failed With Error " + response.getString(MorpheusAPIConsts.API_KEY_ERROR));
            }
            status = false;
        }
        return status;
    }
}
