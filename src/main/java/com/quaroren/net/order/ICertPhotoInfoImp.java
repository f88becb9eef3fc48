/*
 * Gson-mapped record of one photo in an order. It carries related image IDs, receipt data, expiry,
 * location, a nested certificate spec and a rejection reason. Each field is bound to a fixed JSON
 * key and kept from shrinking, and the PhotoDetail getters hand those fields back as parsed. The
 * two nested objects are declared as concrete classes so that Gson can build them, and
 * getCertificate and getUnqualifiedReason expose them through the interface types.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.ErrorResult;
import com.quaroren.access.sdk.model.photo.PhotoDetail;

class ICertPhotoInfoImp implements PhotoDetail
{

    /**
     * 照片编号
     */
    @SerializedName("pictureNo")
    @Keep public String pictureNo;

    /**
     * 尺寸规格
     */
    @SerializedName("certificate")
    @Keep public ICertificateImp certificate;

    /**
     * 拍照时间
     */
    @SerializedName("gatherTime")
    @Keep public long gatherTime;

    /** 底片密码 */
    @SerializedName("password")
    @Keep public String password;

    /**
     * 是否开具发票
     */
    @SerializedName("isReceipt")
    @Keep public boolean isReceipt;

    /**
     * 照片描述
     */
    @SerializedName("desc")
    @Keep public String desc;

    /**
     * 底片有效期
     */
    @SerializedName("validTime")
    @Keep public long validTime;

    /**
     * 省份
     */
    @SerializedName("provinceName")
    @Keep public String provinceName;

    /**
     * 城市
     */
    @SerializedName("cityName")
    @Keep public String cityName;

    /**
     * 是否过期
     */
    @SerializedName("isExpired")
    @Keep public boolean isExpired;

    /**
     * 原图ID
     */
    @SerializedName("originPhotoId")
    @Keep public long originPhotoId;

    /**
     * 证件照ID
     */
    @SerializedName("certPhotoId")
    @Keep public long certPhotoId;

    /**
     * Another photo ID, bound to "tidPhotoId"; like the other long IDs, it reads as 0 when the key
     * is absent.
     */
    @SerializedName("tidPhotoId")
    @Keep public long tidPhotoId;

    /**
     * 回执ID
     */
    @SerializedName("receiptId")
    @Keep public long receiptId;

    /**
     * 应用ID
     */
    @SerializedName("appId")
    @Keep public String appId;

    /** 用户ID */
    @SerializedName("userId")
    @Keep public long userId;

    /** 相册ID */
    @SerializedName("albumId")
    @Keep public long albumId;

    /**
     * 尺寸规格相册的ID
     */
    @SerializedName("certAlbumId")
    @Keep public long certAlbumId;

    /**
     * 回执地址
     */
    @SerializedName("receiptUrl")
    @Keep public String receiptUrl;

    /**
     * 状态
     */
    @SerializedName("state")
    @Keep public int state;

    /**
     *标记图的id
     */
    @SerializedName("maskTidPhotoId")
    @Keep public long maskTidPhotoId;

    /**
     * 标记图回执ID
     */
    @SerializedName("maskReceiptId")
    @Keep public long maskReceiptId;

    /**
     * 照片文件名
     */
    @SerializedName("photoFileName")
    @Keep public String photoFileName;

    /**
     * 上一张照片的ID
     */
    @SerializedName("prePhotoId")
    @Keep public long prePhotoId;

    /**
     * 合成照的ID（裁剪照的ID）
     */
    @SerializedName("cutPhotoId")
    @Keep public long cutPhotoId;

    /**
     * Amount read as a float from "handleAmount"; it stays 0 when the key is missing.
     */
    @SerializedName("handleAmount")
    @Keep public float handleAmount;

    /**
     * 是否有效照片
     */
    @SerializedName("isValid")
    @Keep public boolean isValid;

    /**
     * 不合格证件照信息
     */
    @SerializedName("unqualifiedReason")
    @Keep public IDataUnqualifiedReasonImp unqualifiedReason;

    /**
     * 背景颜色
     */
    @SerializedName("bgColor")
    @Keep public int bgColor;


    /**
     * Delegates to getCertificateImp, so the concrete certificate is returned as CertificateInfo;
     * the result is null when the JSON had no certificate object.
     */
    @Override
    public CertificateInfo getCertificate()
    {
        return getCertificateImp();
    }

    /**
     * Same pattern for the rejection reason: the concrete IDataUnqualifiedReasonImp comes back as
     * the raw ErrorResult type, or null when it is absent.
     */
    @Override
    public ErrorResult getUnqualifiedReason()
    {
        return getUnqualifiedReasonImp();
    }
    /**
     * Empty no-argument constructor; Gson can use it to create the object before it fills the
     * fields from JSON.
     */
    public ICertPhotoInfoImp() {
	}

    /**
     * Picture number as the server sent it; null if the key was missing.
     */
    @Override
    public String getPictureNo() {
        return pictureNo;
    }

    /**
     * 尺寸规格
     */
    public ICertificateImp getCertificateImp() {
        // Returns the same object Gson built, not a copy, so changes made through it show up in
        // this photo.
        return certificate;
    }

    /**
     * Raw long as parsed; no unit or time-zone conversion happens here.
     */
    @Override
    public long getGatherTime() {
        return gatherTime;
    }

    /**
     * 底片密码
     */
    @Override
    public String getPassword() {
        return password;
    }

    /**
     * 是否开具发票
     */
    @Override
    public boolean getIsReceipt() {
        return isReceipt;
    }

    /**
     * 照片描述
     */
    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * 底片有效时间
     */
    @Override
    public long getValidTime() {
        // Returned as parsed; nothing here compares it with the current time.
        return validTime;
    }

    /**
     * 省份
     */
    @Override
    public String getProvinceName() {
        return provinceName;
    }
    /**
     * 城市
     */
    @Override
    public String getCityName() {
        return cityName;
    }

    /**
     * 是否过期
     */
    @Override
    public boolean isExpired() {
        // Server-supplied flag, independent of validTime in this class.
        return isExpired;
    }

    /**
     * 原图ID
     */
    @Override
    public long getOriginPhotoId() {
        return originPhotoId;
    }

    /**
     * 证件照ID
     */
    @Override
    public long getCertPhotoId() {
        return certPhotoId;
    }

    /**
     * Returned unchanged; 0 when the key was absent.
     */
    @Override
    public long getTidPhotoId() {
        return tidPhotoId;
    }

    /**
     * 回执ID
     */
    @Override
    public long getReceiptId() {
        return receiptId;
    }

    /**
     * 应用ID
     */
    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * User ID as a plain long; 0 covers both a missing key and a literal zero, and callers cannot
     * tell these apart.
     */
    @Override
    public long getUserId() {
        return userId;
    }

    /**
     * Album ID with the same 0 default when absent.
     */
    @Override
    public long getAlbumId() {
        return albumId;
    }

    /**
     * Separate album ID for the size spec; also 0 when missing.
     */
    @Override
    public long getCertAlbumId() {
        return certAlbumId;
    }

    /**
     * 回执地址
     */
    @Override
    public String getReceiptUrl() {
        return receiptUrl;
    }

    /**
     * Raw int state code; no mapping to named states happens here, and it is 0 when absent.
     */
    @Override
    public int getState() {
        return state;
    }

    /**
     * Mask-image ID returned as parsed.
     */
    @Override
    public long getMaskTidPhotoId() {
        return maskTidPhotoId;
    }

    /**
     * Mask receipt ID returned as parsed; 0 when absent.
     */
    @Override
    public long getMaskReceiptId() {
        return maskReceiptId;
    }

    /**
     * 照片文件名
     */
    @Override
    public String getPhotoFileName() {
        return photoFileName;
    }

    /**
     * 上一张照片的ID
     */
    @Override
    public long getPrePhotoId() {
        return prePhotoId;
    }

    /**
     * 合成照的ID（裁剪照的ID）
     */
    @Override
    public long getCutPhotoId() {
        return cutPhotoId;
    }

    /**
     * Float amount returned unchanged.
     */
    @Override
    public float getHandleAmount() {
        return handleAmount;
    }

    /**
     * 是否有效照片
     */
    @Override
    public boolean getIsValid() {
        // Server-supplied validity flag; false both when the photo is invalid and when the key was
        // missing.
        return isValid;
    }

    /**
     * 不合格证件照信息
     */
    public IDataUnqualifiedReasonImp getUnqualifiedReasonImp() {
        // Shares the parsed object with the caller; null when the photo has no rejection data.
        return unqualifiedReason;
    }

    /**
     * Background color as a raw int; no conversion to a color object happens here.
     */
    @Override
    public int getBgColor() {
        return bgColor;
    }
}
