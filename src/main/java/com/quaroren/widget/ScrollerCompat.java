/*
 * Wraps an android.widget.Scroller so callers can fling, step and read the vertical position on
 * any platform level. The create factory picks the nested subclass on API 14 and later, where
 * getVelocity reports the scroller's live velocity; on older devices the base class always reports
 * 0. Other calls pass straight through to the wrapped scroller.
 */
package com.quaroren.widget;

import android.content.Context;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompat {
	Scroller scroller;

	public static ScrollerCompat create(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return new ScrollerCompatApi14(context);
		else
			return new ScrollerCompat(context);
	}

	ScrollerCompat(Context context) {
		scroller = new Scroller(context);
	}

	public boolean isFinished() {
		return this.scroller.isFinished();
	}

	public int getCurrentY() {
		return this.scroller.getCurrY();
	}

	/**
	 * Older platforms have no velocity query, so the base version returns 0.
	 */
	public float getVelocity() {
		return 0;
	}

	/**
	 * Returns true while the animation is still running and advances the position, so call it each
	 * frame before getCurrentY.
	 */
	public boolean computeOffset() {
		return this.scroller.computeScrollOffset();
	}

	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
				minY, maxY);
	}

	public void abort() {
		this.scroller.abortAnimation();
	}

	static class ScrollerCompatApi14 extends ScrollerCompat {
		public ScrollerCompatApi14(Context context) {
			super(context);
		}

		@Override
		public float getVelocity() {
			return ScrollerHelper.currentVelocity(this.scroller);
		}

	}
}
