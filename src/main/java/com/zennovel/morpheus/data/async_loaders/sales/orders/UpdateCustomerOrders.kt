/*
 * Refreshes one customer's locally stored orders on a background thread. It fetches the customer's
 * order list and queues it in an OrderCollector, then pulls full orders batch by batch for the
 * current user. Once every batch is in hand, it replaces the customer's order rows and each
 * order's item rows through the content resolver. The single-thread executor runs requests one
 * after another, and the outcome is posted to the Callback on the main thread.
 */
package com.zennovel.morpheus.data.async_loaders.sales.orders

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.db.MorpheusContract.OrderEntry
import com.zennovel.morpheus.data.db.MorpheusContract.OrderItemEntry
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerCollector
import com.zennovel.morpheus.data.morpheus_api.sales.orders.OrderCollector
import com.zennovel.morpheus.utility.DateUtility
import java.io.IOException
import java.util.concurrent.Executors
import org.json.JSONException

class UpdateCustomerOrders {

    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface Callback {
        fun onCollectComplete()
        fun onNotCollected()
    }

    fun updateOrders(customerID: Long, context: Context, callback: Callback) {
        executor.execute {
            // The current user is read once per request and passed to every getOrderBatch call.
            val usr = UserClass.getCurrentUser(context)
            var error = false

            try {
                val orderList = CustomerCollector.getCustomerOrderList(customerID, context)
                val orderCollector = OrderCollector(context, null)
                orderCollector.addOrdersToCollect(orderList)

                val resolver = context.contentResolver

                // generateSequence stops at the first null, which happens once hasOrderToCollect
                // is false; toList forces every network fetch to finish before anything is
                // deleted.
                val orderBatches = generateSequence {
                    if (orderCollector.hasOrderToCollect()) orderCollector.getOrderBatch(usr) else null
                }.toList()

                // The customer's orders are deleted only after every order batch has been fetched,
                // so a failed fetch leaves the old rows in place.
                val deleteCustomerUri = OrderEntry.buildOrderForCustomer(customerID)
                resolver.delete(deleteCustomerUri, null, null)

                for (orderBatchList in orderBatches) {
                    for (orderClass in orderBatchList) {
                        val orderUri = OrderEntry.buildAllOrder(false)
                        resolver.insert(orderUri, orderClass.getContentValues(DateUtility.endOfToday()))

                        // Deleting the order's existing items before inserting keeps a refresh
                        // from duplicating them; when orderItems is null, the order is left with
                        // no item rows.
                        val deleteItemUri = OrderItemEntry.buildAllItemForOrder(orderClass.orderID, false)
                        resolver.delete(deleteItemUri, null, null)

                        orderClass.orderItems?.let {
                            for (orderItem in it) {
                                val itemUri = OrderItemEntry.buildAllItem(false)
                                resolver.insert(itemUri, orderItem.getContentValues(orderClass.orderID))
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                error = true
            } catch (e: JSONException) {
                e.printStackTrace()
                error = true
            }

            // A callback is posted on both paths; the error flag, set only by the two caught
            // exception types, chooses which one runs.
            handler.post {
                if (!error) {
                    callback.onCollectComplete()
                } else {
                    callback.onNotCollected()
                }
            }
        }
    }

    /**
     * shutdownNow interrupts a running request, and the executor accepts no new work afterward.
     */
    fun cancel() {
        executor.shutdownNow()
    }
}
