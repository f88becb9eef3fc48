/*
 * Fetches the first certificate photo from a one-entry request and turns its picture number into a
 * display URL, returning null when nothing is found. execute() only delegates to loadCover(), so a
 * task runner gets the same String as a direct call.
 */
package com.quaroren.emailyzkz.module.selfcenter.credphoto;

import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponsePaging;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.net.myphoto.CertPhotoListClient;
import com.quaroren.net.myphoto.response.CertPhotoInfo;

import java.util.List;

public class CertCoverLoader implements Executable {
    @Override
    public Object execute() {
        return loadCover();
    }

    public String loadCover() {
        CertPhotoListClient client = new CertPhotoListClient(1, 1);
        ResponsePaging response = client.fetchCertPhotos();
        String outputUrl = null;
        if (!response.hasException()) {
            List<CertPhotoInfo> data = response.getData().getDatas();
            // A null or empty list leaves outputUrl null, which is the same result the caller gets
            // for a failed request.
            if(data != null && !data.isEmpty()){
                CertPhotoInfo certPhotoInfo = data.get(0);
                String fileName = certPhotoInfo.getPictureNo();
                outputUrl = CredPhotoUrl.certPhotoUrl(fileName, 0, 0);
            }
        } else {
           // The error is only logged here, so callers cannot tell a failure from an empty list.
           Log.e("ServiceGetMyCredCover","load credphoto list err"+response.getException().getMessage());
        }
        return outputUrl;
    }
}
