/*
 * Fetches the child districts under one parent code and turns the reply's IDistrictImp items into
 * District objects. fetchChildDistricts sends a ChildDistrictsRequest. toDistrictCollection then
 * builds a new ResponseCollection, hands both responses to ResponseCopier, and fills in the
 * converted data. Each item gets a District copy of its parent, one level deep; the parent's own
 * parent is not copied.
 */
package com.quaroren.net.district;

import com.quaroren.net.express.IDistrictImp;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.district.util.ResponseCopier;
import com.quaroren.net.district.response.District;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 子行政区划
 */
public class ChildDistrictsExecutor implements Executable {

	private String parentCode;

	public ChildDistrictsExecutor(String parentCode) {
		this.parentCode = parentCode;
	}

	@Override
	public Object execute() {
		return this.fetchChildDistricts();
	}

	public ResponseCollection<District> fetchChildDistricts() {
		ResponseCollection<IDistrictImp> response = new ChildDistrictsRequest(
				parentCode).execute();
		return this.toDistrictCollection(response);
	}

	/**
	 * Data is always set, never null. An exception, a null list or an empty list gives an empty
	 * ArrayList, while three items give three Districts in the same order.
	 */
	public ResponseCollection<District> toDistrictCollection(ResponseCollection<IDistrictImp> response) {
		ResponseCollection<District> districtResponse = new ResponseCollection<District>();
		ResponseCopier.copyCollection(response, districtResponse);
		Collection<District> districtCol = new ArrayList<District>();
		if (!response.hasException()) {
			Collection<IDistrictImp> dataCol = response.getData();
			if (null != dataCol && dataCol.size() > 0) {
				for (IDistrictImp data : dataCol) {
					districtCol.add(toDistrict(data));
				}
			}
		}
		districtResponse.setData(districtCol);
		return districtResponse;
	}

	/**
	 * Expects non-null info; a null item in the list would throw here, unlike toParentDistrict,
	 * which accepts null.
	 */
	private District toDistrict(IDistrictImp info) {
		District district = new District();
		district.setCode(info.getCode());
		district.setStandardName(info.getStandardName());
		district.setName(info.getName());
		district.setSpell(info.getSpell());
		district.setFullName(info.getFullName());
		district.setNameAbbr(info.getNameAbbr());
		district.setFullAbbr(info.getFullAbbr());
		district.setLevel(info.getLevel());
		// getParent may be null, yet the result always gets a District parent, which is empty when
		// the source has none.
		district.setParent(toParentDistrict(info.getParent()));
		district.setParentDistrictCode(info.getParentDistrictCode());
		district.setUseCount(info.getUseCount());
		district.setSort(info.getSort());
		return district;
	}

	/**
	 * Copies the same fields as toDistrict except parent, which stops the copy after one level.
	 */
	private District toParentDistrict(IDistrictImp info) {
		District district = new District();
		if (null != info) {
			district.setCode(info.getCode());
			district.setStandardName(info.getStandardName());
			district.setName(info.getName());
			district.setSpell(info.getSpell());
			district.setFullName(info.getFullName());
			district.setNameAbbr(info.getNameAbbr());
			district.setFullAbbr(info.getFullAbbr());
			district.setLevel(info.getLevel());
			district.setParentDistrictCode(info.getParentDistrictCode());
			district.setUseCount(info.getUseCount());
			district.setSort(info.getSort());
		}
		return district;
	}

}
