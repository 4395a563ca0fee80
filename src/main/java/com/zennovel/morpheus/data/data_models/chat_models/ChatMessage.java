/*
 * Models one chat message and moves it between memory and the chat message content provider. A
 * message is built either from its text, direction and date, or from a cursor row.
 * getContentValues turns it back into a row for insertion. Timestamps are stored as whole seconds
 * and held in memory as a Date in milliseconds. saveMessage inserts a message and stores the
 * returned row ID, which setSent needs before it will update the row with the sent time and
 * delivery receipt.
 */
package com.zennovel.morpheus.data.data_models.chat_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateFormat;

import com.zennovel.morpheus.data.db.MorpheusContract;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ChatMessage
{
    public enum MessageType
    {
        SENT,
        RECEIVED,
        BROADCAST
    }
    /**
     * Text forms of the three message types, written to and matched against the message_type
     * column.
     */
    public static final String TYPE_STRING_SENT = "SENT";
    public static final String TYPE_STRING_RECEIVED= "RECEIVED";
    public static final String TYPE_STRING_BROADCAST= "BROADCAST";

    /**
     * Maps the current enum value to the string stored in the database, the inverse of setType.
     */
    public String getMessageTypeString()
    {
        switch (messageType)
        {
            case SENT:
                return TYPE_STRING_SENT;
            case RECEIVED:
                return TYPE_STRING_RECEIVED;
            case BROADCAST:
                return TYPE_STRING_BROADCAST;
            default:
                return null;
        }
    }

    /**
     * Matches by substring rather than equality, checked in the order SENT, RECEIVED, BROADCAST. A
     * string matching none of them leaves messageType unchanged, which is null for a message built
     * from a cursor.
     */
    public void setType(final String _type)
    {
        if (_type.contains(TYPE_STRING_SENT))
        {
            messageType = MessageType.SENT;
        }
        else if (_type.contains(TYPE_STRING_RECEIVED))
        {
            messageType = MessageType.RECEIVED;
        }
        else if (_type.contains(TYPE_STRING_BROADCAST))
        {
            messageType = MessageType.BROADCAST;
        }
    }

    /**
     * Database row ID; null until the message has been inserted, and setSent does nothing while it
     * is null.
     */
    public Long messageID;
    public String message;
    public MessageType messageType;
    public Date messageDate;
    public Boolean messageUnread;
    public Boolean messageDelivered;
    public String messageDeliveryReceipt;

    /**
     * New messages start unread, undelivered and without a row ID, so getContentValues leaves out
     * "_id" and the provider assigns one.
     */
    public ChatMessage(final String _messageString, final MessageType _messageType, final Date _messageDate)
    {
        messageID = null;
        message = _messageString;
        messageType = _messageType;
        messageDate = _messageDate;
        messageUnread = true;
        messageDelivered = false;
        messageDeliveryReceipt = null;
    }

    public ChatMessage(final Cursor _cursor)
    {
        messageID = _cursor.getLong(_cursor.getColumnIndexOrThrow("_id"));
        message = _cursor.getString(_cursor.getColumnIndexOrThrow("message_text"));
        setType(_cursor.getString(_cursor.getColumnIndexOrThrow("message_type")));
        // The column holds seconds, so multiplying by 1000 gives the milliseconds Date expects;
        // 1500 seconds becomes 1,500,000 ms.
        messageDate = _cursor.isNull(_cursor.getColumnIndexOrThrow("message_timestamp"))? null : new Date(_cursor.getLong(_cursor.getColumnIndexOrThrow("message_timestamp")) * 1000);
        // Only the stored value 1 counts as true; any other integer, including NULL read as 0,
        // gives false.
        messageUnread = _cursor.getInt(_cursor.getColumnIndexOrThrow("message_unread")) == 1;
        messageDelivered = _cursor.getInt(_cursor.getColumnIndexOrThrow("message_delivered")) == 1;
        messageDeliveryReceipt = _cursor.isNull(_cursor.getColumnIndexOrThrow("message_delivery_receipt"))? null : _cursor.getString((_cursor.getColumnIndexOrThrow("message_delivery_receipt")));
    }



    /**
     * The connection ID is not a field of the message, so the caller supplies the owning
     * connection here.
     */
    public ContentValues getContentValues(final Long _connectionID)
    {
        ContentValues cv = new ContentValues();

        if (messageID != null)
        {
            cv.put("_id", messageID);
        }

        cv.put("message_text", message);
        cv.put("message_type", getMessageTypeString());
        // Dividing by 1000 drops sub-second precision: a date at 1,500,999 ms is stored as 1500
        // and read back as 1,500,000 ms.
        cv.put("message_timestamp", messageDate != null ? messageDate.getTime() / 1000 : null);
        cv.put("message_connection", _connectionID);
        cv.put("message_unread", messageUnread);
        cv.put("message_delivered", messageDelivered);
        cv.put("message_delivery_receipt", messageDeliveryReceipt);

        return cv;
    }

    /**
     * Returns an empty string when there is no date. Messages less than 24 hours old show only the
     * time, for example "09:15 PM". Older ones also show day and month, for example "03 Mar -
     * 09:15 PM".
     */
    public String getFormattedTime()
    {
        String finalTime = "";

        if (messageDate == null)
            return finalTime;

        final Long oneDay = TimeUnit.DAYS.toMillis(1);
        if (System.currentTimeMillis() - messageDate.getTime() < oneDay)
        {
            finalTime = DateFormat.format("hh:mm a", messageDate).toString();
        } else {
            finalTime = DateFormat.format("dd MMM - hh:mm a", messageDate).toString();
        }

        return finalTime;
    }

    /**
     * Sets the in-memory date first, then updates only the timestamp and receipt columns of this
     * message's row. Returns true only when exactly one row changed, and false at once if the
     * message was never saved.
     */
    public Boolean setSent(final Context _context, final Date _sentDate, final String _deliveryReceipt)
    {
        if (messageID != null)
        {
            messageDate = _sentDate;
            final ContentValues cv = new ContentValues();
            cv.put("message_timestamp", _sentDate.getTime()/1000);
            cv.put("message_delivery_receipt", _deliveryReceipt);

            return _context.getContentResolver().update(MorpheusContract.ChatMessageEntry.buildMessageUri(messageID), cv, null, null)  == 1;
        }
        else
        {
            return false;
        }
    }

    /**
     * Storing the ID parsed from the insert URI is what later lets setSent find this row.
     */
    public static void saveMessage(final ChatConnection _fromConnection, final ChatMessage _chatMessage, final Context _context)
    {
        Uri cUri = _context.getContentResolver().insert(MorpheusContract.ChatMessageEntry.CONTENT_URI, _chatMessage.getContentValues(_fromConnection.connectionID));
        _chatMessage.messageID = MorpheusContract.ChatMessageEntry.getMessageIDFromUri(cUri);
    }

    /**
     * Reads the "unread_count" column of the first result row. Returns 0 when the query gives no
     * cursor or no rows.
     */
    public static Integer getUnreadCountForConnection(final Long _connectionID, final Context _context)
    {
        Integer count = 0;
        Cursor cursor = _context.getContentResolver().query(MorpheusContract.ChatMessageEntry.buildMessagesUnreadForConnectionUri(_connectionID), null, null, null, null);
        if ( cursor != null)
        {
            if (cursor.moveToFirst())
            {
                count = cursor.getInt( cursor.getColumnIndexOrThrow("unread_count") );
            }

            cursor.close();
        }
        return count;
    }
}
