package com.quaroren.net.certtype;

import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class DistrictCertTypeConverter {

	// Entries are not converted; a present input yields an empty list.
	public static List<DistrictCertType> convertDistrictCertTypes(
			Collection<IDistrictCredTypeImp> districtCredTypes) {
		// Because entries are dropped, callers receive an empty list even when the server sent
		// data.
		List<DistrictCertType> districtCertTypes = null;
		if(NullCheck.isPresent(districtCredTypes)){
			districtCertTypes = new ArrayList<DistrictCertType>();
		}
		return districtCertTypes;
	}

	
	
	/**
	 * Always returns null whatever the input, so callers get no converted item.
	 */
	public static DistrictCertType convertDistrictCertType(IDistrictCredTypeImp imp) {
		return null;
	}
	
}
