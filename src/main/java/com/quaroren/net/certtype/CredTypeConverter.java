/*
 * Converts raw credential type category data into response objects, walking down four levels:
 * categories hold general and special credential types, each type holds parameter types, and each
 * parameter type holds options. Every method follows the same pattern: null input returns null, an
 * empty list returns an empty list, and otherwise each item maps to one output in input order.
 */
package com.quaroren.net.certtype;

import com.quaroren.net.certtype.response.CredTypeCategory;
import com.quaroren.net.certtype.response.CredTypeParamOption;
import com.quaroren.net.certtype.response.CredTypeParamType;
import com.quaroren.net.certtype.response.GeneralCredType;
import com.quaroren.net.certtype.response.SpecialCredType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CredTypeConverter {
	public static Collection<CredTypeCategory> convertCategories(
			Collection<ICredTypeCategoryImp> credTypeCategoryImps) {
		Collection<CredTypeCategory> credTypeCategories = null;
		if (NullCheck.isPresent(credTypeCategoryImps)) {
			credTypeCategories = new ArrayList<>();
			for (ICredTypeCategoryImp imp : credTypeCategoryImps) {
				// Each category's general and special lists are converted independently, so one
				// may be null while the other is filled.
				CredTypeCategory category = new CredTypeCategory(
						imp.getName(),
						imp.getBaseId(),
						convertGeneralCredTypes(imp.getGeneralCredTypes()),
						convertSpecialCredTypes(imp.getSpecialCredTypes()));
				credTypeCategories.add(category);
			}

		}
		return credTypeCategories;
	}

	public static List<GeneralCredType> convertGeneralCredTypes(
			List<IGeneralCredTypeImp> generalCredTypeImps) {
		List<GeneralCredType> generalCredTypes = null;
		if (NullCheck.isPresent(generalCredTypeImps)) {
			generalCredTypes = new ArrayList<>();
			for (IGeneralCredTypeImp imp : generalCredTypeImps) {
				// The last two constructor arguments are passed as null for every item built here.
				GeneralCredType generalCredType = new GeneralCredType(
						imp.getBaseId(), imp.getBgColor(), imp.getIcon(),
						imp.getCode(), imp.getName(),
						convertParamTypes(imp.getCredTypeParamTypes()),
						imp.getTidCount(), imp.getSort(), imp.getHot(),
						imp.getHeightMm(), imp.getWidthMm(),
						imp.getHasReceipt(), imp.isEnable(), null, null);
				generalCredTypes.add(generalCredType);
			}
		}
		return generalCredTypes;
	}

	public static List<SpecialCredType> convertSpecialCredTypes(
			Collection<ISpecialCredTypeImp> specialCredTypeImps) {
		List<SpecialCredType> specialCredTypes = null;
		if (NullCheck.isPresent(specialCredTypeImps)) {
			specialCredTypes = new ArrayList<>();
			for (ISpecialCredTypeImp imp : specialCredTypeImps) {
				// Uses the same fields as the general conversion plus getDistrictCode, which only
				// special types carry here; the last two arguments are likewise null.
				SpecialCredType specialCredType = new SpecialCredType(
						imp.getBaseId(), imp.getBgColor(), imp.getIcon(),
						imp.getCode(), imp.getName(),
						convertParamTypes(imp.getCredTypeParamTypes()),
						imp.getTidCount(), imp.getSort(), imp.getHot(),
						imp.getHeightMm(), imp.getWidthMm(), imp.getHasReceipt(),
						imp.isEnable(), imp.getDistrictCode(), null, null);
				specialCredTypes.add(specialCredType);
			}
		}
		return specialCredTypes;
	}

	/**
	 * Shared by both general and special types, so a change here affects each of them.
	 */
	public static List<CredTypeParamType> convertParamTypes(
			List<ICredTypeParamTypeImp> credTypeParamTypeImps) {
		List<CredTypeParamType> credTypeParamTypes = null;
		if (NullCheck.isPresent(credTypeParamTypeImps)) {
			credTypeParamTypes = new ArrayList<>();
			for (ICredTypeParamTypeImp imp : credTypeParamTypeImps) {
				// Options are converted per parameter type; a parameter type whose
				// getParamOptions() is null ends up with null options rather than an empty list.
				CredTypeParamType paramType = new CredTypeParamType(
						imp.getKey(),
						imp.getTitle(),
						imp.getUseType(),
						convertParamOptions(imp.getParamOptions()));
				credTypeParamTypes.add(paramType);
			}
		}
		return credTypeParamTypes;
	}

	/**
	 * This is the end of the conversion chain: options have no nested data, only id, title and
	 * value.
	 */
	public static List<CredTypeParamOption> convertParamOptions(
			List<ICredTypeParamOptionImp> credTypeParamOptionImps) {
		List<CredTypeParamOption> credTypeParamOptions = null;
		if (NullCheck.isPresent(credTypeParamOptionImps)) {
			credTypeParamOptions = new ArrayList<>();
			for (ICredTypeParamOptionImp imp : credTypeParamOptionImps) {
				CredTypeParamOption option = new CredTypeParamOption(
						imp.getId(), imp.getTitle(), imp.getValue());
				credTypeParamOptions.add(option);
			}
		}
		return credTypeParamOptions;
	}

}
