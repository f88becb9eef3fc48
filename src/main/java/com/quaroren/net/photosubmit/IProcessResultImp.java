/*
 * Gson-bound model of one photo's processing result; it implements ProcessResult2 so
 * CertPhotoMapper.toProcessResult can read it into a ProcessResult. The fields map to the JSON
 * keys named by @SerializedName and are retained by @Keep, the getters return them unchanged, and
 * the setters replace them.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.ProcessResult2;
import com.quaroren.access.sdk.common.ResultType;

@Keep
public class IProcessResultImp implements ProcessResult2 {
    @SerializedName("pictureNo")
    @Keep
    private String pictureNo;

    @SerializedName("state")
    @Keep
    private ResultType state;

    @SerializedName("errCode")
    @Keep
    private int errCode;

    @SerializedName("message")
    @Keep
    private String message;

    @SerializedName("solution")
    @Keep
    private String solution;

    /**
     * The only constructor takes all five values, in the same order that toProcessResult passes
     * them to ProcessResult.
     */
    public IProcessResultImp(String pictureNo, ResultType state, int errCode, String message, String solution) {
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

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    @Override
    public ResultType getState() {
        return state;
    }

    public void setState(ResultType state) {
        this.state = state;
    }

    @Override
    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}
