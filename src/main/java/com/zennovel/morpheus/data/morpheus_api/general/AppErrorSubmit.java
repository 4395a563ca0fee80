/*
 * Reports a list of error messages to the API together with the device type, app version and
 * database version, either on the caller's thread or on a new background thread.
 */
package com.zennovel.morpheus.data.morpheus_api.general;

import android.content.Context;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.utility.AppUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppErrorSubmit {
    final private static String LOG_TAG = AppErrorSubmit.class.getSimpleName();
    final private static String API_SUBMIT_APP_VERSION = "app_version";
    final private static String API_SUBMIT_MESSAGES="app_messages";
    final private static String API_SUBMIT_DB_VERSION="db_version";
    final private static String API_SUBMIT_DEVICE_TYPE = "device_type";

    /**
     * Starts a fresh thread for each call and discards the Boolean result, so the caller gets no
     * notice of success or failure.
     */
    public static void submitErrorListThread(UserClass uc, List<String> errorList, Context context){
        new Thread( () -> {
            AppErrorSubmit.submitErrorList(uc, errorList, context);
        }).start();
    }

    /**
     * Network and parsing failures are caught here and turned into false, so callers never see
     * IOException or JSONException.
     */
    public static Boolean submitErrorList(UserClass uc, List<String> errorList, Context context){
        List<Pair<String, String>> d = new ArrayList<>();
        // Submits Device Information
        d.add(new Pair<> (API_SUBMIT_DEVICE_TYPE, AppUtility.getDeviceString()));
        d.add(new Pair<>(API_SUBMIT_APP_VERSION, AppUtility.getAppVersionString(context, false)));
        d.add(new Pair<>(API_SUBMIT_DB_VERSION, AppUtility.getDBVersion(context)));
        // Submits Report Information
        JSONArray logs = new JSONArray(errorList);
        // The messages go as one JSON array string, for example ["a","b"] for a two-item list, in
        // a single form field.
        d.add(new Pair<>(API_SUBMIT_MESSAGES, logs.toString()));
        // Perform The HTTP Post
        JSONObject r;
        try {
            r = HTTPUtility.HTTPMorpheusPOST(uc, "general/submitCrash", null, d, context);
            Log.e(LOG_TAG, "Submitted Errors response:"+r);
            // Success means the status equals the API success constant; any other status returns
            // false without reading the error text.
            if (r.getInt(MorpheusAPIConsts.API_KEY_STATUS)== MorpheusAPIConsts.API_STATUS_SUCCESS){
                return true;
            } else {
                return false;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
