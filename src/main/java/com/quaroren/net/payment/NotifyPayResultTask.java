/*
 * Executable adapter that sends a new NotifyPayResultRequest for the stored trade number on every
 * call and returns its Boolean response.
 */
package com.quaroren.net.payment;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class NotifyPayResultTask implements Executable {

    private String tradeNo;

    public NotifyPayResultTask(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    @Override
    public Object execute() {
        return notifyPayResult();
    }

    public ResponseSingle<Boolean> notifyPayResult() {
        NotifyPayResultRequest request = new NotifyPayResultRequest(tradeNo);
        return request.execute();
    }

}
