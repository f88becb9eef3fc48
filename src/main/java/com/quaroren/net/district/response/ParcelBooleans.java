package com.quaroren.net.district.response;

import android.os.Parcel;

class ParcelBooleans {
    /**
     * Any stored int other than 1 reads as false, so an int written as 2 comes back false.
     */
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() == 1;
    }

    /**
     * Stores the flag as an int, 1 or 0, the layout readBoolean expects.
     */
    public static void writeBoolean(boolean value, Parcel parcel) {
        parcel.writeInt(value ? 1 : 0);
    }

    // Writes the flag as a single byte instead of an int
    public static void writeBoolean(Parcel parcel, boolean val) {
        if (val) {
            parcel.writeByte((byte) 1);
        } else {
            parcel.writeByte((byte) 0);
        }
    }

}
