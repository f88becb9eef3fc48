/*
 * Holds the certificate type data of a photo: type id, title, code, district code, width and
 * height in millimetres, tidCount, a completeness flag and key/value params. It implements the SDK
 * CertificateInfo interface so it can be read wherever that interface is expected. It is also
 * Parcelable so it can travel inside CertPhotoInfo. The Parcel constructor and writeToParcel must
 * keep the same field order, from credTypeId through tidCount.
 */
package com.quaroren.net.photosubmit.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.quaroren.access.sdk.model.photo.CertificateInfo;

@Keep
public class Certificate implements Parcelable,CertificateInfo<CertParamKeyValue> {

    /**
     * Found by readParcelable when CertPhotoInfo is unparcelled; it delegates to the
     * package-private Parcel constructor.
     */
    public static Creator<Certificate> CREATOR = new Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel source) {
            return new Certificate(source);
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };

	@Override
	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	@Override
	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	@Override
	public boolean isCompleteInfo() {
		return isCompleteInfo;
	}

	public void setCompleteInfo(boolean isCompleteInfo) {
		this.isCompleteInfo = isCompleteInfo;
	}

	@Override
	public CertParamKeyValue[] getParams() {
		return params;
	}

	public void setParams(CertParamKeyValue[] params) {
		this.params = params;
	}

	private long credTypeId;//证件类型Id
	private String title;//  证件类型名称
	private String code;//  证件编码
	private String districtCode;
	private boolean isCompleteInfo;
	private String baseId;
	private CertParamKeyValue[] params;
	/**
	 * Stores the params array reference as given, so later changes to that array show through
	 * getParams.
	 */
	public Certificate(long credTypeId, String code, String baseId,
			String title, String districtCode, int tidCount,boolean isCompleteInfo,
            CertParamKeyValue[] params, int heightMm, int widthMm) {
		this.credTypeId = credTypeId;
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
	 * A null source leaves every field at its default. params holds whatever
	 * CertParamKeyValue.clone returns for the source's params.
	 */
	public Certificate(CertificateInfo certificateInfo) {
		if (certificateInfo != null) {
			baseId = certificateInfo.getBaseId();
			code = certificateInfo.getCode();
			credTypeId = certificateInfo.getCredTypeId();
			title = certificateInfo.getTitle();
			tidCount = certificateInfo.getTidCount();
			districtCode = certificateInfo.getDistrictCode();
			heightMm = certificateInfo.getHeightMm();
			isCompleteInfo = certificateInfo.isCompleteInfo();
			widthMm = certificateInfo.getWidthMm();
			params = CertParamKeyValue.clone(certificateInfo.getParams());
		}
	}

	/**
	 * Used by CertPhotoInfo, which fills the fields afterwards through the setters.
	 */
	public Certificate(){}
	@Override
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getWidthMm() {
		return widthMm;
	}

	public void setWidthMm(int widthMm) {
		this.widthMm = widthMm;
	}

	@Override
	public int getHeightMm() {
		return heightMm;
	}

	public void setHeightMm(int heightMm) {
		this.heightMm = heightMm;
	}

	private int widthMm;// 证件长、宽
	private int heightMm;
	
	/**
	 * Package-private, so code outside this package rebuilds instances only through CREATOR. Reads
	 * in writeToParcel's order. params goes through ParcelHelper with CertParamKeyValue.CREATOR,
	 * so both sides must use the matching ParcelHelper array calls.
	 */
	Certificate(Parcel in) {
		credTypeId = in.readLong();
		title = in.readString();
		code = in.readString();
		districtCode = in.readString();
        params = ParcelHelper.readParcelableArray(in, CertParamKeyValue.CREATOR);
        isCompleteInfo = ParcelHelper.readBoolean(in);
        baseId = in.readString();
        widthMm = in.readInt();
        heightMm = in.readInt();
        tidCount = in.readInt();
	}

	/**
	 * Writes credTypeId first and tidCount last. Inserting a field anywhere means inserting it at
	 * the same place in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(credTypeId);
		dest.writeString(title);
		dest.writeString(code);
		dest.writeString(districtCode);
        ParcelHelper.writeParcelableArray(dest, params);
        ParcelHelper.writeBoolean(dest, isCompleteInfo);
        dest.writeString(baseId);
        dest.writeInt(widthMm);
        dest.writeInt(heightMm);
        dest.writeInt(tidCount);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public long getCredTypeId() {
		return credTypeId;
	}
	public void setCredTypeId(long credTypeId) {
		this.credTypeId = credTypeId;
	}
	@Override
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public int getTidCount() {
		return tidCount;
	}

	public void setTidCount(int tidCount) {
		this.tidCount = tidCount;
	}

	private int tidCount;

}
