/*
 * Models one chat-list entry: either a single contact keyed by JID or a broadcast group keyed by
 * group ID. It converts the entry to and from a database cursor, ContentValues for the content
 * provider, and a Parcel. The type is held as an enum but stored as a string identifier through
 * getTypeString and setContactType. Timestamps are held as a Date but stored as whole seconds in
 * both the database and the Parcel. getConnection is the lookup entry point: it reads the stored
 * connection for a JID and attaches its contact, or inserts a new connection when only the contact
 * exists.
 */
package com.zennovel.morpheus.data.data_models.chat_models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.zennovel.morpheus.data.db.MorpheusContract;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ChatConnection implements Parcelable {
    public Long connectionID;

    /**
     * chatJID and chatContact describe the same one-on-one peer, but the cursor constructor fills
     * only chatJID, so chatContact stays null until a caller such as getConnection attaches it.
     */
    public String chatJID;
    public ChatContact chatContact;

    public Long chatBroadcastGroupID;
    public ChatBroadcastGroup chatBroadcastGroup;

    public ContactType contactType;
    public String lastMessage;
    public int unreadCount;
    /**
     * Held in milliseconds but persisted in seconds, so milliseconds are lost on a database or
     * Parcel round trip; 1,500 ms is written as 1 and read back as 1,000 ms.
     */
    public Date lastTimestamp;

    public enum ContactType {
        ONE_ON_ONE,
        BROADCAST_GROUP
    }

    /**
     * Stored in the connection_type column and the Parcel; setContactType treats every value other
     * than the broadcast one as one-on-one.
     */
    private static final String TYPE_IDENTIFIER_ONE_TO_ONE = "ONE_TO_ONE";
    private static final String TYPE_IDENTIFIER_BROADCAST_GROUP = "BROADCAST_GROUP";

    public ChatConnection() {
        connectionID = null;

        chatJID = null;
        chatBroadcastGroupID = null;
        chatBroadcastGroup = null;

        contactType = ContactType.ONE_ON_ONE;
        unreadCount = 0;
        lastTimestamp = null;
    }

    /**
     * setContactType only recognizes the broadcast identifier, so both the contact's ONE_TO_ONE
     * and GROUP strings give ONE_ON_ONE here; the contact must be non-null.
     */
    public ChatConnection(ChatContact contact) {
        connectionID = null;

        chatContact = contact;
        chatJID = contact.contactJID;

        chatBroadcastGroupID = null;
        chatBroadcastGroup = null;

        setContactType(contact.getTypeString());

        unreadCount = 0;
        lastMessage = null;
        lastTimestamp = null;
    }

    /**
     * The group's ID is copied so getContentValues can store it while the JID column stays null.
     */
    public ChatConnection(ChatBroadcastGroup group) {
        connectionID = null;

        chatContact = null;
        chatJID = null;

        chatBroadcastGroupID = group.groupID;
        chatBroadcastGroup = group;

        setContactType(TYPE_IDENTIFIER_BROADCAST_GROUP);

        unreadCount = 0;
        lastMessage = null;
        lastTimestamp = null;
    }

    /**
     * Reads the current cursor row; each column must exist or getColumnIndexOrThrow throws.
     * Nullable columns are checked with isNull first so a database NULL becomes a Java null rather
     * than a number, while connection_type must not be NULL because setContactType calls equals on
     * it.
     */
    public ChatConnection(Cursor cursor) {
        connectionID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

        chatJID = !cursor.isNull(cursor.getColumnIndexOrThrow("chat_connection_contact")) ? cursor.getString(cursor.getColumnIndexOrThrow("chat_connection_contact")) : null;

        chatBroadcastGroupID = !cursor.isNull(cursor.getColumnIndexOrThrow("chat_connection_broadcast_group")) ? cursor.getLong(cursor.getColumnIndexOrThrow("chat_connection_broadcast_group")) : null;

        setContactType(cursor.getString(cursor.getColumnIndexOrThrow("connection_type")));

        unreadCount = cursor.getInt(cursor.getColumnIndexOrThrow("unread_count"));

        lastMessage = !cursor.isNull(cursor.getColumnIndexOrThrow("last_message")) ? cursor.getString(cursor.getColumnIndexOrThrow("last_message")) : null;

        // The column holds seconds, so 90 becomes 90,000 ms in the Date.
        lastTimestamp = !cursor.isNull(cursor.getColumnIndexOrThrow("last_timestamp")) ? new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_timestamp")) * 1000) : null;
    }

    /**
     * The switch covers both enum values, so neither reaches the trailing return; a null
     * contactType makes the switch throw instead.
     */
    private String getTypeString() {
        switch (contactType) {
            case ONE_ON_ONE: return TYPE_IDENTIFIER_ONE_TO_ONE;
            case BROADCAST_GROUP: return TYPE_IDENTIFIER_BROADCAST_GROUP;
        }

        return null;
    }

    /**
     * Any string other than the broadcast identifier, including unknown values, selects
     * ONE_ON_ONE; a null argument throws NullPointerException.
     */
    private void setContactType(String type) {
        if (type.equals(TYPE_IDENTIFIER_BROADCAST_GROUP)) {
            contactType = ContactType.BROADCAST_GROUP;
        } else {
            contactType = ContactType.ONE_ON_ONE;
        }
    }

    /**
     * With no time known this returns an empty string. A message 3 hours old shows only the clock
     * time, and one 30 hours old also shows the day and month. A future timestamp gives a negative
     * difference, so it also shows only the time.
     */
    public String getFormattedTime() {
        if (lastTimestamp == null) return "";

        long messageTimestamp = lastTimestamp.getTime();
        long dayInMillis = TimeUnit.DAYS.toMillis(1);
        long currentTimestamp = System.currentTimeMillis();

        // Check if the timestamp is from last 24 hours
        //noinspection ConstantConditions
        if (currentTimestamp - messageTimestamp < dayInMillis) {
            return DateFormat.format("hh:mm a", lastTimestamp).toString();
        } else {
            return DateFormat.format("dd MMM - hh:mm a", lastTimestamp).toString();
        }
    }

    /**
     * Writes only last_message and last_timestamp to the row addressed by connectionID, leaving
     * the unread count and type untouched. lastTimestamp must be non-null, and connectionID builds
     * the row URI, so it needs to be set, for example by getConnection.
     */
    public void updateListMessage(Context context) {
        ContentValues connectionValue = new ContentValues();

        connectionValue.put("last_message", lastMessage);

        connectionValue.put("last_timestamp", lastTimestamp.getTime() / 1000);

        Uri connectionInsertUri = MorpheusContract.ChatConnectionEntry.buildConnectionUri(connectionID);

        context.getContentResolver().update(connectionInsertUri, connectionValue, null, null);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; each nullable field is preceded
     * by a byte, 0 for null and 1 for a value.
     */
    protected ChatConnection(Parcel in) {
        if (in.readByte() == 0) {
            connectionID = null;
        } else {
            connectionID = in.readLong();
        }
        if (in.readByte() == 0) {
            chatContact = null;
        } else {
            chatContact = (ChatContact) in.readParcelable(ChatConnection.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            chatJID = null;
        } else {
            chatJID = in.readString();
        }
        if (in.readByte() == 0) {
            chatBroadcastGroupID = null;
        } else {
            chatBroadcastGroupID = in.readLong();
        }
        if (in.readByte() == 0) {
            chatBroadcastGroup = null;
        } else {
            chatBroadcastGroup = in.readParcelable(ChatBroadcastGroup.class.getClassLoader());
        }
        setContactType(in.readString());
        unreadCount = in.readInt();
        if (in.readByte() == 0) {
            lastMessage = null;
        } else {
            lastMessage = in.readString();
        }
        if (in.readByte() == 0) {
            lastTimestamp = null;
        } else {
            // The timestamp is written in seconds
            lastTimestamp = new Date(in.readLong() * 1000);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order and presence bytes here define the layout the Parcel constructor reads back,
     * so a new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (connectionID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(connectionID);
        }

        if (chatContact == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(chatContact, flags);
        }

        if (chatJID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(chatJID);
        }

        if (chatBroadcastGroupID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(chatBroadcastGroupID);
        }

        if (chatBroadcastGroup == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(chatBroadcastGroup, flags);
        }

        dest.writeString(getTypeString());
        dest.writeInt(unreadCount);

        if (lastMessage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(lastMessage);
        }

        if (lastTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(lastTimestamp.getTime() / 1000);
        }
    }

    public static final Creator<ChatConnection> CREATOR = new Creator<ChatConnection>() {
        @Override
        public ChatConnection createFromParcel(Parcel in) {
            return new ChatConnection(in);
        }

        @Override
        public ChatConnection[] newArray(int size) {
            return new ChatConnection[size];
        }
    };

    /**
     * _id is left out when unset, so an insert lets the database assign it, and last_timestamp is
     * left out when null; the contact and group columns are always present, as null when unset.
     */
    public ContentValues getContentValues() {
        ContentValues connectionValues = new ContentValues();

        if (connectionID != null) connectionValues.put("_id", connectionID);
        connectionValues.put("chat_connection_contact", chatJID);
        connectionValues.put("chat_connection_broadcast_group", chatBroadcastGroupID);
        connectionValues.put("connection_type", getTypeString());
        connectionValues.put("unread_count", unreadCount);
        connectionValues.put("last_message", lastMessage);
        if (lastTimestamp != null) connectionValues.put("last_timestamp", lastTimestamp.getTime() / 1000);

        return connectionValues;
    }

    /**
     * Returns the stored connection for the JID with its contact attached. When no connection is
     * stored but the contact exists, it creates one. It returns null when neither is found.
     */
    public static ChatConnection getConnection(String withContactJID, Context context) {
        ChatConnection retConnection = null;
        ChatContact retContact = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor result = resolver.query(MorpheusContract.ChatConnectionEntry.buildConnectionForJIDUri(withContactJID), null, null, null, null);
        if (result != null) {
            if (result.moveToFirst()) {
                retConnection = new ChatConnection(result);

                // The connection row holds only the JID, so the contact is loaded separately; if
                // no contact row matches, chatContact stays null.
                Cursor contactCursor = resolver.query(MorpheusContract.ChatContactEntry.buildContactWithJIDUri(withContactJID), null, null, null, null);
                if (contactCursor != null) {
                    if (contactCursor.moveToFirst()) {
                        retConnection.chatContact = new ChatContact(contactCursor);
                    }
                    contactCursor.close();
                }
            }
            result.close();
        }

        if (retConnection == null) {
            Cursor contactCursor = resolver.query(MorpheusContract.ChatContactEntry.buildContactWithJIDUri(withContactJID), null, null, null, null);
            if (contactCursor != null) {
                if (contactCursor.moveToFirst()) {
                    retContact = new ChatContact(contactCursor);
                }
                contactCursor.close();
            }

            if (retContact != null) {
                retConnection = new ChatConnection(retContact);

                // The new connection has no ID or timestamp, so getContentValues omits both; the
                // ID is then recovered from the URI the insert returns.
                Uri insertUri = resolver.insert(MorpheusContract.ChatConnectionEntry.CONTENT_URI, retConnection.getContentValues());
                retConnection.connectionID = MorpheusContract.ChatConnectionEntry.getConnectionItemIDFromUri(insertUri);
            }
        }

        return retConnection;
    }
}
