/*
 * Groups cert types under one root: a name, a base set ID and two separate lists, one of general
 * cert types and one of special cert types. The object is Parcelable, so both lists go through
 * writeList and readList. The write and read sides must agree on the order name, baseId, general
 * list, special list.
 */
package com.quaroren.net.certtype.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CredTypeCategory implements Parcelable {
	
	//根节点名字
	private String name;
	
	//证照基础集ID
	private String baseId;

	//一般证照的列表
	private List<GeneralCredType> generalCredTypes;

	//特定证照的列表
	private List<SpecialCredType> specialCredTypes;
	
	
	public CredTypeCategory() {
		super();
	}
	

	/**
	 * The lists are stored as passed, not copied, so later changes by the caller show through.
	 */
	public CredTypeCategory(String name, String baseId,
			List<GeneralCredType> generalCredTypes,
			List<SpecialCredType> specialCredTypes) {
		super();
		this.name = name;
		this.baseId = baseId;
		this.generalCredTypes = generalCredTypes;
		this.specialCredTypes = specialCredTypes;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	public List<GeneralCredType> getGeneralCredTypes() {
		return generalCredTypes;
	}

	public void setGeneralCredTypes(List<GeneralCredType> generalCredTypes) {
		this.generalCredTypes = generalCredTypes;
	}

	public List<SpecialCredType> getSpecialCredTypes() {
		return specialCredTypes;
	}

	public void setSpecialCredTypes(List<SpecialCredType> specialCredTypes) {
		this.specialCredTypes = specialCredTypes;
	}

	/*
	 * 以下为Parcelable的接口
	 */
	protected CredTypeCategory(Parcel in) {
		// Reads must follow the order of writeToParcel exactly; swapping the two list reads would
		// put each list's elements into the other field.
		this.name = in.readString();
		this.baseId = in.readString();
		// Each list is created empty before readList fills it, so after unparceling neither list
		// field is null.
		generalCredTypes = new ArrayList<GeneralCredType>();
		in.readList(generalCredTypes,GeneralCredType.class.getClassLoader());
		specialCredTypes = new ArrayList<SpecialCredType>();
		in.readList(specialCredTypes,SpecialCredType.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(baseId);
		dest.writeList(generalCredTypes);
		dest.writeList(specialCredTypes);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<CredTypeCategory> CREATOR = new Creator<CredTypeCategory>() {
		
		@Override
		public CredTypeCategory createFromParcel(Parcel source) {
			return new CredTypeCategory(source);
		}
		
		@Override
		public CredTypeCategory[] newArray(int size) {
			return new CredTypeCategory[size];
		}
	};
}
