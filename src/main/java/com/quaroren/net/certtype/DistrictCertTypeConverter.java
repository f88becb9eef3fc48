/*
 * Converts raw district credential types into DistrictCertType trees. Each item gets its parameter
 * types with options, then its children through convertDistrictCertTypes, and each child is
 * stamped with this item's base id and title.
 */
package com.quaroren.net.certtype;

import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class DistrictCertTypeConverter {

	// Each entry is converted (with its children); a null input yields null.
	public static List<DistrictCertType> convertDistrictCertTypes(
			Collection<IDistrictCredTypeImp> districtCredTypes) {
		List<DistrictCertType> districtCertTypes = null;
		if(NullCheck.isPresent(districtCredTypes)){
			districtCertTypes = new ArrayList<DistrictCertType>();
			for (IDistrictCredTypeImp imp : districtCredTypes) districtCertTypes.add(convertDistrictCertType(imp));
		}
		return districtCertTypes;
	}

	
	
	/**
	 * Null input returns null. Children carry this type as their parent; tidCount is not sent and stays 0.
	 */
	public static DistrictCertType convertDistrictCertType(IDistrictCredTypeImp imp) {
		if (imp == null) return null;
		// Parameter types and their option lists are always lists, empty when the raw data has
		// none, while children stay null when absent.
		List<CertParamType> paramTypes = new ArrayList<CertParamType>();
		if (imp.paramTypes != null) for (ICredParamTypeImp p : imp.paramTypes) {
			List<CertParamOption> options = new ArrayList<CertParamOption>();
			if (p.paramOptions != null) for (ICredParamOptionImp o : p.paramOptions) options.add(new CertParamOption((int) o.id, o.title, o.value));
			paramTypes.add(new CertParamType(p.key, p.title, p.useType, options));
		}
		List<DistrictCertType> children = convertDistrictCertTypes(imp.children);
		// Example: an item with baseId B1 and title T1 and two children gives both children
		// parentBaseId B1 and parentTitle T1. Their own children get the child's values, since
		// each level sets only its direct children.
		if (children != null) for (DistrictCertType c : children) { c.setParentBaseId(imp.baseId); c.setParentTitle(imp.title); }
		return new DistrictCertType(imp.id, imp.baseId, null, imp.bgColor, imp.icon, imp.code, imp.title, imp.districtCode, paramTypes,
				imp.useCount, imp.sort, imp.hot, children, imp.handlePrice, imp.heightMm, imp.widthMm, imp.heightPx, imp.widthPx, imp.hasReceipt, 0);
	}
	
}
