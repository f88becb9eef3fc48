package com.quaroren.net.mattingphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Description: 抠图结果（包含评估结果和抠图结果id）
 * </p>
 */
class IMattingPhotoImp {
    /**
     * 评估结果
     */
    @SerializedName("evalResult")
    @Keep
    public IEvaluateResultImp evalResult;

    /**
     * 抠图结果id
     */
    @SerializedName("mattingPhotoId")
    @Keep
    public long mattingPhotoId;
}
