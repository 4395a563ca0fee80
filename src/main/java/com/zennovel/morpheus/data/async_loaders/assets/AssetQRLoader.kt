/*
 * Resolves a scanned type serial and an optional instance serial to a stored asset type and
 * instance on a background thread, then reports one of five outcomes on the main thread.
 * loadAssetFromSerial looks up the type first and searches for an instance only when that type is
 * serializable and an instance serial was given. The lookups are wrapped in ResultClass, and the
 * posted block picks the Callback method from which parts were found.
 */
package com.zennovel.morpheus.data.async_loaders.assets

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AssetQRLoader {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * This code is passed to onIllegalAssetType when a non-serializable type is scanned together
     * with an instance serial.
     */
    val ERROR_ILLEGAL_QR_UNSERIALISABLE = 1

    class SearchClass(
            var typeSerial: String?,
            var instanceSerial: String?
    )

    /**
     * The serials are copied from the search when the object is built, so the unknown-asset
     * callbacks can pass back exactly what was scanned.
     */
    class ResultClass(
            var assetType: AssetTypeClass?,
            var assetInstance: AssetInstanceClass?,
            params: SearchClass
    ) {
        var typeSerial: String? = params.typeSerial
        var instanceSerial: String? = params.instanceSerial
    }

    fun loadAssetFromSerial(params: SearchClass, context: Context, callback: Callback) {

        executor.execute {
            val contentResolver = context.contentResolver
            var atc: AssetTypeClass? = null
            var aic: AssetInstanceClass? = null
            // Only the first matching row is used; any further rows with the same serial are
            // ignored.
            val cursor = contentResolver.query(MorpheusContract.AssetTypeEntry.buildAssetTypeWithSerialUri(params.typeSerial), null, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    atc = AssetTypeClass(cursor)
                }
                cursor.close()
            }
            if (atc != null) {
                // For a non-serializable type the instance lookup is skipped even when an instance
                // serial is present, and that case is reported later as an illegal scan.
                if (atc.assetTypeSerializable) {
                    if (params.instanceSerial != null) {
                        val cursor2 = contentResolver.query(MorpheusContract.AssetInstanceEntry.buildAssetWithSerialUri(params.instanceSerial), null, null, null, null)
                        if (cursor2 != null) {
                            if (cursor2.moveToFirst()) {
                                aic = AssetInstanceClass(cursor2)
                            }
                            cursor2.close()
                        }
                    }
                }
            }
            val rc = ResultClass(atc, aic, params)
            handler.post {
                // assetInstance is set only after a type was found, so assetType is non-null in
                // this branch.
                if (rc.assetInstance != null) {
                    callback.onAssetLoaded(rc.assetType!!, rc.assetInstance!!)
                } else if (rc.assetType != null) {
                    // A serializable type with no matching instance is reported as unknown; the
                    // instance serial may be null if the code carried only the type serial.
                    if (rc.assetType!!.assetTypeSerializable) {
                        callback.onUnknownAssetWithType(rc.assetType!!, rc.instanceSerial)
                    } else if (rc.instanceSerial == null) {
                        callback.onAssetTypeScan(rc.assetType!!)
                    } else {
                        callback.onIllegalAssetType(ERROR_ILLEGAL_QR_UNSERIALISABLE)
                    }
                } else {
                    // A code of a type alone has no instance serial, so it is passed on as null.
                    callback.onUnknownAsset(rc.typeSerial, rc.instanceSerial)
                }
            }
        }
    }

    /**
     * Same effect as in AssetInstanceLoader: queued lookups are dropped, a callback already posted
     * still runs, and this loader can take no new lookups.
     */
    fun cancel() {
        executor.shutdownNow()
    }

    interface Callback {

        fun onAssetLoaded(assetType: AssetTypeClass, assetInstance: AssetInstanceClass)
        fun onUnknownAsset(assetTypeSerial: String?, assetInstanceSerial: String?)
        fun onUnknownAssetWithType(assetType: AssetTypeClass, assetInstanceSerial: String?)
        fun onIllegalAssetType(errorCode: Int)
        fun onAssetTypeScan(assetType: AssetTypeClass)
    }
}
