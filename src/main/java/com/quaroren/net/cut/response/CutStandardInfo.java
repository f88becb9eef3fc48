/*
 * Holds one certificate photo standard: a name, an id, output width and height, a dpi, a cut type,
 * minimum and maximum bounds for head width, eye distance and the head, eye and jaw top margins,
 * plus a single ear margin. It is copied field by field from a CertTemplate and passed between
 * Android components as a Parcelable. The Parcel order differs from declaration order, with dpi
 * written before certName and cutType, so the reader and writer must both follow the writeToParcel
 * sequence rather than the field list.
 */
package com.quaroren.net.cut.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.access.sdk.photo.cut.CertTemplate;

public class CutStandardInfo implements Parcelable {
    /**
     * The bound pairs below are separate ints; nothing in this class checks that a Min value is at
     * most its Max.
     */
    private long id;
    private String certName;
    private int width;
    private int height;
    private int headMinWidth;
    private int headMaxWidth;
    private int headMarginTopMin;
    private int headMarginTopMax;
    private int eyeDistanceMin;
    private int eyeDistanceMax;
    private int eyeMarginTopMin;
    private int eyeMarginTopMax;
    private int jawMarginTopMin;
    private int jawMarginTopMax;
    private int earMarginLeftRight;
    private int cutType;

    /**
     * dpi is declared apart from the other ints but is serialized right after earMarginLeftRight.
     */
    private int dpi;

    public CutStandardInfo() {
    }

    /**
     * Copies all seventeen values from the template; a null template throws NullPointerException.
     */
    public CutStandardInfo(CertTemplate certTemplate) {
        this.certName = certTemplate.getCertName();
        this.cutType = certTemplate.getCutType();
        this.dpi = certTemplate.getDpi();
        this.earMarginLeftRight = certTemplate.getEarMarginLeftRight();
        this.eyeDistanceMax = certTemplate.getEyeDistanceMax();
        this.eyeDistanceMin = certTemplate.getEyeDistanceMin();
        this.eyeMarginTopMax = certTemplate.getEyeMarginTopMax();
        this.eyeMarginTopMin = certTemplate.getEyeMarginTopMin();
        this.headMarginTopMax = certTemplate.getHeadMarginTopMax();
        this.headMarginTopMin = certTemplate.getHeadMarginTopMin();
        this.headMaxWidth = certTemplate.getHeadMaxWidth();
        this.headMinWidth = certTemplate.getHeadMinWidth();
        this.height = certTemplate.getHeight();
        this.id = certTemplate.getId();
        this.jawMarginTopMax = certTemplate.getJawMarginTopMax();
        this.jawMarginTopMin = certTemplate.getJawMarginTopMin();
        this.width = certTemplate.getWidth();
    }

    /**
     * Reads one long, fourteen ints, a string and a final int, in the exact writeToParcel order;
     * because id is a long, reading it with readInt instead would misalign every value after it.
     */
    protected CutStandardInfo(Parcel in) {
        id = in.readLong();
        width = in.readInt();
        height = in.readInt();
        headMinWidth = in.readInt();
        headMaxWidth = in.readInt();
        headMarginTopMin = in.readInt();
        headMarginTopMax = in.readInt();
        eyeDistanceMin = in.readInt();
        eyeDistanceMax = in.readInt();
        eyeMarginTopMin = in.readInt();
        eyeMarginTopMax = in.readInt();
        jawMarginTopMin = in.readInt();
        jawMarginTopMax = in.readInt();
        earMarginLeftRight = in.readInt();
        dpi = in.readInt();
        // certName is read between dpi and cutType, not in declaration order.
        certName = in.readString();
        cutType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(headMinWidth);
        dest.writeInt(headMaxWidth);
        dest.writeInt(headMarginTopMin);
        dest.writeInt(headMarginTopMax);
        dest.writeInt(eyeDistanceMin);
        dest.writeInt(eyeDistanceMax);
        dest.writeInt(eyeMarginTopMin);
        dest.writeInt(eyeMarginTopMax);
        dest.writeInt(jawMarginTopMin);
        dest.writeInt(jawMarginTopMax);
        dest.writeInt(earMarginLeftRight);
        dest.writeInt(dpi);
        dest.writeString(certName);
        dest.writeInt(cutType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses createFromParcel to rebuild instances and newArray to allocate typed arrays
     * during unparcelling.
     */
    public static final Creator<CutStandardInfo> CREATOR = new Creator<CutStandardInfo>() {
        @Override
        public CutStandardInfo createFromParcel(Parcel in) {
            return new CutStandardInfo(in);
        }

        @Override
        public CutStandardInfo[] newArray(int size) {
            return new CutStandardInfo[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    /**
     * width and height are kept alongside the bounds; no relation between them is computed here.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeadMinWidth() {
        return headMinWidth;
    }

    /**
     * Setters store the value as given; no range check or Min against Max comparison happens here.
     */
    public void setHeadMinWidth(int headMinWidth) {
        this.headMinWidth = headMinWidth;
    }

    public int getHeadMaxWidth() {
        return headMaxWidth;
    }

    public void setHeadMaxWidth(int headMaxWidth) {
        this.headMaxWidth = headMaxWidth;
    }

    public int getHeadMarginTopMin() {
        return headMarginTopMin;
    }

    public void setHeadMarginTopMin(int headMarginTopMin) {
        this.headMarginTopMin = headMarginTopMin;
    }

    public int getHeadMarginTopMax() {
        return headMarginTopMax;
    }

    public void setHeadMarginTopMax(int headMarginTopMax) {
        this.headMarginTopMax = headMarginTopMax;
    }

    public int getEyeDistanceMin() {
        return eyeDistanceMin;
    }

    public void setEyeDistanceMin(int eyeDistanceMin) {
        this.eyeDistanceMin = eyeDistanceMin;
    }

    public int getEyeDistanceMax() {
        return eyeDistanceMax;
    }

    public void setEyeDistanceMax(int eyeDistanceMax) {
        this.eyeDistanceMax = eyeDistanceMax;
    }

    public int getEyeMarginTopMin() {
        return eyeMarginTopMin;
    }

    public void setEyeMarginTopMin(int eyeMarginTopMin) {
        this.eyeMarginTopMin = eyeMarginTopMin;
    }

    public int getEyeMarginTopMax() {
        return eyeMarginTopMax;
    }

    public void setEyeMarginTopMax(int eyeMarginTopMax) {
        this.eyeMarginTopMax = eyeMarginTopMax;
    }

    public int getJawMarginTopMin() {
        return jawMarginTopMin;
    }

    public void setJawMarginTopMin(int jawMarginTopMin) {
        this.jawMarginTopMin = jawMarginTopMin;
    }

    public int getJawMarginTopMax() {
        return jawMarginTopMax;
    }

    public void setJawMarginTopMax(int jawMarginTopMax) {
        this.jawMarginTopMax = jawMarginTopMax;
    }

    /**
     * earMarginLeftRight is a single value rather than a Min and Max pair.
     */
    public int getEarMarginLeftRight() {
        return earMarginLeftRight;
    }

    public void setEarMarginLeftRight(int earMarginLeftRight) {
        this.earMarginLeftRight = earMarginLeftRight;
    }

    /**
     * cutType is a plain int; no set of allowed values is enforced in this class.
     */
    public int getCutType() {
        return cutType;
    }

    public void setCutType(int cutType) {
        this.cutType = cutType;
    }

    public int getDpi() {
        return dpi;
    }

    /**
     * Any int is accepted, including zero or negative values.
     */
    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

}
