/*
 * Builds one mixed list with broadcast groups first, each carrying its member count and member
 * contacts, followed by every individual contact. Each group costs two further queries, one for
 * the count and one for the members. An empty combined list is reported through onNoContacts
 * instead of onContactsLoaded.
 */
package com.zennovel.morpheus.data.async_loaders.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.chat_models.ChatBroadcastGroup
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads both broadcast groups and contacts.
 * The load runs off the main thread via ExecutorService
 * and delivers results to the main thread via Handler.
 */
class ChatContactLoader {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface Callback {
        // The list holds both ChatBroadcastGroup and ChatContact objects, so receivers must check
        // each element's type.
        fun onContactsLoaded(contactsList: ArrayList<Any>)
        fun onNoContacts()
    }

    fun loadChatContacts(context: Context, callback: Callback) {
        executor.execute {
            val returnContacts = ArrayList<Any>()
            val contentResolver = context.contentResolver

            // Broadcast groups
            val groupCursor = contentResolver.query(
                MorpheusContract.ChatBroadcastGroupEntry.CONTENT_URI,
                null, null, null, null)
            groupCursor?.let {
                while (it.moveToNext()) {
                    val chatBroadcastGroup = ChatBroadcastGroup(it)
                    // Pull contact count
                    val contactCountCursor = contentResolver.query(
                        MorpheusContract.ChatBroadcastGroupToContactEntry.CONTENT_URI,
                        arrayOf("COUNT(*) as contactCount"),
                        "broadcast_group_id = ?",
                        arrayOf(chatBroadcastGroup.groupID.toString()),
                        null)
                    // The provider computes the count from a COUNT(*) projection filtered by
                    // broadcast_group_id, giving a single row with the column contactCount.
                    contactCountCursor?.let { countCursor ->
                        if (countCursor.moveToFirst()) {
                            chatBroadcastGroup.groupContactCount =
                                countCursor.getInt(countCursor.getColumnIndexOrThrow("contactCount"))
                        }
                        countCursor.close()
                    }
                    // Pull contacts
                    val memberIDs = chatBroadcastGroup.groupID!!
                    // Members are loaded even for groups that the count check below later drops.
                    val contactCursor = contentResolver.query(
                        MorpheusContract.ChatContactEntry.builtContactInBroadcastGroup(memberIDs),
                        null, null, null, null)
                    contactCursor?.let { contactC ->
                        while (contactC.moveToNext()) {
                            if (chatBroadcastGroup.groupContacts == null) {
                                chatBroadcastGroup.groupContacts = ArrayList()
                            }
                            chatBroadcastGroup.groupContacts!!.add(ChatContact(contactC))
                        }
                        contactC.close()
                    }
                    // Groups with one or zero members are left out, so a count of 2 is listed and
                    // a count of 1 is not. The !! requires that the count row was read; without it
                    // this line throws.
                    if (chatBroadcastGroup.groupContactCount!! > 1) {
                        returnContacts.add(chatBroadcastGroup)
                    }
                }
                it.close()
            }

            // Individual contacts
            val cursor = contentResolver.query(
                MorpheusContract.ChatContactEntry.CONTENT_URI, null, null, null, null)
            // Individual contacts are appended after all groups, which keeps groups at the front
            // of the list.
            cursor?.let {
                while (it.moveToNext()) returnContacts.add(ChatContact(it))
                it.close()
            }

            // A null cursor on both the group and contact queries also ends in onNoContacts.
            handler.post {
                if (returnContacts.isNotEmpty()) callback.onContactsLoaded(returnContacts)
                else callback.onNoContacts()
            }
        }
    }

    fun cancel() {
        executor.shutdownNow()
    }
}
