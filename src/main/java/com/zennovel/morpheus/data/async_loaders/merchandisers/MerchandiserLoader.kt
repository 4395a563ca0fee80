/*
 * Reads every merchandiser row on a background thread and returns the full list to the main
 * thread. For each merchandiser that has a chat JID, it looks up the matching chat contact and
 * attaches it. Merchandisers without a JID, or whose JID matches no contact row, are still
 * returned. The callback runs once per load, with an empty list if the query gives no rows or a
 * null cursor.
 */
package com.zennovel.morpheus.data.async_loaders.merchandisers

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.Executors

/**
 * Loads all Merchandisers from the local database and returns them to the UI thread via callback.
 */
class MerchandiserLoader {

    private val executor = Executors.newSingleThreadExecutor()
    private val handler  = Handler(Looper.getMainLooper())

    interface Callback {
        fun onMerchandisersLoaded(merchandisers: java.util.ArrayList<MerchandiserClass>)
    }

    fun loadMerchandisers(context: Context, callback: Callback) {
        executor.execute {
            val results = java.util.ArrayList<MerchandiserClass>()
            val resolver: ContentResolver = context.contentResolver
            val merchandiserCursor: Cursor? = resolver.query(
                MorpheusContract.MerchandiserEntry.CONTENT_URI,
                null,
                null,
                null,
                null
            )
            if (merchandiserCursor != null) {
                while (merchandiserCursor.moveToNext()) {
                    val merchandiser = MerchandiserClass(merchandiserCursor)
                    if (merchandiser.merchandiserChatJID != null) {
                        // Cleared first, so a null cursor or an empty contact lookup leaves
                        // chatContact null rather than any value the constructor set.
                        merchandiser.chatContact = null
                        val contactCursor: Cursor? = resolver.query(
                            MorpheusContract.ChatContactEntry.buildContactWithJIDUri(merchandiser.merchandiserChatJID),
                            null,
                            null,
                            null,
                            null
                        )
                        if (contactCursor != null) {
                            // Only the first matching contact row is used.
                            if (contactCursor.moveToFirst()) {
                                merchandiser.chatContact = ChatContact(contactCursor)
                            }
                            contactCursor.close()
                        }
                    }
                    results.add(merchandiser)
                }
                merchandiserCursor.close()
            }
            handler.post {
                callback.onMerchandisersLoaded(results)
            }
        }
    }

    fun cancel() {
        // Interrupts any running load and makes the executor reject later tasks. After this call,
        // loadMerchandisers on the same instance throws RejectedExecutionException.
        executor.shutdownNow()
    }
}
