/*
 * Copies crop data field by field between the network response types and the ORMLite buffer rows,
 * both ways, for masks and for standards. Stored rows become response objects through toMaskInfo
 * and toStandardInfo, and rows to be stored are built from responses with toMaskResource and
 * toStandardLocation. Every method builds a new object and calls the source's getters directly, so
 * a null source throws NullPointerException at the first getter.
 */
package com.quaroren.buffer.cut;

import com.quaroren.net.cut.response.CutMaskInfo;
import com.quaroren.net.cut.response.CutStandardInfo;

public class CutInfoConverter {

    public static CutMaskInfo toMaskInfo(ORMLiteBufferCropMaskResource source) {
        CutMaskInfo ret = new CutMaskInfo();

        // baseId is the buffer table's primary key, so the response keeps the key of the row it
        // came from.
        ret.setBaseId(source.getBaseId());
        ret.setBottom_x(source.getBottom_x());
        ret.setBottom_y(source.getBottom_y());
        ret.setPictureUrl(source.getPictureUrl());
        ret.setTop_x(source.getTop_x());
        ret.setTop_y(source.getTop_y());

        return ret;
    }


    public static ORMLiteBufferCropMaskResource toMaskResource(CutMaskInfo source) {
        ORMLiteBufferCropMaskResource ret = new ORMLiteBufferCropMaskResource();
        // Copying baseId carries the key over, so the new row is keyed by the response's baseId.
        ret.setBaseId(source.getBaseId());
        ret.setBottom_x(source.getBottom_x());
        ret.setBottom_y(source.getBottom_y());
        ret.setPictureUrl(source.getPictureUrl());
        ret.setTop_x(source.getTop_x());
        ret.setTop_y(source.getTop_y());

        return ret;
    }

    public static ORMLiteBufferCropStandardLocation toStandardLocation(CutStandardInfo source) {

        // CutStandardInfo has no id to copy, so the row's generated id stays at its default of 0
        // until ORMLite assigns one on create.
        ORMLiteBufferCropStandardLocation ret = new ORMLiteBufferCropStandardLocation();
        ret.setCertName(source.getCertName());
        ret.setCutType(source.getCutType());
        ret.setDpi(source.getDpi());
        ret.setEarMarginLeftRight(source.getEarMarginLeftRight());
        ret.setEyeDistanceMax(source.getEyeDistanceMax());
        ret.setEyeDistanceMin(source.getEyeDistanceMin());
        ret.setEyeMarginTopMax(source.getEyeMarginTopMax());
        ret.setEyeMarginTopMin(source.getEyeMarginTopMin());
        ret.setHeadMarginTopMax(source.getHeadMarginTopMax());
        ret.setHeadMarginTopMin(source.getHeadMarginTopMin());
        ret.setHeadMaxWidth(source.getHeadMaxWidth());
        ret.setHeadMinWidth(source.getHeadMinWidth());
        ret.setHeight(source.getHeight());
        ret.setJawMarginTopMax(source.getJawMarginTopMax());
        ret.setJawMarginTopMin(source.getJawMarginTopMin());
        ret.setWidth(source.getWidth());

        return ret;
    }

    public static CutStandardInfo toStandardInfo(ORMLiteBufferCropStandardLocation source) {
        CutStandardInfo ret = new CutStandardInfo();

        // The row's generated id is not copied, so the result holds only certName and the template
        // values.
        ret.setCertName(source.getCertName());
        ret.setCutType(source.getCutType());
        ret.setDpi(source.getDpi());
        ret.setEarMarginLeftRight(source.getEarMarginLeftRight());
        ret.setEyeDistanceMax(source.getEyeDistanceMax());
        ret.setEyeDistanceMin(source.getEyeDistanceMin());
        ret.setEyeMarginTopMax(source.getEyeMarginTopMax());
        ret.setEyeMarginTopMin(source.getEyeMarginTopMin());
        ret.setHeadMarginTopMax(source.getHeadMarginTopMax());
        ret.setHeadMarginTopMin(source.getHeadMarginTopMin());
        ret.setHeadMaxWidth(source.getHeadMaxWidth());
        ret.setHeadMinWidth(source.getHeadMinWidth());
        ret.setHeight(source.getHeight());
        ret.setJawMarginTopMax(source.getJawMarginTopMax());
        ret.setJawMarginTopMin(source.getJawMarginTopMin());
        ret.setWidth(source.getWidth());

        return ret;
    }

}
