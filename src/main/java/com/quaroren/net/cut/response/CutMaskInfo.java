/*
 * Carries one cut area record, an id string, a picture URL and four integer coordinates, built
 * from a PhotoCutArea or filled through setters, and moved between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order, because
 * CREATOR rebuilds copies by reading values back in exactly the sequence they were written.
 */
package com.quaroren.net.cut.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.access.sdk.photo.cut.PhotoCutArea;

public class CutMaskInfo implements Parcelable {

    private String	baseId;
    private String	pictureUrl;
    private int		top_x;
    private int		top_y;
    private int		bottom_x;
    private int		bottom_y;

    public CutMaskInfo() {
    }

    /**
     * Copies all six values from the given area; passing null throws a NullPointerException on the
     * first getter call.
     */
    public CutMaskInfo(PhotoCutArea photoCutArea) {
        this.baseId = photoCutArea.getBaseId();
        this.bottom_x = photoCutArea.getBottom_x();
        this.bottom_y = photoCutArea.getBottom_y();
        this.pictureUrl = photoCutArea.getPictureUrl();
        this.top_x = photoCutArea.getTop_x();
        this.top_y = photoCutArea.getTop_y();
    }

    /**
     * Reads two strings, then top_x, top_y, bottom_x and bottom_y, matching writeToParcel;
     * swapping any two reads would silently exchange values rather than fail.
     */
    protected CutMaskInfo(Parcel in) {
        baseId = in.readString();
        pictureUrl = in.readString();
        top_x = in.readInt();
        top_y = in.readInt();
        bottom_x = in.readInt();
        bottom_y = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseId);
        dest.writeString(pictureUrl);
        dest.writeInt(top_x);
        dest.writeInt(top_y);
        dest.writeInt(bottom_x);
        dest.writeInt(bottom_y);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size typed arrays when
     * unparcelling.
     */
    public static final Creator<CutMaskInfo> CREATOR = new Creator<CutMaskInfo>() {
        @Override
        public CutMaskInfo createFromParcel(Parcel in) {
            return new CutMaskInfo(in);
        }

        @Override
        public CutMaskInfo[] newArray(int size) {
            return new CutMaskInfo[size];
        }
    };

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getTop_x() {
        return top_x;
    }

    public void setTop_x(int top_x) {
        this.top_x = top_x;
    }

    public int getTop_y() {
        return top_y;
    }

    public void setTop_y(int top_y) {
        this.top_y = top_y;
    }

    public int getBottom_x() {
        return bottom_x;
    }

    public void setBottom_x(int bottom_x) {
        this.bottom_x = bottom_x;
    }

    public int getBottom_y() {
        return bottom_y;
    }

    public void setBottom_y(int bottom_y) {
        this.bottom_y = bottom_y;
    }
}
