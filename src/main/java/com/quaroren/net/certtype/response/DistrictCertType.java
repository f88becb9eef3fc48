/*
 * Describes a cert type as offered in one district: identifiers, display data such as icon, color
 * and title, photo size in millimetres and pixels, price, counters, its parameter items, its child
 * cert types, and its parent's base ID and title. It is Parcelable, and the children are
 * themselves DistrictCertType objects, so writing one node writes its whole subtree through
 * writeList. writeToParcel and the Parcel constructor must keep the same field order.
 * setParamTypes is the one setter that copies its input instead of storing it.
 */
package com.quaroren.net.certtype.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DistrictCertType implements Parcelable {
	// 证照类型主键ID
	private long id;
	// 证照类型基础ID
	private String baseId;
	// 证照类型背景色
	private int bgColor;
	// 证照类型图标
	private String icon;
	// 证照类型编码
	private String code;
	// 证照名称
	private String title;
	
	// 地区代码
	private String districtCode;

	// 证照 属性项列表
	private List<CertParamType> paramTypes;
	// 使用次数
	private int useCount;
	// 排列顺序
	private int sort;
	// 是否热门
	private int hot;
	//子节点
	private List<DistrictCertType> children;
	//办理费用
	private float handlePrice;

	//高度mm
	private int heightMm;
	//宽度mm
	private int widthMm;
	//高度px
	private int heightPx;
	//宽度px
	private int widthPx;
	//是否有回执单true or false
	private boolean hasReceipt;
	//已经上传的个数
	private int tidCount;
	//父级基础ID
	private String parentBaseId;
	
	//父级名称
	private String parentTitle;
	
	public DistrictCertType() {
		super();
	}


	/**
	 * parentBaseId is the third parameter but is assigned last; parentTitle has no parameter, so
	 * it stays null until setParentTitle is called. The lists are stored by reference.
	 */
	public DistrictCertType(long id, String baseId, String parentBaseId, int bgColor,
			String icon, String code, String title,
			String districtCode, List<CertParamType> paramTypes,
			int useCount, int sort,int hot, List<DistrictCertType> children, float handlePrice, 
			int heightMm, int widthMm, int heightPx, int widthPx, boolean hasReceipt, int tidCount) {
		super();
		this.id = id;
		this.baseId = baseId;
		this.bgColor = bgColor;
		this.icon = icon;
		this.code = code;
		this.title = title;
		this.districtCode = districtCode;
		this.paramTypes = paramTypes;
		this.useCount = useCount;
		this.sort = sort;
		this.hot =hot;
		this.children =children;
		this.handlePrice = handlePrice;
		this.heightMm = heightMm;
		this.widthMm = widthMm;
		this.heightPx = heightPx;
		this.widthPx = widthPx;
		this.hasReceipt = hasReceipt;
		this.tidCount = tidCount;
		this.parentBaseId = parentBaseId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	/**
	 * Returns the internal list typed as Collection, not a copy, so callers that change it change
	 * this object.
	 */
	public Collection<CertParamType> getParamTypes() {
		return paramTypes;
	}

	/**
	 * Copies the elements into a new ArrayList in the collection's iteration order, so later
	 * changes to the caller's collection do not reach this object; null gives an empty list, and a
	 * two-element Set gives a two-element ArrayList.
	 */
	public void setParamTypes(Collection<CertParamType> paramTypes) {
		List<CertParamType> lps = new ArrayList<CertParamType>();
		if (paramTypes != null) {
			for (Iterator<CertParamType> it = paramTypes.iterator(); it
					.hasNext();) {
				lps.add(it.next());
			}
		}
		this.paramTypes = lps;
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

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public List<DistrictCertType> getChildren() {
		return children;
	}

	public void setChildren(List<DistrictCertType> children) {
		this.children = children;
	}
	
	public float getHandlePrice() {
		return handlePrice;
	}

	public void setHandlePrice(float handlePrice) {
		this.handlePrice = handlePrice;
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

	public int getHeightPx() {
		return heightPx;
	}

	public void setHeightPx(int heightPx) {
		this.heightPx = heightPx;
	}

	public int getWidthPx() {
		return widthPx;
	}

	public void setWidthPx(int widthPx) {
		this.widthPx = widthPx;
	}

	public boolean isHasReceipt() {
		return hasReceipt;
	}

	public void setHasReceipt(boolean hasReceipt) {
		this.hasReceipt = hasReceipt;
	}
	
	public int getTidCount() {
		return tidCount;
	}

	public void setTidCount(int tidCount) {
		this.tidCount = tidCount;
	}

	public String getParentBaseId() {
		return parentBaseId;
	}

	public void setParentBaseId(String parentBaseId) {
		this.parentBaseId = parentBaseId;
	}
	
	public String getParentTitle() {
		return parentTitle;
	}


	public void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
	}

	/*
	 * 接口Parcelable的实现
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(baseId);
		dest.writeInt(bgColor);
		dest.writeString(icon);
		dest.writeString(code);
		dest.writeString(title);
		dest.writeString(districtCode);
		// writeList writes each CertParamType through its own writeToParcel.
		dest.writeList(paramTypes);
		dest.writeInt(useCount);
		dest.writeInt(sort);
		dest.writeInt(hot);
		// The children are DistrictCertType objects, so this call writes each child and, through
		// it, each descendant; the tree must not contain cycles.
		dest.writeList(children);
		dest.writeFloat(handlePrice);
		
		// The fields after handlePrice follow in this order: four sizes, the receipt flag,
		// tidCount, parentBaseId, parentTitle.
		dest.writeInt(heightMm);
		dest.writeInt(widthMm);
		dest.writeInt(heightPx);
		dest.writeInt(widthPx);
		// The boolean is written as an int, 1 for true and 0 for false; GeneralCredType uses a
		// byte for its flags instead, so the two formats cannot be mixed.
		dest.writeInt((hasReceipt == true) ? 1 : 0);
		dest.writeInt(tidCount);
		dest.writeString(parentBaseId);
		dest.writeString(parentTitle);
	}

	public static final Parcelable.Creator<DistrictCertType> CREATOR = new Creator<DistrictCertType>() {
		@Override
		public DistrictCertType createFromParcel(Parcel source) {
			return new DistrictCertType(source);
		}

		@Override
		public DistrictCertType[] newArray(int size) {
			return new DistrictCertType[size];
		}
	};

	protected DistrictCertType(Parcel in) {
		this.id = in.readLong();
		this.baseId = in.readString();
		this.bgColor = in.readInt();
		this.icon = in.readString();
		this.code = in.readString();
		this.title = in.readString();
		this.districtCode = in.readString();
		// Each list is created empty before readList fills it, so the restored paramTypes and
		// children are non-null lists.
		this.paramTypes = new ArrayList<CertParamType>();
		in.readList(this.paramTypes, CertParamType.class.getClassLoader());
		this.useCount = in.readInt();
		this.sort = in.readInt();
		this.hot = in.readInt();
		this.children = new ArrayList<DistrictCertType>();
		// Child nodes are rebuilt with this class's own loader, which recurses into this
		// constructor for each descendant.
		in.readList(this.children, DistrictCertType.class.getClassLoader());
		this.handlePrice = in.readFloat();
		
		
		this.heightMm =  in.readInt();
		this.widthMm = in.readInt();
		this.heightPx = in.readInt();
		this.widthPx = in.readInt();
		// Any non-zero int reads as true; 0 reads as false.
		this.hasReceipt = (in.readInt() == 0) ? false : true;
		this.tidCount = in.readInt();
		this.parentBaseId = in.readString();
		this.parentTitle = in.readString();
	}
}
