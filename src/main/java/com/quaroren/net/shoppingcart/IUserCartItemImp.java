/*
 * Receives one cart item from the server's JSON list reply. Its public fields are bound by
 * @SerializedName, kept by @Keep, and copied one by one into a UserCartItem by
 * UserCartItemConverter. The nested certificate stays null when the JSON lacks it, and the
 * converter passes that null on.
 */
package com.quaroren.net.shoppingcart;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

class IUserCartItemImp {
    @SerializedName("bgColor") @Keep
    public int bgColor;

    @SerializedName("listPrice") @Keep
    public float listPrice;

    @SerializedName("certificate") @Keep
    public ICertificateImp certificate;

    @SerializedName("photoNumber") @Keep
    public String photoNumber;

    @SerializedName("createTime") @Keep
    public Date createTime;

    @SerializedName("isEnabled") @Keep
    public boolean isEnabled;

    @SerializedName("isPaid") @Keep
    public boolean isPaid;

    @SerializedName("prePhotoId") @Keep
    public long prePhotoId;

    @SerializedName("cutPhotoId") @Keep
    public long cutPhotoId;

    @SerializedName("appId") @Keep
    public String appId;

    @SerializedName("userId") @Keep
    public long userId;

    @SerializedName("originalPhotoId") @Keep
    public long originalPhotoId;

    @SerializedName("photoFileName") @Keep
    public String photoFileName;

    @SerializedName("gatherTime") @Keep
    public long gatherTime;
}
