/*
 * Plain mutable holder for account, account type and protection code. The SerializedName
 * annotations fix the JSON keys Gson uses, so renaming the fields does not change the serialized
 * form. The auth info constructors fill it, and the login providers read it to build the user
 * lookup request.
 */
package com.quaroren.emailyzkz.security;

import com.google.gson.annotations.SerializedName;

public class AccountCredentials {

    //账号
    @SerializedName("account")
    private String account;

    //账号类型
    @SerializedName("accountType")
    private String accountType;

    //保护码
    @SerializedName("protectCode")
    private String protectCode;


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
}
