/*
 * Base for framing-based focus controllers that OpenCVClassLoaderFactory creates by reflection.
 * The constructor ignores its arguments, so each subclass must keep them itself. A subclass must
 * also declare this exact parameter list for the factory to find its constructor.
 */
package com.quaroren.camera;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

public abstract class FramingFocus2 {

	public FramingFocus2(View frameView, CameraController camera,
			Handler handler, int displayWidth, int displayHeight, CaptureControl intervalChange) {
		
	}
	public abstract void startFocus();

	public abstract void stopFocus();

	public abstract void face(Rect faceArea);

	public abstract void notFace();

	public abstract void takePicture();


}
