/*
 * Converts certificate-type entities between three shapes: the ORMLite buffer records, the
 * response objects the rest of the program works with, and the DistrictCertTypeData,
 * CertParamType2 and CertParamOption2 response data. Each shape is a tree of district type, child
 * district types, parameter types and parameter options. Each converter handles one level and
 * calls the one below it, and the district-type converters call their own list forms to convert
 * children. Every converter turns null input into null output. The methods are static, share no
 * state and can be called in any order.
 */
package com.quaroren.buffer.certtype;

import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamOption2;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.CertParamType2;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.certtype.response.DistrictCertTypeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Package-private holder of static converters, so only classes in this package can reach them even
 * though the methods are public.
 */
class CertTypeConverter2 {

	/**
	 * 代开区域证件类型实体转换
	 * @param ormBufferDistrictCertType 数据库中的区域证件类型
	 * @return 代开区域证件类型
	 */
	public static DistrictCertType toDistrictCertType(ORMLiteBufferDistrictCertTypes ormBufferDistrictCertType) {
		// Stays null when the argument is null, so callers get null rather than an empty entity
		// and must check for it.
		DistrictCertType districtCertType = null;
				
		if (ormBufferDistrictCertType != null) {
			// A new object is built for every node. paramTypes go through toCertParamTypes, and
			// children go through toDistrictCertTypes, which calls back into this method, so the
			// whole subtree is converted depth first.
			districtCertType = new DistrictCertType();
			
			// 区域证件类型标识
			districtCertType.setId(ormBufferDistrictCertType.getId());
			//	区域证件编号
			districtCertType.setCode(ormBufferDistrictCertType.getCode());
			//	区名称
			districtCertType.setTitle(ormBufferDistrictCertType.getTitle());
			//	区域编号
			districtCertType.setDistrictCode(ormBufferDistrictCertType.getDistrictCode());
			//	区域证件参数类型
			districtCertType.setParamTypes(toCertParamTypes(ormBufferDistrictCertType.getParamTypes()));
			//	区域证件使用次数
			districtCertType.setUseCount(ormBufferDistrictCertType.getUseCount());
			//	排序值
			districtCertType.setSort(ormBufferDistrictCertType.getSort());
			//	是否热门
			districtCertType.setHot(ormBufferDistrictCertType.getHot());
			//	高度(毫米)
			districtCertType.setHeightMm(ormBufferDistrictCertType.getHeightMm());
			//	宽度(毫米)
			districtCertType.setWidthMm(ormBufferDistrictCertType.getWidthMm());
			//	宽度(像素)
			districtCertType.setWidthPx(ormBufferDistrictCertType.getWidthPx());
			//	高度(像素)
			districtCertType.setHeightPx(ormBufferDistrictCertType.getHeightPx());
			//	子类型列表
			districtCertType.setChildren(toDistrictCertTypes(ormBufferDistrictCertType.getChildren()));
			//	手续费
			districtCertType.setHandlePrice(ormBufferDistrictCertType.getHandlePrice());
			//	区域证件基准Id
			districtCertType.setBaseId(ormBufferDistrictCertType.getBaseId());
			//	颜色值
			districtCertType.setBgColor(ormBufferDistrictCertType.getBgColor());
			//	icon
			districtCertType.setIcon(ormBufferDistrictCertType.getIcon());
			//	是否有回执单？
			districtCertType.setHasReceipt(ormBufferDistrictCertType.isHasReceipt());
		}
		
		return districtCertType;
	}

	/**
	 * 代开区域证件类型实体转换
	 * @param ormBufferDistrictCertTypes 数据库中的区域证件类型
	 * @return 代开区域证件类型
	 */
	public static List<DistrictCertType> toDistrictCertTypes(List<ORMLiteBufferDistrictCertTypes> ormBufferDistrictCertTypes) {
		// A null input list gives null, not an empty list; an empty input list gives a new empty
		// ArrayList.
		List<DistrictCertType> districtCertTypes = null;
				
		if (ormBufferDistrictCertTypes != null) {
			districtCertTypes = new ArrayList<DistrictCertType>();
			// Order is kept one to one, and a null element becomes a null entry because
			// toDistrictCertType returns null for it: [a, null, b] gives [A, null, B].
			for (ORMLiteBufferDistrictCertTypes ormBufferDistrictCertType : ormBufferDistrictCertTypes) {
				DistrictCertType districtCertType = toDistrictCertType(ormBufferDistrictCertType);
				districtCertTypes.add(districtCertType);				
			}
		}
		
		return districtCertTypes;
	}
	
	
	/**
	 * buffer中的证件类型参数主类变成程序中的证件类型参数主类
	 * @param ormBufferCredParamTypes buffer中的证件类型参数主类
	 * @return 程序中的证件类型参数主类
	 */
	public static Collection<CertParamType> toCertParamTypes(Collection<ORMLiteBufferCredParamType> ormBufferCredParamTypes) {
		Collection<CertParamType> credParamTypes = null;
		
		if (ormBufferCredParamTypes!=null) {
			// The result is a HashSet, so buffer order is not kept, and entries that
			// CertParamType's equals and hashCode treat as equal collapse into one. For example,
			// three inputs of which two convert to equal objects give a set of two. The size is
			// only the initial capacity. Null inputs all become null, and the set holds at most
			// one null.
			credParamTypes = new HashSet<CertParamType>(ormBufferCredParamTypes.size());
			
			for (ORMLiteBufferCredParamType ormBufferCredParamType : ormBufferCredParamTypes) {
				CertParamType credParamType = toCertParamType(ormBufferCredParamType);
				credParamTypes.add(credParamType);
			}			
		}
		
		return credParamTypes;
	}

	/**
	 * buffer中的证件类型参数主类变成程序中的证件类型参数主类	 	
	 * @param ormBufferCredParamType buffer中的证件类型参数主类
	 * @return null:ormBufferCredParamType为null 有值: 程序中的证件类型参数主类
	 */
	public static CertParamType toCertParamType(ORMLiteBufferCredParamType ormBufferCredParamType) {
		CertParamType certParamType = null;
		
		if (ormBufferCredParamType!=null) {
			// The new entity is built from the key, the title and the option list, and the option
			// list goes through toCertParamOptions, so its null rules apply to the nested options.
			certParamType = new CertParamType();
			
			// 属性编号
			certParamType.setKey(ormBufferCredParamType.getKey());
			// 标题名称
			certParamType.setTitle(ormBufferCredParamType.getTitle());
			// 输入值对应的选项
			certParamType.setParamOptions(toCertParamOptions(ormBufferCredParamType.getParamOptions()));
		}
		
		return certParamType;
	}
	
	/**
	 * buffer中的证件类型参数地区变成程序中的证件类型参数地区
	 * @param ormBufferCredParamValues buffer中的证件类型参数地区列表
	 * @return 程序中的证件类型参数地区
	 */
	public static List<CertParamOption> toCertParamOptions(List<ORMLiteBufferCredParamValue> ormBufferCredParamValues) {
		List<CertParamOption> credParamOptions = null;
		
		if (ormBufferCredParamValues != null) {
			final int size = ormBufferCredParamValues.size();
			
			// The array has the input's length and is filled by index, so each converted option
			// sits at its input position, with null slots where the input had null.
			final CertParamOption[] credParamOptionArray = new CertParamOption[size];
			
			for (int i = 0; i < size; i++) {
				final CertParamOption certParamOption = toCertParamOption(ormBufferCredParamValues.get(i));
				credParamOptionArray[i] = certParamOption;
			}
			
			// Arrays.asList wraps the array in a fixed-size list: set works, but add and remove
			// throw UnsupportedOperationException, so a caller that needs to grow the options must
			// copy the list first.
			credParamOptions = (List<CertParamOption>) Arrays.asList(credParamOptionArray);
		}
		
		return credParamOptions;
	}	
	
	/**
	 * buffer中的证件类型参数地区变成程序中的证件类型参数地区
	 * @param ormBufferCredParamValue buffer中的证件类型参数值
	 * @return 程序中的证件类型参数选项
	 */
	public static CertParamOption toCertParamOption(
			ORMLiteBufferCredParamValue ormBufferCredParamValue) {
		CertParamOption certParamOption = null;

		if (ormBufferCredParamValue != null) {
			// The cast narrows the buffer id to int, so an id outside the int range is not kept as
			// it is.
			certParamOption = new CertParamOption();
			//	pk整型
			certParamOption.setId((int) ormBufferCredParamValue.getId());	
			//	标题
			certParamOption.setTitle(ormBufferCredParamValue.getTitle());
			//	属性值
			certParamOption.setValue(ormBufferCredParamValue.getValue());
		}

		return certParamOption;
	}
	
	/**
	 * 代开区域证件类型实体转换
	 * @param districtCertType 代开区域证件类型
	 * @return ormBufferDistrictCertType 数据库中的区域证件类型
	 */
	public static ORMLiteBufferDistrictCertTypes toOrmDistrictCertType(DistrictCertType districtCertType) {
		ORMLiteBufferDistrictCertTypes ormBufferDistrictCertType = null;
				
		if (districtCertType != null) {
			// Children are built by toOrmDistrictCertTypes with this new record passed as their
			// parent, so each child record points back to the record that owns it. That parent is
			// the same object still being filled, so fields set after the children, such as
			// handlePrice and hasReceipt, are also seen through the child's parent link. This
			// method never sets a parent on the record it returns; only the list form does that.
			ormBufferDistrictCertType = new ORMLiteBufferDistrictCertTypes();
			
			// 区域证件类型标识
			ormBufferDistrictCertType.setId(districtCertType.getId());
			// 全区域证件类型标识(唯一值)
			ormBufferDistrictCertType.setBaseId(districtCertType.getBaseId());
			//	区域证件编号
			ormBufferDistrictCertType.setCode(districtCertType.getCode());
			//	区名称
			ormBufferDistrictCertType.setTitle(districtCertType.getTitle());
			//	区域编号
			ormBufferDistrictCertType.setDistrictCode(districtCertType.getDistrictCode());
			//	区域证件参数类型
			ormBufferDistrictCertType.setParamTypes(toOrmCertParamTypes(districtCertType.getParamTypes()));
			//	区域证件使用次数
			ormBufferDistrictCertType.setUseCount(districtCertType.getUseCount());
			//	排序值
			ormBufferDistrictCertType.setSort(districtCertType.getSort());
			//	是否热门
			ormBufferDistrictCertType.setHot(districtCertType.getHot());
			//	高度(毫米)
			ormBufferDistrictCertType.setHeightMm(districtCertType.getHeightMm());
			//	宽度(毫米)
			ormBufferDistrictCertType.setWidthMm(districtCertType.getWidthMm());
			//	宽度(像素)
			ormBufferDistrictCertType.setWidthPx(districtCertType.getWidthPx());
			//	高度(像素)
			ormBufferDistrictCertType.setHeightPx(districtCertType.getHeightPx());
			//	子类型列表
			ormBufferDistrictCertType.setChildren(toOrmDistrictCertTypes(districtCertType.getChildren(), ormBufferDistrictCertType));
			//	手续费
			ormBufferDistrictCertType.setHandlePrice(districtCertType.getHandlePrice());
			//	icon图标
			ormBufferDistrictCertType.setIcon(districtCertType.getIcon());
			//	颜色值
			ormBufferDistrictCertType.setBgColor(districtCertType.getBgColor());
			//	是否有回执单？
			ormBufferDistrictCertType.setHasReceipt(districtCertType.isHasReceipt());
		}
		
		return ormBufferDistrictCertType;
	}

	/**
	 * 代开区域证件类型实体转换
	 * @param districtCertTypes 代开区域证件类型
	 * @param parent 父类型
	 * @return 数据库中的区域证件类型
	 */
	public static List<ORMLiteBufferDistrictCertTypes> toOrmDistrictCertTypes(List<DistrictCertType> districtCertTypes, ORMLiteBufferDistrictCertTypes parent) {
		List<ORMLiteBufferDistrictCertTypes> ormBufferDistrictCertTypes = null;
				
		if (districtCertTypes != null) {
			// A null list gives null, and an empty list gives an empty ArrayList; otherwise the
			// records come out in input order.
			ormBufferDistrictCertTypes = new ArrayList<ORMLiteBufferDistrictCertTypes>();
			for (DistrictCertType districtCertType : districtCertTypes) {
				ORMLiteBufferDistrictCertTypes ormBufferDistrictCertType = toOrmDistrictCertType(districtCertType);
				// Sets the back-reference from each child to the record passed in, which
				// toOrmDistrictCertType supplies as the enclosing type's record.
				ormBufferDistrictCertType.setParent(parent);
				ormBufferDistrictCertTypes.add(ormBufferDistrictCertType);				
			}
		}
		
		return ormBufferDistrictCertTypes;
	}

	
	/**
	 * 程序中的证件类型参数主类变成buffer中的证件类型参数主类
	 * @param credParamTypes 程序中的证件类型参数主类
	 * @return buffer中的证件类型参数主类
	 */
	public static Collection<ORMLiteBufferCredParamType> toOrmCertParamTypes(Collection<CertParamType> credParamTypes) {
		// Starts as an empty list and is replaced with null only when the input is null, so null
		// stays null and empty input gives an empty list. The result is an ArrayList, so unlike
		// the HashSet built by toCertParamTypes it keeps input order and duplicates.
		Collection<ORMLiteBufferCredParamType> ormBufferCredParamTypes = new ArrayList<ORMLiteBufferCredParamType>();
		
		if (credParamTypes==null) {
			ormBufferCredParamTypes = null;
		} else {
			// Each CertParamType becomes one new buffer record. The key, title and useType are
			// copied, and the options are converted through toOrmCertParamOptions.
			for (CertParamType credParamType : credParamTypes) {
				// 属性标识
				ORMLiteBufferCredParamType ormCredParamType = new ORMLiteBufferCredParamType();
				
				// 属性编号
				ormCredParamType.setKey(credParamType.getKey());
				// 标题名称
				ormCredParamType.setTitle(credParamType.getTitle());
				// 样式标识
				ormCredParamType.setUseType(credParamType.getUseType());
				// 输入值对应的选项
				ormCredParamType.setParamOptions(toOrmCertParamOptions(credParamType.getParamOptions()));
				
				ormBufferCredParamTypes.add(ormCredParamType);
			}			
		}
		
		return ormBufferCredParamTypes;
	}
	/**
	 * 程序中的证件类型参数选项变成buffer中的证件类型参数值
	 * @param credParamOptions 程序中的证件类型参数选项
	 * @return buffer中的证件类型参数值
	 */
	public static List<ORMLiteBufferCredParamValue> toOrmCertParamOptions(List<CertParamOption> credParamOptions) {
		// Follows the same null rule as toOrmCertParamTypes: null in gives null, and empty in
		// gives an empty list.
		List<ORMLiteBufferCredParamValue> ormBufferCredParamValues = new ArrayList<ORMLiteBufferCredParamValue>();
		
		if (credParamOptions==null) {
			ormBufferCredParamValues = null;
		} else {
			// One new record is made per option, in input order, with the id, title and value
			// copied as they are.
			for (CertParamOption credParamOption : credParamOptions) {
				ORMLiteBufferCredParamValue ormBufferParamValue = new ORMLiteBufferCredParamValue();

				//	标识
				ormBufferParamValue.setId(credParamOption.getId());
				//	标题
				ormBufferParamValue.setTitle(credParamOption.getTitle());
				//	属性值
				ormBufferParamValue.setValue(credParamOption.getValue());
				ormBufferCredParamValues.add(ormBufferParamValue);
			}
		}
		
		return ormBufferCredParamValues;
	}
	
	/**
	 * Builds a DistrictCertType from response data. It copies the code, title, district code,
	 * sort, hot flag, sizes in millimetres, base id, colour, icon and receipt flag, and it
	 * converts paramTypes and children through the from-list converters, so the whole tree is
	 * converted. Null gives null.
	 */
	public static DistrictCertType fromDistrictCertTypeData(DistrictCertTypeData districtCertTypeData) {
        DistrictCertType districtCertType = null;

        if (districtCertTypeData != null) {
            districtCertType = new DistrictCertType();

            // 区域证件编号
            districtCertType.setCode(districtCertTypeData.getCode());
            // 区名称
            districtCertType.setTitle(districtCertTypeData.getTitle());
            // 区域编号
            districtCertType.setDistrictCode(districtCertTypeData.getDistrictCode());
            // 证件参数类型
            districtCertType.setParamTypes(fromCertParamTypeDataList(districtCertTypeData.getParamTypes()));
            // 排序值
            districtCertType.setSort(districtCertTypeData.getSort());
            // 是否热门
            districtCertType.setHot(districtCertTypeData.getHot());
            // 高度(毫米)
            districtCertType.setHeightMm((districtCertTypeData.getHeightMm()));
            // 宽度(毫米)
            districtCertType.setWidthMm((districtCertTypeData.getWidthMm()));
            // 子类型列表
            districtCertType.setChildren(fromDistrictCertTypeDataList(districtCertTypeData.getChildren()));
            // 全区域证件类型标识(唯一值)
            districtCertType.setBaseId(districtCertTypeData.getBaseId());
            // 颜色值
            districtCertType.setBgColor(districtCertTypeData.getBgColor());
            // icon
            districtCertType.setIcon(districtCertTypeData.getIcon());

            districtCertType.setHasReceipt(districtCertTypeData.isHasReceipt());
        }

        return districtCertType;
    }

	public static List<DistrictCertType> fromDistrictCertTypeDataList(List<DistrictCertTypeData> districtCertTypeDataList) {
        List<DistrictCertType> districtCertTypeList = null;
        if (districtCertTypeDataList != null) {
            districtCertTypeList = new ArrayList<DistrictCertType>();
            // The index loop keeps input order; a null element becomes a null entry, and a null
            // list gives null.
            for (int i = 0; i < districtCertTypeDataList.size(); ++i) {
                districtCertTypeList.add(fromDistrictCertTypeData(districtCertTypeDataList.get(i)));
            }
        }
        return districtCertTypeList;
    }

	public static Collection<CertParamType> fromCertParamTypeDataList(Collection<CertParamType2> certParamTypeDataList) {
        Collection<CertParamType> credParamTypes = null;
        if (certParamTypeDataList != null) {
            // Behaves like toCertParamTypes: a HashSet sized from the input, with no order, equal
            // entries merged and at most one null.
            credParamTypes = new HashSet<CertParamType>(certParamTypeDataList.size());
            for (CertParamType2 certParamTypeData : certParamTypeDataList) {
                CertParamType credParamType = fromCertParamTypeData(certParamTypeData);
                credParamTypes.add(credParamType);
            }
        }
        return credParamTypes;
    }

    public static CertParamType fromCertParamTypeData(CertParamType2 certParamTypeData) {
        CertParamType certParamType = null;
        if (certParamTypeData != null) {
            // Built from the key, the title and the options converted through
            // fromCertParamOptionDataList.
            certParamType = new CertParamType();

            // 属性编号
            certParamType.setKey(certParamTypeData.getKey());
            // 标题名称
            certParamType.setTitle(certParamTypeData.getTitle());
            // 输入值对应的选项
            certParamType.setParamOptions(fromCertParamOptionDataList(certParamTypeData.getParamOptions()));
        }
        return certParamType;
    }

    public static List<CertParamOption> fromCertParamOptionDataList(List<CertParamOption2> certParamOptionDataList) {
        List<CertParamOption> result = null;
        if (certParamOptionDataList != null) {
            final int size = certParamOptionDataList.size();
            final CertParamOption[] tempResultArray = new CertParamOption[size];
            for (int i = 0; i < size; ++i) {
                CertParamOption certParamOption = fromCertParamOptionData(certParamOptionDataList.get(i));
                tempResultArray[i] = certParamOption;
            }
            // Like toCertParamOptions, this gives a fixed-size list backed by the array, with
            // positions and null slots matching the input.
            result = Arrays.asList(tempResultArray);
        }
        return result;
    }

    public static CertParamOption fromCertParamOptionData(CertParamOption2 certParamOptionData) {
        CertParamOption certParamOption = null;
        if (certParamOptionData != null) {
            // The title and value are copied onto a new option. Null input gives null.
            certParamOption = new CertParamOption();

            // 标题
            certParamOption.setTitle(certParamOptionData.getTitle());
            // 属性值
            certParamOption.setValue(certParamOptionData.getValue());
        }
        return certParamOption;
    }
}
