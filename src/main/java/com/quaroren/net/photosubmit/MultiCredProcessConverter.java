/*
 * Converts batch process data into a PhotoListResult built from its state and its converted item
 * list. Returns null when NullChecks.isNonNull rejects the input.
 */
package com.quaroren.net.photosubmit;

public class MultiCredProcessConverter {
	public static com.quaroren.net.photosubmit.response.PhotoListResult convert(IMultiResCredProcessDataImp processData){
		return NullChecks.isNonNull(processData) ? new com.quaroren.net.photosubmit.response.PhotoListResult(processData.getState(), CredProcessListConverter.convertList(processData.getResCredProcessDatas())) :null;
	}
}
