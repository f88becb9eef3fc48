/*
 * Describes two image regions, a tailerable one and a retrieve one, each with an int id, a list of
 * Points, a width and a height, plus the flag hasRetrievedPhoto. The class is Parcelable so it can
 * be passed between components. Constructors and setters store the point lists by reference.
 * writeToParcel and the Parcel constructor share one fixed order that differs from the field
 * order.
 */
package com.quaroren.emailyzkz.entity;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.util.ParcelUtil;

import java.util.List;

public class CredModelImg implements Parcelable {
    private int tailerableDrawId;
    private int retrieveDrawId;
    /**
     * In the parcel this flag sits second, between the two draw ids, and it goes through
     * ParcelUtil instead of a plain int write.
     */
    private boolean hasRetrievedPhoto;
    /**
     * The list is held by reference, so a caller that later edits the list it passed in also
     * changes this object's points.
     */
    private List<Point> tailerablePoints;
    private List<Point> retrievePoints;
    private int tailerableW;
    private int tailerableH;
    private int retrieveW;
    private int retrieveH;

    public CredModelImg() {
    }

    public CredModelImg(int tailerableDrawId, int retrieveDrawId, boolean hasRetrievedPhoto, List<Point> tailerablePoints,
                        List<Point> retrievePoints, int tailerableW, int tailerableH, int retrieveW, int retrieveH) {
        // this() runs the empty constructor, which leaves every field at its default until the
        // assignments below replace them.
        this();
        this.tailerableDrawId = tailerableDrawId;
        this.retrieveDrawId = retrieveDrawId;
        this.hasRetrievedPhoto = hasRetrievedPhoto;
        this.tailerablePoints = tailerablePoints;
        this.retrievePoints = retrievePoints;
        this.tailerableW = tailerableW;
        this.tailerableH = tailerableH;
        this.retrieveW = retrieveW;
        this.retrieveH = retrieveH;
    }

    public CredModelImg(Parcel in) {
        // The order is tailerable draw id, flag, retrieve draw id, the four sizes, then the two
        // point lists. It must match writeToParcel exactly because Parcel reads are positional.
        // For example, reading retrieveDrawId before the flag would take the value written for the
        // flag as the id.
        this.tailerableDrawId = in.readInt();
        this.hasRetrievedPhoto = ParcelUtil.readBoolean(in);
        this.retrieveDrawId = in.readInt();
        this.tailerableW = in.readInt();
        this.tailerableH = in.readInt();
        this.retrieveW = in.readInt();
        this.retrieveH = in.readInt();
        // Point's class loader is passed so the list elements can be rebuilt as Point objects.
        this.tailerablePoints = ParcelUtil.readArrayList(in, Point.class.getClassLoader());
        this.retrievePoints = ParcelUtil.readArrayList(in, Point.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added at the same position here and in the Parcel constructor.
        dest.writeInt(tailerableDrawId);
        ParcelUtil.writeBoolean(hasRetrievedPhoto, dest);
        dest.writeInt(retrieveDrawId);
        dest.writeInt(tailerableW);
        dest.writeInt(tailerableH);
        dest.writeInt(retrieveW);
        dest.writeInt(retrieveH);
        ParcelUtil.writeList(dest, tailerablePoints);
        ParcelUtil.writeList(dest, retrievePoints);
    }

    /**
     * Android looks up this CREATOR field by name to rebuild CredModelImg from a Parcel.
     */
    public static final Parcelable.Creator<CredModelImg> CREATOR = new Parcelable.Creator<CredModelImg>() {

        @Override
        public CredModelImg[] newArray(int size) {
            return new CredModelImg[size];
        }

        @Override
        public CredModelImg createFromParcel(Parcel source) {
            return new CredModelImg(source);
        }
    };

    public int getTailerableDrawId() {
        return tailerableDrawId;
    }

    public void setTailerableDrawId(int tailerableDrawId) {
        this.tailerableDrawId = tailerableDrawId;
    }

    public boolean isHasRetrievedPhoto() {
        return hasRetrievedPhoto;
    }

    public void setHasRetrievedPhoto(boolean hasRetrievedPhoto) {
        this.hasRetrievedPhoto = hasRetrievedPhoto;
    }

    public int getRetrieveDrawId() {
        return retrieveDrawId;
    }

    public void setRetrieveDrawId(int retrieveDrawId) {
        this.retrieveDrawId = retrieveDrawId;
    }

    /**
     * This returns the stored list itself, not a copy, so changes made through it alter this
     * object.
     */
    public List<Point> getTailerablePoints() {
        return tailerablePoints;
    }

    public void setTailerablePoints(List<Point> tailerablePoints) {
        this.tailerablePoints = tailerablePoints;
    }

    public List<Point> getRetrievePoints() {
        return retrievePoints;
    }

    public void setRetrievePoints(List<Point> retrievePoints) {
        this.retrievePoints = retrievePoints;
    }

    public int getTailerableW() {
        return tailerableW;
    }

    public void setTailerableW(int tailerableW) {
        this.tailerableW = tailerableW;
    }

    public int getTailerableH() {
        return tailerableH;
    }

    public void setTailerableH(int tailerableH) {
        this.tailerableH = tailerableH;
    }

    public int getRetrieveW() {
        return retrieveW;
    }

    public void setRetrieveW(int retrieveW) {
        this.retrieveW = retrieveW;
    }

    public int getRetrieveH() {
        return retrieveH;
    }

    public void setRetrieveH(int retrieveH) {
        this.retrieveH = retrieveH;
    }
}
