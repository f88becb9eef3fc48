package com.quaroren.communication;

import com.google.gson.annotations.Expose;
import com.quaroren.bean.exception.ExceptionInfo;

import java.io.Serializable;

public class QuarorenResponse implements ISessionKey, Serializable {

    private static final long serialVersionUID = 1245236737816748571L;

    public QuarorenResponse() {
        super();
        // error stays false until setException is called.
        error = false;
    }

    /**
     * Copies the request number and session key so the reply can be matched to its request. A null
     * req throws NullPointerException.
     */
    public QuarorenResponse(final QuarorenRequest<?> req) {
        this();
        this.requestNo = req.getRequestNo();
        this.sessionKey = req.getSessionKey();
    }

    @Expose
    private transient String sessionKey;

    private String requestNo;

    private boolean error;

    /**
     * Gets the sessionkey of request
     *
     * @return the value
     */
    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Sets the sessionkey of request
     *
     * @param value The sessionkey to set
     */
    public void setSessionKey(String value) {
        this.sessionKey = value;
    }

    /**
     * Gets the request number of sender
     *
     * @return the value
     */
    public String getRequestNo() {
        return requestNo;
    }

    /**
     * Sets the request number of sender
     *
     * @param value
     *         The request number to set
     */
    public void setRequestNo(String value) {
        this.requestNo = value;
    }

    public boolean hasException() {
        return error;
    }

    private ExceptionInfo exception;

    public ExceptionInfo getException() {
        return exception;
    }

    /**
     * Any call marks the response as failed, even with null. hasException() is then true while
     * getException() returns null.
     */
    public void setException(ExceptionInfo value) {
        this.error = true;
        this.exception = value;
    }
}
