/*
 * Models a roster contact with its presence and status text, converting it between Smack roster
 * and presence data, a database cursor, ContentValues and a Parcel. Type and presence are held as
 * enums but stored as string identifiers. The string setters map missing or unknown identifiers to
 * a null type or to UNKNOWN presence. The static helpers work through the content resolver:
 * updateContactList inserts each contact, or updates it by JID when the insert throws, and
 * getChatContact reads one contact back by JID.
 */
package com.zennovel.morpheus.data.data_models.chat_models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.db.MorpheusContract;

import java.util.List;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterEntry;

public class ChatContact implements Parcelable {
    public Long contactID;

    public String contactJID;
    public String contactName;
    public ContactType contactType;
    /**
     * Null after the RosterEntry constructor until a setPresence call; getPresenceIdentifier
     * reports null as UNKNOWN.
     */
    public ContactPresence contactPresence;
    public String contactStatus;

    public enum ContactType {
        ONE_ON_ONE,
        GROUP
    }

    public enum ContactPresence {
        AVAILABLE,
        BUSY,
        AWAY,
        EXTENDED_AWAY,
        OFFLINE,
        UNKNOWN
    }

    /**
     * Strings stored in the type and presence columns and the Parcel; AVAILABLE is stored under
     * the ONLINE identifier, not its enum name.
     */
    private static final String TYPE_STRING_ONE_TO_ONE = "ONE_TO_ONE";
    private static final String TYPE_STRING_GROUP = "GROUP";
    private static final String STATUS_STRING_ONLINE = "ONLINE";
    private static final String STATUS_STRING_AWAY = "AWAY";
    private static final String STATUS_STRING_EXTENDED_AWAY = "EXTENDED_AWAY";
    private static final String STATUS_STRING_BUSY = "BUSY";
    private static final String STATUS_STRING_OFFLINE = "OFFLINE";
    private static final String STATUS_STRING_UNKNOWN = "UNKNOWN";

    public ChatContact() {
        contactID = null;
        contactJID = null;
        contactName = null;
        contactType = ContactType.ONE_ON_ONE;
        contactPresence = ContactPresence.UNKNOWN;
    }

    /**
     * Takes only JID and name, so ID, presence and status stay null; getContentValues then puts no
     * _id, stores UNKNOWN presence and a null status.
     */
    public ChatContact(RosterEntry rosterEntry) {
        contactJID = rosterEntry.getJid().toString();
        contactName = rosterEntry.getName();
        contactType = ContactType.ONE_ON_ONE;
    }

    /**
     * contactJID is read without a null check. Type and presence go through setters that map NULL
     * or unknown strings to a null type and to UNKNOWN presence.
     */
    public ChatContact(Cursor cursor) {
        contactID = cursor.isNull(cursor.getColumnIndexOrThrow("_id")) ? null : cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        contactJID = cursor.getString(cursor.getColumnIndexOrThrow("chat_contact_jid"));
        contactName = cursor.isNull(cursor.getColumnIndexOrThrow("chat_contact_name")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("chat_contact_name"));
        setType(cursor.getString(cursor.getColumnIndexOrThrow("chat_contact_type")));
        setPresence(cursor.getString(cursor.getColumnIndexOrThrow("chat_contact_presence")));
        contactStatus = cursor.isNull(cursor.getColumnIndexOrThrow("chat_contact_status")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("chat_contact_status"));
    }

    /**
     * Reads in writeToParcel's order. JID and name use plain readString, which carries nulls
     * itself, while ID and status are preceded by a presence byte.
     */
    protected ChatContact(Parcel in) {
        if (in.readByte() == 0) {
            contactID = null;
        } else {
            contactID = in.readLong();
        }
        contactJID = in.readString();
        contactName = in.readString();
        setType(in.readString());
        setPresence(in.readString());
        if (in.readByte() == 0) {
            contactStatus = null;
        } else {
            contactStatus = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (contactID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(contactID);
        }
        dest.writeString(contactJID);
        dest.writeString(contactName);
        dest.writeString(getTypeString());
        dest.writeString(getPresenceIdentifier());
        if (contactStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(contactStatus);
        }
    }

    public static final Creator<ChatContact> CREATOR = new Creator<ChatContact>() {
        @Override
        public ChatContact createFromParcel(Parcel in) {
            return new ChatContact(in);
        }

        @Override
        public ChatContact[] newArray(int size) {
            return new ChatContact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * _id is included only when known, so values built from a roster entry let the database assign
     * the ID.
     */
    public ContentValues getContentValues() {
        ContentValues contactValues = new ContentValues();

        if (contactID != null) contactValues.put("_id", contactID);
        contactValues.put("chat_contact_jid", contactJID);
        contactValues.put("chat_contact_name", contactName);
        contactValues.put("chat_contact_type", getTypeString());
        contactValues.put("chat_contact_presence", getPresenceIdentifier());
        contactValues.put("chat_contact_status", contactStatus);

        return contactValues;
    }

    /**
     * Updates only presence and status on the row matching contactJID, so it works without
     * contactID being set.
     */
    public void writeContactStatus(Context context) {
        ContentValues contactValues = new ContentValues();

        contactValues.put("chat_contact_presence", getPresenceIdentifier());
        contactValues.put("chat_contact_status", contactStatus);

        context.getContentResolver().update(MorpheusContract.ChatContactEntry.buildContactWithJIDUri(contactJID), contactValues, null, null);
    }

    /**
     * Builds the localized label plus the status text when non-empty. BUSY with status "In a
     * meeting" gives the busy label followed by " - In a meeting". An empty or null status gives
     * the label alone.
     */
    public String getPresenceString(Context context) {
        String retString = null;
        switch (contactPresence) {
            case AVAILABLE: retString = context.getString(R.string.chat_presence_available); break;
            case BUSY: retString = context.getString(R.string.chat_presence_busy); break;
            case AWAY: retString = context.getString(R.string.chat_presence_away); break;
            case EXTENDED_AWAY: retString = context.getString(R.string.chat_presence_extended_away); break;
            case OFFLINE: retString = context.getString(R.string.chat_presence_offline); break;
            default: retString = context.getString(R.string.chat_presence_unknown); break;
        }

        return retString + (contactStatus != null && contactStatus.length() > 0 ? (" - " + contactStatus) : "");
    }

    /**
     * A null or unrecognized string leaves contactType null rather than defaulting; getTypeString
     * later writes such a contact as ONE_TO_ONE.
     */
    private void setType(String typeString) {
        if (typeString != null) {
            if (typeString.equals(TYPE_STRING_ONE_TO_ONE)) {
                contactType = ContactType.ONE_ON_ONE;
                return;
            }
            else if (typeString.equals(TYPE_STRING_GROUP)) {
                contactType = ContactType.GROUP;
                return;
            }
        }
        contactType = null;
    }

    public String getTypeString() {
        if (contactType == ContactType.GROUP) {
            return TYPE_STRING_GROUP;
        }

        return TYPE_STRING_ONE_TO_ONE;
    }

    /**
     * Available with mode available, dnd, away or xa gives AVAILABLE, BUSY, AWAY or EXTENDED_AWAY,
     * and any other mode, including null, gives UNKNOWN. Unavailable gives OFFLINE, and every
     * other type, such as subscription requests, gives UNKNOWN.
     */
    public void setPresence(Presence.Type presenceType, Presence.Mode presenceMode, String statusText) {
        if (presenceType == Presence.Type.available) {
            if (presenceMode == Presence.Mode.available)
                contactPresence = ContactPresence.AVAILABLE;
            else if (presenceMode == Presence.Mode.dnd)
                contactPresence = ContactPresence.BUSY;
            else if (presenceMode == Presence.Mode.away)
                contactPresence = ContactPresence.AWAY;
            else if (presenceMode == Presence.Mode.xa)
                contactPresence = ContactPresence.EXTENDED_AWAY;
            else {
                contactPresence = ContactPresence.UNKNOWN;
            }
        } else if (presenceType == Presence.Type.unavailable) {
            contactPresence = ContactPresence.OFFLINE;
        } else {
            contactPresence = ContactPresence.UNKNOWN;
        }

        // The status is replaced even when statusText is null, clearing any earlier status.
        contactStatus = statusText;
    }

    /**
     * Inverse of getPresenceIdentifier for stored strings; null and unrecognized identifiers,
     * including UNKNOWN itself, give UNKNOWN.
     */
    public void setPresence(String identifier) {
        if (identifier != null) {
            switch (identifier) {
                case STATUS_STRING_ONLINE: contactPresence = ContactPresence.AVAILABLE; break;
                case STATUS_STRING_AWAY: contactPresence = ContactPresence.AWAY; break;
                case STATUS_STRING_EXTENDED_AWAY: contactPresence = ContactPresence.EXTENDED_AWAY; break;
                case STATUS_STRING_BUSY: contactPresence = ContactPresence.BUSY; break;
                case STATUS_STRING_OFFLINE: contactPresence = ContactPresence.OFFLINE; break;
                default: contactPresence = ContactPresence.UNKNOWN;
            }
        } else {
            contactPresence = ContactPresence.UNKNOWN;
        }
    }

    /**
     * Never returns null: a null presence and UNKNOWN both map to the UNKNOWN identifier.
     */
    public String getPresenceIdentifier() {
        if (contactPresence != null) {
            switch (contactPresence) {
                case AVAILABLE: return STATUS_STRING_ONLINE;
                case BUSY: return STATUS_STRING_BUSY;
                case AWAY: return STATUS_STRING_AWAY;
                case EXTENDED_AWAY: return STATUS_STRING_EXTENDED_AWAY;
                case OFFLINE: return STATUS_STRING_OFFLINE;
                default: return STATUS_STRING_UNKNOWN;
            }
        }

        return STATUS_STRING_UNKNOWN;
    }

    // Contact List Helper Methods

    public static class UpdateContactListResults {
        /**
         * Counts returned by updateContactList: rows inserted, and rows changed by the fallback
         * update.
         */
        public int contactsAdded;
        public int contactsUpdated;

        public UpdateContactListResults(int added, int updated) {
            contactsAdded = added;
            contactsUpdated = updated;
        }

        /**
         * True when at least one contact was inserted or updated; counts of (0, 2) give true and
         * (0, 0) give false.
         */
        public Boolean hasChanges() {
            return contactsAdded > 0 || contactsUpdated > 0;
        }
    }

    /**
     * Handles contacts in list order with one or two provider calls each, and an empty list
     * returns (0, 0). contactsUpdated adds the row count that update reports, so a JID matching no
     * row adds 0.
     */
    public static UpdateContactListResults updateContactList(List<ChatContact> contacts, Context context) {
        int contactsInserted = 0;
        int contactsUpdated = 0;

        ContentResolver resolver = context.getContentResolver();

        for (ChatContact contact : contacts) {
            try {
                resolver.insert(MorpheusContract.ChatContactEntry.CONTENT_URI, contact.getContentValues());
                contactsInserted++;
            } catch (SQLiteException e) {
                // Insert failed, so the contact already exists
                contactsUpdated += resolver.update(MorpheusContract.ChatContactEntry.buildContactWithJIDUri(contact.contactJID), contact.getContentValues(), null, null);
            }
        }

        return new UpdateContactListResults(contactsInserted, contactsUpdated);
    }

    /**
     * Returns the first row matching the JID as a contact, or null when the query gives no cursor
     * or no row; a returned cursor is closed in both cases.
     */
    public static ChatContact getChatContact(String jid, Context context) {
        Cursor contactCursor = context.getContentResolver().query(MorpheusContract.ChatContactEntry.buildContactWithJIDUri(jid), null, null, null, null);
        ChatContact contact = null;
        if (contactCursor != null) {
            if (contactCursor.moveToFirst()) contact = new ChatContact(contactCursor);
            contactCursor.close();
        }
        return contact;
    }
}
