/*
 * Builds a flatten update for one device and sends it through DevFlattenRequest when executed.
 */
package com.quaroren.net.collection;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class DevFlattenFetcher implements Executable {

    private String imei;
    private String flattenType;
    private String flatten;

    @Override
    public Object execute() {
        return fetch();
    }

    public DevFlattenFetcher(String imei, boolean isPost, String flatten){
        this.imei = imei;
        // The boolean picks one of two fixed type strings: true gives "postposition" and false
        // gives "prepose".
        if(isPost){
            this.flattenType = "postposition";
        }else{
            this.flattenType = "prepose";
        }
        this.flatten = flatten;
    }

    public ResponseSingle<Boolean> fetch(){
        return new DevFlattenRequest(imei, flattenType, flatten).execute();
    }

}
