/*
 * Gson-mapped photo record implementing the SDK's PhotoDetail, with ICertificateImp and
 * IDataUnqualifiedReasonImp as its certificate and reason types. Besides plain field accessors, it
 * converts any PhotoDetail into this type. The copy constructor reads every value through the
 * interface, rebuilds the certificate through the private getCertificate helper, and copies the
 * unqualified reason through that class's copy constructor; clone maps a whole collection this
 * way. The casts in the constructor and in the interface-typed setters assume the source already
 * holds this package's implementations and throw ClassCastException otherwise. Unset fields keep
 * Java defaults.
 */
package com.quaroren.net.myphoto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.ErrorResult;
import com.quaroren.access.sdk.model.photo.PhotoDetail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Keep
class ICertPhotoInfoImp implements PhotoDetail<ICertificateImp, IDataUnqualifiedReasonImp> {
    @SerializedName("albumId") @Keep long albumId;
    @SerializedName("appId") @Keep String appId;
    @SerializedName("certAlbumId") @Keep long certAlbumId;
    @SerializedName("certPhotoId") @Keep long certPhotoId;
    @SerializedName("cityName") @Keep String cityName;
    @SerializedName("cutPhotoId") @Keep long cutPhotoId;
    @SerializedName("desc") @Keep String desc;
    @SerializedName("gatherTime") @Keep long gatherTime;
    @SerializedName("handleAmount") @Keep float handleAmount;
    @SerializedName("isReceipt") @Keep boolean isReceipt;
    @SerializedName("isValid") @Keep boolean isValid;
    @SerializedName("maskReceiptId") @Keep long maskReceiptId;
    @SerializedName("maskTidPhotoId") @Keep long maskTidPhotoId;
    @SerializedName("originPhotoId") @Keep long originPhotoId;
    @SerializedName("password") @Keep String password;
    @SerializedName("pictureNo") @Keep String pictureNo;
    @SerializedName("photoFileName") @Keep String photoFileName;
    @SerializedName("prePhotoId") @Keep long prePhotoId;
    @SerializedName("provinceName") @Keep String provinceName;
    @SerializedName("receiptId") @Keep long receiptId;
    @SerializedName("receiptUrl") @Keep String receiptUrl;
    @SerializedName("state") @Keep int state;
    @SerializedName("tidPhotoId") @Keep long tidPhotoId;
    @SerializedName("bgColor") @Keep int bgColor;
    @SerializedName("isExpired") @Keep boolean isExpired;
    /**
     * Gson builds the nested objects with the declared field types, IDataUnqualifiedReasonImp here
     * and ICertificateImp below, which is why the casts elsewhere hold for records that Gson
     * parsed into this class.
     */
    @SerializedName("unqualifiedReason") @Keep IDataUnqualifiedReasonImp unqualifiedReason;
    @SerializedName("userId") @Keep long userId;
    @SerializedName("validTime") @Keep long validTime;
    @SerializedName("certificate") @Keep ICertificateImp certificate;

    /**
     * Sets only pictureNo; every other field stays at its default, so the certificate and the
     * reason are null.
     */
    @Keep ICertPhotoInfoImp(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    @Keep ICertPhotoInfoImp() {}

    @Override @Keep public String getPictureNo() {
        return pictureNo;
    }

    @Keep public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    /**
     * Returns the stored object itself, so a caller that changes it changes this record as well.
     */
    @Override @Keep public ICertificateImp getCertificate() {
        return certificate;
    }

    /**
     * Overload taking the interface type. The cast makes the call resolve to the ICertificateImp
     * overload rather than back to this one, and it throws ClassCastException for any other
     * CertificateInfo. Null passes the cast and clears the field.
     */
    @Keep public void setCertificate(CertificateInfo certificateInfo) {
        setCertificate((ICertificateImp)certificateInfo);
    }

    @Keep public void setCertificate(ICertificateImp certificate) {
        this.certificate = certificate;
    }

    @Keep @Override public long getGatherTime() {
        return gatherTime;
    }

    @Keep public void setGatherTime(long gatherTime) {
        this.gatherTime = gatherTime;
    }

    @Keep @Override public String getPassword() {
        return password;
    }

    @Keep public void setPassword(String password) {
        this.password = password;
    }

    @Keep @Override public boolean getIsReceipt() {
        return isReceipt;
    }

    @Keep public void setIsReceipt(boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    @Keep @Override public String getDesc() {
        return desc;
    }

    @Keep public void setDesc(String desc) {
        this.desc = desc;
    }

    @Keep @Override public long getValidTime() {
        return validTime;
    }

    @Keep public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    @Keep @Override public String getProvinceName() {
        return provinceName;
    }

    @Keep public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Keep @Override public String getCityName() {
        return cityName;
    }

    @Keep public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Keep @Override public long getOriginPhotoId() {
        return originPhotoId;
    }

    @Keep public void setOriginPhotoId(long originPhotoId) {
        this.originPhotoId = originPhotoId;
    }

    @Keep @Override public long getCertPhotoId() {
        return certPhotoId;
    }

    @Keep public void setCertPhotoId(long certPhotoId) {
        this.certPhotoId = certPhotoId;
    }

    @Keep @Override public long getTidPhotoId() {
        return tidPhotoId;
    }

    @Keep public void setTidPhotoId(long tidPhotoId) {
        this.tidPhotoId = tidPhotoId;
    }

    @Keep @Override public long getReceiptId() {
        return receiptId;
    }

    @Keep public void setReceiptId(long receiptId) {
        this.receiptId = receiptId;
    }

    @Keep @Override public String getAppId() {
        return appId;
    }

    @Keep public void setAppId(String appId) {
        this.appId = appId;
    }

    @Keep @Override public long getUserId() {
        return userId;
    }

    @Keep public void setUserId(long userId) {
        this.userId = userId;
    }

    @Keep @Override public long getAlbumId() {
        return albumId;
    }

    @Keep public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    @Keep @Override public long getCertAlbumId() {
        return certAlbumId;
    }

    @Keep public void setCertAlbumId(long certAlbumId) {
        this.certAlbumId = certAlbumId;
    }

    @Keep @Override public String getReceiptUrl() {
        return receiptUrl;
    }

    @Keep public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    @Keep @Override public int getState() {
        return state;
    }

    @Keep public void setState(int state) {
        this.state = state;
    }

    @Keep @Override public long getMaskTidPhotoId() {
        return maskTidPhotoId;
    }

    @Keep public void setMaskTidPhotoId(long maskTidPhotoId) {
        this.maskTidPhotoId = maskTidPhotoId;
    }

    @Keep @Override public long getMaskReceiptId() {
        return maskReceiptId;
    }

    @Keep public void setMaskReceiptId(long maskReceiptId) {
        this.maskReceiptId = maskReceiptId;
    }

    @Keep @Override public String getPhotoFileName() {
        return photoFileName;
    }

    @Keep public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    @Keep @Override public long getPrePhotoId() {
        return prePhotoId;
    }

    @Keep public void setPrePhotoId(long prePhotoId) {
        this.prePhotoId = prePhotoId;
    }

    @Keep @Override public long getCutPhotoId() {
        return cutPhotoId;
    }

    @Keep public void setCutPhotoId(long cutPhotoId) {
        this.cutPhotoId = cutPhotoId;
    }

    @Keep @Override public float getHandleAmount() {
        return handleAmount;
    }

    @Keep public void setHandleAmount(float handleAmount) {
        this.handleAmount = handleAmount;
    }

    @Keep @Override public boolean getIsValid() {
        return isValid;
    }

    @Keep public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    @Keep @Override public IDataUnqualifiedReasonImp getUnqualifiedReason() {
        return unqualifiedReason;
    }

    /**
     * Same pattern as setCertificate: it casts to the concrete reason type, so null clears the
     * field and any other ErrorResult implementation throws ClassCastException.
     */
    @Keep public void setUnqualifiedReason(ErrorResult errorResult) {
        setUnqualifiedReason((IDataUnqualifiedReasonImp)errorResult);
    }

    @Keep public void setUnqualifiedReason(IDataUnqualifiedReasonImp unqualifiedReason) {
        this.unqualifiedReason = unqualifiedReason;
    }

    /**
     * Always returns a new mutable list, which is empty for a null or empty collection. Order
     * follows the collection's iteration order, and each element becomes an independent
     * ICertPhotoInfoImp via the copy constructor.
     */
    @Keep public static List<ICertPhotoInfoImp> clone(Collection<PhotoDetail> listPhotoDetail) {
        List<ICertPhotoInfoImp> result = new ArrayList<>();
        if(listPhotoDetail != null) {
            ICertPhotoInfoImp item;
            for(PhotoDetail photoDetail : listPhotoDetail) {
                // Every element must be non-null. A null certificate is copied as null.
                item = new ICertPhotoInfoImp((photoDetail));
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Field-by-field copy of any PhotoDetail; the source is only read, never changed. Scalars and
     * strings are taken exactly as the interface returns them.
     */
    @Keep public ICertPhotoInfoImp(PhotoDetail photoDetail) {
        this.albumId = photoDetail.getAlbumId();
        this.appId = photoDetail.getAppId();
        this.certAlbumId = photoDetail.getCertAlbumId();
        // The certificate is rebuilt rather than shared. The cast requires the source's
        // certificate to be an ICertificateImp. A null certificate leaves this field null.
        ICertificateImp sourceCertificate = (ICertificateImp) photoDetail.getCertificate();
        // The null check must come before the call because getCertificate dereferences its
        // argument at once.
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

        // Unlike the certificate, the reason is copied through IDataUnqualifiedReasonImp's copy
        // constructor, which shares the source's errDetailList and subErrCodes instead of copying
        // them. A null reason leaves the field at its default of null.
        IDataUnqualifiedReasonImp temp = (IDataUnqualifiedReasonImp) photoDetail.getUnqualifiedReason();
        if(temp!=null) {
            this.unqualifiedReason = new IDataUnqualifiedReasonImp(temp);
        }

        this.userId = photoDetail.getUserId();
        this.validTime =photoDetail.getValidTime();
    }

    // Copies the certificate together with its key/value params
    @Keep private ICertificateImp getCertificate(ICertificateImp iCertificate){
        // Private overload of getCertificate that takes an argument. It builds a fresh
        // ICertificateImp through setters, so later changes to the copy's scalar fields don't
        // reach the source.
        ICertificateImp result = new ICertificateImp();
        result.setBaseId(iCertificate.getBaseId());
        result.setCode(iCertificate.getCode());
        result.setWidthMm(iCertificate.getWidthMm());
        result.setCredTypeId(iCertificate.getCredTypeId());
        result.setHeightMm(iCertificate.getHeightMm());
        result.setCompleteInfo(iCertificate.isCompleteInfo());
        result.setTidCount(iCertificate.getTidCount());
        result.setDistrictCode(iCertificate.getDistrictCode());
        result.setTitle(iCertificate.getTitle());

        // params may be null; the copy then carries null params as well.
        ICertParamKeyValueImp[] params = iCertificate.getParams();
        // The copied array keeps the source's length, so an empty params array stays empty here,
        // whereas the ICertificateImp(CertificateInfo) constructor turns an empty array into null
        // via ICertParamKeyValueImp.clone.
        ICertParamKeyValueImp[] resultParams = params == null ? null : new ICertParamKeyValueImp[params.length];

        ICertParamKeyValueImp temp;
        // The null test in the loop condition skips the loop when params is null, which also keeps
        // resultParams from being dereferenced. A null element inside params throws
        // NullPointerException. For example, three pairs give a new three-element array of three
        // fresh pairs.
        for(int i=0;params != null && i<params.length;i++){
            temp = new ICertParamKeyValueImp();
            temp.setKey(params[i].getKey());
            temp.setValue(params[i].getValue());
            resultParams[i] = temp;
        }
        // Resolves to the ICertParamKeyValueImp[] overload directly, since resultParams already
        // has that static type.
        result.setParams(resultParams);
        return result;

    }

    @Keep @Override public int getBgColor() {
        return bgColor;
    }

    @Keep public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Gson reads the JSON key isExpired into the field of the same name; setExpired is the
     * matching setter despite its different prefix.
     */
    @Keep @Override public boolean isExpired() {
        return isExpired;
    }

    @Keep public void setExpired(boolean expired) {
        isExpired = expired;
    }
}
