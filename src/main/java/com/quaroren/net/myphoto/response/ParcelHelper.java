/*
 * Static helpers shared by the response classes for Parcel fields with a custom encoding: booleans
 * as 1 or 0, and Parcelable arrays behind a count.
 */
package com.quaroren.net.myphoto.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ParcelHelper
 */
class ParcelHelper {
    static public boolean readBoolean(Parcel in) {
        // Any value other than 1, such as 2 or -1, reads as false.
        return (in.readInt() == 1);
    }

    static public void writeBoolean(boolean value, Parcel parcel) {
        parcel.writeInt(value ? 1 : 0);
    }

    static public void writeBooleanByte(Parcel parcel, boolean value) {
        if (value) {
            parcel.writeByte((byte) 1);
        } else {
            parcel.writeByte((byte) 0);
        }
    }

    static public <T extends Parcelable> void writeParcelableArray(Parcel parcel, T[] array) {
        int size = (array == null) ? 0 : array.length;
        parcel.writeInt(size);
        if (size > 0) {
            parcel.writeTypedArray(array, 0);
        }
    }

    static public <T extends Parcelable> T[] readParcelableArray(Parcel in, Parcelable.Creator<T> c) {
        T[] array = null;
        int size = in.readInt();
        // A count of zero or less skips readTypedArray and returns null, so an empty array is read
        // back as null.
        if (size > 0) {
            array = c.newArray(size);
            in.readTypedArray(array, c);
        }
        return array;
    }
}
