/*
 * Works out whether a domain entered by the user names an enterprise server or a home server. It
 * calls a server-check address built from each URL template in turn, on a background thread. The
 * enterprise template is tried first. The home template is tried only when the enterprise host
 * cannot be resolved or the enterprise check answers with a non-success status. On success the
 * caller gets the matching API base URL through a callback posted on the main thread; other
 * outcomes post onDomainError.
 */
package com.zennovel.morpheus.data.morpheus_api.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MorpheusDomainFind {

    public interface Callback {
        void onDomainSuccess(String urlCheck);
        void onDomainError();
    }

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final static String LOG_TAG = "MorpheusDomainFind";

    public void checkDomain(String domainIn, Context mContext, Callback callback) {
        executor.execute(() -> {
            String apiTest;
            HttpURLConnection urlConnection;
            try {
                // The check address is the API template with the domain inserted at %@ and its
                // api/ segment replaced by servercheck.php.
                apiTest = mContext.getResources().getString(R.string.api_domain_enterprise).replace("%@", domainIn).replace("api/", "servercheck.php");
                urlConnection = (HttpURLConnection) new URL(apiTest).openConnection();
                urlConnection.setRequestMethod("GET");
                InputStream inStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                // On a null stream the method stops here with an error and does not try the home
                // template.
                if (inStream == null) {
                    handler.post(callback::onDomainError);
                    return;
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                String jsonString = buffer.toString();
                JSONObject jsonObject = new JSONObject(jsonString);

                // The success callback receives the API base URL, which keeps the api/ segment,
                // not the servercheck.php address that was tested.
                if (jsonObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
                    String urlFinal = mContext.getResources().getString(R.string.api_domain_enterprise).replace("%@", domainIn);
                    handler.post(() -> callback.onDomainSuccess(urlFinal));
                    return;
                }

            } catch (UnknownHostException e) {
                // UnknownHostException is caught before the general IOException because it is a
                // subclass; an unresolvable enterprise host is the one I/O failure that falls
                // through to the home check.
                Log.v(LOG_TAG, "Not an Enterprise Server");
            } catch (IOException e) {
                e.printStackTrace();
                handler.post(callback::onDomainError);
                return;
            } catch (JSONException e) {
                handler.post(callback::onDomainError);
                return;
            }

            // Reached when the enterprise host is unknown or its check returned a non-success
            // status.
            try {
                apiTest = mContext.getResources().getString(R.string.api_domain_home).replace("%@", domainIn).replace("api/", "servercheck.php");
                urlConnection = (HttpURLConnection) new URL(apiTest).openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inStream == null) {
                    handler.post(callback::onDomainError);
                    return;
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                String jsonString = buffer.toString();
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
                    String urlFinal = mContext.getResources().getString(R.string.api_domain_home).replace("%@", domainIn);
                    handler.post(() -> callback.onDomainSuccess(urlFinal));
                    return;
                }
            } catch (IOException | JSONException e) {
                handler.post(callback::onDomainError);
                return;
            }

            // The home server answered but with a non-success status.
            handler.post(callback::onDomainError);
        });
    }
}
