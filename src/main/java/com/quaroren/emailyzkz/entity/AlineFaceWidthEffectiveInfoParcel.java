/*
 * A Parcelable copy of an AlineDataInfo, so its values can be put into an Intent or Bundle. The
 * copy constructor pulls three strings and five ints from an existing instance through its
 * getters. writeToParcel and the Parcel constructor move those eight values in one fixed order:
 * brand, build incremental, model, picture height, picture width, preview height, preview width
 * and average face width.
 */
package com.quaroren.emailyzkz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.net.alinedata.model.AlineDataInfo;

public class AlineFaceWidthEffectiveInfoParcel extends AlineDataInfo implements Parcelable {

    /**
     * Values are copied one by one through setters. A null ali throws NullPointerException on the
     * first getter.
     */
    public AlineFaceWidthEffectiveInfoParcel(AlineDataInfo ali) {
        this.setBrand(ali.getBrand());
        this.setBuildIncremental(ali.getBuildIncremental());
        this.setModel(ali.getModel());
        this.setPictureHeight(ali.getPictureHeight());
        this.setPictureWidth(ali.getPictureWidth());
        this.setPreviewHeight(ali.getPreviewHeight());
        this.setPreviewWidth(ali.getPreviewWidth());
        this.setAverageFaceWidth(ali.getAverageFaceWidth());
    }

    /**
     * {@hide}
     */
    AlineFaceWidthEffectiveInfoParcel(Parcel in) {
        // Reads must follow writeToParcel's order exactly, because Parcel values are positional.
        // For example, swapping the first two int reads would silently exchange picture height and
        // width.
        this.setBrand(in.readString());
        this.setBuildIncremental(in.readString());
        this.setModel(in.readString());
        this.setPictureHeight(in.readInt());
        this.setPictureWidth(in.readInt());
        this.setPreviewHeight(in.readInt());
        this.setPreviewWidth(in.readInt());
        this.setAverageFaceWidth(in.readInt());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString hands that back as null.
        dest.writeString(this.getBrand());
        dest.writeString(this.getBuildIncremental());
        dest.writeString(this.getModel());
        dest.writeInt(this.getPictureHeight());
        dest.writeInt(this.getPictureWidth());
        dest.writeInt(this.getPreviewHeight());
        dest.writeInt(this.getPreviewWidth());
        dest.writeInt(this.getAverageFaceWidth());
    }

    /**
     * The Parcelable contract requires this static CREATOR field, and Android looks it up by name
     * to rebuild instances.
     */
    public static final Creator<AlineFaceWidthEffectiveInfoParcel> CREATOR = new Creator<AlineFaceWidthEffectiveInfoParcel>() {
        @Override
        public AlineFaceWidthEffectiveInfoParcel createFromParcel(Parcel in) {
            return new AlineFaceWidthEffectiveInfoParcel(in);
        }

        @Override
        public AlineFaceWidthEffectiveInfoParcel[] newArray(int size) {
            return new AlineFaceWidthEffectiveInfoParcel[size];
        }
    };
}
