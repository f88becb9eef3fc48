/*
 * Checked exception carrying a message, with one fixed static error code shared by every instance.
 */
package com.quaroren.emailyzkz.module.certsubmit.exception;

public class NoIntServerviceException extends Exception {
    private static final long serialVersionUID = 1L;

    public NoIntServerviceException(String msg) {
        super(msg);
    }

    public static int getErrCode() {
        return 806;
    }

}
