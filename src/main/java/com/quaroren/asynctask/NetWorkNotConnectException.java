/*
 * Unchecked exception that can carry, next to the usual message, a separate text for the dialog.
 */
package com.quaroren.asynctask;

/**
 * 由于网络等原因该操作无法进行，并存在友好提示对话框。
 */
@SuppressWarnings("UnusedDeclaration")
public class NetWorkNotConnectException extends RuntimeException {

    private static final long serialVersionUID = 8031253455509079663L;

    /**
     * Stays null for the no-argument and message-only constructors, and getDlgMessage returns it
     * unchanged, so callers must handle null.
     */
    private String dlgMessage;

    public NetWorkNotConnectException(String dlgMessage, String message, Throwable cause) {
        super(message, cause);
        this.dlgMessage = dlgMessage;
    }

    public NetWorkNotConnectException() {
        super();
    }

    public NetWorkNotConnectException(String message) {
        super(message);
    }

    public NetWorkNotConnectException(String dlgMessage, String message) {
        super(message);
        this.dlgMessage = dlgMessage;
    }

    public String getDlgMessage() {
        return dlgMessage;
    }
}
