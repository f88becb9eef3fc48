/*
 * Adapts a cut-mask record to FramingSource. The base id is the near hint, the picture URL is the
 * far hint and the constructor level is the density. getTop, getBottom, getLeft and getRight
 * return top_x, top_y, bottom_x and bottom_y in that order.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import com.quaroren.net.cut.response.CutMaskInfo;
import com.quaroren.opencv.support.FramingSource;

public class CropMaskAdapter implements FramingSource {
    private final CutMaskInfo maskInfo;
    private final int level;

    public CropMaskAdapter(CutMaskInfo maskInfo,int defaultLevel) {
        this.maskInfo = maskInfo;
        this.level = defaultLevel;
    }

    @Override
    public String getNearHint() {
        return maskInfo.getBaseId();
    }

    @Override
    public String getFarHint() {
        return maskInfo.getPictureUrl();
    }

    @Override
    public int getTop() {
        return maskInfo.getTop_x();
    }

    @Override
    public int getBottom() {
        return maskInfo.getTop_y();
    }

    @Override
    public int getLeft() {
        return maskInfo.getBottom_x();
    }

    @Override
    public int getRight() {
        return maskInfo.getBottom_y();
    }

    @Override
    public int getDensity() {
        return level;
    }
}
