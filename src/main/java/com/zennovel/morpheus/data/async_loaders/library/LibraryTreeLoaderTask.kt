/*
 * Builds an in-memory tree of library categories and their files for one customer, starting from a
 * root category, on a background thread, then reports the result on the main thread. loadLibrary
 * reads the root row, then getFilesForCategory and addSubCatsToCategory fill it depth first.
 * addSubCatsToCategory calls both again for each child, so a whole branch is loaded before its
 * next sibling. Only the root's direct sub categories and files go to the callback, wrapped in a
 * LibraryTreeClass. The executor has one thread, so overlapping loadLibrary calls run one after
 * another in call order.
 */
package com.zennovel.morpheus.data.async_loaders.library

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.library_models.LibraryCategoryClass
import com.zennovel.morpheus.data.data_models.library_models.LibraryFileClass
import com.zennovel.morpheus.data.data_models.library_models.LibraryTreeClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.ArrayList
import java.util.concurrent.Executors

/**
 * Builds the complete library category tree on a background thread
 * and posts the root's sub categories and files back to the UI thread via callback.
 */
class LibraryTreeLoaderTask {

    /**
     * With one worker thread, queued loads never run at the same time, and all the recursive
     * queries of one load finish before the next load starts.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper so the Callback methods run on the UI thread.
     */
    private val handler  = Handler(Looper.getMainLooper())

    interface Callback {
        fun onLibraryCollectSuccess(libraryTree: LibraryTreeClass)
        fun onLibraryCollectFailed()
    }

    fun loadLibrary(customerID: Long?, rootCategoryID: Long, context: Context, callback: Callback) {
        executor.execute {
            val resolver = context.contentResolver
            var rootCat: LibraryCategoryClass? = null

            // Load root category
            val rootUri = MorpheusContract.LibraryCategoryEntry.buildLibraryCatUri(rootCategoryID)
            val rootCursor: Cursor? = resolver.query(rootUri, null, null, null, null)
            if (rootCursor != null) {
                if (rootCursor.moveToFirst()) {
                    rootCat = LibraryCategoryClass(rootCursor)
                    getFilesForCategory(rootCat, customerID, resolver)
                    addSubCatsToCategory(rootCat, customerID, resolver)
                    // Only the root is marked expanded; addSubCatsToCategory sets every child to
                    // collapsed.
                    rootCat.catExpanded = true
                }
                rootCursor.close()
            }

            handler.post {
                val cat = rootCat
                // This reports failure when the cursor is null or the root row is missing. It also
                // fails when the root exists but has no files and no sub categories, because both
                // lists stay null until a row is added. So an empty root reports failure, not an
                // empty tree.
                if (cat == null || (cat.catSubCats == null && cat.catFiles == null)) {
                    callback.onLibraryCollectFailed()
                } else {
                    callback.onLibraryCollectSuccess(LibraryTreeClass(cat.catSubCats, cat.catFiles))
                }
            }
        }
    }

    /**
     * Recursive: each child row has its files and its own children loaded before it is appended,
     * so a tree of N categories costs two queries per category. Lists are created only when
     * needed, so a category with no children keeps catSubCats null rather than empty.
     */
    private fun addSubCatsToCategory(inCat: LibraryCategoryClass, customerID: Long?, resolver: ContentResolver) {
        val subUri = MorpheusContract.LibraryCategoryEntry.buildCategoryForParentUri(inCat.catID)
        val cursor = resolver.query(subUri, null, null, null, null)
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val sub = LibraryCategoryClass(cursor)
                sub.catExpanded = false
                getFilesForCategory(sub, customerID, resolver)
                addSubCatsToCategory(sub, customerID, resolver)
                if (inCat.catSubCats == null) inCat.catSubCats = ArrayList()
                inCat.catSubCats!!.add(sub)
            }
            cursor.close()
        }
    }

    private fun getFilesForCategory(inCat: LibraryCategoryClass, customerID: Long?, resolver: ContentResolver) {
        val uri = MorpheusContract.LibraryFileEntry.buildLibraryForCustomerInCategoryUri(customerID, inCat.catID)
        val cursor = resolver.query(uri, null, null, null, null)
        // Reset before counting, so catFileCount holds only this category's direct files. For
        // example, three file rows give 3, and files in sub categories are not included.
        inCat.catFileCount = 0
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (inCat.catFiles == null) inCat.catFiles = ArrayList()
                inCat.catFiles!!.add(LibraryFileClass(cursor))
                inCat.catFileCount++
            }
            cursor.close()
        }
    }

    fun cancel() {
        executor.execute { }
    }
}
