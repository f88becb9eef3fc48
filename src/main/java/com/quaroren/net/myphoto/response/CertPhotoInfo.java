/*
 * Bean describing one certificate photo, filled either through its setters, as CertPhotoListClient
 * does, or by the constructor that copies from an SDK PhotoDetail. That constructor copies scalar
 * fields directly. It builds new Certificate and DataUnqualifiedReason objects, using the private
 * getCertificate helper to copy the certificate and its parameter array. Fields are
 * package-private and carry no logic beyond get and set. Boolean flags use getIs or is getters,
 * which any mapping code has to match.
 */
package com.quaroren.net.myphoto.response;

import android.support.annotation.Keep;

import com.quaroren.access.sdk.model.photo.PhotoDetail;

@Keep
public class CertPhotoInfo {
    /**
     * 相册Id
     */
    long albumId;
    String appId;
    long certAlbumId;
    /**
     * 凭证
     */
    Certificate certificate;
    /**
     * 凭证照片Id
     */
    long certPhotoId;
    /**
     * 所在市
     */
    String cityName;
    /**
     * 裁剪图片Id
     */
    long cutPhotoId;
    /**
     * 照片描述
     */
    String desc;
    /**
     * 采集时间
     */
    long gatherTime;
    /**
     * 经办服务费
     */
    float handleAmount;
    /**
     * Read through getIsReceipt and written through setIsReceipt, not an isReceipt getter.
     */
    boolean isReceipt;
    /**
     * 是否有效
     */
    boolean isValid;
    /**
     * 带准考证遮罩的图Id
     */
    long maskReceiptId;
    /**
     * 带凭证号遮罩图Id
     */
    long maskTidPhotoId;
    /**
     * 原始照片Id
     */
    long originPhotoId;
    /**
     * 数字签章图片密码
     */
    String password;
    /**
     * 凭证照编号
     */
    String pictureNo;
    // 照片的FileName,用于拼装下载地址
    String photoFileName;
    /**
     * 修图编辑前Id
     */
    long prePhotoId;
    /**
     * 所在省
     */
    String provinceName;
    /**
     * 准考证号Id
     */
    long receiptId;
    /**
     * 准考证地址
     */
    String receiptUrl;
    /**
     * 证件照状态
     */
    int state;
    /**
     * 证件号Id
     */
    long tidPhotoId;
    /**
     * 背景色
     */
    int bgColor;

    /**
     * 是否过期
     */
    boolean isExpired;
    /**
     * 不合规原因
     */
    DataUnqualifiedReason unqualifiedReason;

    // 用户Id
    long userId;
    // 照片的有效时间
    long validTime;


    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    /**
     * Stores the given Certificate as it is, with no copy, unlike the PhotoDetail constructor.
     */
    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public long getGatherTime() {
        return gatherTime;
    }

    @Keep
    public void setGatherTime(long gatherTime) {
        this.gatherTime = gatherTime;
    }

    @Keep
    public String getPassword() {
        return password;
    }

    @Keep
    public void setPassword(String password) {
        this.password = password;
    }

    @Keep
    public boolean getIsReceipt() {
        return isReceipt;
    }

    @Keep
    public void setIsReceipt(boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    @Keep
    public String getDesc() {
        return desc;
    }

    @Keep
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Keep
    public long getValidTime() {
        return validTime;
    }

    @Keep
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    @Keep
    public String getProvinceName() {
        return provinceName;
    }

    @Keep
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Keep
    public String getCityName() {
        return cityName;
    }

    @Keep
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Keep
    public long getOriginPhotoId() {
        return originPhotoId;
    }

    @Keep
    public void setOriginPhotoId(long originPhotoId) {
        this.originPhotoId = originPhotoId;
    }

    @Keep
    public long getCertPhotoId() {
        return certPhotoId;
    }

    @Keep
    public void setCertPhotoId(long certPhotoId) {
        this.certPhotoId = certPhotoId;
    }

    @Keep
    public long getTidPhotoId() {
        return tidPhotoId;
    }

    @Keep
    public void setTidPhotoId(long tidPhotoId) {
        this.tidPhotoId = tidPhotoId;
    }

    @Keep
    public long getReceiptId() {
        return receiptId;
    }

    @Keep
    public void setReceiptId(long receiptId) {
        this.receiptId = receiptId;
    }

    @Keep
    public String getAppId() {
        return appId;
    }

    @Keep
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Keep
    public long getUserId() {
        return userId;
    }

    @Keep
    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Keep
    public long getAlbumId() {
        return albumId;
    }

    @Keep
    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Keep
    public long getCertAlbumId() {
        return certAlbumId;
    }

    @Keep
    public void setCertAlbumId(long certAlbumId) {
        this.certAlbumId = certAlbumId;
    }

    @Keep
    public String getReceiptUrl() {
        return receiptUrl;
    }

    @Keep
    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    @Keep
    public int getState() {
        return state;
    }

    @Keep
    public void setState(int state) {
        this.state = state;
    }

    @Keep
    public long getMaskTidPhotoId() {
        return maskTidPhotoId;
    }

    @Keep
    public void setMaskTidPhotoId(long maskTidPhotoId) {
        this.maskTidPhotoId = maskTidPhotoId;
    }

    @Keep
    public long getMaskReceiptId() {
        return maskReceiptId;
    }

    @Keep
    public void setMaskReceiptId(long maskReceiptId) {
        this.maskReceiptId = maskReceiptId;
    }

    @Keep
    public String getPhotoFileName() {
        return photoFileName;
    }

    @Keep
    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    @Keep
    public long getPrePhotoId() {
        return prePhotoId;
    }

    @Keep
    public void setPrePhotoId(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

    @Keep
    public long getCutPhotoId() {
        return cutPhotoId;
    }

    @Keep
    public void setCutPhotoId(long cutPhotoId) {
        this.cutPhotoId = cutPhotoId;
    }

    @Keep
    public float getHandleAmount() {
        return handleAmount;
    }

    @Keep
    public void setHandleAmount(float handleAmount) {
        this.handleAmount = handleAmount;
    }

    /**
     * Like isReceipt, this flag is exposed as getIsValid and setIsValid.
     */
    @Keep
    public boolean getIsValid() {
        return isValid;
    }

    @Keep
    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    @Keep
    public DataUnqualifiedReason getUnqualifiedReason() {
        return unqualifiedReason;
    }

    /**
     * Also stores the reference as given; CertPhotoListClient passes a freshly built
     * DataUnqualifiedReason.
     */
    @Keep
    public void setUnqualifiedReason(DataUnqualifiedReason unqualifiedReason) {
        this.unqualifiedReason = unqualifiedReason;
    }

    /**
     * Copies every field from PhotoDetail. A null certificate leaves this field null.
     */
    @Keep
    public CertPhotoInfo(PhotoDetail photoDetail) {
        // Primitives are copied by value, so later changes to the PhotoDetail do not reach this
        // bean; String fields point at the same immutable strings.
        this.albumId = photoDetail.getAlbumId();
        this.appId = photoDetail.getAppId();
        this.certAlbumId = photoDetail.getCertAlbumId();
        // The cast requires PhotoDetail to return this package's Certificate or null; any other
        // type makes the constructor throw ClassCastException.
        Certificate sourceCertificate = (Certificate) photoDetail.getCertificate();
        // Builds a new Certificate through getCertificate, so this bean and the PhotoDetail do not
        // share one certificate object or parameter array.
        this.certificate = sourceCertificate != null ? getCertificate(sourceCertificate) : null;
        this.certPhotoId = photoDetail.getCertPhotoId();
        this.cityName = photoDetail.getCityName();
        this.cutPhotoId = photoDetail.getCutPhotoId();
        this.desc = photoDetail.getDesc();
        this.gatherTime = photoDetail.getGatherTime();
        this.handleAmount = photoDetail.getHandleAmount();
        this.isReceipt = photoDetail.getIsReceipt();
        this.isValid = photoDetail.getIsValid();
        this.maskReceiptId = photoDetail.getMaskReceiptId();
        this.maskTidPhotoId = photoDetail.getMaskTidPhotoId();
        this.originPhotoId = photoDetail.getOriginPhotoId();
        this.password = photoDetail.getPassword();
        this.pictureNo = photoDetail.getPictureNo();
        this.photoFileName = photoDetail.getPhotoFileName();
        this.prePhotoId = photoDetail.getPrePhotoId();
        this.provinceName = photoDetail.getProvinceName();
        this.receiptId = photoDetail.getReceiptId();
        this.receiptUrl = photoDetail.getReceiptUrl();
        this.state = photoDetail.getState();
        this.tidPhotoId = photoDetail.getTidPhotoId();
        this.bgColor = photoDetail.getBgColor();
        this.isExpired = photoDetail.isExpired();
        // The same cast rule applies as for the certificate: the reason must be a
        // DataUnqualifiedReason or null.
        DataUnqualifiedReason unqualifiedReason = (DataUnqualifiedReason) photoDetail.getUnqualifiedReason();
        if (unqualifiedReason != null) {
            // Copied through the DataUnqualifiedReason copy constructor; when the source has no
            // reason, the field keeps its default of null.
            this.unqualifiedReason =new DataUnqualifiedReason(unqualifiedReason);
        }
        this.userId = photoDetail.getUserId();
        this.validTime = photoDetail.getValidTime();
    }

    @Keep
    private Certificate getCertificate(Certificate certificate) {
        Certificate result = new Certificate();
        result.setBaseId(certificate.getBaseId());
        result.setCode(certificate.getCode());
        result.setWidthMm(certificate.getWidthMm());
        result.setCredTypeId(certificate.getCredTypeId());
        result.setHeightMm(certificate.getHeightMm());
        result.setCompleteInfo(certificate.isCompleteInfo());
        result.setTidCount(certificate.getTidCount());
        result.setDistrictCode(certificate.getDistrictCode());
        result.setTitle(certificate.getTitle());

        // params may be null; the copy then carries null params as well.
        CertParamKeyValue[] params = certificate.getParams();
        // For a certificate with two params, the copy gets a new two-element array whose entries
        // are new objects holding the same key and value strings.
        CertParamKeyValue[] kvs = params == null ? null : new CertParamKeyValue[params.length];
        // The null test in the loop condition makes the loop run zero times when params is null,
        // so kvs is never indexed in that case.
        for (int i = 0; params != null && i < params.length; i++) {
            CertParamKeyValue param = params[i];
            CertParamKeyValue kv = new CertParamKeyValue();
            kv.setKey(param.getKey());
            kv.setValue(param.getValue());

            kvs[i] = kv;
        }
        result.setParams(kvs);

        return result;
    }

    /**
     * Sets only the picture number; ids, times and amounts stay 0, flags stay false and references
     * stay null.
     */
    public CertPhotoInfo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    /**
     * The no-argument constructor leaves every field at its default; CertPhotoListClient uses it
     * and then fills the bean through setters.
     */
    public CertPhotoInfo() {

    }

    /**
     * The background colour is kept as a plain int, with no format applied here.
     */
    @Keep
    public int getBgColor() {
        return bgColor;
    }

    @Keep
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * The getter shares the field's name, isExpired, while the setter is setExpired;
     * CertPhotoListClient pairs imp.isExpired() with setExpired.
     */
    @Keep
    public boolean isExpired() {
        return isExpired;
    }

    @Keep
    public void setExpired(boolean expired) {
        isExpired = expired;
    }
}
