package com.quaroren.emailyzkz;

import android.net.Uri;

import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;

import org.opencv.core.Mat;

/**
 * What the camera fragment asks of its host: crop a taken photo, keep the chosen cert params, pick
 * a photo from the album instead, or open the camera guide.
 */
public interface CertCameraCallback {
    void startCropActivity(Mat matOriginPhoto);

    void setCertParams(CredHandlingDistrict district, DistrictCertType districtCertType, Uri photoUri,
            boolean isEditable, String certTypeName);

    void startPhotoSelection();

    void startSimulateActivity();
}
