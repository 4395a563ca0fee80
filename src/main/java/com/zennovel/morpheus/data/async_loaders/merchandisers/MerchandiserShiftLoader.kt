/*
 * Reads merchandiser shifts through the content resolver on one background thread and posts each
 * result list to the main thread. It also offers two helpers that run on the caller's thread: one
 * counts shifts and one sets a viewed flag. loadShifts queries the unresolved-shifts URI and, for
 * each shift, runs one query for its exceptions and one for the merchandiser row to copy the JID.
 * So N shifts cost 2N+1 queries. loadOutbox reads the inbox URI with no extra lookups. Both loads
 * share the single-thread executor, so they run strictly in call order and never overlap.
 */
package com.zennovel.morpheus.data.async_loaders.merchandisers

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserShiftClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.ArrayList
import java.util.concurrent.Executors

/**
 * Loads merchandiser shifts from the local database and
 * returns the results to the UI thread via callback.
 *
 * Two operations are supported:
 *  - loadShifts()  — reads the unresolved shifts with their exceptions and user JIDs
 *  - loadOutbox()  — reads the shifts inbox
 */
class MerchandiserShiftLoader {

    private val executor = Executors.newSingleThreadExecutor()
    private val handler  = Handler(Looper.getMainLooper())

    /**
     * Holds the list passed to ShiftsCallback; the list is empty, not null, when no rows match.
     */
    class ShiftsResults(var shiftList: ArrayList<MerchandiserShiftClass>)

    interface ShiftsCallback {
        fun onResults(results: ShiftsResults)
    }

    /**
     * Same shape as ShiftsResults, used for the inbox read.
     */
    class OutboxResult(var shiftList: ArrayList<MerchandiserShiftClass>)

    interface OutboxCallback {
        fun onResults(results: OutboxResult)
    }

    // -------------------------------------------------------------------------
    // Load unresolved shifts
    // -------------------------------------------------------------------------

    fun loadShifts(context: Context, callback: ShiftsCallback) {
        executor.execute {
            val resolver = context.contentResolver
            val uri = MorpheusContract.MerchandiserShiftEntry.buildShiftsUnresolvedUri()
            val cursor: Cursor? = resolver.query(uri, null, null, null, null)
            val shifts = ArrayList<MerchandiserShiftClass>()
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val shift = MerchandiserShiftClass(cursor)
                    // Load shift exceptions
                    val shiftID = shift.shiftID
                    val exUri = MorpheusContract.MerchandiserShiftExceptionEntry.buildExceptionForShiftUri(shiftID)
                    val exCur: Cursor? = resolver.query(exUri, null, null, null, null)
                    if (exCur != null) {
                        while (exCur.moveToNext()) {
                            // Created only when the first exception row appears, so a shift with
                            // no exception rows keeps shiftExceptions null. Callers must treat
                            // null as meaning no exceptions.
                            if (shift.shiftExceptions == null) {
                                shift.shiftExceptions = ArrayList()
                            }
                            shift.shiftExceptions!!.add(MerchandiserShiftClass.ShiftExceptionClass(exCur))
                        }
                        exCur.close()
                    }
                    // Load user JID
                    val userID = shift.userID
                    val userUri = MorpheusContract.MerchandiserEntry.buildMerchandiserUri(userID)
                    val userCur: Cursor? = resolver.query(userUri, null, null, null, null)
                    if (userCur != null) {
                        if (userCur.moveToFirst()) {
                            // Found by column name; this throws IllegalArgumentException if the
                            // merchandiser cursor has no such column.
                            val jidCol = userCur.getColumnIndexOrThrow("merchandiser_jid")
                            // A null JID column or a missing merchandiser row leaves userJID as
                            // the MerchandiserShiftClass constructor set it.
                            if (!userCur.isNull(jidCol)) {
                                shift.userJID = userCur.getString(jidCol)
                            }
                        }
                        userCur.close()
                    }
                    shifts.add(shift)
                }
                cursor.close()
            }
            // Built on the worker thread after all per-shift lookups finish, then captured by the
            // posted lambda, so the callback only ever sees the finished list.
            val results = ShiftsResults(shifts)
            handler.post {
                callback.onResults(results)
            }
        }
    }

    // -------------------------------------------------------------------------
    // Load outbox from the shifts inbox
    // -------------------------------------------------------------------------

    fun loadOutbox(context: Context, callback: OutboxCallback) {
        executor.execute {
            val resolver = context.contentResolver
            val uri = MorpheusContract.MerchandiserShiftEntry.buildShiftsInboxUri()
            val cursor: Cursor? = resolver.query(uri, null, null, null, null)
            val shifts = ArrayList<MerchandiserShiftClass>()
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    shifts.add(MerchandiserShiftClass(cursor))
                }
                cursor.close()
            }
            val result = OutboxResult(shifts)
            handler.post {
                callback.onResults(result)
            }
        }
    }

    companion object {
        /**
         * Returns the number of shifts in the shifts inbox. Runs on the calling thread.
         */
        fun getUnresolvedShiftCount(context: Context): Int {
            val resolver = context.contentResolver
            val cursor: Cursor? = resolver.query(
                MorpheusContract.MerchandiserShiftEntry.buildShiftsInboxUri(),
                arrayOf("COUNT(*) as shift_count"),
                null, null, null
            )
            // Stays 0 when the cursor is null or has no row.
            var count = 0
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val col = cursor.getColumnIndexOrThrow("shift_count")
                    count = cursor.getInt(col)
                }
                cursor.close()
            }
            return count
        }

        /**
         * Flags the shifts as viewed. Runs on the calling thread.
         */
        fun markShiftsViewed(context: Context) {
            val resolver = context.contentResolver
            // Passes null values and a null selection, so which rows are flagged, and how, is left
            // entirely to how the provider handles this URI.
            resolver.update(MorpheusContract.MerchandiserShiftEntry.buildFlagShiftsViewedUri(), null, null, null)
        }
    }
}
