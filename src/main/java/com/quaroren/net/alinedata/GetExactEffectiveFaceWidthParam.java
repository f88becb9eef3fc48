/*
 * Request body naming brand, build incremental and model for the exact face-width lookup that
 * GetExactEffectiveFaceWidthRequest sends. @Keep and the no-argument constructor support
 * reflective JSON mapping of these three fields.
 */
package com.quaroren.net.alinedata;

import android.support.annotation.Keep;

@Keep
class GetExactEffectiveFaceWidthParam {
    private String brand;
    private String buildIncremental;
    private String model;

    public GetExactEffectiveFaceWidthParam(String brand, String buildIncremental, String model) {
        this.brand = brand;
        this.buildIncremental = buildIncremental;
        this.model = model;
    }

    /**
     * Leaves all three fields null, for mappers that set them afterwards.
     */
    public GetExactEffectiveFaceWidthParam() {
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBuildIncremental() {
        return buildIncremental;
    }

    public void setBuildIncremental(String buildIncremental) {
        this.buildIncremental = buildIncremental;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
