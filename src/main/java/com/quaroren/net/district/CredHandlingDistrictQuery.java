/*
 * Looks up one credential-handling district by code and converts the reply into a
 * CredHandlingDistrict. The code is fixed when the query is built, and each fetch runs a new
 * CredHandlingDistrictRequest with it. The typed result then passes through toCredResponse, where
 * copyFields copies the six shared fields. execute delegates to fetch for Executable callers.
 */
package com.quaroren.net.district;

import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.district.util.ResponseCopier;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.app.communication.jsonclient.Executable;

public class CredHandlingDistrictQuery implements Executable {
    /**
     * Set once by the constructor and sent unchanged on every fetch; it may be null, since nothing
     * checks it.
     */
    private String districtCode;

    @Override
    public Object execute() {
        return fetch();
    }

    public CredHandlingDistrictQuery(String districtCode) {
        this.districtCode = districtCode;
    }

    public ResponseSingle<CredHandlingDistrict> toCredResponse(ResponseSingle<ICredHandlingDistrictImp> response){
        ResponseSingle<CredHandlingDistrict> resp = new ResponseSingle<>();
        ResponseCopier.copySingle(response, resp);
        CredHandlingDistrict data = new CredHandlingDistrict();
        // Unlike DistrictByCodeQuery, data is always set here: an exception or a null payload
        // leaves an empty CredHandlingDistrict rather than null.
        if(!response.hasException() && response.getData() != null) {
            copyFields(response.getData(), data);
        }
        resp.setData(data);
        return resp;
    }

    public ResponseSingle<CredHandlingDistrict> fetch() {
        CredHandlingDistrictRequest request = new CredHandlingDistrictRequest(districtCode);
        ResponseSingle<ICredHandlingDistrictImp> response = request.execute();

        return toCredResponse(response);
    }



    private void copyFields(ICredHandlingDistrictImp imp, CredHandlingDistrict cred) {
        if(imp != null) {
            cred.setCode(imp.getCode());
            cred.setEnabled(imp.isEnabled());
            cred.setLevel(imp.getLevel());
            cred.setName(imp.getName());
            cred.setParentCode(imp.getParentCode());
            cred.setStandardName(imp.getStandardName());
        }
    }
}
