/*
 * Parcelable outcome of a multi-credential upload: result type, progress, CMS URL, error text and
 * exception, an error flag, per-photo info and picture numbers. writeToParcel and the Parcel
 * constructor form a pair whose field order must stay identical; both handle error last, even
 * though it is declared earlier.
 */
package com.quaroren.emailyzkz.module.certsubmit.multiupload;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.emailyzkz.module.certsubmit.CredUploadResultType;

import java.util.List;

public class MultiCredUploadResult implements Parcelable {

    private CredUploadResultType resultType;
    private int progress;
    private String cmsUrl;
    private String errMessage;
    private Exception exception;
    private boolean error;
    private List<MultiPhotoInfo> multiPhotoInfoList;
    private String[] picNos;


    /**
     * Returns the same field as getResultType.
     */
    public CredUploadResultType getResult() {
        return resultType;
    }

    public CredUploadResultType getResultType() {
        return resultType;
    }

    public void setResultType(CredUploadResultType resultType) {
        this.resultType = resultType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public List<MultiPhotoInfo> getMultiPhotoInfoList() {
        return multiPhotoInfoList;
    }

    public void setMultiPhotoInfoList(List<MultiPhotoInfo> multiPhotoInfoList) {
        this.multiPhotoInfoList = multiPhotoInfoList;
    }

    public String[] getPicNos() {
        return picNos;
    }

    public void setPicNos(String[] picNos) {
        this.picNos = picNos;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the enum as its ordinal, with -1 standing for null. Reordering or inserting
        // CredUploadResultType constants changes what a stored ordinal decodes to.
        dest.writeInt(this.resultType == null ? -1 : this.resultType.ordinal());
        dest.writeInt(this.progress);
        dest.writeString(this.cmsUrl);
        dest.writeString(this.errMessage);
        // The exception travels by Java serialization, so every object it references must be
        // serializable or writing fails.
        dest.writeSerializable(this.exception);
        dest.writeStringArray(this.picNos);
        // writeTypedList writes -1 for a null list, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.multiPhotoInfoList);
        // The boolean is encoded as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.error ? (byte) 1 : (byte) 0);
    }

    public MultiCredUploadResult() {
    }

    protected MultiCredUploadResult(Parcel in) {
        int tmpResult = in.readInt();
        // Example: a stored 2 maps to values()[2], and -1 yields null.
        this.resultType = tmpResult == -1 ? null : CredUploadResultType.values()[tmpResult];
        this.progress = in.readInt();
        this.cmsUrl = in.readString();
        this.errMessage = in.readString();
        this.exception = (Exception) in.readSerializable();
        this.picNos = in.createStringArray();
        this.multiPhotoInfoList = in.createTypedArrayList(MultiPhotoInfo.CREATOR);
        // Any nonzero byte reads as true.
        this.error = in.readByte() != 0;
    }

    public static final Creator<MultiCredUploadResult> CREATOR = new Creator<MultiCredUploadResult>() {
        @Override
        public MultiCredUploadResult createFromParcel(Parcel source) {
            return new MultiCredUploadResult(source);
        }

        @Override
        public MultiCredUploadResult[] newArray(int size) {
            return new MultiCredUploadResult[size];
        }
    };
}
