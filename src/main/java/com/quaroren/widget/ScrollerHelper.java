/*
 * Keeps the API 14 Scroller velocity call apart so only newer-platform code reaches it.
 */
package com.quaroren.widget;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerHelper {
	@TargetApi(14)
	public static float currentVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
