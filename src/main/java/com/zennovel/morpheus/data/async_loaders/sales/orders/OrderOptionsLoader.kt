/*
 * Loads carriers, currencies, payment terms and tax classes from the content provider on one
 * background thread and keeps them in lists for lookup by ID. loadOrderOptions queries the four
 * tables in that fixed order and refills each list in place. After each table it posts the
 * matching callback to the main looper, and after the tax classes it also posts onLoadingComplete.
 * The lookup methods scan whatever the last load left in the lists, so they return null until a
 * load has filled them. After cancel, the executor rejects later calls to loadOrderOptions.
 */
package com.zennovel.morpheus.data.async_loaders.sales.orders

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.db.MorpheusContract

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.Executors

class OrderOptionsLoader {

    // variables to hold options
    var carrierList:ArrayList<OrderOptions.CarrierClass>?=null
    var currencyList:ArrayList<OrderOptions.CurrencyClass>?=null
    var termList:ArrayList<OrderOptions.PaymentTermClass>?=null
    var taxList:ArrayList<OrderOptions.TaxClass>?=null
    /**
     * Taken from the current user's settings during a load; if there is no user or no settings,
     * the value from an earlier load, or null, is kept.
     */
    var defaultCurrency:Long?=null

    // booleans
    var running = false
    /**
     * Both flags are written from the executor thread, and loadingComplete is set only after the
     * final callbacks have been queued.
     */
    var loadingComplete = false

    // background executor and handler
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    // callback interface
    interface Callback {
        fun onCarriersLoaded()
        fun onCurrenciesLoaded()
        fun onPaymentTermsLoaded()
        fun onTaxClassesLoaded()
        fun onLoadingComplete()
    }

    // method to load all order options
    fun loadOrderOptions(context: Context, callback:Callback) {
        // Every query and list fill runs on the single worker thread, so overlapping calls are
        // queued and run one after another rather than in parallel.
        executor.execute {
            // I'm running
            running = true
            // get a reference to the content resolver
            val contentResolver = context.contentResolver
            // select all carriers from db
            val carrierCursor = contentResolver.query(MorpheusContract.CarrierEntry.CONTENT_URI, null, null, null, null)
            // initialize carrierlist
            if(carrierList == null) {
                // Lists are created once and then cleared on later loads, so references held
                // elsewhere see the new contents.
                carrierList = ArrayList()
            } else {
                carrierList!!.clear()
            }
            // if we have results fill the list
            carrierCursor?.let {
                while(it.moveToNext()) {
                    carrierList!!.add(OrderOptions.CarrierClass(it))
                }
                it.close()
            }
            // An empty result is only logged as an application error; the callback still fires and
            // the load goes on to the next table.
            if(carrierList!!.size == 0) {
                ApplicationErrorClass.writeApplicationError(12289, Date(), "ASyncLoader - OrderOptionsLoader", "Loaded Order Options Carriers With No Options", context)
            }
            // I'm done here
            handler.post {
                callback.onCarriersLoaded()
            }
            // now currencies
            // get current user and set default currency
            UserClass.getCurrentUser(context)?.let {user->
                if(user.userSettings!=null) {
                    defaultCurrency = user.userSettings!!.currencyID
                }
            }
            // select all currencies from db
            val curCursor = contentResolver.query(MorpheusContract.CurrencyEntry.CONTENT_URI, null, null, null, null)
            if(currencyList==null) {
                currencyList = ArrayList()
            } else {
                currencyList!!.clear()
            }
            // if we have results fill list
            curCursor?.let {
                while(it.moveToNext()) {
                    currencyList!!.add(OrderOptions.CurrencyClass(it))
                }
                it.close()
            }
            if(currencyList!!.size == 0) {
                ApplicationErrorClass.writeApplicationError(12289, Date(), "ASyncLoader - OrderOptionsLoader", "Loaded Order Options Currencies With No Options", context)
            }
            // I'm done here
            handler.post {
                callback.onCurrenciesLoaded()
            }
            // now payment terms
            // select all payment terms from db
            val ptCursor = contentResolver.query(MorpheusContract.PaymentTermEntry.CONTENT_URI, null, null, null, null)
            if(termList==null) {
                termList = ArrayList()
            } else {
                termList!!.clear()
            }
            // if we have results fill list
            ptCursor?.let {
                while(it.moveToNext()) {
                    termList!!.add(OrderOptions.PaymentTermClass(it))
                }
                it.close()
            }
            if(termList!!.size == 0) {
                ApplicationErrorClass.writeApplicationError(12289, Date(), "ASyncLoader - OrderOptionsLoader", "Loaded Order Options Payment Terms With No Options", context)
            }
            // I'm done here
            handler.post {
                callback.onPaymentTermsLoaded()
            }
            // now tax classes
            val txCursor = contentResolver.query(MorpheusContract.TaxEntry.CONTENT_URI, null, null, null, null)
            if(taxList==null) {
                taxList = ArrayList()
            } else {
                taxList!!.clear()
            }
            // if we have results fill list
            txCursor?.let {
                while(it.moveToNext()) {
                    taxList!!.add(OrderOptions.TaxClass(it))
                }
                it.close()
            }
            if(taxList!!.size == 0) {
                ApplicationErrorClass.writeApplicationError(12289, Date(), "ASyncLoader - OrderOptionsLoader", "Loaded Order Options Tax Classes With No Options", context)
            }
            // I'm done here
            handler.post {
                callback.onTaxClassesLoaded()
                // onLoadingComplete is queued in the same post as the last table's callback, so it
                // always runs right after onTaxClassesLoaded.
                callback.onLoadingComplete()
            }
            running = false
            loadingComplete = true
        }
    }

    // cancel the loader
    fun cancel() {
        // Interrupts a load in progress and rejects any later execute calls, so a new loader is
        // needed after this.
        executor.shutdownNow()
    }

    // method to return specific carrier class
    fun getCarrierWithID(carrierID:Long?) : OrderOptions.CarrierClass? {
        // A null list or null ID returns null; if two carriers share an ID, the first in cursor
        // order is returned.
        carrierList?.let { cL->
            carrierID?.let { cID->
                for(cC in cL) {
                    // Items with a null carrierID never match because the safe call yields null,
                    // which is not true.
                    if(cC.carrierID?.equals(cID) == true) {
                        return cC
                    }
                }
            }
        }
        return null
    }

    // method to return specific currency class
    fun getCurrencyWithID(currencyID:Long?) : OrderOptions.CurrencyClass? {
        currencyList?.let { cL->
            currencyID?.let { cID->
                for(cC in cL) {
                    if(cC.currencyID?.equals(cID) == true) {
                        return cC
                    }
                }
            }
        }
        return null
    }

    // method to return specific term class
    fun getPaymentTermWithID(termID:Long?) : OrderOptions.PaymentTermClass? {
        termList?.let { tL->
            termID?.let { tID ->
                for(pTC in tL) {
                    if(pTC.termID?.equals(tID) == true) {
                        return pTC
                    }
                }
            }
        }
        return null
    }

    // method to return tax class with id
    fun getTaxClassID(taxID:Long?) : OrderOptions.TaxClass? {
        taxList?.let { tL ->
            taxID?.let { tID ->
                for(tC in tL) {
                    if(tC.taxID?.equals(tID) == true) {
                        return tC
                    }
                }
            }
        }
        return null
    }
}
