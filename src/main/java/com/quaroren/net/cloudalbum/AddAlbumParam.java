/*
 * Request body for creating an album: user id, name, title, description and type, serialized by
 * Gson under the fixed JSON keys given in @SerializedName.
 */
package com.quaroren.net.cloudalbum;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class AddAlbumParam {
    /**
     * userId is taken as a String; AddAlbumRequest converts the numeric id before calling this.
     */
    public AddAlbumParam(String userId, String albumName, String albumTitle, String albumDesc, int albumType) {
        this.userId = userId;
        this.albumName = albumName;
        this.albumTitle = albumTitle;
        this.albumDesc = albumDesc;
        this.albumType = albumType;
    }

    @Keep
    @SerializedName("userId")
    private String userId;
    @Keep
    @SerializedName("albumName")
    private String albumName;
    @Keep
    @SerializedName("albumTitle")
    private String albumTitle;
    @Keep
    @SerializedName("albumDesc")
    private String albumDesc;
    @Keep
    @SerializedName("albumType")
    private int albumType;
}
