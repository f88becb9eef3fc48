/*
 * Runs one user-information lookup as an Executable. execute sends a BannerRequest built from the
 * stored account details and turns the ResponseSingle<UserInfo> it receives into a
 * ResponseSingle<UserRecord>. The session key, request number and exception are carried over
 * through ResponseCopyHelper, and the profile fields are copied one by one into the new record.
 */
package com.quaroren.net.enduser;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.enduser.model.UserRecord;

public class UserInfoTask implements Executable {

    private String account;
    private String accountType;
    private String protectCode;
    private boolean hasProtectCode;

    public UserInfoTask(String account, String accountType, String protectCode) {
        this.account = account;
        this.accountType = accountType;
        this.protectCode = protectCode;
        this.hasProtectCode = true;
    }

    @Override
    public Object execute() {
        return requestUserInfo();
    }

    public ResponseSingle<UserRecord> requestUserInfo() {

        // The flag chooses whether protectCode is included in the request.
        BannerRequest mBannerRequest = hasProtectCode == true ?
                new BannerRequest(account, accountType, protectCode) :
                new BannerRequest(account, accountType);
        ResponseSingle<UserInfo> response = mBannerRequest.request();
        return convertUserInfo(response);
    }

    /**
     * response must not be null, because its fields are read directly. When its data is null, the
     * envelope is still copied but the result's data is left unset.
     */
    public ResponseSingle<UserRecord> convertUserInfo(ResponseSingle<UserInfo> response) {
        ResponseSingle<UserRecord> ret = new ResponseSingle<>();
        ResponseCopyHelper.copyResponse(response, ret);
        if (NullCheck.isNotNull(response.getData())) {
            ret.setData(toUserProfile(response.getData()));
        }
        return ret;
    }

    private UserRecord toUserProfile(UserInfo userInfo) {
        return new UserRecord(userInfo.userId, userInfo.nickname, userInfo.headPhoto, userInfo.gender,
                userInfo.birthday, userInfo.isTest);
    }
}
