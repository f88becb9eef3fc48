/*
 * Request body for account-related calls, which Gson turns into JSON under the keys given in
 * @SerializedName. Each constructor fills a different subset of fields. Fields a constructor does
 * not set keep their defaults: userId is 0 and the strings are null.
 */
package com.quaroren.net.enduser;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class AccountParam {

    /**
     * userId is a primitive, so it is always written to the JSON, as 0 when no constructor set it.
     * String fields left null are omitted under Gson's default settings.
     */
    @SerializedName("userId")
    @Keep
    public long userId;

    @SerializedName("account")
    @Keep
    public String account;

    @SerializedName("accountType")
    @Keep
    public String accountType;

    @SerializedName("protectCode")
    @Keep
    public String protectCode;

    @SerializedName("endType")
    @Keep
    public String endType;

    public AccountParam(String account, String accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    public AccountParam(long userId, String account, String accountType) {
        this.userId = userId;
        this.account = account;
        this.accountType = accountType;
    }

    public AccountParam(String account, String accountType, String protectCode) {
        this.account = account;
        this.accountType = accountType;
        this.protectCode = protectCode;
    }

    public AccountParam (long userId, String accountType){
        this.userId = userId;
        this.accountType = accountType;
    }

    public AccountParam (long userId, String accountType, String endType, boolean isTest){
        this.userId = userId;
        this.accountType = accountType;
        this.endType = endType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getProtectCode() {
        return protectCode;
    }

    public void setProtectCode(String protectCode) {
        this.protectCode = protectCode;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }
}
