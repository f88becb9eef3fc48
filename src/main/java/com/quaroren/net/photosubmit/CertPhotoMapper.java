/*
 * Static converters from the SDK photo model interfaces, and the package's Imp classes that
 * implement them, into the response types handed to callers. All object mappers except
 * toUnqualifiedReason return null for null input and otherwise build a new target by copying
 * getters into setters. Nested values such as the process result, certificate and key-value params
 * are converted by the matching mapper here only when present, so absent parts leave the target's
 * defaults. The list mappers and MultiCredProcessTask reach these methods with Imp objects parsed
 * from JSON.
 */
package com.quaroren.net.photosubmit;

import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.ErrorResult;
import com.quaroren.access.sdk.model.photo.KeyValuePair;
import com.quaroren.access.sdk.model.photo.PhotoIds;
import com.quaroren.access.sdk.model.photo.PhotoRecord;
import com.quaroren.access.sdk.model.photo.PhotoUrls;
import com.quaroren.access.sdk.model.photo.ProcessResult2;
import com.quaroren.access.sdk.model.photo.ReceiptStatus;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.Certificate;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.PhotoSubmitItem;
import com.quaroren.net.photosubmit.response.PhotoTimeRecord;
import com.quaroren.net.photosubmit.response.ProcessResult;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;

public class CertPhotoMapper {
    public static PhotoSubmitItem toCredProcessData(IResCredProcessDataImp imp) {
        PhotoSubmitItem processData = null;
        if (imp != null) {
            processData = new PhotoSubmitItem();
            processData.setData(imp.getData());
            processData.setState(imp.getState());

            ICertPhotoImp photoImp = imp.getPhoto();
            // When there is no photo, setPhoto is skipped, so the item keeps its default value.
            if (photoImp != null) {
                processData.setPhoto(toCertPhoto(photoImp));
            }
        }
        return processData;
    }

    /**
     * Copies every scalar field of the record one to one; the nested process result and
     * certificate go through toProcessResult and toCertificate.
     */
    public static CertPhoto toCertPhoto(PhotoRecord record) {
        CertPhoto certPhoto = null;
        if (record != null) {
            certPhoto = new CertPhoto();
            certPhoto.setCertPhotoId(record.getPrePhotoId());
            certPhoto.setDesc(record.getDesc());
            certPhoto.setGatherTime(record.getGatherTime());
            certPhoto.setIsReceipt(record.getIsReceipt());
            certPhoto.setMaskReceiptId(record.getMaskReceiptId());
            certPhoto.setMaskTidPhotoId(record.getMaskTidPhotoId());
            certPhoto.setOriginPhotoId(record.getOriginPhotoId());
            certPhoto.setPassword(record.getPassword());
            certPhoto.setPicsUrl(record.getPicsUrl());
            certPhoto.setPictureNo(record.getPictureNo());
            certPhoto.setPrePhotoId(record.getPrePhotoId());
            certPhoto.setReceiptId(record.getReceiptId());
            certPhoto.setTidPhotoId(record.getTidPhotoId());
            certPhoto.setTitle(record.getTitle());
            certPhoto.setValidTime(record.getValidTime());
            certPhoto.setDistricts(record.getDistricts());

            // These null checks repeat those inside the called mappers; with them, a missing part
            // means the setter is never called at all.
            ProcessResult2 processResult = record.getProcessResult();
            if (processResult != null) {
                certPhoto.setProcessResult(toProcessResult(processResult));
            }

            CertificateInfo certificateInfo = record.getCertificate();
            if (certificateInfo != null) {
                certPhoto.setCertificate(toCertificate(certificateInfo));
            }
        }
        return certPhoto;
    }

    /**
     * Gives the same CertPhoto as toCertPhoto for the same record, since both set the same fields
     * from the same getters; a change to one mapping is not picked up by the other.
     */
    public static CertPhoto toCertPhotoCopy(PhotoRecord data) {
        CertPhoto certPhoto = null;
        if (data != null) {
            certPhoto = new CertPhoto();
            certPhoto.setCertPhotoId(data.getPrePhotoId());
            certPhoto.setDesc(data.getDesc());
            certPhoto.setGatherTime(data.getGatherTime());
            certPhoto.setIsReceipt(data.getIsReceipt());
            certPhoto.setMaskReceiptId(data.getMaskReceiptId());
            certPhoto.setMaskTidPhotoId(data.getMaskTidPhotoId());
            certPhoto.setOriginPhotoId(data.getOriginPhotoId());
            certPhoto.setPassword(data.getPassword());
            certPhoto.setPicsUrl(data.getPicsUrl());
            certPhoto.setPictureNo(data.getPictureNo());
            certPhoto.setPrePhotoId(data.getPrePhotoId());
            certPhoto.setReceiptId(data.getReceiptId());
            certPhoto.setTidPhotoId(data.getTidPhotoId());
            certPhoto.setTitle(data.getTitle());
            certPhoto.setValidTime(data.getValidTime());
            certPhoto.setDistricts(data.getDistricts());

            ProcessResult2 processResult = data.getProcessResult();
            if (processResult != null) {
                certPhoto.setProcessResult(toProcessResult(processResult));
            }

            CertificateInfo certificateInfo = data.getCertificate();
            if (certificateInfo != null) {
                certPhoto.setCertificate(toCertificate(certificateInfo));
            }
        }
        return certPhoto;
    }

    /**
     * The five values go to the ProcessResult constructor by position, so their order must match
     * its parameters: pictureNo, state, errCode, message, solution.
     */
    public static ProcessResult toProcessResult(ProcessResult2 processResult) {
        ProcessResult result = null;
        if (processResult != null) {
            result = new ProcessResult(processResult.getPictureNo(), processResult.getState(), processResult.getErrCode(), processResult.getMessage(), processResult.getSolution());
        }
        return result;
    }

    public static Certificate toCertificate(CertificateInfo certificateInfo) {
        Certificate certificate = null;
        if (certificateInfo != null) {
            certificate = new Certificate();
            certificate.setBaseId(certificateInfo.getBaseId());
            certificate.setCode(certificateInfo.getCode());
            certificate.setHeightMm(certificateInfo.getHeightMm());
            certificate.setWidthMm(certificateInfo.getWidthMm());
            certificate.setCredTypeId(certificateInfo.getCredTypeId());
            certificate.setCompleteInfo(certificateInfo.isCompleteInfo());
            certificate.setTidCount(certificateInfo.getTidCount());
            certificate.setDistrictCode(certificateInfo.getDistrictCode());
            certificate.setTitle(certificateInfo.getTitle());
            // An empty params array becomes an empty CertParamKeyValue array, while a null one
            // leaves params unset.
            KeyValuePair[] pairs = certificateInfo.getParams();
            if (pairs != null) {
                certificate.setParams(toCertParams(pairs));
            }
        }
        return certificate;
    }

    /**
     * 参数列表
     */
    public static CertParamKeyValue[] toCertParams(KeyValuePair[] source) {
        // Returns null for a null array, otherwise a new array of the same length in the same
        // order, e.g. two pairs give target[0] and target[1] from source[0] and source[1]; a null
        // element makes source[i].getKey() throw NullPointerException.
        CertParamKeyValue[] target = null;
        if (source == null) return target;
        target = new CertParamKeyValue[source.length];
        for (int i = 0; i < source.length; i++) {
            CertParamKeyValue temp = new CertParamKeyValue();
            temp.setKey(source[i].getKey());
            temp.setValue(source[i].getValue());
            target[i] = temp;
        }

        return target;
    }


    /**
     * Fields are mapped positionally onto differently named targets.
     */
    public static SubmitPhotoInfo toPhotoRecord(PhotoUrls data) {
        // HumenDataListMapper passes IDataByHumenImp items here, so those parsed objects supply
        // the five getters read below; no other PhotoUrls getter is used.
        SubmitPhotoInfo info = null;
        if (data != null) {
            info = new SubmitPhotoInfo();
            info.setUploadedSize(data.getAlbumId());
            info.setSubmitTime(data.getGatherTime());
            info.setLength(data.getMaskTidPhotoId());
            info.setRemark(data.getReceiptPhotoUrl());
            info.setToken(data.getTidPhotoUrl());
        }
        return info;
    }

    /**
     * Unlike the other mappers there is no null check: a null errorResult, which
     * MultiCredProcessTask passes when no reason was parsed, goes straight to the
     * DataUnqualifiedReason constructor.
     */
    public static DataUnqualifiedReason toUnqualifiedReason(ErrorResult errorResult) {
        return new DataUnqualifiedReason(errorResult);
    }

    /**
     * Eight id getters of PhotoIds fill the time setters of PhotoTimeRecord, each target taking
     * the source on its line, e.g. albumId becomes endTime and certPhotoId becomes submitTime;
     * DecorateCredListMapper supplies IDataByDecorateCredImp items here.
     */
    public static PhotoTimeRecord toPhotoInfo(PhotoIds data) {
        PhotoTimeRecord info = null;
        if (data != null) {
            info = new PhotoTimeRecord();
            info.setEndTime(data.getAlbumId());
            info.setSubmitTime(data.getCertPhotoId());
            info.setStartTime(data.getPrePhotoId());
            info.setFinishTime(data.getMaskReceiptId());
            info.setExpireTime(data.getMaskTidPhotoId());
            info.setRecordTime(data.getGatherTime());
            info.setReviewTime(data.getReceiptId());
            info.setHandleTime(data.getTidPhotoId());
        }

        return info;
    }

    /**
     * Builds the result through its two-argument constructor from hasReceipt and validTime;
     * MachineDataListMapper supplies IDataByMachineImp items here.
     */
    public static PhotoCheckResult toReceiptInfo(ReceiptStatus data) {
        PhotoCheckResult result = null;
        if (data != null) result = new PhotoCheckResult(data.getHasReceipt(), data.getValidTime());
        return result;
    }
}
