/*
 * Holds the color-cast check values for an evaluation: blueDa, greenDa and cast floats, a byte
 * exceptionState and a normalization flag. The values are set only by the constructor and have no
 * accessors.
 */
package com.quaroren.net.mattingphoto.model;

public class ColorExceptionResult {
    private float blueDa;
    private float cast;
    private byte exceptionState;
    private float greenDa;
    private boolean isNormalize;

    public ColorExceptionResult(float blueDa, float cast, byte exceptionState, float greenDa, boolean isNormalize) {
        this.blueDa = blueDa;
        this.cast = cast;
        this.exceptionState = exceptionState;
        this.greenDa = greenDa;
        this.isNormalize = isNormalize;
    }
}
