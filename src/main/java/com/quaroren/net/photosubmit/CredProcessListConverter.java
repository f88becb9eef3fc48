package com.quaroren.net.photosubmit;

import com.quaroren.net.photosubmit.response.PhotoSubmitItem;

import java.util.ArrayList;
import java.util.List;

public class CredProcessListConverter {
	/**
	 * Never returns null: a null or empty input gives an empty list, and the order of the input
	 * items is kept.
	 */
	public static List<PhotoSubmitItem> convertList(List<IResCredProcessDataImp> mobile){
		List<PhotoSubmitItem> js = new ArrayList<PhotoSubmitItem>();
		if(NullChecks.isNonNullList(mobile))for(IResCredProcessDataImp m : mobile)js.add(CertPhotoMapper.toCredProcessData(m));
		return js;
	}
}
