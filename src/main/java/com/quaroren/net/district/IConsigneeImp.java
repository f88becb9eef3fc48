/*
 * Carries one consignee address as Gson reads it from the consignee endpoints, and exposes it
 * through the ContactAddress interface. Besides the values a caller enters, it holds the record
 * id, the default flag, and the code and name of the province, city, area and street. The
 * no-argument constructor serves Gson; the other two build an instance from entered values or copy
 * any ContactAddress.
 */
package com.quaroren.net.district;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.contact.ContactAddress;

/**
 * 收货人地址
 */
@Keep
class IConsigneeImp implements ContactAddress {

	/**
	 * The server id of the record. It stays 0 when the instance is built by the six-argument
	 * constructor, which does not set it.
	 */
	@SerializedName(value = "id")
	@Keep
	private long id;
	@SerializedName(value = "name")
	@Keep
	private String name;
	@SerializedName(value = "address")
	@Keep
	private String address;
	@SerializedName(value = "districtCode")
	@Keep
	private String districtCode;
	@SerializedName(value = "mobile")
	@Keep
	private String mobile;
	@SerializedName(value = "telephone")
	@Keep
	private String telephone;
	@SerializedName(value = "bestTime")
	@Keep
	private String bestTime;
	/**
	 * The default-address flag, read from the defValue key; it is false unless set.
	 */
	@SerializedName(value = "defValue")
	@Keep
	private boolean defValue;
	/**
	 * The province-to-street fields come from the reply or from a copied ContactAddress; the
	 * six-argument constructor leaves them all null.
	 */
	@SerializedName(value = "provinceCode")
	@Keep
	private String provinceCode;
	@SerializedName(value = "provinceName")
	@Keep
	private String provinceName;
	@SerializedName(value = "cityCode")
	@Keep
	private String cityCode;
	@SerializedName(value = "cityName")
	@Keep
	private String cityName;
	@SerializedName(value = "areaCode")
	@Keep
	private String areaCode;
	@SerializedName(value = "areaName")
	@Keep
	private String areaName;
	@SerializedName(value = "streetCode")
	@Keep
	private String streetCode;
	@SerializedName(value = "streetName")
	@Keep
	private String streetName;

	/**
	 * Used by Gson; every field keeps its Java default until the JSON fills it.
	 */
	public IConsigneeImp() {

	}

	/**
	 * Takes the same six values as AddConsigneeExecutor, in the same order. id, defValue and the
	 * region fields are left at their defaults.
	 */
	public IConsigneeImp(String name, String address, String districtCode, String mobile, String telephone,
			String bestTime) {
		this.name = name;
		this.address = address;
		this.districtCode = districtCode;
		this.mobile = mobile;
		this.telephone = telephone;
		this.bestTime = bestTime;
	}

	/**
	 * A null source gives an empty instance rather than an exception. All sixteen fields are
	 * copied, so passing another IConsigneeImp yields a field-by-field duplicate.
	 */
	public IConsigneeImp(ContactAddress info) {
		if (null != info) {
			this.id = info.getId();
			this.name = info.getName();
			this.address = info.getAddress();
			this.districtCode = info.getDistrictCode();
			this.mobile = info.getMobile();
			this.telephone = info.getTelephone();
			this.bestTime = info.getBestTime();
			this.defValue = info.getDefValue();
			this.provinceCode = info.getProvinceCode();
			this.provinceName = info.getProvinceName();
			this.cityCode = info.getCityCode();
			this.cityName = info.getCityName();
			this.areaCode = info.getAreaCode();
			this.areaName = info.getAreaName();
			this.streetCode = info.getStreetCode();
			this.streetName = info.getStreetName();
		}
	}

	@Override
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getBestTime() {
		return bestTime;
	}

	public void setBestTime(String bestTime) {
		this.bestTime = bestTime;
	}

	/**
	 * The getter name follows the ContactAddress method it overrides.
	 */
	@Override
	public boolean getDefValue() {
		return defValue;
	}

	public void setDefValue(boolean defValue) {
		this.defValue = defValue;
	}

	@Override
	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	@Override
	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	@Override
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Override
	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Override
	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	@Override
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public String getStreetCode() {
		return streetCode;
	}

	public void setStreetCode(String streetCode) {
		this.streetCode = streetCode;
	}

	@Override
	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	/**
	 * districtCode is the only region code the six-argument constructor sets. The province, city,
	 * area and street codes come only from JSON or a copied ContactAddress.
	 */
	@Override
	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

}
