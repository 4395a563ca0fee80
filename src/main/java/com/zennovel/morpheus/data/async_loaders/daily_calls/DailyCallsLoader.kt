/*
 * Loads a user's daily calls for one date off the main thread, attaches to each call its customer
 * row and that customer's location rows, then reports the result on the main thread. loadCallList
 * queues the work on a private single-thread executor, so loads requested back to back run one at
 * a time and in order. cancel shuts that executor down, and an ExecutorService that has been shut
 * down rejects any later execute call.
 */
package com.zennovel.morpheus.data.async_loaders.daily_calls

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 *  The DailyCallsLoader executes a loadup of all the daily calls, given a userID and date, on it's own thread
 */
class DailyCallsLoader {

    /**
     * One worker thread for every load on this instance; it keeps running until cancel shuts it
     * down.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so both callback methods run on the UI thread even though the
     * queries ran on the worker.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Each load that finishes posts exactly one of these two methods through the main-thread
     * handler.
     */
    interface Callback {
        fun onCallsSuccess(dailyCalls: ArrayList<DailyCallClass>)
        fun onCallsFailed(error: String?)
    }

    /**
     * loadCallList loads up the daily call list, and once load is complete posts back a runnable to the Main loop.
     */
    fun loadCallList(userID: Long, callDate: Date, context: Context, callback: Callback){
        executor.execute {
            val contentResolver = context.contentResolver
            var returnList : ArrayList<DailyCallClass>? = null

            val callDateCursor: Cursor? = contentResolver.query(MorpheusContract.DailyCallEntry.buildDailyCallsForUserOnDateUri(userID, callDate),
                    null,
                    null,
                    null,
                    null)
            callDateCursor?.let {

                while(callDateCursor.moveToNext()){
                    // The list is created on the first row, so a null cursor or zero rows leaves
                    // it null and ends in onCallsFailed(null) rather than success with an empty
                    // list.
                    if(returnList == null){
                        returnList = ArrayList<DailyCallClass>()
                    }

                    val loadedCall = DailyCallClass(callDateCursor)

                    //get the customer and locations for the call
                    val customerCursor: Cursor? = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(loadedCall.callCustomerID),
                            null,
                            null,
                            null,
                            null)

                    customerCursor?.let{
                        // Only the first customer row is used; if no row matches the customer ID,
                        // the call is still added with callCustomer left unset.
                        if(customerCursor.moveToFirst()){
                            loadedCall.callCustomer = CustomerClass(customerCursor) //customer is found

                            val customerLocationsCursor : Cursor? = contentResolver.query(MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri(loadedCall.callCustomerID),
                                    null,
                                    null,
                                    null,
                                    null)

                            customerLocationsCursor?.let{

                                while(customerLocationsCursor.moveToNext()){
                                    // The location list is created only when at least one location
                                    // row exists; a customer with none keeps whatever
                                    // customerLocations the CustomerClass constructor gave it.
                                    if(loadedCall.callCustomer!!.customerLocations == null){
                                        loadedCall.callCustomer!!.customerLocations = ArrayList<CustomerLocationClass>()
                                    }

                                    loadedCall.callCustomer!!.customerLocations.add(CustomerLocationClass(customerLocationsCursor))

                                }
                                customerLocationsCursor.close()
                            }

                        }
                        customerCursor.close()
                    }
                    // Each call row yields one entry whether or not its customer was found, so
                    // three call rows give a three-element list.
                    returnList!!.add(loadedCall)
                }

                callDateCursor.close()

            }

            // Null here means the calls query returned no cursor or no rows.
            if(returnList != null){
                handler.post { callback.onCallsSuccess(returnList!!) }
            } else {
                handler.post { callback.onCallsFailed(null) }
            }
    }
    }

    /**
     * Kill off the thread of background process that we maintain
     */
    fun cancel(){
        this.executor.shutdownNow()
    }
}
