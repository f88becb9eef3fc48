/*
 * Fetches one crop standard by key and converts the raw reply into a response carrying a
 * CutStandardInfo. fetch sends the key as the request's base ID. toCutStandardInfoResponse then
 * copies the session key, request number and any exception, and wraps the data.
 */
package com.quaroren.net.cut;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.cut.response.CutStandardInfo;

/**
 * 获取照片裁成证件照的标准信息
 */
public class CutStandardInfoFetcher implements Executable {

    private String standardKey;

    @Override
    public Object execute() {
        return fetch();
    }

    public CutStandardInfoFetcher(String standardKey) {
        this.standardKey = standardKey;
    }

    public ResponseSingle<CutStandardInfo> fetch() {
        GetCutStandardRequest request = new GetCutStandardRequest(this.standardKey);
        ResponseSingle<ICutStandardInfoImp> response = request.execute();
        return toCutStandardInfoResponse(response);
    }

    public ResponseSingle<CutStandardInfo> toCutStandardInfoResponse(ResponseSingle<ICutStandardInfoImp> response) {
        ResponseSingle<CutStandardInfo> standardInfoResponse = new ResponseSingle<>();

        ResponseCopier.copyState(response, standardInfoResponse);
        // Data is set only when there is no exception and the payload is non-null. Otherwise the
        // new response's data is never assigned.
        if(!response.hasException() && response.getData() != null){
            standardInfoResponse.setData(new CutStandardInfo(response.getData()));
        }

        return standardInfoResponse;
    }
}
