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
}
