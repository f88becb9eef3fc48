/*
 * Fetches credential type categories and converts the raw ICredTypeCategoryImp items into
 * CredTypeCategory objects. fetchCategories executes a new CredTypeCategoryRequest and passes the
 * response to convertResponse. convertResponse fills a new ResponseCollection through
 * ResponseCopier and converts the data via CredTypeConverter.convertCategories only when it is
 * non-null.
 */
package com.quaroren.net.certtype;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.certtype.response.CredTypeCategory;

public class CredTypeCategoryClient implements Executable {

	
	public ResponseCollection<CredTypeCategory> fetchCategories() {
		ResponseCollection<ICredTypeCategoryImp> imps = new CredTypeCategoryRequest().execute();
		return convertResponse(imps);
	}

	public ResponseCollection<CredTypeCategory> convertResponse(
			ResponseCollection<ICredTypeCategoryImp> imps) {
		ResponseCollection<CredTypeCategory> result = new ResponseCollection<CredTypeCategory>(); 
		ResponseCopier.copyCollectionState(imps, result);
		if(NullCheck.isPresent(imps.getData())){
			result.setData(CredTypeConverter.convertCategories(imps.getData()));
		}
		return result;
	}
	
	@Override
	public Object execute() {
		return fetchCategories();
	}

}
