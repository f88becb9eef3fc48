/*
 * Immutable holder bundling the multi-photo submit request, its picture numbers and a token for a
 * multi-credential upload.
 */
package com.quaroren.emailyzkz.module.certsubmit.multiupload;

import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;

public class CredMultiUploadParams {
    private CredPhotoMultiSubmitParam params;
    private String[] picNos;
    private String token;

    public CredMultiUploadParams(CredPhotoMultiSubmitParam params, String[] picNos, String token) {
        this.params = params;
        this.picNos = picNos;
        this.token = token;
    }

    public CredPhotoMultiSubmitParam getParams() {
        return params;
    }

    /**
     * Returns the stored array itself, not a copy, so element changes made by a caller are seen by
     * every holder.
     */
    public String[] getPicNos() {
        return picNos;
    }

    public String getToken() {
        return token;
    }


}
