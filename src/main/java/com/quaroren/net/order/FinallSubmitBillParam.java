/*
 * Wraps the single bill number sent when a bill is submitted.
 */
package com.quaroren.net.order;

/**
 * Parameter of as/sec/userBill/submitUserBill.
 */
public class FinallSubmitBillParam {

    private String billNo;

    public FinallSubmitBillParam(String billNo) {
        this.billNo = billNo;
    }

    public String getBillNo() {
        return billNo;
    }

}
