/*
 * Fetches the processing state for one request key: fetch runs a CredProcessRequest, and convert
 * rewraps the resulting ResponseSingle of IResCredProcessDataImp as a ResponseSingle of
 * PhotoSubmitItem. Response metadata and any exception carry over through ResponseCopier, and data
 * is filled only when there is no exception and a payload is present.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.photosubmit.response.PhotoSubmitItem;

public class CredProcessDataTask implements Executable {
    private String requestKey;

    @Override
    public Object execute() {
        return fetch();
    }

    public CredProcessDataTask(String requestKey) {
        this.requestKey = requestKey;
    }

    public ResponseSingle<PhotoSubmitItem> fetch() {
        CredProcessRequest request = new CredProcessRequest(requestKey);
        ResponseSingle<IResCredProcessDataImp> imp = request.execute();

        return convert(imp);
    }

    public ResponseSingle<PhotoSubmitItem> convert(ResponseSingle<IResCredProcessDataImp> imp) {
        ResponseSingle<PhotoSubmitItem> target = new ResponseSingle<PhotoSubmitItem>();
        ResponseCopier.copyResponseMeta(imp, target);

        if (!imp.hasException()) {
            IResCredProcessDataImp data = imp.getData();
            // Built with the PhotoSubmitItem constructor that takes the raw data, not through
            // CertPhotoMapper.toCredProcessData.
            if (data != null) target.setData(new PhotoSubmitItem(data));
        }

        return target;
    }
}
