/*
 * Holds one detail entry of a failed review as six strings: an error code, title, reason,
 * solution, guide title and guide URL. It is Parcelable so that a list of these entries can travel
 * inside DataUnqualifiedReason. The Parcel constructor reads the six strings in exactly the order
 * writeToParcel writes them.
 */
package com.quaroren.net.photosubmit.response;

import android.os.Parcel;
import android.os.Parcelable;

public class DataUnqualifiedSubReason implements Parcelable {

    /**
     * Found through reflection when DataUnqualifiedReason's readArrayList rebuilds each list
     * element.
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
    private String errorCode;
    private String title;
    private String reason;
    private String solution;
    private String guideTitle;
    private String guideUrl;

    /**
     * The only constructor, and it is protected, so code outside this package and its subclasses
     * gets new instances only through CREATOR. Each string comes back null if null was written.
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
    public int describeContents() {
        return 0;
    }

    /**
     * Swapping any two writeString calls without the same swap in the constructor would silently
     * exchange those two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(title);
        dest.writeString(reason);
        dest.writeString(solution);
        dest.writeString(guideTitle);
        dest.writeString(guideUrl);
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
}
