/*
 * Reads the messages of one connection, and marks them read, on background threads, then reports
 * back on the main thread. loadChatMessages turns each cursor row into a ChatMessage, in the order
 * the provider returns them, and gives the list or a no-messages signal to the callback.
 * SetMessagesRead is a separate nested class with its own executor and handler, so it shares no
 * state with the loader.
 */
package com.zennovel.morpheus.data.async_loaders.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.chat_models.ChatMessage
import com.zennovel.morpheus.data.db.MorpheusContract.ChatMessageEntry
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChatMessagesLoader {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface OnMessagesCallback {
        fun onMessagesLoaded(messages : ArrayList<ChatMessage>)
        fun onNoMessages()
    }

    /**
     * The connection ID selects the provider URI. Each call ends in exactly one callback method.
     */
    fun loadChatMessages(connectionID : Long, context: Context, messagesCallback: OnMessagesCallback) {
        executor.execute {
            val cv = context.contentResolver

            val chatMessageList = ArrayList<ChatMessage>()
            // Passing a null sortOrder leaves the message order up to the provider for this URI.
            val cursorMessages = cv.query(ChatMessageEntry.buildMessagesForConnectionIdUri(connectionID),
                    null,
                    null,
                    null,
                    null)
            if (cursorMessages != null) {
                while (cursorMessages.moveToNext()) {
                    val chatMessage = ChatMessage(cursorMessages)
                    chatMessageList.add(chatMessage)
                }
                cursorMessages.close()
            }
            handler.post {
                // A null cursor and a cursor with zero rows both lead to onNoMessages.
                if (chatMessageList.size > 0)
                    messagesCallback.onMessagesLoaded(chatMessageList)
                else
                    messagesCallback.onNoMessages()
            }

        }
    }

    /**
     * This stops only the loader's own executor. Any SetMessagesRead instance keeps running.
     */
    fun cancel(){
        executor.shutdownNow()
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to a ChatMessagesLoader
     * and can be used on its own.
     */
    class SetMessagesRead {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private val handler = Handler(Looper.getMainLooper())

        interface SetReadCallback {
            fun onSetReadComplete(updated: Int)
        }

        fun setMessagesRead(connectionID: Long, context: Context, callback: SetReadCallback) {
            executor.execute {
                val cv = context.contentResolver
                // There are no ContentValues or selection, so the URI alone tells the provider
                // which connection's messages to mark. The result is the row count the provider
                // reports.
                val updated = cv.update(ChatMessageEntry.buildMarkMessagesReadForConnectionUri(connectionID),
                        null,
                        null,
                        null)
                // The count is posted even when it is zero, so the caller always hears back after
                // the update returns.
                handler.post {
                    callback.onSetReadComplete(updated)
                }
            }
        }
    }
}
