/*
 * Holds the body sent by the picture-number mapping request. @Keep stops code shrinking from
 * removing or renaming its fields, so the serializer can still find them.
 */
package com.quaroren.net.scan.request;

import android.support.annotation.Keep;

@Keep
public class MappingPictureNoAndUuidParam {
    private String[] picNoArr;
    private String uuid;

    public MappingPictureNoAndUuidParam(){

    }

    /**
     * The array is stored as given, so changes the caller makes to it later show up in the body.
     */
    public MappingPictureNoAndUuidParam(String[] picNo, String uuid){
        this.picNoArr = picNo;
        this.uuid = uuid;
    }

    public String[] getPicNoArr() {
        return picNoArr;
    }

    public void setPicNoArr(String[] picNoArr) {
        this.picNoArr = picNoArr;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
