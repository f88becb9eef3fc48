/*
 * Request body for creating a photo entry in an album before its contents are uploaded, serialized
 * by Gson under fixed JSON keys.
 */
package com.quaroren.net.cloudalbum;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class CreatePhotoParam {

    /**
     * userId arrives already turned into a String, while albumId stays numeric in the JSON.
     */
    public CreatePhotoParam(String userId, long albumId, String name, String title, String desc, String fileDigest, boolean water, int partCount) {
        this.userId = userId;
        this.albumId = albumId;
        this.name = name;
        this.title = title;
        this.desc = desc;
        this.fileDigest = fileDigest;
        this.water = water;
        this.partCount = partCount;

    }

    @Keep
    @SerializedName("userId")
    private String userId;
    @Keep
    @SerializedName("albumId")
    private long albumId;
    @Keep
    @SerializedName("name")
    private String name;
    @Keep
    @SerializedName("title")
    private String title;
    @Keep
    @SerializedName("desc")
    private String desc;
    /**
     * fileDigest is sent as given; UploadPhotoPartParam carries a field of the same name.
     */
    @Keep
    @SerializedName("fileDigest")
    private String fileDigest;
    @Keep
    @SerializedName("water")
    private boolean water;
    /**
     * partCount is serialized as a plain JSON number and is not checked here.
     */
    @Keep
    @SerializedName("partCount")
    private int partCount;
}
