package com.quaroren.opencvcamera.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

/**
 * Camera helpers: display orientation tests and the mapping between preview pixels and the camera
 * driver's focus/metering coordinates (-1000..1000).
 */
public class Util {

    /**
     * Stays 1 until initialize is called.
     */
    private static float sPixelDensity = 1;

    private Util() {
    }

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sPixelDensity = metrics.density;
    }

    public static float pixelDensity() {
        return sPixelDensity;
    }

    /**
     * The camera image is portrait on screen when it is displayed turned by 90 or 270 degrees.
     */
    public static boolean isCameraPortrait(int displayOrientation) {
        // 90 and 270 give true, 0 and 180 false. -90 also gives true, since -90 % 180 is -90.
        return displayOrientation % 180 != 0;
    }

    /**
     * Sets matrix to map a rect in preview pixels (viewWidth x viewHeight) to camera driver
     * coordinates, taking mirroring (front camera) and the display orientation into account.
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                                     int viewWidth, int viewHeight) {
        // Built in the driver-to-view direction and then inverted, so the result maps view pixels
        // to driver coordinates. The mirror goes first so it applies in driver space, before
        // rotation.
        Matrix driverToView = new Matrix();
        // Need mirror for front camera.
        driverToView.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        driverToView.postRotate(displayOrientation);
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
        driverToView.postScale(viewWidth / 2000f, viewHeight / 2000f);
        // Example with orientation 0 and an 800x600 view: driver (-1000,-1000) scales to
        // (-400,-300) and translates to (0,0). Driver (0,0) lands on the view centre (400,300).
        driverToView.postTranslate(viewWidth / 2f, viewHeight / 2f);
        // A zero view width or height cannot be inverted. invert then returns false and leaves
        // matrix unchanged.
        driverToView.invert(matrix);
    }
}
