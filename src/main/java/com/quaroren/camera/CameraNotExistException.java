/*
 * Checked exception for a missing camera, carrying no message or cause.
 */
package com.quaroren.camera;

public class CameraNotExistException extends Exception {

    private static final long serialVersionUID = 936434945518113509L;

}
