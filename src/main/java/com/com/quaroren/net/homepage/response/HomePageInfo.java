/*
 * Wraps the list of HomeCertCategory objects that makes up the home page payload, and parcels it
 * as a single value. The list is written with writeList and read back into a new ArrayList using
 * HomeCertCategory's class loader, so each category is rebuilt through its own CREATOR.
 */
package com.com.quaroren.net.homepage.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomePageInfo implements Parcelable {
    public static final Creator<HomePageInfo> CREATOR = new Creator<HomePageInfo>() {
        @Override
        public HomePageInfo createFromParcel(Parcel source) {
            return new HomePageInfo(source);
        }

        @Override
        public HomePageInfo[] newArray(int size) {
            return new HomePageInfo[size];
        }
    };
    private List<HomeCertCategory> credCategorys;

    public HomePageInfo(List<HomeCertCategory> credCategorys) {
        this.credCategorys = credCategorys;
    }

    public HomePageInfo() {
    }

    public List<HomeCertCategory> getCredCategorys() {
        return credCategorys;
    }

    public void setCredCategorys(List<HomeCertCategory> credCategorys) {
        this.credCategorys = credCategorys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each category is written with its class name ahead of its fields, unlike the typed lists
        // used inside HomeCertCategory.
        dest.writeList(this.credCategorys);
    }

    protected HomePageInfo(Parcel in) {
        // A null credCategorys is written as size -1 and read back here as an empty list, not as
        // null.
        this.credCategorys = new ArrayList<HomeCertCategory>();
        in.readList(this.credCategorys, HomeCertCategory.class.getClassLoader());
    }
}
