/*
 * Fetches product categories from the server. loadCustomFields hands the "category" key to the
 * base collector. getProductCategories requests the category tree and passes the results array to
 * ProductCategoryClass.parseJSONArray with a null second argument. It returns null when the status
 * is not success.
 */
package com.zennovel.morpheus.data.morpheus_api.sales.products;

import android.content.Context;

import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductCategoryClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.CustomFieldCollector;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategoryCollector extends CustomFieldCollector {

    private final Context mContext;

    public ProductCategoryCollector(Context context) {
        // The context is stored as passed, not converted to the application context.
        mContext = context;
    }

    public void loadCustomFields(UserClass uc) throws IOException, JSONException {
        super.loadCustomFields(uc, "category", mContext);
    }

    public ArrayList<ProductCategoryClass> getProductCategories(UserClass uc) throws
            IOException, JSONException {
        JSONObject pcOutput = HTTPUtility.HTTPMorpheusGet(uc, "category/tree",null, mContext);

        if(pcOutput.getInt(MorpheusAPIConsts.API_KEY_STATUS)==MorpheusAPIConsts.API_STATUS_SUCCESS) {
            // Here the results value is read as an array, whereas the other endpoints in this
            // package return an object under the same key.
            JSONArray pcArray = pcOutput.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
            return ProductCategoryClass.parseJSONArray(pcArray,null);
        }

        return null;
    }
}
