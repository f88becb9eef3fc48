/*
 * Shows the certificate photo of a paid order: the picture, the certificate title and region, the
 * size, the picture number, the print count and receipt validity. bind builds a CertPhotoData,
 * which computes every text and flag once from the order info, the ship type and the view's
 * resources. Each bindX step then fills or hides one child view. The picture click is passed to a
 * PicClickListener together with the picture state and the raw CertPhotoInfo.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.access.sdk.common.CredPhotoStateType;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.io.DateFormatter;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.UserOrderInfo;

import java.util.Date;

public class HasPayCertPhotoInfoLayout extends RelativeLayout {
    private TextView printNumTv;

    /**
     * Replaced on each bind and read later by the picture click handler, so a click reports the
     * most recent bind.
     */
    private CertPhotoData certInfo;
    /**
     * May be null; the picture click then does nothing.
     */
    private PicClickListener picClickListener;

    public HasPayCertPhotoInfoLayout(Context context) {
        this(context, null);
    }

    public HasPayCertPhotoInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HasPayCertPhotoInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.has_pay_certphoto_info_layout, this);
    }

    private void bindPic() {
        final ImageView picView = (ImageView) findViewById(R.id.hpcil_cert_pic_iv);
        // The effect image URL is only loaded when hasPicture is false, that is when the photo
        // state equals CredPhotoStateType.DecorateCred.
        if (!certInfo.hasPicture()) {
            ImageLoader.getInstance().displayImage(certInfo.getPictureNoDisplay(), picView, displayOptions);
        }
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picClickListener != null)
                    picClickListener.onPicClick(picView, certInfo.hasPicture(), certInfo.getCertPhotoInfo());
            }
        });
    }

    private void bindHandling() {
        View handlingTv = findViewById(R.id.hpcil_handling_tv);
        // The handling text and the loaded effect image depend on the same flag in opposite ways,
        // so exactly one of them applies.
        if (certInfo.hasPicture()) {
            handlingTv.setVisibility(VISIBLE);
        } else {
            handlingTv.setVisibility(GONE);
        }
    }

    private void bindCertType() {
        TextView certTypeCityTv = (TextView) findViewById(R.id.hpcil_certtype_city_tv);
        certTypeCityTv.setText(certInfo.getCertTypeCity());
    }

    private void bindCertSize() {
        TextView certSizeTv = (TextView) findViewById(R.id.hpcil_cert_size_tv);
        certSizeTv.setText(certInfo.getCertSize());
    }

    private void bindPrintNum() {
        // printNumTv is kept in a field because bindPrintNumVisibility uses it later, so
        // bindPrintNum must run first.
        printNumTv = (TextView) findViewById(R.id.hpcil_cert_size_tv_print_num);
        printNumTv.setText(certInfo.getPrintNumText());
    }

    private void bindPrintNumVisibility() {
        if (certInfo.isShowPrintNum()) {
            printNumTv.setVisibility(VISIBLE);
        } else {
            printNumTv.setVisibility(GONE);
        }
    }

    private void bindPicNo() {
        TextView picNoTv = (TextView) findViewById(R.id.hpcil_picno_tv);
        picNoTv.setText(certInfo.getPictureNo());
    }

    private void bindExpiredDate() {
        TextView expiredDateTv = (TextView) findViewById(R.id.hpcil_receipt_expired_date_tv);
        // Only receipt photos show the receipt time line.
        if (certInfo.isReceipt()) {
            expiredDateTv.setVisibility(VISIBLE);
            expiredDateTv.setText(certInfo.getReceiptTimeText());
        } else {
            expiredDateTv.setVisibility(GONE);
        }
    }

    private void bindExpiredTips() {
        TextView expiredTipsTv = (TextView) findViewById(R.id.hpcil_receipt_expired_date_tips_tv);
        // The tips text shows only when the photo is outdated, and that can only be true for
        // receipts, so validPeriodText is never empty when it is shown.
        if (certInfo.isOutdate()) {
            expiredTipsTv.setVisibility(VISIBLE);
            expiredTipsTv.setText(certInfo.getValidPeriodText());
        } else {
            expiredTipsTv.setVisibility(GONE);
        }
    }

    private void bindOutdate() {
        ImageView outdate = (ImageView) findViewById(R.id.hpcil_outdate_iv);
        // Reads the same flag that isOutdate returns.
        if (certInfo.outdate) {
            outdate.setVisibility(VISIBLE);
        } else {
            outdate.setVisibility(GONE);
        }
    }

    /**
     * ship is a ship type id; only the EXPRESS id makes the print count visible.
     */
    public void bind(UserOrderInfo userOrderInfo, int ship) {
        certInfo = new CertPhotoData(userOrderInfo, this, ship);
        bindPic();
        bindHandling();
        bindCertType();
        bindCertSize();
        bindPrintNum();
        bindPicNo();
        bindExpiredDate();
        bindExpiredTips();
        bindOutdate();
        // This must stay after bindPrintNum, which assigns printNumTv.
        bindPrintNumVisibility();
    }

    public void setLayoutOnClickListener(PicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    public interface PicClickListener {
        void onPicClick(ImageView imageView, boolean isDecord, CertPhotoInfo certPhotoInfo);
    }

    private static class CertPhotoData {
        private UserOrderInfo info;
        private CertPhotoInfo certPhotoInfo;
        private int certType;
        private Resources resources;

        private String pictureNo;
        private String pictureNoDisplay;
        private boolean hasPicture;
        private String certTypeCity;
        private String certSize;
        private String printNumText;
        private boolean isReceipt;
        private String receiptTimeText;
        private String validPeriodText;
        private boolean outdate;
        private boolean showPrintNum;

        private CertPhotoData(UserOrderInfo userOrderInfo, View certInfoLayout, int ship) {
            // With a null order, every field keeps its default of null or false.
            if (userOrderInfo != null) {
                info = userOrderInfo;
                certPhotoInfo = userOrderInfo.getCertPhotoInfo();
                certType = ship;
                this.resources = certInfoLayout.getResources();
                loadHasPicture();
                loadPictureNo();
                loadPictureNoDisplay();
                loadCertSize();
                loadCertTypeCity();
                loadIsReceipt();
                loadReceiptTimeText();
                loadValidPeriodText();
                loadOutdate();
                loadShowPrintNum();
                loadPrintNumText();
            }
        }

        private String getPictureNo() {
            return pictureNo;
        }

        private void loadPictureNo() {
            pictureNo = certPhotoInfo.getPictureNo();
        }

        private String getPictureNoDisplay() {
            return pictureNoDisplay;
        }

        private void loadPictureNoDisplay() {
            // Builds the effect image URL from the picture number with the fixed arguments 333 and
            // 0.
            pictureNoDisplay = CredPhotoUrl.printEffectPhotoUrl(certPhotoInfo.getPictureNo(), 333, 0);
        }

        private boolean hasPicture() {
            return hasPicture;
        }

        private void loadHasPicture() {
            // hasPicture is true for any state other than DecorateCred.
            hasPicture = certPhotoInfo.getState() != CredPhotoStateType.DecorateCred.getValue();
        }

        private String getCertTypeCity() {
            return certTypeCity;
        }

        private void loadCertTypeCity() {
            String certTitleText = certPhotoInfo.getCertificate().getTitle();
            // For example, title "T", province "P" and no city give "T P".
            String certProvinceCity = nullToEmpty(certPhotoInfo.getProvinceName()) + nullToEmpty(certPhotoInfo.getCityName());
            certTypeCity = certTitleText + " " + certProvinceCity;
        }

        private String getCertSize() {
            return certSize;
        }

        private void loadCertSize() {
            // For example, a 35 by 45 mm certificate with 8 per sheet gives "35x45mm(8张/版)".
            String sizeValue = certPhotoInfo.getCertificate().getWidthMm() + "x" + certPhotoInfo.getCertificate().getHeightMm() + "mm";
            String tidValue = "(" + certPhotoInfo.getCertificate().getTidCount() + "张/版" + ")";
            certSize = sizeValue + tidValue;
        }

        public String getPrintNumText() {
            return printNumText;
        }

        public void loadPrintNumText() {
            // For example, a print count of 2 gives "x2".
            printNumText = "x" + info.getPrintNum();
        }

        private boolean isReceipt() {
            return isReceipt;
        }

        public void loadIsReceipt() {
            isReceipt = certPhotoInfo.getIsReceipt();
        }

        private String getReceiptTimeText() {
            return receiptTimeText;
        }

        private void loadReceiptTimeText() {
            String receiveTimeLabelText = resources.getString(R.string.order_details_certInfo_receiptTime);
            // The valid time is taken as epoch milliseconds, which is the unit the Date
            // constructor expects.
            String receiveTimeText = resources.getString(R.string.order_has_paid_receice_time_head) + DateFormatter.formatDate(new Date(certPhotoInfo.getValidTime()));
            // The result is the label, a space, the head string and then the formatted date.
            receiptTimeText = receiveTimeLabelText + " " + receiveTimeText;
        }

        private String getValidPeriodText() {
            return validPeriodText;
        }

        private void loadValidPeriodText() {
            // Only receipts carry a validity period; other photos get an empty string.
            if (certPhotoInfo.getIsReceipt()) {
                validPeriodText = new StringBuffer().append(resources.getString(R.string.period_of_validity_head))
                        .append(DateFormatter.formatChineseDate(new Date(certPhotoInfo.getValidTime())))
                        .append(resources.getString(R.string.period_of_validity_tail))
                        .toString();
            } else {
                validPeriodText = "";
            }
        }

        private boolean isOutdate() {
            return outdate;
        }

        private void loadOutdate() {
            if (certPhotoInfo.getIsReceipt()) {
                // A receipt is outdated when its photo is no longer valid; a non-receipt is never
                // outdated.
                outdate = !certPhotoInfo.getIsValid();
            } else {
                outdate = false;
            }
        }

        private boolean isShowPrintNum() {
            return showPrintNum;
        }

        private void loadShowPrintNum() {
            // The print count shows only for express shipping.
            showPrintNum = (certType == ShipTypeEnum.EXPRESS.getId());
        }

        private String nullToEmpty(String src) {
            return src == null ? "" : src;
        }

        private CertPhotoInfo getCertPhotoInfo() {
            return certPhotoInfo;
        }
    }


    /**
     * Shared by every instance: images are cached on disk, and the placeholder drawable is shown
     * while they load.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.mr_mb_02)
            .build();
}
