/*
 * Holds one placement record of six ints: photoX, photoY, photoWidth, photoHight, ptran and type.
 * The effect and receipt templates each hold one of these records, and the paste template holds a
 * list of them. As a Parcelable it is flat: writeToParcel writes the six ints and the Parcel
 * constructor reads them back in the same order, with no nested objects or nulls to handle.
 */
package com.quaroren.net.phototemplate.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplatePositionInfo implements Parcelable{

    private int photoX;
    private int photoY;
    private int photoWidth;
    private int photoHight;
    private int ptran;
    private int type;

    /**
     * Leaves all six values at 0.
     */
    public TemplatePositionInfo() {
    }

    public TemplatePositionInfo(int photoX, int photoY, int photoWidth, int photoHight, int ptran, int type) {
        this.photoX = photoX;
        this.photoY = photoY;
        this.photoWidth = photoWidth;
        this.photoHight = photoHight;
        this.ptran = ptran;
        this.type = type;
    }

    public int getPhotoX() {
        return photoX;
    }

    public void setPhotoX(int photoX) {
        this.photoX = photoX;
    }

    public int getPhotoY() {
        return photoY;
    }

    public void setPhotoY(int photoY) {
        this.photoY = photoY;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public int getPhotoHight() {
        return photoHight;
    }

    public void setPhotoHight(int photoHight) {
        this.photoHight = photoHight;
    }

    public int getPtran() {
        return ptran;
    }

    public void setPtran(int ptran) {
        this.ptran = ptran;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads are positional and every field is an int, so swapping two reads fails silently. For
     * example, photoWidth 300 and photoHight 400 would come back as 400 and 300.
     */
    protected TemplatePositionInfo(Parcel in) {
        photoX = in.readInt();
        photoY = in.readInt();
        photoWidth = in.readInt();
        photoHight = in.readInt();
        ptran = in.readInt();
        type = in.readInt();
    }

    /**
     * Besides single reads through readParcelable, the paste template's createTypedArrayList calls
     * createFromParcel here once per list element.
     */
    public static final Creator<TemplatePositionInfo> CREATOR = new Creator<TemplatePositionInfo>() {
        @Override
        public TemplatePositionInfo createFromParcel(Parcel in) {
            return new TemplatePositionInfo(in);
        }

        @Override
        public TemplatePositionInfo[] newArray(int size) {
            return new TemplatePositionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(photoX);
        dest.writeInt(photoY);
        dest.writeInt(photoWidth);
        dest.writeInt(photoHight);
        dest.writeInt(ptran);
        dest.writeInt(type);
    }

}
