/*
 * Downloads one library file on a background thread and reports progress, completion or failure to
 * the caller on the main thread. Each instance owns a single-thread executor, so queued downloads
 * run one after another. A Handler bound to the main looper delivers every callback. cancel stops
 * the executor, and the instance cannot start further downloads after that.
 */
package com.zennovel.morpheus.data.morpheus_api.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.zennovel.morpheus.data.data_models.library_models.LibraryFileClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LibraryFileDownloadTask {

    /**
     * A single worker means calls to downloadFile on one instance never overlap.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posting through this handler runs every Callback method on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void progressChanged(Integer progress);
        void downloadComplete(String downloadString);
        void downloadError();
    }

    public void downloadFile(final LibraryFileClass lfc,
                             final UserClass uc,
                             final Context mContext,
                             final Callback callback) {
        executor.execute(() -> {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(lfc.getDownloadURL(mContext));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");

                String authString = uc.userUsername + ":" + uc.userPassword;
                byte[] authEncBytes = Base64.encode(authString.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                urlConnection.setRequestProperty("Authorization", "Basic " + new String(authEncBytes));

                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream output = new FileOutputStream(lfc.getFile(mContext));

                byte data[] = new byte[1024];
                long total = 0;
                int count;

                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    long finalTotal = total;
                    // The percentage is computed against the expected fileSize, not the received
                    // length; for example, 512 of 2048 bytes gives 25. A fileSize of 0 makes the
                    // long division throw ArithmeticException, which the catch reports as
                    // downloadError.
                    int progress = (int)(finalTotal * 100 / lfc.fileSize);
                    // progress is a fresh local in each iteration, so each posted lambda carries
                    // its own value.
                    handler.post(() -> callback.progressChanged(progress));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                inputStream.close();

                // A zero-length file counts as failure; it is deleted and downloadError is posted
                // instead of downloadComplete.
                if (lfc.getFile(mContext).length() > 0) {
                    handler.post(() -> callback.downloadComplete(lfc.fileURL));
                } else {
                    lfc.deleteIfExists(mContext);
                    handler.post(callback::downloadError);
                }

            } catch (Exception e) {
                // Any exception, including a bad URL, an HTTP failure or a file write error, is
                // reported as a plain downloadError without detail.
                handler.post(callback::downloadError);
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        });
    }

    /**
     * shutdownNow interrupts the running download and drops queued ones; any later downloadFile on
     * this instance is rejected by the executor.
     */
    public void cancel() {
        executor.shutdownNow();
    }
}
