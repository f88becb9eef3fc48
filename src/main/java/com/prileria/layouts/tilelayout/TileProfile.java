package com.prileria.layouts.tilelayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of tiles in percent units (0..100); a custom profile gives one list for the
 * layout's own orientation (primary) and the transposed one for the other (secondary).
 */
public class TileProfile {
    private final List<Tile> tiles = new ArrayList<Tile>();

    public Iterable<Tile> tiles() {
        return tiles;
    }

    public TileProfile primaryProfile() {
        return this;
    }

    public TileProfile secondaryProfile() {
        TileProfile transposed = new TileProfile();
        // Swapping x with y and width with height mirrors each tile across the diagonal, so a
        // column layout becomes a row layout; ids stay as they were.
        for (Tile t : tiles) transposed.tiles.add(new Tile(t.y(), t.x(), t.height(), t.width(), t.id()));
        return transposed;
    }

    private static TileProfile grid(int col, int row) {
        TileProfile grid = new TileProfile();
        float w = 100f / col;
        float h = 100f / row;
        // Tiles are numbered row by row, so with 3 columns the tile at (x, y) has id y * 3 + x and
        // width 100f / 3 = 33.33.
        for (int y = 0; y < row; y++)
            for (int x = 0; x < col; x++)
                grid.tiles.add(new Tile(x * w, y * h, w, h, grid.tiles.size()));
        return grid;
    }

    /**
     * A col x row grid; from the 1-based clipPosition on, clipCount tiles are each split into
     * clipCol x clipRow smaller tiles.
     */
    public static TileProfile create(int col, int row, int clipPosition, int clipCol, int clipRow, int clipCount) {
        if (col <= 0 || row <= 0) throw new IllegalArgumentException("TileProfile needs col > 0 and row > 0");
        TileProfile full = grid(col, row);
        // A clipPosition of 0 or less means no clipping, and the clip arguments are then not
        // checked.
        if (clipPosition <= 0) return full;
        if (clipCol <= 0 || clipRow <= 0 || clipCount <= 0)
            throw new IllegalArgumentException("TileProfile needs clipCol, clipRow and clipCount > 0");
        TileProfile profile = new TileProfile();
        for (int i = 0; i < full.tiles.size(); i++) {
            Tile t = full.tiles.get(i);
            // clipPosition is 1-based: clipPosition 2 with clipCount 2 splits grid tiles 1 and 2;
            // a range past the last tile splits fewer.
            if (i >= clipPosition - 1 && i < clipPosition - 1 + clipCount) {
                float w = t.width() / clipCol;
                float h = t.height() / clipRow;
                for (int y = 0; y < clipRow; y++)
                    for (int x = 0; x < clipCol; x++)
                        profile.tiles.add(new Tile(t.x() + x * w, t.y() + y * h, w, h, profile.tiles.size()));
            } else {
                profile.tiles.add(new Tile(t.x(), t.y(), t.width(), t.height(), profile.tiles.size()));
            }
        }
        return profile;
    }
}
