/*
 * Downloads the custom field definitions for one table using Basic authentication and keeps the
 * non-permanent, non-excluded ones as CustomFieldClass objects. loadCustomFields stores that list
 * in customFieldList, and getFieldStructure then Java-serializes it to bytes, so it must run after
 * a load to carry any fields. The UserClass overload supplies the base URL from preferences and
 * the user's name and password to the lower-level overload, which does the HTTP work.
 */
package com.zennovel.morpheus.data.morpheus_api.general;

import android.content.Context;
import android.util.Base64;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldCollector {
    private static final String LOG_TAG = CustomFieldCollector.class.getSimpleName();
    /**
     * Stays null until loadCustomFields runs, and is also null after a load that kept no fields.
     */
    protected ArrayList<CustomFieldClass> customFieldList;

    public void loadCustomFields(UserClass user, String table, Context context) throws IOException, JSONException {
        // TODO - Make This a Listener instead
        customFieldList = getCustomFields(user, table, context);
    }

    public static ArrayList<CustomFieldClass> getCustomFields(String baseURL, Pair<String, String> credentials, String table)
            throws IOException, JSONException {
        String path = "general/getCustomFields?table=" + table;
        // The path is appended directly, so baseURL must already end with its separator.
        String urlPath = baseURL + path;
        HttpURLConnection urlConnection = null;
        URL url;
        // Remains null unless at least one field passes both filters, so an empty result and a
        // failed status both return null rather than an empty list.
        ArrayList<CustomFieldClass> returnField = null;

        try {
            url = new URL(urlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            String user_auth = (credentials.first + ':' + credentials.second);
            byte[] userAuthBytes = user_auth.getBytes(StandardCharsets.UTF_8);
            // Encodes with the standard Base64 alphabet, as Basic authentication expects.
            byte[] authenticationBytes = android.util.Base64.encode(userAuthBytes, Base64.NO_WRAP);
            String authString = ("Basic " + new String(authenticationBytes));
            urlConnection.setRequestProperty("Authorization", authString);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            StringBuilder buffer = new StringBuilder();
            if (inputStream == null) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets a newline back before the text
                // is parsed as JSON.
                buffer.append(line).append("\n");
            }
            String jsonString = buffer.toString();
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.getInt(MorpheusAPIConsts.API_KEY_STATUS)==MorpheusAPIConsts.API_STATUS_SUCCESS){
                JSONObject resultsObject = jsonObject.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);
                // Each key of the results object names one field and maps to its definition; the
                // returned list follows the keys' iteration order.
                Iterator<String> iterator = resultsObject.keys();
                while(iterator.hasNext()){
                    String fieldKey=iterator.next();
                    JSONObject fieldObject = resultsObject.getJSONObject(fieldKey);
                    // Fields whose is_permanent flag is 1 are skipped; any other value lets the
                    // field through to the exclusion check.
                    if (fieldObject.getInt("is_permanent")!=1) {
                        CustomFieldClass cfc = new CustomFieldClass(fieldKey, fieldObject);
                        if (!cfc.fieldExcluded()) {
                            if (returnField==null) returnField = new ArrayList<>();
                            returnField.add(cfc);
                        }
                    }
                }
            }
        } finally {
            if (urlConnection != null) {
                // Disconnecting in finally releases the connection whether parsing succeeds or
                // throws.
                urlConnection.disconnect();
            }
        }
        return returnField;
    }

    public byte[] getFieldStructure(){
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out = new ObjectOutputStream(bos);
            // A null customFieldList is written as a null reference, so bytes are still produced.
            out.writeObject(customFieldList);
            out.flush();
            return bos.toByteArray();
        } catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<CustomFieldClass> getCustomFields(UserClass user, String table, Context context) throws IOException, JSONException {
        return getCustomFields(PreferencesClass.Companion.getAPIURL(context), new Pair<String, String>(user.userUsername, user.userPassword), table);
    }

}
