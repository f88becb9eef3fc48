/*
 * Request body describing one uploaded part: the whole file's digest, this part's digest and its
 * index, serialized by Gson under fixed keys.
 */
package com.quaroren.net.cloudalbum;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class UploadPhotoPartParam {
    /**
     * Values are stored as given; neither digest nor the index is checked.
     */
    public UploadPhotoPartParam(String fileDigest, String partDigest, int index) {
        this.fileDigest = fileDigest;
        this.partDigest = partDigest;
        this.index = index;
    }

    @Keep
    @SerializedName("fileDigest")
    String fileDigest;
    @Keep
    @SerializedName("partDigest")
    String partDigest;
    @Keep
    @SerializedName("index")
    int index;
}
