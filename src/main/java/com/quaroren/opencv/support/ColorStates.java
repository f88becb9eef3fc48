/*
 * Builds a ColorStateList with a single state set that matches any state, so one color applies
 * everywhere.
 */
package com.quaroren.opencv.support;

import android.content.res.ColorStateList;

public class ColorStates {
	/**
	 * An empty state array matches every view state.
	 */
	private static final int[][] EMPTY_STATES = { new int[0] };

	public static ColorStateList fromColor(int color) {
		return new ColorStateList(EMPTY_STATES, new int[] { color });
	}
}
