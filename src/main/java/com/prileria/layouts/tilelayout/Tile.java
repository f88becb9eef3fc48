package com.prileria.layouts.tilelayout;

/**
 * One rectangle of a tile layout (percent units in a profile, pixels once laid out) and its id.
 */
public class Tile {
    /**
     * Immutable and unchecked: zero or negative sizes are kept as given. The units depend on the
     * stage, so profile tiles and laid-out tiles must not be mixed.
     */
    private final float x;
    private final float y;
    private final float width;
    private final float height;
    private final int id;

    public Tile(float x, float y, float width, float height, int id) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public int id() {
        return id;
    }
}
