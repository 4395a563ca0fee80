/*
 * Works out which price lists need refreshing and fetches their details from the server.
 * getPriceListsForUpdate combines IDs read through the content resolver with the server's list of
 * lists changed since the last price-list sync. The ID list it returns is meant to be passed to
 * getPriceLists, which asks for all of them in one request and wraps each returned JSON entry.
 * Both methods return null rather than an empty list when they find nothing.
 */
package com.zennovel.morpheus.data.morpheus_api.sales.products;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.sales_models.product_models.PriceListClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceListCollector {

    public static final int PRICE_LIST_BATCH_SIZE = 1;

    private final Context mContext;

    public PriceListCollector(Context context) {
        // Keeps the application context rather than the one passed in, so the collector does not
        // hold on to a shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Returns every price_list_id found on the association rows, plus each locally stored price
     * list the server reports as changed, or null if there are none. Example: association rows
     * give {3}, local lists are {1,2,3} and the server reports {2,9}, so the result is [3,2]; 9 is
     * dropped because it is not stored locally.
     */
    public ArrayList<Long> getPriceListsForUpdate(UserClass uc) throws IOException, JSONException {
        ArrayList< Long > priceListIDs = null;

        // Find all price lists and find associations to customers
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(MorpheusContract.PriceListToCustomerEntry.buildPriceListToCustomerWithoutPriceListUri(),
                null,null,null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (priceListIDs == null)
                    priceListIDs = new ArrayList<>();

                Long priceListID = cursor.getLong(cursor.getColumnIndexOrThrow("price_list_id"));
                // contains() keeps each ID once when several association rows name the same list,
                // at the cost of a linear scan per row.
                if (!priceListIDs.contains(priceListID))
                    priceListIDs.add(priceListID);
            }

            cursor.close();
        }

        // Get all price lists in database
        ArrayList< Long > allPriceListIDs = null;
        cursor = resolver.query(MorpheusContract.PriceListEntry.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (allPriceListIDs == null)
                    allPriceListIDs = new ArrayList<>();

                allPriceListIDs.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            }

            cursor.close();
        }

        // Get updated items
        long timestamp = uc.getSyncTimestampForKeyOrZero(UserClass.USER_SYNC_PRICE_LISTS);

        ArrayList< Long > updatePriceListIDs = null;

        List< Pair< String, String> > parameters = new ArrayList<>();
        parameters.add(new Pair<>("date", Long.toString(timestamp)));
        JSONObject output = HTTPUtility.HTTPMorpheusGet(uc, "pricelist/getUpdates", parameters, mContext);
        // On a non-success status updatePriceListIDs stays null, the refinement below is skipped,
        // and only the association IDs are returned.
        if (output.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            JSONArray changedArray = output.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray("changed");

            for (int i = 0; i < changedArray.length(); i++) {
                if (updatePriceListIDs == null)
                    updatePriceListIDs = new ArrayList<>();

                Long id = changedArray.getLong(i);
                updatePriceListIDs.add(id);
            }
        }

        // Now refine the ID list and add missing price list IDs
        if (updatePriceListIDs != null && allPriceListIDs != null) {
            for (Long id : allPriceListIDs) {
                if (updatePriceListIDs.contains(id)) {
                    if (priceListIDs == null)
                        priceListIDs = new ArrayList<>();

                    if (!priceListIDs.contains(id))
                        priceListIDs.add(id);
                }
            }
        }

        return priceListIDs;
    }

    /**
     * Joins the IDs with commas into a single request; returns null when the status is not success
     * or the "pricelist" array is empty.
     */
    public ArrayList<PriceListClass> getPriceLists(ArrayList<Long> priceListIDs, UserClass uc) throws IOException, JSONException {
        ArrayList<PriceListClass> priceLists = null;

        List< Pair< String, String> > parameters = new ArrayList<>();
        final String idList = TextUtils.join(",", priceListIDs);
        parameters.add(new Pair<>("ids", idList));
        JSONObject output = HTTPUtility.HTTPMorpheusGet(uc, "pricelist/detailBatch", parameters, mContext);
        if (output.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            JSONArray priceListArray = output.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray("pricelist");
            for (int i = 0; i < priceListArray.length(); i++) {
                if (priceLists == null)
                    priceLists = new ArrayList<>();

                PriceListClass priceList = new PriceListClass(priceListArray.getJSONObject(i));
                priceLists.add(priceList);
            }
        }

        return priceLists;
    }
}
