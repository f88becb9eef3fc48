/*
 * Holds why a photo was rejected: a message number and text, a URL, and optional lists of detail
 * entries and sub error codes. It can be built empty, from a message alone, from the basic fields,
 * from all fields, or by copying another DataUnqualifiedReason or an ErrorResult. It flattens
 * itself into a Parcel in the order messageNo, message, cmsUrl, detail list, code array.
 */
package com.quaroren.net.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.access.sdk.model.photo.ErrorResult;

import java.util.List;

public class DataUnqualifiedReason implements Parcelable {
    
    /** 错误消息内容 */
    private String message;
    /** 错误消息类型 */
    private int messageNo;
    /** CMS消息推送地址 */
    private String cmsUrl;
    /** 错误详情列表 */
    private List<DataUnqualifiedSubReason> errDetailList;
    /** 错误编码列表 */
    private int[] subErrCodes;
    
    public DataUnqualifiedReason (){
        
    }
    
    /**
     * errDetailList and subErrCodes stay null with this constructor.
     */
    public DataUnqualifiedReason (int messageNo, String message, String cmsUrl) {
        this.messageNo = messageNo;
        this.message = message;
        this.cmsUrl = cmsUrl;
    }

    public DataUnqualifiedReason (int messageNo, String message, String cmsUrl,
            List<DataUnqualifiedSubReason> errDetailList, int[] subErrCodes) {
        this.messageNo = messageNo;
        this.message = message;
        this.cmsUrl = cmsUrl;
        this.errDetailList = errDetailList;
        this.subErrCodes = subErrCodes;
    }
    
    /**
     * Copies references, so the detail list and code array are shared with the source; a null
     * argument throws NullPointerException at the first getter call.
     */
    public DataUnqualifiedReason(DataUnqualifiedReason unqualifiedReason){
        this.messageNo = unqualifiedReason.getMessageNo();
        this.message = unqualifiedReason.getMessage();
        this.cmsUrl = unqualifiedReason.getCmsUrl();
        this.errDetailList = unqualifiedReason.getErrDetailList();
        this.subErrCodes = unqualifiedReason.getSubErrCodes();
    }
    
    public DataUnqualifiedReason(ErrorResult unqualifiedReason){
        this.messageNo = unqualifiedReason.getMessageNo();
        this.message = unqualifiedReason.getMessage();
        this.cmsUrl = unqualifiedReason.getCmsUrl();
        this.errDetailList = unqualifiedReason.getErrDetailList();
        this.subErrCodes = unqualifiedReason.getSubErrCodes();
    }
    
    /**
     * Only message is set; messageNo stays 0 and the other fields stay null.
     */
    public DataUnqualifiedReason(String errorMsg) {
        this.message = errorMsg;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.messageNo);
        dest.writeString(this.message);
        dest.writeString(this.cmsUrl);
        // writeList sends each element through Parcel's generic value writer, which records the
        // element's class name. A null list is written as a marker that reads back as null.
        dest.writeList(this.errDetailList);
        // A null array is written as length -1, and createIntArray then returns null.
        dest.writeIntArray(this.subErrCodes);
    }

    public DataUnqualifiedReason(Parcel in) {
        this.messageNo = in.readInt();
        this.message = in.readString();
        this.cmsUrl = in.readString();
        // The class loader of DataUnqualifiedSubReason lets the recorded class names resolve back
        // to that type.
        this.errDetailList = in.readArrayList(DataUnqualifiedSubReason.class.getClassLoader());
        this.subErrCodes = in.createIntArray();
    }

    public static Creator<DataUnqualifiedReason> CREATOR = new Creator<DataUnqualifiedReason>() {
        @Override
        public DataUnqualifiedReason[] newArray(int size) {
            return new DataUnqualifiedReason[size];
        }

        @Override
        public DataUnqualifiedReason createFromParcel(Parcel in) {
            return new DataUnqualifiedReason(in);
        }
    };
}
