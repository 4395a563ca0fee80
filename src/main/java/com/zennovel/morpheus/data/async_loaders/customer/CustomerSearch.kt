/*
 * Runs a customer search on a single background thread and reports the outcome on the main thread
 * through a two-method callback. searchCustomers passes the request's user, filter and page to
 * CustomerCollector and turns a JSONException or IOException into a failure. It then posts the
 * result back through a main-looper Handler. Once cancel has shut the executor down, further
 * searchCustomers calls are rejected by the executor.
 */
package com.zennovel.morpheus.data.async_loaders.customer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerCollector
import java.io.IOException
import java.util.concurrent.Executors
import org.json.JSONException

class CustomerSearch {
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        const val SEARCH_PAGE_SIZE = 20
    }

    class CustomerSearchClass(
        val user: UserClass,
        val customerFilter: ArrayList<String>?,
        val page: Int
    )

    interface Callback {
        fun onCustomersCollected(customers: CustomerCollector.CustomerSearchResultsClass)
        fun onCustomersFailed()
    }

    fun searchCustomers(search: CustomerSearchClass, context: Context, callback: Callback) {

        executor.execute {
            var customers : CustomerCollector.CustomerSearchResultsClass?
            try {
                customers = CustomerCollector.searchCustomers(
                    search.user,
                    context,
                    search.customerFilter,
                    search.page
                )
            } catch (e: JSONException) {
                e.printStackTrace()
                customers = null
            } catch (e: IOException) {
                e.printStackTrace()
                customers = null
            }

            // Both exception paths leave customers null, so either one ends in onCustomersFailed.
            // Posting to the main looper lets callbacks touch the UI.
            handler.post {
                if (customers != null) {
                    callback.onCustomersCollected(customers)
                } else {
                    callback.onCustomersFailed()
                }
            }
        }
    }

    /**
     * shutdownNow interrupts a running search and drops any queued one, but a result already
     * posted to the handler is still delivered.
     */
    fun cancel() {
        executor.shutdownNow()
    }
}
