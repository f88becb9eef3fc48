/*
 * Extends ExecuteException rather than Exception, so it can be thrown from Executable.execute and
 * caught wherever ExecuteException is handled. It has no error code.
 */
package com.quaroren.emailyzkz.module.certsubmit.exception;

import com.quaroren.app.communication.jsonclient.ExecuteException;

public class UploadPhotoException extends ExecuteException {

    private static final long serialVersionUID = 5658721640214635478L;

    public UploadPhotoException() {
        super();
    }

    public UploadPhotoException(String msg) {
        super(msg);
    }
}
