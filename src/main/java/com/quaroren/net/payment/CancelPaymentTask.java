/*
 * Turns a payment ResultInfo into a cancel-payment call. The constructor copies five values from
 * the result, and each execute builds and runs a new CancelPaymentRequest with them.
 */
package com.quaroren.net.payment;

import com.quaroren.access.sdk.param.result.ResultInfo;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class CancelPaymentTask implements Executable {
    private String tradeNo;

    private String imei;

    private int errCode;

    private String message;

    private int additionErrId;

    public CancelPaymentTask(ResultInfo resultInfo) {
        this.tradeNo = resultInfo.getTradeNo();
        this.imei = resultInfo.getImei();
        this.errCode = resultInfo.getErrCode();
        this.message = resultInfo.getMessage();
        this.additionErrId = resultInfo.getAdditionErrId();
    }

    @Override
    public Object execute() {
        return cancelPayment();
    }

    /**
     * Returns the response that the request's execute produces, or its failure result, directly to
     * the caller.
     */
    public ResponseSingle<Boolean> cancelPayment() {
        CancelPaymentRequest request = new CancelPaymentRequest(tradeNo, imei, errCode, message, additionErrId);

        return request.execute();
    }

}
