/*
 * Immutable int rectangle made of a size and a position, set only through the constructor.
 */
package com.quaroren.net.mattingphoto.model;

/**
 * Integer rectangle of a face region.
 */
public class RectInfo {

    private int height;
    private int width;
    private int x;
    private int y;

    /**
     * The arguments run height, width, x, y. All four are ints, so a call that swaps them still
     * compiles and silently stores the wrong values.
     */
    public RectInfo(int height, int width, int x, int y) {
        this.height = height;
        this.width = width;
        this.x = x;
        this.y = y;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
