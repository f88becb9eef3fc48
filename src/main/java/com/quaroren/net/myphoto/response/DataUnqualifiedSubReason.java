/*
 * Describes one detailed cause of rejected data through six text fields: an error code, a title,
 * the reason, a suggested solution, and a guide title and link. Its only constructor reads from a
 * Parcel, so code outside this class, its subclasses and its package gets instances through
 * CREATOR. That happens when DataUnqualifiedReason reads back its detail list. Setters can then
 * change any field.
 */
package com.quaroren.net.myphoto.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 不合格数据的详细信息
 */

public class DataUnqualifiedSubReason implements Parcelable {

    private String errorCode;
    private String title;
    private String reason;
    private String solution;
    private String guideTitle;
    private String guideUrl;

    /**
     * Reads the six strings in the order writeToParcel writes them; a null string comes back as
     * null.
     */
    protected DataUnqualifiedSubReason(Parcel in) {
        errorCode = in.readString();
        title = in.readString();
        reason = in.readString();
        solution = in.readString();
        guideTitle = in.readString();
        guideUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(title);
        dest.writeString(reason);
        dest.writeString(solution);
        dest.writeString(guideTitle);
        dest.writeString(guideUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by name when the parent's readArrayList rebuilds each element, so it has to remain a
     * public static field with this name.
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
}
