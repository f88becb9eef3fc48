/*
 * Looks up one district by its code through DistrictSearchRequest and converts the IDistrictImp
 * reply into a District. toDistrictResponse builds a new ResponseSingle, passes both responses to
 * ResponseCopier, and sets data only for a successful, non-null reply. The conversion copies the
 * parent one level deep, and uses an empty District when there is none.
 */
package com.quaroren.net.district;

import com.quaroren.net.express.IDistrictImp;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.district.util.ResponseCopier;
import com.quaroren.net.district.response.District;

/**
 * 根据区域编码查询行政区划信息
 */
public class DistrictByCodeExecutor implements Executable {

	private String districtCode;

	public DistrictByCodeExecutor(String districtCode) {
		this.districtCode = districtCode;
	}

	@Override
	public Object execute() {
		return this.fetchDistrictByCode();
	}

	public ResponseSingle<District> fetchDistrictByCode() {
		ResponseSingle<IDistrictImp> response = new DistrictSearchRequest(districtCode)
				.execute();
		return this.toDistrictResponse(response);
	}

	/**
	 * On exception or a null payload, setData is never called. This differs from the collection
	 * converters, which always set a list.
	 */
	public ResponseSingle<District> toDistrictResponse(ResponseSingle<IDistrictImp> response) {
		ResponseSingle<District> districtResponse = new ResponseSingle<District>();
		ResponseCopier.copySingle(response, districtResponse);
		if (!response.hasException()) {
			IDistrictImp data = response.getData();
			if (null != data) {
				districtResponse.setData(toDistrict(data));
			}
		}
		return districtResponse;
	}

	/**
	 * Reached only with non-null info, as the caller checks. Each field is copied by hand, so a
	 * field added to District needs a line here and in toParentDistrict.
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
		district.setParent(toParentDistrict(info.getParent()));
		district.setParentDistrictCode(info.getParentDistrictCode());
		district.setUseCount(info.getUseCount());
		district.setSort(info.getSort());
		return district;
	}

	/**
	 * Leaves parent unset, so a grandparent in the reply is dropped. Null info returns a District
	 * with no fields set.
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
