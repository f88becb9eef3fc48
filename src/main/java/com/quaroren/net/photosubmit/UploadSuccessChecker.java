/*
 * Runs UploadSuccessCheckRequest as an Executable and returns its ResponseSingle<Boolean>. A new
 * request is made on each call.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class UploadSuccessChecker implements Executable{

	@Override
	public Object execute() {
		return checkUploaded();		
	}
	
	public ResponseSingle<Boolean> checkUploaded(){
		return new UploadSuccessCheckRequest().execute();
	}
	
}
