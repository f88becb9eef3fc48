package com.quaroren.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

public class BorderDrawer {

	/**
	 * This sets the colour on the caller's paint, and the paint keeps it afterwards.
	 */
	public static void drawColoredRect(Canvas canvas, int left, int top,
			int right, int bottom, Paint borderpaint, int color) {
		borderpaint.setColor(color);
		canvas.drawRect(left, top, right, bottom, borderpaint);
	}

	/**
	 * Draws line borders of the given width along the sides set in flags (1 left, 2 right, 4 top,
	 * 8 bottom) of a width x height view.
	 */
	public static void drawSides(Canvas canvas, int width, int height, int flags, int size,
			Paint borderpaint, int color) {
		if ((flags & 1) != 0) drawColoredRect(canvas, 0, 0, size, height, borderpaint, color);
		if ((flags & 2) != 0) drawColoredRect(canvas, width - size, 0, width, height, borderpaint, color);
		if ((flags & 4) != 0) drawColoredRect(canvas, 0, 0, width, size, borderpaint, color);
		if ((flags & 8) != 0) drawColoredRect(canvas, 0, height - size, width, height, borderpaint, color);
	}
}
