/*
 * Holds a Camera.Size as a Point together with its precomputed pixel area and scaled aspect ratio,
 * the keys the resolution comparators sort on.
 */
package com.quaroren.camera;

import android.graphics.Point;
import android.hardware.Camera;

public class CameraSize {

    public final Point point;
    public final int area;
    public final int ratio;


    public CameraSize(Camera.Size size) {
        point = new Point(size.width, size.height);
        area = size.height * size.width;
        ratio = computeRatio(size.width, size.height);
    }

    // width/height ratio scaled by 1000
    public static int computeRatio(int x, int y) {

        // 1920x1080 gives 1920000/1080 = 1777.7, truncated to 1777; a y of 0 gives float infinity,
        // which intValue turns into Integer.MAX_VALUE.
        return Float.valueOf(Float.valueOf(x) * 1000 / y).intValue();
    }
}
