/*
 * Fetches one mask record by base ID and converts the raw reply into a response carrying a
 * CutMaskInfo. fetch runs a GetCutMaskRequest, then toCutMaskInfoResponse copies the session key,
 * request number and any exception before wrapping the data.
 */
package com.quaroren.net.cut;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.cut.response.CutMaskInfo;

/**
 * 根据证件类型ID和底图ID获取人脸识别蒙板信息
 */
public class CutMaskInfoFetcher implements Executable {

    private String baseId;

    @Override
    public Object execute() {
        return fetch();
    }

    public CutMaskInfoFetcher(String baseId) {
        this.baseId = baseId;
    }

    public ResponseSingle<CutMaskInfo> fetch() {
        GetCutMaskRequest request = new GetCutMaskRequest(this.baseId);
        ResponseSingle<ICutMaskInfoImp> response = request.execute();
        return toCutMaskInfoResponse(response);
    }

    public ResponseSingle<CutMaskInfo> toCutMaskInfoResponse(ResponseSingle<ICutMaskInfoImp> response) {
        ResponseSingle<CutMaskInfo> maskInfoResponse = new ResponseSingle<>();

        ResponseCopier.copyState(response, maskInfoResponse);
        if(!response.hasException()){
            // A null payload stays null. When the source had an exception, the data is left unset.
            maskInfoResponse.setData(response.getData() == null ? null : new CutMaskInfo(response.getData()));
        }

        return maskInfoResponse;
    }
}
