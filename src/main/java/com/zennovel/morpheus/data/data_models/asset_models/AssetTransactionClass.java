/*
 * Models one asset transaction (place, transfer, recall and the rest) as it moves between a
 * database row, a Parcel and the screens that edit it. A Cursor constructor reads a row, and
 * getContentValues writes the same columns back. The Parcel constructor and writeToParcel must
 * stay field-for-field in the same order. Instance checks such as transactionComplete, hasChanges
 * and requiresSerialConfirmation judge one transaction by its type and filled fields. Static
 * helpers work over lists of transactions and assets: they merge allowed transaction types, find
 * the first incomplete or edited entry, and load the related assets, customers and users through a
 * ContentResolver.
 */
package com.zennovel.morpheus.data.data_models.asset_models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.db.MorpheusContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AssetTransactionClass implements Parcelable {

    /**
     * Each constant maps one-to-one to a TRANSACTION_IDENTIFIER_* string, which is the form stored
     * in the transaction_type column and written to parcels. Adding a constant needs a case in
     * both switches below, or reads and writes of it throw.
     */
    public enum TransactionType {
        TRANSACTION_PLACE,
        TRANSACTION_CANT_PLACE,
        TRANSACTION_TRANSFER,
        TRANSACTION_REASSIGN,
        TRANSACTION_RECALL,
        TRANSACTION_UPDATE,
        TRANSACTION_DECLINE_INCOMING,
        TRANSACTION_DISCOVER;

        public String getIdentifier() {
            switch (this) {
                case TRANSACTION_PLACE:
                    return TRANSACTION_IDENTIFIER_PLACE;
                case TRANSACTION_CANT_PLACE:
                    return TRANSACTION_IDENTIFIER_CANT_PLACE;
                case TRANSACTION_TRANSFER:
                    return TRANSACTION_IDENTIFIER_TRANSFER;
                case TRANSACTION_REASSIGN:
                    return TRANSACTION_IDENTIFIER_REASSIGN;
                case TRANSACTION_RECALL:
                    return TRANSACTION_IDENTIFIER_RECALL;
                case TRANSACTION_UPDATE:
                    return TRANSACTION_IDENTIFIER_UPDATE;
                case TRANSACTION_DECLINE_INCOMING:
                    return TRANSACTION_IDENTIFIER_DECLINE_INCOMING;
                case TRANSACTION_DISCOVER:
                    return TRANSACTION_IDENTIFIER_DISCOVER;
                default:
                    // Reached only for a constant that has no case above.
                    throw new RuntimeException("Count not get Status Identifier, unknown Asset Status");
            }
        }

        /**
         * Inverse of getIdentifier. An unknown string throws RuntimeException, and a null string
         * throws NullPointerException because a String switch dereferences its argument. A row
         * with an unrecognised transaction_type therefore cannot be loaded.
         */
        public static TransactionType getFromIdentifier(String identifier) {
            switch (identifier) {
                case TRANSACTION_IDENTIFIER_PLACE:
                    return TRANSACTION_PLACE;
                case TRANSACTION_IDENTIFIER_CANT_PLACE:
                    return TRANSACTION_CANT_PLACE;
                case TRANSACTION_IDENTIFIER_TRANSFER:
                    return TRANSACTION_TRANSFER;
                case TRANSACTION_IDENTIFIER_REASSIGN:
                    return TRANSACTION_REASSIGN;
                case TRANSACTION_IDENTIFIER_RECALL:
                    return TRANSACTION_RECALL;
                case TRANSACTION_IDENTIFIER_UPDATE:
                    return TRANSACTION_UPDATE;
                case TRANSACTION_IDENTIFIER_DECLINE_INCOMING:
                    return TRANSACTION_DECLINE_INCOMING;
                case TRANSACTION_IDENTIFIER_DISCOVER:
                    return TRANSACTION_DISCOVER;
                default:
                    throw new RuntimeException("Could not get Asset Status, Unknown Asset Status Identifier");
            }
        }
    }

    public static final String TRANSACTION_IDENTIFIER_PLACE = "transaction_place";
    public static final String TRANSACTION_IDENTIFIER_CANT_PLACE = "transaction_cant_place";
    public static final String TRANSACTION_IDENTIFIER_TRANSFER = "transaction_transfer";
    public static final String TRANSACTION_IDENTIFIER_REASSIGN = "transaction_reassign";
    public static final String TRANSACTION_IDENTIFIER_RECALL = "transaction_recall";
    public static final String TRANSACTION_IDENTIFIER_UPDATE = "transaction_update";
    /**
     * The stored value is "transaction_decline", not the constant name, so any change here breaks
     * reading rows and parcels written earlier.
     */
    public static final String TRANSACTION_IDENTIFIER_DECLINE_INCOMING = "transaction_decline";
    public static final String TRANSACTION_IDENTIFIER_DISCOVER = "transaction_discover";

    /**
     * Null until the row has been stored or read. getContentValues leaves _id out while this is
     * null.
     */
    public Long transactionID;

    public Long transactionAssetID;
    public Long transactionAssetTypeID;
    public Long transactionCustomerLocationID;
    public TransactionType transactionType;
    public Long transactionToUserID;
    public Long transactionCustomerID;
    public Integer transactionQuantity;
    public LatLng transactionLocation;
    public String transactionImage;
    /**
     * Plain boolean, so it is never null. It is not read from the cursor or written to
     * ContentValues, so it survives only in memory and through parcels, and it is false after
     * every database load.
     */
    public boolean transactionRequiresSerial;
    public String transactionAssetSerial;
    /**
     * Three states: null means no serial confirmation is asked, false means confirmation is still
     * pending (see requiresSerialConfirmation), and true means confirmed. transactionComplete
     * accepts null or true. Like transactionRequiresSerial, it is not persisted in ContentValues.
     */
    public Boolean transactionSerialConfirmed;
    public String transactionSerialOverrideReason;
    public String transactionSerialOverrideImage;
    public String transactionComment;
    /**
     * Free-form status string. CANT_PLACE and RECALL are complete only once it is set.
     */
    public String transactionRecallStatus;
    public String transactionManufacturerSerial;

    public static final int DEFAULT_IMAGE = R.drawable.ic_drawer_03_2_36dp;

    /**
     * Produces a transaction with every field empty, including transactionType. getContentValues
     * and getOutboxString need the type set before they are called.
     */
    public AssetTransactionClass() {
        transactionID = null;
        transactionAssetID = null;
        transactionAssetTypeID = null;
        transactionCustomerLocationID = null;
        this.transactionType = null;
        transactionToUserID = null;
        transactionCustomerID = null;
        this.transactionQuantity = null;
        this.transactionLocation = null;
        this.transactionImage = null;
        transactionRequiresSerial = false;
        transactionAssetSerial = null;
        transactionSerialConfirmed = null;
        transactionSerialOverrideReason = null;
        transactionSerialOverrideImage = null;
        this.transactionComment = null;
        this.transactionRecallStatus = null;
        this.transactionManufacturerSerial = null;
    }

    /**
     * Reads one row at the cursor's current position. Every column must exist, or
     * getColumnIndexOrThrow throws IllegalArgumentException. SQL NULLs become Java nulls instead
     * of the 0 or "" the getters would return. transactionSerialConfirmed is not read here, so it
     * keeps its default of null.
     */
    public AssetTransactionClass(Cursor c) {
        // _id is read without a null check, so the row is expected to have an ID.
        transactionID = c.getLong(c.getColumnIndexOrThrow("_id"));
        transactionAssetID = !c.isNull(c.getColumnIndexOrThrow("transaction_asset_id")) ? c.getLong(c.getColumnIndexOrThrow("transaction_asset_id")) : null;
        transactionAssetTypeID = !c.isNull(c.getColumnIndexOrThrow("transaction_asset_type_id")) ? c.getLong(c.getColumnIndexOrThrow("transaction_asset_type_id")) : null;
        // Throws if the stored identifier is unknown or NULL; see getFromIdentifier.
        transactionType = TransactionType.getFromIdentifier(c.getString(c.getColumnIndexOrThrow("transaction_type")));
        transactionToUserID = !c.isNull(c.getColumnIndexOrThrow("transaction_to_user_id")) ? c.getLong(c.getColumnIndexOrThrow("transaction_to_user_id")) : null;
        // The column name says "to_customer" while the field is transactionCustomerID;
        // getContentValues writes the same column name back.
        transactionCustomerID = !c.isNull(c.getColumnIndexOrThrow("transaction_to_customer_id")) ? c.getLong(c.getColumnIndexOrThrow("transaction_to_customer_id")) : null;
        transactionCustomerLocationID = !c.isNull(c.getColumnIndexOrThrow("transaction_customer_location_id")) ? c.getLong(c.getColumnIndexOrThrow("transaction_customer_location_id")) : null;

        // Not stored in the table, so a loaded transaction never requires a serial until a caller
        // sets this.
        transactionRequiresSerial = false;
        transactionAssetSerial = !c.isNull(c.getColumnIndexOrThrow("transaction_asset_serial")) ? c.getString(c.getColumnIndexOrThrow("transaction_asset_serial")) : null;
        transactionManufacturerSerial = !c.isNull(c.getColumnIndexOrThrow("transaction_manufacturer_serial")) ? c.getString(c.getColumnIndexOrThrow("transaction_manufacturer_serial")) : null;

        transactionQuantity = !c.isNull(c.getColumnIndexOrThrow("transaction_quantity")) ? c.getInt(c.getColumnIndexOrThrow("transaction_quantity")) : null;
        // A location is built only when both latitude and longitude are non-null; a row with just
        // one of them loads as no location.
        transactionLocation = (!c.isNull(c.getColumnIndexOrThrow("transaction_latitude")) && !c.isNull(c.getColumnIndexOrThrow("transaction_longitude"))) ? new LatLng(c.getDouble(c.getColumnIndexOrThrow("transaction_latitude")), c.getDouble(c.getColumnIndexOrThrow("transaction_longitude"))) : null;
        transactionImage = !c.isNull(c.getColumnIndexOrThrow("transaction_image")) ? c.getString(c.getColumnIndexOrThrow("transaction_image")) : null;
        transactionComment = !c.isNull(c.getColumnIndexOrThrow("transaction_comment")) ? c.getString(c.getColumnIndexOrThrow("transaction_comment")) : null;
        transactionRecallStatus = !c.isNull(c.getColumnIndexOrThrow("transaction_recall_status")) ? c.getString(c.getColumnIndexOrThrow("transaction_recall_status")) : null;

        transactionSerialOverrideReason = !c.isNull(c.getColumnIndexOrThrow("transaction_serial_override_reason")) ? c.getString(c.getColumnIndexOrThrow("transaction_serial_override_reason")) : null;
        transactionSerialOverrideImage = !c.isNull(c.getColumnIndexOrThrow("transaction_serial_override_image")) ? c.getString(c.getColumnIndexOrThrow("transaction_serial_override_image")) : null;
    }

    /**
     * Starts a new, unsaved transaction for one asset. transactionID stays null, so
     * getContentValues omits _id. Quantity is left null.
     */
    public AssetTransactionClass(TransactionType transactionType, Long transactionAssetID, Long transactionCustomerLocationID) {
        this.transactionAssetID = transactionAssetID;
        this.transactionAssetTypeID = null;
        this.transactionCustomerLocationID = transactionCustomerLocationID;
        this.transactionType = transactionType;
        this.transactionToUserID = null;
        this.transactionCustomerID = null;
        this.transactionRequiresSerial = false;
        this.transactionAssetSerial = null;
        this.transactionSerialConfirmed = null;
        this.transactionManufacturerSerial = null;
        this.transactionQuantity = null;
        this.transactionLocation = null;
        this.transactionImage = null;
        this.transactionComment = null;
        this.transactionRecallStatus = null;
        transactionSerialOverrideReason = null;
        transactionSerialOverrideImage = null;
    }

    /**
     * Same as the three-argument form, but also sets the quantity, for example when a count is
     * recorded for the asset.
     */
    public AssetTransactionClass(TransactionType transactionType, Long transactionAssetID, Long transactionCustomerLocationID, Integer quantity) {
        this.transactionAssetID = transactionAssetID;
        this.transactionAssetTypeID = null;
        this.transactionCustomerLocationID = transactionCustomerLocationID;
        this.transactionType = transactionType;
        this.transactionToUserID = null;
        this.transactionCustomerID = null;
        this.transactionRequiresSerial = false;
        this.transactionAssetSerial = null;
        this.transactionSerialConfirmed = null;
        this.transactionManufacturerSerial = null;
        this.transactionQuantity = quantity;
        this.transactionLocation = null;
        this.transactionImage = null;
        this.transactionComment = null;
        this.transactionRecallStatus = null;
        transactionSerialOverrideReason = null;
        transactionSerialOverrideImage = null;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Nullable boxed values are
     * preceded by a presence byte: 0 means null and anything else means a value follows.
     * Reordering one side without the other shifts every later read.
     */
    protected AssetTransactionClass(Parcel in) {
        if (in.readByte() == 0) {
            transactionID = null;
        } else {
            transactionID = in.readLong();
        }
        if (in.readByte() == 0) {
            transactionAssetID = null;
        } else {
            transactionAssetID = in.readLong();
        }
        if (in.readByte() == 0) {
            transactionAssetTypeID = null;
        } else {
            transactionAssetTypeID = in.readLong();
        }
        if (in.readByte() == 0) {
            transactionCustomerLocationID = null;
        } else {
            transactionCustomerLocationID = in.readLong();
        }
        if (in.readByte() == 0) {
            transactionType = null;
        } else {
            // The type travels as its identifier string, not its ordinal, so reordering the enum
            // does not corrupt parcels.
            String typeString = in.readString();
            transactionType = typeString != null ? TransactionType.getFromIdentifier(typeString) : null;
        }
        if (in.readByte() == 0) {
            transactionToUserID = null;
        } else {
            transactionToUserID = in.readLong();
        }
        if (in.readByte() == 0) {
            transactionCustomerID = null;
        } else {
            transactionCustomerID = in.readLong();
        }
        if (in.readByte() == 0) {
            transactionQuantity = null;
        } else {
            transactionQuantity = in.readInt();
        }
        // Parcel handles a null Parcelable itself, so no presence byte is used here. The same
        // holds for the plain strings below.
        transactionLocation = in.readParcelable(LatLng.class.getClassLoader());
        transactionImage = in.readString();
        // The boolean is written as an int, 1 for true, by writeToParcel.
        transactionRequiresSerial = in.readInt() == 1;
        transactionAssetSerial = in.readString();
        if (in.readByte() == 0) {
            transactionSerialConfirmed = null;
        } else {
            // Present-flag and then 1 or 0, so null, false and true all round-trip distinctly.
            transactionSerialConfirmed = in.readInt() == 1;
        }
        transactionManufacturerSerial = in.readString();
        transactionComment = in.readString();
        transactionRecallStatus = in.readString();

        transactionSerialOverrideReason = in.readString();
        transactionSerialOverrideImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (transactionID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(transactionID);
        }
        if (transactionAssetID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(transactionAssetID);
        }
        if (transactionAssetTypeID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(transactionAssetTypeID);
        }
        if (transactionCustomerLocationID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(transactionCustomerLocationID);
        }
        if (transactionType == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeString(transactionType.getIdentifier());
        }
        if (transactionToUserID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(transactionToUserID);
        }
        if (transactionCustomerID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(transactionCustomerID);
        }
        if (transactionQuantity == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(transactionQuantity);
        }
        dest.writeParcelable(transactionLocation, flags);
        dest.writeString(transactionImage);
        dest.writeInt(transactionRequiresSerial ? 1 : 0);
        dest.writeString(transactionAssetSerial);
        // Needs a presence byte because this is a boxed Boolean, unlike transactionRequiresSerial
        // above.
        if (transactionSerialConfirmed == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(transactionSerialConfirmed ? 1 : 0);
        }
        dest.writeString(transactionManufacturerSerial);
        dest.writeString(transactionComment);
        dest.writeString(transactionRecallStatus);
        dest.writeString(transactionSerialOverrideReason);
        dest.writeString(transactionSerialOverrideImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AssetTransactionClass> CREATOR = new Parcelable.Creator<AssetTransactionClass>() {
        @Override
        public AssetTransactionClass createFromParcel(Parcel source) {
            return new AssetTransactionClass(source);
        }

        @Override
        public AssetTransactionClass[] newArray(int size) {
            return new AssetTransactionClass[size];
        }
    };

    /**
     * Builds the column values for an insert or update of this transaction's row. transactionType
     * must be non-null, since its identifier is always written. transactionRequiresSerial and
     * transactionSerialConfirmed are not included.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        // _id is added only when known, so a new transaction sends no _id column at all instead of
        // an explicit null.
        if (transactionID != null)  contentValues.put("_id", transactionID);

        contentValues.put("transaction_asset_id", transactionAssetID);
        contentValues.put("transaction_asset_type_id", transactionAssetTypeID);
        contentValues.put("transaction_customer_location_id", transactionCustomerLocationID);
        contentValues.put("transaction_type", transactionType.getIdentifier());
        contentValues.put("transaction_to_user_id", transactionToUserID);
        contentValues.put("transaction_to_customer_id", transactionCustomerID);
        contentValues.put("transaction_asset_serial", transactionAssetSerial);
        contentValues.put("transaction_manufacturer_serial", transactionManufacturerSerial);
        contentValues.put("transaction_quantity", transactionQuantity);
        // Both coordinates are always written, as NULL when there is no location, so saving a
        // transaction whose location was cleared also clears the stored coordinates.
        if (transactionLocation != null) {
            contentValues.put("transaction_latitude", transactionLocation.latitude);
            contentValues.put("transaction_longitude", transactionLocation.longitude);
        } else {
            contentValues.putNull("transaction_latitude");
            contentValues.putNull("transaction_longitude");
        }
        contentValues.put("transaction_image", transactionImage);
        contentValues.put("transaction_comment", transactionComment);
        contentValues.put("transaction_recall_status", transactionRecallStatus);
        contentValues.put("transaction_serial_override_reason", transactionSerialOverrideReason);
        contentValues.put("transaction_serial_override_image", transactionSerialOverrideImage);

        return contentValues;
    }

    /**
     * Resolves the stored image file name to a File inside the asset-images folder under the app's
     * internal files directory. The folder is created as a side effect. The returned file is not
     * checked for existence, and null is returned only when no image name is set.
     */
    public File getTransactionImage(Context context) {
        if (transactionImage != null) {
            File internalPicDir = context.getFilesDir();
            File assetPictureDir = new File(internalPicDir, context.getResources().getString(R.string.asset_images_folder_name));
            assetPictureDir.mkdirs();
            return new File(assetPictureDir, transactionImage);
        } else {
            return null;
        }
    }

    /**
     * Same resolution as getTransactionImage, but for the serial-override photo; both live in the
     * same folder.
     */
    public File getOverrideImage(Context context) {
        if (transactionSerialOverrideImage != null) {
            File internalPicDir = context.getFilesDir();
            File assetPictureDir = new File(internalPicDir, context.getResources().getString(R.string.asset_images_folder_name));
            assetPictureDir.mkdirs();
            return new File(assetPictureDir, transactionSerialOverrideImage);
        } else {
            return null;
        }
    }

    /**
     * Builds the one-line description shown for this transaction in the outbox. Customer,
     * receiving user and asset type names start as placeholder strings and are replaced only when
     * their lookup returns a row. Each cursor is closed after use. Only PLACE, TRANSFER, RECALL,
     * DECLINE_INCOMING and DISCOVER have their own text; the other types fall to the generic
     * string.
     */
    public String getOutboxString(ContentResolver contentResolver, Context context) {
        String customerName = context.getString(R.string.outbox_item_transaction_no_customer);
        String receiverName = context.getString(R.string.outbox_item_transaction_no_user);
        String assetTypeName = context.getString(R.string.outbox_item_transaction_no_asset);

        if (transactionCustomerID != null) {
            Cursor customerCursor = contentResolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(transactionCustomerID), null, null, null, null);
            if (customerCursor != null) {
                if (customerCursor.moveToFirst()) {
                    CustomerClass customer = new CustomerClass(customerCursor);
                    customerName = customer.customerName;
                }
                customerCursor.close();
            }
        }

        if (transactionToUserID != null) {
            Cursor userCursor = contentResolver.query(MorpheusContract.AssetTransferUserEntry.buildTransferUserUri(transactionToUserID), null, null, null, null);
            if (userCursor != null) {
                if (userCursor.moveToFirst()) {
                    AssetTransferUserClass transferUser = new AssetTransferUserClass(userCursor);
                    receiverName = transferUser.transferUserName;
                }
                userCursor.close();
            }
        }

        // The asset type is looked up by this transaction's own ID rather than by
        // transactionAssetTypeID, and unlike the two lookups above it runs unconditionally.
        Cursor assetTypeCursor = contentResolver.query(MorpheusContract.AssetTypeEntry.buildAssetTypeForTransactionIDUri(transactionID), null, null, null, null);
        if (assetTypeCursor != null) {
            if (assetTypeCursor.moveToFirst()) {
                AssetTypeClass assetType = new AssetTypeClass(assetTypeCursor);
                assetTypeName = assetType.assetTypeName;
            }
            assetTypeCursor.close();
        }

        switch (transactionType) {
            case TRANSACTION_PLACE:
                return context.getString(R.string.outbox_item_transaction_place, assetTypeName, customerName);
            case TRANSACTION_TRANSFER:
                return context.getString(R.string.outbox_item_transaction_transfer, assetTypeName, receiverName);
            case TRANSACTION_RECALL:
                return context.getString(R.string.outbox_item_transaction_recall, assetTypeName, customerName);
            case TRANSACTION_DECLINE_INCOMING:
                return context.getString(R.string.outbox_item_transaction_pending_decline, assetTypeName, receiverName);
            case TRANSACTION_DISCOVER:
                // DISCOVER shows the scanned serial instead of an asset-type name.
                return context.getString(R.string.outbox_item_transaction_discover, transactionAssetSerial, customerName);
            default:
                return context.getString(R.string.outbox_item_transaction_no_transaction);
        }
    }

    /**
     * Only PLACE demands a photo, which matches the transactionImage check in transactionComplete.
     */
    public boolean imageRequired() {
        return transactionType == TransactionType.TRANSACTION_PLACE;
    }

    /**
     * True when any of the four user-editable fields holds a value. Quantity, location, recall
     * status and the override reason and image do not count as changes.
     */
    public Boolean hasChanges() {
        return transactionAssetSerial != null || transactionImage != null || transactionManufacturerSerial != null || transactionComment != null;
    }

    /**
     * Decides per type whether all required input is present. For example, a PLACE with a location
     * ID, transactionRequiresSerial false, transactionSerialConfirmed null and an image name is
     * complete, but the same one with transactionSerialConfirmed false is not. DECLINE_INCOMING
     * needs nothing. UPDATE, DISCOVER and a null type always report incomplete.
     */
    public Boolean transactionComplete() {
        if (transactionType == TransactionType.TRANSACTION_PLACE) {
            return transactionCustomerLocationID != null && (!transactionRequiresSerial || transactionAssetSerial != null) && (transactionSerialConfirmed == null || transactionSerialConfirmed) && transactionImage != null;
        } else if (transactionType == TransactionType.TRANSACTION_CANT_PLACE) {
            return transactionRecallStatus != null && (transactionSerialConfirmed == null || transactionSerialConfirmed);
        } else if (transactionType == TransactionType.TRANSACTION_TRANSFER || transactionType == TransactionType.TRANSACTION_REASSIGN) {
            return transactionComment != null;
        } else if (transactionType == TransactionType.TRANSACTION_RECALL) {
            return transactionRecallStatus != null && (transactionSerialConfirmed == null || transactionSerialConfirmed);
        } else if (transactionType == TransactionType.TRANSACTION_DECLINE_INCOMING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear search that returns the first type whose ID equals transactionAssetTypeID. A null
     * list or no match returns null.
     */
    public AssetTypeClass getAssetType(ArrayList<AssetTypeClass> assetTypes) {
        if (assetTypes != null) {
            for (AssetTypeClass assetType : assetTypes) {
                if (assetType.assetTypeID.equals(transactionAssetTypeID)) {
                    return assetType;
                }
            }
        }
        return null;
    }

    /**
     * True only when confirmation was asked for and not yet given; null, meaning never asked,
     * returns false.
     */
    public boolean requiresSerialConfirmation() {
        return transactionSerialConfirmed != null && !transactionSerialConfirmed;
    }

    /**
     * Removes both image files for this transaction from internal storage. Each path is checked
     * for null and existence first, so calling this when no images were taken does nothing.
     */
    public void deleteImages(Context context) {
        File transactionFile = getTransactionImage(context);
        File overrideFile = getOverrideImage(context);
        if (transactionFile != null && transactionFile.exists()) {
            transactionFile.delete();
        }
        if (overrideFile != null && overrideFile.exists()) {
            overrideFile.delete();
        }
    }

    /**
     * Works out which transaction types can be offered for a selection of assets. For a psaUser
     * the per-asset lists are intersected, and for others they are unioned, keeping first-seen
     * order. PLACE is then dropped if the assets belong to different customers. A null or empty
     * asset list returns null.
     */
    public static ArrayList<TransactionType> getAvailableTransactions(List<AssetInstanceClass> assets, Long selectedCustomerID, Boolean psaUser, Context context) {
        if (assets != null) {
            ArrayList<TransactionType> transactions = null;
            Long firstCustomerID = null;
            boolean consistentCustomers = true;

            for (AssetInstanceClass asset : assets) {
                List<TransactionType> assetTransactions = asset.availableTransactions(selectedCustomerID, context);

                if (transactions == null) {
                    // The first asset seeds the result with a copy, so later removals never touch
                    // that asset's own list.
                    transactions = new ArrayList<>(assetTransactions);
                } else if (psaUser) {
                    // Intersection step. After a removal, i is stepped back so the element that
                    // shifted into slot i is checked too. Example: [PLACE, TRANSFER, RECALL]
                    // against an asset allowing [TRANSFER] leaves [TRANSFER].
                    for (int i = 0; i < transactions.size(); i++) {
                        if (!assetTransactions.contains(transactions.get(i))) {
                            transactions.remove(i);
                            i--;
                        }
                    }

                    if (transactions.size() < 1) {
                        // Once nothing is common to every asset so far, the method returns null at
                        // once rather than an empty list.
                        return null;
                    }
                } else {
                    // Union step. Example: [PLACE] plus an asset allowing [TRANSFER, PLACE] gives
                    // [PLACE, TRANSFER].
                    for (TransactionType transaction : assetTransactions) {
                        if (!transactions.contains(transaction)) {
                            transactions.add(transaction);
                        }
                    }
                }

                // Assets without a customer never break consistency. Example: customer IDs null,
                // 5, 7 give first ID 5 at the second asset and then a mismatch at 7. IDs 5, null,
                // 5 stay consistent.
                if (consistentCustomers) {
                    if (firstCustomerID == null) {
                        firstCustomerID = asset.assetCustomerID;
                    } else if (asset.assetCustomerID != null && !firstCustomerID.equals(asset.assetCustomerID)) {
                        consistentCustomers = false;
                    }
                }
            }

            if (!consistentCustomers) {
                transactions.remove(TransactionType.TRANSACTION_PLACE);
            }

            return transactions;
        } else {
            return null;
        }
    }

    /**
     * Returns the position of the first transaction whose transactionComplete is false, or null
     * when every one is complete or the list is empty. indexOf compares with equals, which this
     * class does not override, so it finds the same instance.
     */
    public static Integer firstIncompleteTransaction(List<AssetTransactionClass> transactions) {
        for (AssetTransactionClass transaction : transactions) {
            if (!transaction.transactionComplete()) {
                return transactions.indexOf(transaction);
            }
        }

        return null;
    }

    /**
     * Returns the position of the first transaction that has edits and whose asset ID appears in
     * the given asset list. Transactions for assets not in that list are ignored. Returns null
     * when none qualify.
     */
    public static Integer firstTransactionWithEdits(List<AssetTransactionClass> transactions, List<AssetInstanceClass> assets) {
        for (AssetTransactionClass transaction : transactions) {
            for (AssetInstanceClass asset : assets) {
                if (asset.assetID.equals(transaction.transactionAssetID)) {
                    if (transaction.hasChanges()) {
                        return transactions.indexOf(transaction);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Counts edited transactions that match an asset, once per matching asset. For example, three
     * transactions, two with hasChanges true and one of those two with no matching asset, give 1.
     */
    public static int updateCount(List<AssetTransactionClass> transactions, List<AssetInstanceClass> assets) {
        int count = 0;

        for (AssetTransactionClass transaction : transactions) {
            for (AssetInstanceClass asset : assets) {
                if (asset.assetID.equals(transaction.transactionAssetID)) {
                    if (transaction.hasChanges()) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Loads the asset row for each transaction that has an asset ID. IDs with no matching row are
     * skipped, so the result can be shorter than the input and is not index-aligned with it.
     * Duplicates are not removed. The list is created lazily, so null is returned when no asset
     * was found as well as for null input.
     */
    public static ArrayList<AssetInstanceClass> getAssetListForTransactions(ArrayList<AssetTransactionClass> transactions, Context context) {
        if (transactions != null) {
            ContentResolver resolver = context.getContentResolver();
            ArrayList<AssetInstanceClass> assets = null;

            for (AssetTransactionClass transaction : transactions) {
                if (transaction.transactionAssetID != null) {
                    Cursor assetCursor = resolver.query(MorpheusContract.AssetInstanceEntry.buildAssetUri(transaction.transactionAssetID), null, null, null, null);
                    if (assetCursor != null) {
                        if (assetCursor.moveToFirst()) {
                            if (assets == null) {
                                assets = new ArrayList<>();
                            }
                            assets.add(new AssetInstanceClass(assetCursor));
                        }
                        assetCursor.close();
                    }
                }
            }

            return assets;
        } else {
            return null;
        }
    }

    /**
     * Loads each distinct customer referenced by the transactions, in first-seen order. Returns
     * null if none is found or the input is null.
     */
    public static ArrayList<CustomerClass> getCustomerListForTransactions(ArrayList<AssetTransactionClass> transactions, Context context) {
        ArrayList<Long> customerIDs = new ArrayList<>();

        if (transactions != null) {
            ContentResolver resolver = context.getContentResolver();
            ArrayList<CustomerClass> customers = null;

            for (AssetTransactionClass transaction : transactions) {
                if (transaction.transactionCustomerID != null) {
                    if (!customerIDs.contains(transaction.transactionCustomerID)) {
                        Cursor customerCursor = resolver.query(MorpheusContract.CustomerEntry.buildCustomerUri(transaction.transactionCustomerID), null, null, null, null);
                        if (customerCursor != null) {
                            if (customerCursor.moveToFirst()) {
                                if (customers == null) {
                                    customers = new ArrayList<>();
                                }
                                customers.add(new CustomerClass(customerCursor));
                            }
                            customerCursor.close();
                        }

                        // The ID is remembered even when its lookup found no row, so a missing
                        // customer is queried only once.
                        customerIDs.add(transaction.transactionCustomerID);
                    }
                }
            }

            return customers;
        } else {
            return null;
        }
    }

    /**
     * A titled map location that can cross a Parcel and be turned into a map marker. The title is
     * fixed at construction, while the location can be changed later.
     */
    public static class MapPin implements Parcelable {
        public LatLng pinLocation;
        public final String pinTitle;
        public MapPin(String title, LatLng location) {
            pinTitle = title;
            pinLocation = location;
        }

        /**
         * Reads title and then location, the same order writeToParcel writes them.
         */
        MapPin(Parcel in) {
            pinTitle = in.readString();
            pinLocation = in.readParcelable(LatLng.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pinTitle);
            dest.writeParcelable(pinLocation, flags);
        }

        public static final Creator<MapPin> CREATOR = new Creator<MapPin>() {
            @Override
            public MapPin createFromParcel(Parcel in) {
                return new MapPin(in);
            }

            @Override
            public MapPin[] newArray(int size) {
                return new MapPin[size];
            }
        };

        /**
         * Builds a new marker options object each time from the current title and location.
         */
        public MarkerOptions getMarkerOptions() {
            return new MarkerOptions().position(pinLocation).title(pinTitle);
        }
    }

    /**
     * Same pattern as getCustomerListForTransactions, but for receiving users. Each distinct
     * transactionToUserID is queried once, in first-seen order. Users whose rows are missing are
     * skipped, and null is returned when none is found or the input is null.
     */
    public static ArrayList<AssetTransferUserClass> getUserListForTransactions(ArrayList<AssetTransactionClass> transactions, Context context) {
        ArrayList<Long> userIDs = new ArrayList<>();

        if (transactions != null) {
            ContentResolver resolver = context.getContentResolver();
            ArrayList<AssetTransferUserClass> users = null;

            for (AssetTransactionClass transaction : transactions) {
                if (transaction.transactionToUserID != null) {
                    if (!userIDs.contains(transaction.transactionToUserID)) {
                        Cursor userCursor = resolver.query(MorpheusContract.AssetTransferUserEntry.buildTransferUserUri(transaction.transactionToUserID), null, null, null, null);
                        if (userCursor != null) {
                            if (userCursor.moveToFirst()) {
                                if (users == null) {
                                    users = new ArrayList<>();
                                }
                                users.add(new AssetTransferUserClass(userCursor));
                            }
                            userCursor.close();
                        }

                        userIDs.add(transaction.transactionToUserID);
                    }
                }
            }

            return users;
        } else {
            return null;
        }
    }
}
