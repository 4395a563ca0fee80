/*
 * Uploads locally created customers with their contacts and locations, requests each customer
 * through DailyCallsCollector, and then refreshes related local data through MorpheusSync, all on
 * one background thread. Progress codes and the final success and failure ID lists are posted to
 * the callback on the main thread, with every progress post ahead of the completion post.
 * collectCustomers runs its stages in a fixed order: upload, request, daily calls and customers,
 * audits, pricing and orders, then library. Later stages are gated by user licenses and settings.
 * IOException and JSONException are caught and printed, so those errors still end in a completion
 * callback.
 */
package com.zennovel.morpheus.data.async_loaders.customer

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerContactClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.db.MorpheusContract
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerCollector
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerContactCollector
import com.zennovel.morpheus.data.morpheus_api.customer.CustomerLocationCollector
import com.zennovel.morpheus.data.morpheus_api.daily_calls.DailyCallsCollector
import com.zennovel.morpheus.data.morpheus_api.library.LibraryCollector
import com.zennovel.morpheus.data.sync.MorpheusSync
import org.json.JSONException
import java.io.IOException
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CustomerRequester(val mCallback: Callback) {

    /**
     * Stage codes handed to onProgressChange as steps of collectCustomers begin;
     * PROGRESS_CODE_PRICING can arrive twice in one run.
     */
    enum class ProgressReport {
        PROGRESS_CODE_CREATING,
        PROGRESS_CODE_REQUESTING,
        PROGRESS_CODE_DAILY_CALLS,
        PROGRESS_CODE_CUSTOMERS,
        PROGRESS_CODE_AUDITS,
        PROGRESS_CODE_ANSWERS,
        PROGRESS_CODE_INSIGHTS,
        PROGRESS_CODE_ORDERS,
        PROGRESS_CODE_PRICING,
        PROGRESS_CODE_LIBRARY
    }

    /**
     * Single worker, so overlapping calls to collectCustomers run one after another rather than in
     * parallel.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * With newCustomers true, collectList holds local new-customer IDs; these are uploaded first,
     * and the IDs the upload returns are used from then on. Otherwise the given IDs are used as
     * they are. With requestCustomers false the request step is skipped and every ID counts as a
     * success. For example, newCustomers and requestCustomers both true with an empty list post no
     * progress and end in onComplete(null, null).
     */
    fun collectCustomers(collectList: ArrayList<Long>, newCustomers: Boolean, requestCustomers: Boolean, context: Context) {
        executor.execute {
            var cc: CustomerClass?
            var cursor: Cursor?
            var cursor1: Cursor?
            var cursor2: Cursor?
            val customerList: ArrayList<Long>
            // Both stay null until their first entry, so the callback can receive null instead of
            // an empty list.
            var custSuccesses: ArrayList<Long>? = null
            var custFailures: ArrayList<Long>? = null
            customerList = ArrayList()

            val contentResolver = context.contentResolver

            // Fetched once; the same user is passed to every upload and request and decides every
            // license check below.
            val currentUser = UserClass.getCurrentUser(context)

            if (newCustomers) {
                if (collectList.size > 0) {
                    publishProgress(ProgressReport.PROGRESS_CODE_CREATING)

                    for (x in collectList) {
                        // Reset on each pass so a missing local row skips the upload instead of
                        // resending the previous customer.
                        cc = null
                        cursor = contentResolver.query(
                                MorpheusContract.CustomerEntry.buildNewCustomerUri(x), null, null, null, null)
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                cc = CustomerClass(cursor)

                                cursor1 = contentResolver.query(
                                        MorpheusContract.CustomerContactEntry.buildCustomerNewContactForCustomerUri(x, true),
                                        null, null, null, null)
                                if (cursor1 != null) {
                                    while (cursor1.moveToNext()) {
                                        if (cc.customerContacts == null)
                                            cc.customerContacts = ArrayList()
                                        cc.customerContacts?.add(CustomerContactClass(cursor1))
                                    }
                                    cursor1.close()
                                }

                                cursor2 = contentResolver.query(
                                        MorpheusContract.CustomerLocationEntry.buildCustomerNewLocationForCustomerUri(x, true),
                                        null, null, null, null)
                                if (cursor2 != null) {
                                    while (cursor2.moveToNext()) {
                                        if (cc.customerLocations == null)
                                            cc.customerLocations = ArrayList()
                                        cc.customerLocations?.add(CustomerLocationClass(cursor2))
                                    }
                                    cursor2.close()
                                }
                            }
                            cursor.close()
                        }

                        if (cc != null) {
                            try {
                                // result.first marks the upload as accepted, and result.second is
                                // the ID the contacts and locations are sent under and that the
                                // request step later uses.
                                val result = CustomerCollector.sendCustomer(cc, currentUser, context)

                                if (result.first) {
                                    var childFailed = false
                                    if (cc.customerContacts != null && cc.customerContacts?.size ?: 0 > 0) {
                                        for (ccc in cc.customerContacts) {
                                            // A child counts as sent when its pair's second value
                                            // is non-null. Only then is its pending local row
                                            // deleted, so failed children stay stored.
                                            if (CustomerContactCollector.sendContact(result.second, ccc, currentUser, context).second != null) {
                                                contentResolver.delete(MorpheusContract.CustomerContactEntry.buildCustomerNewContactUri(ccc.contactID), null, null)
                                            } else {
                                                childFailed = true
                                            }
                                        }
                                    }

                                    if (cc.customerLocations != null && cc.customerLocations?.size ?: 0 > 0) {
                                        for (clc in cc.customerLocations) {
                                            if (CustomerLocationCollector.sendLocation(result.second, clc, currentUser, context).second != null) {
                                                contentResolver.delete(MorpheusContract.CustomerLocationEntry.buildCustomerNewLocationUri(clc.locationID), null, null)
                                            } else {
                                                childFailed = true
                                            }
                                        }
                                    }

                                    // The local new-customer row is removed after a successful
                                    // upload only when all child uploads succeeded.
                                    if (!childFailed)
                                        contentResolver.delete(MorpheusContract.CustomerEntry.buildNewCustomerUri(cc.customerID), null, null)
                                    // The returned ID is queued for the request step even when
                                    // some children failed.
                                    customerList.add(result.second)
                                }
                            } catch (e1: IOException) {
                                // An upload error skips only this customer; it is printed and the
                                // ID appears in neither the success nor the failure list.
                                e1.printStackTrace()
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                            }

                        }
                    }
                }
            } else {
                // Existing customers skip the upload and are requested by their given IDs.
                customerList.addAll(collectList)
            }

            // One timestamp shared by every request in this run.
            val now = Date()

            val ms = MorpheusSync(context, contentResolver, currentUser)
            // An IOException or JSONException anywhere in this block stops the remaining stages,
            // but the lists built so far still go to the callback.
            try {
                if (requestCustomers) {
                    for (x in customerList) {
                        // A true reply puts the ID in custSuccesses and a false one in
                        // custFailures.
                        val returnedRequest = DailyCallsCollector.requestCustomer(currentUser, now, x, context)

                        if (returnedRequest) {
                            if (custSuccesses == null)
                                custSuccesses = ArrayList()
                            custSuccesses.add(x)
                        } else {
                            if (custFailures == null)
                                custFailures = ArrayList()
                            custFailures.add(x)
                        }
                    }
                } else {
                    if (custSuccesses == null)
                        custSuccesses = ArrayList()
                    custSuccesses.addAll(customerList)
                }

                val libCollector = LibraryCollector(context)
                var customerIDs: ArrayList<Long>? = null
                // No sync stage runs unless at least one ID succeeded.
                if (custSuccesses != null && custSuccesses.size > 0) {
                    if (requestCustomers) {
                        publishProgress(ProgressReport.PROGRESS_CODE_DAILY_CALLS)

                        val dailyCallCollection = ms.collectDailyCalls(custSuccesses)

                        publishProgress(ProgressReport.PROGRESS_CODE_CUSTOMERS)

                        // customerIDs is set only in this branch, so orders are updated only when
                        // customers were requested and daily calls collected.
                        customerIDs =
                                ms.updateCustomers(dailyCallCollection.customerList, false, libCollector)

                        // license key 1: audits
                        if (currentUser.checkLicenseForKey(1)) {
                            publishProgress(ProgressReport.PROGRESS_CODE_AUDITS)

                            // Previous answers are fetched only when this step returns at least
                            // one audit ID.
                            val auditIDs =
                                    ms.collectDailyCallAudits(dailyCallCollection.auditList, dailyCallCollection.auditAssignments, false)
                            if (auditIDs != null && auditIDs.size > 0) {
                                publishProgress(ProgressReport.PROGRESS_CODE_ANSWERS)

                                ms.collectAuditPreviousAnswers(auditIDs, dailyCallCollection.auditAssignments)
                            }
                        }
                    } else {
                        publishProgress(ProgressReport.PROGRESS_CODE_CUSTOMERS)

                        ms.updateCustomers(custSuccesses, false, libCollector)
                    }

                    // license key 2: sales orders
                    if (currentUser.checkLicenseForKey(2)) {
                        // Price lists and product rules are both gated on usePriceLists, so the
                        // pricing code is posted twice when it is on.
                        if (currentUser.userSettings.usePriceLists) {
                            publishProgress(ProgressReport.PROGRESS_CODE_PRICING)

                            ms.updatePriceLists()
                        }

                        if (currentUser.userSettings.usePriceLists) {
                            publishProgress(ProgressReport.PROGRESS_CODE_PRICING)

                            ms.updateProductRules()
                        }

                        // Orders use the IDs returned by updateCustomers, not the request list.
                        if (customerIDs != null)
                            ms.updateOrders(customerIDs, false)
                    }

                    // Posted even when the library license check below fails.
                    publishProgress(ProgressReport.PROGRESS_CODE_LIBRARY)

                    // license key 3: library
                    if (currentUser.checkLicenseForKey(3)) {
                        // Receives the same LibraryCollector instance that updateCustomers was
                        // given in this run.
                        ms.updateLibrary(libCollector, false)
                    }

                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Fixed references for the posted lambda; the worker does not change the lists after
            // this point.
            val finalCustSuccesses = custSuccesses
            val finalCustFailures = custFailures
            handler.post { mCallback.onComplete(finalCustSuccesses, finalCustFailures) }
        }
    }


    /**
     * Every post goes through the same main-looper handler, so progress codes arrive in the order
     * published and before onComplete.
     */
    private fun publishProgress(reportStep: ProgressReport) {
        handler.post { mCallback.onProgressChange(reportStep) }
    }

    /**
     * Interrupts a running collection and accepts no later ones; messages already posted still
     * reach the callback.
     */
    fun cancel() {
        executor.shutdownNow()
    }

    interface Callback {
        fun onProgressChange(progressCode: ProgressReport)
        fun onComplete(successes: ArrayList<Long>?, failures: ArrayList<Long>?)
    }
}
