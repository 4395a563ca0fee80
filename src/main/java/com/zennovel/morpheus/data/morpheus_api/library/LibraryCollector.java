/*
 * Fetches library categories and their files from the Morpheus API for one store at a time, merges
 * them into the shared categoryList, fileList and compareList fields, and downloads single library
 * files. getCategoryIndex must run first because it fills these fields through addCatsWithParent
 * and addFileList. getNotInForCustomer then reads compareList back for one store. The fields are
 * never reset, so repeated calls for different stores add to the same collections.
 * downloadLibraryFile is static and independent of that state; it blocks while streaming one file
 * to disk.
 */
package com.zennovel.morpheus.data.morpheus_api.library;

import android.content.Context;
import android.util.Base64;

import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;

import com.zennovel.morpheus.data.data_models.library_models.LibraryCategoryClass;
import com.zennovel.morpheus.data.data_models.library_models.LibraryFileClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.general.HTTPUtility;
import com.zennovel.morpheus.data.morpheus_api.general.MorpheusAPIConsts;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryCollector {

    /**
     * Starts null and is created on the first matching category; entries are unique by catID
     * across calls.
     */
    public ArrayList<LibraryCategoryClass> categoryList;
    /**
     * Starts null and is created on the first file; entries are unique by fileID, and a file seen
     * again only gains extra store links and categories.
     */
    public ArrayList<LibraryFileClass> fileList;
    /**
     * Maps a store ID, or ASSIGNMENT_NO_CUSTOMER when no store was given, to the distinct file IDs
     * received for that store.
     */
    public LongSparseArray<ArrayList<Long>> compareList;

    private final Context mContext;

    private final static String LOG_TAG = "LibraryCollector";


    //Constructor
    public LibraryCollector(Context ctxt) {
        mContext = ctxt;
        compareList = new LongSparseArray<>();
    }


    //API Collection
    public void getCategoryIndex(UserClass uc, Long storeID, Long catSuggestion) throws IOException, JSONException {
        List<Pair<String, String>> postParams = new ArrayList<>();
        if (storeID != null) postParams.add(new Pair<>("store_id", Long.toString(storeID)));
        // A user with no recorded library sync sends date 0.
        long syncDate = uc.getSyncTimestampForKeyOrZero(UserClass.USER_SYNC_LIBRARY);
        postParams.add(new Pair<>("date", Long.toString(syncDate)));

        JSONObject jsonObject = HTTPUtility.HTTPMorpheusGet(uc,
                "file/getCategoryIndex",
                postParams,
                mContext);

        if (jsonObject.getInt(MorpheusAPIConsts.API_KEY_STATUS) == MorpheusAPIConsts.API_STATUS_SUCCESS) {
            JSONArray categoryArray = jsonObject.getJSONArray(MorpheusAPIConsts.API_KEY_RESULTS);
            ArrayList<LibraryCategoryClass> localCategoryList = new ArrayList<>();
            LibraryCategoryClass suggestedCategory = null;
            // First pass: parse every category and remember the one whose ID matches
            // catSuggestion; a null or unmatched suggestion leaves suggestedCategory null.
            for (int i=0; i<categoryArray.length(); i++) {
                JSONObject categoryJSON = categoryArray.getJSONObject(i);
                LibraryCategoryClass localCategory = new LibraryCategoryClass(categoryJSON);
                localCategoryList.add(localCategory);
                if (localCategory.catID.equals(catSuggestion)) suggestedCategory = localCategory;
            }

            // The filter is the suggested category plus all its descendants; with no suggestion it
            // stays empty, so the second pass adds no categories or files.
            ArrayList<Long> filterCatList = new ArrayList<>();
            if (suggestedCategory != null) {
                filterCatList.add(suggestedCategory.catID);
                addCatsWithParent(localCategoryList, filterCatList, suggestedCategory.catID);
            }

            ArrayList<LibraryCategoryClass> apiCatList = null;
            LibraryCategoryClass addCat;
            // Second pass re-parses the JSON so the objects kept in categoryList are separate from
            // those in localCategoryList used for the tree walk.
            for (int i=0; i<categoryArray.length(); i++) {
                JSONObject categoryJSON = categoryArray.getJSONObject(i);
                LibraryCategoryClass apiCategory = new LibraryCategoryClass(categoryJSON);
                if (filterCatList.contains(apiCategory.catID)) {
                    if (apiCatList == null) apiCatList = new ArrayList<>();
                    apiCatList.add(apiCategory);

                    if (categoryList == null) categoryList = new ArrayList<>();

                    // Skip a category already held from an earlier call, matching on catID only,
                    // so the older object is kept.
                    addCat = null;
                    for (LibraryCategoryClass localCat : categoryList) {
                        if (localCat.catID.equals(apiCategory.catID)) {
                            addCat = localCat;
                            break;
                        }
                    }

                    if (addCat == null) categoryList.add(apiCategory);

                    // Files are read only when file_list is present and is an array; each file is
                    // tagged with this category and the current store.
                    if ((categoryJSON.has("file_list")) && (categoryJSON.get("file_list") instanceof JSONArray))
                        addFileList(categoryJSON.getJSONArray("file_list"), storeID, apiCategory.catID);
                }
            }

            // Runs over the whole accumulated list, not only the categories added by this call.
            LibraryCategoryClass.updateLeafItems(categoryList);
        }
    }

    /**
     * Depth-first walk that appends every descendant of parent to resultList; for categories 2
     * (parent 1) and 3 (parent 2), a parent of 1 adds 2 and then 3.
     */
    private void addCatsWithParent(ArrayList<LibraryCategoryClass> list,
                                   ArrayList<Long> resultList,
                                   Long parent) {
        for (LibraryCategoryClass category : list) {
            if ((category.catParent != null) && (category.catParent.equals(parent))) {
                resultList.add(category.catID);
                addCatsWithParent(list, resultList, category.catID);
            }
        }
    }

    private void addFileList(JSONArray fileListArray, Long storeID, Long categoryID) throws JSONException {
        for (int i=0; i<fileListArray.length(); i++) {
            JSONObject fileJSON = fileListArray.getJSONObject(i);
            LibraryFileClass apiFile = new LibraryFileClass(fileJSON);
            LibraryFileClass modFile = null;


            // Look for an existing entry with the same fileID so the file is merged rather than
            // added twice.
            if (fileList == null) fileList = new ArrayList<>();
            for (LibraryFileClass addMod : fileList)
                if (addMod.fileID.equals(apiFile.fileID)) {
                    modFile = addMod;
                    break;
                }

            if (modFile == null) {
                apiFile.fileCustomerLinks = new ArrayList<>();
                // A new file gets a fresh link list holding only this store, replacing any links
                // parsed from the JSON.
                apiFile.fileCustomerLinks.add((storeID == null) ? LibraryFileClass.ASSIGNMENT_NO_CUSTOMER : storeID);
                if (apiFile.fileCategories == null) apiFile.fileCategories = new ArrayList<>();
                if (!apiFile.fileCategories.contains(categoryID))
                    apiFile.fileCategories.add(categoryID);
                fileList.add(apiFile);
            } else {
                modFile.fileCustomerLinks.add((storeID == null) ? LibraryFileClass.ASSIGNMENT_NO_CUSTOMER : storeID);
                if (modFile.fileCategories == null) modFile.fileCategories = new ArrayList<>();
                if (!modFile.fileCategories.contains(categoryID))
                    modFile.fileCategories.add(categoryID);
            }

            // compareList keeps each file ID once per store, even when the file appears under
            // several categories.
            Long library_key = (storeID == null) ? LibraryFileClass.ASSIGNMENT_NO_CUSTOMER : storeID;
            if (!compareList.containsKey(library_key)) compareList.put(library_key, new ArrayList<Long>());
            if (!compareList.get(library_key).contains(apiFile.fileID)) compareList.get(library_key).add(apiFile.fileID);
        }
    }

    /**
     * Returns the store's file IDs as a parenthesised list, for example IDs 4 and 9 give (4,9); a
     * store with no entries gives ().
     */
    public String getNotInForCustomer(Long storeID) {
        JSONArray compareArray = new JSONArray();
        if (compareList.get((storeID == null) ? LibraryFileClass.ASSIGNMENT_NO_CUSTOMER : storeID, null) != null) {
            for (Long localid : compareList.get((storeID == null) ? LibraryFileClass.ASSIGNMENT_NO_CUSTOMER : storeID))
                compareArray.put(localid);
        }
        return compareArray.toString().replace('[', '(').replace(']', ')');
    }


    //Downloading
    public static String downloadLibraryFile(LibraryFileClass lfc, Context mContext) throws IOException {
        // Uses the stored current user's credentials for Basic authentication and copies the
        // response body to lfc's local file in 1 KB chunks. It returns fileURL when the written
        // file is non-empty; otherwise it deletes the file and returns null. The finally block
        // disconnects on both success and exception paths.
        HttpURLConnection conn = null;

        try {
            UserClass uc = UserClass.getCurrentUser(mContext);

            URL url = new URL(lfc.getDownloadURL(mContext));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            String authString = uc.userUsername + ":" + uc.userPassword;
            // The credentials are Base64-encoded with the standard alphabet and no line breaks, so
            // the header stays on one line.
            byte[] authEncBytes = Base64.encode(authString.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            conn.setRequestProperty("Authorization", "Basic " + new String(authEncBytes));
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            FileOutputStream output = new FileOutputStream(lfc.getFile(mContext));
            byte data[] = new byte[1024];
            int count;
            while ((count = inputStream.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            inputStream.close();

            // An empty body leaves a zero-length file, which is removed so it is not mistaken for
            // a finished download.
            if (lfc.getFile(mContext).length() > 0) {
                return lfc.fileURL;
            } else {
                lfc.getFile(mContext).delete();
                return null;
            }
        }

        finally {
            if (conn != null) conn.disconnect();
        }
    }
}
