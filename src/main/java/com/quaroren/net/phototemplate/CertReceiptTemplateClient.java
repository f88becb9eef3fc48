/*
 * Fetches the receipt template for one cert type base id and converts it to
 * CertReceiptTemplateInfo. execute delegates to loadTemplate, which runs a
 * CertReceiptTemplateRequest and passes the result to convertResponse. Session key, request number
 * and any exception are copied first, and data is converted only when present.
 */
package com.quaroren.net.phototemplate;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.phototemplate.response.CertReceiptTemplateInfo;

public class CertReceiptTemplateClient implements Executable {
    private String certTypeBaseId;

    @Override
    public Object execute() {
        return loadTemplate();
    }

    public CertReceiptTemplateClient(String certTypeBaseId) {
        this.certTypeBaseId = certTypeBaseId;
    }

    public ResponseSingle<CertReceiptTemplateInfo> loadTemplate() {
        return convertResponse(new CertReceiptTemplateRequest(certTypeBaseId).execute());
    }

    public ResponseSingle<CertReceiptTemplateInfo> convertResponse(final ResponseSingle<ICertReceiptTemplateInfoImp> singleResponse) {
        final ResponseSingle<CertReceiptTemplateInfo> certReceiptTemplateResponse = new ResponseSingle<>();
        ResponseCopier.copySingleResponse(singleResponse, certReceiptTemplateResponse);

        if (NullCheckHelper.isNonNull(singleResponse.getData())) {
            // Receipt templates hold a single position, which the converter maps to null when it
            // is absent.
            certReceiptTemplateResponse.setData(CertReceiptTemplateConverter.toCertReceiptTemplateInfo(singleResponse.getData()));
        }
        return certReceiptTemplateResponse;
    }
}
