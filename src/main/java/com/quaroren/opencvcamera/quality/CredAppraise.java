/*
 * Holds six integer quality scores for an ID photo (background, brightness, colour cast, contrast,
 * pose, sharpness) and makes them Parcelable so they can be passed between Android components. The
 * package-private constructor takes freshly computed scores, while CREATOR rebuilds an instance
 * through the Parcel constructor.
 */
package com.quaroren.opencvcamera.quality;

import android.os.Parcel;
import android.os.Parcelable;

public final class CredAppraise implements Parcelable {
    final int scoreBackground;// 背景得分
    final int scoreBrightness;// 照片明暗得分
    final int scoreColorcast;// 照片偏色得分
    final int scoreContract;// 照片对比度得分
    final int scorePose;// 面部姿态得分
    final int scoreSharpness;// 证件照清晰度得分

    CredAppraise(int scoreBackground,  int scoreBrightness, int scoreColorcast, int scoreContract, int scorePose, int scoreSharpness ){
        this.scoreBackground = scoreBackground;
        this.scoreBrightness = scoreBrightness;
        this.scoreColorcast = scoreColorcast;
        this.scoreContract = scoreContract;
        this.scorePose = scorePose;
        this.scoreSharpness = scoreSharpness;
    }
    /**
     * Zero means no special contents such as file descriptors are flattened into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in the Parcel constructor exactly; adding or
     * reordering a field means changing both, or every later score is read into the wrong field.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(scoreBackground);
        out.writeInt(scoreBrightness);
        out.writeInt(scoreColorcast);
        out.writeInt(scoreContract);
        out.writeInt(scorePose);
        out.writeInt(scoreSharpness);
    }

    public static final Parcelable.Creator<CredAppraise> CREATOR = new Parcelable.Creator<CredAppraise>() {

        public CredAppraise createFromParcel(Parcel in) {
            return new CredAppraise(in);
        }

        public CredAppraise[] newArray(int size) {
            return new CredAppraise[size];
        }

    };

    public CredAppraise(Parcel in){
        this.scoreBackground = in.readInt();
        this.scoreBrightness = in.readInt();
        this.scoreColorcast = in.readInt();
        this.scoreContract = in.readInt();
        this.scorePose = in.readInt();
        this.scoreSharpness = in.readInt();
    }
}
