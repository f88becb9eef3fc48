package com.quaroren.emailyzkz;

import android.net.Uri;

import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;

import org.opencv.core.Mat;

/**
 * What the camera fragment asks of its host activity.
 */
public interface CertCameraCallback {
    /** The user chose to pick an earlier original photo. */
    void startPhotoSelection();

    /** The chosen district and cert type (and a photo, in test mode) for the next steps. */
    void setCertParams(CredHandlingDistrict district, DistrictCertType districtCertType, Uri uri, boolean isTest, String string);

    /** The shooting guide was closed: continue with the simulated shooting. */
    void startSimulateActivity();

    /** A frame was taken: crop it. */
    void startCropActivity(Mat takenMat);
}
