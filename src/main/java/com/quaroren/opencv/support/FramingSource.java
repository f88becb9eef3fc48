/*
 * Supplies near and far hint texts, edge positions and a density value.
 */
package com.quaroren.opencv.support;

public interface FramingSource {
	String getNearHint();

	String getFarHint();

	int getTop();

	int getBottom();

	int getLeft();

	int getRight();

	int getDensity();
}
