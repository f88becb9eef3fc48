/*
 * User profile as received in JSON. Gson binds each field to the key in its @SerializedName, and
 * @Keep keeps the fields through code shrinking. UserInfoTask copies all six fields into a
 * UserRecord.
 */
package com.quaroren.net.enduser;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserInfo {

    @SerializedName("userId")
    @Keep
    public long userId;

    @SerializedName("nickname")
    @Keep
    public String nickname;

    @SerializedName("headPhoto")
    @Keep
    public String headPhoto;

    @SerializedName("gender")
    @Keep
    public int gender;

    @SerializedName("birthday")
    @Keep
    public Date birthday;

    @SerializedName("isTest")
    @Keep
    public boolean isTest;

    public long getUserId() {
        return userId;
    }

    public void setHeadPhotoUrl(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }
}
