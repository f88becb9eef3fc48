// Test-side helper of the native-library stand-in (the app's JNI library is not available): lets the
// shadows work on the native Mats whose addresses the app passes, keeping ONE Java owner per
// native Mat (openpnp's new Mat(addr) frees the Mat in its finalizer).
package com.quaroren.opencvcamera.shadows;

import org.opencv.core.Mat;

import java.lang.reflect.Field;

public final class NativeMats {

    private static final Field NATIVE_OBJ;

    static {
        try {
            NATIVE_OBJ = Mat.class.getDeclaredField("nativeObj");
            NATIVE_OBJ.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private NativeMats() {
    }

    /** A Java view of a Mat the app owns; must be given back with {@link #giveBack(Mat)}. */
    public static Mat borrow(long addr) {
        return new Mat(addr);
    }

    /** Detaches the view from the native Mat, so its finalizer frees nothing. */
    public static void giveBack(Mat view) {
        if (view == null) return;
        try {
            NATIVE_OBJ.setLong(view, 0L);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a Mat made here to the app: the app's new Mat(addr) becomes its only owner. */
    public static long handOver(Mat made) {
        long addr = made.getNativeObjAddr();
        giveBack(made);
        return addr;
    }
}
