/*
 * Fetches the paste template for one cert type base id and converts it to CertPasteTemplateInfo.
 * execute delegates to loadTemplate, which runs a CertPasteTemplateRequest and passes the result
 * to convertResponse. Envelope fields and any exception are copied first, and data is set only
 * when present.
 */
package com.quaroren.net.phototemplate;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.phototemplate.response.CertPasteTemplateInfo;

public class CertPasteTemplateClient implements Executable {
    private String certTypeBaseId;

    @Override
    public Object execute() {
        return loadTemplate();
    }

    public CertPasteTemplateClient(String certTypeBaseId) {
        this.certTypeBaseId = certTypeBaseId;
    }

    public ResponseSingle<CertPasteTemplateInfo> loadTemplate() {
        return convertResponse(new CertPasteTemplateRequest(certTypeBaseId).execute());
    }

    public ResponseSingle<CertPasteTemplateInfo> convertResponse(final ResponseSingle<ICertPasteTemplateInfoImp> singleResponse) {
        final ResponseSingle<CertPasteTemplateInfo> certPasteTemplateResponse = new ResponseSingle<>();
        ResponseCopier.copySingleResponse(singleResponse, certPasteTemplateResponse);

        if (NullCheckHelper.isNonNull(singleResponse.getData())) {
            // Paste templates carry a list of positions, so conversion goes through
            // CertPasteTemplateConverter, which maps every position in order.
            certPasteTemplateResponse.setData(CertPasteTemplateConverter.toCertPasteTemplateInfo(singleResponse.getData()));
        }
        return certPasteTemplateResponse;
    }
}
