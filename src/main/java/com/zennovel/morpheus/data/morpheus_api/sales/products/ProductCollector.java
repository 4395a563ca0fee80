/*
 * Syncs products with the server. getUpdatedProductIds fills two ID lists from the user's last
 * product sync timestamp: changed IDs to fetch and every ID the server reports. getChangedProducts
 * then drains the changed list in batches, fetching details through getProductBatch. getProgress
 * reports how much of that list has been drained, so productsCollected and productIDList together
 * carry the sync state between calls. downloadProductImage is a separate static helper that saves
 * one image to a new local file using Basic authentication.
 */
package com.zennovel.morpheus.data.morpheus_api.sales.products;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductImageClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.CustomFieldCollector;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCollector extends CustomFieldCollector {

    public static final int PRODUCT_COLLECT_BATCH_SIZE = 50;

    private final Context mContext;

    /**
     * Products changed since the last sync that are still waiting to be fetched;
     * getChangedProducts removes IDs from the front.
     */
    public final ArrayList< Long > productIDList;
    /**
     * Every product ID the server reported; it is never drained, and getAllIDString joins it.
     */
    public final ArrayList< Long > allIDList;

    /**
     * Number of IDs already moved out of productIDList into batch requests; getProgress adds it to
     * the remaining size to get the total.
     */
    private Integer productsCollected;

    private final static String LOG_TAG = "ProductCollector";

    public ProductCollector(Context context) {
        mContext = context;

        productIDList = new ArrayList<>();
        allIDList = new ArrayList<>();
        productsCollected = 0;
    }

    public void loadCustomFields(UserClass uc) throws IOException, JSONException {
        super.loadCustomFields(uc, "product_class", mContext);
    }

    public void getUpdatedProductIds(UserClass uc) throws IOException, JSONException {
        // With no recorded product sync, the server is asked for updates since timestamp zero.
        long timestamp = uc.getSyncTimestampForKeyOrZero(UserClass.USER_SYNC_PRODUCTS);

        List< Pair< String, String> > parameters = new ArrayList<>();
        parameters.add(new Pair<>("date", Long.toString(timestamp)));
        JSONObject output = HTTPUtility.HTTPMorpheusGet(uc, "product/getUpdates", parameters, mContext);
        // On a non-success status, neither list changes; each successful call appends to both
        // lists, so repeated calls add the same IDs again.
        if (output.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            JSONArray changedArray = output.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray("changed");

            for (int i = 0; i < changedArray.length(); i++) {
                productIDList.add(changedArray.getLong(i));
            }

            JSONArray allArray = output.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONArray("all");

            for (int i = 0; i < allArray.length(); i++) {
                allIDList.add(allArray.getLong(i));
            }
        }
    }

    public Boolean hasProducts() {
        if (productIDList.size() > 0)
            return true;

        return false;
    }

    public Integer getProgress() {
        float percent = 100;

        // Example: 30 collected and 70 still queued gives 30/100, which returns 30; with nothing
        // collected or queued, the result stays 100.
        final int totalObjects = productsCollected + productIDList.size();
        if (totalObjects > 0) {
            percent *= (productsCollected/(float)totalObjects);
        }

        return (int) percent;
    }

    public ArrayList<ProductClass> getChangedProducts(int maxToGet, UserClass uc) throws IOException, JSONException {
        ArrayList< Long > objectToQueryIDs = new ArrayList<>();
        // Takes up to maxToGet IDs in server order; a maxToGet of zero or less takes none, and the
        // method then returns null.
        while (productIDList.size() > 0 && objectToQueryIDs.size() < maxToGet) {
            objectToQueryIDs.add(productIDList.get(0));
            productIDList.remove(0);
        }

        // Stays null when the queue is empty or the batch request does not succeed.
        ArrayList<ProductClass> productList = null;
        if (objectToQueryIDs.size() > 0) {
            // Counted before the request, so progress advances even if the batch returns null or
            // throws.
            productsCollected += objectToQueryIDs.size();
            productList = getProductBatch(objectToQueryIDs, uc);
        }

        return productList;
    }

    private ArrayList< ProductClass > getProductBatch(ArrayList< Long > ids, UserClass uc) throws IOException, JSONException {
        List< Pair< String, String> > parameters = new ArrayList<>();

        // For example, IDs 3 and 8 become "3,8".
        final String idList = TextUtils.join(",", ids);
        parameters.add(new Pair<>("ids", idList));

        JSONObject output = HTTPUtility.HTTPMorpheusGet(uc, "product/detailBatch", parameters, mContext);
        Log.v(LOG_TAG, "Collect Product Batch " + idList);

        if (output.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            // Only the "successes" object is parsed.
            JSONObject productBatch = output.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS).getJSONObject("successes");
            return ProductClass.getProductsFromJSONBatch(productBatch);
        }

        return null;
    }

    public String getAllIDString() {
        return TextUtils.join(",", allIDList);
    }

    public static Boolean downloadProductImage(ProductImageClass pic, UserClass uc, Context context) throws IOException{
        HttpURLConnection client = null;
        try {
            URL mURL = new URL(pic.productImageServerURL);
            client = (HttpURLConnection) mURL.openConnection();
            client.setRequestMethod("GET");

            // Extension is the text after the last dot, so "photo.jpg" gives "jpg"; with no dot,
            // lastIndexOf returns -1 and the whole URL is used.
            String filetype = pic.productImageServerURL.substring(pic.productImageServerURL.lastIndexOf(".")+1);
            // The new local path is stored on pic before any download, so it remains set even when
            // the download fails.
            pic.productImageURL = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_PRODUCT_PHOTO, filetype, context, false);

            client.setRequestProperty("Content-Type","text/plain; charset=utf-8");
            // Builds a Basic auth header from "username:password" in Base64; NO_WRAP keeps line
            // breaks out of the header value.
            String authString = uc.userUsername + ":" + uc.userPassword;
            byte[] authEncBytes = Base64.encode(authString.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            String authStringEnc = new String(authEncBytes);
            client.setRequestProperty("Authorization", "Basic " + authStringEnc);

            // Timeouts are in milliseconds: 5 s to connect, 10 s per read.
            client.setConnectTimeout(5000);
            client.setReadTimeout(10000);
            InputStream inputStream = client.getInputStream();
            OutputStream outputStream = new FileOutputStream(pic.getImageFile(context));

            client.connect();
            byte[] buffer = new byte[1024];
            int len;

            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

            // An empty file is deleted and false is returned, so no zero-length image stays on
            // disk.
            if (pic.getImageFile(context).length() > 0) {
                return true;
            }
            else {
                pic.getImageFile(context).delete();
                return false;
            }

        } finally {
            // Runs on exceptions as well, releasing the connection whatever the outcome.
            if (client != null)
                client.disconnect();
        }
    }
}
