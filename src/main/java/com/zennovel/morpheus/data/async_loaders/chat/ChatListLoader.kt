/*
 * Loads the chat conversation list on a background thread and delivers it to a callback on the
 * main thread. Each load reads every connection row from the content provider, newest first.
 * One-on-one chats get their contact and unread count from two more queries, and broadcast chats
 * get their group from one more query. The single-thread executor runs loads one at a time in the
 * order they are submitted, and the main-looper handler hands the result back. After cancel, this
 * loader's executor accepts no more loads.
 */
package com.zennovel.morpheus.data.async_loaders.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.chat_models.ChatBroadcastGroup
import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact
import com.zennovel.morpheus.data.db.MorpheusContract.ChatBroadcastGroupEntry
import com.zennovel.morpheus.data.db.MorpheusContract.ChatConnectionEntry
import com.zennovel.morpheus.data.db.MorpheusContract.ChatContactEntry
import com.zennovel.morpheus.data.db.MorpheusContract.ChatMessageEntry
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChatListLoader {
    /**
     * With one worker thread, a second loadChatList call waits until the first load finishes.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so callbacks can touch UI objects.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each load calls exactly one of these two methods, and it does so on the main thread.
     */
    interface Callback {
        fun onChatsLoaded(chatsList: ArrayList<ChatConnection>)
        fun onNoChats()
    }

    /**
     * The context is used only to get its content resolver, and that happens on the worker thread.
     */
    fun loadChatList(context: Context, callback: Callback) {
        executor.execute {
            val chatsList = ArrayList<ChatConnection>()
            val cv = context.contentResolver
            // Sorting by last_timestamp DESC puts the most recently active conversation first. If
            // the cursor is null, the result is an empty list and the caller gets onNoChats.
            val cursorVendors = cv.query(ChatConnectionEntry.CONTENT_URI,
                    null,
                    null,
                    null,
                    "last_timestamp DESC")
            if (cursorVendors != null) {
                while (cursorVendors.moveToNext()) {
                    val chatConnection = ChatConnection(cursorVendors)

                    // Rows whose contactType is neither ONE_ON_ONE nor BROADCAST_GROUP are dropped
                    // and never reach the callback.
                    if (chatConnection.contactType == ChatConnection.ContactType.ONE_ON_ONE) {
                        // Only the first matching contact row is used. If the lookup returns
                        // nothing, this loop leaves chatContact as it is.
                        val contactWithJIDCursor = cv.query(ChatContactEntry.buildContactWithJIDUri(chatConnection.chatJID),
                                null,
                                null,
                                null,
                                null)
                        if (contactWithJIDCursor != null) {
                            if (contactWithJIDCursor.moveToFirst()) {
                                chatConnection.chatContact = ChatContact(contactWithJIDCursor)
                            }
                            contactWithJIDCursor.close()
                        }

                        // The unread count is read from the unread_count column of the first row.
                        // If that column is missing, getColumnIndexOrThrow throws inside the
                        // worker task.
                        val unreadMessagesCursor = cv.query(ChatMessageEntry.buildMessagesUnreadForConnectionUri(chatConnection.connectionID),
                                null,
                                null,
                                null,
                                null)
                        if (unreadMessagesCursor != null) {
                            if (unreadMessagesCursor.moveToFirst()) {
                                chatConnection.unreadCount = unreadMessagesCursor.getInt(unreadMessagesCursor.getColumnIndexOrThrow("unread_count"))
                            }
                            unreadMessagesCursor.close()
                        }
                        chatsList.add(chatConnection)
                    } else if (chatConnection.contactType == ChatConnection.ContactType.BROADCAST_GROUP) {
                        // The group is looked up by chatBroadcastGroupID. Only the first row
                        // counts, and if no row matches, chatBroadcastGroup is left as it is.
                        val broadcastGroupCursor = cv.query(ChatBroadcastGroupEntry.buildBroadcastGroupUri(chatConnection.chatBroadcastGroupID),
                                null,
                                null,
                                null,
                                null)
                        if (broadcastGroupCursor != null) {
                            if (broadcastGroupCursor.moveToFirst()) {
                                chatConnection.chatBroadcastGroup = ChatBroadcastGroup(broadcastGroupCursor)
                            }
                            broadcastGroupCursor.close()
                        }
                        chatsList.add(chatConnection)
                    }
                }
                // The outer cursor is closed only after every row has been enriched, because the
                // inner queries run while it is still open.
                cursorVendors.close()
            }
            // The list is built completely before posting, so the callback never sees a list that
            // is still being filled. An empty list covers a null cursor, no rows, and rows that
            // were all skipped.
            handler.post {
                if (chatsList.size > 0) {
                    callback.onChatsLoaded(chatsList)
                } else {
                    callback.onNoChats()
                }
            }
        }
    }

    /**
     * shutdownNow drops queued loads and interrupts the running one. A query that ignores the
     * interrupt can still finish and post its callback.
     */
    fun cancel() {
        executor.shutdownNow()
    }
}
