/*
 * Maps the integer state codes of a credential photo to named stages, from waiting for upload
 * through machine or manual handling to rejection or card making.
 */
package com.quaroren.access.sdk.common;

public enum CredPhotoStateType {
    WaitUpload(0), //未上传
    AnalyseByMachine(1), //机器处理
    AnalyseByHumen(3),  //人工处理
    Unqualified(4),  //图片不合格
    DecorateCred(5); //证件制作

    private int value;

    CredPhotoStateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches values() in order; get(3) returns AnalyseByHumen, while a code matching no
     * constant, such as 2, returns null.
     */
    public static CredPhotoStateType get(int type) {
        for (CredPhotoStateType e : values()) {
            if(e.getValue() == type){
                return e;
            }
        }
        return null;
    }
}
