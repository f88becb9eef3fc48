/*
 * Whether a photo has a receipt, and the date its validity starts.
 */
package com.quaroren.access.sdk.model.photo;

import java.util.Date;

public interface ReceiptStatus {
    //是否有回执单
    boolean getHasReceipt();

    //有效的开始日期
    Date getValidTime();

}
