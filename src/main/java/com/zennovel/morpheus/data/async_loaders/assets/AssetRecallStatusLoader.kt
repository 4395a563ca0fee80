/*
 * Queries every row of the recall-status table on one background thread and posts the collected
 * recall_status strings to the callback on the main thread. When at least one row exists, a blank
 * entry from string resources is placed first. With no rows or a null cursor, the callback
 * receives null rather than an empty list.
 */
package com.zennovel.morpheus.data.async_loaders.assets

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AssetRecallStatusLoader {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface Callback {
        fun onStatuses(statuses: ArrayList<String>?)
    }

    fun loadStatuses(context: Context, callback: Callback) {
        executor.execute {
            var returnList: ArrayList<String>? = null
            val cursor = context.contentResolver.query(
                MorpheusContract.AssetRecallStatusEntry.CONTENT_URI,
                null, null, null, null)
            cursor?.let {
                c ->
                while (c.moveToNext()) {
                    // Created lazily so the blank entry is added exactly once, ahead of the first
                    // status.
                    if (returnList == null) {
                        returnList = ArrayList()
                        // Add a blank entry
                        returnList.add(context.getString(R.string.asset_transaction_recall_status_blank))
                    }
                    returnList.add(c.getString(c.getColumnIndexOrThrow("recall_status")))
                }
                c.close()
            }
            handler.post { callback.onStatuses(returnList) }
        }
    }

    fun cancel() {
        executor.shutdownNow()
    }
}
