/*
 * Loads a customer with its locations, contacts and optionally its available vouchers, then the
 * daily call row and the call's task instances, each paired with its task definition. The work
 * runs on a single background thread and the outcome is posted to the main looper. For sales order
 * tasks, availability comes from the customer's getOrderAvailableError checked against the current
 * time. The callback receives results only when the customer, the call and at least one task
 * instance were all found; otherwise onCallFailed runs.
 */
package com.zennovel.morpheus.data.async_loaders.daily_calls

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.Date
import java.util.concurrent.Executors

class DailyCallLoader {
    /**
     * onCallResults is called only when all three values are non-null, and onCallFailed carries no
     * reason.
     */
    interface Callback {
        fun onCallResults(dailyCall: DailyCallClass, customer: CustomerClass, callTasks: ArrayList<DailyCallTaskInstanceClass>)
        fun onCallFailed()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * usePriceLists affects only the sales order availability check, and loadCustomerVouchers
     * decides whether the voucher query runs at all.
     */
    fun loadDailyCall(customerID: Long, callID: Long, usePriceLists: Boolean, loadCustomerVouchers: Boolean, context: Context, callback: Callback) {
        executor.execute {
            val cr = context.contentResolver
            var customer: CustomerClass? = null
            var dailyCall: DailyCallClass? = null
            var instanceTaskList: ArrayList<DailyCallTaskInstanceClass>? = null

            var c: Cursor? = cr.query(MorpheusContract.CustomerEntry.buildCustomerUri(customerID), null, null, null, null)
            if (c != null) {
                if (c.moveToFirst()) {
                    customer = CustomerClass(c)

                    val cS = cr.query(MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri(customer.customerID), null, null, null, null)
                    if (cS != null) {
                        while (cS.moveToNext()) {
                            // Child lists are created lazily, so a customer with no locations,
                            // contacts or vouchers keeps those lists null.
                            if (customer.customerLocations == null) customer.customerLocations = ArrayList()
                            customer.customerLocations!!.add(CustomerLocationClass(cS))
                        }
                        cS.close()
                    }
                    val cT = cr.query(MorpheusContract.CustomerContactEntry.buildCustomerContactForCustomerUri(customer.customerID), null, null, null, null)
                    if (cT != null) {
                        while (cT.moveToNext()) {
                            if (customer.customerContacts == null) customer.customerContacts = ArrayList()
                            customer.customerContacts!!.add(CustomerContactClass(cT))
                        }
                        cT.close()
                    }

                    if (loadCustomerVouchers) {
                        val cU = cr.query(MorpheusContract.CustomerVoucherEntry.buildVouchersForCustomerAvailable(customer.customerID, null), null, null, null, null)
                        if (cU != null) {
                            while (cU.moveToNext()) {
                                if (customer.customerVouchers == null) customer.customerVouchers = ArrayList()
                                customer.customerVouchers!!.add(CustomerVoucherClass(cU))
                            }
                            cU.close()
                        }
                    }
                }
                c.close()
            }

            // A missing customer skips the call and task queries entirely, which leads to
            // onCallFailed.
            if (customer != null) {
                val cT = cr.query(MorpheusContract.DailyCallEntry.buildDailyCallUri(callID), null, null, null, null)
                if (cT != null) {
                    if (cT.moveToFirst()) dailyCall = DailyCallClass(cT)
                    cT.close()
                }

                c = cr.query(MorpheusContract.DailyCallTaskInstanceEntry.buildDailyCallTaskInstanceForCallUri(callID), null, null, null, null)
                if (c != null) {
                    while (c.moveToNext()) {
                        // Created on the first instance row, so a call with no task instances
                        // leaves this null and the load fails.
                        if (instanceTaskList == null) instanceTaskList = ArrayList()
                        val dIstance = DailyCallTaskInstanceClass(c)

                        val cI = cr.query(MorpheusContract.DailyCallTaskEntry.buildDailyCallTaskForInstanceUri(dIstance.instanceId), null, null, null, null)
                        if (cI != null) {
                            if (cI.moveToFirst()) {
                                val task = DailyCallTaskClass(cI)
                                dIstance.instanceTask = task

                                // Only sales order tasks get instanceTaskAvailable set here; other
                                // tasks keep whatever value DailyCallTaskInstanceClass assigns.
                                if (task.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_SALES_ORDER) {
                                    // Available only when no error comes back for an order placed
                                    // now, e.g. any non-null error marks the task unavailable.
                                    dIstance.instanceTaskAvailable = customer.getOrderAvailableError(usePriceLists, Date(), context) == null
                                }
                            }
                            cI.close()
                        }

                        // The instance is added even when no task row matched it, leaving
                        // instanceTask unset.
                        instanceTaskList.add(dIstance)
                    }
                    c.close()
                }
            }

            handler.post {
                // A missing call row also fails the load, even when the customer and tasks were
                // found.
                if (customer != null && dailyCall != null && instanceTaskList != null) {
                    callback.onCallResults(dailyCall, customer, instanceTaskList)
                } else {
                    callback.onCallFailed()
                }
            }
        }
    }

    fun cancel() {
        // The running load is interrupted but never checks for it, so one already in progress can
        // still post a callback; queued loads are dropped.
        executor.shutdownNow()
    }
}
