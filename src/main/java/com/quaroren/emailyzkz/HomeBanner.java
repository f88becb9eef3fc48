/*
 * Holds one carousel banner: the image to show (by remote URL or drawable resource), how a tap is
 * handled, and the view it is bound to.
 */
package com.quaroren.emailyzkz;

import android.widget.ImageView;

public class HomeBanner {

    /**
     * 轮播图片的网址
     */
    private String imageUrl;

    /**
     * 点击事件的类型
     */
    private int  clickType;

    /**
     * 点击时间跳转的网址
     */
    private String linkUrl;
    /*
        * 页面Id
        */
    private String viewId;

    /**
     * 用于显示轮播图片的ImageView
     */
    private ImageView imageView;

    /**
     * drawable资源ID
     */
    private int drawableRes;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getClickType() {
        return clickType;
    }

    /**
     * Takes a ClickTypeEnum value, as BannerListTask passes. INNERPAGE banners also get a view id.
     */
    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }


    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Stores a reference to the view showing this banner, which ties the banner object to that
     * view for as long as it is held.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
