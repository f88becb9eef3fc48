/*
 * Checked exception for an expired credential photo; its static getErrCode gives one fixed code,
 * whatever the message.
 */
package com.quaroren.emailyzkz.module.certsubmit.exception;

public class CredPhotoExpiredException extends Exception {

    private static final long serialVersionUID = 5413165646548L;

    public CredPhotoExpiredException(String msg) {
        super(msg);
    }

    public static int getErrCode() {
        return 816;
    }

}
