/*
 * Fetches tracking detail for one express number and converts the raw IExpressDetailInfoImp into
 * an ExpressDetailInfo with ExpressStepInfo steps. The number is fixed at construction. execute
 * and loadDetail both send an ExpressDetailRequest for it and pass the reply to convertDetail,
 * which also works on a response obtained elsewhere.
 */
package com.quaroren.net.express;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.express.response.ExpressDetailInfo;
import com.quaroren.net.express.response.ExpressStepInfo;
import com.quaroren.net.express.util.ResponseCopier;

import java.util.ArrayList;
import java.util.List;

public class ExpressDetailLoader implements Executable {

    /**
     * Tracking number sent as the request payload; it is not checked for null or blank here.
     */
    private String expressNo;

    @Override
    public Object execute() {
        return loadDetail();
    }

    public ExpressDetailLoader(String expressNo) {
        this.expressNo = expressNo;
    }

    /**
     * Get express detail info. 获取物流详细信息.
     *
     * @return ResponseSingle
     */
    public ResponseSingle<ExpressDetailInfo> loadDetail() {
        ResponseSingle<IExpressDetailInfoImp> response = new ExpressDetailRequest(expressNo).execute();
        return convertDetail(response);
    }

    public ResponseSingle<ExpressDetailInfo> convertDetail(ResponseSingle<IExpressDetailInfoImp> response) {
        ResponseSingle<ExpressDetailInfo> responseSingle = new ResponseSingle<ExpressDetailInfo>();
        ResponseCopier.copyResponse(response, responseSingle);
        // Data stays unset when the response has an exception or no body.
        if (!response.hasException()) {
            IExpressDetailInfoImp data = response.getData();
            if (data != null) {
                ExpressDetailInfo detailInfo = new ExpressDetailInfo();
                detailInfo.setExpressNum(data.getExpressNum());
                detailInfo.setState(data.getState());
                List<IExpressStepInfoImp> stepInfos = data.getStepInfos();
                // Both branches set the same detail object. The steps list is attached only when
                // it has entries, so a null or empty server list leaves stepInfos unset rather
                // than empty. Two raw steps, for example, give a two-element list in the same
                // order.
                if (stepInfos != null && stepInfos.size() != 0) {
                    List<ExpressStepInfo> list = new ArrayList<ExpressStepInfo>();
                    for (IExpressStepInfoImp info : stepInfos) {
                        list.add(new ExpressStepInfo(info));
                    }
                    detailInfo.setStepInfos(list);
                    responseSingle.setData(detailInfo);
                } else {
                    responseSingle.setData(detailInfo);
                }
            }
        }
        return responseSingle;
    }

}
