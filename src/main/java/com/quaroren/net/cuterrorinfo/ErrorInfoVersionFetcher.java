/*
 * Wraps ErrorInfoVersionRequest as an Executable; each execute call builds a new request and
 * returns its ResponseSingle of String.
 */
package com.quaroren.net.cuterrorinfo;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class ErrorInfoVersionFetcher implements Executable {
    @Override
    public Object execute() {
        return fetchErrorInfoVersion();
    }

    public ResponseSingle<String> fetchErrorInfoVersion(){
        return new ErrorInfoVersionRequest().execute();
    }
}
