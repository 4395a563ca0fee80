/*
 * Represents a chat broadcast group and keeps the local database's groups and group-to-contact
 * links in line with the groups of a Smack roster. Instances move between cursor rows,
 * ContentValues and a Parcel, with the last timestamp kept in seconds. updateBroadcastLists finds
 * or inserts each roster group by name, collects the contacts known locally, writes link rows,
 * then deletes links and groups whose ids were not seen. The cursor constructor leaves
 * groupContacts and groupContactCount null; in the shown code only the sync and the Parcel set
 * them.
 */
package com.zennovel.morpheus.data.data_models.chat_models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.utility.StringUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;

public class ChatBroadcastGroup implements Parcelable {

    public Long groupID;
    public String groupName;
    /**
     * Null means no contacts have been collected; Parcel's typed-list encoding carries that null.
     */
    public ArrayList<ChatContact> groupContacts;
    public Integer groupContactCount;
    public String lastMessage;
    public Date lastTimestamp;


    public ChatBroadcastGroup() {
        groupID = null;
        groupName = null;
        groupContacts = null;
        groupContactCount = null;
        lastMessage = null;
        lastTimestamp = null;
    }


    public ChatBroadcastGroup(String name) {
        groupID = null;
        groupName = name;
        groupContacts = null;
        groupContactCount = null;
        lastMessage = null;
        lastTimestamp = null;
    }
    

    /**
     * last_message and last_timestamp may be NULL; the timestamp is stored in seconds.
     */
    public ChatBroadcastGroup(Cursor c) {
        groupID = c.getLong(c.getColumnIndexOrThrow("_id"));
        groupName = c.getString(c.getColumnIndexOrThrow("group_name"));
        groupContacts = null;
        groupContactCount = null;
        lastMessage = c.isNull(c.getColumnIndexOrThrow("last_message")) ? null : c.getString(c.getColumnIndexOrThrow("last_message"));
        lastTimestamp = c.isNull(c.getColumnIndexOrThrow("last_timestamp")) ? null : new Date(c.getLong(c.getColumnIndexOrThrow("last_timestamp")) * 1000);
    }


    /**
     * Must read in the order writeToParcel writes: id, name, contact list, count, message,
     * timestamp. The contact list has no presence byte because createTypedArrayList restores a
     * written null itself.
     */
    protected ChatBroadcastGroup(Parcel in) {
        if (in.readByte() == 0) {
            groupID = null;
        } else {
            groupID = in.readLong();
        }
        groupName = in.readString();
        groupContacts = in.createTypedArrayList(ChatContact.CREATOR);
        if (in.readByte() == 0) {
            groupContactCount = null;
        } else {
            groupContactCount = in.readInt();
        }
        if (in.readByte() == 0) {
            lastMessage = null;
        } else {
            lastMessage = in.readString();
        }
        if (in.readByte() == 0) {
            lastTimestamp = null;
        } else {
            // the timestamp is written in seconds
            lastTimestamp = new Date(in.readLong() * 1000);
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (groupID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(groupID);
        }
        dest.writeString(groupName);
        dest.writeTypedList(groupContacts);
        if (groupContactCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(groupContactCount);
        }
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
            // Seconds, matching the *1000 on reading; sub-second parts are dropped.
            dest.writeLong(lastTimestamp.getTime()/1000);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<ChatBroadcastGroup> CREATOR = new Creator<ChatBroadcastGroup>() {
        @Override
        public ChatBroadcastGroup createFromParcel(Parcel in) {
            return new ChatBroadcastGroup(in);
        }

        @Override
        public ChatBroadcastGroup[] newArray(int size) {
            return new ChatBroadcastGroup[size];
        }
    };


    /**
     * _id is put only when known, so the sync can insert a newly found group without an id of its
     * own.
     */
    public ContentValues getContentValues() {
        ContentValues v = new ContentValues();

        if (groupID != null)
            v.put("_id", groupID);

        v.put("group_name", groupName);
        v.put("last_message", lastMessage);
        v.put("last_timestamp", lastTimestamp != null ? lastTimestamp.getTime()/1000 : null);

        return v;
    }


    /**
     * A current user must be available, because its chat JID is compared with every roster entry.
     * grouplist gathers the id of every group found or inserted and later drives the deletions.
     */
    public static void updateBroadcastLists(List<RosterGroup> groups, Context context) {
        ContentResolver db = context.getContentResolver();
        ArrayList<Long> grouplist = new ArrayList<>();
        UserClass currUser = UserClass.getCurrentUser(context);

        // 1. loop through all groups
        for (RosterGroup group : groups) {
            ChatBroadcastGroup currgroup = null;
            // Looks the group up by name and uses the first matching row.
            Cursor cursor = db.query(MorpheusContract.ChatBroadcastGroupEntry.buildBroadcastGroupWithNameUri(group.getName()), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    currgroup = new ChatBroadcastGroup(cursor);
                }
                cursor.close();
            }

            // 2. check if group already exists in the list of groups in the database
            if (currgroup == null) {
                currgroup = new ChatBroadcastGroup(group.getName());
                // The new id is parsed from the URI returned by insert; if that gives null, the
                // group is left out of grouplist.
                currgroup.groupID = MorpheusContract.ChatBroadcastGroupEntry.getGroupIDFromUri(db.insert(MorpheusContract.ChatBroadcastGroupEntry.CONTENT_URI, currgroup.getContentValues()));
            }
            if (currgroup.groupID != null) grouplist.add(currgroup.groupID);

            // 3. for each group: loop through each contact in the group
            for (RosterEntry entry : group.getEntries()) {
                String jid = entry.getJid().toString();
                // The current user is never linked as a member of their own broadcast group.
                if (jid.equals(currUser.userChatJID)) continue;

                // 4. check if the contact already exists in the list of contacts in the database and get the current information
                cursor = db.query(MorpheusContract.ChatContactEntry.buildContactWithJIDUri(jid), null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        if (currgroup.groupContacts == null)
                            currgroup.groupContacts = new ArrayList<>();
                        currgroup.groupContacts.add(new ChatContact(cursor));
                    }
                    cursor.close();
                }

                // Entries with no matching contact row add nothing; until one has matched, there
                // is nothing to link.
                if (currgroup.groupContacts == null) continue;

                // 5. for each contact: loop through the contacts collected so far for the group
                ArrayList<Long> contactlist = new ArrayList<>();
                // contactlist is rebuilt for each entry from every contact gathered so far, so
                // earlier links are inserted again on each later entry: with known entries A, B, C
                // the loop inserts A, then A and B, then A, B and C. The delete that follows keeps
                // only links to those contacts, so after the last entry the group's links match
                // all its matched contacts.
                for (ChatContact contact : currgroup.groupContacts) {
                    // 6. add a link between the current group and the contact in the database
                    ContentValues values = new ContentValues();
                    values.put("broadcast_group_id", currgroup.groupID);
                    values.put("chat_contact_id", contact.contactID);
                    db.insert(MorpheusContract.ChatBroadcastGroupToContactEntry.CONTENT_URI, values);
                    contactlist.add(contact.contactID);
                }
                // 7. delete all other links between the current group and any contact not in the list of contacts in the group
                db.delete(MorpheusContract.ChatBroadcastGroupToContactEntry.buildLinkForGroupContactNotInUri(currgroup.groupID, StringUtility.getNotInListForIDList(contactlist)), null, null);
            }
        }
        // Cleanup runs only when at least one group id was gathered; with no roster groups or no
        // ids, nothing is deleted. Links of groups not in the list go first, then the groups
        // themselves.
        if (!grouplist.isEmpty()) {
            // 8. outside group loop: delete any links belonging to groups not in the list of groups
            db.delete(MorpheusContract.ChatBroadcastGroupToContactEntry.buildLinkForGroupNotInUri(StringUtility.getNotInListForIDList(grouplist)), null, null);
            // 9. outside group loop: delete any broadcast list that is not in the list of groups in the database
            db.delete(MorpheusContract.ChatBroadcastGroupEntry.buildBroadcastGroupWithIDNotInUri(StringUtility.getNotInListForIDList(grouplist)), null, null);
        }
    }

}
