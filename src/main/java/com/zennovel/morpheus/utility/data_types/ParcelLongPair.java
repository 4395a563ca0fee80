/*
 * Carries two nullable Long values through Android Parcels. writeToParcel writes each value as a
 * presence byte followed by the long only when present, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.zennovel.morpheus.utility.data_types;

import android.os.Parcel;
import android.os.Parcelable;

/*
LongPair implementation which can be passed back/forth over bundles as its an implementation
of Parcelable.  Just stores a pair of Longs.
 */
public class ParcelLongPair implements Parcelable {
    private final Long first;
    private final Long second;

    public ParcelLongPair(Long first, Long second) {
        this.first = first;
        this.second = second;
    }

    protected ParcelLongPair(Parcel in) {
        // A zero byte means the value was null and no long follows; the read order must match
        // writeToParcel exactly, first then second, or the values shift.
        if (in.readByte() == 0) {
            first = null;
        } else {
            first = in.readLong();
        }
        if (in.readByte() == 0) {
            second = null;
        } else {
            second = in.readLong();
        }
    }

    public static final Creator<ParcelLongPair> CREATOR = new Creator<ParcelLongPair>() {
        @Override
        public ParcelLongPair createFromParcel(Parcel in) {
            return new ParcelLongPair(in);
        }

        @Override
        public ParcelLongPair[] newArray(int size) {
            return new ParcelLongPair[size];
        }
    };

    public Long getFirst() {
        return first;
    }

    public Long getSecond() {
        return second;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // For example first = 5 and second = null writes 1, 5, 0, and reading that back restores 5
        // and null.
        if (first == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(first);
        }
        if (second == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(second);
        }
    }
}
