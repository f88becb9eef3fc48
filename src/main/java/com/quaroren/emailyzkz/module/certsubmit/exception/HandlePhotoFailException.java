/*
 * Checked exception for a failure while handling a photo, with one fixed static error code.
 */
package com.quaroren.emailyzkz.module.certsubmit.exception;

public class HandlePhotoFailException extends Exception {
    private static final long serialVersionUID = 1L;

    public HandlePhotoFailException(String msg) {
        super(msg);
    }

    public static int getErrCode() {
        return 3100;
    }
}
