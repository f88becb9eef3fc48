/*
 * Adds one typed payload to the common response envelope; data stays null until set.
 */
package com.quaroren.app.communication;

/**
 * CommResponse envelope carrying one data object.
 */
public class ResponseObject<T> extends CommResponse {

    private T data;

    public ResponseObject() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
