/*
 * Loads all asset types on a background thread and reports them on the main thread. It chooses
 * between two callbacks, so a caller never receives an empty list, and cancel() shuts down the
 * executor.
 */
package com.zennovel.morpheus.data.async_loaders.assets

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AssetTypeLoader {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface Callback {
        fun onAssetTypesLoaded(typeResults: ArrayList<AssetTypeClass>)
        fun onNoAssetTypesFound()
    }

    fun loadAssetTypes(context: Context, callback: Callback) {
        executor.execute {
            val returnTypes = ArrayList<AssetTypeClass>()
            val cursor = context.contentResolver.query(
                MorpheusContract.AssetTypeEntry.CONTENT_URI, null, null, null, null)
            cursor?.let { c ->
                var loadedAsset: AssetTypeClass?
                while (c.moveToNext()) {
                    // Each AssetTypeClass is built from the cursor's current row, so it must be
                    // created before moveToNext advances.
                    loadedAsset = AssetTypeClass(c)
                    returnTypes.add(loadedAsset)
                }
                c.close()
            }
            // A null cursor leaves returnTypes empty, so a failed query is reported through
            // onNoAssetTypesFound, the same as a table with no rows.
            handler.post {
                if (returnTypes.isNotEmpty()) callback.onAssetTypesLoaded(returnTypes)
                else callback.onNoAssetTypesFound()
            }
        }
    }

    fun cancel() {
        executor.shutdownNow()
    }
}
