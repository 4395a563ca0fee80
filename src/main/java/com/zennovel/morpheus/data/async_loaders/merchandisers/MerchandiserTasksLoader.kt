/*
 * Loads merchandiser tasks, task types and task counts through the content resolver on a
 * background thread, then passes the results to callbacks on the main thread. Every load method
 * queues its work on one shared single-thread executor, so loads run one at a time in call order,
 * and each posts its outcome through a main-looper Handler. Task loading joins several queries: a
 * map of type titles, pending new tasks, stored tasks with their workflow rows, and then customer
 * names. Once cancel() has shut the executor down, any later load call is rejected by the
 * executor.
 */
package com.zennovel.morpheus.data.async_loaders.merchandisers

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskTypeClass
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskWorkflowClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.Date
import java.util.concurrent.Executors

class MerchandiserTasksLoader {

    /**
     * One worker thread, so overlapping calls never query the provider at the same time; shut down
     * by cancel().
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so every callback runs on the UI thread even though the queries
     * ran on the executor thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each load calls exactly one of these two methods: the list when it is non-empty, otherwise
     * onNoTasks.
     */
    interface MerchandiserTasksCallback {
        fun onMerchandiserTasks(tasks: ArrayList<MerchandiserTaskClass>)
        fun onNoTasks()
    }

    interface TaskTypeCallback {
        fun onMerchandiserTaskTypes(taskTypes: ArrayList<MerchandiserTaskTypeClass>)
        fun onNoTaskTypes()
    }

    /**
     * The loader always passes plain counts, with 0 when a query returns no cursor or no row.
     */
    interface TaskCountCallback {
        fun onTaskCounts(openTasks: Int?, completeTasks: Int?)
    }


    /**
     * The result list puts pending new tasks first, when they are included, followed by stored
     * tasks ordered newest first by task_created.
     */
    fun loadMerchandiserTasks(
        customerID: Long?,
        complete: Boolean?,
        context: Context,
        callback: MerchandiserTasksCallback
    ) {
        executor.execute {
            val merchandiserTaskList = ArrayList<MerchandiserTaskClass>()

            val contentResolver = context.contentResolver

            // Type ID to title lookup, built once per load; a task whose type ID is missing from
            // the map gets a null taskTypeString.
            val taskTypes = HashMap<Long, String>()
            val taskTypeCursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskTypeEntry.CONTENT_URI,
                null, null, null, null
            )
            taskTypeCursor?.let {
                while (it.moveToNext()) {
                    val taskType = MerchandiserTaskTypeClass(it)
                    val typeID = taskType.typeID
                    val typeTitle = taskType.typeTitle
                    taskTypes[typeID] = typeTitle
                }
                it.close()
            }

            // New tasks are included only when complete is null or false; with complete = true the
            // list holds stored tasks only.
            if (complete == null || !complete) {
                val myUri =
                    if (customerID != null) {
                        MorpheusContract.MerchandiserTaskEntry.buildNewTaskForCustomerUri(customerID)
                    } else {
                        MorpheusContract.MerchandiserTaskEntry.CONTENT_URI_NEW
                    }
                val newTaskCursor = contentResolver.query(
                    myUri,
                    null, null, null, null
                )
                newTaskCursor?.let {
                    while (it.moveToNext()) {
                        val newTask = MerchandiserTaskClass(it)
                        // Set here because rows from the new-task URI carry no pending marker of
                        // their own.
                        newTask.taskPending = true
                        if (newTask.taskType != null) {
                            newTask.taskTypeString = taskTypes[newTask.taskType]
                        }
                        merchandiserTaskList.add(newTask)
                    }
                    it.close()
                }
            }

            // customerID and complete are passed through even when null; the URI builder decides
            // how a null narrows the query.
            val taskCursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskEntry.buildTaskForCustomerUri(customerID, complete),
                null, null, null, "task_created DESC"
            )
            taskCursor?.let {
                while (it.moveToNext()) {
                    val task = MerchandiserTaskClass(it)

                    val taskID = task.taskID

                    // Runs one workflow query per task; taskWorkflows stays null when the task has
                    // no workflow rows.
                    val twc = contentResolver.query(
                        MorpheusContract.MerchandiserTaskWorkflowEntry.buildWorkflowForTaskUri(taskID),
                        null, null, null, null
                    )
                    twc?.let { tw ->
                        while (tw.moveToNext()) {
                            if (task.taskWorkflows == null) {
                                task.taskWorkflows = ArrayList()
                            }
                            task.taskWorkflows?.add(MerchandiserTaskWorkflowClass(tw))
                        }
                        tw.close()
                    }

                    if (task.taskType != null) {
                        task.taskTypeString = taskTypes[task.taskType]
                    }
                    merchandiserTaskList.add(task)
                }
                it.close()
            }

            // Resolves customer names after all tasks are gathered. When a customer is found,
            // every task with that customer ID gets the name, so later tasks for the same customer
            // skip the lookup: three tasks for customer 7 cost one query. When no customer is
            // found, only the current task gets "Unknown Customer", so other tasks with that ID
            // repeat the lookup.
            for (mt in merchandiserTaskList) {
                if(mt.taskCustomerString == null){
                    var customer = CustomerClass.loadCustomerWithID(mt.taskCustomerID, contentResolver)
                    if (customer != null) {
                        for(mti in merchandiserTaskList){
                            if(mti.taskCustomerID == customer.customerID){
                                mti.taskCustomerString = customer.customerName
                            }
                        }
                    } else {
                        mt.taskCustomerString = "Unknown Customer"
                    }
                }
            }


            // The list is built completely on the worker thread before being posted, and the main
            // thread then becomes its only user.
            handler.post {
                if (merchandiserTaskList.size > 0) {
                    callback.onMerchandiserTasks(merchandiserTaskList)
                } else {
                    callback.onNoTasks()
                }
            }
        }
    }

    /**
     * Types are returned in provider order; taskTypes stays null when the cursor is null or empty,
     * which produces onNoTaskTypes.
     */
    fun loadMerchandiserTaskTypes(
        context: Context,
        callback: TaskTypeCallback,
    ) {
        executor.execute {
            var taskTypes: ArrayList<MerchandiserTaskTypeClass>? = null

            val contentResolver = context.contentResolver
            val taskTypeCursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskTypeEntry.CONTENT_URI,
                null, null, null, null
            )
            taskTypeCursor?.let {
                while (it.moveToNext()) {
                    if (taskTypes == null) {
                        taskTypes = ArrayList()
                    }
                    val newTask = MerchandiserTaskTypeClass(it)
                    taskTypes?.add(newTask)
                }
                it.close()
            }
            handler.post {
                // Copied into a local val so it can be smart-cast, because the captured var could
                // change in between.
                val typeList = taskTypes
                if (typeList != null) {
                    callback.onMerchandiserTaskTypes(typeList)
                } else {
                    callback.onNoTaskTypes()
                }
            }
        }
    }

    /**
     * Open count = pending new tasks + stored tasks with complete = false; complete count = stored
     * tasks with complete = true. For example, 2 new, 5 open and 3 complete give onTaskCounts(7,
     * 3).
     */
    fun loadTasksCount(
        customerID: Long?,
        context: Context,
        callback: TaskCountCallback
    ) {
        executor.execute {
            val contentResolver = context.contentResolver
            var openTasks = 0
            var completeTasks = 0

            val myUri =
                if (customerID != null) {
                    MorpheusContract.MerchandiserTaskEntry.buildNewTaskForCustomerUri(customerID)
                } else {
                    MorpheusContract.MerchandiserTaskEntry.CONTENT_URI_NEW
                }
            // Asks the provider for a single COUNT(*) row aliased as result_count;
            // getColumnIndexOrThrow throws if the provider returns no such column.
            val newTaskCursor = contentResolver.query(
                myUri,
                arrayOf("COUNT(*) AS result_count"), null, null, null
            )
            newTaskCursor?.let {
                if (it.moveToFirst()) {
                    val value = it.getInt(it.getColumnIndexOrThrow("result_count"))
                    openTasks += value
                }
                it.close()
            }



            val taskCursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskEntry.buildTaskForCustomerUri(customerID, false),
                arrayOf("COUNT(*) AS result_count"), null, null, "task_created DESC"
            )
            taskCursor?.let {
                if (it.moveToFirst()) {
                    openTasks += it.getInt(it.getColumnIndexOrThrow("result_count"))
                }
                it.close()
            }

            val completedTaskCursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskEntry.buildTaskForCustomerUri(customerID, true),
                arrayOf("COUNT(*) AS result_count"), null, null, "task_created DESC"
            )
            completedTaskCursor?.let {
                if (it.moveToFirst()) {
                    completeTasks += it.getInt(it.getColumnIndexOrThrow("result_count"))
                }
                it.close()
            }

            handler.post {
                callback.onTaskCounts(openTasks, completeTasks)
            }
        }
    }

    /**
     * shutdownNow interrupts the running load and drops queued ones, but a callback already posted
     * to the handler still runs.
     */
    fun cancel() {
        executor.shutdownNow()
    }

    companion object {


        /**
         * Runs synchronously on the caller's thread with no callback. The !! operators throw when
         * customerID or startDate is null. It adds completed and non-completed tasks created
         * between startDate and now, and counts them through cursor.count, so full rows are
         * fetched. Each query creates its own Date(), so the two end times may differ slightly.
         */
        fun getNewTaskCount(
            customerID: Long?,
            startDate: Date?,
            context: Context
        ): Int {
            var count = 0
            val contentResolver = context.contentResolver
            val newTaskCursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskEntry.buildTaskForCustomerBetweenDatesUri(customerID!!, true, startDate!!, Date()),
                null, null, null, null
            )
            newTaskCursor?.let {
                count += it.count
                it.close()
            }
            val taskCursor = contentResolver.query(
                MorpheusContract.MerchandiserTaskEntry.buildTaskForCustomerBetweenDatesUri(customerID, false, startDate, Date()),
                null, null, null, null
            )
            taskCursor?.let {
                count += it.count
                it.close()
            }
            return count
        }
    }

}
