/*
 * Holds the device info given at construction; on execute or fetch it sends a new
 * DevInfoSaveRequest with that info and returns the Boolean response.
 */
package com.quaroren.net.collection;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.collection.request.EndDevInfoParam;

public class DevInfoSaver implements Executable {

    private EndDevInfoParam endDevInfo;

    @Override
    public Object execute() {
        return fetch();
    }

    public DevInfoSaver(EndDevInfoParam endDevInfoParam){
        endDevInfo = endDevInfoParam;
    }

    public ResponseSingle<Boolean> fetch(){
        return new DevInfoSaveRequest(endDevInfo).execute();
    }
}
