/*
 * Request body carrying a phone number and the code held in phoneValidateCode, which Gson writes
 * under the keys phoneNumber and phoneValidateCode. It shares the phoneNumber key with
 * ValidatePhoneNumberParam, and @Keep protects its private fields from shrinking.
 */
package com.quaroren.net.enduser;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class ValidatePhoneValidCodeParam {

    @SerializedName("phoneNumber")
    @Keep
    private String phoneNumber;

    @SerializedName("phoneValidateCode")
    @Keep
    private String phoneValidateCode;

    public ValidatePhoneValidCodeParam(String phoneNumber, String phoneValidateCode) {
        this.phoneNumber = phoneNumber;
        this.phoneValidateCode = phoneValidateCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneValidateCode() {
        return phoneValidateCode;
    }

    public void setPhoneValidateCode(String phoneValidateCode) {
        this.phoneValidateCode = phoneValidateCode;
    }
}
