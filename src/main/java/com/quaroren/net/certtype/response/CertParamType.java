/*
 * Carries one parameter item of a cert type (key, title, use type and option list) and makes it
 * Parcelable, where writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.quaroren.net.certtype.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CertParamType implements Parcelable {
	private String key;
	private String title;
	private int useType;
	private List<CertParamOption> paramOptions;

	public CertParamType() {
		super();
	}

	public CertParamType(String key, String title, int useType,
			List<CertParamOption> paramOptions) {
		super();
		this.key = key;
		this.title = title;
		this.useType = useType;
		this.paramOptions = paramOptions;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUseType() {
		return useType;
	}

	public void setUseType(int useType) {
		this.useType = useType;
	}

	public List<CertParamOption> getParamOptions() {
		return paramOptions;
	}

	public void setParamOptions(List<CertParamOption> paramOptions) {
		this.paramOptions = paramOptions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order, key, title, useType, then the list, is the parcel format; reading in any
		// other order puts values into the wrong fields.
		dest.writeString(key);
		dest.writeString(title);
		dest.writeInt(useType);
		dest.writeList(paramOptions);
	}

	public static final Parcelable.Creator<CertParamType> CREATOR = new Creator<CertParamType>() {
		@Override
		public CertParamType createFromParcel(Parcel source) {
			return new CertParamType(source);
		}
		@Override
		public CertParamType[] newArray(int size) {
			return new CertParamType[size];
		}
	};
	
	protected CertParamType(Parcel in) {
		this.key = in.readString();
		this.title = in.readString();
		this.useType = in.readInt();
		// readList fills a fresh ArrayList and uses the option class loader to rebuild each
		// element, so the restored field is a new list rather than null.
		this.paramOptions = new ArrayList<CertParamOption>();
		in.readList(this.paramOptions, CertParamOption.class.getClassLoader());
	}
}
