package com.quaroren.net.photosubmit;

public class MultiCredProcessConverter {
	/**
	 * A null input gives null, not an empty result. A null inner list becomes an empty list
	 * through convertList.
	 */
	public static com.quaroren.net.photosubmit.response.PhotoListResult convert(IMultiResCredProcessDataImp mobile){
		return NullChecks.isNonNull(mobile) ? new com.quaroren.net.photosubmit.response.PhotoListResult(mobile.getState(), CredProcessListConverter.convertList(mobile.getResCredProcessDatas())) :null;
	}
}
