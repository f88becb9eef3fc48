/*
 * Checked exception for camera hardware failure, thrown by CameraController.startPreview and
 * release; it can be built from a message, a cause or both.
 */
package com.quaroren.camera;

public class CameraHardwareException extends Exception {

    private static final long serialVersionUID = 8868956345749088476L;

    public CameraHardwareException(Throwable e) {
        super(e);
    }

    public CameraHardwareException(String detailMessage) {
        super(detailMessage);
    }

    public CameraHardwareException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
