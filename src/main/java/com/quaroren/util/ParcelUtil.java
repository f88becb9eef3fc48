/*
 * Writes and reads values in a Parcel in a fixed layout, so each read must come in the same order
 * as its matching write. Booleans become int 1 or 0, and enums become their ordinal, or -1 for
 * null. Lists are preceded by a one-byte presence marker. Primitive arrays are preceded by an int
 * length, which is -1 for null. The readers use these markers to restore null, empty and filled
 * values.
 */
package com.quaroren.util;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class ParcelUtil {

    public static boolean readBoolean(Parcel parcel) {
        // Any int other than 1 reads as false.
        return parcel.readInt() == 1;
    }

    public static void writeBoolean(boolean value, Parcel parcel) {
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * The ordinal follows declaration order, so reordering the enum's constants changes what an
     * already written value reads back as.
     */
    public static <K extends Enum<?>> void writeEnum(K instance, Parcel parcel) {
        if (instance == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(instance.ordinal());
        }
    }

    /**
     * cache must list the constants in ordinal order, as values() does. Example: ordinal 2 returns
     * cache[2], and -1 returns null.
     */
    public static <K extends Enum<?>> K readEnum(Parcel parcel, K[] cache) {
        int ordinal = parcel.readInt();
        return ordinal < 0 ? null : cache[ordinal];
    }

    /**
     * Writes one byte, 1 or 0. This is the same marker that writeList puts before a list.
     */
    public static void writeBooleanFlag(Parcel parcel, boolean flag) {
        if (flag) {
            parcel.writeByte((byte) 1);
        } else {
            parcel.writeByte((byte) 0);
        }
    }

    /**
     * Reads the marker written by writeBooleanFlag.
     */
    public static boolean readNullFlag(Parcel parcel) {
        return parcel.readByte() == 1;
    }

    public static <T> List<T> readArrayList(Parcel source, ClassLoader classLoader) {
        // Only a marker of 1 means a list follows, matching writeList; a 0 leaves the result null.
        boolean hasList = 1 == source.readByte();
        List<T> list = null;
        if (hasList) {
            list = new ArrayList<T>();
            // readList appends into the new list, loading element classes through classLoader.
            source.readList(list, classLoader);
        }
        return list;
    }

    public static <T> void writeList(Parcel dest, List<T> list) {
        // Byte 0 marks null, so readArrayList returns null rather than an empty list. An empty
        // list still writes 1 followed by the list.
        if (list == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(list);
        }
    }

    public static void writeIntArray(Parcel dest, int[] ints) {
        // Length -1 stands for null and 0 for an empty array; neither writes any elements.
        // Example: {4, 7} writes 2, 4, 7.
        int length = ints == null ? -1 : ints.length;
        dest.writeInt(length);
        if (length > 0) {
            for (int i = 0; i < length; i++)
                dest.writeInt(ints[i]);
        }
    }

    public static int[] readIntArray(Parcel src) {
        int length = src.readInt();
        int[] ints = null;
        // A negative length gives null and zero gives a new empty array, so null and empty stay
        // distinct across the round trip.
        if (length >= 0) {
            if (length == 0) {
                ints = new int[0];
            } else if (length > 0) {
                ints = new int[length];
                for (int i = 0; i < length; i++)
                    ints[i] = src.readInt();
            }
        }
        return ints;
    }

    /**
     * Same layout as writeIntArray, with each element written by writeDouble.
     */
    public static void writeDoubleArray(Parcel dest, double[] doubles) {
        int length = doubles == null ? -1 : doubles.length;
        dest.writeInt(length);
        if (length > 0) {
            for (int i = 0; i < length; i++)
                dest.writeDouble(doubles[i]);
        }
    }

    /**
     * Reads the layout of writeDoubleArray, returning null for -1.
     */
    public static double[] readDoubleArray(Parcel src) {
        int length = src.readInt();
        double[] doubles = null;
        if (length >= 0) {
            if (length == 0) {
                doubles = new double[0];
            } else if (length > 0) {
                doubles = new double[length];
                for (int i = 0; i < length; i++)
                    doubles[i] = src.readDouble();
            }
        }
        return doubles;
    }

    /**
     * Same layout as writeIntArray, with each element written by writeFloat.
     */
    public static void writeFloatArray(Parcel dest, float[] floats) {
        int length = floats == null ? -1 : floats.length;
        dest.writeInt(length);
        if (length > 0) {
            for (int i = 0; i < length; i++)
                dest.writeFloat(floats[i]);
        }
    }

    /**
     * Reads the layout of writeFloatArray, returning null for -1.
     */
    public static float[] readFloatArray(Parcel src) {
        int length = src.readInt();
        float[] floats = null;
        if (length >= 0) {
            if (length == 0) {
                floats = new float[0];
            } else if (length > 0) {
                floats = new float[length];
                for (int i = 0; i < length; i++)
                    floats[i] = src.readFloat();
            }
        }
        return floats;
    }

}
