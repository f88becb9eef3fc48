/*
 * Holds the outcome of an upload, filled through setters. code, requestId, elapsedTime and
 * errorDetail can only be set, while the other fields can also be read back.
 */
package com.quaroren.emailyzkz.module.certsubmit;

public class UploadResult {
    private int code;
    private String message;
    /**
     * Independent flags that both start false; nothing here keeps them consistent with each other
     * or with exception.
     */
    private boolean success;
    private boolean cancelled;
    private String requestId;
    private String url;
    private Exception exception;
    private long elapsedTime;
    private String errorDetail;

    /**
     * Null until setResultType is called.
     */
    private CredUploadResultType resultType;

    public CredUploadResultType getResultType() {
        return resultType;
    }

    public void setResultType(CredUploadResultType resultType) {
        this.resultType = resultType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
