/*
 * Called when the shutter fires during takePicture.
 */
package com.quaroren.camera;

public interface ShutterCallback {
    public void onShutter();
}
