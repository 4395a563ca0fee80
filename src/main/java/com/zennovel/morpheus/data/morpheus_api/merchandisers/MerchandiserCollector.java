/*
 * Wraps the merchandiser endpoints of the Morpheus server. It fetches live merchandisers, task
 * types, task update lists, single tasks and shift exceptions, and it posts new tasks, task
 * reviews and exception resolutions. Every call goes through HTTPUtility and is treated as
 * successful only when the response status equals API_STATUS_SUCCESS. Task images are downloaded
 * into the app's private files folder, and only the saved file name is kept on the model. The
 * nested MerchandisersCollector runs the merchandiser fetch on a background thread, replaces the
 * local merchandiser table with the result, and hands the list back on the main thread.
 */
package com.zennovel.morpheus.data.morpheus_api.merchandisers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskTypeClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskWorkflowClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;
import com.zennovel.morpheus.utility.FilesUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and blocking, and they perform network I/O, so callers must keep them off
 * the main thread.
 */
public class MerchandiserCollector {
    
    /**
     * Returns null rather than an empty list when the status is not success, when results is not a
     * JSON array, or when the array is empty. This is because the list is only created inside the
     * loop.
     */
    public static ArrayList<MerchandiserClass> getMerchandisers(@NonNull UserClass uc, Context context) throws IOException, JSONException {
        ArrayList<MerchandiserClass> merchandisers = null;
        
        JSONObject jObject = HTTPUtility.HTTPMorpheusGet(uc, "liveView", null, context);
        
        if ((jObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) && (jObject.get(MorpheusAPIConsts.API_KEY_RESULTS) instanceof JSONArray)) {
            JSONArray merchandisersJSON = jObject.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
            
            // The chat server host is passed into each MerchandiserClass constructor with that
            // merchandiser's JSON.
            String serverHost = uc.getChatServer();
            
            for (int i = 0; i < merchandisersJSON.length(); i++) {
                if (merchandisers == null) {
                    merchandisers = new ArrayList<>();
                }
                
                MerchandiserClass merchandiser = new MerchandiserClass(merchandisersJSON.getJSONObject(i), serverHost);
                merchandisers.add(merchandiser);
            }
        }
        
        // Return
        return merchandisers;
    }
    
    /**
     * Follows the same null-on-failure-or-empty pattern as getMerchandisers, with one
     * MerchandiserTaskTypeClass per array element.
     */
    public static ArrayList<MerchandiserTaskTypeClass> getMerchandiserTaskTypes(@NonNull UserClass uc, Context context) throws IOException, JSONException {
        ArrayList<MerchandiserTaskTypeClass> tasks = null;
        
        JSONObject jObject = HTTPUtility.HTTPMorpheusGet(uc, "task/getPriorityTypes", null, context);
        
        if ((jObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) && (jObject.get(MorpheusAPIConsts.API_KEY_RESULTS) instanceof JSONArray)) {
            JSONArray tasksJSON = jObject.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
            
            for (int i = 0; i < tasksJSON.length(); i++) {
                if (tasks == null) {
                    tasks = new ArrayList<>();
                }
                
                MerchandiserTaskTypeClass mtc = new MerchandiserTaskTypeClass(tasksJSON.getJSONObject(i));
                tasks.add(mtc);
            }
        }
        
        // Return
        return tasks;
    }
    
    /**
     * The unchecked warning comes from the raw Pair constructors. The returned pair holds the
     * changed IDs first and all IDs second, and both lists are never null. A failed status or a
     * missing key leaves the matching list empty.
     */
    @SuppressWarnings("unchecked")
    public static Pair<ArrayList<Long>, ArrayList<Long>> getMerchandiserTaskWorkflows(@NonNull UserClass uc, Context context) throws IOException, JSONException {
        // The stored sync timestamp for merchandiser tasks is sent as the date parameter. The
        // server then reports which tasks changed relative to it.
        long date = uc.getSyncTimestampForKeyOrZero(UserClass.USER_SYNC_MERCHANDISER_TASKS);
        ArrayList<Long> taskIDsChanged = new ArrayList<>();
        ArrayList<Long> taskIDsAll = new ArrayList<>();
        
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair("date", Long.toString(date)));
        JSONObject jObject = HTTPUtility.HTTPMorpheusGet(uc, "task/getPriorityUpdates", params, context);
        
        if ((jObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) && (jObject.get(MorpheusAPIConsts.API_KEY_RESULTS) instanceof JSONObject)) {
            JSONObject results = jObject.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);
            
            // Each key is read only if it is present and holds an array. For example, a results
            // object with "changed":[4,9] and no "all" key gives ([4, 9], []).
            if ((results.has("changed")) && (results.get("changed") instanceof JSONArray)) {
                JSONArray changed = results.getJSONArray("changed");
                
                for (int i = 0; i < changed.length(); i++) {
                    taskIDsChanged.add(changed.getLong(i));
                }
            }
            
            if ((results.has("all") && (results.get("all") instanceof JSONArray))) {
                JSONArray all = results.getJSONArray("all");
                
                for (int i = 0; i < all.length(); i++) {
                    taskIDsAll.add(all.getLong(i));
                }
            }
        }
        
        // Return
        return new Pair<>(taskIDsChanged, taskIDsAll);
    }
    
    /**
     * Returns null on a failed status, on a non-object result, or when the parsed task has no
     * taskID. Callers can therefore treat null as meaning the task was not found.
     */
    public static MerchandiserTaskClass getMerchandiserTaskWorkflow(@NonNull UserClass uc, Long taskID, Context context) throws IOException, JSONException {
        MerchandiserTaskClass mtc = null;
        
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair("task_id", Long.toString(taskID)));
        JSONObject jObject = HTTPUtility.HTTPMorpheusGet(uc, "task/getPriorityTask", params, context);
        
        if ((jObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) && (jObject.get(MorpheusAPIConsts.API_KEY_RESULTS) instanceof JSONObject)) {
            JSONObject mtcJSON = jObject.getJSONObject(MorpheusAPIConsts.API_KEY_RESULTS);
            mtc = new MerchandiserTaskClass(mtcJSON);
            // A response that parses without an ID is discarded instead of being returned as a
            // half-filled task.
            if (mtc.taskID == null) {
                mtc = null;
            }
        }
        
        // Return
        return mtc;
    }
    
    /**
     * Returns the local file name of the saved image, or null if no free file name is available or
     * the download wrote zero bytes. I/O errors propagate to the caller. The connection is always
     * disconnected in the finally block.
     */
    private static String downloadImage(String imageURL, @NonNull UserClass uc, Context context) throws IOException {
        HttpURLConnection connection = null;
        try {
            // Plain http URLs are upgraded so the request always goes out over https.
            URL url = new URL(imageURL.replace("http://", "https://"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            
            // The extension is everything after the last dot. For example, ".../shelf/img.jpg"
            // gives "jpg". If the URL has no dot, lastIndexOf returns -1 and the whole URL becomes
            // the extension.
            String extension = imageURL.substring(imageURL.lastIndexOf(".") + 1);
            String imageName = FilesUtility.getUnusedFileLocation(FilesUtility.FILE_TYPE_MERCHANDISER_TASK, extension, context, false);
            
            File dir = context.getFilesDir();
            // Images go into a subfolder of the private files dir, named by a string resource.
            // mkdirs is harmless when the folder already exists.
            File imagesDir = new File(dir, context.getResources().getString(R.string.merchandiser_tasks_folder_name));
            //noinspection ResultOfMethodCallIgnored
            imagesDir.mkdirs();
            
            File imagePic = null;
            if (imageName != null) {
                imagePic = new File(imagesDir, imageName);
            }
            
            // A null name from FilesUtility means no file location was available, so nothing is
            // requested.
            if (imagePic == null) {
                return null;
            }
            
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // Basic authentication is built from "username:password" encoded as UTF-8 and then
            // Base64 with NO_WRAP. NO_WRAP keeps a line break out of the header value.
            String userPassword = uc.userUsername + ":" + uc.userPassword;
            byte[] dataToEncode = userPassword.getBytes(StandardCharsets.UTF_8);
            byte[] encodedArray = Base64.encode(dataToEncode, Base64.NO_WRAP);
            String base64String = new String(encodedArray);
            connection.setRequestProperty("Authorization", "Basic " + base64String);
            
            // The connect timeout is 5 seconds and the read timeout is 10 seconds. A timeout
            // surfaces as an IOException from the calls below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // getInputStream opens the connection itself, so the response is already available
            // before the explicit connect call.
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(imagePic);
            
            connection.connect();
            
            // The body is copied in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int bufferLength;
            while ((bufferLength = input.read(buffer)) != -1) {
                output.write(buffer, 0, bufferLength);
            }
            output.flush();
            output.close();
            input.close();
            
            // An empty file is treated as a failed download and deleted, so no zero-byte image
            // name is ever stored on a model.
            if (imagePic.length() > 0) {
                return imageName; // Success as we managed to download the image
            } else {
                //noinspection ResultOfMethodCallIgnored
                imagePic.delete();
                return null;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    
    /**
     * On success, the model's taskImage is replaced with the local file name. On failure, the
     * model is left untouched and false is returned.
     */
    public static Boolean downloadTaskImage(MerchandiserTaskClass mtc, UserClass uc, Context context) throws IOException {
        String imageName = downloadImage(mtc.imageServerURL, uc, context);
        if (imageName != null) {
            mtc.taskImage = imageName;
            return true;
        }
        
        return false;
    }
    
    /**
     * Same as downloadTaskImage, but it reads the workflow's server image URL and stores the local
     * name in taskUserImage.
     */
    public static Boolean downloadTaskWorkflowImage(MerchandiserTaskWorkflowClass mtwc, UserClass uc, Context context) throws IOException {
        String imageName = downloadImage(mtwc.taskUserImageServer, uc, context);
        if (imageName != null) {
            mtwc.taskUserImage = imageName;
            return true;
        }
        
        return false;
    }
    
    public static Boolean sendNewMerchandiserTask(@NonNull UserClass uc, @NonNull MerchandiserTaskClass mtc, Context context) throws IOException, JSONException {
        // The POST body is built by the task itself through getSendParams. Only the status field
        // of the reply decides the result.
        JSONObject jObject = HTTPUtility.HTTPMorpheusPOST(uc, "task/create", null, mtc.getSendParams(context), context);
        return (jObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS);
    }
    
    /**
     * mtc.taskID must be non-null. Long.toString unboxes it, and a null Long would throw a
     * NullPointerException.
     */
    public static Boolean archiveMerchandiserTask(@NonNull UserClass uc, @NonNull MerchandiserTaskClass mtc, Context context) throws IOException, JSONException {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair("task_id", Long.toString(mtc.taskID)));
        
        JSONObject jObject = HTTPUtility.HTTPMorpheusPOST(uc, "task/review", null, params, context);
        return (jObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS);
    }
    
    /**
     * Parsing the array is delegated to MerchandiserShiftClass.parseShifts. The result is null
     * when the status fails or results is not an array.
     */
    public static ArrayList<MerchandiserShiftClass> getMerchandiserShiftExceptions(@NonNull UserClass uc, Context context) throws IOException, JSONException {
        ArrayList<MerchandiserShiftClass> shiftExceptions = null;
        
        JSONObject jObject = HTTPUtility.HTTPMorpheusGet(uc, "user/getUserExceptions", null, context);
        if ((jObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) && (jObject.get(MorpheusAPIConsts.API_KEY_RESULTS) instanceof JSONArray)) {
            JSONArray msJSON = jObject.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
            shiftExceptions = MerchandiserShiftClass.parseShifts(msJSON);
        }
        
        // Return
        return shiftExceptions;
    }
    
    /**
     * As with new tasks, the shift object builds its own POST parameters, and success depends only
     * on the status code.
     */
    public static Boolean sendMerchandiserShiftExceptionResolution(@NonNull UserClass uc, @NonNull MerchandiserShiftClass msc, Context context) throws IOException, JSONException {
        JSONObject jObject = HTTPUtility.HTTPMorpheusPOST(uc, "user/reviewException", null, msc.getSendParams(context), context);
        return (jObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS);
    }
    
    /**
     * Each instance owns one single-thread executor, so repeated requests on the same instance run
     * one after another in call order.
     */
    public static class MerchandisersCollector {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * The handler is bound to the main looper so the callback can touch UI directly.
         */
        Handler handler = new Handler(Looper.getMainLooper());
        
        public interface Callback {
            void onMerchandisersCollected(ArrayList<MerchandiserClass> merchandisers);
        }
        
        /**
         * The callback is always posted to the main thread, with null if the fetch threw or
         * returned null. After cancel, execute on the shut-down executor throws
         * RejectedExecutionException.
         */
        public void getMerchandisersAsync(@NonNull UserClass uc, Context context, @NonNull final Callback callback) {
            executor.execute(() -> {
                ArrayList<MerchandiserClass> merchandisers = null;
                
                try {
                    // The table is only cleared after this call returns. A network or JSON error
                    // therefore skips the delete and keeps the previously stored merchandisers.
                    merchandisers = getMerchandisers(uc, context);
                    
                    // Save sync'd data to DB
                    ContentResolver contentResolver = context.getContentResolver();
                    // Existing rows are removed before inserting, so the table mirrors the latest
                    // response. A null result from a successful call leaves the table empty.
                    contentResolver.delete(MorpheusContract.MerchandiserEntry.CONTENT_URI, null, null);
                    if (merchandisers != null) {
                        for (MerchandiserClass mc:merchandisers) {
                            contentResolver.insert(MorpheusContract.MerchandiserEntry.CONTENT_URI, mc.getContentValues());
                            if (mc.merchandiserChatJID != null) {
                                // Attach the locally stored chat contact, if any
                                mc.chatContact = null;
                                // The chat contact is looked up by JID and set only on the
                                // in-memory object passed to the callback. If no row matches,
                                // chatContact stays null.
                                Cursor cursor = contentResolver.query(MorpheusContract.ChatContactEntry.buildContactWithJIDUri(mc.merchandiserChatJID), null, null, null, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        mc.chatContact = new ChatContact(cursor);
                                    }
                                    cursor.close();
                                }
                            }
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                
                // A final copy is needed because the lambda can only capture effectively final
                // locals.
                ArrayList<MerchandiserClass> finalMerchandisers = merchandisers;
                handler.post(() -> callback.onMerchandisersCollected(finalMerchandisers));
            });
        }
        
        /**
         * shutdownNow interrupts a fetch that is already running, but that task may still reach
         * handler.post and deliver its result.
         */
        public void cancel() {
            executor.shutdownNow();
        }
    }
    
}
