/*
 * Receives either the opened CameraController or the error from an open attempt.
 */
package com.quaroren.camera;

public interface OpenCameraCallback {
    void onSuccess(CameraController out);

    void onError(Exception error);
}
