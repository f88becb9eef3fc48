/*
 * Holds one detail entry of a rejection as six strings: an error code, a title, a reason, a
 * suggested solution, and a related guide title and URL. It parcels the six strings in declaration
 * order and reads them back in the same order. That lets it travel as an element of the detail
 * list in DataUnqualifiedReason.
 */
package com.quaroren.net.order.response;

import android.os.Parcel;
import android.os.Parcelable;

public class DataUnqualifiedSubReason implements Parcelable{
    /** 错误码 */
    private String errorCode;
    /** 错误标题 */
    private String title;
    /** 错误原因 */
    private String reason;
    /** 错误解决办法 */
    private String solution;
    /** 相关指南标题 */
    private String guideTitle;
    /** 相关指南URL */
    private String guideUrl;
    
    /**
     * All six values are stored as given; none is checked, so any may be null.
     */
    public DataUnqualifiedSubReason(String errorCode, String title,
            String reason, String solution, String guideTitle, String guideUrl) {
        this.errorCode = errorCode;
        this.title = title;
        this.reason = reason;
        this.solution = solution;
        this.guideTitle = guideTitle;
        this.guideUrl = guideUrl;
    }
    
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    
    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorCode);
        dest.writeString(this.title);
        dest.writeString(this.reason);
        dest.writeString(this.solution);
        dest.writeString(this.guideTitle);
        dest.writeString(this.guideUrl);
    }
    
    protected DataUnqualifiedSubReason(Parcel in) {
        this.errorCode = in.readString();
        this.title = in.readString();
        this.reason = in.readString();
        this.solution = in.readString();
        this.guideTitle = in.readString();
        this.guideUrl = in.readString();
    }
    
    /**
     * When DataUnqualifiedReason reads its list, the class name recorded for each element leads
     * the platform to this CREATOR.
     */
    public static final Creator<DataUnqualifiedSubReason> CREATOR = new Creator<DataUnqualifiedSubReason>() {
        @Override
        public DataUnqualifiedSubReason createFromParcel(Parcel in) {
            return new DataUnqualifiedSubReason(in);
        }

        @Override
        public DataUnqualifiedSubReason[] newArray(int size) {
            return new DataUnqualifiedSubReason[size];
        }
    };
}
