/*
 * Gson data object for one cloud album as the server returns it. Each field maps to the JSON key
 * named in its @SerializedName, and @Keep stops code shrinking from removing or renaming the
 * fields that reflection-based parsing needs.
 */
package com.quaroren.net.cloudalbum.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class AlbumInfo {

    @SerializedName("albumId")
    @Keep
    private long albumId;
    @SerializedName("userId")
    @Keep
    private String userId;
    @SerializedName("appDomain")
    @Keep
    private String appDomain;
    @SerializedName("name")
    @Keep
    private String name;
    @SerializedName("title")
    @Keep
    private String title;
    @SerializedName("desc")
    @Keep
    private String desc;
    @SerializedName("coverPhoto")
    @Keep
    private PhotoInfo coverPhoto;
    @SerializedName("albumType")
    @Keep
    private int albumType;
    @SerializedName("useCount")
    @Keep
    private int useCount;
    @SerializedName("photoCount")
    @Keep
    private int photoCount;
    @SerializedName("size")
    @Keep
    private long size;

    /**
     * Copies every argument into the field of the same name without checks, so null strings and a
     * null cover photo are kept as given.
     */
    public AlbumInfo(long albumId, String userId, String appDomain, String name, String title, String desc, PhotoInfo coverPhoto, int albumType, int useCount, int photoCount, long size) {
        this.albumId = albumId;
        this.userId = userId;
        this.appDomain = appDomain;
        this.name = name;
        this.title = title;
        this.desc = desc;
        this.coverPhoto = coverPhoto;
        this.albumType = albumType;
        this.useCount = useCount;
        this.photoCount = photoCount;
        this.size = size;
    }

    /**
     * The only accessor; album creation stores this id in the shared album cache.
     */
    public long getAlbumId() {
        return albumId;
    }
}
