/*
 * Represents a general cert type as a Parcelable: identifiers, name, parent base ID and name,
 * photo size in millimetres, color, counters, icon, its list of completion items and two flags.
 * The Parcel constructor and writeToParcel are a matched pair that move the fields in one fixed
 * order. The item list is written through writeList, so each CredTypeParamType parcels itself, and
 * the two flags are stored as single bytes. CredTypeCategory holds lists of these objects and
 * parcels them the same way.
 */
package com.quaroren.net.certtype.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一般证照类
 */
public class GeneralCredType implements Parcelable {
	
	//证照主体ID
	private String code;
	
	//证照基础ID
	private String baseId;
	
	//证照名称
	private String name;
	
	//所属父节点ID
	private String parentBaseId;
	//所属父节点名称
	private String parentName;
	//图片宽 mm
	private int widthMm;
	//图片高 mm
	private int heightMm;
	//背景色
	private int bgColor;
	//成功数量
	private int tidCount;
	//排序字段
	private int sort;
	//是否热门
	private int hot;
	//证照图标
	private String icon;
	//是否可用
	private boolean isEnable;
	//证照补全项
	private List<CredTypeParamType> credTypeParamTypes;
	//是否支持回执下载
	private boolean hasReceipt;
	
	

	public GeneralCredType() {
		super();
	}


	/**
	 * Parameters come in a different order from the fields: tidCount precedes sort and hot, and
	 * heightMm precedes widthMm, so swapped ints compile without error. The list is kept by
	 * reference.
	 */
	public GeneralCredType(String baseId,
			int bgColor,String icon, String code, String name,
			List<CredTypeParamType> credTypeParamTypes, int tidCount, int sort, int hot,
			int heightMm, int widthMm, boolean hasReceipt, boolean isEnable, String parentBaseId, String parentName) {
		super();
		this.baseId = baseId;
		this.bgColor = bgColor;
		this.icon = icon;
		this.code = code;
		this.name = name;
		this.credTypeParamTypes = credTypeParamTypes;
		this.sort = sort;
		this.hot = hot;
		this.heightMm = heightMm;
		this.widthMm = widthMm;
		this.hasReceipt =hasReceipt;
		this.tidCount = tidCount;
		this.isEnable = isEnable;
		this.parentBaseId = parentBaseId;
		this.parentName = parentName;
	}
	
	
	/*
	 * Parcelable的序列化
	 */
	protected GeneralCredType(Parcel in) {
		// Read order must match writeToParcel: five strings, six ints, icon, the item list, then
		// the hasReceipt byte and the isEnable byte.
		this.code = in.readString();
		this.baseId = in.readString();
		this.name = in.readString();
		this.parentBaseId = in.readString();
		this.parentName = in.readString();
		this.widthMm =  in.readInt();
		this.heightMm = in.readInt();
		this.bgColor = in.readInt();
		this.tidCount = in.readInt();
		this.sort = in.readInt();
		this.hot = in.readInt();
		this.icon = in.readString();
		// The list is created before readList fills it, so it is a new, non-null list after
		// unparceling; the CredTypeParamType class loader rebuilds each element.
		this.credTypeParamTypes = new ArrayList<CredTypeParamType>();
		in.readList(this.credTypeParamTypes, CredTypeParamType.class.getClassLoader());
		// Any non-zero byte means true; hasReceipt must be read before isEnable because that is
		// the order in which they are written.
		this.hasReceipt = (in.readByte() == 0x00) ? false : true;
		this.isEnable = (in.readByte() == 0x00) ? false : true;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(baseId);
		dest.writeString(name);
		dest.writeString(parentBaseId);
		dest.writeString(parentName);
		dest.writeInt(widthMm);
		dest.writeInt(heightMm);
		dest.writeInt(bgColor);
		dest.writeInt(tidCount);
		dest.writeInt(sort);
		dest.writeInt(hot);
		dest.writeString(icon);
		dest.writeList(credTypeParamTypes);
		// Each flag takes one byte, 0x01 for true and 0x00 for false, unlike DistrictCertType,
		// which writes its receipt flag as an int.
		dest.writeByte((byte) ((hasReceipt == true) ? 0x01 : 0x00));
		dest.writeByte((byte) ((isEnable == true) ? 0x01 : 0x00));
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<GeneralCredType> CREATOR = new Creator<GeneralCredType>() {
		@Override
		public GeneralCredType createFromParcel(Parcel source) {
			return new GeneralCredType(source);
		}
		@Override
		public GeneralCredType[] newArray(int size) {
			return new GeneralCredType[size];
		}
	};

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}	
	
	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	public int getWidthMm() {
		return widthMm;
	}

	public void setWidthMm(int widthMm) {
		this.widthMm = widthMm;
	}

	public int getHeightMm() {
		return heightMm;
	}

	public void setHeightMm(int heightMm) {
		this.heightMm = heightMm;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getTidCount() {
		return tidCount;
	}

	public void setTidCount(int tidCount) {
		this.tidCount = tidCount;
	}
	
	public boolean isHasReceipt() {
		return hasReceipt;
	}

	public void setHasReceipt(boolean hasReceipt) {
		this.hasReceipt = hasReceipt;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this object and what is
	 * later written to a Parcel.
	 */
	public List<CredTypeParamType> getCredTypeParamTypes() {
		return credTypeParamTypes;
	}

	public void setCredTypeParamTypes(
			List<CredTypeParamType> credTypeParamTypes) {
		this.credTypeParamTypes = credTypeParamTypes;
	}


	public String getParentBaseId() {
		return parentBaseId;
	}


	public void setParentBaseId(String parentBaseId) {
		this.parentBaseId = parentBaseId;
	}


	public String getParentName() {
		return parentName;
	}


	public void setParentName(String parentName) {
		this.parentName = parentName;
	}



	
}
