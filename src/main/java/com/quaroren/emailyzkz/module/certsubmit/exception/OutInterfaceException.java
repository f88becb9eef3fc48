/*
 * Checked exception with a message; the static getErrCode returns one fixed code, independent of
 * any instance.
 */
package com.quaroren.emailyzkz.module.certsubmit.exception;

public class OutInterfaceException extends Exception {

    private static final long serialVersionUID = 8885236642304928433L;


    public OutInterfaceException(String msg) {
        super(msg);
    }


    public static int getErrCode() {
        return 3022;
    }

}
