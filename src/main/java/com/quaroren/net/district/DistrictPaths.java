/*
 * Holds the relative endpoint paths for district, certificate-handling district and consignee
 * calls. Each request class joins one of them with as/ in its own static final field. The lookups
 * sit under open/, while consignee calls sit under sec/.
 */
package com.quaroren.net.district;

/**
 * 接口路径，不含"as/"前缀
 */
class DistrictPaths {

	/**
	 * These fields are static but not final. A value changed after a request class has loaded does
	 * not reach that class's already-built path.
	 */
	static String provinceListPath = "open/credHandlingDistrict/getProvinceList";

	static String childrenPath = "open/credHandlingDistrict/getChildren";

	static String getByCodePath = "open/credHandlingDistrict/getByCode";

	static String childDistrictsPath = "open/district/getChildDistricts";

	static String districtPath = "open/district/getDistrict";

	static String provincesPath = "open/district/getProvinces";

	static String districtsByCredTypePath = "open/districtCredType/getDistrictsByCredTypeBaseId";

	static String districtByBaiduCodePath = "open/baiduDistrict/getDistrictByBaiduCode";

	static String addConsigneePath = "sec/consignee/addConsignee";

	static String consigneeListPath = "sec/consignee/getConsigneeList";

	static String consigneeByIdPath = "sec/consignee/getConsigneeById";

	static String defaultConsigneePath = "sec/consignee/getDefaultConsignee";

	static String setDefaultConsigneePath = "sec/consignee/setDefaultConsignee";

	static String updateConsigneePath = "sec/consignee/updateConsignee";

	static String deleteConsigneePath = "sec/consignee/delConsignee";

}
