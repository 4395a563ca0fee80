/*
 * Builds complete audit object graphs from the content provider and hands them back either through
 * callbacks or as batches of task instances ready for upload. loadAudit reads the audit row, then
 * its groups, each group's questions, and each question's options, insights and stored answer. It
 * then sums the question weights and attaches signature types, plus their captured instances when
 * a task-to-audit link exists. The two async methods run loadAudit on one background thread and
 * post the outcome to the main looper, so callbacks run on the main thread. getAuditsForSubmission
 * walks unsubmitted task instances, attaches each one's call, task and answered audits, and can
 * stop after a batch count.
 */
package com.zennovel.morpheus.data.async_loaders.daily_calls

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import androidx.core.util.Pair
import com.zennovel.morpheus.data.data_models.audit_models.AuditAnswerClass
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionGroupClass
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionInsightClass
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionOptionClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskClass
import com.zennovel.morpheus.data.data_models.daily_call_models.DailyCallTaskInstanceClass
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureInstanceClass
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass
import com.zennovel.morpheus.data.db.MorpheusContract
import com.zennovel.morpheus.utility.LogUtility
import java.util.concurrent.Executors

class AuditLoader {
    /**
     * onAuditSuccess serves task-instance loads and carries the task-to-audit id,
     * onFreeStockAuditSuccess serves free-stock order loads, and both loaders here pass null to
     * onAuditFailed.
     */
    interface Callback {
        fun onAuditSuccess(audit: AuditClass, taskToAuditId: Long?)
        fun onFreeStockAuditSuccess(audit: AuditClass)
        fun onAuditFailed(error: String?)
    }

    /**
     * Bound to the main looper, so every callback below runs on the main thread even though
     * loading happens on the executor.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single worker thread, so loads queued on one loader run one at a time in the order they
     * were requested.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Hidden questions are left out (loadHidden false), and failure is reported when no audit row
     * matches auditID.
     */
    fun loadAuditWithAnswersForInstanceAsync(auditID: Long, taskInstanceID: Long, context: Context, callback: Callback) {
        executor.execute {
            val result = loadAudit(auditID, taskInstanceID, null, false, context)

            handler.post {
                // loadAudit returns null only when the audit row is missing, so reaching
                // onAuditSuccess means the audit and all its children were queried.
                if (result?.first != null) callback.onAuditSuccess(result.first!!, result.second)
                else callback.onAuditFailed(null)
            }
        }
    }

    /**
     * Passing a null task instance makes answers come from the free-stock answer table, leaves
     * taskToAuditId null and gives signature types no instances.
     */
    fun loadAuditWithAnswersForFreeStockOrderAsync(auditID: Long, freeStockOrderID: Long, context: Context, callback: Callback) {
        executor.execute {
            val result = loadAudit(auditID, null, freeStockOrderID, false, context)

            handler.post {
                if (result?.first != null) callback.onFreeStockAuditSuccess(result.first!!)
                else callback.onAuditFailed(null)
            }
        }
    }

    fun cancel() {
        // Queued loads are dropped and the running task is interrupted, but that task never checks
        // for interruption, so a load already in progress can still post its callback.
        executor.shutdownNow()
    }

    companion object {
        const val SUBMISSION_BATCH = 5

        /**
         * Runs synchronously on the caller's thread and returns null only when the audit row is
         * absent; the pair's second value is the task-to-audit row id, found only when
         * taskInstanceId is given and a link row exists.
         */
        fun loadAudit(auditId: Long?, taskInstanceId: Long?, freeStockNewOrderID: Long?, loadHidden: Boolean, mContext: Context): Pair<AuditClass, Long?>? {
            val cr = mContext.contentResolver
            var taskToAuditId: Long? = null

            var audit: AuditClass? = null
            var c: Cursor? = cr.query(MorpheusContract.AuditEntry.buildAuditUri(auditId), null, null, null, null)
            if (c != null) {
                if (c.moveToFirst()) audit = AuditClass(c)
                c.close()
            }

            // Stops before any group, question or signature query when the audit id matches
            // nothing.
            if (audit == null) return null

            c = cr.query(MorpheusContract.AuditQuestionGroupEntry.buildGroupsForAuditUri(audit.auditID), null, null, null, null)
            if (c != null) {
                while (c.moveToNext()) {
                    // Lists are created on the first row, so an audit, group or question with no
                    // child rows keeps a null list rather than an empty one.
                    if (audit.auditGroups == null) audit.auditGroups = ArrayList()
                    audit.auditGroups!!.add(AuditQuestionGroupClass(c))
                }
                c.close()
            }

            // Stays null unless some question has a weight; for weights 2, null and 3 the total
            // becomes 5.
            var weight: Int? = null
            if (audit.auditGroups != null) {
                //Groups
                for (group in audit.auditGroups!!) {
                    c = cr.query(MorpheusContract.AuditQuestionEntry.buildQuestionsForGroupUri(group.groupID), null, null, null, null)
                    if (c != null) {
                        while (c.moveToNext()) {
                            val question = AuditQuestionClass(c)
                            // Questions of type 12 are only included when hidden questions are requested
                            if (question.questionType == null || question.questionType != AuditQuestionClass.QUESTION_TYPE_HIDDEN || loadHidden) {
                                if (group.groupQuestions == null) group.groupQuestions = ArrayList()
                                group.groupQuestions!!.add(question)
                            }
                        }
                        c.close()
                    }

                    if (group.groupQuestions != null) {
                        //Questions
                        for (question in group.groupQuestions!!) {
                            // Question types 4 and 10 have selectable options
                            if (question.questionType == AuditQuestionClass.QUESTION_TYPE_MULTI_CHOICE || question.questionType == AuditQuestionClass.QUESTION_TYPE_MULTI_SELECT) {
                                // Option rows are queried only for these two types, so other
                                // question types keep questionOptions null.
                                c = cr.query(MorpheusContract.AuditQuestionOptionEntry.buildQuestionOptionsForQuestion(question.questionID), null, null, null, null)
                                if (c != null) {
                                    while (c.moveToNext()) {
                                        if (question.questionOptions == null) question.questionOptions = ArrayList()
                                        question.questionOptions!!.add(AuditQuestionOptionClass(c))
                                    }
                                    c.close()
                                }
                            }

                            c = cr.query(MorpheusContract.AuditQuestionInsightEntry.buildInsightsForQuestion(question.questionID), null, null, null, null)
                            if (c != null) {
                                while (c.moveToNext()) {
                                    if (question.questionInsights == null) question.questionInsights = ArrayList()
                                    question.questionInsights!!.add(AuditQuestionInsightClass(c))
                                }
                                c.close()
                            }

                            if (question.questionWeight != null) {
                                weight = (weight ?: 0) + question.questionWeight!!
                            }

                            // taskInstanceId is checked first, so when both ids are given only the
                            // task-instance answer is loaded; in either table only the first
                            // matching row becomes the answer.
                            if (taskInstanceId != null) {
                                //Answers if any
                                c = cr.query(MorpheusContract.AuditAnswerEntry.buildAnswerForQuestionOnTaskInstance(question.questionID, taskInstanceId), null, null, null, null)
                                if (c != null) {
                                    if (c.moveToFirst()) {
                                        question.questionAnswer = AuditAnswerClass(c)
                                    }
                                    c.close()
                                }
                            } else if (freeStockNewOrderID != null) {
                                c = cr.query(MorpheusContract.FreeStockAnswerEntry.buildAnswerForQuestionOnNewOrder(question.questionID, freeStockNewOrderID), null, null, null, null)
                                if (c != null) {
                                    if (c.moveToFirst()) {
                                        question.questionAnswer = AuditAnswerClass(c, true)
                                    }
                                    c.close()
                                }
                            }
                        }
                    }
                }
            }
            // Assigned after every group is processed, so the audit ends up with the sum across
            // all kept questions, hidden ones included only when loadHidden is true.
            audit.auditWeight = weight

            if (taskInstanceId != null) {
                //Signature Pairing
                c = cr.query(MorpheusContract.TaskToAuditEntry.buildTaskToAuditForAuditAndInstance(audit.auditID, taskInstanceId), arrayOf("_id"), null, null, null)
                if (c != null) {
                    if (c.moveToFirst()) taskToAuditId = c.getLong(c.getColumnIndexOrThrow("_id"))
                    c.close()
                }
            }

            //Update Available Status for due to dependencies to set page questions
            audit.updateDependentQuestions(false)

            //Signatures
            c = cr.query(MorpheusContract.SignatureTypeEntry.buildSignatureTypeForAuditUri(audit.auditID), null, null, null, null)
            if (c != null) {
                while (c.moveToNext()) {
                    if (audit.auditSignatures == null) audit.auditSignatures = ArrayList()
                    val stc = SignatureTypeClass(c)
                    audit.auditSignatures!!.add(stc)

                    // Without a task-to-audit row, signature types are still listed but carry no
                    // captured signature instance.
                    if (taskToAuditId != null) {
                        val cS = cr.query(MorpheusContract.AuditSignatureEntry.buildAuditSignatureForTaskToAuditAndType(taskToAuditId, stc.signatureTypeID), null, null, null, null)
                        if (cS != null) {
                            if (cS.moveToFirst()) stc.signatureInstance = SignatureInstanceClass(cS)
                            cS.close()
                        }
                    }
                }
                c.close()
            }

            return Pair(audit, taskToAuditId)
        }

        /**
         * moveToFirst is false on an empty cursor, so this is true only when at least one
         * unsubmitted audit task instance exists; a null cursor also gives false.
         */
        fun hasAuditsForSubmission(context: Context): Boolean {
            var rValue = false
            val c = context.contentResolver.query(MorpheusContract.DailyCallTaskInstanceEntry.buildUnsubmittedAuditTaskInstances(), null, null, null, null)
            if (c != null) {
                rValue = c.moveToFirst()
                c.close()
            }
            return rValue
        }

        /**
         * No batch limit, so every unsubmitted instance is loaded.
         */
        fun getAuditsForSubmission(context: Context): ArrayList<DailyCallTaskInstanceClass>? {
            return getAuditsForSubmission(null, context)
        }

        /**
         * Returns null rather than an empty list when the query yields no rows or no cursor.
         */
        fun getAuditsForSubmission(batch: Int?, context: Context): ArrayList<DailyCallTaskInstanceClass>? {
            val cr = context.contentResolver
            var tasksForSubmission: ArrayList<DailyCallTaskInstanceClass>? = null
            val c = cr.query(MorpheusContract.DailyCallTaskInstanceEntry.buildUnsubmittedAuditTaskInstances(), null, null, null, null)
            if (c != null) {
                while (c.moveToNext()) {
                    val dctic = DailyCallTaskInstanceClass(c)

                    // The call and task ids are read by raw column name from the instance cursor
                    // and used to load the call and task rows separately.
                    val callId = c.getLong(c.getColumnIndexOrThrow("instance_call_id"))
                    val taskId = c.getLong(c.getColumnIndexOrThrow("instance_task_id"))

                    var cT: Cursor? = cr.query(MorpheusContract.DailyCallEntry.buildDailyCallUri(callId), null, null, null, null)
                    if (cT != null) {
                        if (cT.moveToFirst()) dctic.instanceDailyCall = DailyCallClass(cT)
                        cT.close()
                    }

                    cT = cr.query(MorpheusContract.DailyCallTaskEntry.buildDailyCallTaskUri(taskId), null, null, null, null)
                    if (cT != null) {
                        if (cT.moveToFirst()) dctic.instanceTask = DailyCallTaskClass(cT)
                        cT.close()
                    }

                    // Every audit linked to this instance is fully loaded with loadHidden true, so
                    // hidden questions and their answers are included for submission.
                    cT = cr.query(MorpheusContract.TaskToAuditEntry.buildAuditsForTaskInstance(dctic.instanceId), null, null, null, null)
                    if (cT != null) {
                        while (cT.moveToNext()) {
                            val auditId = cT.getLong(cT.getColumnIndexOrThrow("audit_id"))

                            // The list is created as soon as a link row exists, so an instance
                            // whose audits have no answers ends up with an empty list, not null.
                            if (dctic.instanceAudits == null) dctic.instanceAudits = ArrayList()
                            val auditAnswers = loadAudit(auditId, dctic.instanceId, null, true, context)
                            val audit = auditAnswers?.first

                            // Audits that failed to load or have no answers are left out of the
                            // instance.
                            if (audit?.hasAnswers() == true) dctic.instanceAudits!!.add(audit)
                        }
                        cT.close()
                    }

                    if (tasksForSubmission == null) tasksForSubmission = ArrayList()
                    // The instance is added even when it has no answered audits or its call or
                    // task row is missing.
                    tasksForSubmission.add(dctic)

                    //LOG
                    LogUtility.dev(AuditLoader::class.simpleName, "SubmitDiag:Found Instance For Submission " + tasksForSubmission.size)

                    //BATCHES
                    if (batch != null && tasksForSubmission.size >= batch) break
                }
                // break leaves only the while loop, so the cursor is still closed when a batch
                // limit is reached.
                c.close()
            }

            return tasksForSubmission
        }
    }
}
