/*
 * Pairs a receipt flag with the time until which it is valid, mapped by Gson and exposed through
 * ReceiptStatus.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.ReceiptStatus;

import java.util.Date;

@Keep
class IDataByMachineImp implements ReceiptStatus {
    @SerializedName("hasReceipt")
    @Keep
    private boolean hasReceipt;
    @SerializedName("validTime")
    @Keep
    private Date validTime;

    /**
     * Empty constructor Gson can call before filling fields from JSON.
     */
    public IDataByMachineImp(){}

    /**
     * Sets both values at once. validTime may be null, and nothing here checks it against
     * hasReceipt.
     */
    public IDataByMachineImp(boolean hasReceipt, Date validTime) {
        this.hasReceipt = hasReceipt;
        this.validTime = validTime;
    }

    @Override
    public boolean getHasReceipt() {
        return hasReceipt;
    }

    public void setHasReceipt(boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }

    @Override
    public Date getValidTime() {
        return validTime;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }
}
