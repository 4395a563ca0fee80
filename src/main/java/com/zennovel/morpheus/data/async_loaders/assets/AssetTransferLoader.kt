/*
 * Runs two independent searches, one for transfer users and one for customers, on a single shared
 * single-thread executor, so queued loads run one at a time in submission order. Each search
 * builds a model object from every cursor row and posts the list, possibly empty, to its callback
 * on the main thread. Calling cancel() stops the shared executor, which ends both kinds of load.
 */
package com.zennovel.morpheus.data.async_loaders.assets

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransferUserClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AssetTransferLoader {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface UserCallback {
        fun onUsersLoaded(users: ArrayList<AssetTransferUserClass>)
    }

    interface CustomerCallback {
        fun onCustomersLoaded(customers: ArrayList<CustomerClass>)
    }

    fun loadAssetTransferUsers(searchList: List<String>, context: Context, callback: UserCallback) {
        executor.execute {
            val list = ArrayList<AssetTransferUserClass>()
            val cursor = context.contentResolver.query(
                MorpheusContract.AssetTransferUserEntry.buildTransferUserSearch(searchList),
                null, null, null,
                "transfer_user_name ASC")
            cursor?.let { c ->
                while (c.moveToNext()) list.add(AssetTransferUserClass(c))
                c.close()
            }
            handler.post { callback.onUsersLoaded(list) }
        }
    }

    fun loadAssetTransferCustomers(searchList: List<String>, context: Context, callback: CustomerCallback) {
        executor.execute {
            val list = ArrayList<CustomerClass>()
            // The customer URI is built with SearchResults and 0 as its paging arguments, and rows
            // are sorted by customer_name ascending.
            val cursor = context.contentResolver.query(
                MorpheusContract.CustomerEntry.buildCustomersForSearchPaged(searchList, null, SearchResults, 0),
                null, null, null,
                "customer_name ASC")
            cursor?.let { c ->
                while (c.moveToNext()) list.add(CustomerClass(c))
                c.close()
            }
            handler.post { callback.onCustomersLoaded(list) }
        }
    }

    fun cancel() {
        executor.shutdownNow()
    }

    companion object {
        /**
         * Passed into the customer search URI as a paging argument; the user search takes no such
         * value.
         */
        const val SearchResults = 40
    }
}
