/*
 * Adds one generic data payload to the base response, marked with @Expose so Gson can read and
 * write it.
 */
package com.quaroren.communication;

import com.google.gson.annotations.Expose;

/**
 * Response envelope carrying one data object.
 */
public class ResponseSingle<T> extends QuarorenResponse {

    private static final long serialVersionUID = -3617236102950921446L;

    public ResponseSingle() {
        super();
    }

    public ResponseSingle(final QuarorenRequest<?> request) {
        super(request);
    }

    /**
     * Stays null until set or filled in.
     */
    @Expose
    private T data;

    public T getData() {
        return data;
    }

    public void setData(final T data) {
        this.data = data;
    }
}
