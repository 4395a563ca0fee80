/*
 * Loads customers on a background thread, either all of them or only those with a price list valid
 * on a given date, and reports them on the main thread. CustomerLoaderParameters chooses which URI
 * is queried. Rows are collected into a list that is created on the first row. A null list is
 * reported as a failure with a null error message.
 */
package com.zennovel.morpheus.data.async_loaders.customer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerEntry
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CustomerListLoader {
    
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    
    interface Callback {
        fun onCustomersSuccess(customers: ArrayList<CustomerClass>)
        fun onCustomersFailed(error: String?)
    }
    
    /**
     * forDate matters only when checkPriceList is true, because the other branch ignores it.
     */
    class CustomerLoaderParameters(var checkPriceList: Boolean, var forDate: Date)
    
    fun loadCustomerList(params: CustomerLoaderParameters, context: Context, callback: Callback) {
        executor.execute {
            var cv = context.contentResolver
            var customerList : ArrayList<CustomerClass>? = null
            
            // For example, checkPriceList=false queries CONTENT_URI for every customer.
            // checkPriceList=true queries the price-list URI built from forDate.
            val cursorCustomer = cv.query(if (!params.checkPriceList) {
                CustomerEntry.CONTENT_URI
            } else {
                CustomerEntry.buildCustomerWithValidPriceList(params.forDate)
            }, null,
                    null,
                    null,
                    null)
            if (cursorCustomer != null) {
                while (cursorCustomer.moveToNext()) {
                    // Creating the list lazily means any list that reaches the success callback
                    // holds at least one customer.
                    if (customerList == null)
                        customerList = ArrayList<CustomerClass>()
                    var customerModel = CustomerClass(cursorCustomer)
                    customerList.add(customerModel)
                }
                cursorCustomer.close()
            }
            
            // No rows and a null cursor both call onCustomersFailed(null), so an empty result
            // cannot be told apart from a failed query.
            handler.post { if (customerList != null) {
                callback.onCustomersSuccess(customerList)
            } else {
                callback.onCustomersFailed(null)
            } }
        }
    }
    
    /**
     * After this call the loader cannot start new loads, because a shut-down executor rejects
     * tasks.
     */
    fun cancel() {
        executor.shutdownNow()
    }
}
