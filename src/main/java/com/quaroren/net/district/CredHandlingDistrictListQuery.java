/*
 * Fetches the credential-handling district list and turns it into CredHandlingDistrict objects.
 * fetch builds a CredHandlingDistrictListRequest, runs it, and passes the ICredHandlingDistrictImp
 * collection to toCredListResponse. toCredListResponse copies the response wrapper and maps each
 * element through toCredDistrict. execute only delegates to fetch, so callers that go through
 * Executable get the same typed response back as an Object.
 */
package com.quaroren.net.district;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.district.util.ResponseCopier;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.app.communication.jsonclient.Executable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CredHandlingDistrictListQuery implements Executable{

    @Override
    public Object execute() {
        return fetch();
    }

    /**
     * The result always carries a non-null list, which stays empty when the source reports an
     * exception or holds null or empty data. setData runs after ResponseCopier, so the converted
     * list is the data callers see; three source elements give three districts in iteration order.
     */
    public ResponseCollection<CredHandlingDistrict> toCredListResponse(ResponseCollection<ICredHandlingDistrictImp> response){
        ResponseCollection<CredHandlingDistrict> resp = new ResponseCollection<>();
        ResponseCopier.copyCollection(response, resp);

        List<CredHandlingDistrict> data = new ArrayList<>();

        if(!response.hasException()) {
            Collection<ICredHandlingDistrictImp> imps = response.getData();
            if(imps != null && !imps.isEmpty()){
                for (ICredHandlingDistrictImp imp : imps) {
                    data.add(toCredDistrict(imp));
                }
            }

        }
        resp.setData(data);
        return resp;
    }

    public ResponseCollection<CredHandlingDistrict> fetch() {
        CredHandlingDistrictListRequest request = new CredHandlingDistrictListRequest();
        ResponseCollection<ICredHandlingDistrictImp> response = request.execute();

        return toCredListResponse(response);
    }

    /**
     * A null element yields a blank CredHandlingDistrict rather than being skipped, so the output
     * list always has the same size as the source collection.
     */
    private CredHandlingDistrict toCredDistrict(ICredHandlingDistrictImp imp) {
        CredHandlingDistrict district = new CredHandlingDistrict();
        if(imp != null) {
            district.setCode(imp.getCode());
            district.setEnabled(imp.isEnabled());
            district.setLevel(imp.getLevel());
            district.setName(imp.getName());
            district.setParentCode(imp.getParentCode());
            district.setStandardName(imp.getStandardName());
        }

        return district;
    }
}
