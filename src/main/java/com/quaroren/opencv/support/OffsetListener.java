/*
 * Adds per-edge face position and face width callbacks to LoadListener.
 */
package com.quaroren.opencv.support;

public interface OffsetListener extends LoadListener {
	void onFaceLeft(int left);

	void onFaceTop(int top);

	void onFaceRight(int right);

	void onFaceBottom(int bottom);

	void onFaceWidth(int width);
}
