/*
 * Adapts a CutStandardInfo to IStandardCropLocation and passes each size, head, eye, jaw and ear
 * limit straight through. Only the scheme index and the child eye margin are changed.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import com.quaroren.net.cut.response.CutStandardInfo;
import com.quaroren.opencvcamera.standard.IStandardCropLocation;

public class CutStandardLocation implements IStandardCropLocation {

    private final CutStandardInfo cutInfo;

    /**
     * cutInfo must be non-null, since every getter except getEyeMarginTopChildMax dereferences it
     * on each call. The reference is kept rather than its values, so the values are read at call
     * time.
     */
    public CutStandardLocation(CutStandardInfo cutInfo) {
        this.cutInfo = cutInfo;
    }

    @Override
    public int getLocationScheme() {
        // Converts the 1-based cut type to a 0-based scheme: cut type 1 gives 0 and 2 gives 1,
        // while a cut type of 0 would give -1.
        return cutInfo.getCutType() - 1; //0开始
    }

    @Override
    public int getWidth() {
        return cutInfo.getWidth();
    }

    @Override
    public int getHeight() {
        return cutInfo.getHeight();
    }

    @Override
    public int getHeadMinWidth() {
        return cutInfo.getHeadMinWidth();
    }

    @Override
    public int getHeadMaxWidth() {
        return cutInfo.getHeadMaxWidth();
    }

    @Override
    public int getHeadMarginTopMin() {
        return cutInfo.getHeadMarginTopMin();
    }

    @Override
    public int getHeadMarginTopMax() {
        return cutInfo.getHeadMarginTopMax();
    }

    @Override
    public int getEyeDistanceMin() {
        return cutInfo.getEyeDistanceMin();
    }

    @Override
    public int getEyeDistanceMax() {
        return cutInfo.getEyeDistanceMax();
    }

    @Override
    public int getEyeMarginTopMin() {
        return cutInfo.getEyeMarginTopMin();
    }

    @Override
    public int getEyeMarginTopMax() {
        return cutInfo.getEyeMarginTopMax();
    }

    @Override
    public int getEyeMarginTopChildMax() {
        // Fixed at 0, whatever cutInfo holds.
        return 0;
    }

    @Override
    public int getJawMarginTopMin() {
        return cutInfo.getJawMarginTopMin();
    }

    @Override
    public int getJawMarginTopMax() {
        return cutInfo.getJawMarginTopMax();
    }

    @Override
    public int getEarMarginLeftRight() {
        return cutInfo.getEarMarginLeftRight();
    }
}
