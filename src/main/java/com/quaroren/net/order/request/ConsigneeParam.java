package com.quaroren.net.order.request;

/**
 * Consignee fields sent with as/sec/userBill/updateUserBillConsignee (same fields as the address
 * book's ConsigneeParam).
 */
public class ConsigneeParam extends com.quaroren.net.district.request.ConsigneeParam {

    /**
     * Declares no fields, so its content is exactly the inherited consignee fields.
     */
    public ConsigneeParam() {
    }
}
