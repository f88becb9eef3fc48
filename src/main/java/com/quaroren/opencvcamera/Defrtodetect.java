/*
 * Groups two result types for colour-cast and brightness checks. ColorExceptionResult can travel
 * in a Parcel, and its fields are marked @Expose with serialize only, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation writes them but never reads them back.
 * BrightnessExceptionResult is a plain pair of public final floats.
 */
package com.quaroren.opencvcamera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Result types of the native colour-cast and brightness checks.
 */
public class Defrtodetect {

    /**
     * Colour cast check output; normalize tells the cast is within the accepted range.
     */
    public static class ColorExceptionResult implements Parcelable {
        /**
         * Android looks up this static field by name to rebuild the object from a Parcel.
         */
        public static final Parcelable.Creator<ColorExceptionResult> CREATOR = new Parcelable.Creator<ColorExceptionResult>() {
            @Override
            public ColorExceptionResult createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the reads run cast, blueDa, greenDa,
                // exceptionState, normalize, the same order writeToParcel writes them. Any nonzero
                // final byte becomes true.
                return new ColorExceptionResult(in.readFloat(), in.readFloat(), in.readFloat(), in.readByte(), in.readByte() != 0);
            }

            @Override
            public ColorExceptionResult[] newArray(int size) {
                return new ColorExceptionResult[size];
            }
        };
        /**
         * With an Expose-filtering Gson, these five fields appear in the JSON output but are
         * skipped when parsing.
         */
        @Expose(deserialize = false, serialize = true)
        private final float cast;
        @Expose(deserialize = false, serialize = true)
        private final float blueDa;
        @Expose(deserialize = false, serialize = true)
        private final float greenDa;
        @Expose(deserialize = false, serialize = true)
        private final byte exceptionState;
        @Expose(deserialize = false, serialize = true)
        private final boolean normalize;

        /**
         * All five fields are final, so an instance never changes after construction.
         */
        public ColorExceptionResult(float cast, float blueDa, float greenDa, byte exceptionState, boolean normalize) {
            this.cast = cast;
            this.blueDa = blueDa;
            this.greenDa = greenDa;
            this.exceptionState = exceptionState;
            this.normalize = normalize;
        }

        /**
         * Returns the stored normalize flag unchanged; no threshold is applied here.
         */
        public boolean castNormalize() {
            return normalize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(cast);
            dest.writeFloat(blueDa);
            dest.writeFloat(greenDa);
            dest.writeByte(exceptionState);
            // Writes true as 1 and false as 0, the encoding the CREATOR reads.
            dest.writeByte((byte) (normalize ? 1 : 0));
        }
    }

    /**
     * Brightness check output: cast below 1 is normal, a negative diff means too dark.
     */
    public static class BrightnessExceptionResult {
        /**
         * Public final fields set once in the constructor; the class has no accessors or Parcel
         * support.
         */
        public final float cast;
        public final float diff;

        public BrightnessExceptionResult(float cast, float diff) {
            this.cast = cast;
            this.diff = diff;
        }
    }
}
