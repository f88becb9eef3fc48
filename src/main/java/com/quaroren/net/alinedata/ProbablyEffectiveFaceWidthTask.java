/*
 * Executable task for the approximate face-width lookup. Given brand, build incremental and camera
 * parameters, it runs a GetProbablyEffectiveFaceWidthRequest and converts the
 * AlineFaceWidthEffectiveInfo reply into a ResponseSingle of AlineDataRecord. ResponseCopier
 * carries over the session key, request number and any exception, and EffectiveInfoConverter maps
 * the payload.
 */
package com.quaroren.net.alinedata;

import com.quaroren.alinedata.sdk.bean.AlineFaceWidthEffectiveInfo;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.alinedata.entity.AlineDataRecord;
import com.quaroren.net.alinedata.request.CameraParameter;

import java.util.List;

public class ProbablyEffectiveFaceWidthTask implements Executable {
    private String brand;
    private String buildIncremental;
    /**
     * Stored by reference, so changes the caller makes to the list before execute runs alter what
     * is sent.
     */
    private List<CameraParameter> cameraParameters;


    public ProbablyEffectiveFaceWidthTask(String brand, String buildIncremental, List<CameraParameter> cameraParameters) {
        this.brand = brand;
        this.buildIncremental = buildIncremental;
        this.cameraParameters = cameraParameters;
    }


    @Override
    public Object execute() {
        return fetchProbablyEffectiveFaceWidth();
    }

    public ResponseSingle<AlineDataRecord> fetchProbablyEffectiveFaceWidth() {
        return convertResponse(new GetProbablyEffectiveFaceWidthRequest(brand, buildIncremental, cameraParameters).execute());
    }

    public ResponseSingle<AlineDataRecord> convertResponse(ResponseSingle<AlineFaceWidthEffectiveInfo> src) {
        ResponseSingle<AlineDataRecord> dest = new ResponseSingle<>();
        ResponseCopier.copyResponseMeta(src, dest);
        // A null payload leaves dest's data unset. A failed lookup therefore still returns a
        // response object, whose exception, if any, tells why.
        if (NullChecker.isNotNull(src.getData())) {
            dest.setData(EffectiveInfoConverter.convert(src.getData()));
        }
        return dest;
    }
}
