/*
 * Maps raw cached certificate type items, including their nested children, to
 * DistrictCertTypeData. Both methods copy the same fields and set hasReceipt after construction.
 * The top-level collection goes through convertCacheCertTypeCollection, while each item's children
 * are converted recursively by convertCacheCertTypes, so recursion depth follows the nesting in
 * the data. A null input gives null and an empty one gives an empty list.
 */
package com.quaroren.net.certtype;

import com.quaroren.net.certtype.response.DistrictCertTypeData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class CacheCertTypeConverter {

	/**
	 * This is the recursive step: an item whose getChildren() is null ends the recursion and gets
	 * null children, not an empty list.
	 */
	public static List<DistrictCertTypeData> convertCacheCertTypes(
			Collection<ICacheCertTypeImp> cacheCertTypes) {
		List<DistrictCertTypeData> districtCertTypes = null;
		if(NullCheck.isPresent(cacheCertTypes)){
			districtCertTypes = new ArrayList<DistrictCertTypeData>();
			for(ICacheCertTypeImp imp: cacheCertTypes){
				DistrictCertTypeData districtCertType = new DistrictCertTypeData(imp.getBaseId(), imp.getBgColor(), imp.getIcon(), imp.getCode(), imp.getTitle(), imp.getDistrictCode(), ParamTypeConverter.toParamTypes(imp.getParamTypes()), imp.getSort(), imp.getHot(), convertCacheCertTypes(imp.getChildren()), imp.getCertTypeId(), imp.getHeightMm(), imp.getWidthMm());
				// hasReceipt is not a constructor argument, so it must be set here before the item
				// is added.
				districtCertType.setHasReceipt(imp.getHasReceipt());
				districtCertTypes.add(districtCertType);
			}
		}
		return districtCertTypes;
	}
	
	
	public static Collection<DistrictCertTypeData> convertCacheCertTypeCollection(
			Collection<ICacheCertTypeImp> districtCacheCertType) {

		ArrayList<DistrictCertTypeData> districtCertTypes = null;
		if (NullCheck.isPresent(districtCacheCertType)) {
			districtCertTypes = new ArrayList<>();
			for (ICacheCertTypeImp imp : districtCacheCertType) {
				DistrictCertTypeData districtCertType = new DistrictCertTypeData(
						imp.getBaseId(), imp.getBgColor(), imp.getIcon(),
						imp.getCode(), imp.getTitle(), imp.getDistrictCode(),
						ParamTypeConverter.toParamTypes(imp.getParamTypes()),
						imp.getSort(), imp.getHot(),
						convertCacheCertTypes(imp.getChildren()),
						imp.getCertTypeId(), imp.getHeightMm(),
						imp.getWidthMm());
				districtCertType.setHasReceipt(imp.getHasReceipt());
				districtCertTypes.add(districtCertType);
			}
		}

		return districtCertTypes;
	}
	
	
}
