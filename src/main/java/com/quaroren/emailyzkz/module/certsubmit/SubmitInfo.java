/*
 * Bundles the photo submit parameters with the certificate type and district they are submitted
 * for. The constructor stores the three references as given, and the getters return them; there
 * are no setters.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;

public class SubmitInfo {
    private CredPhotoSubmitParam photoParam;
    private DistrictCertType certType;
    private CredHandlingDistrict district;

    /**
     * No null checks are made; a null argument is returned as is.
     */
    public SubmitInfo(CredPhotoSubmitParam photoParam, DistrictCertType certType, CredHandlingDistrict district) {
        this.photoParam = photoParam;
        this.certType = certType;
        this.district = district;
    }

    public CredPhotoSubmitParam getPhotoParam() {
        return photoParam;
    }

    public DistrictCertType getCertType() {
        return certType;
    }

    public CredHandlingDistrict getDistrict() {
        return district;
    }
}
