/*
 * Fetches one district by code and converts it, together with its direct parent, into the public
 * District type. fetch runs a DistrictByCodeRequest with the stored code and hands the
 * IDistrictImp reply to toDistrictResponse. toDistrictResponse copies the wrapper and maps the
 * payload through toDistrict, which calls toParentDistrict for the parent.
 */
package com.quaroren.net.district;

import com.quaroren.net.express.IDistrictImp;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.district.util.ResponseCopier;
import com.quaroren.net.district.response.District;

public class DistrictByCodeQuery implements Executable{
    private String districtCode;

    @Override
    public Object execute() {
        return fetch();
    }

    public DistrictByCodeQuery(String districtCode) {
        this.districtCode = districtCode;
    }

    public ResponseSingle<District> fetch(){
        DistrictByCodeRequest request = new DistrictByCodeRequest(districtCode);
        ResponseSingle<IDistrictImp> response = request.execute();

        return toDistrictResponse(response);
    }

    /**
     * Data is set only when there is no exception and the payload is non-null; otherwise setData
     * is never called here, so the data is whatever ResponseCopier left on resp.
     */
    public ResponseSingle<District> toDistrictResponse(ResponseSingle<IDistrictImp> response) {
        ResponseSingle<District> resp = new ResponseSingle<>();
        ResponseCopier.copySingle(response, resp);

        if(!response.hasException() && response.getData() != null) {
            resp.setData(toDistrict(response.getData()));
        }

        return resp;
    }

    /**
     * Requires a non-null imp, because every field is read directly; toDistrictResponse checks for
     * null before calling it.
     */
    private District toDistrict(IDistrictImp imp) {
        District d = new District();

        d.setCode(imp.getCode());
        d.setStandardName(imp.getStandardName());
        d.setName(imp.getName());
        d.setSpell(imp.getSpell());
        d.setFullName(imp.getFullName());
        d.setNameAbbr(imp.getNameAbbr());
        d.setFullAbbr(imp.getFullAbbr());
        d.setLevel(imp.getLevel());

        // Only one level of ancestry is converted: toParentDistrict does not call setParent, so
        // any grandparent on the source is dropped.
        d.setParent(toParentDistrict(imp.getParent()));

        d.setParentDistrictCode(imp.getParentDistrictCode());
        d.setUseCount(imp.getUseCount());
        d.setSort(imp.getSort());

        return d;
    }

    /**
     * A null parent produces an empty District rather than null, so callers of getParent on the
     * result get an object whose fields are all unset.
     */
    private District toParentDistrict(IDistrictImp imp) {
        District d = new District();
        if (imp != null) {
            d.setCode(imp.getCode());
            d.setStandardName(imp.getStandardName());
            d.setName(imp.getName());
            d.setSpell(imp.getSpell());
            d.setFullName(imp.getFullName());
            d.setNameAbbr(imp.getNameAbbr());
            d.setFullAbbr(imp.getFullAbbr());
            d.setLevel(imp.getLevel());
            d.setParentDistrictCode(imp.getParentDistrictCode());
            d.setUseCount(imp.getUseCount());
            d.setSort(imp.getSort());
        }
        return d;
    }
}
