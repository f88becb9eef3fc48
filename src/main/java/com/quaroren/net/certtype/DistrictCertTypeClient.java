/*
 * Fetches all certificate types for one district and converts them to DistrictCertType. The
 * district code is fixed at construction, and fetchDistrictCertTypes sends it in a new
 * DistrictCertTypeRequest. convertResponse fills a new ResponseCollection from the response and,
 * when data is present, converts it with DistrictCertTypeConverter.convertDistrictCertTypes.
 */
package com.quaroren.net.certtype;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.certtype.response.DistrictCertType;

public class DistrictCertTypeClient implements Executable {

	private final String districtCode;
	
	public DistrictCertTypeClient(String districtCode) {
		this.districtCode = districtCode;
	}

	public ResponseCollection<DistrictCertType> fetchDistrictCertTypes(){
		ResponseCollection<IDistrictCredTypeImp> imps = new DistrictCertTypeRequest(districtCode).execute();
		return convertResponse(imps);
	}

	public ResponseCollection<DistrictCertType> convertResponse(
			ResponseCollection<IDistrictCredTypeImp> imps) {
		ResponseCollection<DistrictCertType> result = new ResponseCollection<DistrictCertType>(); 
		ResponseCopier.copyCollectionState(imps, result);
		// With null data no converter runs, so no empty list is made up here.
		if(NullCheck.isPresent(imps.getData())){
			result.setData(DistrictCertTypeConverter.convertDistrictCertTypes(imps.getData()));
		}
		return result;
	}

	@Override
	public Object execute() {
		return fetchDistrictCertTypes();
	}

}
