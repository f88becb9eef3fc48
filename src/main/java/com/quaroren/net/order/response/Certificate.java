/*
 * Describes one kind of certificate: its codes, titles, tiling count, size and optional extra
 * parameters. It flattens itself into a Parcel so it can travel inside CertPhotoInfo.
 * writeToParcel and the Parcel constructor share a fixed field order, and the params array is
 * preceded by its own length so the reader knows whether to read it. An empty params array and a
 * null one both go out as length 0 and both come back as null.
 */
package com.quaroren.net.order.response;

import com.quaroren.net.photosubmit.response.CertParamKeyValue;

import android.os.Parcel;
import android.os.Parcelable;

public class Certificate implements Parcelable {
    /** 证件ID */
    private long certTypeId;
    /** 编码 */
    private String code;
    /** 基本ID */
    private String  baseId;
    /** 证件名称 */
    private String title;
    /** 地区编码 */
    private String districtCode;
    /** 拼版张数 */
    private int  tidCount;
    /** 是否需要补充个性信息 */
    private boolean isCompleteInfo;
    /** 个性参数 */
    private CertParamKeyValue[] params;
    /** 高 */
    private int heightMm;
    /** 宽 */
    private int widthMm;

    public long getCertTypeId() {
        return certTypeId;
    }

    public void setCertTypeId(long certTypeId) {
        this.certTypeId = certTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public int getTidCount() {
        return tidCount;
    }

    public void setTidCount(int tidCount) {
        this.tidCount = tidCount;
    }

    public boolean isCompleteInfo() {
        return isCompleteInfo;
    }

    public void setCompleteInfo(boolean isCompleteInfo) {
        this.isCompleteInfo = isCompleteInfo;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes to its elements
     * show in this object.
     */
    public CertParamKeyValue[] getParams() {
        return params;
    }

    public void setParams(CertParamKeyValue[] params) {
        this.params = params;
    }

    public int getHeightMm() {
        return heightMm;
    }

    public void setHeightMm(int heightMm) {
        this.heightMm = heightMm;
    }

    public int getWidthMm() {
        return widthMm;
    }

    public void setWidthMm(int widthMm) {
        this.widthMm = widthMm;
    }

    /**
     * Keeps the given params array by reference; null is allowed and is parceled as length 0.
     */
    public Certificate(long certTypeId, String code, String baseId,
            String title, String districtCode, int tidCount,
            boolean isCompleteInfo, CertParamKeyValue[] params, int heightMm,
            int widthMm) {
        this.certTypeId = certTypeId;
        this.code = code;
        this.baseId = baseId;
        this.title = title;
        this.districtCode = districtCode;
        this.tidCount = tidCount;
        this.isCompleteInfo = isCompleteInfo;
        this.params = params;
        this.heightMm = heightMm;
        this.widthMm = widthMm;
    }

    /**
     * Returns 0 since none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.certTypeId);
        dest.writeString(this.code);
        dest.writeString(this.baseId);
        dest.writeString(this.title);
        dest.writeString(this.districtCode);
        dest.writeInt(this.tidCount);
        dest.writeByte(this.isCompleteInfo ? (byte) 1 : (byte) 0);
        // the reader only reads the typed array when the length is positive
        if(null != this.params && this.params.length > 0){
            // For example, two params write 2 here, then writeTypedArray writes its own count and
            // each element's contents without class names.
            dest.writeInt(this.params.length);
            dest.writeTypedArray(this.params, flags);
        }else{
            dest.writeInt(0);
        }
        dest.writeInt(this.heightMm);
        dest.writeInt(this.widthMm);
    }

    protected Certificate(Parcel in) {
        this.certTypeId = in.readLong();
        this.code = in.readString();
        this.baseId = in.readString();
        this.title = in.readString();
        this.districtCode = in.readString();
        this.tidCount = in.readInt();
        this.isCompleteInfo = in.readByte() != 0;
        // Read from the same slot where the writer put the length or 0; a value of 0 leaves params
        // null.
        int paramLength = in.readInt();
        if(paramLength > 0){
            // The array must be sized from the written length, because readTypedArray fills a
            // given array and expects its size to match the count stored by writeTypedArray.
            this.params = CertParamKeyValue.CREATOR.newArray(paramLength);
            in.readTypedArray(this.params, CertParamKeyValue.CREATOR);
        }
        // Read after the params block, so these values stay aligned only if that block is read
        // exactly as it was written.
        this.heightMm = in.readInt();
        this.widthMm = in.readInt();
    }

    /**
     * Used by the platform, and by readParcelable in CertPhotoInfo, to rebuild an instance from a
     * Parcel.
     */
    public static final Creator<Certificate> CREATOR = new Creator<Certificate>() {
        public Certificate createFromParcel(Parcel source) {
            return new Certificate(source);
        }

        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };
}
