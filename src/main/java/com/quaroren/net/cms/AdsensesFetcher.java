/*
 * Runs the authenticated adsenses request and turns its raw result into the parcelable
 * AppCmsAdsenses form. execute calls fetch, which sends an AdsensesRequest and passes the response
 * to toAppCmsAdsenses. The conversion copies adsense, cmsurl and mimetype for each entry and
 * carries the version across. It also keeps the request number, session key and any exception from
 * the original response.
 */
package com.quaroren.net.cms;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.cms.response.AppCmsAdsenses;

import java.util.ArrayList;
import java.util.List;

public class AdsensesFetcher implements Executable {
    @Override
    public Object execute() {
        return fetch();
    }

    public ResponseSingle<AppCmsAdsenses> fetch(){
        ResponseSingle<IAppCmsAdsensesImp> result = new AdsensesRequest().execute();

        return toAppCmsAdsenses(result);
    }

    /**
     * Data is set on every path. On an exception or a null payload it is an empty AppCmsAdsenses
     * with a null list and version 0, so callers must check hasException and the list before using
     * it.
     */
    public ResponseSingle<AppCmsAdsenses> toAppCmsAdsenses(ResponseSingle<IAppCmsAdsensesImp> iAppCmsAdsensesImpResponseSingle) {
        ResponseSingle<AppCmsAdsenses> rs = new ResponseSingle<AppCmsAdsenses>();

        AppCmsAdsenses appCmsAdsenses = new AppCmsAdsenses();
        List<AppCmsAdsense> adsenseList = new ArrayList<AppCmsAdsense>();

        if (!iAppCmsAdsensesImpResponseSingle.hasException()) {
            IAppCmsAdsensesImp iAppCmsAdsensesImp = iAppCmsAdsensesImpResponseSingle.getData();

            if(iAppCmsAdsensesImp!=null){
                List<IAppCmsAdsenseImp> iAppCmsAdsenseImpList = iAppCmsAdsensesImp.getAdsenses();

                // A null or empty list still ends up as an empty, non-null list through setAdsenses
                // below.
                if (iAppCmsAdsenseImpList != null && iAppCmsAdsenseImpList.size() > 0) {
                    for (IAppCmsAdsenseImp iAppCmsAdsenseImp : iAppCmsAdsenseImpList) {
                        AppCmsAdsense appCmsAdsense = new AppCmsAdsense();
                        appCmsAdsense.setAdsense(iAppCmsAdsenseImp.getAdsense());
                        appCmsAdsense.setCmsurl(iAppCmsAdsenseImp.getCmsurl());
                        appCmsAdsense.setMimetype(iAppCmsAdsenseImp.getMimetype());

                        adsenseList.add(appCmsAdsense);
                    }
                }

                appCmsAdsenses.setAdsenses(adsenseList);
                appCmsAdsenses.setVersion(iAppCmsAdsensesImp.getVersion());
            }



        } else {
            rs.setException(iAppCmsAdsensesImpResponseSingle.getException());
        }

        // Copied whether or not the call succeeded, so the converted response still pairs with the
        // original request.
        rs.setRequestNo(iAppCmsAdsensesImpResponseSingle.getRequestNo());
        rs.setSessionKey(iAppCmsAdsensesImpResponseSingle.getSessionKey());
        rs.setData(appCmsAdsenses);
        return rs;
    }
}
