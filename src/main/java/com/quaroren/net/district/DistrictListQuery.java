/*
 * Fetches the top-level district list and converts each entry, with its direct parent, into
 * District objects. fetch runs a DistrictListRequest and passes the IDistrictImp collection to
 * toDistrictListResponse. toDistrictListResponse copies the response wrapper and then maps the
 * entries through toDistrict and toParentDistrict. execute only delegates to fetch for Executable
 * callers.
 */
package com.quaroren.net.district;

import com.quaroren.net.express.IDistrictImp;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.district.util.ResponseCopier;
import com.quaroren.net.district.response.District;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DistrictListQuery implements Executable {


    @Override
    public Object execute() {
        return fetch();
    }

    public ResponseCollection<District> fetch() {
        DistrictListRequest request = new DistrictListRequest();
        ResponseCollection<IDistrictImp> responseCollection = request.execute();
        return toDistrictListResponse(responseCollection);
    }

    /**
     * The returned data is always a non-null list, set after ResponseCopier runs: an exception or
     * null or empty source data gives an empty list. Otherwise one District is added per source
     * entry, in iteration order.
     */
    public ResponseCollection<District> toDistrictListResponse(ResponseCollection<IDistrictImp> responseCollection) {
        ResponseCollection<District> resp = new ResponseCollection<>();
        ResponseCopier.copyCollection(responseCollection, resp);
        List<District> districts = new ArrayList<>();

        if(!responseCollection.hasException()) {
            Collection<IDistrictImp> imps = responseCollection.getData();

            // The size check adds nothing beyond the null check, since looping over an empty
            // collection also adds nothing.
            if(imps != null && imps.size() > 0) {
                for (IDistrictImp imp : imps) {
                    districts.add(toDistrict(imp));
                }
            }

        }
        resp.setData(districts);

        return resp;
    }

    /**
     * Each element must be non-null: imp is read directly, and a null entry would throw
     * NullPointerException part way through the loop.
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
        // The parent is converted one level deep only, and a null parent becomes an empty District
        // rather than null.
        d.setParent(toParentDistrict(imp.getParent()));
        d.setParentDistrictCode(imp.getParentDistrictCode());
        d.setUseCount(imp.getUseCount());
        d.setSort(imp.getSort());

        return d;
    }


    /**
     * Copies the same fields as toDistrict except the parent, so any ancestry above the direct
     * parent is not carried over.
     */
    private District toParentDistrict(IDistrictImp imp) {
        District d = new District();
        if(imp != null) {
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
