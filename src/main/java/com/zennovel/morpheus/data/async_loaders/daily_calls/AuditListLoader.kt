/*
 * Reads the audits for a task instance through the ContentResolver and sorts them into compulsory,
 * other, awaiting-review and completed lists. It can also return the task's signature types with
 * any filled-in instances. loadAuditsAsync runs the blocking companion loadAudits on one
 * background thread and posts the outcome to the main thread. Each list stays null until its first
 * element is added, so null means empty. loadAudits goes in a fixed order: the open audit pool,
 * the completed audits, linking each audit to its task-to-audit row, splitting reviews out of the
 * completed list, and finally the task signatures.
 */
package com.zennovel.morpheus.data.async_loaders.daily_calls

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureInstanceClass
import com.zennovel.morpheus.data.data_models.daily_call_models.SignatureTypeClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.Executors

class AuditListLoader(private val mLoadSignatures: Boolean, val mContext: Context) {
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    class AuditListLoaderResponseClass(
        var auditCompulsoryList : ArrayList<AuditClass>?,
        var auditList: ArrayList<AuditClass>?,
        var reviewList : ArrayList<AuditClass>?,
        var completeList : ArrayList<AuditClass>?,
        var taskSignatureList : ArrayList<SignatureTypeClass>?
    ) {
        // taskSignatureList is left out, so a result holding only task signatures counts as no
        // results and is reported as a failure.
        fun hasResults() : Boolean {
            return (
                    (auditCompulsoryList != null)||
                            (auditList != null)||
                            (reviewList != null)||
                            (completeList != null)
                    )
        }
    }

    interface Callback {
        fun onAuditListSuccess(results : AuditListLoaderResponseClass)
        fun onAuditListFailed(error : String?)
    }

    /**
     * mSearchList is only passed on to the URI builder that filters the audit queries.
     */
    fun loadAuditsAsync(taskInstanceID : Long, mSearchList : ArrayList<String>?, mCallback: Callback) {
        executor.execute {

            val allrc = loadAudits(taskInstanceID, mSearchList, mLoadSignatures, mContext)

            handler.post {
                if ( allrc.hasResults() ) {
                    mCallback.onAuditListSuccess(allrc)
                } else {
                    // The failure path passes no error text; an empty result is the only way it is
                    // reached here.
                    mCallback.onAuditListFailed(null)
                }
            }
        }
    }

    fun cancel() {
        executor.shutdownNow()
    }

    companion object {

        /**
         * Same as the full overload with no search filter.
         */
        fun loadAudits(taskInstanceID : Long?, loadSignatures: Boolean, context: Context) : AuditListLoaderResponseClass {
            return loadAudits(taskInstanceID, null, loadSignatures, context)
        }
        /**
         * With a null taskInstanceID, audits are built straight from each cursor row. Otherwise
         * each row's _ID is reloaded through AuditLoader.loadAudit for that instance, and rows for
         * which it returns null are skipped. The task-instance ID, which may be null, is passed
         * unchanged to every URI builder below.
         */
        fun loadAudits(taskInstanceID : Long? , searchList : ArrayList<String>?, loadSignatures: Boolean, context: Context) : AuditListLoaderResponseClass {

            val cr = context.contentResolver

            var auditCompulsoryList : java.util.ArrayList<AuditClass>? = null
            var auditList : java.util.ArrayList<AuditClass>? = null
            var reviewList : java.util.ArrayList<AuditClass>? = null
            var completeList : java.util.ArrayList<AuditClass>? = null
            var taskSignatureList : java.util.ArrayList<SignatureTypeClass>? = null

            // Load Audit pools
            val cursor = cr.query(MorpheusContract.AuditEntry.buildAuditsForTaskInstanceUri(taskInstanceID, searchList,false), null, null, null, null)
            cursor?.apply {
                while (cursor.moveToNext()) {
                    val ac = if ( taskInstanceID == null ) {
                        AuditClass(cursor)
                    } else {
                        AuditLoader.loadAudit(cursor.getLong(cursor.getColumnIndexOrThrow(MorpheusContract.AuditEntry._ID)), taskInstanceID, null, false, context)?.first
                    }
                    ac?.apply {
                        if (ac.auditCompulsory) {
                            if (auditCompulsoryList == null) auditCompulsoryList =
                                java.util.ArrayList()
                            auditCompulsoryList?.add(ac)
                        } else {
                            if (auditList == null) auditList = java.util.ArrayList()
                            auditList?.add(ac)
                        }
                    }
                }
                cursor.close()
            }

            // Load completed audits now
            var loadCompleteSignatures = false
            // The last argument true selects completed audits. loadCompleteSignatures is set only
            // on the null-taskInstanceID branch, and only when at least one completed row exists.
            val completeCursor = cr.query(MorpheusContract.AuditEntry.buildAuditsForTaskInstanceUri(taskInstanceID, searchList, true), null, null, null, null)
            completeCursor?.apply {
                while (completeCursor.moveToNext()) {
                    if (completeList == null) completeList = java.util.ArrayList()
                    if ( taskInstanceID == null ) {
                        completeList?.add(AuditClass(completeCursor))
                        loadCompleteSignatures = true
                    } else {
                        // completeList was already created above, so if loadAudit returns null for
                        // every row the list stays empty; it is reset to null further down.
                        AuditLoader.loadAudit(completeCursor.getLong(completeCursor.getColumnIndexOrThrow(MorpheusContract.AuditEntry._ID)), taskInstanceID, null, false, context)?.apply { completeList?.add(this.first) }
                    }
                }
                completeCursor.close()
            }

            // Fetch task to audit objects for compulsory and other audits

            // build task to audit for compulsory audits
            if (auditCompulsoryList != null) {
                // Only the first task-to-audit row is applied. If none matches, the audit is left
                // unchanged.
                for (ac in auditCompulsoryList) {
                    val tac = cr.query(MorpheusContract.TaskToAuditEntry.buildTaskToAuditForAuditAndInstance(ac.auditID, taskInstanceID), null, null, null, null)
                    if (tac != null) {
                        if (tac.moveToFirst()) {
                            ac.updateWithTaskToAuditCursor(tac)
                        }
                        tac.close()
                    }
                }
            }

            // build task to audit for other audits
            if (auditList != null) {
                for (ac in auditList) {
                    val tac = cr.query(MorpheusContract.TaskToAuditEntry.buildTaskToAuditForAuditAndInstance(ac.auditID, taskInstanceID), null, null, null, null)
                    if (tac != null) {
                        if (tac.moveToFirst()) {
                            ac.updateWithTaskToAuditCursor(tac)
                        }
                        tac.close()
                    }
                }
            }

            // next we build complete audits. This is done in two steps as it requires a filter
            // once we know if audit requires reporting and if its reviewed
            if (completeList != null) {
                // An index loop is used because entries are removed while walking. For [A,B,C]
                // with A moved to review at i=0, i drops to -1 and then rises back to 0, so B,
                // which has shifted into slot 0, is examined next.
                var i = 0
                while (i < completeList.size) {
                    val ac = completeList[i]

                    // Link the audit to its task instance
                    val tac = cr.query(MorpheusContract.TaskToAuditEntry.buildTaskToAuditForAuditAndInstance(ac.auditID, taskInstanceID), null, null, null, null)
                    if (tac != null) {
                        if (tac.moveToFirst()) {
                            ac.updateWithTaskToAuditCursor(tac)
                        }
                        tac.close()
                    }

                    // next get the signatures (if required)
                    if (loadCompleteSignatures) {

                        // first for the audit
                        val atcursor = cr.query(MorpheusContract.SignatureTypeEntry.buildSignatureTypeForAuditUri(ac.auditID), null, null, null, null)
                        if (atcursor != null) {

                            // iterate over the signature types
                            while (atcursor.moveToNext()) {
                                val stc = SignatureTypeClass(atcursor)

                                // then fetch the instance
                                val atinst = cr.query(
                                    MorpheusContract.AuditSignatureEntry.buildAuditSignatureForTaskInstanceAuditAndType(
                                        taskInstanceID,
                                        ac.auditID,
                                        stc.signatureTypeID
                                    ),
                                    null,
                                    null,
                                    null,
                                    null
                                )
                                if (atinst != null) {
                                    // Only the first matching signature instance is attached.
                                    if (atinst.moveToFirst()) {
                                        stc.signatureInstance =
                                            SignatureInstanceClass(atinst)
                                    }
                                    atinst.close()
                                }
                                if (ac.auditSignatures == null) ac.auditSignatures =
                                    ArrayList()
                                ac.auditSignatures?.add(stc)
                            }
                            atcursor.close()
                        }
                    }

                    // get if audit requires reporting. If it does then move to review list
                    val rr = ac.requiresReporting()
                    if (rr) {
                        if ((!ac.auditReviewed)) {
                            if (reviewList == null) reviewList =
                                java.util.ArrayList()
                            reviewList?.add(ac)
                            completeList?.remove(ac)
                            i--
                        }
                    }
                    i++
                }
                // An emptied list is set back to null so that null consistently means none. This
                // happens, for example, when every completed audit moved to review or every
                // loadAudit call returned null.
                if (completeList != null) {
                    if (completeList.size < 1) completeList = null
                }
            }

            // load signatures for task
            if (loadSignatures) {
                // Task-level signature types are loaded independently of the audit lists and only
                // when the caller asked for them.
                val tscursor = cr.query(MorpheusContract.SignatureTypeEntry.buildSignatureTypeForTaskInstanceUri(taskInstanceID), null, null, null, null)
                tscursor?.apply {
                    while (tscursor.moveToNext()) {
                        if (taskSignatureList == null) taskSignatureList =
                            java.util.ArrayList()

                        val stc = SignatureTypeClass(tscursor)

                        val tscon = cr.query(
                            MorpheusContract.TaskInstanceSignatureEntry.buildTaskSignaturesForTaskInstanceAndSignatureTypeUri(
                                taskInstanceID,
                                stc.signatureTypeID
                            ), null, null, null, null
                        )
                        // As with audit signatures, the first matching instance is attached, and
                        // the type is added to taskSignatureList whether or not an instance
                        // exists.
                        tscon?.apply {
                            if (tscon.moveToFirst()) {
                                stc.signatureInstance = SignatureInstanceClass(tscon)
                            }
                            tscon.close()
                        }

                        taskSignatureList?.add(stc)
                    }
                    tscursor.close()
                }
            }

            // Any list may be null here. hasResults looks only at the four audit lists.
            return AuditListLoaderResponseClass(auditCompulsoryList, auditList, reviewList, completeList, taskSignatureList)
        }
    }

}
