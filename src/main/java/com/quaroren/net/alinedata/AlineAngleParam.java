/*
 * Plain holder of a device IMEI, an angle and a camera type. @Keep stops shrinking tools from
 * removing or renaming the members a reflective mapper relies on.
 */
package com.quaroren.net.alinedata;

import android.support.annotation.Keep;

@Keep
class AlineAngleParam {
    private String imei;
    private int angle;
    private int cameraType;

    /**
     * The no-argument constructor lets a mapper create the object before setting its fields.
     */
    public AlineAngleParam() {
    }

    public AlineAngleParam(String imei, int angle,int cameraType) {
        this.imei = imei;
        this.angle = angle;
        this.cameraType = cameraType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }
}
