/*
 * An x,y pair in float precision, used for the body contour points where the other points use
 * PointInfo.
 */
package com.quaroren.net.mattingphoto.model;

public class FloatPoint {

    private float x;
    private float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
