package com.quaroren.app.communication.http;

/**
 * An HTTP exchange that did not answer with a success status; getErrorcode() is the HTTP status,
 * or 0 when no answer arrived at all.
 */
public class HttpResponseException extends Exception {

    private static final long serialVersionUID = 4312658729431007614L;

    /**
     * HTTP status 400 or more, or 0 when the transport failed before any answer arrived.
     */
    private final int errorcode;

    public HttpResponseException(int errorcode, String message) {
        super(message);
        this.errorcode = errorcode;
    }

    public HttpResponseException(int errorcode, String message, Throwable cause) {
        super(message, cause);
        this.errorcode = errorcode;
    }

    public int getErrorcode() {
        return errorcode;
    }
}
