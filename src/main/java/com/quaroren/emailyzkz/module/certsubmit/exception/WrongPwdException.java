/*
 * Checked exception with an optional message; getErrCode is static, so callers can read the code
 * without an instance.
 */
package com.quaroren.emailyzkz.module.certsubmit.exception;

public class WrongPwdException extends Exception {
    private static final long serialVersionUID = 5632801642521478452L;

    public WrongPwdException() {
        super();
    }

    public WrongPwdException(String msg) {
        super(msg);
    }

    public static int getErrCode() {
        return 101;
    }
}
