/*
 * Renders the certificate-photo part of an unpaid order: thumbnail, certificate title, province
 * and city, size, single-photo count and, for express shipping, the print count. bind wraps the
 * order in a CertPhotoInfoHolder that computes every display string once, then each bind* method
 * looks up its view in the inflated layout and copies one value into it. Thumbnail taps go to a
 * CertPicClickListener that may be set before or after bind, since it is read at click time.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.UserOrderInfo;

/**
 * 待支付订单详情页电子证件照相关信息布局。
 */
public class UnPayCertPhotoInfoLayout extends RelativeLayout {
    /**
     * Shared by every instance: thumbnails are cached on disk and a placeholder drawable shows
     * while loading.
     */
    public static final DisplayImageOptions certPicOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.mr_mb_02)
            .build();

    private CertPicClickListener clickListener;

    private CertPhotoInfoHolder certData;

    public UnPayCertPhotoInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public UnPayCertPhotoInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnPayCertPhotoInfoLayout(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Attaches the layout to this view, so the findViewById calls in the bind* methods find
        // their children after construction.
        inflate(context, R.layout.unpay_certphoto_info_layout, this);
    }

    private void bindCertPic() {
        final ImageView certPicIv = (ImageView) findViewById(R.id.ucil_cert_pic_iv);

        ImageLoader.getInstance().displayImage(certData.getThumbUrl(), certPicIv, certPicOptions);

        certPicIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    // Passes the tapped image view rather than the order data.
                    clickListener.onCertPicClick(certPicIv);
                }
            }
        });
    }

    private void bindCertType() {
        TextView certTypeTv = (TextView) findViewById(R.id.ucil_cert_type_tv);
        certTypeTv.setText(certData.getTitle());
    }

    private void bindCity() {
        TextView cityTv = (TextView) findViewById(R.id.ucil_city_tv);
        cityTv.setText(certData.getAddress());
    }

    private void bindCertSize() {
        TextView certSizeTv = (TextView) findViewById(R.id.ucil_cert_size_tv);
        certSizeTv.setText(certData.getSizeText());
    }

    private void bindCertNum() {
        TextView certNumTv = (TextView) findViewById(R.id.ucil_cert_num_tv);
        certNumTv.setText(certData.getTidCountText());
    }

    private void bindPrintNum() {
        TextView printNumTv = (TextView) findViewById(R.id.ucil_cert_print_num_tv);

        // Only express shipping shows the print count; other ship types hide the row with GONE so
        // it takes no space.
        if (certData.isExpressShip()) {
            printNumTv.setText(certData.getPrintNumText());
            printNumTv.setVisibility(View.VISIBLE);
        } else {
            printNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any bind* helper, since they all read certData; calling it again rebuilds
     * the holder and overwrites every view and the thumbnail click handler.
     */
    public void bind(UserOrderInfo userOrderInfo, int shipType) {
        this.certData = new CertPhotoInfoHolder(userOrderInfo, shipType);
        bindCertPic();
        bindCertType();
        bindCity();
        bindCertSize();
        bindCertNum();
        bindPrintNum();
    }

    public void setLayoutOnClickListener(CertPicClickListener l) {
        this.clickListener = l;
    }

    public interface CertPicClickListener {
        void onCertPicClick(ImageView certPicIv);
    }

    /**
     * 数据的辅助类，自带缓存到field的功能。
     */
    private static class CertPhotoInfoHolder {
        private UserOrderInfo orderInfo;
        private CertPhotoInfo certPhotoInfo;

        private String thumbUrl;

        private String title;

        private String address;

        private String sizeText;

        private String printNumText;

        private boolean isExpress;

        private int shipType;

        private String tidCountText;

        /**
         * With a null orderInfo nothing is initialised: strings stay null, shipType stays 0 and
         * isExpress false, so the print row is hidden. Otherwise shipType and certPhotoInfo are
         * set first because the init methods read them, and the order must carry a certificate
         * photo info with a certificate.
         */
        private CertPhotoInfoHolder(UserOrderInfo orderInfo, int shipType) {
            if (null != orderInfo) {
                this.shipType = shipType;

                this.orderInfo = orderInfo;
                this.certPhotoInfo = orderInfo.getCertPhotoInfo();

                initThumbUrl();
                initTitle();
                initAddress();
                initSizeText();
                initTidCountText();
                initPrintNumText();
                initExpressShip();
            }
        }

        private String getThumbUrl() {
            return thumbUrl;
        }

        private void initThumbUrl() {
            this.thumbUrl = certPhotoInfo.getThumb();
        }

        private String getTitle() {
            return title;
        }

        private void initTitle() {
            this.title = certPhotoInfo.getCertificate().getTitle();
        }

        private String getAddress() {
            return address;
        }

        private void initAddress() {
            // Missing parts become empty, so a null province with city X gives just X rather than
            // "nullX".
            this.address = nullToEmpty(certPhotoInfo.getProvinceName()) + nullToEmpty(certPhotoInfo.getCityName());
        }

        private String getTidCountText() {
            return tidCountText;
        }

        private void initTidCountText() {
            // Built as a fixed prefix, the certificate's tid count and a fixed suffix; a count of
            // 4 puts "4" between them.
            this.tidCountText = "每版含" + certPhotoInfo.getCertificate().getTidCount() + "单张";
        }

        private String getPrintNumText() {
            return printNumText;
        }

        private void initPrintNumText() {
            // A tab separates the label from "x" and the print number, so printNum 2 ends the text
            // with a tab then "x2".
            this.printNumText = "冲印版数\t" + "x" + orderInfo.getPrintNum();
        }

        private String getSizeText() {
            return sizeText;
        }

        private void initSizeText() {
            // Width and height in millimetres, so 35 and 49 give "35x49mm".
            this.sizeText = certPhotoInfo.getCertificate().getWidthMm()
                    + "x"
                    + certPhotoInfo.getCertificate().getHeightMm()
                    + "mm";
        }

        private boolean isExpressShip() {
            return isExpress;
        }

        private void initExpressShip() {
            // Compares the ship type passed to bind with the express id, not a value read from the
            // order.
            this.isExpress = shipType == ShipTypeEnum.EXPRESS.getId();
        }

        private String nullToEmpty(String val) {
            return null == val ? "" : val;
        }
    }
}
