/*
 * Gson-mapped record of one mask area, exposed through PhotoCutArea. It holds a base ID, a picture
 * URL and two corner points, top and bottom, each given as x and y. It can be built by copying any
 * PhotoCutArea, and clone turns a collection of them into instances of this class. @Keep and
 * @SerializedName keep the JSON keys tied to these fields when code is shrunk.
 */
package com.quaroren.net.cut;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.photo.cut.PhotoCutArea;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 人脸识别蒙板信息
 */
@Keep
class ICutMaskInfoImp implements PhotoCutArea{
    @Keep
    @SerializedName("baseId")
    private String baseId;

    @Keep
    @SerializedName("bottom_x")
    private int bottom_x;

    @Keep
    @SerializedName("bottom_y")
    private int bottom_y;

    @Keep
    @SerializedName("pictureUrl")
    private String pictureUrl;

    @Keep
    @SerializedName("top_x")
    private int top_x;

    @Keep
    @SerializedName("top_y")
    private int top_y;

    /**
     * Copies all six values through the PhotoCutArea getters. A null cutArea throws a
     * NullPointerException.
     */
    public ICutMaskInfoImp(PhotoCutArea cutArea){
        this.baseId = cutArea.getBaseId();
        this.bottom_x = cutArea.getBottom_x();
        this.bottom_y = cutArea.getBottom_y();
        this.pictureUrl = cutArea.getPictureUrl();
        this.top_x = cutArea.getTop_x();
        this.top_y = cutArea.getTop_y();
    }
    /**
     * No-argument constructor that Gson can use to create an instance before it fills the fields.
     */
    public ICutMaskInfoImp(){}

    @Override
    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public int getTop_x() {
        return top_x;
    }

    public void setTop_x(int top_x) {
        this.top_x = top_x;
    }

    @Override
    public int getTop_y() {
        return top_y;
    }

    public void setTop_y(int top_y) {
        this.top_y = top_y;
    }

    @Override
    public int getBottom_x() {
        return bottom_x;
    }

    public void setBottom_x(int bottom_x) {
        this.bottom_x = bottom_x;
    }

    @Override
    public int getBottom_y() {
        return bottom_y;
    }

    public void setBottom_y(int bottom_y) {
        this.bottom_y = bottom_y;
    }


    /**
     * Returns null, not an empty list, when the input is null or empty. Otherwise it returns one
     * copied instance per element, in iteration order; for example, two areas give a two-element
     * ArrayList.
     */
    static public Collection<ICutMaskInfoImp> clone(Collection<PhotoCutArea> photoCutAreas) {
        ArrayList<ICutMaskInfoImp> cutMaskInfoImps = null;
        if(photoCutAreas != null && !photoCutAreas.isEmpty()){
            cutMaskInfoImps = new ArrayList<>();
            for (PhotoCutArea area : photoCutAreas) {
                cutMaskInfoImps.add(new ICutMaskInfoImp(area));
            }
        }

        return cutMaskInfoImps;
    }

}
