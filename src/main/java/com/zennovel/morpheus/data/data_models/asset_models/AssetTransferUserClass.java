/*
 * Models a user that assets can be transferred to or from: an ID, a display name and a flag for
 * whether the user can be a transfer target. Instances come from a local database row, a Parcel,
 * or an API JSON object that maps user IDs to names. The static helpers query the content provider
 * one user at a time by ID, closing each cursor. They collect distinct users for lists of pending
 * instances or of transactions. compareTo orders users by ID.
 */
package com.zennovel.morpheus.data.data_models.asset_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennovel.morpheus.data.db.MorpheusContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetTransferUserClass implements Parcelable, Comparable<AssetTransferUserClass> {
    public Long transferUserID;
    public String transferUserName;
    public Boolean transferTo;

    /**
     * Leaves all three fields null. writeToParcel unboxes transferTo, so that field must be set
     * before parcelling.
     */
    public AssetTransferUserClass() {
        this.transferUserID = null;
        this.transferUserName = null;
        this.transferTo = null;
    }

    public AssetTransferUserClass(Long transferUserID, String transferUserName) {
        this.transferUserID = transferUserID;
        this.transferUserName = transferUserName;
        // Users built this way, as parseJSONObject does, are marked as transfer targets.
        this.transferTo = true;
    }

    public AssetTransferUserClass(Cursor cursor) {
        this.transferUserID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.transferUserName = cursor.getString(cursor.getColumnIndexOrThrow("transfer_user_name"));
        // The flag is stored as an integer: 1 reads as true and any other value as false.
        this.transferTo = cursor.getInt(cursor.getColumnIndexOrThrow("can_transfer_to")) == 1;
    }

    protected AssetTransferUserClass(Parcel in) {
        // Reads the same layout writeToParcel writes: a presence byte for the ID, the ID if
        // present, the name, then the flag as 1 or 0.
        if (in.readByte() == 0) {
            transferUserID = null;
        } else {
            transferUserID = in.readLong();
        }
        transferUserName = in.readString();
        transferTo = in.readInt() == 1;
    }

    public static final Creator<AssetTransferUserClass> CREATOR = new Creator<AssetTransferUserClass>() {
        @Override
        public AssetTransferUserClass createFromParcel(Parcel in) {
            return new AssetTransferUserClass(in);
        }

        @Override
        public AssetTransferUserClass[] newArray(int size) {
            return new AssetTransferUserClass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (transferUserID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(transferUserID);
        }
        dest.writeString(transferUserName);
        dest.writeInt(transferTo ? 1 : 0);
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("_id", transferUserID);
        cv.put("transfer_user_name", transferUserName);
        // ContentValues stores the Boolean as 1 or 0, which the cursor constructor reads back
        // through its == 1 test.
        cv.put("can_transfer_to", transferTo);

        return cv;
    }

    /**
     * Each key is a user ID in decimal and each value is that user's name; Long.parseLong throws
     * NumberFormatException on a non-numeric key. Example: {"12":"North depot","15":null} yields
     * one user, 12, because null names are skipped.
     */
    public static ArrayList<AssetTransferUserClass> parseJSONObject(JSONObject object) throws JSONException {
        ArrayList<AssetTransferUserClass> transferUsers = null;
        Iterator userIterator = object.keys();

        while (userIterator.hasNext()) {
            // The list is created on the first key. An empty object therefore returns null, while
            // an object whose names are all null returns an empty list.
            if (transferUsers == null) transferUsers = new ArrayList<>();
            String key = (String) userIterator.next();
            Long userID = Long.parseLong(key);
            String userName = null;
            if (!object.isNull(key)) {
                userName = object.getString(key);
            }

            if (userName != null) {
                transferUsers.add(new AssetTransferUserClass(userID, userName));
            }
        }

        return transferUsers;
    }

    @Override
    public int compareTo(AssetTransferUserClass another) {
        return this.transferUserID.compareTo(another.transferUserID);
    }

    /**
     * Returns the locally stored user for this ID. It returns null when the ID is null, when the
     * query gives no cursor, or when no row exists.
     */
    public static AssetTransferUserClass getTransferUser(Long transferUserID, Context context) {
        AssetTransferUserClass transferUser = null;
        if (transferUserID != null) {
            Cursor cursor = context.getContentResolver().query(MorpheusContract.AssetTransferUserEntry.buildTransferUserUri(transferUserID), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    transferUser = new AssetTransferUserClass(cursor);
                }
                cursor.close();
            }
        }

        return transferUser;
    }

    /**
     * Collects the distinct senders of the given pending instances, looked up by assetFromUserID,
     * in order of first appearance. Returns null when the list is null or no sender row is found.
     */
    public static ArrayList<AssetTransferUserClass> getPendingUsers(List<AssetInstanceClass> pendingInstances, Context context) {
        ArrayList<AssetTransferUserClass> pendingUsers = null;
        if (pendingInstances != null) {
            ArrayList<Long> pendingIDs = new ArrayList<>();
            for (AssetInstanceClass instance : pendingInstances) {
                if (instance.assetFromUserID != null) {
                    // One query runs per instance, so a repeated sender is queried again and then
                    // dropped by the ID check.
                    Cursor cursor = context.getContentResolver().query(
                            MorpheusContract.AssetTransferUserEntry.buildTransferUserUri(instance.assetFromUserID),
                            null,
                            null,
                            null,
                            null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            AssetTransferUserClass pendingUser = new AssetTransferUserClass(cursor);
                            // Users are matched by ID, since this class does not override equals.
                            if (!pendingIDs.contains(pendingUser.transferUserID)) {
                                pendingIDs.add(pendingUser.transferUserID);
                                if (pendingUsers == null) pendingUsers = new ArrayList<>();
                                pendingUsers.add(pendingUser);
                            }
                        }
                        cursor.close();
                    }
                }
            }
        }
        return pendingUsers;
    }

    /**
     * Works like getPendingUsers, but for recipients read from transactionToUserID. Example:
     * transactions to users 7, 7 and 9, all stored locally, give a list of users 7 and 9 after
     * three queries.
     */
    public static ArrayList<AssetTransferUserClass> getTransferUsers(List<AssetTransactionClass> transfers, Context context) {
        ArrayList<AssetTransferUserClass> transferUsers = null;
        if (transfers != null) {
            ArrayList<Long> transferIDs = new ArrayList<>();
            for (AssetTransactionClass transfer : transfers) {
                if (transfer.transactionToUserID != null) {
                    Cursor cursor = context.getContentResolver().query(
                            MorpheusContract.AssetTransferUserEntry.buildTransferUserUri(transfer.transactionToUserID),
                            null,
                            null,
                            null,
                            null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            AssetTransferUserClass transferUser = new AssetTransferUserClass(cursor);
                            if (!transferIDs.contains(transferUser.transferUserID)) {
                                transferIDs.add(transferUser.transferUserID);
                                if (transferUsers == null) transferUsers = new ArrayList<>();
                                transferUsers.add(transferUser);
                            }
                        }
                        cursor.close();
                    }
                }
            }
        }
        return transferUsers;
    }
}
