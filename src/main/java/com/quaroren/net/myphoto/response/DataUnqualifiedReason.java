/*
 * Carries one reason why submitted data was rejected: a message number, its text, a link, a list
 * of detailed sub-reasons and an array of sub error codes. It passes between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the five fields in the same order,
 * and both must keep it. Instances can also be built empty, from a message alone, or by copying
 * another reason.
 */
package com.quaroren.net.myphoto.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

/**
 * NonqualifyDataDto
 */

@Keep
public class DataUnqualifiedReason implements Parcelable {

    private int messageNo;
    private String message;
    private String cmsUrl;
    // 错误具体分类
    private List<DataUnqualifiedSubReason> errDetailList;
    // 错误码列表
    private int[]subErrCodes;

    /**
     * copy must not be null. Only references are taken, so the new object and copy share one
     * sub-reason list and one code array; a change made through either is seen by both.
     */
    public DataUnqualifiedReason(DataUnqualifiedReason copy){
        this.messageNo = copy.getMessageNo();
        this.message = copy.getMessage();
        this.cmsUrl = copy.getCmsUrl();
        this.errDetailList = copy.getErrDetailList();
        this.subErrCodes = copy.getSubErrCodes();
    }

    public DataUnqualifiedReason() {
    }

    public DataUnqualifiedReason(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public int getMessageNo() {
        return messageNo;
    }

    public void setMessageNo(int messageNo) {
        this.messageNo = messageNo;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    public List<DataUnqualifiedSubReason> getErrDetailList() {
        return errDetailList;
    }

    public void setErrDetailList(List<DataUnqualifiedSubReason> errDetailList) {
        this.errDetailList = errDetailList;
    }

    public int[] getSubErrCodes() {
        return subErrCodes;
    }

    public void setSubErrCodes(int[] subErrCodes) {
        this.subErrCodes = subErrCodes;
    }

    @Keep
    public DataUnqualifiedReason(Parcel in) {
        messageNo=in.readInt();
        message=in.readString();
        cmsUrl = in.readString();
        // Elements are rebuilt with the sub-reason class's loader; a list that writeList received
        // as null comes back null rather than empty.
        errDetailList = in.readArrayList(DataUnqualifiedSubReason.class.getClassLoader());
        // createIntArray returns null when writeIntArray was given null, so a missing code array
        // stays missing after the round trip.
        subErrCodes = in.createIntArray();
    }

    @Keep
    public static Creator<DataUnqualifiedReason> CREATOR = new Creator<DataUnqualifiedReason>() {
        @Override
        public DataUnqualifiedReason createFromParcel(Parcel source) {
            return new DataUnqualifiedReason(source);
        }

        @Override
        public DataUnqualifiedReason[] newArray(int size) {
            return new DataUnqualifiedReason[size];
        }
    };

    @Keep
    @Override
    public int describeContents() {
        return 0;
    }

    @Keep
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageNo);
        dest.writeString(message);
        dest.writeString(cmsUrl);
        // Each element is written as a Parcelable value tagged with its class, which readArrayList
        // needs in order to find CREATOR on the other side.
        dest.writeList(errDetailList);
        dest.writeIntArray(subErrCodes);
    }
}
