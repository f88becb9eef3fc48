/*
 * The focus and capture actions handed to a FramingFocus2 implementation.
 */
package com.quaroren.camera;

public interface CaptureControl {
	
	void requestFocus();

	void capture();
}
