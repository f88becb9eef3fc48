/*
 * Bundles one output bitmap with the certificate type it was made for, whether receipt paper is
 * needed, and whether the bitmap came from a template.
 */
package com.quaroren.emailyzkz.module.result;

import android.graphics.Bitmap;

import com.quaroren.net.certtype.response.DistrictCertType;

/**
 * 一张图片成功处理后的结果的封装
 */
public class CertResultItem{

    /*
     *处理的证件类型
    */
    private DistrictCertType certType;

    /*
    证件处理后的图片
     */
    private Bitmap bitmap;

    /*
    证件是否需要热敏纸
     */
    private boolean hasReceipt;

    private boolean hasBubble=true;//这个bitmap是否是经过模板合成的

    /**
     * The no-argument form leaves the type and bitmap null, the receipt flag false and the
     * template flag true.
     */
    public CertResultItem(){

    }

    public CertResultItem(DistrictCertType districtCertType, Bitmap bitmap, boolean hasR, boolean hasBubble){
        this.certType=districtCertType;
        this.bitmap=bitmap;
        this.hasReceipt =hasR;
        this.hasBubble=hasBubble;
    }



    public DistrictCertType getCertType() {
        return certType;
    }

    public void setCertType(DistrictCertType certType) {
        this.certType = certType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isHasReceipt() {
        return hasReceipt;
    }


    /**
     * Returns hasBubble. HandleMultiCertResultTask sets it from template success when there are
     * several types, and from the result's effective flag when there is one type.
     */
    public boolean isFromTemplate(){
        return hasBubble;
    }

}
