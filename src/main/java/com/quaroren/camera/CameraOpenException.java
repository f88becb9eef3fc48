/*
 * Checked exception that the factories throw when they cannot build an open-camera thread by
 * reflection; it always carries a message and a cause.
 */
package com.quaroren.camera;

public class CameraOpenException extends Exception {

    private static final long serialVersionUID = 4381854344361756648L;

    public CameraOpenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
