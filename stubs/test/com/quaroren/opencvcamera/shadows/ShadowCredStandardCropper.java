// Stand-in for the native standard-crop rules of CredStandardCropper (no JNI library here): places
// the crop so the face gets the template's head width and head-top margin (mid of each min..max
// range) at the template's aspect; StandardCrop uses a 358x441 template with the head at 60 % width.
package com.quaroren.opencvcamera.shadows;

import com.quaroren.opencvcamera.standard.CredStandardCropper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CredStandardCropper.class, isInAndroidSdk = false)
public class ShadowCredStandardCropper {

    @Implementation
    protected float[] StandardCrop(int[] rectOriginal, int[] rectFace, int[] ptHeadtop, int[] ptLeftEye,
                                   int[] ptRightEye, int[] ptJaw, int schemeNumber) {
        return place(rectOriginal, rectFace, ptHeadtop, 358, 441, 358 * 0.6f, 441 * 0.08f);
    }

    @Implementation
    protected float[] CropByScheme(int[] rectOriginal, int[] rectFace, int[] ptHeadtop, int[] ptLeftEye,
                                   int[] ptRightEye, int[] ptJaw, int locationScheme, int width, int height,
                                   int headMinWidth, int headMaxWidth, int headMarginTopMin, int headMarginTopMax,
                                   int eyeDistanceMin, int eyeDistanceMax, int eyeMarginTopMin, int eyeMarginTopMax,
                                   int jawMarginTopMin, int jawMarginTopMax, int earMarginLeftRight, int eyeMarginTopChildMax) {
        return place(rectOriginal, rectFace, ptHeadtop, width, height, (headMinWidth + headMaxWidth) / 2f,
                (headMarginTopMin + headMarginTopMax) / 2f);
    }

    /**
     * {x, y, width, height} as fractions of the picture, as the native result (its callers multiply
     * them by the picture size); kept inside the picture.
     */
    private static float[] place(int[] original, int[] face, int[] headtop, int width, int height, float headWidth, float marginTop) {
        float scale = face[2] / headWidth; // picture px per template px
        float w = Math.min(width * scale, original[0]), h = Math.min(height * scale, original[1]);
        float x = Math.max(0, Math.min(face[0] + face[2] / 2f - w / 2f, original[0] - w));
        float y = Math.max(0, Math.min(headtop[1] - marginTop * scale, original[1] - h));
        return new float[]{x / original[0], y / original[1], w / original[0], h / original[1]};
    }
}
