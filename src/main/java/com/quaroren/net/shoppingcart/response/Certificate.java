/*
 * Holds one certificate of a cart item and lets Android pass it between components as a
 * Parcelable. writeToParcel and the protected Parcel constructor must handle fields in the same
 * order: certTypeId, code, baseId, title, districtCode, tidCount, the boolean as one byte, the
 * params length and array, then heightMm and widthMm. Android uses CREATOR to rebuild instances,
 * including when UserCartItem reads its nested certificate.
 */
package com.quaroren.net.shoppingcart.response;

import com.quaroren.net.photosubmit.response.CertParamKeyValue;

import android.os.Parcel;
import android.os.Parcelable;

public class Certificate implements Parcelable {
    private long certTypeId;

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

    public void setCompleteInfo(boolean completeInfo) {
        isCompleteInfo = completeInfo;
    }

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

    private String code;
    private String baseId;
    private String title;
    private String districtCode;
    private int tidCount;
    private boolean isCompleteInfo;
    private CertParamKeyValue[] params;
    private int heightMm;
    private int widthMm;

    /**
     * Stores params as given, without copying; the converter passes null when the JSON had no
     * params.
     */
    public Certificate(long certTypeId, String code, String baseId, String title, String districtCode, int tidCount, boolean isCompleteInfo, CertParamKeyValue[] params, int heightMm, int widthMm) {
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
        // Written as one byte, 1 for true and 0 for false, which the reader turns back into a
        // boolean with a non-zero test.
        dest.writeByte(this.isCompleteInfo ? (byte) 1 : (byte) 0);
        // the reader only reads the typed array when the length is positive
        if (this.params != null && this.params.length > 0) {
            dest.writeInt(this.params.length);
            dest.writeTypedArray(this.params, flags);
        } else {
            // A null array and an empty array both write only 0, so after a round trip either one
            // becomes null. An array of 3 writes 3 and then the typed array.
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
        // This is the length written just before the typed array. For 0, no array is allocated and
        // params keeps its default null.
        int arrLength = in.readInt();
        if (arrLength > 0) {
            // The array is created with the exact length so readTypedArray can fill it element by
            // element through CertParamKeyValue.CREATOR.
            this.params = CertParamKeyValue.CREATOR.newArray(arrLength);
            in.readTypedArray(this.params, CertParamKeyValue.CREATOR);
        }
        // These two reads must stay after the array section to match the write order; reading them
        // earlier would shift every later value.
        this.heightMm = in.readInt();
        this.widthMm = in.readInt();
    }

    /**
     * Used when a parcel read rebuilds Certificate objects; newArray only allocates empty slots.
     */
    public static final Parcelable.Creator<Certificate> CREATOR = new Parcelable.Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel source) {
            return new Certificate(source);
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };
}
