/*
 * Loads the comments for one customer on a background thread and reports them on the main thread.
 * The query result is collected into a list that is created only when the first row arrives, so
 * the list stays null if there are no rows. The callback gets either the comments or a failure
 * signal. cancel shuts down the single-thread executor.
 */
package com.zennovel.morpheus.data.async_loaders.customer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.customer_models.CustomerCommentClass
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerCommentEntry
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CustomerCommentLoader {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface Callback {
        fun onCommentsSuccess(comments: ArrayList<CustomerCommentClass>)
        fun onCommentsFailure()
    }

    fun loadComments(customerID: Long, context: Context, callback: Callback) {
        executor.execute {
            var cv = context.contentResolver
            // Starts as null and is created lazily. If it is still null after the loop, the cursor
            // was null or had no rows.
            var customerComments: ArrayList<CustomerCommentClass>? = null

            val cursorComments = cv.query(CustomerCommentEntry.buildCustomerCommentForCustomerUri(customerID),
                    null,
                    null,
                    null,
                    null)
            if (cursorComments != null) {
                // Rows become CustomerCommentClass objects in the order the provider returns them,
                // because no sort order is given.
                while (cursorComments.moveToNext()) {
                    val customerComment = CustomerCommentClass(cursorComments)
                    if (customerComments == null)
                        customerComments = ArrayList()
                    customerComments?.add(customerComment)
                }
                cursorComments.close()
            }

            handler.post {
                // A customer with no comments goes to onCommentsFailure, the same path as a null
                // cursor.
                if (customerComments != null && customerComments.size > 0) {
                    callback.onCommentsSuccess(customerComments)
                } else {
                    callback.onCommentsFailure()
                }
            }

        }
    }

    /**
     * Queued loads are dropped, and a running load may still post its result if it does not stop
     * on interrupt.
     */
    fun cancel() {
        executor.shutdownNow()
    }
}
