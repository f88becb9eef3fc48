/*
 * Reports whether an autofocus pass succeeded, along with the controller that ran it.
 */
package com.quaroren.camera;

public interface AutoFocusCallback {
    void onAutoFocus(boolean success, CameraController camera);
}
