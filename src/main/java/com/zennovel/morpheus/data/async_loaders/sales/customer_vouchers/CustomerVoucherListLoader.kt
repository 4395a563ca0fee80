/*
 * Loads every available customer voucher on a background thread, looks up the customer of each
 * one, and hands the results with the company currency symbol to a callback on the main thread.
 * loadCustomerVouchers queues the work on the single executor, and cancel shuts that executor
 * down.
 */
package com.zennovel.morpheus.data.async_loaders.sales.customer_vouchers

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerEntry
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerVoucherEntry
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CustomerVoucherListLoader {

    interface Callback{

        fun onVouchersLoaded(customerVouchers: ArrayList<CustomerVoucherClass>?,
                             customers: HashMap<Long, CustomerClass>?,
                             currencyLabel: String
        )

    }

    /**
     * A single worker thread runs queued loads one at a time, in the order they were submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler: Handler = Handler(
            Looper.getMainLooper())

    fun loadCustomerVouchers(context: Context, callback: Callback){

        executor.execute {

            // The block posted to the main thread reaches the callback only through this weak
            // reference, so a callback that has been collected by then receives nothing.
            val weakReference = WeakReference(callback)

            var customerVouchers: ArrayList<CustomerVoucherClass>? = null
            var customers: HashMap<Long, CustomerClass>? = null

            val contentResolver = context.contentResolver

            val customerVoucherCursor = contentResolver.query(
                    CustomerVoucherEntry.buildVouchersAvailable(),
                    null,
                    null,
                    null,
                    null
            )

            if(customerVoucherCursor != null){

                while (customerVoucherCursor.moveToNext()){

                    // The list is created on the first row, so a null or empty voucher cursor
                    // gives the callback null rather than an empty list.
                    if(customerVouchers == null){
                        customerVouchers = ArrayList()
                    }

                    val customerVoucher = CustomerVoucherClass(customerVoucherCursor)

                    //voucher_customer key
                    val customerID = customerVoucherCursor.getLong(customerVoucherCursor.getColumnIndexOrThrow("voucher_customer"))

                    val customerCursor = contentResolver.query(
                            CustomerEntry.buildCustomerUri(customerID),
                            null,
                            null,
                            null,
                            null
                    )

                    if(customerCursor != null){
                        if(customerCursor.moveToFirst()){
                            if(customers == null){
                                customers = HashMap()
                            }

                            // The map is keyed by the voucher's voucherID, not by customerID, so
                            // callers find each voucher's customer with the voucher's own ID. A
                            // voucher whose customer row is missing has no entry, and customers
                            // stays null when no customer is found.
                            customers[customerVoucher.voucherID] = CustomerClass(customerCursor)

                        }
                        customerCursor.close()
                    }

                    customerVouchers.add(customerVoucher)

                }

                customerVoucherCursor.close()

            }

            handler.post {

                weakReference.get()?.let {
                    it.onVouchersLoaded(customerVouchers,
                            customers,
                            OrderOptions.CurrencyClass.getCompanyCurrencySymbol(context) ?: "")
                }

            }

        }

    }

    /**
     * shutdownNow tries to stop the running load and drops queued ones. The executor cannot be
     * restarted, so later calls to loadCustomerVouchers on this instance are rejected.
     */
    fun cancel(){
        executor.shutdownNow()
    }

}
