/*
 * Resolves a customer's bill through a chain of lookups and returns a single
 * ResponseSingle<UserBillInfo>. execute delegates to fetchBill, which first asks for the
 * customer's current bill. Depending on the outcome, it then fetches the bill by number, first
 * finding that number from the order number when none is known. The billNo field is rewritten
 * during a call, so a later call starts from the number found earlier.
 */
package com.quaroren.emailyzkz.module.settlementcenter.task;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.order.UserBillByPictureNoClient;
import com.quaroren.net.order.SubmitUserBillClient;
import com.quaroren.net.order.UserBillToUpdateClient;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.util.StringUtils2;

public class BillRequest implements Executable {
    private String orderNo;
    private String custId;
	private String billNo;

    public BillRequest(String custId, String orderNo, String billNo) {
        this.custId = custId;
        this.billNo = billNo;
        this.orderNo = orderNo;
    }

    @Override
    public Object execute() throws ExecuteException {
        return fetchBill();
    }

    /**
     * On success, the current bill supplies its number and the record is fetched again by that
     * number. If the current-bill query fails with code 4194306, the bill is fetched by its known
     * or order-derived number, and on success the current-bill query runs again. Any other error
     * code is returned unchanged.
     */
    public ResponseSingle<UserBillInfo> fetchBill() throws ExecuteException {
        ResponseSingle<UserBillInfo> bill = queryCurrentBill();
        if (!bill.hasException()) {
            billNo = bill.getData().getBillNo();
            bill = fetchByBillNo(billNo);
        } else if (bill.getException().getCode() == 4194306) {
            if (StringUtils2.isEmpty(billNo)) {
                bill = fetchByOrderNo(orderNo);
                // A failed order lookup is returned at once, before getData is read from a
                // response that carries no data.
                if(bill.hasException()) return bill;
                billNo = bill.getData().getBillNo();
            }

            bill = fetchByBillNo(billNo);
            // The by-number response only gates this step. The caller receives the answer of the
            // repeated current-bill query.
            if(!bill.hasException()) bill = queryCurrentBill();
        }
        return bill;
    }

    private ResponseSingle<UserBillInfo> queryCurrentBill() {
        // fetch declares no ExecuteException here, so failures have to come back inside the
        // response for hasException to report.
        return new SubmitUserBillClient(custId).fetch();
    }

    private  ResponseSingle<UserBillInfo> fetchByBillNo(String billNo) throws ExecuteException {
        return (ResponseSingle<UserBillInfo>) new UserBillToUpdateClient(billNo).execute();
    }

    private ResponseSingle<UserBillInfo> fetchByOrderNo(String orderNo) throws ExecuteException {
        return (ResponseSingle<UserBillInfo>) new UserBillByPictureNoClient(orderNo).execute();
    }
}
