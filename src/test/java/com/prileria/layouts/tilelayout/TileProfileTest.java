package com.prileria.layouts.tilelayout;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TileProfileTest {

    private static List<Tile> list(TileProfile p) {
        List<Tile> tiles = new ArrayList<Tile>();
        for (Tile t : p.tiles()) tiles.add(t);
        return tiles;
    }

    @Test
    public void clippedTileIsSplitInPlaceAndTheRestKeepsTheGrid() {
        // 2 x 2 grid, the 2nd tile split into 2 x 2
        List<Tile> tiles = list(TileProfile.create(2, 2, 2, 2, 2, 1));
        assertEquals(7, tiles.size());
        assertEquals(0f, tiles.get(0).x(), 0.001f);
        assertEquals(50f, tiles.get(0).width(), 0.001f);
        assertEquals(75f, tiles.get(2).x(), 0.001f);
        assertEquals(25f, tiles.get(4).y(), 0.001f);
        assertEquals(25f, tiles.get(4).height(), 0.001f);
        assertEquals(50f, tiles.get(5).y(), 0.001f);
        assertEquals(6, tiles.get(6).id());
    }

    @Test
    public void secondaryProfileIsTransposed() {
        Tile t = list(TileProfile.create(4, 1, 0, 0, 0, 0).secondaryProfile()).get(1);
        assertEquals(0f, t.x(), 0.001f);
        assertEquals(25f, t.y(), 0.001f);
        assertEquals(100f, t.width(), 0.001f);
        assertEquals(25f, t.height(), 0.001f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyGridIsRefused() {
        TileProfile.create(0, 2, 0, 0, 0, 0);
    }
}
