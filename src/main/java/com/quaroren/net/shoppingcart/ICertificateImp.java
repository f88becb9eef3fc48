/*
 * Receives the certificate part of a cart item from JSON. @SerializedName binds each public field
 * to a JSON name, and @Keep keeps it through code shrinking. UserCartItemConverter reads these
 * fields directly, including the nested params array, to build a response Certificate.
 */
package com.quaroren.net.shoppingcart;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.KeyValuePair;

class ICertificateImp  implements CertificateInfo {
    /**
     * Returns a new zero-length array on every call, which getParams passes on.
     */
    public ICertParamKeyValueImp[] createEmptyParams(){
        return new ICertParamKeyValueImp[0];
    }

    /**
     * The JSON name credTypeId differs from the field name, so this annotation is what binds the
     * two.
     */
    @SerializedName("credTypeId") @Keep
    public long certTypeId;

    @SerializedName("code") @Keep
    public String code;

    @SerializedName("baseId") @Keep
    public String baseId;

    @SerializedName("title") @Keep
    public String title;

    @SerializedName("districtCode") @Keep
    public String districtCode;

    @SerializedName("tidCount") @Keep
    public int tidCount;

    @SerializedName("isCompleteInfo") @Keep
    public boolean isCompleteInfo;

    /**
     * Stays null when the JSON has no params; the converter then gives the Certificate null
     * params.
     */
    @SerializedName("params") @Keep
    public ICertParamKeyValueImp[] params;

    @SerializedName("heightMm") @Keep
    public int heightMm;

    @SerializedName("widthMm") @Keep
    public int widthMm;

    @Override
    public KeyValuePair[] getParams() {
        return createEmptyParams();
    }

    @Override
    public long getCredTypeId() {
        return 0;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getBaseId() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDistrictCode() {
        return null;
    }

    @Override
    public int getTidCount() {
        return 0;
    }

    @Override
    public boolean isCompleteInfo() {
        return false;
    }

    @Override
    public int getWidthMm() {
        return 0;
    }

    @Override
    public int getHeightMm() {
        return 0;
    }
}
