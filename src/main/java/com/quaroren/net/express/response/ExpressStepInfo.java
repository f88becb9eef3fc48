/*
 * Holds one tracking step, a long time and a text content, built empty, from a Notice, or from a
 * Parcel. writeToParcel writes time and then content, and the Parcel constructor reads them back
 * in that same order; ExpressDetailInfo relies on this when it parcels its step list.
 */
package com.quaroren.net.express.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.access.sdk.product.Notice;

/**
 * <p>Description: 物流每一项的详情</p>
 */
public class ExpressStepInfo implements Parcelable {

    /**
     * 信息发生时间
     */
    private long time;

    /**
     * 明细内容信息
     */
    private String content;

    public ExpressStepInfo() {
    }

    /**
     * Copies time and content from the notice; the argument must be non-null, since both getters
     * are called on it without a check.
     */
    public ExpressStepInfo(Notice answerRecord) {
        this.time = answerRecord.getTime();
        this.content = answerRecord.getContent();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static final Creator<ExpressStepInfo> CREATOR = new Creator<ExpressStepInfo>() {
        @Override
        public ExpressStepInfo createFromParcel(Parcel in) {
            return new ExpressStepInfo(in);
        }

        @Override
        public ExpressStepInfo[] newArray(int size) {
            return new ExpressStepInfo[size];
        }
    };

    /**
     * Reads the long first and the string second, matching writeToParcel; swapping either side
     * would misread the stream.
     */
    protected ExpressStepInfo(Parcel in) {
        time = in.readLong();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(content);
    }
}
