package com.quaroren.emailyzkz.module.cert.crop;

/**
 * 图片点击事件回调
 */
public interface CropCallback {
    /**
     * 图片点击调用
     */
    void onCropClicked();
}
