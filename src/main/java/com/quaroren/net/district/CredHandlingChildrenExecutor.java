/*
 * Fetches the certificate-handling districts under a parent code and converts each
 * ICredHandlingDistrictImp into a CredHandlingDistrict. fetchChildren sends
 * CredHandlingChildrenRequest. toCredHandlingDistrictCollection builds the converted
 * ResponseCollection after passing both responses to ResponseCopier.
 */
package com.quaroren.net.district;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.district.util.ResponseCopier;
import com.quaroren.net.district.response.CredHandlingDistrict;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 证件办理行政区划子列表
 */
public class CredHandlingChildrenExecutor implements Executable {

	private String parentCode;

	public CredHandlingChildrenExecutor(String parentCode) {
		this.parentCode = parentCode;
	}

	@Override
	public Object execute() {
		return this.fetchChildren();
	}

	public ResponseCollection<CredHandlingDistrict> fetchChildren() {
		ResponseCollection<ICredHandlingDistrictImp> childrenResponse = new CredHandlingChildrenRequest(
				parentCode).execute();
		return this.toCredHandlingDistrictCollection(childrenResponse);
	}

	/**
	 * The result always carries a list. It is empty on exception or when the source is null or
	 * empty; otherwise it holds one item per source item, in order.
	 */
	public ResponseCollection<CredHandlingDistrict> toCredHandlingDistrictCollection(
			ResponseCollection<ICredHandlingDistrictImp> response) {
		ResponseCollection<CredHandlingDistrict> districtResponse = new ResponseCollection<CredHandlingDistrict>();
		ResponseCopier.copyCollection(response, districtResponse);
		Collection<CredHandlingDistrict> districtCol = new ArrayList<CredHandlingDistrict>();
		if (!response.hasException()) {
			Collection<ICredHandlingDistrictImp> dataCol = response.getData();
			if (null != dataCol && !dataCol.isEmpty()) {
				for (ICredHandlingDistrictImp data : dataCol) {
					districtCol.add(toCredHandlingDistrict(data));
				}
			}
		}
		districtResponse.setData(districtCol);
		return districtResponse;
	}

	/**
	 * A null item yields an empty CredHandlingDistrict rather than an exception, so the result
	 * list has the same size as the source.
	 */
	private CredHandlingDistrict toCredHandlingDistrict(ICredHandlingDistrictImp info) {
		CredHandlingDistrict district = new CredHandlingDistrict();
		if (null != info) {
			district.setCode(info.getCode());
			// isEnabled maps to setEnabled, and only these six fields are carried over.
			district.setEnabled(info.isEnabled());
			district.setLevel(info.getLevel());
			district.setName(info.getName());
			district.setParentCode(info.getParentCode());
			district.setStandardName(info.getStandardName());
		}
		return district;
	}

}
