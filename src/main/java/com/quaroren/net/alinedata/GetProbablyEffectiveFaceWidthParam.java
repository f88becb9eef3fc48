/*
 * Immutable request parameter. Brand, build incremental and camera sizes are set once in the
 * constructor and only read back through getters.
 */
package com.quaroren.net.alinedata;

import com.quaroren.net.alinedata.request.CameraParameter;
import java.util.List;

/**
 * Parameter of service/alineFaceWidth/getProbablyEffectiveFaceWidth.
 */
public class GetProbablyEffectiveFaceWidthParam {

    private String brand;
    private String buildIncremental;
    /**
     * Kept as the same list reference, so changes the caller makes to it later show through here.
     */
    private List<CameraParameter> cameraParameters;

    public GetProbablyEffectiveFaceWidthParam(String brand, String buildIncremental, List<CameraParameter> cameraParameters) {
        this.brand = brand;
        this.buildIncremental = buildIncremental;
        this.cameraParameters = cameraParameters;
    }

    public String getBrand() {
        return brand;
    }

    public String getBuildIncremental() {
        return buildIncremental;
    }

    public List<CameraParameter> getCameraParameters() {
        return cameraParameters;
    }

}
