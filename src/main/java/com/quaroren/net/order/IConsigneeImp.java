/*
 * Gson-mapped shipping contact. It holds the recipient name, address, landline and mobile numbers,
 * preferred delivery time, a default flag, and a chain of province, area, city, street and
 * district codes with names. Each field is bound to a fixed JSON key and kept from shrinking, and
 * every ContactAddress getter returns its field unchanged. A missing key therefore yields null for
 * strings, 0 for the ID and false for the default flag.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.contact.ContactAddress;

class IConsigneeImp implements ContactAddress
{

    /** 收件人 */
    @SerializedName("name")
    @Keep public String name;

    /** 联系人地址 */
    @SerializedName("address")
    @Keep public String address;

    /** 联系人座机号码 */
    @SerializedName("telephone")
    @Keep public String telephone;

    /** 联系人手机号码 */
    @SerializedName("mobile")
    @Keep public String mobile;

    /** ID */
    @SerializedName("id")
    @Keep public long id;

    /** 最佳收件时间，早上/下午/晚上 */
    @SerializedName("bestTime")
    @Keep public String bestTime;

    /** 是否为默认联系人 */
    @SerializedName("defValue")
    @Keep public boolean defValue;

    /** 省编码 */
    @SerializedName("provinceCode")
    @Keep public String provinceCode;

    /** 省名称 */
    @SerializedName("provinceName")
    @Keep public String provinceName;

    /** 地区编码 */
    @SerializedName("areaCode")
    @Keep public String areaCode;

    /** 地区名称 */
    @SerializedName("areaName")
    @Keep public String areaName;

    /** 城市编码 */
    @SerializedName("cityCode")
    @Keep public String cityCode;

    /** 城市名称 */
    @SerializedName("cityName")
    @Keep public String cityName;

    /** 乡镇编码 */
    @SerializedName("streetCode")
    @Keep public String streetCode;

    /** 乡镇名称 */
    @SerializedName("streetName")
    @Keep public String streetName;

    /** 区 */
    @SerializedName("districtCode")
    @Keep public String districtCode;

    /**
     * Empty no-argument constructor that Gson can use before it fills the fields.
     */
    public IConsigneeImp() {
    }

    /**
     * 收件人
     * @return
     */
    @Override
    public String getName() {
        // Name exactly as sent; no trimming or validation.
        return name;
    }

    /**
     * 联系人地址
     * @return
     */
    @Override
    public String getAddress() {
        // Free-text address; it is separate from the structured codes below.
        return address;
    }

    /**
     * 联系人座机号码
     * @return
     */
    @Override
    public String getTelephone() {
        // Phone numbers are kept as strings, so leading zeros and symbols survive as sent.
        return telephone;
    }

    /**
     * 联系人手机号码
     * @return
     */
    @Override
    public String getMobile() {
        // Returned unchanged; null when the key was absent.
        return mobile;
    }

    /**
     * ID
     * @return
     */
    @Override
    public long getId() {
        // 0 when no id came back.
        return id;
    }

    /**
     * 最佳收件时间，早上/下午/晚上
     * @return
     */
    @Override
    public String getBestTime() {
        // Free text as sent; it is not checked against the three listed values.
        return bestTime;
    }

    /**
     * 是否为默认联系人
     * @return
     */
    @Override
    public boolean getDefValue() {
        // false both for a non-default contact and when defValue was missing.
        return defValue;
    }
    /**
     * 省编码
     * @return
     */
    @Override
    public String getProvinceCode() {
        // Codes and names arrive as separate fields, and nothing here checks that they refer to
        // the same place.
        return provinceCode;
    }

    /**
     * 省名称
     * @return
     */
    @Override
    public String getProvinceName() {
        return provinceName;
    }
    /**
     * 地区编码
     * @return
     */
    @Override
    public String getAreaCode() {
        // Area code string; null when absent.
        return areaCode;
    }

    /**
     * 地区名称
     * @return
     */
    @Override
    public String getAreaName() {
        return areaName;
    }
    /**
     * 城市编码
     * @return
     */
    @Override
    public String getCityCode() {
        // City code as parsed.
        return cityCode;
    }

    /**
     * 城市名称
     * @return
     */
    @Override
    public String getCityName() {
        return cityName;
    }
    /**
     * 乡镇编码
     * @return
     */
    @Override
    public String getStreetCode() {
        // Street-level code as parsed.
        return streetCode;
    }

    /**
     * 乡镇名称
     * @return
     */
    @Override
    public String getStreetName() {
        return streetName;
    }

    /**
     * 区
     * @return
     */
    @Override
    public String getDistrictCode() {
        // District code only; this class has no matching name field.
        return districtCode;
    }
}
