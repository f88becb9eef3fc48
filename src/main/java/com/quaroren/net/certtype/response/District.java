/*
 * Models an administrative district with its code, names, spelling, abbreviations, level, use
 * count and sort value, plus a link to its parent district both as an object and as a code. It is
 * Parcelable: writeToParcel and the Parcel constructor must handle the twelve fields in the same
 * order. The parent object is parcelled recursively through writeParcelable, so a district carries
 * its whole chain of ancestors with it.
 */
package com.quaroren.net.certtype.response;

import android.os.Parcel;
import android.os.Parcelable;

public class District implements Parcelable {
	// 地区代码
	private String code;

	// 标准名称
	private String standardName;

	// 名称
	private String name;

	// 拼音
	private String spell;

	// 全名
	private String fullName;

	// 简称
	private String nameAbbr;

	// 全称缩写
	private String fullAbbr;

	// 行政级别
	private int level;

	// 上级地区
	private District parent;

	// 上级地区代码
	private String parentDistrictCode;

	// 使用次数
	private int useCount;

	/**
	 * Ordering value; it is only stored and parcelled here, and nothing in this class sorts by it.
	 */
	private int sort;

	
	public District() {
		super();
	}
	
	/**
	 * parent and parentDistrictCode are set independently; nothing here checks that
	 * parentDistrictCode equals parent.getCode().
	 */
	public District(String code, String standardName, String name,
			String spell, String fullName, String nameAbbr, String fullAbbr,
			int level, District parent, String parentDistrictCode,
			int useCount, int sort) {
		super();
		this.code = code;
		this.standardName = standardName;
		this.name = name;
		this.spell = spell;
		this.fullName = fullName;
		this.nameAbbr = nameAbbr;
		this.fullAbbr = fullAbbr;
		this.level = level;
		this.parent = parent;
		this.parentDistrictCode = parentDistrictCode;
		this.useCount = useCount;
		this.sort = sort;
	}


	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStandardName() {
		return standardName;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getNameAbbr() {
		return nameAbbr;
	}

	public void setNameAbbr(String nameAbbr) {
		this.nameAbbr = nameAbbr;
	}

	public String getFullAbbr() {
		return fullAbbr;
	}

	public void setFullAbbr(String fullAbbr) {
		this.fullAbbr = fullAbbr;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public District getParent() {
		return parent;
	}

	public void setParent(District parent) {
		this.parent = parent;
	}

	public String getParentDistrictCode() {
		return parentDistrictCode;
	}

	public void setParentDistrictCode(String parentDistrictCode) {
		this.parentDistrictCode = parentDistrictCode;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}
	
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	
	/*
	 * Parcelable序列化
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the parcel format: seven strings, level, parent, parentDistrictCode,
		// useCount, sort.
		dest.writeString(code);
		dest.writeString(standardName);
		dest.writeString(name);
		dest.writeString(spell);
		dest.writeString(fullName);
		dest.writeString(nameAbbr);
		dest.writeString(fullAbbr);
		dest.writeInt(level);
		// writeParcelable writes the parent's class name and then calls its writeToParcel, so each
		// ancestor up to a null parent is written in turn; a parent chain that loops back on
		// itself would recurse without end.
		dest.writeParcelable(parent, flags);
		dest.writeString(parentDistrictCode);
		dest.writeInt(useCount);
		dest.writeInt(sort);
	}
	
	public static final Parcelable.Creator<District> CREATOR = new Creator<District>() {
		@Override
		public District createFromParcel(Parcel source) {
			return new District(source);
		}
		@Override
		public District[] newArray(int size) {
			return new District[size];
		}
	};
	
	protected District(Parcel in) {
		this.code = in.readString();
		this.standardName = in.readString();
		this.name = in.readString();
		this.spell = in.readString();
		this.fullName =  in.readString();
		this.nameAbbr =  in.readString();
		this.fullAbbr =  in.readString();
		this.level =  in.readInt();
		// readParcelable uses the District class loader to rebuild the parent and returns null
		// where null was written, which ends the recursion at the top district.
		this.parent =  in.readParcelable(District.class.getClassLoader());
		this.parentDistrictCode =  in.readString();
		this.useCount =  in.readInt();
		this.sort = in.readInt();
	}
}
