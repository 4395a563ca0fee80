/*
 * Loads the asset instances that match a search on a background thread, then hands one combined
 * result back on the main thread. loadAssetInstances queues a single job that runs its content
 * provider queries in turn: the filtered instances, then each instance's transactions, then the
 * available types, the available categories and the serializable type count. Instance counts are
 * kept by type ID during the first pass and then joined onto the type objects. The finished result
 * is posted through a main-looper Handler to Callback, and cancel shuts the executor down, so any
 * later load is rejected.
 */
package com.zennovel.morpheus.data.async_loaders.assets

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.asset_models.AssetCategoryClass
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * These strings are the text forms of AssetStatusFilter, used by both identifier and
 * fromIdentifier; the two mappings must stay in step so that a round trip gives back the same
 * value.
 */
private const val FILTER_IDENTIFIER_ALL = "All"
private const val FILTER_IDENTIFIER_COMPULSORY = "Compulsory"
private const val FILTER_IDENTIFIER_AVAILABLE = "Available"
private const val FILTER_IDENTIFIER_RECALLED = "Recalled"
private const val FILTER_IDENTIFIER_PLACED = "Placed"


class AssetInstanceLoader {

    /**
     * A single worker thread means loads run one at a time, in the order they were requested; each
     * job builds its own lists, so jobs share no result state.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so onAssetsLoaded always runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    enum class AssetStatusFilter {
        FILTER_ALL, FILTER_COMPULSORY, FILTER_AVAILABLE, FILTER_RECALLED, FILTER_PLACED;

        val identifier: String
            get() = when (this) {
                FILTER_ALL -> FILTER_IDENTIFIER_ALL
                FILTER_COMPULSORY -> FILTER_IDENTIFIER_COMPULSORY
                FILTER_AVAILABLE -> FILTER_IDENTIFIER_AVAILABLE
                FILTER_RECALLED -> FILTER_IDENTIFIER_RECALLED
                FILTER_PLACED -> FILTER_IDENTIFIER_PLACED
            }

        companion object {
            /**
             * Matching uses exact, case-sensitive string equality against the five identifiers;
             * null or any other text falls through to the RuntimeException.
             */
            fun fromIdentifier(identifier: String?): AssetStatusFilter {
                when (identifier) {
                    FILTER_IDENTIFIER_ALL -> return FILTER_ALL
                    FILTER_IDENTIFIER_COMPULSORY -> return FILTER_COMPULSORY
                    FILTER_IDENTIFIER_AVAILABLE -> return FILTER_AVAILABLE
                    FILTER_IDENTIFIER_RECALLED -> return FILTER_RECALLED
                    FILTER_IDENTIFIER_PLACED -> return FILTER_PLACED
                }
                throw RuntimeException("Could not get Asset Status, Unknown Asset Status Identifier")
            }
        }
    }

    class AssetInstanceSearchClass(
            var userID: Long,
            var customerID: Long?,
            var status: AssetStatusFilter,
            var assetTypeID: Long?,
            var assetCategoryID: Long?
    )

    /**
     * assetInstanceCount has an entry for every available type, even one with zero instances;
     * assetCategoryList is null, not empty, when the category query gives no rows.
     */
    class AssetInstanceResultClass(
            var assetInstanceList: ArrayList<AssetInstanceClass>,
            var assetTypeList: ArrayList<AssetTypeClass>,
            var assetInstanceCount: HashMap<AssetTypeClass, Int>,
            var assetCategoryList: ArrayList<AssetCategoryClass>?,
            var hasCompulsory: Boolean,
            var hasSerializableTypes: Boolean
    )

    /**
     * The context's content resolver is read on the worker thread, so the context must remain
     * usable until the queued job has run.
     */
    fun loadAssetInstances(params: AssetInstanceSearchClass, context: Context, callback: Callback) {

        executor.execute {
            val contentResolver = context.contentResolver

            //Get the Asset Instances meeting criteria
            val resultsList = ArrayList<AssetInstanceClass>()

            // Counts instances per type ID during the instance pass; they are joined to the type
            // objects once the types have been read.
            val countByTypeId = HashMap<Long, Int>()

            var hasCompulsory = false
            // Newest modified first, and resultsList keeps that order.
            val cursor = contentResolver.query(
                    MorpheusContract.AssetInstanceEntry.buildCustomerAssetInstanceFilteredUri(params.userID, params.customerID, params.status, params.assetTypeID, params.assetCategoryID),
                    null,
                    null,
                    null,
                    "asset_modified_date DESC"
            )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val aic = AssetInstanceClass(cursor)
                    // After one compulsory instance is found, assetCompulsory is no longer called
                    // for the remaining rows.
                    if (!hasCompulsory) {
                        hasCompulsory = aic.assetCompulsory(params.userID, params.customerID)
                    }
                    //Get all transactions associated with this Asset Instance
                    val assetID = aic.assetID!!
                    // One extra query per instance, so a list of N instances costs N + 1 queries
                    // here.
                    val subCursor = contentResolver.query(
                            MorpheusContract.AssetTransactionEntry.buildTransactionForAssetInstanceUri(assetID),
                            null,
                            null,
                            null,
                            null
                    )
                    if (subCursor != null) {
                        while (subCursor.moveToNext()) {
                            val atc = AssetTransactionClass(subCursor)
                            // The transaction list is created only when the first transaction row
                            // arrives.
                            if (aic.assetTransactions == null) {
                                aic.assetTransactions = ArrayList()
                            }
                            aic.assetTransactions!!.add(atc)
                        }
                        subCursor.close()
                    }
                    resultsList.add(aic)
                    // The first time a type ID is seen it is set to 0 so the increment below has a
                    // value; instances with type IDs 3, 3, 5 give {3: 2, 5: 1}.
                    if (!countByTypeId.containsKey(aic.assetTypeID)) {
                        countByTypeId[aic.assetTypeID] = 0
                    }
                    countByTypeId[aic.assetTypeID!!] = countByTypeId[aic.assetTypeID]!! + 1
                }
                cursor.close()
            }

            // The LinkedHashMap keeps the order of the type query, but the result copies it into a
            // plain HashMap, which drops that order; assetTypeList keeps it.
            val assetsPerType = LinkedHashMap<AssetTypeClass, Int>()
            val assetTypeList = ArrayList<AssetTypeClass>()

            val cursor2 = contentResolver.query(MorpheusContract.AssetTypeEntry.buildAssetTypesAvailableUri(), null, null, null, null)
            if (cursor2 != null) {
                while (cursor2.moveToNext()) {
                    val atc = AssetTypeClass(cursor2)
                    assetTypeList.add(atc)
                    // With the counts {3: 2, 5: 1} and available types 3, 5 and 7, the map becomes
                    // 3→2, 5→1, 7→0; counted types that are missing from the available list get no
                    // entry.
                    val count: Int = if (countByTypeId.containsKey(atc.assetTypeID)) {
                        countByTypeId[atc.assetTypeID!!]!!
                    } else {
                        0
                    }
                    assetsPerType[atc] = count
                }
                cursor2.close()
            }

            var assetCategories: ArrayList<AssetCategoryClass>? = null
            val cursor4 = contentResolver.query(MorpheusContract.AssetCategoryEntry.buildAssetCategoriesAvailableUri(), null, null, null, null)
            if (cursor4 != null) {
                while (cursor4.moveToNext()) {
                    // The list is created only on the first row, so a null cursor or an empty one
                    // leaves assetCategories null.
                    if (assetCategories == null) {
                        assetCategories = ArrayList()
                    }
                    val acc = AssetCategoryClass(cursor4)
                    assetCategories.add(acc)
                }
                cursor4.close()
            }

            // Only the first row of the count query is read; the flag stays false when the cursor
            // is null or has no rows.
            var hasSerializableTypes = false
            val cursor3 = contentResolver.query(MorpheusContract.AssetTypeEntry.buildSerializableTypeCountUri(), null, null, null, null)
            if (cursor3 != null) {
                if (cursor3.moveToFirst()) {
                    hasSerializableTypes = cursor3.getColumnIndexOrThrow("serializable_count") > -1 && cursor3.getInt(cursor3.getColumnIndexOrThrow("serializable_count")) > 0
                }
                cursor3.close()
            }

            // Every list is finished on the worker before this post, and the worker does not touch
            // them afterwards.
            handler.post {
                callback.onAssetsLoaded(
                        AssetInstanceResultClass(
                                resultsList,
                                assetTypeList,
                                HashMap(assetsPerType),
                                assetCategories,
                                hasCompulsory,
                                hasSerializableTypes
                        )
                )
            }
        }
    }

    /**
     * shutdownNow interrupts a running job and drops queued ones, but a result that has already
     * been posted is still delivered; the executor cannot be restarted, so further loads need a
     * new loader.
     */
    fun cancel() {

        executor.shutdownNow()
    }

    interface Callback {
        fun onAssetsLoaded(results: AssetInstanceResultClass)
    }
}
