/*
 * Builds the home carousel's banner list locally, with no network call: execute hands back the
 * ResponseCollection that loadBanners fills with two fixed entries, in display order.
 */
package com.quaroren.emailyzkz;

import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.wxapi.ViewIDEnum;
import com.quaroren.app.communication.jsonclient.Executable;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图列表
 */

public class BannerListTask implements Executable {

    @Override
    public Object execute() {


        return loadBanners();
    }

    /**
     * Each call builds new objects. The first banner uses ClickTypeEnum.NONE and has no view id;
     * the second uses INNERPAGE with the CERT_PHOTO_LIB view id. Both carry the same image URL and
     * differ only in their drawable resource.
     */
    public ResponseCollection<HomeBanner> loadBanners() {

        ResponseCollection<HomeBanner> responseCollection = new ResponseCollection<HomeBanner>();

        List<HomeBanner> bannerList = new ArrayList<HomeBanner>();

        HomeBanner banner = new HomeBanner();
        banner.setClickType(ClickTypeEnum.NONE.getValue());
        banner.setDrawableRes(R.drawable.banner01);
        banner.setImageUrl("http://mmbiz.qpic.cn/mmbiz_png/FichlTclllRxRoHqQoIScFC3YQgGrNSFjQXPqk8KQNCObMO9Ybb1AQQNfibA5y0BkI2Jnzx5sYhicvRbn6EYPAo8g/0");

        HomeBanner banner1 = new HomeBanner();
        banner1.setImageUrl("http://mmbiz.qpic.cn/mmbiz_png/FichlTclllRxRoHqQoIScFC3YQgGrNSFjQXPqk8KQNCObMO9Ybb1AQQNfibA5y0BkI2Jnzx5sYhicvRbn6EYPAo8g/0");
        banner1.setClickType(ClickTypeEnum.INNERPAGE.getValue());
        banner1.setViewId(ViewIDEnum.CERT_PHOTO_LIB.getValue());
        banner1.setDrawableRes(R.drawable.banner02);

        bannerList.add(banner);
        bannerList.add(banner1);

        responseCollection.setData(bannerList);

        return responseCollection;
    }

}
