/*
 * Runs the cached certificate type request and turns its raw ICacheCertTypeImp items into
 * DistrictCertTypeData. fetchCacheCertTypes hands the raw response to convertResponse. That method
 * builds a new ResponseCollection, passes both collections to ResponseCopier.copyCollectionState,
 * and then converts the data through CacheCertTypeConverter.
 */
package com.quaroren.net.certtype;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.certtype.response.DistrictCertTypeData;

public class CacheCertTypeClient implements Executable {
	
	public ResponseCollection<DistrictCertTypeData> fetchCacheCertTypes(){
		ResponseCollection<ICacheCertTypeImp> imps = new CacheCertTypeRequest().execute();
		return convertResponse(imps);
		
	}

	public ResponseCollection<DistrictCertTypeData> convertResponse(
			ResponseCollection<ICacheCertTypeImp> imps) {

		ResponseCollection<DistrictCertTypeData> result = new ResponseCollection<DistrictCertTypeData>(); 
		ResponseCopier.copyCollectionState(imps, result);
		// With null data, setData is skipped and no converter call is made.
		if(NullCheck.isPresent(imps.getData())){
			result.setData(CacheCertTypeConverter.convertCacheCertTypeCollection(imps.getData()));
		}
		return result;
	}

	@Override
	public Object execute() {
		return fetchCacheCertTypes();
	}
	
	

}
