/*
 * Describes one completion item for a cert type: an option ID, a name, a use type and a list of
 * choices, made Parcelable so it can be written to and read from an Android Parcel.
 * GeneralCredType keeps a list of these and parcels them through writeList.
 */
package com.quaroren.net.certtype.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CredTypeParamType implements Parcelable {
	
	//选项ID
	private String key;
	
	//选项名称
	private String title;
	
	//使用类型
	private int useType;
	
	private List<CredTypeParamOption> paramOptions;
	
	
	public CredTypeParamType() {
		super();
	}
	
	/**
	 * The options list is kept by reference; it is not copied.
	 */
	public CredTypeParamType(String key, String title, int useType,
			List<CredTypeParamOption> paramOptions) {
		super();
		this.key = key;
		this.title = title;
		this.useType = useType;
		this.paramOptions = paramOptions;
	}

	
	/*
	 * Parcelable序列化
	 */
	protected CredTypeParamType(Parcel in) {
		// Values are read back in the order writeToParcel puts them: key, title, useType, then the
		// list; any change to one side needs the same change to the other.
		this.key = in.readString();
		this.title = in.readString();
		this.useType = in.readInt();
		// A new ArrayList is created for readList to fill, and the option class loader is used to
		// rebuild each element.
		this.paramOptions = new ArrayList<CredTypeParamOption>();
		in.readList(this.paramOptions, CredTypeParamOption.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(title);
		dest.writeInt(useType);
		dest.writeList(paramOptions);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<CredTypeParamType> CREATOR = new Creator<CredTypeParamType>() {
		@Override
		public CredTypeParamType createFromParcel(Parcel source) {
			return new CredTypeParamType(source);
		}
		@Override
		public CredTypeParamType[] newArray(int size) {
			return new CredTypeParamType[size];
		}
	};
	
	
	/*
	 * getter/setter
	 */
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

	public List<CredTypeParamOption> getParamOptions() {
		return paramOptions;
	}

	public void setParamOptions(List<CredTypeParamOption> paramOptions) {
		this.paramOptions = paramOptions;
	}
}
