/*
 * Immutable pair of int coordinates, set only through the constructor.
 */
package com.quaroren.net.mattingphoto.model;

/**
 * Integer point of a face landmark.
 */
public class PointInfo {

    private int x;
    private int y;

    public PointInfo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
