/*
 * Gson target for a photo record in a service response; PhotoInfoConverter copies each public
 * field into PhotoInfo in declaration order.
 */
package com.quaroren.net.cloudalbum;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class IPhotoInfoImp {
    @Keep
    @SerializedName("photoId")
    public long photoId;
    @Keep
    @SerializedName("userId")
    public String userId;
    @Keep
    @SerializedName("appId")
    public String appId;

    @Keep
    @SerializedName("albumName")
    public String albumName;
    @Keep
    @SerializedName("albumId")
    public long albumId;
    @Keep
    @SerializedName("name")
    public String name;
    @Keep
    @SerializedName("title")
    public String title;
    @Keep
    @SerializedName("desc")
    public String desc;
    @Keep
    @SerializedName("photoKey")
    public String photoKey;
    /**
     * size is a long, so values beyond the int range parse without overflow.
     */
    @Keep
    @SerializedName("size")
    public long size;
    @Keep
    @SerializedName("useCount")
    public int useCount;
    @Keep
    @SerializedName("width")
    public int width;
    @Keep
    @SerializedName("height")
    public int height;
}
