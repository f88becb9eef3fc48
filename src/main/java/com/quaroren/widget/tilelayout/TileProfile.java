/*
 * Holds an ordered list of tiles whose left, top, width and height are percentages of the layout
 * area, and builds such lists for plain and clipped grids. createGrid fills cells row by row,
 * createClippedGrid splits a run of consecutive grid cells into smaller sub-grids in their place,
 * and transposed swaps the axes for the other orientation.
 */
package com.quaroren.widget.tilelayout;

import com.quaroren.util.ListUtils;

import java.util.LinkedList;
import java.util.List;

public class TileProfile{
	private String name;
	private List<Tile> tiles;


	private TileProfile( String name) {
		this.name = name;
		this.tiles = new LinkedList<Tile>();
	}

	/**
	 * The argument order is width, height, left, top, unlike the Tile constructor, which takes
	 * left and top first.
	 */
	public void addTile(float width, float height, float left, float top) {
		Tile tile = new Tile(left, top, width, height);
		addTile(tile);
	}
	
	public void addTile(Tile tile) {
		this.tiles.add(tile);
	}

	public Iterable<Tile> getTiles() {
		return tiles;
	}

	public int getTileCount() {
		return tiles.size();
	}

	public TileProfile copy() {
		TileProfile copy = new TileProfile(name);
        copy.tiles.addAll(ListUtils.subList(tiles,0,getTileCount()));
		return copy;
	}

	public TileProfile transposed() {
		TileProfile transposed = new TileProfile(name);

		for (Tile tile : tiles) {
			// Passing height as width and top as left mirrors each tile across the diagonal.
			// Example: left 0, top 50, width 33.3, height 50 becomes left 50, top 0, width 50,
			// height 33.3.
			transposed.addTile(tile.getHeight(), tile.getWidth(), tile.getTop(), tile.getLeft());
		}

		return transposed;
	}

	/**
	 * Cells are added row by row, left to right; a 3 x 2 grid yields six tiles of 33.33 x 50.
	 */
	public static TileProfile createGrid(int col, int row) {
		TileProfile grid = new TileProfile(String.format("Decile %d x %d", col, row));

		float w = 100.0f / col;
		float h = 100.0f / row;

		for (int y = 0; y < row; y++)
			for (int x = 0; x < col; x++)
				grid.addTile(w, h, x * w, y * h);
		
		return grid;
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	
	public static TileProfile createClippedGrid(int col, int row,
			int clipPosition, int clipCol, int clipRow, int clipCount) {
		if(col < 0 || row < 0){
			throw new IllegalArgumentException("TilesLayoutProfile need col > 0 and row > 0");
		}

		TileProfile profile;

		// clipPosition is 1-based; zero or less gives an unclipped grid.
		if (clipPosition > 0) {
			if(clipCol < 0 || clipRow< 0 || clipCount <0){
				throw new IllegalArgumentException("TilesLayoutProfile need clipCol > 0 and clipRow > 0 and clipCount > 0");
			}

			profile = new TileProfile(String.format("Decile %d x %d (start clip at %d (%d x %d) x %d)", col, row, clipPosition, clipCol, clipRow, clipCount));

			TileProfile fullGrid = TileProfile.createGrid(col, row);

			/* Add all tiles that we are not going to clip. */
            profile.tiles.addAll(ListUtils.subList(fullGrid.tiles,0,clipPosition-1));

			// Each of the clipCount consecutive cells starting at index clipPosition-1 is replaced
			// by clipCol x clipRow sub-tiles in row order. Example: a 3 x 2 grid with clipPosition
			// 2, clipCol 2, clipRow 2 and clipCount 1 splits the cell at left 33.33, top 0 into
			// four tiles of 16.67 x 25.
			for (int l = 0; l < clipCount; l++) {
				Tile sourceTile = fullGrid.tiles.get(clipPosition - 1 + l);
				float w = sourceTile.getWidth() /  clipCol;
				float h = sourceTile.getHeight() / clipRow;

				for (int y = 0; y < clipRow; y++) {
					for (int x = 0; x < clipCol; x++) {
						float left = sourceTile.getLeft() + x * w;
						float top = sourceTile.getTop() + y * h;
						profile.addTile(w, h, left, top);
					}
				}
			}

			/* Add the rest of the tiles */
            profile.tiles.addAll(ListUtils.subList(fullGrid.tiles,clipPosition+clipCount-1,fullGrid.getTileCount()-clipPosition-clipCount+1));
		} else {
			profile = TileProfile.createGrid(col, row);
		}

		return profile;
	}
}
