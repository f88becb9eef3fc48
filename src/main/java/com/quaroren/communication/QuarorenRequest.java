/*
 * Generic request envelope that wraps a typed parameter with a request number, a timestamp and a
 * session key. The no-argument and param-only constructors stamp the current time and derive the
 * request number from it. The two-argument constructor takes the number as given and leaves the
 * time at zero.
 */
package com.quaroren.communication;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QuarorenRequest<T> implements ISessionKey, Serializable {

    private static final long serialVersionUID = -6061572552527362723L;

    public QuarorenRequest() {
        requestTime = System.currentTimeMillis();
        // Adding a long to a String concatenates them, so the number is the millisecond time
        // followed by the random digits: 1234567890123 and "457" give "1234567890123457".
        requestNo = requestTime + generateRandomDigits(3);
    }

    public QuarorenRequest(final String requestNo, final T param) {
        this.requestNo = requestNo;
        this.param = param;
    }

    public QuarorenRequest(final T param) {
        this();
        this.param = param;
    }

    @Expose
    private transient String sessionKey;

    private String requestNo;

    private long requestTime;

    private T param;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }

    /**
     * 生成指定位数的随机数
     */
    private static String generateRandomDigits(int digitNumber) {
        Double result = Math.random();
        int max = 10;
        int i = 0;
        // Redraws up to ten times until the value lies strictly between 0.1 and 1; after ten
        // misses the last draw is used as is.
        while (!((result > 0.1) && (result < 1)) && i < max) {
            result = Math.random();
            i++;
        }
        int multiple = 1;
        Integer intResult = 0;
        for (i = 0; i < digitNumber; i++) {
            multiple = multiple * 10;
        }
        // For three digits the multiple is 1000, so 0.4567 becomes 456.7 and rounds to 457.
        result = result * multiple;
        intResult = (int) Math.round(result);
        return String.valueOf(intResult);
    }
}
