/*
 * Turns position wire objects into TemplatePositionInfo, either one at a time or as a list kept in
 * the same order.
 */
package com.quaroren.net.phototemplate;

import com.quaroren.net.phototemplate.response.TemplatePositionInfo;

import java.util.ArrayList;
import java.util.List;

class TemplatePositionConverter {
	public static List<TemplatePositionInfo> toPositionInfoList(List<ITemplatePositionInfoImp> positionImp) {
		// A null input list yields an empty list, never null; for example, null gives size 0, and
		// [a, null] gives [info(a), null].
		final List<TemplatePositionInfo> positionInfo = new ArrayList<>();
		if (NullCheckHelper.isNonNullList(positionImp)) {
			for (final ITemplatePositionInfoImp imp : positionImp) {
				positionInfo.add(toPositionInfo(imp));
			}
		}
		return positionInfo;
	}

	public static TemplatePositionInfo toPositionInfo(ITemplatePositionInfoImp positionImp) {
		// Rotation is read through getPtran, and the values are passed as x, y, width, height,
		// rotation and then type.
		return (positionImp != null)
				? new TemplatePositionInfo(
				positionImp.photoX,
				positionImp.photoY,
				positionImp.photoWidth,
				positionImp.photoHight,
				positionImp.getPtran(), positionImp.type)
				: null;
	}
}
