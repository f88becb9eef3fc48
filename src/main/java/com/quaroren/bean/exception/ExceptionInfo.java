/*
 * Holds the error fields parsed from a response; only the message can be changed after
 * construction, while code and level come from deserialization or stay 0.
 */
package com.quaroren.bean.exception;

import java.io.Serializable;

/**
 * Error part of a response envelope: {"code":int,"message":String,"level":int}.
 */
public class ExceptionInfo implements Serializable {

    private static final long serialVersionUID = 2301873417236528841L;

    private int code;

    private String message;

    private int level;

    public ExceptionInfo() {
    }

    /**
     * Leaves code and level at 0.
     */
    public ExceptionInfo(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLevel() {
        return level;
    }
}
