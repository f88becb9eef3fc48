/*
 * Converts deserialized sub-reason records into DataUnqualifiedSubReason objects, either singly or
 * as a whole list.
 */
package com.quaroren.net.order;

import com.quaroren.net.order.response.DataUnqualifiedSubReason;

import java.util.ArrayList;
import java.util.List;

class DataUnqualifiedSubReasonMapper {

	/**
	 * A null list gives null and an empty list gives an empty ArrayList. The result is presized to
	 * the input size and keeps the input order.
	 */
	public static List<DataUnqualifiedSubReason> toDataUnqualifiedSubReasonList(
			List<IDataUnqualifiedSubReasonImp> imps) {
		List<DataUnqualifiedSubReason> reasons = null;
		if (NullCheck.isNotNull(imps)) {
			reasons = new ArrayList<DataUnqualifiedSubReason>(imps.size());
			for (IDataUnqualifiedSubReasonImp imp : imps) {
				reasons.add(DataUnqualifiedSubReasonMapper
						.toDataUnqualifiedSubReason(imp));
			}
		}
		return reasons;
	}

	/**
	 * A null element maps to null, so null entries in a list stay as null entries instead of
	 * throwing.
	 */
	public static DataUnqualifiedSubReason toDataUnqualifiedSubReason(
			IDataUnqualifiedSubReasonImp imp) {
		DataUnqualifiedSubReason subReason = null;
		if (NullCheck.isNotNull(imp)) {
			subReason = new DataUnqualifiedSubReason(imp.errorCode, imp.title,
					imp.reason, imp.solution, imp.guideTitle, imp.guideUrl);
		}
		return subReason;
	}

}
