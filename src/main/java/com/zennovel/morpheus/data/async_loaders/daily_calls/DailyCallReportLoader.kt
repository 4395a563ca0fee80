/*
 * Builds a per-visit summary report for one customer's daily call by running the work on a
 * background thread and handing the result back on the main thread. loadDailyCallReport first
 * scans the supplied task instances and keeps one task per behaviour kind. For each kind it found,
 * it fills the matching ReportResults section from tracking events, content provider queries and
 * other loaders. Sections for kinds with no task stay null. All calls share one single-thread
 * executor, so loads run one after another, and cancel shuts that executor down for good.
 */
package com.zennovel.morpheus.data.async_loaders.daily_calls

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zennovel.morpheus.data.async_loaders.merchandisers.MerchandiserTasksLoader
import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskTrackingClass
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass
import com.zennovel.morpheus.data.db.MorpheusContract

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.Executors

class DailyCallReportLoader {
    /**
     * With a single worker thread, overlapping loadDailyCallReport calls are queued and finish in
     * the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper so that Callback.onReportComplete always runs on the UI thread,
     * never on the executor thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Inputs for one report. startDate is the lower bound for counting new orders and merchandiser
     * tasks. userLocation may be null and is passed straight to getUserLocationStatus.
     */
    class ReportParams(
        var customer: CustomerClass,
        var tasks: List<DailyCallTaskInstanceClass>,
        var startDate: Date,
        var userLocation: UserLocationClass?
    )

    /**
     * Each section field stays null when the day had no task of that kind, or for orders when
     * ordering was unavailable, so consumers must null-check every section before reading it.
     */
    class ReportResults {

        class AssetResults {
            var assetsReviewed: Boolean? = null
            var assetsPlaced: Int? = null
            var assetsUnplaced: ArrayList<AssetInstanceClass>? = null
        }

        class CustomerInfoResults {
            var locationStatus: CustomerClass.UserLocationCustomerStatus? = null
            var reviewed: Boolean = false
            var edited: Boolean = false
        }

        class OrderResults {
            var ordersCreated: Int? = null
        }

        class TaskResults {
            var tasksCreated: Int? = null
            var tasksRequired: Int? = null

            /**
             * Returns null when no merchandiser tasks are required, meaning tasksRequired is null
             * or below 1. Otherwise it compares created against required; for example, 2 created
             * with 3 required gives false, and 3 created gives true.
             */
            fun getComplete(): Boolean? {
                if (tasksRequired == null || tasksRequired!! < 1) {
                    return null
                }
                return tasksCreated!! >= tasksRequired!!
            }
        }

        class LibraryResults {
            var libraryReviewed: Boolean? = null
            var libraryFilesViewed: Int? = null
        }

        class CommentsResults {
            var commentsViewed: Boolean? = null
            var commentsCreated: Int? = null
        }

        // Counts audits by compulsory (c) versus non-compulsory (nc) and by status. Only
        // non-compulsory audits have a "none" count, because compulsory audits with no status are
        // never tallied.
        class AuditResults {
            var cComplete = 0
            var cIncomplete = 0
            var cReview = 0
            var ncComplete = 0
            var ncIncomplete = 0
            var ncNone = 0
            var ncReview = 0
            var score: Int? = null
            var complete: Boolean? = null

            val allComplete: Int
                get() = cComplete + ncComplete

            val allIncomplete: Int
                get() = cIncomplete + ncIncomplete

            val allReview: Int
                get() = cReview + ncReview
        }


        var customerInfoResults: CustomerInfoResults? = null
        var auditResults: AuditResults? = null
        var orderResults: OrderResults? = null
        var assetResults: AssetResults? = null
        var taskResults: TaskResults? = null
        var libraryResults: LibraryResults? = null
        var commentsResults: CommentsResults? = null
    }

    interface Callback {
        fun onReportComplete(results: ReportResults)
    }

    /**
     * All database and loader work happens inside the executor task, so this method returns
     * immediately. The finished results object reaches the caller only through the callback.
     */
    fun loadDailyCallReport(params: ReportParams, context: Context, callback: Callback) {
        executor.execute {
            val contentResolver = context.contentResolver

            val results = ReportResults()

            var customerInfoTask: DailyCallTaskInstanceClass? = null
            var auditTask: DailyCallTaskInstanceClass? = null
            var orderTask: DailyCallTaskInstanceClass? = null
            var assetTask: DailyCallTaskInstanceClass? = null
            var merchTask: DailyCallTaskInstanceClass? = null
            var libraryTask: DailyCallTaskInstanceClass? = null
            var commentsTask: DailyCallTaskInstanceClass? = null

            // Tasks whose instanceTask is null are skipped. If two tasks share a behaviour, the
            // later one in the list replaces the earlier, so each section reflects at most one
            // task.
            for (t in params.tasks) {
                if (t.instanceTask != null) {
                    if (t.instanceTask?.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_INFO) {
                        customerInfoTask = t
                    }
                    if (t.instanceTask?.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_AUDIT) {
                        auditTask = t
                    }
                    if (t.instanceTask?.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_SALES_ORDER) {
                        val currentUser = UserClass.getCurrentUser(context)
                        // The sales-order task is kept only when the customer has no
                        // order-availability error for the current user's price-list setting at
                        // the current time. Otherwise orderTask stays null and orderResults is
                        // never created.
                        if (params.customer.getOrderAvailableError(
                                currentUser.userSettings.usePriceLists, Date(), context
                            ) == null
                        )
                            orderTask = t
                    }
                    if (t.instanceTask?.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_ASSETS) {
                        assetTask = t
                    }
                    if (t.instanceTask?.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_MERCHANDISER_TASKS) {
                        merchTask = t
                    }
                    if (t.instanceTask?.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_CUSTOMER_LIBRARY) {
                        libraryTask = t
                    }
                    if (t.instanceTask?.taskBehaviour == DailyCallTaskClass.TaskBehaviour.TASK_BEHAVIOUR_COMMENT) {
                        commentsTask = t
                    }
                }
            }

            //now that we know all the tasks for the day we can go through and get the results
            if (customerInfoTask != null) {
                val currentUser = UserClass.getCurrentUser(context)
                results.customerInfoResults = ReportResults.CustomerInfoResults()
                // Location status depends on both the current user and the optional device
                // location from params, not on the task itself.
                results.customerInfoResults!!.locationStatus =
                    params.customer.getUserLocationStatus(
                        currentUser, params.userLocation
                    )
                results.customerInfoResults!!.reviewed =
                    customerInfoTask.hasTrackingEvent(
                        DailyCallTaskTrackingClass.TrackingTypes.CustomerInfoView, context
                    )
                results.customerInfoResults!!.edited =
                    customerInfoTask.hasTrackingEvent(
                        DailyCallTaskTrackingClass.TrackingTypes.CustomerInfoEdit, context
                    )
            }

            if (auditTask != null) {
                results.auditResults = ReportResults.AuditResults()
                // The audits are loaded for this task instance only. Their lists feed both the
                // score and the per-status counts below.
                val auditLoadResult =
                    AuditListLoader.loadAudits(
                        auditTask.instanceId, false, context
                    )

                // Completion comes from the task instance's complete date, not from the audit
                // statuses, so it can differ from the counts.
                results.auditResults!!.complete = auditTask.instanceCompleteDate != null
                results.auditResults!!.score = AuditClass.getAuditsScore(
                    auditLoadResult.completeList, auditLoadResult.reviewList,
                    auditLoadResult.auditCompulsoryList
                )


                // The counts run over the merged list from all four loaded lists, so each audit it
                // contains is tallied once by its own status.
                val audits = AuditClass.combineLists(
                    auditLoadResult.auditCompulsoryList,
                    auditLoadResult.auditList, auditLoadResult.completeList,
                    auditLoadResult.reviewList
                )
                for (a in audits) {
                    when (a.auditStatus) {
                        AuditClass.AuditStatus.AUDIT_STATUS_COMPLETE -> if (a.auditCompulsory) {
                            results.auditResults!!.cComplete += 1
                        } else {
                            results.auditResults!!.ncComplete += 1
                        }
                        AuditClass.AuditStatus.AUDIT_STATUS_INCOMPLETE -> if (a.auditCompulsory) {
                            results.auditResults!!.cIncomplete += 1
                        } else {
                            results.auditResults!!.ncIncomplete += 1
                        }
                        AuditClass.AuditStatus.AUDIT_STATUS_REQUIRES_REVIEW -> if (a.auditCompulsory) {
                            results.auditResults!!.cReview += 1
                        } else {
                            results.auditResults!!.ncReview += 1
                        }
                        // A compulsory audit with status NONE matches this branch but adds
                        // nothing. Statuses not listed here are ignored entirely.
                        AuditClass.AuditStatus.AUDIT_STATUS_NONE -> if (!a.auditCompulsory) {
                            results.auditResults!!.ncNone += 1
                        }
                        else -> {}
                    }
                }
            }

            if (orderTask != null) {
                results.orderResults = ReportResults.OrderResults()

                // Asks the content provider for the number of current and new orders on this task
                // instance from startDate onward. The answer is read from the "count" column of
                // the first row.
                val cursor = contentResolver.query(
                    MorpheusContract.OrderEntry.buildCurrentAndNewOrderCountUri(
                        orderTask.instanceId, params.startDate
                    ), null, null,
                    null, null
                )

                // A null cursor or an empty result leaves ordersCreated null, and the default
                // below then turns that into 0.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        results.orderResults!!.ordersCreated =
                            cursor.getInt(cursor.getColumnIndexOrThrow("count"))
                    }
                    cursor.close()
                }

                // Guarantees ordersCreated is never null whenever the order section exists.
                results.orderResults!!.ordersCreated = results.orderResults!!.ordersCreated ?: 0
            }

            if (assetTask != null) {
                results.assetResults = ReportResults.AssetResults()
                results.assetResults!!.assetsReviewed =
                    assetTask.hasTrackingEvent(
                        DailyCallTaskTrackingClass.TrackingTypes.CustomerAssetsView, context
                    )
                // assetsReviewed only records whether any view event exists, while assetsPlaced
                // counts every place event, so repeated placements each add one.
                results.assetResults!!.assetsPlaced =
                    assetTask.getTrackingCount(
                        DailyCallTaskTrackingClass.TrackingTypes.CustomerAssetPlace, context
                    )
                // The unplaced list comes from the task instance itself rather than from tracking
                // events.
                results.assetResults!!.assetsUnplaced = assetTask.getUnplacedAssets(context)
            }

            if (merchTask != null) {
                results.taskResults = ReportResults.TaskResults()
                // Counts merchandiser tasks created for this customer since startDate and pairs
                // that count with the customer's required number. TaskResults.getComplete compares
                // the two.
                results.taskResults!!.tasksCreated =
                    MerchandiserTasksLoader.getNewTaskCount(params.customer.customerID, params.startDate, context)
                results.taskResults!!.tasksRequired = params.customer.customerRequiredMerchandiserTasks
            }

            if (libraryTask != null) {
                results.libraryResults = ReportResults.LibraryResults()
                results.libraryResults!!.libraryReviewed =
                    libraryTask.hasTrackingEvent(
                        DailyCallTaskTrackingClass.TrackingTypes.LibraryView, context
                    )
                // Counts every file-view event, so opening the same file twice adds two.
                results.libraryResults!!.libraryFilesViewed =
                    libraryTask.getTrackingCount(
                        DailyCallTaskTrackingClass.TrackingTypes.LibraryFileView, context
                    )
            }

            if (commentsTask != null) {
                results.commentsResults = ReportResults.CommentsResults()
                results.commentsResults!!.commentsViewed =
                    commentsTask.hasTrackingEvent(
                        DailyCallTaskTrackingClass.TrackingTypes.CommentsView, context
                    )
                // Counts create events recorded against the comments task, not the comments
                // themselves.
                results.commentsResults!!.commentsCreated =
                    commentsTask.getTrackingCount(
                        DailyCallTaskTrackingClass.TrackingTypes.CommentsCreate, context
                    )
            }

            // Posting only after every section is filled means the callback always receives a
            // finished object, and it is never touched by both threads at once.
            handler.post {
                callback.onReportComplete(results)
            }
        }
    }

    fun cancel() {
        // shutdownNow interrupts the running load and drops any queued ones. The executor is never
        // recreated, so a later loadDailyCallReport on this instance is rejected by the executor.
        executor.shutdownNow()
    }
}
