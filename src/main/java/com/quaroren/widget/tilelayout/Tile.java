package com.quaroren.widget.tilelayout;

/**
 * One rectangle of a tile layout: percent units in a profile, pixels once laid out; the tag is
 * the child view placed in it.
 */
public class Tile {
	/**
	 * Position and size are fixed. Only the tag changes.
	 */
	private final float left;
	private final float top;
	private final float width;
	private final float height;
	private Object tag;

	public Tile(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	/**
	 * For laid-out pixel tiles with their child view. The float constructor leaves the tag null.
	 */
	public Tile(int left, int top, int width, int height, Object tag) {
		this((float) left, (float) top, (float) width, (float) height);
		this.tag = tag;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
