/*
 * Reads one customer and its related rows from the app's content provider into a CustomerClass. It
 * can do this on a background thread with the result handed back on the main thread, or
 * synchronously through the companion function. The instance method runs the companion loader on a
 * single worker thread and posts success or failure to the callback through a main-looper handler.
 * The companion function queries the customer row first. When that row is found, it appends
 * locations, contacts, vouchers, carriers and payment terms from further queries, each chosen by
 * flags. Without an ID it builds a blank new customer instead of querying.
 */
package com.zennovel.morpheus.data.async_loaders.customer

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CustomerLoader {

    /**
     * One worker thread, so queued loads run one at a time in the order they were submitted; after
     * cancel it accepts no new tasks.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so both callback methods run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Success is reported whenever a CustomerClass comes back, which includes the blank customer
     * built for a null customerID. Failure is reported only when an ID was given and no row was
     * read. Deleted locations and contacts are never loaded through this path, since loadDeleted
     * is passed as false.
     */
    fun loadCustomer(customerID: Long?, customerNew: Boolean, loadOptions: Boolean, loadVouchers: Boolean, context: Context, callback: Callback) {
        executor.execute {
            val cc = loadCustomer(context, customerID, customerNew, loadOptions, loadVouchers, false)

            handler.post {
                if (cc != null) {
                    callback.onCustomerSuccess(cc)
                } else {
                    callback.onCustomerFailure()
                }
            }
        }
    }

    /**
     * Stops the worker and interrupts a running load, but a result already posted to the handler
     * is still delivered.
     */
    fun cancel() {
        executor.shutdownNow()
    }

    interface Callback {
        fun onCustomerSuccess(customer: CustomerClass)
        fun onCustomerFailure()
    }
    
    companion object {
        /**
         * Runs on the caller's thread, so a caller on the main thread blocks on every query. When
         * customerID is non-null, customerNew must be non-null too, because it is forced with !!
         * to pick between the saved and the new customer URI; it is ignored when customerID is
         * null. Returns null only when an ID is given and the provider returns no cursor or no
         * row.
         */
        fun loadCustomer(context: Context, customerID: Long?, customerNew: Boolean?, loadOptions: Boolean, loadVouchers: Boolean, loadDeleted: Boolean): CustomerClass? {
            val retrieved: Cursor?
            var options: Cursor?
            val contentResolver = context.contentResolver

            var cc: CustomerClass? = null
            if (customerID != null) {
                retrieved = contentResolver.query(if (!customerNew!!) MorpheusContract.CustomerEntry.buildCustomerUri(customerID) else MorpheusContract.CustomerEntry.buildNewCustomerUri(customerID),
                                                  null, null, null, null)
                if (retrieved != null) {
                    // Only the first row is read; with no row cc stays null and none of the
                    // related queries run.
                    if (retrieved.moveToFirst()) {
                        cc = CustomerClass(retrieved)

                        // From here on the branches follow the customerNew value read from the
                        // row, not the parameter; saved locations are queried only when that value
                        // is false.
                        if (!cc.customerNew) {
                            options = contentResolver.query(
                                    MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri(cc.customerID),
                                    null, null, null, null)
                            if (options != null) {
                                while (options.moveToNext()) {
                                    // Each list is created on its first row, so a customer with no
                                    // matching rows keeps a null list, not an empty one.
                                    if (cc.customerLocations == null)
                                        cc.customerLocations = ArrayList()
                                    cc.customerLocations?.add(CustomerLocationClass(options))
                                }
                                options.close()
                            }
                        }

                        // Deleted locations are appended after the saved ones, so the list order
                        // is saved, then deleted, then pending new locations.
                        if (loadDeleted) {
                            options = contentResolver.query(
                                    MorpheusContract.CustomerLocationEntry.buildLocationDeletedForCustomerUri(cc.customerID),
                                    null, null, null, null)
                            if (options != null) {
                                while (options.moveToNext()) {
                                    if (cc.customerLocations == null)
                                        cc.customerLocations = ArrayList()
                                    cc.customerLocations?.add(CustomerLocationClass(options))
                                }
                                options.close()
                            }
                        }

                        // Pending new locations are queried for every customer, with the row's
                        // customerNew flag passed into the URI beside the ID, and are appended
                        // last.
                        options = contentResolver.query(
                                MorpheusContract.CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(cc.customerID, cc.customerNew),
                                null, null, null, null)
                        if (options != null) {
                            while (options.moveToNext()) {
                                if (cc.customerLocations == null)
                                    cc.customerLocations = ArrayList()
                                cc.customerLocations?.add(CustomerLocationClass(options))
                            }
                            options.close()
                        }

                        if (!cc.customerNew) {
                            options = contentResolver.query(
                                    MorpheusContract.CustomerContactEntry.buildCustomerContactForCustomerUri(cc.customerID),
                                    null, null, null, null)
                            if (options != null) {
                                while (options.moveToNext()) {
                                    if (cc.customerContacts == null)
                                        cc.customerContacts = ArrayList()
                                    cc.customerContacts?.add(CustomerContactClass(options))
                                }
                                options.close()
                            }
                        }

                        // The voucher lookup uses the customerID argument rather than
                        // cc.customerID, with null as the second URI argument.
                        if (loadVouchers) {
                            options = contentResolver.query(
                                    MorpheusContract.CustomerVoucherEntry.buildVouchersForCustomerAvailable(customerID, null),
                                    null, null, null, null)
                            if (options != null) {
                                while (options.moveToNext()) {
                                    if (cc.customerVouchers == null)
                                        cc.customerVouchers = ArrayList()
                                    cc.customerVouchers?.add(CustomerVoucherClass(options))
                                }
                                options.close()
                            }
                        }

                        // Contacts keep the same order as locations: saved, then deleted, then
                        // pending new; the voucher query between them does not touch this list.
                        if (loadDeleted) {
                            options = contentResolver.query(MorpheusContract.CustomerContactEntry.buildCustomerContactDeletedForCustomerUri(cc.customerID),
                                    null, null, null, null)
                            if (options != null) {
                                while (options.moveToNext()) {
                                    if (cc.customerContacts == null)
                                        cc.customerContacts = ArrayList()
                                    cc.customerContacts?.add(CustomerContactClass(options))
                                }
                                options.close()
                            }
                        }

                        options = contentResolver.query(
                                MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(cc.customerID, cc.customerNew),
                                null, null, null, null)
                        if (options != null) {
                            while (options.moveToNext()) {
                                if (cc.customerContacts == null)
                                    cc.customerContacts = ArrayList()
                                cc.customerContacts?.add(CustomerContactClass(options))
                            }
                            options.close()
                        }

                        if (loadOptions) {
                            // Carriers and payment terms are queried without any customer filter,
                            // so every row of each table is copied into this customer.
                            options = contentResolver.query(MorpheusContract.CarrierEntry.CONTENT_URI, null, null, null, null)
                            if (options != null) {
                                while (options.moveToNext()) {
                                    if (cc.customerCarriers == null)
                                        cc.customerCarriers = ArrayList()
                                    cc.customerCarriers?.add(OrderOptions.CarrierClass(options))
                                }
                                options.close()
                            }

                            options = contentResolver.query(MorpheusContract.PaymentTermEntry.CONTENT_URI, null, null, null, null)
                            if (options != null) {
                                while (options.moveToNext()) {
                                    if (cc.customerTerms == null)
                                        cc.customerTerms = ArrayList()
                                    cc.customerTerms?.add(OrderOptions.PaymentTermClass(options))
                                }
                                options.close()
                            }
                        }
                    }
                    // Closed whether or not a row was found; each related cursor is closed right
                    // after its own loop.
                    retrieved.close()
                }
            } else {
                // No ID given: start a blank, incomplete new customer
                cc = CustomerClass()
                cc.customerNew = true
                cc.customerComplete = false
            }

            return cc
        }
    }
}
