package com.quaroren.emailyzkz.module.camera;

import org.opencv.core.Mat;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a Mat from one screen to the next by its native address, in place of the forked OpenCV's
 * Mat.setPreventRelease. The sender keeps the Mat here, so it is not released while only its
 * address travels in the Intent; the receiver takes the same Java object back, so each native Mat
 * keeps one owner (a second {@code new Mat(addr)} would free it twice).
 */
public final class MatHandover {
    /**
     * Static, so a kept Mat stays referenced for the life of the process until it is taken.
     */
    private static final Map<Long, Mat> KEPT = new HashMap<Long, Mat>();

    private MatHandover() {
    }

    public static synchronized void keep(Mat mat) {
        // Keyed by native address, so keeping a second Mat with the same address replaces the
        // first entry.
        KEPT.put(mat.getNativeObjAddr(), mat);
    }

    /** The kept Mat at this address, now owned by the caller, or null when none was kept. */
    public static synchronized Mat take(long addr) {
        // Removal means each address can be taken once. A second take returns null.
        return KEPT.remove(addr);
    }
}
