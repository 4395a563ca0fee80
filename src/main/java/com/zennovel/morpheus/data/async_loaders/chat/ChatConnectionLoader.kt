/*
 * Resolves one ChatConnection on a background thread, either for a contact identified by JID or
 * for a broadcast group identified by ID, and posts it to the main thread. Each path first loads
 * its target, then reuses a stored connection row if one exists, attaching the target to it.
 * Otherwise it inserts a new row and keeps the ID from the returned URI. If the target itself is
 * missing, nothing is inserted and the callback receives null.
 */
package com.zennovel.morpheus.data.async_loaders.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.chat_models.ChatBroadcastGroup
import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads a ChatConnection from the database for a given contact JID or broadcast group.
 * If there isn't a connection in the database,
 * it looks up the contact or broadcast group.
 * If one is found, it creates a ChatConnection and adds it to the database.
 */
class ChatConnectionLoader {

    /**
     * Called once per load on the main thread; the connection is null when the contact or group
     * row is missing.
     */
    interface OnConnectionCallback {
        fun onConnectionLoaded(connection: ChatConnection?)
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    fun loadChatConnections(
        input: ConnectionLoaderInput,
        context: Context,
        callback: OnConnectionCallback) {
        executor.execute {
            var returnConnection: ChatConnection? = null
            val contentResolver = context.contentResolver
            if (input.connectionType == CONNECTION_ONE_TO_ONE) {
                val contactJID = input.contactJID
                // Retrieve contact from database
                var contact: ChatContact? = null
                // The contact is needed both to build a new connection and to attach to an
                // existing one, so it is fetched before the connection table is touched.
                val contactCursor = contentResolver.query(
                    MorpheusContract.ChatContactEntry.buildContactWithJIDUri(contactJID),
                    null, null, null, null)
                contactCursor?.let {
                    if (it.moveToFirst()) contact = ChatContact(it)
                    it.close()
                }
                // Continue only if a contact was found
                if (contact != null) {
                    // Try to get ChatConnection from database
                    val connectionCursor = contentResolver.query(
                        MorpheusContract.ChatConnectionEntry.buildConnectionForJIDUri(contactJID),
                        null, null, null, null)
                    connectionCursor?.let {
                        // Only the first matching row is used if several connections exist for the
                        // JID.
                        if (it.moveToFirst()) returnConnection = ChatConnection(it)
                        connectionCursor.close()
                    }
                    if (returnConnection == null) {
                        // Create ChatConnection from ChatContact
                        returnConnection = ChatConnection(contact!!)
                        // A new row is written only when no connection was found, so a repeated
                        // load for the same JID reuses the stored row instead of inserting
                        // another.
                        val connUri = contentResolver.insert(
                            MorpheusContract.ChatConnectionEntry.CONTENT_URI,
                            returnConnection!!.contentValues)
                        // The connection ID is parsed from the URI that insert returns, so the
                        // object handed to the callback matches the inserted row.
                        returnConnection!!.connectionID =
                            MorpheusContract.ChatConnectionEntry.getConnectionItemIDFromUri(connUri)
                    } else {
                        // Connection already in database, just attach the contact
                        returnConnection!!.chatContact = contact
                    }
                }
            } else if (input.connectionType == CONNECTION_BROADCAST_GROUP) {
                // The broadcast path requires a non-null group ID, which reaches this branch only
                // through the Long? constructor of ConnectionLoaderInput.
                val broadcastGroupID = input.broadcastGroupID!!
                // Get the group object from Id
                var broadcastGroup: ChatBroadcastGroup? = null
                val groupCursor = contentResolver.query(
                    MorpheusContract.ChatBroadcastGroupEntry
                        .buildBroadcastGroupUri(broadcastGroupID),
                    null, null, null, null)
                groupCursor?.let { cursor ->
                    if (cursor.moveToFirst()) {
                        broadcastGroup = ChatBroadcastGroup(cursor)
                        // Load the group contacts
                        val memberIDs = broadcastGroup!!.groupID!!
                        // The group's own ID is what builtContactInBroadcastGroup takes to select
                        // the member contacts.
                        val contactCursor = contentResolver.query(
                            MorpheusContract.ChatContactEntry.builtContactInBroadcastGroup(memberIDs),
                            null, null, null, null)
                        contactCursor?.let { contactC ->
                            while (contactC.moveToNext()) {
                                // groupContacts stays null when the group has no member rows,
                                // rather than becoming an empty list.
                                if (broadcastGroup!!.groupContacts == null) {
                                    broadcastGroup!!.groupContacts = ArrayList()
                                }
                                broadcastGroup!!.groupContacts!!.add(ChatContact(contactC))
                            }
                            contactCursor.close()
                        }
                    }
                    cursor.close()
                }
                // broadcastGroup is set only when the group row was found; otherwise no connection
                // is looked up or created.
                if (broadcastGroup != null) {
                    // Find the connection in the database
                    val groupId = broadcastGroup!!.groupID!!
                    val connectionCursor = contentResolver.query(
                        MorpheusContract.ChatConnectionEntry
                            .buildConnectionForBroadcastGroupIDUri(groupId),
                        null, null, null, null)
                    connectionCursor?.let {
                        if (it.moveToFirst()) returnConnection = ChatConnection(it)
                        connectionCursor.close()
                    }
                    // Same find-or-insert rule as the one-to-one path, keyed by the group ID.
                    if (returnConnection == null) {
                        // Create ChatConnection from ChatBroadcastGroup
                        returnConnection = ChatConnection(broadcastGroup!!)
                        val connUri = contentResolver.insert(
                            MorpheusContract.ChatConnectionEntry.CONTENT_URI,
                            returnConnection!!.contentValues)
                        returnConnection!!.connectionID =
                            MorpheusContract.ChatConnectionEntry.getConnectionItemIDFromUri(connUri)
                    } else {
                        // Connection already in database, just attach the group
                        returnConnection!!.chatBroadcastGroup = broadcastGroup
                    }
                }
            }
            // Posting through the main-looper Handler lets the callback touch UI objects, and it
            // runs even when nothing was found.
            handler.post { callback.onConnectionLoaded(returnConnection) }
        }
    }

    /**
     * Each constructor fixes connectionType and leaves the other path's field null, so the loader
     * can branch on the type alone.
     */
    class ConnectionLoaderInput {
        val connectionType: Int
        val contactJID: String?
        val broadcastGroupID: Long?

        constructor(contactJID: String?) {
            connectionType = CONNECTION_ONE_TO_ONE
            this.contactJID = contactJID
            this.broadcastGroupID = null
        }

        constructor(broadcastGroupID: Long?) {
            connectionType = CONNECTION_BROADCAST_GROUP
            this.contactJID = null
            this.broadcastGroupID = broadcastGroupID
        }
    }
}
