/*
 * Holds one error explanation that Gson reads from JSON: a reason text, a typical image, and a
 * guide link with its title. The @Keep marks keep the class and its fields through code shrinking,
 * so reflection-based mapping still finds them.
 */
package com.quaroren.net.cuterrorinfo.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ErrorInfoBean {
    /**
     * Each SerializedName value matches its field name, so renaming the Java field leaves the JSON
     * key unchanged. A field stays null when its key is absent.
     */
    @SerializedName(value = "reason")
    @Keep
    private String reason;
    @SerializedName(value = "typicalImg")
    @Keep
    private String typicalImg;
    @SerializedName(value = "guideUrl")
    @Keep
    private String guideUrl;
    @SerializedName(value = "guideTitle")
    @Keep
    private String guideTitle;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTypicalImg() {
        return typicalImg;
    }

    public void setTypicalImg(String typicalImg) {
        this.typicalImg = typicalImg;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }
}
