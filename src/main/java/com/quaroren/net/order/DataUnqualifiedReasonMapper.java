/*
 * Maps a deserialized unqualified-data reason into a DataUnqualifiedReason. The error detail list
 * goes through the sub-reason mapper, subErrCodes passes through unchanged, and null input gives
 * null.
 */
package com.quaroren.net.order;

import com.quaroren.net.order.response.DataUnqualifiedReason;

class DataUnqualifiedReasonMapper {

	public static DataUnqualifiedReason toDataUnqualifiedReason(
			IDataUnqualifiedReasonImp imp) {

		DataUnqualifiedReason reason = null;
		if (NullCheck.isNotNull(imp)) {
			reason = new DataUnqualifiedReason(imp.messageNo, imp.message,
					imp.cmsUrl, DataUnqualifiedSubReasonMapper
							.toDataUnqualifiedSubReasonList(imp.errDetailList),
					imp.subErrCodes);
		}
		return reason;
	}

}
