/*
 * Carries one shipment's tracking result, made of a tracking number, an int state and a list of
 * step entries, and moves it between Android components as a Parcelable. CREATOR rebuilds it
 * through the Parcel constructor, which reads back in writeToParcel's order. The step list is
 * written with writeList and read back with readArrayList, so each ExpressStepInfo element is
 * flattened and restored through its own Parcelable code.
 */
package com.quaroren.net.express.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>Description: 快递物流信息</p>
 */
@Keep
public class ExpressDetailInfo implements Parcelable {

    /**
     * 物流单号
     */
    @Keep
    @SerializedName("expressNum")
    private String expressNum;

    /**
     * 物流状态
     */
    @Keep
    @SerializedName("state")
    private int state;

    /**
     * 物流明细 具体明细项
     */
    @Keep
    @SerializedName("stepInfos")
    private List<ExpressStepInfo> stepInfos;

    public String getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ExpressStepInfo> getStepInfos() {
        return stepInfos;
    }

    public void setStepInfos(List<ExpressStepInfo> stepInfos) {
        this.stepInfos = stepInfos;
    }

    /**
     * Android finds this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<ExpressDetailInfo> CREATOR = new Creator<ExpressDetailInfo>() {
        @Override
        public ExpressDetailInfo createFromParcel(Parcel in) {
            return new ExpressDetailInfo(in);
        }

        @Override
        public ExpressDetailInfo[] newArray(int size) {
            return new ExpressDetailInfo[size];
        }
    };

    public ExpressDetailInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, stepInfos last.
     */
    protected ExpressDetailInfo(Parcel in) {
        expressNum = in.readString();
        state = in.readInt();
        // The class loader lets the list reader resolve the ExpressStepInfo creator for each
        // element; a null stepInfos written by writeList comes back as null, not as an empty list.
        stepInfos = in.readArrayList(ExpressStepInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor, expressNum first, then state, then
        // stepInfos, or the values read back are shifted.
        dest.writeString(expressNum);
        dest.writeInt(state);
        dest.writeList(stepInfos);
    }
}
