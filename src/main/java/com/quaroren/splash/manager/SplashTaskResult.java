package com.quaroren.splash.manager;

/**
 * The result of one splash task: its name, outcome, error code and message, and the data it
 * produced for the splash's release step.
 */
public class SplashTaskResult<T> implements TaskResult<T> {

    private String taskName;
    /**
     * Only the outcome and the error code belong to the TaskResult interface. The name, message
     * and data are reachable only through this class.
     */
    private TaskResultType taskResult;
    private int errorCode;
    private String message;
    private T data;

    /**
     * Until the setters run, taskResult, message and data are null and errorCode is 0. Callers
     * must not treat a 0 code as proof of success.
     */
    public SplashTaskResult() {
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    @Override
    public TaskResultType getTaskResult() {
        return taskResult;
    }

    public void setTaskResult(TaskResultType taskResult) {
        this.taskResult = taskResult;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
