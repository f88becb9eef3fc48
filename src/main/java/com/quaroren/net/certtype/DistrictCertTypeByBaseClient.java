/*
 * Fetches one district certificate type identified by a base id and a district code, then converts
 * it. The two strings are stored at construction and reused by each fetchDistrictCertType call.
 * That method executes a new DistrictCertTypeByBaseRequest and hands the ResponseSingle to
 * convertResponse.
 */
package com.quaroren.net.certtype;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.certtype.response.DistrictCertType;

public class DistrictCertTypeByBaseClient implements Executable {

	private String baseId;
	private String districtCode;
	
	public DistrictCertTypeByBaseClient (String baseId, String districtCode) {
		this.baseId = baseId;
		this.districtCode = districtCode;
	}
	
	public ResponseSingle<DistrictCertType> fetchDistrictCertType() {
		// Each call builds and executes its own request from the stored base id and district code.
		ResponseSingle<IDistrictCredTypeImp> imp = new DistrictCertTypeByBaseRequest(baseId, districtCode).execute();
		return convertResponse(imp);
	}

	/**
	 * The state is copied; the data is the converted item, null when the server sent none.
	 */
	public ResponseSingle<DistrictCertType> convertResponse(
			ResponseSingle<IDistrictCredTypeImp> imp) {
		ResponseSingle<DistrictCertType> result = new ResponseSingle<DistrictCertType>();
		ResponseCopier.copySingleState(imp, result);
		if(NullCheck.isPresent(imp.getData())) {
			result.setData(DistrictCertTypeConverter.convertDistrictCertType(imp.getData()));
		}
		return result;
	}

	@Override
	public Object execute() {
		return fetchDistrictCertType();
	}

}
