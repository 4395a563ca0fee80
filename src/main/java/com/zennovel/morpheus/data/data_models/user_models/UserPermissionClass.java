/*
 * Holds one named permission, an optional parent permission and a granted flag, with the enum
 * converting between API identifier strings and constants in both directions. Every constructor
 * resolves strings through fromIdentifier, so an unknown identifier throws RuntimeException at
 * construction. Parcels store the identifier strings, with a presence byte ahead of the optional
 * parent.
 */
package com.zennovel.morpheus.data.data_models.user_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class UserPermissionClass implements Serializable, Parcelable {

    private static final long serialVersionUID = -7842150151049353158L;

    /**
     * These strings are both the API identifiers and the case labels in both enum switches, so
     * editing one changes what fromIdentifier accepts and what getIdentifier returns.
     */
    public static final String permissionEditCustomer = "edit_customer";
    public static final String permissionAddCustomerLocation = "add_customer_location";
    public static final String permissionBypassActiveCheckin = "bypass_active_checkin";

    public UserPermission permission;
    /**
     * Null means no parent; only the three-argument constructor and the Parcel constructor can set
     * it.
     */
    public UserPermission permissionParent = null;
    public boolean permissionGranted;

    public enum UserPermission {
        PERMISSION_EDIT_CUSTOMER,
        PERMISSION_ADD_CUSTOMER_LOCATION,
        PERMISSION_BYPASS_ACTIVE_CHECKIN;

        public static UserPermission fromIdentifier(String identifier) {
            // A null identifier throws NullPointerException from the string switch before the
            // default is reached.
            switch (identifier) {
                case permissionEditCustomer:
                    return PERMISSION_EDIT_CUSTOMER;
                case permissionAddCustomerLocation:
                    return PERMISSION_ADD_CUSTOMER_LOCATION;
                case permissionBypassActiveCheckin:
                    return PERMISSION_BYPASS_ACTIVE_CHECKIN;
                default:
                    throw new RuntimeException("No Permission For Identifier");
            }
        }

        public String getIdentifier() {
            switch (this) {
                case PERMISSION_EDIT_CUSTOMER:
                    return permissionEditCustomer;
                case PERMISSION_ADD_CUSTOMER_LOCATION:
                    return permissionAddCustomerLocation;
                case PERMISSION_BYPASS_ACTIVE_CHECKIN:
                    return permissionBypassActiveCheckin;
                default:
                    throw new RuntimeException("Unknown Identifier for Permission");
            }
        }
    }

    public UserPermissionClass(String child, String parent, boolean granted) {
        permission = UserPermission.fromIdentifier(child);
        // The parent also goes through fromIdentifier, so it must be a known identifier and null
        // throws; use the two-argument constructor for a permission with no parent.
        permissionParent = UserPermission.fromIdentifier(parent);
        permissionGranted = granted;
    }

    public UserPermissionClass(String child, boolean granted) {
        permission = UserPermission.fromIdentifier(child);
        permissionParent = null;
        permissionGranted = granted;
    }

    /**
     * Reads the layout written by writeToParcel: child identifier, presence byte, the
     * optional parent identifier, then the granted byte.
     */
    protected UserPermissionClass(Parcel in) {
        // requireNonNull turns a missing string into NullPointerException rather than passing null
        // into the switch.
        permission = UserPermission.fromIdentifier(Objects.requireNonNull(in.readString()));
        // 0x01 means a parent string follows; any other byte means none was written and no string
        // is read.
        if (in.readByte() == 0x01) {
            permissionParent = UserPermission.fromIdentifier(Objects.requireNonNull(in.readString()));
        } else {
            permissionParent = null;
        }
        permissionGranted = in.readByte() == 0x01;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(permission.getIdentifier());
        // The reader only consumes a parent string after seeing 0x01, so this byte must precede
        // the string and the granted byte must come last.
        if (permissionParent == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeString(permissionParent.getIdentifier());
        }
        dest.writeByte((byte) (permissionGranted ? 0x01 : 0x00));
    }

    public static final Creator<UserPermissionClass> CREATOR = new Creator<UserPermissionClass>() {
        @Override
        public UserPermissionClass createFromParcel(Parcel in) {
            return new UserPermissionClass(in);
        }

        @Override
        public UserPermissionClass[] newArray(int size) {
            return new UserPermissionClass[size];
        }
    };

}
