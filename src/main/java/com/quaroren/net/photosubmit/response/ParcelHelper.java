/*
 * Static helpers that write and read booleans and Parcelable arrays on an Android Parcel, where an
 * array is written as its own size followed by a typed array only when that size is above zero.
 */
package com.quaroren.net.photosubmit.response;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelHelper {
    public static boolean readBoolean(Parcel in) {
        // Only an int exactly equal to 1 reads as true, so 0, 2 or -1 all give false.
        int val = in.readInt();
        return (val == 1);
    }

    public static void writeBoolean(Parcel out, boolean val) {
        if (val == true) {
            out.writeByte((byte) 1);
        } else {
            out.writeByte((byte) 0);
        }
    }

    /**
     * 写入数组长度，长度大于0时再写入数组内容
     */
    public static <T extends Parcelable> void writeParcelableArray(Parcel out, T[] photos) {
        // A null array and an empty array both write a single 0, so either one reads back as null.
        int size = (photos == null) ? 0 : photos.length;
        out.writeInt(size);
        if (size > 0) {
            out.writeTypedArray(photos, 0);
        }
    }

    /**
     * 读取 writeParcelableArray 写入的数组，长度为0时返回 null
     */
    public static <T extends Parcelable> T[] readParcelableArray(Parcel in, Parcelable.Creator<T> creator) {
        int size = in.readInt();
        T[] photos = null;
        // A size of 0 or less leaves photos null; otherwise the creator allocates an array of that
        // size first, because readTypedArray fills an existing array.
        if (size > 0) {
            photos = creator.newArray(size);
            in.readTypedArray(photos, creator);
        }
        return photos;
    }

}
