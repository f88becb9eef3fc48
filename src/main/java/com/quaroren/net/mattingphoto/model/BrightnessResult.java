/*
 * Holds one brightness evaluation, two float values and two flags, set only by the constructor;
 * the class exposes no getters.
 */
package com.quaroren.net.mattingphoto.model;

public class BrightnessResult {

    private float cast;
    private float da;
    private boolean isDark;
    private boolean isNormalize;

    public BrightnessResult(float cast, float da, boolean isDark, boolean isNormalize) {
        this.cast = cast;
        this.da = da;
        this.isDark = isDark;
        this.isNormalize = isNormalize;
    }
}
