/*
 * Payload for saving recipient details: six strings that Gson writes under the server's key names
 * rather than the Java field names. There are no setters, so values are fixed at construction.
 */
package com.quaroren.net.appointment.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class SubmitAppointConsigeeParam {

    @SerializedName("idCode")
    @Keep
    private String idCode;// 身份证号
    @SerializedName("recipient")
    @Keep
    private String name;// 收件人
    @SerializedName("recipientTelNum")
    @Keep
    private String tel;// 收件人电话
    @SerializedName("deliveryAddress")
    @Keep
    private String address;// 收件人地址
    @SerializedName("districtCode")
    @Keep
    private String districtCode;// 地址编号
    @SerializedName("postCode")
    @Keep
    private String postalcode;// 邮编

    /**
     * Postal code comes before district code and address here, which differs from the field
     * declaration order, so callers must follow this parameter list.
     */
    public SubmitAppointConsigeeParam(String idCode, String name, String tel, String postalcode, String districtCode,
                                      String address) {
        this.idCode = idCode;
        this.name = name;
        this.tel = tel;
        this.postalcode = postalcode;
        this.districtCode = districtCode;
        this.address = address;
    }
}
