/*
 * Holds the values of a certificate's parameters alongside the set of parameter keys that apply,
 * validates them, and turns them back into key/value pairs. Presence is decided only by the keys
 * of the options map: the has methods, validate and toList all consult it, while separate fields
 * hold the values. A set is built either from key/value pairs, which marks the keys present and
 * stores their values, or from parameter type definitions, which marks the keys present with their
 * option arrays. updateValues later fills values, but only for keys already present. Setters also
 * notify the change listener when one is set.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 证件要求类
 */
public class CertParamSet {
    /**
     * idType equal to this value turns on the ID card format check in validate.
     */
    public static String YES_VALUE = "1";
    private static String NO_VALUE = "0";

    private String country;
    private String bgColor;
    private String districtCode;
    private String email;
    private String idCode;
    private String idType;
    private String mobile;
    private String nativeCode;
    private String size;

    /**
     * A key in this map means the parameter applies to the certificate, even when its option array
     * is empty or null. Values live in the fields above, not here.
     */
    private Map<CertParamConstantEnum, CertParamOption[]> options = new HashMap<>();

    /**
     * Each pair's value is stored in its field and its key is marked present with an empty option
     * array. A field name unknown to fieldNameOf yields a null enum. That null is stored as a
     * HashMap key, which no has method looks up, so it has no effect.
     */
    public CertParamSet(CertParamKeyValue[] certParamKeyValues) {
        if (certParamKeyValues == null)
            return;

        for (CertParamKeyValue kv : certParamKeyValues) {
            CertParamConstantEnum constant = storeValue(kv.getKey(), kv.getValue());
            putOptions(constant, new CertParamOption[0]);
        }
    }

    /**
     * Only presence and options are recorded here and all values stay null until updateValues or a
     * setter fills them. A parameter whose option list is null is still marked present, with a
     * null array.
     */
    public CertParamSet(Collection<CertParamType> certParamTypes) {
        if (certParamTypes == null) return;
        for (CertParamType type : certParamTypes) {
            String fieldName = type.getKey();
            CertParamOption[] options = null;
            if (type.getParamOptions() != null) {
                int length = type.getParamOptions().size();
                options = type.getParamOptions().toArray(new CertParamOption[length]);
            }


            CertParamConstantEnum constant = CertParamConstantEnum.fieldNameOf(fieldName);

            putOptions(constant, options);
        }
    }

    /**
     * Values for keys the set does not already hold are ignored. Example: a set built from BGCOLOR
     * and IDCODE types, updated with BGCOLOR=x and MOBILE=y, stores only bgColor. The method
     * returns this so it can be chained after the constructor.
     */
    public CertParamSet updateValues(CertParamKeyValue[] certParamKeyValues) {
        if (certParamKeyValues == null)
            return this;

        for (CertParamKeyValue kv : certParamKeyValues) {
            //只更新已存在的参数
            if (hasParam(kv.getKey()))
                storeValue(kv.getKey(), kv.getValue());
        }
        return this;
    }

    /**
     * Unknown field names map to null and count as absent.
     */
    private boolean hasParam(String fieldName) {
        CertParamConstantEnum constant = CertParamConstantEnum.fieldNameOf(fieldName);
        return constant != null ? options.containsKey(constant) : false;
    }

    private void putOptions(CertParamConstantEnum constant, CertParamOption[] options) {
        if (this.options == null) {
            this.options = new HashMap<>();
        }
        this.options.put(constant, options);
    }

    /**
     * Copies the value into the field matching the enum and returns the enum so the first
     * constructor can mark it present. It returns null without storing anything for unknown names.
     * country, email and mobile have no setters and are filled only through this method.
     */
    private CertParamConstantEnum storeValue(String fieldName, String value) {

        CertParamConstantEnum constant = CertParamConstantEnum.fieldNameOf(fieldName);
        if (constant != null) {
            if (CertParamConstantEnum.COUNTRY.equals(constant))
                this.country = value;
            else if (CertParamConstantEnum.BGCOLOR.equals(constant))
                this.bgColor = value;
            else if (CertParamConstantEnum.DISTRICTCODE.equals(constant))
                this.districtCode = value;
            else if (CertParamConstantEnum.EMAIL.equals(constant))
                this.email = value;
            else if (CertParamConstantEnum.IDCODE.equals(constant))
                this.idCode = value;
            else if (CertParamConstantEnum.IDTYPE.equals(constant))
                this.idType = value;
            else if (CertParamConstantEnum.MOBILE.equals(constant))
                this.mobile = value;
            else if (CertParamConstantEnum.NATIVECODE.equals(constant))
                this.nativeCode = value;
            else if (CertParamConstantEnum.SIZE.equals(constant))
                this.size = value;
        }

        return constant;
    }


    public boolean hasCountry() {
        return options.containsKey(CertParamConstantEnum.COUNTRY);
    }

    public String getBgColor() {
        return bgColor;
    }

    /**
     * The setters change the value and notify the listener but never touch options. Setting a
     * value for a key that is not present therefore leaves validate and toList unaffected.
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
        notifyListener(CertParamConstantEnum.BGCOLOR, bgColor);
    }

    public boolean hasBgColor() {
        return options.containsKey(CertParamConstantEnum.BGCOLOR);
    }

    public CertParamOption[] getBgColorOptions() {
        return options.get(CertParamConstantEnum.BGCOLOR);
    }


    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
        notifyListener(CertParamConstantEnum.DISTRICTCODE, districtCode);
    }

    public boolean hasDistrictCode() {
        return options.containsKey(CertParamConstantEnum.DISTRICTCODE);
    }

    public boolean hasEmail() {
        return options.containsKey(CertParamConstantEnum.EMAIL);
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
        notifyListener(CertParamConstantEnum.IDCODE, idCode);
    }

    public boolean hasIdCode() {
        return options.containsKey(CertParamConstantEnum.IDCODE);
    }

    public boolean isIdTypeYes() {
        return YES_VALUE.equals(idType);
    }

    public boolean hasMobile() {
        return options.containsKey(CertParamConstantEnum.MOBILE);
    }

    public void setNativeCode(String nativeCode) {
        this.nativeCode = nativeCode;
        notifyListener(CertParamConstantEnum.NATIVECODE, nativeCode);
    }

    public boolean hasNativeCode() {
        return options.containsKey(CertParamConstantEnum.NATIVECODE);
    }

    public void setSize(String size) {
        this.size = size;
        notifyListener(CertParamConstantEnum.SIZE, size);
    }

    public boolean hasSize() {
        return options.containsKey(CertParamConstantEnum.SIZE);
    }

    public void setIdType(String idType) {
        this.idType = idType;
        notifyListener(CertParamConstantEnum.IDTYPE, idType);
    }

    public boolean hasIdType() {
        return options.containsKey(CertParamConstantEnum.IDTYPE);
    }

    /**
     * Returns 0 when every rule passes, otherwise the string resource id of the first rule that
     * fails. The do/while(false) block lets each check break out at once, so the order below sets
     * the priority. Example: with both bgColor and idCode present and blank, only bgcolor_not_null
     * is returned. Email and mobile are not checked.
     */
    public int validate() {

        int rsMsg = 0;

        do {
            //背景色非空
            if (hasBgColor() && StringUtils.isBlank(bgColor)) {
                rsMsg = R.string.bgcolor_not_null;
                break;
            }

            //国籍非空
            if (hasCountry() && StringUtils.isBlank(country)) {
                rsMsg = R.string.country_not_null;
                break;
            }

            //所属地区非空
            if (hasDistrictCode() && StringUtils.isBlank(districtCode)) {
                rsMsg = R.string.districtcode_not_null;
                break;
            }

            //证件类型非空
            if (hasIdType() && StringUtils.isBlank(idType)) {
                rsMsg = R.string.idtype_not_null;
                break;
            }

            //证件号码非空 有效性验证
            if (hasIdCode()) {
                if (StringUtils.isBlank(idCode)) {
                    rsMsg = R.string.idnumber_not_null;
                    break;
                }
                //有效性
                //身份证类型 身份证格式验证
                if (isIdTypeYes() && !AppHelper.isValidIdCard(idCode)) {
                    rsMsg = R.string.idnumber_not_true;
                    break;
                }
            }

            //户籍地址非空
            if (hasNativeCode() && StringUtils.isBlank(nativeCode)) {
                rsMsg = R.string.household_not_null;
                break;
            }

            //尺寸非空
            if (hasSize() && StringUtils.isBlank(size)) {
                rsMsg = R.string.size_not_null;
                break;
            }

        } while (false);

        return rsMsg;
    }

    /**
     * Builds the same list as toList and copies it into an array.
     */
    public CertParamKeyValue[] toArray() {
        List<CertParamKeyValue> values = toList();
        return values.toArray(new CertParamKeyValue[0]);
    }

    /**
     * Emits one pair per present key in a fixed order: background, country, district, email, ID
     * code, ID type, mobile, native code, size. The value in a pair may be null if it was never
     * filled. Capacity is sized from the options map, which can include the null key left by
     * unknown names.
     */
    public List<CertParamKeyValue> toList() {
        List<CertParamKeyValue> values = new ArrayList<CertParamKeyValue>(options.size());
        CertParamKeyValue keyValue = null;
        if (hasBgColor()) {
            keyValue = new CertParamKeyValue(CertParamConstantEnum.BGCOLOR.getFieldName(), bgColor);
            values.add(keyValue);
        }
        if (hasCountry()) {
            keyValue = new CertParamKeyValue(CertParamConstantEnum.COUNTRY.getFieldName(), country);
            values.add(keyValue);
        }
        if (hasDistrictCode()) {
            keyValue = new CertParamKeyValue(CertParamConstantEnum.DISTRICTCODE.getFieldName(), districtCode);
            values.add(keyValue);
        }
        if (hasEmail()) {
            keyValue = new CertParamKeyValue(CertParamConstantEnum.EMAIL.getFieldName(), email);
            values.add(keyValue);
        }
        if (hasIdCode()) {
            keyValue = new CertParamKeyValue(CertParamConstantEnum.IDCODE.getFieldName(), idCode);
            values.add(keyValue);
        }
        if (hasIdType()) {
            keyValue = new CertParamKeyValue(CertParamConstantEnum.IDTYPE.getFieldName(), idType);
            values.add(keyValue);
        }
        if (hasMobile()) {
            keyValue = new CertParamKeyValue(CertParamConstantEnum.MOBILE.getFieldName(), mobile);
            values.add(keyValue);
        }
        if (hasNativeCode()) {
            keyValue = new CertParamKeyValue(CertParamConstantEnum.NATIVECODE.getFieldName(), nativeCode);
            values.add(keyValue);
        }
        if (hasSize()) {
            keyValue = new CertParamKeyValue(CertParamConstantEnum.SIZE.getFieldName(), size);
            values.add(keyValue);
        }
        return values;
    }

    /**
     * Stays null unless assigned, in which case notifyListener does nothing.
     */
    private CertParamSet.ParamChangeListener listener;

    private void notifyListener(CertParamConstantEnum constant, String newValue) {
        if (listener != null)
            listener.onParamChanged(constant, newValue);
    }

    /**
     * Called by each setter with the changed parameter and its new value, after the field has been
     * updated.
     */
    public interface ParamChangeListener {
        void onParamChanged(CertParamConstantEnum constant, String newValue);
    }
}
