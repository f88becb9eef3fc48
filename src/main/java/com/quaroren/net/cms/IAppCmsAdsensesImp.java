/*
 * Raw JSON payload of the adsenses response: an int version and a list of entries, which
 * AdsensesFetcher copies into AppCmsAdsenses.
 */
package com.quaroren.net.cms;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
class IAppCmsAdsensesImp {
    @SerializedName("version")
    @Keep
    private int version;
    @SerializedName("adsenses")
    @Keep
    private List<IAppCmsAdsenseImp> adsenses;


    public int getVersion() {
        return version;
    }

    public List<IAppCmsAdsenseImp> getAdsenses() {
        return adsenses;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAdsenses(List<IAppCmsAdsenseImp> adsenses) {
        this.adsenses = adsenses;
    }
}
