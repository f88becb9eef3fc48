/*
 * Wraps ErrorInfoListRequest as an Executable: each execute call builds a fresh request and
 * returns what its execute yields, a ResponseSingle of ErrorInfoBeans, typed as Object.
 */
package com.quaroren.net.cuterrorinfo;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.cuterrorinfo.response.ErrorInfoBeans;

public class ErrorInfoListFetcher implements Executable {

    @Override
    public Object execute() {
        return fetchErrorInfoList();
    }

    public ResponseSingle<ErrorInfoBeans> fetchErrorInfoList() {
        return new ErrorInfoListRequest().execute();
    }
}
