/*
 * Gson-serialized parameter holding user id, album id, name, title and description; it declares no
 * constructor or accessors of its own.
 */
package com.quaroren.net.cloudalbum;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class UploadPhotoParam {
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
}
