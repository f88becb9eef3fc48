/*
 * Gson-bound response for one photo: an int state, the photo as ICertPhotoImp, and a raw data
 * string whose JSON shape depends on the state and which MultiCredProcessTask parses separately.
 * It implements PhotoUploadResult so CertPhotoMapper.toCredProcessData can read it.
 */
package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.PhotoRecord;
import com.quaroren.access.sdk.model.photo.PhotoUploadResult;

@Keep
class IResCredProcessDataImp implements PhotoUploadResult<ICertPhotoImp> {
    @SerializedName("state")
    @Keep
    private int state;

    @SerializedName("photo")
    @Keep
    private ICertPhotoImp photo;

    @SerializedName("data")
    @Keep
    private String data;

    /**
     * Casts to ICertPhotoImp and calls the more specific overload, not itself; a PhotoRecord of
     * any other class throws ClassCastException, while null passes through.
     */
    public void setPhoto(PhotoRecord record) {
        setPhoto((ICertPhotoImp) record);
    }

    public IResCredProcessDataImp(int state) {
        this.state = state;
    }

    public IResCredProcessDataImp(int state, ICertPhotoImp photo) {
        this(state);
        this.photo = photo;
    }

    /**
     * The constructors chain (state, data, photo) to (state, photo) to (state).
     */
    public IResCredProcessDataImp(int state, String data, ICertPhotoImp photo) {
        this(state, photo);
        this.data = data;
    }

    public IResCredProcessDataImp() {

    }

    @Override
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public ICertPhotoImp getPhoto() {
        return photo;
    }

    public void setPhoto(ICertPhotoImp photo) {
        this.photo = photo;
    }

    /**
     * Shares the photo object with imp instead of copying it.
     */
    public IResCredProcessDataImp(IResCredProcessDataImp imp) {
        this.data = imp.getData();
        this.photo = imp.getPhoto();
        this.state = imp.getState();
    }
}
