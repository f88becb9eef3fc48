/*
 * Checked exception for a disabled camera, with or without a wrapped cause.
 */
package com.quaroren.camera;

public class CameraDisabledException extends Exception {

    private static final long serialVersionUID = -6101075966414591195L;

    public CameraDisabledException() {
    }

    public CameraDisabledException(Throwable e) {
        super(e);
    }
}
