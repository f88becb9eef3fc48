/*
 * Request body carrying a phone number and a picValidateCode value, which Gson writes under the
 * keys phoneNumber and picValidateCode. The fields are private and reached by reflection, so @Keep
 * holds the class and fields through code shrinking.
 */
package com.quaroren.net.enduser;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
class ValidatePhoneNumberParam {

    @SerializedName("phoneNumber")
    @Keep
    private String phoneNumber;

    @SerializedName("picValidateCode")
    @Keep
    private String picValidateCode;

    public ValidatePhoneNumberParam(String phoneNumber, String picValidateCode) {
        this.phoneNumber = phoneNumber;
        this.picValidateCode = picValidateCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPicValidateCode() {
        return picValidateCode;
    }

    public void setPicValidateCode(String picValidateCode) {
        this.picValidateCode = picValidateCode;
    }
}
