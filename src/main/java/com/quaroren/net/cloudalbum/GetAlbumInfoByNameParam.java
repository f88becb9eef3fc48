/*
 * Request body naming the user and album to look up, serialized by Gson under the keys userId and
 * albumName.
 */
package com.quaroren.net.cloudalbum;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class GetAlbumInfoByNameParam {
    public GetAlbumInfoByNameParam(String userId, String albumName) {
        this.userId = userId;
        this.albumName = albumName;
    }

    @Keep
    @SerializedName("userId")
    private String userId;
    @Keep
    @SerializedName("albumName")
    private String albumName;
}
