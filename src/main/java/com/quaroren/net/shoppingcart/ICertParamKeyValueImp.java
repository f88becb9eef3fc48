/*
 * Carries one key and value pair as read from the server's cart JSON. UserCartItemConverter reads
 * the public fields directly to build CertParamKeyValue objects.
 */
package com.quaroren.net.shoppingcart;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.KeyValuePair;

class ICertParamKeyValueImp implements KeyValuePair {
    @SerializedName("key") @Keep
    public String key;

    @SerializedName("value") @Keep
    public String value;

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getValue() {
        return null;
    }
}
