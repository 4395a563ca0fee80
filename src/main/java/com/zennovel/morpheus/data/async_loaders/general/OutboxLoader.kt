/*
 * Builds a list of readable lines that describe each kind of local record waiting to be submitted,
 * and hands that list to a callback on the main thread. loadOutbox runs on a private single-thread
 * executor and queries each record kind in a fixed order: edited customers, new customers,
 * unsubmitted orders, audit task instances, daily calls, new and archived merchandiser tasks,
 * shift closes, new comments and asset transactions. Most sections make a second query for the
 * owning customer so they can put its name into a string resource. Lines appear in the result in
 * the same order as the sections run.
 */
package com.zennovel.morpheus.data.async_loaders.general

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.data_models.asset_models.AssetTransactionClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerCommentClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 *  The OutboxLoader executes a loadup of all the data that is waiting to be submitted
 */
class OutboxLoader {

    /**
     * One worker thread runs every outbox load on this instance; after cancel shuts it down, no
     * further loads can be queued.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Posts the result to the main looper, so the callback runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * onOutboxFailed carries no reason; it is called whenever no section produced a line, not only
     * when a query fails.
     */
    interface Callback {
        fun onOutboxSuccess(outboxList: ArrayList<String>)
        fun onOutboxFailed()
    }

    /**
     * loadOutbox loads up all the things in the outbox for submission
     */
    fun loadOutbox(context: Context, callback: Callback){
        executor.execute {

            val contentResolver = context.contentResolver
            // Stays null until a line is added; each section creates it on demand, so it is still
            // null if every query returns null or no rows.
            var outboxList: ArrayList<String>? = null

            //Edited customers
            val editedCustomersCursor : Cursor? = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerForSubmit(false),
                    null,
                    null,
                    null,
                    null)

            editedCustomersCursor?.let{

                while(editedCustomersCursor.moveToNext()){
                    val customer = CustomerClass(editedCustomersCursor)

                    // For example, two edited customers and one pending order give a three-line
                    // list with both edit lines first, because the sections append in query order.
                    outboxList?:run{outboxList = ArrayList()}
                    outboxList!!.add(context.getString(R.string.outbox_item_customer_edit, customer.customerName))

                }

                editedCustomersCursor.close()

            }


            //New customers
            val newCustomersCursor : Cursor? = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerForSubmit(true),
                    null,
                    null,
                    null,
                    null)

            newCustomersCursor?.let{

                while(newCustomersCursor.moveToNext()){
                    val customer = CustomerClass(newCustomersCursor)

                    outboxList?:run{outboxList = ArrayList()}
                    outboxList!!.add(context.getString(R.string.outbox_item_new_customer, customer.customerName))

                }

                newCustomersCursor.close()

            }

            //New Orders
            val ordersCursor : Cursor? = contentResolver.query(MorpheusContract.OrderEntry.CONTENT_URI_NEW,
                    null,
                    "order_status = ${OrderClass.OrderStatus.getIdentifier(OrderClass.OrderStatus.ORDER_STATUS_UNSUBMITTED)}",
                    null,
                    null)

            ordersCursor?.let{

                while(ordersCursor.moveToNext()){
                    val order = OrderClass(ordersCursor, true)

                    // An order with a null customer ID is skipped, and so is one whose customer
                    // lookup returns no row; neither adds a line.
                    order.orderCustomerID?.let { cID ->

                        val customerCursor = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(cID),
                                null,
                                null,
                                null,
                                null)

                        customerCursor?.let{

                            if(customerCursor.moveToFirst()){
                                val customer = CustomerClass(customerCursor)

                                outboxList?:run{outboxList = ArrayList()}
                                outboxList!!.add(context.getString(R.string.outbox_item_order, customer.customerName))

                            }

                            customerCursor.close()

                        }

                    }

                }

                ordersCursor.close()

            }

            //Daily call task instance audits
            val dailyCallTaskInstancesCursor : Cursor? = contentResolver.query(MorpheusContract.DailyCallTaskInstanceEntry.buildUnsubmittedAuditTaskInstances(),
                    null,
                    null,
                    null,
                    null)

            dailyCallTaskInstancesCursor?.let{

                while(dailyCallTaskInstancesCursor.moveToNext()){
                    val taskInstance = DailyCallTaskInstanceClass(dailyCallTaskInstancesCursor)

                    // Here the customer is found through the task instance's ID rather than
                    // through a customer ID, and only the first row returned is used.
                    val customerCursor : Cursor? = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerForTaskInstance(taskInstance.instanceId),
                            null,
                            null,
                            null,
                            null)

                    customerCursor?.let{

                        if(customerCursor.moveToFirst()){
                            val customer = CustomerClass(customerCursor)

                            outboxList?:run{outboxList = ArrayList()}
                            outboxList!!.add(context.getString(R.string.outbox_item_audit, customer.customerName))

                        }

                        customerCursor.close()

                    }

                }

                dailyCallTaskInstancesCursor.close()

            }

            //Daily calls
            val dailyCallsCursor : Cursor? = contentResolver.query(MorpheusContract.DailyCallEntry.buildUnsubmittedCallsUri(),
                    null,
                    null,
                    null,
                    null)

            dailyCallsCursor?.let{

                while(dailyCallsCursor.moveToNext()){
                    val call = DailyCallClass(dailyCallsCursor)

                    // As with the other per-item lookups, a call whose customer query yields no
                    // row is silently left out, so the number of lines can be lower than the
                    // number of pending calls.
                    val customerCursor : Cursor? = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(call.callCustomerID),
                            null,
                            null,
                            null,
                            null)

                    customerCursor?.let{

                        if(customerCursor.moveToFirst()){
                            val customer = CustomerClass(customerCursor)

                            outboxList?:run{outboxList = ArrayList()}
                            outboxList!!.add(context.getString(R.string.outbox_item_call, customer.customerName))

                        }

                        customerCursor.close()

                    }

                }

                dailyCallsCursor.close()

            }

            //Merchandiser tasks
            val merchandiserTasksCursor : Cursor? = contentResolver.query(MorpheusContract.MerchandiserTaskEntry.CONTENT_URI_NEW,
                    null,
                    null,
                    null,
                    null)

            merchandiserTasksCursor?.let{

                while(merchandiserTasksCursor.moveToNext()){
                    val task = MerchandiserTaskClass(merchandiserTasksCursor)

                    val customerCursor : Cursor? = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(task.taskCustomerID),
                            null,
                            null,
                            null,
                            null)

                    customerCursor?.let{

                        if(customerCursor.moveToFirst()){
                            val customer = CustomerClass(customerCursor)

                            outboxList?:run{outboxList = ArrayList()}
                            outboxList!!.add(context.getString(R.string.outbox_item_merchandiser_task_new, customer.customerName))

                        }

                        customerCursor.close()

                    }

                }

                merchandiserTasksCursor.close()

            }

            //Merchandiser tasks to archive
            val merchandiserArchiveTasksCursor : Cursor? = contentResolver.query(MorpheusContract.MerchandiserTaskEntry.buildTaskForArchiveUpload(),
                    null,
                    null,
                    null,
                    null)

            merchandiserArchiveTasksCursor?.let{

                while(merchandiserArchiveTasksCursor.moveToNext()){
                    val task = MerchandiserTaskClass(merchandiserArchiveTasksCursor)

                    val customerCursor : Cursor? = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(task.taskCustomerID),
                            null,
                            null,
                            null,
                            null)

                    customerCursor?.let{

                        if(customerCursor.moveToFirst()){
                            val customer = CustomerClass(customerCursor)

                            outboxList?:run{outboxList = ArrayList()}
                            outboxList!!.add(context.getString(R.string.outbox_item_merchandiser_task_archive, customer.customerName))

                        }

                        customerCursor.close()

                    }

                }

                merchandiserArchiveTasksCursor.close()

            }

            //Merchandiser visit shift closes
            val shiftsCursor = contentResolver.query(MorpheusContract.MerchandiserShiftEntry.buildShiftsForSubmitUri(), null, null, null, null)
            shiftsCursor?.let {

                while (shiftsCursor.moveToNext()){
                    val shiftClass = MerchandiserShiftClass(shiftsCursor)

                    outboxList?:run{outboxList = ArrayList()}
                    outboxList!!.add(context.getString(R.string.outbox_item_merchandiser_shift_resolution, shiftClass.userName, shiftClass.customerName))

                }

                shiftsCursor.close()

            }

            //new customer comments
            val commentsCursor = contentResolver.query(MorpheusContract.CustomerCommentEntry.buildCustomerCommentsNewUri(), null, null, null, null)
            commentsCursor?.let {

                while(commentsCursor.moveToNext()){

                    val commentClass = CustomerCommentClass(commentsCursor)

                    val customerCursor = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(commentClass.commentCustomerID), null, null, null, null)

                    customerCursor?.let {

                        if (customerCursor.moveToFirst()){

                            val customerClass = CustomerClass(customerCursor)

                            outboxList?:run{outboxList = ArrayList()}
                            outboxList!!.add(context.getString(R.string.outbox_item_comment, customerClass.customerName))

                        }

                        customerCursor.close()

                    }

                }

                commentsCursor.close()

            }

            //new asset transactions
            val allAssetTransactions : Cursor? = contentResolver.query(MorpheusContract.AssetTransactionEntry.CONTENT_URI,
                    null,
                    null,
                    null,
                    null)

            allAssetTransactions?.let{

                while(allAssetTransactions.moveToNext()){

                    val atc = AssetTransactionClass(allAssetTransactions)

                    outboxList?:run{outboxList = ArrayList()}
                    outboxList!!.add(atc.getOutboxString(contentResolver, context))

                }

                allAssetTransactions.close()

            }

            // Copying the var into a val gives the posted lambda a fixed reference that the
            // compiler can smart-cast to non-null inside the if.
            val returnList = outboxList

            // The choice between the two callbacks is made on the main thread; when every section
            // finds no rows, onOutboxFailed is called.
            handler.post {
                if(returnList != null){
                    callback.onOutboxSuccess(returnList)
                } else {
                    callback.onOutboxFailed()
                }
            }

        }
    }

    /**
     * Cancel off the thread of background process that we maintain
     */
    fun cancel(){
        // shutdownNow interrupts a running load and drops any queued ones; the executor cannot be
        // restarted, so a later loadOutbox call on this instance is rejected.
        this.executor.shutdownNow()
    }

}
