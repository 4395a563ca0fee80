/*
 * Fetches the customer selection criteria and turns each allowed criteria group into a
 * CustomerFilterClass built from its key and JSON object.
 */
package com.zennovel.morpheus.data.morpheus_api.customer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zennovel.morpheus.data.data_models.customer_models.customer_filters.CustomerFilterClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFilterCollector {

    /**
     * Group keys accepted from the server response; any other key in the results is ignored.
     */
    public static String[] REQUIRED_FILTERS = {"branch", "store_type", "group", "group_split", "detailed_group_split", "region"};

    /**
     * Returns null on a non-success status or when no key matches, and otherwise the matching
     * filters in the order that resultsDict.keys() yields them.
     */
    public static ArrayList<CustomerFilterClass> getCustomerFilters(@NonNull final UserClass user,
                                                                    @NonNull final Context context) throws IOException, JSONException {

        final JSONObject response = HTTPUtility.HTTPMorpheusGet(
                user,
                "customer/getCustomerSelectionCriteria",
                null,
                context);

        final int responseStatus = response.getInt(MorpheusAPIConsts.API_KEY_STATUS);
        ArrayList<CustomerFilterClass> filterList = null;
        if (responseStatus == MorpheusAPIConsts.API_STATUS_SUCCESS) {

            final JSONObject resultsDict = response.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);
            for (final Iterator<String> iter = resultsDict.keys(); iter.hasNext();){
                final String groupKey = iter.next();
                // Only add filters whitelisted in the REQUIRED_FILTERS constant
                if(Arrays.asList(REQUIRED_FILTERS).contains(groupKey)) {
                	final JSONObject currentDict = resultsDict.getJSONObject(groupKey);
                    final CustomerFilterClass filter = new CustomerFilterClass(groupKey, currentDict);
                	if (filterList == null) {
                    	filterList = new ArrayList<CustomerFilterClass>();
                	}
                	filterList.add(filter);
                }
            }
        }
        return filterList;
    }
}
