/*
 * Gson model for one express detail reply: the express number, a state code and the ordered
 * tracking steps, under the JSON keys given in SerializedName. Keep guards these names from
 * shrinking.
 */
package com.quaroren.net.express;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
class IExpressDetailInfoImp {

    @SerializedName("expressNum")
    @Keep private String expressNum;
    @SerializedName("state")
    @Keep private int   state;
    /**
     * Stays null when the key is absent from the JSON; ExpressDetailLoader handles that case.
     */
    @SerializedName("stepInfos")
    @Keep private List<IExpressStepInfoImp> stepInfos;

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

    public List<IExpressStepInfoImp> getStepInfos() {
        return stepInfos;
    }

    public void setStepInfos(List<IExpressStepInfoImp> stepInfos) {
        this.stepInfos = stepInfos;
    }
}
