/*
 * Executable wrapper that creates a new WxAppIdRequest on each call and returns its String
 * response.
 */
package com.quaroren.net.payment;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class WxAppIdTask implements Executable {

    @Override
    public Object execute() {
        return fetchWxAppId();
    }

    public ResponseSingle<String> fetchWxAppId() {
        WxAppIdRequest request = new WxAppIdRequest();
        return request.execute();
    }
}
