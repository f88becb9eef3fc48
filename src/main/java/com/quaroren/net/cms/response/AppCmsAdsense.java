/*
 * Parcelable holder for one adsense entry, filled by AdsensesFetcher from the raw JSON type so it
 * can be passed between Android components.
 */
package com.quaroren.net.cms.response;

import android.os.Parcel;
import android.os.Parcelable;

public class AppCmsAdsense implements Parcelable {
    private String adsense;

    private String mimetype;

    private String cmsurl;

    public AppCmsAdsense(){}
    /**
     * Reads in the exact order writeToParcel writes: adsense, mimetype, then cmsurl. Changing one
     * order without the other swaps field values.
     */
    protected AppCmsAdsense(Parcel in) {
        adsense = in.readString();
        mimetype = in.readString();
        cmsurl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(adsense);
        dest.writeString(mimetype);
        dest.writeString(cmsurl);
    }
    @Override
    public int describeContents() {
        // No file descriptors or special objects are written, so no content flags are reported.
        return 0;
    }
    /**
     * Required static field that the Android framework looks up to rebuild instances from a Parcel
     * and to size typed arrays.
     */
    public static final Creator<AppCmsAdsense> CREATOR = new Creator<AppCmsAdsense>() {
        @Override
        public AppCmsAdsense createFromParcel(Parcel in) {
            return new AppCmsAdsense(in);
        }

        @Override
        public AppCmsAdsense[] newArray(int size) {
            return new AppCmsAdsense[size];
        }
    };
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
