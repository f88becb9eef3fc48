/*
 * Gson data object for one uploaded photo. A segmented upload finishes when the server answers a
 * part with one of these, and that instance becomes the upload's result. @SerializedName ties each
 * field to its JSON key, and @Keep keeps the fields through code shrinking.
 */
package com.quaroren.net.cloudalbum.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class PhotoInfo {

    @SerializedName("photoId")
    @Keep
    private long photoId;
    @SerializedName("userId")
    @Keep
    private String userId;
    @SerializedName("appId")
    @Keep
    private String appId;
    @SerializedName("albumName")
    @Keep
    private String albumName;
    @SerializedName("albumId")
    @Keep
    private long albumId;
    @SerializedName("name")
    @Keep
    private String name;
    @SerializedName("title")
    @Keep
    private String title;
    @SerializedName("desc")
    @Keep
    private String desc;
    @SerializedName("photoKey")
    @Keep
    private String photoKey;
    @SerializedName("size")
    @Keep
    private long size;
    @SerializedName("useCount")
    @Keep
    private int useCount;
    @SerializedName("width")
    @Keep
    private int width;
    @SerializedName("height")
    @Keep
    private int height;

    /**
     * Stores each argument unchanged; width, height, size and counts are not validated.
     */
    public PhotoInfo(long photoId, String userId, String appId, String albumName, long albumId, String name, String title, String desc, String photoKey, long size, int useCount, int width, int height) {
        this.photoId = photoId;
        this.userId = userId;
        this.appId = appId;
        this.albumName = albumName;
        this.albumId = albumId;
        this.name = name;
        this.title = title;
        this.desc = desc;
        this.photoKey = photoKey;
        this.size = size;
        this.useCount = useCount;
        this.width = width;
        this.height = height;
    }

    /**
     * The only accessor; the other fields are read only through JSON serialization.
     */
    public long getPhotoId() {
        return photoId;
    }
}
