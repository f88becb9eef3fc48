/*
 * Holds the same credential and user-record pair as AccountAuthInfo under a separate type.
 * LoginTaskProvider.supports() selects it by instanceof, while LoginProgressProvider accepts
 * AccountAuthInfo. The constructor fills a new AccountCredentials, and endUserInfo is
 * package-private and null until assigned.
 */
package com.quaroren.emailyzkz.security;

import com.quaroren.net.enduser.model.UserRecord;
import com.quaroren.security.Bounds;

public class LoginInfo implements Bounds<AccountCredentials, UserRecord> {


    private String account;
    private String accountType;
    private String protectCode;


    private AccountCredentials accountInfo = new AccountCredentials();

    UserRecord endUserInfo;

    @Override
    public UserRecord getUpperBound() {
        return getEndUserInfo();
    }

    @Override
    public AccountCredentials getLowerBound() {
        return getAccountInfo();
    }

    public LoginInfo(String account, String accountType, String protectCode) {
        accountInfo.setAccount(account);
        accountInfo.setAccountType(accountType);
        accountInfo.setProtectCode(protectCode);
        this.account = account;
        this.accountType = accountType;
        this.protectCode = protectCode;
    }

    public AccountCredentials getAccountInfo() {
        return accountInfo;
    }

    public UserRecord getEndUserInfo() {
        return endUserInfo;
    }
}
