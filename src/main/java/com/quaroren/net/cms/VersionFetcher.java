/*
 * Executable wrapper; both execute and fetch send a VersionRequest and return its Integer-typed
 * response unchanged.
 */
package com.quaroren.net.cms;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class VersionFetcher implements Executable {
    @Override
    public Object execute() {
        return fetch();
    }

    public ResponseSingle<Integer> fetch(){
        return new VersionRequest().execute();
    }
}
