/*
 * Converts the current display rotation to degrees and combines it with a camera's mounting
 * orientation to get the value for Camera.setDisplayOrientation; getDisplayRotation's result is
 * the degrees argument of getDisplayOrientation.
 */
package com.quaroren.camera.impl;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Display rotation and the matching camera display orientation (the documented
 * {@link Camera#setDisplayOrientation(int)} formula).
 */
final class DisplayOrientationUtils {

    private DisplayOrientationUtils() {
    }

    /**
     * @return the display rotation in degrees: 0, 90, 180 or 270
     */
    static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // ROTATION_0 and any unrecognised value both fall to the default and give 0.
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Expects degrees in 0..359 and info.orientation in 0..359, so the back-camera sum stays
     * positive before the modulo.
     */
    static int getDisplayOrientation(int degrees, Camera.CameraInfo info) {
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: orientation 270, degrees 0 gives 270, then (360 - 270) % 360 = 90;
            // with degrees 90 the sum is 0 and the outer % 360 keeps it at 0 rather than 360.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else {
            // Back example: orientation 90, degrees 270 gives (90 - 270 + 360) % 360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }
}
