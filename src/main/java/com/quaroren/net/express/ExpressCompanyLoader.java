/*
 * Fetches the express list through ExpressCompanyRequest and turns each raw IExpressCompanyInfoImp
 * into an ExpressRecord inside a new ResponseCollection. execute runs the same path as
 * loadCompanies. convertCompanies can also be called on its own with a response already in hand.
 */
package com.quaroren.net.express;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.net.express.response.ExpressRecord;
import com.quaroren.net.express.util.ResponseCopier;

import java.util.ArrayList;
import java.util.Collection;

public class ExpressCompanyLoader implements Executable {

    @Override
    public Object execute() {
        return loadCompanies();
    }

    /**
     * Get the express company list. 获取快递公司列表.
     *
     * @return response
     */
    public ResponseCollection<ExpressRecord> loadCompanies() {
        ResponseCollection<IExpressCompanyInfoImp> response = new ExpressCompanyRequest().execute();
        return convertCompanies(response);
    }

    public ResponseCollection<ExpressRecord> convertCompanies(ResponseCollection<IExpressCompanyInfoImp> response) {
        ResponseCollection<ExpressRecord> responseCollection = new ResponseCollection<ExpressRecord>();
        // The copier is called before the exception check, so it runs for failed responses as well
        // as successful ones.
        ResponseCopier.copyResponse(response, responseCollection);
        Collection<ExpressRecord> records = new ArrayList<ExpressRecord>();
        if (!response.hasException()) {
            Collection<IExpressCompanyInfoImp> data = response.getData();
            if (data != null && data.size() > 0) {
                for (IExpressCompanyInfoImp info : data) {
                    records.add(new ExpressRecord(info));
                }
            }
        }
        // Data is always a non-null list. It is empty when the response had an exception or no
        // items; otherwise it holds one ExpressRecord per item, so three items in give three
        // records out.
        responseCollection.setData(records);
        return responseCollection;
    }
}
