/*
 * Uploads a database file with device and version details to the API on a background thread and
 * reports progress to a Callback on the main thread. sendDiagnostic queues one job on a
 * single-thread executor, so several sends run one after another. Each job reads and
 * Base64-encodes the whole file, then posts it through HTTPUtility with a progress listener. Every
 * callback goes through a Handler bound to the main Looper, so listeners may touch the UI. cancel
 * stops the executor, after which the instance takes no new jobs.
 */
package com.zennovel.morpheus.data.morpheus_api.general;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosticsSender {

    /**
     * Posted in declaration order: preparing when the job starts, encoding after the file is
     * already encoded and just before the POST, and transmitting when HTTPUtility reports that the
     * POST is starting.
     */
    public enum ProgressStatus {
        PROGRESS_STATUS_PREPARING,
        PROGRESS_STATUS_ENCODING,
        PROGRESS_STATUS_TRANSMITTING
    };

    /**
     * Each method is called on the main thread through the handler, never on the executor's
     * worker.
     */
    public interface Callback  {
        void onStatusChange(ProgressStatus status);
        void onSubmissionProgress(Integer progress);
        void onSubmissionSuccess();
        void onSubmissionError(String errorMessage);
    }

    private final static String API_SUBMIT_DEVICE_TYPE = "device_type";
    private final static String API_SUBMIT_APP_VERSION = "app_version";
    private final static String API_SUBMIT_DB_FILE = "db_file";
    private final static String API_SUBMIT_DB_VERSION = "db_version";

    // Executor for background work
    ExecutorService executor = Executors.newSingleThreadExecutor();
    // Handler to post results back to the main thread
    Handler handler = new Handler(Looper.getMainLooper());

    public static class SenderParameters {
        UserClass user;
        File dbFile;
        String dbVersion;

        public SenderParameters(UserClass user, File dbFile, String dbVersion) {
            this.user = user;
            this.dbFile = dbFile;
            this.dbVersion = dbVersion;
        }
    }

    public void sendDiagnostic(
            UserClass user,
            File dbFile,
            String dbVersion,
            Context context,
            Callback callback
    ) {
        executor.execute(() -> {
            handler.post(() -> callback.onStatusChange(ProgressStatus.PROGRESS_STATUS_PREPARING));

            // Parse the information and send the external submission
            List<Pair<String, String>> d = new ArrayList<>();
            // Submits Device Information
            d.add(new Pair<> (API_SUBMIT_DEVICE_TYPE, AppUtility.getDeviceString()));
            d.add(new Pair<>(API_SUBMIT_APP_VERSION, AppUtility.getAppVersionString(context, false)));
            d.add(new Pair<>(API_SUBMIT_DB_VERSION, dbVersion));

            try {
                // The whole file is held in memory and then expanded by Base64, which is why an
                // OutOfMemoryError is caught alongside IOException; either one ends the job before
                // any network call.
                byte[] bytes = FilesUtility.readFileToBytes(dbFile);
                // Replace the + characters manually to prevent them from becoming spaces
                // This is a workaround that turns + into its URL-encoded form: %2B
                String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT)
                        .replaceAll("[+]","%2B");

                d.add(new Pair<>(API_SUBMIT_DB_FILE, encodedString));
            } catch (IOException e) {
                e.printStackTrace();
                handler.post(() -> callback.onSubmissionError("Encoding IOException: " + e.getMessage()));
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                handler.post(() -> callback.onSubmissionError("Encoding Out Of Memory Error: " + e.getMessage()));
                return;
            }

            try {
                handler.post(() -> callback.onStatusChange(ProgressStatus.PROGRESS_STATUS_ENCODING));

                JSONObject r = HTTPUtility.HTTPMorpheusPOST(
                        user,
                        "general/submitdb",
                        null,
                        d,
                        context,
                        new HTTPUtility.ProgressCallback() {
                            @Override
                            public void onPostStarting() {
                                handler.post(() -> callback.onStatusChange(ProgressStatus.PROGRESS_STATUS_TRANSMITTING));
                            }

                            @Override
                            public void onPOSTProgress(Integer percentage) {
                                // Percentages come from HTTPUtility's POST listener and are
                                // forwarded unchanged.
                                handler.post(() -> callback.onSubmissionProgress(percentage));
                            }
                        });

                if (r.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS){
                    handler.post(callback::onSubmissionSuccess);
                } else {
                    // A non-success response must carry an error string; if it does not, getString
                    // throws and the JSONException branch reports the failure instead.
                    String apiError = r.getString(MorpheusAPIConsts.API_KEY_ERROR);
                    handler.post(() -> callback.onSubmissionError("API Error: " + apiError));
                }
            } catch (IOException e) {
                e.printStackTrace();
                handler.post(() -> callback.onSubmissionError("IOException: " + e.getMessage()));
            } catch (JSONException e) {
                e.printStackTrace();
                handler.post(() -> callback.onSubmissionError("JSONException: " + e.getMessage()));
            }
        });
    }

    public void cancel() {
        // shutdownNow interrupts the running job and discards queued ones; callbacks already
        // posted to the handler still run, and any later sendDiagnostic call is rejected by the
        // executor.
        executor.shutdownNow();
    }
}
