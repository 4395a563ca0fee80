/*
 * Talks to the Morpheus user endpoints: signs in with entered credentials, refreshes the stored
 * user, sends profile edits and records a finished upload sync. collectUser runs asynchronously on
 * its own single-thread executor and posts one result to a main-looper Handler. The static methods
 * block the calling thread and throw IOException or JSONException to the caller. Both fetch paths
 * build a UserClass from the getUserInfo results. They then attach the server domain and the
 * credentials used, and load the custom field definitions before the field values from the same
 * results.
 */
package com.zennovel.morpheus.data.morpheus_api.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldClass;
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldOptionClass;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.CustomFieldCollector;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;
import com.zennovel.morpheus.utility.AppUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MorpheusUserCollector {

    /**
     * Failure reasons passed to onUserCollectError; the username and password cases are chosen by
     * exact match on the server's error text.
     */
    public enum UserCollectorError {
        USER_COLLECTOR_ERROR_UNKNOWN,
        USER_COLLECTOR_ERROR_USERNAME,
        USER_COLLECTOR_ERROR_PASSWORD,
        USER_COLLECTOR_ERROR_JSON,
        USER_COLLECTOR_ERROR_NO_API_URL,
        USER_COLLECTOR_ERROR_NO_DATA_CONNECTION
    }

    public interface Callback {
        void onUserCollectSuccess(UserClass uc);
        void onUserCollectError(UserCollectorError error);
    }

    private final static String LOG_TAG = "MorpheusUserCollector";
    /**
     * Compared with equals, so any other wording or case falls into USER_COLLECTOR_ERROR_UNKNOWN.
     */
    private static final String API_ERROR_USERNAME = "Invalid username";
    private static final String API_ERROR_PASSWORD = "Invalid password";

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler handler = new Handler(Looper.getMainLooper());

    public void collectUser(String username, String password, Context mContext, Callback callback) {
        executor.execute(() -> {
            // Without a dataConnectionType of at least 2, no request is made and
            // NO_DATA_CONNECTION is reported.
            if (AppUtility.dataConnectionType(mContext) >= 2) {
                try {
                    // A throwaway user that only carries the entered credentials for
                    // authenticating this one request.
                    UserClass converterUser = new UserClass();
                    converterUser.userUsername = username;
                    converterUser.userPassword = password;
                    String apiURL = PreferencesClass.Companion.getAPIURL(mContext);
                    String domain = PreferencesClass.Companion.getDomain(mContext);

                    List<Pair<String, String>> postParams = new ArrayList<>();
                    postParams.add(new Pair<>("app_version", AppUtility.getAppVersionString(mContext, false)));

                    JSONObject jsonObject = HTTPUtility.HTTPMorpheusGet(converterUser,
                            "general/getUserInfo",
                            postParams,
                            mContext);


                    //Let's create a user_info and custom_field object
                    if (jsonObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
                        UserClass userClass = new UserClass(jsonObject.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS));
                        // The returned object does not include the credentials, so the domain
                        // preference and the values used to sign in are copied onto it.
                        userClass.userServer = domain;
                        userClass.userUsername = username;
                        userClass.userPassword = password;
                        // Custom field definitions come from a separate request under the same
                        // credentials; loadCustomFields then fills their values from the user info
                        // results, and orderCustomFields sorts them for display.
                        userClass.customFields = CustomFieldCollector.getCustomFields(apiURL,
                                new Pair<String, String>(username, password),  "user");

                        userClass.loadCustomFields(jsonObject.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS));
                        userClass.orderCustomFields();

                        handler.post(() -> callback.onUserCollectSuccess(userClass));

                    } else {
                        // getString throws JSONException when the error key is missing, which the
                        // catch below maps to USER_COLLECTOR_ERROR_JSON.
                        String error = jsonObject.getString(MorpheusAPIConsts.API_KEY_ERROR);
                        if (error.equals(API_ERROR_USERNAME)) {
                            handler.post(() -> callback.onUserCollectError(UserCollectorError.USER_COLLECTOR_ERROR_USERNAME));
                        } else if (error.equals(API_ERROR_PASSWORD)) {
                            handler.post(() -> callback.onUserCollectError(UserCollectorError.USER_COLLECTOR_ERROR_PASSWORD));
                        } else {
                            handler.post(() -> callback.onUserCollectError(UserCollectorError.USER_COLLECTOR_ERROR_UNKNOWN));
                        }
                    }
                } catch (IOException e) {
                    // I/O failures are logged with their stack trace and reported as UNKNOWN
                    // rather than a dedicated network error.
                    ApplicationErrorClass.writeApplicationError(1280, new Date(), "User Login IO Exception", Log.getStackTraceString(e), mContext);
                    handler.post(() -> callback.onUserCollectError(UserCollectorError.USER_COLLECTOR_ERROR_UNKNOWN));
                } catch (JSONException e) {
                    ApplicationErrorClass.writeApplicationError(1280, new Date(), "User Login JSON Exception", Log.getStackTraceString(e), mContext);
                    handler.post(() -> callback.onUserCollectError(UserCollectorError.USER_COLLECTOR_ERROR_JSON));
                }
            } else {
                handler.post(() -> callback.onUserCollectError(UserCollectorError.USER_COLLECTOR_ERROR_NO_DATA_CONNECTION));
            }
        });
    }

    /**
     * Re-fetches the stored current user's profile with that user's saved credentials. It returns
     * null when there is no stored user or the server reports a non-success status. Unlike
     * collectUser, it does not call orderCustomFields.
     */
    public static UserClass getUser(Context mContext) throws IOException, JSONException {

       UserClass basicUser = UserClass.getCurrentUser(mContext);
       String apiURL = PreferencesClass.Companion.getAPIURL(mContext);
       String domain = PreferencesClass.Companion.getDomain(mContext);
       UserClass userClass = null;

       if (basicUser != null) {

           List<Pair<String, String>> postParams = new ArrayList<>();
           postParams.add(new Pair<>("app_version", AppUtility.getAppVersionString(mContext, false)));

           JSONObject jsonObject = HTTPUtility.HTTPMorpheusGet(basicUser,
                   "general/getUserInfo",
                   postParams,
                   mContext);

           //Let's create a user_info and custom_field object
           if (jsonObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
               userClass = new UserClass(jsonObject.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS));
               userClass.userServer = domain;
               userClass.userUsername = basicUser.userUsername;
               userClass.userPassword = basicUser.userPassword;
               userClass.customFields = CustomFieldCollector.getCustomFields(apiURL, new Pair<String, String>(basicUser.userUsername, basicUser.userPassword), "user");

               userClass.loadCustomFields(jsonObject.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS));
           }
       }

       return userClass;
    }

    /**
     * Sends uc's name, gender and set custom field values to user/update, signed with the stored
     * current user's credentials rather than uc's. It returns true only on a success status.
     * uc.userID and uc.customFields must be non-null.
     */
    public static Boolean sendUser(UserClass uc, Context mContext) throws IOException, JSONException {
        UserClass currentUser = UserClass.getCurrentUser(mContext);

        List<Pair<String, String>> postParams = new ArrayList<>();
        postParams.add(new Pair<>("id", uc.userID.toString()));
        postParams.add(new Pair<>("first_name", uc.userFirstName));
        postParams.add(new Pair<>("last_name", uc.userLastName));
        postParams.add(new Pair<>("gender", uc.userGender));

        for (CustomFieldClass cfc : uc.customFields) {
            // Fields with a null value are left out entirely, not sent as empty.
            if (cfc.cfValue != null) {

                // Serialise each custom field value according to its field type
                switch (cfc.cfType) {
                    // Each case casts cfValue to the type it expects, so a value of another type
                    // throws ClassCastException out of this method.
                    case CustomFieldClass.CF_TYPE_SHORT_TEXT:
                        postParams.add(new Pair<>(cfc.cfIdentifier, (String) cfc.cfValue));
                        break;
                    case CustomFieldClass.CF_TYPE_DROP_DOWN:
                        postParams.add(new Pair<>(cfc.cfIdentifier, ((CustomFieldOptionClass)cfc.cfValue).cfoID.toString()));
                        break;
                    case CustomFieldClass.CF_TYPE_BOOLEAN:
                        // Booleans go out as 1 or 0.
                        postParams.add(new Pair<>(cfc.cfIdentifier, (((Boolean)cfc.cfValue)) ? "1" : "0"));
                        break;
                    case CustomFieldClass.CF_TYPE_WHOLE_NUMBER:
                    case CustomFieldClass.CF_TYPE_PERCENTAGE:
                    case CustomFieldClass.CF_TYPE_DECIMAL:
                        postParams.add(new Pair<>(cfc.cfIdentifier, cfc.cfValue.toString()));
                        break;
                    case CustomFieldClass.CF_TYPE_DATE:
                        // Dates are sent as the decimal form of the stored Long, for example 1500
                        // becomes 1500.
                        postParams.add(new Pair<>(cfc.cfIdentifier, Long.toString((Long)cfc.cfValue)));
                        break;
                    // Unrecognised field types are logged and skipped, and the request still goes
                    // out without them.
                    default:
                        Log.e(LOG_TAG, "Unknown Custom Field Type");
                        break;
                }
            }
        }

        JSONObject jsonObject = HTTPUtility.HTTPMorpheusPOST(currentUser,
                "user/update",
                null,
                postParams,
                mContext);

        if (jsonObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            Log.v(LOG_TAG, "Got user submission success");
            return true;
        }

        return false;
    }

    /**
     * Posts an empty parameter list; the result is true only when the server returns a success
     * status.
     */
    public static Boolean confirmUploadSyncComplete(UserClass uc, Context mContext) throws IOException, JSONException {

        JSONObject jsonObject = HTTPUtility.HTTPMorpheusPOST(uc,
                "general/recordSuccessfulUpload",
                null,
                new ArrayList<>(),
                mContext);

        return (jsonObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS);
    }
}
