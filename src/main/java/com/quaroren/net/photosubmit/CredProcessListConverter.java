/*
 * Maps a list of process data into a new list of PhotoSubmitItem, one per element, with
 * CertPhotoMapper. When NullChecks.isNonNullList rejects the input, an empty list is returned
 * rather than null.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.net.photosubmit.response.PhotoSubmitItem;

import java.util.ArrayList;
import java.util.List;

public class CredProcessListConverter {
	public static List<PhotoSubmitItem> convertList(List<IResCredProcessDataImp> processDatas){
		List<PhotoSubmitItem> items = new ArrayList<PhotoSubmitItem>();
		if(NullChecks.isNonNullList(processDatas))for(IResCredProcessDataImp processData : processDatas)items.add(CertPhotoMapper.toCredProcessData(processData));
		return items;
	}
}
