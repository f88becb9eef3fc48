/*
 * Gson request body for adding an error description: a numeric code, a reason, an image value, a
 * guide URL and title, and a version string.
 */
package com.quaroren.net.cuterrorinfo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 添加错误说明Request
 */
@Keep
class AddErrorInfoParam {
    @SerializedName("code")
    @Keep
    int    code;
    @SerializedName("reason")
    @Keep
    String reason;
    @SerializedName("typicalImg")
    @Keep
    String typicalImg;
    @SerializedName("guideUrl")
    @Keep
    String guideUrl;
    @SerializedName("guideTitle")
    @Keep
    String  guideTitle;
    /**
     * version is a plain string with no format check here.
     */
    @SerializedName("version")
    @Keep
    String version;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
