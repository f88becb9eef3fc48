/*
 * Executable wrapper that sends one photo number through MyPhotoQueryRequest and returns its
 * ResponseSingle<Boolean>.
 */
package com.quaroren.net.myphoto;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class MyPhotoQueryCall implements Executable {


    private String[] args;


    public MyPhotoQueryCall(String photoNo) {
        args = new String[]{photoNo};
    }


    @Override
    public Object execute() {
        return query();
    }


    /**
     * Builds a new request on every call, while the same args array is shared between calls.
     */
    public ResponseSingle<Boolean> query() {
        return new MyPhotoQueryRequest(args).execute();
    }

}
