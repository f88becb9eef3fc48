/*
 * Holds the picture number, result state, error code, message and solution for one picture,
 * exposed through ProcessResult2. All values are set in the constructor and only read afterwards,
 * since there are no setters.
 */
package com.quaroren.net.photosubmit.response;

import com.quaroren.access.sdk.common.ResultType;
import com.quaroren.access.sdk.model.photo.ProcessResult2;

/**
 * Processing result of one picture.
 */
public class ProcessResult implements ProcessResult2 {

    private String pictureNo;
    private ResultType state;
    private int errCode;
    private String message;
    private String solution;

    /**
     * The arguments are stored as given, with no null or range checks.
     */
    public ProcessResult(String pictureNo, ResultType state, int errCode, String message, String solution) {
        this.pictureNo = pictureNo;
        this.state = state;
        this.errCode = errCode;
        this.message = message;
        this.solution = solution;
    }

    @Override
    public String getPictureNo() {
        return pictureNo;
    }

    @Override
    public ResultType getState() {
        return state;
    }

    @Override
    public int getErrCode() {
        return errCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getSolution() {
        return solution;
    }

}
