/*
 * Maps certificate-type data in both directions between the response beans and the ORMLite cache
 * entities, and on into flat DistrictCertType items. The toBuffer methods walk a category down
 * through its general and regional types, their parameter types and their option values, and link
 * each type to the new cache category. The reverse methods walk the same tree back up and copy
 * that category's baseId and name onto each type as its parent. DistrictCertType items are built
 * from the response types, and groupByParentBaseId turns a flat list of them into one header per
 * parent, with the items as its children. Every method returns null for a null argument instead of
 * an empty result.
 */
package com.quaroren.buffer.certtype;

import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.net.certtype.response.CredTypeParamOption;
import com.quaroren.net.certtype.response.CredTypeParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.certtype.response.GeneralCredType;
import com.quaroren.net.certtype.response.SpecialCredType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：证件类型网络对象与缓存对象之间的转换
 *
 */
public class CertTypeConverter {
    /**
     * 转换证件类型分类
     * @param category
     * @return
     */
    public static ORMLiteBufferCredTypeCategory toBufferCategory(CredTypeCategory category) {
        if (category == null) {
            return null;
        }
        ORMLiteBufferCredTypeCategory result = new ORMLiteBufferCredTypeCategory();
        result.setName(category.getName());
        result.setBaseId(category.getBaseId());
        // The new cache category is handed down so that each converted general type stores it as
        // its foreign parent; toGeneralCredType later reads that reference back to fill
        // parentBaseId and parentName.
        result.setGeneralCredTypeList(toBufferGeneralCredTypes(category.getGeneralCredTypes(), result));
        // Regional types get the same parent link; a null source list leaves the field null rather
        // than empty.
        result.setSpecialCredTypeList(toBufferSpecialCredTypes(category.getSpecialCredTypes(), result));

        return result;
    }

    /**
     * 转换类型分类下的通用证件类型
     * @param generalCredTypes
     * @param category
     * @return
     */
    public static List<ORMLiteBufferGeneralCredType> toBufferGeneralCredTypes(List<GeneralCredType> generalCredTypes, ORMLiteBufferCredTypeCategory category) {
        // A null source list returns null, and toBufferCategory stores that null unchanged on the
        // cache category.
        if (generalCredTypes == null) {
            return null;
        }
        List<ORMLiteBufferGeneralCredType> list = new ArrayList<>();
        for(GeneralCredType generalCredType: generalCredTypes) {
            // Null elements are skipped, so the result can be shorter than the input: three
            // entries with one null give two cache types.
            if (generalCredType != null) {
                ORMLiteBufferGeneralCredType result = toBufferGeneralCredType(generalCredType);
                // The parent is attached here and not in toBufferGeneralCredType, so a type
                // converted on its own has no category.
                result.setCredTypeCategory(category);
                list.add(result);
            }
        }
        return list;
    }

    /**
     * 转换为缓存中通用证件类型
     * @param generalCredType
     * @return
     */
    public static ORMLiteBufferGeneralCredType toBufferGeneralCredType(GeneralCredType generalCredType) {
        if (generalCredType == null) {
            return null;
        }
        // Each scalar field of the response type is copied one by one; the cache type's category
        // link is left for the caller to set.
        ORMLiteBufferGeneralCredType result = new ORMLiteBufferGeneralCredType();
        result.setBaseId(generalCredType.getBaseId());
        result.setBgColor(generalCredType.getBgColor());
        result.setCode(generalCredType.getCode());
        result.setEnable(generalCredType.isEnable());
        result.setHasReceipt(generalCredType.isHasReceipt());
        result.setHeightMm(generalCredType.getHeightMm());
        result.setHot(generalCredType.getHot());
        result.setIcon(generalCredType.getIcon());
        result.setName(generalCredType.getName());
        // Nested parameter types and their options are converted in the same pass; a null
        // parameter list stays null on the cache type.
        result.setParamTypes(toBufferGeneralParamTypes(generalCredType.getCredTypeParamTypes()));
        result.setSort(generalCredType.getSort());
        result.setTidCount(generalCredType.getTidCount());
        result.setWidthMm(generalCredType.getWidthMm());

        return result;
    }

    /**
     * 转换为缓存中通用证件类型参数
     * @param typeParamTypes
     * @return
     */
    public static Collection<ORMLiteBufferGeneralCredParamType> toBufferGeneralParamTypes(List<CredTypeParamType> typeParamTypes) {
        if (typeParamTypes == null) {
            return null;
        }
        Collection<ORMLiteBufferGeneralCredParamType> params = new ArrayList<>();
        // Elements are read without a null check, so the input list must not hold null entries.
        for(CredTypeParamType typeParamType: typeParamTypes) {
            // Only key, title, use type and options are copied; no reference to the owning cred
            // type is set on the parameter.
            ORMLiteBufferGeneralCredParamType paramType = new ORMLiteBufferGeneralCredParamType();
            paramType.setKey(typeParamType.getKey());
            paramType.setTitle(typeParamType.getTitle());
            paramType.setUseType(typeParamType.getUseType());
            paramType.setParamOptions(toBufferGeneralParamValues(typeParamType.getParamOptions()));
            params.add(paramType);
        }
        return params;
    }

    /**
     * 转换为缓存中通用证件类型参数值
     * @param paramOptions
     * @return
     */
    public static List<ORMLiteBufferGeneralCredParamValue> toBufferGeneralParamValues(List<CredTypeParamOption> paramOptions) {
        if (paramOptions == null) {
            return null;
        }
        // Fresh option objects are created on each call; only their field values come from the
        // response options.
        List<ORMLiteBufferGeneralCredParamValue> paramValues = new ArrayList<>();
        // Each option keeps its id, title and value unchanged; as with parameter types, null
        // elements are not allowed.
        for(CredTypeParamOption option: paramOptions) {
            ORMLiteBufferGeneralCredParamValue value = new ORMLiteBufferGeneralCredParamValue();
            value.setId(option.getId());
            value.setTitle(option.getTitle());
            value.setValue(option.getValue());
            paramValues.add(value);
        }
        return paramValues;
    }

    /**
     * 转换为缓存中地区证件类型
     * @param specialCredTypes
     * @param category
     * @return
     */
    public static List<ORMLiteBufferSpecialCredType> toBufferSpecialCredTypes(List<SpecialCredType> specialCredTypes, ORMLiteBufferCredTypeCategory category) {
        if (specialCredTypes == null) {
            return null;
        }
        List<ORMLiteBufferSpecialCredType> list = new ArrayList<>();
        for(SpecialCredType specialCredType: specialCredTypes) {
            // Same rules as the general list: null entries are dropped and each kept type is
            // linked to the given category.
            if (specialCredType != null) {
                ORMLiteBufferSpecialCredType result = toBufferSpecialCredType(specialCredType);
                result.setCredTypeCategory(category);
                list.add(result);
            }
        }
        return list;
    }

    /**
     * 转换为缓存中地区证件类型
     * @param specialCredType
     * @return
     */
    public static ORMLiteBufferSpecialCredType toBufferSpecialCredType(SpecialCredType specialCredType) {
        if (specialCredType == null) {
            return null;
        }
        // Built like toBufferGeneralCredType, field by field, with the category link again left to
        // toBufferSpecialCredTypes.
        ORMLiteBufferSpecialCredType result = new ORMLiteBufferSpecialCredType();
        result.setBaseId(specialCredType.getBaseId());
        result.setBgColor(specialCredType.getBgColor());
        result.setCode(specialCredType.getCode());
        result.setEnable(specialCredType.isEnable());
        result.setHasReceipt(specialCredType.isHasReceipt());
        result.setHeightMm(specialCredType.getHeightMm());
        result.setHot(specialCredType.getHot());
        result.setIcon(specialCredType.getIcon());
        result.setName(specialCredType.getName());
        result.setParamTypes(toBufferSpecialParamTypes(specialCredType.getCredTypeParamTypes()));
        result.setSort(specialCredType.getSort());
        result.setTidCount(specialCredType.getTidCount());
        result.setWidthMm(specialCredType.getWidthMm());
        // districtCode is the one field copied here beyond those copied for a general type.
        result.setDistrictCode(specialCredType.getDistrictCode());

        return result;
    }

    /**
     * 转换为缓存中地区证件类型参数
     * @param typeParamTypes
     * @return
     */
    public static Collection<ORMLiteBufferSpecialCredParamType> toBufferSpecialParamTypes(List<CredTypeParamType> typeParamTypes) {
        if (typeParamTypes == null) {
            return null;
        }
        Collection<ORMLiteBufferSpecialCredParamType> params = new ArrayList<>();
        for(CredTypeParamType typeParamType: typeParamTypes) {
            ORMLiteBufferSpecialCredParamType paramType = new ORMLiteBufferSpecialCredParamType();
            paramType.setKey(typeParamType.getKey());
            paramType.setTitle(typeParamType.getTitle());
            paramType.setUseType(typeParamType.getUseType());
            // Options are converted through the regional value converter, so they become
            // ORMLiteBufferSpecialCredParamValue objects rather than the general variant.
            paramType.setParamOptions(toBufferSpecialParamValues(typeParamType.getParamOptions()));
            params.add(paramType);
        }
        return params;
    }

    /**
     * 转换为缓存中地区证件类型参数值
     * @param paramOptions
     * @return
     */
    public static List<ORMLiteBufferSpecialCredParamValue> toBufferSpecialParamValues(List<CredTypeParamOption> paramOptions) {
        if (paramOptions == null) {
            return null;
        }
        List<ORMLiteBufferSpecialCredParamValue> paramValues = new ArrayList<>();
        for(CredTypeParamOption option: paramOptions) {
            ORMLiteBufferSpecialCredParamValue value = new ORMLiteBufferSpecialCredParamValue();
            value.setId(option.getId());
            value.setTitle(option.getTitle());
            value.setValue(option.getValue());
            paramValues.add(value);
        }
        return paramValues;
    }

    /**
     * 转换CredTypeCategory
     * @param category
     * @return
     */
    public static CredTypeCategory toCategory(ORMLiteBufferCredTypeCategory category) {
        if (category == null) {
            return null;
        }
        // Only name, baseId and the two child lists are mapped; a null list on the cache category
        // stays null.
        CredTypeCategory result = new CredTypeCategory();
        result.setName(category.getName());
        result.setBaseId(category.getBaseId());
        // Each child type is mapped separately and takes its parent id and name from its own
        // stored category reference, not from this object.
        result.setGeneralCredTypes(toGeneralCredTypes(category.getGeneralCredTypeList()));
        result.setSpecialCredTypes(toSpecialCredTypes(category.getSpecialCredTypeList()));

        return result;
    }

    /**
     * 从缓存对象转换通用证件类型
     * @param list
     * @return
     */
    public static List<GeneralCredType> toGeneralCredTypes(List<ORMLiteBufferGeneralCredType> list) {
        if (list == null) {
            return null;
        }
        List<GeneralCredType> generalCredTypes = new ArrayList<>();
        for(ORMLiteBufferGeneralCredType generalCredType: list) {
            // Null rows are dropped; a null list gives null, and an empty list gives an empty
            // list.
            if (generalCredType != null) {
                GeneralCredType result = toGeneralCredType(generalCredType);
                generalCredTypes.add(result);
            }
        }
        return generalCredTypes;
    }

    /**
     * 从缓存对象转换通用证件类型
     * @param generalCredType
     * @return
     */
    public static GeneralCredType toGeneralCredType(ORMLiteBufferGeneralCredType generalCredType) {
        if (generalCredType == null) {
            return null;
        }
        GeneralCredType result = new GeneralCredType();
        result.setBaseId(generalCredType.getBaseId());
        // Parent fields are filled only when the cache type has a category reference. Otherwise
        // parentBaseId and parentName stay unset, which later puts all such types into one shared
        // null-keyed group in groupByParentBaseId.
        ORMLiteBufferCredTypeCategory typeCategory = generalCredType.getCredTypeCategory();
        if (typeCategory != null) {
            result.setParentBaseId(typeCategory.getBaseId());
            result.setParentName(typeCategory.getName());
        }
        result.setBgColor(generalCredType.getBgColor());
        result.setCode(generalCredType.getCode());
        result.setEnable(generalCredType.isEnable());
        result.setHasReceipt(generalCredType.isHasReceipt());
        result.setHeightMm(generalCredType.getHeightMm());
        result.setHot(generalCredType.getHot());
        result.setIcon(generalCredType.getIcon());
        result.setName(generalCredType.getName());
        // The parameter collection is copied, in its iteration order, into a new list of response
        // parameter types.
        result.setCredTypeParamTypes(toGeneralParamTypes(generalCredType.getParamTypes()));
        result.setSort(generalCredType.getSort());
        result.setTidCount(generalCredType.getTidCount());
        result.setWidthMm(generalCredType.getWidthMm());
        return result;
    }

    /**
     * 从缓存对象转换通用证件类型参数
     * @param paramTypes
     * @return
     */
    public static List<CredTypeParamType> toGeneralParamTypes(Collection<ORMLiteBufferGeneralCredParamType> paramTypes) {
        if (paramTypes == null) {
            return null;
        }
        List<CredTypeParamType> params = new ArrayList<>();
        // Cached parameter types and options must be non-null elements, since each one is
        // dereferenced directly.
        for(ORMLiteBufferGeneralCredParamType generalCredParamType: paramTypes) {
            CredTypeParamType paramType = new CredTypeParamType();
            paramType.setKey(generalCredParamType.getKey());
            paramType.setTitle(generalCredParamType.getTitle());
            paramType.setUseType(generalCredParamType.getUseType());
            paramType.setParamOptions(toGeneralParamOptions(generalCredParamType.getParamOptions()));
            params.add(paramType);
        }
        return params;
    }

    /**
     * 从缓存对象转换通用证件类型参数值
     * @param paramOptions
     * @return
     */
    public static List<CredTypeParamOption> toGeneralParamOptions(List<ORMLiteBufferGeneralCredParamValue> paramOptions) {
        if (paramOptions == null) {
            return null;
        }
        List<CredTypeParamOption> paramValues = new ArrayList<>();
        for(ORMLiteBufferGeneralCredParamValue value: paramOptions) {
            // Option id, title and value are copied back one to one, reversing
            // toBufferGeneralParamValues.
            CredTypeParamOption option = new CredTypeParamOption();
            option.setId(value.getId());
            option.setTitle(value.getTitle());
            option.setValue(value.getValue());
            paramValues.add(option);
        }
        return paramValues;
    }

    /**
     * 从缓存对象转换地区证件类型
     * @param list
     * @return
     */
    public static List<SpecialCredType> toSpecialCredTypes(List<ORMLiteBufferSpecialCredType> list) {
        if (list == null) {
            return null;
        }
        // Mirrors toGeneralCredTypes: null entries are dropped and the input order is kept.
        List<SpecialCredType> specialCredTypes = new ArrayList<>();
        for(ORMLiteBufferSpecialCredType specialCredType: list) {
            if (specialCredType != null) {
                SpecialCredType result = toSpecialCredType(specialCredType);
                specialCredTypes.add(result);
            }
        }
        return specialCredTypes;
    }

    /**
     * 从缓存对象转换地区证件类型
     * @param specialCredType
     * @return
     */
    public static SpecialCredType toSpecialCredType(ORMLiteBufferSpecialCredType specialCredType) {
        if (specialCredType == null) {
            return null;
        }
        SpecialCredType result = new SpecialCredType();
        result.setName(specialCredType.getName());
        result.setBaseId(specialCredType.getBaseId());
        // As for general types, the parent id and name come from the stored category and stay
        // unset when it is null.
        ORMLiteBufferCredTypeCategory typeCategory = specialCredType.getCredTypeCategory();
        if (typeCategory != null) {
            result.setParentBaseId(typeCategory.getBaseId());
            result.setParentName(typeCategory.getName());
        }
        result.setBgColor(specialCredType.getBgColor());
        result.setCode(specialCredType.getCode());
        result.setEnable(specialCredType.isEnable());
        result.setHasReceipt(specialCredType.isHasReceipt());
        result.setHeightMm(specialCredType.getHeightMm());
        result.setHot(specialCredType.getHot());
        result.setIcon(specialCredType.getIcon());
        // Parameters are rebuilt through toSpecialParamTypes, mirroring toBufferSpecialParamTypes.
        result.setCredTypeParamTypes(toSpecialParamTypes(specialCredType.getParamTypes()));
        result.setSort(specialCredType.getSort());
        result.setTidCount(specialCredType.getTidCount());
        result.setWidthMm(specialCredType.getWidthMm());
        return result;
    }

    /**
     * 从缓存对象转换地区证件类型参数
     * @param paramTypes
     * @return
     */
    public static List<CredTypeParamType> toSpecialParamTypes(Collection<ORMLiteBufferSpecialCredParamType> paramTypes) {
        if (paramTypes == null) {
            return null;
        }
        List<CredTypeParamType> params = new ArrayList<>();
        for(ORMLiteBufferSpecialCredParamType generalCredParamType: paramTypes) {
            CredTypeParamType paramType = new CredTypeParamType();
            paramType.setKey(generalCredParamType.getKey());
            paramType.setTitle(generalCredParamType.getTitle());
            paramType.setUseType(generalCredParamType.getUseType());
            paramType.setParamOptions(toSpecialParamOptions(generalCredParamType.getParamOptions()));
            params.add(paramType);
        }
        return params;
    }

    /**
     * 从缓存对象转换地区证件类型参数值
     * @param paramOptions
     * @return
     */
    public static List<CredTypeParamOption> toSpecialParamOptions(List<ORMLiteBufferSpecialCredParamValue> paramOptions) {
        if (paramOptions == null) {
            return null;
        }
        List<CredTypeParamOption> paramValues = new ArrayList<>();
        for(ORMLiteBufferSpecialCredParamValue value: paramOptions) {
            CredTypeParamOption option = new CredTypeParamOption();
            option.setId(value.getId());
            option.setTitle(value.getTitle());
            option.setValue(value.getValue());
            paramValues.add(option);
        }
        return paramValues;
    }

    /**
     * 地区通用证件类型转化为DistrictCertType
     * @param generalCredType
     * @return
     */
    public static DistrictCertType toGeneralDistrictCertType(GeneralCredType generalCredType) {
        if (generalCredType == null) {
            return null;
        }
        DistrictCertType result = new DistrictCertType();
        // name becomes title and parentName becomes parentTitle; groupByParentBaseId later copies
        // parentTitle into the group header.
        result.setCode(generalCredType.getCode());
        result.setBaseId(generalCredType.getBaseId());
        // parentBaseId is only filled for types that passed through toGeneralCredType with a
        // category, and it is the grouping key.
        result.setParentBaseId(generalCredType.getParentBaseId());
        result.setParentTitle(generalCredType.getParentName());
        result.setTitle(generalCredType.getName());
        result.setHeightMm(generalCredType.getHeightMm());
        result.setWidthMm(generalCredType.getWidthMm());
        result.setBgColor(generalCredType.getBgColor());
        result.setTidCount(generalCredType.getTidCount());
        result.setSort(generalCredType.getSort());
        result.setHot(generalCredType.getHot());
        result.setIcon(generalCredType.getIcon());
        // Parameter types are collected into a HashSet, so their original list order is not kept
        // on the result.
        result.setParamTypes(toCertParamTypes(generalCredType.getCredTypeParamTypes()));
        result.setHasReceipt(generalCredType.isHasReceipt());

        return result;
    }

    /**
     * 地区特殊证件类型转化为DistrictCertType
     * @param specialCredType
     * @return
     */
    public static DistrictCertType toSpecialDistrictCertType(SpecialCredType specialCredType) {
        if (specialCredType == null) {
            return null;
        }
        DistrictCertType result = new DistrictCertType();
        result.setCode(specialCredType.getCode());
        result.setBaseId(specialCredType.getBaseId());
        // Same field mapping as the general version; only the source type differs.
        result.setParentBaseId(specialCredType.getParentBaseId());
        result.setParentTitle(specialCredType.getParentName());
        result.setTitle(specialCredType.getName());
        result.setHeightMm(specialCredType.getHeightMm());
        result.setWidthMm(specialCredType.getWidthMm());
        result.setBgColor(specialCredType.getBgColor());
        result.setTidCount(specialCredType.getTidCount());
        result.setSort(specialCredType.getSort());
        result.setHot(specialCredType.getHot());
        result.setIcon(specialCredType.getIcon());
        result.setParamTypes(toCertParamTypes(specialCredType.getCredTypeParamTypes()));
        result.setHasReceipt(specialCredType.isHasReceipt());

        return result;
    }

    /**
     * 转换为证件类型参数
     * @param credTypeParamTypes
     * @return
     */
    public static Collection<CertParamType> toCertParamTypes(Collection<CredTypeParamType> credTypeParamTypes) {
        if (credTypeParamTypes == null) {
            return null;
        }
        // Pre-sized to the input count. The set keeps entries only once under CertParamType
        // equality and iterates in no fixed order.
        Set<CertParamType> typeSet = new HashSet<>(credTypeParamTypes.size());
        Iterator<CredTypeParamType> iterator = credTypeParamTypes.iterator();
        while (iterator.hasNext()) {
            CredTypeParamType credTypeParamType = iterator.next();
            // A null element converts to null, and a HashSet keeps at most one null entry.
            typeSet.add(toCertParamType(credTypeParamType));
        }
        return typeSet;
    }

    /**
     * 转换为证件类型参数
     * @param credTypeParamType
     * @return
     */
    public static CertParamType toCertParamType(CredTypeParamType credTypeParamType) {
        // Returns null for a null element, and toCertParamTypes adds that null to its set as it
        // is.
        if (credTypeParamType == null) {
            return null;
        }
        CertParamType paramType = new CertParamType();
        paramType.setKey(credTypeParamType.getKey());
        paramType.setTitle(credTypeParamType.getTitle());
        // Only key, title and options carry over; the use type is not set on CertParamType.
        paramType.setParamOptions(toCertParamOptions(credTypeParamType.getParamOptions()));

        return paramType;
    }

    /**
     * 转换为证件类型参数值
     * @param paramOptions
     * @return
     */
    public static List<CertParamOption> toCertParamOptions(List<CredTypeParamOption> paramOptions) {
        // Stays null when paramOptions is null, so callers get null rather than an empty list.
        List<CertParamOption> certParamIList = null;
        if (paramOptions != null) {
            int length = paramOptions.size();
            // The array is filled by index and wrapped by Arrays.asList, which gives a fixed-size
            // list backed by the array: set works, but add or remove throws
            // UnsupportedOperationException.
            CertParamOption [] paramOptionArray = new CertParamOption[length];
            for(int i = 0; i < length; ++i) {
                // A null option stays null at the same index, so list positions match the input.
                paramOptionArray[i] = toCertParamOption(paramOptions.get(i));
            }
            certParamIList = Arrays.asList(paramOptionArray);
        }
        return certParamIList;
    }

    /**
     * 转换为证件类型参数值
     * @param custTypeParamOption
     * @return
     */
    public static CertParamOption toCertParamOption(CredTypeParamOption custTypeParamOption) {
        // A null option maps to null, and toCertParamOptions keeps it in place.
        if (custTypeParamOption == null) {
            return null;
        }
        CertParamOption paramOption = new CertParamOption();
        // Only title and value carry over; the option id is not copied.
        paramOption.setTitle(custTypeParamOption.getTitle());
        paramOption.setValue(custTypeParamOption.getValue());

        return paramOption;
    }

    /**
     * 组装同一上级底下的证件类型
     * @param districtCertTypeList
     * @return
     */
    public static List<DistrictCertType> groupByParentBaseId(List<DistrictCertType> districtCertTypeList) {
        // A null input list returns null; an empty list returns an empty result with no headers.
        if (districtCertTypeList == null) {
            return null;
        }
        // result holds one synthetic header per distinct parent; the original items appear only as
        // that header's children.
        List<DistrictCertType> result = new ArrayList<>();
        // parentBaseIds records each key once, in first-seen order, because HashMap iteration
        // order is unspecified; the groups are emitted in this order.
        List<String> parentBaseIds = new ArrayList<>();
        Map<String,List<DistrictCertType>> maps = new HashMap<>();
        for(DistrictCertType districtCertType: districtCertTypeList) {
            if (districtCertType != null) {
                // A null parentBaseId is a valid HashMap key, so every type without a parent falls
                // into one shared group.
                String parentBaseId = districtCertType.getParentBaseId();
                // Example: A and C with parent p1 and B with parent p2 give a map of p1 to [A, C]
                // and p2 to [B], with key order p1, p2, so two headers come out in that order.
                if (maps.containsKey(parentBaseId)) {
                    List<DistrictCertType> districtCertTypes = maps.get(parentBaseId);
                    districtCertTypes.add(districtCertType);
                } else {
                    List<DistrictCertType> districtCertTypes = new ArrayList<>();
                    districtCertTypes.add(districtCertType);
                    maps.put(parentBaseId, districtCertTypes);
                    parentBaseIds.add(parentBaseId);
                }
            }
        }

        for(String parentBaseId: parentBaseIds) {
            List<DistrictCertType> districtCertTypes = maps.get(parentBaseId);
            // Each recorded key was put with a list holding at least one item, so this check never
            // fails and get(0) always finds a child.
            if (districtCertTypes != null) {
                DistrictCertType districtCertType = new DistrictCertType();
                // The header's title and baseId come from the first child's parent fields and are
                // reused as its own parent fields. For p1, the header has baseId p1, A's
                // parentTitle as its title, and parent baseId p1.
                districtCertType.setTitle(districtCertTypes.get(0).getParentTitle());
                districtCertType.setBaseId(districtCertTypes.get(0).getParentBaseId());
                districtCertType.setParentTitle(districtCertTypes.get(0).getParentTitle());
                districtCertType.setParentBaseId(districtCertTypes.get(0).getParentBaseId());
                // The children list is the same list object kept in the map, and it holds the
                // grouped types in input order.
                districtCertType.setChildren(districtCertTypes);
                result.add(districtCertType);
            }
        }
        return result;
    }

    /**
     * 将地区通用证件类型转化为DistrictCertType
     * @param generalCredTypes
     * @return
     */
    public static List<DistrictCertType> toGeneralDistrictCertTypes(List<GeneralCredType> generalCredTypes) {
        // Flattens general types into DistrictCertType items one to one, keeping the input order.
        if (generalCredTypes == null) {
            return null;
        }
        List<DistrictCertType> result = new ArrayList<>();
        for(GeneralCredType generalCredType: generalCredTypes) {
            // Null input elements are skipped rather than mapped to null entries.
            if (generalCredType != null) {
                result.add(toGeneralDistrictCertType(generalCredType));
            }
        }
        return result;
    }

    /**
     * 将地区特殊证件类型转化为DistrictCertType
     * @param specialCredTypes
     * @return
     */
    public static List<DistrictCertType> toSpecialDistrictCertTypes(List<SpecialCredType> specialCredTypes) {
        // A null list gives null; an empty list gives an empty result.
        if (specialCredTypes == null) {
            return null;
        }
        List<DistrictCertType> result = new ArrayList<>();
        for(SpecialCredType specialCredType: specialCredTypes) {
            if (specialCredType != null) {
                // Each non-null regional type becomes one flat item; grouping is left to
                // groupByParentBaseId.
                result.add(toSpecialDistrictCertType(specialCredType));
            }
        }
        return result;
    }
}
