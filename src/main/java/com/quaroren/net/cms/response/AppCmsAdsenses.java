/*
 * Parcelable result of the adsenses fetch: a version number plus the list of AppCmsAdsense
 * entries.
 */
package com.quaroren.net.cms.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AppCmsAdsenses implements Parcelable {

    private int version;


    private List<AppCmsAdsense> adsenses;

    public AppCmsAdsenses(){}
    protected AppCmsAdsenses(Parcel in) {
        version = in.readInt();
        // Reads back in write order, version first and then the list. readList needs the
        // AppCmsAdsense class loader to recreate each parcelable element.
        adsenses = new ArrayList<>();
        in.readList(adsenses,AppCmsAdsense.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(version);
        // The list must hold values that Parcel can write; here they are AppCmsAdsense
        // parcelables.
        dest.writeList(adsenses);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppCmsAdsenses> CREATOR = new Creator<AppCmsAdsenses>() {
        @Override
        public AppCmsAdsenses createFromParcel(Parcel in) {
            return new AppCmsAdsenses(in);
        }

        @Override
        public AppCmsAdsenses[] newArray(int size) {
            return new AppCmsAdsenses[size];
        }
    };


    public int getVersion() {
        return version;
    }

    public List<AppCmsAdsense> getAdsenses() {
        return adsenses;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAdsenses(List<AppCmsAdsense> adsenses) {
        this.adsenses = adsenses;
    }
}
