/*
 * Gson target for an album record in a service response; AlbumInfoConverter copies its public
 * fields into AlbumInfo.
 */
package com.quaroren.net.cloudalbum;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class IAlbumInfoImp {
    @Keep
    @SerializedName("albumId")
    public long albumId;
    @Keep
    @SerializedName("userId")
    public String userId;
    @Keep
    @SerializedName("appDomain")
    public String appDomain;

    @Keep
    @SerializedName("name")
    public String name;
    @Keep
    @SerializedName("title")
    public String title;
    @Keep
    @SerializedName("desc")
    public String desc;
    /**
     * The nested cover photo is parsed as IPhotoInfoImp and may be absent, leaving it null.
     */
    @Keep
    @SerializedName("coverPhoto")
    public IPhotoInfoImp coverPhoto;
    @Keep
    @SerializedName("albumType")
    public int albumType;
    @Keep
    @SerializedName("useCount")
    public int useCount;
    @Keep
    @SerializedName("photoCount")
    public int photoCount;
    @Keep
    @SerializedName("size")
    public long size;
}
