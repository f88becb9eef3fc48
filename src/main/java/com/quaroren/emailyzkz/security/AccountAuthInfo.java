/*
 * Pairs login credentials, exposed as the lower bound, with the server's user record, exposed as
 * the upper bound, for the Bounds contract. The constructor copies the three values into a fresh
 * AccountCredentials. endUserInfo stays null until a login provider in this package assigns it
 * after a successful lookup.
 */
package com.quaroren.emailyzkz.security;

import com.quaroren.net.enduser.model.UserRecord;
import com.quaroren.security.Bounds;

public class AccountAuthInfo implements Bounds<AccountCredentials, UserRecord> {


    private String account;
    private String accountType;
    private String protectCode;


    private AccountCredentials accountInfo = new AccountCredentials();

    /**
     * Package-private so the providers can assign the looked-up record directly; getUpperBound()
     * returns null before that.
     */
    UserRecord endUserInfo;

    @Override
    public UserRecord getUpperBound() {
        return getEndUserInfo();
    }

    @Override
    public AccountCredentials getLowerBound() {
        return getAccountInfo();
    }

    public AccountAuthInfo(String account, String accountType, String protectCode) {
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
