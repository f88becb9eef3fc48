/*
 * Bundles the user id with a list of single-photo submit entries so the whole batch can be sent
 * together or passed between components in a Parcel. Entries are added one at a time. getPhotoId
 * reads the photo id from the first entry, relying on every entry sharing one original photo.
 * writeToParcel writes the user id and then the typed list, and the Parcel constructor reads them
 * back in that order.
 */
package com.quaroren.net.photosubmit.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter of as/sec/credPhoto/multiSubmit: one single-photo submit entry per certificate type,
 * all for the same original photo.
 */
public class CredPhotoMultiSubmitParam implements Parcelable {

    private long userId;
    /**
     * Created eagerly so that addCredPhotoSubmitParam and the Parcel constructor's readTypedList
     * can use it without a null check.
     */
    private List<CredPhotoSubmitParam> credPhotoSubmitParams = new ArrayList<CredPhotoSubmitParam>();

    public CredPhotoMultiSubmitParam() {
    }

    /**
     * Reads userId first and the list second, matching writeToParcel; reversing either side breaks
     * the round trip.
     */
    public CredPhotoMultiSubmitParam(Parcel in) {
        this.userId = in.readLong();
        // readTypedList fills the existing list, creating each element through
        // CredPhotoSubmitParam.CREATOR.
        in.readTypedList(credPhotoSubmitParams, CredPhotoSubmitParam.CREATOR);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the live list, so changes the caller makes also change this object.
     */
    public List<CredPhotoSubmitParam> getCredPhotoSubmitParams() {
        return credPhotoSubmitParams;
    }

    public void addCredPhotoSubmitParam(CredPhotoSubmitParam param) {
        credPhotoSubmitParams.add(param);
    }

    /** The original photo every entry is submitted from. */
    public long getPhotoId() {
        // Returns 0 for an empty list. Otherwise it takes the first entry only: with entries for
        // photo 42 it returns 42, and no other entry is checked.
        return credPhotoSubmitParams.isEmpty() ? 0 : credPhotoSubmitParams.get(0).getPhotoId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        // Writes the list size followed by each element, the layout that readTypedList expects.
        dest.writeTypedList(credPhotoSubmitParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel.
     */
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
