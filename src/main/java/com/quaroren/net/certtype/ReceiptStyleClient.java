/*
 * Fetches the receipt style data as a plain string: fetchReceiptStyle runs a new
 * ReceiptStyleRequest, and convertResponse fills a new ResponseSingle from it.
 */
package com.quaroren.net.certtype;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class ReceiptStyleClient implements Executable {

	@Override
	public Object execute() {
		return fetchReceiptStyle();
	}

	public ResponseSingle<String> convertResponse(ResponseSingle<String> imps) {
		ResponseSingle<String> result = new ResponseSingle<String>(); 
		ResponseCopier.copySingleState(imps, result);
		// The string is passed on unchanged; the null test only skips setData when nothing came
		// back.
		if(NullCheck.isPresent(imps.getData())){
			result.setData(imps.getData());
		}
		return result;
	}
	
	public ResponseSingle<String> fetchReceiptStyle(){
		ResponseSingle<String> response = new ReceiptStyleRequest().execute();
		return convertResponse(response);
	}

}
