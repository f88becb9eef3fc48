/*
 * Serves crop edges from a FramingSource with an inset subtracted, computing each edge once and
 * caching it. Integer.MAX_VALUE and Integer.MIN_VALUE pass through unchanged as markers, so they
 * are never shifted.
 */
package com.quaroren.opencv.support;

import android.util.DisplayMetrics;

public class CropBounds {
	private final FramingSource source;
	private DisplayMetrics metrics;

	/**
	 * -1 marks an edge not yet computed; a negative computed value is recomputed on every call.
	 */
	private int cachedLeft = -1;
	private int cachedRight = -1;
	private int cachedTop = -1;
	private int cachedBottom = -1;

	public CropBounds(FramingSource source, DisplayMetrics metrics, int insetX,
			int insetY) {
		this.source = source;
		this.metrics = metrics;
		this.insetX = insetX;
		this.insetY = insetY;
	}

	private final int insetX;
	private final int insetY;

	public int left() {
		if (cachedLeft < 0) {
			// With a source left of 120 and insetX 20, this returns 100.
			cachedLeft = applyInsetX(source.getLeft());
		}
		return cachedLeft;
	}

	public int right() {
		if (cachedRight < 0) {
			cachedRight = applyInsetY(source.getRight());
		}
		return cachedRight;
	}

	public int top() {
		if (cachedTop < 0) {
			cachedTop = applyInsetX(source.getTop());
		}
		return cachedTop;
	}

	public int bottom() {
		if (cachedBottom < 0) {
			cachedBottom = applyInsetY(source.getBottom());
		}
		return cachedBottom;
	}

	private int applyInsetX(int value) {
		return isValidValue(value) ? value - insetX : value;
	}

	private int applyInsetY(int value) {
		return isValidValue(value) ? value - insetY : value;
	}

	public boolean isValidValue(int value) {
		return (value != Integer.MAX_VALUE && value != Integer.MIN_VALUE);
	}
}
