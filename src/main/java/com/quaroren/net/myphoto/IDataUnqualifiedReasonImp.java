/*
 * Gson-mapped reason record implementing the SDK's ErrorResult. It carries a message number,
 * message text, a link string, a list of IDataUnqualifiedSubReasonImp details and an int array of
 * sub codes. The fields are private; Gson reaches them through reflection and other code through
 * the accessors here.
 */
package com.quaroren.net.myphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.ErrorResult;

import java.util.List;

@Keep
class IDataUnqualifiedReasonImp implements ErrorResult<IDataUnqualifiedSubReasonImp> {
    @Keep @SerializedName("messageNo") private int messageNo;
    @Keep @SerializedName("message") private String message;
    @Keep @SerializedName("cmsUrl") private String cmsUrl;
    @Keep @SerializedName("errDetailList") private List<IDataUnqualifiedSubReasonImp> errDetailList;
    @Keep @SerializedName("subErrCodes") private int[] subErrCodes;

    /**
     * Shallow copy: the details list and the sub-code array are the same objects as in the source,
     * so changing one changes both. A null argument throws NullPointerException.
     */
    @Keep public IDataUnqualifiedReasonImp(IDataUnqualifiedReasonImp unqualifiedReasonImp){
        this.messageNo = unqualifiedReasonImp.getMessageNo();
        this.message = unqualifiedReasonImp.getMessage();
        this.cmsUrl = unqualifiedReasonImp.getCmsUrl();
        this.errDetailList = unqualifiedReasonImp.getErrDetailList();
        this.subErrCodes = unqualifiedReasonImp.getSubErrCodes();
    }

    @Keep public IDataUnqualifiedReasonImp() {
    }

    /**
     * Sets only message; messageNo stays 0 and the other fields stay null.
     */
    @Keep public IDataUnqualifiedReasonImp(String message) {
        this.message = message;
    }

    @Override @Keep public String getMessage() {
        return message;
    }

    @Keep public void setMessage(String message) {
        this.message = message;
    }

    @Override @Keep public int getMessageNo() {
        return messageNo;
    }

    @Keep public void setMessageNo(int messageNo) {
        this.messageNo = messageNo;
    }

    @Override @Keep public String getCmsUrl() {
        return cmsUrl;
    }

    @Keep public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    @Override public List<IDataUnqualifiedSubReasonImp> getErrDetailList() {
        return errDetailList;
    }

    public void setErrDetailList(List<IDataUnqualifiedSubReasonImp> errDetailList) {
        this.errDetailList = errDetailList;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    @Override public int[] getSubErrCodes() {
        return subErrCodes;
    }

    public void setSubErrCodes(int[] subErrCodes) {
        this.subErrCodes = subErrCodes;
    }
}
