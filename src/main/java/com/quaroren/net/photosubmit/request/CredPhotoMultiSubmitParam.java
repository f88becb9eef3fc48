package com.quaroren.net.photosubmit.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameter of as/sec/credPhoto/multiSubmit: the same submit fields as a single photo.
 */
public class CredPhotoMultiSubmitParam extends CredPhotoSubmitParam {

    public CredPhotoMultiSubmitParam() {
        super();
    }

    public CredPhotoMultiSubmitParam(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CredPhotoMultiSubmitParam> CREATOR =
            new Parcelable.Creator<CredPhotoMultiSubmitParam>() {
                @Override
                public CredPhotoMultiSubmitParam createFromParcel(Parcel parcel) {
                    return new CredPhotoMultiSubmitParam(parcel);
                }

                @Override
                public CredPhotoMultiSubmitParam[] newArray(int size) {
                    return new CredPhotoMultiSubmitParam[size];
                }
            };
}
