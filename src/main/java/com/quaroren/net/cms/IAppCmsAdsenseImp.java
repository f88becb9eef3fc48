/*
 * Raw JSON shape of one adsense entry; each field is bound to its same-named key through
 * SerializedName.
 */
package com.quaroren.net.cms;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep on the class and its fields stops code shrinking from removing or renaming them, which the
 * reflective JSON mapping depends on.
 */
@Keep
class IAppCmsAdsenseImp {
    @SerializedName("adsense")
    @Keep
    private String adsense;
    @SerializedName("cmsurl")
    @Keep
    private String cmsurl;
    @SerializedName("mimetype")
    @Keep
    private String mimetype;

    public String getAdsense() {
        return adsense;
    }

    public String getCmsurl() {
        return cmsurl;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setCmsurl(String cmsurl) {
        this.cmsurl = cmsurl;
    }

    public void setAdsense(String adsense) {
        this.adsense = adsense;
    }
}
