/*
 * JSON model of the reason a photo was unqualified, parsed by Gson in MultiCredProcessTask and
 * passed on as an ErrorResult to CertPhotoMapper.toUnqualifiedReason. Each field is bound to its
 * JSON key by @SerializedName, and @Keep retains the class and its members when code shrinking
 * runs, so reflective binding still finds them.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.ErrorResult;

import java.util.List;

@Keep
class IDataUnqualifiedReasonImp implements ErrorResult<IDataUnqualifiedSubReasonImp> {
    /**
     * Being a primitive, messageNo reads 0 when the key is missing from the JSON.
     */
    @SerializedName("messageNo")
    @Keep
    private int messageNo;

    @SerializedName("message")
    @Keep
    private String message;

    @SerializedName("cmsUrl")
    @Keep
    private String cmsUrl;

    @SerializedName("errDetailList")
    @Keep
    private List<IDataUnqualifiedSubReasonImp> errDetailList;

    @SerializedName("subErrCodes")
    @Keep
    private int[] subErrCodes;

    @Keep
    public IDataUnqualifiedReasonImp(IDataUnqualifiedReasonImp imp) {
        this.messageNo = imp.getMessageNo();
        this.message = imp.getMessage();
        this.cmsUrl = imp.getCmsUrl();
        this.errDetailList = imp.getErrDetailList();
        this.subErrCodes = imp.getSubErrCodes();
    }

    /**
     * Gson uses a no-argument constructor like this one when one exists, then fills the fields
     * from the JSON.
     */
    @Keep
    public IDataUnqualifiedReasonImp() {
    }

    /**
     * Leaves messageNo at 0 and every other field null.
     */
    @Keep
    public IDataUnqualifiedReasonImp(String message) {
        this.message = message;
    }

    @Override
    @Keep
    public String getMessage() {
        return message;
    }

    @Keep
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    @Keep
    public int getMessageNo() {
        return messageNo;
    }

    @Keep
    public void setMessageNo(int messageNo) {
        this.messageNo = messageNo;
    }

    @Override
    @Keep
    public String getCmsUrl() {
        return cmsUrl;
    }

    @Keep
    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    @Override
    public List<IDataUnqualifiedSubReasonImp> getErrDetailList() {
        return errDetailList;
    }

    public void setErrDetailList(List<IDataUnqualifiedSubReasonImp> errDetailList) {
        this.errDetailList = errDetailList;
    }

    @Override
    public int[] getSubErrCodes() {
        return subErrCodes;
    }

    public void setSubErrCodes(int[] subErrCodes) {
        this.subErrCodes = subErrCodes;
    }
}
