/*
 * Converts a photo-list certificate into the submit-side Certificate type, field by field. A null
 * info or a missing nested certificate yields an empty Certificate rather than null, so callers
 * always get an object back.
 */
package com.quaroren.emailyzkz.io;

import com.quaroren.net.myphoto.response.CertParamKeyValue;
import com.quaroren.net.myphoto.response.CertPhotoInfo;
import com.quaroren.net.photosubmit.response.Certificate;

public class CertificateMapper {
    public static Certificate toCertificate(CertPhotoInfo photoInfo){
        Certificate photo = new Certificate();
        if(photoInfo==null)return photo;
        com.quaroren.net.myphoto.response.Certificate certificate = photoInfo.getCertificate();
        if (certificate == null) {
            return photo;
        }
        photo.setBaseId(certificate.getBaseId());
        photo.setCode(certificate.getCode());
        photo.setWidthMm(certificate.getWidthMm());
        photo.setCredTypeId(certificate.getCredTypeId());
        photo.setHeightMm(certificate.getHeightMm());
        photo.setCompleteInfo(certificate.isCompleteInfo());
        photo.setTidCount(certificate.getTidCount());
        photo.setDistrictCode(certificate.getDistrictCode());
        photo.setTitle(certificate.getTitle());
        CertParamKeyValue[] arrParams = certificate.getParams();
        // Params are copied into fresh key/value objects of the submit package at the same
        // indices, so a two-entry source array yields a new two-entry array in the same order, and
        // no source object is shared.
        com.quaroren.net.photosubmit.response.CertParamKeyValue[] photoParams =
                new com.quaroren.net.photosubmit.response.CertParamKeyValue[arrParams.length];
        for (int i = 0; i < arrParams.length; i++) {
            com.quaroren.net.photosubmit.response.CertParamKeyValue newParams = new com.quaroren.net.photosubmit.response.CertParamKeyValue();
            newParams.setKey(arrParams[i].getKey());
            newParams.setValue(arrParams[i].getValue());
            photoParams[i] = newParams;
        }
        photo.setParams(photoParams);
        return photo;
    }
    
}
